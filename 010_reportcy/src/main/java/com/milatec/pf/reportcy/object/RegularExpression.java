/*
 * Turns a page-number text such as "1,3-5" into an int array of page indexes and holds related
 * regex constants. getPageScopeIndex trims the text, returns null for blank text or any END,
 * validates it with isPageScopeIndex, and splits it on commas. It then sends range pieces to
 * getScopeIndex and parses single numbers directly, appending the results in input order.
 * isLeftMoveOne lowers every value by one.
 */
package com.milatec.pf.reportcy.object;

import com.milatec.pf.reportcy.common.exception.RegularExpressionException;
import com.milatec.pf.reportcy.common.util.ArrayUtils;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 定义正则表达式相关常量类
 */
public class RegularExpression
{

	/**
	 * 该部分表达式主要匹配关联模式下的查询列的requestId
	 */
	public static final String ADVANCED_QUERY_ID = "\\[#\\S+\\|\\S+#\\]";

	/**
	 * 匹配SQL条件中的in条件<br>
	 * 注意:备选条件可以是数字和字符串的混合值
	 */
	public static final String SQL_IN_CONDITION = "(and|or)([\\s\\S](?!((\\b|\\))and(\\b|\\()|(\\b|\\))or(\\b|\\())))*?in\\s*\\([^\\)]+\\)";

	/**
	 * 打印页号无点MATCHER正则表达式.
	 */
	public static final String PRINT_PAGE_NUMBER_NO_DOT = "^[1-9]\\d*(,[1-9]\\d*)*(-[1-9]\\d*(,[1-9]\\d*)*)*$";

	/**
	 * 打印页号MATCHER正则表达式.
	 */
	public static final String PRINT_PAGE_NUMBER = "^\\s*[1-9]\\d*\\s*(\\s*,\\s*[1-9]\\d*\\s*)*(\\s*-\\s*[1-9]\\d*\\s*(\\s*,\\s*[1-9]\\d*\\s*)*)*$";

	/**
	 * 匹配打印页号中数字范围.
	 */
	public static final String TXT_NUMBER_SCOPE = "^[1-9]\\d*\\s*-\\s*[1-9]\\d*$";

	/**
	 * 打印页号字符串END.
	 */
	public static final String TXT_END_PAGE = "END";

	/**
	 * 将报表打印页号文本转换为索引数组.
	 * 
	 * @param text
	 * @return int[]
	 * @throws RegularExpressionException
	 */
	public static int[] getPageScopeIndex(String text, boolean isLeftMoveOne)
			throws RegularExpressionException
	{
		String tmp = StringEx.sNullTrim(text);

		//如果包括END,则直接认为为全部数组
		int index = tmp.toUpperCase().indexOf(TXT_END_PAGE);

		if (index >= 0)
		{
			return null;
		}

		//去掉空格
		tmp = StringEx.replace(tmp, " ", "");

		if (StringEx.isEmpty(tmp))
		{
			return null;
		}

		//按逗号分割
		String[] result = StringEx.splitString(tmp, ",");

		// The whole text is checked only after this, so text that fails PRINT_PAGE_NUMBER throws
		// rather than yielding a partial array.
		if ((result == null) || (result.length <= 0))
		{
			return null;
		}

		//再次判断整个表达式用户正确
		if (!isPageScopeIndex(tmp, isLeftMoveOne))
		{
			//不符合要求抛出错误
			throw new RegularExpressionException("对不起,表达式"
					+ tmp
					+ "不符合要求.");
		}

		if (Log.isDebugEnabled())
		{
			StringBuffer txt1 = new StringBuffer();
			txt1.append("----------------------");
			Log.logger.debug(txt1.toString());
		}

		int[] array = null;

		// Example with isLeftMoveOne true: "1,3-5" splits into "1", which becomes 0, and "3-5",
		// which goes to getScopeIndex as start 2, end 4.
		for (int i = 0; i < result.length; i++)
		{
			String oneExp = result[i];

			//表达式是范围值
			if (isScopeExepression(oneExp))
			{
				int[] tmpArray = getScopeIndex(oneExp, isLeftMoveOne);
				array = ArrayUtils.addAll(array, tmpArray);
			}
			else if (StringEx.isNumber(oneExp))
			{
				int oneValue = -1;

				// Without the shift, a parse failure yields -1, which the check below drops.
				if (isLeftMoveOne)
				{
					oneValue = StringEx.parseInt(oneExp, -2) - 1;
				}
				else
				{
					oneValue = StringEx.parseInt(oneExp, -1);
				}

				//值为-1时跳过
				if (oneValue == -1)
				{
					continue;
				}

				try
				{
					array = ArrayUtils.add(array, oneValue);
				}
				catch (NumberFormatException ex)
				{
					Log.logger.error("", ex);
				}
			}
			else
			{
				// Pieces that are neither a range nor a number add nothing and are only logged.
				if (Log.isDebugEnabled())
				{
					StringBuffer txt1 = new StringBuffer();
					txt1.append("").append("需要实现");
					Log.logger.debug(txt1.toString());
				}
			}

			if (Log.isDebugEnabled())
			{
				StringBuffer txt1 = new StringBuffer();
				txt1.append("得到的值是:").append(oneExp);
				Log.logger.debug(txt1.toString());
			}
		}

		return array;
	}

