/*
 * Runs the spatial-condition step of a query-building wizard as a dialog and turns list picks into
 * SQL predicate strings. The left lists pick a spatial function and one or two layers; the
 * Operator list and either a constant or a second function complete the comparison.
 * addCondition_actionPerformed builds each predicate and appends it to vecListWhere, which
 * listWhere shows. next_actionPerformed joins the predicates with AND and passes them, with the
 * other constructor values, to the aspatial step. OperatorChanged and OperatorChanged1 refill the
 * Vectors behind the lists and set activeCombo, which activateComboOrValue then reads.
 */
package belrolor;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.sql.ResultSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class JQueryBuilderWhereSpatial extends JDialog {
   /**
    * Where is built only by next_actionPerformed; the other strings come from the constructor and
    * are handed on unchanged to the next or previous step.
    */
   String
           Where,
           Select,
           Layers,
           Tables,
           metaTables,
           whereOnMetaTables;

   /**
    * Not read here; only passed on to the next dialog.
    */
   String keyName;

   JPanel contentPane;

   DbAccess db;

  /**
   * Picks which dialog back_actionPerformed opens: the table-description step when true, the
   * field-selection step when false.
   */
  boolean creatingTableOrQuery=false;

  TitledBorder titledBorder1;

   /**
    * The JLists are given these Vectors through setListData, which wraps them rather than taking a
    * snapshot. Code therefore edits the Vectors in place and calls updateUI so the list repaints
    * with the new contents.
    */
   Vector vecSpatialWhere = new Vector();
    /**
     * vec1Where and vec2Where get identical entries from Layers, so an index valid in one gives
     * the same layer in the other.
     */
    Vector vec1Where = new Vector();
    Vector vec2Where = new Vector();
    /**
     * Comparison operators offered between the first function and its right-hand side; refilled by
     * fillOperatorWhere on each change of the first spatial operator.
     */
    Vector vecOperatorWhere = new Vector();
    /**
     * The suffix-1 Vectors back the second row of lists, which builds the right-hand function used
     * when the constant checkbox is cleared.
     */
    Vector vecSpatialWhere1 = new Vector();
    Vector vec1Where1 = new Vector();
    Vector vec2Where1 = new Vector();

    JButton addCondition = new JButton();

    /**
     * Finished predicate strings in the order they were added; next_actionPerformed joins them in
     * this same order.
     */
    Vector vecListWhere = new Vector();

   JButton removeCondition = new JButton();

   JButton cancel = new JButton();

   JButton next = new JButton();

   JButton back = new JButton();

   JButton close = new JButton();

   JLabel labelTitle = new JLabel();

    /**
     * True when the right-hand constant comes from a fixed word list in comboValue, false when it
     * is typed into Value; OperatorChanged sets it from the first spatial operator.
     */
    boolean activeCombo=false;

   JTextField fieldType1 = new JTextField();

   JTextField fieldType2 = new JTextField();

   JLabel labelLayerType1 = new JLabel();

   JLabel jLabel4 = new JLabel();

   JLabel labelLayerType2 = new JLabel();

  TitledBorder titledBorder2;

   JLabel labelLayerType3 = new JLabel();

   JTextField fieldType3 = new JTextField();

   JLabel labelLayerType4 = new JLabel();

   JTextField fieldType4 = new JTextField();

   JList listWhere = new JList();

   JScrollPane sListWhere = new JScrollPane();

   JLabel labelLayer1 = new JLabel();

   JList Layer1Where1 = new JList();

   JScrollPane sOperatorWhere = new JScrollPane();

   JList Layer1Where = new JList();

   JScrollPane sLayer1Where = new JScrollPane();

   JLabel labelLayer2 = new JLabel();

   JLabel labelLayer3 = new JLabel();

   JCheckBox typeField = new JCheckBox();

   JScrollPane sLayer2Where1 = new JScrollPane();

   JScrollPane sSpatialWhere = new JScrollPane();

   JLabel labelConstantValue = new JLabel();

   JScrollPane sLayer2Where = new JScrollPane();

   JList SpatialWhere = new JList();

   JLabel labelSpatialOperator1 = new JLabel();

   JList SpatialWhere1 = new JList();

   JList Layer2Where1 = new JList();

   JList OperatorWhere = new JList();

   JTextField Value = new JTextField();

   JList Layer2Where = new JList();

   /**
    * Holds quoted words such as 'TRUE' that fillCombo supplies. It sits at almost the same bounds
    * as Value, and activateComboOrValue shows only one of the two at a time.
    */
   JComboBox comboValue = new JComboBox();

   JLabel labelSpatialOperator2 = new JLabel();

   JLabel labelOperator = new JLabel();

   JScrollPane sLayer1Where1 = new JScrollPane();

   JLabel labelLayer4 = new JLabel();

   JScrollPane sSpatialWhere1 = new JScrollPane();

    /**
     * Stores the wizard state and builds the UI. Window events are enabled so processWindowEvent
     * receives them. Any exception from jbInit is printed and not rethrown, so the dialog may come
     * up with only part of its layout built.
     */
    public JQueryBuilderWhereSpatial(DbAccess db, String Select,String Layers,String Tables,String metaTables,String whereOnMetaTables,String keyName, boolean creatingTableOrQuery) {

        this.creatingTableOrQuery=creatingTableOrQuery;
        this.db=db;
        this.Select=Select;
        this.Layers=Layers;
        this.Tables=Tables;
        this.metaTables=metaTables;
        this.whereOnMetaTables=whereOnMetaTables;
        this.keyName=keyName;
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        try {
          jbInit();
        } catch(Exception e) {
          e.printStackTrace();
        }
    }

    /**
     * Lays out every component at fixed pixel bounds, wires the listeners and fills the lists.
     * Listeners are attached before the list data and selections are set, so the setSelectedIndex
     * calls at the end already fire the selection handlers.
     */
    private void jbInit() throws Exception  {

        contentPane = (JPanel) this.getContentPane();

        titledBorder1 = new TitledBorder("");

        this.titledBorder2 = new TitledBorder("");

        // With a null layout, each component is placed only by its setBounds rectangle; a
        // component without bounds would not appear.
        contentPane.setLayout(null);

        this.setSize(new Dimension(800, 620));

        this.setForeground(new Color(0, 0, 0));

        this.getContentPane().setBackground(Color.lightGray);

        this.setTitle("Query Builder");

        addCondition.setBackground(Color.lightGray);

        addCondition.setBounds(new Rectangle(470, 241, 45, 26));

        addCondition.addActionListener(new java.awt.event.ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        addCondition_actionPerformed(e);
                    }

                });

        addCondition.setText(">");

        addCondition.setBorder(BorderFactory.createRaisedBevelBorder());

        addCondition.setToolTipText("Add spatial condition");

        removeCondition.setBorder(BorderFactory.createRaisedBevelBorder());

        removeCondition.setToolTipText("Remove spatial condition");

        removeCondition.setText("<");

        removeCondition.setBackground(Color.lightGray);

        removeCondition.setBounds(new Rectangle(470, 275, 44, 26));

        removeCondition.addActionListener(new java.awt.event.ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        removeCondition_actionPerformed(e);
                    }

                });

        fieldType1.setBackground(Color.lightGray);

        fieldType1.setEditable(false);

        fieldType1.setBounds(new Rectangle(464, 69, 65, 19));

        fieldType2.setBackground(Color.lightGray);

        fieldType2.setEditable(false);

        fieldType2.setBounds(new Rectangle(463, 178, 63, 21));

        labelLayerType1.setFont(new Font("Dialog", Font.PLAIN, 10));

        labelLayerType1.setText("Layer Type");

        labelLayerType1.setBounds(new Rectangle(466, 44, 59, 18));

        jLabel4.setFont(new Font("Dialog", Font.PLAIN, 10));

        jLabel4.setText("Layer Type");

        cancel.setBorder(BorderFactory.createRaisedBevelBorder());

        cancel.setToolTipText("Cancel data");

        cancel.setText("Cancel");

        cancel.setBackground(Color.lightGray);

        cancel.setBounds(new Rectangle(430, 557, 78, 32));

        cancel.addActionListener(new java.awt.event.ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        cancel_actionPerformed(e);
                    }

                });

        next.setBorder(BorderFactory.createRaisedBevelBorder());

        next.setToolTipText("Set aspatial condition");

        next.setText("Next >>");

        next.setBackground(Color.lightGray);

        next.setBounds(new Rectangle(244, 557, 77, 32));

        next.addActionListener(new java.awt.event.ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        next_actionPerformed(e);
                    }

                });

        back.addActionListener(new java.awt.event.ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        back_actionPerformed(e);
                    }

                });

        back.setBackground(Color.lightGray);

        back.setBounds(new Rectangle(66, 556, 77, 32));

        back.setText("<< Back");

        back.setBorder(BorderFactory.createRaisedBevelBorder());

        back.setToolTipText("Select spatial and not spatial features");

        close.setBorder(BorderFactory.createRaisedBevelBorder());

        close.setToolTipText("Close window");

        close.setText("Close");

        close.setBackground(Color.lightGray);

        close.setBounds(new Rectangle(615, 554, 77, 32));

        close.addActionListener(new java.awt.event.ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        close_actionPerformed(e);
                    }

                });

        labelTitle.setFont(new Font("Dialog", Font.BOLD, 12));

        labelTitle.setForeground(Color.black);

        labelTitle.setText("Setting spatial conditions");

        labelTitle.setBounds(new Rectangle(336, 0, 150, 19));

        labelLayerType2.setFont(new Font("Dialog", Font.PLAIN, 10));

        labelLayerType2.setText("Layer Type");

        labelLayerType2.setBounds(new Rectangle(465, 155, 58, 16));

        labelLayerType3.setBounds(new Rectangle(464, 385, 59, 18));

        labelLayerType3.setText("Layer Type");

        labelLayerType3.setFont(new Font("Dialog", Font.PLAIN, 10));

        fieldType3.setBounds(new Rectangle(464, 406, 65, 19));

        fieldType3.setBackground(Color.lightGray);

        fieldType3.setEditable(false);

        labelLayerType4.setBounds(new Rectangle(465, 477, 58, 16));

        labelLayerType4.setText("Layer Type");

        labelLayerType4.setFont(new Font("Dialog", Font.PLAIN, 10));

        fieldType4.setBounds(new Rectangle(465, 494, 63, 21));

        fieldType4.setBackground(Color.lightGray);

        fieldType4.setEditable(false);

        sListWhere.setBounds(new Rectangle(537, 38, 246, 492));

        labelLayer1.setText("Layer 1");

        labelLayer1.setBounds(new Rectangle(158, 36, 50, 17));


        labelLayer1.setForeground(Color.black);

        Layer1Where1.addListSelectionListener(new ListSelectionListener() {

                    public void valueChanged(ListSelectionEvent e) {
                        Layer1Where1_valueChanged(e);
                    }

                });

        sOperatorWhere.setBounds(new Rectangle(55, 284, 100, 45));


        Layer1Where.addListSelectionListener(new ListSelectionListener() {

                    public void valueChanged(ListSelectionEvent e) {
                        Layer1Where_valueChanged(e);
                    }

                });

        sLayer1Where.setBounds(new Rectangle(158, 57, 286, 98));

        labelLayer2.setForeground(Color.black);

        labelLayer2.setText("Layer 2");

        labelLayer2.setBounds(new Rectangle(159, 158, 49, 17));

        labelLayer3.setForeground(Color.black);

        labelLayer3.setToolTipText("Layer1");

        labelLayer3.setText("Layer1");

        labelLayer3.setBounds(new Rectangle(167, 353, 80, 16));

        typeField.setBackground(Color.lightGray);

        typeField.setText("jCheckBox1");

        typeField.setBounds(new Rectangle(167, 301, 16, 16));

        typeField.addActionListener(new java.awt.event.ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        typeField_actionPerformed(e);
                    }

                });

        sLayer2Where1.setBounds(new Rectangle(164, 467, 294, 60));

        sSpatialWhere.setBounds(new Rectangle(9, 59, 144, 217));

        labelConstantValue.setForeground(Color.black);

        labelConstantValue.setText("Constant Value");

        labelConstantValue.setBounds(new Rectangle(191, 301, 88, 18));

        sLayer2Where.setBounds(new Rectangle(158, 177, 288, 103));


        SpatialWhere.addListSelectionListener(new ListSelectionListener() {

                    public void valueChanged(ListSelectionEvent e) {
                        SpatialWhere_valueChanged(e);
                    }

                });

        labelSpatialOperator1.setText("Spatial Operator");

        labelSpatialOperator1.setBounds(new Rectangle(12, 30, 96, 21));

        labelSpatialOperator1.setForeground(Color.black);


        SpatialWhere1.addListSelectionListener(new ListSelectionListener() {

                    public void valueChanged(ListSelectionEvent e) {
                        SpatialWhere1_valueChanged(e);
                    }

                });


        Layer2Where1.addListSelectionListener(new ListSelectionListener() {

                    public void valueChanged(ListSelectionEvent e) {
                        Layer2Where1_valueChanged(e);
                    }

                });

        Value.setBackground(Color.lightGray);

        Value.setEnabled(false);

        Value.setEditable(false);

        Value.setBounds(new Rectangle(282, 292, 159, 32));

        Value.addActionListener(new java.awt.event.ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        Value_actionPerformed(e);
                    }

                });

        Value.setText("");


        Layer2Where.addListSelectionListener(new ListSelectionListener() {

                    public void valueChanged(ListSelectionEvent e) {
                        Layer2Where_valueChanged(e);
                    }

                });

        comboValue.setBounds(new Rectangle(281, 293, 157, 31));

        comboValue.setVisible(false);

        labelSpatialOperator2.setForeground(Color.black);

        labelSpatialOperator2.setText("Spatial Operator");

        labelSpatialOperator2.setBounds(new Rectangle(4, 339, 96, 21));

        labelOperator.setText("Operator");

        labelOperator.setBounds(new Rectangle(2, 296, 64, 21));

        labelOperator.setForeground(Color.black);


        sLayer1Where1.setBounds(new Rectangle(166, 377, 289, 61));

        labelLayer4.setForeground(Color.black);

        labelLayer4.setText("Layer2");

        labelLayer4.setBounds(new Rectangle(166, 443, 70, 18));

        sSpatialWhere1.setBounds(new Rectangle(3, 380, 156, 149));

        listWhere.addMouseListener(new MouseAdapter() {

                    public void mouseClicked(MouseEvent e) {
                        listWhere_mouseClicked(e);
                    }

                });

        contentPane.setBackground(Color.lightGray);

        contentPane.add(addCondition, null);
        contentPane.add(removeCondition, null);
        contentPane.add(labelTitle, null);
        contentPane.add(jLabel4, null);
        contentPane.add(labelLayerType1, null);
        contentPane.add(labelLayerType2, null);
        contentPane.add(fieldType2, null);
        contentPane.add(fieldType1, null);
        contentPane.add(sListWhere, null);
        contentPane.add(sOperatorWhere, null);
        contentPane.add(sLayer1Where, null);
        contentPane.add(sLayer2Where1, null);
        contentPane.add(sSpatialWhere, null);
        contentPane.add(sLayer2Where, null);
        contentPane.add(sLayer1Where1, null);
        contentPane.add(sSpatialWhere1, null);
        contentPane.add(labelSpatialOperator1, null);
        contentPane.add(labelLayer1, null);
        contentPane.add(labelLayer2, null);
        contentPane.add(labelOperator, null);
        contentPane.add(labelSpatialOperator2, null);
        contentPane.add(labelLayer3, null);
        contentPane.add(Value, null);
        contentPane.add(typeField, null);
        contentPane.add(labelConstantValue, null);
        contentPane.add(comboValue, null);
        contentPane.add(labelLayer4, null);
        contentPane.add(fieldType4, null);
        contentPane.add(labelLayerType4, null);
        contentPane.add(fieldType3, null);
        contentPane.add(labelLayerType3, null);
        contentPane.add(close, null);
        contentPane.add(back, null);
        contentPane.add(next, null);
        contentPane.add(cancel, null);

        sLayer1Where.getViewport().add(Layer1Where, null);

        sLayer1Where1.getViewport().add(Layer1Where1, null);

        sLayer2Where.getViewport().add(Layer2Where, null);

        sLayer2Where1.getViewport().add(Layer2Where1, null);

        sSpatialWhere.getViewport().add(SpatialWhere, null);

        sSpatialWhere1.getViewport().add(SpatialWhere1, null);

        sOperatorWhere.getViewport().add(OperatorWhere, null);

        sListWhere.getViewport().add(listWhere, null);

        // The Vectors are still empty here; the lists show them because they keep reading the same
        // Vector objects that are filled below.
        Layer1Where.setListData(vec1Where);
        Layer1Where1.setListData(vec1Where1);

        Layer2Where.setListData(vec2Where);
        Layer2Where1.setListData(vec2Where1);

        SpatialWhere.setListData(vecSpatialWhere);
        SpatialWhere1.setListData(vecSpatialWhere1);
        OperatorWhere.setListData(vecOperatorWhere);

        // Both spatial-operator lists start with the same 11 names. OperatorChanged later narrows
        // vecSpatialWhere1 to the names that match the first choice.
        vecSpatialWhere.removeAllElements();

        vecSpatialWhere.add("Area");

        vecSpatialWhere.add("Length");

        vecSpatialWhere.add("Direction");

        vecSpatialWhere.add("Relate");

        vecSpatialWhere.add("AnyInteract");

        vecSpatialWhere.add("Layer_Name");

        vecSpatialWhere.add("Almost_Parallel");

        vecSpatialWhere.add("Almost_Perpendicular");

        vecSpatialWhere.add("Distance");

        vecSpatialWhere.add("Density");

        vecSpatialWhere.add("Line_Shape");


        // Until the first operator is picked, the second-row list offers every function, same as
        // the first row.
        vecSpatialWhere1.removeAllElements();

        vecSpatialWhere1.add("Area");

        vecSpatialWhere1.add("Length");

        vecSpatialWhere1.add("Direction");

        vecSpatialWhere1.add("Relate");

        vecSpatialWhere1.add("AnyInteract");

        vecSpatialWhere1.add("Layer_Name");

        vecSpatialWhere1.add("Almost_Parallel");

        vecSpatialWhere1.add("Almost_Perpendicular");

        vecSpatialWhere1.add("Distance");

        vecSpatialWhere1.add("Density");

        vecSpatialWhere1.add("Line_Shape");

        listWhere.setListData(vecListWhere);

        String item;

       // Example: Layers "A table X,B table Y" adds "A table X" in the loop, leaves "B table Y",
       // and the check below adds that too. A trailing comma leaves an empty remainder, which is
       // skipped.
       item=Layers;

        // Layers is a comma-separated list; each entry goes into all four layer lists
        while (item.indexOf(',')!=-1) {

            // Each entry is expected to contain " table". Later code takes the text before it as
            // the table name and the text from the word table onward as the geometry argument.
            vec1Where.add(item.substring(0,item.indexOf(',')));

            vec2Where.add(item.substring(0,item.indexOf(',')));

            vec1Where1.add(item.substring(0,item.indexOf(',')));

            vec2Where1.add(item.substring(0,item.indexOf(',')));

            item=item.substring(item.indexOf(',')+1);

        }

        // An empty Layers string gives empty lists; the following selections then pick nothing.
        if (!item.equals("")) {

            vec1Where.add(item);

            vec2Where.add(item);

            vec1Where1.add(item);

            vec2Where1.add(item);

        }

        // Selecting index 0 fires each list's valueChanged handler. Each handler queries the
        // layer's geometry type into its Layer Type field, so these calls reach the database once
        // per list.
        try {

            Layer1Where.setSelectedIndex(0);

            Layer2Where.setSelectedIndex(0);

            Layer1Where1.setSelectedIndex(0);

            Layer2Where1.setSelectedIndex(0);

        }

        catch (Exception e) {}

        // Repaints the lists whose Vectors were changed after setListData.
        Layer1Where1.updateUI();

        Layer1Where.updateUI();

        Layer2Where1.updateUI();

        OperatorWhere.updateUI();

        Layer2Where.updateUI();

    }

    /**
     * Passes every window event to the default JDialog handling. Closing the window therefore uses
     * the dialog's default close operation, with no extra cleanup of vecListWhere.
     */
    protected void processWindowEvent(WindowEvent e) {

        super.processWindowEvent(e);

         if (e.getID() == WindowEvent.WINDOW_CLOSING) {


        }

    }

    /**
     * Toggling the checkbox switches the right-hand side between a constant and a second spatial
     * function.
     */
    void typeField_actionPerformed(ActionEvent e) {
        activateComboOrValue();

    }

    /**
     * Shows either comboValue or Value, based on activeCombo, and enables it only when the
     * checkbox is set. When the checkbox is set, the second-row lists are disabled; when it is
     * cleared, they are re-enabled. It reads activeCombo as last set by OperatorChanged, so that
     * method must run first for the right widget to appear.
     */
    void activateComboOrValue() {
        // Checked: a constant is compared, so the second-function lists are locked.
        if (typeField.isSelected()) {

            if (activeCombo) {

                comboValue.setEnabled(true);

                comboValue.setVisible(true);

                Value.setVisible(false);

            }

            else {

                Value.setEditable(true);

                Value.setEnabled(true);

                Value.setVisible(true);

                Value.setText("");

                comboValue.setVisible(false);

            }

            // Layer2Where1 is disabled here whatever the operator. OperatorChanged1 re-enables it
            // only when the checkbox is cleared.
            Layer1Where1.setEnabled(false);

            Layer2Where1.setEnabled(false);

            SpatialWhere1.setEnabled(false);

        }

        else {

            // Unchecked: the constant widget stays visible but disabled, so the slot keeps its
            // place on screen.
            if (activeCombo) {

                comboValue.setEnabled(false);

                comboValue.setVisible(true);

                Value.setVisible(false);

            }

            else {

                Value.setEnabled(false);

                Value.setVisible(true);

                Value.setText("");

                comboValue.setVisible(false);

            }

            Layer1Where1.setEnabled(true);

            Layer2Where1.setEnabled(true);

            SpatialWhere1.setEnabled(true);

        }

        // With the second function active again, OperatorChanged1 decides whether its second layer
        // list applies.
        if (!typeField.isSelected()) {

            Layer1Where1.setEnabled(true);

            OperatorChanged1();

        }
    }

    /**
     * Builds one predicate of the form function, space, operator, space, right-hand side, and
     * appends it to vecListWhere. Example with Area on entry "A table X" and operator ">" with
     * constant 100: "SDO_GEOM.SDO_Area(table X.G, A_m.diminfo) > 100", where G is the geometry
     * column read from the metadata. A missing operator, a missing first layer, or a two-layer
     * function without a second layer leaves Item empty, and nothing is added.
     */
    void addCondition_actionPerformed(ActionEvent e) {

        String
                Item="",
                Operator="",
                Layer1="",
                Layer2="",
                query="",
                columnName="";

      ResultSet rs=null;

       // getLeadSelectionIndex is -1 when nothing has been selected, so the variable keeps its
       // empty default.
       if (SpatialWhere.getLeadSelectionIndex()>=0)

            Operator=(String)vecSpatialWhere.get(SpatialWhere.getLeadSelectionIndex());

        if (Layer1Where.getLeadSelectionIndex()>=0)

            Layer1=(String)vec1Where.get(Layer1Where.getLeadSelectionIndex());

        // Reads through vec1Where; it holds the same entries as vec2Where, so the picked layer is
        // the same.
        if (Layer2Where.getLeadSelectionIndex()>=0)

            Layer2=(String)vec1Where.get(Layer2Where.getLeadSelectionIndex());

        try {

            // Both an operator and a first layer are needed; otherwise Item stays empty and no
            // condition is added.
            if (!Operator.equals("") && !Layer1.equals("")) {

                // Layer_Name uses only the table name as a quoted string. Example: "A table X"
                // gives "FEATEX.Layer_Name('A')".
                if (Operator.equals("Layer_Name")) {

                    Item="FEATEX.";

                    Item=Item.concat(Operator+"('"+Layer1.substring(0,Layer1.indexOf(" table")));

                    Item=Item.concat("')");

                }

                else {

                    // Area and Length call SDO_GEOM.SDO_Area or SDO_Length; every other function
                    // is called in the FEATEX package.
                    if (Operator.equals("Area") || Operator.equals("Length"))

                        Item="SDO_GEOM.SDO_";

                    else

                        Item="FEATEX.";

                    // The first argument is the entry text from "table" onward, e.g. "table X" for
                    // "A table X". The geometry column name is appended to it below.
                    Item=Item.concat(Operator+"("+Layer1.substring(Layer1.indexOf(" table")+1));


                    try {
                        // Looks up the geometry column for the table, upper-cased, owned by the
                        // current user. Only the first row is read. On any failure the error is
                        // printed and columnName keeps its previous value.
                        query="SELECT SDO_COLUMN_NAME FROM MDSYS.SDO_GEOM_METADATA_TABLE WHERE SDO_TABLE_NAME='"+Layer1.substring(0,Layer1.indexOf(" table")).toUpperCase()+"'"+
                                " AND SDO_OWNER='"+db.getUser().toUpperCase()+"'";

                        rs=db.executeQuery(query);
                        rs.next();

                        columnName=rs.getString(1);
                    }

                    catch (Exception ex) {System.out.println(ex);}

                    // Qualifies the argument with the column, e.g. "table X" becomes "table
                    // X.GEOM".
                    Item=Item.concat("."+columnName);

                    // Closes the argument list by function. Direction has one argument; Line_Shape
                    // adds a 0.1 argument; Area and Length add the layer's _m.diminfo. All others
                    // need a second layer.
                    if (Operator.equals("Direction"))

                    Item=Item.concat(")");

                    else if (Operator.equals("Line_Shape"))

                        Item=Item.concat(",0.1)");

                    else if (Operator.equals("Area") || Operator.equals("Length"))

                        Item=Item.concat(", "+Layer1.substring(0,Layer1.indexOf(" table"))+"_m.diminfo)");

                    else {

                        // For two-layer functions, a missing second layer drops the whole
                        // condition by clearing Item.
                        if (!Layer2.equals("")) {

                            // Distance, Density, Relate and AnyInteract get each layer's
                            // _m.diminfo after its geometry. Almost_Parallel and
                            // Almost_Perpendicular get a 0.1 argument instead.
                            if (Operator=="Distance" || Operator=="Density" || Operator=="Relate" || Operator=="AnyInteract")

                                Item=Item.concat(", "+Layer1.substring(0,Layer1.indexOf(" table"))+"_m.diminfo");

                            // The second geometry argument is built the same way as the first:
                            // text from "table" onward plus the looked-up column.
                            Item=Item.concat(","+Layer2.substring(Layer2.indexOf(" table")+1));

                            try {
                                query="SELECT SDO_COLUMN_NAME FROM MDSYS.SDO_GEOM_METADATA_TABLE WHERE SDO_TABLE_NAME='"+Layer2.substring(0,Layer2.indexOf(" table")).toUpperCase()+"'"+
                                    " AND SDO_OWNER='"+db.getUser().toUpperCase()+"'";

                                    rs=db.executeQuery(query);
                                    rs.next();

                                   columnName=rs.getString(1);

                            }

                            catch (Exception ex) {System.out.println(ex);}

                            Item=Item.concat("."+columnName);

                            if (Operator=="Distance" || Operator=="Density" || Operator=="Relate" || Operator=="AnyInteract")

                                Item=Item.concat(", "+Layer2.substring(0,Layer2.indexOf(" table"))+"_m.diminfo");

                            else

                                Item=Item.concat(",0.1");

                            // Almost_Perpendicular takes one more 0.1 argument. Example:
                            // "FEATEX.Almost_Perpendicular(table X.G,table Y.H,0.1,0.1)".
                            if (Operator.equals("Almost_Perpendicular"))

                                Item=Item.concat(",0.1)");

                            else

                              Item=Item.concat(")");

                        }

                        else

                            Item="";

                    }

                }
            }

            else

                Item="";

        }

        catch (Exception ex) {System.out.println(ex);}

        // The right-hand side is appended only when the left function was built.
        if (!Item.equals("")) {

            Item=Item.concat(" ");

            String op="";

            // With no operator selected, op is empty, which leaves two spaces between the function
            // and the right-hand side.
            if (OperatorWhere.getLeadSelectionIndex()>=0)

                op=(String)vecOperatorWhere.get(OperatorWhere.getLeadSelectionIndex());

            Item=Item.concat(op.concat(" "));

            // Copies the combo word into Value first, so the single branch below always appends
            // Value's text in constant mode.
            if (typeField.isSelected() && activeCombo)

                    Value.setText(comboValue.getSelectedItem().toString());

            // Constant mode appends the text as typed, or the quoted combo word such as 'TRUE',
            // with no further quoting.
            if (typeField.isSelected())

                    Item=Item.concat(Value.getText());

             else {


                // Reuses Operator, Layer1 and Layer2. A second-row list with no selection leaves
                // the first-row value in place, and that value is used again.
                if (SpatialWhere1.getLeadSelectionIndex()>=0)

                    Operator=(String)vecSpatialWhere1.get(SpatialWhere1.getLeadSelectionIndex());

                if (Layer1Where1.getLeadSelectionIndex()>=0)

                    Layer1=(String)vec1Where1.get(Layer1Where1.getLeadSelectionIndex());

                if (Layer2Where1.getLeadSelectionIndex()>=0)

                    Layer2=(String)vec2Where1.get(Layer2Where1.getLeadSelectionIndex());

                // The right-hand function is built by the same rules as the left one above,
                // reading the second-row lists and vec2Where1.
                if (Operator!=null && Layer1!=null) {

                    if (Operator.equals("Layer_Name")) {

                        Item=Item.concat("FEATEX.");

                        Item=Item.concat(Operator+"('"+Layer1.substring(0,Layer1.indexOf(" table")));

                        Item=Item.concat("')");

                    }

                    else {

                        if (Operator.equals("Area") || Operator.equals("Length"))

                            Item=Item.concat("SDO_GEOM.SDO_");

                        else

                            Item=Item.concat("FEATEX.");

                        Item=Item.concat(Operator+"("+Layer1.substring(Layer1.indexOf(" table")+1));


                        try {
                            query="SELECT SDO_COLUMN_NAME FROM MDSYS.SDO_GEOM_METADATA_TABLE WHERE SDO_TABLE_NAME='"+Layer1.substring(0,Layer1.indexOf(" table")).toUpperCase()+"'"+
                                    " AND SDO_OWNER='"+db.getUser().toUpperCase()+"'";

                            rs=db.executeQuery(query);
                            rs.next();

                            columnName=rs.getString(1);
                        }

                       catch (Exception ex) {System.out.println(ex);}

                        Item=Item.concat("."+columnName);

                        if (Operator.equals("Direction"))

                            Item=Item.concat(")");

                        else if (Operator.equals("Line_Shape"))

                            Item=Item.concat(",0.1)");

                        else if (Operator.equals("Area") || Operator.equals("Length"))

                            Item=Item.concat(", "+Layer1.substring(0,Layer1.indexOf(" table"))+"_m.diminfo)");

                        else {

                            // As on the left side, a two-layer function without a second layer
                            // clears Item, which discards the whole condition, left side included.
                            if (!Layer2.equals("")) {

                                if (Operator=="Distance" || Operator=="Density" || Operator=="Relate" || Operator=="AnyInteract")

                                    Item=Item.concat(", "+Layer1.substring(0,Layer1.indexOf(" table"))+"_m.diminfo");

                                Item=Item.concat(","+Layer2.substring(Layer2.indexOf(" table")+1));

                                try {
                                    query="SELECT SDO_COLUMN_NAME FROM MDSYS.SDO_GEOM_METADATA_TABLE WHERE SDO_TABLE_NAME='"+Layer2.substring(0,Layer2.indexOf(" table")).toUpperCase()+"'"+
                                            " AND SDO_OWNER='"+db.getUser().toUpperCase()+"'";

                                    rs=db.executeQuery(query);
                                    rs.next();

                                    columnName=rs.getString(1);

                                }

                                catch (Exception ex) {System.out.println(ex);}

                                Item=Item.concat("."+columnName);

                                if (Operator=="Distance" || Operator=="Density" || Operator=="Relate" || Operator=="AnyInteract")

                                    Item=Item.concat(", "+Layer2.substring(0,Layer2.indexOf(" table"))+"_m.diminfo");

                                else

                                    Item=Item.concat(",0.1");

                                if (Operator.equals("Almost_Perpendicular"))

                                    Item=Item.concat(",0.1)");

                                else

                                    Item=Item.concat(")");

                            }

                            else

                                Item="";

                        }

                    }

                }

                else

                    Item="";

            }

        }

        // Only complete predicates are stored. Duplicates are allowed and are appended again.
        if (!Item.equals("")) vecListWhere.add(Item.toString());

        // vecListWhere backs listWhere, so a repaint is enough to show the new entry.
        listWhere.updateUI();

    }

    void removeCondition_actionPerformed(ActionEvent e) {
        removeCondition();

    }

    /**
     * Removes the predicate at the list's lead selection. Nothing happens when nothing has ever
     * been selected.
     */
    private void removeCondition() {
        if (listWhere.getLeadSelectionIndex()!=-1) {

            vecListWhere.removeElementAt(listWhere.getLeadSelectionIndex());

            listWhere.updateUI();

        }
    }

    /**
     * Clears all collected predicates but leaves the dialog open; nothing else changes.
     */
    void cancel_actionPerformed(ActionEvent e) {
        vecListWhere.removeAllElements();

        listWhere.updateUI();

    }

    /**
     * Joins the predicates with " AND ". Example: ["p1","p2"] gives "p1 AND p2"; an empty list
     * gives an empty Where. It then hides this dialog and shows the aspatial step as a modal
     * dialog, passing along Where and the stored wizard values.
     */
    void next_actionPerformed(ActionEvent e) {
        Where="";

        for (int i=0;i<vecListWhere.size();i++) {

            if (i!=0) Where=Where.concat(" AND ");

            Where=Where.concat(vecListWhere.get(i).toString());

        }

        // Select and Where are handed on here; back_actionPerformed passes neither, so going back
        // discards the spatial conditions.
        JQueryBuilderWhereNoSpatial myQueryBuilder = new JQueryBuilderWhereNoSpatial(db,Select,Where,Layers,Tables,metaTables,whereOnMetaTables,keyName,creatingTableOrQuery);

        myQueryBuilder.setModal(true);

        // The dialog is hidden rather than disposed.
        this.hide();

        myQueryBuilder.setSize(800, 650);

        myQueryBuilder.show();

    }

    /**
     * Returns to the step that led here. The table-description dialog opens modal; the
     * field-selection dialog is shown without setModal.
     */
    void back_actionPerformed(ActionEvent e) {

        if (creatingTableOrQuery) {

            JFieldsInNewTableDescriptions myQueryBuilder = new JFieldsInNewTableDescriptions(db,Layers,Tables,metaTables,whereOnMetaTables);

            myQueryBuilder.setModal(true);

            this.hide();

            myQueryBuilder.setSize(800, 650);

            myQueryBuilder.show();

        }

        else {

            // This path sets no modality, so show() returns at once instead of waiting for the
            // dialog to close.
            JQueryBuilderFieldSelect myQueryBuilder = new JQueryBuilderFieldSelect(db,Layers,Tables,metaTables,whereOnMetaTables);

            this.hide();

            myQueryBuilder.setSize(800, 650);

            myQueryBuilder.show();

        }
    }

    /**
     * Disposes only this dialog; any earlier wizard dialogs that were hidden are left as they are.
     */
    void close_actionPerformed(ActionEvent e) {
        this.dispose();

    }

    /**
     * Reconfigures the form for the first spatial operator. It sets the allowed comparison
     * operators and the matching second-row functions. It also sets whether the constant is a word
     * from comboValue (activeCombo true) or typed text (false). For Relate, it chooses the
     * relation words from both layers' geometry types. It ends by refreshing the constant widgets
     * and the second-row state.
     */
    void OperatorChanged() {

        String
            layerName1="",
            layerName2="";

        Value.setText("");

        // vecSpatialWhere.get with a lead index of -1 throws ArrayIndexOutOfBoundsException, which
        // this method does not catch, so a selection on SpatialWhere must exist.
        if (vecSpatialWhere.get(SpatialWhere.getLeadSelectionIndex()).equals("Direction")) {

            fillOperatorWhere(new String[] {"=", "<>"});

            fillSpatialWhere1(new String[] {"Direction"});

            // Words are stored quoted by fillCombo, e.g. 'NORTH', ready to be pasted into the
            // predicate.
            fillCombo(new String[] {"NORTH", "NORTH_EAST","SOUTH","SOUTH_EAST"});

            Layer2Where.setEnabled(false);

            Value.setText("");

            // Direction, Line_Shape, AnyInteract, Relate and the Almost_ pair compare to a word
            // list. Area, Distance, Length, Density and Layer_Name use typed text.
            activeCombo = true;

        }

        else if (vecSpatialWhere.get(SpatialWhere.getLeadSelectionIndex()).equals("Line_Shape")) {

            fillOperatorWhere(new String[] {"=", "<>"});

            fillCombo(new String[] {"STRAIGHT", "CURVILINEAR"});

            fillSpatialWhere1(new String[] {"Line_Shape"});

            Layer2Where.setEnabled(false);

            activeCombo = true;

            Value.setText("");

        }

        else if (vecSpatialWhere.get(SpatialWhere.getLeadSelectionIndex()).equals("AnyInteract")) {

            fillOperatorWhere(new String[] {"=", "<>"});

            fillSpatialWhere1(new String[] {"AnyInteract"});

            layerName1="";

            layerName2="";

            activeCombo = true;

            fillCombo(new String[] {"TRUE", "FALSE"});

            Layer2Where.setEnabled(true);

            Value.setText("");

        }

        else if (vecSpatialWhere.get(SpatialWhere.getLeadSelectionIndex()).equals("Relate")) {

            fillOperatorWhere(new String[] {"=", "<>"});

            fillSpatialWhere1(new String[] {"Relate"});

            layerName1="";

            layerName2="";

            // Layer names are the entry text up to its first space. If either list has no
            // selection, the exception is swallowed and the name stays empty.
            try {

                layerName1=((String)vec1Where.get(Layer1Where.getLeadSelectionIndex())).substring(0,((String)vec1Where.get(Layer1Where.getLeadSelectionIndex())).indexOf(" "));

                layerName2=((String)vec2Where.get(Layer2Where.getLeadSelectionIndex())).substring(0,((String)vec2Where.get(Layer2Where.getLeadSelectionIndex())).indexOf(" "));

            }
            catch (Exception e){}

            // typeObject returns "EMPTY" when its query fails. No pair then matches, and
            // comboValue keeps the items it had before.
            try {

                // the offered relations depend on the geometry types of both layers
                String tipoOggetto1=typeObject(layerName1);

                String tipoOggetto2=typeObject(layerName2);

                // Each test covers both orders of the two types, so picking POINT then LINE gives
                // the same words as LINE then POINT.
                if ((tipoOggetto1.equals("POINT") && tipoOggetto2.equals("POINT")) || (tipoOggetto2.equals("POINT") && tipoOggetto1.equals("POINT"))) {

                    fillCombo(new String[] {"EQUAL","DISJOINT"});

                }

                if ((tipoOggetto1.equals("POINT") && tipoOggetto2.equals("LINE")) || (tipoOggetto2.equals("POINT") && tipoOggetto1.equals("LINE"))) {

                    fillCombo(new String[] {"DISJOINT","INSIDE","TOUCH"});

                }

                if ((tipoOggetto1.equals("POINT") && tipoOggetto2.equals("POLYGON")) || (tipoOggetto2.equals("POINT") && tipoOggetto1.equals("POLYGON"))) {

                    fillCombo(new String[] {"DISJOINT","INSIDE","TOUCH"});

                }

                if ((tipoOggetto1.equals("POLYGON") && tipoOggetto2.equals("POLYGON")) || (tipoOggetto2.equals("POLYGON") && tipoOggetto1.equals("POLYGON"))) {

                    fillCombo(new String[] {"DISJOINT","CONTAINS","INSIDE","EQUAL","MEET","COVERS","COVERED_BY","OVERLAP"});

                }

                if ((tipoOggetto1.equals("LINE") && tipoOggetto2.equals("POLYGON")) || (tipoOggetto2.equals("LINE") && tipoOggetto1.equals("POLYGON"))) {

                    fillCombo(new String[] {"ALONG","BORDER_CONNECT","CHORD","COMES_FROM","CONNECTS","CROSSES","CROSSES_AND_BORDER_CONNECTS","DISJOINT","EXTERNAL_ENDS_AT","EXTERNAL_TOUCH_TO","GOES_OUT_OF"});

                }

                if ((tipoOggetto1.equals("LINE") && tipoOggetto2.equals("LINE")) || (tipoOggetto2.equals("LINE") && tipoOggetto1.equals("LINE"))) {

                    fillCombo(new String[] {"BRIM","BUMP","BY_PASS","CLOSE_UP","CLOSE_UP_OVERLAP","CONTAIN","COVERED_BY","COVER_BY","CROSS","DISJOINT","EMBRACE","EMBRACED","EMBRACE_EMBRACED","EQUAL","FORK","HAT","HUMP","INSIDE","JUNCTION","OVERLAPPED_SHORT_CUT","OVERLAPPED_SHORT_CUT_BY","OVERLAPS","OVERLAP_BY_PASS","Q_OVERLAP","Q_OVERLAPPED","RING_OVERLAP","SHORT_CUT","SHORT_CUT_BY","TOUCH","TOUCHED","TOUCHED_OVERLAPPED","TOUCH_OVERLAP","TOUCH_TOUCHED"});

                }

            }
            catch (Exception e){}

            Layer2Where.setEnabled(true);

            activeCombo = true;

            Value.setText("");
        }

        else if (vecSpatialWhere.get(SpatialWhere.getLeadSelectionIndex()).equals("Almost_Parallel") || vecSpatialWhere.get(SpatialWhere.getLeadSelectionIndex()).equals("Almost_Perpendicular")) {

            fillOperatorWhere(new String[] {"=", "<>"});

            fillSpatialWhere1(new String[] {"Almost_Parallel","Almost_Perpendicular"});

            fillCombo(new String[] {"TRUE", "FALSE"});

            Layer2Where.setEnabled(true);

            activeCombo = true;

            Value.setText("");

        }

        else if (vecSpatialWhere.get(SpatialWhere.getLeadSelectionIndex()).equals("Area")) {

            // Numeric functions get the full set of six comparisons; word-valued ones get only =
            // and <>.
            fillOperatorWhere(new String[] {"=", ">", ">=","<","<=","<>"});

            fillSpatialWhere1(new String[] {"Area"});

            Layer2Where.setEnabled(false);

            // Area, Length and Layer_Name read one layer, so the second-layer list is disabled for
            // them.
            activeCombo = false;
        }

        else if (vecSpatialWhere.get(SpatialWhere.getLeadSelectionIndex()).equals("Distance")) {

            fillOperatorWhere(new String[] {"=", ">", ">=","<","<=","<>"});

            fillSpatialWhere1(new String[] {"Length","Distance"});

            Layer2Where.setEnabled(true);

            activeCombo=false;
        }

        else if (vecSpatialWhere.get(SpatialWhere.getLeadSelectionIndex()).equals("Length")) {

            fillOperatorWhere(new String[] {"=", ">", ">=","<","<=","<>"});

            fillSpatialWhere1(new String[] {"Length","Distance"});

            Layer2Where.setEnabled(false);

            activeCombo = false;
        }

        else if (vecSpatialWhere.get(SpatialWhere.getLeadSelectionIndex()).equals("Density")) {

            fillOperatorWhere(new String[] {"=", ">", ">=","<","<=","<>"});

            fillSpatialWhere1(new String[] {"Density"});

            Layer2Where.setEnabled(true);

            activeCombo = false;
        }

        else if (vecSpatialWhere.get(SpatialWhere.getLeadSelectionIndex()).equals("Layer_Name")) {

            fillOperatorWhere(new String[] {"=", "<>"});

            fillSpatialWhere1(new String[] {"Layer_Name"});

            Layer2Where.setEnabled(false);

            activeCombo = false;

            Value.setText("");

        }

        // Runs after activeCombo is set, so the right constant widget appears.
        activateComboOrValue();

        // getSelectedItem returns null on an empty combo, and the NullPointerException from
        // toString is ignored.
        try {

            if (typeField.isSelected() && activeCombo)

                Value.setText(comboValue.getSelectedItem().toString());

            else

                Value.setText("");

        }

        catch (NullPointerException e) {}


        // fillOperatorWhere replaced the contents, so the first operator is selected again before
        // repainting.
        OperatorWhere.setSelectedIndex(0);

        // fillSpatialWhere1 changed the second-row function, so its second-layer list is
        // re-evaluated.
        OperatorChanged1();

        OperatorWhere.updateUI();

    }

    /**
     * Enables Layer2Where1 for second functions that take two layers: Relate, AnyInteract,
     * Almost_Parallel, Almost_Perpendicular, Distance and Density. It disables it for Direction,
     * Line_Shape, Area, Length and Layer_Name. In constant mode it is always disabled.
     */
    void OperatorChanged1() {

        if (!typeField.isSelected()) {

            try {

                // No selection gives index -1. Vector.get then throws
                // ArrayIndexOutOfBoundsException, which is caught, and the list's state is left
                // unchanged.
                if (vecSpatialWhere1.get(SpatialWhere1.getLeadSelectionIndex()).equals("Direction"))

                        Layer2Where1.setEnabled(false);

                else if (vecSpatialWhere1.get(SpatialWhere1.getLeadSelectionIndex()).equals("Line_Shape"))

                            Layer2Where1.setEnabled(false);

                else if (vecSpatialWhere1.get(SpatialWhere1.getLeadSelectionIndex()).equals("Relate") || vecSpatialWhere1.get(SpatialWhere1.getLeadSelectionIndex()).equals("AnyInteract"))

                            Layer2Where1.setEnabled(true);

                else if (vecSpatialWhere1.get(SpatialWhere1.getLeadSelectionIndex()).equals("Almost_Parallel") || vecSpatialWhere1.get(SpatialWhere1.getLeadSelectionIndex()).equals("Almost_Perpendicular"))

                                Layer2Where1.setEnabled(true);

                else if (vecSpatialWhere1.get(SpatialWhere1.getLeadSelectionIndex()).equals("Area"))

                        Layer2Where1.setEnabled(false);

                else if (vecSpatialWhere1.get(SpatialWhere1.getLeadSelectionIndex()).equals("Distance"))

                            Layer2Where1.setEnabled(true);

                else if (vecSpatialWhere1.get(SpatialWhere1.getLeadSelectionIndex()).equals("Length"))

                            Layer2Where1.setEnabled(false);

                else if (vecSpatialWhere1.get(SpatialWhere1.getLeadSelectionIndex()).equals("Density"))

                                Layer2Where1.setEnabled(true);

                else if (vecSpatialWhere1.get(SpatialWhere1.getLeadSelectionIndex()).equals("Layer_Name"))

                            Layer2Where1.setEnabled(false);

            }
            catch (ArrayIndexOutOfBoundsException e) {}
        }
        else  Layer2Where1.setEnabled(false);

    }

    /**
     * Item-event counterpart of SpatialWhere_valueChanged: clears the constant and reconfigures
     * the form.
     */
    void SpatialWhere_itemStateChanged(ItemEvent e) {

            Value.setText("");

            OperatorChanged();

    }

    /**
     * Item-event counterpart of SpatialWhere1_valueChanged.
     */
    void SpatialWhere1_itemStateChanged(ItemEvent e) {

            Value.setText("");

            OperatorChanged1();

    }




    /**
     * Replaces the operator choices in place; the caller selects and repaints OperatorWhere.
     */
    void fillOperatorWhere(String[] ops) {
        vecOperatorWhere.removeAllElements();
        for(int i=0;i<ops.length;i++)
            vecOperatorWhere.add(ops[i]);
    }

    /**
     * Replaces the second-row functions and selects the first one. That selection fires
     * SpatialWhere1_valueChanged, which runs OperatorChanged1.
     */
    void fillSpatialWhere1(String[] ops) {
        vecSpatialWhere1.removeAllElements();
        for(int i=0;i<ops.length;i++)
            vecSpatialWhere1.add(ops[i]);

        // With an empty array, index 0 is out of range and no selection is made.
        SpatialWhere1.setSelectedIndex(0);
        SpatialWhere1.updateUI();

    }

    /**
     * Wraps each word in single quotes, e.g. TRUE becomes 'TRUE', so it can be pasted into SQL as
     * a string literal.
     */
    void fillCombo(String[] ops) {

        comboValue.removeAllItems();

        for(int i=0;i<ops.length;i++)
            comboValue.addItem("'"+ops[i]+"'");
    }

    /**
     * Returns the geometry type name of the first row of the given table, read with FEATEX.TYPEOF
     * on its geom column. Any failure yields "EMPTY": a missing table, a null name, a failed
     * connection, or no rows, where getString follows a false next(). Each call runs one query.
     */
    String typeObject(String layer) {

         ResultSet rsTipoOggetto=null;

         String tipoOggetto="EMPTY";

         String query=null;

            try {


                // Example: layer "A" gives SELECT FEATEX.TYPEOF(A.geom) FROM A WHERE rownum=1.
                query="SELECT FEATEX.TYPEOF("+layer+".geom) FROM "+layer+" WHERE rownum=1";

                rsTipoOggetto=db.executeQuery(query);

                rsTipoOggetto.next();

                tipoOggetto= rsTipoOggetto.getString(1);


            }

            catch(Exception e) {}

            return tipoOggetto;

    }

    /**
     * Picking a first spatial operator clears the typed constant and reconfigures every dependent
     * list.
     */
    void SpatialWhere_valueChanged(ListSelectionEvent e) {
            Value.setText("");

            OperatorChanged();

    }

    /**
     * Picking a second-row function only affects whether its second-layer list is enabled.
     */
    void SpatialWhere1_valueChanged(ListSelectionEvent e) {
            Value.setText("");

            OperatorChanged1();

    }

    /**
     * Updates the first layer's type field. For Relate or AnyInteract it also rebuilds the
     * operator setup, since the Relate word list depends on both layer types.
     */
    void Layer1Where_valueChanged(ListSelectionEvent e) {

     String layerName1=null;

        try {

            // With no spatial operator selected, the lookup throws. The exception is caught, and
            // the type field is still filled below.
            layerName1=((String)vec1Where.get(Layer1Where.getLeadSelectionIndex())).substring(0,((String)vec1Where.get(Layer1Where.getLeadSelectionIndex())).indexOf(" "));

            if (vecSpatialWhere.get(SpatialWhere.getLeadSelectionIndex()).equals("Relate") || vecSpatialWhere.get(SpatialWhere.getLeadSelectionIndex()).equals("AnyInteract")) {

                OperatorChanged();

            }


        }
        catch (Exception e1) {}
        // Runs even after an exception; a null layerName1 makes typeObject return "EMPTY".
        fieldType1.setText(typeObject(layerName1));
    }

    /**
     * Same as Layer1Where_valueChanged, but for the second layer of the first function and
     * fieldType2.
     */
    void Layer2Where_valueChanged(ListSelectionEvent e) {

        String layerName2=null;

        try {

            layerName2=((String)vec2Where.get(Layer2Where.getLeadSelectionIndex())).substring(0,((String)vec2Where.get(Layer2Where.getLeadSelectionIndex())).indexOf(" "));

            // When the first operator is Relate, OperatorChanged recomputes the relation list for
            // the new layer pair.
            if (vecSpatialWhere.get(SpatialWhere.getLeadSelectionIndex()).equals("Relate") || vecSpatialWhere.get(SpatialWhere.getLeadSelectionIndex()).equals("AnyInteraction")) {

                OperatorChanged();

            }

        }
        catch (Exception e1) {}

        fieldType2.setText(typeObject(layerName2));
    }

    /**
     * Shows the geometry type of the first layer of the right-hand function; no operator setup
     * depends on it.
     */
    void Layer1Where1_valueChanged(ListSelectionEvent e) {

     String layerName1=null;

        try {

            layerName1=((String)vec1Where1.get(Layer1Where1.getLeadSelectionIndex())).substring(0,((String)vec1Where1.get(Layer1Where1.getLeadSelectionIndex())).indexOf(" "));
        }
        catch (Exception e1) {}

        fieldType3.setText(typeObject(layerName1));
    }


    /**
     * Shows the geometry type of the second layer of the right-hand function in fieldType4.
     */
    void Layer2Where1_valueChanged(ListSelectionEvent e) {

        String layerName1=null;

        try {

            layerName1=((String)vec2Where1.get(Layer2Where1.getLeadSelectionIndex())).substring(0,((String)vec2Where1.get(Layer2Where1.getLeadSelectionIndex())).indexOf(" "));
        }

        catch (Exception e1) {}

        fieldType4.setText(typeObject(layerName1));
    }

    void Value_actionPerformed(ActionEvent e) {

    }

    /**
     * A double-click on a predicate removes it, the same as the remove button; single clicks only
     * select.
     */
    void listWhere_mouseClicked(MouseEvent e) {

        if (e.getClickCount()==2) this.removeCondition();

    }

}
