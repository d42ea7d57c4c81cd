/*
 * A dialog for choosing numeric columns of a database table to discretize, plus a
 * prediscretization algorithm, a clustering algorithm and a minimal distance percentage. On
 * construction it reads the table's column metadata through DbAccess to fill the left list. The >>
 * and << buttons, or a double click, move names between two Vector-backed lists and enable Ok only
 * while the right list is non-empty. Ok passes the chosen columns to MainClass.execute and then
 * rebuilds a tableName_discr table. Close rebuilds that table as a plain copy of the source table.
 * Both buttons dispose the dialog.
 */
package belrolor;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import rude.Clusterer;
import rude.MainClass;
import rude.Prediscretization;
import rude.util.MetaInfo;

public class JQueryBuilderDiscretization extends JDialog
{

	JPanel contentPanel = new JPanel();
	DbAccess db;
	ArrayList featexFunctions;
	String tableName;
	JButton ok = new JButton();
	JButton close = new JButton();
	JButton removeField = new JButton();
	JButton addField = new JButton();
	JList listFields = new JList();
	/**
	 * Holds the candidate column names shown in listFields. It is filled once in jbInit and never
	 * changed by the add or remove actions.
	 */
	Vector vListFields = new Vector();
	
	JList listSelectedFields = new JList();
	/**
	 * Holds the chosen column names shown in listSelectedFields. addField checks indexOf before
	 * adding, so names never repeat, and this order is the order handed to MainClass.execute.
	 */
	Vector vListSelectedFields = new Vector();
	JLabel labelTitle = new JLabel();
	JTextField minimalDistance = new JTextField();
	JLabel labelDistance = new JLabel();
	JLabel labelPercent = new JLabel();
	JScrollPane sListFields = new JScrollPane();
	JScrollPane sListSelectedFields = new JScrollPane();
	JPanel panelParameters = new JPanel();
	JLabel labPrediscretization = new JLabel();
	JLabel labClustering = new JLabel();
	JComboBox comboPrediscretization = new JComboBox();
	JComboBox comboClustering = new JComboBox();

