/*
 * Modal dialog that lets the user pick a predicate and, for each argument, a mode and a role, then
 * hands the resulting atom text to a ValueTaker. A caller must supply the predicate set with
 * setPredicates and a receiver with addValueTaker before showing it: opening the window fills the
 * name combo from that set, and OK sends the text to the receiver. Choosing a predicate rebuilds
 * one row of two combos per argument in the scroll pane. OK reads those rows back in order to
 * build "name(arg,...)" and then closes the dialog.
 */
package belrolor;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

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

//ATOMI
public class BuildAtom extends JDialog {
  
  private String prevText = null;
  private TreeSet predicates = null;
  /**
   * One mode combo per argument of the selected predicate, rebuilt on every predicate choice and
   * read back by index in btnOK_actionPerformed.
   */
  private JComboBox[] combo1;
  /**
   * Role combos, parallel to combo1 at the same index; the Mode listener on combo1[i] is given
   * combo2[i].
   */
  private JComboBox[] combo2;
  
  private ValueTaker observer;
  
  JPanel contentPane;
  TitledBorder titledBorder1;
  Vector vObjects = new Vector();
  JLabel lblPredName = new JLabel();
  JLabel jLabel1 = new JLabel();
  JScrollPane jScrollPane1 = new JScrollPane();
  JPanel argsPane = new JPanel();
  /**
   * Stacks the per-argument rows top to bottom inside argsPane.
   */
  BoxLayout gridLayout1 = new BoxLayout(argsPane,BoxLayout.Y_AXIS);
  JComboBox comboPredName = new JComboBox();
  JButton btnOK = new JButton();
  JButton btnCancel = new JButton();
  
  //Construct the dialog
  public BuildAtom() {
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
    // Null layout, so every component below is placed only by the bounds set on it.
    contentPane.setLayout(null);
    this.setSize(new Dimension(440, 388));
    this.addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowOpened(WindowEvent e) {
        this_windowOpened(e);
      }
    });
    // Modal, so showing the dialog blocks the caller until OK or Close disposes it.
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
    // The first item added to the empty combo becomes selected, which fires comboPredName's action
    // listener and builds the rows for that predicate at once; items follow the TreeSet's order.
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
   * Filling happens on open rather than in the constructor, so setPredicates may follow
   * construction but must come before showing.
   */
  void this_windowOpened(WindowEvent e) {
    fillPredNames();
  }
  
  void comboPredName_actionPerformed(ActionEvent e) {
    // Old rows are dropped first, and combo1 and combo2 are replaced to match the new predicate's
    // arity.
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
      // Mode and role texts share a six-character prefix that btnOK_actionPerformed strips with
      // substring(6); "CONST" has no prefix and is handled apart.
      combo1[i].addItem("mode: diff");
      combo1[i].addItem("mode: old");
      combo1[i].addItem("mode: new");
      combo1[i].addItem("CONST");
      combo2[i].addItem("role: ro");
      combo2[i].addItem("role: tro");
      combo1[i].addActionListener(new Mode(combo2[i]));
      newBox.add(jlab);
      newBox.add(combo1[i]);
      newBox.add(combo2[i]);
      argsPane.add(newBox);
      combo1[i].setVisible(true);
      combo2[i].setVisible(true);
      jlab.setVisible(true);
      argsPane.updateUI();
    }
    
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
    
    // Each argument becomes "mode role" with the prefixes removed. For example, a predicate p with
    // "mode: old"/"role: tro" and "mode: new"/"role: ro" yields "p(old tro,new ro)". For CONST,
    // the role combo's item is appended whole.
    for(int i = 0; i < mp.getPredArity(); i++) {
      String op1 = (String)combo1[i].getSelectedItem();
      if (!op1.equals("CONST")) {
        sb.append(((String)combo1[i].getSelectedItem()).substring(6));sb.append(" ");
        sb.append(((String)combo2[i].getSelectedItem()).substring(6));
      }
      else
        sb.append((String)combo2[i].getSelectedItem());
      // The comma goes only between arguments, and arity 0 gives "name()".
      if (i < mp.getPredArity()-1) sb.append(",");
    }
    sb.append(")");
    // The text reaches the receiver before the dialog closes.
    observer.receiveBuiltAtom(sb.toString());
    this.dispose();
  }
}
