/*
 * Dialog that asks for a device MAC address and a delete flag, and hands them to the caller
 * through getInputMAC and isDelete once it closes. The OK button copies the trimmed text field
 * into inputMAC and disposes the dialog. Closing the window disposes it without reading the field,
 * so inputMAC keeps its starting value. The checkbox updates isDelete on every toggle, however the
 * dialog closes.
 */
package com.telvetor.vantage.applet.topoviewer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class InputDialog extends JDialog 
{
	/**
	 * Starts as the same text the field is filled with, so a caller reading it after a window
	 * close gets that default back.
	 */
	String inputMAC;
	boolean isDelete;
	
   /**
    * With modal true, setVisible(true) on this dialog blocks the caller until OK or a window close
    * hides it. After that, both getters can be read.
    */
   public InputDialog ( Frame parent, boolean modal)
   {
		super(parent, modal);
		inputMAC = "00A0C5";
		isDelete = false;
		initComponents();
  	}

	public String getInputMAC()
	{
		return inputMAC;
	}
	
	public boolean isDelete()
	{
		return isDelete;
	}
	
   private void initComponents() {//GEN-BEGIN:initComponents
      jPanel1 = new JPanel();
      blankLabel1 = new JLabel();
      descTextArea = new JTextArea();
      blankLabel2 = new JLabel();
      jLabel3 = new JLabel();
      jTextField1 = new JTextField();
      jCheckBox1 = new JCheckBox();
      blankLabel3 = new JLabel();
      jButton1 = new JButton();

      setTitle("Input Dialog");
      addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent evt) {
            closeDialog(evt);
         }
      });

      // The panel keeps its default flow layout. The fixed-width blank labels act as spacers that
      // push the next control onto its own line within the 420-pixel width.
      jPanel1.setPreferredSize(new Dimension(420, 250));

      blankLabel1.setPreferredSize(new Dimension(400, 30));
      jPanel1.add(blankLabel1);

      descTextArea.setEditable(false);
      descTextArea.setText("Enter device mac address below,\nleave as it is for registering a new device.");
      descTextArea.setBackground(new Color(204, 204, 204));
      descTextArea.setPreferredSize(new Dimension(300, 50));
      jPanel1.add(descTextArea);

      blankLabel2.setPreferredSize(new Dimension(400, 20));
      jPanel1.add(blankLabel2);

      jLabel3.setText(" MAC : ");
      jPanel1.add(jLabel3);

      jTextField1.setText("00A0C5");
      jTextField1.setPreferredSize(new Dimension(200, 25));
      jPanel1.add(jTextField1);

      jCheckBox1.setText(" Delete Device");
      jCheckBox1.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            deleteChecked(evt);
         }
      });

      jPanel1.add(jCheckBox1);

      blankLabel3.setPreferredSize(new Dimension(400, 30));
      jPanel1.add(blankLabel3);

      jButton1.setText("OK");
      jButton1.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            okActionPerformed(evt);
         }
      });

      jPanel1.add(jButton1);

      getContentPane().add(jPanel1, BorderLayout.CENTER);

      pack();
   }//GEN-END:initComponents

   private void deleteChecked(ActionEvent evt)//GEN-FIRST:event_deleteChecked
   {//GEN-HEADEREND:event_deleteChecked
		// Reads the checkbox state rather than flipping the flag, so repeated clicks stay in step
		// with what is shown.
		isDelete = jCheckBox1.isSelected();
   }//GEN-LAST:event_deleteChecked

   private void okActionPerformed(ActionEvent evt)//GEN-FIRST:event_okActionPerformed
   {//GEN-HEADEREND:event_okActionPerformed
		// Only surrounding whitespace is removed, so an empty field yields an empty string.
		inputMAC = jTextField1.getText().trim();
      setVisible(false);
      dispose();
   }//GEN-LAST:event_okActionPerformed

   /**
    * Closes the dialog
    */
   final void closeDialog(WindowEvent evt) {//GEN-FIRST:event_closeDialog
      setVisible(false);
      dispose();
   }//GEN-LAST:event_closeDialog

   // Variables declaration - do not modify//GEN-BEGIN:variables
   private javax.swing.JLabel blankLabel3;
   private javax.swing.JLabel blankLabel2;
   private javax.swing.JLabel blankLabel1;
   private javax.swing.JTextField jTextField1;
   private javax.swing.JCheckBox jCheckBox1;
   private javax.swing.JTextArea descTextArea;
   private javax.swing.JButton jButton1;
   private javax.swing.JLabel jLabel3;
   private javax.swing.JPanel jPanel1;
   // End of variables declaration//GEN-END:variables
   
}
