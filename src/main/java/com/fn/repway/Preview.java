package com.fn.repway;

import javax.swing.JOptionPane;

/**
 * Preview panel of a generated report: the list of pages, the page itself in a scroll pane, the
 * zoom buttons and Print. The page list and the zoom display follow the ReportView through its
 * page and zoom listeners.
 */
public class Preview extends javax.swing.JPanel implements ChangePageListener, ChangeZoomListener {

    /** Zoom in and zoom out multiply or divide the zoom by this factor */
    private static final double zoomStep = 1.25;

    public Preview() {
        initComponents();
        reportView.addPageListener(this);
        reportView.addZoomListener(this);
    }

    private void initComponents() {
        toolBar = new javax.swing.JToolBar();
        zoomInButton = new javax.swing.JButton();
        zoomOutButton = new javax.swing.JButton();
        fitWidthButton = new javax.swing.JButton();
        fitPageButton = new javax.swing.JButton();
        zoomLabel = new javax.swing.JLabel();
        printButton = new javax.swing.JButton();
        pagesScrollPane = new javax.swing.JScrollPane();
        pagesList = new javax.swing.JList();
        viewScrollPane = new javax.swing.JScrollPane();
        reportView = new ReportView();

        setLayout(new java.awt.BorderLayout());

        toolBar.setFloatable(false);
        zoomInButton.setText(I18n.getMsg("preview.zoomIn"));
        zoomInButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                zoomInButtonActionPerformed(evt);
            }
        });

        toolBar.add(zoomInButton);

        zoomOutButton.setText(I18n.getMsg("preview.zoomOut"));
        zoomOutButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                zoomOutButtonActionPerformed(evt);
            }
        });

        toolBar.add(zoomOutButton);

        fitWidthButton.setText(I18n.getMsg("preview.fitWidth"));
        fitWidthButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fitWidthButtonActionPerformed(evt);
            }
        });

        toolBar.add(fitWidthButton);

        fitPageButton.setText(I18n.getMsg("preview.fitPage"));
        fitPageButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fitPageButtonActionPerformed(evt);
            }
        });

        toolBar.add(fitPageButton);

        zoomLabel.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 8, 0, 8));
        toolBar.add(zoomLabel);

        toolBar.addSeparator();

        printButton.setText(I18n.getMsg("preview.print"));
        printButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        toolBar.add(printButton);

        add(toolBar, java.awt.BorderLayout.NORTH);

        pagesList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        pagesList.setModel(new PagesListModel(null));
        pagesList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                pagesListValueChanged(evt);
            }
        });

        pagesScrollPane.setBorder(javax.swing.BorderFactory.createTitledBorder(I18n.getMsg("preview.pages")));
        pagesScrollPane.setPreferredSize(new java.awt.Dimension(80, 100));
        pagesScrollPane.setViewportView(pagesList);

        add(pagesScrollPane, java.awt.BorderLayout.WEST);

        // ReportView tracks the viewport and grows itself to the page size, so the scroll bars
        // are always shown to let a zoomed page scroll.
        viewScrollPane.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        viewScrollPane.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        viewScrollPane.setPreferredSize(new java.awt.Dimension(600, 650));
        viewScrollPane.setViewportView(reportView);

        add(viewScrollPane, java.awt.BorderLayout.CENTER);
    }

    private void zoomInButtonActionPerformed(java.awt.event.ActionEvent evt) {
        reportView.setZoom(reportView.getZoom() * zoomStep);
    }

    private void zoomOutButtonActionPerformed(java.awt.event.ActionEvent evt) {
        reportView.setZoom(reportView.getZoom() / zoomStep);
    }

    private void fitWidthButtonActionPerformed(java.awt.event.ActionEvent evt) {
        reportView.fitWidth(viewScrollPane.getViewport().getExtentSize());
    }

    private void fitPageButtonActionPerformed(java.awt.event.ActionEvent evt) {
        reportView.fitPage(viewScrollPane.getViewport().getExtentSize());
    }

    private void printButtonActionPerformed(java.awt.event.ActionEvent evt) {
        GeneratedReport report = reportView.getGeneratedReport();
        if (report != null) {
            try {
                report.print();
            } catch (Exception e) {
                e.printStackTrace();
                JOptionPane.showMessageDialog(this, I18n.getMsg("error.print"));
            }
        }
    }

    private void pagesListValueChanged(javax.swing.event.ListSelectionEvent evt) {
        int index = pagesList.getSelectedIndex();
        // Selecting the page the view already shows (the view's own notice) does nothing.
        if (index >= 0 && index != reportView.getPageNo()) {
            try {
                reportView.setPageNo(index);
            } catch (Exception e) {
            }
        }
    }

    /**
     * The view shows another page: select it in the list.
     */
    public void onPageSelect(int pageNo) {
        pagesList.setSelectedIndex(pageNo);
        pagesList.ensureIndexIsVisible(pageNo);
    }

    /**
     * The view's zoom has changed: show it in percent.
     */
    public void onZoomChange(double zoom) {
        zoomLabel.setText(Math.round(zoom * 100) + "%");
    }

    /**
     * Shows a generated report, from its first page.
     * @param report Report to show, null shows none
     */
    public void setGeneratedReport(GeneratedReport report) {
        // The list gets the new pages before the view selects its first page.
        pagesList.setModel(new PagesListModel(report));
        reportView.setGeneratedReport(report);
    }

    /**
     * Returns the report shown.
     */
    public GeneratedReport getGeneratedReport() {
        return reportView.getGeneratedReport();
    }

    private javax.swing.JToolBar toolBar;
    private javax.swing.JButton zoomInButton;
    private javax.swing.JButton zoomOutButton;
    private javax.swing.JButton fitWidthButton;
    private javax.swing.JButton fitPageButton;
    private javax.swing.JLabel zoomLabel;
    private javax.swing.JButton printButton;
    private javax.swing.JScrollPane pagesScrollPane;
    private javax.swing.JList pagesList;
    private javax.swing.JScrollPane viewScrollPane;
    private ReportView reportView;
}
