package com.telvetor.vantage.applet.topoviewer;

/**
 * The name of a device node: the device's name in TelveTorModelMgr.
 */
public class ToponodeNameMapping
{
    long id;

    public ToponodeNameMapping( long id )
    {
        this.id = id;
    }

    public String toString()
    {
        return TelveTorModelMgr.getInstance().getTelveTorModel( id ).getName();
    }
}
