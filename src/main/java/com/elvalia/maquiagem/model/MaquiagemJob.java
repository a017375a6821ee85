/*
 * Holds one Object and one int type value, both given to the constructor and replaceable through
 * setters. The object is returned as stored, with no check against the type.
 */
package com.elvalia.maquiagem.model;

public class MaquiagemJob
{

	private Object maquaigem;
	private int maquaigemType;

	public MaquiagemJob(Object maquaigem, int maquaigemType)
	{
		this.maquaigem = maquaigem;
		this.maquaigemType = maquaigemType;
	}

	public Object getMaquaigem()
	{
		return maquaigem;
	}

	public void setMaquaigem(Object maquaigem)
	{
		this.maquaigem = maquaigem;
	}

	public int getMaquaigemType()
	{
		return maquaigemType;
	}

	public void setMaquaigemType(int maquaigemType)
	{
		this.maquaigemType = maquaigemType;
	}

}
