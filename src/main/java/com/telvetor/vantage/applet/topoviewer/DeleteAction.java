/*
 * Carries out delete, remove, unmap and unassociate requests on the node selected in a
 * TopologyTree. It asks the topology manager to change the server side first and changes the tree
 * only after that succeeds. actionPerformed brackets the work in a tree transaction and sends
 * folders to deleteFolder or removeFolder. Those walk the subtree depth first through deleteNode
 * or removeNode, and any other node goes to recur_delete. The walks report each node as REMOVE,
 * NO_REMOVE or SKIP, so one failed child keeps its parent and a refusal to continue ends the whole
 * walk.
 */
package com.telvetor.vantage.applet.topoviewer;

import com.telvetor.vantage.communicator.ErrorMessage;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

public class DeleteAction extends AbstractAction
{
	String action;
	/**
	 * Outcome codes of deleteNode and removeNode. REMOVE means the node and its subtree are gone.
	 * NO_REMOVE means something failed, the user chose to go on and the node is kept. SKIP means
	 * the user stopped, so every caller up the recursion returns at once.
	 */
	public static int REMOVE =0;
	public static int NO_REMOVE=1;
	public static int SKIP=2; 
	ResourceBundle messagesBundle = ResourceBundle.getBundle("otvresources");
	TopologyTree theTree = null;
	TopologyModel topologyModel = null;

	public DeleteAction()
	{
      super("Delete");
	}

   public DeleteAction( TopologyTree theTree, String actionName) 
   {
      super(actionName);
      this.action = actionName;
      this.theTree = theTree;
      this.topologyModel = theTree.getTopologyModel();
   }

   public DeleteAction( String title, String action, TopologyTree aTree )
   {
      super(title);
      this.action = action;
      theTree = aTree;
      topologyModel = theTree.getTopologyModel();
   }


   /**
    * removalFinished is whatever the chosen routine returned, and only a true value moves the
    * selection to a fitting node. A folder whose action is neither Remove nor Delete matches
    * neither test, so nothing changes.
    */
   public void actionPerformed ( ActionEvent e )
   {   
      theTree.beginTransact();
      DefaultMutableTreeNode dmNode = theTree.getSelectedTreeNode();

      TopoTreeNode node = (TopoTreeNode)(dmNode.getUserObject() ) ;

      boolean isFolder = false;
      
      if ( node.isAccountFolder() ||  node.isGroupFolder() )
      {
      	isFolder = true;
      }	

		boolean removalFinished = false;
		
      if ( isFolder )
      {
      	 
	      if ( action.equals("Remove") )
	      {
	   	  	 //---Remove Folder 
	   	  	 removalFinished = removeFolder( dmNode);
	      }
	      else if ( action.equals("Delete") )
	      {
	   	 	 //---Delete Folder
	   	 	 removalFinished = deleteFolder( dmNode);
	      }
      }
      else 	//---Device 
			removalFinished = recur_delete(dmNode);
			
		if (removalFinished)
			theTree.selectedFitNodeAfterDeletion();
		
		theTree.endTransact();		
   	 	 
	}

   // delete folder/group action
   private boolean deleteFolder( DefaultMutableTreeNode dmNode)
   {
   	   // One confirmation covers the whole folder, so deleteNode asks again only when a server
   	   // call fails.
   	   int rv= JOptionPane.showConfirmDialog(TopoTreeApplet.getInstance(), 
               messagesBundle.getString("tree.deleteFolder.confirmMsg"),
               messagesBundle.getString("tree.removeDevice.warningDialog.title"),
               JOptionPane.YES_NO_OPTION);    
      if(rv != JOptionPane.YES_OPTION) 
         return false;
      else if(deleteNode(dmNode) == REMOVE) // finish the deletion of this node
      	return true;
      else
      	return false;
   }
   
