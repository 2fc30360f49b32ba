package com.selnenia.titanium.support.locators;

/**
 * How WaitFor compares an element's attribute with the value searched for
 */
public enum PropertyFilter {
	/**
	 * Each constant names one comparison; the test drives all four against the same class
	 * attribute.
	 */
	contains, endswith, equals, startswith
}