	/**
	 * All UI setup and data loading happen in jbInit. Any exception that escapes it, for example
	 * from creating an algorithm instance, is printed here, and the dialog is still returned,
	 * possibly only partly filled.
	 */
	public JQueryBuilderDiscretization(Dialog frame, String title, boolean modal, DbAccess db, ArrayList featexFunctions,
			String tableName)
	{
		super(frame, title, modal);
		this.db = db;
		this.featexFunctions = featexFunctions;
		this.tableName = tableName;
		try
		{
			jbInit();
			pack();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public JQueryBuilderDiscretization()
	{
		this(null, "", false,null,null,"");
	}

	/**
	 * Uses null layouts with fixed pixel bounds on every component. It then reads the table
	 * metadata and fills both combos by reflection, in that order.
	 */
	void jbInit() throws Exception
	{
		contentPanel.setLayout(null);
		this.setSize(new Dimension(800, 651));
		this.getContentPane().setLayout(null);
		this.setBackground(new Color(212, 208, 200));
		this.getContentPane().setBackground(Color.lightGray);
		ok.setBorder(BorderFactory.createRaisedBevelBorder());
		ok.setActionCommand("Ok");
		ok.setText("Ok");
		ok.setBackground(Color.lightGray);
		ok.setBounds(new Rectangle(203, 544, 98, 33));
		// Ok starts disabled, and only addField and removeField turn it on or off.
		ok.setEnabled(false);
		ok.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				ok_actionPerformed(e);
			}
		});
		contentPanel.setPreferredSize(new Dimension(800, 460));
		contentPanel.setBounds(new Rectangle(10, 16, 800, 610));
		contentPanel.setBackground(Color.lightGray);
		close.setToolTipText("Close window");
		close.setBorder(BorderFactory.createRaisedBevelBorder());
		close.setText("Close");
		close.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				close_actionPerformed(e);
			}
		});
		close.setBackground(Color.lightGray);
		close.setBounds(new Rectangle(452, 546, 98, 33));
		removeField.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				removeField_actionPerformed(e);
			}
		});
		removeField.setBackground(Color.lightGray);
		removeField.setBounds(new Rectangle(361, 201, 54, 25));
		removeField.setBorder(BorderFactory.createRaisedBevelBorder());
		removeField.setText("<<");
		addField.setBackground(Color.lightGray);
		addField.setBounds(new Rectangle(360, 150, 55, 26));
		addField.setBorder(BorderFactory.createRaisedBevelBorder());
		addField.setText(">>");
		addField.addActionListener(new JQueryBuilderDiscretization_addField_actionAdapter(this));
		labelTitle.setText("Fileds for the discretization");
		labelTitle.setBounds(new Rectangle(315, 0, 174, 30));
		// Ten is the default percentage. minimalDistance_focusLost also writes this value back
		// when the typed text is rejected.
		minimalDistance.setText("10");
		minimalDistance.setBounds(new Rectangle(197, 7, 30, 27));
		minimalDistance.addFocusListener(new java.awt.event.FocusAdapter()
		{
			public void focusLost(FocusEvent e)
			{
				minimalDistance_focusLost(e);
			}
		});
		labelDistance.setText("Minimal Distance");
		labelDistance.setBounds(new Rectangle(13, 8, 132, 25));
		labelPercent.setText("%");
		labelPercent.setBounds(new Rectangle(235, 12, 34, 17));
		vListFields.removeAllElements();
		sListFields.setBounds(new Rectangle(43, 51, 305, 332));
		sListSelectedFields.setBounds(new Rectangle(435, 50, 325, 334));
		panelParameters.setBackground(Color.lightGray);
		panelParameters.setBorder(BorderFactory.createRaisedBevelBorder());
		panelParameters.setBounds(new Rectangle(43, 397, 444, 121));
		panelParameters.setLayout(null);
		labPrediscretization.setText("Prediscretization algorithm");
		labPrediscretization.setBounds(new Rectangle(13, 44, 174, 20));
		labClustering.setText("Clustering algorithm");
		labClustering.setBounds(new Rectangle(13, 75, 134, 21));
		comboPrediscretization.setBounds(new Rectangle(197, 41, 174, 23));
		comboClustering.setBounds(new Rectangle(197, 75, 175, 23));
		listFields.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				listFields_mouseClicked(e);
			}
		});
		listSelectedFields.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				listSelectedFields_mouseClicked(e);
			}
		});
		panelParameters.add(labelDistance, null);
		panelParameters.add(labPrediscretization, null);
		panelParameters.add(labClustering, null);
		panelParameters.add(comboPrediscretization, null);
		panelParameters.add(minimalDistance, null);
		panelParameters.add(labelPercent, null);
		panelParameters.add(comboClustering, null);
		contentPanel.add(sListSelectedFields, null);
		contentPanel.add(sListFields, null);
		contentPanel.add(addField, null);
		contentPanel.add(labelTitle, null);
		contentPanel.add(removeField, null);
		contentPanel.add(panelParameters, null);
		sListFields.getViewport().add(listFields, null);
		sListSelectedFields.getViewport().add(listSelectedFields, null);
		contentPanel.add(close, null);
		contentPanel.add(ok, null);
		this.getContentPane().add(contentPanel, null);
		try
		{
			// The select is used only for getMetaData, and no rows are read from it.
			ResultSet rs = db.executeQuery("select * from "+tableName);
			ResultSetMetaData rsMD = rs.getMetaData();

			// Entry j of featexFunctions describes column j+1 of the table. A non-empty entry also
			// skips the columns that follow it: AREA, LENGTH, LAYER_NAME, DIRECTION and
			// LINE_SHAPE skip one, and any other function skips two. For example, "AREA" at j=0
			// lists column 1 and resumes at column 3. Empty entries skip nothing.
			for (int j = 0; j < featexFunctions.size(); j++)
			{
				if (((String) featexFunctions.get(j)).compareTo("") != 0) {
					// Text columns are never offered for discretization.
					if(rsMD.getColumnType(j+1) != Types.VARCHAR)
					{
                        vListFields.add(rsMD.getColumnName(j + 1));
                        listFields.updateUI();
					}
					String function = (String)featexFunctions.get(j);
					if((function.equals("AREA"))||(function.equals("LENGTH"))||(function.equals("LAYER_NAME"))||(function.equals("DIRECTION"))||(function.equals("LINE_SHAPE")))
						j++;
					else
						j = j+2;
				}
				else  {
					// An empty entry advances j by one through the loop increment alone, so the
					// next column is examined too.
					if(rsMD.getColumnType(j+1) != Types.VARCHAR)
					{
                        vListFields.add(rsMD.getColumnName(j + 1));
                        listFields.updateUI();
					}
					}

			}

		}
		catch (SQLException e1)
		{
			e1.printStackTrace();
		}

		vListSelectedFields.removeAllElements();

		// setListData keeps a reference to the Vector itself. Later add and removeElementAt calls
		// on these Vectors therefore show up after updateUI, without calling setListData again.
		listFields.setListData(vListFields);
		listSelectedFields.setListData(vListSelectedFields);

		// Add Algorithms

		Class[] discr = MetaInfo.prediscretizationClasses();
		// Each listed class is instantiated through its no-argument constructor. The combos hold
		// these instances, so the renderer shows each one's toString.
		Class[] clust = MetaInfo.clusteringClasses();

		comboClustering.removeAllItems();
		comboPrediscretization.removeAllItems();
		
		for (int i = 0; i < discr.length; i++)
		{
			Class c = discr[i];			
			comboPrediscretization.addItem((Prediscretization) c.newInstance());			
		}
		try
		{
			// setSelectedIndex(0) throws IllegalArgumentException on an empty combo. That
			// exception is swallowed, so an empty algorithm list does not abort jbInit.
			comboPrediscretization.setSelectedIndex(0);
		}
		catch (Exception e)
		{

		}
		for (int i = 0; i < clust.length; i++)
		{
			Class c = clust[i];
			comboClustering.addItem((Clusterer) c.newInstance());			
		}
		try
		{
			comboClustering.setSelectedIndex(0);
		}
		catch (Exception e)
		{

		}

	}

	void ok_actionPerformed(ActionEvent e)
	{


		if (vListSelectedFields.size() != 0)
		{
			ArrayList attributesList = new ArrayList();
			// Copies the names into the ArrayList form that MainClass.execute takes.
			for(int i=0;i<vListSelectedFields.size();i++)
				attributesList.add((String)vListSelectedFields.get(i));
			try
			{
				Prediscretization discr = (Prediscretization)comboPrediscretization.getSelectedItem();
				Clusterer clust  = (Clusterer)comboClustering.getSelectedItem();
				// The percentage text is read again here and parsed as a double. An SQLException
				// from the run is printed, and the _discr table is rebuilt afterwards anyway.
				MainClass.execute(attributesList, db, Double.parseDouble(minimalDistance.getText()),tableName,discr,clust);
				
				
			}
			catch (SQLException e2)
			{
				e2.printStackTrace();
			}
		}
	

	try
	{
		// The old _discr table is dropped before the create. makeQuery ignores a failed drop, so
		// the create also runs when no _discr table exists yet.
		db.makeQuery(new StringBuffer("drop table ").append(tableName).append("_discr").toString());
	    // The statement is built by appending column names to the text, with no quoting.
	    String query = new StringBuffer("create table ").append(tableName).append("_discr").append(" AS select ").toString();
		ResultSet rs = db.executeQuery("select * from "+tableName);
		ResultSetMetaData rsMD = rs.getMetaData();
		// Only the first getColumnCount() minus selectedCount columns are listed. A column whose
		// name is among the selected fields becomes name_discr. Example: table t with columns A,
		// B, C, D, E and B, C selected: i runs 0 to 2, giving "create table t_discr AS select A
		// ,B_discr ,C_discr  from t".
		for (int i = 0; i < rsMD.getColumnCount()-vListSelectedFields.size(); i++)
		{
			boolean found = false;
			// Puts a comma before every item except the first.
			if(i!=0)
			    query +=",";
			for(int j=0;j<vListSelectedFields.size();j++)
			{
				if(rsMD.getColumnName(i+1).equals((String)vListSelectedFields.get(j)))
				{
					found = true;
				}
			}
			if(!found)
				query += rsMD.getColumnName(i + 1)+" ";
			else
				query += rsMD.getColumnName(i + 1)+"_discr ";

		}
		query +=" from "+tableName;
		// Prints the generated statement to standard output before it runs.
		System.out.println(query);
		db.makeQuery(query);
	}
	catch (SQLException e1)
	{
		e1.printStackTrace();
	}
	
		// The dialog is disposed whether or not the statements above failed.
		this.dispose();
	}

	/**
	 * Replaces tableName_discr with an unchanged copy of the table, so a _discr table exists after
	 * either button is pressed.
	 */
	void close_actionPerformed(ActionEvent e)
	{

      
		try
		{
			db.makeQuery(new StringBuffer("drop table ").append(tableName).append("_discr").toString());
			db.makeQuery(new StringBuffer("create table ").append(tableName).append("_discr AS select * from ").append(tableName).toString());
		}
		catch (SQLException e1)
		{
			e1.printStackTrace();
		}
		this.dispose();
	}

	void removeField_actionPerformed(ActionEvent e)
	{
		removeField();
	}

	private void removeField()
	{
		// The lead index is also checked against the Vector size because the selection model can
		// keep a lead index that points past the end after the last row has been removed.
		if ((listSelectedFields.getLeadSelectionIndex() != -1)&&(listSelectedFields.getLeadSelectionIndex()<vListSelectedFields.size()))
		{
			vListSelectedFields.removeElementAt(listSelectedFields.getLeadSelectionIndex());
			listSelectedFields.updateUI();
		}
		// Ok is re-evaluated even when nothing was removed, and it stays enabled exactly while at
		// least one field is selected.
		if (vListSelectedFields.isEmpty())
			ok.setEnabled(false);
		else
			ok.setEnabled(true);
	}

	final void addField_actionPerformed(ActionEvent e)
	{
		addField();

	}

	private void addField()
	{
		// Adds only when a row in the left list is led and its name is not already selected, so
		// repeated clicks do nothing. The left list keeps the name.
		if ((listFields.getLeadSelectionIndex() != -1)&&(vListSelectedFields.indexOf(vListFields.get(listFields.getLeadSelectionIndex())) == -1))
		{
			vListSelectedFields.add((String) vListFields.get(listFields.getLeadSelectionIndex()));
			listFields.updateUI();
			listSelectedFields.updateUI();
		}
		if (vListSelectedFields.isEmpty())
			ok.setEnabled(false);
		else
			ok.setEnabled(true);

	}

	class JQueryBuilderDiscretization_addField_actionAdapter implements java.awt.event.ActionListener
	{
		JQueryBuilderDiscretization adaptee;

		JQueryBuilderDiscretization_addField_actionAdapter(JQueryBuilderDiscretization adaptee)
		{
			this.adaptee = adaptee;
		}

		public void actionPerformed(ActionEvent e)
		{
			adaptee.addField_actionPerformed(e);
		}
	}

	/**
	 * Accepts whole numbers from 1 to 99. The field is set to "10" before parsing, so unparseable
	 * text such as "abc" or "12.5" leaves 10 in the field with a format error. "150" parses, fails
	 * the range check and is reset to 10. "25" is restored as typed.
	 */
	void minimalDistance_focusLost(FocusEvent e)
	{
		int distance;
		try
		{
			String value = minimalDistance.getText();
			minimalDistance.setText("10");
			distance = Integer.parseInt(value);
			minimalDistance.setText(value);
		}
		catch(NumberFormatException exc)
		{
			JOptionPane.showMessageDialog(this,"Number Format Error","Error",JOptionPane.ERROR_MESSAGE);
			return;
		}
		if((distance<=0) || (distance >=100))
		{
			minimalDistance.setText("10");
			JOptionPane.showMessageDialog(this,"Number out of range","Error",JOptionPane.ERROR_MESSAGE);
			return;			
		}
	}

	/**
	 * A double click in the left list acts like the >> button.
	 */
	void listFields_mouseClicked(MouseEvent e)
	{
		if(e.getClickCount()==2)
			addField();
	}

	/**
	 * A double click in the right list acts like the << button.
	 */
	void listSelectedFields_mouseClicked(MouseEvent e)
	{
		if(e.getClickCount()==2)
			removeField();		
	}
	

}
