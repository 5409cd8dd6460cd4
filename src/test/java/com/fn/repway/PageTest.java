package com.fn.repway;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;

public class PageTest {

    /** A saved landscape page of a custom size reopens at its own size, not as A4 portrait. */
    @Test
    public void pageFormatSurvivesSaveAndReload() throws Exception {
        GeneratedReport rep = new GeneratedReport("formats");
        rep.addPage(new PageFormat(100, 150, PageFormat.LANDSCAPE));
        StringWriter out = new StringWriter();
        rep.save(out);

        GeneratedReport back = new GeneratedReport(XMLUtils.parse(new StringReader(out.toString())));
        PageFormat f = back.getPage(0).getPageFormat();
        assertEquals(100, f.getWidth(), 1e-9);
        assertEquals(150, f.getHeight(), 1e-9);
        assertEquals(PageFormat.LANDSCAPE, f.getOrient());
    }
}
