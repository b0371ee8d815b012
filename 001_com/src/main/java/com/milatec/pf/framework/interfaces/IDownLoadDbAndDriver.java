/*
 * Download contract in which every method returns file contents as a byte array, and only
 * downLoadDb and downDbsever9 take an int selector.
 */
package com.milatec.pf.framework.interfaces;

public interface IDownLoadDbAndDriver {

	public byte[] downLoadDb( int option);
	
	public byte[] downDbDriver();
	
	public byte[] downDbeng9();
	
	public byte[] downDbctrs9();
	
	public byte[] downDbjodbc9();
	
	public byte[] downDbsever9(int bit);
	
	public byte[] downDblgzh9();
	
	public byte[] downDblgen9();
}
