/*
 * Dialog that collects a lower bound, an upper bound and a step for an X axis and a Y axis in six
 * text fields, each prefilled with a default. Callers read the values back as raw text through the
 * six getters. OK hides the dialog only once all six parse as doubles, so a modal show() in the
 * caller normally returns with parseable text. Cancel empties every field without closing the
 * dialog. Button clicks reach the package-private handlers through two small adapter classes.
 */
package belrolor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class JMetadataDimension extends JDialog 
{


  
  JPanel jPanel3 = new JPanel();

  /**
   * The labels with the 1 suffix (labInfX1, labSupX1, labStepX1) are added to PanelYAxis at the
   * end of jbInit; the ones without it go to panelXAxis.
   */
  JLabel labSupX = new JLabel();
  JLabel labInfX1 = new JLabel();
  JTextField tSupX = new JTextField();
  JTextField tInfX = new JTextField();
  JLabel labelX = new JLabel();
  JLabel labStepX1 = new JLabel();
  JTextField tStepY = new JTextField();
  JTextField tSupY = new JTextField();
  JTextField tInfY = new JTextField();
  JButton btnOK = new JButton();
  JPanel panelXAxis = new JPanel();
  JLabel labInfX = new JLabel();
  JLabel labelY = new JLabel();
  JButton btnCancel = new JButton();
  JLabel labSupX1 = new JLabel();
  JTextField tStepX = new JTextField();
  JPanel PanelYAxis = new JPanel();
  JLabel labStepX = new JLabel();
  BorderLayout borderLayout1 = new BorderLayout();
  
  
 /**
  * Each getter returns the field text exactly as typed, untrimmed; it is checked only when OK is
  * pressed, and after Cancel each getter returns an empty string.
  */
 public String getXinf(){
    return (this.tInfX.getText());
  }
  
  public String getXsup(){
    return (this.tSupX.getText());
  }
  
  public String getXstep(){
    return (this.tStepX.getText());
  }
  
   public String getYinf(){
    return (this.tInfY.getText());
  }
  
  public String getYsup(){
    return (this.tSupY.getText());
  }
  
  public String getYstep(){
    return (this.tStepY.getText());
  }
  
  /**
   * pack() runs only if jbInit completes; an exception from jbInit is printed and leaves a partly
   * built dialog.
   */
  public JMetadataDimension() 
{
    try 
    {
      jbInit();
      pack();
    }
    catch(Exception ex) 
    {
      ex.printStackTrace();
    }
}
private void jbInit() throws Exception {
    getContentPane().setLayout(borderLayout1);
    setTitle( "Metadata Dimension" );
    getContentPane().setBounds(50,50,500,400);
    
    
    jPanel3.setBackground( Color.lightGray );
    jPanel3.setBorder( null );
    // With a null layout every child keeps the explicit bounds set below, measured from the
    // top-left corner of its own parent panel.
    jPanel3.setLayout( null );
    labSupX.setText( "Sup" );
    labSupX.setBounds( new Rectangle( 11, 54, 36, 23 ) );
    labInfX1.setBounds( new Rectangle( 11, 19, 34,21 ) );
    labInfX1.setText( "Inf" );
    // Both axes start with inf 100000, sup 1000000 and step 0.00000005, so OK succeeds without any
    // edits.
    tSupX.setText( "1000000" );
    tSupX.setBounds( new Rectangle( 42, 56, 84, 21 ) );
    tInfX.setEnabled( true );
    tInfX.setDebugGraphicsOptions( -1 );
    tInfX.setText( "100000" );
    tInfX.setBounds( new Rectangle( 42, 18, 84,21 ) );
    labelX.setText( "X Axis" );
    labelX.setBounds( new Rectangle( 23, 13,78,15 ) );
    labStepX1.setText( "Step" );
    labStepX1.setBounds( new Rectangle( 11, 89, 37, 26 ) );
    tStepY.setText( "0.00000005" );
    tStepY.setBounds( new Rectangle( 42, 91, 83, 21 ) );
    tSupY.setText( "1000000" );
    tSupY.setBounds( new Rectangle( 42, 56, 84, 21 ) );
    tInfY.setEnabled( true );
    tInfY.setDebugGraphicsOptions( -1 );
    tInfY.setText( "100000" );
    // The Y fields reuse the X fields' rectangles because each set sits in its own panel:
    // panelXAxis is at x=20 and PanelYAxis is at x=200, so tInfY appears 180 pixels to the right
    // of tInfX.
    tInfY.setBounds( new Rectangle( 42, 18, 84,21 ) );
    btnOK.setBackground( Color.lightGray );
    btnOK.setBounds( new Rectangle( 75, 184, 73, 25 ) );
    btnOK.setBorder(BorderFactory.createRaisedBevelBorder());
    btnOK.setText( "OK" );
    btnOK.addActionListener( new JMetadataDimension_btnOK_actionAdapter( this ) );
    panelXAxis.setBackground( Color.lightGray );
    panelXAxis.setBorder( BorderFactory.createEtchedBorder() );
    panelXAxis.setBounds( new Rectangle( 20, 29, 152, 133 ) );
    panelXAxis.setLayout( null );
    labInfX.setText( "Inf" );
    labInfX.setBounds( new Rectangle( 11, 19, 34,21 ) );
    labelY.setText( "Y Axis" );
    labelY.setBounds( new Rectangle( 203, 13,92,15 ) );
    btnCancel.setBackground( Color.lightGray );
    btnCancel.setBounds( new Rectangle( 209, 185, 73, 25 ) );
    btnCancel.setBorder(BorderFactory.createRaisedBevelBorder());
    btnCancel.setText( "Cancel" );
    btnCancel.addActionListener( new JMetadataDimension_btnCancel_actionAdapter( this ) );
    labSupX1.setBounds( new Rectangle( 11, 54, 36, 23 ) );
    labSupX1.setText( "Sup" );
    tStepX.setText( "0.00000005" );
    tStepX.setBounds( new Rectangle( 42, 91, 83, 21 ) );
    PanelYAxis.setLayout( null );
    PanelYAxis.setBounds( new Rectangle( 200, 29, 152, 133 ) );
    PanelYAxis.setBackground( Color.lightGray );
    PanelYAxis.setBorder( BorderFactory.createEtchedBorder() );
    labStepX.setText( "Step" );
    labStepX.setBounds( new Rectangle( 11, 89, 37, 26 ) );
    getContentPane().add( jPanel3, BorderLayout.CENTER );
    panelXAxis.add( labInfX, null );
    panelXAxis.add( labStepX, null );
    panelXAxis.add( labSupX, null );
    panelXAxis.add( tInfX, null );
    panelXAxis.add( tSupX, null );
    panelXAxis.add( tStepX, null );
    jPanel3.add( PanelYAxis, null );
    PanelYAxis.add( labInfX1, null );
    PanelYAxis.add( labStepX1, null );
    PanelYAxis.add( labSupX1, null );
    PanelYAxis.add( tInfY, null );
    PanelYAxis.add( tSupY, null );
    PanelYAxis.add( tStepY, null );
    jPanel3.add( labelY, null );
    jPanel3.add( btnOK, null );
    jPanel3.add( btnCancel, null );
    jPanel3.add( labelX, null );
    jPanel3.add( panelXAxis, null );
  

   

}

void tStepX_actionPerformed(ActionEvent e) {

}

/**
 * Clears all six fields and leaves the dialog visible; a later OK fails validation until numbers
 * are entered again.
 */
void btnCancel_actionPerformed(ActionEvent e) {
    
    this.tInfX.setText("");
    this.tInfY.setText("");
    this.tSupX.setText("");
    this.tSupY.setText("");
    this.tStepX.setText("");
    this.tStepY.setText("");

}

/**
 * Checks the fields in this order: X inf, sup and step, then Y inf, sup and step. The first field
 * that Double.parseDouble rejects, such as an empty one or "1,5", shows one error box and returns
 * with the dialog still open. The parsed values are discarded and no ordering is checked, so inf
 * "5", sup "1", step "0" is accepted.
 */
void btnOK_actionPerformed(ActionEvent e) {
  
    try
    {
      Double.parseDouble(getXinf());
      Double.parseDouble(getXsup());
      Double.parseDouble(getXstep());
      Double.parseDouble(getYinf());
      Double.parseDouble(getYsup());
      Double.parseDouble(getYstep());
    }
    catch(NumberFormatException exc)
    {
        JOptionPane.showMessageDialog(this,"Number Format Error","Error",JOptionPane.ERROR_MESSAGE) ;
        return;
    }
    
    // Hiding the dialog is what lets a modal show() in the caller return.
    this.hide();
}
}
