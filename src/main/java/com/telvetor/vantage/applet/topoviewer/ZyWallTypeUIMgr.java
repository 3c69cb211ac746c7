/*
 * Turns a device type label and a status label into an icon through a static table that init
 * builds on demand. init creates one ZyWallTypeUI per type label and gives it an image path for
 * each of eight status labels. A lookup picks the type's entry and asks it for the status's icon,
 * yielding null for a type label that is not in the table. The TelveTorModel overload only reads
 * the two labels off the model and delegates to the string overload.
 */
package com.telvetor.vantage.applet.topoviewer;

import com.telvetor.vantage.commons.TelveTorStatus;
import com.telvetor.vantage.commons.TelveTorType;

import java.util.Hashtable;
import java.util.Map;

import javax.swing.ImageIcon;

public class ZyWallTypeUIMgr
{
    /**
     * Keyed by TelveTorType label. It stays null until the first icon lookup, which calls init().
     */
    static Map map = null;

    /**
     * Makes fifteen map.put calls that fall into three image families: seven types use the ZyWALL
     * pictures, seven use the Prestige pictures and one uses the ZyAIR pictures. The entries
     * within a family are identical, so adding a type means copying a block from its family and
     * putting the copy under the new type's label.
     */
    private static void init()
    {
        // A new Hashtable replaces any earlier table; a null label from getLabel would make the
        // put throw NullPointerException.
        map = new Hashtable();

        // Every block registers the same eight status labels in the same order: ON, OFF, ON_ALARM
        // and OFF_ALARM, then the same four with FW. Each file name appends _on or _off, then
        // _alarm, then _fw to the family prefix.
        ZyWallTypeUI zyWall70 = new ZyWallTypeUI();

        zyWall70.add(TelveTorStatus.ON.getLabel(), "images/ZyWALL_on.gif");
        zyWall70.add(TelveTorStatus.OFF.getLabel(), "images/ZyWALL_off.gif");
        zyWall70.add(TelveTorStatus.ON_ALARM.getLabel(), "images/ZyWALL_on_alarm.gif");
        zyWall70.add(TelveTorStatus.OFF_ALARM.getLabel(), "images/ZyWALL_off_alarm.gif");
        zyWall70.add(TelveTorStatus.ON_FW.getLabel(), "images/ZyWALL_on_fw.gif");
        zyWall70.add(TelveTorStatus.OFF_FW.getLabel(), "images/ZyWALL_off_fw.gif");
        zyWall70.add(TelveTorStatus.ON_ALARM_FW.getLabel(), "images/ZyWALL_on_alarm_fw.gif");
        zyWall70.add(TelveTorStatus.OFF_ALARM_FW.getLabel(), "images/ZyWALL_off_alarm_fw.gif");

        // The key is the type's label, the same string the TelveTorModel overload passes in, so a
        // model with this type label gets these icons.
        map.put(TelveTorType.ZYWALL70.getLabel(), zyWall70);

        // Same ZyWALL image set as the block above, filed under the ZYWALL10W label.
        ZyWallTypeUI zyWall10w = new ZyWallTypeUI();

        zyWall10w.add(TelveTorStatus.ON.getLabel(), "images/ZyWALL_on.gif");
        zyWall10w.add(TelveTorStatus.OFF.getLabel(), "images/ZyWALL_off.gif");
        zyWall10w.add(TelveTorStatus.ON_ALARM.getLabel(), "images/ZyWALL_on_alarm.gif");
        zyWall10w.add(TelveTorStatus.OFF_ALARM.getLabel(), "images/ZyWALL_off_alarm.gif");
        zyWall10w.add(TelveTorStatus.ON_FW.getLabel(), "images/ZyWALL_on_fw.gif");
        zyWall10w.add(TelveTorStatus.OFF_FW.getLabel(), "images/ZyWALL_off_fw.gif");
        zyWall10w.add(TelveTorStatus.ON_ALARM_FW.getLabel(), "images/ZyWALL_on_alarm_fw.gif");
        zyWall10w.add(TelveTorStatus.OFF_ALARM_FW.getLabel(), "images/ZyWALL_off_alarm_fw.gif");

        map.put(TelveTorType.ZYWALL10W.getLabel(), zyWall10w);

        // ZyWALL image set again, for the ZYWALL2 label.
        ZyWallTypeUI zyWall2 = new ZyWallTypeUI();

        zyWall2.add(TelveTorStatus.ON.getLabel(), "images/ZyWALL_on.gif");
        zyWall2.add(TelveTorStatus.OFF.getLabel(), "images/ZyWALL_off.gif");
        zyWall2.add(TelveTorStatus.ON_ALARM.getLabel(), "images/ZyWALL_on_alarm.gif");
        zyWall2.add(TelveTorStatus.OFF_ALARM.getLabel(), "images/ZyWALL_off_alarm.gif");
        zyWall2.add(TelveTorStatus.ON_FW.getLabel(), "images/ZyWALL_on_fw.gif");
        zyWall2.add(TelveTorStatus.OFF_FW.getLabel(), "images/ZyWALL_off_fw.gif");
        zyWall2.add(TelveTorStatus.ON_ALARM_FW.getLabel(), "images/ZyWALL_on_alarm_fw.gif");
        zyWall2.add(TelveTorStatus.OFF_ALARM_FW.getLabel(), "images/ZyWALL_off_alarm_fw.gif");

        map.put(TelveTorType.ZYWALL2.getLabel(), zyWall2);

        // ZyWALL image set for the ZYWALL2X label.
        ZyWallTypeUI zyWall2x = new ZyWallTypeUI();

        zyWall2x.add(TelveTorStatus.ON.getLabel(), "images/ZyWALL_on.gif");
        zyWall2x.add(TelveTorStatus.OFF.getLabel(), "images/ZyWALL_off.gif");
        zyWall2x.add(TelveTorStatus.ON_ALARM.getLabel(), "images/ZyWALL_on_alarm.gif");
        zyWall2x.add(TelveTorStatus.OFF_ALARM.getLabel(), "images/ZyWALL_off_alarm.gif");
        zyWall2x.add(TelveTorStatus.ON_FW.getLabel(), "images/ZyWALL_on_fw.gif");
        zyWall2x.add(TelveTorStatus.OFF_FW.getLabel(), "images/ZyWALL_off_fw.gif");
        zyWall2x.add(TelveTorStatus.ON_ALARM_FW.getLabel(), "images/ZyWALL_on_alarm_fw.gif");
        zyWall2x.add(TelveTorStatus.OFF_ALARM_FW.getLabel(), "images/ZyWALL_off_alarm_fw.gif");

        map.put(TelveTorType.ZYWALL2X.getLabel(), zyWall2x);

        // ZyWALL image set for the ZYWALL5 label; e.g. the ZYWALL5 label with the ON_ALARM label
        // resolves to this object, whose entry for that status was added with
        // images/ZyWALL_on_alarm.gif.
        ZyWallTypeUI zyWall5 = new ZyWallTypeUI();

        zyWall5.add(TelveTorStatus.ON.getLabel(), "images/ZyWALL_on.gif");
        zyWall5.add(TelveTorStatus.OFF.getLabel(), "images/ZyWALL_off.gif");
        zyWall5.add(TelveTorStatus.ON_ALARM.getLabel(), "images/ZyWALL_on_alarm.gif");
        zyWall5.add(TelveTorStatus.OFF_ALARM.getLabel(), "images/ZyWALL_off_alarm.gif");
        zyWall5.add(TelveTorStatus.ON_FW.getLabel(), "images/ZyWALL_on_fw.gif");
        zyWall5.add(TelveTorStatus.OFF_FW.getLabel(), "images/ZyWALL_off_fw.gif");
        zyWall5.add(TelveTorStatus.ON_ALARM_FW.getLabel(), "images/ZyWALL_on_alarm_fw.gif");
        zyWall5.add(TelveTorStatus.OFF_ALARM_FW.getLabel(), "images/ZyWALL_off_alarm_fw.gif");

        map.put(TelveTorType.ZYWALL5.getLabel(), zyWall5);

        // ZyWALL image set for the ZYWALL35 label.
        ZyWallTypeUI zyWall35 = new ZyWallTypeUI();

        zyWall35.add(TelveTorStatus.ON.getLabel(), "images/ZyWALL_on.gif");
        zyWall35.add(TelveTorStatus.OFF.getLabel(), "images/ZyWALL_off.gif");
        zyWall35.add(TelveTorStatus.ON_ALARM.getLabel(), "images/ZyWALL_on_alarm.gif");
        zyWall35.add(TelveTorStatus.OFF_ALARM.getLabel(), "images/ZyWALL_off_alarm.gif");
        zyWall35.add(TelveTorStatus.ON_FW.getLabel(), "images/ZyWALL_on_fw.gif");
        zyWall35.add(TelveTorStatus.OFF_FW.getLabel(), "images/ZyWALL_off_fw.gif");
        zyWall35.add(TelveTorStatus.ON_ALARM_FW.getLabel(), "images/ZyWALL_on_alarm_fw.gif");
        zyWall35.add(TelveTorStatus.OFF_ALARM_FW.getLabel(), "images/ZyWALL_off_alarm_fw.gif");

        map.put(TelveTorType.ZYWALL35.getLabel(), zyWall35);

        // Last of the seven ZyWALL-family entries, for the ZYWALL_HOMEVPNII label.
        ZyWallTypeUI zyWall_homeVpnII = new ZyWallTypeUI();

        zyWall_homeVpnII.add(TelveTorStatus.ON.getLabel(), "images/ZyWALL_on.gif");
        zyWall_homeVpnII.add(TelveTorStatus.OFF.getLabel(), "images/ZyWALL_off.gif");
        zyWall_homeVpnII.add(TelveTorStatus.ON_ALARM.getLabel(), "images/ZyWALL_on_alarm.gif");
        zyWall_homeVpnII.add(TelveTorStatus.OFF_ALARM.getLabel(), "images/ZyWALL_off_alarm.gif");
        zyWall_homeVpnII.add(TelveTorStatus.ON_FW.getLabel(), "images/ZyWALL_on_fw.gif");
        zyWall_homeVpnII.add(TelveTorStatus.OFF_FW.getLabel(), "images/ZyWALL_off_fw.gif");
        zyWall_homeVpnII.add(TelveTorStatus.ON_ALARM_FW.getLabel(), "images/ZyWALL_on_alarm_fw.gif");
        zyWall_homeVpnII.add(TelveTorStatus.OFF_ALARM_FW.getLabel(), "images/ZyWALL_off_alarm_fw.gif");

        map.put(TelveTorType.ZYWALL_HOMEVPNII.getLabel(), zyWall_homeVpnII);

        // First Prestige-family entry: the same eight status labels as above, but every path uses
        // the Prestige_ prefix instead of ZyWALL_.
        ZyWallTypeUI adsl_p652hw33 = new ZyWallTypeUI();

        adsl_p652hw33.add(TelveTorStatus.ON.getLabel(), "images/Prestige_on.gif");
        adsl_p652hw33.add(TelveTorStatus.OFF.getLabel(), "images/Prestige_off.gif");
        adsl_p652hw33.add(TelveTorStatus.ON_ALARM.getLabel(), "images/Prestige_on_alarm.gif");
        adsl_p652hw33.add(TelveTorStatus.OFF_ALARM.getLabel(), "images/Prestige_off_alarm.gif");
        adsl_p652hw33.add(TelveTorStatus.ON_FW.getLabel(), "images/Prestige_on_fw.gif");
        adsl_p652hw33.add(TelveTorStatus.OFF_FW.getLabel(), "images/Prestige_off_fw.gif");
        adsl_p652hw33.add(TelveTorStatus.ON_ALARM_FW.getLabel(), "images/Prestige_on_alarm_fw.gif");
        adsl_p652hw33.add(TelveTorStatus.OFF_ALARM_FW.getLabel(), "images/Prestige_off_alarm_fw.gif");

        map.put(TelveTorType.ADSLP652HW33.getLabel(), adsl_p652hw33);

        // Prestige image set for the ADSLP652HW37 label.
        ZyWallTypeUI adsl_p652hw37 = new ZyWallTypeUI();

        adsl_p652hw37.add(TelveTorStatus.ON.getLabel(), "images/Prestige_on.gif");
        adsl_p652hw37.add(TelveTorStatus.OFF.getLabel(), "images/Prestige_off.gif");
        adsl_p652hw37.add(TelveTorStatus.ON_ALARM.getLabel(), "images/Prestige_on_alarm.gif");
        adsl_p652hw37.add(TelveTorStatus.OFF_ALARM.getLabel(), "images/Prestige_off_alarm.gif");
        adsl_p652hw37.add(TelveTorStatus.ON_FW.getLabel(), "images/Prestige_on_fw.gif");
        adsl_p652hw37.add(TelveTorStatus.OFF_FW.getLabel(), "images/Prestige_off_fw.gif");
        adsl_p652hw37.add(TelveTorStatus.ON_ALARM_FW.getLabel(), "images/Prestige_on_alarm_fw.gif");
        adsl_p652hw37.add(TelveTorStatus.OFF_ALARM_FW.getLabel(), "images/Prestige_off_alarm_fw.gif");

        map.put(TelveTorType.ADSLP652HW37.getLabel(), adsl_p652hw37);

        // Prestige image set for the ADSLP652HW31 label.
        ZyWallTypeUI adsl_p652hw31 = new ZyWallTypeUI();

        adsl_p652hw31.add(TelveTorStatus.ON.getLabel(), "images/Prestige_on.gif");
        adsl_p652hw31.add(TelveTorStatus.OFF.getLabel(), "images/Prestige_off.gif");
        adsl_p652hw31.add(TelveTorStatus.ON_ALARM.getLabel(), "images/Prestige_on_alarm.gif");
        adsl_p652hw31.add(TelveTorStatus.OFF_ALARM.getLabel(), "images/Prestige_off_alarm.gif");
        adsl_p652hw31.add(TelveTorStatus.ON_FW.getLabel(), "images/Prestige_on_fw.gif");
        adsl_p652hw31.add(TelveTorStatus.OFF_FW.getLabel(), "images/Prestige_off_fw.gif");
        adsl_p652hw31.add(TelveTorStatus.ON_ALARM_FW.getLabel(), "images/Prestige_on_alarm_fw.gif");
        adsl_p652hw31.add(TelveTorStatus.OFF_ALARM_FW.getLabel(), "images/Prestige_off_alarm_fw.gif");

        map.put(TelveTorType.ADSLP652HW31.getLabel(), adsl_p652hw31);

        // Prestige image set for the ADSLP662HW61 label.
        ZyWallTypeUI adsl_p662hw61= new ZyWallTypeUI();

        adsl_p662hw61.add(TelveTorStatus.ON.getLabel(), "images/Prestige_on.gif");
        adsl_p662hw61.add(TelveTorStatus.OFF.getLabel(), "images/Prestige_off.gif");
        adsl_p662hw61.add(TelveTorStatus.ON_ALARM.getLabel(), "images/Prestige_on_alarm.gif");
        adsl_p662hw61.add(TelveTorStatus.OFF_ALARM.getLabel(), "images/Prestige_off_alarm.gif");
        adsl_p662hw61.add(TelveTorStatus.ON_FW.getLabel(), "images/Prestige_on_fw.gif");
        adsl_p662hw61.add(TelveTorStatus.OFF_FW.getLabel(), "images/Prestige_off_fw.gif");
        adsl_p662hw61.add(TelveTorStatus.ON_ALARM_FW.getLabel(), "images/Prestige_on_alarm_fw.gif");
        adsl_p662hw61.add(TelveTorStatus.OFF_ALARM_FW.getLabel(), "images/Prestige_off_alarm_fw.gif");

        map.put(TelveTorType.ADSLP662HW61.getLabel(), adsl_p662hw61);

        // Prestige image set for the ADSLP662HW63 label.
        ZyWallTypeUI adsl_p662hw63= new ZyWallTypeUI();

        adsl_p662hw63.add(TelveTorStatus.ON.getLabel(), "images/Prestige_on.gif");
        adsl_p662hw63.add(TelveTorStatus.OFF.getLabel(), "images/Prestige_off.gif");
        adsl_p662hw63.add(TelveTorStatus.ON_ALARM.getLabel(), "images/Prestige_on_alarm.gif");
        adsl_p662hw63.add(TelveTorStatus.OFF_ALARM.getLabel(), "images/Prestige_off_alarm.gif");
        adsl_p662hw63.add(TelveTorStatus.ON_FW.getLabel(), "images/Prestige_on_fw.gif");
        adsl_p662hw63.add(TelveTorStatus.OFF_FW.getLabel(), "images/Prestige_off_fw.gif");
        adsl_p662hw63.add(TelveTorStatus.ON_ALARM_FW.getLabel(), "images/Prestige_on_alarm_fw.gif");
        adsl_p662hw63.add(TelveTorStatus.OFF_ALARM_FW.getLabel(), "images/Prestige_off_alarm_fw.gif");

        map.put(TelveTorType.ADSLP662HW63.getLabel(), adsl_p662hw63);

        // Prestige image set for the ADSLP650R31 label.
        ZyWallTypeUI adsl_p650r31= new ZyWallTypeUI();

        adsl_p650r31.add(TelveTorStatus.ON.getLabel(), "images/Prestige_on.gif");
        adsl_p650r31.add(TelveTorStatus.OFF.getLabel(), "images/Prestige_off.gif");
        adsl_p650r31.add(TelveTorStatus.ON_ALARM.getLabel(), "images/Prestige_on_alarm.gif");
        adsl_p650r31.add(TelveTorStatus.OFF_ALARM.getLabel(), "images/Prestige_off_alarm.gif");
        adsl_p650r31.add(TelveTorStatus.ON_FW.getLabel(), "images/Prestige_on_fw.gif");
        adsl_p650r31.add(TelveTorStatus.OFF_FW.getLabel(), "images/Prestige_off_fw.gif");
        adsl_p650r31.add(TelveTorStatus.ON_ALARM_FW.getLabel(), "images/Prestige_on_alarm_fw.gif");
        adsl_p650r31.add(TelveTorStatus.OFF_ALARM_FW.getLabel(), "images/Prestige_off_alarm_fw.gif");

        map.put(TelveTorType.ADSLP650R31.getLabel(), adsl_p650r31);


        // Last of the seven Prestige-family entries, for the ADSLP650R33 label.
        ZyWallTypeUI adsl_p650r33= new ZyWallTypeUI();

        adsl_p650r33.add(TelveTorStatus.ON.getLabel(), "images/Prestige_on.gif");
        adsl_p650r33.add(TelveTorStatus.OFF.getLabel(), "images/Prestige_off.gif");
        adsl_p650r33.add(TelveTorStatus.ON_ALARM.getLabel(), "images/Prestige_on_alarm.gif");
        adsl_p650r33.add(TelveTorStatus.OFF_ALARM.getLabel(), "images/Prestige_off_alarm.gif");
        adsl_p650r33.add(TelveTorStatus.ON_FW.getLabel(), "images/Prestige_on_fw.gif");
        adsl_p650r33.add(TelveTorStatus.OFF_FW.getLabel(), "images/Prestige_off_fw.gif");
        adsl_p650r33.add(TelveTorStatus.ON_ALARM_FW.getLabel(), "images/Prestige_on_alarm_fw.gif");
        adsl_p650r33.add(TelveTorStatus.OFF_ALARM_FW.getLabel(), "images/Prestige_off_alarm_fw.gif");

        map.put(TelveTorType.ADSLP650R33.getLabel(), adsl_p650r33);


        // The only ZyAIR-family entry: the same eight status labels, with paths that use the
        // ZyAIR_ prefix.
        ZyWallTypeUI zyAirB1000= new ZyWallTypeUI();

        zyAirB1000.add(TelveTorStatus.ON.getLabel(), "images/ZyAIR_on.gif");
        zyAirB1000.add(TelveTorStatus.OFF.getLabel(), "images/ZyAIR_off.gif");
        zyAirB1000.add(TelveTorStatus.ON_ALARM.getLabel(), "images/ZyAIR_on_alarm.gif");
        zyAirB1000.add(TelveTorStatus.OFF_ALARM.getLabel(), "images/ZyAIR_off_alarm.gif");
        zyAirB1000.add(TelveTorStatus.ON_FW.getLabel(), "images/ZyAIR_on_fw.gif");
        zyAirB1000.add(TelveTorStatus.OFF_FW.getLabel(), "images/ZyAIR_off_fw.gif");
        zyAirB1000.add(TelveTorStatus.ON_ALARM_FW.getLabel(), "images/ZyAIR_on_alarm_fw.gif");
        zyAirB1000.add(TelveTorStatus.OFF_ALARM_FW.getLabel(), "images/ZyAIR_off_alarm_fw.gif");

        // Final put. Once init returns, map holds fifteen keys, unless two type labels are equal,
        // in which case the later put replaced the earlier entry.
        map.put(TelveTorType.ZYAIRB1000.getLabel(), zyAirB1000);
    }

