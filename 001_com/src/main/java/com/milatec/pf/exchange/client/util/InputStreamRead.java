/*
 * Opens a classpath resource resolved against this class, returning null when the resource is not
 * found.
 */
package com.milatec.pf.exchange.client.util;

import java.io.InputStream;

/**
 * <p>Description: input the exchange file</p> 
 */
public class InputStreamRead {
	public InputStream read(String filePath){
		InputStream is = null;
		try {
			is = this.getClass().getResourceAsStream(filePath);
		} catch (Exception ex) {
			ex.printStackTrace();
			System.err.println("不能读取属性文件");
		}
		return is;
		
	}
}
