/*
 * Lets the user build pattern, body and head constraints as a tree, then saves the whole LB
 * description to a file. The root holds three fixed category nodes. Popup menu items feed
 * actionPerformed, which edits the selected node: it adds a constraint node carrying a MinOccur,
 * an atom-list node or an atom, removes a node, or changes a minimum count. Atoms come back from a
 * BuildConstraint dialog through receiveBuiltAtom. Save walks the tree into text clauses, stores
 * them in LbInfo.constraints and calls LbInfo.writeFile, while Back hides this dialog and shows
 * the previous one.
 */
package belrolor;

import dib.util.ExampleFileFilter;
import dib.util.InputDialog;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.apache.regexp.RE;

/**
 * As a ValueTaker, this dialog receives atoms built in BuildConstraint and attaches them to the
 * selected tree node.
 */
public class LbBuilder4 extends JDialog implements java.awt.event.ActionListener, ValueTaker {

   JPanel contentPane;
   /**
    * The dialog that Back shows again; btnBack_actionPerformed calls show on it without a null
    * check.
    */
   JDialog prev;
   /**
    * Child counts of the three categories, refreshed each time Save runs.
    */
   private int patternChildren = 0;
   private int bodyChildren = 0;
   private int headChildren = 0;

   //Construct the frame
   public LbBuilder4(JDialog thePrev) {
      // Enables window events for this dialog even though no window listener is added here.
      enableEvents(AWTEvent.WINDOW_EVENT_MASK);
      prev = thePrev;
      // If jbInit fails, the stack trace is printed and the dialog is still created, possibly only
      // partly laid out.
      try {
         jbInit();
      }
      catch(Exception e) {
         e.printStackTrace();
      }
   }
   //Component initialization
   JButton btnNext = new JButton();
   JButton btnCancel = new JButton();
   JScrollPane jScrollPane1 = new JScrollPane();
   /**
    * The tree starts with only this root; initTree adds the three category nodes beneath it.
    */
   JTree constraints = new JTree(new DefaultMutableTreeNode("Constraints"));
   JLabel jLabel1 = new JLabel();
   /**
    * Edits change the nodes directly rather than going through this model's insert methods, so
    * each edit is followed by updateUI to repaint the tree.
    */
   DefaultTreeModel tree = (DefaultTreeModel)constraints.getModel();
   JPopupMenu popup = new JPopupMenu();
   /**
    * actionPerformed tells the items apart by their label text, so renaming any of these labels
    * also changes which branch handles it.
    */
   JMenuItem menuConstraint = new JMenuItem("Add constraint");
   JMenuItem menuAddConjunction = new JMenuItem("Add atom list (in conjunction)");
   JMenuItem menuAddDisjunction = new JMenuItem("Add atom (in disjunction)");
   JMenuItem menuDel = new JMenuItem("Remove");
   JMenuItem menuMin = new JMenuItem("Set minimal occurrences");
   JButton btnBack = new JButton();

