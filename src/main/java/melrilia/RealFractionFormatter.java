/*
 * Parses text typed into a Swing formatted field into a BigDecimal, taking either a plain decimal
 * or a fraction written as numerator/denominator, and shows values back through their toString
 * form. The math context given at construction sets the precision for parsing and for dividing a
 * fraction.
 */
package melrilia;

import java.math.BigDecimal;
import java.math.MathContext;
import java.text.ParseException;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.text.DefaultFormatter;

/**
 * A custom formatter for readable real numbers.
 */
public class RealFractionFormatter extends DefaultFormatter {
  private MathContext mc;

  private ResourceBundle bundle = ResourceBundle.getBundle(
      "properties/melrilia", Locale.getDefault());

  /**
   * Creates a formatter with a given MathContext.
   */
  public RealFractionFormatter(MathContext mc) {
    super();
    this.mc = mc;
  }

  /**
   * Converts a readable String to a BigDecimal.
   */
  @Override
  public Object stringToValue(String string) throws ParseException {
    // Only the first slash splits the input, so "3/4" gives 3 divided by 4, which is 0.75, while
    // "3/4/5" leaves "4/5" as the denominator and fails to parse.
    int slash = string.indexOf('/');
    try {
      if (slash == -1) {
        return new BigDecimal(string, mc);
      } else {
        BigDecimal numerator = new BigDecimal(string.substring(0, slash), mc);
        BigDecimal denominator = new BigDecimal(string.substring(slash + 1), mc);
        // A zero denominator is reported as a parse error just after the slash, so divide never
        // throws ArithmeticException.
        if (denominator.compareTo(BigDecimal.ZERO) == 0)
          throw new ParseException(bundle.getString("Cannot parse this value."), slash + 1);
        else
          return numerator.divide(denominator, mc);
      }
    } catch (NumberFormatException e) {
      throw new ParseException(bundle.getString("Cannot parse this value."), 67);
    }
  }

  /**
   * Converts a BigDecimal to a readable String.
   */
  @Override
  public String valueToString(Object value) throws ParseException {
    // A null value shows a bundle text rather than "null".
    return value == null ? bundle.getString("rffUnknownValue") : value
        .toString();
  }
}
