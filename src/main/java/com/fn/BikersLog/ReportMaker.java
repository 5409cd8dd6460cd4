package com.fn.BikersLog;

import java.awt.Frame;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;

import com.fn.repway.DataSet;
import com.fn.repway.GeneratedReport;
import com.fn.repway.Report;
import com.fn.repway.Value;
import com.fn.repway.ViewerWindow;

/**
 * Makes the reports of the Reports menu: asks for the period, generates the
 * report over the events of the log and shows it in the repway viewer.
 */
public class ReportMaker {
	public static final int RIDES = 0;
	public static final int SKIING = 1;
	public static final int SWIMMING = 2;
	public static final int ROWING = 3;

	// Report definitions of the kinds above, in the same order
	private static final String[] DEFINITIONS = {
		"reports/rides.xml",
		"reports/skiing.xml",
		"reports/swimming.xml",
		"reports/rowing.xml"
	};

	/**
	 * Generate the report of the kind given over the events of the period
	 * @param kind        RIDES, SKIING, SWIMMING or ROWING
	 * @param eventsList  the events of the log
	 * @param from        the first day of the period
	 * @param to          the last day of the period
	 * @return the generated report
	 * @throws Exception when the definition can't be read or the report made
	 */
	public static GeneratedReport generate(int kind, EventsList eventsList, Date from, Date to)
		throws Exception {
		DataSet dataSet;
		switch (kind) {
		case RIDES:
			dataSet = new RidesDataSet(eventsList, from, to);
			break;
		case SKIING:
			dataSet = new SkiingDataSet(eventsList, from, to);
			break;
		case SWIMMING:
			dataSet = new SwimmingDataSet(eventsList, from, to);
			break;
		default:
			dataSet = new RowingDataSet(eventsList, from, to);
		}
		// The period and the unit names for the title and the headers; the
		// totals start at 0 and the report adds every event to them.
		Map parameters = new HashMap();
		parameters.put("from", new Value(from));
		parameters.put("to", new Value(to));
		parameters.put("distUnit", new Value(Units.getBDist().getShortName()));
		parameters.put("speedUnit", new Value(Units.getSpeed().getShortName()));
		parameters.put("totalDistance", new Value(0.0));
		parameters.put("totalTime", new Value(Value.TIMEINT, 0));
		Reader reader = new InputStreamReader(Utils.getIntlResource(DEFINITIONS[kind]), "UTF-8");
		Report report;
		try {
			report = new Report(reader);
		} finally {
			reader.close();
		}
		return report.generate(dataSet, parameters);
	}

	/**
	 * Ask for the period, then generate the report and show it in the viewer
	 * @param parent      the owner of the dialogs
	 * @param kind        RIDES, SKIING, SWIMMING or ROWING
	 * @param eventsList  the events of the log
	 */
	public static void show(Frame parent, int kind, EventsList eventsList) {
		Date[] period = ReportPeriodDialog.execute(parent);
		if (null == period)
			return;
		try {
			new ViewerWindow(generate(kind, eventsList, period[0], period[1])).setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(parent,
				I18n.getMsg("reportForm.messages.error") + " " + e.getMessage(),
				I18n.getMsg("mainForm.title"), JOptionPane.ERROR_MESSAGE);
		}
	}
}
