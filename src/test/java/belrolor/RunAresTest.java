/*
 * Runs ARES > Run ARES against an RMI registry on a free port that holds a SpadaServer. It checks
 * the event codes the window reports, the rules it returns and the files the server receives. The
 * second test walks the failures in order: no .bk beside the chosen .db, no registry, a registry
 * without the spada name, and a server whose work folder was deleted.
 */
package belrolor;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

import spadaserver.SpadaServer;

/** ARES > Run ARES: SpadaComponent and SpadaProxy against the stand-in mining server. */
public class RunAresTest {
  @After
  public void close() throws Exception {
    Gui.closeAll();
  }

  /**
   * The port is free only when this runs; the socket is closed so the registry can bind it.
   */
  static int freePort() throws Exception {
    ServerSocket s = new ServerSocket(0);
    int port = s.getLocalPort();
    s.close();
    return port;
  }

  /**
   * The three files share the name run; the .db is the one chosen, and withBk false leaves out
   * run.bk.
   */
  static File experiment(boolean withBk) throws Exception {
    File dir = Files.createTempDirectory("run").toFile();
    write(new File(dir, "run.db"), "area(lakes_1,[0.0..450.0]).\narea(lakes_2,[450.0..900.0]).\nrelate_crosses(lakes_1,roads_2).\n");
    if (withBk) write(new File(dir, "run.bk"), "hierarchy(lakes, 1, null, [lakes_1,lakes_2]).\n");
    write(new File(dir, "run.lb"), "lb_atom(area(old ro,new tro)).\nlb_atom(relate_crosses(old ro,new tro)).\n\nkey(lakes(new ro)).\n");
    return new File(dir, "run.db");
  }

  static void write(File f, String text) throws Exception {
    FileWriter w = new FileWriter(f);
    w.write(text);
    w.close();
  }

  /**
   * Polls up to 200 times 50 ms, about 10 seconds, and returns the buffer either way, so a failed
   * assertion shows what arrived.
   */
  static String waitEvents(StringBuffer events, String last) throws Exception {
    for (int t = 0; t < 200 && !events.toString().endsWith(last); t++) Thread.sleep(50);
    return events.toString();
  }

  @Test
  public void runUploadsTheFilesAndGetsTheRules() throws Exception {
    int port = freePort();
    File work = Files.createTempDirectory("spada").toFile();
    Registry registry = LocateRegistry.createRegistry(port);
    registry.rebind("spada", new SpadaServer(work));
    try {
      StringBuffer events = new StringBuffer();
      final SpadaComponent window = Gui.window(Gui.sampleUrl(), "localhost:" + port, events);
      Gui.click(window.bRunSpada);
      Gui.choose(experiment(true));
      assertEquals("3 0 4 2 ", waitEvents(events, "2 "));
      assertEquals(Arrays.asList("area(old ro,new tro): 2 facts", "relate_crosses(old ro,new tro): 1 facts"), window.getRules());
      // The work folder holds three entries, as many as the experiment's files.
      assertEquals(3, work.list().length);
      // Closing the window must add one more event code to the sequence.
      Gui.edt(new Runnable() { public void run() { window.dispatchEvent(new java.awt.event.WindowEvent(window, java.awt.event.WindowEvent.WINDOW_CLOSING)); } });
      assertEquals("3 0 4 2 1 ", events.toString());
    }
    finally {
      // Unexports the registry so its port is released for later tests.
      UnicastRemoteObject.unexportObject(registry, true);
    }
  }

  @Test
  public void runReportsMissingBkAndMissingServer() throws Exception {
    StringBuffer events = new StringBuffer();
    int port = freePort();
    SpadaComponent window = Gui.window(Gui.sampleUrl(), "localhost:" + port, events);
    Gui.click(window.bRunSpada);
    Gui.choose(experiment(false));
    assertEquals("File .BK not found", Gui.message());

    Gui.click(window.bRunSpada);
    Gui.choose(experiment(true));
    // With no registry on the port the run ends with code 5 and a ConnectException message.
    assertEquals("3 0 5 ", waitEvents(events, "5 "));
    assertEquals("java.rmi.ConnectException: Server not running", Gui.message());

    Registry registry = LocateRegistry.createRegistry(port);
    try {
      Gui.click(window.bRunSpada);
      Gui.choose(experiment(true));
      assertEquals("java.rmi.NotBoundException: spada", Gui.message());
      File gone = Files.createTempDirectory("gone").toFile();
      registry.rebind("spada", new SpadaServer(gone));
      // Deleting the server's work folder makes the next run fail too, adding another 5.
      gone.delete();
      Gui.click(window.bRunSpada);
      Gui.choose(experiment(true));
      assertEquals("3 0 5 5 ", waitEvents(events, "5 5 "));
    }
    finally {
      UnicastRemoteObject.unexportObject(registry, true);
    }
  }
}
