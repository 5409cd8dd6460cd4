package com.fn.repway;

import java.text.NumberFormat;

import org.w3c.dom.Element;

// class for value formatting as float
public class FloatFormatter implements DataField {
    // construct float formatter from XML tag
    public FloatFormatter(Element tag) throws RepException {
        // -1 keeps the default of the locale number format for that bound.
        maxFract = XMLUtils.getAttrib(tag, "maxFract", -1);
        minFract = XMLUtils.getAttrib(tag, "minFract", -1);
        // read float value
        for (XMLIterator i = new XMLIterator(tag); i.hasNext();) {
            Element subtag = i.next();
            // Exactly one nested field is allowed; a second child throws.
            if (field != null)
                throw new RepException("Too many arguments to float formatter");
            // create formatted value
            field = FieldFactory.createField(subtag.getTagName(), subtag);
        }
    }

    // get text value
    public Value getText(GenContext ctx) throws RepException {
        // convert value to double on the fly; with no nested field the value is zero
        double v = field == null ? 0.0 : field.getText(ctx).getAsDouble();
        // A new formatter for the default locale is built on each call, so grouping and separators
        // follow the locale. For example, 1234.5 gives "1,234.5" in a US locale.
        NumberFormat nf = NumberFormat.getNumberInstance();
        if (maxFract != -1)
            nf.setMaximumFractionDigits(maxFract);
        if (minFract != -1)
            nf.setMinimumFractionDigits(minFract);
        // return string
        return new Value(nf.format(v));
    }

    // field wich containt formatted value
    private DataField field = null;
    // maximal and minimal numbers of fraction digits
    private int maxFract, minFract;
}
