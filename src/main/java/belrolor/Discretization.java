/*
 * Lets the user choose the columns to discretize and one join column, all read from the schema
 * named by the user in upper case. Building the dialog lists that schema's tables, and picking a
 * table fills the field list. The arrow buttons move fields into the discretization list as
 * "table.field" or set the single join field. Each add or remove re-checks that both lists are
 * non-empty before enabling OK. OK passes the choices and the DbAccess to JRUDEParameters and
 * replaces this dialog with it. Each JList shows a Vector, so every edit is followed by updateUI.
 */
package belrolor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;

public class Discretization extends JDialog {

  JPanel contentPanel = new JPanel();

  JButton addField = new JButton();
  JButton removeField = new JButton();
  JLabel labelTableName = new JLabel();
  JLabel labelFields = new JLabel();
  JLabel labelFieldToDiscretize = new JLabel();

  JList listTables = new JList();
  /**
   * Each Vector holds the data shown by the JList of the matching name; listSelectedFields entries
   * are "table.field", while listJoinField holds at most one bare column name.
   */
  Vector vListTables=new Vector();
  JList listSelectedFields = new JList();
  Vector vListSelectedFields=new Vector();


  JList listFields = new JList();
  Vector vListFields=new Vector();

  JList listJoinField = new JList();
  Vector vListJoinField=new Vector();

  /**
   * Must already be connected with a user set, because jbInit queries tables at once and calls
   * getUser().toUpperCase().
   */
  DbAccess db;

  JLabel labelJoinAttribute = new JLabel();
  JButton addJoinAttribute = new JButton();
  JButton removeJoinAttribute = new JButton();
  JScrollPane sListTables = new JScrollPane();
  JScrollPane sListFields = new JScrollPane();
  JScrollPane sListSelectedFields = new JScrollPane();
  JScrollPane sListJoinField = new JScrollPane();
  private JButton next=new JButton();
  private JButton cancel=new JButton();
  private JButton close = new JButton();

  /**
   * pack sizes the dialog from contentPanel's preferred 600 by 400 size, since the panel places
   * components by absolute bounds with no layout.
   */
  public Discretization(Frame frame, String title, boolean modal, DbAccess db) {
    super(frame, title, modal);
    this.db=db;
    try {
      jbInit();
      pack();
      }
    catch(Exception ex) {
      ex.printStackTrace();
      }
    }

  public Discretization(DbAccess db) {
    this(null, "", false,db);
    }

