/*
 * Starts the report designer by creating its main window and showing it.
 */
package com.fn.repway.designer;

public class Designer
{

    public static void main(String[] args) {
        MainWindow mwin = new MainWindow();
        mwin.show();
    }
    
}
