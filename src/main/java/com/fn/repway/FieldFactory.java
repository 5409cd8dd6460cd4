/*
 * Builds the data field chosen by an exact type string; an unknown type raises a RepException.
 * Nested fields, as in FloatFormatter, pass the child tag's name as the type.
 */
package com.fn.repway;

import org.w3c.dom.Element;

// factory for creation of data fields
public class FieldFactory {
    public static DataField createField(String type, Element tag) throws RepException {
        if (type.equals("value"))
            return new ValueField(tag);
        if (type.equals("money"))
            return new MoneyFormatter(tag);
        if (type.equals("timeint"))
            return new TimeIntFormatter(tag);
        if (type.equals("float"))
            return new FloatFormatter(tag);
        if (type.equals("text"))
            return new TextFormatter(tag);
        if (type.equals("varop"))
            return new VarOp(tag);
        throw new RepException("Invalid field type '" + type + "'");
    }
}
