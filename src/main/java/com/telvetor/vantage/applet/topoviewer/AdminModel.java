package com.telvetor.vantage.applet.topoviewer;

/**
 * An admin that an admin node names, and whether that admin is logged in.
 */
public class AdminModel
{
    String uid;
    boolean login;

    public AdminModel( String uid, boolean login )
    {
        this.uid = uid;
        this.login = login;
    }

    public String getUID(){ return uid; }
    public boolean isLogin(){ return login; }
}
