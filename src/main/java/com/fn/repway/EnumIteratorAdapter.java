/*
 * Presents an Iterator through the older Enumeration interface by handing each call straight to
 * it, so elements and exhaustion behave exactly as the iterator's do.
 */
package com.fn.repway;

import java.util.Enumeration;
import java.util.Iterator;

/**
 * Enumeration over an iterator.
 */
public class EnumIteratorAdapter implements Enumeration
{
    private Iterator iterator;

    public EnumIteratorAdapter(Iterator iterator)
    {
        this.iterator = iterator;
    }

    public boolean hasMoreElements()
    {
        return iterator.hasNext();
    }

    public Object nextElement()
    {
        return iterator.next();
    }
}
