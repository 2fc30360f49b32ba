/*
 * Selects options in HTML select lists through the static driver field, which the constructor sets
 * and all instances share. When the driver's string form contains "Chrome", several options are
 * chosen by holding Control while clicking them in one action chain. Otherwise options are clicked
 * or selected one at a time.
 */
package com.selnenia.titanium.web.support.utilities;

import java.util.Arrays;

import org.openqa.selenium.Keys;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.interactions.Actions;
import org.openqa.selenium.support.ui.Select;

public class Selects {
	
	public static WebDriver driver = null;
	
	public Selects(WebDriver driver) {
		Selects.driver = driver;
	}
	

	public static void SelectAll(Select element) {
		if(driver.toString().contains("Chrome")) {
			Actions actions = new Actions(driver);
			// Each unselected option adds a click while Control stays held. The chain runs only
			// once, when Control is released below.
			Actions ctrlActions = actions.keyDown(Keys.CONTROL);
			
			for (WebElement ele : element.getOptions()) {
				if(!ele.isSelected()) {
					ctrlActions = ctrlActions.click(ele);
				}				
			}
			ctrlActions.keyUp(Keys.CONTROL).build().perform();
		} else {
			for (WebElement ele : element.getOptions()) {
				if(!ele.isSelected()) {				
					ele.click();
				}
			}
		}
		
	}
	
	public static void MultiSelectByText(Select element, String[] list) {
		if(driver.toString().contains("Chrome")) {
			Actions actions = new Actions(driver);
			Actions ctrlActions = actions.keyDown(Keys.CONTROL);
			
			for (WebElement ele : element.getOptions()) {
				// Text must match exactly here. Entries with no matching option are skipped in
				// this branch, while selectByVisibleText below throws NoSuchElementException for
				// them.
				if(Arrays.asList(list).contains(ele.getText()) && !ele.isSelected()) {
					ctrlActions = ctrlActions.click(ele);
				}
			}
			ctrlActions.keyUp(Keys.CONTROL).build().perform();
		} else {
			for (String text : list) {
				element.selectByVisibleText(text);
			}
		}
		
	}

	/**
	 * With partialText "an" and options "Banana" and "Mango", matches false selects only Banana
	 * and true selects both. Options that are already selected are skipped and do not stop the
	 * loop.
	 */
	public static void SelectByPartialText(Select element, String partialText, boolean matches) {
		for (WebElement ele : element.getOptions()) {
			if(ele.getText().contains(partialText) && !ele.isSelected()) {	
				element.selectByVisibleText(ele.getText());	
				if (matches ==false){
					break;				
				}
			}			
		}
		
	}
}
