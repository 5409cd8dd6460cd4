package com.fn.repway;

import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Bands flow down a column and on into the next one; a new page starts when the last column is
 * full. Attributes: columns (count, default 2) and gap (space between columns, default 5 mm).
 * Column widths share what the page leaves between the left and right border.
 */
public class ColumnarLayout implements Layout
{
    private int columns;
    private double gap;

    private Border border;
    private double pageHeight,footerHeight,columnWidth;
    private double position;
    /** Top of the columns on the current page */
    private double columnTop;
    /** Lowest column end reached on the current page */
    private double lowest;
    private int column;

    public ColumnarLayout(Element tag)
    {
        columns=XMLUtils.getAttrib(tag,"columns",2);
        gap=XMLUtils.getAttrib(tag,"gap",5.0);
    }

    public void begin(GenContext ctx)
    {
        border=ctx.getBorder();
        position=ctx.getPosition();
        PageFormat pageFormat=ctx.getPageFormat();
        // In landscape the format's width is the vertical extent, as in SimpleLayout.
        double pageWidth;
        if (pageFormat.getOrient()==PageFormat.LANDSCAPE)
        {
            pageHeight=pageFormat.getWidth();
            pageWidth=pageFormat.getHeight();
        }
        else
        {
            pageHeight=pageFormat.getHeight();
            pageWidth=pageFormat.getWidth();
        }
        columnWidth=(pageWidth-border.getLeft()-border.getRight()-gap*(columns-1))/columns;
        Section pageFooter=ctx.getPageFooter();
        if (pageFooter!=null) footerHeight=pageFooter.getHeight();
                         else footerHeight=0;
        // A part that goes on with a started page puts its columns below what is there.
        column=0;
        columnTop=position;
        lowest=position;
    }

    public void addBand(GenContext ctx,Band band) throws RepException
    {
        double h=band.getHeight();
        // Below the band stay the column breaks, the page breaks, the footer and the bottom
        // border; an exact fit also moves on, as in SimpleLayout.
        if (position+h >=
               pageHeight
              -footerHeight
              -ctx.getPageBreaksHeight()
              -ctx.getColumnBreaksHeight()
              -border.getBottom())
        {
            if (column<columns-1)
            {
                finishColumn(ctx);
                column++;
                position=columnTop;
                startColumn(ctx);
            }
            else
            {
                finishPage(ctx);
                startPage(ctx);
            }
        }
        ctx.getCurrentPage().add(getColumnLeft(),position,band);
        position+=h;
    }

    public void end(GenContext ctx)
    {
        // A following part on the same page goes on below the longest column.
        ctx.setPosition(Math.max(position,lowest));
    }

    public void finishPage(GenContext ctx) throws RepException
    {
        finishColumn(ctx);
        Page page=ctx.getCurrentPage();
        // Page-break sections span the page below the longest column.
        position=addSections(ctx,ctx.getPageBreaks(),border.getLeft(),lowest);
        Section pageFooter=ctx.getPageFooter();
        if (pageFooter!=null)
        {
            Band band=pageFooter.generateBody(ctx);
            page.add(border.getLeft(),
                     pageHeight
                     -border.getBottom()
                     -pageFooter.getHeight(),
                     band);
        }
        // This marks the page as full, so any further band forces a break.
        position=pageHeight;
        lowest=pageHeight;
    }

    public void startPage(GenContext ctx) throws RepException
    {
        Page p=ctx.getGenReport().addPage(ctx.getPageFormat());

        position=border.getTop();
        Section pageHeader=ctx.getPageHeader();
        if (pageHeader!=null)
        {
            Band band=pageHeader.generateBody(ctx);
            p.add(border.getLeft(),border.getTop(),band);
            position+=pageHeader.getHeight();
        }
        position=addSections(ctx,ctx.getPageStarts(),border.getLeft(),position);

        column=0;
        columnTop=position;
        lowest=position;
        startColumn(ctx);
    }

    /**
     * Puts the column-start sections at the top of the current column.
     */
    private void startColumn(GenContext ctx) throws RepException
    {
        position=addSections(ctx,ctx.getColumnStarts(),getColumnLeft(),position);
    }

    /**
     * Puts the column-break sections at the bottom of the current column's bands.
     */
    private void finishColumn(GenContext ctx) throws RepException
    {
        position=addSections(ctx,ctx.getColumnBreaks(),getColumnLeft(),position);
        if (position>lowest) lowest=position;
    }

    /**
     * Adds the bodies of the sections one below the other and returns the position under them.
     */
    private double addSections(GenContext ctx,List sections,double x,double y) throws RepException
    {
        Page page=ctx.getCurrentPage();
        Iterator i=sections.listIterator();
        while (i.hasNext())
        {
            Section section=(Section)i.next();
            Band band=section.generateBody(ctx);
            page.add(x,y,band);
            y+=band.getHeight();
        }
        return y;
    }

    private double getColumnLeft()
    {
        return border.getLeft()+column*(columnWidth+gap);
    }
}
