/*
 * Wraps waits, lookups and script calls on the browser held in the static driver field, which the
 * constructor sets and every method reads. Most waits poll a condition until it holds or the whole
 * seconds of the given Duration run out. Failures are rethrown as TitaniumException with messages
 * built from the locator and timeout. A few methods can return a result or swallow the failure
 * instead: WaitForElement and WaitForPageLoad do so when suppressException is true. WaitFor picks
 * one of four string tests on an attribute according to a PropertyFilter.
 */
package com.selnenia.titanium.web.support.utilities;

import com.selnenia.titanium.core.TitaniumException;
import com.selnenia.titanium.support.locators.PropertyFilter;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.NoSuchElementException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebDriverException;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.ExpectedCondition;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.FluentWait;
import org.openqa.selenium.support.ui.WebDriverWait;

public class TitaniumWebDriver {
	public static WebDriver driver = null;
	
	public TitaniumWebDriver(WebDriver driver) {
		TitaniumWebDriver.driver = driver;
	}
	
	public static void WaitForElement(final By by, Duration time, boolean suppressException) throws Throwable {
		try {
			// The Duration is cut to whole seconds, so 900 ms gives a zero-second wait that checks
			// the condition only about once.
			WebDriverWait wait = new WebDriverWait(driver, time.getSeconds());

			class CheckForElement implements Function<WebDriver, WebElement> {

				public WebElement apply(WebDriver driver) {
					return driver.findElement(by);
				}
			}
			
			// WebDriverWait ignores NotFoundException by default, so a missing element keeps the
			// polling going until the timeout.
			wait.until(new CheckForElement());
		} catch (Exception e) {			
			// With suppressException true, a timeout is swallowed and the caller gets no sign that
			// the element never appeared.
			if (!suppressException) {
				throw new TitaniumException("Find element By " + by + " for " + time + " seconds", "Not found element By " + by + " within " + time + " seconds", "Error",
						e.getLocalizedMessage());
			}
		}
	}
	
	public static Long executeJavaScript(String script) {
		JavascriptExecutor executor = (JavascriptExecutor) driver;
		// The cast only succeeds when the script returns a whole number, which Selenium gives as
		// Long. A decimal result comes back as Double and fails the cast, and a script that
		// returns nothing gives null.
		return (Long) executor.executeScript(script);		
	}

	public static Long executeJavaScript(String script, String argument) {
		JavascriptExecutor executor = (JavascriptExecutor) driver;
		return (Long) executor.executeScript(script, argument);
	}
	
	public static Boolean WaitForPageLoad(Duration time, boolean suppressException) throws Throwable {
		try {
			WebDriverWait wait = new WebDriverWait(driver, time.getSeconds());
			ExpectedCondition<Boolean> jQueryLoad = new ExpectedCondition<Boolean>() {
				@Override
				public Boolean apply(WebDriver driver) {
					try {						
						// Comparing with 0 unboxes the Long, so a null result throws and falls
						// into the catch below like any script error.
						if (executeJavaScript("return jQuery.active") == 0) {
							return true;
						} else {
							return false;
						}
					} catch (Exception e) {
						// When the script throws, for example because the page defines no jQuery,
						// the check counts as done, so such pages go straight to the readyState
						// test.
						return true;
					}
				}
			};

			ExpectedCondition<Boolean> jsLoad = new ExpectedCondition<Boolean>() {
				@Override
				public Boolean apply(WebDriver driver) {
					// The page counts as loaded only when readyState is exactly "complete".
					// "interactive" keeps the wait polling.
					return ((JavascriptExecutor) driver).executeScript("return document.readyState").toString().equals("complete");
				}
			};

			// Waits for the jQuery requests, then for the document state
			if (!wait.until(jQueryLoad) || !wait.until(jsLoad)) {
				// until returns only once its condition yields true and otherwise throws
				// TimeoutException, which is handled in the catch below.
				return false;
			} else {
				return true;
			}

			
		} catch (Exception e) {
			System.out.println("Exception " + e.getMessage());
			if (!suppressException) {
				throw new TitaniumException("Page should load within " + time + " seconds", "Page didnot load within " + time + "seconds", "error in page load", e.getLocalizedMessage());
			}
			return false;
		} 		
	}

	/**
	 * Returns true when the element is found right away, with no waiting. A missing element throws
	 * TitaniumException instead of returning false.
	 */
	public static Boolean ElementExists(By by) throws Throwable {
		boolean flag = false;
		try {
			driver.findElement(by);
			flag = true;
			 
		} catch (Exception e) {
			flag = false;			
			throw new TitaniumException("Element should exist", "Element Does not exist", "No Such Element ", e.getLocalizedMessage());
		}
		return flag;
	}
	public static WebElement FindElement(final By by, Duration time) {
		WebDriverWait wait = new WebDriverWait(driver, time.getSeconds());
		class CheckElement implements Function<WebDriver, WebElement> {
			public WebElement apply(WebDriver driver) {
				return driver.findElement(by);
			}
		}
		
		// The lookup is retried until it succeeds, and a timeout propagates as Selenium's
		// TimeoutException, not wrapped.
		return wait.until(new CheckElement());
	}
		
