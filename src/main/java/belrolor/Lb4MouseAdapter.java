/*
 * Shows a popup menu over a JTree. It first selects the node nearest the click, then enables or
 * disables the five given menu items according to that node's depth. Both press and release are
 * checked because platforms differ on which of these events is the popup trigger. The menu items
 * belong to the caller; only their enabled state, and the label of the disjunction item, are
 * changed here.
 */
package belrolor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

class Lb4MouseAdapter extends MouseAdapter {
    
    private JPopupMenu popup = null;
    private JTree tree = null;
    private JMenuItem menuAddConjunction, menuAddDisjunction, menuDel, menuMin, menuConstraint;
    
    /**
     * The menu items are taken by position: menu1 is conjunction, menu2 disjunction, menu3 delete,
     * menu4 min and menu5 constraint.
     */
    public Lb4MouseAdapter(JPopupMenu newpopup, JTree newtree,
        JMenuItem menu1, JMenuItem menu2, JMenuItem menu3, JMenuItem menu4,
        JMenuItem menu5) {
        popup = newpopup;
        tree = newtree;
        menuAddConjunction = menu1;
        menuAddDisjunction = menu2;
        menuDel = menu3;
        menuMin = menu4;
        menuConstraint = menu5;
    }
    
    public void mousePressed(MouseEvent e) {
        maybeOpen(e);
    }
    
    public void mouseReleased(MouseEvent e) {
        maybeOpen(e);
    }
    
    public void maybeOpen(MouseEvent e) {
        if(e.isPopupTrigger()) {
            // Selecting the closest row makes a right-click act on the node under the pointer,
            // even when the click lands beside the row's text, so getLastSelectedPathComponent
            // below returns that node.
            tree.setSelectionPath(tree.getClosestPathForLocation(e.getX(),e.getY()));
            tree.setLeadSelectionPath(tree.getClosestPathForLocation(e.getX(),e.getY()));
            DefaultMutableTreeNode nodo = (DefaultMutableTreeNode)
                tree.getLastSelectedPathComponent();
            String nodoStr = nodo.toString();
            // getLevel counts from the root at 0, so level 1 nodes are the root's children.
            int depth = nodo.getLevel();
            String menuStr = "";
            try {
                menuStr = nodoStr.substring(0,19);
            } catch(StringIndexOutOfBoundsException e1) {}
            // At level 4, only delete is enabled.
            if(depth == 4) {
                menuAddDisjunction.setText("Add atom (in disjunction)");
                menuAddConjunction.setEnabled(false);
                menuAddDisjunction.setEnabled(false);
                menuDel.setEnabled(true);
                menuMin.setEnabled(false);
                menuConstraint.setEnabled(false);
            }
            else if (depth == 3 && nodoStr.equalsIgnoreCase("* Atom List")) {
                menuAddDisjunction.setText("Add atom");
                menuAddConjunction.setEnabled(false);
                menuAddDisjunction.setEnabled(true);
                menuDel.setEnabled(true);
                menuMin.setEnabled(false);
                menuConstraint.setEnabled(false);
            }
            else if(depth == 3 && !nodoStr.equalsIgnoreCase("* Atom List")) {
                menuAddDisjunction.setText("Add atom (in disjunction)");
                menuAddConjunction.setEnabled(false);
                menuAddDisjunction.setEnabled(false);
                menuDel.setEnabled(true);
                menuMin.setEnabled(false);
                menuConstraint.setEnabled(false);
            }
            else if(depth == 2) {
                menuAddDisjunction.setText("Add atom (in disjunction)");
                menuAddConjunction.setEnabled(true);
                menuAddDisjunction.setEnabled(true);
                menuDel.setEnabled(true);
                menuMin.setEnabled(true);
                menuConstraint.setEnabled(false);
            }
            else if(depth == 1) {
                menuAddConjunction.setEnabled(false);
                menuAddDisjunction.setEnabled(false);
                menuDel.setEnabled(false);
                menuMin.setEnabled(false);
                menuConstraint.setEnabled(true);
            }
            else {
                menuAddDisjunction.setText("Add atom (in disjunction)");
                menuAddConjunction.setEnabled(false);
                menuAddDisjunction.setEnabled(false);
                menuDel.setEnabled(false);
                menuMin.setEnabled(false);
                menuConstraint.setEnabled(false);
            }
            popup.show(e.getComponent(),e.getX(),e.getY());
        }
    }
}
