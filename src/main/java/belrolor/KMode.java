package belrolor;

import java.awt.event.ActionEvent;

import javax.swing.JComboBox;

/**
 * Refills the target combo whenever the source combo's selection changes; the source items must be
 * Strings.
 */
class KMode implements java.awt.event.ActionListener {
    
    JComboBox jcombo;
    
    public KMode(JComboBox jc) {
        jcombo = jc;
    }
    
    public void actionPerformed(ActionEvent e) {
        String str = (String) ((JComboBox) e.getSource()).getSelectedItem();
        jcombo.removeAllItems();
        // "CONST" lists the entries of LbInfo.vObjects; any other choice offers the two role
        // entries.
        if(str.equals("CONST")) {
            for(int i = 0; i < LbInfo.vObjects.size(); i++) {
                jcombo.addItem(LbInfo.vObjects.get(i));
            }
        }
        else {
            jcombo.addItem("role: ro");
            jcombo.addItem("role: tro");
        }
        jcombo.updateUI();
    }
}
