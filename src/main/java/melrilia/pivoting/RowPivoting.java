/*
 * Partial pivoting: finds the entry of largest absolute value in the step column, from the step
 * row down, swaps that row and its b entry into the step row, and returns the 1-based pivot
 * position.
 */
package melrilia.pivoting;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Row pivoting method implementation.
 */
public class RowPivoting implements PivotingMethod {
  /* (non-Javadoc)
   * @see melrilia.pivoting.PivotingMethod#pivot(java.math.BigDecimal[][], java.math.BigDecimal[], int, java.math.MathContext)
   */
  @Override
  public int[] pivot(BigDecimal[][] a, BigDecimal[] b, int step,
      MathContext mc) {
    int order = a.length;
    int pivotRow = step;
    BigDecimal maxValue = a[step-1][step-1].abs(mc);
    for(int i = step; i < order; i++) {
      // Strict greater-than keeps the earliest row on ties, so the step row stays unless another
      // is strictly larger.
      if(a[i][step-1].abs(mc).compareTo(maxValue) > 0) {
        pivotRow = i + 1;
        maxValue = a[i][step-1].abs(mc);
      }
    }
    if(pivotRow > step) {
      for(int i = 0; i < order; i++) {
        BigDecimal temp = a[step-1][i];
        a[step-1][i] = a[pivotRow-1][i];
        a[pivotRow-1][i] = temp;
      }
      BigDecimal temp = b[step-1];
      b[step-1] = b[pivotRow-1];
      b[pivotRow-1] = temp;
    }
    return new int[] {pivotRow, step};
  }
}