   /**
    * Deletes the subtree rooted at dmNode children first, and sends a folder to the server only
    * after all its children are gone. Example: for a folder holding A and B where A fails,
    * answering yes moves on to B, returns NO_REMOVE and keeps the folder. Answering no returns
    * SKIP at once, and B is never tried.
    */
   private int deleteNode(DefaultMutableTreeNode dmNode)
   {
   	DefaultMutableTreeNode childNode = null;
		TopoTreeNode topoTreeNode = null;
		int iRemoveResult = REMOVE;
   	
		topoTreeNode = (TopoTreeNode) (dmNode.getUserObject() );
		
		// The two ifs nest, so children are walked only for account or group folders that have
		// some.
		if ( topoTreeNode.isAccountFolder() ||  topoTreeNode.isGroupFolder() )
		if ( dmNode.getChildCount() > 0 )
       {
          childNode = (DefaultMutableTreeNode) (dmNode.getFirstChild());
          do
          {
             if ( childNode == null )
                break;
             
             // The next sibling is read before the recursion, since getChildAfter needs childNode
             // to still be a child of dmNode and the recursive call may delete it. A null here
             // ends the loop after the last child.
             DefaultMutableTreeNode nextChildNode = (DefaultMutableTreeNode)(dmNode.getChildAfter(childNode));
             int childRemoval = deleteNode(childNode);

             if ( childRemoval == NO_REMOVE )
                iRemoveResult = NO_REMOVE;
                
             if ( childRemoval == SKIP )
                return SKIP;
                
             childNode = nextChildNode;   
          }
       	while ( true );
       }
       
       // A node whose subtree kept any child is not itself sent to the server.
       if ( iRemoveResult == NO_REMOVE )
       	return NO_REMOVE; 
       else
       	{
		   	TopologyModelMgr topoModelMgr;
		   	topoModelMgr = TopologyModelMgr.getInstance();
		   	
		   	TelveTorModel deviceModel = null;
		
      	String sourceTreePath = theTree.getTopoPath(dmNode);
		
	       String errCode = ErrorMessage.SUCCESS;
	       
	       // Check if device can be deleted
	       if (topologyModel.isDefaultView() && topoTreeNode.isDevice() && !TopoTreeApplet.getInstance().getHasDelMapPermission()){
				// In the default view a device needs the delete-map permission. Without it the
				// user is told, and SKIP ends the whole walk, so later siblings are not tried.
				errCode = ErrorMessage.NODELDEVPERMISSION;		       	
				
				JOptionPane.showMessageDialog(TopoTreeApplet.getInstance(), ErrorMessage.getErrorMessage(errCode), 
												messagesBundle.getString("tree.removeDevice.warningDialog.title"),
												JOptionPane.ERROR_MESSAGE); 
				return SKIP;			
         }    	
				
			if (topoTreeNode.isDevice()) {	
	       	//---Recreate source Path
	       	deviceModel = theTree.getDeviceModel(topoTreeNode.getPath());
	
		   	// For a device, the text after the last DELIMITER is replaced by its numeric ID, so a
		   	// path ending in DELIMITER plus a label, for ID 42, ends in DELIMITER plus 42 instead.
		   	// With no DELIMITER, lastIndexOf gives -1 and the result is the ID alone.
		   	sourceTreePath = sourceTreePath.substring(0, sourceTreePath.lastIndexOf(TopoTreeNode.DELIMITER)+1) + deviceModel.getID();
			}

			if ( errCode.equals(ErrorMessage.SUCCESS))		   	
		   	errCode = topoModelMgr.deleteTopoNode(topologyModel.ID, sourceTreePath, topologyModel.displayID, topoTreeNode.nodeType);

		
         // A null code counts as failure, and the tree node is deleted only after the server
         // reports success.
         if (errCode != null && errCode.equals(ErrorMessage.SUCCESS)   )
         {
         	theTree.deleteTreeNode(dmNode);
               return REMOVE ;
         }
         else 
         {
            String message = ErrorMessage.getErrorMessage(errCode);
            int answer = JOptionPane.showConfirmDialog(TopoTreeApplet.getInstance(),
                                    message + "\n" + messagesBundle.getString("tree.deleteNodes.confirm.continue"),
                                    messagesBundle.getString("tree.removeDevice.warningDialog.title"), 
                                    JOptionPane.YES_NO_OPTION);    
            
            // Yes keeps the walk going and leaves this node in place (NO_REMOVE). Any other
            // answer, including closing the dialog, gives SKIP.
            if(answer != JOptionPane.YES_OPTION) 
         	{
               return SKIP;
         	}
         	return NO_REMOVE;
         }
      }
   	}

   private boolean removeFolder( DefaultMutableTreeNode dmNode)
   {
   	   int rv= JOptionPane.showConfirmDialog(TopoTreeApplet.getInstance(), 
               messagesBundle.getString("tree.removeFolder.confirmMsg"),
               messagesBundle.getString("tree.removeDevice.warningDialog.title"),
               JOptionPane.YES_NO_OPTION);    
      if(rv != JOptionPane.YES_OPTION) 
         return false;
      else 
      	if(removeNode(dmNode) == REMOVE) // finish the deletion of this node
      	return true;
      else
      	return false;
   }   


