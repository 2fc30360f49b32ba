/*
 * Offers waits and lookups scoped to a given WebElement, or to children found under it, on the
 * browser held in the static driver field that the constructor sets. Each wait is a FluentWait or
 * WebDriverWait on that driver limited to the whole seconds of the Duration. Most conditions call
 * findElement on the parent element rather than on the driver. Most failures are rethrown as
 * TitaniumException carrying the element, locator and underlying message. Set and Select give
 * simple ways to fill inputs, toggle checkboxes and wrap select lists, without any waiting.
 */
package com.selnenia.titanium.web.support.utilities;

import com.selnenia.titanium.core.TitaniumException;
import com.selnenia.titanium.support.locators.PropertyFilter;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import org.openqa.selenium.By;
import org.openqa.selenium.NoSuchElementException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.FluentWait;
import org.openqa.selenium.support.ui.Select;
import org.openqa.selenium.support.ui.WebDriverWait;

public class TitaniumWebElement {
	public static WebDriver driver = null;
	public static WebElement element = null;
	
	public TitaniumWebElement(WebDriver driver) {
		TitaniumWebElement.driver = driver;
	}
	
	/**
	 * Finds the list immediately with no wait. Select's constructor rejects an element that is not
	 * a select tag.
	 */
	public static List<WebElement> getDropdownList(By dropdownName){
		WebElement ele = driver.findElement(dropdownName);
		Select select= new Select(ele);
		List<WebElement> options = select.getOptions();
		return options;
	}

	public static Boolean ElementExists(WebElement element, By by) throws Throwable {
		boolean flag = false;
		try {
			// The result of isDisplayed is ignored, so a hidden child still counts as existing.
			// Only a failed lookup makes the method throw, and it never returns false.
			element.findElement(by).isDisplayed();
			flag = true;
			} catch (Exception e) {
				flag = false;
				throw new TitaniumException("Element Should be Exist","Element is not exist", "Element Not found ", e.getLocalizedMessage());
			}
			return flag;
		}

	public static void WaitForElementVisible(WebElement element, Duration time) throws Throwable {

		try {
		FluentWait<WebDriver> wait = new FluentWait<WebDriver>(driver).withTimeout(time.getSeconds(), TimeUnit.SECONDS)

		.ignoring(NoSuchElementException.class);	
		
			// The element reference is already resolved, so this waits only for it to become
			// visible. The NoSuchElementException that is ignored cannot come from a lookup here.
			wait.until(ExpectedConditions.visibilityOf(element));
		} catch (Exception e) {			
			throw new TitaniumException("Element "+element+ " Should be Visible","Element "+element+ " is not Visible", "Element Not found ", e.getLocalizedMessage());
		}
	}

	public static void WaitForElement(WebElement element, By by, Duration time) throws Throwable {
		try {
			WebDriverWait wait = new WebDriverWait(driver, time.getSeconds());
			// The child lookup is repeated on each poll, so a child that appears late under the
			// parent is still found in time.
			wait.until(d -> element.findElement(by).isDisplayed());	
		}
		catch (Exception e) {			
			throw new TitaniumException("Wait for Child Element of "+element+" By "+by+ " to be visible","Child Element of "+element+" By "+by+ " is not Visible", "Element Not found ", e.getLocalizedMessage());
		}
	}

