package com.fn.repway;

/**
 * Part.generate calls begin, then startPage when a page is needed, then an optional finishPage,
 * then end, in that order.
 */
public interface Layout
{
	/**
	 * These methods are called when...
	 * 
	 * begin - before each series of sections
	 * startPage - when we want to start new (first) page
	 * addBand - when new band is generated
	 * finishPage - to give the last band on page a chance to get rid of free space
	 * end - after each series of sections
	 */

    void begin(GenContext ctx) throws RepException;
    void startPage(GenContext ctx) throws RepException;
    void addBand(GenContext ctx, Band band) throws RepException;
    void finishPage(GenContext ctx) throws RepException;
    void end(GenContext ctx) throws RepException;
}
