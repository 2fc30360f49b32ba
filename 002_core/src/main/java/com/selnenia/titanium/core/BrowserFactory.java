/*
 * Starts chrome, firefox or ie drivers with the BrowserArguments from the working directory's
 * Config.properties, and records each started driver in a static list. closeBrowser quits one
 * driver and drops it from the list; closeAllDrivers quits every recorded driver and empties the
 * list. getBrowserName instead reads Browser from the configuration of the project at a given
 * path.
 */
package com.selnenia.titanium.core;

import com.selnenia.ReadConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.firefox.FirefoxDriver;
import org.openqa.selenium.firefox.FirefoxOptions;
import org.openqa.selenium.ie.InternetExplorerDriver;

/**
 * Starts and closes the browsers named in the configuration
 */
public class BrowserFactory {

	/**
	 * Every driver tryBrowser started that neither close method has quit yet.
	 */
	private static ArrayList<WebDriver> drivers = new ArrayList<WebDriver>();

	/**
	 * The browser configured for the project at path (its Configuration/Config.properties)
	 */
	public static String getBrowserName(String path) throws IOException {
		Properties config = new Properties();
		try (FileInputStream in = new FileInputStream(new File(path, "Configuration" + File.separator + "Config.properties"))) {
			config.load(in);
		}
		// null when the configuration has no Browser key.
		return config.getProperty("Browser");
	}

	public static String getDesCapType() throws IOException {
		return new ReadConfig().getKeyValues("DesiredCapabilitiesType");
	}

	/**
	 * Starts chrome, firefox or ie with the BrowserArguments of the configuration
	 */
	public static WebDriver tryBrowser(String browserName) throws IOException {
		String arguments = new ReadConfig().getKeyValues("BrowserArguments");
		// Arguments are separated by semicolons: "--headless;--window-size=800,600" gives two
		// options, and a missing key gives none.
		String[] argumentList = arguments == null ? new String[0] : arguments.split(";");
		WebDriver driver;
		// The name is matched ignoring case; ie is started without the arguments.
		if (browserName.equalsIgnoreCase("chrome")) {
			driver = new ChromeDriver(new ChromeOptions().addArguments(argumentList));
		} else if (browserName.equalsIgnoreCase("firefox")) {
			driver = new FirefoxDriver(new FirefoxOptions().addArguments(argumentList));
		} else if (browserName.equalsIgnoreCase("ie")) {
			driver = new InternetExplorerDriver();
		} else {
			// An unknown name throws before any driver is started or recorded.
			throw new IllegalArgumentException("Browser not supported : " + browserName);
		}
		drivers.add(driver);
		return driver;
	}

	public static WebDriver startBrowser(String browserName, String uri) throws IOException {
		WebDriver driver = tryBrowser(browserName);
		driver.get(uri);
		return driver;
	}

	public static void closeBrowser(WebDriver driver) {
		// A null driver is ignored.
		if (driver != null) {
			driver.quit();
			drivers.remove(driver);
		}
	}

	public static void closeAllDrivers() {
		for (WebDriver driver : drivers) {
			driver.quit();
		}
		drivers.clear();
	}
}
