/*
 * Fixed combo-box model of twelve month names from the default locale's DateFormatSymbols, with
 * January selected at the start. Listeners are not stored, so views are never notified of
 * selection changes.
 */
package com.fn.BikersLog;

import java.text.DateFormatSymbols;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataListener;

public class MonthComboModel implements ComboBoxModel {
	String months[];
	int selected = 0;

	public MonthComboModel() {
		// getMonths returns thirteen entries with an empty last one for the Gregorian calendar,
		// which is why the size is fixed at 12.
		months = (new DateFormatSymbols()).getMonths();
	}

	public void addListDataListener(ListDataListener l) {
	}

	public Object getElementAt(int index) {
		return months[index];
	}

	public Object getSelectedItem() {
		return months[selected];
	}

	public int getSize() {
		return 12;
	}

	public void removeListDataListener(ListDataListener l) {
	}

	public void setSelectedItem(Object anItem) {
		for (int i=0;i<12;i++) {
			// An item that matches no month leaves the selection unchanged.
			if ((months[i] == anItem)||(months[i].equals(anItem))) {
				selected = i;
				return;
			}
		}
	}
}
