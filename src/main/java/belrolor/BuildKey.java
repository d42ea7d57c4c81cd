/*
 * Modal dialog that builds a key from a predicate plus a mode and role for each argument, handing
 * the text to a ValueTaker's receiveBuiltKey. setPredicates and addValueTaker must be called
 * before it is shown. Opening the window fills the predicate combo, and each choice of predicate
 * rebuilds a row per argument. Each row's mode combo has a KMode listener that rewrites that row's
 * role combo, and OK reads the rows in order into "name(arg,...)".
 */
package belrolor;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Iterator;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

//CHIAVI
public class BuildKey extends JDialog {

  private String prevText = null;
  private TreeSet predicates = null;
  /**
   * Mode combos, one per argument; combo2 at the same index holds that argument's role choices.
   */
  private JComboBox[] combo1;
  private JComboBox[] combo2;

  private ValueTaker observer;

  JPanel contentPane;
  TitledBorder titledBorder1;
  JLabel lblPredName = new JLabel();
  JLabel jLabel1 = new JLabel();
  JScrollPane jScrollPane1 = new JScrollPane();
  JPanel argsPane = new JPanel();
  /**
   * Stacks the argument rows vertically in argsPane.
   */
  BoxLayout gridLayout1 = new BoxLayout(argsPane,BoxLayout.Y_AXIS);
  JComboBox comboPredName = new JComboBox();
  JButton btnOK = new JButton();
  JButton btnCancel = new JButton();

  //Construct the dialog
  public BuildKey() {
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try  {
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
    // Null layout, so each component is placed by its own bounds.
    contentPane.setLayout(null);
    this.setSize(new Dimension(440, 416));
    this.addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowOpened(WindowEvent e) {
        this_windowOpened(e);
      }
    });
    // Modal, so the caller's setVisible waits until OK or Close disposes the dialog.
    this.setModal(true);
    this.setTitle("Frame Title");
    lblPredName.setText("Predicate Name");
    lblPredName.setBounds(new Rectangle(24, 12, 120, 22));
    jLabel1.setText("Arguments:");
    jLabel1.setBounds(new Rectangle(24, 71, 96, 21));
    jScrollPane1.setBounds(new Rectangle(24, 93, 330, 200));
    argsPane.setLayout(gridLayout1);
    comboPredName.setBounds(new Rectangle(25, 32, 285, 24));
    comboPredName.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        comboPredName_actionPerformed(e);
      }
    });
    btnOK.setBounds(new Rectangle(24, 309, 82, 37));
    btnOK.setBorder(BorderFactory.createRaisedBevelBorder());
    btnOK.setText("OK");
    btnOK.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnOK_actionPerformed(e);
      }
    });
    btnCancel.setText("Close");
    btnCancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnCancel_actionPerformed(e);
      }
    });
    btnCancel.setBounds(new Rectangle(273, 309, 82, 37));
    btnCancel.setBorder(BorderFactory.createRaisedBevelBorder());
    contentPane.add(lblPredName, null);
    contentPane.add(comboPredName, null);
    contentPane.add(jLabel1, null);
    contentPane.add(jScrollPane1, null);
    contentPane.add(btnOK, null);
    contentPane.add(btnCancel, null);

    jScrollPane1.getViewport().add(argsPane, null);

  }



  // test helper: fills the panel with sample buttons
  void btnAdd_actionPerformed(ActionEvent e) {

    JButton jb = new JButton("Ciao1");

    argsPane.add(jb);
    jb = new JButton("Ciao2");
    argsPane.add(jb);
    jb = new JButton("Ciao3");
    argsPane.add(jb);
    jb.setVisible(true);
    argsPane.updateUI();

    comboPredName.addItem("CiaoPippo");

  }

