package melrilia.pivoting;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Scaled row pivoting method implementation.
 */
public class ScaledRowPivoting implements PivotingMethod {

  /* (non-Javadoc)
   * @see melrilia.pivoting.PivotingMethod#pivot(java.math.BigDecimal[][], java.math.BigDecimal[], int, java.math.MathContext)
   */
  @Override
  public int[] pivot(BigDecimal[][] a, BigDecimal[] b, int step,
      MathContext mc) {
    int order = a.length;
    // Get row max values
    BigDecimal[] maxPerRow = new BigDecimal[order-step+1];
    // Each row's scale is the largest absolute value among its unreduced columns and its b entry.
    // There are order-step+1 rows, e.g. 3 for order 3 at step 1.
    for (int i = 0; i < maxPerRow.length; i++) {
      maxPerRow[i] = b[step-1+i].abs(mc);
      for (int j = 0; j < maxPerRow.length; j++)
        if (a[step-1+i][step-1+j].abs(mc).compareTo(maxPerRow[i]) > 0)
          maxPerRow[i] = a[step-1+i][step-1+j].abs(mc);
      // A row whose remaining entries and b are all zero gets scale one, so its ratio is zero and
      // it is never chosen over a row with a nonzero entry.
      if (maxPerRow[i].signum() == 0)
        maxPerRow[i] = BigDecimal.ONE;
    }
    // Search for the greater element
    int pivotRow = step;
    BigDecimal maxValue = a[step-1][step-1].divide(maxPerRow[0], mc).abs(mc);
    for (int i = 1; i < maxPerRow.length; i++) {
      if(a[step-1+i][step-1]
          .divide(maxPerRow[i], mc)
          .abs(mc).compareTo(maxValue) > 0) {
        // Rows (2, 10 | 1) and (1, 1 | 1) give ratios 0.2 and 1, so the second row wins even
        // though its entry is smaller.
        pivotRow = step + i;
        maxValue = a[step-1+i][step-1]
                        .divide(maxPerRow[i], mc)
                        .abs(mc);
      }
    }
    // Swap the rows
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
