package com.selnenia.utilities.mail;

import java.io.IOException;

public class OpenOutlook {

	/**
	 * Starts Outlook; a failure to start is printed and reading goes on
	 */
	public void open() {
		try {
			// exec returns at once; the started process is neither awaited nor kept.
			Runtime.getRuntime().exec("outlook.exe");
		} catch (IOException e) {
			System.out.println("Outlook could not be started : " + e.getMessage());
		}
	}
}
