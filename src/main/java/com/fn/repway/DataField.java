package com.fn.repway;

// interface implemented by all data elements
// it calculate expression, which give elemnt text
public interface DataField {
    /**
     * The returned value becomes the element's text for the current generation context.
     */
    Value getText(GenContext ctx) throws RepException;
}
