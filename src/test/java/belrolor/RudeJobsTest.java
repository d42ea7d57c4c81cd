/*
 * Checks RUDE discretization three ways: through the Tools > RUDE dialogs, by calling
 * rude.MainClass.execute directly, and by running rude.MainClass and rude.Test through their main
 * methods. For the main methods, connection settings are passed as system properties. Tables T1
 * and T2 share an ID column from 1 to 10, and their values form clear groups, so the interval each
 * row gets can be compared with fixed cut points.
 */
package belrolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.JButton;

import org.junit.After;
import org.junit.Test;

/** Tools > RUDE, and the programs rude.MainClass and rude.Test, on tables made through the stand-in. */
public class RudeJobsTest {
  @After
  public void close() throws Exception {
    Gui.closeAll();
  }

  /**
   * T1.A falls in groups 1–3, 10–12 and 20–23, and T2.B in 0.1–0.6 and 5.0–9.7, keyed by the same
   * IDs.
   */
  static String tables() throws Exception {
    String url = Gui.sampleUrl();
    Connection conn = Gui.connect(url);
    Statement st = conn.createStatement();
    st.execute("CREATE TABLE T1 (ID NUMBER, A NUMBER)");
    st.execute("CREATE TABLE T2 (ID NUMBER, B NUMBER)");
    st.execute("INSERT INTO T1 VALUES (1,1),(2,2),(3,3),(4,10),(5,11),(6,12),(7,20),(8,21),(9,22),(10,23)");
    st.execute("INSERT INTO T2 VALUES (1,0.1),(2,0.2),(3,0.3),(4,0.4),(5,0.5),(6,0.6),(7,5.0),(8,5.1),(9,5.2),(10,9.7)");
    conn.close();
    return url;
  }

  /**
   * Joins the first column of every row, each followed by a space; returns "" when there are no
   * rows.
   */
  static String column(String url, String query) throws Exception {
    Connection conn = Gui.connect(url);
    ResultSet rs = conn.createStatement().executeQuery(query);
    String all = "";
    while (rs.next()) all += rs.getString(1) + " ";
    conn.close();
    return all;
  }

  @Test
  public void rudeDialogWritesIntervalsWithTheChosenAlgorithms() throws Exception {
    String url = tables();
    SpadaComponent window = Gui.window(url, "localhost:1", new StringBuffer());
    Gui.click(window.bRUDE);
    Discretization d = (Discretization) Gui.waitFor(Discretization.class);
    Gui.select(d.listTables, "T1");
    Gui.select(d.listFields, "A");
    Gui.press(d.addField);
    Gui.select(d.listFields, "ID");
    Gui.press(d.addJoinAttribute);
    Gui.select(d.listTables, "T2");
    Gui.select(d.listFields, "B");
    Gui.press(d.addField);
    // next is read by reflection with access forced, since it is not reachable by name from here.
    java.lang.reflect.Field next = Discretization.class.getDeclaredField("next");
    next.setAccessible(true);
    Gui.click((JButton) next.get(d));

    JRUDEParameters p = (JRUDEParameters) Gui.waitFor(JRUDEParameters.class);
    Gui.edt(new Runnable() { public void run() { p.tableName.setText("OUT_A"); } });
    // The first run keeps the default algorithms and writes OUT_A; the second sets index 1 in both
    // combos and writes OUT_B.
    Gui.press(p.Run);
    Gui.edt(new Runnable() { public void run() {
      p.tableName.setText("OUT_B");
      p.comboPrediscretization.setSelectedIndex(1);
      p.comboClustering.setSelectedIndex(1);
    } });
    assertEquals("EqualFrequency EM", p.comboPrediscretization.getSelectedItem() + " " + p.comboClustering.getSelectedItem());
    Gui.press(p.Run);

    String a = column(url, "SELECT T1_A FROM OUT_A ORDER BY CAST(ID AS NUMBER)");
    // The cut points are 1, 11, 20, 22 and 23. Value 10 falls in [1.0..11.0], while 11 opens
    // [11.0..20.0]. Likewise 20 and 21 land in [20.0..22.0], and 22 and 23 in [22.0..23.0].
    assertEquals("[1.0..11.0] [1.0..11.0] [1.0..11.0] [1.0..11.0] [11.0..20.0] [11.0..20.0] [20.0..22.0] [20.0..22.0] [22.0..23.0] [22.0..23.0] ", a);
    assertNotEquals(a, column(url, "SELECT T1_A FROM OUT_B ORDER BY CAST(ID AS NUMBER)"));
    // 0.1 and 0.2 fall in [0.1..0.25], 0.3 to 0.6 in [0.25..5.0], and 5.0 to 9.7 in [5.0..9.7].
    assertEquals("[0.1..0.25] [0.1..0.25] [0.25..5.0] [0.25..5.0] [0.25..5.0] [0.25..5.0] [5.0..9.7] [5.0..9.7] [5.0..9.7] [5.0..9.7] ", column(url, "SELECT T2_B FROM OUT_A ORDER BY CAST(ID AS NUMBER)"));
  }