	public static List<WebElement> FindElements(final By by, Duration time) {
		
		WebDriverWait wait = new WebDriverWait(driver, time.getSeconds());		
		// The wait succeeds only when at least one element matches and every matching element is
		// visible.
		return wait.until(ExpectedConditions.visibilityOfAllElementsLocatedBy(by));
	}
	
	public static void WaitForElementDisplayed(final By by, Duration time) throws Throwable  {
		try {
			WebDriverWait wait = new WebDriverWait(driver, time.getSeconds());
			class CheckForElement implements Function<WebDriver, Boolean> {

				public Boolean apply(WebDriver driver) {
					// An element that is present but hidden keeps the wait polling, just as a
					// missing one does.
					return driver.findElement(by).isDisplayed();
				}
			}
			
			wait.until(new CheckForElement());

		} catch (Exception e) {			
			throw new TitaniumException("Element by " + by + " should be displayed", "Element by " + by + " is not displayed", "No Element Displayed ", e.getLocalizedMessage());
		}		
	}
	
	public static void WaitForElementVisible(final By by, Duration time) throws Throwable  {
		try {
			// Ignoring WebDriverException as well keeps polling through other driver errors raised
			// by the lookup, such as a stale element, until time runs out.
			FluentWait<WebDriver> wait = new FluentWait<WebDriver>(driver).withTimeout(time.getSeconds(), TimeUnit.SECONDS).ignoring(NoSuchElementException.class)
					.ignoring(WebDriverException.class);
			class CheckForElement implements Function<WebDriver, Boolean> {

				public Boolean apply(WebDriver driver) {

					// The element must be both displayed and enabled.
					if (driver.findElement(by).isDisplayed() && driver.findElement(by).isEnabled()) {
						return true;
					} else {
						return false;
					}
				}
			}

			wait.until(new CheckForElement());
			
		} catch (Exception e) {			
			throw new TitaniumException("Element by " + by + " should be displayed", "Element by " + by + " is not displayed", "No Element Displayed ", e.getLocalizedMessage());
		}		
	}

	public static void WaitFor(final By by, final String attributeName, final PropertyFilter elementPropertyFilter, final String searchFor, Duration time) throws Throwable {
		try {
			// Only NoSuchElementException is ignored. getAttribute returns null for a missing
			// attribute, so the string test throws at once and the wait ends early in the catch
			// rather than timing out.
			FluentWait<WebDriver> wait = new FluentWait<WebDriver>(driver).withTimeout(time.getSeconds(), TimeUnit.SECONDS).ignoring(NoSuchElementException.class);
			
			// A filter other than these four, including null, makes the method return at once
			// without waiting.
			if(elementPropertyFilter == PropertyFilter.contains) {
				class CheckForElement implements Function<WebDriver, Boolean> {

					public Boolean apply(WebDriver driver) {				
						return driver.findElement(by).getAttribute(attributeName).contains(searchFor);						
					}
				}
			
				wait.until(new CheckForElement());
			
			} else if(elementPropertyFilter == PropertyFilter.endswith) {
				class CheckForElement implements Function<WebDriver, Boolean> {

					public Boolean apply(WebDriver driver) {				
						return driver.findElement(by).getAttribute(attributeName).endsWith(searchFor);						
					}
				}
			
				wait.until(new CheckForElement());
				
			} else if(elementPropertyFilter == PropertyFilter.equals) {
				class CheckForElement implements Function<WebDriver, Boolean> {

					public Boolean apply(WebDriver driver) {				
						return driver.findElement(by).getAttribute(attributeName).equals(searchFor);						
					}
				}
			
				wait.until(new CheckForElement());
				
			} else if(elementPropertyFilter == PropertyFilter.startswith) {
				class CheckForElement implements Function<WebDriver, Boolean> {

					public Boolean apply(WebDriver driver) {				
						return driver.findElement(by).getAttribute(attributeName).startsWith(searchFor);						
					}
				}
			
				wait.until(new CheckForElement());
				
			} 
		} catch (Exception ex) {
		    ex.printStackTrace();
		    throw new TitaniumException("Attribute " + attributeName + " of element By " + by + " " + elementPropertyFilter + " " + searchFor, "Not so within " + time, "Wait for attribute", ex.getLocalizedMessage());
		}		
	}

}
