/*
 * Wraps the example's login page: the constructor loads the given address in the driver, login
 * fills both fields, sets remember and clicks the button, and getMessage reads the message
 * element's text.
 */
package com.selnenia.example;

import com.selnenia.titanium.core.PageBase;
import com.selnenia.titanium.web.support.utilities.TitaniumWebElement;

import org.openqa.selenium.WebDriver;

/**
 * The page object of the example's login page
 */
public class LoginPage extends PageBase {

	public LoginPage(WebDriver driver, String uri) {
		super(driver, "Login", uri, "Example");
		// Creating the object therefore navigates the browser.
		driver.get(uri);
	}

	public void login(String username, String password) {
		TitaniumWebElement.Set(getElement(Identifier.id, "username"), username);
		TitaniumWebElement.Set(getElement(Identifier.name, "password"), password);
		TitaniumWebElement.Set(getElement(Identifier.id, "remember"), true);
		getElement(Identifier.tagname, "button").click();
	}

	public String getMessage() {
		return getElement(Identifier.id, "message").getText();
	}
}
