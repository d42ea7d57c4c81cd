/*
 * Builds the column list of a SQL SELECT for a query-builder wizard step. The dialog fills its
 * layer and table lists from comma-separated strings. Users then add select items in three ways: a
 * spatial operator applied to one or two layers, a free expression typed with the keypad buttons,
 * or a table field double-clicked in the field list. Each item goes into vListSelect, and most
 * items get an automatic "AS field_n" alias from the shared indexAlias counter. Next joins the
 * items into Select and passes them, together with the chosen key, to a JQueryBuilderWhereSpatial
 * dialog. Back opens a fresh JQueryBuilderTableFrom dialog.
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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;

/**
 * <p>Description: field select for query builder: select image and spatial or alphanumeric
 * field to be selected</p>
 */
public class JQueryBuilderFieldSelect extends JDialog {
  /**
   * Comma-joined SELECT list, rebuilt from vListSelect each time Next is pressed.
   */
  String Select;
  /**
   * Comma-separated layer entries. jbInit copies each entry into both layer lists and into the
   * table list.
   */
  String Layers;
  /**
   * Comma-separated table entries. These are added only to the table list, after the layers.
   */
  String Tables;
  String metaTables;
  String whereOnMetaTables;
  /**
   * Key chosen with Set key, stored as the full table entry plus "." plus the field. An empty
   * string means no key, and the value is passed on unchanged to the next dialog.
   */
  String keyName;
  /**
   * Next number for generated "field_n" aliases. It starts at 1, rises by one per generated alias,
   * and is not reset by Cancel, so numbering carries on across cancels.
   */
  int indexAlias;
  JPanel contentPanel;
  /**
   * Backing data for listLayer1. The JList reads this Vector directly, so code changes the Vector
   * and then calls updateUI.
   */
  Vector vListLayer1 = new Vector();
  JButton next = new JButton();
  JButton cancel = new JButton();
  DbAccess db;
  TitledBorder titledBorder1;
  Vector vListLayer2 = new Vector();
  JButton addFeature = new JButton();
  JButton removeFeature = new JButton();
  JLabel labelSelectedFeatures = new JLabel();
  JLabel labelField = new JLabel();
  JLabel labelTable = new JLabel();
  JLabel labelLayer2 = new JLabel();
  JList listSelect = new JList();
  /**
   * Select items shown in listSelect. Next is enabled only while this Vector has at least one
   * item.
   */
  Vector vListSelect = new Vector();
  JList ListTables = new JList();
  Vector vListTables = new Vector();
  JList ListFields = new JList();
  Vector vListFields = new Vector();
  /**
   * Spatial operator names. addFeature_actionPerformed and listOperator_valueChanged branch on
   * these exact strings.
   */
  Vector vListOperator = new Vector();
  JButton back = new JButton();
  JButton close = new JButton();
  JButton setKey = new JButton();
  JButton removeKey = new JButton();
  JTextArea textKeyValue = new JTextArea();
  Border border1;
  JLabel labelKey = new JLabel();
  /**
   * Column names of the table chosen in listLayer1, refilled by listLayer1_valueChanged.
   */
  Vector vListID1 = new Vector();
  /**
   * Column names of the table chosen in listLayer2, refilled by listLayer2_valueChanged.
   */
  Vector vListID2 = new Vector();
  JScrollPane sListFields = new JScrollPane();
  JScrollPane sListTables = new JScrollPane();
  JScrollPane sListSelect = new JScrollPane();
  JTextArea expressionEdit = new JTextArea();
  JButton field = new JButton();
  JButton openP = new JButton();
  JButton closeP = new JButton();
  JButton plus = new JButton();
  JButton minus = new JButton();
  JButton per = new JButton();
  JButton division = new JButton();
  JButton num0 = new JButton();
  JButton num1 = new JButton();
  JButton num3 = new JButton();
  JButton num2 = new JButton();
  JButton num7 = new JButton();
  JButton num5 = new JButton();
  JButton num4 = new JButton();
  JButton num6 = new JButton();
  JButton clear = new JButton();
  JButton num9 = new JButton();
  JButton num8 = new JButton();
  JScrollPane sExpressionEdit = new JScrollPane();
  JScrollPane sTextAlias = new JScrollPane();
  JTextField textAlias = new JTextField();
  private JLabel labelOperator = new JLabel();
  private JScrollPane sListOperator = new JScrollPane();
  private JList listOperator = new JList();
  private JList listLayer1 = new JList();
  private JScrollPane sListLayer1 = new JScrollPane();
  private JLabel jTitle = new JLabel();
  private JLabel labelKeyId1 = new JLabel();
  private JList ListID1 = new JList();
  private JLabel labelLayer1 = new JLabel();
  private JScrollPane sListID1 = new JScrollPane();
  private JScrollPane sListLayer2 = new JScrollPane();
  private JLabel labelKeyId2 = new JLabel();
  private JList ListID2 = new JList();
  private JScrollPane sLISTID2 = new JScrollPane();
  private JList listLayer2 = new JList();
  JLabel labelAlias = new JLabel();
  JButton addExpression = new JButton();

