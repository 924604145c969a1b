package melrilia;

import melrilia.pivoting.NoPivoting;
import melrilia.pivoting.PivotingMethod;
import melrilia.systems.ExampleSystem;
import melrilia.systems.ZeroSystem;

import java.math.BigDecimal;
import java.math.MathContext;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * Model of the Gaussian elimination method.
 */
public class MelriLiaModel {
  private BigDecimal a[][];
  private BigDecimal b[];
  private BigDecimal x[];
  private int order;
  private int step;
  private boolean solved;
  private String status;
  private MathContext mc;
  private ExampleSystem es;
  private PivotingMethod pm;
  private EventListenerList ll; // List of listeners

  private ResourceBundle bundle = ResourceBundle.getBundle(
      "properties/melrilia", Locale.getDefault());

  /**
   * Contructs a model with the required math context.
   */
  public MelriLiaModel(int order, MathContext mc) {
    // Orders below 2 are raised to 2, so the matrix always has at least one elimination step.
    this.order = order < 2 ? 2 : order;
    this.mc = mc == null ? MathContext.DECIMAL64 : mc;
    es = new ZeroSystem();
    pm = new NoPivoting();

    ll = new EventListenerList();

    rebuild();
  }

  // Rebuilds the system
  private void rebuild() {
    a = new BigDecimal[order][order];
    b = new BigDecimal[order];
    x = new BigDecimal[order];
    es.fill(a, b, mc);
    for (int i = 0; i < order; i++)
      x[i] = null;
    // Steps are 1-based. Step k eliminates column k below row k, so step == order means
    // elimination is finished.
    step = 1;
    solved = false;
    status = bundle.getString("statusReady");
  }

  /**
   * Resets, or applies, changes of order and math context.
   */
  public void reset() {
    rebuild();
    fireStateChanged(new ChangeEvent(this));
  }

  /**
   * Initializes the system with the given matrix and vector.
   */
  public void initialize(BigDecimal[][] a, BigDecimal[] b) {
    // Entries can only be changed before the first step, because after that the lower part of a
    // holds multipliers.
    if (step == 1) {
      for (int i = 0; i < order; i++) {
        for (int j = 0; j < order; j++)
          this.a[i][j] = a[i][j];
        this.b[i] = b[i];
      }
      fireStateChanged(new ChangeEvent(this));
    }
  }

  /**
   * Returns the entry in (row, column).
   */
  public BigDecimal getA(int row, int column) {
    // Row and column are 1-based. Below the diagonal, eliminated columns hold multipliers, so the
    // U view reports them as zero.
    if(row > column && column < step) return new BigDecimal("0.0", mc);
    return a[row-1][column-1];
  }

  /**
   * Returns the matrix in LU decomposition form in (row, column).
   */
  public BigDecimal getL(int row, int column) {
    // L has a unit diagonal, and its multipliers are read from below the diagonal of a in the
    // columns already eliminated.
    if (row == column)
      return new BigDecimal("1.0", mc);
    else if (column <= row && column < step)
      return a[row-1][column-1];
    else
      return new BigDecimal("0.0", mc);
  }

  /**
   * Sets the entry in (row, column).
   * It works only on step 1.
   */
  public void setA(int row, int column, BigDecimal value) {
    if (step == 1) {
      a[row-1][column-1] = value;
      fireStateChanged(new ChangeEvent(this));
    }
  }

  /**
   * Returns the vector entry in row.
   */
  public BigDecimal getB(int row) {
    return b[row-1];
  }

  /**
   * Sets the vector entry in row .
   * It works only on step 1.
   */
  public void setB(int row, BigDecimal value) {
    if (step == 1) {
      b[row-1] = value;
      fireStateChanged(new ChangeEvent(this));
    }
  }

  /**
   * Returns the solution value in row.
   */
  public BigDecimal getX(int row) {
    return x[row-1];
  }

  /**
   * Returns the order of the system.
   */
  public int getOrder() {
    return order;
  }

  /**
   * Changes the order of the system.
   */
  public void setOrder(int order) {
    this.order = order < 2 ? 2 : order;
    reset();
  }

  /**
   * Returns the next step to be executed.
   */
  public int getStep() {
    return step;
  }

  /**
   * Returns true if the system has been solved.
   */
  public boolean isSolved() {
    return solved;
  }