	public static WebElement FindElement(WebElement element, final By by, Duration time) throws Throwable {
		
		try {
			WebDriverWait wait = new WebDriverWait(driver, time.getSeconds());
			class CheckForElement implements Function<WebDriver, WebElement> {
			public WebElement apply(WebDriver driver) {

			return element.findElement(by);
		}
	}
			// The child is looked up under the given parent, not the whole page, and the first
			// match is returned once it exists.
			return wait.until(new CheckForElement());
	} catch (Exception e) {			
		throw new TitaniumException("Child Elements of "+element+" By "+by+ " Should be Visible","Child Elements of "+element+" By "+by+ " is not Visible", "Element Not found ", e.getLocalizedMessage());
	}
	
}
	public static List<WebElement> FindElements(WebElement element, final By by, Duration time) throws Throwable {
		
		try {
			WebDriverWait wait = new WebDriverWait(driver, time.getSeconds());
			class CheckForElements implements Function<WebDriver, List<WebElement>> {
			public List<WebElement> apply(WebDriver driver) {

			List<WebElement> elements = element.findElements(by);
			// Returning null for an empty list keeps the wait polling, because until treats null
			// as not yet satisfied. The list is therefore returned only once it holds at least one
			// child.
			return elements.isEmpty() ? null : elements;
		}
	}
			return wait.until(new CheckForElements());
	} catch (Exception e) {			
		throw new TitaniumException("Child Elements of "+element+" By "+by+ " Should be Visible","Child Elements of "+element+" By "+by+ " is not Visible", "Element Not found ", e.getLocalizedMessage());
	}
	
}
	public static Boolean IsElementVisible(WebElement element) throws Throwable {
		boolean flag = false;
		try {
			// An element counts as visible only when it is both displayed and enabled. A disabled
			// but shown element gives false, and only a failed call throws.
			flag = element.isDisplayed() && element.isEnabled();
		}
		catch (Exception e) {
			flag = false;
			throw new TitaniumException("Element "+element+" should be visible","Element "+element+" is not visible", "Not Visible Element", e.getLocalizedMessage());
		}
		return flag;
		}

	public static void WaitForElementDisplayed(WebElement element, By by, Duration time) throws Throwable {
		
		try {
			FluentWait<WebDriver> wait = new FluentWait<WebDriver>(driver).withTimeout(time.getSeconds(), TimeUnit.SECONDS)
			.ignoring(NoSuchElementException.class);
		// Passes once the child exists and is displayed; until then the missing-element errors are
		// ignored.
		wait.until(d -> element.findElement(by).isDisplayed());
		} catch (Exception ex){
			throw new TitaniumException("Wait for Child Element of "+element+" should be display within "+time+"seconds","Child Element of "+element+" is not displayed", "Not Visible Element",ex.getLocalizedMessage());
		}
	}

	public static void WaitForElementVisible(WebElement element, final By by, Duration time) throws Throwable {
		
		try {
			FluentWait<WebDriver> wait = new FluentWait<WebDriver>(driver).withTimeout(time.getSeconds(), TimeUnit.SECONDS).ignoring(NoSuchElementException.class);
	
			class CheckForElement implements Function<WebDriver, Boolean> {
	
				public Boolean apply(WebDriver driver) {
					// The child is looked up twice per poll, once for each check, and must be both
					// displayed and enabled.
					if (element.findElement(by).isDisplayed() && element.findElement(by).isEnabled()) {
						return true;
					} else {
						return false;
					}
				}
			}
			wait.until(new CheckForElement());
		} catch (Exception e) {			
			throw new TitaniumException("Wait for Child Element of "+element+" should be visible within "+time+" seconds","Element "+element+" is not visible", "Not Visible Element", e.getLocalizedMessage());
		}
	}

