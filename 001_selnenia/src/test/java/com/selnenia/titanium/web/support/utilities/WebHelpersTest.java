/*
 * Drives the static web helpers TitaniumWebDriver, TitaniumWebElement, Selects and DialogHandling
 * against page.html in one shared browser. Before every test the page is reloaded. The first
 * reload also starts the browser through TestBase and constructs each helper once with that
 * driver, keeping none of the objects; the tests then call only the helpers' static methods. The
 * tests cover waits that succeed, waits that run out with a TitaniumException, select handling and
 * frame switching. After the class, every browser BrowserFactory started is quit.
 */
package com.selnenia.titanium.web.support.utilities;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;
import static org.testng.Assert.fail;

import com.selnenia.titanium.core.BrowserFactory;
import com.selnenia.titanium.core.TestBase;
import com.selnenia.titanium.core.TitaniumException;
import com.selnenia.titanium.support.locators.PropertyFilter;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.Select;
import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

public class WebHelpersTest extends TestBase {

	@BeforeMethod
	public void openPage() throws Exception {
		// Only the first call starts a browser; later tests reuse the static driver, and the
		// reload clears what an earlier test left behind, such as added children, selections or a
		// switched frame.
		if (driver == null) {
			testBaseBeforeTest();
			testBaseBeforeMethod();
			// The constructed objects are dropped at once; only the constructor calls with the
			// driver are needed here.
			new TitaniumWebDriver(driver);
			new TitaniumWebElement(driver);
			new Selects(driver);
			new DialogHandling(driver);
		}
		// The relative path resolves against the working directory, so page.html must sit where
		// the tests are run.
		driver.get(new File("page.html").toURI().toString());
	}

	@AfterClass(alwaysRun = true)
	public void closeBrowser() {
		BrowserFactory.closeAllDrivers();
	}

	@Test
	public void waitsFindsAndSets() throws Throwable {
		assertTrue(TitaniumWebDriver.WaitForPageLoad(Duration.ofSeconds(10), false));
		WebElement body = TitaniumWebDriver.FindElement(By.tagName("body"), Duration.ofSeconds(5));
		TitaniumWebElement.WaitForElementVisible(body, By.id("late"), Duration.ofSeconds(5));
		// The script adds the child 500 ms later, so the next wait passes only if it keeps looking
		// until the child appears.
		addChildLater("child");
		TitaniumWebElement.WaitForElement(body, By.id("child"), Duration.ofSeconds(5));
		addChildLater("children");
		assertEquals(TitaniumWebElement.FindElements(body, By.id("children"), Duration.ofSeconds(5)).size(), 1);
		addChildLater("displayed");
		TitaniumWebElement.WaitForElementDisplayed(body, By.id("displayed"), Duration.ofSeconds(5));
		assertTrue(driver.findElement(By.id("displayed")).isDisplayed());
		assertEquals(TitaniumWebDriver.executeJavaScript("return 2 + 3"), Long.valueOf(5));
		long start = System.currentTimeMillis();
		By status = By.id("status");
		// Each PropertyFilter is checked on the class attribute, which the page must come to hold
		// as "state-ready-done": it contains "ready", starts with "state" and ends with "done".
		TitaniumWebDriver.WaitFor(status, "class", PropertyFilter.contains, "ready", Duration.ofSeconds(10));
		TitaniumWebDriver.WaitFor(status, "class", PropertyFilter.startswith, "state", Duration.ofSeconds(10));
		TitaniumWebDriver.WaitFor(status, "class", PropertyFilter.endswith, "done", Duration.ofSeconds(10));
		TitaniumWebDriver.WaitFor(status, "class", PropertyFilter.equals, "state-ready-done", Duration.ofSeconds(10));
		// A WaitFor that never matched would still return, but only after its 10 second timeout,
		// so the four waits together must finish well inside that time.
		assertTrue(System.currentTimeMillis() - start < 10000, "a WaitFor ran to its timeout");
		assertEquals(driver.findElement(status).getAttribute("class"), "state-ready-done");

		TitaniumWebElement.WaitFor(body, status, "class", PropertyFilter.equals, "state-ready-done", Duration.ofSeconds(5));
		assertEquals(TitaniumWebElement.FindElements(body, By.tagName("select"), Duration.ofSeconds(5)).size(), 3);
		assertEquals(TitaniumWebElement.getDropdownList(By.id("multi")).size(), 4);

		WebElement text = TitaniumWebElement.FindElement(body, By.id("text"), Duration.ofSeconds(5));
		// Setting these TestBase fields gives getTestData("text") the value "new text" that the
		// assertion below expects.
		testObjKeyArray = new String[] { "text" };
		testObjArray = new Object[][] { { "new text" } };
		TitaniumWebElement.Set(text, getTestData("text"));
		assertEquals(text.getAttribute("value"), "new text");
		WebElement check = driver.findElement(By.id("check"));
		// With a boolean, Set ticks or clears the checkbox, and both directions are checked.
		TitaniumWebElement.Set(check, true);
		assertTrue(check.isSelected());
		TitaniumWebElement.Set(check, false);
		assertFalse(check.isSelected());
	}

