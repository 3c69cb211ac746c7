/*
 * Holds one topology view: a user-qualified ID of the form user@name, the displayed name, a note,
 * and lazily built objects for its device list and tree. IDs are composed from the applet's
 * current user and split back at the first "@". Three fixed names mark the built-in main, type and
 * account views. Trees for the type and account views are built with an extra false argument.
 */
package com.telvetor.vantage.applet.topoviewer;

import com.telvetor.vantage.commons.TopoViewForm;

public class TopologyModel
{
  public String ID = null;
  public String displayID = "";
  public String note = "";
  
  public static String DELIMITER = "@"; // format of ID is "user@displayID", so DELIMITER is '@'
  public static char space = ' ';
  public static char plus = '+';
  
  DeviceListModelEx deviceListModel = null;
  TopologyTree topologyTree = null;
  
  /*
   * deviceListModel only indicate the device list in the same view of topology
   */
  
  public static String DEFAULTPATH = "root@MainView:root"; //The default tree with the only root
  public static String VIEWTYPEPATH = "root@TypeView:root"; //The default path of the type view tree
  public static String DEFAULTROOT = "root"; //The default tree with the only root
  public static String MAINVIEW = "MainView"; //Name of the main view
  public static String TYPEVIEW = "TypeView"; //Name of the type view
  public static String ACCOUNTVIEW = "AccountView";

  
  public TopologyModel()
  {
	  
  }
  
  public TopologyModel(TopoViewForm topoViewModel) //for client model
  {
	  // Copies the form's view ID, name and note as they are, with nothing recomposed.
	  this.ID = topoViewModel.getTopoViewID();
	  this.displayID = topoViewModel.getName();
	  this.note = topoViewModel.getNote();
  }
  
  
  public TopologyModel(String ID, String displayID, String note)
  {
    // Only the missing value is derived: a null ID is composed from displayID, or else a null
    // displayID is parsed from ID.
    if(ID == null)
      ID = composeID(displayID);
    else if(displayID == null)
      displayID = parseDisplayID(ID);
    
    this.ID = ID;
    this.displayID = displayID;
    this.note = note;
  }
  
  public static String composeID(String displayID)
  {
    String ID = "";
    try
    {
      String currentUser = TopoTreeApplet.getInstance().getCurrentUser();
      // Example: user "admin" with name "core1" gives "admin@core1".
      ID = currentUser + DELIMITER + displayID;
    }
    catch(Exception e)
    {
      // do nothing
    }
    // If reading the current user throws, ID stays empty and the empty string is returned.
    return ID;
  }
  
  public static String parseDisplayID(String ID)
  {
    int index = ID.indexOf(DELIMITER);
    // Returns everything after the first "@", so "root@MainView:root" gives "MainView:root". With
    // no "@", indexOf returns -1 and the whole ID comes back.
    return ID.substring(index+1);
  }
  
  public TopologyTree getTopologyTree()
  {
	System.out.println("Enter getTopologyTree()");
	// Always builds a new tree and replaces the cached one, unlike getLastTopologyTree, which
	// reuses it.
	if(displayID.equals(TopologyModel.TYPEVIEW) || displayID.equals(TopologyModel.ACCOUNTVIEW))
		this.topologyTree = new TopologyTree(this,false);
	else
		this.topologyTree = new TopologyTree(this);
	System.out.println("Exit getTopologyTree()");
    return this.topologyTree;
  }
  
  public TopologyTree getLastTopologyTree(){
	if(this.topologyTree != null)
		return this.topologyTree;
	if(displayID.equals(TopologyModel.TYPEVIEW) || displayID.equals(TopologyModel.ACCOUNTVIEW))
		this.topologyTree = new TopologyTree(this,false);
	else
		this.topologyTree = new TopologyTree(this);
	return this.topologyTree;
  }
  
  public DeviceListModelEx getDeviceListModel()
  {
    if(deviceListModel == null)
    {
      // Created once, on the first request, and keyed by the ID at that moment.
      deviceListModel = new DeviceListModelEx(this.ID);
    }
    
    return deviceListModel;
  }
  
  public boolean isTreeExist()
  {
    // Becomes true once either tree getter has run.
    if(this.topologyTree == null)
      return false;
    return true;
  }
  
  public boolean isDefaultView()
  {
    if(displayID.equals(MAINVIEW) || displayID.equals(TYPEVIEW) || displayID.equals(ACCOUNTVIEW))
      return true;
    return false;
  }
  
  public boolean isMainView()
  {
    if(displayID.equals(MAINVIEW))
      return true;
    return false;
  }
  
  public boolean isTypeView()
  {
    if(displayID.equals(TYPEVIEW))
      return true;
    return false;
  }
  
  public boolean isAccountView()
  {
    if(displayID.equals(ACCOUNTVIEW))
      return true;
    return false;
  }
  
  public String toString()
  {
    // String conversion shows the ID, not the display name.
    return ID;
  }
} // end of CLASS TopologyModel
