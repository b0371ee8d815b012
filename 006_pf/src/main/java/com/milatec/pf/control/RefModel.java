/*
 * Maps values to display names and back; one name can give several values.
 */
package com.milatec.pf.control;

public interface RefModel
{
	public abstract String getNameByValue(Object value);

	public abstract Object[] getValueByName(String name);
}