  /**
   * Wires the listeners, places each component at fixed coordinates, then fills the table list. An
   * SQLException from the table query reaches the constructor, which prints it and leaves the
   * dialog without tables.
   */
  void jbInit() throws Exception {
    cancel.addActionListener(new java.awt.event.ActionListener()
     {
      public void actionPerformed(ActionEvent e) {
        cancel_actionPerformed(e);
      }
    });
    cancel.setText("Cancel");
    cancel.setToolTipText("Cancel data");
    cancel.setBorder(BorderFactory.createRaisedBevelBorder());
    cancel.setBounds(new Rectangle(260, 341, 98, 33));
    next.addActionListener(new java.awt.event.ActionListener()
     {
      public void actionPerformed(ActionEvent e) {
        next_actionPerformed(e);
      }
    });
    // Stays disabled until at least one field to discretize and a join field are chosen.
    next.setEnabled(false);
    next.setBounds(new Rectangle(24, 339, 97, 34));
    next.setText("Next >>");
    next.setText("OK");
    next.setToolTipText("Set table name");
    next.setBorder(BorderFactory.createRaisedBevelBorder());
    contentPanel.setLayout(null);
    addField.setText(">>");
    addField.setBounds(new Rectangle(290, 67, 51, 19));
    addField.setBorder(BorderFactory.createRaisedBevelBorder());
    addField.addActionListener(new java.awt.event.ActionListener()
     {
      public void actionPerformed(ActionEvent e) {
        addField_actionPerformed(e);
      }
    });
    removeField.setText("<<");
    removeField.setBounds(new Rectangle(290,92, 51, 18));
    removeField.setBorder(BorderFactory.createRaisedBevelBorder());
    removeField.addActionListener(new java.awt.event.ActionListener()
     {
      public void actionPerformed(ActionEvent e) {
        removeField_actionPerformed(e);
      }
    });

    labelTableName.setText("Table name");
    labelTableName.setBounds(new Rectangle(22,0,82,25));
    labelFields.setText("Fields");
    labelFields.setBounds(new Rectangle(21,173,72,21));
    labelFieldToDiscretize.setText("Fileds for the discretization");
    labelFieldToDiscretize.setBounds(new Rectangle(378, 0, 161, 19));
    contentPanel.setBackground(Color.lightGray);
    contentPanel.setAlignmentY((float)0.5);
    contentPanel.setPreferredSize(new Dimension(600, 400));
    labelJoinAttribute.setText("JOIN attribute");
    labelJoinAttribute.setBounds(new Rectangle(372, 176, 78, 14));
    addJoinAttribute.setText(">>");
    addJoinAttribute.setBounds(new Rectangle(290, 213, 51, 19));
    addJoinAttribute.setBorder(BorderFactory.createRaisedBevelBorder());
    addJoinAttribute.setContentAreaFilled(true);
    addJoinAttribute.addActionListener(new java.awt.event.ActionListener()
     {
      public void actionPerformed(ActionEvent e) {
        addJoinAttribute_actionPerformed(e);
      }
    });
    removeJoinAttribute.setText("<<");
    removeJoinAttribute.setBounds(new Rectangle(290, 234, 51, 19));
    removeJoinAttribute.setBorder(BorderFactory.createRaisedBevelBorder());
    removeJoinAttribute.addActionListener(new java.awt.event.ActionListener()
     {
      public void actionPerformed(ActionEvent e) {
        removeJoinAttribute_actionPerformed(e);
      }
    });
    this.setTitle("RUDE");
    listTables.addListSelectionListener(new javax.swing.event.ListSelectionListener()
     {
      public void valueChanged(ListSelectionEvent e) {
        listTables_valueChanged(e);
      }
    });

    sListJoinField.setBounds(new Rectangle(371, 196, 215, 123));
    sListFields.setBounds(new Rectangle(23, 195, 235, 121));
    sListSelectedFields.setBounds(new Rectangle(371, 21, 214, 150));
    sListTables.setBounds(new Rectangle(21, 21, 235, 155));
    close.setToolTipText("Close window");
    close.setBorder(BorderFactory.createRaisedBevelBorder());
    close.setBounds(new Rectangle(483, 341, 98, 33));
    close.setText("Close");

    close.setBackground(Color.lightGray);
    next.setBackground(Color.lightGray);
    cancel.setBackground(Color.lightGray);
    addField.setBackground(Color.lightGray);
    removeField.setBackground(Color.lightGray);
    addJoinAttribute.setBackground(Color.lightGray);
    removeJoinAttribute.setBackground(Color.lightGray);
    close.addActionListener(new java.awt.event.ActionListener()
     {
      public void actionPerformed(ActionEvent e) {
        close_actionPerformed(e);
      }
    });

    getContentPane().add(contentPanel, BorderLayout.WEST);
    contentPanel.add(sListTables, null);
    contentPanel.add(sListFields, null);
    contentPanel.add(sListSelectedFields, null);
    contentPanel.add(sListJoinField, null);
    contentPanel.add(labelFieldToDiscretize, null);
    contentPanel.add(labelJoinAttribute, null);
    contentPanel.add(labelTableName, null);
    contentPanel.add(labelFields, null);
    contentPanel.add(removeJoinAttribute, null);
    contentPanel.add(addField, null);
    contentPanel.add(removeField, null);
    contentPanel.add(addJoinAttribute, null);
    contentPanel.add(next, null);
    contentPanel.add(close, null);
    contentPanel.add(cancel, null);

    sListJoinField.getViewport().add(listJoinField, null);
    sListSelectedFields.getViewport().add(listSelectedFields, null);
    sListFields.getViewport().add(listFields, null);
    sListTables.getViewport().add(listTables, null);


      String typeTable[] = {"TABLE"};
      // Only objects of type TABLE in the schema named by the upper-cased user are listed.
      ResultSet Tl=db.getTableList(null,db.getUser().toUpperCase(),null,typeTable);
      int indexTemp=0,i=0;
      while (Tl.next()) {
        String NomeTabella=Tl.getString("TABLE_NAME");
        vListTables.add(NomeTabella);
        if (NomeTabella.compareTo("TEMP")==0)
          indexTemp=i;
        i++;
      }
      Tl.close();

      // Each list is bound to its Vector here; later code edits the Vectors in place and repaints.
      vListFields.removeAllElements();
      vListSelectedFields.removeAllElements();
      listJoinField.removeAll();
      listTables.setListData(vListTables);
      listFields.setListData(vListFields);
      listJoinField.setListData(vListJoinField);
      listSelectedFields.setListData(vListSelectedFields);
      listTables.updateUI();
      listFields.updateUI();
      listJoinField.updateUI();
      listSelectedFields.updateUI();
    }

  /**
   * The lead selection index is -1 when a list has nothing selected, so Vector.get throws, the
   * names stay empty and nothing is added.
   */
  void addField_actionPerformed(ActionEvent e) {
    String tableName="";
    String fieldName="";
    try {
      tableName=   (String)vListTables.get(listTables.getLeadSelectionIndex());
      fieldName = (String)vListFields.get(listFields.getLeadSelectionIndex());
    } catch(ArrayIndexOutOfBoundsException ex) {
    }
    if (!tableName.equals("") && !fieldName.equals(""))    {
      try {
        // Rereads the table's columns to check the chosen column's type. For example, a numeric
        // AGE in PERSON adds "PERSON.AGE", while a VARCHAR column (DATA_TYPE 12) is skipped
        // without notice.
        ResultSet Rs=db.getColumnsList(null, db.getUser().toUpperCase(),tableName,null);
        String temp="";
        // The loop ends once the matching column has been read, so the type check runs at most
        // once.
        while (Rs.next() && !temp.equals(fieldName)) {
          temp=Rs.getString("COLUMN_NAME");
          if (temp.equals(fieldName)){
            if (!Rs.getString("DATA_TYPE").equals(String.valueOf(java.sql.Types.VARCHAR))) vListSelectedFields.add(tableName+"." +fieldName);
          }
        }
        Rs.close();
      } catch (SQLException e1) {
        e1.printStackTrace();
      }
    }
    // OK is enabled only when both the discretization list and the join list are non-empty, the
    // same rule every list handler applies.
    if (vListSelectedFields.size() == 0 || vListJoinField.size() == 0) next.setEnabled(false);
    else next.setEnabled(true);
    listSelectedFields.updateUI();
  }

