/*
 * Logging contract: level messages tagged with a class name, plus writing structured records as a
 * LogDTO or a map.
 */
package com.milatec.pf.util.interfaces;

import java.util.Map;

public interface ILog {
	public void info(String classname, String info);

	public void debug(String classname, String debug);

	public void error(String classname, String e);
    
    public void writeLog(LogDTO logdto) throws Exception;
    
	public void writeMapLog(Map map) throws Exception;
    
}
