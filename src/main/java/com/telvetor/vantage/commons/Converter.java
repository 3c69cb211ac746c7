package com.telvetor.vantage.commons;

public class Converter
{
    /**
     * The MAC read as hexadecimal: "00A0C5000001" gives 0xA0C5000001, and so does the
     * "00" + Long.toHexString(id) form that the tree keys devices by.
     */
    public static long MAC2SGID( String MAC )
    {
        return Long.parseLong( MAC.trim(), 16 );
    }
}
