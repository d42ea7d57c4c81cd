/*
 * Builds a dialog that collects the settings for one RUDE run. When Run is pressed, it passes
 * those settings to MainClass.execute, together with the attribute list, join attribute and
 * database access given at construction. jbInit places the widgets at fixed pixel positions and
 * fills the two combo boxes with one instance of each prediscretization and clustering class that
 * MetaInfo reports. Separate adapter classes send button clicks and the distance field's focus
 * loss back to the package-private handler methods here. The distance is checked when its field
 * loses focus, Cancel restores the starting values, and Close disposes the dialog.
 */
package belrolor;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import rude.Clusterer;
import rude.MainClass;
import rude.Prediscretization;
import rude.util.MetaInfo;

public class JRUDEParameters extends JDialog {
    JPanel contentPanel = new JPanel();
    JLabel labelPercent = new JLabel();
    JTextField minimalDistance = new JTextField();
    JLabel labClustering = new JLabel();
    JComboBox comboPrediscretization = new JComboBox();
    JComboBox comboClustering = new JComboBox();
    JLabel labelDistance = new JLabel();
    JLabel labPrediscretization = new JLabel();
    JLabel labTable = new JLabel();
    JTextField tableName = new JTextField();
    JButton Run = new JButton();
    JButton Cancel = new JButton();
    JButton Close = new JButton();
    /**
     * Held only so it can be passed unchanged to MainClass.execute on each Run, together with
     * joinAttribute and db.
     */
    ArrayList attributesList;
    String joinAttribute;
    DbAccess db;
    
