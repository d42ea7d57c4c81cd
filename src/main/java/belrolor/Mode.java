/*
 * Listens to a mode combo box and refills another combo box: "CONST" lists LbInfo.vObjects, and
 * any other choice lists the two role entries.
 */
package belrolor;

import java.awt.event.ActionEvent;

import javax.swing.JComboBox;

class Mode implements java.awt.event.ActionListener {
   
   JComboBox jcombo;
   
   public Mode (JComboBox jc) {
      jcombo = jc;
   }
   
   public void actionPerformed(ActionEvent e) {
      String str = (String) ((JComboBox)e.getSource()).getSelectedItem();
      // The old items are cleared first, so each choice replaces the list rather than adding to
      // it.
      jcombo.removeAllItems();
      if (str.equals("CONST")) {
         for (int i=0; i<LbInfo.vObjects.size(); i++) {
            jcombo.addItem(LbInfo.vObjects.get(i));
         }
      } else {
         jcombo.addItem("role: ro");
         jcombo.addItem("role: tro");
      }
      jcombo.updateUI();
   }
}
