/*
 * Forwards Close button clicks to JRUDEParameters.Close_actionPerformed, which disposes the dialog
 * given at construction.
 */
package belrolor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class JRUDEParameters_Close_actionAdapter implements
ActionListener {
    JRUDEParameters adaptee;
    
    JRUDEParameters_Close_actionAdapter(JRUDEParameters adaptee) {
        this.adaptee = adaptee;
    }
    
    public void actionPerformed(ActionEvent e) {
        adaptee.Close_actionPerformed(e);
    }
}
