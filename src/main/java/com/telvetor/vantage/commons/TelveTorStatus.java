/*
 * Defines a fixed set of eight device statuses, each registered by its label when it is created,
 * so a label from the server maps back to the one shared instance.
 */
package com.telvetor.vantage.commons;

import java.util.Hashtable;
import java.util.Map;

/**
 * The status of a device: on or off, with or without an alarm and a firmware upgrade marker.
 */
public class TelveTorStatus
{
    /**
     * Must stay above the constants: their constructors put into it during class initialization,
     * and a map declared after them would still be null when they run.
     */
    private static Map labelMap = new Hashtable();

    public static final TelveTorStatus ON = new TelveTorStatus( "on" );
    public static final TelveTorStatus OFF = new TelveTorStatus( "off" );
    public static final TelveTorStatus ON_ALARM = new TelveTorStatus( "on_alarm" );
    public static final TelveTorStatus OFF_ALARM = new TelveTorStatus( "off_alarm" );
    public static final TelveTorStatus ON_FW = new TelveTorStatus( "on_fw" );
    public static final TelveTorStatus OFF_FW = new TelveTorStatus( "off_fw" );
    public static final TelveTorStatus ON_ALARM_FW = new TelveTorStatus( "on_alarm_fw" );
    public static final TelveTorStatus OFF_ALARM_FW = new TelveTorStatus( "off_alarm_fw" );

    String label;

    private TelveTorStatus( String label )
    {
        this.label = label;
        labelMap.put( label, this );
    }

    public String getLabel(){ return label; }

    public boolean isAlarm()
    {
        // A substring test: "on_alarm_fw" and "off_alarm" count as alarms, "on_fw" does not.
        return label.indexOf( "alarm" ) != -1;
    }

    public boolean isOff()
    {
        return label.startsWith( "off" );
    }

    /**
     * Returns null for an unknown label.
     */
    public static TelveTorStatus getTelveTorStatus( String label )
    {
        return ( TelveTorStatus )labelMap.get( label );
    }
}
