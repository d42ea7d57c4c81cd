/*
 * Forwards Cancel button clicks to JRUDEParameters.Cancel_actionPerformed, which resets the
 * dialog's fields to their defaults.
 */
package belrolor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class JRUDEParameters_Cancel_actionAdapter implements
ActionListener {
    JRUDEParameters adaptee;
    
    JRUDEParameters_Cancel_actionAdapter(JRUDEParameters adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.Cancel_actionPerformed(e);
    }
}
