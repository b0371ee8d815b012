/*
 * Serializable holder for two raw maps, one of replacement parameters and one of replacement
 * columns; each starts empty and can be swapped out whole through its setter.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.gui.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RetroReplaceObj implements Serializable {

	 private Map  RetroReplacePamM = new HashMap(); //替换的属性集
	 private Map  RetroReplaceColM = new HashMap(); //替换的栏目数
     
	
	 
	/**
	 * 获取替换参数
	 * @return
	 */
	public Map  getRetroReplacePam(){
		return RetroReplacePamM;
	}
	
	/**
	 * 设置替换参数
	 * @param value
	 */
	public void setRetroReplacePam(Map value)  {
		// Keeps the caller's map itself rather than a copy, so later changes the caller makes to
		// it show up through the getter.
		RetroReplacePamM = value;
		
	}
	
	
	/**
	 * 获取替换栏目数据
	 * @return
	 */
	public Map  getRetroReplaceColM(){
		return RetroReplaceColM;
	}
	
	/**
	 * 设置替换栏目数据
	 * @param value
	 */
	public void setRetroReplaceColM(Map value){
		RetroReplaceColM = value;
	}
	
	
	

}
