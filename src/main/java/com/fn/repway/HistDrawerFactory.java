/*
 * Chooses a histogram drawer by style name, passing the histogram's own element to its
 * constructor; "3d" and "flat" are matched case-sensitively, and any other name throws
 * RepException.
 */
package com.fn.repway;

import org.w3c.dom.Element;

public class HistDrawerFactory
{
  //--------------------------------------------------------------------------
  public static HistDrawer getAxisDrawer(String name, Element tag) throws RepException
  {
    if(name.equals("3d")) return new ThreeDHistDrawer(tag);
    if(name.equals("flat")) return new FlatHistDrawer(tag);
    throw new RepException("Invalid axis drawer '" + name + "'");
  }
  //--------------------------------------------------------------------------
}
