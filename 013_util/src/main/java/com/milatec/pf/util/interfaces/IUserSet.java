/*
 * Contract for listing a user's settings of a given numeric type.
 */
package com.milatec.pf.util.interfaces;

import java.util.List;

public interface IUserSet
{
	public List findSetByUser(String user, int setType)
			throws Exception;
}
