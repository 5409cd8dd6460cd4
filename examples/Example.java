import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import com.fn.repway.DataSource;
import com.fn.repway.GeneratedReport;
import com.fn.repway.Report;
import com.fn.repway.XMLDataSet;
import com.fn.repway.XMLIterator;
import com.fn.repway.XMLUtils;

/**
 * Generates examples/report.xml from the datasets in examples/data.xml and saves the generated
 * report (the file the viewer opens) as the first argument, or target/example-report.xml.
 */
public class Example {
    public static void main(String[] args) throws Exception {
        // A report loaded from a URL reads its pictures beside it.
        Report report = new Report(new File("examples/report.xml").toURI().toURL());
        DataSource data = new DataSource();
        for (XMLIterator i = new XMLIterator(XMLUtils.parse(new File("examples/data.xml"))); i.hasNext(); )
            data.addDataSet(new XMLDataSet(i.next()));
        GeneratedReport generated = report.generate(data);
        String name = args.length > 0 ? args[0] : "target/example-report.xml";
        Writer out = new OutputStreamWriter(new FileOutputStream(name), "UTF-8");
        generated.save("UTF-8", out);
        out.close();
        System.out.println(generated.getNumberOfPages() + " page(s) saved to " + name);
    }
}
