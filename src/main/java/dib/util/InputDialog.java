package dib.util;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Modal dialog that keeps asking until the Condition accepts the text or the user cancels; the
 * caller shows it and then reads getValidatedText().
 */
public class InputDialog extends JDialog {

    String typedText = null;
    Condition condition;    
    JOptionPane optionPane;

    /** Returns null if the typed string was invalid;
     *  otherwise, returns the string as the user entered it.
     */
    public String getValidatedText() {
        return typedText;
    }

	/**
	 * condtn must be non-null, since check() is called on every OK; a null typed value starts the
	 * field empty.
	 */
	public void dialog(Dialog aDialog, Frame aFrame,
						Condition condtn, String title,
                		String msg1, String msg2, String typed) {
		condition = condtn;
        setTitle(title);
        if (typed == null)
        	typed = "";

        //Create the dialog.
        final String msgString1 = msg1;
        final String msgString2 = msg2;
        final JTextField textField = new JTextField(10);
        Object[] array = {msgString1, msgString2, textField};
        textField.setText(typed);

        //Create an array specifying the number of dialog buttons
        //and their text.
        Object[] options = {"OK", "Cancel"};

        //Create the JOptionPane.
        optionPane = new JOptionPane(array,
                                    JOptionPane.QUESTION_MESSAGE,
                                    JOptionPane.YES_NO_OPTION,
                                    null,
                                    options,
                                    options[0]);

        //Make this dialog display it.
        setContentPane(optionPane);

        //Handle window closing correctly.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        // Closing the window goes through the value-change listener, ending in the cancel branch
        // with typedText null.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent we) {
                /*
                 * Instead of directly closing the window,
                 * we're going to change the JOptionPane's
                 * value property.
                 */
                optionPane.setValue(new Integer(
                                    JOptionPane.CLOSED_OPTION));
            }
        });
        
        //Pressing Enter in the text field acts like the OK button.
        textField.addActionListener(new ActionListener() {
            // "OK" equals the first options entry, so Enter is handled exactly like the OK button.
            public void actionPerformed(ActionEvent e) {
                optionPane.setValue("OK");
            }
        });

        //Register an event handler that reacts to option pane state changes.
        optionPane.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                String prop = e.getPropertyName();

                // Value changes arriving while the dialog is hidden are ignored.
                if (isVisible()
                 && (e.getSource() == optionPane)
                 && (prop.equals(JOptionPane.VALUE_PROPERTY) ||
                     prop.equals(JOptionPane.INPUT_VALUE_PROPERTY))) {
                    Object value = optionPane.getValue();

                    if (value == JOptionPane.UNINITIALIZED_VALUE) {
                        //ignore reset
                        return;
                    }

                    //Reset the JOptionPane's value.
                    //If you don't do this, then if the user
                    //presses the same button next time, no
                    //property change event will be fired.
                    optionPane.setValue(
                            JOptionPane.UNINITIALIZED_VALUE);

					if (value.equals("OK")) {
						typedText = textField.getText();
						typedText.toUpperCase();
						
			            // On rejection the dialog stays open and the text is selected, so new
			            // typing replaces it.
			            if (condition.check(typedText))
							setVisible(false);
						else {
							textField.selectAll();
				            JOptionPane.showMessageDialog(
									InputDialog.this,
				                    "Sorry, \"" + typedText + "\" "
			                        + "isn't a valid input.\n"
						                + "Error: "
				                        + condition.getKindError(),
						            "Try again",
				                    JOptionPane.ERROR_MESSAGE);
					        // Cleared so getValidatedText() never returns text the condition
					        // rejected.
					        typedText = null;
				    	}
					} else { // user closed dialog or clicked cancel
	            		typedText = null;
                   		setVisible(false);
                    }
                }
            }
        });

        //Show it.
        pack();
		if (aFrame != null)
	        setLocationRelativeTo(aFrame);
		else
	        setLocationRelativeTo(aDialog);
        textField.requestFocus();
	}

	// Constructors
    /** Creates the reusable dialog. */
    public InputDialog(Frame aFrame, Condition condtn, String title,
            			String msg1, String msg2, String typed) {
        // Modal, so setVisible(true) blocks until one of the handlers hides the dialog.
        super(aFrame, true);
        dialog(null, aFrame, condtn, title, msg1, msg2, typed);
    }

    /** Creates the reusable dialog. */
    public InputDialog(Dialog aDialog, Condition condtn, String title,
            			String msg1, String msg2, String typed) {
        super(aDialog, true);
        dialog(aDialog, null, condtn, title, msg1, msg2, typed);
    }

}
