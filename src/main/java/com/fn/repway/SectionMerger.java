/*
 * Pulls a named section's layers into the band being generated. The section name is the tag's
 * text, and the section is looked up in the report on the first generate call and then kept. Each
 * of its front or back layers, chosen by the front flag, then generates into the same band in list
 * order.
 */
package com.fn.repway;

import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;

public class SectionMerger extends RepElement
{
    private Section section=null;
    private String sectionName;

    public SectionMerger(Element tag)
    {
        super(tag);
        sectionName=XMLUtils.getData(tag);
    }

    public void generate(GenContext ctx,Band band,boolean front) throws RepException
    {
        // The lookup is cached once it succeeds. A failed lookup leaves section null, so every
        // later call looks it up again and throws again.
        if (section==null) section=ctx.getReport().getNamedSection(sectionName);
        if (section==null)
            throw new RepException("Section for include '"+sectionName+"' not found");
        List layers;
        if (front) layers=section.getFrontLayers();
                     else layers=section.getBackLayers();
        // A section with no layer list on the requested side adds nothing.
        if (layers==null) return;
        Iterator i=layers.listIterator();

        while (i.hasNext())
        {
            Layer layer=(Layer)i.next();
            layer.generate(ctx,band,front);
        }
    }
}