  /**
   * Returns internal status message.
   */
  public String getStatus() {
    return status;
  }

  /**
   * Returns current math context.
   */
  public MathContext getMathContext() {
    return mc;
  }

  /**
   * Changes the math context.
   */
  public void setMathContext(MathContext mc) {
    this.mc = mc == null ? MathContext.DECIMAL64 : mc;
    reset();
  }

  /**
   * Returns current example system.
   */
  public ExampleSystem getExampleSystem() {
    return es;
  }

  /**
   * Changes the example system.
   */
  public void setExampleSystem(ExampleSystem es) {
    this.es = es == null ? new ZeroSystem() : es;
    reset();
  }

  /**
   * Returns the pivoting method.
   */
  public PivotingMethod getPivotingMethod() {
    return pm;
  }

  /**
   * Modifies the pivoting method.
   */
  public void setPivotingMethod(PivotingMethod pm) {
    this.pm = pm == null ? new NoPivoting() : pm;
    // Changing the pivoting does not reset the system; it takes effect from the next step.
    fireStateChanged(new ChangeEvent(this));
  }

  /**
   * Performs next computation step on the model.
   */
  public void step() {
    if (step == order) {
      status = bundle.getString("statusFinishedTrySolve");
    } else {
      // Pivoting may swap rows of a and b, so the zero check must come after it.
      int[] pivot = pm.pivot(a, b, step, mc);
      // On a zero pivot the step is not advanced, and the same step can be retried after changing
      // the pivoting.
      if(a[step-1][step-1].compareTo(BigDecimal.ZERO) == 0) {
        status =
            MessageFormat.format(bundle.getString("statusCannotPerformStep"),
                step);
      } else {
        for (int i = step; i < order; i++) {
          // The multiplier replaces the eliminated entry, building L in place. With pivot 2 and
          // entry 6, the multiplier is 3 and the row loses 3 times the pivot row.
          a[i][step-1] = a[i][step-1].divide(a[step-1][step-1], mc);
          // j starts at step so that the multiplier just stored is not overwritten.
          for (int j = step; j < order; j++) {
            a[i][j] = a[i][j].subtract(a[i][step-1].multiply(a[step-1][j], mc), mc);
          }
          b[i] = b[i].subtract(a[i][step-1].multiply(b[step-1], mc), mc);
        }
        // A pivot at (step, step) means no rows were swapped. NoPivoting always returns this.
        if (pivot[0] <= step && pivot[1] <= step)
          status =
              MessageFormat
                  .format(bundle.getString("statusPerformedStep"), step);
        else
          status =
              MessageFormat.format(bundle
                  .getString("statusPerformedStepWithPivot"), step, pivot[0],
                  pivot[1]);
        step++;
      }
    }
    fireStateChanged(new ChangeEvent(this));
  }

  /**
   * Solves the system once performed all steps.
   */
  public void solve() {
    if (solved) {
      status = bundle.getString("statusAlreadySolved");
    } else if (step != order) {
      status = bundle.getString("statusFinishStepsFirst");
    } else if(a[order-1][order-1].compareTo(BigDecimal.ZERO) == 0) {
      status = bundle.getString("statusCannotSolve");
    } else {
      // Back substitution runs from the last row upward and reads only entries with j > i, so the
      // stored multipliers are ignored.
      for (int i = order - 1; i >= 0; i--) {
        x[i] = b[i];
        for (int j = i + 1; j < order; j++) {
          x[i] = x[i].subtract(a[i][j].multiply(x[j], mc), mc);
        }
        x[i] = x[i].divide(a[i][i], mc);
      }
      solved = true;
      status = bundle.getString("statusSolved");
    }
    fireStateChanged(new ChangeEvent(this));
  }

  /**
   * Adds a ChangeListener.
   */
  public void addChangeListener(ChangeListener l) {
    ll.add(ChangeListener.class, l);
  }

  /**
   * Removes a ChangeListener.
   */
  public void removeChangeListener(ChangeListener l) {
    ll.remove(ChangeListener.class, l);
  }

  /**
   * Notifies a state change.
   */
  public void fireStateChanged(ChangeEvent e) {
    for (ChangeListener l : ll.getListeners(ChangeListener.class))
      l.stateChanged(e);
  }
}
