/*
 * Contract for objects that carry a name, a segment unit and a URI.
 */
package com.selnenia.titanium.core;

public interface ITestable 
{
	public void setName(String name);
	
	public String getName();
	
	public void setSegmentUnit(String segmentUnit);
	
	public String getSegmentUnit();
	
	public void setURI(String uri);
	
	public String getURI();
	
}
