/*
 * Starts chrome through TestBase in three ways and checks that each browser gets closed. It also
 * checks that PageBase keeps its name, URI and segment unit, and that it finds one link by every
 * Base.Identifier. Both tests need a configuration that names chrome, and page.html in the working
 * directory.
 */
package com.selnenia.titanium.core;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNull;

import java.io.File;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.remote.RemoteWebDriver;
import org.testng.Reporter;
import org.testng.annotations.Test;

public class BrowserTest {

	private static final String PAGE = new File("page.html").toURI().toString();

	@Test
	public void browsersStartFromTheConfigurationAndClose() throws Exception {
		TestBase testBase = new TestBase();
		RemoteWebDriver opened = (RemoteWebDriver) testBase.openBrowser();
		assertEquals(testBase.browserName, "chrome");
		testBase.testBaseAfterMethod(opened);
		// A RemoteWebDriver that has quit has a null session id, which shows that
		// testBaseAfterMethod closed it.
		assertNull(opened.getSessionId());

		WebDriver atPage = testBase.testBaseBeforeMethod("chrome", PAGE);
		assertEquals(atPage.getTitle(), "Titanium page");

		testBase.testBaseBeforeTest();
		RemoteWebDriver started = (RemoteWebDriver) testBase.testBaseBeforeMethod();
		started.get(PAGE);
		assertEquals(started.getTitle(), "Titanium page");
		// The ITestResult form closes both the browser just started and the earlier atPage
		// browser, as the two asserts below check.
		testBase.testBaseAfterMethod(Reporter.getCurrentTestResult());
		assertNull(started.getSessionId());
		assertNull(((RemoteWebDriver) atPage).getSessionId());
	}

	@Test
	public void pageObjectFindsByEveryIdentifierAndKeepsItsNames() throws Exception {
		TestBase testBase = new TestBase();
		WebDriver driver = testBase.testBaseBeforeMethod("chrome", PAGE);
		try {
			PageBase page = new PageBase(driver, "Home", PAGE, "Portal");
			assertEquals(page.getName(), "Home");
			assertEquals(page.getURI(), PAGE);
			assertEquals(page.getSegmentUnit(), "Portal");
			page.setName("Start");
			page.setURI("about:blank");
			page.setSegmentUnit("Accounts");
			assertEquals(page.getName(), "Start");
			assertEquals(page.getURI(), "about:blank");
			assertEquals(page.getSegmentUnit(), "Accounts");

			// The locators are picked by ordinal, so their order must follow Identifier's declared
			// order; each one must find the element with id "home".
			String[] locators = { "nav", "home", "Home page", "homeLink", "Home", "a", "//a[@href]" };
			for (Base.Identifier identifier : Base.Identifier.values()) {
				assertEquals(page.getElement(identifier, locators[identifier.ordinal()]).getAttribute("id"), "home",
						identifier.name());
			}
		} finally {
			testBase.testBaseAfterMethod(driver);
		}
	}
}
