/*
 * Formats small integers and colours as two-digit lowercase hex text.
 */
package com.fn.repway;

import java.awt.Color;

public class Utils
{
    /**
     * Negative bytes wrap into 0 to 255 and one digit gets a leading zero, so -1 gives "ff" and 10
     * gives "0a".
     */
    public static String numToHex2(int num)
    {
        if (num < 0) num += 256;
        String s=Integer.toHexString(num);
        if (s.length()==1) return "0"+s;
        else return s;
    }

    /**
     * Builds "#rrggbb" from the red, green and blue parts and drops alpha, so pure red gives
     * "#ff0000".
     */
    public static String colorToStr(Color color)
    {
    StringBuffer sb=new StringBuffer();

        sb.append('#');
        sb.append(numToHex2(color.getRed()  ));
        sb.append(numToHex2(color.getGreen()));
        sb.append(numToHex2(color.getBlue() ));
        return sb.toString();
    }

}
