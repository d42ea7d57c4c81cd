/*
 * Implements the first step of a wizard that builds something called an LB. The user loads a .db
 * file and the .bk file beside it, then collects atoms, one key and a list of task relevant
 * hierarchies. Loading fills the shared static LbInfo fields: the predicates, the objects found as
 * arguments in the db file, the hierarchy roots, and the largest hierarchy level. Atoms and keys
 * come back from the BuildAtom and BuildKey dialogs through the ValueTaker callbacks. Next copies
 * the collected values into LbInfo and hands over to LbBuilder2, so Load must succeed before
 * anything else.
 */
package belrolor;

import dib.util.ExampleFileFilter;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.apache.regexp.RE;

public class LbBuilder  extends JDialog implements ValueTaker  {

  JPanel contentPane;
  TitledBorder titledBorder1;
  JScrollPane jScrollPane1 = new JScrollPane();
  JList atomList = new JList();
  /**
   * Backing data for atomList. JList.setListData(Vector) reads this vector directly, so changes
   * show once the list is refreshed with updateUI.
   */
  Vector vAtomList = new Vector();
  JLabel atomLabel = new JLabel();
  JButton btnAdd = new JButton();
  JButton btnDel = new JButton();
  JLabel keyLabel = new JLabel();
  JButton btnAdd1 = new JButton();
  JButton btnCancel = new JButton();
  JButton btnNext = new JButton();
  JLabel trhLabel = new JLabel();
  JTextField textKey = new JTextField();
  /**
   * Backing data for trhList, shown the same way as vAtomList. Duplicates are allowed.
   */
  Vector vTrhList = new Vector();
  JList trhList = new JList();
  JScrollPane jScrollPane2 = new JScrollPane();
  JButton btnAdd2 = new JButton();
  JButton btnDel2 = new JButton();
  JButton btnLoad = new JButton();

  //Construct the dialog
  public LbBuilder() {
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try  {
      // Any exception from building the components is only printed, and the dialog still opens.
      jbInit();
    }
    catch (Exception e)  {
      e.printStackTrace();
    }
  }

