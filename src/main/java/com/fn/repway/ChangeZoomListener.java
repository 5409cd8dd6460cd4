package com.fn.repway;

/**
 * Listener told by ReportView after the zoom has been changed.
 */
public interface ChangeZoomListener
{
	/**
	 * Zoom has been changed
	 * @param zoom	New zoom factor (1.0 is 100%)
	 */
	public void onZoomChange(double zoom);
}
