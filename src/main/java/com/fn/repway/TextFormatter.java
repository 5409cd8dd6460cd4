/*
 * A data field whose value is the tag's fixed text, read once in the constructor and returned as
 * the same string Value on every call.
 */
package com.fn.repway;

import org.w3c.dom.Element;

public class TextFormatter implements DataField
{
    private Value data;

    public TextFormatter(Element tag)
    {
        data=new Value(XMLUtils.getData(tag));
    }

    public Value getText(GenContext ctx) throws RepException
    {
        return data;
    }
}
