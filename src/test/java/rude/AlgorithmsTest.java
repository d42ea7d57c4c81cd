/*
 * Checks the RUDE programs and clusterers against fixed expected results. Program tests run a
 * class's static main with standard output redirected and compare the printed text, while
 * clusterer tests set the data, run the clusterer and read its split points, in that order.
 */
package rude;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.LinkedList;

import org.junit.Test;

/** The programs rude.Rude and elvodor.MainClass, and the clusterers behind RUDE. */
public class AlgorithmsTest {
  /**
   * System.out is restored in the finally block, so a main that throws (its exception reaches the
   * caller wrapped in an InvocationTargetException) does not leave later tests printing into the
   * buffer.
   */
  static String output(Class program) throws Exception {
    PrintStream out = System.out;
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    System.setOut(new PrintStream(buffer));
    try {
      // The cast makes the empty array the single argument to main instead of the
      // variable-argument array of invoke.
      program.getMethod("main", String[].class).invoke(null, (Object) new String[0]);
    } finally {
      System.setOut(out);
    }
    return buffer.toString();
  }

  static LinkedList splitPoints(Clusterer c, Double[] values) {
    c.setData(new LinkedList(Arrays.asList(values)));
    c.run();
    return c.getSplitPoints();
  }

  @Test
  public void rudePrintsMergedSplitPoints() throws Exception {
    assertEquals("[0.0, 6.0, 11.0, 13.0]\n", output(Rude.class));
  }

  @Test
  public void mergeKeepsOnlyTheMedianOfACloseRunAndNoMidpointBetweenDistantPoints() throws Exception {
    java.lang.reflect.Method merge = Rude.class.getDeclaredMethod("merge", LinkedList.class, double.class);
    merge.setAccessible(true);
    // With distance 10, the run 50, 52, 54 collapses to its median 52, while 0 and 100 lie farther
    // than 10 from their neighbours and stay as they are.
    assertEquals(Arrays.asList(0.0, 52.0, 100.0), merge.invoke(new Rude(), new LinkedList(Arrays.asList(0.0, 50.0, 52.0, 54.0, 100.0)), 10.0));
    assertEquals(Arrays.asList(0.0, 100.0), merge.invoke(new Rude(), new LinkedList(Arrays.asList(0.0, 100.0)), 10.0));
  }

  @Test
  public void equalFrequencyWithFewerValuesThanSplits() {
    EqualFrequency f = new EqualFrequency();
    f.setData(new LinkedList());
    f.run();
    assertEquals(Arrays.asList(), f.getSplitPoints());
    f.setData(new LinkedList(Arrays.asList(3.0, 1.0, 2.0)));
    f.setNumSplits(5);
    f.run();
    assertEquals(Arrays.asList(1.0, 2.0, 3.0, 3.0), f.getSplitPoints());
  }

  @Test
  public void elvoDorClustersThroughTheNativeLibrary() throws Exception {
    String out = output(elvodor.MainClass.class);
    // The printed output is passed as the failure message, so a failed check shows what main
    // wrote.
    assertTrue(out, out.contains("(0) (0) (0) (0) (0) \n") && out.contains("\n0 0 0 0 0 \n"));
    assertEquals(Arrays.asList(1.0, 10.0, 11.0), splitPoints(new ElvoDor(), new Double[] {11.0, 2.0, 1.0, 10.0, 3.0}));
  }

  @Test
  public void emSplitsAtTheClusters() {
    assertEquals(Arrays.asList(1.0, 5.0, 9.0, 9.2), splitPoints(new EM(),
        new Double[] {1.0, 1.1, 1.2, 1.3, 5.0, 5.1, 5.2, 5.3, 9.0, 9.1, 9.2}));
  }
}
