/*
 * Keeps one shared registry of device models, which getInstance creates on its first call and
 * creates afresh after destoryCurInstance clears the reference. Mapped models go into a vector,
 * which getAll returns directly, and into a table keyed by name; unmapped models get their own
 * vector and name table. Both kinds are also entered in one table keyed by the decimal string of
 * their ID, and the ID lookup, remove and isTelveTorModelExist read that table.
 */
package com.telvetor.vantage.applet.topoviewer;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

public class TelveTorModelMgr
{

    Vector deviceModel_vec = new Vector();
    Map deviceModel_map = new Hashtable();

    Map deviceModelByAccount_map = new Hashtable();
    Map deviceNameID_map = new Hashtable();

    Vector unMapDevice_vec = new Vector();
    Map unMapDevice_map = new Hashtable();

    private static TelveTorModelMgr instance = null;

    public static void destoryCurInstance()
    {
        instance = null;
    }

    public static TelveTorModelMgr getInstance()
    {
        if( instance == null )
        {
            instance = new TelveTorModelMgr();
        }

        return instance;
    }

    protected TelveTorModelMgr()
    {
    }

    private void populateDevices()
    {
    }

    /**
     * Replaces both unmapped collections with empty ones, then asks TopologyModelMgr for unmapped
     * devices: by UID when viewtype contains TopologyModel.MAINVIEW anywhere, by view type
     * otherwise. A null viewtype throws at indexOf.
     */
    private void populateUnMapDevices( String viewtype )
    {
        unMapDevice_vec = new Vector();
        unMapDevice_map = new Hashtable();

        if( viewtype.indexOf(TopologyModel.MAINVIEW) != -1 )
        {
            TopologyModelMgr.getInstance().getUnMapDevicesbyUID( viewtype );
        }
        else
        {
            TopologyModelMgr.getInstance().getUnMapDevicesbyViewType( viewtype );
        }
    }

    public TelveTorModel getTelveTorModel( String key )
    {
        return ( TelveTorModel) deviceModel_map.get( key );
    }

    public TelveTorModel getTelveTorModel( long ID )
    {
        return ( TelveTorModel) deviceNameID_map.get( String.valueOf( ID ) );
    }

    public Collection getAll(){ return deviceModel_vec; }

    public Collection getUnMapAll(){ return unMapDevice_vec; }

    public Collection getUnMapAll( String viewtype ) {

        populateUnMapDevices( viewtype );

        return unMapDevice_vec;
    }

    public void add(TelveTorModel model)
    {
        deviceModel_vec.add( model );
        // Hashtable rejects null keys, so a model with a null name throws NullPointerException
        // here, after it has already been appended to the vector.
        deviceModel_map.put( model.getName(), model );
        deviceNameID_map.put( String.valueOf( model.getID() ), model );
    }

    public void addUnMapDevice(TelveTorModel model)
    {
        unMapDevice_vec.add( model );
        unMapDevice_map.put( model.getName(), model );
        deviceNameID_map.put( String.valueOf( model.getID() ), model );
    }

    public void removeUnMapDevice( String key )
    {
        TelveTorModel model = ( TelveTorModel) unMapDevice_map.remove( key );
        unMapDevice_vec.remove( model );
        deviceNameID_map.put( String.valueOf( model.getID() ), model );
    }

    public void remove( String key )
    {
        // key is the ID string, not the name; an absent key yields null, and the name lookup below
        // then throws.
        TelveTorModel model = ( TelveTorModel) deviceNameID_map.remove( key );
        deviceModel_vec.remove( model );
        deviceModel_map.remove( model.getName() );
    }

    public boolean isTelveTorModelExist( String key )
    {
        if( deviceNameID_map.get( key ) != null )
        {
            return true;
        }

        return false;
    }
}
