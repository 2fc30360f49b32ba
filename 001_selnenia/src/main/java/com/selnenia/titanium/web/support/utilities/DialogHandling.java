/*
 * Switches the browser held in the static driver field into frames, waiting up to a given time for
 * each frame to become available. The constructor only stores its argument in that static field,
 * so an instance must be created before either method is called, and the most recent instance
 * decides which browser every caller drives. switchToFrame reports failure by throwing
 * TitaniumException, while switchToFrameByName reports it through its returned string.
 */
package com.selnenia.titanium.web.support.utilities;

import com.selnenia.titanium.core.TitaniumException;

import java.time.Duration;

import org.openqa.selenium.By;
import org.openqa.selenium.NoSuchFrameException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;

public class DialogHandling {
	
	public static WebDriver driver = null;
	
	public DialogHandling(WebDriver driver) {
		DialogHandling.driver = driver;
	
	}
	
	public static void switchToFrame(int frameNumber, Duration time) throws Throwable {
		try {
			// Only whole seconds are used, so a Duration of 1500 ms gives a one-second wait.
			WebDriverWait wait = new WebDriverWait(driver,time.getSeconds());
			// The frame is picked by zero-based index within the current browsing context, and on
			// success the driver is already switched into it.
			wait.until(ExpectedConditions.frameToBeAvailableAndSwitchToIt(frameNumber));	
		} catch (Exception e) {
			throw new TitaniumException("Frame " + frameNumber + " should be available within " + time, "Frame " + frameNumber + " is not available", "No Such Frame", e.getLocalizedMessage());
		}
	}
	
public static String switchToFrameByName(String frameName, Duration time) {
		
		// Returning to the top document first means the name is looked up from the page root, not
		// inside whatever frame is currently active.
		driver.switchTo().defaultContent();
		String actual = null;
		
		try {
			WebDriverWait wait = new WebDriverWait(driver, time.getSeconds());			
			wait.until(ExpectedConditions.frameToBeAvailableAndSwitchToIt(By.name(frameName)));
			System.out.println("Navigated to frame with name "+ frameName);
			actual = "Switched";
		}catch(NoSuchFrameException e) {
			System.out.println("Unable to locate frame with id "+ frameName + e.getStackTrace());
			actual = "Not Switched";
		} catch(Exception e) {
			System.out.println("Unable to navigate to frame with id "+ frameName + e.getStackTrace());
			actual = "Not Switched";
		}
		
		return actual;
	} 

}
