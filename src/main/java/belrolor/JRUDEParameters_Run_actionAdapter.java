/*
 * Forwards Run button clicks to JRUDEParameters.Run_actionPerformed, which reads the dialog's
 * settings and calls MainClass.execute.
 */
package belrolor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class JRUDEParameters_Run_actionAdapter implements
ActionListener {
    JRUDEParameters adaptee;
    
    JRUDEParameters_Run_actionAdapter(JRUDEParameters adaptee) {
        this.adaptee = adaptee;
    }
    
    public void actionPerformed(ActionEvent e) {
        adaptee.Run_actionPerformed(e);
    }
}
