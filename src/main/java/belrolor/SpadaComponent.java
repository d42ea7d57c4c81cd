package belrolor;

import dib.util.ExampleFileFilter;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.sql.SQLException;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Questa classe permette di interfacciarsi ad ARES. La finestra offre una
 * scheda di strumenti (aggiunta e rimozione di tabelle, discretizzazione
 * con RUDE) e una scheda per costruire i file DB, BK e LB ed eseguire
 * l'estrazione delle regole su un server remoto.
 * Nota: 
 * - E' possibile condizionare il comportamento del componente estendendo la
 * classe.
 *
 */
public class SpadaComponent extends JFrame
{
	/**
	 * Both constructors create db and the setters only forward parameters to it; the connection is
	 * opened in start.
	 */
	private DbAccess db;
	private SpadaListener listener;
	/**
	 * Holds the proxy from the most recent Run; getRules reads the rules from it.
	 */
	SpadaProxy sp=null;
	
	private String remoteDir="/";
	/**
	 * Registry address as host:port; SpadaProxy looks up "//" + this value + "/spada".
	 */
	private String remoteServer="203.0.113.1:1099";
	
	JPanel contentPane;
	JLabel statusBar = new JLabel();
	JTabbedPane manager = new JTabbedPane();
	JButton bAddTable = new JButton("Add Table"),
			bRemoveTable = new JButton("Remove Table"),
			bRUDE = new JButton("RUDE"),
			bBuildDb = new JButton("Build DB file"),
			bBuildBk = new JButton("Build BK file"),
			bBuildLb = new JButton("Build LB file"),
			bRunSpada = new JButton("Run SPADA");
	
	BorderLayout borderLayout1 = new BorderLayout();

	/**
	 * Costruttore principale di default. Utilizzato per accedere ad ARES.
	 * ATTENZIONE: i parametri di connessione vanno impostati con setJdbcDriver, setUrl, setUser e setPassword.
	 */
	public SpadaComponent()
	{
		try
		{	
			db = new DbAccess();
		}
		catch(SQLException SQLe)
		{
			SQLe.printStackTrace();
		}
		
		//Enable Events fired by a component.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Costruttore utilizzato per stabilire un collegamento a ARES.
	 * @param driverName Stringa che definisce il driver da utilizzare per la connessione col database.
	 * @param URL Stringa che definisce la url per la connessione col database.
	 * @param user Stringa che definisce l'user name per la connessione col database. 
	 * @param password Stringa che definisce la password per la connessione col database. 
	 * @param remoteServer Stringa che definisce il server remoto da utilizzare. 
	 */
	public SpadaComponent(String driverName,String URL,String user,String password,String remoteServer)
	{
		try
		{	
			db = new DbAccess();
		}
		catch(SQLException SQLe)
		{
			SQLe.printStackTrace();
		}

		// These values are only stored here; nothing connects until start.
		db.setJdbcDriver(driverName);
		db.setUrl(URL);
		db.setPassword(password);
		db.setUser(user);
		setRemoteServer(remoteServer);
		
		//Enable Events fired by a component.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	* Definisce lo user da utilizzare per la connessione col database.
	*/
	public void setUser(String user)
	{
		db.setUser(user);
	}

	/**
	* Definisce il driver  da utilizzare per la connessione col database.
	*/
	public void setJdbcDriver(String driverName)
	{
		db.setJdbcDriver(driverName);
	}

	/**
	* Definisce la url da utilizzare per la connessione col database.
	*/
	public void setUrl(String url)
	{
		db.setUrl(url);
	}

	/**
	* Definisce la password  da utilizzare per la connessione col database.
	*/
	public void setPassword(String psw)
	{
		db.setPassword(psw);
	}

	public void setRemoteServer(String rServer)
	{
		remoteServer = rServer;
	}

	/**
	* Si connette al database e mostra l'interfaccia grafica di ARES.
	* Le informazioni riguardo il database vanno trasferite o tramite costruttore o settando le relative caratteristiche.
	* ATTENZIONE: Viene segnalato l'evento SPADA_OPEN invocando {@link SpadaListener#spadaChanged(int)}.
	*/
	public void start()
	{
		// A listener must be registered before start, because both notifications call it directly.
		// SPADA_CONNECTED_TO_DATABASE is sent only when connect succeeds; on failure the exception
		// is printed and the window still opens.
		try
		{
			db.connect();
			listener.spadaChanged(SpadaChangeEvent.SPADA_CONNECTED_TO_DATABASE);
		}
		catch(SQLException sqle)
		{
			sqle.printStackTrace();
		}
		catch(ClassNotFoundException cnfe)
		{
			cnfe.printStackTrace();
		}

		//Set location of this frame
		setLocation(200,300);

		//The baseComponent is now shown
		show();

		// This is sent after show whether or not the connection succeeded.
		listener.spadaChanged(SpadaChangeEvent.SPADA_OPEN);
	}

	//Component initialization
	private void jbInit() throws Exception
	{
		contentPane = (JPanel) this.getContentPane();
		contentPane.setLayout(borderLayout1);
		this.setSize(new Dimension(400,300));
		this.setTitle("ARES");
		// On closing, this adapter hides the frame and sends SPADA_CLOSE; processWindowEvent also
		// reacts to the same event.
		this.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				this_windowClosing(e);
			}
		});
		statusBar.setText(" ");

