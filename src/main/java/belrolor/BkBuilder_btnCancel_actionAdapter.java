/*
 * Forwards Close-button clicks to the dialog's btnCancel_actionPerformed, which disposes it.
 */
package belrolor;

import java.awt.event.ActionEvent;

class BkBuilder_btnCancel_actionAdapter implements java.awt.event.ActionListener {
  BkBuilder adaptee;

  BkBuilder_btnCancel_actionAdapter(BkBuilder adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnCancel_actionPerformed(e);
  }
}
