package belrolor;

import java.awt.Window;
import java.sql.Connection;
import java.sql.DriverManager;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

/**
 * Test helper: drives the dialogs as a user would, on the event thread, and makes a stand-in
 * database with the sample data.
 */
class Gui {
  static int databases = 0;

  /** A new in-memory stand-in database for user ARES, loaded with stubs/sample.sql. */
  static String sampleUrl() throws Exception {
    String url = "jdbc:oraclestub:mem:test" + (databases++) + ";DB_CLOSE_DELAY=-1";
    oraclestub.Driver.main(new String[] {url, "ARES", "ares", "stubs/sample.sql"});
    return url;
  }

  static Connection connect(String url) throws Exception {
    return DriverManager.getConnection(url, "ARES", "ares");
  }

  /** Opens the ARES window as the example host does; events are appended to the buffer. */
  static SpadaComponent window(String url, String server, final StringBuffer events) throws Exception {
    final SpadaComponent w = new SpadaComponent("oraclestub.Driver", url, "ARES", "ares", server);
    w.registerSpadaListener(new SpadaListener() {
      public void spadaChanged(int event) { events.append(event).append(' '); }
    });
    edt(new Runnable() { public void run() { w.start(); } });
    return w;
  }

  static void closeAll() throws Exception {
    edt(new Runnable() { public void run() {
      Window[] w = Window.getWindows();
      for (int i = 0; i < w.length; i++) w[i].dispose();
    } });
  }

  static void edt(Runnable r) throws Exception {
    SwingUtilities.invokeAndWait(r);
  }

  /** Clicks later on the event thread, since a click may open a modal dialog. */
  static void click(final AbstractButton b) throws Exception {
    SwingUtilities.invokeLater(new Runnable() { public void run() { b.doClick(); } });
  }

  /** Clicks and waits for the click to be handled. */
  static void press(final AbstractButton b) throws Exception {
    edt(new Runnable() { public void run() { b.doClick(); } });
  }

  static void select(final JList list, final Object value) throws Exception {
    edt(new Runnable() { public void run() {
      ListModel m = list.getModel();
      for (int i = 0; i < m.getSize(); i++)
        if (m.getElementAt(i).toString().equals(value)) { list.setSelectedIndex(i); return; }
      throw new IllegalArgumentException(value + " not in list");
    } });
  }

  /** In the non-spatial condition step: adds "table.field op constant", then goes on. */
  static void plainCondition(final JQueryBuilderWhereNoSpatial plain, String table, String field, String op, final String constant) throws Exception {
    select(plain.Table1, table);
    select(plain.Field1, field);
    select(plain.OperatorWhere, op);
    edt(new Runnable() { public void run() {
      plain.TypeField.doClick();
      plain.Value.setText(constant);
      plain.addCondition.doClick();
    } });
    click(plain.next);
  }

  /** A private list or button of a dialog, by field name. */
  static Object field(Object dialog, String name) throws Exception {
    java.lang.reflect.Field f = dialog.getClass().getDeclaredField(name);
    f.setAccessible(true);
    return f.get(dialog);
  }

  /** Waits for a showing window of the given class. */
  static Window waitFor(Class c) throws Exception {
    for (int t = 0; t < 200; t++) {
      Window[] w = Window.getWindows();
      for (int i = 0; i < w.length; i++)
        if (c.isInstance(w[i]) && w[i].isShowing()) return w[i];
      Thread.sleep(50);
    }
    throw new AssertionError("no " + c.getSimpleName() + " shown");
  }

  /** Waits for a file chooser, picks the file and approves it. */
  static void choose(final java.io.File file) throws Exception {
    for (int t = 0; t < 200; t++) {
      Window[] w = Window.getWindows();
      for (int i = 0; i < w.length; i++)
        if (w[i] instanceof JDialog && w[i].isShowing() && ((JDialog) w[i]).getContentPane().getComponent(0) instanceof javax.swing.JFileChooser) {
          final javax.swing.JFileChooser c = (javax.swing.JFileChooser) ((JDialog) w[i]).getContentPane().getComponent(0);
          edt(new Runnable() { public void run() { c.setSelectedFile(file); c.approveSelection(); } });
          return;
        }
      Thread.sleep(50);
    }
    throw new AssertionError("no file chooser shown");
  }

  /** Waits for a message box, closes it and returns its message. */
  static String message() throws Exception {
    for (int t = 0; t < 200; t++) {
      Window[] w = Window.getWindows();
      for (int i = 0; i < w.length; i++)
        if (w[i] instanceof JDialog && w[i].isShowing() && ((JDialog) w[i]).getContentPane().getComponent(0) instanceof JOptionPane) {
          final JDialog d = (JDialog) w[i];
          String m = String.valueOf(((JOptionPane) d.getContentPane().getComponent(0)).getMessage());
          edt(new Runnable() { public void run() { d.dispose(); } });
          return m;
        }
      Thread.sleep(50);
    }
    throw new AssertionError("no message shown");
  }
}
