/*
 * Runs the login test once per row of the logins data provider, opening pages/login.html, resolved
 * against the working directory, as a file URI and expecting the message "Welcome " plus the row's
 * username. Each TestNG hook only hands on to its TestBase counterpart.
 */
package com.selnenia.example;

import com.selnenia.titanium.core.TestBase;

import java.io.File;

import org.testng.Assert;
import org.testng.ITestContext;
import org.testng.ITestResult;
import org.testng.annotations.AfterMethod;
import org.testng.annotations.AfterTest;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.BeforeTest;
import org.testng.annotations.DataProvider;
import org.testng.annotations.Test;

/**
 * The example suite: each row of data/LoginData.xml logs in on pages/login.html
 */
public class LoginTest extends TestBase {

	@BeforeTest
	public void beforeTest() throws Exception {
		testBaseBeforeTest();
	}

	@BeforeMethod
	public void beforeMethod() throws Exception {
		testBaseBeforeMethod();
	}

	@DataProvider(name = "logins")
	public Object[][] logins(ITestContext context) throws Exception {
		return testBaseDataProvider(context);
	}

	@Test(dataProvider = "logins")
	public void login(String username, String password) throws Exception {
		LoginPage page = new LoginPage(driver, new File("pages/login.html").toURI().toString());
		// The form is filled from getTestData, while the assertion uses the username argument, so
		// both must give the same user for a row to pass.
		page.login(getTestData("username"), getTestData("password"));
		Assert.assertEquals(page.getMessage(), "Welcome " + username);
	}

	@AfterMethod
	public void afterMethod(ITestResult result) throws Exception {
		testBaseAfterMethod(result);
	}

	@AfterTest
	public void afterTest() throws Throwable {
		testBaseAfterTest();
	}
}
