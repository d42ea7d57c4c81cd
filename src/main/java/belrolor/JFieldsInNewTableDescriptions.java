/*
 * Builds the select list of a spatial query in a Swing dialog. Each entry takes one of three
 * forms: a spatial operator applied to one or two layers, a typed arithmetic expression over table
 * fields, or a field picked by double-click, and each ends in " AS " plus an alias. The layer and
 * table choices come from the comma-separated strings given to the constructor. Picking a table
 * queries the database for its columns and splits them into plain fields and SDO_GEOMETRY columns.
 * Entries accumulate in vListSelect, and an optional geometry column is kept in keyName. Next
 * joins the entries and passes them to the spatial-condition step, and Next stays enabled only
 * while an entry or a geometry is present.
 */
package belrolor;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class JFieldsInNewTableDescriptions extends JDialog {
  /**
   * Comma-joined select list, built only when Next is pressed.
   */
  String Select;
  /**
   * Comma-separated layer entries; jbInit splits them into both layer lists and the table list,
   * and Next passes the raw string on.
   */
  String Layers;
  /**
   * Comma-separated table entries, appended to the table list after the layers and passed on
   * unchanged by Next.
   */
  String Tables;
  String metaTables;
  String whereOnMetaTables;
  /**
   * Full table entry plus "." plus geometry column, or "" when no geometry is chosen; handed to
   * the next step by Next.
   */
  String keyName;
  /**
   * Counter for generated aliases "field_N"; starts at 1 and is never reset, not even by Cancel,
   * so numbering continues across entries.
   */
  int indexAlias;
  JPanel contentPanel;
  JList listLayer1 = new JList();
  /**
   * The JList built by setListData reads this vector directly, so the code changes the vector and
   * then calls updateUI to refresh the list.
   */
  Vector vListLayer1= new Vector();
  JButton next = new JButton();
  JButton cancel = new JButton();
  DbAccess db;
  TitledBorder titledBorder1;
  JLabel labelLayer1 = new JLabel();
  JLabel labelSpatialOperator = new JLabel();
  JList listLayer2 = new JList();
  Vector vListLayer2= new Vector();
  JButton addSpatialFeature = new JButton();
  JButton removeField = new JButton();
  JLabel labelSelectedFeatures = new JLabel();
  JLabel labelLayer2 = new JLabel();
  /**
   * Select entries of the form "expression AS alias", shown in listSelect and joined by Next.
   */
  Vector vListSelect = new Vector();
  /**
   * Layer entries first, then table entries; selecting one fills vListFields and vListGeom.
   */
  Vector vListTables = new Vector();
  /**
   * Non-geometry columns of the selected table, refilled on every table selection.
   */
  Vector vListFields = new Vector();
  JList listOperator = new JList();
  /**
   * Fixed operator names; addSpatialFeature_actionPerformed matches these exact strings to choose
   * the SQL it builds.
   */
  Vector vListOperator= new Vector();
  JButton back = new JButton();
  JLabel labelTitle = new JLabel();
  JButton close = new JButton();
  JTextArea jTextAreaGeom = new JTextArea();
  Border border1;
  JLabel labelSelectedGeom = new JLabel();
  JLabel labelAlias1 = new JLabel();
  JScrollPane sListOperator = new JScrollPane();
  JScrollPane sListLayer1 = new JScrollPane();
  JScrollPane sListLayer2 = new JScrollPane();
  JTextField aliasSpatialField = new JTextField();
  JScrollPane sAliasSpatialEditor = new JScrollPane();
  /**
   * SDO_GEOMETRY columns of the selected table, shown in listGeom.
   */
  Vector vListGeom = new Vector();
  JScrollPane sListSelect = new JScrollPane();
  JList listSelect = new JList();
  JButton geom = new JButton();
  JTextField aliasExpression = new JTextField();
  JScrollPane sListGeom = new JScrollPane();
  JButton num4 = new JButton();
  JList ListFields = new JList();
  JLabel labelField = new JLabel();
  JScrollPane sListFields = new JScrollPane();
  JButton removeGeometry = new JButton();
  JButton num3 = new JButton();
  JButton closeP = new JButton();
  JScrollPane sExpressionEdit = new JScrollPane();
  JLabel labelTable = new JLabel();
  JLabel labelGeometry = new JLabel();
  JButton division = new JButton();
  JList ListTables = new JList();
  JButton num2 = new JButton();
  JButton clear = new JButton();
  JButton num5 = new JButton();
  JButton plus = new JButton();
  JButton num7 = new JButton();
  JButton minus = new JButton();
  JScrollPane sListTables = new JScrollPane();
  JLabel labelAlias2 = new JLabel();
  JList listGeom = new JList();
  JButton num0 = new JButton();
  JScrollPane sAliasExpression = new JScrollPane();
  JButton openP = new JButton();
  JButton addExpression = new JButton();
  JButton num6 = new JButton();
  JTextArea expressionEdit = new JTextArea();
  JButton num9 = new JButton();
  JButton per = new JButton();
  JButton field = new JButton();
  JButton num1 = new JButton();
  JButton num8 = new JButton();

  /**
   * Stores the connection and the pass-through strings, then starts with no geometry and the alias
   * counter at 1. Window events are enabled so that processWindowEvent receives them. If jbInit
   * throws, the exception is only printed and the dialog stays partly built.
   */
  public JFieldsInNewTableDescriptions(DbAccess db, String Layers, String Tables, String metaTables, String whereOnMetaTables) {
        this.db = db;
        this.Layers = Layers;
        this.Tables = Tables;
        this.metaTables = metaTables;
        this.whereOnMetaTables = whereOnMetaTables;
        keyName = "";
        indexAlias = 1;
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
      jbInit();

    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The content pane uses a null layout, so every component must get explicit bounds through
   * setBounds or it will not appear.
   */
  private void jbInit() throws Exception {
      contentPanel = (JPanel)getContentPane();
      titledBorder1 = new TitledBorder("");
      border1 = BorderFactory.createLineBorder(Color.white,1);
      contentPanel.setLayout(null);
    this.setSize(new Dimension(800, 600));
    this.getContentPane().setBackground(Color.lightGray);
    this.setTitle("Query Builder");
    next.setText("Next >>");
    next.setBackground(Color.lightGray);
    next.setBounds(new Rectangle(267, 555, 68, 30));
    // Next starts disabled because nothing has been selected or set yet.
    next.setEnabled(false);
    next.setBorder(BorderFactory.createRaisedBevelBorder());
    next.setToolTipText("Set  spatial conditions");
    next.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        next_actionPerformed(e);
      }
    });
    cancel.setText("Cancel");
    cancel.setBackground(Color.lightGray);
    cancel.setBounds(new Rectangle(433, 556, 79, 30));
    cancel.setBorder(BorderFactory.createRaisedBevelBorder());
    cancel.setToolTipText("Cancel data");
    cancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cancel_actionPerformed(e);
      }
    });
    labelLayer1.setText(" Layer 1");
    labelLayer1.setBounds(new Rectangle(142, 32, 107, 17));
    labelSpatialOperator.setText("Spatial Operator");
    labelSpatialOperator.setBounds(new Rectangle(9, 32, 96, 17));
    addSpatialFeature.setBackground(Color.lightGray);
    addSpatialFeature.setBounds(new Rectangle(442, 119, 43, 29));
    addSpatialFeature.setBorder(BorderFactory.createRaisedBevelBorder());
    addSpatialFeature.setToolTipText("Add Spatial feature");
    addSpatialFeature.setText(">");
    addSpatialFeature.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The handler can throw SQLException from the metadata lookup; it is caught here and
        // printed, so a failed lookup adds no entry.
        try { addSpatialFeature_actionPerformed(e);} catch(Exception exc) {exc.printStackTrace();}
      }
    });
    removeField.setBackground(Color.lightGray);
    removeField.setBounds(new Rectangle(443, 226, 43, 29));
    removeField.setBorder(BorderFactory.createRaisedBevelBorder());
    removeField.setToolTipText("Remove feature");
    removeField.setText("<");
    removeField.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        removeField_actionPerformed(e);
      }
    });
    labelSelectedFeatures.setText("Selected features");
    labelSelectedFeatures.setBounds(new Rectangle(493, 20, 150, 26));
    labelLayer2.setText("Layer 2");
    labelLayer2.setBounds(new Rectangle(139, 153, 107, 13));
    contentPanel.setBackground(Color.lightGray);
    contentPanel.setToolTipText("");
    back.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        back_actionPerformed(e);
      }
    });
    back.setBackground(Color.lightGray);
    back.setBounds(new Rectangle(61, 555, 78, 30));
    back.setBorder(BorderFactory.createRaisedBevelBorder());
    back.setToolTipText("Select a new view");
    back.setText("<< Back");
    labelTitle.setFont(new java.awt.Font("Dialog", 1, 12));
    labelTitle.setText("Select spatial or aspatial features");
    labelTitle.setBounds(new Rectangle(271, 8, 263, 18));
    close.setBackground(Color.lightGray);
    close.setBounds(new Rectangle(619, 557, 82, 30));
    close.setBorder(BorderFactory.createRaisedBevelBorder());
    close.setToolTipText("Close window");
    close.setActionCommand("Close");
    close.setText("Close");
    close.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        close_actionPerformed(e);
      }
    });
    jTextAreaGeom.setBorder(BorderFactory.createLineBorder(Color.black));
    jTextAreaGeom.setEditable(false);
    jTextAreaGeom.setBounds(new Rectangle(512, 477, 265, 55));
     jTextAreaGeom.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        jTextAreaGeom_mouseClicked(e);
      }
    });
    labelSelectedGeom.setText("Layer's geometry");
    labelSelectedGeom.setBounds(new Rectangle(512, 450, 184, 21));
    listOperator.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        listOperator_valueChanged(e);
      }
    });
    labelAlias1.setText("Insert alias");
    labelAlias1.setBounds(new Rectangle(355, 160, 65, 22));
    listLayer1.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        listLayer1_valueChanged(e);
      }
    });
    listLayer2.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        listLayer2_valueChanged(e);
      }
    });
    aliasSpatialField.setBorder(null);
    // Both layer lists stay disabled until an operator is chosen; listOperator_valueChanged
    // enables them.
    listLayer1.setEnabled(false);
    listLayer2.setEnabled(false);
    sListSelect.setBounds(new Rectangle(512, 49, 265, 386));
    geom.setText("Geom");
    geom.setBackground(Color.lightGray);
    geom.setBounds(new Rectangle(365, 486, 49, 27));
    geom.setBorder(BorderFactory.createRaisedBevelBorder());
    geom.setToolTipText("Set Geometry");
    geom.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        geom_actionPerformed(e);
      }
    });
    aliasExpression.setBorder(null);
    num4.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        num4_actionPerformed(e);
      }
    });
    num4.setText("4");
    num4.setText("4");
    num4.setMnemonic('0');
    num4.setToolTipText("add 4 to the expression");
    num4.setBackground(Color.lightGray);
    num4.setBounds(new Rectangle(11, 297, 43, 20));
    num4.setAlignmentY(0.0F);
    num4.setBorder(BorderFactory.createRaisedBevelBorder());
    ListFields.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        ListFields_mouseClicked(e);
      }
    });
    labelField.setText("Field");
    labelField.setBounds(new Rectangle(182, 408, 46, 18));
    removeGeometry.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        removeGeometry_actionPerformed(e);
      }
    });
    removeGeometry.setBackground(Color.lightGray);
    removeGeometry.setBounds(new Rectangle(436, 486, 56, 27));
    removeGeometry.setBorder(BorderFactory.createRaisedBevelBorder());
    removeGeometry.setToolTipText("Removegeometry");
    removeGeometry.setText("Remove");
    num3.setBackground(Color.lightGray);
    num3.setBounds(new Rectangle(102, 323, 43, 20));
    num3.setAlignmentY(0.0F);
    num3.setBorder(BorderFactory.createRaisedBevelBorder());
    num3.setToolTipText("add 3 to the expression");
    num3.setMnemonic('0');
    num3.setText("3");
    num3.setText("3");
    num3.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        num3_actionPerformed(e);
      }
    });
    closeP.setBackground(Color.lightGray);
    closeP.setBounds(new Rectangle(102, 380, 43, 20));
    closeP.setBorder(BorderFactory.createRaisedBevelBorder());
    closeP.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        closeP_actionPerformed(e);
      }
    });
    closeP.setText(")");
    closeP.setToolTipText("add ) to the expression");
    closeP.setText(")");
    labelTable.setText("Table");
    labelTable.setBounds(new Rectangle(10, 409, 49, 16));
    labelGeometry.setText("Geometry");
    labelGeometry.setBounds(new Rectangle(179, 474, 104, 20));
    division.setBackground(Color.lightGray);
    division.setBounds(new Rectangle(289, 380, 43, 20));
    division.setBorder(BorderFactory.createRaisedBevelBorder());
    division.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        division_actionPerformed(e);
      }
    });
    division.setText("/");
    division.setToolTipText("add / to the expression");
    division.setText("/");
    ListTables.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        ListTables_valueChanged(e);
      }
    });
    num2.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        num2_actionPerformed(e);
      }
    });
    num2.setText("2");
    num2.setMnemonic('0');
    num2.setToolTipText("add 2 to the expression");
    num2.setBackground(Color.lightGray);
    num2.setBounds(new Rectangle(57, 324, 43, 20));
    num2.setAlignmentY(0.0F);
    num2.setBorder(BorderFactory.createRaisedBevelBorder());
    clear.setText("Clear");
    clear.setText("Clear");
    clear.setBackground(Color.lightGray);
    clear.setBounds(new Rectangle(57, 353, 87, 20));
    clear.setBorder(BorderFactory.createRaisedBevelBorder());
    clear.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        clear_actionPerformed(e);
      }
    });
    num5.setBackground(Color.lightGray);
    num5.setBounds(new Rectangle(57, 297, 43, 20));
    num5.setAlignmentY(0.0F);
    num5.setBorder(BorderFactory.createRaisedBevelBorder());
    num5.setToolTipText("add 5 to the expression");
    num5.setMnemonic('0');
    num5.setText("5");
    num5.setText("5");
    num5.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        num5_actionPerformed(e);
      }
    });
    plus.setToolTipText("add + to the expression");
    plus.setText("+");
    plus.setText("+");
    plus.setBackground(Color.lightGray);
    plus.setBounds(new Rectangle(149, 380, 43, 20));
    plus.setBorder(BorderFactory.createRaisedBevelBorder());
    plus.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        plus_actionPerformed(e);
      }
    });
    num7.setBackground(Color.lightGray);
    num7.setBounds(new Rectangle(11, 271, 43, 20));
    num7.setAlignmentY(0.0F);
    num7.setBorder(BorderFactory.createRaisedBevelBorder());
    num7.setToolTipText("add 7 to the expression");
    num7.setMnemonic('0');
    num7.setText("7");
    num7.setText("7");
    num7.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        num7_actionPerformed(e);
      }
    });
    minus.setBackground(Color.lightGray);
    minus.setBounds(new Rectangle(195, 380, 43, 20));
    minus.setBorder(BorderFactory.createRaisedBevelBorder());
    minus.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        minus_actionPerformed(e);
      }
    });
    minus.setText("-");
    minus.setToolTipText("add - to the expression");
    minus.setText("-");
    labelAlias2.setText("Insert alias");
    labelAlias2.setBounds(new Rectangle(347, 296, 65, 22));
    num0.setBackground(Color.lightGray);
    num0.setBounds(new Rectangle(11, 353, 43, 20));
    num0.setAlignmentY(0.0F);
    num0.setBorder(BorderFactory.createRaisedBevelBorder());
    num0.setToolTipText("add 0 to the expression");
    num0.setMnemonic('0');
    num0.setText("0");
    num0.setText("0");
    num0.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        num0_actionPerformed(e);
      }
    });
    openP.setToolTipText("add ( to the expression");
    openP.setText("(");
    openP.setText("(");
    openP.setBackground(Color.lightGray);
    openP.setBounds(new Rectangle(55, 380, 43, 20));
    openP.setBorder(BorderFactory.createRaisedBevelBorder());
    openP.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        openP_actionPerformed(e);
      }
    });
    addExpression.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        addExpression_actionPerformed(e);
      }
    });
    addExpression.setBackground(Color.lightGray);
    addExpression.setBounds(new Rectangle(443, 343, 43, 29));
    addExpression.setBorder(BorderFactory.createRaisedBevelBorder());
    addExpression.setToolTipText("Ad expression");
    addExpression.setText(">");
    num6.setToolTipText("add 6 to the expression");
    num6.setText("6");
    num6.setText("6");
    num6.setBackground(Color.lightGray);
    num6.setBounds(new Rectangle(102, 297, 43, 20));
    num6.setBorder(BorderFactory.createRaisedBevelBorder());
    num6.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        num6_actionPerformed(e);
      }
    });
    expressionEdit.setWrapStyleWord(true);
    expressionEdit.setRows(25);
    expressionEdit.setBorder(null);
    num9.setToolTipText("add 9 to the expression");
    num9.setText("9");
    num9.setText("9");
    num9.setBackground(Color.lightGray);
    num9.setBounds(new Rectangle(102, 271, 43, 20));
    num9.setBorder(BorderFactory.createRaisedBevelBorder());
    num9.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        num9_actionPerformed(e);
      }
    });
    per.setBackground(Color.lightGray);
    per.setBounds(new Rectangle(242, 380, 43, 20));
    per.setBorder(BorderFactory.createRaisedBevelBorder());
    per.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        per_actionPerformed(e);
      }
    });
    per.setText("*");
    per.setToolTipText("add to the expression");
    per.setText("*");
    field.setToolTipText("Add selected field to expression");
    field.setText("> ");
    field.setText(">");
    field.setBackground(Color.lightGray);
    field.setBounds(new Rectangle(11, 380, 43, 20));
    field.setBorder(BorderFactory.createRaisedBevelBorder());
    field.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        field_actionPerformed(e);
      }
    });
    num1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        num1_actionPerformed(e);
      }
    });
    num1.setText("1");
    num1.setText("1");
    num1.setMnemonic('0');
    num1.setToolTipText("add 1 to the expression");
    num1.setBackground(Color.lightGray);
    num1.setBounds(new Rectangle(11, 324, 43, 20));
    num1.setAlignmentY(0.0F);
    num1.setBorder(BorderFactory.createRaisedBevelBorder());
    num8.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        num8_actionPerformed(e);
      }
    });
    num8.setText("8");
    num8.setText("8");
    num8.setMnemonic('0');
    num8.setToolTipText("add 8 to the expression");
    num8.setBackground(Color.lightGray);
    num8.setBounds(new Rectangle(57, 271, 43, 20));
    num8.setAlignmentY(0.0F);
    num8.setBorder(BorderFactory.createRaisedBevelBorder());
    sListGeom.setBounds(new Rectangle(179, 491, 156, 50));
    sListTables.setBounds(new Rectangle(10, 425, 164, 116));
    sListFields.setBounds(new Rectangle(179, 424, 156, 53));
    sAliasExpression.setBounds(new Rectangle(348, 324, 87, 53));
    sExpressionEdit.getViewport().setBackground(Color.lightGray);
    sExpressionEdit.setBounds(new Rectangle(152, 273, 176, 101));
    sListLayer2.setBounds(new Rectangle(139, 166, 196, 97));
    sAliasSpatialEditor.setBounds(new Rectangle(348, 182, 87, 44));
    sListOperator.setBounds(new Rectangle(9, 49, 124, 214));
    sListLayer1.setBounds(new Rectangle(141, 54, 194, 99));

    listGeom.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        listGeom_mousePressed(e);
      }
    });
    listSelect.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        listSelect_mouseClicked(e);
      }
    });
    contentPanel.add(addSpatialFeature, null);
    contentPanel.add(removeField, null);
    contentPanel.add(jTextAreaGeom, null);
    contentPanel.add(sListSelect, null);
    contentPanel.add(labelSelectedFeatures, null);
     // The vectors are bound before they are filled; because each JList reads its vector directly,
     // the later adds show up once updateUI is called.
     listOperator.setListData(vListOperator);
     listLayer1.setListData(vListLayer1);
     listLayer2.setListData(vListLayer2);
     ListTables.setListData(vListTables);
     listGeom.setListData(vListGeom);
     ListFields.setListData(vListFields);
     // Layers and Tables are comma-separated lists
     String item = Layers;
     // Splits on commas and adds each piece to both layer lists and the table list. For example,
     // "A,B" adds "A" in the loop, and the final check adds "B". A trailing comma leaves "" and
     // adds nothing, while an empty piece between two commas is added as "".
     while ( item.indexOf(',') != -1) {
       vListLayer1.add(item.substring(0,item.indexOf(',')));
       vListLayer2.add(item.substring(0,item.indexOf(',')));
       vListTables.add(item.substring(0,item.indexOf(',')));
       item = item.substring(item.indexOf(',')+1);
     }
     if (!item.equals("")) {
       vListLayer1.add(item);
       vListLayer2.add(item);
       vListTables.add(item);
     }
     // The same split for Tables, but these entries go only to the table list, after all layer
     // entries.
     item = Tables;
     while ( item.indexOf(',') != -1) {
       vListTables.add(item.substring(0,item.indexOf(',')));
       item = item.substring(item.indexOf(',')+1);
     }
     if (!item.equals(""))
     vListTables.add(item);
     // Eleven operator names; the first five handled in addSpatialFeature_actionPerformed (Area,
     // Length, Direction, Layer_Name, Line_Shape) need one layer, and the rest need a second
     // layer.
     vListOperator.removeAllElements();
     vListOperator.add("Area");
     vListOperator.add("Length");
     vListOperator.add("Direction");
     vListOperator.add("Relate");
     vListOperator.add("AnyInteract");
     vListOperator.add("Layer_Name");
     vListOperator.add("Almost_Parallel");
     vListOperator.add("Almost_Perpendicular");
     vListOperator.add("Distance");
     vListOperator.add("Density");
     vListOperator.add("Line_Shape");
     listOperator.updateUI();
     listLayer1.updateUI();
     listLayer2.updateUI();
     ListTables.updateUI();
    contentPanel.add(sListOperator, null);
    contentPanel.add(labelTitle, null);
    // Each list is placed inside its scroll pane's viewport so long lists can scroll within the
    // fixed bounds.
    sListOperator.getViewport().add(listOperator, null);
    contentPanel.add(sListLayer1, null);
    contentPanel.add(labelLayer1, null);
    sListLayer1.getViewport().add(listLayer1, null);
    contentPanel.add(sListLayer2, null);
    contentPanel.add(sAliasSpatialEditor, null);
    contentPanel.add(labelAlias1, null);
    contentPanel.add(sListGeom, null);
    sListGeom.getViewport().add(listGeom, null);
    contentPanel.add(sListFields, null);
    sListFields.getViewport().add(ListFields, null);
    contentPanel.add(sExpressionEdit, null);
    sExpressionEdit.getViewport().add(expressionEdit, null);
    contentPanel.add(sListTables, null);
    sListTables.getViewport().add(ListTables, null);
    contentPanel.add(labelAlias2, null);
    contentPanel.add(sAliasExpression, null);
    sAliasExpression.getViewport().add(aliasExpression, null);
    contentPanel.add(addExpression, null);
    contentPanel.add(back, null);
    contentPanel.add(next, null);
    contentPanel.add(close, null);
    contentPanel.add(cancel, null);
    contentPanel.add(labelLayer2, null);
    contentPanel.add(removeGeometry, null);
    contentPanel.add(geom, null);
    contentPanel.add(labelSelectedGeom, null);
    contentPanel.add(labelGeometry, null);
    contentPanel.add(labelSpatialOperator, null);
    contentPanel.add(num7, null);
    contentPanel.add(num8, null);
    contentPanel.add(num9, null);
    contentPanel.add(num4, null);
    contentPanel.add(num1, null);
    contentPanel.add(clear, null);
    contentPanel.add(num0, null);
    contentPanel.add(labelField, null);
    contentPanel.add(labelTable, null);
    contentPanel.add(division, null);
    contentPanel.add(field, null);
    contentPanel.add(openP, null);
    contentPanel.add(closeP, null);
    contentPanel.add(plus, null);
    contentPanel.add(minus, null);
    contentPanel.add(per, null);
    contentPanel.add(num5, null);
    contentPanel.add(num2, null);
    contentPanel.add(num6, null);
    contentPanel.add(num3, null);
    contentPanel.add(sListSelect, null);
    // The select list is shown through its scroll pane; its model is bound to vListSelect just
    // below.
    sListSelect.getViewport().add(listSelect, null);
    contentPanel.add(sListSelect, null);
    sAliasSpatialEditor.getViewport().add(aliasSpatialField, null);
    sListLayer2.getViewport().add(listLayer2, null);
     listSelect.setListData(vListSelect);
     listSelect.updateUI();
     ListFields.updateUI();
     ListTables.updateUI();
  }

  /**
   * Closing the window from its frame ends the whole JVM through System.exit, whereas the Close
   * button only disposes this dialog.
   */
  protected void processWindowEvent(WindowEvent e) {
    super.processWindowEvent(e);
    if(e.getID() == WindowEvent.WINDOW_CLOSING) {
      System.exit(0);
    }
  }

  void listOperator_actionPerformed(ActionEvent e) {
  }

  /**
   * Joins the entries with ", ", for example ["a AS x", "b AS y"] becomes "a AS x, b AS y". The
   * result is "" when only a geometry is set. This dialog is then hidden, and the next step is
   * shown modally, so show blocks until that dialog closes.
   */
  void next_actionPerformed(ActionEvent e) {
    Select = "";
    for (int i = 0; i < vListSelect.size(); i++) {
        String item = (String) vListSelect.get(i);
        if (i!= 0) Select += ", ";
      Select += item;
      }
    JQueryBuilderWhereSpatial myQueryBuilder = new JQueryBuilderWhereSpatial(db,Select,Layers,Tables,metaTables,whereOnMetaTables,keyName,true);
    myQueryBuilder.setSize(800,650);
    this.hide();
    myQueryBuilder.setModal(true);
    myQueryBuilder.show();
    }

  /**
   * Builds one SQL select entry from the selected operator and layers and appends it. Each lead
   * index is -1 when nothing is selected, so each get call is wrapped to leave "" in that case. A
   * missing operator or first layer adds nothing, although the alias field is still cleared at the
   * end.
   */
  void addSpatialFeature_actionPerformed(ActionEvent e) throws SQLException {
    String Item = "";
    String Operator = "";
    String aliasName = aliasSpatialField.getText();
    try {Operator = (String) vListOperator.get(listOperator.getLeadSelectionIndex());} catch (Exception e1) {}
    String Layer1 = "";
    try {Layer1 = (String) vListLayer1.get(listLayer1.getLeadSelectionIndex());} catch (Exception e1) {}
    String Layer2 = "";
    try {Layer2 =(String) vListLayer2.get(listLayer2.getLeadSelectionIndex());} catch (Exception e1) {}
    if ((Operator.equals(""))||(Layer1.equals(""))) Item = "";
    else {
      String alias ="";
      // Layer_Name only needs the table name, taken from the text before " table" and quoted, with
      // no geometry lookup. For example, the entry "X table Y" gives FEATEX.Layer_Name('X').
      if (Operator.equals("Layer_Name")) {
          Item = "FEATEX.";
        alias = Operator;
        Item = Item + Operator + "('" + Layer1.substring(0,Layer1.indexOf(" table")) + "')";
        }
      else {
        // Area and Length map to the SDO_GEOM.SDO_ functions; every other operator gets the
        // FEATEX. prefix. The first argument starts with the layer entry from just after the space
        // before "table".
        if (Operator.equals("Area") || Operator.equals("Length")) Item = "SDO_GEOM.SDO_";
        else Item = "FEATEX.";
        alias = Operator;
        Item += Operator + "(" + Layer1.substring(Layer1.indexOf(" table")+1);
        // Finds the geometry column of the first layer's table, owned by the current user, in the
        // spatial metadata table. Table and owner are upper-cased and quote-escaped, and only the
        // first row's column is used.
        ResultSet rs = db.executeQuery("SELECT SDO_COLUMN_NAME " +
                                              "FROM MDSYS.SDO_GEOM_METADATA_TABLE" +
                                              " WHERE SDO_TABLE_NAME='" + sqlLiteral(Layer1.substring(0,Layer1.indexOf(" table")).toUpperCase()) + "' AND " +
                                         "SDO_OWNER='" + sqlLiteral(db.getUser().toUpperCase())+ "'");
        rs.next();
        String columnName = rs.getString(1);
        Item += "." + columnName;
        // The call is closed by operator: Direction takes only the geometry, Line_Shape adds 0.1,
        // and Area and Length add the first table's _m.diminfo. The remaining operators need a
        // second layer, and without one the entry is dropped. For example, Area on "X table Y"
        // with column G gives SDO_GEOM.SDO_Area(table Y.G,X_m.diminfo).
        if (Operator.equals("Direction")) {
          Item += ")";
        }
        else if (Operator.equals("Line_Shape")) Item += ",0.1)";
        else if ((Operator.equals("Area"))||(Operator.equals("Length"))) Item +=  "," + Layer1.substring(0,Layer1.indexOf(" table")) + "_m.diminfo)";
        else if (!Layer2.equals("")) {
          // For Distance, Density, Relate and AnyInteract, each geometry argument is followed by
          // its table's _m.diminfo. The almost-parallel and almost-perpendicular checks take 0.1
          // after the second geometry instead. For example, Distance on "X table Y" (column G) and
          // "P table Q" (column H) gives FEATEX.Distance(table Y.G, X_m.diminfo,table Q.H,
          // P_m.diminfo).
          if ((Operator == "Distance") ||(Operator == "Density")||(Operator == "Relate")||(Operator == "AnyInteract")) Item +=  ", " + Layer1.substring(0,Layer1.indexOf(" table")) + "_m.diminfo";
          Item += "," + Layer2.substring(Layer2.indexOf(" table")+1);
          rs = db.executeQuery("SELECT SDO_COLUMN_NAME " +
                                              "FROM MDSYS.SDO_GEOM_METADATA_TABLE" +
                                              " WHERE SDO_TABLE_NAME='" + sqlLiteral(Layer2.substring(0,Layer2.indexOf(" table")).toUpperCase()) + "' AND " +
                                      "SDO_OWNER='" + sqlLiteral(db.getUser().toUpperCase())+ "'");
          rs.next();
          columnName = rs.getString(1);
          Item += "." + columnName;
          if ((Operator == "Distance") || (Operator == "Density")||(Operator == "Relate")||(Operator == "AnyInteract")) Item +=  ", " + Layer2.substring(0,Layer2.indexOf(" table")) + "_m.diminfo";
          else Item += ",0.1";
          // Almost_Perpendicular gets a second 0.1, so with the layers above it becomes
          // FEATEX.Almost_Perpendicular(table Y.G,table Q.H,0.1,0.1).
          if (Operator.equals("Almost_Perpendicular")) Item += ",0.1)";
          else Item += ")";
          }
          else Item = "";
      }
    }
    // A typed alias is used as given; otherwise "field_N" is generated and the counter advances.
    // In this method the counter moves only for generated names. Next becomes enabled because the
    // list is now non-empty.
    if (!Item.equals("")) {
      Item +=  " AS ";
      if (!aliasName.equals("")) Item += aliasName;
      else { Item += "field_" + Integer.toString(indexAlias); indexAlias++;}
      vListSelect.add(Item);
      listSelect.updateUI();
      if ((vListSelect.size() > 0) || !jTextAreaGeom.getText().equals(""))  next.setEnabled(true);
      else next.setEnabled(false);
    }
    aliasSpatialField.setText("");
  }

  /**
   * Doubles each single quote so a value placed inside '...' stays one SQL string literal; for
   * example O'X becomes O''X.
   */
  private static String sqlLiteral(String value) {
    return value.replace("'", "''");
  }

  void removeField_actionPerformed(ActionEvent e) { removeCondition(); }

  /**
   * Removes the highlighted select entry. With no selection the index is -1, the removal throws,
   * and the catch leaves everything unchanged. Afterwards Next is disabled only if no entries and
   * no geometry remain.
   */
  private void removeCondition() {
    try {
      vListSelect.removeElementAt(listSelect.getLeadSelectionIndex());
      listSelect.updateUI();
      if ((vListSelect.size() <= 0) && jTextAreaGeom.getText().equals(""))  next.setEnabled(false);
      else next.setEnabled(true);
    } catch (Exception e1) {}
  }

  /**
   * Turns the typed expression into "expression AS alias". The counter advances even when a typed
   * alias is used; for example, "a*2" with the counter at 3 and no alias gives "a*2 AS field_3"
   * and leaves the counter at 4. Both text fields are cleared whether or not anything was added.
   */
  void addExpression_actionPerformed(ActionEvent e) {
    String field =expressionEdit.getText();
    if (!field.equals("")) {
      field +=  " AS ";
      if (aliasExpression.getText().equals(""))
      field += "field_" + Integer.toString(indexAlias);
      else field += aliasExpression.getText();
      indexAlias++;
      vListSelect.add(field);
      listSelect.updateUI();
      if ((vListSelect.size() > 0) || !jTextAreaGeom.getText().equals(""))
      next.setEnabled(true);
      else next.setEnabled(false);
    }
    expressionEdit.setText("");
    aliasExpression.setText("");
  }

  /**
   * Appends "table part.field" to the expression editor, but only when both a table and a field
   * are selected. The table part starts at " table" and keeps its leading space, so "X table Y"
   * with field F appends " table Y.F".
   */
  void field_actionPerformed(ActionEvent e) {
    String table = "";
    String field = "";
    String item = "";
      if (ListTables.getLeadSelectionIndex()>= 0)
        table = (String) vListTables.get(ListTables.getLeadSelectionIndex());
      if (ListFields.getLeadSelectionIndex()>=0)
        field = (String) vListFields.get(ListFields.getLeadSelectionIndex());
      if (!table.equals("") && !field.equals("")) {
        item = table.substring(table.indexOf(" table")) + "." + field;
        expressionEdit.setText(expressionEdit.getText()+ item);
      }
  }

  /**
   * Empties the select list and clears the alias fields, the expression and the geometry, then
   * disables Next; the dialog stays open and indexAlias keeps its value.
   */
  void cancel_actionPerformed(ActionEvent e) {
    vListSelect.removeAllElements();
    aliasExpression.setText("");
    aliasSpatialField.setText("");
    expressionEdit.setText("");
    jTextAreaGeom.setText("");
    keyName = "";
    next.setEnabled(false);
    listSelect.updateUI();
  }

  /**
   * Goes back to the table-choice step by hiding this dialog and showing a new builder; unlike
   * Next, it does not make that dialog modal.
   */
  void back_actionPerformed(ActionEvent e) {
    JQueryBuilderTableFrom myQueryBuilder = new JQueryBuilderTableFrom(db,true);
    myQueryBuilder.setSize(800,650);
    this.hide();
    myQueryBuilder.show();
  }

  /**
   * Releases only this dialog; the JVM keeps running, unlike closing from the window frame.
   */
  void close_actionPerformed(ActionEvent e) {
   this.dispose();
  }

  /**
   * Same action as double-clicking a geometry column: records the selected table's geometry for
   * the next step.
   */
  void geom_actionPerformed(ActionEvent e) { setGeom(); }

  /**
   * Needs both a table and a geometry column selected, else the geometry is cleared. keyName gets
   * the full table entry plus "." plus the column, while the text area shows the entry from
   * " table" onward.
   */
  void setGeom() {
    String table = "";
    String field = "";
    keyName = "";
    jTextAreaGeom.setText("");
    // An unselected list gives index -1, so the get call throws and is caught, leaving "". The
    // geometry then stays cleared because keyName and the text area were already reset above.
    try {table = (String) vListTables.get(ListTables.getLeadSelectionIndex());} catch (Exception e1) {}
    try {field = (String) vListGeom.get(listGeom.getLeadSelectionIndex()); } catch (Exception e1) {}
    if (!table.equals("") && !field.equals("")) {
      // For example, "X table Y" with column G shows " table Y.G" and sets keyName to "X table
      // Y.G".
      jTextAreaGeom.setText(table.substring(table.indexOf(" table")) + "." + field);
      keyName = table + "." + field;
    }
     // Next stays enabled while either a select entry or a geometry remains.
     if ((vListSelect.size() <= 0) && jTextAreaGeom.getText().equals(""))  next.setEnabled(false);
     else next.setEnabled(true);
  }

  void removeGeometry_actionPerformed(ActionEvent e) { removeGeom(); }

  /**
   * Clears the shown geometry and keyName; Next stays enabled only if select entries remain.
   */
  private void removeGeom() {
    jTextAreaGeom.setText("");
    keyName = "";
    if ((vListSelect.size() <= 0) && jTextAreaGeom.getText().equals(""))  next.setEnabled(false);
    else next.setEnabled(true);
  }

  /**
   * Takes the table name from the text before " table", then asks the database for that table's
   * columns in the current user's schema. Both column lists are emptied first, so they show only
   * the newly selected table. A SQLException is printed and leaves the lists empty.
   */
  void ListTables_valueChanged(ListSelectionEvent e) {
    String table = (String)vListTables.get(ListTables.getLeadSelectionIndex());
    {
       table = table.substring(0,table.indexOf(" table"));
       vListFields.removeAllElements();
       vListGeom.removeAllElements();
       try{
         ResultSet Rs = db.getColumnsList(null,db.getUser().toUpperCase(),table,null);
         // geometry columns go to the geometry list, all others to the field list
         while(Rs.next()) {
           String temp = Rs.getString("COLUMN_NAME");
           if (!Rs.getString("TYPE_NAME").equals("SDO_GEOMETRY")) {
               vListFields.add(temp);
            } else {
              vListGeom.add(temp);
           }
         }
       ListFields.updateUI();
       listGeom.updateUI();
       }catch (SQLException exc) {exc.printStackTrace();}
      }
  }

  /**
   * Always enables the first layer list. The second layer is enabled only for operators that take
   * two geometries. Disabling it does not clear its selection, but
   * addSpatialFeature_actionPerformed never reads the second layer for the five single-layer
   * operators.
   */
  void listOperator_valueChanged(ListSelectionEvent e) {
    listLayer1.setEnabled(true);
     String op = "";
    try {op = (String) vListOperator.get(listOperator.getLeadSelectionIndex());} catch (Exception e1) {}
    if (op.equals("Area") || op.equals("Length") || op.equals("Direction") || op.equals("Layer_Name")
        || op.equals("Line_Shape"))
        listLayer2.setEnabled(false);
    else listLayer2.setEnabled(true);
  }

  void listLayer1_valueChanged(ListSelectionEvent e) { }
  void listLayer2_valueChanged(ListSelectionEvent e) {   }
  /**
   * Empties only the expression editor; the alias field is left as it is.
   */
  void clear_actionPerformed(ActionEvent e) {  expressionEdit.setText("");  }
  /**
   * Each operator and digit button appends its own label text, so changing a button's label
   * changes what is inserted into the expression.
   */
  void openP_actionPerformed(ActionEvent e) {  expressionEdit.setText(expressionEdit.getText()+ openP.getText()); }
  void closeP_actionPerformed(ActionEvent e) { expressionEdit.setText(expressionEdit.getText() + closeP.getText()); }
  void plus_actionPerformed(ActionEvent e) { expressionEdit.setText(expressionEdit.getText() + plus.getText()); }
  void minus_actionPerformed(ActionEvent e) { expressionEdit.setText(expressionEdit.getText() + minus.getText()); }
  void per_actionPerformed(ActionEvent e) { expressionEdit.setText(expressionEdit.getText() +per.getText()); }
  void division_actionPerformed(ActionEvent e) { expressionEdit.setText(expressionEdit.getText() + division.getText()); }
  /**
   * The digit buttons follow the same rule: the label text is what gets appended.
   */
  void num0_actionPerformed(ActionEvent e) { expressionEdit.setText(expressionEdit.getText() + num0.getText()); }
  void num1_actionPerformed(ActionEvent e) { expressionEdit.setText(expressionEdit.getText() +num1.getText()); }
  void num2_actionPerformed(ActionEvent e) { expressionEdit.setText(expressionEdit.getText() +num2.getText()); }
  void num3_actionPerformed(ActionEvent e) { expressionEdit.setText(expressionEdit.getText() +num3.getText()); }
  void num4_actionPerformed(ActionEvent e) { expressionEdit.setText(expressionEdit.getText() +num4.getText()); }
  void num5_actionPerformed(ActionEvent e) { expressionEdit.setText(expressionEdit.getText() +num5.getText()); }
  void num6_actionPerformed(ActionEvent e) { expressionEdit.setText(expressionEdit.getText() +num6.getText()); }
  void num7_actionPerformed(ActionEvent e) { expressionEdit.setText(expressionEdit.getText() +num7.getText()); }
  void num8_actionPerformed(ActionEvent e) { expressionEdit.setText(expressionEdit.getText() +num8.getText()); }
  void num9_actionPerformed(ActionEvent e) { expressionEdit.setText(expressionEdit.getText() +num9.getText()); }

  /**
   * On a double-click, adds "table part.field" straight to the select list, without going through
   * the expression editor. It uses the expression alias field, or the next generated field_N name
   * when that field is empty. Single clicks do nothing. The expression editor and alias field are
   * cleared after a double-click with a table and field selected.
   */
  void ListFields_mouseClicked(MouseEvent e) {
    String table = null;
    String field = null;
    String aliasValue;
    String item = null;
    if (e.getClickCount() == 2 ) {
    if (ListTables.getLeadSelectionIndex()>= 0)
      table = (String) vListTables.get(ListTables.getLeadSelectionIndex());
    if (ListFields.getLeadSelectionIndex()>=0)
      field = (String) vListFields.get(ListFields.getLeadSelectionIndex());
    if (!table.equals("") && !field.equals("")) {
      item = table.substring(table.indexOf(" table")) + "." + field;
      aliasValue = aliasExpression.getText();
      if (!item.equals("")) {
         if (aliasValue.equals(""))
        {item += " AS field_" + Integer.toString(indexAlias);
        indexAlias++;}
        else item += " AS " + aliasValue;
        vListSelect.add(item);
        listSelect.updateUI();
      if (vListSelect.size() > 0) next.setEnabled(true);
      else next.setEnabled(false);
      }
     expressionEdit.setText("");
     aliasExpression.setText("");
    }
    }
  }

  /**
   * A double press on a geometry column sets it in the same way as the Geom button.
   */
  void listGeom_mousePressed(MouseEvent e) {
     if (e.getClickCount() == 2)
       setGeom();
  }

  /**
   * A double-click on the shown geometry removes it, like the Remove button.
   */
  void jTextAreaGeom_mouseClicked(MouseEvent e) {
    if (e.getClickCount() == 2)
      removeGeom();
  }

  /**
   * A double-click on a select entry removes it, like the "<" button.
   */
  void listSelect_mouseClicked(MouseEvent e) {
    if (e.getClickCount() == 2)
      removeCondition();
  }

}
