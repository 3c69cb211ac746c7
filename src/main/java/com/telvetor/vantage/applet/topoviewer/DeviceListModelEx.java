/*
 * Table model over device models from TelveTorModelMgr, one row per device, with columns ID, Type
 * and Name. The constructor fills rows from getUnMapAll, and refresh replaces them with
 * getUnMapAll(topoID). add and delete change single rows by device ID, and each fires the matching
 * table event so an attached JTable redraws.
 */
package com.telvetor.vantage.applet.topoviewer;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/** 
 * This defines the model for the DeviceListEx
 */
public class DeviceListModelEx extends AbstractTableModel                                                      
{                                                                              
    /**
     * Row store where table row i is element i. Every element must be a TelveTorModel, since
     * getValueAt and delete cast to it.
     */
    Vector device_vec=new Vector();
    String topoID;
    String[] header={"ID","Type","Name"};
    static final int COLUMN_COUNT=3;
           
    public DeviceListModelEx(String topoID) 
    {
    	this.topoID = topoID;
        populate();
    }  
          
    private void populate()
    {
       System.out.println("Enter DeviceListModelEx.populate");

       Collection unMapAllInfo = TelveTorModelMgr.getInstance().getUnMapAll();
       System.out.println("getUnMapAll");
       
       Iterator iter = unMapAllInfo.iterator();
       TelveTorModel model;
       
       while(iter.hasNext())
       {
       	   model = (TelveTorModel)iter.next();
           device_vec.add(model);
       }
       
       System.out.println("Exit DeviceListModelEx.populate");
            
    }//populate
    
    
   /**
   * Refresh the table
   */
   public void refresh () 
   {
      System.out.println("Enter DeviceListModelEx.refresh");
      // A new Vector is built rather than clearing the old one, and one data-changed event covers
      // the whole swap.
      device_vec = new Vector(TelveTorModelMgr.getInstance().getUnMapAll(topoID));
      fireTableDataChanged();
      System.out.println("Exit DeviceListModelEx.refresh");
   }     
          
    public int getColumnCount()
    {
        return COLUMN_COUNT;
    }    
    
    public int getRowCount()
    {
        return (device_vec.size());
    }   
    
    public Object getValueAt(int row, int col)
    {
        TelveTorModel deviceModel=(TelveTorModel)device_vec.elementAt(row);
        switch(col)
        {
        // The ID comes back boxed in a Long, and columns beyond 2 give null.
        case 0: return new Long(deviceModel.getID());
        case 1: return deviceModel.getTelveTorType().getLabel(); 
        case 2: return deviceModel.getName(); 
        default: 
             return null; 
        }
            
          
    }          
    
    
   public Object getUserObject (int rowIndex) 
   {
      // Unlike getValueAt, an out-of-range index gives null instead of an exception.
      if ( rowIndex >= device_vec.size() || rowIndex < 0 )
         return null;

      return device_vec.elementAt(rowIndex);
   }
          
    
    public String getColumnName(int column)
    {
        return header[column];        
    }         

    public void add(String sourceTreeNodeID)
    {
        // The ID arrives as a decimal string, and Long.parseLong throws NumberFormatException for
        // anything else. The new row is appended, so its index is size minus one.
        long deviceID=Long.parseLong(sourceTreeNodeID);

        device_vec.add(TelveTorModelMgr.getInstance().getTelveTorModel(deviceID));
        int row=device_vec.size()-1;
        fireTableRowsInserted(row,row);
    }

    public void delete(String sourceTreeNodeID)
    {
        int row=0;
        long deviceID=Long.parseLong(sourceTreeNodeID);

        Iterator it=device_vec.iterator();
        // Linear scan, where row counts the elements passed before the first one whose ID matches.
        while(it.hasNext())
        {
            if(((TelveTorModel)it.next()).getID() == deviceID)
            {
                break;
            }
            row++;
        }

        delete(row);
    }

    public void delete(int row)
    {
        device_vec.remove(row);
        fireTableRowsDeleted(row,row);
    }

}
