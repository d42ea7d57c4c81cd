/*
 * Second step of a query-building wizard, shown as a Swing dialog, where the user builds the
 * non-spatial WHERE conditions and passes them on. The comma-separated Tables and Layers strings
 * fill two table lists. Picking a table asks db for that table's columns. The add button joins a
 * column from the first side, an operator, and either a typed constant or a column from the second
 * side into one condition string. Each list reads from a Vector that the handlers change before
 * refreshing the view. Next joins all conditions with AND and opens either the create-table or the
 * edit-query dialog, while Back reopens the spatial step.
 */
package belrolor;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;

public class JQueryBuilderWhereNoSpatial extends JDialog
{

    /**
     * Comma-separated entries, each added to both table lists after the Tables entries; every
     * entry is later cut at " table", so each one must contain that text.
     */
    String Layers;
    /**
     * Comma-separated entries, added to both table lists before the Layers entries; each must
     * contain " table", as for Layers.
     */
    String Tables;
    String Select;
    /**
     * Carried unchanged to the next dialog, but not handed back to the spatial step by
     * back_actionPerformed.
     */
    String WhereSpatial;
    /**
     * Built by next_actionPerformed; set empty only in the constructor, so each press of Next
     * appends to whatever earlier presses built.
     */
    String WhereNoSpatial;
    /**
     * metaTables, whereOnMetaTables and keyName are only passed through to the following dialogs.
     */
    String metaTables;
    String whereOnMetaTables;
    String keyName;

    /**
     * true sends Next to JQueryBuilderCreateTable and false to JQueryBuilderEditQuery; it is also
     * handed back to the spatial step.
     */
    boolean createTableOrQuery;
    
    /** The reference to the DbAccess Object*/
    DbAccess db;
    /** The main Panel*/
    JPanel contentPanel;
    /** Labels*/
    JLabel labelTable1 = new JLabel();
    /** Lists*/
    JList Table1 = new JList();
    /**
     * Backing data for Table1. JList.setListData(Vector) wraps this vector without copying, so
     * handlers change the vector and then call updateUI, because the wrapper fires no change
     * events.
     */
    Vector vTable1 = new Vector();
    /** Lists*/
    JList Field1 = new JList();
    /**
     * Column names of the table picked in Table1, refilled on each selection change.
     */
    Vector vField1 = new Vector();
    /** Labels*/
    JLabel labelField1 = new JLabel();
    /** Lists*/
    JList Table2 = new JList();
    /**
     * Same entries as vTable1, used for the right-hand side of a condition.
     */
    Vector vTable2 = new Vector();
    /** Lists*/
    JList Field2 = new JList();
    /**
     * Column names of the table picked in Table2, read only when no constant is chosen.
     */
    Vector vField2 = new Vector();
    /** Labels*/
    JLabel labelTable2 = new JLabel();
    /** Labels*/
    JLabel labelField2 = new JLabel();
    /** Checkboxes*/
    JCheckBox TypeField = new JCheckBox();
    /** Labels*/
    JLabel labelCostantValue = new JLabel();
    /** Textboxes*/
    JTextField Value = new JTextField();
    /** Labels*/
    JLabel labelOperator = new JLabel();
    /** Buttons*/
    JButton addCondition = new JButton();
    /** Buttons*/
    JButton removeCondition = new JButton();
    /** Lists*/
    JList ListWhere = new JList();
    /**
     * Finished condition strings in the order they were added; next_actionPerformed joins them
     * with AND.
     */
    Vector vListWhere = new Vector();
    /** Labels*/
    JLabel labelConditions = new JLabel();
    /** Lists*/
    JList OperatorWhere = new JList();
    /**
     * Operator choices, filled once in jbInit.
     */
    Vector vOperatorWhere = new Vector();
    /** Buttons*/
    JButton cancel = new JButton();
    /** Buttons*/
    JButton next = new JButton();
    /** Buttons*/
    JButton back = new JButton();
    /** Labels*/
    JLabel labelTitle = new JLabel();
    /** Buttons*/
    JButton close = new JButton();
    /** Scrollpanes*/
    JScrollPane sTable1 = new JScrollPane();
    /** Scrollpanes*/
    JScrollPane sTable2 = new JScrollPane();
    /** Scrollpanes*/
    JScrollPane sOperatorWhere = new JScrollPane();
    /** Scrollpanes*/
    JScrollPane sField = new JScrollPane();
    /** Scrollpanes*/
    JScrollPane sField2 = new JScrollPane();
    /** Scrollpanes*/
    JScrollPane sListWhere = new JScrollPane();

