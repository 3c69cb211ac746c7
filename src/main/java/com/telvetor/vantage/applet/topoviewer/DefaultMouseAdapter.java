/*
 * Turns mouse gestures on a TopologyTree into tree actions. A plain press on a row selects that
 * path, records it as the last selection and passes it to clickTreeNode. A release with the meta
 * bit, which AWT sets for the right button, opens the popup menu the tree gives for that node.
 * Points outside any row are ignored by both handlers.
 */
package com.telvetor.vantage.applet.topoviewer;

import java.awt.Event;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class DefaultMouseAdapter 
extends MouseAdapter 
{ 
	TopologyTree theTree = null;

	public DefaultMouseAdapter ( TopologyTree tree )
	{
		this.theTree = tree;
	}

     public void setTheTree ( TopologyTree theTree )
     {
     	this.theTree = theTree;
     }

   public void mousePressed ( MouseEvent e )
   {
        int row = theTree.getRowForLocation(e.getX(), e.getY());
        // The meta test keeps a right-button press from changing the selection, because the
        // release handler deals with that button.
        if ( row != -1 && (e.getModifiers() & Event.META_MASK) <= 0) 
        {
        	TreePath path = theTree.getPathForLocation(e.getX(), e.getY());
        	theTree.setSelectedTreePath(path);
           theTree.setLastSelectedPath(path);
           theTree.clickTreeNode(path);
        }
   }

   public void mouseReleased ( MouseEvent e )
   {   
      int row = theTree.getRowForLocation(e.getX(), e.getY());
      if ( row != -1 && (e.getModifiers() & Event.META_MASK) > 0 ) 
      {
   	// check if associated or not
     	if (!TopoTreeApplet.getInstance().getIsAssociated())
           return;

         TreeSelectionModel treeSelection1 = theTree.getSelectionModel();
         TreePath path = theTree.getPathForLocation(e.getX(), e.getY());
         DefaultMutableTreeNode dmNode = (DefaultMutableTreeNode)(path.getLastPathComponent());
         JPopupMenu pmenu =  theTree.getRelatedPopupMenu (dmNode);
         
         // A node with no menu gets no selection change either.
         if ( pmenu != null )
         {
         	theTree.setSelectedTreePath(path);
            pmenu.show (theTree, e.getX(), e.getY());
         }
      }
   }



}
