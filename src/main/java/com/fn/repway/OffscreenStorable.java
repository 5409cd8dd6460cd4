package com.fn.repway;

import java.io.IOException;
import java.io.Writer;

/**
 * Object that can be saved to XML archive writer.
 */
public interface OffscreenStorable 
{
    /**
     * Saves object to specified writer.
     */
    public void save(Writer out, String name) throws IOException;
}
