/*
 * Builds a Swing control strip that sends user settings to a CtPuzzle instance. It holds
 * refresh-rate, transparency and thread-priority sliders, live/solution radio buttons with a
 * solution-number field, a View button and an Info button. Each child component is created lazily
 * by a getter that caches it in an ivj field. initialize() assembles the panels through those
 * getters and then calls initConnections() last, which registers one shared IvjEventHandler on six
 * sources. The handler matches the event source against the cached getters and calls a connEtoC
 * wrapper, which runs the real handler and prints any Throwable instead of letting it propagate.
 */
package de.zenveria.ctpuzzle.gui;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class Controls extends JPanel {
    /**
     * Stays true until the live view is first left, so the explanatory dialog in
     * rBLive_ItemStateChanged appears only once per Controls instance.
     */
    private boolean ivFirstSolution = true;
    /**
     * Receives every setting change and stays null when the no-argument constructor is used. In
     * that case the refresh-rate and transparency handlers skip their call, and exceptions from
     * the other handlers are caught and printed by the connEtoC wrappers.
     */
    private CtPuzzle ivCtPuzzle = null;
    private JLabel ivjLRefreshRate = null;
    private JLabel ivjLRRHigh = null;
    private JLabel ivjLRRLow = null;
    private JLabel ivjLThreadPriority = null;
    private JLabel ivjLTPGHigh = null;
    private JPanel ivjRefreshRatePanel = null;
    private JSlider ivjRefreshRateSlider = null;
    private JPanel ivjThreadPriorityPanel = null;
    /**
     * Loaded once when the class initializes, so getBundle failing with MissingResourceException
     * makes class initialization fail. A missing key only affects one component: the getter's
     * catch prints the exception.
     */
    private static ResourceBundle reslanguage = ResourceBundle.getBundle("de/zenveria/ctpuzzle/gui/language");
    /**
     * One listener instance shared by all six sources registered in initConnections.
     */
    IvjEventHandler ivjEventHandler = new IvjEventHandler();
    /**
     * Its value feeds both the core and the GUI thread priority in tPSlider_StateChanged.
     */
    private JSlider ivjTPGUISlider = null;
    private JLabel ivjLView = null;
    private JRadioButton ivjRBLive = null;
    private JButton ivjBView = null;
    private JRadioButton ivjRBSolution = null;
    /**
     * Holds the 1-based solution number typed by the user; fireViewSolution parses it and writes
     * the clamped value back.
     */
    private JTextField ivjTFSolution = null;
    /**
     * Makes RBLive and RBSolution mutually exclusive, so selecting one fires a DESELECTED item
     * event on the other.
     */
    private ButtonGroup ivjViewButtonGroup = null;
    private JLabel ivjLTransparency = null;
    private JLabel ivjLNumber = null;
    private JLabel ivjLTHigh = null;
    private JLabel ivjLTLow = null;
    private JSlider ivjTransparencySlider = null;
    private JLabel ivjLTPGLow = null;
    private JPanel ivjPTransparency = null;
    private JPanel ivjPView = null;
    /**
     * Empty null-layout panels such as this one, JPanel, JPanel3 and JPanel4 carry weight in their
     * GridBag cells and soak up spare space, pushing the real controls to one side or to the
     * middle.
     */
    private JPanel ivjJPanel1 = null;
    private JButton ivjBInfo = null;
    private JLabel ivjJLabel = null;
    private JPanel ivjJPanel2 = null;
    private JPanel ivjJPanel3 = null;
    private JLabel ivjLPoweredBy = null;
    private JPanel ivjJPanel = null;
    private JPanel ivjJPanel4 = null;

/**
 * Dispatches by comparing the event source with the cached components. The identity comparison
 * works because each getter returns the same instance after its first call, so every branch
 * matches exactly one registered source.
 */
class IvjEventHandler implements ActionListener, ItemListener, ChangeListener {
        public void actionPerformed(ActionEvent e) {
            if (e.getSource() == Controls.this.getBView()) {
                connEtoC5(e);
            }
            if (e.getSource() == Controls.this.getBInfo()) {
                connEtoC3(e);
            }
        }

        /**
         * Only RBLive is registered, but it fires for both SELECTED and DESELECTED. A switch in
         * either direction therefore reaches connEtoC4 once per change of RBLive.
         */
        public void itemStateChanged(ItemEvent e) {
            if (e.getSource() == Controls.this.getRBLive()) {
                connEtoC4(e);
            }
        }

        /**
         * Called on every value change, including intermediate values while a thumb is dragged;
         * the handlers read the slider's current value rather than anything from the event.
         */
        public void stateChanged(ChangeEvent e) {
            if (e.getSource() == Controls.this.getRefreshRateSlider()) {
                connEtoC1(e);
            }
            if (e.getSource() == Controls.this.getTransparencySlider()) {
                connEtoC6(e);
            }
            if (e.getSource() == Controls.this.getTPGUISlider()) {
                connEtoC2(e);
            }
        }
    }


/**
 * Used by main for standalone display; ivCtPuzzle stays null.
 */
public Controls() {
    super();
    initialize();
}


/**
 * The puzzle reference is stored before initialize builds the components and attaches listeners,
 * so every later callback finds it set.
 */
public Controls(CtPuzzle ctpuzzle) {
    super();
    ivCtPuzzle = ctpuzzle;
    initialize();
}


/**
 * Reached through connEtoC3 when Info is pressed; the event argument is not used.
 */
public void bInfo_ActionPerformed(ActionEvent actionEvent) {
    ivCtPuzzle.showInfo(false);
	return;
}


/**
 * Each connEtoC method wraps one handler so that any Throwable is printed by handleException
 * instead of escaping into Swing's event dispatch. This includes a NullPointerException when no
 * CtPuzzle is attached.
 */
private void connEtoC1(ChangeEvent arg1) {
    try {
        refreshRateSlider_StateChanged(arg1);
        return;
    } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
    }
}


