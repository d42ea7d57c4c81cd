/*
 * Adds a table from two layers through Tools > Add Table and checks the rows created, the geometry
 * metadata and the spatial index. It then reopens the dialogs to see the new table offered as a
 * layer with its own metadata. The second test removes one layer and one plain table at once. It
 * checks that both tables are gone, along with the layer's metadata row.
 */
package belrolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.After;
import org.junit.Test;

/** Tools > Add Table and Tools > Remove Table, through the dialogs, on the stand-in database. */
public class TablesTest {
  @After
  public void close() throws Exception {
    Gui.closeAll();
  }

  @Test
  public void addTableMakesLayerWithDescriptorsMetadataAndIndex() throws Exception {
    String url = Gui.sampleUrl();
    SpadaComponent window = Gui.window(url, "localhost:1", new StringBuffer());
    Gui.click(window.bAddTable);
    JQueryBuilderTableFrom from = (JQueryBuilderTableFrom) Gui.waitFor(JQueryBuilderTableFrom.class);
    Gui.select(from.Layer, "LAKES");
    Gui.press(from.addLayer);
    // Cancel must drop the chosen layer and disable Next, so LAKES is added again before ROADS.
    Gui.press(from.cancel);
    assertFalse(from.next.isEnabled());
    Gui.press(from.addLayer);
    Gui.select(from.Layer, "ROADS");
    Gui.press(from.addLayer);
    Gui.click(from.next);

    JFieldsInNewTableDescriptions fields = (JFieldsInNewTableDescriptions) Gui.waitFor(JFieldsInNewTableDescriptions.class);
    // Area on LAKES gives FIELD_1 and Relate with ROADS gives FIELD_2, as checked on the result
    // table below.
    Gui.select(fields.listOperator, "Area");
    Gui.select(fields.listLayer1, "LAKES table0");
    Gui.press(fields.addSpatialFeature);
    Gui.select(fields.listOperator, "Relate");
    Gui.select(fields.listLayer2, "ROADS table1");
    Gui.press(fields.addSpatialFeature);
    Gui.select(fields.ListTables, "LAKES table0");
    Gui.select(fields.listGeom, "GEOM");
    Gui.press(fields.geom);
    Gui.click(fields.next);

    JQueryBuilderWhereSpatial spatial = (JQueryBuilderWhereSpatial) Gui.waitFor(JQueryBuilderWhereSpatial.class);
    Gui.select(spatial.SpatialWhere, "Relate");
    Gui.select(spatial.Layer1Where, "LAKES table0");
    Gui.select(spatial.Layer2Where, "ROADS table1");
    Gui.select(spatial.OperatorWhere, "=");
    Gui.edt(new Runnable() { public void run() {
      spatial.typeField.doClick();
      // The relation must equal 'CROSSES', written with quotes as an SQL literal.
      spatial.comboValue.setSelectedItem("'CROSSES'");
      spatial.addCondition.doClick();
    } });
    Gui.click(spatial.next);

    Gui.plainCondition((JQueryBuilderWhereNoSpatial) Gui.waitFor(JQueryBuilderWhereNoSpatial.class), "LAKES table0", "NAME", "=", "'big lake'");

    JQueryBuilderCreateTable create = (JQueryBuilderCreateTable) Gui.waitFor(JQueryBuilderCreateTable.class);
    Gui.edt(new Runnable() { public void run() { create.jTextAreaTableName.setText("LAKEROADS"); } });
    Gui.click(create.perform);
    JMetadataDimension dims = (JMetadataDimension) Gui.waitFor(JMetadataDimension.class);
    Gui.edt(new Runnable() { public void run() {
      // Both axes span 0 to 100 with step 0.5.
      dims.tInfX.setText("0"); dims.tSupX.setText("100"); dims.tStepX.setText("0.5");
      dims.tInfY.setText("0"); dims.tSupY.setText("100"); dims.tStepY.setText("0.5");
      dims.btnOK.doClick();
    } });
    assertEquals("Query executed with success", Gui.message());

    Connection conn = Gui.connect(url);
    ResultSet rs = conn.createStatement().executeQuery("SELECT * FROM LAKEROADS");
    // Exactly one row survives both conditions: area 900.0 and relation CROSSES.
    assertTrue(rs.next());
    assertEquals(900.0, rs.getDouble("FIELD_1"), 1e-9);
    assertEquals("CROSSES", rs.getString("FIELD_2"));
    assertFalse(rs.next());
    rs = conn.createStatement().executeQuery("SELECT SDO_OWNER, SDO_COLUMN_NAME FROM MDSYS.SDO_GEOM_METADATA_TABLE WHERE SDO_TABLE_NAME = 'LAKEROADS'");
    assertTrue(rs.next());
    assertEquals("ARES", rs.getString(1));
    assertEquals("GEOM", rs.getString(2));
    // The spatial index is expected under the table name followed by _IDX.
    rs = conn.createStatement().executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.INDEXES WHERE INDEX_NAME = 'LAKEROADS_IDX'");
    rs.next();
    assertEquals(1, rs.getInt(1));
    conn.close();

    Gui.closeAll();
    Gui.click(window.bAddTable);
    JQueryBuilderTableFrom again = (JQueryBuilderTableFrom) Gui.waitFor(JQueryBuilderTableFrom.class);
    Gui.select(again.Layer, "LAKEROADS");
    Gui.press(again.addLayer);
    Gui.select(again.Layer, "ROADS");
    Gui.press(again.addLayer);
    Gui.select(again.Table, "CENSUS");
    Gui.press(again.addTable);
    Gui.click(again.next);
    fields = (JFieldsInNewTableDescriptions) Gui.waitFor(JFieldsInNewTableDescriptions.class);
    // Each layer gets a metadata alias of its name plus _m, in the order added; CENSUS is a plain
    // table and gets none.
    assertEquals("USER_SDO_GEOM_METADATA LAKEROADS_m, USER_SDO_GEOM_METADATA ROADS_m", fields.metaTables);
    Gui.select(fields.ListTables, "ROADS table1");
    Gui.select(fields.listGeom, "GEOM");
    Gui.press(fields.geom);
    Gui.select(fields.ListTables, "CENSUS table2");
    Gui.press(fields.geom);
    // After geom is pressed with CENSUS table2 selected, the geometry text must be empty.
    assertEquals("", fields.jTextAreaGeom.getText());
  }

