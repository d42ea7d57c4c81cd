/*
 * Opens a popup menu over a tree when the mouse gesture is the platform's popup trigger. Before
 * showing the menu, it selects the row nearest the pointer, so the menu's actions work on that
 * row.
 */
package belrolor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTree;

class MyMouseAdapter extends MouseAdapter 
{
	private JPopupMenu popup = null;
	private JTree tree = null;

	public MyMouseAdapter(JPopupMenu newpopup, JTree newtree) 
	{
		popup = newpopup;
		tree = newtree;
	}

	public void mousePressed(MouseEvent e) 
	{
		maybeOpen(e);
	}

	public void mouseReleased(MouseEvent e) 
	{
		maybeOpen(e);
	}

	public void maybeOpen(MouseEvent e) 
	{
		// Both press and release are routed here because platforms differ on which of the two
		// events reports isPopupTrigger.
		if (e.isPopupTrigger())
		{
			// getClosestPathForLocation picks the nearest row even when the click lands below the
			// last row.
			tree.setSelectionPath(tree.getClosestPathForLocation(e.getX(), e.getY()));
			tree.setLeadSelectionPath(tree.getClosestPathForLocation(e.getX(),e.getY()));
			popup.show(e.getComponent(), e.getX(), e.getY());
		}
	}
}