  /**
   * Stores the connection and the comma-separated inputs, resets the key and alias counter, and
   * then builds the UI, which also parses the inputs.
   */
  public JQueryBuilderFieldSelect(DbAccess db, String Layers, String Tables, String metaTables,
                                  String whereOnMetaTables) {
    this.db = db;
    this.Layers = Layers;
    this.Tables = Tables;
    this.metaTables = metaTables;
    this.whereOnMetaTables = whereOnMetaTables;
    keyName = "";
    indexAlias = 1;
    // Without this mask, processWindowEvent would not receive the window-closing event that ends
    // the program.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
      // Any failure during construction is printed only, so the dialog can still be shown partly
      // built.
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Component initialization.
   *
   * @throws java.lang.Exception
   */
  private void jbInit() throws Exception {
    // Sets up every widget, lays it out by absolute position, wires its listener, and finally
    // fills the lists from Layers, Tables and the fixed operator names.
    contentPanel = (JPanel) getContentPane();
    titledBorder1 = new TitledBorder("");
    border1 = BorderFactory.createLineBorder(Color.white, 1);
    // With a null layout every component must have setBounds called, or it has zero size and stays
    // invisible.
    contentPanel.setLayout(null);
    setSize(new Dimension(800, 617));
    this.getContentPane().setBackground(Color.lightGray);
    this.setTitle("Query Builder");
    next.setText("Next >>");
    // Stays disabled until a select item is added; the add and remove handlers toggle it.
    next.setEnabled(false);
    next.setBorder(BorderFactory.createRaisedBevelBorder());
    next.setToolTipText("Set  spatial conditions");
    next.setBackground(Color.lightGray);
    next.setBounds(new Rectangle(296, 568, 76, 30));
    next.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        next_actionPerformed(e);
      }
    });
    cancel.setText("Cancel");
    cancel.setBorder(BorderFactory.createRaisedBevelBorder());
    cancel.setToolTipText("Cancel data");
    cancel.setBackground(Color.lightGray);
    cancel.setBounds(new Rectangle(461, 568, 77, 30));
    cancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cancel_actionPerformed(e);
      }
    });
    addFeature.setBorder(BorderFactory.createRaisedBevelBorder());
    addFeature.setToolTipText("Add Spatial feature");
    addFeature.setText(">");
    addFeature.setBackground(Color.lightGray);
    addFeature.setBounds(new Rectangle(441, 107, 43, 29));
    // The handler declares SQLException from the geometry-column lookups. Any such failure, or any
    // other exception, is printed here and no item is added.
    addFeature.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        try {
          addFeature_actionPerformed(e);
        }
        catch (Exception exc) {
          exc.printStackTrace();
        }
      }
    });
    removeFeature.setBorder(BorderFactory.createRaisedBevelBorder());
    removeFeature.setToolTipText("Remove feature");
    removeFeature.setText("<");
    removeFeature.setBackground(Color.lightGray);
    removeFeature.setBounds(new Rectangle(442, 212, 43, 29));
    removeFeature.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        removeFeature_actionPerformed(e);
      }
    });
    labelSelectedFeatures.setText("Selected features");
    labelSelectedFeatures.setBounds(new Rectangle(157, 0, 150, 26));
    labelField.setText("Field");
    labelField.setBounds(new Rectangle(216, 408, 46, 18));
    labelTable.setText("Table");
    labelTable.setBounds(new Rectangle(15, 414, 49, 16));
    labelLayer2.setBounds(new Rectangle(165, 145, 107, 13));
    labelLayer2.setText("Layer 2");
    contentPanel.setBackground(Color.lightGray);
    contentPanel.setToolTipText("");
    back.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        back_actionPerformed(e);
      }
    });
    back.setBorder(BorderFactory.createRaisedBevelBorder());
    back.setToolTipText("Select a new view");
    back.setBackground(Color.lightGray);
    back.setBounds(new Rectangle(116, 568, 76, 30));
    back.setText("<< Back");
    close.setBackground(Color.lightGray);
    close.setBounds(new Rectangle(632, 568, 76, 30));
    close.setBorder(BorderFactory.createRaisedBevelBorder());
    close.setToolTipText("Close window");
    close.setText("Close");
    close.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        close_actionPerformed(e);
      }
    });
    setKey.setText("Set key");
    setKey.setBorder(BorderFactory.createRaisedBevelBorder());
    setKey.setToolTipText("Set key object");
    setKey.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setKey_actionPerformed(e);
      }
    });
    setKey.setBackground(Color.lightGray);
    setKey.setBounds(new Rectangle(432, 496, 52, 27));
    removeKey.setBackground(Color.lightGray);
    removeKey.setBounds(new Rectangle(433, 460, 52, 27));
    removeKey.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        removeKey_actionPerformed(e);
      }
    });
    removeKey.setBorder(BorderFactory.createRaisedBevelBorder());
    removeKey.setToolTipText("Remove key object");
    removeKey.setText("Remove");
    textKeyValue.setBorder(BorderFactory.createLineBorder(Color.black));
    textKeyValue.setEditable(false);
    textKeyValue.setBounds(new Rectangle(502, 517, 278, 32));
    labelKey.setText("Key as reference object");
    labelKey.setBounds(new Rectangle(502, 489, 184, 21));
    sListFields.setBounds(new Rectangle(215, 434, 211, 116));
    sListTables.setBounds(new Rectangle(16, 432, 190, 120));
    sListSelect.setBounds(new Rectangle(506, 45, 273, 436));
    ListTables.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        ListTables_valueChanged(e);
      }
    });
    expressionEdit.setWrapStyleWord(true);
    expressionEdit.setRows(25);
    expressionEdit.setBorder(null);
    field.setToolTipText("Add selected field to expression");
    field.setText("> ");
    field.setText(">");
    field.setBackground(Color.lightGray);
    field.setBounds(new Rectangle(13, 374, 43, 20));
    field.setBorder(BorderFactory.createRaisedBevelBorder());
    field.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        field_actionPerformed(e);
      }
    });
    openP.setToolTipText("add ( to the expression");
    openP.setText("(");
    openP.setText("(");
    openP.setBackground(Color.lightGray);
    openP.setBounds(new Rectangle(61, 374, 43, 20));
    openP.setBorder(BorderFactory.createRaisedBevelBorder());
    openP.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        openP_actionPerformed(e);
      }
    });
    closeP.setBackground(Color.lightGray);
    closeP.setBounds(new Rectangle(108, 374, 43, 20));
    closeP.setBorder(BorderFactory.createRaisedBevelBorder());
    closeP.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        closeP_actionPerformed(e);
      }
    });
    closeP.setText(")");
    closeP.setToolTipText("add ) to the expression");
    closeP.setText(")");
    plus.setToolTipText("add + to the expression");
    plus.setText("+");
    plus.setText("+");
    plus.setBackground(Color.lightGray);
    plus.setBounds(new Rectangle(155, 374, 43, 20));
    plus.setBorder(BorderFactory.createRaisedBevelBorder());
    plus.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        plus_actionPerformed(e);
      }
    });
    minus.setBackground(Color.lightGray);
    minus.setBounds(new Rectangle(201, 374, 43, 20));
    minus.setBorder(BorderFactory.createRaisedBevelBorder());
    minus.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        minus_actionPerformed(e);
      }
    });
    minus.setText("-");
    minus.setToolTipText("add - to the expression");
    minus.setText("-");
    per.setBackground(Color.lightGray);
    per.setBounds(new Rectangle(247, 374, 43, 20));
    per.setBorder(BorderFactory.createRaisedBevelBorder());
    per.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        per_actionPerformed(e);
      }
    });
    per.setText("*");
    per.setToolTipText("add to the expression");
    per.setText("*");
    division.setBackground(Color.lightGray);
    division.setBounds(new Rectangle(293, 374, 43, 20));
    division.setBorder(BorderFactory.createRaisedBevelBorder());
    division.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        division_actionPerformed(e);
      }
    });
    division.setText("/");
    division.setToolTipText("add / to the expression");
    division.setText("/");
    num0.setAlignmentY( (float) 0.0);
    num0.setBorder(BorderFactory.createRaisedBevelBorder());
    num0.setToolTipText("add 0 to the expression");
    num0.setMnemonic('0');
    num0.setText("0");
    num0.setText("0");
    num0.setBackground(Color.lightGray);
    num0.setBounds(new Rectangle(12, 349, 43, 20));
    num0.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        num0_actionPerformed(e);
      }
    });
    num1.setBackground(Color.lightGray);
    num1.setBounds(new Rectangle(12, 326, 43, 20));
    num1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        num1_actionPerformed(e);
      }
    });
    num1.setText("1");
    num1.setText("1");
    num1.setMnemonic('0');
    num1.setToolTipText("add 1 to the expression");
    num1.setAlignmentY( (float) 0.0);
    num1.setBorder(BorderFactory.createRaisedBevelBorder());
    num3.setAlignmentY( (float) 0.0);
    num3.setBorder(BorderFactory.createRaisedBevelBorder());
    num3.setToolTipText("add 3 to the expression");
    num3.setMnemonic('0');
    num3.setText("3");
    num3.setText("3");
    num3.setBackground(Color.lightGray);
    num3.setBounds(new Rectangle(102, 326, 43, 20));
    num3.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        num3_actionPerformed(e);
      }
    });
    num2.setBackground(Color.lightGray);
    num2.setBounds(new Rectangle(57, 326, 43, 20));
    num2.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        num2_actionPerformed(e);
      }
    });
    num2.setText("2");
    num2.setMnemonic('0');
    num2.setToolTipText("add 2 to the expression");
    num2.setAlignmentY( (float) 0.0);
    num2.setBorder(BorderFactory.createRaisedBevelBorder());
    num7.setAlignmentY( (float) 0.0);
    num7.setBorder(BorderFactory.createRaisedBevelBorder());
    num7.setToolTipText("add 7 to the expression");
    num7.setMnemonic('0');
    num7.setText("7");
    num7.setText("7");
    num7.setBackground(Color.lightGray);
    num7.setBounds(new Rectangle(12, 278, 43, 20));
    num7.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        num7_actionPerformed(e);
      }
    });
    num5.setAlignmentY( (float) 0.0);
    num5.setBorder(BorderFactory.createRaisedBevelBorder());
    num5.setToolTipText("add 5 to the expression");
    num5.setMnemonic('0');
    num5.setText("5");
    num5.setText("5");
    num5.setBackground(Color.lightGray);
    num5.setBounds(new Rectangle(57, 302, 43, 20));
    num5.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        num5_actionPerformed(e);
      }
    });
    num4.setBackground(Color.lightGray);
    num4.setBounds(new Rectangle(12, 302, 43, 20));
    num4.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        num4_actionPerformed(e);
      }
    });
    num4.setText("4");
    num4.setText("4");
    num4.setMnemonic('0');
    num4.setToolTipText("add 4 to the expression");
    num4.setAlignmentY( (float) 0.0);
    num4.setBorder(BorderFactory.createRaisedBevelBorder());
    num6.setToolTipText("add 6 to the expression");
    num6.setText("6");
    num6.setText("6");
    num6.setBackground(Color.lightGray);
    num6.setBounds(new Rectangle(102, 302, 43, 20));
    num6.setBorder(BorderFactory.createRaisedBevelBorder());
    num6.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        num6_actionPerformed(e);
      }
    });
    clear.setText("Clear");
    clear.setText("Clear");
    clear.setBackground(Color.lightGray);
    clear.setBounds(new Rectangle(57, 349, 89, 20));
    clear.setBorder(BorderFactory.createRaisedBevelBorder());
    clear.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        clear_actionPerformed(e);
      }
    });
    num9.setToolTipText("add 9 to the expression");
    num9.setText("9");
    num9.setText("9");
    num9.setBackground(Color.lightGray);
    num9.setBounds(new Rectangle(102, 278, 43, 20));
    num9.setBorder(BorderFactory.createRaisedBevelBorder());
    num9.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        num9_actionPerformed(e);
      }
    });
    num8.setBackground(Color.lightGray);
    num8.setBounds(new Rectangle(57, 278, 43, 20));
    num8.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        num8_actionPerformed(e);
      }
    });
    num8.setText("8");
    num8.setText("8");
    num8.setMnemonic('0');
    num8.setToolTipText("add 8 to the expression");
    num8.setAlignmentY( (float) 0.0);
    num8.setBorder(BorderFactory.createRaisedBevelBorder());
    sExpressionEdit.setBounds(new Rectangle(150, 275, 220, 94));
    sTextAlias.setBounds(new Rectangle(376, 299, 116, 42));
    // Several fields can be selected, but the handlers only read the lead selection index.
    ListFields.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    ListFields.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        ListFields_mouseClicked(e);
      }
    });
    labelOperator.setText("Spatial Operator");
    labelOperator.setBounds(new Rectangle(15, 30, 104, 17));
    sListOperator.setBounds(new Rectangle(13, 50, 145, 211));
    listOperator.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        listOperator_valueChanged(e);
      }
    });
    listLayer1.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        listLayer1_valueChanged(e);
      }
    });
    // Stays disabled until an operator is chosen, at which point listOperator_valueChanged enables
    // it.
    listLayer1.setEnabled(false);
    sListLayer1.setBounds(new Rectangle(163, 50, 125, 86));
    // Style 1 is Font.BOLD.
    jTitle.setFont(new java.awt.Font("Dialog", 1, 12));
    jTitle.setText("Select spatial or aspatial features");
    jTitle.setBounds(new Rectangle(280, 4, 215, 18));
    labelKeyId1.setText("Key Identifier 1");
    labelKeyId1.setBounds(new Rectangle(300, 27, 114, 24));
    labelLayer1.setText(" Layer 1");
    labelLayer1.setBounds(new Rectangle(157, 31, 107, 17));
    sListID1.setBounds(new Rectangle(299, 52, 129, 84));
    sListLayer2.setBounds(new Rectangle(161, 159, 129, 99));
    labelKeyId2.setText("Key Identifier 2");
    labelKeyId2.setBounds(new Rectangle(299, 143, 126, 19));
    sLISTID2.setBounds(new Rectangle(300, 162, 132, 96));
    listLayer2.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        listLayer2_valueChanged(e);
      }
    });
    // Enabled only for operators that take two layers; see listOperator_valueChanged.
    listLayer2.setEnabled(false);
    listSelect.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        listSelect_mouseClicked(e);
      }
    });
    labelAlias.setText("Alias");
    labelAlias.setBounds(new Rectangle(376, 275, 97, 21));
    addExpression.setBounds(new Rectangle(441, 376, 43, 29));
    addExpression.setBackground(Color.lightGray);
    addExpression.setText(">");
    addExpression.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        addExpression_actionPerformed(e);
      }
    });
    addExpression.setToolTipText("Add feature");
    addExpression.setBorder(BorderFactory.createRaisedBevelBorder());
    contentPanel.add(removeFeature, null);
    contentPanel.add(addFeature, null);
    contentPanel.add(sListOperator, null);
    contentPanel.add(labelOperator, null);
    contentPanel.add(sListSelect, null);
    sListSelect.getViewport().add(listSelect, null);
    contentPanel.add(labelSelectedFeatures, null);
    contentPanel.add(labelLayer1, null);
    contentPanel.add(jTitle, null);
    contentPanel.add(sListLayer1, null);
    contentPanel.add(sListID1, null);
    contentPanel.add(labelKeyId1, null);
    contentPanel.add(labelLayer2, null);
    contentPanel.add(sListLayer2, null);
    contentPanel.add(labelKeyId2, null);
    contentPanel.add(sLISTID2, null);
    contentPanel.add(sExpressionEdit, null);
    contentPanel.add(num7, null);
    contentPanel.add(num8, null);
    contentPanel.add(num9, null);
    contentPanel.add(num4, null);
    contentPanel.add(num5, null);
    contentPanel.add(num6, null);
    contentPanel.add(num1, null);
    contentPanel.add(num2, null);
    contentPanel.add(num3, null);
    contentPanel.add(num0, null);
    contentPanel.add(clear, null);
    contentPanel.add(field, null);
    contentPanel.add(division, null);
    contentPanel.add(openP, null);
    contentPanel.add(closeP, null);
    contentPanel.add(plus, null);
    contentPanel.add(minus, null);
    contentPanel.add(per, null);
    contentPanel.add(sTextAlias, null);
    contentPanel.add(sListFields, null);
    contentPanel.add(labelTable, null);
    contentPanel.add(labelField, null);
    contentPanel.add(sListTables, null);
    contentPanel.add(close, null);
    contentPanel.add(back, null);
    contentPanel.add(next, null);
    contentPanel.add(cancel, null);
    contentPanel.add(labelKey, null);
    contentPanel.add(textKeyValue, null);
    contentPanel.add(setKey, null);
    contentPanel.add(removeKey, null);
    contentPanel.add(labelAlias, null);
    contentPanel.add(addExpression, null);
    sListTables.getViewport().add(ListTables, null);
    sListFields.getViewport().add(ListFields, null);
    sTextAlias.getViewport().add(textAlias, null);
    sExpressionEdit.getViewport().add(expressionEdit, null);
    sLISTID2.getViewport().add(ListID2, null);
    sListLayer2.getViewport().add(listLayer2, null);
    sListID1.getViewport().add(ListID1, null);
    sListLayer1.getViewport().add(listLayer1, null);
    sListOperator.getViewport().add(listOperator, null);
    // JList.setListData(Vector) builds a model that reads the given Vector. Later adds and removes
    // on these Vectors appear once updateUI repaints the list.
    listSelect.setListData(vListSelect);
    ListTables.setListData(vListTables);
    ListFields.setListData(vListFields);
    // Splits Layers on commas. Each part is added to both layer lists and to the table list. For
    // example, "A,B" adds "A" inside the loop, and "B" remains for the check below. A trailing
    // comma leaves an empty remainder that is skipped. Two adjacent commas still add an empty
    // entry.
    String item = Layers;
    while (item.indexOf(',') != -1) { // parsing comma-separated values
      vListLayer1.add(item.substring(0, item.indexOf(','))); // for image layers
      vListLayer2.add(item.substring(0, item.indexOf(','))); // for image layers
      vListTables.add(item.substring(0, item.indexOf(','))); // for alphanumeric tables
      item = item.substring(item.indexOf(',') + 1);
    }
    if (!item.equals("")) {
      vListLayer1.add(item); // for image layers
      vListLayer2.add(item); // for image layers
      vListTables.add(item); // for alphanumeric tables
    }
    // Tables entries are appended after the layer entries, so the table list holds layers first
    // and then plain tables.
    item = Tables;
    while (item.indexOf(',') != -1) { // parsing comma-separated values
      vListTables.add(item.substring(0, item.indexOf(',')));
      item = item.substring(item.indexOf(',') + 1);
    }
    if (!item.equals("")) {
      vListTables.add(item);
    }
    // The order here is the on-screen order, and list indexes map straight to these names.
    vListOperator.removeAllElements();
    vListOperator.add("Area");
    vListOperator.add("Length");
    vListOperator.add("Direction");
    vListOperator.add("AnyInteract");
    vListOperator.add("Relate");
    vListOperator.add("Layer_Name");
    vListOperator.add("Almost_Parallel");
    vListOperator.add("Almost_Perpendicular");
    vListOperator.add("Distance");
    vListOperator.add("Density");
    vListOperator.add("Line_Shape");
    listSelect.updateUI();
    ListTables.updateUI();
    ListFields.updateUI();
    listOperator.setListData(vListOperator);
    listOperator.updateUI();
    listLayer1.setListData(vListLayer1);
    listLayer1.updateUI();
    ListID1.setListData(vListID1);
    ListID2.setListData(vListID2);
    listLayer2.setListData(vListLayer2);
    listLayer2.updateUI();
  }

  /**
   * Closing this dialog through the window frame ends the whole JVM, unlike the Close button,
   * which only disposes of the dialog.
   */
  protected void processWindowEvent(WindowEvent e) {
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      System.exit(0);
    }
  }

  void listOperator_actionPerformed(ActionEvent e) {

  }

  /**
   * go to the next window
   *
   * @param e ActionEvent
   */
  void next_actionPerformed(ActionEvent e) {
    // Rebuilds Select from scratch so repeated clicks do not duplicate it. For example, items ["x
    // AS field_1", "y AS k"] give "x AS field_1, y AS k".
    Select = "";
    for (int i = 0; i < vListSelect.size(); i++) {
      String item = (String) vListSelect.get(i);
      if (i != 0) {
        Select += ", ";
      }
      Select += item;
    }
    // Hands over the column list, the original inputs and keyName. The chosen items reach the next
    // step only through these arguments.
    JQueryBuilderWhereSpatial myQueryBuilder = new JQueryBuilderWhereSpatial(db, Select, Layers,
        Tables, metaTables, whereOnMetaTables,
        keyName, false);

    // This dialog is hidden, not disposed. The next dialog is modal, so show() blocks until it
    // closes.
    this.hide();
    myQueryBuilder.setSize(800, 650);
    myQueryBuilder.setModal(true);
    myQueryBuilder.show();
  }

  /**
   * add a feature
   *
   * @param e ActionEvent
   * @throws SQLException
   */
  void addFeature_actionPerformed(ActionEvent e) throws SQLException {
    // Builds one select item from the chosen operator, layers and key columns, then appends it.
    // Every generated part gets its own "field_n" alias.
    String Item = "";
    String Operator = "";
    String ID1 = "";
    String ID2 = "";
    // Each selection is read in its own try. With no selection the lead index is -1, Vector.get
    // throws, the exception is swallowed, and the value stays "".
    try {
      Operator = (String) vListOperator.get(listOperator.getLeadSelectionIndex());
    }
    catch (Exception e1) {}
    String Layer1 = "";
    try {
      Layer1 = (String) vListLayer1.get(listLayer1.getLeadSelectionIndex());
    }
    catch (Exception e1) {}
    String Layer2 = "";
    try {
      Layer2 = (String) vListLayer2.get(listLayer2.getLeadSelectionIndex());
    }
    catch (Exception e1) {}
    try {
      ID1 = (String) vListID1.get(ListID1.getLeadSelectionIndex());
    }
    catch (Exception e1) {}
    try {
      ID2 = (String) vListID2.get(ListID2.getLeadSelectionIndex());
    }
    catch (Exception e1) {}
    // Operator, layer 1 and its key column are all required. Otherwise Item stays "", nothing is
    // added, and indexAlias is left unchanged.
    if (!Operator.equals("") && !Layer1.equals("") && !ID1.equals("")) {
      String alias = Operator;
      // Layer entries must contain " table". The text before it is the table name, and the text
      // from "table" on is the qualifier. For "A table B" with ID1 "ID" and indexAlias 1, the
      // result is "FEATEX.Layer_Name('A') AS field_1, table B.ID AS field_2", and indexAlias
      // becomes 3.
      if ( (Operator.equals("Layer_Name"))) {
        Item = "FEATEX.";
        Item += (Operator + "('" + Layer1.substring(0, Layer1.indexOf(" table")));
        Item += "')";
        Item += (" AS field_" + Integer.toString(indexAlias));
        indexAlias++;
        Item += (", " + Layer1.substring(Layer1.indexOf(" table") + 1) + "." + ID1);
        Item += (" AS field_" + Integer.toString(indexAlias));
        indexAlias++;

      }
      else {
        // Area and Length form "SDO_GEOM.SDO_" plus the operator name. Every other operator is
        // prefixed with "FEATEX.".
        if ( (Operator.equals("Area") || Operator.equals("Length"))) {
          Item = "SDO_GEOM.SDO_";
        }
        else {
          Item = "FEATEX.";
        }
        Item += (Operator + "(" + Layer1.substring(Layer1.indexOf(" table") + 1));
        // Looks up the geometry column of layer 1 in the spatial metadata, matching the
        // upper-cased table name and the upper-cased connected user. quoteLiteral keeps any quote
        // inside the literal.
        String query =
            "SELECT SDO_COLUMN_NAME FROM MDSYS.SDO_GEOM_METADATA_TABLE WHERE SDO_TABLE_NAME='" +
            quoteLiteral(Layer1.substring(0, Layer1.indexOf(" table")).toUpperCase()) + "' AND " +
            "SDO_OWNER='" +
            quoteLiteral(db.getUser().toUpperCase()) + "'";
        ResultSet rs = db.executeQuery(query);
        // The result of next() is not checked. If no metadata row exists, getString throws
        // SQLException, which reaches the listener's catch, and nothing is added.
        rs.next();
        String dim = rs.getString(1);
        // geometry column of the layer
        Item += ("." + dim);
        // Direction takes only the geometry, then adds aliases for the result and for layer 1's
        // key.
        if ( (Operator.equals("Direction"))) {
          Item += ")";
          Item += (" AS field_" + Integer.toString(indexAlias));
          indexAlias++;
          Item += (", " + Layer1.substring(Layer1.indexOf(" table") + 1) + "." + ID1);
          Item += (" AS field_" + Integer.toString(indexAlias));
          indexAlias++;
        }
        else if ( (Operator.equals("Line_Shape"))) {
          Item += ",0.1)";
          Item += (" AS field_" + Integer.toString(indexAlias));
          indexAlias++;
          Item += (", " + Layer1.substring(Layer1.indexOf(" table") + 1) + "." + ID1);
          Item += (" AS field_" + Integer.toString(indexAlias));
          indexAlias++;
        }
        else if ( (Operator.equals("Area") || Operator.equals("Length")))
        {
          Item += ("," + Layer1.substring(0, Layer1.indexOf(" table")) + "_m.diminfo)");
          Item += (" AS field_" + Integer.toString(indexAlias));
          indexAlias++;
          Item += (", " + Layer1.substring(Layer1.indexOf(" table") + 1) + "." + ID1);
          Item += (" AS field_" + Integer.toString(indexAlias));
          indexAlias++;
        }
        else
        { // operators on two layers
          // The remaining operators need a second layer and its key column. Without them the
          // partly built Item is discarded, so no alias numbers are used.
          if (Layer2.equals("") || ID2.equals("")) {
            Item = "";
          }
          else {
            // Operator always holds one of the literal strings stored in vListOperator. Equal
            // literals are the same interned object, so these == tests match those names. These
            // four operators get dimension info after each geometry.
            if ( (Operator == "Distance") || (Operator == "Density") ||
                (Operator == "Relate") || (Operator == "AnyInteract")) {
              Item += (", " + Layer1.substring(0, Layer1.indexOf(" table")) + "_m" +
                       ".diminfo");
            }

            // Worked example for Distance with "A table B" and "C table D" (geometries G and H),
            // key columns K1 and K2, and indexAlias 1: the result is "FEATEX.Distance(table B.G,
            // A_m.diminfo,table D.H, C_m.diminfo) AS field_1, table B.K1 AS field_2, table D.K2 AS
            // field_3".
            Item += ("," + Layer2.substring(Layer2.indexOf(" table") + 1));
            query =
                "SELECT SDO_COLUMN_NAME FROM MDSYS.SDO_GEOM_METADATA_TABLE WHERE SDO_TABLE_NAME='" +
                quoteLiteral(Layer2.substring(0, Layer2.indexOf(" table")).toUpperCase()) + "' AND " +
                "SDO_OWNER='" +
                quoteLiteral(db.getUser().toUpperCase()) + "'";
            rs = db.executeQuery(query);
            rs.next();
            dim = rs.getString(1);
            Item += ("." + dim);
            if ( (Operator == "Distance") || (Operator == "Density") ||
                (Operator == "Relate") || (Operator == "AnyInteract")) {
              Item += (", " + Layer2.substring(0, Layer2.indexOf(" table")) + "_m" +
                       ".diminfo");
            }
            else {
              // Almost_Parallel and Almost_Perpendicular take 0.1 after the second geometry
              // instead of dimension info.
              Item += (",0.1");
            }

            // Almost_Perpendicular gets one more 0.1 argument before the closing parenthesis.
            if (Operator.equals("Almost_Perpendicular")) {
              Item += (",0.1)");
            }
            else {
              Item += (")");
            }

            Item += (" AS field_" + Integer.toString(indexAlias));
            indexAlias++;

            Item += (", " + Layer1.substring(Layer1.indexOf(" table") + 1) + "." + ID1);
            Item += (" AS field_" + Integer.toString(indexAlias));
            indexAlias++;

            Item += (", " + Layer2.substring(Layer2.indexOf(" table") + 1) + "." + ID2);
            Item += (" AS field_" + Integer.toString(indexAlias));
            indexAlias++;
          }
        }
      }
    }

    // Only a fully built item is added, and a non-empty select list enables Next.
    if (!Item.equals("")) {
      vListSelect.add(Item);
      listSelect.updateUI();
      if (vListSelect.size() > 0) {
        this.next.setEnabled(true);
      }
      else {
        this.next.setEnabled(false);
      }

    }
  }

  /**
   * doubles single quotes so the value can be placed inside an SQL string literal
   *
   * @param value String
   * @return String
   */
  private static String quoteLiteral(String value) {
    // For example, "a'b" becomes "a''b". Without this, a quote in a table or user name would end
    // the literal early.
    return value.replace("'", "''");
  }

  /**
   * remove selected feature
   *
   * @param e ActionEvent
   */
  void removeFeature_actionPerformed(ActionEvent e) {
    removeFeature();
  }

  /**
   * Removes the item at the lead selection of listSelect. With nothing selected, the index is -1,
   * the exception is swallowed, and the list stays as it was. Next follows whether any items
   * remain.
   */
  private void removeFeature() {
    try {
      vListSelect.removeElementAt(listSelect.getLeadSelectionIndex());
      listSelect.updateUI();
      if (vListSelect.size() > 0) {
        next.setEnabled(true);
      }
      else {
        next.setEnabled(false);
      }
    }
    catch (Exception e) {}
  }

  /**
   * add new expression to the feature selected list
   *
   * @param e ActionEvent
   */
  void addExpression_actionPerformed(ActionEvent e) {
    // The typed expression gets the alias from the Alias box, or "field_n" when that box is empty.
    // Both boxes are cleared afterwards, even when the expression was empty and nothing was added.
    String field = expressionEdit.getText();
    String aliasValue = textAlias.getText();
    if (!field.equals("")) {
      if (aliasValue.equals("")) {
        field = field + " AS field_" + Integer.toString(indexAlias);
        indexAlias++;
      }
      else {
        field = field + " AS " + aliasValue;
      }
      vListSelect.add(field);
      listSelect.updateUI();
      if (vListSelect.size() > 0) {
        next.setEnabled(true);
      }
      else {
        next.setEnabled(false);
      }

    }
    expressionEdit.setText("");
    textAlias.setText("");
  }

  /**
   * add selected field to the expression zone
   *
   * @param e ActionEvent
   */
  void field_actionPerformed(ActionEvent e) {
    // Appends the selected table and field to the expression text. The table part runs from "
    // table" on. For entry "A table B" and field F, the text " table B.F" is appended. Nothing is
    // added unless both a table and a field are selected.
    String table = "";
    String field = "";
    String item = "";
    if (ListTables.getLeadSelectionIndex() >= 0) {
      table = (String) vListTables.get(ListTables.getLeadSelectionIndex());
    }
    if (ListFields.getLeadSelectionIndex() >= 0) {
      field = (String) vListFields.get(ListFields.getLeadSelectionIndex());
    }
    if (!table.equals("") && !field.equals("")) {

      item = table.substring(table.indexOf(" table")) + "." + field;
      expressionEdit.setText(expressionEdit.getText() + item);
    }
  }

  /**
   * clear select variables
   *
   * @param e ActionEvent
   */
  void cancel_actionPerformed(ActionEvent e) {
    // Clears the pending expression, the alias, the key, the select items and the field list.
    // Layer and table lists stay as they are, and so does indexAlias.
    expressionEdit.setText("");
    textAlias.setText("");
    textKeyValue.setText("");
    keyName = "";
    vListSelect.removeAllElements();
    vListFields.removeAllElements();
    next.setEnabled(false);
    listSelect.updateUI();
  }

  /**
   * go to the previous window
   *
   * @param e ActionEvent
   */
  void back_actionPerformed(ActionEvent e) {
    // Opens a new previous-step dialog with only the connection. Selections made here are not
    // carried back.
    JQueryBuilderTableFrom myQueryBuilder = new JQueryBuilderTableFrom(db, false);

    this.hide();
    myQueryBuilder.setSize(800, 650);
    myQueryBuilder.setModal(true);
    myQueryBuilder.show();
  }

  /**
   * close the window without clearing select variables
   *
   * @param e ActionEvent
   */
  void close_actionPerformed(ActionEvent e) {
    // Only this dialog goes away. Its lists and key are left as they are, and the JVM keeps
    // running.
    this.dispose();
  }

  /**
   * set the selected table field as key
   *
   * @param e ActionEvent
   */
  void setKey_actionPerformed(ActionEvent e) {
    // The key is shown as the text from " table" on plus the field, but it is stored with the full
    // entry. For "A table B" and field F, the display is " table B.F" and keyName is "A table
    // B.F".
    String table = "";
    String field = "";
    // keyName and the shown key are reset first, so a click without both a table and a field
    // leaves no key stored.
    keyName = "";
    textKeyValue.setText("");
    try {
      table = (String) vListTables.get(ListTables.getLeadSelectionIndex());
    }
    catch (Exception e1) {}
    try {
      field = (String) vListFields.get(ListFields.getLeadSelectionIndex());
    }
    catch (Exception e1) {}
    if (!table.equals("") && !field.equals("")) {
      textKeyValue.setText(table.substring(table.indexOf(" table")) + "." + field);
      keyName = table + "." + field;
    }
  }

  /**
   * remove the key
   *
   * @param e ActionEvent
   */
  void removeKey_actionPerformed(ActionEvent e) {
    // Clears both the shown key and the stored keyName, so Next then passes an empty key.
    textKeyValue.setText("");
    keyName = "";
  }

  /**
   * retrieve fields from the selected table
   *
   * @param e ListSelectionEvent
   */
  void ListTables_valueChanged(ListSelectionEvent e) {
    // Loads the columns of the chosen table into the field list. The table name is the entry text
    // before " table", and the schema is the upper-cased user. The entry must contain " table".
    String table = (String) vListTables.get(ListTables.getLeadSelectionIndex());
    table = table.substring(0, table.indexOf(" table"));

    // Emptied before the query so columns of the previously chosen table do not stay mixed in.
    vListFields.removeAllElements();
    try {
      // retrieve the column list of the table
      ResultSet Rs = db.getColumnsList(null, db.getUser().toUpperCase(), table, null);
      while (Rs.next()) {
        String temp = Rs.getString("COLUMN_NAME");
        if (Rs.getString("DATA_TYPE").equals("-4")) { // skip LONGVARBINARY columns

        }
        else {
          vListFields.add(temp);
        }
      }
      ListFields.updateUI();
    }
    catch (SQLException exc) {
      exc.printStackTrace();
    }
  }

  /**
   * enable the second layer only for operators on two layers
   *
   * @param e ListSelectionEvent
   */
  void listOperator_valueChanged(ListSelectionEvent e) {
    // Layer 1 is enabled after any operator choice. The single-layer operators listed here match
    // the single-layer branches in addFeature_actionPerformed, so only the others enable the
    // second layer and its key list.
    listLayer1.setEnabled(true);
    String op = "";
    try {
      op = (String) vListOperator.get(listOperator.getLeadSelectionIndex());
    }
    catch (Exception e1) {}
    if (op.equals("Area") || op.equals("Length") || op.equals("Direction") ||
        op.equals("Layer_Name") || op.equals("Line_Shape")) {
      listLayer2.setEnabled(false);
      ListID2.setEnabled(false);

    }
    else {
      listLayer2.setEnabled(true);
      ListID2.setEnabled(true);
    }
  }

  /**
   * retrieve fields from the selected layer
   *
   * @param e ListSelectionEvent
   */
  void listLayer1_valueChanged(ListSelectionEvent e) {
    // Fills the key identifier list for layer 1 with the chosen table's columns, so that ID1 can
    // be picked for addFeature_actionPerformed.
    String table = (String) vListLayer1.get(listLayer1.getLeadSelectionIndex());
    table = table.substring(0, table.indexOf(" table"));

    vListID1.removeAllElements();
    try {
      // retrieve the column list of the table
      ResultSet Rs = db.getColumnsList(null, db.getUser().toUpperCase(), table, null);
      while (Rs.next()) {
        String temp = Rs.getString("COLUMN_NAME");
        if (Rs.getString("DATA_TYPE").equals("-4")) { // skip LONGVARBINARY columns

        }
        else {
          vListID1.add(temp);
        }
      }
      ListID1.updateUI();
    }
    catch (SQLException exc) {
      exc.printStackTrace();
    }
  }

  /**
   * retrieve fields from the selected layer
   *
   * @param e ListSelectionEvent
   */
  void listLayer2_valueChanged(ListSelectionEvent e) {
    // Same as for layer 1, but fills the key identifier list used as ID2 by two-layer operators.
    String table = (String) vListLayer2.get(listLayer2.getLeadSelectionIndex());
    table = table.substring(0, table.indexOf(" table"));

    vListID2.removeAllElements();
    try {
      // retrieve the column list of the table
      ResultSet Rs = db.getColumnsList(null, db.getUser().toUpperCase(), table, null);
      while (Rs.next()) {
        String temp = Rs.getString("COLUMN_NAME");
        if (Rs.getString("DATA_TYPE").equals("-4")) { // skip LONGVARBINARY columns

        }
        else {
          vListID2.add(temp);
        }
      }
      ListID2.updateUI();
    }
    catch (SQLException exc) {
      exc.printStackTrace();
    }
  }

  /**
   * clear the expression
   *
   * @param e ActionEvent
   */
  void clear_actionPerformed(ActionEvent e) {

    // Only the expression is cleared; the alias box keeps its text.
    expressionEdit.setText("");
  }

  /**
   * Each keypad button appends its own label text, so changing a button's setText also changes
   * what it inserts.
   */
  void openP_actionPerformed(ActionEvent e) {

    expressionEdit.setText(expressionEdit.getText() + openP.getText());
  }

  void closeP_actionPerformed(ActionEvent e) {

    expressionEdit.setText(expressionEdit.getText() + closeP.getText());
  }

  void plus_actionPerformed(ActionEvent e) {

    expressionEdit.setText(expressionEdit.getText() + plus.getText());
  }

  void minus_actionPerformed(ActionEvent e) {

    expressionEdit.setText(expressionEdit.getText() + minus.getText());
  }

  void per_actionPerformed(ActionEvent e) {

    expressionEdit.setText(expressionEdit.getText() + per.getText());
  }

  void division_actionPerformed(ActionEvent e) {

    expressionEdit.setText(expressionEdit.getText() + division.getText());
  }

  /**
   * Digit buttons also append their label text to the end of the expression, with no spacing
   * added.
   */
  void num0_actionPerformed(ActionEvent e) {

    expressionEdit.setText(expressionEdit.getText() + num0.getText());
  }

  void num1_actionPerformed(ActionEvent e) {

    expressionEdit.setText(expressionEdit.getText() + num1.getText());
  }

  void num2_actionPerformed(ActionEvent e) {

    expressionEdit.setText(expressionEdit.getText() + num2.getText());
  }

  void num3_actionPerformed(ActionEvent e) {

    expressionEdit.setText(expressionEdit.getText() + num3.getText());
  }

  void num4_actionPerformed(ActionEvent e) {

    expressionEdit.setText(expressionEdit.getText() + num4.getText());
  }

  void num5_actionPerformed(ActionEvent e) {

    expressionEdit.setText(expressionEdit.getText() + num5.getText());
  }

  void num6_actionPerformed(ActionEvent e) {

    expressionEdit.setText(expressionEdit.getText() + num6.getText());
  }

  void num7_actionPerformed(ActionEvent e) {

    expressionEdit.setText(expressionEdit.getText() + num7.getText());
  }

  void num8_actionPerformed(ActionEvent e) {

    expressionEdit.setText(expressionEdit.getText() + num8.getText());
  }

  void num9_actionPerformed(ActionEvent e) {

    expressionEdit.setText(expressionEdit.getText() + num9.getText());
  }

  /**
   * A double-click adds the selected table field straight to the select list, aliased like
   * addExpression_actionPerformed. It then clears the expression and alias boxes, even though the
   * expression was not used.
   */
  void ListFields_mouseClicked(MouseEvent e) {
    String table = "";
    String field = "";
    String item = null;
    if (e.getClickCount() == 2) {
      if (ListTables.getLeadSelectionIndex() >= 0) {
        table = (String) vListTables.get(ListTables.getLeadSelectionIndex());
      }
      if (ListFields.getLeadSelectionIndex() >= 0) {
        field = (String) vListFields.get(ListFields.getLeadSelectionIndex());
      }
      if (!table.equals("") && !field.equals("")) {

        // As in field_actionPerformed, the table part starts at " table". For "A table B", field
        // F, an empty alias and indexAlias 4, the item is " table B.F AS field_4".
        item = table.substring(table.indexOf(" table")) + "." + field;
        String aliasValue = textAlias.getText();
        if (!item.equals("")) {
          if (aliasValue.equals("")) {

            item = item + " AS field_" + Integer.toString(indexAlias);
            indexAlias++;
          }
          else {
            item = item + " AS " + aliasValue;
          }
          vListSelect.add(item);
          listSelect.updateUI();
          if (vListSelect.size() > 0) {
            next.setEnabled(true);
          }
          else {
            next.setEnabled(false);
          }

        }
        expressionEdit.setText("");
        textAlias.setText("");
      }
    }

  }

  /**
   * A double-click removes an item, using the lead selection that the click has just set.
   */
  void listSelect_mouseClicked(MouseEvent e) {
    if (e.getClickCount() == 2) {
      removeFeature();
    }

  }
}
