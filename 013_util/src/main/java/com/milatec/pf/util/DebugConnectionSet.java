package com.milatec.pf.util;

import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.net.URL;

//进入系统的单机模式
public class DebugConnectionSet {
    public DebugConnectionSet() {
    }

    /**
     * Enables standalone mode: afterwards, bean factory lookups return the session application
     * context.
     */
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
    		// A missing Resource class raises NoClassDefFoundError, an Error that the catch blocks
    		// here do not handle.
    		URL url=(resourceClass == null?
    				resourceClass = classForName("com.milatec.pf.util.Resource") :
    				resourceClass).getResource("/"+xmlPath); 
            try {
            	// If the file is absent, url is null, the exception is printed, and the session
            	// context is left unchanged.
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
    static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
    
    static Class resourceClass;
}
