/*
 * Looks up messages for error codes in exceptionconstants.properties, loaded once into a shared
 * static PropertiesFile.
 */
package com.milatec.pf.util.exception;

import com.milatec.pf.util.PropertiesFile;

public class ExceptionMap {
	public static PropertiesFile exceptionConstants = new PropertiesFile("exceptionconstants.properties",true);

	public ExceptionMap() {

	}

	 public  static String getExceptionMessage(String code)
	    {
	        if (exceptionConstants == null)
	            exceptionConstants = new PropertiesFile("exceptionconstants.properties",true);
	        // Codes missing from the file fall back to a fixed unknown-error message.
	        return exceptionConstants.getProperty(code, "未知的错误!");
	    }
}
