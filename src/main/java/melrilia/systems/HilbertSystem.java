/*
 * Fills a with the Hilbert matrix, entry 1/(i+j+1) for zero-based indices, and sets each b entry
 * to its row sum, so the exact solution is all ones.
 */
package melrilia.systems;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Hilbert system implementation.
 */
public class HilbertSystem implements ExampleSystem {
  public void fill(BigDecimal[][] a, BigDecimal[] b, MathContext mc) {
    for (int i = 0; i < a.length; i++) {
      BigDecimal sum = new BigDecimal("0.0", mc);
      for (int j = 0; j < a.length; j++) {
        a[i][j] = new BigDecimal("1.0", mc).divide(new BigDecimal(""
            + (i + j + 1), mc), mc);
        sum = sum.add(a[i][j], mc);
      }
      b[i] = sum;
    }
  }
}
