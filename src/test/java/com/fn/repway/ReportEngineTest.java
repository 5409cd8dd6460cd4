/*
 * Exercises the reporting engine end to end through its public API. Report definitions are built
 * as XML strings, generated from XML or JDBC datasets, saved to XML and reloaded, and the saved
 * primitives are checked for count, position and text. The helpers share no state: save and reload
 * wrap the GeneratedReport round trip, primitives walks the saved tree page by page and pairs each
 * matching primitive with its page index, and attr and text read those pairs. pixels renders a
 * page into an image so that two pages can be compared pixel by pixel.
 */
package com.fn.repway;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.w3c.dom.Element;

/**
 * The engine as a program uses it: load a definition, generate from datasets, save and reload.
 */
public class ReportEngineTest
{
    /**
     * Three records in a fixed order; the JDBC test inserts the same rows ordered by id, so both
     * datasets yield identical saved text.
     */
    private static final String RIDES =
        "<dataset name='rides'>"
        + "<record><field name='route'>Lake loop</field><field name='distance'>40</field></record>"
        + "<record><field name='route'>Hill climb</field><field name='distance'>25</field></record>"
        + "<record><field name='route'>Long ride</field><field name='distance'>90</field></record>"
        + "</dataset>";

    /**
     * Serialises a generated report through its save(Writer), so saved XML can be compared as text
     * or parsed again.
     */
    private static String save(GeneratedReport report) throws Exception
    {
        StringWriter out = new StringWriter();
        report.save(out);
        return out.toString();
    }

    /**
     * Rebuilds a GeneratedReport from saved text by parsing it to a DOM first, the same path a
     * saved file takes back into the engine.
     */
    private static GeneratedReport reload(String saved) throws Exception
    {
        return new GeneratedReport(XMLUtils.parse(new StringReader(saved)));
    }

    /** Saves the reloaded report with numbers rounded: polygon bounds are recomputed on load. */
    private static void assertSameReport(String saved) throws Exception
    {
        // Matches decimals with an optional exponent, so values such as 12.3400000001 and 12.34
        // both become 12.340000 and small float drift cannot fail the comparison; integers without
        // a point are left as they are.
        Pattern number = Pattern.compile("-?[0-9]+\\.[0-9]+(E-?[0-9]+)?");
        // Index 0 holds the original text and index 1 the text after one reload and re-save; both
        // pass through the same rounding.
        String[] texts = { saved, save(reload(saved)) };
        for (int t = 0; t < 2; t++)
        {
            // Each found number is replaced by its six-digit form in Locale.ROOT, so the decimal
            // separator stays a dot whatever the default locale.
            StringBuffer sb = new StringBuffer();
            Matcher m = number.matcher(texts[t]);
            while (m.find())
                m.appendReplacement(sb, String.format(Locale.ROOT, "%.6f", new Double(m.group())));
            m.appendTail(sb);
            texts[t] = sb.toString();
        }
        // Any difference left after rounding is a real change in the saved report.
        assertEquals(texts[0], texts[1]);
    }

    /** Saved primitives of the given tag name: page index, then the tag. */
    private static List primitives(String saved, String tagName) throws Exception
    {
        // Each entry is a two-element Object[] holding the Integer page index and the DOM Element;
        // attr and text read them back with casts.
        List list = new ArrayList();
        // Only page elements are counted, so siblings such as offscreen under the saved root do
        // not shift the page numbers.
        int pageNo = 0;
        for (XMLIterator p = new XMLIterator(XMLUtils.parse(new StringReader(saved))); p.hasNext(); )
        {
            Element page = p.next();
            if (!page.getTagName().equals("page"))
                continue;
            // Primitives sit two levels below a page (page, then a side such as front, then the
            // primitive). The pageformat child has no children, so it adds nothing.
            for (XMLIterator s = new XMLIterator(page); s.hasNext(); )
            {
                Element side = s.next();
                for (XMLIterator i = new XMLIterator(side); i.hasNext(); )
                {
                    Element e = i.next();
                    if (e.getTagName().equals(tagName))
                        list.add(new Object[] { new Integer(pageNo), e });
                }
            }
            // Incremented after each page, so every primitive on the first page gets index 0.
            pageNo++;
        }
        return list;
    }

