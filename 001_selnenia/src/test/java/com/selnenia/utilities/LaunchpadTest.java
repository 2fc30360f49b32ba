/*
 * Tests Launchpad with a LaunchpadArgs.xml written to a temporary directory, by pointing the
 * static defaultLaunchpadArgLocation at that file. Because the field is static, restoreLocation
 * puts the original path back after each test so that later tests see the default.
 */
package com.selnenia.utilities;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.testng.annotations.AfterMethod;
import org.testng.annotations.Test;

public class LaunchpadTest {

	/**
	 * Taken when the test object is built, before any test changes the static field.
	 */
	private final String defaultLocation = Launchpad.defaultLaunchpadArgLocation;

	@AfterMethod(alwaysRun = true)
	public void restoreLocation() {
		Launchpad.defaultLaunchpadArgLocation = defaultLocation;
	}

	@Test
	public void runDataIsWrittenAndReadBackPerIteration() throws Exception {
		File dir = Files.createTempDirectory("launchpad").toFile();
		File runs = new File(dir, "runs");
		// The run folder is named by TestRunID 42 under TestRunDataPath, and its TestOut.xml
		// starts with an empty RunData element.
		new File(runs, "42").mkdirs();
		Files.write(new File(runs, "42/TestOut.xml").toPath(), "<RunData></RunData>".getBytes("UTF-8"));
		File args = new File(dir, "LaunchpadArgs.xml");
		Files.write(args.toPath(), ("<LaunchpadArgs><add key=\"TestRunID\" value=\"42\"/><add key=\"TestCaseID\" value=\"7\"/>"
				+ "<add key=\"TestRunDataPath\" value=\"" + runs.getPath() + "\"/><add key=\"BrowserType\" value=\"chrome\"/>"
				+ "<add key=\"isLaunchpadExecution\" value=\"true\"/><add key=\"RunType\" value=\"By-Order\"/></LaunchpadArgs>")
				.getBytes("UTF-8"));
		Launchpad.defaultLaunchpadArgLocation = args.getPath();

		LaunchpadArgs launchpadArgs = Launchpad.ReadLaunchPadArg();
		assertEquals(launchpadArgs.testRunID, "42");
		assertEquals(launchpadArgs.browserType, "chrome");
		assertTrue(Launchpad.isLaunchpadExecution());
		assertTrue(Launchpad.isLaunchpadByOrderExecution());

		// Writing a key twice keeps the last value, and lookup ignores the key's case, as
		// "ordernumber" shows. The three-argument form writes iteration 2 separately, so iteration
		// 1 still reads 1002.
		Launchpad.updateTestRunData("OrderNumber", "1001");
		assertEquals(Launchpad.ReadTestRunData("OrderNumber"), "1001");
		Launchpad.updateTestRunData("OrderNumber", "1002");
		Launchpad.updateTestRunData("OrderNumber", "2001", "2");
		assertEquals(Launchpad.ReadTestRunData("ordernumber"), "1002");
		assertEquals(Launchpad.ReadTestRunData("OrderNumber", "2"), "2001");
		// A value stored empty can be replaced later.
		Launchpad.updateTestRunData("Note", "");
		Launchpad.updateTestRunData("Note", "filled later");
		assertEquals(Launchpad.ReadTestRunData("Note"), "filled later");
	}

	@Test
	public void withoutLaunchpadArgsItIsNoLaunchpadExecution() throws Exception {
		// The path points into a fresh, empty directory, so the file does not exist; this is then
		// no Launchpad execution, and a run-data lookup gives "".
		Launchpad.defaultLaunchpadArgLocation = new File(Files.createTempDirectory("launchpad").toFile(), "LaunchpadArgs.xml").getPath();
		assertFalse(Launchpad.isLaunchpadExecution());
		assertFalse(Launchpad.isLaunchpadByOrderExecution());
		assertEquals(Launchpad.ReadTestRunData("OrderNumber"), "");
	}
}
