/*
 * Defines integer action codes in blocks ten apart: device actions are 0 to 2, account actions 10
 * to 12, and status actions 20 to 25. The constructor accepts a source object, a destination
 * object and one such code.
 */
package com.telvetor.vantage.applet.topoviewer;

public class TelveTorEvent
{
    /**
     * Block width: a code is its offset within the block plus this value times the block index,
     * e.g. ACCOUNT_DELETE = 2 + 10 = 12 and STATUS_FW_UPGRADE_FAIL = 5 + 10 * 2 = 25.
     */
    private static final int SEGMENT_INCREMENTAL_NUM = 10;

    public static final int DEVICE_ADD = 0;
    public static final int DEVICE_EDIT = 1;
    public static final int DEVICE_DELETE = 2;

    public static final int ACCOUNT_ADD = 0 + SEGMENT_INCREMENTAL_NUM;
    public static final int ACCOUNT_EDIT = 1 + SEGMENT_INCREMENTAL_NUM;
    public static final int ACCOUNT_DELETE = 2 + SEGMENT_INCREMENTAL_NUM;


    public static final int STATUS_ON = 0 + ( SEGMENT_INCREMENTAL_NUM * 2 );
    public static final int STATUS_OFF = 1 + ( SEGMENT_INCREMENTAL_NUM * 2 );
    public static final int STATUS_ATTACK = 2 + ( SEGMENT_INCREMENTAL_NUM * 2 );
    public static final int STATUS_FW_UPGRADE = 3 + ( SEGMENT_INCREMENTAL_NUM * 2 );
    public static final int STATUS_FW_UPGRADE_SUCCESS = 4 + ( SEGMENT_INCREMENTAL_NUM * 2 );
    public static final int STATUS_FW_UPGRADE_FAIL = 5 +  ( SEGMENT_INCREMENTAL_NUM * 2 );



    public TelveTorEvent(Object srcObj, Object destObj, int action )
    {

    }

}
