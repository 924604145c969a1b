package melrilia.pivoting;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * No pivoting method implementation.
 */
public class NoPivoting implements PivotingMethod {
  /* (non-Javadoc)
   * @see melrilia.pivoting.PivotingMethod#pivot(java.math.BigDecimal[][], java.math.BigDecimal[], int, java.math.MathContext)
   */
  @Override
  public int[] pivot(BigDecimal[][] a, BigDecimal b[], int step,
      MathContext mc) {
    // a and b are left untouched, and the model reports the step without a pivot.
    return new int[] { step, step };
  }
}