	@Test
	public void waitForPageLoadWaitsUntilTheDocumentIsComplete() throws Throwable {
		((JavascriptExecutor) driver).executeScript("document.open(); document.write('<p>loading</p>');"
				+ " setTimeout(function() { document.write('<p id=\"loaded\">loaded</p>'); document.close(); }, 1000);");
		// The paragraph "loaded" is written only when the rewritten document is closed a second
		// later, so finding it proves the wait lasted until then.
		assertTrue(TitaniumWebDriver.WaitForPageLoad(Duration.ofSeconds(5), false));
		assertEquals(driver.findElement(By.id("loaded")).getText(), "loaded");
	}

	@Test
	public void waitsThatRunOutRaiseTitaniumException() throws Throwable {
		// With true as its last argument the missing element raises nothing; the same call with
		// false is among the waits below that must throw.
		TitaniumWebDriver.WaitForElement(By.id("never"), Duration.ofSeconds(1), true);
		WebElement body = driver.findElement(By.tagName("body"));
		By status = By.id("status");
		// Each wait gets one second to meet something the page never provides: an element, a class
		// equal to "never", or frame number 3.
		for (Wait wait : new Wait[] { () -> TitaniumWebDriver.WaitForElement(By.id("never"), Duration.ofSeconds(1), false),
				() -> TitaniumWebDriver.WaitFor(status, "class", PropertyFilter.equals, "never", Duration.ofSeconds(1)),
				() -> TitaniumWebElement.WaitFor(driver.findElement(status), "class", PropertyFilter.equals, "never", Duration.ofSeconds(1)),
				() -> TitaniumWebElement.WaitFor(body, status, "class", PropertyFilter.equals, "never", Duration.ofSeconds(1)),
				() -> DialogHandling.switchToFrame(3, Duration.ofSeconds(1)) }) {
			try {
				wait.run();
				// fail throws an AssertionError, not a TitaniumException, so it escapes the catch
				// and fails the test.
				fail("no TitaniumException");
			} catch (TitaniumException e) {
				// the wait ran out and said so
			}
		}
	}

	@Test
	public void selectsLeaveTheRightOptionsSelected() {
		Select all = TitaniumWebElement.Select(By.id("all"));
		Selects.SelectAll(all);
		assertEquals(texts(all.getAllSelectedOptions()), List.of("A", "B", "C"));

		Select multi = TitaniumWebElement.Select(By.id("multi"));
		Selects.MultiSelectByText(multi, new String[] { "B", "C" });
		assertEquals(texts(multi.getAllSelectedOptions()), List.of("B", "C"));

		Select partial = TitaniumWebElement.Select(By.id("partial"));
		// "an" appears in both "Banana" and "Mango", and with true both of them end up selected.
		Selects.SelectByPartialText(partial, "an", true);
		assertEquals(texts(partial.getAllSelectedOptions()), List.of("Banana", "Mango"));
	}

	@Test
	public void switchesToFramesByNumberAndName() throws Throwable {
		DialogHandling.switchToFrame(0, Duration.ofSeconds(5));
		assertEquals(driver.findElement(By.id("inside")).getText(), "in frame");
		// switchToFrameByName reports its outcome as the strings "Switched" or "Not Switched"
		// instead of throwing.
		assertEquals(DialogHandling.switchToFrameByName("inner", Duration.ofSeconds(5)), "Switched");
		assertEquals(driver.findElement(By.id("inside")).getText(), "in frame");
		assertEquals(DialogHandling.switchToFrameByName("missing", Duration.ofSeconds(1)), "Not Switched");
	}

	/**
	 * Like Runnable, except that it may throw any Throwable, so the lambdas above can call waits
	 * that throw checked exceptions.
	 */
	interface Wait {
		void run() throws Throwable;
	}

	/** a child of the body that a script adds half a second from now */
	private void addChildLater(String id) {
		((JavascriptExecutor) driver).executeScript("setTimeout(function() { document.body.insertAdjacentHTML('beforeend', '<p id=\"" + id + "\">" + id + "</p>'); }, 500);");
	}

	private static List<String> texts(List<WebElement> options) {
		List<String> texts = new ArrayList<String>();
		for (WebElement option : options) {
			texts.add(option.getText());
		}
		return texts;
	}
}
