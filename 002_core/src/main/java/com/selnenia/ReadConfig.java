package com.selnenia;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Reads the project's Configuration/Config.properties (the working directory is the project)
 * and writes the execution status of a suite
 */
public class ReadConfig {

	/** Results of this run by report location, so each status holds every test of the suite */
	private static final Map<String, ArrayList<String>> runResults = new HashMap<String, ArrayList<String>>();

	/**
	 * To read a value of the configuration
	 * @param key
	 * @return the value, or null when the key is not there
	 */
	public String getKeyValues(String key) throws FileNotFoundException, IOException {
		Properties config = new Properties();
		// The path is relative, so it resolves against the working directory; the file is read
		// again on every call.
		try (FileInputStream in = new FileInputStream("Configuration" + File.separator + "Config.properties")) {
			config.load(in);
		}
		return config.getProperty(key);
	}

	/**
	 * To read a value of the configuration split by the separator
	 * @param key
	 * @param separator
	 * @return the values, none when the key is not there
	 */
	public String[] getKeyValues(String key, String separator) throws FileNotFoundException, IOException {
		String value = getKeyValues(key);
		// The separator is a regular expression for split, so characters such as "|" or "." must
		// be escaped.
		return value == null ? new String[0] : value.split(separator);
	}

	/**
	 * Writes the execution status of the suite into the report location:
	 * browser, date and time, each result of this run in order and the PASS, FAIL and SKIP counts
	 */
	public void updateExecutionStatus(ArrayList<String> testResult, String reportLocation, String browserName)
			throws IOException {
		File folder = new File(reportLocation);
		// Keyed by canonical path, so different spellings of one folder add to one list. The list
		// lives as long as the class, so each call rewrites the file with every result of the run.
		// For example, PASS FAIL PASS SKIP followed by FAIL PASS gives PASS 3, FAIL 2, SKIP 1.
		ArrayList<String> result = runResults.computeIfAbsent(folder.getCanonicalPath(), k -> new ArrayList<String>());
		result.addAll(testResult);
		folder.mkdirs();
		StringBuilder html = new StringBuilder("<html><body><h2>Execution Status</h2>");
		html.append("<p>Browser : " + browserName + "</p>");
		html.append("<p>Date and Time : " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "</p>");
		html.append("<table border=\"1\"><tr><th>Iteration</th><th>Status</th></tr>");
		// Rows are numbered across calls, so after four results the next call's first result is
		// row 5.
		for (int i = 0; i < result.size(); i++) {
			html.append("<tr><td>" + (i + 1) + "</td><td>" + result.get(i) + "</td></tr>");
		}
		// Only the exact, case-sensitive strings PASS, FAIL and SKIP are counted; any other string
		// shows only as a row.
		html.append("</table><p>PASS : " + Collections.frequency(result, "PASS") + "</p>");
		html.append("<p>FAIL : " + Collections.frequency(result, "FAIL") + "</p>");
		html.append("<p>SKIP : " + Collections.frequency(result, "SKIP") + "</p></body></html>");
		// Without append the file is replaced, and no row is lost because result carries all
		// earlier rows.
		try (FileWriter writer = new FileWriter(new File(folder, "ExecutionStatus.html"))) {
			writer.write(html.toString());
		}
	}
}
