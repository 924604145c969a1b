/*
 * Checks the pivoting rules through pivot(a, b, step, mc), which reorders a and b in place and
 * returns the pivot as a 1-based row and column. It also checks through the model that a zero
 * system under scaled pivoting is reported rather than stepped. Finally it checks that
 * PivotManager and ExampleManager map descriptions to classes both ways, in order.
 */
package melrilia.pivoting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import java.math.MathContext;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import melrilia.MelriLiaModel;
import melrilia.systems.ExampleManager;
import melrilia.systems.HilbertSystem;
import melrilia.systems.ZeroSystem;

import org.junit.Test;

/**
 * The pivoting rules and the managers' mapping between descriptions and classes.
 */
public class PivotingTest {
  private static final MathContext MC = MathContext.DECIMAL64;
  private final ResourceBundle bundle = ResourceBundle.getBundle("properties/melrilia");

  @Test
  public void rowPivotingSwapsWholeRowsAndKeepsUpperRowOnTies() {
    // At step 2 the candidates in column 2 are 3 and -3; equal magnitudes keep the upper row, so
    // nothing moves.
    BigDecimal[][] a = { row(1, 9, 9), row(7, 3, 8), row(5, -3, 6) };
    BigDecimal[] b = row(1, 2, 3);
    // At step 2 column 1 holds multipliers, which move with their rows.
    assertArrayEquals(new int[] { 2, 2 }, new RowPivoting().pivot(a, b, 2, MC));
    assertArrayEquals(row(1, 9, 9), a[0]);
    assertArrayEquals(row(7, 3, 8), a[1]);
    assertArrayEquals(row(1, 2, 3), b);
    // -4 now beats 3 in magnitude, so rows 2 and 3 swap, and b swaps its entries 2 and 3 with
    // them.
    a[2][1] = BigDecimal.valueOf(-4.0);
    assertArrayEquals(new int[] { 3, 2 }, new RowPivoting().pivot(a, b, 2, MC));
    assertArrayEquals(row(5, -4, 6), a[1]);
    assertArrayEquals(row(1, 3, 2), b);
  }

  @Test
  public void scaledRatioChoosesARowThatRowPivotingWouldNot() {
    // The ratios |a_i1| / max|row i| are 2/10 = 0.2 and 1/1 = 1, so scaled pivoting takes row 2;
    // plain row pivoting keeps row 1 because |2| > |1|.
    BigDecimal[][] a = { row(2, 10), row(1, 1) };
    assertArrayEquals(new int[] { 2, 1 }, new ScaledRowPivoting().pivot(a, row(1, 1), 1, MC));
    assertArrayEquals(row(1, 1), a[0]);
    // a is rebuilt because the first call swapped its rows.
    a = new BigDecimal[][] { row(2, 10), row(1, 1) };
    assertArrayEquals(new int[] { 1, 1 }, new RowPivoting().pivot(a, row(1, 1), 1, MC));
  }

  @Test
  public void scaledRowPivotingNeverPicksAZeroRow() {
    // A new model of order 2 is all zero, so the step is refused.
    MelriLiaModel model = new MelriLiaModel(2, MC);
    model.setPivotingMethod(new ScaledRowPivoting());
    model.step();
    assertEquals(MessageFormat.format(bundle.getString("statusCannotPerformStep"), 1),
        model.getStatus());

    // Step 1 works with pivot 1, but the last pivot is 0, so solve fails.
    model.initialize(new BigDecimal[][] { row(1, 2), row(0, 0) }, row(1, 0));
    model.step();
    assertEquals(MessageFormat.format(bundle.getString("statusPerformedStep"), 1),
        model.getStatus());
    model.solve();
    assertEquals(bundle.getString("statusCannotSolve"), model.getStatus());
  }

  @Test
  public void managersMapDescriptionsToClasses() {
    PivotManager pm = new PivotManager();
    PivotingMethod[] methods = { new NoPivoting(), new RowPivoting(), new ScaledRowPivoting() };
    // Descriptions come in the order no pivoting, row, scaled, and each one gives back an instance
    // of the matching class.
    assertEquals(3, pm.getDescriptions().length);
    for (int i = 0; i < methods.length; i++) {
      assertEquals(pm.getDescriptions()[i], pm.getDescription(methods[i]));
      assertEquals(methods[i].getClass(), pm.getPivotingMethod(pm.getDescriptions()[i]).getClass());
    }
    // Example descriptions list ZeroSystem first and Hilbert second.
    ExampleManager em = new ExampleManager();
    assertEquals(em.getDescriptions()[1], em.getDescription(new HilbertSystem()));
    assertEquals(HilbertSystem.class, em.getExampleSystem(em.getDescriptions()[1]).getClass());
    assertEquals(em.getDescriptions()[0], em.getDescription(new ZeroSystem()));
    assertEquals(ZeroSystem.class, em.getExampleSystem(em.getDescriptions()[0]).getClass());
  }

  private static BigDecimal[] row(double... values) {
    BigDecimal[] row = new BigDecimal[values.length];
    for (int i = 0; i < values.length; i++)
      row[i] = BigDecimal.valueOf(values[i]);
    return row;
  }
}
