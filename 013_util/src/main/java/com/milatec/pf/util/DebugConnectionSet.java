/*
 * Switches the client into standalone debug mode by setting Global.isDebug, which makes
 * BeanFactoryUtil try the session's application context first, and by setting the session type to
 * 1.
 */
package com.milatec.pf.util;

import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.net.URL;

//进入系统的单机模式
public class DebugConnectionSet {
    public DebugConnectionSet() {
    }

    public static void debugSet(){
    	try{
            Global.isDebug = true;
            SessionUtil.setType(1);
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
		
    }
	public static void debugSet(String xmlPath){
		try{
            Global.isDebug = true;
            SessionUtil.setType(1);
    		XMLObjectVisitor visitor = new XMLObjectVisitor();
    		// The path is resolved from the classpath root. A parse failure is only printed, which
    		// leaves debug mode set but the session context unchanged.
    		URL url=Resource.class.getResource("/"+xmlPath); 
            try {
            	ParseXML.convertXmlByFile(url.getPath(), visitor);
            	XMLData data = visitor.getXmlObj();
            	SessionUtil.setContext(data);
			} catch (Exception e) {
				e.printStackTrace();
			}   		
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
	}
}
