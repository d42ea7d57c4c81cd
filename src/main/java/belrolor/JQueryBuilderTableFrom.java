/*
 * Lets the user pick spatial layers and plain tables owned by the connected database user, then
 * builds FROM-clause fragments from the picks. jbInit places the widgets at fixed positions and
 * fills the available lists: layers come from the Oracle Spatial metadata table filtered by owner,
 * and tables come from db.getTableList with every layer name taken out. The add/remove buttons and
 * double clicks copy entries between each available Vector and its selected Vector, and every
 * change re-checks whether Next is enabled. Next turns the selected Vectors into aliased FROM
 * strings plus metadata joins, hides this dialog and opens one of two follow-on dialogs. Each
 * JList reads its Vector directly, so the code changes the Vector and then calls updateUI to
 * redraw.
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
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class JQueryBuilderTableFrom extends JDialog {
  /**
   * Passed on to both follow-on dialogs; it also supplies the user name used to filter layers and
   * tables.
   */
  DbAccess db;
  /**
   * When true, Next opens JFieldsInNewTableDescriptions; otherwise it opens
   * JQueryBuilderFieldSelect.
   */
  boolean createTableOrQuery;
  JPanel contentPanel;
  JList Layer = new JList(); //anagrafica layer
  /**
   * Backing Vector for Layer; an index here matches a row index in Layer, because Layer was given
   * this Vector by setListData.
   */
  Vector vLayer = new Vector();
  JList Layer1 = new JList(); //layer selezionati
  /**
   * Selected layers in the order picked; the same name may appear more than once, and this order
   * fixes the table0, table1 ... aliases built in next_actionPerformed.
   */
  Vector vLayer1 = new Vector();
  JLabel labelLayers = new JLabel();
  JLabel labelSelectedLayers = new JLabel();
  JList Table = new JList(); //anagrafica tabelle
  /**
   * Available tables with the layer names removed; indexes match the rows of Table.
   */
  Vector vTable = new Vector();
  JLabel labelTables = new JLabel();
  JLabel labelSelectedTables = new JLabel();
  JList Table1 = new JList(); //tabelle selezionate
  /**
   * Selected tables; their aliases continue the numbering after the selected layers.
   */
  Vector vTable1 = new Vector();
  JButton cancel = new JButton();
  JButton next = new JButton();
  JButton addLayer = new JButton();
  JButton removeLayer = new JButton();
  JButton addTable = new JButton();
  JButton removeTable = new JButton();
  JLabel labelTitle = new JLabel();
  JButton close = new JButton();
  JScrollPane sLayer = new JScrollPane();
  JScrollPane sTable = new JScrollPane();
  JScrollPane sLayer1 = new JScrollPane();
  JScrollPane sTable1 = new JScrollPane();

  public JQueryBuilderTableFrom(DbAccess db, boolean createTableOrQuery) {
    // Window events must be enabled so that processWindowEvent below receives them.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    this.db = db;
    this.createTableOrQuery = createTableOrQuery;
    // A failure in jbInit is only printed, so the dialog can still appear with some widgets or
    // list entries missing.
    try {
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    contentPanel = (JPanel) getContentPane();
    // With a null layout every component below is placed by setBounds, so resizing the dialog
    // neither moves nor stretches them.
    contentPanel.setLayout(null);
    getContentPane().setBackground(Color.lightGray);
    setSize(new Dimension(787, 592));
    setTitle("Query Builder");
    contentPanel.setBackground(Color.lightGray);
    labelLayers.setText("Layers:");
    labelLayers.setBounds(new Rectangle(12, 31, 72, 14));
    labelSelectedLayers.setBounds(new Rectangle(427, 40, 108, 14));
    labelSelectedLayers.setText("Selected Layers :");
    labelTables.setBounds(new Rectangle(12, 272, 72, 14));
    labelTables.setText("Tables:");
    labelSelectedTables.setText("Selected Tables:");
    labelSelectedTables.setBounds(new Rectangle(425, 276, 108, 14));
    cancel.setBorder(BorderFactory.createRaisedBevelBorder());
    cancel.setToolTipText("Cancel data selected");
    cancel.setText("Cancel");
    cancel.setBackground(Color.lightGray);
    cancel.setBounds(new Rectangle(281, 551, 85, 31));
    cancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cancel_actionPerformed(e);
      }
    });
    next.setBackground(Color.lightGray);
    next.setBounds(new Rectangle(58, 551, 85, 31));
    // Next stays disabled until at least one layer or table is selected; the add, remove and
    // cancel methods keep this rule.
    next.setEnabled(false);
    next.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        next_actionPerformed(e);
      }
    });
    next.setBorder(BorderFactory.createRaisedBevelBorder());
    next.setToolTipText("Select fields");
    next.setText("Next>>");
    addLayer.setBorder(BorderFactory.createRaisedBevelBorder());
    addLayer.setToolTipText("Add Layer");
    addLayer.setText(">");
    addLayer.setBackground(Color.lightGray);
    addLayer.setBounds(new Rectangle(358, 110, 48, 26));
    addLayer.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        addLayer_actionPerformed(e);
      }
    });
    removeLayer.setBackground(Color.lightGray);
    removeLayer.setBounds(new Rectangle(358, 168, 48, 26));
    removeLayer.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        removeLayer_actionPerformed(e);
      }
    });
    removeLayer.setBorder(BorderFactory.createRaisedBevelBorder());
    removeLayer.setToolTipText("Remove Layer");
    removeLayer.setText("<");
    addTable.setBackground(Color.lightGray);
    addTable.setBounds(new Rectangle(360, 340, 48, 26));
    addTable.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        addTable_actionPerformed(e);
      }
    });
    addTable.setBorder(BorderFactory.createRaisedBevelBorder());
    addTable.setToolTipText("Add Table");
    addTable.setText(">");
    removeTable.setBackground(Color.lightGray);
    removeTable.setBounds(new Rectangle(360, 387, 48, 26));
    removeTable.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        removeTable_actionPerformed(e);
      }
    });
    removeTable.setBorder(BorderFactory.createRaisedBevelBorder());
    removeTable.setToolTipText("Remove Table");
    removeTable.setText("<");
    labelTitle.setFont(new Font("Dialog", Font.BOLD, 12));
    labelTitle.setText("Select a view in the DataBase");
    labelTitle.setBounds(new Rectangle(293, 8, 217, 20));
    close.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        close_actionPerformed(e);
      }
    });
    close.setBackground(Color.lightGray);
    close.setBounds(new Rectangle(528, 551, 85, 31));
    close.setText("Close");
    close.setToolTipText("Close window");
    close.setBorder(BorderFactory.createRaisedBevelBorder());
    sLayer.setBounds(new Rectangle(13, 56, 319, 208));
    sTable.setBounds(new Rectangle(13, 294, 319, 227));
    sLayer1.setBounds(new Rectangle(427, 56, 349, 210));
    sTable1.setBounds(new Rectangle(418, 292, 358, 232));
    Layer.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        Layer_mouseClicked(e);
      }
    });
    Layer1.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        Layer1_mouseClicked(e);
      }
    });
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
    contentPanel.add(labelLayers, null);
    contentPanel.add(sLayer1, null);
    sLayer1.getViewport().add(Layer1, null);
    contentPanel.add(sTable1, null);
    contentPanel.add(sLayer, null);
    contentPanel.add(sTable, null);
    contentPanel.add(labelTables, null);
    contentPanel.add(labelSelectedLayers, null);
    contentPanel.add(labelSelectedTables, null);
    contentPanel.add(addLayer, null);
    contentPanel.add(removeTable, null);
    contentPanel.add(addTable, null);
    contentPanel.add(removeLayer, null);
    contentPanel.add(close, null);
    contentPanel.add(next, null);
    contentPanel.add(cancel, null);
    contentPanel.add(labelTitle, null);
    sTable.getViewport().add(Table, null);
    sLayer.getViewport().add(Layer, null);
    sTable1.getViewport().add(Table1, null);
    // setListData with a Vector makes each JList read that same Vector, so later changes to the
    // Vectors alter the lists without calling setListData again.
    Layer.setListData(vLayer);
    Layer1.setListData(vLayer1);
    Table.setListData(vTable);
    Table1.setListData(vTable1);
    vLayer1.removeAllElements();
    vLayer.removeAllElements();
    vTable.removeAllElements();
    vTable1.removeAllElements();
    String[] type = {
        "TABLE"};
    try {
      // Reads the names registered in the spatial metadata table whose owner equals the connected
      // user in upper case.
      String queryObtainLayers = new StringBuffer(
        "select sdo_table_name from mdsys.sdo_geom_metadata_table where sdo_owner='").
        append(db.getUser().toUpperCase()).append("'").toString();
      ResultSet layerSet = db.executeQuery(queryObtainLayers);
      while (layerSet.next()) {
        vLayer.add(layerSet.getString(1));
      }
      // Table names come from the TABLE_NAME column of the result returned for the upper-cased
      // user and the single type "TABLE".
      ResultSet Tl = db.getTableList(null, db.getUser().toUpperCase(), null, type);
      while (Tl.next()) {
        String NomeTabella = Tl.getString("TABLE_NAME");
        vTable.add(NomeTabella);
      }
      // Removes each layer name from the table list so that a spatial table is offered only under
      // Layers; removeElement drops only the first match.
      for (int i = 0; i < vLayer.size(); i++) {
        vTable.removeElement(vLayer.get(i));
      }
    }
    catch (Exception e) {
      // A failure part-way keeps whatever entries were already added, so the lists just show fewer
      // items.
      e.printStackTrace();
    }
    // The Vectors were filled after setListData, so the lists are redrawn to show the loaded
    // names.
    Layer1.updateUI();
    Layer.updateUI();
    Table1.updateUI();
    Table.updateUI();
  }

  /**
   * Hands the event to the default JDialog handling, so closing the window follows the dialog's
   * default close operation; the closing check adds no action.
   */
  protected void processWindowEvent(WindowEvent e) {
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {}
  }

  void addLayer_actionPerformed(ActionEvent e) {
    addLayerToList();
  }

  /**
   * Copies the name at Layer's lead selection into the selected list without removing it from
   * vLayer, so the same layer can be added again and each copy gets its own alias; adding ROADS
   * twice gives vLayer1 = [ROADS, ROADS].
   */
  private void addLayerToList() {
    if (Layer.getLeadSelectionIndex() != -1) {
      vLayer1.add(vLayer.get(Layer.getLeadSelectionIndex()));
    }
    // Next is enabled when either selected list holds at least one entry.
    if (vLayer1.isEmpty() && vTable1.isEmpty()) {
      next.setEnabled(false);
    }
    else {
      next.setEnabled(true);
    }
    Layer1.updateUI();
  }

  void removeLayer_actionPerformed(ActionEvent e) {
    removeLayerFromList();
  }

  private void removeLayerFromList() {
    // The upper bound is needed because the selection model is not told when vLayer1 shrinks, so
    // the lead index can be left past the end; without the check removeElementAt would throw.
    if (Layer1.getLeadSelectionIndex() != -1 &&
        Layer1.getLeadSelectionIndex() < vLayer1.size()) {
      vLayer1.removeElementAt(Layer1.getLeadSelectionIndex());
    }
    if (vLayer1.isEmpty() && vTable1.isEmpty()) {
      next.setEnabled(false);
    }
    else {
      next.setEnabled(true);
    }
    Layer1.updateUI();
  }

  void addTable_actionPerformed(ActionEvent e) {
    addTableToList();
  }

  private void addTableToList() {
    // Works like addLayerToList; Table's lead index maps straight into vTable because Table shows
    // that Vector.
    if (Table.getLeadSelectionIndex() != -1) {
      vTable1.add(vTable.get(Table.getLeadSelectionIndex()));
    }
    if (vLayer1.isEmpty() && vTable1.isEmpty()) {
      next.setEnabled(false);
    }
    else {
      next.setEnabled(true);
    }
    Table1.updateUI();
  }

  void removeTable_actionPerformed(ActionEvent e) {
    removeTableFromList();
  }

  private void removeTableFromList() {
    // Same bound check as removeLayerFromList, here against vTable1.
    if (Table1.getLeadSelectionIndex() != -1 &&
        Table1.getLeadSelectionIndex() < vTable1.size()) {
      vTable1.removeElementAt(Table1.getLeadSelectionIndex());
    }
    if (vLayer1.isEmpty() && vTable1.isEmpty()) {
      next.setEnabled(false);
    }
    else {
      next.setEnabled(true);
    }
    Table1.updateUI();
  }

  /**
   * Clears both selections but leaves the available lists as they are, so picking can start over;
   * Next is disabled because nothing is selected.
   */
  void cancel_actionPerformed(ActionEvent e) {
    vTable1.removeAllElements();
    vLayer1.removeAllElements();
    next.setEnabled(false);
    Table1.updateUI();
    Layer1.updateUI();
  }

  /**
   * With vLayer1 = [ROADS, ROADS] and vTable1 = [CITY], this builds From1 = "ROADS table0,ROADS
   * table1", metaTables = "USER_SDO_GEOM_METADATA ROADS_m", whereOnMetaTables =
   * "ROADS_m.TABLE_NAME='ROADS'" and From2 = "CITY table2", and hands all four strings unchanged
   * to the next dialog.
   */
  void next_actionPerformed(ActionEvent e) {
    String From1 = "";
    String From2 = "";
    String metaTables = "";
    String whereOnMetaTables = "";
    //costruzione stringa di from con layer
    for (int i = 0; i < vLayer1.size(); i++) {
      if (i > 0) {
        From1 += ",";
      }
      From1 += new StringBuffer(String.valueOf(vLayer1.get(i))).append(" table").append(
          i).toString();
      // One USER_SDO_GEOM_METADATA alias per layer name: a layer picked twice still gets two FROM
      // aliases but only one "<name>_m" entry. The whole alias is matched, so ROADS_m is not
      // taken as present in MAIN_ROADS_m.
      if ((metaTables + ",").indexOf(new StringBuffer(" ").append(String.valueOf(vLayer1.get(i))).append(
          "_m,").toString()) == -1) {
        if (!metaTables.equals("")) {
          metaTables += ", ";
          // Each further metadata alias adds a comma to the alias list and an AND to the
          // condition, so the two strings stay matched entry for entry.
          whereOnMetaTables += " AND ";
        }
        metaTables += new StringBuffer("USER_SDO_GEOM_METADATA ").append(
            vLayer1.get(i)).append("_m").toString();
        whereOnMetaTables += new StringBuffer(String.valueOf(vLayer1.get(i))).append(
            "_m.TABLE_NAME='").append(((String) vLayer1.get(i)).toUpperCase()).
            append("'").toString();
      }
    }
    //aggiunta del from con tabelle
    for (int i = 0; i < vTable1.size(); i++) {
      if (i > 0) {
        From2 += ",";
      }
      // Table aliases start at vLayer1.size(), so layer and table aliases never collide: two
      // layers and one table give table0, table1, table2.
      From2 += new StringBuffer(String.valueOf(vTable1.get(i))).append(" table").append(
          vLayer1.size() + i).toString();
    }
    if (createTableOrQuery) {
      JFieldsInNewTableDescriptions queryBuilder = new
          JFieldsInNewTableDescriptions(
          db, From1, From2, metaTables, whereOnMetaTables);

      // This dialog is hidden, not disposed; the next dialog is modal, so show() blocks until it
      // closes, and nothing here shows this dialog again afterwards.
      this.hide();
      queryBuilder.setSize(800, 650);
      queryBuilder.setModal(true);
      queryBuilder.show();
    }
    else {
     JQueryBuilderFieldSelect queryBuilder = new JQueryBuilderFieldSelect(
         db, From1, From2, metaTables, whereOnMetaTables);
     this.hide();
     queryBuilder.setSize(800, 650);
     queryBuilder.setModal(true);
     queryBuilder.show();
    }
  }

  void close_actionPerformed(ActionEvent e) {
    // dispose releases the window's resources, whereas Next only hides it.
    dispose();
  }

  void Layer_mouseClicked(MouseEvent e) {
    // Only a click count of exactly 2 acts; a third quick click reports 3 and is ignored, and the
    // three handlers below follow the same rule.
    if(e.getClickCount()==2){
      addLayerToList();
    }
  }

  void Layer1_mouseClicked(MouseEvent e) {
    if(e.getClickCount()==2){
      removeLayerFromList();
    }
  }

  void Table_mouseClicked(MouseEvent e) {
    if(e.getClickCount()==2){
      addTableToList();
    }
  }

  /**
   * A double click on a selected table removes it, just as the remove-table button does.
   */
  void Table1_mouseClicked(MouseEvent e) {
    if(e.getClickCount()==2){
      removeTableFromList();
    }
  }
}
