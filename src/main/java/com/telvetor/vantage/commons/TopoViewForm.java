/*
 * Carries the three tab-split fields of a server view line, in order view ID, name and note, to
 * TopologyModel; it has no setters.
 */
package com.telvetor.vantage.commons;

/**
 * A topology view as the server sends it.
 */
public class TopoViewForm
{
    String topoViewID;
    String name;
    String note;

    public TopoViewForm( String topoViewID, String name, String note )
    {
        this.topoViewID = topoViewID;
        this.name = name;
        this.note = note;
    }

    public String getTopoViewID(){ return topoViewID; }
    public String getName(){ return name; }
    public String getNote(){ return note; }
}
