/*
 * A raised bevelled band 15 pixels tall, spanning its owner's width, whose top edge follows the
 * pointer during a drag and never goes above 0.
 */
package com.fn.repway.designer;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.border.BevelBorder;

public class SectionSeparator implements Draggable
{
	private int position;
	private BevelBorder border;
	private int dragOffset;

	public SectionSeparator(int pos)
	{
		position = pos;
		border = new BevelBorder(BevelBorder.RAISED);
	}

	public void onDragBegin(MouseEvent e)
	{
		// Keeping the grab offset stops the band jumping: a press at y=27 with position 20 gives
		// offset 7, so a later y=57 sets position 50.
		dragOffset = e.getY() - position;
	}

	public void onDragEnd(MouseEvent e)
	{
	}

	public void onDragging(MouseEvent e)
	{
		position = e.getY() - dragOffset;
		if (position < 0) {
			position = 0;
		}
	}

	public int getPosition()
	{
		return position;
	}

	public int getHeight()
	{
		return 15;
	}

	public void paint(JComponent owner, Graphics g)
	{
		Dimension d = owner.getSize();
		border.paintBorder(owner, g, 0, getPosition(), d.width, getHeight());
	}
}