  //Component initialization
  private void jbInit() throws Exception  {
    contentPane = (JPanel)this.getContentPane();
    atomLabel.setText("LB Atom List");
    atomLabel.setBounds(new Rectangle(20, 21, 209, 24));
    titledBorder1 = new TitledBorder("");
    // A null layout means every component is placed by the absolute bounds set below.
    contentPane.setLayout(null);
    this.setSize(new Dimension(545, 587));
    this.setTitle("LB Builder / 1");
    jScrollPane1.setBounds(new Rectangle(22, 48, 353, 237));
    btnAdd.setBounds(new Rectangle(389, 49, 95, 33));
    // The editing buttons and Next start disabled. btnLoad_actionPerformed enables them after both
    // files load, because their dialogs need LbInfo.predicates and LbInfo.roots.
    btnAdd.setEnabled(false);
    btnAdd.setBorder(BorderFactory.createRaisedBevelBorder());
    btnAdd.setText("Add");
    btnAdd.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnAdd_actionPerformed(e);
      }
    });
    btnDel.setBounds(new Rectangle(389, 90, 95, 33));
    btnDel.setEnabled(false);
    btnDel.setBorder(BorderFactory.createRaisedBevelBorder());
    btnDel.setText("Delete");
    btnDel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnDel_actionPerformed(e);
      }
    });
    keyLabel.setBounds(new Rectangle(22, 291, 209, 24));
    keyLabel.setText("Key:");
    btnAdd1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnAdd1_actionPerformed(e);
      }
    });
    btnAdd1.setText("Set");
    btnAdd1.setBounds(new Rectangle(389, 315, 95, 33));
    btnAdd1.setEnabled(false);
    btnAdd1.setBorder(BorderFactory.createRaisedBevelBorder());
    btnCancel.setBounds(new Rectangle(262, 491, 96, 38));
    btnCancel.setBorder(BorderFactory.createRaisedBevelBorder());
    btnCancel.setText("Close");
    btnCancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnCancel_actionPerformed(e);
      }
    });
    btnNext.setText("Next >>");
    btnNext.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnNext_actionPerformed(e);
      }
    });
    btnNext.setBounds(new Rectangle(144, 491, 96, 38));
    btnNext.setBorder(BorderFactory.createRaisedBevelBorder());
    trhLabel.setText("Task Relevant Hierarchies:");
    trhLabel.setBounds(new Rectangle(22, 348, 189, 25));
    textKey.setBackground(SystemColor.activeCaptionText);
    textKey.setBorder(titledBorder1);
    // The key can only be changed through the Set dialog, which calls receiveBuiltKey.
    textKey.setEditable(false);
    textKey.setBounds(new Rectangle(22, 317, 352, 27));
    jScrollPane2.setBounds(new Rectangle(24, 371, 351, 99));
    btnAdd2.setBounds(new Rectangle(389, 371, 95, 33));
    btnAdd2.setEnabled(false);
    btnAdd2.setBorder(BorderFactory.createRaisedBevelBorder());
    btnAdd2.setText("Add");
    btnAdd2.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnAdd2_actionPerformed(e);
      }
    });
    btnDel2.setBounds(new Rectangle(389, 413, 95, 33));
    btnDel2.setEnabled(false);
    btnDel2.setBorder(BorderFactory.createRaisedBevelBorder());
    btnDel2.setText("Delete");
    btnDel2.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnDel2_actionPerformed(e);
      }
    });
  btnLoad.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnLoad_actionPerformed(e);
      }
    });
    btnLoad.setText("Load files");
    btnLoad.setBounds(new Rectangle(23, 491, 96, 38));
    btnLoad.setBorder(BorderFactory.createRaisedBevelBorder());
    contentPane.add(jScrollPane1, null);
    contentPane.add(atomLabel, null);
    jScrollPane1.getViewport().add(atomList, null);
    contentPane.add(btnAdd, null);
    contentPane.add(btnDel, null);
    contentPane.add(btnNext, null);
    contentPane.add(btnAdd1, null);
    contentPane.add(keyLabel, null);
    contentPane.add(textKey, null);
    contentPane.add(trhLabel, null);
    contentPane.add(jScrollPane2, null);
    jScrollPane2.getViewport().add(trhList, null);
    contentPane.add(btnAdd2, null);
    contentPane.add(btnDel2, null);
    contentPane.add(btnLoad, null);
    contentPane.add(btnCancel, null);
    atomList.setListData(vAtomList);
    trhList.setListData(vTrhList);

    btnNext.setEnabled(false);
  }

  /**
   * Opens BuildAtom without waiting for it. The finished atom arrives later through
   * receiveBuiltAtom.
   */
  void btnAdd_actionPerformed(ActionEvent e) {
    BuildAtom bAtom = new BuildAtom();
    bAtom.setPredicates(LbInfo.predicates);
    bAtom.addValueTaker(this);
    bAtom.show();
  }

  /**
   * ValueTaker callback that appends an atom to the end of the list.
   */
  public void receiveBuiltAtom(String atom) {
    vAtomList.add(atom);
    atomList.updateUI();
  }


  /**
   * ValueTaker callback. Each new key replaces the previous one.
   */
  public void receiveBuiltKey(String key) {
    textKey.setText(key);
  }

  void btnAdd1_actionPerformed(ActionEvent e) {
    BuildKey bKey = new BuildKey();
    bKey.setPredicates(LbInfo.predicates);
    bKey.addValueTaker(this);
    bKey.show();
  }

  void btnDel_actionPerformed(ActionEvent e) {
    try {
      // With no selection the index is -1. Vector.remove(-1) throws, the empty catch swallows it,
      // and the list stays unchanged.
      vAtomList.remove(atomList.getSelectedIndex());
    }
    catch (Exception e1) {}
    atomList.updateUI();
  }


  void btnCancel_actionPerformed(ActionEvent e) {
    this.dispose();
  }

  /**
   * Copies the atoms and hierarchies into fresh LinkedLists in their shown order, so LbBuilder2
   * reads them from LbInfo. The dialog is only hidden, not disposed, and is passed to LbBuilder2.
   */
  void btnNext_actionPerformed(ActionEvent e) {
    LbInfo.lb_atom = new LinkedList();
    LbInfo.key = textKey.getText();
    for (int i=0; i<vAtomList.size(); i++)
      LbInfo.lb_atom.addLast(vAtomList.get(i));
    LbInfo.trh = new LinkedList();
    for(int j=0; j<vTrhList.size(); j++)
      LbInfo.trh.addLast(vTrhList.get(j));
    this.hide();
    LbBuilder2 lbb2Window = new LbBuilder2(this);
    lbb2Window.show();
  }

  void btnAdd2_actionPerformed(ActionEvent e) {
    ComboInput input = new ComboInput(LbInfo.roots);
    // Making the dialog modal makes show() block until it closes, so getResult() is read only
    // after the user has chosen.
    input.setModal(true);
    input.show();
    // A dialog closed without a choice gives null and adds nothing.
    if (input.getResult() != null)
      vTrhList.add(input.getResult());
    trhList.updateUI();
  }

  /**
   * A missing selection throws here in the same way as in btnDel_actionPerformed and is ignored.
   */
  void btnDel2_actionPerformed(ActionEvent e) {
    try {
      vTrhList.remove(trhList.getSelectedIndex());
      trhList.updateUI();
    }
    catch (Exception e1) {}
  }

  void btnLoad_actionPerformed(ActionEvent e) {
    String dbFile = "";
    JFileChooser jfc = new JFileChooser();
    ExampleFileFilter filter = new ExampleFileFilter(new String[] {"db"}, "DB file");
    jfc.setFileFilter(filter);
    int res = jfc.showOpenDialog(this);

    if(res == JFileChooser.APPROVE_OPTION) {
      try {
        dbFile = jfc.getSelectedFile().getAbsolutePath();
        // Replaces the last three characters with ".bk", so "/data/family.db" becomes
        // "/data/family.bk".
        String bkFile = dbFile.substring(0, dbFile.length()-3) + ".bk";

        File db = new File(dbFile);
        if(!db.exists()) {
          JOptionPane.showMessageDialog(this, "File \"" + dbFile + "\" not found", "Error",
                                        JOptionPane.ERROR_MESSAGE);
          return;
        }
        // The db path is stored even when the .bk file then turns out to be missing. In that case
        // the predicates and objects are not reloaded and the buttons keep their state.
        LbInfo.dbFile = dbFile;
        File bk = new File(bkFile);
        if(!bk.exists()) {
          JOptionPane.showMessageDialog(this, "File \"" + bkFile + "\" not available", "Error",
                                        JOptionPane.ERROR_MESSAGE);
        }
        else {
          // Load the predicates declarations
          LbInfo.predicates = util.loadPredicates(dbFile, bkFile);

          // Fill the objects and roots
          fillObjects(dbFile, bkFile);

          // These buttons are reached only after loadPredicates and fillObjects return without
          // throwing.
          btnNext.setEnabled(true);
          btnAdd.setEnabled(true);
          btnDel.setEnabled(true);
          btnAdd1.setEnabled(true);
          btnAdd2.setEnabled(true);
          btnDel2.setEnabled(true);
        }
      }
      catch (Exception e1) {
        // Any exception from the loading steps, including a number parse failure in fillObjects,
        // is shown here, and the buttons stay as they were.
        JOptionPane.showMessageDialog(this, e1.toString(), "Error", JOptionPane.ERROR_MESSAGE);
      }
    }
  }

  /**
   * Makes one pass over the db file to collect objects and one pass over the bk file to collect
   * roots and depth. It resets LbInfo.vObjects, LbInfo.roots and LbInfo.depth first. An
   * IOException in either pass is printed, and whatever was gathered up to that point is kept.
   */
  private void fillObjects(String filenameDb, String filenameBk) {
    String predName = "";
    String arg1 = "";
    String arg2 = "";
    String arg3 = "";
    // A TreeSet removes duplicate objects and keeps them sorted, so vObjects ends up in string
    // order.
    TreeSet tobjects = new TreeSet();

    LbInfo.vObjects.removeAllElements();

    // Read in db file
    RE re2 = null;
    RE re3 = null;

    try {
      BufferedReader in = new BufferedReader(new FileReader(filenameDb));

      // Read in lines
      String s;

      // Lines matching neither pattern, such as comments or facts with one argument, are skipped.
      while((s = in.readLine()) != null) {
        try {
          // Expression for two arguments
          re2 = new RE("^([^\\(]*)\\(([^,]*),([^\\),]*)\\)\\.");
          // Expression for three arguments
          re3 = new RE("^([^\\(]*)\\(([^,]*),([^,]*),([^\\)]*)\\)\\.");
        }
        catch (Exception e) {
          System.err.println("*** ERROR DETECTED");
        }

        // For "parent(ann,bob)." this gives "ann" and "bob". The arguments are kept exactly as
        // written, so spaces after a comma stay in the object name. A three-argument line fails
        // here because the third group stops at the second comma, where a ")" is required.
        if (re2.match(s)) {
          // Two arguments
          predName = re2.getParen(1);
          arg1 = re2.getParen(2);
          arg2 = re2.getParen(3);

          tobjects.add(arg1);
          tobjects.add(arg2);

          continue;
        }

        // For "gives(ann,bob,book)." this adds "ann", "bob" and "book".
        if (re3.match(s)) {
          // Three arguments
          predName = re3.getParen(1);
          arg1 = re3.getParen(2);
          arg2 = re3.getParen(3);
          arg3 = re3.getParen(4);

          tobjects.add(arg1);
          tobjects.add(arg2);
          tobjects.add(arg3);

          continue;
        }
      }

      in.close();
    }
    catch (IOException ex) {
      ex.printStackTrace();
    }

    // Read roots from bk file
    LbInfo.roots.clear();

    // The depth starts at 0 and ends as the largest hierarchy level seen, so a bk file with no
    // hierarchy lines leaves it at 0.
    LbInfo.depth = 0;
    try {
      BufferedReader in = new BufferedReader(new FileReader(filenameBk));
      // Read in lines
      Set set = new TreeSet();
      String s;

      while ((s = in.readLine()) != null) {
        // A line counts only if it has a comma and a "(" and the text before the first "(" trims
        // to "hierarchy". Every other line becomes empty and matches neither pattern.
        boolean isHierarchy = (s.indexOf(",") != -1) && (s.indexOf("(") != -1) && (s.substring(0, s.indexOf("(")).trim().equals("hierarchy"));

        // Keeps only the text up to the second comma, e.g. "hierarchy(person, 1, x)." becomes
        // "hierarchy(person, 1", so the patterns below see at most two arguments. A line with two
        // arguments is kept whole.
        if (isHierarchy)
          s = s.substring(0, (s + ",").indexOf(",", s.indexOf(",") + 1));
        else
          s = "";

        try {
          String expr = "^hierarchy\\(([^,]+),\\s*1[^0-9]*";
          re2 = new RE(expr);
        }
        catch (Exception e) {
          System.err.println("*** ERROR DETECTED");
        }

        // Takes the first argument of a hierarchy line whose second argument starts with 1, so
        // "hierarchy(person, 1" adds "person" as a root.
        if (re2.match(s)) {
          String temp = re2.getParen(1);

          set.add(temp);
          LbInfo.roots.add(temp);
        }
        // Rebuilds roots from the TreeSet after each line, so the final list is sorted and has no
        // duplicates.
        LbInfo.roots = new LinkedList(set);

        // Read the depth info
        try {
          String expr = "^hierarchy\\([^,]+,\\s*([0-9]+)[^0-9]*";
          re2 = new RE(expr);
        }
        catch (Exception e) {
          System.err.println("*** ERROR DETECTED");
        }

        // For "hierarchy(person, 3" this captures "3" and raises the depth to 3 if it is larger.
        if (re2.match(s)) {
          String temp = re2.getParen(1);
          // A digit string too long for an int throws NumberFormatException. It is not an
          // IOException, so it leaves this method.
          int value = Integer.parseInt(temp);

          if (value > LbInfo.depth)
            LbInfo.depth = value;
        }
      }
      in.close();
    }
    catch (IOException ex) {
      ex.printStackTrace();
    }

    // Add objects to objects vector
    Iterator it = tobjects.iterator();
    // Copies the sorted objects into vObjects, which was emptied at the start.
    while (it.hasNext()) {
      String object = (String)it.next();
      LbInfo.vObjects.add(object);
    }
  }
}
