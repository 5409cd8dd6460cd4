/*
 * Draws one report part as a blank canvas with a draggable section separator that starts 20 pixels
 * from the top. A left-button press inside the separator's band starts a drag, motion events move
 * it and repaint at once, and release ends it. The dragging field holds the active Draggable
 * between press and release, and is null otherwise. As a Scrollable it tracks the viewport in both
 * directions, so the scroll pane sizes it to the viewport.
 */
package com.fn.repway.designer;

import com.fn.repway.Part;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JComponent;
import javax.swing.Scrollable;

public class PartView extends JComponent implements Scrollable
{

	private Part part;
	private Draggable dragging = null;
	private SectionSeparator sectionSeparator;

	public PartView(Part part)
	{
		this.part = part;
		sectionSeparator = new SectionSeparator(20);

		addMouseMotionListener(new MouseMotionAdapter()
		{
			public void mouseDragged(MouseEvent e)
			{
				onMouseDragged(e);
			}
		});
		addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				onMousePressed(e);
			}
			public void mouseReleased(MouseEvent e)
			{
				onMouseReleased(e);
			}
		});
	}

	public Dimension getPreferredScrollableViewportSize()
	{
		return getPreferredSize();
	}

	public int getScrollableBlockIncrement(
		Rectangle visibleRect,
		int orientation,
		int direction)
	{
		return 40;
	}

	public boolean getScrollableTracksViewportHeight()
	{
		return true;
	}

	public boolean getScrollableTracksViewportWidth()
	{
		return true;
	}

	public int getScrollableUnitIncrement(
		Rectangle visibleRect,
		int orientation,
		int direction)
	{
		return 10;
	}

	final void onMouseDragged(MouseEvent e) {
		if (dragging != null) {
			dragging.onDragging(e);
			// Paints synchronously so the separator follows the pointer without waiting for queued
			// repaints.
			paintImmediately(0, 0, getWidth(), getHeight());
		}
	}
	
	final void onMousePressed(MouseEvent e) {
		if (e.getButton() == MouseEvent.BUTTON1) { 
			int mY = e.getY();
			// The band includes both ends: with position 20 and height 15, any y from 20 to 35
			// hits it.
			if (mY >= sectionSeparator.getPosition() && mY <= (sectionSeparator.getPosition() + sectionSeparator.getHeight())) {
				dragging = sectionSeparator; 
				sectionSeparator.onDragBegin(e);
			}
		}
	}
	
	final void onMouseReleased(MouseEvent e) {
		// Checking the button means releasing some other button mid-drag does not end the
		// left-button drag.
		if (e.getButton() == MouseEvent.BUTTON1 && dragging != null) {
			dragging.onDragEnd(e);
			dragging = null;
		}
	}
	
	public void paintComponent(Graphics g)
	{
		Graphics2D g2 = (Graphics2D) g;
		Dimension d = getSize();

		// clear background
		g2.setPaint(getBackground());
		g2.fill(new Rectangle(0, 0, d.width, d.height));
		
		sectionSeparator.paint(this, g);
	}
}
