package com.milatec.pf.report.systemmanager.glquery.integquery.gui.model;

import java.io.Serializable;

/**
 * One replacement entry. Every field starts as an empty string, and each setter stores its
 * argument as given, null included.
 */
public class RetroReplacePamObj implements Serializable{
	String replaceType = ""; //替换类型
	String oldPamCode =""; //旧变量
	String newPamCode = ""; //新变量
	/**
	 * The real value, read by getValue and written by setvalue. dispValue holds the text shown for
	 * it.
	 */
	String Value = "";  //真实值
	String dispValue = ""; //显示值
   
	/**
	 * 获取替换类型
	 * @return
	 */
	public String getRepalceType(){
		return replaceType;
	}
		
	/**
	 * 设置替换类型
	 * @param value
	 */
	public void setReplaceType(String value){
	   replaceType = value;
	}

    /**
     * 获取旧变量
     * @return
     */
    public String getOldPamCode(){
    	return oldPamCode;
    }
    
    /**
     * 设置旧变量
     * @param value
     */
    public void setOldPamCode(String value){
    	oldPamCode = value;
    }
    
    /**
     * 获取新变量
     * @return
     */
    public String getNewPamCode(){
    	return newPamCode;
    }
    
    /**
     * 设置新变量
     * @param value
     */
    public void setNewPamCode(String value){
    	newPamCode = value;
    }
     
    /**
     * 获取变量实际值
     * @return
     */
    public String getValue(){
    	return Value;
    }
    
    /**
     * 设置变量实际值
     * @param value
     */
    public void setvalue(String value){
    	Value = value;
    }
    
    /**
     * 获取替换参数的显示值
     * @return
     */
    public String getDispValue(){
    	return dispValue;
    }
    
    /**
     * 设置替换参数的显示值
     * @param value
     */
    public void setDispValue(String value){
    	dispValue = value;
    }
	
	
	
	
	
	
	
}
