package com.fn.repway;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;

/**
 * Small helpers for Swing windows.
 */
public class SwingUtils
{
	/**
	 * Moves the window to the middle of the screen, keeping its size.
	 * A window larger than the screen is placed at the top left corner.
	 * @param win	Window to center
	 */
	public static void centerWindow(Window win)
	{
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension size = win.getSize();
		int x = (screen.width - size.width) / 2;
		int y = (screen.height - size.height) / 2;
		win.setLocation(x < 0 ? 0 : x, y < 0 ? 0 : y);
	}
}
