/*
 * Turns a year into lower-case Chinese numerals, writing zero as the ASCII digit 0, so 2007
 * becomes 二00七. run pops every argument, cuts 8–10 character values to their first four characters
 * in splitString, and allows only 1–9999 through isDate. The last valid argument popped sets the
 * result, and the empty string is returned if none is valid. splitString and DateToChinese also
 * print their input to standard output on each call.
 */
package com.milatec.pf.reportcy.report.utils;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.Primitive;

import java.util.Stack;

/**
 * 取中文的年日期
 * 例:执行命令CnYearII(2007)
 * 返回一个字符串  二00七
 */

public class CnYearII extends AbstractFunction{

	private static final long	serialVersionUID	= 1900204367325181559L;
	//0=0，1=一，2=二，3=三，4=四，5=五，6=六，7=七，8=八，9=九
	private static final String[]	straChineseNumber	=
	{ "0", "一", "二", "三", "四", "五", "六", "七", "八", "九" };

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
				String str = param.toString();  //日期格式为2007
				// A number of up to four digits passes through unchanged, while 20070704 is cut to
				// 2007.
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
				// Exceptions from a null argument or a non-numeric string are swallowed, so the
				// result stays as it was.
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
		System.out.println("str:"+str);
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
		System.out.println("param:"+intValue);
		String strChineseDate = "";
		// Each digit is written only once a nonzero digit has come before it or it is nonzero
		// itself. 2007 gives 二, 0, 0, 七, and 45 gives 四五.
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