  @Test
  public void removeTableDropsLayerWithItsMetadataAndPlainTable() throws Exception {
    String url = Gui.sampleUrl();
    SpadaComponent window = Gui.window(url, "localhost:1", new StringBuffer());
    Gui.click(window.bRemoveTable);
    JQueryBuilderRemoveTable remove = (JQueryBuilderRemoveTable) Gui.waitFor(JQueryBuilderRemoveTable.class);
    Gui.select(remove.Table, "LAKES");
    Gui.press(remove.addTable);
    Gui.select(remove.Table, "CENSUS");
    Gui.press(remove.addTable);
    Gui.click(remove.remove);
    assertEquals("Table(s) removed", Gui.message());

    Connection conn = Gui.connect(url);
    ResultSet rs = conn.createStatement().executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_NAME IN ('LAKES', 'CENSUS')");
    rs.next();
    assertEquals(0, rs.getInt(1));
    rs = conn.createStatement().executeQuery("SELECT SDO_TABLE_NAME FROM MDSYS.SDO_GEOM_METADATA_TABLE ORDER BY 1");
    String left = "";
    while (rs.next()) left += rs.getString(1) + " ";
    // Only LAKES loses its metadata row; the rows of RIVERS, ROADS and TOWNS remain, sorted by
    // name.
    assertEquals("RIVERS ROADS TOWNS ", left);
    conn.close();
  }
}
