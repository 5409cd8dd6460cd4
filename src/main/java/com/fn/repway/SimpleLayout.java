/*
 * Stacks bands down the page and starts a new page whenever the next band would not fit. begin
 * copies the border, start position, vertical page extent and footer height from the context.
 * addBand compares the running position against that extent and, on overflow, runs finishPage then
 * startPage. finishPage adds the page-break sections and anchors the footer, while startPage adds
 * a page and places the header and page-start sections. end writes the position back to the
 * context, so begin must run before any band is added.
 */
package com.fn.repway;

import java.util.Iterator;

import org.w3c.dom.Element;

public class SimpleLayout implements Layout
{
    /**
     * Vertical offset on the current page where the next band will be placed.
     */
    private double position;
    private Border border;
    private double pageHeight,footerHeight;

    public SimpleLayout()
    {
    }

    public SimpleLayout(Element tag)
    {
    }

    public void begin(GenContext ctx)
    {
        border=ctx.getBorder();
        position=ctx.getPosition();
        PageFormat pageFormat=ctx.getPageFormat();
        // In landscape the format's width is used as the vertical extent.
        if (pageFormat.getOrient()==PageFormat.LANDSCAPE)
                    pageHeight=pageFormat.getWidth();
               else pageHeight=pageFormat.getHeight();
        Section pageFooter=ctx.getPageFooter();
        if (pageFooter!=null) footerHeight=pageFooter.getHeight();
                         else footerHeight=0;
    }

    public void addBand(GenContext ctx,Band band) throws RepException
    {
        double h=band.getHeight();
        // The band must end strictly above the bottom limit. For example, with page height 297,
        // footer 10, page breaks 5 and bottom border 10, the limit is 272; at position 260 a band
        // of height 15 reaches 275, so a new page is started.
        if (position+h >=
               pageHeight
              -footerHeight
              -ctx.getPageBreaksHeight()
              -border.getBottom())
        {
            finishPage(ctx);
            startPage(ctx);
        }
        // This is read after startPage, which may have made a new current page.
        Page page=ctx.getCurrentPage();
        page.add(border.getLeft(),position,band);
        position+=h;
    }

    public void end(GenContext ctx)
    {
        // Hand the position on, so a part that starts no new page goes on below this one
        ctx.setPosition(position);
    }

    public void finishPage(GenContext ctx) throws RepException
    {
        Page page=ctx.getCurrentPage();
        Iterator i=ctx.getPageBreaks().listIterator();
        while (i.hasNext())
        {
            Section section=(Section)i.next();
            Band band=section.generateBody(ctx);
            // Page-break sections go directly under the last band, at the running position.
            page.add(border.getLeft(),position,band);
            position+=band.getHeight();
        }
        Section pageFooter=ctx.getPageFooter();
        if (pageFooter!=null)
        {
            Band band=pageFooter.generateBody(ctx);
            // The footer is anchored to the bottom of the printable area, at page height minus
            // bottom border minus footer height, wherever the last band ended.
            page.add(border.getLeft(),
                     pageHeight
                     -border.getBottom()
                     -pageFooter.getHeight(),
                     band);
        }
        // The page is marked full here; startPage resets the position to the top border.
        position=pageHeight;
    }

    public void startPage(GenContext ctx) throws RepException
    {
        Page p=ctx.getGenReport().addPage(ctx.getPageFormat());

        // The header is placed at the top border, and the position advances by the section's
        // declared height rather than by the generated band's height.
        position=border.getTop();
        Section pageHeader=ctx.getPageHeader();
        if (pageHeader!=null)
        {
            Band band=pageHeader.generateBody(ctx);
            p.add(border.getLeft(),border.getTop(),band);
            position+=pageHeader.getHeight();
        }

        Iterator i=ctx.getPageStarts().listIterator();
        while (i.hasNext())
        {
            Section section=(Section)i.next();
            Band band=section.generateBody(ctx);
            p.add(border.getLeft(),position,band);
            position+=band.getHeight();
        }
    }
}
