/*
 * Second page of a multi-step builder wizard: a fixed-position dialog collects numeric search
 * limits and yes/no verbosity switches and writes them into static fields of LbInfo. The
 * constructor builds the widgets through jbInit, which calls drawParam to fill the parameter grid
 * with defaults derived from LbInfo.depth. Next parses every field, stores the results in LbInfo,
 * hides this dialog and opens a fresh LbBuilder3. LbBuilder3 sizes its per-level inputs from the
 * max_level chosen here, so this page must commit before that one is built. Back hides this page
 * and re-shows the dialog that opened it.
 */
package belrolor;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class LbBuilder2 extends JDialog {
  /**
   * Dialog that opened this page; Back re-shows it rather than creating a new one.
   */
  JDialog prev;
  JPanel contentPane;
  TitledBorder titledBorder1;  
  JLabel labelParam = new JLabel();
  JPanel panel = new JPanel();
  /**
   * Five rows of label/field pairs, filled row by row by drawParam in the order each label is
   * added before its field.
   */
  GridLayout layout = new GridLayout(5,2);
  JButton btnNext = new JButton();
  JButton btnCancel = new JButton();
  
  JTextField tMaxLevel = new JTextField();
  JTextField tMaxRefSteps = new JTextField();
  JTextField tMaxBestRules = new JTextField();
  JTextField tMinimumPatternLength = new JTextField();
  JComboBox cPatternsToRules = new JComboBox();
  JLabel labelVerbosity = new JLabel();
  JPanel jPanel1 = new JPanel();
  /**
   * One row per verbosity switch; the eight rows appear in the order jLabel1 to jLabel8 are added
   * in jbInit.
   */
  GridLayout fLayout = new GridLayout(8,1);
  JLabel jLabel1 = new JLabel();
  JComboBox comboSPCBU = new JComboBox();
  JLabel jLabel2 = new JLabel();
  JComboBox comboSPCBTS = new JComboBox();
  JLabel jLabel3 = new JLabel();
  JComboBox comboSPCBR = new JComboBox();
  JLabel jLabel4 = new JLabel();
  JComboBox comboSPCBI = new JComboBox();
  JLabel jLabel5 = new JLabel();
  JComboBox comboSC = new JComboBox();
  JLabel jLabel6 = new JLabel();
  JComboBox comboSIP = new JComboBox();
  JLabel jLabel7 = new JLabel();
  JComboBox comboSFP = new JComboBox();
  JLabel jLabel8 = new JLabel();
  JComboBox comboSR = new JComboBox();
  JButton btnBack = new JButton();
  
  //Construct the dialog
  public LbBuilder2(JDialog thePrev) {
    // Turns on window event delivery for this dialog even though no window listener is registered.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    prev = thePrev;
    // An exception thrown during setup is only printed, so the dialog can still be shown with
    // whatever widgets were built before it.
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  
  //Component initialization
  private void jbInit() throws Exception  {
    contentPane = (JPanel) this.getContentPane();
    titledBorder1 = new TitledBorder("");
    // Null layout: every component is placed by the explicit Rectangle bounds below.
    contentPane.setLayout(null);
    this.setSize(new Dimension(545, 587));
    this.setTitle("LB Builder / 2");
    btnNext.setText("Next >>");
	btnNext.setBorder(BorderFactory.createRaisedBevelBorder());
    btnNext.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnNext_actionPerformed(e);
      }
    });
    btnNext.setBounds(new Rectangle(144, 491, 96, 38));
    labelParam.setText("Parameters:");
    labelParam.setBounds(new Rectangle(17, 14, 179, 24));
    panel.setBackground(Color.lightGray);
	panel.setBorder(BorderFactory.createRaisedBevelBorder());
    panel.setBounds(new Rectangle(17, 42, 358, 130));
    panel.setLayout(layout);
    btnCancel.setBounds(new Rectangle(267, 491, 96, 38));
	btnCancel.setBorder(BorderFactory.createRaisedBevelBorder());
    btnCancel.setText("Close");
    btnCancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnCancel_actionPerformed(e);
      }
    });
    labelVerbosity.setText("Verbosity:");
    labelVerbosity.setBounds(new Rectangle(18, 195, 271, 26));
    jPanel1.setBackground(Color.lightGray);
	jPanel1.setBorder(BorderFactory.createRaisedBevelBorder());
    jPanel1.setBounds(new Rectangle(18, 219, 363, 219));
    jPanel1.setLayout(fLayout);
    jLabel1.setText("Show pruned candidates by untypedness");
    jLabel2.setText("Show pruned candidates by theta subsumption");
    jLabel3.setText("Show pruned canditates by renaming");
    jLabel4.setText("Show pruned candidates by inheritance");
    jLabel5.setText("Show candidates");
    jLabel6.setText("Show infrequent patterns");
    jLabel7.setText("Show frequent patterns");
    jLabel8.setText("Show rules");
	btnBack.setBorder(BorderFactory.createRaisedBevelBorder());
	btnBack.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnBack_actionPerformed(e);
      }
    });
    btnBack.setText("<< Back");
    btnBack.setBounds(new Rectangle(18, 491, 96, 38));
    contentPane.add(labelParam, null);
    contentPane.add(panel, null);
    contentPane.add(btnNext, null);
    contentPane.add(btnCancel, null);
    contentPane.add(labelVerbosity, null);
    contentPane.add(jPanel1, null);
    
    // Every verbosity combo gets this same minimum, maximum and preferred size so BoxLayout
    // neither stretches nor shrinks it.
    Dimension dim = new Dimension(70,50);  
    
    JPanel pane = new JPanel();
    pane.setLayout(new BoxLayout(pane,BoxLayout.X_AXIS));
    comboSPCBU.setMinimumSize(dim);
    comboSPCBU.setMaximumSize(dim);
    comboSPCBU.setPreferredSize(dim);
    pane.add(jLabel1);
    // Glue takes up the spare width, pushing the combo to the right edge of its row whatever the
    // label length.
    pane.add(Box.createHorizontalGlue());
    pane.add(comboSPCBU);
    jPanel1.add(pane);

    pane = new JPanel();
    pane.setLayout(new BoxLayout(pane,BoxLayout.X_AXIS));
    comboSPCBTS.setMinimumSize(dim);
    comboSPCBTS.setMaximumSize(dim);
    comboSPCBTS.setPreferredSize(dim);
    pane.add(jLabel2);
    pane.add(Box.createHorizontalGlue());
    pane.add(comboSPCBTS);
    jPanel1.add(pane);

    pane = new JPanel();
    pane.setLayout(new BoxLayout(pane,BoxLayout.X_AXIS));
    comboSPCBR.setMinimumSize(dim);
    comboSPCBR.setMaximumSize(dim);
    comboSPCBR.setPreferredSize(dim);
    pane.add(jLabel3);
    pane.add(Box.createHorizontalGlue());
    pane.add(comboSPCBR);
    jPanel1.add(pane);

    pane = new JPanel();
    pane.setLayout(new BoxLayout(pane,BoxLayout.X_AXIS));
    comboSPCBI.setMinimumSize(dim);
    comboSPCBI.setMaximumSize(dim);
    comboSPCBI.setPreferredSize(dim);
    pane.add(jLabel4);
    pane.add(Box.createHorizontalGlue());
    pane.add(comboSPCBI);
    jPanel1.add(pane);

    pane = new JPanel();
    pane.setLayout(new BoxLayout(pane,BoxLayout.X_AXIS));
    comboSC.setMinimumSize(dim);
    comboSC.setMaximumSize(dim);
    comboSC.setPreferredSize(dim);
    pane.add(jLabel5);
    pane.add(Box.createHorizontalGlue());
    pane.add(comboSC);
    jPanel1.add(pane);

    pane = new JPanel();
    pane.setLayout(new BoxLayout(pane,BoxLayout.X_AXIS));
    comboSIP.setMinimumSize(dim);
    comboSIP.setMaximumSize(dim);
    comboSIP.setPreferredSize(dim);
    pane.add(jLabel6);
    pane.add(Box.createHorizontalGlue());
    pane.add(comboSIP);
    jPanel1.add(pane);

    pane = new JPanel();
    pane.setLayout(new BoxLayout(pane,BoxLayout.X_AXIS));
    comboSFP.setMinimumSize(dim);
    comboSFP.setMaximumSize(dim);
    comboSFP.setPreferredSize(dim);
    pane.add(jLabel7);
    pane.add(Box.createHorizontalGlue());
    pane.add(comboSFP);
    jPanel1.add(pane);

    pane = new JPanel();
    pane.setLayout(new BoxLayout(pane,BoxLayout.X_AXIS));
    comboSR.setMinimumSize(dim);
    comboSR.setMaximumSize(dim);
    comboSR.setPreferredSize(dim);
    pane.add(jLabel8);
    pane.add(Box.createHorizontalGlue());
    pane.add(comboSR);
    jPanel1.add(pane);

    contentPane.add(btnNext);
    contentPane.add(btnCancel);
    contentPane.add(btnBack);
    // Fills the parameter grid after the verbosity rows are in place; it also may set
    // LbInfo.max_level directly.
    this.drawParam();
	// The first item added to an empty combo becomes its selection, so every verbosity switch
	// starts at yes.
	comboSC.addItem("yes");
    comboSC.addItem("no");
    comboSFP.addItem("yes");
    comboSFP.addItem("no");
    comboSIP.addItem("yes");
    comboSIP.addItem("no");
    comboSPCBI.addItem("yes");
    comboSPCBI.addItem("no");
    comboSPCBR.addItem("yes");
    comboSPCBR.addItem("no");
    comboSPCBTS.addItem("yes");
    comboSPCBTS.addItem("no");
    comboSPCBU.addItem("yes");
    comboSPCBU.addItem("no");
	comboSR.addItem("yes");
    comboSR.addItem("no");
  }  
  
  /**
   * Close discards this page only; the hidden earlier dialog is left as it is.
   */
  void btnCancel_actionPerformed(ActionEvent e) {
    this.dispose();
  }

  void btnNext_actionPerformed(ActionEvent e) {
    try {
      // Fields are written to LbInfo one by one, so a parse failure further down leaves the values
      // already stored in place.
      LbInfo.max_best_rules = Integer.parseInt (tMaxBestRules.getText());
      // max_level is capped at LbInfo.depth, for example depth 2 with 4 typed stores 2; the text
      // field itself keeps showing 4.
      if (Integer.parseInt (tMaxLevel.getText()) <= LbInfo.depth)
        LbInfo.max_level = Integer.parseInt (tMaxLevel.getText());
      else
        LbInfo.max_level = LbInfo.depth;
        
      LbInfo.max_ref_steps = Integer.parseInt (tMaxRefSteps.getText());
      LbInfo.minimum_pattern_length = Integer.parseInt (tMinimumPatternLength.getText());
      LbInfo.patterns_to_rules = comboToBool(cPatternsToRules);
      // Always forced on; this page has no control for it.
      LbInfo.show_xml_rules = true;
      LbInfo.vSC = comboToBool(comboSC);
      LbInfo.vSFP = comboToBool(comboSFP);
      LbInfo.vSIP = comboToBool(comboSIP);
      LbInfo.vSPCBI = comboToBool(comboSPCBI);
      LbInfo.vSPCBR = comboToBool(comboSPCBR);
      LbInfo.vSPCBTS = comboToBool(comboSPCBTS);
      LbInfo.vSPCBU = comboToBool(comboSPCBU);
      LbInfo.vSR = comboToBool(comboSR);

      // A new LbBuilder3 is built on every Next, so it always reads the max_level just stored.
      this.hide();
      LbBuilder3 lbb3Window = new LbBuilder3(this);
      lbb3Window.show();
    }
    catch (NumberFormatException exc) {
      // Any non-integer field shows this warning and keeps the page open with its entries intact.
      JOptionPane.showMessageDialog(this,"Number Format Exception","Error",JOptionPane.WARNING_MESSAGE);  
    }  
  }
  
  /**
   * Adds the five labelled inputs to the 5x2 grid and sets their default text.
   */
  void drawParam() {
    JLabel j1 = new JLabel("max_level");
    // Default max_level is 3 when the depth allows it; for depth 2 the field shows 2 and
    // LbInfo.max_level is set to 2 at once.
    if (LbInfo.depth >= 3)
      tMaxLevel.setText("3");
    else {  
	  tMaxLevel.setText(""+LbInfo.depth);
      LbInfo.max_level = LbInfo.depth;
    }  
    
    panel.add(j1);
    panel.add(tMaxLevel);
    j1 = new JLabel("max_ref_steps");
    tMaxRefSteps.setText("5");
    panel.add(j1);
    panel.add(tMaxRefSteps);
    j1 = new JLabel("max_best_rules");
    tMaxBestRules.setText("100");
    panel.add(j1);
    panel.add(tMaxBestRules);
    j1 = new JLabel("minimum_pattern_length");
    tMinimumPatternLength.setText("2");
    panel.add(j1);
    panel.add(tMinimumPatternLength);
    j1 = new JLabel("patterns_to_rules");
    cPatternsToRules.addItem("yes");
    cPatternsToRules.addItem("no");
    // Selects yes explicitly for patterns_to_rules.
    cPatternsToRules.setSelectedIndex(0);
    panel.add(j1);
    panel.add(cPatternsToRules);
    
  }
  
  /**
   * True only when the selected entry is exactly yes; any other entry yields false.
   */
  boolean comboToBool (JComboBox c) {
    return (((String)c.getItemAt(c.getSelectedIndex())).equals("yes"));
  }
  
/**
 * Hides rather than disposes, so the entries survive if LbBuilder3 later returns here with Back.
 */
void btnBack_actionPerformed(ActionEvent e) {
  this.hide();
  prev.show();
}


}
