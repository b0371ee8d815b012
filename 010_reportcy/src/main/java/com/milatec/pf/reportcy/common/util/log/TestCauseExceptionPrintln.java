/*
 * A runnable check that produces a NullPointerException, prints its stack frames (cut to 4000
 * characters), and then passes it to Log.logger.error.
 */
package com.milatec.pf.reportcy.common.util.log;

import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;

public class TestCauseExceptionPrintln {

	public TestCauseExceptionPrintln() {
		Exception ex = getException();
		doing(ex);
		Log.logger.error("begin save",ex);
	}

	public Exception getException(){
		try{
			// Calling a method on a null reference forces the exception, so the trailing return
			// null is reached only if no exception occurs.
			String i=null;
			i.length();
		}catch(Exception ex){
			return ex;
		}
		return null;
	}
	
	public void doing(Throwable throwable){
		if(throwable == null){
			return ;
		}
		// Only the stack frames are printed, each on its own line; the exception's message and
		// cause are not included.
		StringBuffer str=new StringBuffer();
		str.append("\n");
		StackTraceElement[] stack = throwable.getStackTrace();
		if(stack != null){
			for(int i=0;i<stack.length;i++){
				StackTraceElement s=stack[i];
				String message=StringEx.sNull(s);
				str.append(message).append("\n");
			}
		}
		String fullMessage = str.toString();
		int length = StringEx.getLength(fullMessage);
		// When the length reported by StringEx.getLength is over 4000, only the first 4000
		// characters are kept.
		if(length>4000){
			fullMessage =fullMessage.substring(0, 4000);
		}
		System.out.println(fullMessage);
	}

	public static void main(String[] args) {
		new TestCauseExceptionPrintln();
	}

}
