package melrilia;

import melrilia.pivoting.PivotManager;
import melrilia.systems.ExampleManager;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This frame acts as the view of the Gauss Elimination model (MelriLiaModel)
 * and connects to user input to set variables.
 */
public class MelriLiaFrame extends JFrame implements ChangeListener {
    
    /**
     * The initial order of the Gauss Elimination Matrix.
     */
    private static final int DEFAULT_ORDER = 3;
    
    /**
     * The initial MathContext precision of the Gauss Elimination Matrix.
     */
    private static final int DEFAULT_PRECISION = 16;
    
    /**
     * The initial field width of the JFormattedTextFields displaying the matrix values.
     */
    private static final int DEFAULT_FIELD_WIDTH = 6;
    
    /**
     * The MelriLiaModel underlying the computations.
     */
    private MelriLiaModel gem;
    
    /**
     * The order of the Gauss Elimination Matrix last received in a ChangeEvent.
     */
    private int previousOrder;
    
    /**
     * The field width of the JFormattedTextFields.
     */
    private int fieldWidth;
    
    /**
     * A flag indicating whether to save the custom input values.
     */
    private boolean saveValues;
    
    /**
     * An array of A matrix values previously entered into the Gauss Elimination matrix.
     *
     * This array is saved between resets of the Gauss Elimination matrix, so the
     * values do not need to be re-entered.
     */
    private BigDecimal[][] customA;
    
    /**
     * An array of b vector values previously entered into the Gauss Elimination matrix.
     *
     * This array is saved between resets of the Gauss Elimination matrix, so the
     * values do not need to be re-entered.
     */
    private BigDecimal[] customB;
    
    /**
     * The panel keeping the view of the A and L matrices.
     */
    private JPanel alPanel;
    
    /**
     * The panel displaying the A matrix values.
     */
    private JPanel aPanel;
    
    /**
     * The panel displaying the L matrix values.
     */
    private JPanel lPanel;
    
    /**
     * The panel keeping the view of the b and x vectors.
     */
    private JPanel bxPanel;
    
    /**
     * The panel displaying the b vector values.
     */
    private JPanel bPanel;
    
    /**
     * The panel displaying the x values (the solution to the A*x=b matrix equation).
     */
    private JPanel xPanel;
    
    /**
     * The fields that hold the numbers of the A matrix.
     */
    private JFormattedTextField[][] aFields;
    
    /**
     * The fields that hold the numbers of the L matrix.
     */
    private JFormattedTextField[][] lFields;
    
    /**
     * The fields that hold the numbers of the b vector.
     */
    private JFormattedTextField[] bFields;
    
    /**
     * The fields that hold the values of the x vector.
     */
    private JFormattedTextField[] xFields;
    
    // labels of the matrices whose number fields can be viewed
    
    /**
     * The controller button that causes the A matrix number fields to show.
     */
    private JRadioButton aButton;
    
    /**
     * The controller button that causes the b vector number fields to show.
     */
    private JRadioButton bButton;
    
    /**
     * A dialog that allows the user to change various settings of the matrix computations,
     * such as the matrix order, MathContext precision, and pivoting method.
     */
    private MelriLiaSettings ges;
    
    /**
     * The button that computes the next step of the matrix operations.
     */
    private JButton stepButton;
    
    /**
     * The button that causes the solution of the matrix equation (GEM's solve() method).
     */
    private JButton solveButton;
    
    /**
     * A label that displays the current state of the GEM - the current step number and
     * whether or not the matrix has been solved.
     */
    private JLabel statusLabel;
    
    /**
     * The set of properties that stores the various string resources used for localization.
     */
    private ResourceBundle bundle;
    
    /**
     * Creates a new instance.
     */
    public MelriLiaFrame() {
        // The bundle is loaded first because setup() and the settings dialog's constructor both
        // read their strings from it.
        bundle = ResourceBundle.getBundle("properties/melrilia", Locale.getDefault());
        setTitle(bundle.getString("mainWindowTitle"));
        
        // The frame is registered as a listener, so model changes made by the toolbar and the
        // settings dialog are redrawn through stateChanged().
        gem = new MelriLiaModel(DEFAULT_ORDER, new MathContext(DEFAULT_PRECISION));
        gem.addChangeListener(this);
        // Zero never matches a real order (the order spinner's minimum is 2), so the first
        // stateChanged() call always builds the field panels.
        previousOrder = 0;
        fieldWidth = DEFAULT_FIELD_WIDTH;
        saveValues = true;
        // setup() creates only the containers, buttons and settings dialog. The number fields are
        // built later by stateChanged(), which is why the explicit call below is needed.
        setup();
        
        setResizable(false);
        
        // This must follow setup(), because it uses the panels, buttons and status label created
        // there. The second call copies the model's initial order, precision, example and pivoting
        // method into the settings controls.
        stateChanged(new ChangeEvent(this));
        ges.stateChanged(new ChangeEvent(this));
    }
    
