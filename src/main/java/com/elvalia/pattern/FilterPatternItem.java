/*
 * Adds a curve raw resource id to PatternItem and derives the name and absolute path of that
 * curve's file in the app's files directory, from the resource's entry name plus ".acv".
 */
package com.elvalia.pattern;

import android.content.Context;

import java.io.File;

public class FilterPatternItem extends PatternItem
{

	//members
	private int curve;
			
	//constructors
	public FilterPatternItem(int iconResourceId, int curve)
	{
		super(iconResourceId);
		this.curve = curve;
	}

	//properties
	public int getCurve()
	{
		return curve;
	}
	
	public void setCurve(int curve)
	{
		this.curve = curve;
	}
	
	private static final String CURVE_FILE_EXTENSION = ".acv";
	
	public String getCurveName(Context context)
	{
		// Example: a resource whose entry name is x gives x.acv. An id that matches no resource
		// makes getResourceEntryName throw.
		return context.getResources().getResourceEntryName(curve) + CURVE_FILE_EXTENSION;
	}
	
	public String getCurvePath(Context context)
	{
		return context.getFilesDir().getAbsolutePath() + File.separator + getCurveName(context);
	}
}