    /**
     * Draws at scale 4 onto a white 600 x 840 image, covering 150 x 210 page units. The result is
     * a row-major array 600 wide, so two renderings compare with assertArrayEquals.
     */
    private static int[] pixels(Page page)
    {
        BufferedImage image = new BufferedImage(600, 840, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, 600, 840);
        g.scale(4, 4);
        page.draw(g);
        return image.getRGB(0, 0, 600, 840, null, 0, 600);
    }

    /**
     * Reads a numeric attribute from the element of a primitives entry.
     */
    private static double attr(Object primitive, String name)
    {
        return Double.parseDouble(((Element)((Object[])primitive)[1]).getAttribute(name));
    }

    /**
     * Returns the element's character data, which for a label is its shown text.
     */
    private static String text(Object primitive)
    {
        return XMLUtils.getData((Element)((Object[])primitive)[1]);
    }

    @Test
    public void xmlAndJdbcDataGiveOneReportThatSurvivesSaveAndLoad() throws Exception
    {
        // An A5 report with a page header holding a title and a rule, one band per ride with the
        // route and a right-aligned distance, and a band with a framed 3D histogram. The label
        // count checked later is 1 title plus 3 records x 2 values = 7.
        String def = "<report name='Rides' format='a5'>"
            + "<section type='pageHeader' height='10'><face><layer>"
            + "<label width='100' type='text'>Rides</label><line x1='0' y1='8' x2='120' y2='8'/>"
            + "</layer></face></section>"
            + "<part><section dataset='rides' height='6'><face><layer>"
            + "<label width='60' type='value' data='rides::route'/>"
            + "<label left='60' width='20' align='right' type='value' data='rides::distance'/>"
            + "</layer></face></section>"
            + "<section height='60'><face><layer><frame width='120' height='55'/>"
            + "<histogram left='10' width='100' height='50' dataset='rides' resetData='yes' style='3d'>"
            + "<axis tickInterval='20'/><fields><field name='rides::distance'/></fields></histogram>"
            + "</layer></face></section></part></report>";
        // The definition is parsed once, and the same Report is generated twice below: from XML
        // and from JDBC.
        Report report = new Report(new StringReader(def));

        GeneratedReport generated = report.generate(new XMLDataSet(RIDES));
        String fromXml = save(generated);

        // In-memory H2 database used only by this test; it is closed in the finally block.
        Connection conn = DriverManager.getConnection("jdbc:h2:mem:engineTest");
        try
        {
            Statement st = conn.createStatement();
            // Quoted column names keep H2 from upper-casing them, so they match the lower-case
            // field names referenced as rides::route and rides::distance.
            st.execute("create table rides(id int, \"route\" varchar(40), \"distance\" int)");
            st.execute("insert into rides values (1, 'Lake loop', 40), (2, 'Hill climb', 25), (3, 'Long ride', 90)");
            // The histogram's resetData rewinds the result set, so it must be scrollable.
            ResultSet rs = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY)
                .executeQuery("select \"route\", \"distance\" from rides order by id");
            // Same rows in the same order, so the saved XML must match the XML-dataset output
            // character for character.
            String fromJdbc = save(report.generate(new JdbcDataSet("rides", rs)));
            assertEquals(fromXml, fromJdbc);

            // Rows with the same start time make one group
            st.execute("create table starts(\"start\" timestamp, \"distance\" int)");
            // Two rows share one start value and the third has another, so grouping on start
            // yields two groups.
            st.execute("insert into starts values ('2024-05-01 10:00', 40), ('2024-05-01 10:00', 25), ('2024-05-02 09:00', 90)");
            rs = st.executeQuery("select * from starts order by \"start\"");
            String grouped = save(new Report("<report><part><section dataset='s'>"
                + "<section type='nested' dataset='s' grouping='start' height='5'>"
                + "<section type='header' height='5'><face><layer><label type='text'>day</label></layer></face></section>"
                + "</section></section></part></report>").generate(new JdbcDataSet("s", rs)));
            // One header label per group, so two groups give exactly two labels.
            assertEquals(2, primitives(grouped, "label").size());
        }
        finally
        {
            conn.close();
        }

