/*
 * Modal editor for the name and note of one TopologyModel, used for both adding and editing.
 * show(model) picks the mode, stores the model, fills the two fields and opens the dialog. Because
 * the dialog is modal, show blocks until Apply or Cancel disposes it. The Apply listener set up in
 * initUI validates the trimmed name, writes the name, note and a user-qualified ID back into the
 * stored model, and hands it to TopologyModelMgr as an edit or an add.
 */
package com.telvetor.vantage.applet.topoviewer;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class TopologyDialog extends JDialog
{
  // data member
  TopologyModel model;
  /**
   * Set by show: true when an existing model was passed, which sends Apply to mgr.edit and skips
   * the duplicate check and mgr.add.
   */
  boolean isEdit = false;

  // swing componment
  ResourceBundle messagesBundle = ResourceBundle.getBundle("otvresources"); /* i18n */

  JButton apply_btn = UIFactory.createButton(messagesBundle.getString("topology.editView.apply"), 80, 25);
  JButton cancel_btn = UIFactory.createButton(messagesBundle.getString("topology.editView.cancel"), 80, 25);

  JTextField id_txtField = UIFactory.createTextField("", 100, 25);
  JTextField note_txtField = UIFactory.createTextField("", 100, 25);

  // method
  public TopologyDialog()
  {
    // The owner is the frame that contains the applet, and the true flag makes the dialog modal.
    super(JOptionPane.getFrameForComponent(TopoTreeApplet.getInstance()), true);

    // Main Panel
    JPanel pnl_add_topology_main = new JPanel();
    // Preferred, maximum and minimum sizes are all 250x100, so BoxLayout keeps the main panel at
    // exactly that size.
    Dimension dmn_add_topology = new Dimension(250, 100);
    pnl_add_topology_main.setPreferredSize(dmn_add_topology);
    pnl_add_topology_main.setMaximumSize(dmn_add_topology);
    pnl_add_topology_main.setMinimumSize(dmn_add_topology);
    pnl_add_topology_main.setLayout(new BoxLayout(pnl_add_topology_main, BoxLayout.X_AXIS));

    // Text Field Panel
    JPanel pnl_editor = new JPanel();
    pnl_editor.setLayout(new BoxLayout(pnl_editor, BoxLayout.Y_AXIS));
    
    // Topology name setting instance
    JPanel pnl_name = new JPanel();
    pnl_name.setLayout(new BoxLayout(pnl_name, BoxLayout.X_AXIS));
    pnl_name.add(UIFactory.createLabel(messagesBundle.getString("topology.editView.name"), 60, 25, SwingConstants.LEFT));
    pnl_name.add(id_txtField);
    pnl_editor.add(pnl_name);

    // Topology note setting instance
    JPanel pnl_note = new JPanel();
    pnl_note.setLayout(new BoxLayout(pnl_note, BoxLayout.X_AXIS));
    pnl_note.add(UIFactory.createLabel(messagesBundle.getString("topology.editView.note"), 60, 25, SwingConstants.LEFT));
    pnl_note.add(note_txtField);

    // Leaves a 5-pixel gap between the name row and the note row.
    pnl_editor.add(Box.createVerticalStrut(5));
    pnl_editor.add(pnl_note);
    pnl_editor.add(Box.createVerticalGlue()); // makes 'pnl_editor' fills glass

    pnl_add_topology_main.add(pnl_editor);
    pnl_add_topology_main.add(Box.createHorizontalStrut(5));
    
    // Button Panel
    JPanel pnl_Button = new JPanel();
    pnl_Button.setLayout(new BoxLayout(pnl_Button, BoxLayout.Y_AXIS));
    pnl_Button.add(apply_btn);
    pnl_Button.add(cancel_btn);
    pnl_Button.add(Box.createVerticalGlue()); // makes 'pnl_Button' fills glass

    pnl_add_topology_main.add(pnl_Button);

    // Glue for main panel
    pnl_add_topology_main.add(Box.createHorizontalGlue());

    setContentPane(UIFactory.createWrapperPanel(pnl_add_topology_main));
    initUI();
    // pack runs last so the dialog is sized from the finished content pane.
    pack();
  }

  /*
   * Method: show -- public
   * Get id or note and save in Object of TopologyModel
   * Memo: When model is null, it indicates to add
   */
  public void show(TopologyModel model)
  {
    // Re-enables both fields first, because an earlier edit leaves the name field disabled;
    // without this, an add after an edit could not accept a name.
    setEditorEnabled(true);
    
    if(model == null) // for add
    {
      // A fresh model starts with a blank name and note, so both fields are cleared for an add.
      model = new TopologyModel();
      isEdit = false;
    }
    else // for edit
    {
      // The name is locked during an edit, so the ID composed on Apply stays tied to the same
      // name.
      id_txtField.setEnabled(false);
      isEdit = true;
    }
    
    // The parameter shadows the field, and this assignment is what the Apply listener reads later.
    this.model = model;
    
    id_txtField.setText(model.displayID);
    note_txtField.setText(model.note);
    
    // Calls the inherited no-arg JDialog.show(); because the dialog is modal, this returns only
    // after dispose.
    show();
  }
  
  private void setEditorEnabled(boolean flag)
  {
    id_txtField.setEnabled(flag);
    note_txtField.setEnabled(flag);
  }
  
  private void initUI()
  {
    apply_btn.addActionListener(new ActionListener(){
    	public void actionPerformed(ActionEvent e) {
    		// Example: " core1 " becomes "core1". The checks below run in the order empty,
    		// characters, length, so only the first failure is reported.
    		String strID = id_txtField.getText().trim();
    		// Accepts only ASCII letters and digits. An empty string would also match, which is
    		// why emptiness is checked first.
    		String strRegex = "^[0-9a-zA-Z]*$";
    		
    		if(id_txtField.getText() == null || id_txtField.getText().trim().equals("") || id_txtField.getText().equals("")){
    			JOptionPane.showMessageDialog(TopoTreeApplet.getInstance(),messagesBundle.getString("topology.addView.nameRequired"),
    						messagesBundle.getString("topology.addView.nameRequired.title"),JOptionPane.ERROR_MESSAGE);
    		}
    		else if(!strID.matches(strRegex)){
    			JOptionPane.showMessageDialog(TopoTreeApplet.getInstance(),messagesBundle.getString("topology.addView.nameInvalid"),
    						messagesBundle.getString("topology.addView.nameInvalid.title"),JOptionPane.ERROR_MESSAGE);
    		}
    		else if(strID.length()>32){
    			// A name of 33 characters is refused here, while 32 is accepted.
    			JOptionPane.showMessageDialog(TopoTreeApplet.getInstance(),messagesBundle.getString("topology.addView.nameMaxLength"),
    						messagesBundle.getString("topology.addView.nameMaxLength.title"),JOptionPane.ERROR_MESSAGE);
    		}
    		else{
				// The dialog closes before the model is updated, so any later message, including
				// the duplicate warning, appears after it is gone.
				TopologyDialog.this.dispose();
				model.displayID = strID;
    			model.note = note_txtField.getText();
    			// The ID is recomposed from the current user on every Apply, edits included; for
    			// example, user "admin" with name "core1" gives "admin@core1".
    			model.ID = TopologyModel.composeID(model.displayID);
				TopologyModelMgr mgr = TopologyModelMgr.getInstance();
    			if(isEdit) // for edit
    				mgr.edit(model);
    			else
    			{
    				// Check name duplicate
    				if(mgr.doesModelExist(model.ID))
    				{
    					// Duplicates are detected by the composed user-qualified ID, not by the
    					// bare name.
    					JOptionPane.showMessageDialog(TopoTreeApplet.getInstance(), messagesBundle.getString("topology.addView.nameDuplicate"), messagesBundle.getString("topology.addView.nameDuplicate.title"), JOptionPane.ERROR_MESSAGE);
    					return;
    				}
    				mgr.add(model); // for add
    			}
			}
    		
    	}
    });
    // Pressing Enter in either field fires Apply.
    getRootPane().setDefaultButton(apply_btn); // Default button
    
    cancel_btn.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e) {
        // Cancel leaves the stored model untouched, because values are copied into it only on a
        // successful Apply.
        TopologyDialog.this.dispose();       
      }
    });
    
  }
  
} // end of CLASS TopologyDialog
