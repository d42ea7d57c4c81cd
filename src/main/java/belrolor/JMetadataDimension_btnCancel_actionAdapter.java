/*
 * Action listener that forwards every Cancel click to the btnCancel_actionPerformed handler of the
 * dialog given at construction.
 */
package belrolor;

import java.awt.event.ActionEvent;

class JMetadataDimension_btnCancel_actionAdapter implements java.awt.event.ActionListener {
  JMetadataDimension adaptee;

  JMetadataDimension_btnCancel_actionAdapter(JMetadataDimension adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnCancel_actionPerformed(e);
  }
}
