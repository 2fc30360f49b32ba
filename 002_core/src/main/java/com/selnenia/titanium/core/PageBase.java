package com.selnenia.titanium.core;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.interactions.Actions;

/**
 * Page object that carries its name, URI and segment name and inherits getElement from Base.
 */
public class PageBase extends Base implements ITestable{
	/**
	 * Hides Base.driver; both constructors set this and the inherited field to the same instance.
	 */
	WebDriver driver;
	protected String name;
	protected String uri;
	protected String segmentName;
	protected Actions actions;
	
	public PageBase(WebDriver driver) {
		super(driver);
		this.driver=driver; // Just to ensure that driver also gets initialized when we create page object as we need driver to work on the page
	}
	
	
	public PageBase(WebDriver driver,String name,String uri,String segmentName) {
		super(driver);
		this.driver=driver; // Just to ensure that driver also gets initialized when we create page object as we need driver to work on the page
		this.name=name;
		this.uri=uri;
		this.segmentName=segmentName;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public String getName()
	{
		return name;

	}
	
	/**
	 * The segment unit is stored in segmentName, so both names refer to one value.
	 */
	public void setSegmentUnit(String segmentUnit)
	{
		this.segmentName = segmentUnit;
	}
	
	public String getSegmentUnit()
	{
		return segmentName;
	}

	public void setURI(String uri)
	{
		this.uri = uri;
	}
	
	public String getURI()
	{
		return uri;
	}
}
