package melrilia.systems;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Example system interface.
 */
public interface ExampleSystem {
  /**
   * Fills a and b with example data.
   */
  public void fill(BigDecimal a[][], BigDecimal b[], MathContext mc);
}
