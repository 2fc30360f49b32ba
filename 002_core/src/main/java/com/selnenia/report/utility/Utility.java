package com.selnenia.report.utility;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.openqa.selenium.OutputType;
import org.openqa.selenium.TakesScreenshot;
import org.openqa.selenium.WebDriver;

public class Utility {

	/**
	 * Saves the browser's screenshot as a PNG in folder
	 * @return the path of the screenshot, or null when no browser is open
	 */
	public static String funcCaptureScreen(String folder, WebDriver driver) throws IOException {
		// A null driver gives null instead of failing, so callers can still report without a
		// browser.
		if (driver == null) {
			return null;
		}
		byte[] screenShot = ((TakesScreenshot) driver).getScreenshotAs(OutputType.BYTES);
		// The name carries the time to the millisecond, so shots taken within one second get
		// distinct files.
		File file = new File(folder, "Screenshot_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS").format(new Date()) + ".png");
		// Creates the report folder if it does not exist yet.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), screenShot);
		return file.getPath();
	}
}
