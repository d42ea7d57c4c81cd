/*
 * Forwards focus loss on the minimal distance field to JRUDEParameters.minimalDistance_focusLost,
 * which checks the value and may reset it; other focus events are ignored.
 */
package belrolor;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class JRUDEParameters_minimalDistance_focusAdapter extends FocusAdapter {
    
    JRUDEParameters adaptee;
    
    JRUDEParameters_minimalDistance_focusAdapter(JRUDEParameters adaptee) {
        this.adaptee = adaptee;
    }
    
    public void focusLost(FocusEvent e) {
        adaptee.minimalDistance_focusLost(e);
    }
}
