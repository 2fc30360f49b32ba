/*
 * Drives a TestNG test class through its lifecycle: choose a browser, read test data rows, launch
 * the browser per row, hand out cell values by column name, then record the outcomes. The static
 * driver and iteration are shared by every instance. The Object[][] data provider overload (the
 * one taking ITestContext) must run first: it loads rows and headers and resets iteration to 0.
 * testBaseBeforeMethod then advances iteration and launches the browser, and getTestData reads
 * that row. Each after-method records the TestNG result, and testBaseAfterTest turns the results
 * into PASS/FAIL/SKIP and passes them to ReadConfig. The config key TitaniumReport switches the
 * HTML report on or off.
 */
package com.selnenia.titanium.core;

import com.selnenia.ReadConfig;
import com.selnenia.report.html.HTMLReport;
import com.selnenia.report.utility.Utility;
import com.selnenia.titanium.core.utility.ReadTestData;
import com.selnenia.titanium.core.utility.ReadTestDataFromExcel;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.stream.XMLStreamException;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.support.events.EventFiringWebDriver;
import org.testng.ITestContext;
import org.testng.ITestResult;

public class TestBase
{

	/**
	 * Variables to capture the Current Browser
	 * and Execution Status of the Test
	 */
	public String reportLocation,browserName;	
	/**
	 * Status strings built by testBaseAfterTest(); nothing clears this list, so each call appends
	 * all recorded results again.
	 */
	ArrayList<String> result = new ArrayList<String>();
	public String projectLocation;
	public ArrayList<ITestResult> testResult = new ArrayList<ITestResult>();
	protected ReadConfig rc;
	/**
	 * Static, so every TestBase, including the one each TitaniumException creates, sees the same
	 * browser session.
	 */
	public static WebDriver driver;
	/**
	 * One-based number of the data row in use: reset to 0 by the data provider, raised by
	 * testBaseBeforeMethod(), and read by getDataForUser as row index iteration - 1.
	 */
	protected static int iteration;
	public String testName;
	public Object[][] testObjArray;
	/**
	 * Column names for testObjArray, aligned by index with each row's cells.
	 */
	public String [] testObjKeyArray;
	Map<String,String> data = new HashMap<String,String>();
	public int currentIteration=0;
	public EventFiringWebDriver e_driver;
	public String desiredCapabilitiesType;
	public ITestResult testResults;
	protected String screenShotPath;
	
	
	/**
	 * Before Suite operations
	 */
	public void testBaseBeforeSuite()  { 
			
	}
	
	/**
	 * To Get the browser name
	 * @param driverPath
	 * @throws FileNotFoundException
	 * @throws IOException
	 * @return
	 */
	public String testBaseBeforeSuite(String driverPath,String browserName) throws FileNotFoundException,IOException
	{
		
		// A caller-supplied name is returned unchanged; BrowserFactory is consulted only when none
		// is given.
		if(browserName==null)
		{
		browserName = BrowserFactory.getBrowserName(driverPath);
		}
		
		return browserName;
	}
	
	/**
	 * Before Group operations
	 */
	public void testBaseBeforeGroup() throws Throwable {
		
	}
	
	/**
	 * Before Test operations
	 * 1. Get Report Location
	 * 2. Read the report setting
	 * 3. Get the browser name
	 * 4. Capture a screenshot into the report folder
	 * @param driverPath
	 */
	
	public void testBaseBeforeTest(String driverPath) throws Throwable {	

		// The "browser" system property wins over the driver path lookup below.
		browserName = System.getProperty("browser");
		rc = new ReadConfig();
		String launchPadArgs=System.getProperty("launchPadArgs");
		// Get Report Location from Properties

		reportLocation = getReportLocation(launchPadArgs, rc);	
		// The result is ignored; the call still replaces rc and prints the report setting.
		testBaseReport("TitaniumReport");
				
		if (browserName == null) {
			browserName = BrowserFactory.getBrowserName(driverPath);
		}
		
		// Uses the static driver, so it captures whatever session that field holds at this point.
		screenShotPath = Utility.funcCaptureScreen(HTMLReport.reportFolderPath+"//"+HTMLReport.reportFolderName, driver);
	}	
	
	
	/**
	 * @throws Exception 
	 */
	public WebDriver openBrowser() throws Exception
	{
		
		// Falls back on projectLocation, which only the ITestContext data provider sets; until
		// then it is null.
		browserName = System.getProperty("browser");
		desiredCapabilitiesType=BrowserFactory.getDesCapType();
		


		rc = new ReadConfig();
		if (browserName == null) {
			browserName = BrowserFactory.getBrowserName(projectLocation);
		}
		
		driver = BrowserFactory.tryBrowser(browserName);
		return driver;
	}
	
/**
 * Same browser and report-location setup as the driverPath overload, but without report check or
 * screenshot.
 */
public void testBaseBeforeTest() throws Exception {


		
		browserName = System.getProperty("browser");
		desiredCapabilitiesType=BrowserFactory.getDesCapType();
		


		rc = new ReadConfig();
		String launchPadArgs=System.getProperty("launchPadArgs");
		// Get Report Location from Properties

		reportLocation = getReportLocation(launchPadArgs, rc);
		if (browserName == null) {
			browserName = BrowserFactory.getBrowserName(projectLocation);
		}
		
	}
	

