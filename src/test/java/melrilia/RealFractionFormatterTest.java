/*
 * Checks RealFractionFormatter at three digits: a fraction is split at its slash and divided, text
 * with an empty part or two slashes is refused, and null prints as the bundle's placeholder.
 */
package melrilia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.math.BigDecimal;
import java.math.MathContext;
import java.text.ParseException;
import java.util.ResourceBundle;

import org.junit.Test;

/**
 * The p/q split, refused input and the placeholder of an unknown value.
 */
public class RealFractionFormatterTest {

  @Test
  public void splitsAtTheSlashAndRefusesEmptyOrExtraParts() throws ParseException {
    RealFractionFormatter rff = new RealFractionFormatter(new MathContext(3));
    // -2/3 = -0.6666… rounds HALF_UP, the default for MathContext(3), to -0.667.
    assertEquals(0, new BigDecimal("-0.667").compareTo((BigDecimal) rff.stringToValue("-2/3")));
    assertThrows(ParseException.class, () -> rff.stringToValue("/2"));
    assertThrows(ParseException.class, () -> rff.stringToValue("1/2/3"));
    assertEquals(ResourceBundle.getBundle("properties/melrilia").getString("rffUnknownValue"),
        rff.valueToString(null));
  }
}
