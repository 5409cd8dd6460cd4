package com.fn.repway;

import javax.swing.AbstractListModel;

/**
* List model for generated report's pages.
*/
public class PagesListModel extends AbstractListModel
{
    private GeneratedReport report;
    
    /**
    * Creates list model based on specified report.
    */
    public PagesListModel(GeneratedReport report)
    {
        this.report = report;
    }
    
    public int getSize()
    {
        if (report != null)
        {
            // The size is read from the report on every call.
            return report.getNumberOfPages();
        }
        else
        {
            return 0;
        }
    }
    
    public Object getElementAt(int index)
    {
        // Labels are 1-based page numbers: index 0 shows "1".
        return Integer.toString(index + 1);
    }
}
