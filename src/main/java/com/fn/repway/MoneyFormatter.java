package com.fn.repway;

import java.text.NumberFormat;

import org.w3c.dom.Element;

/**
* Formats text as money representation
*/
public class MoneyFormatter implements DataField 
{
    /**
    * Field of which text will be formatted as money
    */
    private DataField field = null;
    
    /**
    * XML loading constructor
    */
    public MoneyFormatter(Element tag) throws RepException
    {
        // For each subtag
        XMLIterator i = new XMLIterator(tag);
        while (i.hasNext())
		{
			// Get a subtag
			Element subtag = i.next();

            // At most one child is accepted, and the child's tag name is its field type.
            if (field != null)
            {
                throw new RepException("Too many arguments to money formatter");
            }
            
            // It's field for us
            field = FieldFactory.createField(subtag.getTagName(), subtag);
        }
    }

    /**
    * Return value as a string
    */
    public Value getText(GenContext ctx) throws RepException 
    {
        // Exactly two decimals, with the default locale's grouping and decimal marks, e.g. 1234.5
        // becomes "1,234.50" in an English locale.
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);
        // If no field is present, just return 0.00
        if (field == null)
        {
            // With no child field the result is zero.
            return new Value(nf.format(0.0));
        }
        double v = field.getText(ctx).getAsDouble();
        return new Value(nf.format(v));
    }
    
}
