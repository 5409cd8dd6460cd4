package com.fn.BikersLog;

/**
 * Cells are addressed row first, then column. Null cells are skipped in both sizing and drawing.
 */
public interface MicroTableModel {
	/** Возвращаем количество столбцов */
	public int getColumnCount();
	/** Возвращаем количество строк */
	public int getRowCount();
	/** Возвращаем элемент таблицы. Поддерживаемые типы: ImageIcon и Object */
	public Object getItem(int row, int col);
}
