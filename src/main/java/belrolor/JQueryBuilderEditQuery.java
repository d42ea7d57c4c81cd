/*
 * Builds a SQL query from the parts chosen in earlier query-builder steps and lets the user edit
 * it. Perform then runs it as a new table and turns the distinct values of a discretized copy of
 * that table into Prolog-style facts, written to a file and shown in a list. The constructor
 * builds the query text with CreateQueryStatement before laying out the dialog. Perform parses the
 * Select text with createPrologStructure into four parallel lists that say, per column, how each
 * fact is shaped. It needs JQueryBuilderDiscretization to have produced the table named tableName
 * + "_discr" before reading it, and it drops both tables at the end; Back and Add facts hand
 * control to other builder dialogs.
 */
package belrolor;

import dib.util.ExampleFileFilter;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class JQueryBuilderEditQuery extends JDialog {
    /**
     * Database wrapper used for every statement here and passed on to the dialogs opened from
     * Back, Perform and Add facts.
     */
    DbAccess db;
    String SQLQuery;
    /**
     * Select is a comma-separated list of "expression AS alias" items; createPrologStructure needs
     * " AS " in every item and the text to end right after the last alias.
     */
    String Select,WhereSpatial,WhereNoSpatial;
    /**
     * Layers is read as NAME ALIAS pairs joined by commas with no space after the comma, for
     * example "ROADS R,RIVERS V". keyName, when not empty, must contain " table": the text before
     * it prefixes key values in facts, and the text from it onward goes into the select list.
     */
    String Tables,Layers,keyName,metaTables,whereOnMetaTables;
    JPanel contentPane;
    JButton perform = new JButton();
    JLabel labelTitle = new JLabel();
    /**
     * When checked, Perform opens the chosen file in append mode instead of overwriting it; the
     * state is only read when Perform runs.
     */
    JCheckBox typeFile = new JCheckBox();
    JLabel labelAppendInFile = new JLabel();
    JButton back = new JButton();
    JTextArea Output = new JTextArea();
    JButton close = new JButton();
    JList listResult = new JList();
    /**
     * Data shown by listResult; Perform clears it and adds each fact it writes to the file.
     */
    Vector vListResult=new Vector();
    JLabel FileName=new JLabel();
    /**
     * Starts with the generated query; whatever text the user leaves here is what Perform
     * executes.
     */
    JTextArea jQueryEditArea = new JTextArea();
    JLabel labelTableName = new JLabel();
    JTextArea jTextAreaTableName = new JTextArea();
    JScrollPane sListResult=new JScrollPane();
    JScrollPane sQueryEditArea=new JScrollPane();
    /**
     * Disabled until Perform has written a fact file; it then leads to the table-selection step.
     */
    JButton addfacts = new JButton();

    public JQueryBuilderEditQuery(DbAccess db, String Select,String WhereSpatial,String WhereNoSpatial,String Layers,String Tables, String metaTables,String whereOnMetaTables, String keyName) {
        this.db = db;
        this.Select=Select;
        this.WhereSpatial=WhereSpatial;
        this.WhereNoSpatial=WhereNoSpatial;
        this.Layers=Layers;
        this.Tables=Tables;
        this.metaTables=metaTables;
        this.whereOnMetaTables=whereOnMetaTables;
        this.keyName = keyName;
        jQueryEditArea.setLineWrap(true);
        // The query is built before jbInit, so the edit area already holds it when the dialog is
        // laid out.
        SQLQuery = CreateQueryStatement();
        jQueryEditArea.append(SQLQuery);
        // Enabling window events makes them reach processWindowEvent.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
	    try {
            jbInit();
        }
		catch(Exception e)
		{
		    e.printStackTrace();
		}
    }
    //Component initialization
    private void jbInit() throws Exception  {
        contentPane = (JPanel) this.getContentPane();
        // With a null layout every component is placed only by the absolute bounds set below,
        // inside an 800 by 617 dialog.
        contentPane.setLayout(null);
        this.setSize(new Dimension(800, 617));
        this.getContentPane().setBackground(Color.lightGray);
	    this.setTitle("Query Builder");
        perform.setBorder(BorderFactory.createRaisedBevelBorder());
	    perform.setToolTipText("Execute Query");
	    perform.setText("Perform");
	    perform.setBackground(Color.lightGray);
        perform.setBounds(new Rectangle(293, 555, 78, 30));
        perform.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                perform_actionPerformed(e);
            }
        });
	    labelTitle.setFont(new Font("Dialog", Font.BOLD, 12));
	    labelTitle.setForeground(Color.black);
	    labelTitle.setText("SQL Query");
        labelTitle.setBounds(new Rectangle(365, 14, 65, 22));
	    typeFile.setBackground(Color.lightGray);
	    typeFile.setToolTipText("Append in an existing file or create a new one");
        typeFile.setBounds(new Rectangle(700, 443, 18, 18));
        typeFile.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                typeFile_actionPerformed(e);
            }
        });
	    labelAppendInFile.setForeground(Color.black);
	    labelAppendInFile.setText("Append to an existing file");
        labelAppendInFile.setBounds(new Rectangle(530, 441, 149, 24));
        back.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                back_actionPerformed(e);
            }
        });
	    back.setBackground(Color.lightGray);
        back.setBounds(new Rectangle(128, 554, 78, 30));
	    back.setText("<< Back");
	    back.setBorder(BorderFactory.createRaisedBevelBorder());
	    back.setToolTipText("Set simple conditions");
	    Output.setWrapStyleWord(true);
	    Output.setLineWrap(true);
	    Output.setToolTipText("");
	    Output.setEditable(false);
	    Output.setRows(5);
	    Output.setForeground(Color.black);
	    Output.setBackground(Color.lightGray);
        Output.setBounds(new Rectangle(11, 486, 688, 59));
        close.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close_actionPerformed(e);
            }
        });
	    close.setBackground(Color.lightGray);
        close.setBounds(new Rectangle(624, 554, 78, 30));
	    close.setText("Close");
	    close.setBorder(BorderFactory.createRaisedBevelBorder());
	    close.setToolTipText("Close window");
        FileName.setBounds(new Rectangle(499, 25, 137, 18));
        jQueryEditArea.setWrapStyleWord(true);
        jQueryEditArea.setRows(1000);
        jQueryEditArea.setBorder(BorderFactory.createLineBorder(Color.black));
        jQueryEditArea.setToolTipText("SQL Query");
        JScrollBar bar = new JScrollBar();
        labelTableName.setText("Table name");
        labelTableName.setBounds(new Rectangle(13, 426, 138, 32));
        jTextAreaTableName.setBorder(BorderFactory.createLoweredBevelBorder());
        // Default target table; Perform also falls back to TEMP when this field is empty.
        jTextAreaTableName.setText("TEMP");
        jTextAreaTableName.setBounds(new Rectangle(94, 427, 301, 35));
        sListResult.setBounds(new Rectangle(406, 47, 351, 358));
        sQueryEditArea.setBounds(new Rectangle(15, 47, 381, 361));
        addfacts.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addfacts_actionPerformed(e);
            }
        });
        addfacts.setBackground(Color.lightGray);
        addfacts.setBounds(new Rectangle(454, 553, 78, 30));
        addfacts.setEnabled(false);
        addfacts.setText("Add facts");
        addfacts.setToolTipText("Execute Query");
        addfacts.setBorder(BorderFactory.createRaisedBevelBorder());
        contentPane.setBackground(Color.lightGray);
        jQueryEditArea.add(bar);
        this.contentPane.add(labelAppendInFile, null);
        this.contentPane.add(typeFile, null);
        this.contentPane.add(FileName, null);
        this.contentPane.add(labelTitle, null);
        this.contentPane.add(labelTableName, null);
        this.contentPane.add(jTextAreaTableName, null);
        this.contentPane.add(Output, null);
        this.contentPane.add(sListResult, null);
        this.contentPane.add(sQueryEditArea, null);
        this.contentPane.add(close, null);
        this.contentPane.add(back, null);
        this.contentPane.add(perform, null);
        this.contentPane.add(addfacts, null);
        // The edit area and the result list are shown through their scroll panes' viewports, not
        // added to the content pane directly.
        sQueryEditArea.getViewport().add(jQueryEditArea,null);
        sListResult.getViewport().add(listResult, null);
        // listResult shows the vListResult Vector, so facts Perform adds to it appear once
        // listResult.updateUI is called.
        listResult.setListData(vListResult);
    }

    protected void processWindowEvent(WindowEvent e) {
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {}
    }

    /**
     * Joins the stored parts into SELECT, FROM and WHERE, putting a comma or AND only between
     * non-empty parts. For example Layers "ROADS R", Tables "", metaTables "M", whereOnMetaTables
     * "", WhereNoSpatial "R.ID>1" and WhereSpatial "" give "FROM ROADS R,M" and "WHERE R.ID>1".
     * The WHERE clause is left out when all three condition strings are empty.
     */
    private String CreateQueryStatement()
    {
	    String statement="SELECT ";
        statement+=Select;
        if(!keyName.equals("")){
            System.out.println(keyName);
            // Only the part of keyName from " table" onward is added, aliased Key, and Perform
            // later selects the column by the name Key. If keyName lacks " table", indexOf gives
            // -1 and substring throws.
            statement+=","+keyName.substring(keyName.indexOf(" table"))+" AS Key";
        }
        statement+=" \nFROM ";
        statement+=Layers;
        if(!Layers.equals("")&&!Tables.equals(""))
            statement+=",";
        statement+=Tables;
        // The comma before metaTables is needed when either earlier list is non-empty, not only
        // when both are.
        if((!Layers.equals("")||!Tables.equals("")) && !metaTables.equals(""))
            statement+=",";
        statement+=metaTables;
        String where=whereOnMetaTables;
        if(!where.equals("")&&!WhereNoSpatial.equals(""))
            where+=" AND ";
        where+=WhereNoSpatial;
        if(!where.equals("")&& !WhereSpatial.equals(""))
            where+=" AND ";
        where+=WhereSpatial;
        if(!where.equals(""))
            statement+=" \nWHERE "+where;
        System.out.println(statement);
        return statement;
    }

    /**
     * Runs the edited query as CREATE TABLE ... AS and, if it returned rows, runs the
     * discretization dialog and asks for a file. It then writes one fact per distinct value
     * combination of the discretized table. SQL and file errors are shown as text in Output.
     */
    void perform_actionPerformed(ActionEvent e)
    {
        String Query=jQueryEditArea.getText();
        String tableName;
        // The empty check is on the raw text, while a non-empty name is trimmed before use.
        if(jTextAreaTableName.getText().equals(""))
            tableName = "TEMP";
        else
            tableName=jTextAreaTableName.getText().trim();
        boolean appending = typeFile.isSelected();
        ResultSet rt;
        ArrayList layer1=new ArrayList();
        ArrayList layer2=new ArrayList();
        ArrayList featexFunctions=new ArrayList();
        ArrayList alias=new ArrayList();
        // The edited query becomes "create table NAME as <query>", and a table of that name is
        // dropped first so the create does not meet an existing one.
        Query = "create table " + tableName + " as " + Query;
        try {
            db.makeQuery("drop table " + tableName+"");
            System.out.println(Query);
            db.makeQuery(Query);
            System.out.println(Query);
            String item="";
            vListResult.removeAllElements();
            rt=db.executeQuery("Select count(*) from "+tableName+"");
            rt.next();
            // A count of zero stops here with a message, so no discretization, file or facts are
            // produced.
            if (rt.getInt(1)==0) {
                Output.setText("Query is empty");
            } else {
                Output.setText("Query executed with success");
                // Fills the four lists with one entry per select item in Select order; entry j
                // describes column j+1 of the discretized table.
                createPrologStructure(layer1,layer2,featexFunctions,alias);

                // The dialog gets the function list and the table name; the code after it reads
                // tableName + "_discr", so that table must exist once the dialog returns.
                JQueryBuilderDiscretization discr = new JQueryBuilderDiscretization(this,"Discretization",true,db,featexFunctions,tableName);
                discr.setSize(800,650);
                discr.show();

                JFileChooser chooser = new JFileChooser();
                ExampleFileFilter filter = new ExampleFileFilter("db","DB SPADA Input Files");
                chooser.setFileFilter(filter);
                int returnVal = chooser.showSaveDialog(this);
                if(returnVal == JFileChooser.APPROVE_OPTION) {
                    // The path is the chosen file's parent directory and name joined with "/".
                    String fileName = chooser.getSelectedFile().getParent() + "/" + chooser.getSelectedFile().getName();
                    FileName.setText(chooser.getSelectedFile().getName());
                    // The second FileWriter argument is the checkbox state: true appends to the
                    // file, false overwrites it.
                    BufferedWriter fp = new BufferedWriter(new FileWriter(fileName,appending));
                    ResultSet rs=db.executeQuery("select * from "+tableName+"_discr");
                    ResultSetMetaData rsMD=rs.getMetaData();
                    // Per-column queries go through a second DbAccess on the same connection,
                    // while rs stays the source of column names and types.
                    DbAccess db1=new DbAccess(db.getConnection());
                    // Functions over two layers occupy several discretized columns, so j skips past them
                    for(int j=0;j<featexFunctions.size();j++){
                        String query;
                        ResultSet rs1;
                        String field1,field2,field3;
                        // Single-layer functions read two columns: j+1 holds the value and j+2 the
                        // text appended to the layer name. For example alias "AREA", layer1
                        // "ROADS", column j+2 "12" and value "3,5" give area(roads_12,3.5).
                        if(featexFunctions.get(j).equals("AREA") ||featexFunctions.get(j).equals("LENGTH")||featexFunctions.get(j).equals("LAYER_NAME") || featexFunctions.get(j).equals("LINE_SHAPE") || featexFunctions.get(j).equals("DIRECTION")){
                            query = "select distinct " + rsMD.getColumnName(j + 1) + "," + rsMD.getColumnName(j + 2) + " from " +tableName + "_discr";
                            rs1 = db1.executeQuery(query);
                            while(rs1.next()){
                                item=(String)alias.get(j);
                                // A SQL NULL is written as the word null, here and in every branch
                                // below.
                                if (rs1.getString(1) != null) {
                                    field1 = rs1.getString(1);
                                } else
                                    field1 = "null";

                                if (rs1.getString(2) != null)
                                    field2 = rs1.getString(2);
                                else
                                    field2 = "null";
                                item += "(" + layer1.get(j) + "_" + field2 + ",";
                                // AREA and LENGTH values are written bare, while LAYER_NAME,
                                // LINE_SHAPE and DIRECTION values are quoted, as in
                                // direction(roads_12,'north'). Commas in values become periods so
                                // they cannot split the fact's arguments.
                                if (!featexFunctions.get(j).equals("LAYER_NAME") && !featexFunctions.get(j).equals("LINE_SHAPE") && !featexFunctions.get(j).equals("DIRECTION")) {
                                    item += (field1.replace(',','.')).concat(").");
                                }else{
                                    item += "'" + field1.replace(',','.') + "').";
                                }
                                // Each fact is lowercased before it is written and listed, so
                                // names and values from the database all end up in lower case.
                                fp.write(item.toLowerCase() + "\n");
                                vListResult.add(item.toLowerCase());
                            }
                            rs1.close();
                            // Together with the loop's own increment this moves j past both
                            // columns just read.
                            j++;
                            listResult.updateUI();
                        }else
                        if(featexFunctions.get(j).equals("DISTANCE") || featexFunctions.get(j).equals("DENSITY")){
                            // Columns j+1 to j+3 hold the value and the suffixes for the first and
                            // second layer, giving for example distance(roads_12,rivers_4,250.5).
                            // j += 2 plus the loop increment moves past all three columns.
                            query = "select distinct " + rsMD.getColumnName(j + 1) + "," + rsMD.getColumnName(j + 2) + "," + rsMD.getColumnName(j + 3) + " from " + tableName+"_discr";
                            rs1 = db1.executeQuery(query);
                            while (rs1.next()) {
                                item = (String) alias.get(j);
                                if (rs1.getString(1) != null) {
                                    field1 = rs1.getString(1);
                                } else
                                    field1 = "null";
                                if (rs1.getString(2) != null)
                                    field2 = rs1.getString(2);
                                else
                                    field2 = "null";
                                if (rs1.getString(3) != null)
                                    field3 = rs1.getString(3);
                                else
                                    field3 = "null";
                                item += "(" + layer1.get(j) + "_" + field2 + ",";
                                item += layer2.get(j) + "_" + field3 + ",";
                                item += (field1.replace(',','.')).concat(").");
                                fp.write(item.toLowerCase() + "\n");
                                vListResult.add(item.toLowerCase());
                            }
                            rs1.close();
                            j += 2;
                            listResult.updateUI();
                        }else
                        if(featexFunctions.get(j).equals("ALMOST_PARALLEL") || featexFunctions.get(j).equals("ALMOST_PERPENDICULAR") || featexFunctions.get(j).equals("RELATE") || featexFunctions.get(j).equals("ANYINTERACT")){
                            query = "select distinct " + rsMD.getColumnName(j + 1) + "," + rsMD.getColumnName(j + 2)+ ","+ rsMD.getColumnName(j + 3) + " from " + tableName+"_discr";
                            rs1 = db1.executeQuery(query);
                            while (rs1.next()) {
                                item = (String) alias.get(j);
                                if (rs1.getString(1) != null)
                                    field1 = rs1.getString(1);
                                else
                                    field1 = "null";
                                if (rs1.getString(2) != null)
                                    field2 = rs1.getString(2);
                                else
                                    field2 = "null";
                                if (rs1.getString(3) != null)
                                    field3 = rs1.getString(3);
                                else
                                    field3 = "null";
                                item += "_" + field1;
                                item += "(" + layer1.get(j) + "_" + field2 + "," + layer2.get(j) + "_" + field3 + ").";
                                fp.write(item.toLowerCase()+"\n");
                                vListResult.add(item.toLowerCase());
                            }
                            rs1.close();
                            j += 2;
                            listResult.updateUI();
                        }else if(featexFunctions.get(j).equals("")){
                            // Without a key column each distinct value gives a one-argument fact
                            // alias(value).
                            if(keyName.equals("")){
                                query = "select distinct " + rsMD.getColumnName(j + 1) + " from " + tableName+"_discr";
                                rs1 = db1.executeQuery(query);
                                while (rs1.next()) {
                                    item = (String) alias.get(j);
                                    if (rs1.getString(1) != null)
                                        field1 = rs1.getString(1);
                                    else
                                        field1 = "null";
                                    // Non-string values are always quoted. A string value starting
                                    // with "[" is written as-is and any other is quoted, so "[a,b]"
                                    // stays unquoted while "x" becomes 'x'.
                                    if(rsMD.getColumnType(j+1)!=Types.VARCHAR)
                                        item += ("('" + field1.replace(',','.') + "').");
                                    else{
                                        item+="(";
                                        // An empty VARCHAR value makes substring(0,1) throw
                                        // StringIndexOutOfBoundsException, which neither catch
                                        // clause below handles.
                                        if(field1.substring(0,1).equals("["))
                                            item+=field1;
                                        else
                                            item+=("\'"+field1+"\'");
                                        item+=").";
                                    }
                                    fp.write(item.toLowerCase()+"\n");
                                    vListResult.add(item.toLowerCase());
                                }
                                rs1.close();
                                listResult.updateUI();
                            }else{
                                // With a key, the Key column itself gives no facts, and every
                                // other plain column is paired with Key. For example keyName
                                // "PARCEL table P", alias "price", Key 7 and numeric value 10,5
                                // give price(parcel_7,10.5).
                                if(!rsMD.getColumnName(j+1).equals("Key")){
                                    query = "select distinct "+rsMD.getColumnName(j+1) +"," +"Key from "+ tableName + "_discr";
                                    rs1=db1.executeQuery(query);
                                    while(rs1.next()){
                                        item=(String)alias.get(j);
                                        if (rs1.getString(1) != null)
                                            field1 = rs1.getString(1);
                                        else
                                            field1 = "null";
                                        if (rs1.getString(2) != null)
                                            field2 = rs1.getString(2);
                                        else
                                            field2 = "null";
                                        item+="(";
                                        item+=keyName.substring(0,keyName.indexOf(" table")).trim();
                                        item+=("_"+field2);
                                        // Commas are replaced in the prefix and key part before
                                        // the value is added; the value is handled by its own
                                        // branch.
                                        item=item.replace(',','.');
                                        if(rsMD.getColumnType(j+1)!=Types.VARCHAR)
                                            item+=("," + field1.replace(',','.') + ").");
                                        else{
                                            item+=",";
                                            if(field1.substring(0,1).equals("["))
                                                item+=field1;
                                            else
                                                item+=("\'"+field1+"\'");
                                            item+=").";
                                        }
                                        fp.write(item.toLowerCase()+"\n");
                                        vListResult.add(item.toLowerCase());
                                    }
                                    rs1.close();
                                    listResult.updateUI();
                                }
                            }
                        }
                    }
                    // Reached only after every column has been written; the file is closed, both
                    // the query table and its discretized copy are dropped, and Add facts is
                    // enabled.
                    fp.close();
                    Query="drop table "+tableName;
                    db.makeQuery(Query);
                    Query+="_discr";
                    db.makeQuery(Query);
                    addfacts.setEnabled(true);
                }
            }
        }catch(IOException excFile){
            System.out.println(excFile);
            Output.setText(excFile.toString());
        }catch (SQLException exc) {
            Output.setText(exc.toString());
        }
    }
    void typeFile_actionPerformed(ActionEvent e) {

    }
    /**
     * Reopens the simple-conditions step with the current parts, leaving out the current
     * WhereNoSpatial text. This dialog is hidden rather than disposed.
     */
    void back_actionPerformed(ActionEvent e) {
        JQueryBuilderWhereNoSpatial myQueryBuilder = new JQueryBuilderWhereNoSpatial(db, Select, WhereSpatial, Layers, Tables, metaTables, whereOnMetaTables, keyName, false);
        this.hide();
        myQueryBuilder.setModal(true);
        myQueryBuilder.setSize(800,650);
        myQueryBuilder.show();
    }
    /**
     * Disposes the dialog without touching any tables or files.
     */
    void close_actionPerformed(ActionEvent e) {
        this.dispose();
    }
    /**
     * Walks Select one "expression AS alias" item at a time, adding exactly one entry to each of
     * the four lists per recognised item, so index j lines up across them. Plain columns get null
     * layers, an empty function name and their alias. Function calls get the uppercased function
     * name as both function and alias, and layer names found by looking up table aliases in
     * Layers.
     */
    private void createPrologStructure(ArrayList layer1, ArrayList layer2,ArrayList featexFunctions, ArrayList alias)
    {
        String newElement;
        String element=new String(this.Select);
        while(element.length()!=0){
            // Each pass takes the text up to the next " AS " plus the first alias token after it;
            // an item without " AS " makes indexOf give -1 and substring throw.
            newElement=element.substring(0,element.indexOf(" AS "));
            newElement+=" AS ";
            newElement+=(new StringTokenizer(element.substring(element.indexOf(" AS ")+4)," ,")).nextToken();
            // From the second item on, the text starts with the separating comma, as in ", R.NAME
            // AS NAME", which is why commas are replaced with spaces before the alias is taken.
            if(newElement.indexOf("FEATEX.")==-1 && newElement.indexOf("SDO_GEOM.")==-1){
                layer2.add(null);
                layer1.add(null);
                featexFunctions.add("");
                newElement=newElement.replace(',',' ');
                newElement.trim();
                alias.add(newElement.substring(newElement.indexOf(" AS ")+4).trim());
            }else{
                String featexString;
                String featexFunction;
                if (newElement.indexOf("FEATEX.") != -1) {
                    featexString=newElement.substring(newElement.indexOf("FEATEX."),newElement.length());
                    // The function name is the text between the prefix and the first "(", so
                    // "FEATEX.AREA(R.GEOM)" gives AREA.
                    featexFunction = (featexString.substring(7, featexString.indexOf("("))).trim();
                }else{
                    featexString=newElement.substring(newElement.indexOf("SDO_GEOM."),newElement.length());
                    featexFunction = (featexString.substring(13, featexString.indexOf("("))).trim();
                }
                featexFunction = featexFunction.toUpperCase();
                // A function name outside every group below adds no entry to any list.
                if (featexFunction.compareTo("AREA")==0 || featexFunction.compareTo("LENGTH")==0) {
                    featexFunctions.add(featexFunction);
                    alias.add(featexFunction);
                    StringTokenizer tableLayer=new StringTokenizer(featexString);
                    // nextToken("(") skips the function name. The next nextToken(".") returns
                    // "(R", because "(" is no longer a delimiter, and substring(1) leaves the
                    // table alias R.
                    tableLayer.nextToken("(");
                    StringTokenizer tokenLayer=new StringTokenizer(this.Layers);
                    String currentAliasTable=tableLayer.nextToken(".");
                    currentAliasTable=currentAliasTable.substring(1);
                    String aliasTable="",nameTable="";
                    // Scans Layers pair by pair until the alias matches. With "ROADS R,RIVERS V",
                    // the first pass reads ROADS and R, and the second reads ",RIVERS", cleaned to
                    // RIVERS, and V. An alias missing from Layers makes nextToken throw
                    // NoSuchElementException.
                    while(!currentAliasTable.equals(aliasTable)){
                        nameTable=tokenLayer.nextToken(" ");
                        nameTable=nameTable.replace(',',' ').trim();
                        aliasTable=tokenLayer.nextToken(",");
                        aliasTable=aliasTable.trim();
                    }
                    layer1.add(nameTable);
                    layer2.add(null);
                }
                // The second table alias is read after skipping two comma-delimited tokens, and
                // substring(1) drops the comma before it. So "DISTANCE(R.GEOM,X,V.GEOM)" gives R
                // and V, and the alias must follow the comma with no space.
                if (featexFunction.compareTo("DISTANCE")==0 || featexFunction.compareTo("DENSITY")==0 || featexFunction.compareTo("RELATE")==0 || featexFunction.compareTo("ANYINTERACT")==0) {
                    featexFunctions.add(featexFunction);
                    alias.add(featexFunction);
                    StringTokenizer tableLayer=new StringTokenizer(featexString);
                    tableLayer.nextToken("(");
                    StringTokenizer tokenLayer1=new StringTokenizer(this.Layers);
                    String currentAliasTable=tableLayer.nextToken(".");
                    currentAliasTable=currentAliasTable.substring(1);
                    String aliasTable="",nameTable="";
                    while(!currentAliasTable.equals(aliasTable)){
                        nameTable=tokenLayer1.nextToken(" ");
                        nameTable=nameTable.replace(',',' ').trim();
                        aliasTable=tokenLayer1.nextToken(",");
                        aliasTable=aliasTable.trim();
                    }
                    layer1.add(nameTable);
                    tableLayer.nextToken(",");
                    tableLayer.nextToken(",");
                    currentAliasTable=tableLayer.nextToken(".");
                    currentAliasTable=currentAliasTable.substring(1);
                    StringTokenizer tokenLayer2=new StringTokenizer(this.Layers);
                    aliasTable="";
                    nameTable="";
                    while(!currentAliasTable.equals(aliasTable)){
                        nameTable=tokenLayer2.nextToken(" ");
                        nameTable=nameTable.replace(',',' ').trim();
                        aliasTable=tokenLayer2.nextToken(",");
                        aliasTable=aliasTable.trim();
                    }
                    layer2.add(nameTable);
                }
                // LAYER_NAME takes its layer as the first quoted text, for example 'ROADS' gives
                // ROADS, without a lookup in Layers.
                if (featexFunction.compareTo("LAYER_NAME") == 0) {
                    featexFunctions.add(featexFunction);
                    alias.add(featexFunction);
                    StringTokenizer tableLayer=new StringTokenizer(featexString);
                    tableLayer.nextToken("'");
                    layer1.add(tableLayer.nextToken("'"));
                    layer2.add(null);
                }
                if (featexFunction.compareTo("LINE_SHAPE") == 0 || featexFunction.compareTo("DIRECTION") == 0) {
                    featexFunctions.add(featexFunction);
                    alias.add(featexFunction);
                    StringTokenizer tableLayer=new StringTokenizer(featexString);
                    tableLayer.nextToken("(");
                    StringTokenizer tokenLayer=new StringTokenizer(this.Layers);
                    String currentAliasTable=tableLayer.nextToken(".");
                    currentAliasTable=currentAliasTable.substring(1);
                    String aliasTable="",nameTable="";
                    while(!currentAliasTable.equals(aliasTable)){
                        nameTable=tokenLayer.nextToken(" ");
                        nameTable=nameTable.replace(',',' ').trim();
                        aliasTable=tokenLayer.nextToken(",");
                        aliasTable=aliasTable.trim();
                    }
                    layer1.add(nameTable);
                    layer2.add(null);
                }
                // These functions take the second alias right after the first comma, so
                // "(R.GEOM,V.GEOM)" gives R and V.
                if(featexFunction.compareTo("ALMOST_PARALLEL")==0 || featexFunction.compareTo("ALMOST_PERPENDICULAR")==0){
                    featexFunctions.add(featexFunction);
                    alias.add(featexFunction);
                    StringTokenizer tableLayer=new StringTokenizer(featexString);
                    tableLayer.nextToken("(");
                    StringTokenizer tokenLayer1=new StringTokenizer(this.Layers);
                    String currentAliasTable=tableLayer.nextToken(".");
                    currentAliasTable=currentAliasTable.substring(1);
                    String aliasTable="",nameTable="";
                    while(!currentAliasTable.equals(aliasTable)){
                        nameTable=tokenLayer1.nextToken(" ");
                        nameTable=nameTable.replace(',',' ').trim();
                        aliasTable=tokenLayer1.nextToken(",");
                        aliasTable=aliasTable.trim();
                    }
                    layer1.add(nameTable);
                    currentAliasTable=tableLayer.nextToken(",");
                    currentAliasTable=tableLayer.nextToken(".");
                    currentAliasTable=currentAliasTable.substring(1);
                    StringTokenizer tokenLayer2=new StringTokenizer(this.Layers);
                    aliasTable="";
                    nameTable="";
                    while(!currentAliasTable.equals(aliasTable)){
                        nameTable=tokenLayer2.nextToken(" ");
                        nameTable=nameTable.replace(',',' ').trim();
                        aliasTable=tokenLayer2.nextToken(",");
                        aliasTable=aliasTable.trim();
                    }
                    layer2.add(nameTable);
                }
            }
            // newElement has the same length as the text it was cut from, since replace keeps the
            // length, so the rest starts at the comma before the next item. The loop ends only
            // when Select is used up exactly; a character left after the last alias makes the next
            // indexOf(" AS ") fail.
            element=new String(element.substring(newElement.length(),element.length()));
        }
    }
    /**
     * Opens the table-selection step with the shared database, disposing this dialog before
     * showing the new modal one.
     */
    void addfacts_actionPerformed(ActionEvent e) {
        JQueryBuilderTableFrom query = new JQueryBuilderTableFrom(db, false);
        query.setSize(800, 650);
        query.setModal(true);
        this.dispose();
        query.show();

    }
}
