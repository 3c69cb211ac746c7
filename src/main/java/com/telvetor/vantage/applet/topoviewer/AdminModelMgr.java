package com.telvetor.vantage.applet.topoviewer;

import java.util.Hashtable;
import java.util.Map;

/**
 * Process-wide registry of the admins that admin nodes name, keyed by UID.
 */
public class AdminModelMgr
{
    Map adminModel_map = new Hashtable();

    private static AdminModelMgr instance = null;

    public static AdminModelMgr getInstance()
    {
        if( instance == null )
        {
            instance = new AdminModelMgr();
        }

        return instance;
    }

    protected AdminModelMgr()
    {
    }

    /**
     * A model with the same UID replaces the earlier one.
     */
    public void add( AdminModel model )
    {
        adminModel_map.put( model.getUID(), model );
    }

    public AdminModel getAdminModel( String uid )
    {
        return ( AdminModel )adminModel_map.get( uid );
    }

    public boolean isAdminLogin( String uid )
    {
        AdminModel model = getAdminModel( uid );
        return model != null && model.isLogin();
    }
}
