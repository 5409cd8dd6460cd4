/*
 * A data field that returns the named value from the generation context. The name comes from the
 * required data attribute, and a tag without it fails at construction.
 */
package com.fn.repway;

import org.w3c.dom.Element;

public class ValueField implements DataField
{
    private String name;

    public ValueField(Element tag) throws RepException
    {
        name=XMLUtils.getAttrib(tag,"data",null);
        if (name==null)
            throw new RepException("data attribute in value field is not specified");
    }

    public Value getText(GenContext ctx) throws RepException
    {
        return ctx.getValue(name);
    }

}