	/**
	 * Before method operations
	 * 1. Closes all previous driver and browser instances
	 * 2. Starts the detailed HTML report
	 * 3. Try Launching the Browser
	 * @throws Exception
	 */
	public WebDriver testBaseBeforeMethod() throws Exception {

		// taskkill /F force-ends every process with that image name on Windows, so browsers and
		// drivers left from earlier runs do not linger before a new launch.
		Runtime.getRuntime().exec("taskkill /F /IM chromedriver.exe");
		Runtime.getRuntime().exec("taskkill /F /IM Chrome.exe");
		Runtime.getRuntime().exec("taskkill /F /IM firefox.exe");
		Runtime.getRuntime().exec("taskkill /F /IM IEDriverServer.exe");
		Runtime.getRuntime().exec("taskkill /F /IM iexplore.exe");

		
		// Raised before the report and browser start so the report and getTestData use the same
		// row: the first run after the data provider gives 1, which reads row 0.
		++iteration;
		// The detailed report header comes from the DetailedReportHeader value split on ";".
		if (testBaseReport("TitaniumReport")) {
			HTMLReport.startDetailsReport(reportLocation, this.getClass()
					.getSimpleName(), iteration,
					rc.getKeyValues("DetailedReportHeader", ";"));
		}		
		
		driver = BrowserFactory.tryBrowser(browserName);
		return driver;

	}
	
	/**
	 * Returns a new driver without storing it in the static field, so the other after-method hooks
	 * never close it.
	 */
	public WebDriver testBaseBeforeMethod(String browserName, String uri) throws Exception {

		WebDriver driver  = BrowserFactory.startBrowser(browserName, uri);		
		return driver;
	}

	/**
	 * With launchPadArgs "x#/reports;y#z" the first ";" segment is "x#/reports" and the part after
	 * "#" gives "/reports"; that segment must contain "#" or index 1 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public String getReportLocation(String launchPadArgs,ReadConfig rc)
			throws FileNotFoundException, IOException {
		if (launchPadArgs == null) {
			reportLocation = rc.getKeyValues("ReportLocation");
		} else {
			reportLocation = launchPadArgs.split(";")[0].split("#")[1];
		}
		return reportLocation;
	}

	/**
	 * @throws Exception 
	 * 
	 */
	public Object [][] testBaseDataProvider(ITestContext context) throws Exception
	{
		
		String fileName = System.getProperty("fileName");
		String sheetName = System.getProperty("sheetName");
		String launchPadArgs=System.getProperty("launchPadArgs");
		
		// Project root is the output directory cut at "test-output" with backslashes turned into
		// slashes: "C:\proj\test-output\suite" becomes "C:/proj/".
		projectLocation = context.getOutputDirectory();
		projectLocation = projectLocation.split("test-output")[0];
		projectLocation = projectLocation.replace('\\', '/');
		
		// For text ending "=com.app.LoginTest]" the steps give "com.app.LoginTest]", then drop the
		// "]", keep ".LoginTest" from the last dot, and strip the dot to leave "LoginTest".
		testName = context.getCurrentXmlTest().getClasses().get(0).toString();
		testName = (testName.split("=")[1].replaceFirst("]", ""));

		testName = testName.substring(testName.lastIndexOf("."));
		testName = testName.replace(".", "");
		
		// The Excel path is taken only when both fileName and sheetName are set; otherwise rows
		// and headers come from the project's test data for this class name.
		if (fileName == null || sheetName == null) {
			testObjArray = ReadTestData.readTestDataDetails(projectLocation, testName);
			System.out.println("testObjArray : " + testObjArray);
			testObjKeyArray = ReadTestData.readTestDataHeaders(projectLocation,
					testName);
			System.out.println("testObjArray : " + testObjKeyArray);
		} else {
			testObjArray = ReadTestDataFromExcel.getTableArray(fileName,
					sheetName);
			testObjKeyArray = ReadTestDataFromExcel.getHeaders(fileName,
					sheetName);
		}		
		// the rows of this test class are counted from the first
		iteration = 0;
		System.out.println("LaunchPadValues : "+launchPadArgs);
		rc = new ReadConfig();
		reportLocation = getReportLocation(launchPadArgs, rc);
		return testObjArray;		
	}
	
