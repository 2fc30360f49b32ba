/*
 * Checked exception for failed test steps. The four- and five-argument constructors also write the
 * expected and actual values with a message into the HTML report when TitaniumReport is enabled,
 * and print a notice otherwise. Each instance builds its own TestBase to read that setting.
 */
package com.selnenia.titanium.core;

import com.selnenia.report.html.HTMLReport;

import org.openqa.selenium.NoSuchElementException;
import org.openqa.selenium.StaleElementReferenceException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebDriverException;

public class TitaniumException extends Exception{

	private static final long serialVersionUID = -435859082851039653L;
	/**
	 * Field initializers run right after super(), so this is ready before either constructor body
	 * uses it.
	 */
	TestBase testBase = new TestBase();
	
	public TitaniumException(String msg,Throwable e)
	{
		super(msg,e);
	}



	public TitaniumException(String expected, String actual, String msg, String cause)
			throws Exception, NoSuchElementException,
			StaleElementReferenceException, WebDriverException {
		// The cause string becomes the exception message, while msg goes only to the report.
		super(cause);
		if(testBase.testBaseReport("TitaniumReport"))
		{
			HTMLReport.updateErrorMessageintoHTMLReport(msg,new Object[]{expected,actual});
		}
		else
		{
			System.out.println("ACTIONS REQUIRED");
		}
		
	}

	
	public TitaniumException(String expected, String actual, String msg, String cause,WebDriver driver)
			throws Exception, NoSuchElementException,
			StaleElementReferenceException, WebDriverException {
		super(cause);
		if(testBase.testBaseReport("TitaniumReport"))
		{
			// Same as the four-argument form but also hands the driver to the report.
			HTMLReport.updateErrorMessageintoHTMLReport(driver,msg,new Object[]{expected,actual});
		}
		else
		{
			System.out.println("ACTIONS REQUIRED");
		}
	}
	


}
