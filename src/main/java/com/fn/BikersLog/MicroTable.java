/*
 * Draws a grid of images and text from a MicroTableModel into a given rectangle. Each draw first
 * sizes every column to its widest cell and each row to its tallest, then centres the block
 * vertically and lays out cells left to right with a 5-pixel column gap. ImageIcon cells are
 * painted as icons; other non-null cells are drawn as their toString text in the current font.
 */
package com.fn.BikersLog;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;

import javax.swing.ImageIcon;

/** Микротаблица. Таблица, позволяющая выводить изображения и текст. */
public class MicroTable {
	private MicroTableModel model;
	private int widths[];
	private int heights[];
	private int totalHeight;
	private static final int HOR_GAP = 5;
	private static final int VER_GAP = 0;

	public void draw(Component comp, Graphics2D g2, int x, int y, int width, int height) {
		if(null == model) return;
		int columns = model.getColumnCount();
		int rows = model.getRowCount();
		if((columns < 1)||(rows < 1)) return;

		calculateSize(g2);

		// Example: height 100 and totalHeight 40 at y 10 give offsetY 40. A table taller than the
		// area starts at y and overflows downward.
		int offsetY = (height-totalHeight)/2+y;
		if(offsetY < y) offsetY = y;

		for(int j = 0; j < rows; j++) {
			int offsetX = x;
			for(int i = 0; i < columns; i++) {
				drawItem(comp, g2, offsetX, offsetY, model.getItem(j, i));
				offsetX+=widths[i]+HOR_GAP;
			}
			// Moves down by the row's measured height plus VER_GAP.
			offsetY+=heights[j]+=VER_GAP;
		}
	}

	public void setModel(MicroTableModel model) {
		this.model = model;
	}

	/** Установить "нулевые" размеры. */
	private void resetSize() {
		int columns = model.getColumnCount();
		if(columns < 1) return;
		// The arrays are reused and only grown, so they may be longer than the current model; only
		// the first columns or rows entries are reset and read.
		if((null == widths)||(widths.length < columns)) widths = new int[columns];
		for(int i = 0; i < columns; i++) widths[i] = 0;

		int rows = model.getRowCount();
		if(rows < 1) return;
		if((null == heights)||(heights.length < rows)) heights = new int[rows];
		for(int i = 0; i < rows; i++) heights[i] = 0;
	}

	/** Вычислить размеры таблицы */
	private void calculateSize(Graphics2D g2) {
		resetSize();
		int columns = model.getColumnCount();
		int rows = model.getRowCount();
		Dimension bounds = new Dimension();

		for(int j = 0; j < rows; j++) {
			for(int i = 0; i < columns; i++) {
				Object item = model.getItem(j, i);
				// Null cells add nothing, so a column or row made only of nulls keeps size 0 but
				// still gets its gap.
				if(null == item) continue;
				calcItemBounds(g2, item, bounds);
				if(widths[i] < bounds.width) widths[i] = bounds.width;
				if(heights[j] < bounds.height) heights[j] = bounds.height;
			}
		}

		totalHeight = 0;
		for(int j = 0; j < rows; j++) totalHeight+=heights[j];
		// Three rows add two gaps; with VER_GAP at 0 the total is just the sum of the row heights.
		totalHeight+= VER_GAP*(rows-1);
	}

	/** Вычислить размеры рисунка или текста. */
	private void calcItemBounds(Graphics2D g2, Object item, Dimension bounds) {
		if(item instanceof ImageIcon) {
			ImageIcon image = (ImageIcon)item;
			bounds.width = image.getIconWidth();
			bounds.height = image.getIconHeight();
		}
		else {
			try {
				String s = item.toString();
				bounds.width = g2.getFontMetrics().stringWidth(s);
				// Every text cell gets the font's line height, whatever its content.
				bounds.height = g2.getFontMetrics().getHeight();
			}
			catch(Exception e) {
				bounds.width = 0;
				bounds.height = 0;
			}
		}
	}

	private void drawItem(Component comp, Graphics2D g2, int x, int y, Object item) {
		if(null == item) return;
		if(item instanceof ImageIcon) {
			ImageIcon image = (ImageIcon)item;
			image.paintIcon(comp, g2, x, y);
		}
		else {
			try {
				String s = item.toString();
				// The baseline is placed at y plus the ascent, so the text top lines up with the
				// row top, as icons do when painted from their top-left corner.
				g2.drawString(s, x, y+g2.getFontMetrics().getAscent());
			} catch(Exception e) {
			}
		}
	}
}