  @Test
  public void constantColumnGetsOneInterval() throws Exception {
    String url = tables();
    Connection conn = Gui.connect(url);
    // T3.C is 7 in every row, so the only interval possible is [7.0..7.0].
    conn.createStatement().execute("CREATE TABLE T3 AS SELECT ID, 7 C FROM T1");
    rude.MainClass.execute(new java.util.ArrayList(java.util.Arrays.asList("T3.C")), "ID", new DbAccess(conn), 10, "OUT_C",
        new rude.EqualWidth(), new rude.ElvoDor());
    conn.close();
    assertEquals("[7.0..7.0] ", column(url, "SELECT DISTINCT T3_C FROM OUT_C"));
  }

  /**
   * Runs a program's main by reflection with System.out captured, restoring it in finally even
   * when main throws. An exception from main arrives wrapped in InvocationTargetException.
   */
  static String run(String program, String[] args, String url) throws Exception {
    System.setProperty("rude.driver", "oraclestub.Driver");
    System.setProperty("rude.url", url);
    System.setProperty("rude.user", "ARES");
    System.setProperty("rude.password", "ares");
    PrintStream out = System.out;
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    System.setOut(new PrintStream(buffer));
    try {
      Class.forName(program).getMethod("main", String[].class).invoke(null, (Object) args);
    } finally {
      System.setOut(out);
    }
    return buffer.toString();
  }

  static String settings(String text) throws Exception {
    File f = File.createTempFile("rude", ".txt");
    FileWriter w = new FileWriter(f);
    w.write(text);
    w.close();
    return f.getPath();
  }

  @Test
  public void mainClassPrintsDescriptionAndSplitPointsPerAttribute() throws Exception {
    String url = tables();
    // Loads the metafields table, whose descriptions are printed next to each attribute.
    oraclestub.Driver.main(new String[] {url, "ARES", "ares", "src/main/resources/rude/metadata.sql"});
    Connection conn = Gui.connect(url);
    conn.createStatement().execute("INSERT INTO metafields VALUES ('a', 't1', 'length in cm'), ('b', 't2', 'weight in g')");
    conn.close();
    // The split points printed here are the cut points seen as intervals in the dialog test.
    String out = run("rude.MainClass", new String[] {settings("minimalDifference 10 joiningAttribute \"id\" attributes \"t1.a\" \"t2.b\"\n")}, url);
    assertTrue(out, out.contains("attribute t1.a: length in cm\n[1.0, 11.0, 20.0, 22.0, 23.0]"));
    assertTrue(out, out.contains("attribute t2.b: weight in g\n[0.1, 0.25, 5.0, 9.7]"));
    try {
      // The key minDifference is not accepted, so main fails and the cause's message is checked.
      run("rude.MainClass", new String[] {settings("minDifference \"10\"\n")}, url);
      fail();
    } catch (java.lang.reflect.InvocationTargetException e) {
      assertEquals("Wrong File Format", e.getCause().getMessage());
    }
  }

  @Test
  public void testProgramPrintsMinAndMax() throws Exception {
    String url = Gui.sampleUrl();
    Connection conn = Gui.connect(url);
    // Copies INHABITANTS into a rings column; the program prints its minimum 1200.0 and maximum
    // 54000.0.
    conn.createStatement().execute("CREATE TABLE aoriginal_abalone AS SELECT INHABITANTS rings FROM CENSUS");
    conn.close();
    assertEquals("1200.0\n54000.0\n", run("rude.Test", new String[0], url));
  }
}
