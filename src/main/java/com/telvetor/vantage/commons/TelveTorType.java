/*
 * Defines each known device type once, registered by its label during class initialization, so a
 * label from the server maps back to its shared instance; the static range checks classify a bare
 * type code.
 */
package com.telvetor.vantage.commons;

import java.util.Hashtable;
import java.util.Map;

/**
 * One object per device type: a short type code and the label shown to the user. ZyWALL types
 * have codes 1-99, ADSL Prestige types 100-199, ZyAIR types 200 and up.
 */
public class TelveTorType
{
    /**
     * Declared before the constants because their constructors fill it; if it were moved below
     * them, it would be null when they run.
     */
    private static Map labelMap = new Hashtable();

    /**
     * The constructor takes a short, so each int literal needs the cast.
     */
    public static final TelveTorType ZYWALL70 = new TelveTorType( (short)1, "ZyWALL 70" );
    public static final TelveTorType ZYWALL10W = new TelveTorType( (short)2, "ZyWALL 10W" );
    public static final TelveTorType ZYWALL2 = new TelveTorType( (short)3, "ZyWALL 2" );
    public static final TelveTorType ZYWALL2X = new TelveTorType( (short)4, "ZyWALL 2X" );
    public static final TelveTorType ZYWALL5 = new TelveTorType( (short)5, "ZyWALL 5" );
    public static final TelveTorType ZYWALL35 = new TelveTorType( (short)6, "ZyWALL 35" );
    public static final TelveTorType ZYWALL_HOMEVPNII = new TelveTorType( (short)7, "ZyWALL HomeVPN II" );

    public static final TelveTorType ADSLP652HW33 = new TelveTorType( (short)101, "P652HW-33" );
    public static final TelveTorType ADSLP652HW37 = new TelveTorType( (short)102, "P652HW-37" );
    public static final TelveTorType ADSLP652HW31 = new TelveTorType( (short)103, "P652HW-31" );
    public static final TelveTorType ADSLP662HW61 = new TelveTorType( (short)104, "P662HW-61" );
    public static final TelveTorType ADSLP662HW63 = new TelveTorType( (short)105, "P662HW-63" );
    public static final TelveTorType ADSLP650R31 = new TelveTorType( (short)106, "P650R-31" );
    public static final TelveTorType ADSLP650R33 = new TelveTorType( (short)107, "P650R-33" );

    /**
     * Code 201 is outside both ranges checked below, so isZyWall and isADSL are both false for it.
     */
    public static final TelveTorType ZYAIRB1000 = new TelveTorType( (short)201, "ZyAIR B-1000" );

    short type;
    String label;

    private TelveTorType( short type, String label )
    {
        this.type = type;
        this.label = label;
        labelMap.put( label, this );
    }

    public String getLabel(){ return label; }

    public short getType(){ return type; }

    /**
     * Returns null for an unknown label.
     */
    public static TelveTorType getTelveTorType( String label )
    {
        // An exact match, case and spaces included; getType on the result gives the code that the
        // range checks take.
        return ( TelveTorType )labelMap.get( label );
    }

    public static boolean isZyWall( short type )
    {
        // The lower bound is inclusive and the upper one exclusive: 99 belongs to this group,
        // while 100 and 0 do not.
        return type >= 1 && type < 100;
    }

    public static boolean isADSL( short type )
    {
        return type >= 100 && type < 200;
    }
}
