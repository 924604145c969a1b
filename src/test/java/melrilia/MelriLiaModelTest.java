/*
 * Checks MelriLiaModel directly on the 3 by 3 system with solution (2, 3, -1): where step() stores
 * the multipliers, what the A view shows, and the status texts that step() and solve() leave. Row
 * and column indices to the getters start at 1.
 */
package melrilia;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ResourceBundle;

import org.junit.Test;

/**
 * The rules of the elimination and the model's status paths.
 */
public class MelriLiaModelTest {
  private final ResourceBundle bundle = ResourceBundle.getBundle("properties/melrilia");

  private MelriLiaModel model() {
    MelriLiaModel model = new MelriLiaModel(3, new MathContext(16));
    model.initialize(new BigDecimal[][] { row(2, 1, -1), row(-3, -1, 2), row(-2, 1, 2) },
        row(8, -11, -3));
    return model;
  }

  @Test
  public void multipliersGoToLAndUViewHidesThem() {
    MelriLiaModel model = model();
    model.step();
    // After step 1, A shows 0 below the pivot while L holds -3/2 and -2/2, with a unit diagonal
    // and zeros above it.
    assertValue(0, model.getA(2, 1));
    assertValue(-1.5, model.getL(2, 1));
    assertValue(-1, model.getL(3, 1));
    assertValue(0, model.getL(3, 2));
    assertValue(1, model.getL(2, 2));
    assertValue(0, model.getL(1, 2));
    assertValue(2, model.getA(3, 2));
    // After the step, setting (1,1) to 10 leaves it reading 2.
    model.setA(1, 1, BigDecimal.TEN);
    assertValue(2, model.getA(1, 1));
    model.step();
    // Step 2 uses the multiplier 2 / 0.5 = 4; a33 = 1 - 4(0.5) = -1 and b3 = 5 - 4(1) = 1.
    assertValue(4, model.getL(3, 2));
    assertValue(0, model.getA(3, 2));
    assertValue(-1, model.getA(3, 3));
    assertValue(1, model.getB(3));
  }

  @Test
  public void statusPaths() {
    MelriLiaModel model = model();
    // Solve before elimination ends only reports; a third step leaves the counter at 3, and a
    // second solve reports that the system is already solved.
    model.solve();
    assertEquals(bundle.getString("statusFinishStepsFirst"), model.getStatus());
    model.step();
    model.step();
    model.step();
    assertEquals(3, model.getStep());
    assertEquals(bundle.getString("statusFinishedTrySolve"), model.getStatus());
    model.solve();
    assertEquals(bundle.getString("statusSolved"), model.getStatus());
    assertValue(3, model.getX(2));
    model.solve();
    assertEquals(bundle.getString("statusAlreadySolved"), model.getStatus());
  }

  /**
   * valueOf gives scales such as 2.0, which is why assertValue compares with compareTo.
   */
  static BigDecimal[] row(double... values) {
    BigDecimal[] row = new BigDecimal[values.length];
    for (int i = 0; i < values.length; i++)
      row[i] = BigDecimal.valueOf(values[i]);
    return row;
  }

  static void assertValue(double expected, BigDecimal actual) {
    assertEquals(expected + " != " + actual, 0, BigDecimal.valueOf(expected).compareTo(actual));
  }
}