private void connEtoC2(ChangeEvent arg1) {
    try {
        tPSlider_StateChanged(arg1);
        return;
    } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
    }
}


private void connEtoC3(ActionEvent arg1) {
    try {
        bInfo_ActionPerformed(arg1);
        return;
    } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
    }
}


private void connEtoC4(ItemEvent arg1) {
    try {
        rBLive_ItemStateChanged(arg1);
        return;
    } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
    }
}


/**
 * Ignores the event; the View button always re-reads the text field through fireViewSolution.
 */
private void connEtoC5(ActionEvent arg1) {
    try {
        fireViewSolution();
        return;
    } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
    }
}


private void connEtoC6(ChangeEvent arg1) {
    try {
        transparencySlider_StateChanged(arg1);
        return;
    } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
    }
}


/**
 * Turning it off selects RBLive first. If RBSolution was selected, this fires the RBLive item
 * listener, which switches the puzzle to live view and disables the number field, View button and
 * label, before RBSolution is disabled. Turning it on only enables RBSolution and leaves the
 * current selection alone.
 */
public void enableViewSolution(boolean enable) {
    if (!enable) {
        getRBLive().setSelected(true);
    }
    getRBSolution().setEnabled(enable);
    return;
}


/**
 * Falls back to 1 when the text is empty or not an integer, because the parse exception is ignored
 * and lvNumber keeps its start value. Example: with 5 solutions, the text " 7 " trims to 7, is
 * clamped to 5, the field shows 5 and viewSolution gets index 4. The text "abc" becomes 1 and
 * index 0.
 */
private void fireViewSolution() {
    int lvNumber = 1;
    try {
        lvNumber = Integer.parseInt(getTFSolution().getText().trim());
    } catch (Exception e) {
    }
    // clamp the entered (1-based) number to the available solutions
    if (lvNumber > ivCtPuzzle.getPuzzle().getSolutionsCount()) {
        lvNumber = ivCtPuzzle.getPuzzle().getSolutionsCount();
    }
    // Checked after the upper clamp, so a solution count of 0 or less still ends at 1 and index 0.
    if (lvNumber < 1) {
        lvNumber = 1;
    }
    // Writes the clamped value back and selects it, so the user can type the next number straight
    // over it.
    getTFSolution().setText(Long.toString(lvNumber));
    getTFSolution().selectAll();
    // Converts the 1-based number shown to the user into the 0-based index that viewSolution
    // takes.
    ivCtPuzzle.viewSolution(lvNumber - 1);
    return;
}


/**
 * Each getter builds its component on the first call, caches it in its field and returns the
 * cached instance afterwards. A Throwable during construction is printed, and the getter then
 * returns whatever the field holds, which may be null or partly configured.
 */
