package melrilia.systems;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * A manager for example systems. Used by the GUI.
 */
public class ExampleManager {
  private ResourceBundle bundle = ResourceBundle.getBundle(
      "properties/melrilia", Locale.getDefault());

  /**
   * Returns a list of supported systems' descriptions.
   */
  public String[] getDescriptions() {
    // Index order matters: HilbertSystem maps to index 1, and everything else maps to index 0 and
    // ZeroSystem.
    return new String[] { bundle.getString("descriptionEmptySystem"),
        bundle.getString("descriptionHilbertSystem") };
  }

  /**
   * Returns the description for an ExampleSystem.
   */
  public String getDescription(ExampleSystem es) {
    if (es instanceof HilbertSystem)
      return getDescriptions()[1];
    else
      return getDescriptions()[0];
  }

  /**
   * Returns an ExampleSystem for a description.
   */
  public ExampleSystem getExampleSystem(String description) {
    // An unmatched description gives ZeroSystem. A null description throws NullPointerException.
    if (description.equals(getDescriptions()[1]))
      return new HilbertSystem();
    else
      return new ZeroSystem();
  }
}
