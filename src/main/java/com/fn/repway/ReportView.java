package com.fn.repway;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.VolatileImage;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.Scrollable;

/**
 * Implementation of simple report view canvas
 * Suitable for direct embedding onto Java swing screen
 */
public class ReportView extends JComponent implements Scrollable {
	// Border around page
	private static final int bordersX = 10;
	private static final int bordersY = 10;
	private static final int shadowWidth = 10;
	private static final int shadowHeight = 10;

	// Current page selection
	private int pageNo = 0;

	// Report currently displayed
	private GeneratedReport report = null;

	// Current zoom
	private double zoom = 1.0;

	// Pixel per millimeter
	private static final double ppmm = 2.45;
	
	// List of PageListeners and ZoomListeners
	private List pageListeners = new LinkedList();
	private List zoomListeners = new LinkedList();

    // Offscreen buffer of current page
    private VolatileImage drawBuf = null;

	public ReportView() {
		super();
	}

	public ReportView(GeneratedReport report) {
		setGeneratedReport(report);
	}

	/**
	 * Tracking both viewport dimensions lets the viewport size this component; setSize then raises
	 * that to the minimum page size.
	 */
	public boolean getScrollableTracksViewportWidth() {
        return true;
    }

    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
    	return 40;
    }

    public boolean getScrollableTracksViewportHeight() {
        return true;
    }
    
    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        return 10;
    }

    /**
	 * Add page listener.
	 * Page listener will be notified every time the page is selected
	 * @param listener Page listener
	 */
	public void addPageListener(ChangePageListener listener) {
		pageListeners.add(listener);
		// A new page listener is told the current page at once, but only when that page exists.
		if (report != null && pageNo >= 0 && pageNo < report.getNumberOfPages())
			listener.onPageSelect(pageNo);
	}

	/**
	 * Remove page listener.
	 * @param listener Page listener
	 */
	public void removePageListener(ChangePageListener listener) {
		pageListeners.remove(listener);
	}

	/**
	 * Page has changed - notify the listeners
	 */
	protected void fireChangePage() {
		for (Iterator i = pageListeners.listIterator(); i.hasNext(); ) {
			ChangePageListener pl = (ChangePageListener)i.next();
			pl.onPageSelect(pageNo);
		}
	}
	
	/**
	 * Add zoom listener.
	 * Zoom listener will be notified after zoom has been changed
	 * @param listener	Zoom listener
	 */
	public void addZoomListener(ChangeZoomListener listener) {
		zoomListeners.add(listener);
		// A new zoom listener is always told the current zoom at once.
		listener.onZoomChange(zoom);
	}
	
	/**
	 * Remove zoom listener
	 * @param listener	Zoom listener
	 */
	public void removeZoomListener(ChangeZoomListener listener) {
		zoomListeners.remove(listener);
	}
	
	/**
	 * Zoom changed - notify listeners
	 */
	protected void fireChangeZoom() {
		for (Iterator i = zoomListeners.listIterator(); i.hasNext(); ) {
			ChangeZoomListener zl = (ChangeZoomListener)i.next();
			zl.onZoomChange(zoom);
		}
	}

	/**
	 * Select new page to view
	 * @param no	New page number
	 * @throws Exception
	 */
	public void setPageNo(int no) throws Exception {
		// On rejection pageNo and the listeners are left untouched.
		if (report == null || no < 0 || no >= report.getNumberOfPages())
			throw new Exception("Invalid page index");
		pageNo = no;
		fireChangePage();
		updateView();
	}

	/**
	 * Return currently selected page number
	 * @return	Selected page number
	 */
	public int getPageNo() {
		return pageNo;
	}

	/**
	 * Get minimum page size (depends on zoom)
	 * @param rv	Return Dimension object
	 * @return	The passed Dimension object
	 */
	private Dimension getMinPageSize(Dimension rv) {
		// Without a valid page the minimum is 100 by 100 pixels.
		rv.width = 100;
		rv.height = 100;
		if (report != null && pageNo >= 0 && pageNo < report.getNumberOfPages()) {
		    Page page = report.getPage(pageNo);
		    // Example: a page 210 wide and 297 high at zoom 1.0 gives 514 + 20 = 534 by 727 + 20 =
		    // 747 pixels, the 20 being the border on both sides.
		    int w = (int)(page.getPageFormat().getWidth() * zoom * ppmm) + bordersX * 2;
		    int h = (int)(page.getPageFormat().getHeight() * zoom * ppmm) + bordersY * 2;
		    if (w < 100)
		        w = 100;
		    if (h < 100)
		        h = 100;
		    // Check for landscape
		    if (page.getPageFormat().getOrient() != PageFormat.PORTRAIT) {
		        int temp = w;
		        w = h;
		        h = temp;
		    }
			rv.width = w;
			rv.height = h;
		}
		return rv;
	}

	/**
	 * Get minimum page size (depends on zoom)
	 * @return	Dimension of minimum page size
	 */
	public Dimension getMinPageSize() {
		return getMinPageSize(new Dimension());
	}

	/**
	 * Get current page size and recalculate
	 */
	private void calcSize() {
		// The component only grows here: each side becomes the larger of its current size and the
		// minimum page size.
		if (report != null && pageNo >= 0 && pageNo < report.getNumberOfPages()) {
			Dimension d = getSize();
			Dimension md = getMinPageSize();
			int w = (md.width > d.width ? md.width : d.width);
			int h = (md.height > d.height ? md.height : d.height);
			setSize(w, h);
		}
	}

	/**
	 * Set size - greater value for width and height are used
	 */
	public void setSize(int width, int height) {
		// Every size request, including ones from the viewport, is raised to at least the minimum
		// page size for the current zoom.
		Dimension md = getMinPageSize();
		int w = (md.width > width ? md.width : width);
		int h = (md.height > height ? md.height : height);
		super.setSize(w, h);
	}

	/**
	 * Set size of component
	 */
	public void setSize(Dimension d) {
		setSize(d.width, d.height);
	}

	/**
	 * Render offscreen contents to image buffer
	 * @param page	Page to render
	 * @param w	Desired width
	 * @param h	Desired height
	 * @param pW	Page width
	 * @param pH	Page height
	 */
	private void renderOffscreen(Page page, int w, int h, double pW, double pH) {
	    // Repeats until the volatile image keeps its contents through a full render; an
	    // incompatible surface is replaced by a new one of the same size first.
	    do {
            int returnCode = drawBuf.validate(getGraphicsConfiguration());
            if (returnCode == VolatileImage.IMAGE_INCOMPATIBLE)
                drawBuf = createVolatileImage(w, h);
            Graphics2D g = drawBuf.createGraphics();
            AffineTransform oldt = g.getTransform();
            AffineTransform newt = new AffineTransform(oldt);
            // Only scaling is applied, so page coordinates start at the buffer's top-left corner
            // and the white fill covers exactly the page area.
            newt.scale(zoom * ppmm, zoom * ppmm);
            g.setTransform(newt);
            g.setPaint(Color.white);
            g.fill(new Rectangle2D.Double(0, 0, pW, pH));
            g.setPaint(Color.black);
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            page.draw(g);
            g.setTransform(oldt);
            g.dispose();
	    } while (drawBuf.contentsLost());
	}
	
	/**
	 * Draw component
	 * @param g	Java graphics object
	 */
    public void paintComponent(Graphics g) {
            Graphics2D g2 = (Graphics2D)g;
            // Get component dimension
            Dimension d = this.getSize();
            // Fill entire canvas with current background
            g2.setPaint(getBackground());
            g2.fill(new Rectangle(0, 0, d.width, d.height));
            if (report != null && pageNo >= 0 && pageNo < report.getNumberOfPages()) {
            	Page page = report.getPage(pageNo);
                // Get page size
                double pW = page.getPageFormat().getWidth();
                double pH = page.getPageFormat().getHeight();
                // Calculate page position
                int x, y, w, h;
                if (page.getPageFormat().getOrient() == PageFormat.PORTRAIT) {
                	x = (int)((d.width - pW * zoom * ppmm) / 2);
                	y = (int)((d.height - pH * zoom * ppmm) / 2);
                	w = (int)(pW * zoom * ppmm);
                	h = (int)(pH * zoom * ppmm);
                } else {
                	x = (int)((d.width - pH * zoom * ppmm) / 2);
                	y = (int)((d.height - pW * zoom * ppmm) / 2);
                	w = (int)(pH * zoom * ppmm);
                	h = (int)(pW * zoom * ppmm);
                	// The paper and its frame are drawn across the landscape page too
                	double t = pW; pW = pH; pH = t;
                }
                // Try to create offscreen buffer
                if (drawBuf == null) {
                    drawBuf = createVolatileImage(w, h);
                    renderOffscreen(page, w, h, pW, pH);
                }
                // IMAGE_RESTORED means the surface came back with its contents lost, so the page
                // is rendered again; the draw repeats while contents are lost.
                do {
                    int returnCode = drawBuf.validate(getGraphicsConfiguration());
                    if (returnCode == VolatileImage.IMAGE_RESTORED) {
                        renderOffscreen(page, w, h, pW, pH);
                    } else if (returnCode == VolatileImage.IMAGE_INCOMPATIBLE) {
                        drawBuf = createVolatileImage(w, h);
                        renderOffscreen(page, w, h, pW, pH);
                    }
                    g2.drawImage(drawBuf, x, y, this);
                } while (drawBuf.contentsLost());
                // Save old transform and set up the page scale
                AffineTransform oldt = g2.getTransform();
                AffineTransform newt = new AffineTransform(oldt);
                // Border and shadow are drawn over the image in page units, after moving the
                // origin to the page's top-left pixel.
                newt.translate(x, y);
                newt.scale(zoom * ppmm, zoom * ppmm);
                g2.setTransform(newt);
                // Draw page border
                g2.setPaint(Color.black);
                Stroke oldStroke = g2.getStroke();
                // The stroke width is in page units, so it grows with zoom: 0.5 × 2.45 is about
                // 1.2 pixels at zoom 1.0.
                g2.setStroke(new BasicStroke(0.5f));
                g2.draw(new Rectangle2D.Double(0, 0, pW, pH));
                g2.setStroke(oldStroke);
                // Draw page shadow
                g2.fill(new Rectangle2D.Double(pW, 2, 2, pH));
                g2.fill(new Rectangle2D.Double(2, pH, pW, 2));
                g2.setTransform(oldt);
            }
    }

    /**
	 * Schedule a view update - revalidate and repaint page
	 */
	public void updateView() {
		calcSize();
		// Dropping the buffer forces paintComponent to render again with the new page or zoom.
		drawBuf = null;
		this.revalidate();
		this.repaint();
	}

	/**
	 * Get current generated report
	 * @return	Current report
	 */
	public GeneratedReport getGeneratedReport() {
		return report;
	}

	/**
	 * Set new generated report
	 * @param generatedReport Report to display - if set to null no report is displayed
	 */
	public void setGeneratedReport(GeneratedReport generatedReport) {
		this.report = generatedReport;
		// A null report or one without pages makes setPageNo throw before any listener or view
		// update; the exception is dropped and pageNo keeps its old value.
		try {
			setPageNo(0);
		} catch(Exception e) {
		}
	}

	/**
	 * Set new zoom factor - reasonable/safe values are used
	 * @param zoom New zoom factor
	 */
	public void setZoom(double zoom) {
		// Zoom is clamped to the range 0.1 to 6.0 before listeners are told.
		this.zoom = zoom;
		if (this.zoom < 0.1)
			this.zoom = 0.1;
		if (this.zoom > 6.0)
			this.zoom = 6.0;
		fireChangeZoom();
		updateView();
	}
	
	/**
	 * Get current zoom factor
	 * @return Current zoom factor
	 */
	public double getZoom() {
		return zoom;
	}

	/**
	 * Zoom view so current selected page fits width of specified Dimension
	 * @param size Dimensions to fit page width
	 */
	public void fitWidth(Dimension size) {
		if (report != null && pageNo >= 0 && pageNo < report.getNumberOfPages()) {
			Page page = report.getPage(pageNo);
			double z;
            // Check for landscape
            if (page.getPageFormat().getOrient() == PageFormat.PORTRAIT) {
            	// The 20 pixels leave room for the border on both sides. Example: an 800-pixel
            	// width and a page 210 wide give 780 / 514.5, a zoom of about 1.52, still subject
            	// to setZoom's clamping.
            	z = (size.width - bordersX * 2) / (page.getPageFormat().getWidth() * ppmm);
            } else {
            	z = (size.width - bordersX * 2) / (page.getPageFormat().getHeight() * ppmm);
            }
            setZoom(z);
		}
	}
	
	/**
	 * Zoom view so current selected page fits within specified Dimension
	 * @param size Dimensions to fit page to
	 */
	public void fitPage(Dimension size) {
		if (report != null && pageNo >= 0 && pageNo < report.getNumberOfPages()) {
			Page page = report.getPage(pageNo);
			double zoom_w, zoom_h;
            // Check for landscape
            if (page.getPageFormat().getOrient() == PageFormat.PORTRAIT) {
            	zoom_w = (size.width - bordersX * 2) / (page.getPageFormat().getWidth() * ppmm);
            	zoom_h = (size.height - bordersY * 2) / (page.getPageFormat().getHeight() * ppmm);
            } else {
            	zoom_w = (size.width - bordersX * 2) / (page.getPageFormat().getHeight() * ppmm);
            	zoom_h = (size.height - bordersY * 2) / (page.getPageFormat().getWidth() * ppmm);
            }
            // The smaller factor is used so the page fits in both directions.
            double z = zoom_w < zoom_h ? zoom_w : zoom_h;
            setZoom(z);
		}
	}

}