	/**
	 * 产生从开始值到结束值依次加1的等差数组.
	 * 
	 * @param text
	 * @return int[]
	 */
	public static int[] getScopeIndex(String text, boolean isLeftMoveOne)
	{
		//为空则不是范围值
		if (StringEx.isEmpty(text))
		{
			return null;
		}

		//去掉空格
		String tmp = StringEx.replace(text, " ", "");

		//判断是否以负号开头,如果是,则去掉负号.
		boolean isHasPrefix = false;

		// A leading minus is stripped and later negates start, since start - 2*start equals
		// -start: "-3-5" gives start -3, end 5.
		if (tmp.startsWith("-"))
		{
			isHasPrefix = true;
			tmp = tmp.substring(1, tmp.length());
		}

		String[] result = StringEx.splitString(tmp, "-");

		if ((result == null) || (result.length <= 0))
		{
			return null;
		}

		// Only the first two pieces are read, so "1-2-3" gives 1 to 2; fewer pieces or a
		// non-integer piece give null.
		if (result.length >= 2)
		{
			int start = -1;
			int end = -1;

			try
			{
				start = Integer.parseInt(StringEx.sNullTrim(result[0]));
			}
			catch (NumberFormatException e)
			{
				return null;
			}

			try
			{
				end = Integer.parseInt(StringEx.sNullTrim(result[1]));
			}
			catch (NumberFormatException e)
			{
				return null;
			}

			//考虑是否为负数起头
			if (isHasPrefix)
			{
				start = start - 2 * start;
			}

			//考虑左移动
			if (isLeftMoveOne)
			{
				start--;
				end--;
			}

			int[] tmpArray = ArrayUtils.getStartToEndArray(
							new int[] { start, end });

			// When start is larger, as in "5-3", the built array is reversed.
			if (start > end)
			{
				ArrayUtils.reverse(tmpArray);
			}

			return tmpArray;
		}
		else
		{
			return null;
		}
	}

	/**
	 * 检查输入字符串是否是范围表达规则.
	 * 
	 * @param txt
	 * @return boolean
	 */
	public static boolean isScopeExepression(String txt)
	{
		if (StringEx.isEmpty(txt))
		{
			return false;
		}
		
		// The pattern must match the whole text, so "3 - 5" passes but " 3-5" with a leading space
		// does not.
		Pattern p = Pattern.compile(TXT_NUMBER_SCOPE);
		Matcher m = p.matcher(txt);
		boolean yesorno = m.matches();
		
		return yesorno;
	}

	/**
	 * 检查输入字符串是否符合正则表达式.
	 * 
	 * @param text
	 * @return boolean
	 * @throws RegularExpressionException
	 */
	public static boolean isPageScopeIndex(String text, boolean isLeftMoveOne)
			throws RegularExpressionException
	{
		Pattern pattern = Pattern.compile(PRINT_PAGE_NUMBER);
		// END becomes "100" so such text can still match; the anchors make find() test the whole
		// string, e.g. "1-3, 5" passes and "0,2" fails.
		String tmp = StringEx.sNullTrim(text).toUpperCase().replaceAll(
						TXT_END_PAGE, "100");

		Matcher matcher = pattern.matcher(tmp);
		if (matcher.find())
		{
			return true;
		}
		else
		{
			return false;
		}
	}

}
