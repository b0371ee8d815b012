package com.milatec.pf.reportcy.common.gui.util;

/**
 * 通用的文本工具类
 * <pre>
 * 通用的文本工具类
 * </pre>
 * 
 */
public class GeneralText {

	/**
	 * [Explain]:  级次小计文本
	 *    
	 * @return  <br><b>String</b>
	 */
	public static String generalLevel_XJ(int levelNum){
		// For example, levelNum 2 gives "级次:2小计".
		return "级次:"
		+ levelNum
		+ "小计";
	}
	
	/**
	 * [Explain]:  底级明细文本
	 *    
	 * @return  <br><b>String</b>
	 */
	public static String generalBottom_Detail(){
		return "底级:明细";
	}
	/**
	 * [Explain]:  底级小计文本
	 *    
	 * @return  <br><b>String</b>
	 */
	public static String generalBottom_XJ(){
		return "底级:小计";
	}
}
