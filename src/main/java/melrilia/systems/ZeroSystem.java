/*
 * Fills a square system with zeros: each a[i][j] and b[i] becomes zero at precision mc, so b needs
 * at least a.length entries.
 */
package melrilia.systems;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Empty system implementation: every entry is zero.
 */
public class ZeroSystem implements ExampleSystem {
  public void fill(BigDecimal[][] a, BigDecimal[] b, MathContext mc) {
    for (int i = 0; i < a.length; i++) {
      for (int j = 0; j < a.length; j++)
        a[i][j] = new BigDecimal("0.0", mc);
      b[i] = new BigDecimal("0.0", mc);
    }
  }
}
