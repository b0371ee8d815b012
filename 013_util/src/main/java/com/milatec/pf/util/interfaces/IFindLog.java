/*
 * Contract for reading log records and generating numbers from a named sequence.
 */
package com.milatec.pf.util.interfaces;

import java.util.List;

public interface IFindLog 
{
	
	public List findLog();
	public String generateNumberBySeq(String sequence);
}
