/*
 * Final page of a query builder. It joins the SELECT, FROM and WHERE fragments passed to the
 * constructor into one SQL statement and shows it for editing. On Perform it runs the edited text
 * as CREATE TABLE ... AS through DbAccess. When a geometry key is present, it then asks for axis
 * bounds in a modal JMetadataDimension, rewrites the spatial metadata row and builds a spatial
 * index. The stored fragments also let Back reopen JQueryBuilderWhereNoSpatial.
 */
package belrolor;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class JQueryBuilderCreateTable extends JDialog {
  /**
   * Every statement on this page, from the drop to the index build, runs through this connection
   * wrapper; its getUser() also supplies the metadata owner.
   */
  DbAccess db;
  String SQLQuery; 
  String Select;
  String WhereSpatial;
  String WhereNoSpatial;
  String Tables;
  String Layers;
  /**
   * An empty keyName means there is no geometry column: no GEOM column is selected, and Perform
   * skips the metadata and index steps.
   */
  String keyName;
  String metaTables;
  String whereOnMetaTables;
  
  JPanel contentPanel;
  JButton perform = new JButton();
  JLabel labelTitle = new JLabel();
  JTextArea Output = new JTextArea();
  JButton close = new JButton();
  Vector vListResult = new Vector();
  JLabel FileName = new JLabel();
  JTextArea jQueryEditArea = new JTextArea();
  JLabel labelTableName = new JLabel();
  JTextArea jTextAreaTableName = new JTextArea();
  JScrollPane sQueryEditArea = new JScrollPane();
  JButton back = new JButton();

  //Construct the dialog
  public JQueryBuilderCreateTable(DbAccess db, String Select, String WhereSpatial,String WhereNoSpatial, String Layers,String Tables,String metaTables, String whereOnMetaTables,String keyName) {
    this.db = db;
    this.Select = Select;
    this.WhereSpatial = WhereSpatial;
    this.WhereNoSpatial =WhereNoSpatial;
    this.Layers =Layers;
    this.Tables =Tables;
    this.metaTables=metaTables;
    this.whereOnMetaTables=whereOnMetaTables;
    this.keyName=keyName;
   
    
    
    jQueryEditArea.setLineWrap(true);
  
    // The query is built only after every fragment field is assigned, because CreateQueryStatement
    // calls equals on each of them, so none may be null.
    SQLQuery=CreateQueryStatement();
    jQueryEditArea.append(SQLQuery);
    //Enable window close events
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);

    try  {
      jbInit();
    } catch(Exception e)  {
      e.printStackTrace();
    }
  }
  //Component initialization
  private void jbInit() throws Exception {
    contentPanel = (JPanel)this.getContentPane();
    contentPanel.setLayout(null);
    this.setSize(new Dimension(800, 608));
    this.getContentPane().setBackground( Color.lightGray );
    this.setTitle("Query Builder");
    perform.setBorder(BorderFactory.createRaisedBevelBorder());
    perform.setToolTipText("Execute Query");
    perform.setText("Perform");
    perform.setBackground(Color.lightGray);
    perform.setBounds(new Rectangle(363, 532, 78, 30));
    perform.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        perform_actionPerformed(e);
      }
    });
    labelTitle.setFont(new Font("Dialog", Font.BOLD, 12));
    labelTitle.setForeground(Color.black);
    labelTitle.setText("SQL Query");
    labelTitle.setBounds(new Rectangle(365, 14, 65, 22));
    Output.setWrapStyleWord(true);
    Output.setLineWrap(true);
    Output.setToolTipText("");
    Output.setEditable(false);
    Output.setRows(5);
    Output.setForeground(Color.black);
    Output.setBackground(Color.lightGray);
    Output.setBounds(new Rectangle(11, 486, 688, 41));
    close.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        close_actionPerformed(e);
      }
    });
    close.setBackground(Color.lightGray);
    close.setBounds(new Rectangle(579, 531, 78, 30));
    close.setText("Close");
    close.setBorder(BorderFactory.createRaisedBevelBorder());
    close.setToolTipText("Close window");
    FileName.setBounds(new Rectangle(499, 25, 137, 18));
    jQueryEditArea.setWrapStyleWord(true);
    jQueryEditArea.setRows(1000);
    jQueryEditArea.setBorder(BorderFactory.createLineBorder(Color.black));
    jQueryEditArea.setToolTipText("SQL Query");
    JScrollBar bar =new JScrollBar();
    labelTableName.setText("Table name");
    labelTableName.setBounds(new Rectangle(13, 426, 138, 32));
    jTextAreaTableName.setBorder(BorderFactory.createLoweredBevelBorder());
    jTextAreaTableName.setText("TEMP");
    jTextAreaTableName.setBounds(new Rectangle(94, 427, 301, 35));
    sQueryEditArea.setBounds(new Rectangle(15, 47, 752, 361));
    back.setToolTipText("Close window");
    back.setBorder(BorderFactory.createRaisedBevelBorder());
    back.setText("<< Back");
    back.setBackground(Color.lightGray);
    back.setBounds(new Rectangle(168, 533, 78, 30));
    back.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        back_actionPerformed(e);
      }
    });
    contentPanel.setBackground(Color.lightGray);
    jQueryEditArea.add(bar);
    contentPanel.add(FileName, null);
    contentPanel.add(labelTitle, null);
    contentPanel.add(labelTableName, null);
    contentPanel.add(jTextAreaTableName, null);
    contentPanel.add(Output, null);
    contentPanel.add(sQueryEditArea, null);
    contentPanel.add(back, null);
    contentPanel.add(close, null);
    contentPanel.add(perform, null);
    sQueryEditArea.getViewport().add(jQueryEditArea, null);
  }
  protected void processWindowEvent(WindowEvent e) {
    // The superclass call keeps the default close handling; the closing branch adds nothing to it.
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
     
    }
  }

  /**
   * Appends each fragment and adds a separator only when the pieces on both sides are non-empty.
   * For example, Select "A.X", keyName "", Layers "L", Tables "", metaTables "M",
   * whereOnMetaTables "", WhereNoSpatial "p=1" and WhereSpatial "" yield "SELECT A.X \nFROM L,M
   * \nWHERE p=1". WHERE is omitted when all three conditions are empty.
   */
  private String CreateQueryStatement(){
  String statement="SELECT ";
    
    statement+=Select;
    if(!keyName.equals("")){
     
    System.out.println(keyName);
    
    if(!Select.equals("")) statement+=",";
    // Everything from the first " table" in keyName onward is selected, so "r table.g" adds "
    // table.g AS GEOM"; without " table", indexOf gives -1 and substring throws
    // StringIndexOutOfBoundsException.
    statement+=keyName.substring(keyName.indexOf(" table"))+" AS GEOM";
    }
    statement+=" \nFROM ";
    statement+=Layers;
    if(!Layers.equals("")&&!Tables.equals("")) statement+=",";
    statement+=Tables;
    if((!Layers.equals("")||!Tables.equals("")) && !metaTables.equals("")) statement+=",";
    statement+=metaTables;
    String where=whereOnMetaTables;
    if(!where.equals("") && !WhereNoSpatial.equals("")) where+=" AND ";
    where+=WhereNoSpatial;
    if(!where.equals("") && !WhereSpatial.equals("")) where+=" AND ";
    where+=WhereSpatial;
    if(!where.equals("")) statement+=" \nWHERE "+where;
    System.out.println(statement);
    
    return statement;
    
  
  }
  /**
   * Runs the text currently in the edit area rather than SQLQuery, so manual edits take effect.
   * The steps run in sequence, and the first SQLException stops all later ones.
   */
  void perform_actionPerformed(ActionEvent e) {
      String Query=jQueryEditArea.getText();
      String tableName;
      // A blank field falls back to TEMP; otherwise the name is trimmed, so a field of only spaces
      // gives an empty name. Only the CREATE statement upper-cases the name; the drop, the count
      // and the index use it as entered.
      if(jTextAreaTableName.getText().equals("")) tableName="TEMP";
      else    tableName=jTextAreaTableName.getText().trim();
     
      Query="create table "+tableName.toUpperCase()+" as "+Query;
      try
      {  
          
          // Dropping first lets a table that already has this name be replaced by the new result.
          db.makeQuery("drop table "+tableName+"");
          System.out.println(Query);
          db.makeQuery(Query);  
          ResultSet rt=db.executeQuery("Select count(*) from "+tableName+"");
          // count(*) returns exactly one row, so one next() reaches it; a zero count only changes
          // the status text, and the remaining steps still run.
          rt.next();
          if(rt.getInt(1)==0) Output.setText("Query is empty");
          else Output.setText("Query executed with success");
          
          //registers geometry metadata and a spatial index for the newly created table
          if(!keyName.equals("")){
              
              // setModal(true) makes show() block until the dialog is hidden, which OK does only
              // after all six fields parse. Closing the window instead returns with whatever text
              // is left, which is empty after Cancel.
              JMetadataDimension metadata = new JMetadataDimension();
              metadata.setModal(true);
              metadata.setLocation(100,100);
              metadata.setSize(400,300);
              metadata.show();
              
          
          
          // The geometry column is the text after the first '.', so "r table.g" gives "g"; with no
          // '.', indexOf gives -1 and the whole keyName is used.
          String geometry=keyName.substring(keyName.indexOf(".")+1);
          // Deleting any earlier metadata row for this owner, table and column before the INSERT
          // means a rerun with the same table name does not meet the row from the previous run.
          Query= "DELETE FROM MDSYS.SDO_GEOM_METADATA_TABLE WHERE sdo_owner='"+db.getUser().toUpperCase()+"' AND SDO_TABLE_NAME='"+tableName.toUpperCase()+"' AND "+
                 "SDO_COLUMN_NAME='"+geometry.toUpperCase()+"'";
          System.out.println(Query);
          db.makeQuery(Query);
         
          // The six field texts are spliced in unchanged as the lower bound, upper bound and
          // tolerance of each SDO_DIM_ELEMENT; with the defaults the X element reads
          // SDO_DIM_ELEMENT('X',100000,1000000,0.00000005).
          Query= "INSERT INTO USER_SDO_GEOM_METADATA VALUES ('"+tableName.toUpperCase()+"','"+geometry+
                 "', MDSYS.SDO_DIM_ARRAY(MDSYS.SDO_DIM_ELEMENT('X',";
          Query+=metadata.getXinf().toString();
          Query+=",";
          Query+=metadata.getXsup().toString();
          Query+=",";
          Query+=metadata.getXstep().toString();
         
          Query+="),MDSYS.SDO_DIM_ELEMENT('Y',";
          
          Query+=metadata.getYinf().toString();
          Query+=",";
          Query+=metadata.getYsup().toString();
          Query+=",";
          Query+=metadata.getYstep().toString();
          
          Query+=")),NULL)";
          System.out.println(Query);
          db.makeQuery(Query);
          

          // The index is named after the table plus _IDX and is created only after the metadata
          // row for its column has been written.
          Query="CREATE INDEX "+tableName+"_IDX ON "+tableName+"("+geometry+") INDEXTYPE IS "+ 
                 "MDSYS.SPATIAL_INDEX PARAMETERS('SDO_LEVEL = 8')";
          System.out.println(Query);
          db.makeQuery(Query);
          }

      }
      catch(SQLException exc)
      {
          // Any SQL failure puts the exception text in the status area and returns before the
          // success box is shown.
          Output.setText(exc.toString());
          return;
      }
      JOptionPane.showMessageDialog(this,"Query executed with success","Alert",JOptionPane.INFORMATION_MESSAGE);
  
  
  }


  /**
   * Hides this page and opens JQueryBuilderWhereNoSpatial with the stored fragments;
   * WhereNoSpatial itself is not among the arguments passed.
   */
  void jButton2_actionPerformed(ActionEvent e) {
    JQueryBuilderWhereNoSpatial myQueryBuilder = new JQueryBuilderWhereNoSpatial(db,Select,WhereSpatial,Layers,Tables,metaTables,whereOnMetaTables,keyName,true);
    this.hide();
    myQueryBuilder.show();
  }
  

  
  void close_actionPerformed(ActionEvent e) {
    this.dispose();
  }

  
  
/**
 * Same navigation as jButton2_actionPerformed, except that the reopened page is sized to 800 by
 * 650 before it is shown.
 */
void back_actionPerformed(ActionEvent e) {
    
    JQueryBuilderWhereNoSpatial myQueryBuilder = new JQueryBuilderWhereNoSpatial(db,Select,WhereSpatial,Layers,Tables,metaTables,whereOnMetaTables,keyName,true);
    
    this.hide();
    myQueryBuilder.setSize(800,650);
    myQueryBuilder.show();
}


}
