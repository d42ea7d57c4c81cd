/*
 * Drives ARES > Build DB file through its whole chain of dialogs: choose layers and a table, add
 * spatial features and a keyed expression, add a spatial condition and a plain condition, name the
 * facts table, then discretize and save. The chain is run twice into one file. The first round
 * writes the file and the second appends to it. The test then checks that the first round's lines
 * stay in front and that the line count doubles. feature and round are shared by both rounds, so
 * they must follow the order in which the windows appear.
 */
package belrolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JList;

import org.junit.After;
import org.junit.Test;

/** ARES > Build DB file: facts from the stand-in database, through the dialogs. */
public class BuildDbTest {
  /**
   * Disposes every window after each test, so a dialog left open cannot be matched by waitFor in
   * the next test.
   */
  @After
  public void close() throws Exception {
    Gui.closeAll();
  }

  /**
   * Adds one spatial feature on ROADS table0 keyed by ID. layer2 is null for one-layer operators
   * such as Length; otherwise it names the second layer, whose ID is chosen too. The lists are
   * reached by field name through Gui.field.
   */
  static void feature(JQueryBuilderFieldSelect s, String operator, String layer2) throws Exception {
    Gui.select((JList) Gui.field(s, "listOperator"), operator);
    Gui.select((JList) Gui.field(s, "listLayer1"), "ROADS table0");
    Gui.select((JList) Gui.field(s, "ListID1"), "ID");
    if (layer2 != null) {
      Gui.select((JList) Gui.field(s, "listLayer2"), layer2);
      Gui.select((JList) Gui.field(s, "ListID2"), "ID");
    }
    Gui.press(s.addFeature);
  }

  /** One round from the table choice to the discretization dialog, which is returned. */
  static JQueryBuilderDiscretization round(JQueryBuilderTableFrom from, boolean append) throws Exception {
    // The lists used later name these as ROADS table0, RIVERS table1 and CENSUS table2, matching
    // the order in which they are added here.
    Gui.select(from.Layer, "ROADS");
    Gui.press(from.addLayer);
    Gui.select(from.Layer, "RIVERS");
    Gui.press(from.addLayer);
    Gui.select(from.Table, "CENSUS");
    Gui.press(from.addTable);
    // click rather than press, because Next opens the following dialog; waitFor then picks that
    // dialog up.
    Gui.click(from.next);

    JQueryBuilderFieldSelect s = (JQueryBuilderFieldSelect) Gui.waitFor(JQueryBuilderFieldSelect.class);
    feature(s, "Length", null);
    Gui.select(s.ListTables, "RIVERS table1");
    Gui.select(s.ListFields, "ID");
    Gui.press(s.setKey);
    // Cancel must drop what was chosen so far, leaving Next disabled and keyName empty, which is
    // why Length is added again below.
    Gui.press(s.cancel);
    assertFalse(s.next.isEnabled() || s.keyName.length() > 0);
    feature(s, "Length", null);
    feature(s, "Distance", "RIVERS table1");
    feature(s, "Relate", "RIVERS table1");
    Gui.select(s.ListTables, "CENSUS table2");
    Gui.select(s.ListFields, "INHABITANTS");
    // The INHABITANTS field becomes an expression aliased inhabitants, which names its facts, as
    // in inhabitants(census_2,54000).
    Gui.press(s.field);
    Gui.edt(new Runnable() { public void run() { s.textAlias.setText("inhabitants"); } });
    Gui.press(s.addExpression);
    Gui.select(s.ListFields, "ID");
    Gui.press(s.setKey);
    Gui.click(s.next);

    JQueryBuilderWhereSpatial spatial = (JQueryBuilderWhereSpatial) Gui.waitFor(JQueryBuilderWhereSpatial.class);
    Gui.select(spatial.SpatialWhere, "Distance");
    Gui.select(spatial.Layer1Where, "ROADS table0");
    Gui.select(spatial.Layer2Where, "RIVERS table1");
    Gui.select(spatial.OperatorWhere, "<");
    // typeField, the value and addCondition run in one event-thread task so the three steps happen
    // in this order.
    Gui.edt(new Runnable() { public void run() {
      spatial.typeField.doClick();
      spatial.Value.setText("20");
      spatial.addCondition.doClick();
    } });
    Gui.click(spatial.next);

    Gui.plainCondition((JQueryBuilderWhereNoSpatial) Gui.waitFor(JQueryBuilderWhereNoSpatial.class), "CENSUS table2", "TOWN_ID", "=", "2");

    JQueryBuilderEditQuery edit = (JQueryBuilderEditQuery) Gui.waitFor(JQueryBuilderEditQuery.class);
    // append goes into the typeFile box: false on the first round, true on the second, which the
    // final assertions rely on.
    Gui.edt(new Runnable() { public void run() { edit.jTextAreaTableName.setText("FACTS"); edit.typeFile.setSelected(append); } });
    Gui.click(edit.perform);
    return (JQueryBuilderDiscretization) Gui.waitFor(JQueryBuilderDiscretization.class);
  }

  @Test
  public void buildDbWritesFactsAndAppendsASecondRound() throws Exception {
    SpadaComponent window = Gui.window(Gui.sampleUrl(), "localhost:1", new StringBuffer());
    File file = new File(Files.createTempDirectory("facts").toFile(), "run.db");
    Gui.click(window.bBuildDb);
    JQueryBuilderDiscretization d = round((JQueryBuilderTableFrom) Gui.waitFor(JQueryBuilderTableFrom.class), false);
    // Discretizing in the first round turns values into equal-width intervals: 100.0 to 114.497
    // and 114.497 to 128.994 are each 14.497 wide.
    Gui.select(d.listFields, "FIELD_3");
    Gui.press(d.addField);
    Gui.click(d.ok);
    Gui.choose(file);
    JQueryBuilderEditQuery edit = (JQueryBuilderEditQuery) Gui.waitFor(JQueryBuilderEditQuery.class);
    // Polls up to 100 times 50 ms, about 5 seconds, and reads the file only once addfacts is
    // enabled again.
    for (int t = 0; t < 100 && !edit.addfacts.isEnabled(); t++) Thread.sleep(50);
    List first = Files.readAllLines(file.toPath());
    assertTrue(first.toString(), first.containsAll(Arrays.asList("length(roads_1,[100.0..114.497]).",
        "length(roads_2,[114.497..128.994]).", "distance(roads_1,rivers_2,3.0).", "relate_disjoint(roads_1,rivers_2).",
        "relate_cross(roads_1,rivers_1).", "inhabitants(census_2,54000).")));

    Gui.click(edit.addfacts);
    d = round((JQueryBuilderTableFrom) Gui.waitFor(JQueryBuilderTableFrom.class), true);
    // close skips discretization, so the second round writes plain values such as
    // length(roads_1,100.0).
    Gui.click(d.close);
    Gui.choose(file);
    edit = (JQueryBuilderEditQuery) Gui.waitFor(JQueryBuilderEditQuery.class);
    for (int t = 0; t < 100 && !edit.addfacts.isEnabled(); t++) Thread.sleep(50);
    List all = Files.readAllLines(file.toPath());
    // If the first round wrote n lines, the file must start with those same n lines and hold 2n in
    // all.
    assertEquals(first, all.subList(0, first.size()));
    assertEquals(2 * first.size(), all.size());
    assertTrue(all.toString(), all.containsAll(Arrays.asList("length(roads_1,100.0).", "inhabitants(census_2,54000).")));
  }
}
