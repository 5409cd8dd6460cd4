package com.fn.repway;

import org.w3c.dom.Element;

public class TextFormatter implements DataField
{
    private Value data;

    /**
     * The text is read once. getText returns this same STRING value every time.
     */
    public TextFormatter(Element tag)
    {
        String str=XMLUtils.getData(tag);
        data=new Value(str);
    }

    public Value getText(GenContext ctx) throws RepException
    {
        return data;
    }
}