    /**
     * Constructor
     *
     */
    public JQueryBuilderWhereNoSpatial(DbAccess db, String Select, String WhereSpatial, String Layers,String Tables, String metaTables, String whereOnMetaTables, String keyName, boolean createTableOrQuery)
    {
    	this.createTableOrQuery=createTableOrQuery;
    	// Lets window events reach processWindowEvent even when no WindowListener is registered.
    	this.enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        this.metaTables=metaTables;
        this.whereOnMetaTables=whereOnMetaTables;
        this.db=db;

        this.Select=Select;
        this.WhereSpatial=WhereSpatial;
        this.WhereNoSpatial="";
        this.Layers=Layers;
        this.Tables=Tables;
        this.keyName=keyName;

        try
        {
            // Any exception while building the UI, including a NullPointerException from a null
            // Tables or Layers, is only printed, leaving a partly built dialog.
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    private void jbInit() throws Exception
    {
        labelTable1.setForeground(Color.black);
        labelTable1.setText("Table 1");
        labelTable1.setBounds(new Rectangle(10, 38, 62, 18));
        contentPanel = (JPanel) this.getContentPane();
        // Null layout: every component is placed by the absolute Rectangle set for it, so moving
        // one means editing its bounds by hand.
        contentPanel.setLayout(null);
        this.getContentPane().setBackground(Color.lightGray);
        this.setSize(new Dimension(800, 617));
        this.setTitle("Query Builder");
        contentPanel.setBackground(Color.lightGray);
        Table1.addListSelectionListener(new javax.swing.event.ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                Table1_valueChanged(e);
            }
        });
        labelField1.setForeground(Color.black);
        labelField1.setText("Field 1");
        labelField1.setBounds(new Rectangle(244, 36, 60, 20));
        Table2.addListSelectionListener(new javax.swing.event.ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                Table2_valueChanged(e);
            }
        });
        labelTable2.setBounds(new Rectangle(5, 284, 62, 18));
        labelTable2.setText("Table 2");
        labelTable2.setForeground(Color.black);
        labelField2.setBounds(new Rectangle(244, 280, 60, 26));
        labelField2.setText("Field2");
        labelField2.setForeground(Color.black);
        TypeField.setText("jCheckBox1");
        TypeField.setToolTipText("Insert a single value");
        TypeField.setBounds(new Rectangle(175, 240, 18, 20));
        TypeField.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                TypeField_actionPerformed(e);
            }
        });
        labelCostantValue.setForeground(Color.black);
        labelCostantValue.setText("Constant Value");
        labelCostantValue.setBounds(new Rectangle(193, 235, 103, 28));
        Value.setBackground(Color.lightGray);
        // The constant field starts disabled; TypeField_actionPerformed switches it on and off,
        // opposite to Table2 and Field2.
        Value.setEnabled(false);
        Value.setToolTipText("Insert value");
        Value.setEditable(false);
        Value.setBounds(new Rectangle(287, 230, 180, 40));
        labelOperator.setForeground(Color.black);
        labelOperator.setText("Operator");
        labelOperator.setBounds(new Rectangle(11, 241, 59, 18));
        addCondition.setToolTipText("Add aspatial condition");
        addCondition.setText(">");
        addCondition.setBackground(Color.lightGray);
        addCondition.setBounds(new Rectangle(486, 211, 42, 26));
        addCondition.setBorder(BorderFactory.createRaisedBevelBorder());
        addCondition.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                addCondition_actionPerformed(e);
            }
        });
        removeCondition.setBackground(Color.lightGray);
        removeCondition.setBounds(new Rectangle(486, 248, 42, 26));
        removeCondition.setBorder(BorderFactory.createRaisedBevelBorder());
        removeCondition.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                removeCondition_actionPerformed(e);
            }
        });
        removeCondition.setToolTipText("Remove aspatial condition");
        removeCondition.setText("<");
        labelConditions.setForeground(Color.black);
        labelConditions.setText(" Aspatial conditions");
        labelConditions.setBounds(new Rectangle(546, 30, 160, 17));
        cancel.setBorder(BorderFactory.createRaisedBevelBorder());
        cancel.setToolTipText("Cancel data");
        cancel.setText("Cancel");
        cancel.setBackground(Color.lightGray);
        cancel.setBounds(new Rectangle(439, 557, 85, 32));
        cancel.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                cancel_actionPerformed(e);
            }
        });
        next.setBackground(Color.lightGray);
        next.setBounds(new Rectangle(258, 557, 83, 32));
        next.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                next_actionPerformed(e);
            }
        });
        next.setBorder(BorderFactory.createRaisedBevelBorder());
        next.setToolTipText("View SQL Query");
        next.setText("Next >>");
        back.setText("<< Back");
        back.setBorder(BorderFactory.createRaisedBevelBorder());
        back.setToolTipText("Set spatial conditions");
        back.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                back_actionPerformed(e);
            }
        });
        back.setBackground(Color.lightGray);
        back.setBounds(new Rectangle(69, 557, 83, 32));
        labelTitle.setFont(new Font("Dialog", Font.BOLD, 12));
        labelTitle.setForeground(Color.black);
        labelTitle.setText("Setting aspatial conditions");
        labelTitle.setBounds(new Rectangle(312, 7, 256, 14));
        close.setBackground(Color.lightGray);
        close.setBounds(new Rectangle(627, 557, 83, 32));
        close.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                close_actionPerformed(e);
            }
        });
        close.setBorder(BorderFactory.createRaisedBevelBorder());
        close.setToolTipText("Close window");
        close.setText("Close");
        sTable1.setBounds(new Rectangle(8, 59, 206, 155));
        sTable2.setBounds(new Rectangle(8, 303, 208, 223));
        sOperatorWhere.setBounds(new Rectangle(64, 225, 96, 58));
        sField.setBounds(new Rectangle(246, 59, 221, 154));
        sField2.setBounds(new Rectangle(246, 302, 217, 225));
        sListWhere.setBounds(new Rectangle(543, 56, 228, 475));
        ListWhere.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                ListWhere_mouseClicked(e);
            }
        });
        contentPanel.add(labelConditions, null);
        contentPanel.add(addCondition, null);
        contentPanel.add(removeCondition, null);
        contentPanel.add(labelTitle, null);
        contentPanel.add(labelTable1, null);
        contentPanel.add(labelField1, null);
        contentPanel.add(labelOperator, null);
        contentPanel.add(labelTable2, null);
        contentPanel.add(labelField2, null);
        contentPanel.add(TypeField, null);
        contentPanel.add(labelCostantValue, null);
        contentPanel.add(Value, null);
        contentPanel.add(sTable1, null);
        contentPanel.add(sTable2, null);
        contentPanel.add(sOperatorWhere, null);
        contentPanel.add(sField, null);
        contentPanel.add(sField2, null);
        contentPanel.add(sListWhere, null);
        contentPanel.add(close, null);
        contentPanel.add(back, null);
        contentPanel.add(next, null);
        contentPanel.add(cancel, null);
        sListWhere.getViewport().add(ListWhere, null);
        sField2.getViewport().add(Field2, null);
        sField.getViewport().add(Field1, null);
        sOperatorWhere.getViewport().add(OperatorWhere, null);
        sTable2.getViewport().add(Table2, null);
        sTable1.getViewport().add(Table1, null);
        // The lists are bound before the vectors are filled; because the models read the vectors
        // directly, the entries added below show up once updateUI runs.
        Table1.setListData(vTable1);
        Table2.setListData(vTable2);
        Field1.setListData(vField1);
        Field2.setListData(vField2);
        ListWhere.setListData(vListWhere);
        OperatorWhere.setListData(vOperatorWhere);
        vOperatorWhere.removeAllElements();
        // This order fixes the display order; index 0, "=", is selected at the end of jbInit, so
        // addCondition always finds an operator.
        vOperatorWhere.add("=");
        vOperatorWhere.add("LIKE");
        vOperatorWhere.add("<=");
        vOperatorWhere.add("<");
        vOperatorWhere.add(">=");
        vOperatorWhere.add(">");
        vOperatorWhere.add("<>");
        vOperatorWhere.add("in");
        vOperatorWhere.add("not in");
        OperatorWhere.updateUI();

        // Splits on commas: "ROADS table1,RIVERS table2" gives "ROADS table1" and "RIVERS table2".
        // An empty last part, as after a trailing comma, is skipped.
        String item = Tables;

        System.out.println(item);
        while (item.indexOf(',')!=-1)
        {
            vTable1.add(item.substring(0,item.indexOf(',')));
            vTable2.add(item.substring(0,item.indexOf(',')));
            item=item.substring(item.indexOf(',')+1);
        }
        if (!(item.equals("")))
        {
            vTable1.add(item);
            vTable2.add(item);
        }
        // Layers entries are appended after the Tables entries and split the same way.
        item=Layers;
        while (item.indexOf(',')!=-1)
        {
            vTable1.add(item.substring(0,item.indexOf(',')));
            vTable2.add(item.substring(0,item.indexOf(',')));
            item=item.substring(item.indexOf(',')+1);
        }
        if (!(item.equals("")))
        {
            vTable1.add(item);
            vTable2.add(item);
        }
        OperatorWhere.updateUI();
        OperatorWhere.setSelectedIndex(0);
    }

    /**
     * Window events are passed on; closing needs no extra handling.
     *
     */
    protected void processWindowEvent(WindowEvent e)
    {
        super.processWindowEvent(e);

        if (e.getID() == WindowEvent.WINDOW_CLOSING)
        {
        }
    }


    void TypeField_actionPerformed(ActionEvent e)
    {
        // Checked means the right side of the condition is the typed constant and the second lists
        // are disabled; unchecked reverses this. addCondition checks TypeField.isSelected()
        // itself, so the enabled state only guides the user.
        if (TypeField.isSelected())
        {
            Value.setEditable(true);
            Value.setEnabled(true);
            Table2.setEnabled(false);
            Field2.setEnabled(false);
        }
        else
        {
            Value.setEditable(false);
            Value.setEnabled(false);
            Table2.setEnabled(true);
            Field2.setEnabled(true);
        }
    }

    /**
     * Clear all
     *
     */
    void cancel_actionPerformed(ActionEvent e)
    {
        // Clears only the column lists and the collected conditions. Table lists, their selections
        // and the WhereNoSpatial string are kept.
        vField1.removeAllElements();
        vField2.removeAllElements();
        vListWhere.removeAllElements();
        Field1.updateUI();
        Field2.updateUI();
        ListWhere.updateUI();
    }

    /**
     * Next
     *
     */
    void next_actionPerformed(ActionEvent e)
    {
        JQueryBuilderCreateTable myQueryBuilder;
        JQueryBuilderEditQuery myQueryBuilder2;
        // Joins the conditions with AND onto WhereNoSpatial. Starting from empty, "a = 1" and "b >
        // 2" give "a = 1 AND b > 2"; with no conditions the string stays as it was.
        for (int i=0;i<vListWhere.size();i++)
        {
            if (!WhereNoSpatial.equals(""))
                WhereNoSpatial+=" AND ";
            WhereNoSpatial+=(String)vListWhere.get(i);
        }
        if (createTableOrQuery==true)
        {
            // The next dialog gets the same pass-through values plus the new clause; this dialog
            // is hidden, not disposed.
            myQueryBuilder = new JQueryBuilderCreateTable(db, Select, WhereSpatial,WhereNoSpatial,Layers,Tables, metaTables, whereOnMetaTables, keyName);
	    this.hide();
	    myQueryBuilder.show();
        }
        else
        {
            myQueryBuilder2 = new JQueryBuilderEditQuery(db, Select, WhereSpatial,WhereNoSpatial,Layers,Tables, metaTables, whereOnMetaTables, keyName);
            this.hide();
            // Only this branch sets modality and size here; the create-table dialog is shown
            // without either being set in this class.
            myQueryBuilder2.setModal(true);
            myQueryBuilder2.setSize(800,650);
            myQueryBuilder2.show();
        }
    }

    /**
     * Remove a condition from where
     *
     */
    void removeCondition_actionPerformed(ActionEvent e)
    {
        removeCondition();
    }

    /**
     * Removes the selected condition, if any
     *
     */
    private void removeCondition()
    {
        try
        {
            // With nothing selected the lead index is -1, so get throws and the empty catch makes
            // this a no-op. removeElement drops the first equal string, so with duplicate
            // conditions the earliest copy is removed, not necessarily the selected row.
            vListWhere.removeElement(vListWhere.get(ListWhere.getLeadSelectionIndex()));
        }
        catch (Exception ex)
        {
        }
        ListWhere.updateUI();
    }

    /**
     * Add a where condition
     *
     */
    void addCondition_actionPerformed(ActionEvent e)
    {
        String table="";
        String field="";
        String Operator="";

        try
        {
            // A missing selection makes get throw and leaves table empty, which stops the
            // condition from being built below.
            table=(String)vTable1.get(Table1.getLeadSelectionIndex());
        }
        catch(Exception ex)
        {
        }
        try
        {
            field=(String)vField1.get(Field1.getLeadSelectionIndex());
        }
        catch(Exception ex)
        {
        }
        // Unlike the other reads, this one has no guard; it relies on the operator list keeping a
        // selection, which jbInit sets to index 0.
        Operator=(String)vOperatorWhere.get(OperatorWhere.getLeadSelectionIndex());

        String Item="";

        if (!table.equals("") && !field.equals("") && !Operator.equals(""))
        {
            // Keeps only the part from " table" onward as the qualifier: "ROADS table1" with
            // column NAME and "=" gives " table1.NAME = ". An entry without " table" makes indexOf
            // return -1, and substring then throws.
            Item=table.substring(table.indexOf(" table"))+"."+field+" "+Operator+" ";
            if (TypeField.isSelected())
            {
                // The typed text is appended exactly as entered, so the user must type any quotes
                // for strings or parentheses for in lists.
                String value=Value.getText();
                if (value!=null)
                    Item+=value;
                else
                    Item="";
            }
            else
            {
                table="";
                field="";
                try
                {
                    table=(String)vTable2.get(Table2.getLeadSelectionIndex());
                }
                catch(Exception ex)
                {
                }
                try
                {
                    field=(String)vField2.get(Field2.getLeadSelectionIndex());
                }
                catch(Exception ex)
                {
                }
                // Both parts of the second side are needed, or the whole condition is dropped. For
                // example, " table1.ID = " plus "RIVERS table2" and ROAD_ID gives " table1.ID =
                // table2.ROAD_ID".
                if (!table.equals("") && !field.equals(""))
                    Item+=""+table.substring(table.indexOf(" table"))+"."+field+"";
                else
                   Item="";
            }
        }
        // Every failure path leaves Item as the empty literal, so nothing is added in those cases.
        if (Item!="")
        {
            vListWhere.add(Item);
            ListWhere.updateUI();
        }
    }

    /**
     * Spatial conditions
     *
     */
    void back_actionPerformed(ActionEvent e)
    {
        JQueryBuilderWhereSpatial myQueryBuilder;
        // Builds a new spatial-step dialog from the original inputs; neither WhereSpatial nor the
        // conditions collected here are passed. This dialog is only hidden, and since the new one
        // is modal, show blocks until it closes.
        myQueryBuilder = new JQueryBuilderWhereSpatial(db, Select, Layers,Tables,metaTables,whereOnMetaTables,keyName,createTableOrQuery);
	myQueryBuilder.setModal(true);
	this.hide();
	myQueryBuilder.setSize(800,650);
	myQueryBuilder.show();
    }

    /**
     * Close
     *
     */
    void close_actionPerformed(ActionEvent e)
    {
            // Ends the wizard at this step without building the clause or opening another dialog.
            dispose();
    }

    /**
     * Find the columns for Table1
     *
     */
    void Table1_valueChanged(ListSelectionEvent e)
    {
        ResultSet Rs;
        // Runs on every selection event, including adjusting ones, so the columns may be fetched
        // more than once per click. The entry is cut before " table", so "ROADS table1" looks up
        // table ROADS.
        String table=(String)vTable1.get(Table1.getLeadSelectionIndex());
        table=table.substring(0,table.indexOf(" table"));
        vField1.removeAllElements();
        try
        {
            // Columns are looked up in the schema named by db's user name in upper case. Rows
            // whose DATA_TYPE reads "-4" are left out. An SQLException is printed, and any fields
            // read before it stay in the list.
            Rs=db.getColumnsList(null,db.getUser().toUpperCase(),table,null);
            while (Rs.next())
            {
                String temp=Rs.getString("COLUMN_NAME");
                if (!Rs.getString("DATA_TYPE").equals("-4"))
                    vField1.add(temp);
            }
            Rs.close();
        }
        catch(SQLException exc)
        {
            exc.printStackTrace();
        }
        Field1.updateUI();
    }

    /**
     * Find the columns for Table2
     *
     */
    void Table2_valueChanged(ListSelectionEvent e)
    {
        ResultSet Rs;
        // Same lookup as Table1_valueChanged, filling the second column list that addCondition
        // reads when no constant is chosen.
        String table=(String)vTable2.get(Table2.getLeadSelectionIndex());
        table=table.substring(0,table.indexOf(" table"));
        vField2.removeAllElements();
        try
        {
            Rs=db.getColumnsList(null,db.getUser().toUpperCase(),table,null);
	    while (Rs.next())
	    {
                String temp=Rs.getString("COLUMN_NAME");
                if (!Rs.getString("DATA_TYPE").equals("-4"))
                    vField2.add(temp);
	    }
            Rs.close();
        }
        catch(SQLException exc)
        {
            exc.printStackTrace();
        }
        Field2.updateUI();
    }

    /**
     * A double click removes the clicked condition
     *
     */
    void ListWhere_mouseClicked(MouseEvent e)
    {
        // A single click only selects; a double click removes the lead-selected condition, the
        // same as the remove button.
        if (e.getClickCount()==2)
            this.removeCondition();
    }
}