		bAddTable.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				bAddTable_actionPerformed(e);
			}
		});

		bRemoveTable.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				bRemoveTable_actionPerformed(e);
			}
		});


		bRUDE.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				bRUDE_actionPerformed(e);
			}
		});

		bBuildDb.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				bBuildDb_actionPerformed(e);
			}
		});

		bBuildBk.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				bBuildBk_actionPerformed(e);
			}
		});

		bBuildLb.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				bBuildLb_actionPerformed(e);
			}
		});

		bRunSpada.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				bRunSpada_actionPerformed(e);
			}
		});

		//Sets the enabled state of the component.
		bAddTable.setEnabled(true);
    bAddTable.setBorder(BorderFactory.createRaisedBevelBorder());
    // Maximum, minimum and preferred are all 100x30, so FlowLayout draws every button at the same
    // fixed size.
    bAddTable.setMaximumSize(new Dimension(100,30));
    bAddTable.setMinimumSize(new Dimension(100,30));
    bAddTable.setPreferredSize(new Dimension(100,30));

		//Sets the enabled state of the component.
		bRemoveTable.setEnabled(true);
    bRemoveTable.setBorder(BorderFactory.createRaisedBevelBorder());
    bRemoveTable.setMaximumSize(new Dimension(100,30));
    bRemoveTable.setMinimumSize(new Dimension(100,30));
    bRemoveTable.setPreferredSize(new Dimension(100,30));

		//Sets the enabled state of the component.
		bRUDE.setEnabled(true);
    bRUDE.setBorder(BorderFactory.createRaisedBevelBorder());
    bRUDE.setMaximumSize(new Dimension(100,30));
    bRUDE.setMinimumSize(new Dimension(100,30));
    bRUDE.setPreferredSize(new Dimension(100,30));

    bBuildLb.setBorder(BorderFactory.createRaisedBevelBorder());
    bBuildLb.setMaximumSize(new Dimension(100,30));
    bBuildLb.setMinimumSize(new Dimension(100,30));
    bBuildLb.setPreferredSize(new Dimension(100,30));

    bBuildBk.setBorder(BorderFactory.createRaisedBevelBorder());
    bBuildBk.setMaximumSize(new Dimension(100,30));
    bBuildBk.setMinimumSize(new Dimension(100,30));
    bBuildBk.setPreferredSize(new Dimension(100,30));

    bRunSpada.setBorder(BorderFactory.createRaisedBevelBorder());
    bRunSpada.setMaximumSize(new Dimension(100,30));
    bRunSpada.setMinimumSize(new Dimension(100,30));
    bRunSpada.setPreferredSize(new Dimension(100,30));
    // This replaces the "Run SPADA" label given when the button was created.
    bRunSpada.setText("Run ARES");

    bBuildDb.setBorder(BorderFactory.createRaisedBevelBorder());
    bBuildDb.setMaximumSize(new Dimension(100,30));
    bBuildDb.setMinimumSize(new Dimension(100,30));
    bBuildDb.setPreferredSize(new Dimension(100,30));
		contentPane.add(statusBar, BorderLayout.SOUTH);
		contentPane.add(manager, BorderLayout.CENTER);
		JPanel pTools = makePanel();
		pTools.add(bAddTable);
		pTools.add(bRemoveTable);
		pTools.add(bRUDE);
		manager.addTab("Tools",null,pTools, "Tools and utilities");

		JPanel pSpada=makePanel();
		pSpada.add(bBuildDb);
		pSpada.add(bBuildBk);
		pSpada.add(bBuildLb);
		pSpada.add(bRunSpada);
		manager.addTab("ARES",null,pSpada, "Run SPADA");
	}

	//File | Exit action performed
	public void jMenuFileExit_actionPerformed(ActionEvent e)
	{
		hide();
	}

	//Close the dialog on a window close
	protected void processWindowEvent(WindowEvent e)
	{
		// super dispatches the event to the WindowAdapter first, so SPADA_CLOSE is sent before
		// this second hide.
		super.processWindowEvent(e);
		if(e.getID() == WindowEvent.WINDOW_CLOSING)
		{
			jMenuFileExit_actionPerformed(null);
		}
	}

	void this_windowClosing(WindowEvent e)
	{
		hide();
		listener.spadaChanged(SpadaChangeEvent.SPADA_CLOSE);
	}

	protected JPanel makePanel()
	{
		// false turns off double buffering for the panel.
		JPanel panel = new JPanel(false);
		panel.setLayout(new FlowLayout());
		return panel;
	}

	void bAddTable_actionPerformed(ActionEvent e)
	{
		// This uses the same builder as Build DB file, differing only in the boolean flag.
		JQueryBuilderTableFrom query = new JQueryBuilderTableFrom(db, true);
		query.setSize(800,650);
		query.setModal(true);
		query.show();
	}

	void bRemoveTable_actionPerformed(ActionEvent e)
	{
		JQueryBuilderRemoveTable builder = new JQueryBuilderRemoveTable(db);
		builder.setModal(true);
		builder.setSize(800,650);
		builder.show();
	}

	void bRUDE_actionPerformed(ActionEvent e)
	{

		Discretization d= new Discretization(db);
		d.pack();
		d.setModal(true);
		d.setLocation(100,100);
		d.show();
	}

	void bBuildDb_actionPerformed(ActionEvent e)
	{
		JQueryBuilderTableFrom query = new JQueryBuilderTableFrom(db, false);
		query.setSize(800,650);
		query.setModal(true);
		query.show();
	}

	void bBuildBk_actionPerformed(ActionEvent e)
	{
		BkBuilder bkBuilder = new BkBuilder();
		bkBuilder.setModal(true);
		bkBuilder.show();
	}

	void bBuildLb_actionPerformed(ActionEvent e)
	{
		LbBuilder lbBuilder = new LbBuilder();
		lbBuilder.setModal(true);
		lbBuilder.show();
	}

	void bRunSpada_actionPerformed(ActionEvent e)
	{
		// The chooser starts in the working directory and filters for .db files.
		JFileChooser chooser=new JFileChooser(System.getProperty("user.dir"));
		ExampleFileFilter filter= new ExampleFileFilter(new String[] {"db"}, "SPADA Input Files");
		chooser.setFileFilter(filter);
		int returnVal= chooser.showOpenDialog(this.getParent());
		if(returnVal==JFileChooser.APPROVE_OPTION)
		{
			String fileName=chooser.getSelectedFile().toString();
			if ((new File(fileName)).exists())
			{
				// The last three characters are replaced on the assumption of a ".db" suffix:
				// "/x/run.db" gives "/x/run.bk", and likewise ".lb" below.
				String bkFile=fileName.substring(0,fileName.length()-3)+".bk";
				if ((new File(bkFile)).exists())
				{
					String lbFile=fileName.substring(0,fileName.length()-3)+".lb";
					if ((new File(lbFile)).exists())
					{
						// Everything before the last dot, with backslashes turned to slashes:
						// "C:\data\run.db" gives "C:/data/run". SpadaProxy appends each extension
						// to it.
						String experiment=fileName.substring(0,fileName.lastIndexOf(".")).replace('\\','/');
						sp = null;

						try
						{
							// The constructor does the registry lookup on this thread; start then
							// runs the upload and mining on the proxy's thread, so this handler
							// returns at once and completion arrives through listener events.
							sp = new SpadaProxy(experiment, remoteServer, listener);
							sp.start();
						}
						catch(Exception exc)
						{
							System.err.println("Exception caught");
							exc.printStackTrace();
							JOptionPane.showMessageDialog(this, exc.toString(), "Error", JOptionPane.ERROR_MESSAGE);
						}
					}
					else
					{
						JOptionPane.showMessageDialog(this,"File .LB not found","Error",JOptionPane.ERROR_MESSAGE);
						return;
					}
				}
				else
				{
					JOptionPane.showMessageDialog(this,"File .BK not found","Error",JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
			else
			{
				JOptionPane.showMessageDialog(this,"File not found","Error",JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
	}

	/**
	 * Returns null until a proxy exists and has stored its rules, and also when the stored list is
	 * not a LinkedList, because the failed cast is caught.
	 */
	public LinkedList getRules()
	{
		LinkedList l = null;
		try
		{
			l = (LinkedList)sp.getRules();
		}
		catch(Exception exc)
		{
			exc.printStackTrace();
		}
		return l;
	}

	/**
	 * Metodo utilizzato per collegare una classe che implementa il listener a SPADA.
	 * Il listener permette di restituire il control all'applicazione chiamante.
	 * ATTENZIONE: Gli eventi da gestire sono definiti in {@link belrolor.SpadaChangeEvent}
	 */
	public void registerSpadaListener(SpadaListener sl)
	{
		// Only one listener is kept; a new registration replaces the previous one.
		listener = sl;
	}
}