  /**
   * With no selection the index is -1, so the caught exception skips the removal.
   */
  void removeField_actionPerformed(ActionEvent e) {
    try {
      vListSelectedFields.removeElementAt(listSelectedFields.getLeadSelectionIndex());
    } catch(ArrayIndexOutOfBoundsException ex) {
    }
    listSelectedFields.updateUI();
    if (vListSelectedFields.size() == 0 || vListJoinField.size() == 0) next.setEnabled(false);
    else next.setEnabled(true);
  }


    /**
     * Copies the selected "table.field" entries into a new list and takes the single join field.
     * The size check covers Cancel, which empties both lists without disabling OK. This dialog is
     * disposed before the modal parameters dialog is shown, and show blocks until that dialog
     * closes.
     */
    void next_actionPerformed(ActionEvent e) {
        int i=0;
        if (vListSelectedFields.size()!=0){
            ArrayList attributesList =new ArrayList();
            for(i=0;i<vListSelectedFields.size();i++) attributesList.add((String)vListSelectedFields.get(i));
            String joinAttribute = (String)vListJoinField.get(0);

            JRUDEParameters rudeRun=new JRUDEParameters(attributesList, joinAttribute, db);
            rudeRun.setLocation(100,100);

            rudeRun.setModal(true);
            rudeRun.setSize(500,400);
            this.dispose();
            rudeRun.show();
        }
    }


    /**
     * Clearing first keeps at most one join field. With no field selected, get throws after the
     * clear, so the previous join field is dropped and the list ends up empty.
     */
    void addJoinAttribute_actionPerformed(ActionEvent e) {
    try {
      vListJoinField.removeAllElements();
      vListJoinField.add((String)vListFields.get(listFields.getLeadSelectionIndex()));
    } catch(ArrayIndexOutOfBoundsException ex) {
    }
    listJoinField.updateUI();
    if (vListSelectedFields.size() == 0 || vListJoinField.size() == 0) next.setEnabled(false);
    else next.setEnabled(true);
  }

  void removeJoinAttribute_actionPerformed(ActionEvent e) {
    try {
      vListJoinField.removeAllElements();
    } catch(ArrayIndexOutOfBoundsException ex) {
    }
    listJoinField.updateUI();
    if (vListSelectedFields.size() == 0 || vListJoinField.size() == 0) next.setEnabled(false);
    else next.setEnabled(true);

  }

  /**
   * Loads every column of the selected table into the field list, VARBINARY ones included, without
   * repainting the list.
   */
  void listTables_focusGained(FocusEvent e) {

      vListFields.removeAllElements();
      try {
        ResultSet T2=db.getColumnsList(null, db.getUser().toUpperCase(),(String)vListTables.get(listTables.getLeadSelectionIndex()),null);
        while (T2.next()) 
          {
          String NomeColonna=T2.getString("COLUMN_NAME");
          vListFields.add(NomeColonna);
          }
        T2.close();
      } catch (SQLException e1) {
        e1.printStackTrace();
        }
      }

  /**
   * Only hides the dialog without disposing it, so it can be shown again with its lists intact.
   */
  void close_actionPerformed(ActionEvent e) {
    this.setVisible(false);
  }

  /**
   * Switching tables replaces the field list, while fields already chosen keep their table prefix
   * and stay in the selection lists.
   */
  void listTables_valueChanged(ListSelectionEvent e) {
      vListFields.removeAllElements();
      try {
        ResultSet T2=db.getColumnsList(null, db.getUser().toUpperCase(),(String)vListTables.get(listTables.getLeadSelectionIndex()),null);
        while (T2.next()) {
          String NomeColonna=T2.getString("COLUMN_NAME");
          // skip VARBINARY columns
          if (!T2.getString("DATA_TYPE").equals("-4"))
            vListFields.add(NomeColonna);
        }
        T2.close();
      } catch (SQLException e1) {
        e1.printStackTrace();
      }
      listFields.updateUI();
  }

  /**
   * Empties both chosen lists but leaves the table list, the field list and the OK button state
   * unchanged.
   */
  void cancel_actionPerformed(ActionEvent e) {
    vListSelectedFields.removeAllElements();
    vListJoinField.removeAllElements();
    listSelectedFields.updateUI();
    listJoinField.updateUI();

  }
}
