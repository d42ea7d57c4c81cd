/*
 * Drives ARES > Build BK file and Build LB file through their dialogs. The BK test loads a small
 * .db file, builds a hierarchy with a Lakes node holding two objects from the file, and saves it
 * as hierarchy facts. It first saves into a folder that does not exist, to check the error
 * message. The LB test writes a .bk file beside the .db and checks that the atom and key dialogs
 * list the same predicates. It then adds an atom, a key and a threshold, shows that an atom under
 * the wrong node is refused, and saves the language bias.
 */
package belrolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Test;

/** ARES > Build BK file and Build LB file, through the dialogs. */
public class BuildersTest {
  @After
  public void close() throws Exception {
    Gui.closeAll();
  }

  /**
   * The facts give area/2 twice with intervals, distance/3, and lakes/1 with a quoted argument;
   * lakes_1 and lakes_2 become the objects offered by the BK builder.
   */
  static File db() throws Exception {
    File dir = Files.createTempDirectory("builders").toFile();
    File db = new File(dir, "run.db");
    RunAresTest.write(db, "area(lakes_1,[0.0..450.0]).\narea(lakes_2,[450.0..900.0]).\n"
        + "distance(lakes_1,roads_2,3.0).\nlakes('big lake').\n");
    return db;
  }

  /**
   * A menu choice is simulated by an ActionEvent whose command is the item label, run on the event
   * thread and waited for.
   */
  static void menu(final BkBuilder bk, final String item) throws Exception {
    Gui.edt(new Runnable() { public void run() { bk.actionPerformed(new ActionEvent(new JMenuItem(item), 0, item)); } });
  }

  @Test
  public void bkBuilderSavesHierarchy() throws Exception {
    File db = db();
    SpadaComponent window = Gui.window(Gui.sampleUrl(), "localhost:1", new StringBuffer());
    Gui.click(window.bBuildBk);
    final BkBuilder bk = (BkBuilder) Gui.waitFor(BkBuilder.class);
    Gui.click(bk.btnLoad);
    Gui.choose(db);
    // vObjects is static, so it is polled on the class until loading the file has filled it.
    for (int t = 0; t < 100 && BkBuilder.vObjects.isEmpty(); t++) Thread.sleep(50);
    Gui.edt(new Runnable() { public void run() { bk.knowledge.setSelectionRow(0); } });
    // invokeLater rather than edt, because Add child opens a modal input dialog that would block
    // invokeAndWait.
    javax.swing.SwingUtilities.invokeLater(new Runnable() { public void run() {
      bk.actionPerformed(new ActionEvent(new JMenuItem("Add child"), 0, "Add child")); } });
    final dib.util.InputDialog input = (dib.util.InputDialog) Gui.waitFor(dib.util.InputDialog.class);
    Gui.edt(new Runnable() { public void run() {
      // The name field is the third element of the option pane's message array; setting the value
      // to OK closes the dialog as if OK were pressed.
      JOptionPane pane = (JOptionPane) input.getContentPane();
      ((JTextField) ((Object[]) pane.getMessage())[2]).setText("Lakes");
      pane.setValue("OK");
    } });
    for (int t = 0; t < 100 && bk.knowledge.getRowCount() < 2; t++) Thread.sleep(50);
    Gui.edt(new Runnable() { public void run() { bk.knowledge.setSelectionRow(1); } });
    // Row 1 is the new Lakes node; each object added there becomes level 2 of the hierarchy.
    Gui.select(bk.objects, "lakes_1");
    menu(bk, "Add child from DB");
    Gui.select(bk.objects, "lakes_2");
    menu(bk, "Add child from DB");
    Gui.click(bk.btnOK);
    Preview preview = (Preview) Gui.waitFor(Preview.class);
    Gui.click(preview.btnSave);
    // A path in a missing folder must produce a FileNotFoundException message; Save is then
    // pressed again with a real path.
    Gui.choose(new File(db.getParent(), "missing/run.bk"));
    assertTrue(Gui.message().startsWith("java.io.FileNotFoundException"));
    Gui.click(preview.btnSave);
    File bkFile = new File(db.getParent(), "run.bk");
    Gui.choose(bkFile);
    for (int t = 0; t < 100 && !bkFile.exists(); t++) Thread.sleep(50);
    String text = new String(Files.readAllBytes(bkFile.toPath()));
    assertTrue(text, text.contains("hierarchy(lakes, 1, null, [lakes]).\nhierarchy(lakes, 2, lakes, [lakes_1, lakes_2]).\n"));
  }

  static List items(JComboBox combo) {
    List items = new ArrayList();
    for (int i = 0; i < combo.getItemCount(); i++) items.add(combo.getItemAt(i).toString());
    return items;
  }

