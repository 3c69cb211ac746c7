/*
 * Modal list of all topology views, with buttons to add, edit, delete or close. The table is
 * backed by TopologyTableModel. A single TopologyDialog is built once and reused for both add and
 * edit, and because that dialog is modal, code after its show call runs only once it closes. A
 * selection listener disables edit and delete when the first selected row is one of the three
 * default views. Deleting asks for confirmation and refuses if any selected row is the view
 * currently chosen in the applet's view combo box. Otherwise it passes the selected row indices to
 * TopologyModelMgr and then selects the row above the first deleted one.
 */
package com.telvetor.vantage.applet.topoviewer;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class TopologyListAllView extends JDialog
{
  // GUI
  JTable table;
  JScrollPane scrollPane;
  
  /**
   * The shared add/edit dialog; its mode and field contents are reset on every show call.
   */
  TopologyDialog topologyDlg;
  
  ResourceBundle messagesBundle = ResourceBundle.getBundle("otvresources"); /* i18n */
  
  JButton add_btn;
  JButton edit_btn;
  JButton delete_btn;
  JButton cancel_btn;


  // Method
  public TopologyListAllView()
  {
    super(JOptionPane.getFrameForComponent(TopoTreeApplet.getInstance()), true);
    
    topologyDlg = new TopologyDialog();
    topologyDlg.setLocationRelativeTo(this);

    TopoTreeApplet applet = TopoTreeApplet.getInstance();
    // The icons are loaded as classpath resources through the applet's class.
    edit_btn = new JButton(new ImageIcon(applet.getClass().getResource("/images/button-edit_topology.gif")));
    delete_btn = new JButton(new ImageIcon(applet.getClass().getResource("/images/button-delete_topology.gif")));
    cancel_btn = new JButton(new ImageIcon(applet.getClass().getResource("/images/button_window_close.jpg")));
    add_btn = new JButton(new ImageIcon(applet.getClass().getResource("/images/button-add_topology.gif")));
    
    table = new JTable(new TopologyTableModel());
    // Requests a 200x100 viewport from the scroll pane, while the enclosing panel below is fixed
    // at 500x200.
    table.setPreferredScrollableViewportSize(new Dimension(200, 100));

    table.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
      public void valueChanged(ListSelectionEvent e) {
        // Skips intermediate events while the selection is still changing and reacts only to the
        // final one.
        if(e.getValueIsAdjusting())
          return;
        
        ListSelectionModel lsm = (ListSelectionModel)e.getSource();
        int index = lsm.getMinSelectionIndex(); // always be the first selected row
        
        // Uses the same three names as TopologyModel.isDefaultView; any other name enables both
        // buttons.
        String displayID = ((TopologyTableModel) table.getModel()).getRow(index).displayID;
        if(displayID.equals(TopologyModel.MAINVIEW) || displayID.equals(TopologyModel.TYPEVIEW) || displayID.equals(TopologyModel.ACCOUNTVIEW))
          setButtonEnabled(false); // Default view cannot be edited or deleted.
        else
          setButtonEnabled(true);
      }
    });
    
    scrollPane = new JScrollPane(table);
    
    // Main panel
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
    panel.add(scrollPane);
    // Equal preferred, maximum and minimum sizes pin the panel at 500x200.
    Dimension dmn_all_views = new Dimension(500, 200);
    panel.setPreferredSize(dmn_all_views);
    panel.setMaximumSize(dmn_all_views);
    panel.setMinimumSize(dmn_all_views);
    
    add_btn.setPreferredSize(new Dimension(80, 25));
    edit_btn.setPreferredSize(new Dimension(80, 25));
    delete_btn.setPreferredSize(new Dimension(80, 25));
    cancel_btn.setPreferredSize(new Dimension(80, 25));
    
    JPanel panel_buttons = new JPanel();
    panel_buttons.setLayout(new BoxLayout(panel_buttons, BoxLayout.Y_AXIS));
    panel_buttons.add(add_btn);
    panel_buttons.add(edit_btn);
    panel_buttons.add(delete_btn);
    panel_buttons.add(cancel_btn);
    // The glue takes up the leftover height so the buttons stay at the top.
    panel_buttons.add(Box.createVerticalGlue());
    
    panel.add(panel_buttons);
    
    setContentPane(UIFactory.createWrapperPanel(panel));
    
    initUI();
    pack();
  }
  
  private void initUI()
  {
    add_btn.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        topologyDlg.setTitle(messagesBundle.getString("topology.addView.dialogTitle"));
        // Passing null selects add mode. The call blocks until the modal dialog closes, so the
        // repaint below shows any added row.
        topologyDlg.show(null);
        
        table.revalidate();
        table.repaint();
      }
    });
    
    edit_btn.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        // Edit needs exactly one selected row; zero rows and several rows each get their own error
        // message.
        if(table.getSelectedRowCount() == 0)
        {
          JOptionPane.showMessageDialog(scrollPane, messagesBundle.getString("topology.editView.msg.noSelected"), messagesBundle.getString("topology.editView.msg.title"), JOptionPane.ERROR_MESSAGE);
          return;
        }
        else if(table.getSelectedRowCount() != 1)
        {
          JOptionPane.showMessageDialog(scrollPane, messagesBundle.getString("topology.editView.msg.multiSelected"), messagesBundle.getString("topology.editView.msg.title"), JOptionPane.ERROR_MESSAGE);
          return;
        }
        else
        {
          topologyDlg.setTitle(messagesBundle.getString("topology.editView.dialogTitle"));
          // The row's own model object is passed, so a successful Apply changes that instance in
          // place.
          topologyDlg.show(((TopologyTableModel) table.getModel()).getRow(table.getSelectedRow()));
        }
      }
    });
    
    delete_btn.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        if(table.getSelectedRowCount() == 0)
        {
          JOptionPane.showMessageDialog(scrollPane
            , messagesBundle.getString("topology.deleteView.noSelectedMsg")
            , messagesBundle.getString("topology.deleteView.noSelectedMsg.title")
            , JOptionPane.ERROR_MESSAGE);
          return;
        }
        else
        {
          int option = JOptionPane.showConfirmDialog(TopoTreeApplet.getInstance()
              , messagesBundle.getString("topology.deleteView.confirmMsg")
              , messagesBundle.getString("topology.deleteView.confirmMsg.title")
              , JOptionPane.YES_NO_OPTION);
          // OK_OPTION has the same value as YES_OPTION, so only Yes continues; No or closing the
          // box returns.
          if(option != JOptionPane.OK_OPTION) // Press 'No' to cancel deleting
            return;
        }
        
        /*
         *  'JTable.getSelectedRows()' returns all selected rows in ascending order;
         *  'JTable.getSelectedRow()' would only return the first one.
         */
        int[] select_rows = table.getSelectedRows(); 
        
        // If current selected view is the one to be deleted, it must be stopped.
        String currentView = (String) TopoTreeApplet.getInstance().getViewTypeCombox().getSelectedItem();
        // Each selected row's first-column value is compared with the view selected in the combo
        // box. A single match aborts the whole delete, so no selected row is removed.
        for(int i = select_rows.length-1; i>=0; i--)
        {
        	if(currentView.equals(((TopologyTableModel) table.getModel()).getValueAt(select_rows[i], 0)))
        	{
        		JOptionPane.showMessageDialog(scrollPane
                        , messagesBundle.getString("topology.deleteView.deleteCurrentViewMsg")
                        , messagesBundle.getString("topology.deleteView.deleteCurrentViewMsg.title")
                        , JOptionPane.ERROR_MESSAGE);
        		return;
        	}
        }
        
        TopologyModelMgr mgr = TopologyModelMgr.getInstance();
        // The indices are passed in ascending order, as getSelectedRows returns them.
        mgr.delete(select_rows); // delete selected models
        
        // Example: deleting rows 3 and 5 selects row 2, the row just above the first deleted one.
        int selectRow = select_rows[0]-1;
        table.setRowSelectionInterval(selectRow, selectRow);

        // Both the table and its scroll pane are revalidated so that the shorter row count resizes
        // the view.
        table.revalidate();
        table.repaint();
        scrollPane.revalidate();
        scrollPane.repaint();
      }
    });
    
    cancel_btn.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        // Closes only this list dialog.
        TopologyListAllView.this.dispose();
      }
    });
  }
  
  private void setButtonEnabled(boolean flag)
  {
    // Add and close stay enabled in every case; only these two buttons depend on the selection.
    edit_btn.setEnabled(flag);
    delete_btn.setEnabled(flag);
  }
}
