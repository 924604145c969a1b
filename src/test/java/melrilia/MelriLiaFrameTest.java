/*
 * Drives MelriLiaFrame through its real Swing controls, reading private fields by reflection and
 * finding buttons by their bundle text, then checks fields, panel titles and the status line
 * against the model. Each test gets a fresh frame and its settings component from setUp, and
 * tearDown disposes every frame afterwards. enter commits typed text the way focus loss would, so
 * values reach the model before a button is pressed. assertValue compares by compareTo, so "2" and
 * 2.00 count as equal.
 */
package melrilia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.border.TitledBorder;

import melrilia.pivoting.RowPivoting;
import melrilia.systems.HilbertSystem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The program's jobs, driven through the frame's fields, buttons and settings controls.
 */
public class MelriLiaFrameTest {

    /**
     * This system has the solution x = (2, 3, -1); for example row 1 gives 2*2 + 1*3 + (-1)*(-1) =
     * 8.
     */
    private static final String[][] A = { { "2", "1", "-1" }, { "-3", "-1", "2" }, { "-2", "1", "2" } };
    private static final String[] B = { "8", "-11", "-3" };

    /**
     * Expected titles and status texts come from the same bundle as the frame's, so no test
     * hard-codes the display language.
     */
    private final ResourceBundle bundle = ResourceBundle.getBundle("properties/melrilia");
    private MelriLiaFrame frame;
    private MelriLiaModel gem;
    /**
     * Held as Object because the tests reach its controls only by reflection; one test casts it to
     * Component to check that it is visible.
     */
    private Object settings;

    @Before
    public void setUp() {
        frame = new MelriLiaFrame();
        // These field names are read by reflection, so renaming the frame's fields breaks the
        // tests even though they still compile.
        gem = get(frame, "gem");
        settings = get(frame, "ges");
    }

    @After
    public void tearDown() {
        // Disposes all frames, including those opened by main and the settings window, so no
        // window carries over into the next test.
        for (Frame f : Frame.getFrames())
            f.dispose();
    }

    @Test
    public void mainOpensReadyWindow() {
        // main builds a frame of its own; the loop keeps the last visible MelriLiaFrame that
        // getFrames lists.
        MelriLiaFrame.main(new String[0]);
        MelriLiaFrame started = null;
        for (Frame f : Frame.getFrames())
            if (f instanceof MelriLiaFrame && f.isVisible())
                started = (MelriLiaFrame) f;
        assertEquals(bundle.getString("mainWindowTitle"), started.getTitle());
        JFormattedTextField[][] a = get(started, "aFields");
        JFormattedTextField[] b = get(started, "bFields");
        // A new window holds a 3 by 3 system whose b entries are all zero.
        assertEquals(3, a.length);
        assertEquals(3, a[2].length);
        for (JFormattedTextField field : b)
            assertValue("0", field.getValue());
        assertEquals(bundle.getString("statusReady"), this.<JLabel>get(started, "statusLabel").getText());
        button(started, "buttonSettings").doClick();
        assertTrue(((Component) get(started, "ges")).isVisible());
    }

    @Test
    public void typedFractionIsRoundedAndBadInputRefused() throws ParseException {
        JFormattedTextField field = this.<JFormattedTextField[][]>get(frame, "aFields")[0][0];
        // 1/3 is divided and rounded to the frame's default of 16 significant digits.
        field.setText("1/3");
        field.commitEdit();
        assertValue("0.3333333333333333", field.getValue());
        // A non-numeric part and a zero denominator both fail the commit, and the field keeps its
        // last committed value.
        field.setText("1/x");
        assertThrows(ParseException.class, field::commitEdit);
        field.setText("1/0");
        assertThrows(ParseException.class, field::commitEdit);
        assertValue("0.3333333333333333", field.getValue());
    }

    @Test
    public void stepEliminatesOneColumnPerPress() {
        // After one step the counter shows the next step, 2, and the status names step 1; the
        // fields turn read-only, and the eliminated entry a[1][0] shows 0 while a[1][1] becomes -1
        // - (-1.5)(1) = 0.5.
        enter(A, B);
        button(frame, "buttonStep").doClick();
        assertEquals(2, gem.getStep());
        assertEquals("A <2>", title("aPanel"));
        assertEquals("L <2>", title("lPanel"));
        assertEquals("b <2>", title("bPanel"));
        assertEquals(MessageFormat.format(bundle.getString("statusPerformedStep"), 1), status());
        JFormattedTextField[][] a = get(frame, "aFields");
        assertFalse(a[0][0].isEditable());
        assertFalse(this.<JFormattedTextField[]>get(frame, "bFields")[0].isEditable());
        assertValue("0.5", a[1][1].getValue());
        assertValue("0", a[1][0].getValue());
    }