  @Test
  public void lbBuilderListsPredicatesAndSavesLanguageBias() throws Exception {
    File db = db();
    // loadPredicates takes only the head of a line containing ":-", so the two-line near clause
    // gives near/2, its continuation line is ignored, and the clause starting with % is skipped.
    RunAresTest.write(new File(db.getParent(), "run.bk"), "hierarchy(lakes, 1, null, [lakes]).\n"
        + "hierarchy(lakes, 2, lakes, [lakes_1, lakes_2]).\nnear(X,Y) :- distance(X,Y,D),\n    D < 5, D > 0.\n"
        + "% far(X,Y) :- distance(X,Y,D), D > 50.\n");
    SpadaComponent window = Gui.window(Gui.sampleUrl(), "localhost:1", new StringBuffer());
    Gui.click(window.bBuildLb);
    LbBuilder lb = (LbBuilder) Gui.waitFor(LbBuilder.class);
    Gui.click(lb.btnLoad);
    Gui.choose(db);
    for (int t = 0; t < 100 && !lb.btnAdd.isEnabled(); t++) Thread.sleep(50);

    Gui.click(lb.btnAdd);
    final BuildAtom atom = (BuildAtom) Gui.waitFor(BuildAtom.class);
    for (int t = 0; t < 100 && atom.comboPredName.getItemCount() < 4; t++) Thread.sleep(50);
    // Commas at bracket depth 0 set the arity: area(lakes_1,[0.0..450.0]) has one, so area / 2.
    // The two area facts give one entry.
    assertEquals("[area / 2, distance / 3, lakes / 1, near / 2]", items(atom.comboPredName).toString());
    Gui.edt(new Runnable() { public void run() { atom.comboPredName.setSelectedIndex(0); } });
    Gui.press(atom.btnOK);
    Gui.click(lb.btnAdd1);
    final BuildKey key = (BuildKey) Gui.waitFor(BuildKey.class);
    for (int t = 0; t < 100 && key.comboPredName.getItemCount() < 4; t++) Thread.sleep(50);
    assertEquals(items(atom.comboPredName), items(key.comboPredName));
    // Index 2 in the list above is lakes / 1, which is saved as key(lakes(diff ro)).
    Gui.edt(new Runnable() { public void run() { key.comboPredName.setSelectedIndex(2); } });
    Gui.press(key.btnOK);
    Gui.click(lb.btnAdd2);
    final ComboInput trh = (ComboInput) Gui.waitFor(ComboInput.class);
    // No result before any choice; choosing lakes fills vTrhList, which is then polled.
    assertEquals(null, trh.getResult());
    Gui.edt(new Runnable() { public void run() { trh.combo.setSelectedItem("lakes"); } });
    for (int t = 0; t < 100 && lb.vTrhList.isEmpty(); t++) Thread.sleep(50);

    Gui.click(lb.btnNext);
    Gui.click(((LbBuilder2) Gui.waitFor(LbBuilder2.class)).btnNext);
    Gui.click(((LbBuilder3) Gui.waitFor(LbBuilder3.class)).btnNext);
    final LbBuilder4 lb4 = (LbBuilder4) Gui.waitFor(LbBuilder4.class);
    // The first child of the root is the node where the atom is put, and it must make Next report
    // a misplaced atom.
    final TreePath patterns = new TreePath(((javax.swing.tree.DefaultMutableTreeNode) lb4.tree.getChild(lb4.tree.getRoot(), 0)).getPath());
    Gui.edt(new Runnable() { public void run() {
      lb4.constraints.setSelectionPath(patterns);
      lb4.receiveBuiltAtom("area(X,Y)");
    } });
    Gui.click(lb4.btnNext);
    assertTrue(Gui.message().startsWith("Misplaced constraint or atom"));
    Gui.edt(new Runnable() { public void run() {
      lb4.actionPerformed(new ActionEvent(new JMenuItem("Remove"), 0, "Remove"));
      lb4.constraints.setSelectionPath(patterns);
      lb4.actionPerformed(new ActionEvent(new JMenuItem("Remove"), 0, "Remove"));
    } });
    Gui.click(lb4.btnNext);
    Gui.choose(new File(db.getParent(), "missing/run.lb"));
    assertTrue(Gui.message().startsWith("java.io.FileNotFoundException"));
    Gui.click(lb4.btnNext);
    File lbFile = new File(db.getParent(), "run.lb");
    Gui.choose(lbFile);
    for (int t = 0; t < 100 && !lbFile.exists(); t++) Thread.sleep(50);
    // The file can exist before all lines are written, so the test waits a little longer before
    // reading.
    Thread.sleep(200);
    List lines = Files.readAllLines(lbFile.toPath());
    // min_sup and min_conf are not set by the test, so these values come from the builder itself.
    assertTrue(lines.toString(), lines.containsAll(java.util.Arrays.asList("lb_atom(area(diff ro,diff ro)).",
        "key(lakes(diff ro)).", "trh(lakes).", "min_sup(1,0.5).", "min_conf(1,0.8).")));
  }
}
