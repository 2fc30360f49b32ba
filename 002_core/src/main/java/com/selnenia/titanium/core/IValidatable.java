/*
 * Contract for an object that checks itself and reports a boolean.
 */
package com.selnenia.titanium.core;

public interface IValidatable 
{
	public boolean validate() throws Exception;
	
}