   /**
    * Walks like deleteNode, children first and with the same REMOVE, NO_REMOVE and SKIP rules.
    * Devices are removed by ID through removeTopoNode, while folders, once emptied, are deleted
    * through deleteTopoNode.
    */
   private int removeNode(DefaultMutableTreeNode dmNode)
   {
   	DefaultMutableTreeNode childNode = null;
		TopoTreeNode topoTreeNode = null;
		int iRemoveResult = REMOVE;
   	
		topoTreeNode = (TopoTreeNode) (dmNode.getUserObject() );

		if ( topoTreeNode.isAccountFolder() ||  topoTreeNode.isGroupFolder() )
		if ( dmNode.getChildCount() > 0 )
       {
          childNode = (DefaultMutableTreeNode) (dmNode.getFirstChild());
               
          do
          {
             if ( childNode == null )
                break;
                
             DefaultMutableTreeNode nextChildNode = (DefaultMutableTreeNode)(dmNode.getChildAfter(childNode));
            
             int childRemoval = removeNode(childNode);
             if ( childRemoval == NO_REMOVE )
                iRemoveResult = NO_REMOVE;
                
             if ( childRemoval == SKIP )
                return SKIP;
                
             childNode = nextChildNode;   
          }
       	while ( true );
       }
       
       if ( iRemoveResult == NO_REMOVE )
       	return NO_REMOVE; 
       else
       	{
		   	TopologyModelMgr topoModelMgr;
		   	topoModelMgr = TopologyModelMgr.getInstance();
		   	
		   	TelveTorModel deviceModel = null;
		
      	String sourceTreePath = theTree.getTopoPath(dmNode);

			// Every path through the device branch returns, so only folders reach the deletion
			// after it.
			if (topoTreeNode.isDevice()) {	
		   	//---Recreate source Path
		   	
		   	deviceModel = theTree.getDeviceModel(topoTreeNode.getPath());
		
		   	sourceTreePath = sourceTreePath.substring(0, sourceTreePath.lastIndexOf(TopoTreeNode.DELIMITER)+1) + deviceModel.getID();

				long theNodeID = deviceModel.getID();
		   	
			   	// Check if the device can be removed when using the default topology
				if (this.topologyModel.isDefaultView() )
				if (! TopoTreeApplet.getInstance().getHasDelMapPermission()){

				       // The permission check comes after the path is rebuilt but before any
				       // server call, and failing it stops the whole walk with SKIP.
				       String error = ErrorMessage.NODELDEVPERMISSION;
		
							JOptionPane.showMessageDialog(TopoTreeApplet.getInstance(), ErrorMessage.getErrorMessage(error), 
															messagesBundle.getString("tree.removeDevice.warningDialog.title"),
															JOptionPane.ERROR_MESSAGE); 
		
					return SKIP;								
				}
		   	
			   	String errCode = topoModelMgr.removeTopoNode(topologyModel.ID, sourceTreePath, topologyModel.displayID, theNodeID);		

	         if (errCode != null && errCode.equals(ErrorMessage.SUCCESS)   )
	         {
	         	theTree.removeTreeNode(dmNode);
	               return REMOVE ;
	         }
	         else 
	         {
	            String message = ErrorMessage.getErrorMessage(errCode);
	            int answer = JOptionPane.showConfirmDialog(TopoTreeApplet.getInstance(),
	                                    message + "\n" + messagesBundle.getString("tree.removeNodes.confirm.continue"),
	                                    messagesBundle.getString("tree.removeDevice.warningDialog.title"), 
	                                    JOptionPane.YES_NO_OPTION);    
	            
	            if(answer != JOptionPane.YES_OPTION) 
	         	{
	               return SKIP;
	         	}
	         	return NO_REMOVE;
	         }
			}

			// folders are deleted rather than removed
			String errCode = topoModelMgr.deleteTopoNode(topologyModel.ID, sourceTreePath, topologyModel.displayID, topoTreeNode.nodeType);

         if (errCode != null && errCode.equals(ErrorMessage.SUCCESS)   )
         {
         	theTree.deleteTreeNode(dmNode);
               return REMOVE ;
         }
         else 
         {
            String message = ErrorMessage.getErrorMessage(errCode);
            int answer = JOptionPane.showConfirmDialog(TopoTreeApplet.getInstance(),
                                    message + "\n" + messagesBundle.getString("tree.removeNodes.confirm.continue"),
                                    messagesBundle.getString("tree.removeDevice.warningDialog.title"), 
                                    JOptionPane.YES_NO_OPTION);    
            
            if(answer != JOptionPane.YES_OPTION) 
         	{
               return SKIP;
         	}
         	return NO_REMOVE;
         }
      }
   	}



