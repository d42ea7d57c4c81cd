/*
 * Dialog for building object hierarchies as a tree and turning them into hierarchy facts. LoadDB
 * parses a chosen file's two- and three-argument facts and lists their distinct arguments, sorted,
 * on the right. A right-click popup on the tree edits, adds, inserts, deletes or prunes nodes, and
 * can add a node named by the list's lead selection. OK checks that all top-level hierarchies have
 * equal depth, walks each one recursively to build clause text in hierString, stores the largest
 * level count in LbInfo.depth and shows the text in a modal Preview. vObjects and the file paths
 * are static, so every instance of the dialog shares them.
 */
package belrolor;

import dib.util.ExampleFileFilter;
import dib.util.InputDialog;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.regexp.RE;

public class BkBuilder extends JDialog implements java.awt.event.ActionListener {
   JPanel contentPane;
   JList objects  = new JList();
   JScrollPane jScrollPane1 = new JScrollPane();
   JScrollPane jScrollPane2 = new JScrollPane();
   /**
    * The root node itself is never written out; each of its direct children is the top of a
    * separate hierarchy.
    */
   JTree knowledge = new JTree(new DefaultMutableTreeNode("Hierarchies"));
   TitledBorder titledBorder1;
   /**
    * The list model set at jbInit reads this same vector, so fillObjects can refill it in place
    * and then refresh the list with updateUI.
    */
   static Vector vObjects = new Vector();
   javax.swing.JButton btnOK = new JButton();
   static String bkFile = "";
   static String dbFile = "";
   /**
    * Rebuilt from scratch on every OK click; expand appends to it as it recurses.
    */
   String hierString = "";
   javax.swing.JButton btnLoad = new JButton();
   javax.swing.JButton btnCancel = new JButton();
   JPopupMenu popup = new JPopupMenu();
   //Construct the dialog
   public BkBuilder() {
      // Without this mask processWindowEvent would not receive the closing event that disposes the
      // dialog.
      enableEvents(AWTEvent.WINDOW_EVENT_MASK);

      try  {
         jbInit();
      }
      catch (Exception e)  {
         e.printStackTrace();
      }
   }
   //Component initialization
   private void jbInit() throws Exception  {
      contentPane = (JPanel)this.getContentPane();
      titledBorder1 = new TitledBorder("");
      // With no layout manager, every component must be placed by its own setBounds call.
      contentPane.setLayout(null);
      this.setSize(new Dimension(593, 521));
      this.setTitle("BK file builder");
      jScrollPane1.setBounds(new Rectangle(299, 52, 250, 319));
      jScrollPane2.setBounds(new Rectangle(23, 52, 231, 319));
      knowledge.setShowsRootHandles(true);
      btnOK.setBorder(BorderFactory.createRaisedBevelBorder());
      btnOK.setToolTipText("");
      btnOK.setBackground(Color.lightGray);
      btnOK.setBounds(new Rectangle(23, 412, 112, 37));
      btnOK.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          btnOK_actionPerformed(e);
        }
      });
      btnOK.setText("OK");
      btnLoad.setBounds(new Rectangle(224, 412, 111, 37));
      btnLoad.setBorder(BorderFactory.createRaisedBevelBorder());
      btnLoad.setText("LoadDB");
      btnLoad.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          btnLoad_actionPerformed(e);
        }
      });
      btnCancel.setBorder(BorderFactory.createRaisedBevelBorder());
      btnCancel.setBounds(new Rectangle(438, 412, 110, 37));
      btnCancel.setText("Close");
      btnCancel.addActionListener(new BkBuilder_btnCancel_actionAdapter(this));
      contentPane.add(jScrollPane2, null);
      contentPane.add(jScrollPane1, null);
      contentPane.add(btnOK, null);
      contentPane.add(btnCancel, null);
      contentPane.add(btnLoad, null);
      jScrollPane1.getViewport().add(objects, null);
      jScrollPane2.getViewport().add(knowledge, null);
      knowledge.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
      knowledge.putClientProperty("JTree.lineStyle", "Angled");
      objects.setListData(vObjects);
      //Create the popup menu:
      JMenuItem menuItem = new JMenuItem("Edit");
      // All six items share this dialog as their listener, and actionPerformed picks the action by
      // the item's text, so a renamed item must be renamed there too.
      menuItem.addActionListener(this);
      popup.add(menuItem);
      menuItem = new JMenuItem("Add child");
      menuItem.addActionListener(this);
      popup.add(menuItem);
      menuItem = new JMenuItem("Add child from DB");
      menuItem.addActionListener(this);
      popup.add(menuItem);
      menuItem = new JMenuItem("Insert node");
      menuItem.addActionListener(this);
      popup.add(menuItem);
      menuItem = new JMenuItem("Prune");
      menuItem.addActionListener(this);
      popup.add(menuItem);
      menuItem = new JMenuItem("Delete node");
      menuItem.addActionListener(this);
      popup.add(menuItem);
      //Add listener to components that can bring up popup menus.
      MouseListener mouse = new MyMouseAdapter(popup, knowledge);
      knowledge.addMouseListener(mouse);
   }
   //Overridden so we can dispose the dialog when the window is closed
   protected void processWindowEvent(WindowEvent e) {
      // Default handling runs first; disposing afterwards frees the dialog on close.
      super.processWindowEvent(e);
      if (e.getID() == WindowEvent.WINDOW_CLOSING)
         dispose();
   }

   /**
    * Reads the file line by line and keeps only lines that start with a fact of two or three
    * arguments ending in a dot; any other line is ignored. Arguments go into a TreeSet, which
    * drops duplicates and sorts them. Loading also empties the tree, so hierarchies built so far
    * are lost.
    */
   private void fillObjects(String filename) {
      String predName = "";
      String arg1 = "";
      String arg2 = "";
      String arg3 = "";
      TreeSet predicates = new TreeSet();
      TreeSet tobjects = new TreeSet();
      vObjects.removeAllElements();
      ((DefaultMutableTreeNode) knowledge.getModel().getRoot()).removeAllChildren();
      knowledge.updateUI();
      RE re2 = null;
      RE re3 = null;
      try {
         BufferedReader in = new BufferedReader(new FileReader(filename));
         String s;
         while ((s = in.readLine()) != null) {
            //Each fact with two or three arguments contributes its predicate and its arguments
            try {
               // The two-argument pattern rejects a second argument containing a comma, so a
               // three-argument line fails it and falls to the second pattern. Text is kept as
               // written: "p(a, b)." yields "a" and " b" with its leading space.
               re2 = new RE("^([^\\(]*)\\(([^,]*),([^\\),]*)\\)\\.");
               re3 = new RE("^([^\\(]*)\\(([^,]*),([^,]*),([^\\)]*)\\)\\.");
            }
            catch (Exception e) {
               System.err.println("*** ERROR DETECTED");
            }

            if (re2.match(s)) {
               predName = re2.getParen(1);
               arg1 = re2.getParen(2);
               arg2 = re2.getParen(3);
               tobjects.add(arg1);
               tobjects.add(arg2);
               predicates.add(predName);
            }
            else if (re3.match(s)) {
               predName = re3.getParen(1);
               arg1 = re3.getParen(2);
               arg2 = re3.getParen(3);
               arg3 = re3.getParen(4);
               tobjects.add(arg1);
               tobjects.add(arg2);
               tobjects.add(arg3);
               predicates.add(predName);
            }
         }
         in.close();
      }
      catch (IOException ex) {
         // Arguments read before a read error are still listed below.
         ex.printStackTrace();
     }
     //We write the contents in the list:
     Iterator it = tobjects.iterator();
     while (it.hasNext()) {
        String str = (String) it.next();
        vObjects.add(str);
     }
     //And update the UI:
     objects.updateUI();
   }

   /**
    * Example: one hierarchy A with children b and c, where b has child d. expand writes
    * hierarchy(A, 1, null, [A]), hierarchy(A, 2, A, [b, c]) and hierarchy(A, 3, b, [d]), and
    * returns 3, which becomes LbInfo.depth.
    */
   void btnOK_actionPerformed(ActionEvent e) {
      if (!areHierBalanced()) {
        JOptionPane.showMessageDialog(this, "Hierarchies not balanced! Please balance them", "Error", JOptionPane.ERROR_MESSAGE);
        return;
      }
      String bkOut = "";
      TreeModel tr = knowledge.getModel();
      DefaultMutableTreeNode root = (DefaultMutableTreeNode) tr.getRoot();
      // Resets the text so that repeated OK clicks don't pile up clauses.
      hierString = "%% Here you can write down other clauses that make the background knowledge\n\n";
      int maxDepth = 0;
      for (int i=0; i < root.getChildCount(); i++) {
         DefaultMutableTreeNode node = (DefaultMutableTreeNode) root.getChildAt(i);
         int depth = expand(node, node, 1);
         if (depth > maxDepth) maxDepth = depth;
         // A blank line separates the clauses of consecutive hierarchies.
         hierString += "\n";
      }
      LbInfo.depth = maxDepth;
      //We ask the user to review if the BK is valid:
      Preview fPre = new Preview();
      fPre.setModal(true);
      fPre.setPrevText(hierString);
      // The dialog is modal, so this call blocks until the preview is closed.
      fPre.show();
   }

   /**
    * tree is the hierarchy's top node and the first argument of every clause; node is the current
    * node at the given level. Each non-leaf node yields one clause naming level+1, itself as
    * parent and its children in order. Returns the number of levels in node's subtree: 1 for a
    * leaf, otherwise 1 plus the most any child returns.
    */
   int expand(DefaultMutableTreeNode tree, DefaultMutableTreeNode node, int level) {
      int result = 1;
      // Only the top node gets the level-1 clause with null as its parent.
      if (level == 1)
         hierString += "hierarchy(" + node.toString() + ", 1, null, [" + node.toString() + "]).\n";
      if (node.getChildCount() == 0) return result;
      hierString += "hierarchy(" + tree.toString();
      hierString += ", " + (level + 1);
      hierString += ", " + node.toString() + ", [";
      DefaultMutableTreeNode lastChild = null;
      if (!node.isLeaf()) {
         lastChild = (DefaultMutableTreeNode) node.getLastChild();
         DefaultMutableTreeNode c = (DefaultMutableTreeNode) node.getFirstChild();
         boolean finish = false;
         // Walks the children from first to last sibling, joining their labels with ", ".
         while (!finish) {
            hierString += c.toString();
            if (c == lastChild) finish = true;
            else  {c = c.getNextSibling(); hierString += ", ";}
         }
      }
      hierString += "]).\n";
      // A second pass over the same children recurses into each one and keeps the largest level
      // count.
      if (!node.isLeaf()) {
         //Compute recursively:
         int temp = 0;
         DefaultMutableTreeNode c = (DefaultMutableTreeNode) node.getFirstChild();
         boolean finish = false;
         while (!finish) {
            temp = expand(tree, c, level+1);
            if (temp > result) result = temp;
            if (c == lastChild) {finish = true;}
            else c = c.getNextSibling();
         }
      }
      return 1 + result;
   }

   void btnLoad_actionPerformed(ActionEvent e) {
      JFileChooser jfc = new JFileChooser();
      ExampleFileFilter filter = new ExampleFileFilter(new String []{"db"}, "DB file");
      jfc.setFileFilter(filter);
      int res = jfc.showOpenDialog(this);
      if (res == JFileChooser.APPROVE_OPTION) {
         try {
            dbFile = jfc.getSelectedFile().getAbsolutePath();
            //Let's check it exists first
            if (!new File(dbFile).exists())
               JOptionPane.showMessageDialog(this,
               "File not found", "Error",
               JOptionPane.ERROR_MESSAGE);
            //Now we add the content to the contents on the left side:
            else fillObjects(dbFile);
         }
         catch (Exception e1) { }
      }
   }
   //Closes the dialog
   void btnCancel_actionPerformed(ActionEvent e) {
      dispose();
   }
   public void actionPerformed(ActionEvent e) {
      // The match on the item text ignores case.
      String menuItem = ((JMenuItem)e.getSource()).getText();
      //menu activated
      DefaultMutableTreeNode nodo;
      String nodoStr = "";
      try {
         // With no selected node nodo is null, the next line throws, and the catch at the end
         // prints the trace, so no action runs.
         nodo = (DefaultMutableTreeNode)(knowledge.getLastSelectedPathComponent());
         nodoStr = nodo.toString();
         if (menuItem.equalsIgnoreCase("Edit")) {
            //Edit a node object
            if (nodo == knowledge.getModel().getRoot()) return;
            InputDialog dialog = new InputDialog(this, new SimpleCond(), "Edit node", "", "Edit node text", nodoStr);
            dialog.show();
            String nodeName = dialog.getValidatedText();
            if ((nodeName == null) || (nodeName.equals(""))) return;
            // Only the first character is lowercased: "Dog" becomes "dog".
            nodeName = nodeName.substring(0, 1).toLowerCase() + nodeName.substring(1);
            nodo.setUserObject(nodeName);
         }
         else if (menuItem.equalsIgnoreCase("Prune")) {
            //Prune a node with its subtree
            if (nodo == knowledge.getModel().getRoot()) return;
            DefaultMutableTreeNode parentNode = null;
            parentNode = (DefaultMutableTreeNode)(nodo.getParent());
            // Removes the node together with its whole subtree.
            parentNode.remove(nodo);
            knowledge.updateUI();
         }
         else if (menuItem.equalsIgnoreCase("Add child")) {
            //Add a child to a node
            DefaultMutableTreeNode newNode = null;
            if (nodo == null) return;
            InputDialog dialog = new InputDialog(this, new SimpleCond(), "Input Box", "", "Insert the child name", null);
            dialog.show();
            String nodeName = dialog.getValidatedText();
            if ((nodeName == null) || (nodeName.equals(""))) return;
            nodeName = nodeName.substring(0, 1).toLowerCase() + nodeName.substring(1);
            newNode = new DefaultMutableTreeNode(nodeName);
            nodo.add(newNode);
            // Expanding the selection path shows the new child; reselecting the parent afterwards
            // keeps it as the target of the next action.
            knowledge.expandPath(knowledge.getSelectionPath());
            TreePath path = new TreePath(nodo.getPath());
            knowledge.updateUI();
            knowledge.setSelectionPath(path);
         }
         else if (menuItem.equalsIgnoreCase("Add child from DB")) {
            //Add a child to a node from the objects db:
            String nodeName = "";
            DefaultMutableTreeNode newNode = null;
            // If no list row is selected the index is -1, Vector.get throws, and the catch below
            // prints the trace without adding a node.
            nodeName = (String) vObjects.get(objects.getLeadSelectionIndex());
            newNode = new DefaultMutableTreeNode(nodeName);
            nodo.add(newNode);
            TreePath path = new TreePath(nodo.getPath());
            knowledge.expandPath(knowledge.getSelectionPath());
            knowledge.updateUI();
            knowledge.setSelectionPath(path);
         }
         else if (menuItem.equalsIgnoreCase("Insert node")) {
            //Add a node between the current node and its parent node
            if (nodo == knowledge.getModel().getRoot()) return;
            // The placeholder label is meant to be renamed through Edit.
            DefaultMutableTreeNode newNode = new DefaultMutableTreeNode("-modify me-");
            DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)(nodo.getParent());
            // The index must be read before newNode.add, which detaches nodo from its parent;
            // inserting at that index keeps sibling order.
            int temp = parentNode.getIndex(nodo);
            newNode.add(nodo);
            parentNode.insert(newNode, temp);
            knowledge.expandPath(new TreePath(newNode.getPath()));
            knowledge.expandPath(new TreePath(nodo.getPath()));
            knowledge.updateUI();
         }
         else if (menuItem.equalsIgnoreCase("Delete node")) {
            //Delete a node without losing its children
            if (nodo == knowledge.getModel().getRoot()) return;
            DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)(nodo.getParent());
            int parentIndex = parentNode.getIndex(nodo);
            int childCount = nodo.getChildCount();
            // The count is fixed first because each insert moves child 0 out of nodo. Example: the
            // parent holds [x, n, y] and n holds [a, b]; this gives [x, a, b, n, y], and removing
            // n leaves [x, a, b, y].
            for (int i=0; i < childCount; i++) {
               DefaultMutableTreeNode child = (DefaultMutableTreeNode)(nodo.getChildAt(0));
               parentNode.insert(child, parentIndex++);
            }
            parentNode.remove(nodo);
            knowledge.expandPath(new TreePath(nodo.getPath()));
            knowledge.updateUI();
         }
      }
      catch (Exception ex) { ex.printStackTrace();}
    }
    /**
     * Compares getDepth of each top node, which is its distance to its deepest leaf (0 with no
     * children), against the first top node. Example: A with depth 2 and B with depth 1 gives
     * false. With no hierarchies the result is true.
     */
    boolean areHierBalanced() {
       DefaultTreeModel tree = (DefaultTreeModel) knowledge.getModel();
       DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getRoot();
       int depth = 0;
       boolean balanced = true;
       if (root.getChildCount() > 0)
          depth = ((DefaultMutableTreeNode) root.getChildAt(0)).getDepth();
       for (int i=0; balanced && (i < root.getChildCount()); i++) {
          DefaultMutableTreeNode child = (DefaultMutableTreeNode) root.getChildAt(i);
          if (child.getDepth() != depth) balanced = false;
       }
       return balanced;
    }
}
