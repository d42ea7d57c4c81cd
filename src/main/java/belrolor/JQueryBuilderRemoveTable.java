/*
 * Lets the user pick tables owned by the connected database user and drop them. jbInit lays out
 * the dialog and fills the left list vTable from db.getTableList, restricted to the "TABLE" type
 * and the upper-cased user name. The arrow buttons and double-clicks copy names into vTable1 or
 * take them out again. Remove then clears each chosen table's entry in
 * MDSYS.SDO_GEOM_METADATA_TABLE when it has an SDO_GEOMETRY column, drops the table through
 * db.makeQuery, and deletes the name from both vectors. Both JLists are bound to their vectors, so
 * every change to a vector is followed by updateUI to show it.
 */
package belrolor;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;

public class JQueryBuilderRemoveTable extends JDialog {
	//Database 
    DbAccess db;
    JPanel contentPane;
    JList Table=new JList();

    /**
     * Names of all tables found for the user; the list Table shows this vector directly, so its
     * indices match the list's indices.
     */
    Vector vTable=new Vector();   
    //-------------COMPONENTS-----------------
    JLabel labelTables = new JLabel();
    JLabel labelSelectedTables = new JLabel();
    JList Table1=new JList();
    	
    /**
     * Names chosen for removal, shown by Table1; duplicates are kept out by
     * addTable_actionPerformed.
     */
    Vector vTable1=new Vector();
    JButton cancel = new JButton();
    JButton remove = new JButton();
    JButton addTable = new JButton();
    JButton removeTable = new JButton();
    JLabel labelTitle = new JLabel();
    JButton close = new JButton();
    JScrollPane sTable = new JScrollPane();
    JScrollPane sTable1 = new JScrollPane();
    JLabel labelTableType = new JLabel();
    JTextField tableType = new JTextField();

