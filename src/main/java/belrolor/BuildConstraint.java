/*
 * Modal dialog that builds a constraint from a predicate and typed argument values, then passes
 * the text to a ValueTaker's receiveBuiltAtom. setPredicates and addValueTaker must be called
 * before it is shown. The name combo is filled when the window opens, and picking a predicate
 * rebuilds one text field per argument. A built-in two-argument "\=" entry is offered ahead of the
 * supplied predicates and is written in infix form; all other predicates are written as
 * "name(arg,...)".
 */
package belrolor;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class BuildConstraint extends JDialog {
  
  private String prevText = null;
  private TreeSet predicates = null;
  /**
   * One text field per argument of the selected predicate, in argument order, replaced whenever
   * another predicate is chosen.
   */
  private JTextField[] param;
  
  private ValueTaker observer;
  
  JPanel contentPane;
  TitledBorder titledBorder1;
  JLabel lblPredName = new JLabel();
  JLabel jLabel1 = new JLabel();
  JScrollPane jScrollPane1 = new JScrollPane();
  JPanel argsPane = new JPanel();
  BoxLayout gridLayout1 = new BoxLayout(argsPane,BoxLayout.Y_AXIS);
  JComboBox comboPredName = new JComboBox();
  JButton btnOK = new JButton();
  JButton btnCancel = new JButton();
  
  //Construct the dialog
  public BuildConstraint() {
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
    // Null layout, so components are positioned only by their setBounds rectangles.
    contentPane.setLayout(null);
    this.setSize(new Dimension(342, 392));
    this.addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowOpened(WindowEvent e) {
        this_windowOpened(e);
      }
    });
    this.setModal(true);
    this.setTitle("Frame Title");
    lblPredName.setText("Predicate Name");
    lblPredName.setBounds(new Rectangle(24, 12, 120, 22));
    jLabel1.setText("Arguments:");
    jLabel1.setBounds(new Rectangle(24, 71, 96, 21));
    jScrollPane1.setBounds(new Rectangle(24, 93, 286, 200));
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
    btnCancel.setBounds(new Rectangle(228, 309, 82, 37));
    btnCancel.setBorder(BorderFactory.createRaisedBevelBorder());
    contentPane.add(lblPredName, null);
    contentPane.add(comboPredName, null);
    contentPane.add(jLabel1, null);
    contentPane.add(jScrollPane1, null);
    contentPane.add(btnOK, null);
    contentPane.add(btnCancel, null);
    
    jScrollPane1.getViewport().add(argsPane, null);
    
  }
  
  
  //Fills the combo box with the known predicates
  private void fillPredNames() {
    Iterator it = predicates.iterator();
    // construct the "\=" predicate
    MetaPredicate p = new MetaPredicate("\\= (DIFFERENT)",2);
    comboPredName.addItem(p);
    
    while(it.hasNext()) {
      p = (MetaPredicate)it.next();
      comboPredName.addItem(p);
    }
  }
  
  public void setPredicates(TreeSet newpreds) {
    predicates = newpreds;
  }
  
  void this_windowOpened(WindowEvent e) {
    fillPredNames();
  }
  
  void comboPredName_actionPerformed(ActionEvent e) {
    // Clears the previous fields so only the new predicate's arity is shown.
    argsPane.removeAll();
    MetaPredicate p = (MetaPredicate)comboPredName.getItemAt(
    comboPredName.getSelectedIndex());
    Dimension dim = new Dimension(110,30);
    param = new JTextField[p.getPredArity()];
    for(int i = 0; i < p.getPredArity(); i++) {
      Box newBox = Box.createHorizontalBox();
      JLabel jlab = new JLabel("Argument "+(i+1));
      param[i] = new JTextField();
      jlab.setMaximumSize(dim);
      param[i].setMaximumSize(dim);
      newBox.add(jlab);
      newBox.add(param[i]);
      argsPane.add(newBox);
      param[i].setVisible(true);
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
    // we handle differently the "\=" predicate that has infix notation (A \= B)
    if (mp.getPredName().equals("\\= (DIFFERENT)") && mp.getPredArity() == 2) {
      String op1 = param[0].getText();
      String op2 = param[1].getText();
      if (op1 == null) op1 = "";
      if (op2 == null) op2 = "";
      // Both operands are required. If one is missing, a warning is shown and the method returns
      // without notifying the receiver or closing, so the user can fill it in.
      if (op1.equals("") || op2.equals("")) {
        JOptionPane.showMessageDialog(this,
        "Insert both parameters for \"\\=\" predicate","Error",
        JOptionPane.WARNING_MESSAGE);
        return;
      }
      // For example, "X" and "Y" give "X \= Y".
      sb.append(op1+" \\= "+op2);
    }
    else {
      sb.append(mp.getPredName());sb.append("(");
      for(int i = 0; i < mp.getPredArity(); i++) {
        String op1 = param[i].getText();
        // Blank fields become "_": a 3-ary p with "a", "" and "c" gives "p(a,_,c)".
        if (op1.equals("") || op1 == null) op1 = "_";
        sb.append(op1);
        if (i < mp.getPredArity()-1) sb.append(",");
      }
      sb.append(")");
    }
    // Reached only with a complete constraint, after which the dialog closes.
    observer.receiveBuiltAtom(sb.toString());
    this.dispose();
  }
}