	public static void WaitFor(WebElement element, final String attributeName, final PropertyFilter elementPropertyFilter,
			final String searchFor, Duration time) throws Throwable {
		try {
			FluentWait<WebDriver> wait = new FluentWait<WebDriver>(driver).withTimeout(time.getSeconds(), TimeUnit.SECONDS)
					.ignoring(NoSuchElementException.class);
	
			// The attribute is read from the element passed in on every poll, so a value that
			// changes later is seen. A filter other than these four, including null, returns
			// without waiting.
			if (elementPropertyFilter == PropertyFilter.contains) {
				class CheckForElement implements Function<WebDriver, Boolean> {
	
					public Boolean apply(WebDriver driver) {
						// A missing attribute gives null from getAttribute, and the resulting
						// exception is not ignored, so the wait ends at once in the catch below.
						return element.getAttribute(attributeName).contains(searchFor);
					}
				}
	
				wait.until(new CheckForElement());
	
			} else if (elementPropertyFilter == PropertyFilter.endswith) {
				class CheckForElement implements Function<WebDriver, Boolean> {
	
					public Boolean apply(WebDriver driver) {
						return element.getAttribute(attributeName).endsWith(searchFor);
					}
				}
	
				wait.until(new CheckForElement());
	
			} else if (elementPropertyFilter == PropertyFilter.equals) {
				class CheckForElement implements Function<WebDriver, Boolean> {
	
					public Boolean apply(WebDriver driver) {
						return element.getAttribute(attributeName).equals(searchFor);
					}
				}
	
				wait.until(new CheckForElement());
	
			} else if (elementPropertyFilter == PropertyFilter.startswith) {
				class CheckForElement implements Function<WebDriver, Boolean> {
	
					public Boolean apply(WebDriver driver) {
						return element.getAttribute(attributeName).startsWith(searchFor);
					}
				}
	
				wait.until(new CheckForElement());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new TitaniumException("Attribute " + attributeName + " of element " + element + " " + elementPropertyFilter + " " + searchFor, "Not so within " + time, "Wait for attribute", ex.getLocalizedMessage());
		}
	}

	public static void WaitFor(WebElement element, final By by, final String attributeName,
			final PropertyFilter elementPropertyFilter, final String searchFor, Duration time) throws Throwable {
		try {
			FluentWait<WebDriver> wait = new FluentWait<WebDriver>(driver).withTimeout(time.getSeconds(), TimeUnit.SECONDS)
					.ignoring(NoSuchElementException.class);
	
			// Like the method above, except that the child is looked up again under the parent on
			// each poll, so it may appear late.
			if (elementPropertyFilter == PropertyFilter.contains) {
				class CheckForElement implements Function<WebDriver, Boolean> {
	
					public Boolean apply(WebDriver driver) {
						// For example, with attribute "class", filter contains and searchFor
						// "active", the wait passes once the child's class reads "btn active".
						return element.findElement(by).getAttribute(attributeName).contains(searchFor);
					}
				}
	
				wait.until(new CheckForElement());
	
		} else if (elementPropertyFilter == PropertyFilter.endswith) {
			class CheckForElement implements Function<WebDriver, Boolean> {

				public Boolean apply(WebDriver driver) {				
					return element.findElement(by).getAttribute(attributeName).endsWith(searchFor);						
				}
			}

			wait.until(new CheckForElement());

		} else if (elementPropertyFilter == PropertyFilter.equals) {
			class CheckForElement implements Function<WebDriver, Boolean> {

				public Boolean apply(WebDriver driver) {				
					return element.findElement(by).getAttribute(attributeName).equals(searchFor);						
				}
			}

			wait.until(new CheckForElement());

		} else if (elementPropertyFilter == PropertyFilter.startswith) {
			class CheckForElement implements Function<WebDriver, Boolean> {

				public Boolean apply(WebDriver driver) {				
					return element.findElement(by).getAttribute(attributeName).startsWith(searchFor);						
				}
			}

			wait.until(new CheckForElement());

		} 
	} catch (Exception ex) {
	    ex.printStackTrace();
	    throw new TitaniumException("Attribute " + attributeName + " of child element of " + element + " By " + by + " " + elementPropertyFilter + " " + searchFor, "Not so within " + time, "Wait for attribute", ex.getLocalizedMessage());
	}		

}

	public static void Set(WebElement element, String text) {
		// Clearing first makes the text replace the field's value instead of being appended to it.
		element.clear();
		element.sendKeys(text);
	
	}

	public static void Set(WebElement element, boolean state) {
		// Clicks only when the current state differs from the requested one. Asking for true on an
		// already checked box does nothing, while asking for false on it clicks once to uncheck
		// it.
		if(state == true) {
			if(!element.isSelected()) {
				element.click();
			}
		}else {
			if(element.isSelected()) {
				element.click();
			}
		}
	
	}

	public static Select Select(By by) {
		// The element is found with no wait, and Select's constructor rejects any element that is
		// not a select tag.
		WebElement element =driver.findElement(by);
		return new Select(element); 		
	}
}