    public JQueryBuilderRemoveTable(DbAccess db) {
        //Ccostruttore
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        this.db=db;
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
       
    }
    private void jbInit() throws Exception   {
        contentPane = (JPanel) this.getContentPane();
        contentPane.setLayout(null);
        this.getContentPane().setBackground(Color.lightGray);
        this.setSize(new Dimension(669, 606));
        this.setTitle("Query Builder");
        contentPane.setBackground(Color.lightGray);
        labelTables.setText("Tables:");
        labelTables.setBounds(new Rectangle(9, 31, 72, 14));
        labelSelectedTables.setText("Selected Tables:");
        labelSelectedTables.setBounds(new Rectangle(357, 35, 108, 14));
        cancel.setBackground(Color.lightGray);
        cancel.setBounds(new Rectangle(272, 525, 85, 31));
        cancel.setBorder(BorderFactory.createRaisedBevelBorder());
        cancel.setToolTipText("Cancel data selected");
        cancel.setText("Cancel");
        cancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancel_actionPerformed(e);
            }
        });
        remove.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                remove_actionPerformed(e);
            }
        });
        remove.setBackground(Color.lightGray);
        remove.setBounds(new java.awt.Rectangle(59,525,85,31));
        // Starts disabled and is only enabled by the handlers below once vTable1 holds at least
        // one name.
        remove.setEnabled(false);
        remove.setBorder(BorderFactory.createRaisedBevelBorder());
        remove.setToolTipText("Remove selected tables");
        remove.setFocusPainted(false);
        remove.setText("Remove");
    addTable.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
            addTable_actionPerformed(e);
     }
    });
    addTable.setBackground(Color.lightGray);
    addTable.setBounds(new Rectangle(299, 142, 48, 26));
    addTable.setBorder(BorderFactory.createRaisedBevelBorder());
    addTable.setToolTipText("Add Table");
    addTable.setText(">");
    removeTable.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
            removeTable_actionPerformed(e);
        }
    });
    removeTable.setBackground(Color.lightGray);
    removeTable.setBounds(new Rectangle(300, 203, 48, 23));
    removeTable.setBorder(BorderFactory.createRaisedBevelBorder());
    removeTable.setToolTipText("Remove Table");
    removeTable.setText("<");
    labelTitle.setFont(new java.awt.Font("Dialog", 1, 12));
    labelTitle.setText("Select a view in the DataBase");
    labelTitle.setBounds(new Rectangle(236, 7, 169, 20));
    close.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
            close_actionPerformed(e);
        }
        });
        close.setText("Close");
        close.setToolTipText("Close window");
        close.setBackground(Color.lightGray);
        close.setBounds(new Rectangle(492, 525, 85, 31));
        close.setBorder(BorderFactory.createRaisedBevelBorder());
        labelTableType.setText("Table type");
        labelTableType.setBounds(new Rectangle(13, 471, 108, 24));
        tableType.setEnabled(false);
        tableType.setBounds(new Rectangle(79, 467, 205, 38));
        Table.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                Table_valueChanged(e);
            }
        });
        Table1.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                Table1_valueChanged(e);
            }
        });
        sTable1.setBounds(new Rectangle(357, 62, 285, 447));
        sTable.setBounds(new Rectangle(9, 56, 277, 398));
        Table.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                Table_mouseClicked(e);
            }
        });
        Table1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                Table1_mouseClicked(e);
            }
        });
        contentPane.add(labelTitle, null);
        contentPane.add(labelTables, null);
        contentPane.add(sTable, null);
        sTable.getViewport().add(Table, null);
        contentPane.add(sTable1, null);
        contentPane.add(removeTable, null);
        contentPane.add(addTable, null);
        contentPane.add(labelSelectedTables, null);
        contentPane.add(close, null);
        contentPane.add(remove, null);
        contentPane.add(cancel, null);
        contentPane.add(tableType, null);
        contentPane.add(labelTableType, null);
        sTable1.getViewport().add(Table1, null);
        //Riempimento della lista delle Tabelle
        Table.setListData(vTable);
        Table1.setListData(vTable1);
        vTable.removeAllElements();
        vTable1.removeAllElements();
        String type[]={"TABLE"};
        // The schema pattern is the upper-cased user name, so only that user's tables are listed.
        ResultSet Tl = db.getTableList(null,db.getUser().toUpperCase(),null,type);
        // Ciclo che esamina le tabelle presenti nella fonte dati
        while (Tl.next()) {
          String NomeTabella = Tl.getString("TABLE_NAME");
          
          vTable.add(NomeTabella);
        }
        Table1.updateUI();
        Table.updateUI();
    }
	protected void processWindowEvent(WindowEvent e) {
		super.processWindowEvent(e);
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
		}
	}
	
    /**
     * Copies the highlighted name from the left list into vTable1 unless it is already there; with
     * no selection the lead index is -1 and nothing happens.
     */
    void addTable_actionPerformed(ActionEvent e) {
    /**
     Aggiunge alla lista TABELLE SELEZIONATE, l'elemento di nome
     "Tabella"
     */
     if (Table.getLeadSelectionIndex() != -1)
     {
       // Guards against a lead index left beyond the vector after rows were removed from vTable.
       if (Table.getLeadSelectionIndex() < vTable.size()) {
           String tName=(String)vTable.get(Table.getLeadSelectionIndex());
           if (vTable1.indexOf(tName)==-1)
           {
            vTable1.add(vTable.get(Table.getLeadSelectionIndex()));
            Table1.updateUI();
            // The add above means the size is at least 1 here, so this branch always enables
            // Remove.
            if (vTable1.size()>0)
              remove.setEnabled(true);
            else
              remove.setEnabled(false);
           }
       }
     }
    }
    
    /**
     * Deletes the highlighted row of the right list from vTable1 and updates the Remove button to
     * match the new size.
     */
    void removeTable_actionPerformed(ActionEvent e) {
    /**
     Rimuove dalla lista TABELLE SELEZIONATE, l'elemento di nome
     "Tabella"
     */
     try {
     // With no selection the index is -1, removeElementAt throws, and the empty catch leaves the
     // list and button unchanged.
     vTable1.removeElementAt(Table1.getLeadSelectionIndex());
     Table1.updateUI();
     if (vTable1.size()>0)
       remove.setEnabled(true);
     else
       remove.setEnabled(false);
     }
     catch (Exception e1)
     {
     }
    }
   
    /**
     * Empties only the selection; the left list and the database are untouched.
     */
    void cancel_actionPerformed(ActionEvent e) {
        vTable1.removeAllElements();
        Table1.updateUI();
    }
    
    void remove_actionPerformed(ActionEvent e) {
    /**
     Cerca nei meta-dati la tabella con il nome "tableName", contenuto 
     nella lista di tabelle selezionate. Una volta trovata, vengono estratte
     le informazioni sulle colonne, se viene trovata una colonna 
     geometrica allora si utilizza la tabella MDSYS.SDO_GEOM_METADATA_TABLE
     per eliminare le informazioni spaziali della tabella.
     */
     int n=vTable1.size();
     // Each pass that succeeds removes the table from vTable1, so index 0 always holds the next
     // name; for [A, B], n is 2, the first pass drops A and leaves [B], the second drops B.
     for (int i=0;i<n;i++) {
     String geometry="";
      String tableName=(String)vTable1.get(0);
      
      try {
        ResultSet Rs = db.getColumnsList(null,db.getUser().toUpperCase(),tableName,null);
        String type="";
        // Stops at the first column whose type is SDO_GEOMETRY, so geometry holds that column's
        // name; with no such column, type ends as the last column's type and no metadata row is
        // deleted.
        while (Rs.next()&& !type.equals("SDO_GEOMETRY"))
        {   
            geometry=Rs.getString("COLUMN_NAME");
            type=Rs.getString("TYPE_NAME");
        }
        
        if (type.equals("SDO_GEOMETRY"))
         {
          System.out.println(type);
          // Owner, table and column are all upper-cased to match how the metadata table stores
          // them.
          String query = "DELETE FROM MDSYS.SDO_GEOM_METADATA_TABLE WHERE "+
                           "sdo_owner='"+db.getUser().toUpperCase()+"' AND "+
                           "SDO_TABLE_NAME='"+tableName.toUpperCase()+"' AND "+
                           "SDO_COLUMN_NAME='"+geometry.toUpperCase()+"'";
          System.out.println(query);                 
          db.makeQuery(query);
         }
        // The table is dropped whether or not it had spatial metadata.
        db.makeQuery("drop table "+tableName);
        vTable.remove(tableName);
        vTable1.remove(tableName);
        Table.updateUI();
        Table1.updateUI();
       } catch (SQLException ex) {
       ex.printStackTrace();
       return;
       }
    }
      // Reached only when every selected table was processed without an SQLException.
      JOptionPane.showMessageDialog(this,"Table(s) removed", "Alert", JOptionPane.INFORMATION_MESSAGE);      
    }

    
    void close_actionPerformed(ActionEvent e) {
        this.dispose();
    }

    /**
     * Shows "TABLE" for the highlighted table and switches it to "GEOMETRY" when any of its
     * columns has type SDO_GEOMETRY.
     */
    void Table_valueChanged(ListSelectionEvent e) {
    /**
     Controllo che determina il tipo della tabella selezionata.
     */
      String table=((String)vTable.get(Table.getLeadSelectionIndex())).toUpperCase();          
      tableType.setText("TABLE");
      try
      { ResultSet Rs = db.getColumnsList(null,db.getUser().toUpperCase(),table,null);
        while (Rs.next())
          if (Rs.getString("TYPE_NAME").equals("SDO_GEOMETRY"))
          tableType.setText("GEOMETRY");
      } catch (SQLException exc) {
         exc.printStackTrace();
      }
    }

    
    /**
     * Keeps the Remove button in step with whether anything is selected for removal.
     */
    void Table1_valueChanged(ListSelectionEvent e) {
        if (vTable1.size()>0)
            remove.setEnabled(true);
        else
            remove.setEnabled(false);
    }

    /**
     * A double-click does the same as the ">" button; the handler is passed null since it never
     * reads the event.
     */
    void Table_mouseClicked(MouseEvent e) {
        if (e.getClickCount()==2)
            addTable_actionPerformed(null);
    }

    /**
     * A double-click does the same as the "<" button, again with a null event that the handler
     * does not use.
     */
    void Table1_mouseClicked(MouseEvent e) {
        if (e.getClickCount()==2)
            removeTable_actionPerformed(null);
    }
}
