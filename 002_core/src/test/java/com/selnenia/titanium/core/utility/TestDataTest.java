/*
 * Checks that ReadTestData gives the same rows and headers from XML, CSV, Excel and MySQL sources
 * chosen by test name. It also checks that CSV reading leaves no file open, and that
 * testBaseDataProvider reads a named Excel sheet and takes a report location from its option
 * string. Finally, it checks that SQL Server is contacted at the host and port given in
 * serverName.
 */
package com.selnenia.titanium.core.utility;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;
import static org.testng.Assert.fail;

import com.selnenia.ReadConfig;
import com.selnenia.titanium.core.TestBase;

import java.io.File;
import java.sql.SQLException;

import org.testng.annotations.Test;

public class TestDataTest {

	/**
	 * The absolute working directory with a trailing slash, under which the data files are looked
	 * up.
	 */
	private static final String LOCATION = new File("").getAbsolutePath() + "/";
	private static final Object[][] ROWS = { { "alice", "secret1" }, { "bob", "secret2" } };
	private static final String[] HEADERS = { "username", "password" };

	@Test
	public void xmlCsvAndExcelGiveTheSameRowsAndHeaders() throws Exception {
		for (String testName : new String[] { "XmlData", "CsvData", "ExcelData" }) {
			assertEquals(ReadTestData.readTestDataDetails(LOCATION, testName), ROWS, testName);
			assertEquals(ReadTestData.readTestDataHeaders(LOCATION, testName), HEADERS, testName);
		}
	}

	@Test
	public void csvReadingLeavesNoFileOpen() {
		// Counts the open file descriptors through /proc/self/fd, so this check works only on
		// Linux.
		int open = new File("/proc/self/fd").list().length;
		ReadTestDataFromCSV.readCSV("TestData.csv");
		ReadTestDataFromCSV.readCSVHeader("TestData.csv");
		assertTrue(new File("/proc/self/fd").list().length <= open, "a file is left open");
	}

	@Test
	public void dataProviderReadsAnExcelSheetNamedDirectly() throws Exception {
		TestBase testBase = new TestBase();
		assertEquals(testBase.testBaseDataProvider(new ReadConfig(), LOCATION, "XmlData", "TestData.xlsx", "Logins", null), ROWS);
		assertEquals(testBase.reportLocation, "../../../target/reports");
		// In "location#launchpad/reports;other#x" the pairs are split by ';' and each key from its
		// value by '#', and the location pair sets reportLocation.
		testBase.testBaseDataProvider(new ReadConfig(), LOCATION, "XmlData", null, null, "location#launchpad/reports;other#x");
		assertEquals(testBase.reportLocation, "launchpad/reports");
	}

	@Test
	public void mysqlQueryGivesItsRows() throws Exception {
		assertEquals(ReadTestData.readDatabase(LOCATION, "SELECT username, password FROM testdata ORDER BY username"), ROWS);
		assertEquals(ReadTestData.readTestDataDetails(LOCATION, "DbData"), ROWS);
		assertEquals(ReadTestData.readTestDataHeaders(LOCATION, "DbData"), HEADERS);
	}

	@Test
	public void sqlServerIsAskedAtTheHostAndPortOfServerName() throws Exception {
		// serverName holds host:port; nothing listens there, so the failure message shows how it
		// was split.
		ReadTestData.serverName = "127.0.0.1:14330";
		ReadTestData.dbName = "titanium";
		try {
			ReadTestData.SqlServerDB(LOCATION, "SELECT 1");
			fail("no SQL Server is running here");
		} catch (SQLException e) {
			assertTrue(e.getMessage().contains("host 127.0.0.1, port 14330 "), e.getMessage());
		}
	}
}