	/**
	 * Handles one node, and for a folder each of its children first, according to action. UnMap,
	 * Delete and UnAssociate call deleteTopoNode, and Remove confirms and then calls
	 * removeTopoNode. Any other name reaches no server call and returns true. The first refusal or
	 * failure returns false and leaves everything after it untouched.
	 */
	private boolean recur_delete(DefaultMutableTreeNode dmNode)
	{
		TopoTreeNode node = (TopoTreeNode)(dmNode.getUserObject() );
			
	
		System.out.println("DeleteAction++recur_delete---" + node.getNodeType());	
		if(node.isAccountFolder() || node.isGroupFolder())
		do
		{		
			// Always takes the first child, so the loop depends on each successful call taking
			// that child out of dmNode. The loop ends when no children remain.
			if(dmNode.getChildCount() <= 0)
				break;
			if(recur_delete((DefaultMutableTreeNode)dmNode.getFirstChild()) == false)
				return false;
		}
		while(true);
	 	
	 	// The root is never deleted, and reaching it returns false, so actionPerformed leaves the
	 	// selection alone.
	 	if(dmNode == theTree.getRootTreeNode())
	 		return false;
	 		

	 	String sourceTreePath = theTree.getTopoPath(dmNode);
		
		TelveTorModel deviceModel = null;
		long deviceID = 0;			

		if (node.isDevice()) {			
			deviceModel =theTree.getDeviceModel(node.getPath());
			
          sourceTreePath = sourceTreePath.substring(0, sourceTreePath.lastIndexOf(TopoTreeNode.DELIMITER)+1) + deviceModel.getID();
          deviceID = deviceModel.getID();
		}

		String errCode = ErrorMessage.SUCCESS;
		
		TopologyModelMgr topoModelMgr;
		topoModelMgr = TopologyModelMgr.getInstance();
		
		if(action.equals(("UnMap")) || action.equals("Delete") || action.equals("UnAssociate"))
		{
		   // Check if topoTreeNode can be unmapped or unassociated or deleted with correct permission
			errCode = ErrorMessage.SUCCESS;
			
			// The ifs nest, so the permission matters only for a device in the default view. When
			// it is missing the server call is skipped, and the error dialog below reports it.
			if (this.topologyModel.isDefaultView() && node.isDevice())
			if (! TopoTreeApplet.getInstance().getHasDelMapPermission()){
				errCode = ErrorMessage.NODELDEVPERMISSION;		       	
			}
			
			if ( errCode.equals(ErrorMessage.SUCCESS) )
   			errCode = topoModelMgr.deleteTopoNode(topologyModel.ID, sourceTreePath,topologyModel.displayID, node.nodeType);
			if (errCode != null && errCode.equals(ErrorMessage.SUCCESS)   )
			{
				theTree.deleteTreeNode(dmNode);
			}
			else
			{ 			   
				String message = ErrorMessage.getErrorMessage(errCode);
			
				JOptionPane.showMessageDialog(TopoTreeApplet.getInstance(), message, 
											   messagesBundle.getString("tree.removeDevice.warningDialog.title"),
				                   			   JOptionPane.ERROR_MESSAGE); 					
				return false;
			}
				
		}
		else if(action.equals("Remove"))
		{
			// A device of the default view is removed only with the delete-map permission.
			if (this.topologyModel.isDefaultView() && node.isDevice() && ! TopoTreeApplet.getInstance().getHasDelMapPermission()){
				JOptionPane.showMessageDialog(TopoTreeApplet.getInstance(), ErrorMessage.getErrorMessage(ErrorMessage.NODELDEVPERMISSION), 
											  messagesBundle.getString("tree.removeDevice.warningDialog.title"),
											  JOptionPane.ERROR_MESSAGE); 					
				return false;
			}
			// Remove asks for each device it reaches, after the permission check passes.
			int rv= JOptionPane.showConfirmDialog(TopoTreeApplet.getInstance(), 
												  messagesBundle.getString("tree.removeDevice.confirmMsg"),
												  messagesBundle.getString("tree.removeDevice.warningDialog.title"),
												  JOptionPane.YES_NO_OPTION);		
			System.out.println("option =" + rv );
			if (	rv != JOptionPane.YES_OPTION)
				return false;

			// removeTopoNode gets the device ID, which stays 0 for anything that is not a device.
			errCode = topoModelMgr.removeTopoNode(topologyModel.ID, sourceTreePath, topologyModel.displayID, deviceID);		
			
			if (errCode != null && errCode.equals(ErrorMessage.SUCCESS)   )
			{			
			theTree.removeTreeNode(dmNode);
			}
			else
			{ 
				JOptionPane.showMessageDialog(TopoTreeApplet.getInstance(), ErrorMessage.getErrorMessage(errCode), 
											  messagesBundle.getString("tree.removeDevice.warningDialog.title"),
											  JOptionPane.ERROR_MESSAGE); 					
				return false;
			}
		}	
		
		return true;
	}

}