private JButton getBInfo() {
    if (ivjBInfo == null) {
        try {
            ivjBInfo = new JButton();
            ivjBInfo.setName("BInfo");
            ivjBInfo.setFont(new Font("dialog", Font.PLAIN, 12));
            ivjBInfo.setText(reslanguage.getString("Button_Info"));
            ivjBInfo.setMargin(new Insets(0, 14, 0, 14));
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    return ivjBInfo;
}


/**
 * Starts disabled; rBLive_ItemStateChanged enables it only while the solution view is selected.
 */
private JButton getBView() {
    if (ivjBView == null) {
        try {
            ivjBView = new JButton();
            ivjBView.setName("BView");
            ivjBView.setFont(new Font("dialog", Font.PLAIN, 12));
            ivjBView.setText(reslanguage.getString("Button_View"));
            ivjBView.setEnabled(false);
            ivjBView.setMargin(new Insets(0, 14, 0, 14));
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    return ivjBView;
}


/**
 * Fixed text, not taken from the resource bundle.
 */
private JLabel getJLabel() {
    if (ivjJLabel == null) {
        try {
            ivjJLabel = new JLabel();
            ivjJLabel.setName("JLabel");
            ivjJLabel.setFont(new Font("dialog", Font.PLAIN, 12));
            ivjJLabel.setText("www.puzzle-maker.example");
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    return ivjJLabel;
}


/**
 * Filler cell at row 0 of JPanel2 with weight 1 on both axes. Paired with JPanel3 below the
 * labels, it keeps the labels in the vertical middle.
 */
private JPanel getJPanel() {
    if (ivjJPanel == null) {
        try {
            ivjJPanel = new JPanel();
            ivjJPanel.setName("JPanel");
            ivjJPanel.setLayout(null);
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    return ivjJPanel;
}


private JPanel getJPanel1() {
    if (ivjJPanel1 == null) {
        try {
            ivjJPanel1 = new JPanel();
            ivjJPanel1.setName("JPanel1");
            ivjJPanel1.setLayout(null);
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    return ivjJPanel1;
}


/**
 * Stacks, top to bottom, the filler JPanel, the small "powered by" label, the fixed-text label and
 * the filler JPanel3. Both fillers take weight 1, so the two labels stay vertically centred.
 * Calling getJPanel2 during its own construction does not recurse, because the field is assigned
 * before these calls and the getter returns the panel under construction.
 */
private JPanel getJPanel2() {
    if (ivjJPanel2 == null) {
        try {
            ivjJPanel2 = new JPanel();
            ivjJPanel2.setName("JPanel2");
            ivjJPanel2.setBorder(new EtchedBorder());
            ivjJPanel2.setLayout(new GridBagLayout());

            GridBagConstraints constraintsLPoweredBy = new GridBagConstraints();
            constraintsLPoweredBy.gridx = 0; constraintsLPoweredBy.gridy = 1;
            constraintsLPoweredBy.insets = new Insets(2, 2, 2, 2);
            getJPanel2().add(getLPoweredBy(), constraintsLPoweredBy);

            GridBagConstraints constraintsJLabel = new GridBagConstraints();
            constraintsJLabel.gridx = 0; constraintsJLabel.gridy = 2;
            constraintsJLabel.gridwidth = 2;
            constraintsJLabel.insets = new Insets(0, 2, 0, 0);
            getJPanel2().add(getJLabel(), constraintsJLabel);

            GridBagConstraints constraintsJPanel3 = new GridBagConstraints();
            constraintsJPanel3.gridx = 0; constraintsJPanel3.gridy = 3;
            constraintsJPanel3.fill = GridBagConstraints.BOTH;
            constraintsJPanel3.weightx = 1.0;
            constraintsJPanel3.weighty = 1.0;
            getJPanel2().add(getJPanel3(), constraintsJPanel3);

            GridBagConstraints constraintsJPanel = new GridBagConstraints();
            constraintsJPanel.gridx = 0; constraintsJPanel.gridy = 0;
            constraintsJPanel.fill = GridBagConstraints.BOTH;
            constraintsJPanel.weightx = 1.0;
            constraintsJPanel.weighty = 1.0;
            getJPanel2().add(getJPanel(), constraintsJPanel);
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    return ivjJPanel2;
}


private JPanel getJPanel3() {
    if (ivjJPanel3 == null) {
        try {
            ivjJPanel3 = new JPanel();
            ivjJPanel3.setName("JPanel3");
            ivjJPanel3.setLayout(null);
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    return ivjJPanel3;
}


private JPanel getJPanel4() {
    if (ivjJPanel4 == null) {
        try {
            ivjJPanel4 = new JPanel();
            ivjJPanel4.setName("JPanel4");
            ivjJPanel4.setLayout(null);
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    return ivjJPanel4;
}


/**
 * Starts disabled together with the number field and the View button; rBLive_ItemStateChanged
 * toggles all three as a group.
 */
private JLabel getLNumber() {
    if (ivjLNumber == null) {
        try {
            ivjLNumber = new JLabel();
            ivjLNumber.setName("LNumber");
            ivjLNumber.setFont(new Font("dialog", Font.PLAIN, 12));
            ivjLNumber.setText(reslanguage.getString("Label_Number"));
            ivjLNumber.setEnabled(false);
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    return ivjLNumber;
}


private JLabel getLPoweredBy() {
    if (ivjLPoweredBy == null) {
        try {
            ivjLPoweredBy = new JLabel();
            ivjLPoweredBy.setName("LPoweredBy");
            ivjLPoweredBy.setFont(new Font("dialog", Font.PLAIN, 10));
            ivjLPoweredBy.setText("powered by");
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    return ivjLPoweredBy;
}


private JLabel getLRefreshRate() {
    if (ivjLRefreshRate == null) {
        try {
            ivjLRefreshRate = new JLabel();
            ivjLRefreshRate.setName("LRefreshRate");
            ivjLRefreshRate.setFont(new java.awt.Font("dialog", Font.PLAIN, 12));
            ivjLRefreshRate.setText(reslanguage.getString("Label_RefreshRate"));
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    return ivjLRefreshRate;
}


/**
 * The 10-point low/high labels mark the two ends of the slider placed between them.
 */
private JLabel getLRRHigh() {
    if (ivjLRRHigh == null) {
        try {
            ivjLRRHigh = new JLabel();
            ivjLRRHigh.setName("LRRHigh");
            ivjLRRHigh.setFont(new java.awt.Font("dialog", Font.PLAIN, 10));
            ivjLRRHigh.setText(reslanguage.getString("Label_High"));
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    return ivjLRRHigh;
}


private JLabel getLRRLow() {
    if (ivjLRRLow == null) {
        try {
            ivjLRRLow = new JLabel();
            ivjLRRLow.setName("LRRLow");
            ivjLRRLow.setFont(new java.awt.Font("dialog", Font.PLAIN, 10));
            ivjLRRLow.setText(reslanguage.getString("Label_Low"));
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    return ivjLRRLow;
}


private JLabel getLTHigh() {
    if (ivjLTHigh == null) {
        try {
            ivjLTHigh = new JLabel();
            ivjLTHigh.setName("LTHigh");
            ivjLTHigh.setFont(new Font("dialog", Font.PLAIN, 10));
            ivjLTHigh.setText(reslanguage.getString("Label_High"));
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    return ivjLTHigh;
}


private JLabel getLThreadPriority() {
    if (ivjLThreadPriority == null) {
        try {
            ivjLThreadPriority = new JLabel();
            ivjLThreadPriority.setName("LThreadPriority");
            ivjLThreadPriority.setFont(new java.awt.Font("dialog", Font.PLAIN, 12));
            ivjLThreadPriority.setText(reslanguage.getString("Label_ThreadPriority"));
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    return ivjLThreadPriority;
}


private JLabel getLTLow() {
    if (ivjLTLow == null) {
        try {
            ivjLTLow = new JLabel();
            ivjLTLow.setName("LTLow");
            ivjLTLow.setFont(new java.awt.Font("dialog", Font.PLAIN, 10));
            ivjLTLow.setText(reslanguage.getString("Label_Low"));
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    return ivjLTLow;
}


private JLabel getLTPGHigh() {
    if (ivjLTPGHigh == null) {
        try {
            ivjLTPGHigh = new JLabel();
            ivjLTPGHigh.setName("LTPGHigh");
            ivjLTPGHigh.setFont(new java.awt.Font("dialog", Font.PLAIN, 10));
            ivjLTPGHigh.setText(reslanguage.getString("Label_High"));
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    return ivjLTPGHigh;
}


private JLabel getLTPGLow() {
    if (ivjLTPGLow == null) {
        try {
            ivjLTPGLow = new JLabel();
            ivjLTPGLow.setName("LTPGLow");
            ivjLTPGLow.setFont(new java.awt.Font("dialog", Font.PLAIN, 10));
            ivjLTPGLow.setText(reslanguage.getString("Label_Low"));
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    return ivjLTPGLow;
}


private JLabel getLTransparency() {
    if (ivjLTransparency == null) {
        try {
            ivjLTransparency = new JLabel();
            ivjLTransparency.setName("LTransparency");
            ivjLTransparency.setFont(new java.awt.Font("dialog", Font.PLAIN, 12));
            ivjLTransparency.setText(reslanguage.getString("Label_Transparency"));
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    return ivjLTransparency;
}


private JLabel getLView() {
    if (ivjLView == null) {
        try {
            ivjLView = new JLabel();
            ivjLView.setName("LView");
            ivjLView.setFont(new java.awt.Font("dialog", Font.PLAIN, 12));
            ivjLView.setText(reslanguage.getString("Label_View"));
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    return ivjLView;
}


/**
 * Three-column grid: the label spans columns 0–1 in row 0, and row 1 holds the low label, the
 * slider and the high label. The slider is the only component with horizontal weight, so it takes
 * any spare width. The refresh-rate and thread-priority panels repeat this arrangement.
 */
private JPanel getPTransparency() {
    if (ivjPTransparency == null) {
        try {
            ivjPTransparency = new JPanel();
            ivjPTransparency.setName("PTransparency");
            ivjPTransparency.setBorder(new EtchedBorder());
            ivjPTransparency.setLayout(new GridBagLayout());

            GridBagConstraints constraintsTransparencySlider = new GridBagConstraints();
            constraintsTransparencySlider.gridx = 1; constraintsTransparencySlider.gridy = 1;
            constraintsTransparencySlider.fill = GridBagConstraints.HORIZONTAL;
            constraintsTransparencySlider.weightx = 1.0;
            constraintsTransparencySlider.insets = new Insets(2, 2, 2, 2);
            getPTransparency().add(getTransparencySlider(), constraintsTransparencySlider);

            GridBagConstraints constraintsLTransparency = new GridBagConstraints();
            constraintsLTransparency.gridx = 0; constraintsLTransparency.gridy = 0;
            constraintsLTransparency.gridwidth = 2;
            constraintsLTransparency.fill = GridBagConstraints.HORIZONTAL;
            constraintsLTransparency.anchor = GridBagConstraints.WEST;
            constraintsLTransparency.weightx = 1.0;
            constraintsLTransparency.insets = new Insets(0, 2, 0, 0);
            getPTransparency().add(getLTransparency(), constraintsLTransparency);

            GridBagConstraints constraintsLTLow = new GridBagConstraints();
            constraintsLTLow.gridx = 0; constraintsLTLow.gridy = 1;
            constraintsLTLow.insets = new Insets(2, 2, 2, 2);
            getPTransparency().add(getLTLow(), constraintsLTLow);

            GridBagConstraints constraintsLTHigh = new GridBagConstraints();
            constraintsLTHigh.gridx = 2; constraintsLTHigh.gridy = 1;
            constraintsLTHigh.insets = new Insets(2, 2, 2, 2);
            getPTransparency().add(getLTHigh(), constraintsLTHigh);
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    return ivjPTransparency;
}


/**
 * Grid with the heading across row 0. Row 1 holds the Live and Solution buttons, the number label
 * anchored east, and the text field in column 3. Row 2 puts Info under columns 0–1 and View under
 * the text field. Row 3 is a four-column filler that takes all spare height and width, keeping the
 * controls in the top-left.
 */
private JPanel getPView() {
    if (ivjPView == null) {
        try {
            ivjPView = new JPanel();
            ivjPView.setName("PView");
            ivjPView.setBorder(new EtchedBorder());
            ivjPView.setLayout(new GridBagLayout());

            GridBagConstraints constraintsLView = new GridBagConstraints();
            constraintsLView.gridx = 0; constraintsLView.gridy = 0;
            constraintsLView.gridwidth = 5;
            constraintsLView.fill = GridBagConstraints.HORIZONTAL;
            constraintsLView.anchor = GridBagConstraints.WEST;
            constraintsLView.insets = new Insets(0, 2, 0, 0);
            getPView().add(getLView(), constraintsLView);

            GridBagConstraints constraintsRBLive = new GridBagConstraints();
            constraintsRBLive.gridx = 0; constraintsRBLive.gridy = 1;
            constraintsRBLive.anchor = GridBagConstraints.WEST;
            constraintsRBLive.insets = new Insets(0, 2, 0, 0);
            getPView().add(getRBLive(), constraintsRBLive);

            GridBagConstraints constraintsRBSolution = new GridBagConstraints();
            constraintsRBSolution.gridx = 1; constraintsRBSolution.gridy = 1;
            constraintsRBSolution.anchor = GridBagConstraints.WEST;
            constraintsRBSolution.insets = new Insets(0, 2, 0, 0);
            getPView().add(getRBSolution(), constraintsRBSolution);

            GridBagConstraints constraintsTFSolution = new GridBagConstraints();
            constraintsTFSolution.gridx = 3; constraintsTFSolution.gridy = 1;
            constraintsTFSolution.anchor = GridBagConstraints.WEST;
            constraintsTFSolution.insets = new Insets(0, 2, 0, 0);
            getPView().add(getTFSolution(), constraintsTFSolution);

            GridBagConstraints constraintsBView = new GridBagConstraints();
            constraintsBView.gridx = 3; constraintsBView.gridy = 2;
            constraintsBView.fill = GridBagConstraints.HORIZONTAL;
            constraintsBView.anchor = GridBagConstraints.WEST;
            constraintsBView.insets = new Insets(2, 2, 2, 2);
            getPView().add(getBView(), constraintsBView);

            GridBagConstraints constraintsLNumber = new GridBagConstraints();
            constraintsLNumber.gridx = 2; constraintsLNumber.gridy = 1;
            constraintsLNumber.anchor = GridBagConstraints.EAST;
            constraintsLNumber.insets = new Insets(0, 2, 0, 0);
            getPView().add(getLNumber(), constraintsLNumber);

            GridBagConstraints constraintsBInfo = new GridBagConstraints();
            constraintsBInfo.gridx = 0; constraintsBInfo.gridy = 2;
            constraintsBInfo.gridwidth = 2;
            constraintsBInfo.anchor = GridBagConstraints.WEST;
            constraintsBInfo.insets = new Insets(2, 2, 2, 2);
            getPView().add(getBInfo(), constraintsBInfo);

            GridBagConstraints constraintsJPanel4 = new GridBagConstraints();
            constraintsJPanel4.gridx = 0; constraintsJPanel4.gridy = 3;
            constraintsJPanel4.gridwidth = 4;
            constraintsJPanel4.fill = GridBagConstraints.BOTH;
            constraintsJPanel4.weightx = 1.0;
            constraintsJPanel4.weighty = 1.0;
            getPView().add(getJPanel4(), constraintsJPanel4);
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    return ivjPView;
}


/**
 * Created selected, so live view is the starting state. The ButtonGroup is fetched through its
 * lazy getter, so it exists no matter which radio button is built first.
 */
private JRadioButton getRBLive() {
    if (ivjRBLive == null) {
        try {
            ivjRBLive = new JRadioButton();
            ivjRBLive.setName("RBLive");
            ivjRBLive.setSelected(true);
            ivjRBLive.setFont(new Font("dialog", Font.PLAIN, 12));
            ivjRBLive.setText(reslanguage.getString("Label_live"));
            getViewButtonGroup().add(ivjRBLive);
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    return ivjRBLive;
}


/**
 * Starts disabled; it is enabled by puzzleSolved or by enableViewSolution(true).
 */
private JRadioButton getRBSolution() {
    if (ivjRBSolution == null) {
        try {
            ivjRBSolution = new JRadioButton();
            ivjRBSolution.setName("RBSolution");
            ivjRBSolution.setFont(new Font("dialog", Font.PLAIN, 12));
            ivjRBSolution.setText(reslanguage.getString("Label_Solution"));
            ivjRBSolution.setEnabled(false);
            getViewButtonGroup().add(ivjRBSolution);
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    return ivjRBSolution;
}


private JPanel getRefreshRatePanel() {
    if (ivjRefreshRatePanel == null) {
        try {
            ivjRefreshRatePanel = new JPanel();
            ivjRefreshRatePanel.setName("RefreshRatePanel");
            ivjRefreshRatePanel.setBorder(new EtchedBorder());
            ivjRefreshRatePanel.setLayout(new GridBagLayout());

            GridBagConstraints constraintsRefreshRateSlider = new GridBagConstraints();
            constraintsRefreshRateSlider.gridx = 1; constraintsRefreshRateSlider.gridy = 1;
            constraintsRefreshRateSlider.fill = GridBagConstraints.HORIZONTAL;
            constraintsRefreshRateSlider.weightx = 1.0;
            constraintsRefreshRateSlider.insets = new Insets(2, 2, 2, 2);
            getRefreshRatePanel().add(getRefreshRateSlider(), constraintsRefreshRateSlider);

            GridBagConstraints constraintsLRefreshRate = new GridBagConstraints();
            constraintsLRefreshRate.gridx = 0; constraintsLRefreshRate.gridy = 0;
            constraintsLRefreshRate.gridwidth = 2;
            constraintsLRefreshRate.fill = GridBagConstraints.HORIZONTAL;
            constraintsLRefreshRate.anchor = GridBagConstraints.WEST;
            constraintsLRefreshRate.insets = new Insets(0, 2, 0, 0);
            getRefreshRatePanel().add(getLRefreshRate(), constraintsLRefreshRate);

            GridBagConstraints constraintsLRRLow = new GridBagConstraints();
            constraintsLRRLow.gridx = 0; constraintsLRRLow.gridy = 1;
            constraintsLRRLow.insets = new Insets(2, 2, 2, 2);
            getRefreshRatePanel().add(getLRRLow(), constraintsLRRLow);

            GridBagConstraints constraintsLRRHigh = new GridBagConstraints();
            constraintsLRRHigh.gridx = 2; constraintsLRRHigh.gridy = 1;
            constraintsLRRHigh.insets = new Insets(2, 2, 2, 2);
            getRefreshRatePanel().add(getLRRHigh(), constraintsLRRHigh);
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    return ivjRefreshRatePanel;
}


/**
 * The value is set while the default 0–100 range still applies. Because 12 lies inside the later
 * 1–25 range, it is kept. Snapping uses the minor spacing of 1, so any integer from 1 to 25 can be
 * chosen, with major ticks every 5.
 */
private JSlider getRefreshRateSlider() {
    if (ivjRefreshRateSlider == null) {
        try {
            ivjRefreshRateSlider = new JSlider();
            ivjRefreshRateSlider.setName("RefreshRateSlider");
            ivjRefreshRateSlider.setPaintLabels(false);
            ivjRefreshRateSlider.setPaintTicks(true);
            ivjRefreshRateSlider.setValue(12);
            ivjRefreshRateSlider.setSnapToTicks(true);
            ivjRefreshRateSlider.setMinimum(1);
            ivjRefreshRateSlider.setMinimumSize(new Dimension(120,27));
            ivjRefreshRateSlider.setPaintTrack(true);
            ivjRefreshRateSlider.setMajorTickSpacing(5);
            ivjRefreshRateSlider.setPreferredSize(new Dimension(120,27));
            ivjRefreshRateSlider.setMaximum(25);
            ivjRefreshRateSlider.setMinorTickSpacing(1);
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    return ivjRefreshRateSlider;
}


/**
 * Seven columns wide with a 77x20 minimum; disabled until the solution view is chosen.
 */
private JTextField getTFSolution() {
    if (ivjTFSolution == null) {
        try {
            ivjTFSolution = new JTextField();
            ivjTFSolution.setName("TFSolution");
            ivjTFSolution.setMinimumSize(new Dimension(77, 20));
            ivjTFSolution.setEnabled(false);
            ivjTFSolution.setColumns(7);
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    return ivjTFSolution;
}


/**
 * Same label-over-low/slider/high grid as the other slider panels, except that the low label is
 * anchored west.
 */
private JPanel getThreadPriorityPanel() {
    if (ivjThreadPriorityPanel == null) {
        try {
            ivjThreadPriorityPanel = new JPanel();
            ivjThreadPriorityPanel.setName("ThreadPriorityPanel");
            ivjThreadPriorityPanel.setBorder(new EtchedBorder());
            ivjThreadPriorityPanel.setLayout(new GridBagLayout());

            GridBagConstraints constraintsLThreadPriority = new GridBagConstraints();
            constraintsLThreadPriority.gridx = 0; constraintsLThreadPriority.gridy = 0;
            constraintsLThreadPriority.gridwidth = 2;
            constraintsLThreadPriority.fill = GridBagConstraints.HORIZONTAL;
            constraintsLThreadPriority.anchor = GridBagConstraints.WEST;
            constraintsLThreadPriority.insets = new Insets(0, 2, 0, 0);
            getThreadPriorityPanel().add(getLThreadPriority(), constraintsLThreadPriority);

            GridBagConstraints constraintsTPGUISlider = new GridBagConstraints();
            constraintsTPGUISlider.gridx = 1; constraintsTPGUISlider.gridy = 1;
            constraintsTPGUISlider.fill = GridBagConstraints.HORIZONTAL;
            constraintsTPGUISlider.weightx = 1.0;
            constraintsTPGUISlider.insets = new Insets(2, 2, 2, 2);
            getThreadPriorityPanel().add(getTPGUISlider(), constraintsTPGUISlider);

            GridBagConstraints constraintsLTPGHigh = new GridBagConstraints();
            constraintsLTPGHigh.gridx = 2; constraintsLTPGHigh.gridy = 1;
            constraintsLTPGHigh.insets = new Insets(2, 2, 2, 2);
            getThreadPriorityPanel().add(getLTPGHigh(), constraintsLTPGHigh);

            GridBagConstraints constraintsLTPGLow = new GridBagConstraints();
            constraintsLTPGLow.gridx = 0; constraintsLTPGLow.gridy = 1;
            constraintsLTPGLow.anchor = GridBagConstraints.WEST;
            constraintsLTPGLow.insets = new Insets(2, 2, 2, 2);
            getThreadPriorityPanel().add(getLTPGLow(), constraintsLTPGLow);
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    return ivjThreadPriorityPanel;
}


/**
 * Range 1–8 with snapping on a major spacing of 1, default 5. tPSlider_StateChanged sends the raw
 * value to the core thread and value+2 to the GUI thread, so the values passed span 1–8 and 3–10.
 */
private JSlider getTPGUISlider() {
    if (ivjTPGUISlider == null) {
        try {
            ivjTPGUISlider = new JSlider();
            ivjTPGUISlider.setName("TPGUISlider");
            ivjTPGUISlider.setPaintTicks(true);
            ivjTPGUISlider.setValue(5);
            ivjTPGUISlider.setPaintTrack(true);
            ivjTPGUISlider.setMajorTickSpacing(1);
            ivjTPGUISlider.setPreferredSize(new Dimension(120,27));
            ivjTPGUISlider.setSnapToTicks(true);
            ivjTPGUISlider.setMaximum(8);
            ivjTPGUISlider.setMinimum(1);
            ivjTPGUISlider.setMinimumSize(new Dimension(120,27));
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    return ivjTPGUISlider;
}


/**
 * Range 15–95 in steps of 5 (minor spacing with snapping), default 65.
 * transparencySlider_StateChanged divides by 100, so 65 becomes 0.65f and the puzzle only receives
 * 0.15f to 0.95f.
 */
private JSlider getTransparencySlider() {
    if (ivjTransparencySlider == null) {
        try {
            ivjTransparencySlider = new JSlider();
            ivjTransparencySlider.setName("TransparencySlider");
            ivjTransparencySlider.setPaintLabels(false);
            ivjTransparencySlider.setPaintTicks(true);
            ivjTransparencySlider.setValue(65);
            ivjTransparencySlider.setSnapToTicks(true);
            ivjTransparencySlider.setMinimum(15);
            ivjTransparencySlider.setMinimumSize(new Dimension(120,27));
            ivjTransparencySlider.setPaintTrack(true);
            ivjTransparencySlider.setMajorTickSpacing(20);
            ivjTransparencySlider.setPreferredSize(new Dimension(120,27));
            ivjTransparencySlider.setMaximum(95);
            ivjTransparencySlider.setMinorTickSpacing(5);
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    return ivjTransparencySlider;
}


/**
 * Exposes the same cached View button instance to callers outside this class.
 */
public JButton getViewButton() {
    return getBView();
}


private ButtonGroup getViewButtonGroup() {
    if (ivjViewButtonGroup == null) {
        try {
            ivjViewButtonGroup = new ButtonGroup();
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    return ivjViewButtonGroup;
}


/**
 * Prints to standard output and swallows the Throwable, so a failing handler or getter leaves the
 * panel running in whatever state it reached.
 */
private void handleException(java.lang.Throwable e) {
    e.printStackTrace(System.out);
}


/**
 * Runs last in initialize, after every slider value and radio selection has been set. Those
 * construction-time changes therefore fire no handlers, and CtPuzzle receives nothing until the
 * user acts.
 */
private void initConnections() throws java.lang.Exception {
    getRefreshRateSlider().addChangeListener(ivjEventHandler);
    getRBLive().addItemListener(ivjEventHandler);
    getBView().addActionListener(ivjEventHandler);
    getTransparencySlider().addChangeListener(ivjEventHandler);
    getTPGUISlider().addChangeListener(ivjEventHandler);
    getBInfo().addActionListener(ivjEventHandler);
    return;
}


/**
 * Top-level grid: the refresh-rate panel is at column 0 row 0 with the transparency panel below
 * it, and the thread-priority panel is at column 1 row 0 with JPanel2 below. The view panel spans
 * both rows in column 2, and filler JPanel1 in column 3 absorbs extra width so the controls stay
 * left-aligned. setSize gives 600x114, which main copies to its frame.
 */
private void initialize() {  
    try {  
        setName("Controls");
        setLayout(new GridBagLayout());
        setSize(600, 114);

        GridBagConstraints constraintsPView = new GridBagConstraints();
        constraintsPView.gridx = 2; constraintsPView.gridy = 0;
        constraintsPView.gridheight = 2;
        constraintsPView.fill = GridBagConstraints.VERTICAL;
        constraintsPView.anchor = GridBagConstraints.NORTH;
        constraintsPView.insets = new Insets(2, 2, 0, 0);
        add(getPView(), constraintsPView);

        GridBagConstraints constraintsJPanel1 = new GridBagConstraints();
        constraintsJPanel1.gridx = 3; constraintsJPanel1.gridy = 0;
        constraintsJPanel1.gridheight = 2;
        constraintsJPanel1.fill = GridBagConstraints.BOTH;
        constraintsJPanel1.weightx = 1.0;
        constraintsJPanel1.weighty = 1.0;
        add(getJPanel1(), constraintsJPanel1);

        GridBagConstraints constraintsThreadPriorityPanel = new GridBagConstraints();
        constraintsThreadPriorityPanel.gridx = 1; constraintsThreadPriorityPanel.gridy = 0;
        constraintsThreadPriorityPanel.anchor = GridBagConstraints.NORTH;
        constraintsThreadPriorityPanel.insets = new Insets(2, 2, 2, 2);
        add(getThreadPriorityPanel(), constraintsThreadPriorityPanel);

        GridBagConstraints constraintsRefreshRatePanel = new GridBagConstraints();
        constraintsRefreshRatePanel.gridx = 0; constraintsRefreshRatePanel.gridy = 0;
        constraintsRefreshRatePanel.anchor = GridBagConstraints.NORTH;
        constraintsRefreshRatePanel.insets = new Insets(2, 0, 2, 2);
        add(getRefreshRatePanel(), constraintsRefreshRatePanel);

        GridBagConstraints constraintsPTransparency = new GridBagConstraints();
        constraintsPTransparency.gridx = 0; constraintsPTransparency.gridy = 1;
        constraintsPTransparency.anchor = GridBagConstraints.NORTH;
        constraintsPTransparency.insets = new Insets(2, 0, 0, 2);
        add(getPTransparency(), constraintsPTransparency);

        GridBagConstraints constraintsJPanel2 = new GridBagConstraints();
        constraintsJPanel2.gridx = 1; constraintsJPanel2.gridy = 1;
        constraintsJPanel2.fill = GridBagConstraints.BOTH;
        constraintsJPanel2.insets = new Insets(2, 2, 0, 2);
        add(getJPanel2(), constraintsJPanel2);
        initConnections();
    } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
    }
}


/**
 * Shows the panel alone in a frame without a CtPuzzle; closing the window exits the JVM.
 */
public static void main(java.lang.String[] args) {
    try {
        JFrame frame;
        frame = new JFrame();
        Controls ivjCPanel1 = new Controls();
        frame.setContentPane(ivjCPanel1);
        frame.setSize(ivjCPanel1.getSize());
        frame.addWindowListener(
            new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    System.exit(0);
                }
            }
        );
        // The frame is shown before its insets are read, because decoration insets are generally
        // only known once the frame is displayable. The frame is then enlarged by them so the
        // content area keeps the panel's 600x114. Example: insets of 4 left, 4 right, 30 top and 4
        // bottom give a 608x148 frame.
        frame.show();
        java.awt.Insets insets = frame.getInsets();
        frame.setSize(frame.getWidth() + insets.left + insets.right, frame.getHeight() + insets.top + insets.bottom);
        frame.setVisible(true);
    } catch (java.lang.Throwable exception) {
        // Reports the failure on standard error and the stack trace on standard output.
        System.err.println("In main() von javax.swing.JPanel trat eine Ausnahmebedingung auf");
        exception.printStackTrace(System.out);
    }
}


/**
 * Order matters here. Selecting RBSolution deselects RBLive, whose item listener shows the
 * first-solution dialog once, enables the field, label and View button, and views the solution for
 * the field's current text. Only then is the field set to the master solution plus one, turning
 * its 0-based index into the 1-based number fireViewSolution expects. doClick would fire nothing
 * on a disabled button, so it must come after that enabling. Example: master solution 3 puts "4"
 * in the field and ends in viewSolution(3).
 */
public void puzzleSolved() {
    getRBSolution().setEnabled(true);
    getRBSolution().setSelected(true);
    // A disabled RBLive cannot be clicked, so the user stays in the solution view once the puzzle
    // is solved.
    getRBLive().setEnabled(false);
    getTFSolution().setText("" + (ivCtPuzzle.getPuzzle().getMasterSolution() + 1));
    getBView().doClick();
    return;
}


/**
 * Reacts to RBLive's current state rather than the event type, so SELECTED and DESELECTED lead to
 * the same result for a given state. The three solution controls are enabled exactly when Live is
 * not selected. The puzzle is switched either to live view or to the solution named in the text
 * field.
 */
public void rBLive_ItemStateChanged(ItemEvent itemEvent) {
    // The message dialog is modal and appears before the controls are updated; the panel's parent
    // container is passed to position it.
    if (ivFirstSolution && !getRBLive().isSelected()) {
        ivFirstSolution = false;
        String message = reslanguage.getString("Text_FirstSolution");
        JOptionPane.showMessageDialog(this.getParent(), message, "c't-Puzzle", JOptionPane.INFORMATION_MESSAGE);
    }
    getTFSolution().setEnabled(!getRBLive().isSelected());
    getBView().setEnabled(!getRBLive().isSelected());
    getLNumber().setEnabled(!getRBLive().isSelected());
    if (getRBLive().isSelected()) {
        ivCtPuzzle.viewLive();
    } else {
        fireViewSolution();
    }
    return;
}


/**
 * Sends the raw 1–25 slider value; the null check lets the panel run without a puzzle, as in main.
 */
public void refreshRateSlider_StateChanged(ChangeEvent changeEvent) {
    if (ivCtPuzzle != null) ivCtPuzzle.setRefreshRate(getRefreshRateSlider().getValue());
    return;
}


public void tPSlider_StateChanged(ChangeEvent changeEvent) {
    // the GUI thread always runs two levels above the solver thread
    ivCtPuzzle.setGUIThreadPriority(getTPGUISlider().getValue() + 2);
    ivCtPuzzle.setCoreThreadPriority(getTPGUISlider().getValue());
    return;
}


/**
 * Dividing by 100.0f turns the 15–95 slider range into a 0.15f–0.95f fraction. Float division
 * matters here: integer division would turn 65 into 0.
 */
public void transparencySlider_StateChanged(ChangeEvent changeEvent) {
    if (ivCtPuzzle != null) ivCtPuzzle.setTransparency(getTransparencySlider().getValue() / 100.0f);
    return;
}
}
