/*
 * Three callbacks a view calls in turn as an item is pressed, dragged and released.
 */
package com.fn.repway.designer;

import java.awt.event.MouseEvent;

public interface Draggable
{
	public void onDragBegin(MouseEvent e);
	public void onDragging(MouseEvent e);
	public void onDragEnd(MouseEvent e);
}
