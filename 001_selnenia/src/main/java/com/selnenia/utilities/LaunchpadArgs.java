/*
 * Plain holder for the launch settings that Launchpad.ReadLaunchPadArg reads from the arguments
 * file, with one public string per attribute. Every field starts null and stays null when its
 * attribute is absent.
 */
package com.selnenia.utilities;

public class LaunchpadArgs {

	public String testRunID = null;
	public String testSuiteID = null;
	public String testCaseID = null;
	public String testPlanID = null;
	public String browserType = null;
	public String requestedBy = null;
	public String sourceMachine = null;
	public String runType = null;
	public String collection = null;
	public String server = null;
	public String teamProject = null;
	public String buildVersion = null;
	public String buildName = null;
	public String dnsFlag = null;
	public String testSetting = null;
	public String isLaunchpadExecution = null;
	public String runTestDataPath = null;
	public String configuration = null;

}
