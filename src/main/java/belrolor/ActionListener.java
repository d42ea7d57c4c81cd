package belrolor;

import java.awt.event.ActionEvent;

/**
 * Forwards to the dialog's Close handler, which disposes it.
 */
class ActionListener implements java.awt.event.ActionListener {
  BkBuilder adaptee;

  ActionListener(BkBuilder adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnCancel_actionPerformed(e);
  }
}