    /**
     * Reads the model's type label and status label and hands them to the string overload. A model
     * whose type or status is null throws NullPointerException before any lookup.
     */
    public static ImageIcon getZyWallImageIcon( TelveTorModel xmodel )
    {
        return getZyWallImageIcon( xmodel.getTelveTorType().getLabel(), xmodel.getTelveTorStatus().getLabel() );
    }

    /**
     * Resolves an icon in two steps: the type label selects a ZyWallTypeUI, then the status label
     * selects an icon inside that object.
     */
    public static ImageIcon getZyWallImageIcon( String model, String status )
    {
        // The table is built on the first call and reused for as long as map stays non-null.
        if( map == null )
        {
            init();
        }

        // A null model string throws NullPointerException in Hashtable.get, while an unknown label
        // just returns null.
        ZyWallTypeUI zwUI = ( ZyWallTypeUI )map.get( model );

        // For an unknown type the result is null rather than a default icon, so callers must
        // handle a missing image.
        if( zwUI == null )
        {
            return null;
        }

        // The status string is matched against the labels added in init; e.g.
        // TelveTorStatus.OFF_FW.getLabel() for a ZyWALL-family type was registered with
        // images/ZyWALL_off_fw.gif.
        return zwUI.getImageIcon( status );
    }
}