        // Checked with > 0 because the text cannot open the saved document.
        assertTrue(fromXml.indexOf(">Hill climb</label>") > 0);
        assertEquals(7, primitives(fromXml, "label").size());
        GeneratedReport loaded = reload(fromXml);
        assertEquals(1, loaded.getNumberOfPages());
        // The A5 width of 148 after reload shows that the format attribute survives saving.
        assertEquals(148.0, loaded.getPage(0).getPageFormat().getWidth(), 0.0);
        assertSameReport(fromXml);
        // The reloaded page draws as the generated one, its texts at their own size.
        assertArrayEquals(pixels(generated.getPage(0)), pixels(loaded.getPage(0)));
    }

    @Test
    public void columnarLayoutFillsColumnsThenStartsNewPage() throws Exception
    {
        // Seven records numbered 1 to 7, one band each.
        StringBuffer data = new StringBuffer("<dataset name='n'>");
        for (int i = 1; i <= 7; i++)
            data.append("<record><field name='no'>" + i + "</field></record>");
        data.append("</dataset>");
        // Page 100 x 100, border 10: two columns 35 wide, 10 apart, at x 10 and 55.
        String def = "<report width='100' height='100' left='10' top='10' right='10' bottom='10'>"
            + "<layout type='columnar' columns='2' gap='10'/>"
            + "<part><section dataset='n' height='20'>"
            + "<section type='columnstart' height='5'><face><layer><label type='text'>start</label></layer></face></section>"
            + "<section type='columnbreak' height='5'><face><layer><label type='text'>break</label></layer></face></section>"
            + "<face><layer><label type='value' data='n::no'/></layer></face></section></part></report>";
        String saved = save(new Report(def).generate(new XMLDataSet(data.toString())));

        // Bands end above 100 - 10 (border) - 5 (column break): three in a column.
        double[][] expected = {
            { 0, 10, 10 }, { 0, 10, 30 }, { 0, 10, 50 },
            { 0, 55, 15 }, { 0, 55, 35 }, { 0, 55, 55 },
            { 1, 10, 15 } };
        // Rows are page, left, top. Column 1 has bands at 10, 30 and 50; a fourth would end at 90,
        // past 85, so the break band goes at 70. Column 2 opens with a start band at 10, has bands
        // at 15, 35 and 55, and breaks at 75. Record 7 opens page 1 after a start band at 10.
        List labels = primitives(saved, "label");
        // Labels are split by text: start and break labels become page/left/top strings for
        // compact comparison, and the rest are record numbers.
        List numbers = new ArrayList(), starts = new ArrayList(), breaks = new ArrayList();
        for (int i = 0; i < labels.size(); i++)
        {
            Object l = labels.get(i);
            // Joining an Integer and two doubles gives strings such as 0/55.0/10.0, the form
            // expected below.
            String pos = ((Object[])l)[0] + "/" + attr(l, "left") + "/" + attr(l, "top");
            if (text(l).equals("start")) starts.add(pos);
            else if (text(l).equals("break")) breaks.add(pos);
            else numbers.add(l);
        }
        assertEquals(7, numbers.size());
        for (int i = 0; i < 7; i++)
        {
            Object l = numbers.get(i);
            assertEquals(Integer.toString(i + 1), text(l));
            // The page index is compared as an Integer because primitives stores it boxed.
            assertEquals(new Integer((int)expected[i][0]), ((Object[])l)[0]);
            assertEquals(expected[i][1], attr(l, "left"), 1e-9);
            assertEquals(expected[i][2], attr(l, "top"), 1e-9);
        }
        // The first column gets no start: its section is not generating yet when the page starts.
        assertEquals("[0/55.0/10.0, 1/10.0/10.0]", starts.toString());
        // The part's closing page has none: the section has ended when the part finishes it.
        assertEquals("[0/10.0/70.0, 0/55.0/75.0]", breaks.toString());
    }

    @Test
    public void partWithoutNewPageGoesOnBelowThePreviousPart() throws Exception
    {
        // Top border 10; the second part carries newpage='no'.
        String def = "<report left='10' top='10'>"
            + "<part><section height='20'><face><layer><label type='text'>one</label></layer></face></section></part>"
            + "<part newpage='no'><section height='20'><face><layer><label type='text'>two</label></layer></face></section></part>"
            + "</report>";
        List labels = primitives(save(new Report(def).generate()), "label");
        assertEquals(2, labels.size());
        assertEquals(10.0, attr(labels.get(0), "top"), 1e-9);
        // 30 = 10 for the top border + 20 for the first part's band; page index 0 confirms the
        // second part stayed on the first page.
        assertEquals(30.0, attr(labels.get(1), "top"), 1e-9);
        assertEquals(new Integer(0), ((Object[])labels.get(1))[0]);
    }

    @Test
    public void partBeforeANewPagePartFinishesItsPageWithTheFooter() throws Exception
    {
        // A 10-high page footer and two parts, neither with newpage='no'.
        String def = "<report>"
            + "<section type='pageFooter' height='10'><face><layer><label type='text'>foot</label></layer></face></section>"
            + "<part><section height='20'><face><layer><label type='text'>one</label></layer></face></section></part>"
            + "<part><section height='20'><face><layer><label type='text'>two</label></layer></face></section></part>"
            + "</report>";
        List footers = new ArrayList();
        // Collects the page index of each foot label. Indices 0 and 1 show that the first page
        // received its footer before the second part began.
        for (Object label : primitives(save(new Report(def).generate()), "label"))
            if (text(label).equals("foot"))
                footers.add(((Object[])label)[0]);
        assertEquals("[0, 1]", footers.toString());
    }

    @Test
    public void histogramGroupSharesItsLargestMaximum() throws Exception
    {
        String data = "<dataset name='d'>"
            + "<record><field name='a'>5</field><field name='b'>2</field><field name='c'>1</field></record>"
            + "<record><field name='a'>1</field><field name='b'>8</field><field name='c'>2</field></record>"
            + "</dataset>";
        // Bars a and b form group x and c forms group y, in a graph 40 high that sits 5 below the
        // band top.
        String def = "<report><part><section height='50'><face><layer>"
            + "<histogram top='5' width='60' height='40' dataset='d'><fields>"
            + "<field name='d::a' group='x'/><field name='d::b' group='x'/><field name='d::c' group='y'/>"
            + "</fields></histogram></layer></face></section></part></report>";
        List bars = primitives(save(new Report(def).generate(new XMLDataSet(data))), "bar");
        // Record order a, b, c: a and b share 8 -> 40 mm, c alone has 2 -> 40 mm.
        double[] heights = { 25, 10, 20, 5, 40, 40 };
        // Bars come record by record. Record 1 gives a=5, b=2, c=1 and record 2 gives a=1, b=8,
        // c=2. Group x scales by its maximum 8 (5 -> 25, 2 -> 10, 1 -> 5, 8 -> 40), and group y
        // scales by 2 (1 -> 20, 2 -> 40).
        assertEquals(6, bars.size());
        for (int i = 0; i < 6; i++)
        {
            assertEquals(heights[i], attr(bars.get(i), "height"), 1e-9);
            // Every bar stands on the x axis (page top 10 + 5 + 40) inside the graph area.
            assertEquals(55.0, attr(bars.get(i), "top") + heights[i], 1e-9);
        }
        // A field that is zero throughout has flat bars
        String zero = data.replace("'c'>1<", "'c'>0<").replace("'c'>2<", "'c'>0<");
        // Field c's maximum is now 0, and its first bar (index 2) must have height exactly 0.
        bars = primitives(save(new Report(def).generate(new XMLDataSet(zero))), "bar");
        assertEquals(0.0, attr(bars.get(2), "height"), 0.0);

        // Generated again with smaller values, the axis has the ticks of a fresh report.
        def = def.replace("<fields>", "<axis tickInterval='2'/><fields>");
        // The same Report is generated first from the larger data and then from the smaller. Its
        // tick-line count must equal that of a fresh Report that saw only the smaller data, so no
        // axis range carries over between runs.
        Report report = new Report(def);
        report.generate(new XMLDataSet(data));
        String small = data.replace(">8<", ">1<").replace(">5<", ">1<");
        assertEquals(primitives(save(new Report(def).generate(new XMLDataSet(small))), "line").size(),
            primitives(save(report.generate(new XMLDataSet(small))), "line").size());
    }

    @Test
    public void pictureIsStoredWithTheReportAndPieChartHasASlicePerRecord() throws Exception
    {
        // Folder under the system temp directory; red.png is rewritten on each run.
        File dir = new File(System.getProperty("java.io.tmpdir"), "repway-engine-test");
        dir.mkdirs();
        BufferedImage red = new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = red.createGraphics();
        g.setColor(Color.red);
        g.fillRect(0, 0, 4, 2);
        // A solid red 4 x 2 PNG; stretched to 20 x 10, it fills the image area sampled later.
        ImageIO.write(red, "png", new File(dir, "red.png"));
        // A report read from a URL loads the files beside it as they are
        File empty = new File(dir, "empty.xml");
        FileWriter out = new FileWriter(empty);
        out.write("<report/>");
        out.close();
        // The loader of a Report read from a file URL resolves red.png in the same folder and
        // returns exactly its bytes.
        assertEquals(new File(dir, "red.png").length(),
            new Report(empty.toURI().toURL()).getDataLoader().load("red.png").length);

        // The loader is set before load because the image file is read while the definition loads;
        // the last test shows a missing image failing at construction.
        Report report = new Report();
        report.setDataLoader(new FileDataLoader(dir));
        report.load("<report><part><section height='60'><face><layer>"
            + "<image left='0' top='0' width='20' height='10'>red.png</image>"
            + "<piechart top='20' width='30' height='30' dataset='p' value='p::v' text='p::t'>"
            + "<label width='10' align='center'/></piechart>"
            + "</layer></face></section></part></report>");
        // Values 1, 1 and 2 out of 4: A and B take a quarter each and C takes half.
        String saved = save(report.generate(new XMLDataSet("<dataset name='p'>"
            + "<record><field name='t'>A</field><field name='v'>1</field></record>"
            + "<record><field name='t'>B</field><field name='v'>1</field></record>"
            + "<record><field name='t'>C</field><field name='v'>2</field></record></dataset>")));

        // Drawn from the reloaded report, the picture comes from its own image storage.
        assertSameReport(saved);
        GeneratedReport loaded = reload(saved);
        // With the page's 10-unit margins, the 20 x 10 image covers 10 to 30 across and 10 to 20
        // down, so pixel (15, 15) falls inside it at scale 1.
        BufferedImage page = new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB);
        loaded.getPage(0).draw(page.createGraphics());
        assertEquals(Color.red.getRGB(), page.getRGB(15, 15));

        List slices = primitives(saved, "poly");
        // One poly per record, in record order.
        assertEquals(3, slices.size());
        // C is half the pie: the left half, from the bottom round to the top (page 10 + 20 + 30).
        assertEquals(10.0, attr(slices.get(2), "left"), 1e-9);
        assertEquals(15.0, attr(slices.get(2), "width"), 1e-9);
        assertEquals(30.0, attr(slices.get(2), "height"), 1e-9);
        // One label per slice, in record order, so index 2 is C.
        List labels = primitives(saved, "label");
        assertEquals(3, labels.size());
        assertEquals("C", text(labels.get(2)));
        // C's text stands left of the pie.
        assertTrue(attr(labels.get(2), "left") + 10 <= 10.0);
    }

    @Test
    public void invalidDefinitionsAndSavedReportsAreRepExceptions() throws Exception
    {
        // Five definitions, each expected to fail while the Report constructor reads it: an
        // unknown element, an unknown paper format, an unknown layout type, an image file the
        // loader cannot find, and a pie chart with only a value attribute.
        String[] definitions = {
            "<report><part><section><face><layer><bogus/></layer></face></section></part></report>",
            "<report format='b99'/>",
            "<report><layout type='rows'/></report>",
            "<report><part><section><face><layer><image>missing.png</image></layer></face></section></part></report>",
            "<report><part><section><face><layer><piechart value='v'/></layer></face></section></part></report>" };
        for (int i = 0; i < definitions.length; i++)
        {
            try
            {
                new Report(definitions[i]);
                // Reaching this line means the definition was accepted, and fail names the
                // definition.
                fail(definitions[i]);
            }
            catch (RepException e)
            {
            }
        }
        try
        {
            // A saved report whose page is otherwise well formed but whose front holds an unknown
            // blob primitive; the message must name the tag.
            reload("<genrep><offscreen/><page><pageformat width='10' height='10' orientation='1'/>"
                + "<front><blob/></front></page></genrep>");
            fail("unknown primitive");
        }
        catch (RepException e)
        {
            assertTrue(e.getMessage().indexOf("blob") >= 0);
        }
    }
}
