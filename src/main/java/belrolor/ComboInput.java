/*
 * Lets the user pick one string from a list in a modal dialog. The constructor loads the list into
 * a combo box. Choosing an entry stores it and hides the dialog, which releases a caller blocked
 * in showing it; that caller then reads the choice through getResult.
 */
package belrolor;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class ComboInput extends JDialog {

  JPanel contentPane;
  TitledBorder titledBorder1;
  JComboBox combo = new JComboBox();
  String result=null;

  /**
   * Each element of l is cast to String; an element of any other type throws, is caught and
   * printed, and stops the remaining items from loading.
   */
  public ComboInput(LinkedList l) {
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try  {
      jbInit();
      combo.removeAllItems();
      Iterator lit = l.iterator();
      while (lit.hasNext()){
        String str = (String)lit.next();
        combo.addItem(str);
      }
      // The first addItem selects that item and fires the listener; nothing is picked yet.
      result = null;
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception  {
    contentPane = (JPanel) this.getContentPane();
    titledBorder1 = new TitledBorder("");
    contentPane.setLayout(null);
    this.setSize(new Dimension(396, 88));
    this.setModal(true);
    this.setTitle("Input");
    this.setLocation(new Point(350,350));

    combo.setBounds(new Rectangle(13, 15, 356, 32));
    combo.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        combo_actionPerformed(e);
      }
    });
    contentPane.add(combo, null);
  }

  /**
   * Null until the user picks an entry, and still null if the dialog is closed without a choice.
   */
  public String getResult() {
    return result;
  }

  void combo_actionPerformed(ActionEvent e) {
    try{result = combo.getItemAt(combo.getSelectedIndex()).toString();}catch (Exception an){};
    this.hide();
  }



}
