package com.fn.repway;

/**
 * Listener told by ReportView every time a page is selected.
 */
public interface ChangePageListener
{
	/**
	 * Page has been selected
	 * @param pageNo	Number of the selected page (from zero)
	 */
	public void onPageSelect(int pageNo);
}
