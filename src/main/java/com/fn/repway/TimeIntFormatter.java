package com.fn.repway;

import org.w3c.dom.Element;

public class TimeIntFormatter implements DataField
{
    private DataField field=null;

    /**
     * At most one child field is allowed; a second throws. With no child, field stays null.
     */
    public TimeIntFormatter(Element tag) throws RepException
    {
        XMLIterator i=new XMLIterator(tag);
        while (i.hasNext())
        {
            Element subtag=i.next();
            if (field!=null)
                throw new RepException("Too many arguments to time formatter");
            field=FieldFactory.createField(subtag.getTagName(),subtag);
        }
    }

    public Value getText(GenContext ctx) throws RepException
    {
        // The child's value is read as whole seconds and tagged TIMEINT, so it prints as hh:mm:ss.
        // With no child the time is zero, as the money formatter gives zero.
        if (field==null) return new Value(Value.TIMEINT,0);
        return new Value(Value.TIMEINT,field.getText(ctx).getAsInt());
    }

}
