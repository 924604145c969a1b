package melrilia.pivoting;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * A manager for pivoting methods. It is used by the GUI.
 */
public class PivotManager {
  private ResourceBundle bundle = ResourceBundle.getBundle(
      "properties/melrilia", Locale.getDefault());

  /**
   * Returns a list of supported methods' descriptions.
   */
  public String[] getDescriptions() {
    // The order of this array matters, because the other methods map index 1 and 2 to the row
    // pivoting methods and index 0 to no pivoting.
    return new String[] { bundle.getString("descriptionNoPivoting"),
        bundle.getString("descriptionRowPivoting"),
        bundle.getString("descriptionScaledRowPivoting") };
  }

  /**
   * Returns the description for a PivotingMethod.
   */
  public String getDescription(PivotingMethod pm) {
    // Any other type, including NoPivoting, maps to index 0.
    if (pm instanceof RowPivoting)
      return getDescriptions()[1];
    else if (pm instanceof ScaledRowPivoting)
      return getDescriptions()[2];
    else
      return getDescriptions()[0];
  }

  /**
   * Returns a PivotingMethod for a description.
   */
  public PivotingMethod getPivotingMethod(String description) {
    // Matching uses the localized text, and any unmatched description gives NoPivoting. A null
    // description throws NullPointerException.
    if (description.equals(getDescriptions()[1]))
      return new RowPivoting();
    else if (description.equals(getDescriptions()[2]))
      return new ScaledRowPivoting();
    else
      return new NoPivoting();
  }
}
