/*
 * Turns a year, given as a number or a date string, into upper-case Chinese numerals. run pops
 * every argument and passes it to splitString. Numbers go there only when they have more than four
 * characters, and non-numbers always go there. splitString keeps the first four characters of 8–10
 * character values. isDate then allows only 1–9999 before DateToChinese spells the year. The last
 * valid argument popped sets the result, otherwise the empty string is returned.
 */
package com.milatec.pf.reportcy.report.utils;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.Primitive;

import java.util.Stack;

/**
 * 取中文的年日期 例:执行命令CnYear(2007)
 * 返回一个字符串  贰零零柒
 */
public class CnYear extends AbstractFunction
{
	private static final long	serialVersionUID	= 4977717537303459042L;
	// 0=零，1=壹，2=贰，3=叁，4=肆，5=伍，6=陆，7=柒，8=捌，9=玖
	private static final String[]	straChineseNumber	=
	{ "零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖" };

	public Object run(Stack stack)
	{
		Object param;
		int intValue;
		String lsValue = "";

		if (stack.size() < 1)
			return Primitive.ERROR_NAME;
		while (!stack.isEmpty())
		{
			param = stack.pop();
			if( param instanceof Number ){ 
				String str = param.toString();  //日期格式为20070704的形式
				if (str.length() > 4)
				{
					str = splitString(str);
				}
				intValue = Integer.parseInt(str);
				if (isDate(intValue))
				{
					lsValue = DateToChinese(intValue);
				}
			} else{ 
				// Any exception in this branch, such as from a null argument or non-digit text, is
				// swallowed and leaves the earlier result in place.
				try{ 
					String str = param.toString();  //日期格式为2007-07-01这样的字符串
					if (str.length() > 0)
					{
						str = splitString(str);
					}
					intValue = Integer.parseInt(str);
					if (isDate(intValue))
					{
						lsValue = DateToChinese(intValue);
					}
				}catch (Exception e) {
				}
			}
		}
		return ((Object) (lsValue));
	}

	private String splitString(String str)
	{
		// 如果长度为8到10位(如2007-07-01或20070701)则取前四位年份
		String year = str;
		if (str.length() >= 8 && str.length() <= 10)
		{
			year = str.substring(0, 4);
		}
		return year;
	}

	private boolean isDate(int intValue)
	{
		// 判读年份是否在1到9999之间
		if (intValue < 10000 && intValue > 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	private String DateToChinese(int intValue)
	{
		String strChineseDate = "";
		// Leading zeros are skipped, but zeros are kept once a digit has been written. 2007 gives
		// 贰零零柒, and 305 gives 叁零伍.
		int temp = intValue / 1000;
		if(temp!=0){
			strChineseDate = strChineseDate + straChineseNumber[temp];
		}
		temp = (intValue%1000)/100;
		if(temp!=0 || strChineseDate.length()!=0){
			strChineseDate = strChineseDate + straChineseNumber[temp];
		}
		temp = (intValue%100)/10;
		if(temp!=0 || strChineseDate.length()!=0){
			strChineseDate = strChineseDate + straChineseNumber[temp];
		}
		temp = intValue%10 ;
		if(temp!=0 || strChineseDate.length()!=0){
			strChineseDate = strChineseDate + straChineseNumber[temp];
		}
		return strChineseDate;
	}

}
