/*
 * Runs a TestBase subclass through the report steps. Before-test reads the configuration, the
 * report starts, a browser opens page.html, two TitaniumExceptions are created, after-method
 * closes the detailed report, and testBaseAfterTest writes ExecutionStatus.html. The detailed
 * report folder is named after the class and its iteration. Screenshots left from earlier runs are
 * deleted first, so that exactly one is counted.
 */
package com.selnenia.titanium.core;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import com.selnenia.ReadConfig;
import com.selnenia.report.html.HTMLReport;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.testng.Reporter;
import org.testng.annotations.Test;

public class ReportTest {

	static class ReportedSuite extends TestBase {
	}

	@Test
	public void detailedReportHoldsTheErrorRowsAndScreenshotAndStatusCountsResults() throws Throwable {
		ReportedSuite suite = new ReportedSuite();
		// driver is static in TestBase, so it is cleared before this suite starts its own browser.
		TestBase.driver = null;
		suite.testBaseBeforeTest(".");
		assertEquals(suite.browserName, "chrome");
		assertEquals(suite.reportLocation, "../../../target/reports");
		assertTrue(suite.testBaseReport("TitaniumReport"));
		suite.testBaseBeforeMethod();
		TestBase.driver.get(new File("page.html").toURI().toString());
		File folder = new File(HTMLReport.reportFolderPath, HTMLReport.reportFolderName);
		for (File earlier : folder.listFiles((dir, name) -> name.endsWith(".png"))) {
			earlier.delete();
		}

		// Creating the exception is enough to add a row: without a driver the row has no
		// screenshot cell, and with one it links a new screenshot.
		new TitaniumException("Title A", "Title B", "Check the title", "titles differ");
		new TitaniumException("Link shown", "Link hidden", "Check the link", "link hidden", TestBase.driver);
		suite.testBaseAfterMethod(Reporter.getCurrentTestResult());

		// The folder name continues with the iteration number after "ReportedSuite_Iteration", so
		// only the prefix is checked.
		assertTrue(folder.getPath().startsWith(new File("../../../target/reports", "ReportedSuite_Iteration").getPath()));
		String report = new String(Files.readAllBytes(new File(folder, "DetailedReport.html").toPath()), "UTF-8");
		assertTrue(report.contains("<tr><th>Step</th><th>Expected</th><th>Actual</th><th>Screenshot</th></tr>"), report);
		assertTrue(report.contains("<tr><td>Check the title</td><td>Title A</td><td>Title B</td></tr>"), report);
		assertTrue(report.contains("<tr><td>Check the link</td><td>Link shown</td><td>Link hidden</td><td><a href=\"Screenshot_"), report);
		assertTrue(report.trim().endsWith("</table></body></html>"), report);
		String[] screenshots = folder.list((dir, name) -> name.endsWith(".png"));
		assertEquals(screenshots.length, 1);
		assertTrue(report.contains("<img src=\"" + screenshots[0] + "\""), report);

		// Row numbers follow list order, so SKIP, the fourth entry, lands in row 4.
		suite.testBaseAfterTest(new ArrayList<String>(Arrays.asList("PASS", "FAIL", "PASS", "SKIP")), new ReadConfig(), "chrome");
		String status = new String(Files.readAllBytes(new File("../../../target/reports/ExecutionStatus.html").toPath()), "UTF-8");
		assertTrue(status.contains("Browser : chrome") && status.contains("<td>4</td><td>SKIP</td>"), status);
		assertTrue(status.contains("PASS : 2") && status.contains("FAIL : 1") && status.contains("SKIP : 1"), status);

		// a second <test> of the same run: the status keeps the first one's rows and counts both
		suite.testBaseAfterTest(new ArrayList<String>(Arrays.asList("FAIL", "PASS")), new ReadConfig(), "chrome");
		status = new String(Files.readAllBytes(new File("../../../target/reports/ExecutionStatus.html").toPath()), "UTF-8");
		// Results gather per report folder across calls: 4 + 2 gives 6 rows, PASS 2 + 1 = 3 and
		// FAIL 1 + 1 = 2.
		assertTrue(status.contains("<td>4</td><td>SKIP</td>") && status.contains("<td>6</td><td>PASS</td>"), status);
		assertTrue(status.contains("PASS : 3") && status.contains("FAIL : 2") && status.contains("SKIP : 1"), status);
	}
}
