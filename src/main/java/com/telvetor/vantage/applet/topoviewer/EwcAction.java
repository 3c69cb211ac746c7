package com.telvetor.vantage.applet.topoviewer;

import java.awt.event.ActionEvent;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JApplet;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

public class EwcAction extends AbstractAction
{
	TopologyTree theTree;
	ResourceBundle messagesBundle = ResourceBundle.getBundle("otvresources");

	public EwcAction()
	{
      super("EWC");
	}
	public EwcAction(TopologyTree tree)
	{
      super("EWC");
      this.theTree = tree;
	}   

   public EwcAction( String title, TopologyTree aTree )
   {
      super(title);
      theTree = aTree;
   }
   public void actionPerformed (ActionEvent e)
   {
   	theTree.beginTransact();
   	DefaultMutableTreeNode dmNode = theTree.getSelectedTreeNode(); 
   	TopoTreeNode node = (TopoTreeNode)dmNode.getUserObject(); 
   	TelveTorModel deviceModel = theTree.getDeviceModel(node.getPath());
		String wanIP = deviceModel.getWanIP();
		if(wanIP==null || wanIP.equals("0.0.0.0"))
	   {
	   	 JOptionPane.showMessageDialog(TopoTreeApplet.getInstance(),messagesBundle.getString("device.ewc.deviceOffline"), 
	   	 							   messagesBundle.getString("tree.ewc.warningDialog.title"),
		   	 						   JOptionPane.ERROR_MESSAGE); 
		   	theTree.endTransact();
		   	return;
	   }
	   
		JApplet applet = TopoTreeApplet.getInstance();
		
		try
		{
				// A failure building or showing the URL is only printed, and the transaction is
				// still closed below.
				applet.getAppletContext().showDocument( new URL("http://" + wanIP), "_blank");
		}
		catch(Exception ee)
		{ 
			ee.printStackTrace();
		}
   	
   	theTree.endTransact();
	   return;
	}   	
}
