package melrilia.pivoting;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Pivoting method interface.
 */
public interface PivotingMethod {
  /**
   * Pivots the matrix.
   *
   * Returns an array with row[0] and column[1] numbers (1 to order)
   * of the pivot element.
   */
  public int[] pivot(BigDecimal[][] a, BigDecimal[] b, int step, MathContext mc);
}
