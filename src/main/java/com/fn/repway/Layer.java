package com.fn.repway;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;

/**
* Represents a single layer on the band.
*/
class Layer
{
    /** Report parent */
    private Report report;
    
    /** Elements in this layer */
    private List elements = new LinkedList();
    
    /**
    * Loads layer data.
    */
    Layer(Report report, Element tag) throws RepException
    {
        this.report = report;
        
        // For each tag on layer...
        XMLIterator i = new XMLIterator(tag);
        // Every child tag becomes an element in document order, which is also the order in which
        // the elements are generated.
        while (i.hasNext())
        {
            // Get a tag
            Element subtag = i.next();
            
            // Create a apropriate element
            elements.add(ElementFactory.createElement(report, subtag));
        }
    }
    
    /**
    * Returns list of elements in this layer.
    */
    public List getElements()
    {
        // Returns the live list, so changes made by the caller affect later generation.
        return elements;
    }
    
    /**
    * Generates all elements on this layer.
    */
    public void generate(GenContext ctx, Band band, boolean front) throws RepException
    {
        // All elements go to the same side of the band, in load order.
        Iterator i = elements.listIterator();
        while (i.hasNext())
        {
            RepElement e = (RepElement)i.next();
            e.generate(ctx, band, front);
        }
    }
}
