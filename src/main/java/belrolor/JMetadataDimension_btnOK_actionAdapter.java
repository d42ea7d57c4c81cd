/*
 * Action listener that forwards every OK click to the btnOK_actionPerformed handler of the dialog
 * given at construction.
 */
package belrolor;

import java.awt.event.ActionEvent;

class JMetadataDimension_btnOK_actionAdapter implements java.awt.event.ActionListener {
  JMetadataDimension adaptee;

  JMetadataDimension_btnOK_actionAdapter(JMetadataDimension adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnOK_actionPerformed(e);
  }
}