//Fills the combo box with the known predicates
  private void fillPredNames() {
    // The first item added to the empty combo becomes selected, firing the combo's action
    // listener. Rows for the first predicate in the TreeSet's order therefore appear as soon as
    // the combo is filled.
    Iterator it = predicates.iterator();
    while(it.hasNext()) {
      MetaPredicate p = (MetaPredicate)it.next();
      comboPredName.addItem(p);
    }
  }

  public void setPredicates(TreeSet newpreds) {
    predicates = newpreds;
  }

  /**
   * The predicate set is read only here, so setPredicates may follow construction but must precede
   * showing.
   */
  void this_windowOpened(WindowEvent e) {
    fillPredNames();
  }

  void comboPredName_actionPerformed(ActionEvent e) {
    // Previous rows are removed first, and both arrays are resized to the new arity.
    argsPane.removeAll();
    MetaPredicate p = (MetaPredicate)comboPredName.getItemAt(
        comboPredName.getSelectedIndex());
    Dimension dim = new Dimension(110,30);
    combo1 = new JComboBox[p.getPredArity()];
    combo2 = new JComboBox[p.getPredArity()];
    for(int i = 0; i < p.getPredArity(); i++) {
      Box newBox = Box.createHorizontalBox();
      JLabel jlab = new JLabel("Argument "+(i+1));
      combo1[i] = new JComboBox();
      combo2[i] = new JComboBox();
      jlab.setMaximumSize(dim);
      combo1[i].setMaximumSize(dim);
      combo2[i].setMaximumSize(dim);
      // These texts keep a six-character prefix that btnOK_actionPerformed cuts with substring(6);
      // "CONST" has no prefix.
      combo1[i].addItem("mode: diff");
      combo1[i].addItem("mode: old");
      combo1[i].addItem("mode: new");
      combo1[i].addItem("CONST");
      combo2[i].addItem("role: ro");
      combo2[i].addItem("role: tro");
      // Each listener is tied only to the role combo of its own row.
      combo1[i].addActionListener(new KMode(combo2[i]));
      newBox.add(jlab);
      newBox.add(combo1[i]);
      newBox.add(combo2[i]);
      argsPane.add(newBox);
      combo1[i].setVisible(true);
      combo2[i].setVisible(true);
      jlab.setVisible(true);
      argsPane.updateUI();
    }
    argsPane.updateUI(); // also when the arity is zero and no row was added
  }

  void btnCancel_actionPerformed(ActionEvent e) {
    this.dispose();
  }

  void addValueTaker(ValueTaker vt) {
    observer = vt;
  }

  void btnOK_actionPerformed(ActionEvent e) {
    StringBuffer sb = new StringBuffer();
    MetaPredicate mp = (MetaPredicate)comboPredName.getSelectedItem();
    if (mp == null) return; // no predicates to choose from
    sb.append(mp.getPredName());sb.append("(");

    // Non-CONST arguments become "mode role", so "mode: diff" with "role: ro" gives "diff ro". For
    // CONST, KMode has reduced the role combo to "const", which is appended unchanged. A 2-ary k
    // with diff/ro and CONST therefore gives "k(diff ro,const)".
    for(int i = 0; i < mp.getPredArity(); i++) {
      String op1 = (String)combo1[i].getSelectedItem();
      if (!op1.equals("CONST")) {
        sb.append(((String)combo1[i].getSelectedItem()).substring(6));sb.append(" ");
        sb.append(((String)combo2[i].getSelectedItem()).substring(6));
      }
      else
        sb.append((String)combo2[i].getSelectedItem());
      if (i < mp.getPredArity()-1) sb.append(",");
    }
    sb.append(")");
    // The finished text goes to receiveBuiltKey rather than receiveBuiltAtom.
    observer.receiveBuiltKey(sb.toString());
    this.dispose();
  }
}

// qui il modo degli argomenti per le chiavi
class KMode implements ActionListener {
    private String prevText = null;
    private JComboBox j = null;
    public KMode(JComboBox jb) { j = jb; }
    /**
     * Keeps the role combo given to the constructor in step with the mode combo that fired the
     * event, which is read through e.getSource().
     */
    public void actionPerformed(ActionEvent e){
      // ripristino quella di defauld
      if (((String)j.getSelectedItem()).substring(0,5).equals("role:"))  prevText = "role: ro";
      // The role list is rebuilt on every mode change. After a mode is picked, the combo again
      // holds "role: ro" and "role: tro" with "role: ro" selected, so any earlier role choice is
      // lost.
      j.removeAllItems();
      j.addItem("role: ro");
      j.addItem("role: tro");
      if (((String)((JComboBox)e.getSource()).getSelectedItem()).startsWith("mode: ")) {
        j.removeAllItems();
        j.addItem("role: ro");
        j.addItem("role: tro");
      }else if (((String)((JComboBox)e.getSource()).getSelectedItem()).equals("CONST")) {
        j.removeAllItems();
        j.addItem("const");
      }
      prevText = (String)((JComboBox)e.getSource()).getSelectedItem();
    }

}
