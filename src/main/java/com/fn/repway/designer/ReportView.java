/*
 * Shows a report as tabs along the bottom. The first tab, named Global, carries the report's page
 * header and footer, and one tab follows for each part the report lists. Each tab is a PartView in
 * a scroll pane with both scrollbars always shown.
 */
package com.fn.repway.designer;

import com.fn.repway.Part;
import com.fn.repway.Report;

import java.util.Enumeration;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

public class ReportView extends JTabbedPane
{

    private Report report;
    private Part rootPart;
    
    /**
     * The no-argument form shows an empty Report and serves as the window's initial view.
     */
    public ReportView() {
        this(new Report());
    }
    
    public ReportView(Report rep) {
        this.report = rep;
        rootPart = new Part(report, "Global");
        rootPart.setPageFooter(report.getPageFooter());
        rootPart.setPageHeader(report.getPageHeader());
        addPart(rootPart);
        
        Enumeration parts = rep.getParts();
        while (parts.hasMoreElements()) {
            addPart((Part)parts.nextElement());
        }
        setTabPlacement(SwingConstants.BOTTOM);
    }
    
    private void addPart(Part part) {
        JScrollPane scrollPane = new JScrollPane(
        		new PartView(part), 
                JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, 
                JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        add(part.getName(), scrollPane);
    }
    
}
