/*
 * Maps each result code to the text a user reads; every code string equals its constant's name, so
 * a server line is compared with these constants by equals and looked up as it came.
 */
package com.telvetor.vantage.communicator;

import java.util.Hashtable;
import java.util.Map;

/**
 * Result codes of the client's checks and of the server's answers, and the text a user reads for
 * each.
 */
public class ErrorMessage
{
    /**
     * Success is tested by equals against this constant, as TopologyModelMgr does.
     */
    public static final String SUCCESS = "SUCCESS";
    public static final String YES = "YES";
    public static final String NODELDEVPERMISSION = "NODELDEVPERMISSION";
    public static final String MAXTREEDEEPTH = "MAXTREEDEEPTH";
    public static final String STARTSWITHNUMERROR = "STARTSWITHNUMERROR";
    public static final String ADDACCFOLDERR = "ADDACCFOLDERR";

    // Codes the server answers with for a failure.
    public static final String NOPARENT = "NOPARENT";
    public static final String NODEEXIST = "NODEEXIST";
    public static final String NONODE = "NONODE";
    public static final String VIEWEXIST = "VIEWEXIST";
    public static final String NOVIEW = "NOVIEW";
    // The server could not be reached or gave no answer.
    public static final String COMMERROR = "COMMERROR";

    /**
     * Declared before the static block that fills it, because static initializers run in the order
     * they appear in the text.
     */
    private static Map messages = new Hashtable();

    static
    {
        messages.put( SUCCESS, "The operation succeeded." );
        messages.put( YES, "Yes." );
        messages.put( NODELDEVPERMISSION, "You have no permission to unmap or remove a device in this view." );
        messages.put( MAXTREEDEEPTH, "The tree is already at its maximum depth here." );
        messages.put( STARTSWITHNUMERROR, "A folder name cannot start with a digit." );
        messages.put( ADDACCFOLDERR, "An account folder cannot be added inside another account folder." );
        messages.put( NOPARENT, "The parent node does not exist on the server." );
        messages.put( NODEEXIST, "A node with this name already exists there." );
        messages.put( NONODE, "The node does not exist on the server." );
        messages.put( VIEWEXIST, "The view already exists." );
        messages.put( NOVIEW, "The view does not exist." );
        messages.put( COMMERROR, "The server could not be reached." );
    }

    public static String getErrorMessage( String code )
    {
        // Hashtable.get throws on a null key, hence the null check; null and any unlisted code
        // both fall through to the fallback and give "Unknown error: null" or "Unknown error:
        // XYZ".
        String message = ( code == null ) ? null : ( String )messages.get( code );
        if( message == null )
        {
            return "Unknown error: " + code;
        }
        return message;
    }
}
