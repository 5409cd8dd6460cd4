/*
 * Starts the report viewer by creating a viewer window, passing true, and showing it.
 */
package com.fn.repway;

public class ViewerApplication
{
    public static void main(String args[])
    {
        ViewerWindow win=new ViewerWindow(true);
        win.show();
    }
}