    @Test
    public void stepOnZeroPivotStaysAndReports() {
        // The fresh frame holds zeros, so the first pivot is 0 and the step counter stays at 1.
        button(frame, "buttonStep").doClick();
        assertEquals(1, gem.getStep());
        assertEquals(MessageFormat.format(bundle.getString("statusCannotPerformStep"), 1), status());
    }

    @Test
    public void solveShowsSolutionAndDisablesButtons() {
        enter(A, B);
        // Solve finishes the remaining steps and substitutes back, then disables Step and Solve.
        button(frame, "buttonSolve").doClick();
        JFormattedTextField[] x = get(frame, "xFields");
        assertValue("2", x[0].getValue());
        assertValue("3", x[1].getValue());
        assertValue("-1", x[2].getValue());
        assertFalse(button(frame, "buttonStep").isEnabled());
        assertFalse(button(frame, "buttonSolve").isEnabled());
        assertEquals(bundle.getString("statusSolved"), status());
    }

    @Test
    public void solveReportsZeroLastPivot() {
        // The last pivot a33 is 0: elimination reaches step 3, but solving is refused.
        enter(new String[][] { { "1", "0", "0" }, { "0", "1", "0" }, { "0", "0", "0" } }, B);
        button(frame, "buttonSolve").doClick();
        assertEquals(3, gem.getStep());
        assertEquals(bundle.getString("statusCannotSolve"), status());
    }

    @Test
    public void resetRestoresSavedInputOnlyWhenChecked() {
        // Reset returns to step 1 and brings back the values typed before the first step.
        enter(A, B);
        button(frame, "buttonStep").doClick();
        button(frame, "buttonReset").doClick();
        JFormattedTextField[][] a = get(frame, "aFields");
        assertEquals(1, gem.getStep());
        assertValue("-3", a[1][0].getValue());
        assertValue("-11", this.<JFormattedTextField[]>get(frame, "bFields")[1].getValue());

        // After customValues is toggled, reset fills the fields from the example system instead,
        // here zeros.
        this.<AbstractButton>get(settings, "customValues").doClick();
        button(frame, "buttonReset").doClick();
        assertValue("0", a[1][0].getValue());
    }

    @Test
    public void radioButtonsSwitchCardsAndLHoldsMultipliers() {
        enter(A, B);
        button(frame, "buttonStep").doClick();
        // L replaces A on its card while X shows the x panel beside it; L's entry at row 2, column
        // 1 is the multiplier -3 / 2 = -1.5.
        button(frame, "buttonL").doClick();
        button(frame, "buttonX").doClick();
        assertFalse(this.<JComponent>get(frame, "aPanel").isVisible());
        assertTrue(this.<JComponent>get(frame, "lPanel").isVisible());
        assertTrue(this.<JComponent>get(frame, "xPanel").isVisible());
        assertValue("-1.5", this.<JFormattedTextField[][]>get(frame, "lFields")[1][0].getValue());
        button(frame, "buttonA").doClick();
        assertTrue(this.<JComponent>get(frame, "aPanel").isVisible());
    }

    @Test
    public void orderPrecisionAndFieldWidthSettings() {
        enter(A, B);
        button(frame, "buttonStep").doClick();
        // Raising the order to 4 rebuilds the fields at the new size.
        this.<JSpinner>get(settings, "orderSpinner").setValue(4);
        // The input saved at order 3 no longer fits and must not come back.
        button(frame, "buttonReset").doClick();
        JFormattedTextField[][] a = get(frame, "aFields");
        assertEquals(4, a.length);
        assertEquals(4, this.<JFormattedTextField[]>get(frame, "bFields").length);
        assertValue("0", a[1][0].getValue());

        // The precision spinner sets the model's MathContext, and the width spinner resizes the
        // existing fields, x fields included.
        this.<JSpinner>get(settings, "precisionSpinner").setValue(5);
        assertEquals(5, gem.getMathContext().getPrecision());

        this.<JSpinner>get(settings, "fieldWidthSpinner").setValue(10);
        assertEquals(10, a[3][3].getColumns());
        assertEquals(10, this.<JFormattedTextField[]>get(frame, "xFields")[3].getColumns());
    }

