/*
 * Reads launch settings from a fixed XML arguments file, and reads or writes per-run key/value
 * data in a TestOut.xml file, both through XMLReader. The run data file sits at
 * <TestRunDataPath>/<TestRunID>/TestOut.xml, and both parts come from the arguments file, so every
 * run data call first parses that file again. Iteration defaults to "1" when it is null or empty,
 * and I/O failures are printed rather than thrown.
 */
package com.selnenia.utilities;

import java.io.File;
import java.io.IOException;

public class Launchpad {

	/**
	 * Public and non-final, so assigning it points every method here at another arguments file;
	 * getLaunchpadArgLocation returns it as is.
	 */
	public static String defaultLaunchpadArgLocation = "C:" + File.separator + "Launchpad" + File.separator + "Config"
			+ File.separator + "LaunchpadArgs.xml";

	public static void updateTestRunData(String key, String value) {

		updateTestRunData(key, value, "1");

	}
	public static String ReadTestRunData(String key) {

		return ReadTestRunData(key, "1");

	}

	/**
	 * The write happens only if TestOut.xml already exists, because XMLReader.setAttribute does
	 * nothing otherwise. A missing TestRunID comes back as null, which puts the text "null" into
	 * the path.
	 */
	public static void updateTestRunData(String key, String value, String iteration) {
		if (iteration != null) {
			if (iteration.equalsIgnoreCase(""))
				iteration = "1";
		} else {
			iteration = "1";
		}
		String launchPadArgLocation = getLaunchpadArgLocation();
		String testRunId = null;
		try {
			testRunId = XMLReader.getAttribute(launchPadArgLocation, "TestRunID");
			String testCaseId = XMLReader.getAttribute(launchPadArgLocation, "TestCaseID");
			String runDataLocation = getRunOutPutLocation() + File.separator + testRunId + File.separator
					+ "TestOut.xml";
			XMLReader.setAttribute(runDataLocation, key, value, iteration, testCaseId);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a full LaunchpadArgs to use one field, so it parses the arguments file once per
	 * attribute. With no TestRunDataPath it returns "", and callers then get a path such as
	 * /42/TestOut.xml, starting at the root.
	 */
	public static String getRunOutPutLocation() {
		LaunchpadArgs launchpadArgs = ReadLaunchPadArg();
		if (launchpadArgs.runTestDataPath == null) {
			return "";
		}
		// A relative TestRunDataPath is resolved against the working directory.
		File file = new File(launchpadArgs.runTestDataPath);
		return file.getAbsolutePath();
	}

	private static String getLaunchpadArgLocation() {
		return defaultLaunchpadArgLocation;
	}

	/**
	 * Returns "" when either file is missing or an IOException occurs, but returns null when both
	 * files exist and no entry matches the key and iteration.
	 */
	public static String ReadTestRunData(String key, String iteration) {
		if (iteration != null) {
			if (iteration.equalsIgnoreCase(""))
				iteration = "1";
		} else {
			iteration = "1";
		}
		ReadLaunchPadArg();
		String launchPadArgLocation = getLaunchpadArgLocation();
		String testRunId = null;
		try {
			testRunId = XMLReader.getAttribute(launchPadArgLocation, "TestRunID");
			String runDataLocation = getRunOutPutLocation() + File.separator + testRunId + File.separator
					+ "TestOut.xml";
			if (new File(launchPadArgLocation).exists() && new File(runDataLocation).exists()) {
				return XMLReader.getAttribute(runDataLocation, key, iteration);
			} else {
				return "";
			}
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Each attribute is a separate XMLReader call that reparses the file. An absent attribute
	 * leaves its field null. An IOException stops the sequence, so that field and all later ones
	 * stay null.
	 */
	public static LaunchpadArgs ReadLaunchPadArg() {
		LaunchpadArgs launchpadArgs = new LaunchpadArgs();
		String location = getLaunchpadArgLocation();

		try {
			launchpadArgs.browserType = XMLReader.getAttribute(location, "BrowserType");
			launchpadArgs.buildName = XMLReader.getAttribute(location, "BuildName");
			launchpadArgs.buildVersion = XMLReader.getAttribute(location, "BuildVersion");
			launchpadArgs.collection = XMLReader.getAttribute(location, "Collection");
			launchpadArgs.dnsFlag = XMLReader.getAttribute(location, "DNSFlag");
			launchpadArgs.isLaunchpadExecution = XMLReader.getAttribute(location, "isLaunchpadExecution");
			launchpadArgs.requestedBy = XMLReader.getAttribute(location, "RequestedBy");
			launchpadArgs.runType = XMLReader.getAttribute(location, "RunType");
			launchpadArgs.server = XMLReader.getAttribute(location, "Server");
			launchpadArgs.sourceMachine = XMLReader.getAttribute(location, "SourceMachine");
			launchpadArgs.teamProject = XMLReader.getAttribute(location, "TeamProject");
			launchpadArgs.testCaseID = XMLReader.getAttribute(location, "TestCaseID");
			launchpadArgs.testPlanID = XMLReader.getAttribute(location, "TestPlanID");
			launchpadArgs.testRunID = XMLReader.getAttribute(location, "TestRunID");
			launchpadArgs.testSetting = XMLReader.getAttribute(location, "TestSetting");
			launchpadArgs.testSuiteID = XMLReader.getAttribute(location, "TestSuiteID");
			launchpadArgs.runTestDataPath = XMLReader.getAttribute(location, "TestRunDataPath");
			launchpadArgs.configuration = XMLReader.getAttribute(location, "Configuration");
			
		} catch (IOException e) {
			e.printStackTrace();
		}

		return launchpadArgs;

	}

	/**
	 * Any non-empty value, whatever its text, counts as a launchpad run; a missing file or
	 * attribute gives false.
	 */
	public static boolean isLaunchpadExecution() {
		String location = getLaunchpadArgLocation();
		try {
			String value = XMLReader.getAttribute(location, "isLaunchpadExecution");
			if (value == null || value.equals("")) {
				return false;
			} else {
				return true;
			}

		} catch (IOException e) {
			System.out.println(e.getMessage());
			return false;
		}

	}

	public static boolean isLaunchpadByOrderExecution() {
		String location = getLaunchpadArgLocation();
		try {
			// Exact, case-sensitive match; a missing attribute also gives false.
			if (!"By-Order".equals(XMLReader.getAttribute(location, "RunType"))) {
				return false;
			} else {
				return true;
			}
		} catch (IOException e) {
			System.out.println(e.getMessage());
			return false;
		}

	}

}
