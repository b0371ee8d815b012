/*
 * Enum lookup settings for a source column: code and its alias, name, source and its alias, join
 * type and level info, with every property a String that has a getter and a setter.
 */
package com.milatec.pf.reportcy.summary.iface;

public interface ISourceColEnum {
	
	public String getEnumCode();
	
	public void setEnumCode(String code);
	
	public String getEnumCodeAlais();
	
	public void setEnumCodeAlais(String alais);
	
	public String getEnumName();
	
	public void setEnumName(String enumName);
	
	public String getEnumSource();
	
	public void setEnumSource(String source);
	
	public String getEnumSourceAlais();
	
	public void setEnumSourceAlais(String alais);
	
	public String getJoinType();
	
	public void setJoinType(String type);
	
	public String getLevelInfo();
	
	public void setLevelInfo(String levelInfo);

}