    @Test
    public void hilbertExampleSolvesToOnes() {
        // Choosing Hilbert in the examples box switches the model's example and refills A, where
        // entry (3,3) is 1/(3+3-1) = 0.2.
        this.<JComboBox<?>>get(settings, "examples").setSelectedItem(bundle.getString("descriptionHilbertSystem"));
        assertTrue(gem.getExampleSystem() instanceof HilbertSystem);
        assertValue("0.2", this.<JFormattedTextField[][]>get(frame, "aFields")[2][2].getValue());
        button(frame, "buttonSolve").doClick();
        // The check allows 1e-12 of deviation from 1 rather than requiring exact equality, since
        // Hilbert matrices are ill-conditioned.
        for (JFormattedTextField x : this.<JFormattedTextField[]>get(frame, "xFields"))
            assertTrue(((BigDecimal) x.getValue()).subtract(BigDecimal.ONE).abs().compareTo(new BigDecimal("1e-12")) < 0);
    }

    @Test
    public void pivotingChoiceKeepsTypedInputAndSwapsRows() {
        // With a11 = 0, plain elimination could not take a first step.
        String[][] a = { { "0", "1", "1" }, { "2", "1", "1" }, { "1", "1", "3" } };
        enter(a, B);
        // Switching to row pivoting keeps the typed values; the getters take 1-based indices.
        this.<JComboBox<?>>get(settings, "pivots").setSelectedItem(bundle.getString("descriptionRowPivoting"));
        assertTrue(gem.getPivotingMethod() instanceof RowPivoting);
        assertValue("2", gem.getA(2, 1));
        assertValue("-11", gem.getB(2));
        button(frame, "buttonStep").doClick();
        // The arguments 1, 2, 1 match step 1 and the pivot taken from row 2, column 1 (|2| beats
        // |0| and |1|), which then sits at (1,1).
        assertEquals(MessageFormat.format(bundle.getString("statusPerformedStepWithPivot"), 1, 2, 1), status());
        assertValue("2", gem.getA(1, 1));
    }

    // types the system into the A and b fields, committing each as the field does on focus loss
    private void enter(String[][] a, String[] b) {
        // Both loops run to b.length, so a must be square with the same order as b; a
        // ParseException is turned into an AssertionError so the test fails.
        JFormattedTextField[][] aFields = get(frame, "aFields");
        JFormattedTextField[] bFields = get(frame, "bFields");
        try {
            for (int i = 0; i < b.length; i ++) {
                for (int j = 0; j < b.length; j ++) {
                    aFields[i][j].setText(a[i][j]);
                    aFields[i][j].commitEdit();
                }
                bFields[i].setText(b[i]);
                bFields[i].commitEdit();
            }
        } catch (ParseException e) {
            throw new AssertionError(e);
        }
    }

    private String status() {
        return this.<JLabel>get(frame, "statusLabel").getText();
    }

    private String title(String panel) {
        // The panel's border must be a TitledBorder, otherwise the cast throws ClassCastException.
        return ((TitledBorder) this.<JComponent>get(frame, panel).getBorder()).getTitle();
    }

    // finds the button labelled with the bundle's text for key
    private AbstractButton button(Container c, String key) {
        // Searches the component tree depth first and returns the first button whose text matches.
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && bundle.getString(key).equals(((AbstractButton) child).getText()))
                return (AbstractButton) child;
            if (child instanceof Container) {
                AbstractButton found = button((Container) child, key);
                if (found != null)
                    return found;
            }
        }
        // null means no match, so a caller's doClick then fails with a NullPointerException.
        return null;
    }

    @SuppressWarnings("unchecked")
    private <T> T get(Object owner, String name) {
        try {
            // getDeclaredField looks only in the owner's own class and ignores superclasses; the
            // unchecked cast fails at the caller if T is wrong.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void assertValue(String expected, Object actual) {
        // Casts actual to BigDecimal, so a null or non-BigDecimal value fails the test.
        assertEquals(expected + " != " + actual, 0, new BigDecimal(expected).compareTo((BigDecimal) actual));
    }
}