    private void setup() {
        // create main panels
        alPanel = new JPanel(new CardLayout());
        bxPanel = new JPanel(new CardLayout());
        add(alPanel, BorderLayout.CENTER);
        add(bxPanel, BorderLayout.EAST);
        
        // create main panel controller buttons
        ActionListener viewListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateView();
            }
        };
        
        ButtonGroup alGroup = new ButtonGroup();
        ButtonGroup bxGroup = new ButtonGroup();
        // aButton and bButton start selected, each in its own group, so the A and b cards are
        // shown first.
        aButton = new JRadioButton(bundle.getString("buttonA"), true);
        bButton = new JRadioButton(bundle.getString("buttonB"), true);
        JRadioButton lButton = new JRadioButton(bundle.getString("buttonL"), false);
        JRadioButton xButton = new JRadioButton(bundle.getString("buttonX"), false);
        aButton.addActionListener(viewListener);
        lButton.addActionListener(viewListener);
        bButton.addActionListener(viewListener);
        xButton.addActionListener(viewListener);
        alGroup.add(aButton);
        alGroup.add(lButton);
        bxGroup.add(bButton);
        bxGroup.add(xButton);
        
        JPanel choicesPanel = new JPanel(new GridLayout(1, 4, 5, 0));
        choicesPanel.add(aButton);
        choicesPanel.add(lButton);
        choicesPanel.add(bButton);
        choicesPanel.add(xButton);
        
        // create toolbar
        JButton settingsButton = new JButton(bundle.getString("buttonSettings"));
        JButton resetButton = new JButton(bundle.getString("buttonReset"));
        stepButton = new JButton(bundle.getString("buttonStep"));
        solveButton = new JButton(bundle.getString("buttonSolve"));
        
        // The dialog is created here because its constructor reads the bundle and uses this frame
        // as its owner.
        ges = new MelriLiaSettings();
        settingsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ges.setVisible(! ges.isVisible());
            }
        });
        
        resetButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Saved input is reapplied only when saving is enabled and both arrays exist.
                // stateChanged() clears them when the order changes, so arrays of the wrong size
                // are never passed to initialize().
                gem.reset();
                if ((saveValues) && (customA != null) && (customB != null))
                    gem.initialize(customA, customB);
            }
        });
        
        stepButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Step 1 is the only step at which A and b are editable. The typed input is
                // therefore copied into the model just before the first elimination step.
                if (gem.getStep() == 1) {
                    saveCustomValues();
                    gem.initialize(customA, customB);
                }
                gem.step();
            }
        });
        
        solveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (gem.getStep() == 1) {
                    saveCustomValues();
                    gem.initialize(customA, customB);
                }
                // The loop ends when the step reaches the order or when a step() call fails to
                // advance the step. The second condition keeps it from spinning forever. Because
                // previousStep starts at 0 and steps start at 1, the first iteration always runs
                // when step < order.
                int previousStep = 0;
                while ((gem.getStep() < gem.getOrder())
                        && (previousStep < gem.getStep())) {
                    previousStep = gem.getStep();
                    gem.step();
                }
                // solve() is called only once the elimination has reached its last step. For order
                // 3, that means after step 3 is reached.
                if (gem.getStep() == gem.getOrder())
                    gem.solve();
            }
        });
        
        JPanel toolbar = new JPanel(new GridLayout(1, 4, 5, 0));
        toolbar.add(settingsButton);
        toolbar.add(resetButton);
        toolbar.add(stepButton);
        toolbar.add(solveButton);
        
        statusLabel = new JLabel("");
        JPanel statusPanel = new JPanel(new BorderLayout());
        statusPanel.setBorder(BorderFactory.createEtchedBorder());
        statusPanel.add(statusLabel, BorderLayout.SOUTH);
        
        JPanel utilPanel = new JPanel(new GridLayout(3, 1, 0, 5));
        utilPanel.add(choicesPanel);
        utilPanel.add(toolbar);
        utilPanel.add(statusPanel);
        
        add(utilPanel, BorderLayout.SOUTH);
    }
    
    // changes between the panels
    private void updateView() {
        // The card names "A", "L", "b" and "x" must match the names used in rebuildPanels().
        if (aButton.isSelected())
            ((CardLayout) alPanel.getLayout()).show(alPanel, "A");
        else
            ((CardLayout) alPanel.getLayout()).show(alPanel, "L");

        if (bButton.isSelected())
            ((CardLayout) bxPanel.getLayout()).show(bxPanel, "b");
        else
            ((CardLayout) bxPanel.getLayout()).show(bxPanel, "x");
    }
    
    // saves the input values
    private void saveCustomValues() {
        // The arrays are sized by the current order and filled from each field's committed value.
        // The casts assume the fields hold BigDecimal values.
        int order = gem.getOrder();
        customA = new BigDecimal[order][order];
        customB = new BigDecimal[order];
        for (int i = 0; i < order; i ++) {
            for (int j = 0; j < order; j ++)
                customA[i][j] = (BigDecimal) aFields[i][j].getValue();
            customB[i] = (BigDecimal) bFields[i].getValue();
        }
    }
    
    /**
     * Sets the width of the number fields to the specified number of columns.
     */
    public void setFieldWidth(int fieldWidth) {
        // The card containers are pinned to the A and b panels' preferred sizes before pack(), so
        // the window resizes to the new column width.
        this.fieldWidth = fieldWidth;
        int order = gem.getOrder();
        for (int i = 0; i < order; i ++) {
            for (int j = 0; j < order; j ++) {
                aFields[i][j].setColumns(fieldWidth);
                lFields[i][j].setColumns(fieldWidth);
            }
            bFields[i].setColumns(fieldWidth);
            xFields[i].setColumns(fieldWidth);
        }
        alPanel.setPreferredSize(aPanel.getPreferredSize());
        bxPanel.setPreferredSize(bPanel.getPreferredSize());
        pack();
    }
    
    /**
     * Sets the flag of saving the input values.
     */
    public void setSaveValues(boolean saveValues) {
        this.saveValues = saveValues;
    }
    
    /**
     * Receives events from the MelriLiaModel.
     *
     * Rebuilds the panels when the order has changed, reads the model's values
     * into the fields and updates the borders, buttons and status label.
     */
    public void stateChanged(ChangeEvent e) {
        // When the order changes, the saved input no longer fits, so it is dropped and the field
        // arrays are rebuilt. This must happen before readValues(), which indexes the fields by
        // the new order.
        int order = gem.getOrder();
        if (order != previousOrder) {
            previousOrder = order;
            customA = null;
            customB = null;
            rebuildPanels();
        }
        
        readValues();
        
        // A and b accept input only at step 1; afterwards they only display the model's
        // intermediate values.
        for (int i = 0; i < order; i ++) {
            for (int j = 0; j < order; j ++)
                aFields[i][j].setEditable(gem.getStep() == 1);
            bFields[i].setEditable(gem.getStep() == 1);
        }
        
        // The titles show the current step, e.g. "A <2>" after the first elimination step. x has
        // no step in its title.
        aPanel.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(), "A <" + gem.getStep() + ">")
            );
        lPanel.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(), "L <" + gem.getStep() + ">")
            );
        bPanel.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(), "b <" + gem.getStep() + ">")
            );
        xPanel.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(), "x")
            );
        
        // Stepping stays enabled while the step is below the order. For order 3, clicks are
        // accepted at steps 1 and 2, and step 3 is the last.
        stepButton.setEnabled(gem.getStep() < order);
        solveButton.setEnabled(! gem.isSolved());
        statusLabel.setText(gem.getStatus());
    }
    
    // rebuilds the value panels
    private void rebuildPanels() {
        int order = gem.getOrder();
        // A and L are order×order grids; b and x are single columns of order rows.
        aPanel = new JPanel(new GridLayout(order, order, 5, 5));
        lPanel = new JPanel(new GridLayout(order, order, 5, 5));
        bPanel = new JPanel(new GridLayout(order, 1, 0, 5));
        xPanel = new JPanel(new GridLayout(order, 1, 0, 5));
        aPanel.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(), "A <1>")
            );
        lPanel.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(), "L <1>")
            );
        bPanel.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(), "b <1>")
            );
        xPanel.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(), "x")
            );
        
        aFields = new JFormattedTextField[order][order];
        lFields = new JFormattedTextField[order][order];
        bFields = new JFormattedTextField[order];
        xFields = new JFormattedTextField[order];
        for (int i = 0; i < order; i ++) {
            for (int j = 0; j < order; j ++) {
                // Each field gets its own formatter instance, because a Swing formatter is
                // installed into one field at a time.
                aFields[i][j] = new JFormattedTextField(new RealFractionFormatter(gem.getMathContext()));
                lFields[i][j] = new JFormattedTextField(new RealFractionFormatter(gem.getMathContext()));
                aFields[i][j].setColumns(fieldWidth);
                lFields[i][j].setColumns(fieldWidth);
                // L and x are results of the model and are never user input.
                lFields[i][j].setEditable(false);
                aPanel.add(aFields[i][j]);
                lPanel.add(lFields[i][j]);
            }
            
            bFields[i] = new JFormattedTextField(new RealFractionFormatter(gem.getMathContext()));
            xFields[i] = new JFormattedTextField(new RealFractionFormatter(gem.getMathContext()));
            bFields[i].setColumns(fieldWidth);
            xFields[i].setColumns(fieldWidth);
            xFields[i].setEditable(false);
            bPanel.add(bFields[i]);
            xPanel.add(xFields[i]);
        }
        
        // The cards of the previous order are dropped before the new ones are added.
        alPanel.removeAll();
        bxPanel.removeAll();
        alPanel.add(aPanel, "A");
        alPanel.add(lPanel, "L");
        bxPanel.add(bPanel, "b");
        bxPanel.add(xPanel, "x");
        
        // The selection is re-applied so the visible cards match the radio buttons after the new
        // cards have been added.
        if (aButton.isSelected())
            ((CardLayout) alPanel.getLayout()).show(alPanel, "A");
        else
            ((CardLayout) alPanel.getLayout()).show(alPanel, "L");
        if (bButton.isSelected())
            ((CardLayout) bxPanel.getLayout()).show(bxPanel, "b");
        else
            ((CardLayout) bxPanel.getLayout()).show(bxPanel, "x");
        // Same sizing rule as setFieldWidth(): the containers take the sizes of the A and b
        // panels.
        alPanel.setPreferredSize(aPanel.getPreferredSize());
        bxPanel.setPreferredSize(bPanel.getPreferredSize());
        pack();
    }
    
    // reads the values of the GEM into the fields
    private void readValues() {
        int order = gem.getOrder();
        // The model's accessors use 1-based indices, while the field arrays are 0-based.
        for (int i = 1; i <= order; i ++) {
            for (int j = 1; j <= order; j ++) {
                aFields[i-1][j-1].setValue(gem.getA(i, j));
                lFields[i-1][j-1].setValue(gem.getL(i, j));
            }
            bFields[i-1].setValue(gem.getB(i));
            xFields[i-1].setValue(gem.getX(i));
        }
    }
    
    /**
     * The "main" method to invoke from the command line.
     */
    public static void main(String[] args) {
        MelriLiaFrame gef = new MelriLiaFrame();
        // Run standalone, closing the frame ends the program. The applet only creates the frame
        // and shows it.
        gef.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        gef.setVisible(true);
    }
    
    /**
     * A settings window for the Gauss Elimination program.
     */
    private class MelriLiaSettings extends JDialog implements ChangeListener {
        
        private ExampleManager em;
        private PivotManager pm;
        
        private JSpinner orderSpinner;
        private JSpinner precisionSpinner;
        private JSpinner fieldWidthSpinner;
        private JComboBox examples;
        private JComboBox pivots;
        private JCheckBox customValues;
        
        /**
         * Constructs a new instance.
         */
        public MelriLiaSettings() {
            // The dialog is non-modal and owned by the frame, so the settings stay open while the
            // user steps through the elimination.
            super(MelriLiaFrame.this,
                    MelriLiaFrame.this.bundle.getString("settingsWindowTitle"), false);
            em = new ExampleManager();
            pm = new PivotManager();
            
            setup();
            
            setResizable(false);
        }
        
        private void setup() {
            JPanel  orderLabelPanel = new JPanel(),
                    precisionLabelPanel = new JPanel(),
                    fieldWidthLabelPanel = new JPanel(),
                    examplesLabelPanel = new JPanel(),
                    pivotsLabelPanel = new JPanel();
            
            orderLabelPanel.add(new JLabel(bundle.getString("labelOrder")));
            precisionLabelPanel.add(new JLabel(bundle.getString("labelPrecision")));
            fieldWidthLabelPanel.add(new JLabel(bundle.getString("labelFieldWidth")));
            examplesLabelPanel.add(new JLabel(bundle.getString("labelExamples")));
            pivotsLabelPanel.add(new JLabel(bundle.getString("labelPivoting")));
            
            // Order ranges from 2 to 16, precision from 3 to 16 significant digits, and field
            // width from 3 to 16 columns.
            orderSpinner = new JSpinner(new SpinnerNumberModel(DEFAULT_ORDER, 2, 16, 1));
            precisionSpinner = new JSpinner(new SpinnerNumberModel(DEFAULT_PRECISION, 3, 16, 1));
            fieldWidthSpinner = new JSpinner(new SpinnerNumberModel(DEFAULT_FIELD_WIDTH, 3, 16, 1));
            orderSpinner.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    // The frame rebuilds its field panels when the model reports a new order
                    // through stateChanged().
                    gem.setOrder((Integer) orderSpinner.getValue());
                }
            });
            precisionSpinner.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    gem.setMathContext(new MathContext(
                            (Integer) precisionSpinner.getValue())
                        );
                }
            });
            fieldWidthSpinner.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    setFieldWidth((Integer) fieldWidthSpinner.getValue());
                }
            });
            
            examples = new JComboBox();
            pivots = new JComboBox();
            for (String example : em.getDescriptions())
                examples.addItem(example);
            for (String pivot : pm.getDescriptions())
                pivots.addItem(pivot);
            
            examples.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    String item = (String) examples.getSelectedItem();
                    // A changing combo selection fires this listener, including when
                    // stateChanged() below sets it programmatically. The equality check stops such
                    // updates from re-setting the model to the system it already has.
                    if (! em.getDescription(gem.getExampleSystem()).equals(item))
                        gem.setExampleSystem(em.getExampleSystem(item));
                }
            });
            
            pivots.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    String item = (String) pivots.getSelectedItem();
                    if (! pm.getDescription(gem.getPivotingMethod()).equals(item)) {
                        // At step 1, the typed A and b values are first copied into the model, so
                        // they are kept when the pivoting method changes.
                        if (gem.getStep() == 1) {
                            int order = gem.getOrder();
                            BigDecimal[][] a = new BigDecimal[order][order];
                            BigDecimal[] b = new BigDecimal[order];
                            for (int i = 0; i < order; i ++) {
                                for (int j = 0; j < order; j ++)
                                    a[i][j] = (BigDecimal) aFields[i][j].getValue();
                                b[i] = (BigDecimal) bFields[i].getValue();
                            }
                            gem.initialize(a, b);
                        }
                        // This uses the same equality guard as the examples box, so the
                        // programmatic selection in stateChanged() does not re-apply the current
                        // method.
                        gem.setPivotingMethod(pm.getPivotingMethod(item));
                    }
                }
            });

            customValues = new JCheckBox(
                    bundle.getString("buttonSaveLastInput"), saveValues);
            customValues.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    setSaveValues(customValues.isSelected());
                }
            });

            // Labels fill column 0 and the matching controls fill column 1. The checkbox on row 5
            // spans both columns.
            getContentPane().setLayout(new GridBagLayout());
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.anchor = GridBagConstraints.WEST;
            gbc.insets = new Insets(5, 0, 0, 0);
            gbc.gridy = 0;
            add(orderLabelPanel, gbc);
            gbc.gridy = 1;
            add(precisionLabelPanel, gbc);
            gbc.gridy = 2;
            add(fieldWidthLabelPanel, gbc);
            gbc.gridy = 3;
            add(examplesLabelPanel, gbc);
            gbc.gridy = 4;
            add(pivotsLabelPanel, gbc);
            gbc.gridy = 5;
            gbc.gridwidth = 2;
            add(customValues, gbc);
            gbc.gridx = 1;
            gbc.gridwidth = 1;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.gridy = 0;
            add(orderSpinner, gbc);
            gbc.gridy = 1;
            add(precisionSpinner, gbc);
            gbc.gridy = 2;
            add(fieldWidthSpinner, gbc);
            gbc.gridy = 3;
            add(examples, gbc);
            gbc.gridy = 4;
            add(pivots, gbc);
            
            pack();
        }
        
        /**
         * Copies the model's settings into the controls. A spinner fires only when its value
         * actually changes, and the combo listeners skip equal descriptions, so this does not loop
         * back into the model. The field width is not read from the model and is left as it is.
         */
        public void stateChanged(ChangeEvent e) {
            orderSpinner.setValue(gem.getOrder());
            precisionSpinner.setValue(gem.getMathContext().getPrecision());
            examples.setSelectedItem(em.getDescription(gem.getExampleSystem()));
            pivots.setSelectedItem(pm.getDescription(gem.getPivotingMethod()));
        }
        
    }
    
}
