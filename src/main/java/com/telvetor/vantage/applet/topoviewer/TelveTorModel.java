/*
 * Holds one device's state for the topology viewer: numeric ID, type, status, name, WAN IP address
 * and account UID. The six-argument constructor sets every field through the setters, while the
 * empty one leaves the references null and the ID 0.
 */
package com.telvetor.vantage.applet.topoviewer;

import com.telvetor.vantage.commons.TelveTorStatus;
import com.telvetor.vantage.commons.TelveTorType;

public class TelveTorModel
{
    /**
     * TelveTorModelMgr keys its ID table by the decimal string of this value, e.g. 42 becomes
     * "42".
     */
    long sgid;
    TelveTorType type;
    TelveTorStatus status;
    /**
     * TelveTorModelMgr files the model under this value in its name tables when the model is
     * added, so renaming it afterwards leaves the old key there.
     */
    String name;
    String wanIP;
    String accountUID;

    public TelveTorModel()
    {

    }

    public TelveTorModel( long sgid, TelveTorType type,  String name, String wanIP, String uid, TelveTorStatus status )
    {
        this.setID( sgid );
        this.setWanIP(wanIP);
        this.setName( name );
        this.setAccountUID( uid );
        this.setType( type );
        this.setTelveTorStatus(status);
    }

    public long getID(){ return sgid; }
    public void setID( long id ){ sgid = id; }

    public TelveTorStatus getTelveTorStatus(){ return this.status; }
    public void setTelveTorStatus( TelveTorStatus status ) { this.status = status; }

    public String getWanIP(){ return this.wanIP; }
    public void setWanIP( String ip ){ wanIP = ip; }

    /**
     * getType/setType and getTelveTorType/setTelveTorType read and write the same field.
     */
    public TelveTorType getType(){ return type; }
    public void setType( TelveTorType type ){ this.type = type; }

    public String getAccountUID(){ return this.accountUID; }
    public void setAccountUID( String uid ){ this.accountUID = uid; }
    public String getName(){ return this.name; }
    public void setName( String name ){ this.name = name; }

    public TelveTorType getTelveTorType(){ return this.type; }
    public void setTelveTorType( TelveTorType type ){ this.type = type; }
}
