/*
 * Wraps a WebDriver and resolves an Identifier constant plus a locator string into a Selenium By
 * strategy. It then asks that driver for the first matching element on the current page.
 */
package com.selnenia.titanium.core;

import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

public class Base 
{

	WebDriver driver;
	public Base(WebDriver driver)
	{
		this.driver = driver;
	}
		
	public enum Identifier
	{
	classname,id,linktext,name,paritallinktext,tagname,xpath
	}
	
	/**
	 * Each enum constant maps to the By factory of the same kind, so the locator text must suit
	 * that kind, such as an XPath expression for xpath. Selenium's findElement returns the first
	 * match and throws NoSuchElementException when nothing matches.
	 */
	public WebElement getElement(Identifier identifier, String locator)
	{
		By by = null;
		WebElement element  = null;
		switch (identifier)
		{
		case classname :  by = By.className(locator);
						  break;
		    
		case id : by = By.id(locator);
			      break;
			      
		case linktext : by = By.linkText(locator);
	      			    break;
	      			    
	    case name : by = By.name(locator);
	      			break;
	      			
	    case paritallinktext : by = By.partialLinkText(locator);
	      			           break;
	    
	    case tagname : by = By.tagName(locator);
	      			   break;
	      			   
	    case xpath : by = By.xpath(locator);
	      		 	 break;
	      	
		default : break;
		}
		
		element = this.driver.findElement(by);	
		return element; 
	}
	
	
}
