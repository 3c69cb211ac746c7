package com.telvetor.vantage.applet.topoviewer;

import java.net.URL;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * The image paths of one device type, keyed by status label. The images are read from the class
 * path.
 */
public class ZyWallTypeUI
{
    Map imagePath_map = new Hashtable();

    public void add( String statusLabel, String imagePath )
    {
        imagePath_map.put( statusLabel, imagePath );
    }

    /**
     * Returns null for a status this type does not hold, or an image that is not there.
     */
    public ImageIcon getImageIcon( String statusLabel )
    {
        String imagePath = ( String )imagePath_map.get( statusLabel );
        if( imagePath == null )
        {
            return null;
        }
        URL url = ZyWallTypeUI.class.getClassLoader().getResource( imagePath );
        if( url == null )
        {
            return null;
        }
        return new ImageIcon( url );
    }
}
