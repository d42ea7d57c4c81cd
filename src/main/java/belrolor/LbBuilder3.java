/*
 * Third page of the builder wizard: for each of LbInfo.max_level levels it shows a minimum-support
 * field and a minimum-confidence field, plus two limits on untyped variables. The text-field
 * arrays and the LbInfo.minsup and minconf arrays are sized from max_level when this dialog is
 * constructed, which is why LbBuilder2 stores that value before creating the page. Next parses all
 * fields into LbInfo, hides this page and opens a new LbBuilder4. Back re-shows the LbBuilder2
 * that created it.
 */
package belrolor;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class LbBuilder3 extends JDialog {
  JDialog prev;
  JPanel contentPane;
  TitledBorder titledBorder1;
  JButton btnNext = new JButton();
  JButton btnCancel = new JButton();
  JLabel jMinSup = new JLabel();
  JLabel jMinConf = new JLabel();
  JPanel pMinsup = new JPanel();
  BoxLayout gridLayout1;
  BoxLayout gridLayout2;
  JScrollPane jScrollPane1 = new JScrollPane();
  JScrollPane jScrollPane2 = new JScrollPane();
  JPanel pMinconf = new JPanel();
  /**
   * Sized from LbInfo.max_level at construction, for example 3 levels gives three support and
   * three confidence fields; a later change to max_level does not resize them.
   */
  JTextField[] tSup = new JTextField [LbInfo.max_level];
  JTextField[] tConf = new JTextField [LbInfo.max_level];
  JLabel jMinSup1 = new JLabel();
  JLabel lblURules = new JLabel();
  JTextArea txtUVars = new JTextArea();
  TitledBorder titledBorder2;
  JTextArea txtURules = new JTextArea();
  JButton btnBack = new JButton();

  //Construct the dialog
  public LbBuilder3(JDialog thePrev) {
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    prev = thePrev;
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  //Component initialization
  private void jbInit() throws Exception  {
    contentPane = (JPanel) getContentPane();
    titledBorder1 = new TitledBorder("");
    titledBorder2 = new TitledBorder("");
    contentPane.setLayout(null);
    this.setSize(new Dimension(545, 587));
    this.setTitle("LB Builder / 3");
    btnNext.setBounds(new Rectangle(144, 491, 96, 38));
    btnNext.setText("Next >>");
    btnNext.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnNext_actionPerformed(e);
      }
    });
    // These bounds replace the ones set just above, so the button sits at x 145.
    btnNext.setBounds(new Rectangle(145, 491, 96, 38));
	btnNext.setBorder(BorderFactory.createRaisedBevelBorder());
    btnCancel.setBounds(new Rectangle(268, 491, 96, 38));
	btnCancel.setBorder(BorderFactory.createRaisedBevelBorder());
    btnCancel.setText("Close");
    btnCancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnCancel_actionPerformed(e);
      }
    });
    jMinSup.setText("min_sup:");
    jMinSup.setBounds(new Rectangle(21, 22, 113, 21));
    jMinConf.setBounds(new Rectangle(230, 21, 113, 21));
    jMinConf.setText("min_conf:");
    // Y_AXIS stacks the header row and one row per level vertically inside each scroll pane.
    gridLayout1 = new BoxLayout(pMinsup, BoxLayout.Y_AXIS);
    gridLayout2 = new BoxLayout(pMinconf, BoxLayout.Y_AXIS);
    pMinsup.setLayout(gridLayout1);
    pMinsup.setBackground(Color.lightGray);
    pMinsup.setBounds(new Rectangle(147, 313, 68, 55));
    jScrollPane1.setBorder(BorderFactory.createRaisedBevelBorder());
    jScrollPane1.setBounds(new Rectangle(20, 45, 198, 214));
    jScrollPane2.setBorder(BorderFactory.createRaisedBevelBorder());
    jScrollPane2.setBounds(new Rectangle(230, 45, 198, 214));
    pMinconf.setLayout(gridLayout2);
    pMinconf.setBackground(Color.lightGray);
    jMinSup1.setBounds(new Rectangle(22, 310, 219, 21));
    jMinSup1.setText("Max no. untyped variables:");
    lblURules.setBounds(new Rectangle(22, 336, 219, 21));
    lblURules.setText("Max rules untyped variables:");
    txtUVars.setBorder(BorderFactory.createLoweredBevelBorder());
    // Default limits: at most 1 untyped variable, and 0 for the rules limit.
    txtUVars.setText("1");
    txtUVars.setBounds(new Rectangle(237, 307, 48, 24));
    txtURules.setBounds(new Rectangle(237, 335, 48, 24));
    txtURules.setText("0");
    txtURules.setBorder(BorderFactory.createLoweredBevelBorder());
    btnBack.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnBack_actionPerformed(e);
      }
    });
    btnBack.setText("<< Back");
    btnBack.setBounds(new Rectangle(21, 491, 96, 38));
	btnBack.setBorder(BorderFactory.createRaisedBevelBorder());
    contentPane.add(jScrollPane1, null);
    contentPane.add(jScrollPane2, null);
    contentPane.add(jMinConf, null);
    contentPane.add(jMinSup, null);
    contentPane.add(txtUVars, null);
    contentPane.add(txtURules, null);
    contentPane.add(lblURules, null);
    contentPane.add(jMinSup1, null);
    contentPane.add(btnBack, null);
    contentPane.add(btnNext, null);
    contentPane.add(btnCancel, null);
    // Each column panel becomes the viewport view, so levels beyond the visible height scroll.
    jScrollPane2.getViewport().add(pMinconf, null);
    jScrollPane1.getViewport().add(pMinsup, null);
    // Builds and fills the per-level text fields before the LbInfo arrays exist; the arrays are
    // then allocated fresh, so values from an earlier visit to this page are discarded.
    this.drawMinSupConf();
    LbInfo.minsup = new double[LbInfo.max_level];
    LbInfo.minconf = new double[LbInfo.max_level];

  }

  void btnCancel_actionPerformed(ActionEvent e) {
    this.dispose();
  }

  void btnNext_actionPerformed(ActionEvent e) {
    try {
      // Index i holds level i+1; a bad entry at a later level leaves earlier levels already stored
      // in LbInfo.
      for (int i=0;i<LbInfo.max_level;i++) {
        LbInfo.minsup[i] = Double.parseDouble (tSup[i].getText());
        LbInfo.minconf[i] = Double.parseDouble (tConf[i].getText());
      }
      LbInfo.max_no_untyped_vars = Integer.parseInt (txtUVars.getText());
      LbInfo.max_rules_untyped_vars = Integer.parseInt (txtURules.getText());

      this.hide();
      // A new LbBuilder4 is created on each Next, with this page as its previous dialog.
      LbBuilder4 lbb4Window = new LbBuilder4(this);
      lbb4Window.show();
    }
    catch (NumberFormatException exc) {
      // Shown for any non-numeric entry; the page stays open so the value can be corrected.
      JOptionPane.showMessageDialog(this,"Number Format Exception","Error",JOptionPane.WARNING_MESSAGE);
    }
  }

  /**
   * Each column gets a header row, then one row per level labelled from 1, with support defaulting
   * to 0.5 and confidence to 0.8; max_level 3 gives rows 1, 2 and 3 in both columns.
   */
  void drawMinSupConf() {
    Box b = Box.createHorizontalBox();
    JLabel jl = new JLabel("#Lev               ");
    b.add(jl);
    jl = new JLabel("  Min. Supp.");
    b.add(jl);
    pMinsup.add(b);
    for (int i=0;i<LbInfo.max_level;i++) {
      b = Box.createHorizontalBox();
      jl = new JLabel("  "+(i+1)+"  ");
      tSup[i] = new JTextField ("0.5");
      // Caps the field size so BoxLayout does not stretch each row to fill the column.
      tSup[i].setMaximumSize(new Dimension(150,25));
      b.add(jl);
      b.add(tSup[i]);
      pMinsup.add(b);
    }
    b = Box.createHorizontalBox();
    jl = new JLabel("#Lev               ");
    b.add(jl);
    jl = new JLabel("  Min. Conf.");
    b.add(jl);
    pMinconf.add(b);
    for (int i=0;i<LbInfo.max_level;i++) {
      b = Box.createHorizontalBox();
      jl = new JLabel("  "+(i+1)+"  ");
      tConf[i] = new JTextField ("0.8");
      tConf[i].setMaximumSize(new Dimension(150,25));
      b.add(jl);
      b.add(tConf[i]);
      pMinconf.add(b);
    }
  }

  /**
   * The earlier page was only hidden, so its entries reappear; its next Next builds a new
   * LbBuilder3 instead of reusing this one.
   */
  void btnBack_actionPerformed(ActionEvent e) {
    this.hide();
    prev.show();
  }


}