   //Component initialization
   private void jbInit() throws Exception  {
      contentPane = (JPanel)getContentPane();
      // With no layout manager, every component is placed by the setBounds calls below.
      contentPane.setLayout(null);
      this.setSize(new Dimension(545, 587));
      this.setTitle("LB Builder / 4");
      btnNext.setBounds(new Rectangle(144, 491, 96, 38));
      btnNext.setText("Save");
      btnNext.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent e) {
             btnNext_actionPerformed(e);
         }
      });
      btnNext.setBounds(new Rectangle(144, 491, 96, 38));
      btnNext.setBorder(BorderFactory.createRaisedBevelBorder());
      btnCancel.setBounds(new Rectangle(267, 491, 96, 38));
      btnCancel.setBorder(BorderFactory.createRaisedBevelBorder());
      btnCancel.setText("Close");
      btnCancel.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent e) {
             btnCancel_actionPerformed(e);
         }
      });
      jScrollPane1.setBounds(new Rectangle(25, 46, 316, 402));
      jLabel1.setText("Constraints:");
      jLabel1.setBounds(new Rectangle(23, 16, 211, 27));
      constraints.setShowsRootHandles(true);
      btnBack.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent e) {
              btnBack_actionPerformed(e);
          }
      });
      btnBack.setText("<< Back");
      btnBack.setBounds(new Rectangle(24, 491, 96, 38));
      btnBack.setBorder(BorderFactory.createRaisedBevelBorder());
      contentPane.add(jScrollPane1, null);
      jScrollPane1.getViewport().add(constraints, null);
      contentPane.add(jLabel1, null);
      contentPane.add(btnBack, null);
      contentPane.add(btnNext, null);
      contentPane.add(btnCancel, null);
      // initTree must run before Save, which reads root children 0, 1 and 2 as the pattern, body
      // and head categories.
      initTree();
      initPopup();
      // The popup and its items are passed to the mouse listener on the tree; the items themselves
      // report to actionPerformed through initPopup.
      MouseListener mouse = new Lb4MouseAdapter(popup,constraints, menuAddConjunction,menuAddDisjunction,menuDel,menuMin,menuConstraint);
      constraints.addMouseListener(mouse);
   }

   /**
    * Only this dialog is disposed; the previous dialog is not shown again.
    */
   void btnCancel_actionPerformed(ActionEvent e) {
      this.dispose();
   } 

   /**
    * Runs in two phases. First it turns the tree into text and stops at any exception. Then it
    * asks for a file name and writes every LbInfo setting.
    */
   void btnNext_actionPerformed(ActionEvent e) {
      // Remove refuses level-1 nodes, so these three category children are always present at
      // indexes 0, 1 and 2.
      DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getRoot();
      patternChildren = root.getChildAt(0).getChildCount();
      bodyChildren = root.getChildAt(1).getChildCount();
      headChildren = root.getChildAt(2).getChildCount();
      // Collects the clauses for all three categories in this one string.
      String patternConstraint = "";
      try {
         DefaultMutableTreeNode patterns = (DefaultMutableTreeNode) root.getChildAt(0);
         DefaultMutableTreeNode bodies = (DefaultMutableTreeNode) root.getChildAt(1);
         DefaultMutableTreeNode heads = (DefaultMutableTreeNode) root.getChildAt(2);
         // Each constraint becomes one clause. For example, min 2 with an atom p(X) and an atom
         // list holding q(X) and r(X) yields pattern_constraint([p(X),[q(X),r(X)]],2).
         for (int j=0; j<patterns.getChildCount(); j++) {
            DefaultMutableTreeNode pattern = (DefaultMutableTreeNode) patterns.getChildAt(j);
            patternConstraint += "pattern_constraint([";
            // Throws ClassCastException if an atom sits directly under a category. The catch below
            // then reports it, and nothing is stored or saved.
            int min = ((MinOccur)pattern.getUserObject()).number;
            for (int i=0; i<pattern.getChildCount(); i++) {
               DefaultMutableTreeNode node = (DefaultMutableTreeNode)pattern.getChildAt(i);
               // Atoms and atom-list nodes both hold Strings. A MinOccur at this level, such as a
               // constraint added under another constraint, throws ClassCastException, which is
               // handled by the catch below.
               String nodeStr = (String) node.getUserObject();
               // Atom-list nodes are recognised by the label that actionPerformed gives them.
               // Their children are joined by commas inside nested brackets, and a list with no
               // atoms becomes [].
               if (nodeStr.equalsIgnoreCase("* Atom List")) {
                  patternConstraint += "["; //list
                  for (int k=0; k<node.getChildCount(); k++) {
                     DefaultMutableTreeNode atoms = (DefaultMutableTreeNode) node.getChildAt(k);
                     String atom = (String) atoms.getUserObject();
                     patternConstraint += String.valueOf(atom);
                     if (k<node.getChildCount() -1) {
                        patternConstraint += ",";
                     }
                  }
                  patternConstraint += "]";
               } else {
                  patternConstraint += String.valueOf(nodeStr);
               }
               // A comma goes only between siblings, never after the last one.
               if (i<(pattern.getChildCount()-1 )) {
                  patternConstraint += ",";
               }
            }
            // The minimum count follows the closing bracket, and each clause ends with a period
            // and a newline.
            patternConstraint += "],"+min+").\n";
         }
         
         // A blank line separates the pattern group from the body group.
         patternConstraint += "\n";
         // Body constraints use the same layout under the name body_constraint.
         for (int j=0; j<bodies.getChildCount(); j++) {
            DefaultMutableTreeNode pattern = (DefaultMutableTreeNode) bodies.getChildAt(j);
            patternConstraint += "body_constraint([";
            int min = ((MinOccur)pattern.getUserObject()).number;
            for (int i=0; i<pattern.getChildCount(); i++) {
               DefaultMutableTreeNode node = (DefaultMutableTreeNode)pattern.getChildAt(i);
               String nodeStr = (String) node.getUserObject();
               if (nodeStr.equalsIgnoreCase("* Atom List")) {
                  patternConstraint += "["; //list
                  for (int k=0; k<node.getChildCount(); k++) {
                     DefaultMutableTreeNode atoms = (DefaultMutableTreeNode) node.getChildAt(k);
                     String atom = (String) atoms.getUserObject();
                     patternConstraint += String.valueOf(atom);
                     if (k<node.getChildCount() -1) {
                        patternConstraint += ",";
                     }
                  }

                  patternConstraint += "]";

               } else {
                  patternConstraint += String.valueOf(nodeStr);
               }
               if (i<(pattern.getChildCount()-1)) {
                  patternConstraint += ",";
               }
            }
            patternConstraint += "],"+min+").\n";
         }
         
         patternConstraint += "\n";
         
         // Head constraints use the same layout under the name head_constraint.
         for (int j=0; j<heads.getChildCount(); j++) {
            DefaultMutableTreeNode pattern = (DefaultMutableTreeNode) heads.getChildAt(j);
            patternConstraint += "head_constraint([";
            int min = ((MinOccur)pattern.getUserObject()).number;
            for (int i=0; i<pattern.getChildCount(); i++) {
               DefaultMutableTreeNode node = (DefaultMutableTreeNode)pattern.getChildAt(i);
               String nodeStr = (String) node.getUserObject();
               if (nodeStr.equalsIgnoreCase("* Atom List")) {
                  patternConstraint += "["; //list
                  for (int k=0; k<node.getChildCount(); k++) {
                     DefaultMutableTreeNode atoms = (DefaultMutableTreeNode) node.getChildAt(k);
                     String atom = (String) atoms.getUserObject();
                     patternConstraint += String.valueOf(atom);
                     if (k<node.getChildCount() -1) {
                        patternConstraint += ",";
                     }
                  }

                  patternConstraint += "]";

               } else {
                  patternConstraint += String.valueOf(nodeStr);
               }
               if (i<(pattern.getChildCount()-1)) {
                  patternConstraint += ",";
               }
            }
            patternConstraint += "],"+min+").\n";
         }
      } catch (Exception exc) {
         // If any step fails, LbInfo.constraints keeps its old value and no file dialog opens.
         exc.printStackTrace();
         JOptionPane.showMessageDialog(this, "Misplaced constraint or atom: " + exc, "Error", JOptionPane.ERROR_MESSAGE);
         return;
      }
      
      // This is stored before the file dialog, so it stays set even if the user then cancels the
      // save.
      LbInfo.constraints = patternConstraint;
      
      try {
         JFileChooser jfc = new JFileChooser();
         ExampleFileFilter filter = new ExampleFileFilter(new String[]{"lb"},"LB file");
         jfc.setFileFilter(filter);
         String fname = "";
         RE re = null;
         try {
            // Captures the database name without its .db extension in any letter case, e.g.
            // "/data/family.DB" gives the default name "/data/family.lb". If dbFile does not end
            // that way, fname stays empty.
            re = new RE("^(.*)\\.[dD][bB]$");
         } catch (Exception excep) {
            System.out.println("*** ERROR Detected in regexp");
            excep.printStackTrace();
         }
         if (re.match(LbInfo.dbFile)) {
            String paren1 = re.getParen(1);
            fname = paren1+".lb";
         }
         jfc.setSelectedFile(new File(fname));
         // The file is written only on APPROVE_OPTION. An IOException from writeFile is shown in
         // the error dialog below.
         int result = jfc.showSaveDialog(this);
         String filename = jfc.getSelectedFile().getPath();
         if (result==JFileChooser.APPROVE_OPTION) {
            LbInfo.writeFile(filename);
         }
      } catch (Exception e1) {
         JOptionPane.showMessageDialog(this, e1.toString(), "Error", JOptionPane.ERROR_MESSAGE);
      }
   }

   /**
    * The order of the add calls fixes the child indexes 0, 1 and 2 that btnNext_actionPerformed
    * relies on.
    */
   void initTree() {
      DefaultMutableTreeNode root = (DefaultMutableTreeNode)tree.getRoot();
      DefaultMutableTreeNode pattern = new DefaultMutableTreeNode("Pattern Constraints");
      DefaultMutableTreeNode body = new DefaultMutableTreeNode("Body Constraints");
      DefaultMutableTreeNode head = new DefaultMutableTreeNode("Head Constraints");
      root.add(pattern);
      root.add(body);
      root.add(head);
      constraints.updateUI();
   }
   
   /**
    * All five items report to this dialog's actionPerformed, which chooses what to do by the
    * item's label.
    */
   void initPopup() {
      popup.add(menuConstraint);
      popup.add(menuAddConjunction);
      popup.add(menuAddDisjunction);
      popup.add(menuDel);
      popup.add(menuMin);
      menuConstraint.addActionListener(this);
      menuAddConjunction.addActionListener(this);
      menuAddDisjunction.addActionListener(this);
      menuDel.addActionListener(this);
      menuMin.addActionListener(this);
      
   }
   
   /**
    * Acts on the last selected node. With no selection, nodo is null, nodo.toString throws, and
    * the catch at the end only prints the trace, so the item does nothing.
    */
   public void actionPerformed(ActionEvent e) {
      String menuItem = ((JMenuItem) e.getSource()).getText();
      String nodoStr = "";
      try {
         DefaultMutableTreeNode nodo = (DefaultMutableTreeNode) constraints.getLastSelectedPathComponent();
         nodoStr = nodo.toString();
         // Levels are: root 0, category 1, constraint 2, atom or atom list 3.
         int depth = nodo.getLevel();
         // The enabled state set here applies to the conjunction item the next time the popup is
         // shown.
         if (depth==3) {
            menuAddConjunction.setEnabled(false);
         } else {
            menuAddConjunction.setEnabled(true);
         }
         if (menuItem.equalsIgnoreCase("Add constraint")) {
            String type = null;
            if (nodoStr.equalsIgnoreCase("Pattern constraints")) {
               type = "Pattern";
            } else if (nodoStr.equalsIgnoreCase("Body constraints")) {
               type = "Body";
            } else {
               type = "Head";
            }
          
            // New constraints start with a minimum of one occurrence; the node is shown through
            // MinOccur.toString.
            MinOccur occur = new MinOccur(1);
            DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(occur);
            nodo.add(newNode);
            TreePath path = new TreePath(newNode.getPath());
            constraints.updateUI();
            constraints.setSelectionPath(path);
         } else if (menuItem.equalsIgnoreCase("Add atom (in disjunction)") || menuItem.equalsIgnoreCase("Add atom")) { 
            // This dialog is registered as the ValueTaker, so the finished atom arrives in
            // receiveBuiltAtom and is attached under whatever node is selected at that moment.
            BuildConstraint bConst = new BuildConstraint();
            bConst.setPredicates(LbInfo.predicates);
            bConst.addValueTaker(this);
            bConst.show();
         } else if (menuItem.equalsIgnoreCase("Add atom list (in conjunction)")) {
            // The list node is added under the selected node, and the selection stays on that
            // parent rather than moving to the new list.
            nodo.add(new DefaultMutableTreeNode("* Atom List"));
            constraints.expandPath(constraints.getSelectionPath());
            TreePath path = new TreePath(nodo.getPath());
            constraints.updateUI();
            constraints.setSelectionPath(path);
         } else if (menuItem.equalsIgnoreCase("Remove")) {
            // The root has no parent, and btnNext needs the three categories, so neither can be removed.
            if (nodo == constraints.getModel().getRoot() || depth == 1) {return;}
            // Removing a node drops its whole subtree, including any atoms or lists beneath it.
            DefaultMutableTreeNode parentNode = null;
            parentNode = (DefaultMutableTreeNode) nodo.getParent();
            parentNode.remove(nodo);
            constraints.updateUI();
         } else if (menuItem.equalsIgnoreCase("Set minimal occurrences")) {
            if (nodo==null) {return;}
            // The selection must be a constraint node; any other node throws ClassCastException,
            // which the final catch only prints.
            MinOccur v = (MinOccur) nodo.getUserObject();
            // The input box is prefilled with the current count.
            InputDialog dialog = new InputDialog(this,new SimpleCond(),"Input Box","","Insert the minimal number of occurrences",""+v.number);
            dialog.show();
            String newValue = dialog.getValidatedText();
            // Cancel or an empty entry leaves the count unchanged.
            if (newValue == null || newValue.equals("")) {
               return;
            }
            int value;
            try {
               value = Integer.parseInt(newValue);
            } catch (NumberFormatException exc) {
               // Text that is not a number keeps the old count, so the node ends up with an equal
               // value.
               value = v.number;
            }
            // The count is changed by replacing the user object with a new MinOccur, so the node
            // label shows the new number after updateUI.
            nodo.setUserObject(new MinOccur(value));
            constraints.updateUI();
         } 
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }
   
   /**
    * Adds the atom text as a child of the currently selected node and then moves the selection to
    * the new atom node. Failures, such as having no selection, are only printed.
    */
   public void receiveBuiltAtom(String str) {
      try {
         DefaultMutableTreeNode nodo = (DefaultMutableTreeNode) constraints.getLastSelectedPathComponent();
         DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(str);
         nodo.add(newNode);
         TreePath path = new TreePath(newNode.getPath());
         constraints.updateUI();
         constraints.setSelectionPath(path);
      } catch (Exception exc) {
         exc.printStackTrace();
      }
   }

   /**
    * Keys are ignored at this step.
    */
   public void receiveBuiltKey (String str) {
   }
   
   /**
    * The dialog is hidden rather than disposed, so the tree keeps its contents if the user comes
    * back.
    */
   void btnBack_actionPerformed(ActionEvent e) {
      this.hide();
      prev.show();
   }

}
