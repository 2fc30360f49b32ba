package com.selnenia.report.html;

import com.selnenia.report.utility.Utility;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.openqa.selenium.WebDriver;

/**
 * The detailed HTML report of one test method and iteration
 */
public class HTMLReport {

	/**
	 * Static state: rows always go to the report started last, so only one detailed report is open
	 * at a time.
	 */
	public static String reportFolderPath;
	public static String reportFolderName;
	private static File reportFile;

	/**
	 * Starts the detailed report under reportLocation, its table headed by the headers
	 */
	public static void startDetailsReport(String reportLocation, String testClassName, int iteration, String[] headers)
			throws IOException {
		reportFolderPath = reportLocation;
		reportFolderName = testClassName + "_Iteration" + iteration;
		File folder = new File(reportFolderPath, reportFolderName);
		folder.mkdirs();
		reportFile = new File(folder, "DetailedReport.html");
		StringBuilder html = new StringBuilder("<html><head><title>" + testClassName + " Iteration " + iteration
				+ "</title></head><body><h2>" + testClassName + " Iteration " + iteration
				+ "</h2><table border=\"1\"><tr>");
		for (String header : headers) {
			html.append("<th>" + header + "</th>");
		}
		// This replaces any report of the same class and iteration; the row writes below append.
		try (FileWriter writer = new FileWriter(reportFile)) {
			writer.write(html.append("</tr>\n").toString());
		}
	}

	/**
	 * Adds a failed row: the message, then the values (expected, actual)
	 */
	public static void updateErrorMessageintoHTMLReport(String msg, Object[] values) throws IOException {
		writeRow(msg, values, "");
	}

	/**
	 * Adds a failed row with the browser's screenshot linked in it
	 */
	public static void updateErrorMessageintoHTMLReport(WebDriver driver, String msg, Object[] values)
			throws IOException {
		// The screenshot lands in the report folder itself, so the link can use the bare file
		// name.
		String screenShot = Utility.funcCaptureScreen(reportFolderPath + "//" + reportFolderName, driver);
		// With no browser there is no screenshot, and the row is written without its last cell.
		if (screenShot == null) {
			writeRow(msg, values, "");
			return;
		}
		String name = new File(screenShot).getName();
		writeRow(msg, values, "<td><a href=\"" + name + "\"><img src=\"" + name + "\" width=\"200\"></a></td>");
	}

	/**
	 * Each row opens and closes the file, so the report is on disk after every row, even if
	 * endDetailsHTMLReport is never reached.
	 */
	private static void writeRow(String msg, Object[] values, String lastCell) throws IOException {
		StringBuilder row = new StringBuilder("<tr><td>" + msg + "</td>");
		for (Object value : values) {
			row.append("<td>" + value + "</td>");
		}
		try (FileWriter writer = new FileWriter(reportFile, true)) {
			writer.write(row.append(lastCell + "</tr>\n").toString());
		}
	}

	/**
	 * Closes the detailed report
	 */
	public static void endDetailsHTMLReport() throws IOException {
		// Must come after the last row; rows written later would fall outside the table.
		try (FileWriter writer = new FileWriter(reportFile, true)) {
			writer.write("</table></body></html>\n");
		}
	}
}