    /**
     * Any exception thrown while building the widgets is printed and swallowed, so a partly built
     * dialog can still be returned; pack sizes the window after the components are added.
     */
    public JRUDEParameters(Frame frame, String title, boolean modal,ArrayList attributesList, String joinAttribute,
        DbAccess db) {
        super(frame, title, modal);
        this.attributesList = attributesList;
        this.joinAttribute = joinAttribute;
        this.db = db;
        try {
            jbInit();
            pack();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Creates a dialog with no owner that is not modal; the empty title is replaced anyway by the
     * setTitle call in jbInit.
     */
    public JRUDEParameters(ArrayList attributesList, String joinAttribute,
        DbAccess db) {
        this(null, "", false,attributesList,joinAttribute,db);
    }
    
    /**
     * With the null layout, each component is placed only by its setBounds rectangle, so moving or
     * resizing anything means editing these coordinates by hand.
     */
    private void jbInit() throws Exception {
        contentPanel.setLayout(null);
        labelPercent.setText("%");
        labelPercent.setBounds(new Rectangle(274, 67, 34, 17));
        minimalDistance.setText("10");
        minimalDistance.setBounds(new Rectangle(212, 63, 41, 27));
        minimalDistance.addFocusListener(new
            JRUDEParameters_minimalDistance_focusAdapter(this));
        labClustering.setText("Clustering algorithm");
        labClustering.setBounds(new Rectangle(28, 131, 134, 21));
        comboPrediscretization.setBounds(new Rectangle(212, 97, 174, 23));
        comboClustering.setBounds(new Rectangle(211, 130, 175, 23));
        labelDistance.setText("Minimal Distance");
        labelDistance.setBounds(new Rectangle(28, 64, 95, 25));
        labPrediscretization.setText("Prediscretization algorithm");
        labPrediscretization.setBounds(new Rectangle(28, 100, 136, 20));
        labTable.setBounds(new Rectangle(28, 173, 134, 21));
        labTable.setText("Table name");
        tableName.setSelectedTextColor(Color.white);
        tableName.setText("TEMP");
        tableName.setBounds(new Rectangle(210, 169, 173, 27));
        Run.setBackground(Color.lightGray);
        Run.setBounds(new Rectangle(45, 307, 89, 35));
        Run.setBorder(BorderFactory.createRaisedBevelBorder());
        Run.setText("Run");
        Run.addActionListener(new JRUDEParameters_Run_actionAdapter(this));
        Cancel.setBackground(Color.lightGray);
        Cancel.setBounds(new Rectangle(203, 307, 88, 35));
        Cancel.setBorder(BorderFactory.createRaisedBevelBorder());
        Cancel.setText("Cancel");
        Cancel.addActionListener(new JRUDEParameters_Cancel_actionAdapter(this));
        Close.setText("Close");
        Close.addActionListener(new JRUDEParameters_Close_actionAdapter(this));
        Close.setBackground(Color.lightGray);
        Close.setBounds(new Rectangle(355, 307, 88, 35));
        Close.setBorder(BorderFactory.createRaisedBevelBorder());
        setTitle("Set RUDE parameters");
        contentPanel.setBackground(Color.lightGray);
        getContentPane().add(contentPanel);
        contentPanel.add(comboClustering, null);
        contentPanel.add(labelDistance, null);
        contentPanel.add(minimalDistance, null);
        contentPanel.add(labPrediscretization, null);
        contentPanel.add(comboPrediscretization, null);
        contentPanel.add(labClustering, null);
        contentPanel.add(labelPercent, null);
        contentPanel.add(tableName, null);
        contentPanel.add(Run, null);
        contentPanel.add(Cancel, null);
        contentPanel.add(Close, null);
        contentPanel.add(labTable, null);
        
        comboPrediscretization.removeAllItems();
        comboClustering.removeAllItems();
        
        Class[] discr = MetaInfo.prediscretizationClasses();
        Class[] clust = MetaInfo.clusteringClasses();
        
        comboClustering.removeAllItems();
        comboPrediscretization.removeAllItems();
        
        // Each class is created through its no-argument constructor. The combo shows each object's
        // toString text, and getSelectedItem later returns the object itself, which Run casts back
        // to its type.
        for (int i = 0; i < discr.length; i++) {
            Class c = discr[i];
            comboPrediscretization.addItem((Prediscretization) c.newInstance());
        }
        // Selecting index 0 throws when the list is empty, so this guard lets the dialog open with
        // nothing selected if MetaInfo reports no classes.
        try {
            comboPrediscretization.setSelectedIndex(0);
        } catch (Exception e) { };
        for (int i = 0; i < clust.length; i++) {
            Class c = clust[i];
            comboClustering.addItem((Clusterer) c.newInstance());
        }
        try {
            comboClustering.setSelectedIndex(0);
        } catch (Exception e)  { };
    }
    
    /**
     * Checks that the distance is a whole percentage strictly between 0 and 100. The field is set
     * to 10 before parsing, and the typed text is put back only if parsing succeeds. So "abc"
     * leaves 10 and shows a format error, while "150" parses, is put back, then fails the range
     * check and is reset to 10.
     */
    void minimalDistance_focusLost(FocusEvent e) {
        int distance;
        try {
            String value = minimalDistance.getText();
            minimalDistance.setText("10");
            distance = Integer.parseInt(value);
            minimalDistance.setText(value);
        } catch (NumberFormatException exc) {
            JOptionPane.showMessageDialog(this, "Number Format Error", "Error",JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (distance <= 0 || distance >=100) {
            minimalDistance.setText("10");
            JOptionPane.showMessageDialog(this, "Number out of range", "Error",
                JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /**
     * A blank or all-space table name falls back to TEMP; otherwise leading and trailing spaces
     * are removed. The distance is parsed from the field's current text and passed along with the
     * two selected algorithm objects.
     */
    void Run_actionPerformed(ActionEvent e) {
        String table = tableName.getText();
        if (table.trim().equals("")){
            table ="TEMP";
        } else {
            table = table.trim();
        }
        try {
            MainClass.execute(attributesList,joinAttribute,db,Integer.parseInt(minimalDistance.getText()),table,
                (Prediscretization) comboPrediscretization.getSelectedItem(),(Clusterer) comboClustering.getSelectedItem());
        } catch (SQLException e2 ){
            e2.printStackTrace();
            JOptionPane.showMessageDialog(this, e2.toString(), "Error",JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /**
     * Restores the same defaults jbInit sets: table TEMP, the first entry in each combo, and a
     * distance of 10.
     */
    void Cancel_actionPerformed(ActionEvent e) {
        tableName.setText("TEMP");
        comboClustering.setSelectedIndex(0);
        comboPrediscretization.setSelectedIndex(0);
        minimalDistance.setText("10");
    }
    
    void Close_actionPerformed(ActionEvent e) {
        dispose();
    }
}
