/*
 * Shows a modal dialog holding editable BK file text and saves it to disk. The caller passes the
 * text in with setPrevText. Save proposes a file name built from BkBuilder.dbFile with its .db
 * suffix swapped for .bk, writes the text area to the chosen file and stores that path in
 * BkBuilder.bkFile. Close disposes of the dialog.
 */
package belrolor;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import org.apache.regexp.RE;

public class Preview extends JDialog
{
	private String prevText = null;
	JPanel contentPane;
	TitledBorder titledBorder1;
	JScrollPane jScrollPane1 = new JScrollPane();
	JTextArea PreText = new JTextArea();
	JLabel jLabel1 = new JLabel();
	JButton btnSave = new JButton();
	JButton btnCancel = new JButton();

	public Preview()
	{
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
	//Component initialization
	private void jbInit() throws Exception
	{
		contentPane = (JPanel) this.getContentPane();
		titledBorder1 = new TitledBorder("");
		// With a null layout, every component below is placed only by its setBounds rectangle.
		contentPane.setLayout(null);
		this.setSize(new Dimension(545, 580));
		this.setModal(true);
		this.setTitle("BK File Editor");
		jScrollPane1.setBounds(new Rectangle(23, 51, 497, 395));
		jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel1.setText("This is the BK file: add your extensions in the heading");
		jLabel1.setBounds(new Rectangle(24, 11, 493, 30));
		btnSave.setText("Save");
		btnSave.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btnSave_actionPerformed(e);
			}
		});
		btnSave.setBounds(new Rectangle(141, 487, 92, 37));
		btnSave.setBackground(Color.lightGray);
		btnSave.setToolTipText("");
		btnSave.setBorder(BorderFactory.createRaisedBevelBorder());
		btnCancel.setBorder(BorderFactory.createRaisedBevelBorder());
		btnCancel.setToolTipText("");
		btnCancel.setBackground(Color.lightGray);
		btnCancel.setBounds(new Rectangle(285, 487, 92, 37));
		btnCancel.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btnCancel_actionPerformed(e);
			}
		});
		btnCancel.setText("Close");
		contentPane.add(jScrollPane1, null);
		contentPane.add(jLabel1, null);
		jScrollPane1.getViewport().add(PreText, null);
		contentPane.add(btnCancel, null);
		contentPane.add(btnSave, null);
	}

	void btnClose_actionPerformed(ActionEvent e)
	{
		hide();
		LbBuilder lbbWindow = new LbBuilder();
		lbbWindow.show();
	}

	public void setPrevText(String newText)
	{
		// getPrevText returns the string stored here, not the text the user has since edited in
		// the area.
		this.prevText=newText;
		PreText.setText(prevText);
	}

	public String getPrevText()
	{
		return(prevText);
	}

	void btnSave_actionPerformed(ActionEvent e)
	{
		try
		{
			JFileChooser jfc=new JFileChooser();
			String fname=new String();
			RE re=null;

			try
			{	
				// The pattern matches a name ending in .db in any letter case and captures
				// everything before the suffix.
				re= new RE ("^(.*)\\.[dD][bB]$");
			}
			catch (Exception excep)
			{
				System.out.println("*** ERROR Detected in regexp");
				excep.printStackTrace();
			}

			//propose the database name with the .bk extension
			if (re.match(BkBuilder.dbFile))
			{
				// Example: "data/train.DB" captures "data/train", so the proposed name is
				// "data/train.bk".
				String paren1 = re.getParen(1);
				fname = paren1+".bk";
			}
			// When there is no match, fname stays an empty string, so no name is proposed.
			jfc.setSelectedFile(new File(fname));
			//Show the file chooser
			int result = jfc.showSaveDialog(this);
			String filename = jfc.getSelectedFile().getPath();
			if (result == JFileChooser.APPROVE_OPTION)
			{
				// The path is recorded only when the user approves the dialog.
				BkBuilder.bkFile = filename;
				// FileWriter replaces any existing file, and println adds one line separator after
				// the text.
				PrintWriter out=new PrintWriter(new BufferedWriter(new FileWriter(filename)));
				out.println(PreText.getText());
				out.close();
			}
		}
		catch(Exception e1)
		{
			// Any failure in choosing or writing the file ends here, and its message is shown
			// instead of being thrown.
			JOptionPane.showMessageDialog(this, e1.toString(), "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	void btnCancel_actionPerformed(ActionEvent e)
	{
		this.dispose();
	}
}