	/**
	 * @throws Exception 
	 * 
	 */
	public String getTestData(String key) throws Exception
	{
		
		System.out.println("Key : "+key);
		return getDataForUser(key);
	}
	
	
	/**
	 * @throws Exception 
	 * 
	 */
	public String getDataForUser(String key) throws Exception {
		// Headers are searched case-insensitively. k starts at 0, so an unknown key ends the loop
		// with k = 0 and fails the check below unless column 0 itself matches.
		String value = null;
		int k = 0; 
		for (int i = 0; i < testObjKeyArray.length; i++) {

			if (key.equalsIgnoreCase(testObjKeyArray[i])) {
				k = i;
				break;
			}

			if (k == -1) {
				throw new Exception(key + " Not Found");
			}

			// This check runs only for headers passed before the match; a key in column 0 breaks
			// out first.
			if (iteration <= 0) {
				throw new Exception("Data Not Found");
			}
		}
		if (testObjKeyArray[k].equalsIgnoreCase(key)) 
		{
					// With iteration 2 and the key in header 3, this reads testObjArray[1][3]; a
					// cell that is not a String fails the cast with ClassCastException.
					value = (String) testObjArray[iteration - 1][k];
		}
		else
		{
			throw new Exception(key + " Not Found");
		}
		return value;
	}
	
	/**
	 * Reads the test data from the Excel sheet when fileName and sheetName
	 * are given, otherwise from the project's test data.
	 */
	public Object [][] testBaseDataProvider(ReadConfig rc,String projectLocation,String testName,String fileName,
			String sheetName,String launchPadArgs) throws Exception
	{
		// Works on a local array and sets only reportLocation, leaving the testObjArray and
		// testObjKeyArray fields that getTestData reads unchanged.
		Object [][] testObjArray = null;
		
		if (fileName!=null && sheetName!=null)
		{
			testObjArray = ReadTestDataFromExcel.getTableArray(fileName, sheetName);
			
			
		}
		else
		{
			testObjArray = ReadTestData.readTestDataDetails(projectLocation, testName);
		}
		
		System.out.println("LaunchPadValues : "+launchPadArgs);
		if (launchPadArgs == null) {
			reportLocation = rc.getKeyValues("ReportLocation");
		} else {
			reportLocation = launchPadArgs.split(";")[0].split("#")[1];
		}
		
		return testObjArray;		
	}

	/**
	 * After Method Operations
	 */
	public void testBaseAfterMethod(WebDriver driver) {
		// Cookies are cleared before quit, since the session no longer exists afterwards.
		driver.manage().deleteAllCookies();
		driver.quit();
	}
	
	public void testBaseAfterMethod(ITestResult res) throws Exception {
				
		if (testBaseReport("TitaniumReport")) {
			// Method to close the detailed HTML report
			HTMLReport.endDetailsHTMLReport();
		}
		// Kept so that testBaseAfterTest() can turn every recorded result into a status string.
		testResult.add(res);
		// closing browsers
		BrowserFactory.closeBrowser(driver);
		// Closes the static driver, not one returned by the two-argument testBaseBeforeMethod.
		BrowserFactory.closeAllDrivers();
	}	

	/**
	 * After Test Operation
	 * 1. Put Test Result into HTML Report
	 */
	public void testBaseAfterTest(ArrayList<String> result,ReadConfig rc,String browserName) throws IOException, ParseException, XMLStreamException, InterruptedException 
	{
		// Updating the status of execution of a suit
		
		rc.updateExecutionStatus(result, reportLocation,browserName);	
	}
	
	/**
	 * After Test Operation
	 * 1. Put Test Result into HTML Report
	 * @throws Throwable 
	 */
	public void testBaseAfterTest() throws Throwable 
	{
		//Capturing result for each test case
		for(ITestResult res:testResult)
		{
			// Statuses other than SUCCESS, FAILURE and SKIP add nothing, so result can hold fewer
			// entries than testResult.
			if(res.getStatus()==ITestResult.SUCCESS)
				result.add("PASS");
			else if(res.getStatus()==ITestResult.FAILURE)
				result.add("FAIL");
			else if(res.getStatus()==ITestResult.SKIP)
				result.add("SKIP");
		}
		
		rc = new ReadConfig();
		 rc.updateExecutionStatus(result, reportLocation,browserName);
	}
	
	public void testBaseAfterGroup()
	{
	}
	
	public void testBaseAfterSuite()
	{
	}

	/**
	 * Reading the Parameter value from Configuration.property
	 * @return
	 * @throws Exception
	 */
	public Boolean testBaseReport(String key) throws Exception 
	{
		 // Yields true only when the value, trimmed, equals "true" in any case; rc is replaced on
		 // every call, which other methods rely on.
		 Boolean value;
		 rc = new ReadConfig();
			
			if(rc.getKeyValues(key).trim().equalsIgnoreCase("true"))
			{
				 value = true;
			}
			else
			{
				 value = false;
			}
			
			System.out.println(key.toUpperCase() + " : "+rc.getKeyValues(key));
			
			return value; 
	}

}
