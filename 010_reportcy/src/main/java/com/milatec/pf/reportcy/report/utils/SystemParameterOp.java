/*
 * Defines the names of report system parameters, which appear in expressions with a leading "$",
 * and turns them into values. Platform parameters such as user_id or set_year are read from the
 * client context through ReportTools. The nine inner date parameters are computed from a Calendar,
 * usually built from the server time of an ITimeServiceAble. A lazily built array of IParameter
 * beans, one per name, is cached in a static field and handed out as copies, and the exclusion and
 * Map helpers build on it. Other helpers test names, give display labels and build a one-row SQL
 * select of the platform values.
 */
package com.milatec.pf.reportcy.report.utils;

import com.milatec.pf.reportcy.common.ifun.ITimeServiceAble;
import com.milatec.pf.reportcy.common.util.ArrayUtils;
import com.milatec.pf.reportcy.common.util.DateEx;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.object.IS;
import com.milatec.pf.reportcy.object.ParameterBean;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class SystemParameterOp {
	// 默认的系统参数启动标记
	public static final String SYS_PARAM = "$";

	/** 用户id. */
	public static final String SP_USER_ID = "user_id";

	/** 用户名称. */
	public static final String SP_USER_NAME = "user_name";

	/** 业务年度. */
	public static final String SP_SET_YEAR = "set_year";

	public static final String SP_ORG_TYPE = "org_type";

	/** 角色ID. */
	public static final String SP_ROLE_ID = "role_id";

	public static final String SP_ROLE_NAME = "role_name";

	public static final String SP_MODULE_ID = "module_id";

	public static final String SP_MENU_ID = "menu_id";

	public static final String SP_SYS_ID = "sys_id";

	public static final String SP_CUR_REGION = "cur_region";

	public static final String SP_ORG_CODE = "org_code";

	public static final String SP_PAGE_SIZE = "page_size";

	public static final String SP_SERVER_URL = "server_url";

	public static final String SP_SWITCH_01 = "switch01";

	public static final String SP_WEBPATH = "webpath";

	/** 业务ID. */
	public static final String SP_MB_ID = "mb_id";

	public static final String SP_BELONG_ORG = "belong_org";

	/** 账套ID. */
	public static final String SP_SET_ID = "set_id";

	/** 账套名称. */
	public static final String SP_SET_NAME = "set_name";

	/** 账套编码. */
	public static final String SP_SET_CODE = "set_code";

	/** 当前年度. */
	public static final String SP_INNER_CURRENT_YEAR = "currentYear";

	/** 当前月度. */
	public static final String SP_INNER_CURRENT_MONTH = "currentMonth";

	/** 当前日期. */
	public static final String SP_INNER_CURRENT_DAY = "currentDay";

	/** 当前月的最后一天. */
	public static final String SP_INNER_LAST_DAY_OF_MONTH = "lastDayOfMonth";

	/** 上一个月. */
	public static final String SP_INNER_LAST_MONTH = "lastMonth";

	/** 下一个月. */
	public static final String SP_INNER_NEXT_MONTH = "nextMonth";
	
	/**
	 * Resolves to the same value as lastMonth; both use one formula in
	 * updateInnerSystemParameterValue.
	 */
	public static final String SP_INNER_BEFORE_MONTH = "beforeMonth";
	
	/**
	 * Resolved as the calendar year minus one, while nextYear is the year plus one; the month
	 * plays no part.
	 */
	public static final String SP_INNER_BEFORE_YEAR = "beforeYear";
	
	public static final String SP_INNER_NEXT_YEAR = "nextYear";

	/**
	 * All 29 bare names: the 20 platform names of SYSTEM_PARAM_PLAT_NAMES followed by the 9 inner
	 * date names. This order is the order of the cached beans.
	 */
	public static final String[] SYSTEM_PARAM_NAMES = { SP_USER_ID,
			SP_USER_NAME, SP_SET_YEAR, SP_ORG_TYPE, SP_ROLE_ID, SP_ROLE_NAME,
			SP_MODULE_ID, SP_MENU_ID, SP_SYS_ID, SP_CUR_REGION, SP_ORG_CODE,
			SP_PAGE_SIZE, SP_SERVER_URL, SP_SWITCH_01, SP_WEBPATH, SP_MB_ID,
			SP_BELONG_ORG, SP_SET_ID, SP_SET_NAME, SP_SET_CODE,

	SP_INNER_CURRENT_YEAR, SP_INNER_CURRENT_MONTH, SP_INNER_CURRENT_DAY,
			SP_INNER_LAST_DAY_OF_MONTH, SP_INNER_LAST_MONTH,
			SP_INNER_NEXT_MONTH, SP_INNER_BEFORE_MONTH, SP_INNER_BEFORE_YEAR,
			SP_INNER_NEXT_YEAR };

	/***************************************************************************
	 * 从平台取值的系统参数（不含内置的日期类参数）.
	 **************************************************************************/
	public static final String[] SYSTEM_PARAM_PLAT_NAMES = { SP_USER_ID,
			SP_USER_NAME, SP_SET_YEAR, SP_ORG_TYPE, SP_ROLE_ID, SP_ROLE_NAME,
			SP_MODULE_ID, SP_MENU_ID, SP_SYS_ID, SP_CUR_REGION, SP_ORG_CODE,
			SP_PAGE_SIZE, SP_SERVER_URL, SP_SWITCH_01, SP_WEBPATH, SP_MB_ID,
			SP_BELONG_ORG, SP_SET_ID, SP_SET_NAME, SP_SET_CODE, };

	// 带系统参数前缀的参数名称

	public static final String[] SYSTEM_PARAM_NAMES_PREFIX = {
			SYS_PARAM + SP_USER_ID, SYS_PARAM + SP_USER_NAME,
			SYS_PARAM + SP_SET_YEAR, SYS_PARAM + SP_ORG_TYPE,
			SYS_PARAM + SP_ROLE_ID, SYS_PARAM + SP_ROLE_NAME,
			SYS_PARAM + SP_MODULE_ID, SYS_PARAM + SP_MENU_ID,
			SYS_PARAM + SP_SYS_ID, SYS_PARAM + SP_CUR_REGION,
			SYS_PARAM + SP_ORG_CODE, SYS_PARAM + SP_PAGE_SIZE,
			SYS_PARAM + SP_SERVER_URL, SYS_PARAM + SP_SWITCH_01,
			SYS_PARAM + SP_WEBPATH, SYS_PARAM + SP_MB_ID,
			SYS_PARAM + SP_BELONG_ORG, SYS_PARAM + SP_SET_ID,
			SYS_PARAM + SP_SET_NAME, SYS_PARAM + SP_SET_CODE,

	SYS_PARAM + SP_INNER_CURRENT_YEAR, SYS_PARAM + SP_INNER_CURRENT_MONTH,
			SYS_PARAM + SP_INNER_CURRENT_DAY,
			SYS_PARAM + SP_INNER_LAST_DAY_OF_MONTH,
			SYS_PARAM + SP_INNER_LAST_MONTH,
			SYS_PARAM + SP_INNER_NEXT_MONTH,
			SYS_PARAM + SP_INNER_BEFORE_MONTH,
			SYS_PARAM + SP_INNER_BEFORE_YEAR,
			SYS_PARAM + SP_INNER_NEXT_YEAR
			};

	// 特殊处理的.
	public static final String[] SYSTEM_PARAM_INNER_NAMES = {
			SP_INNER_CURRENT_YEAR, SP_INNER_CURRENT_MONTH,
			SP_INNER_CURRENT_DAY, SP_INNER_LAST_DAY_OF_MONTH,
			SP_INNER_LAST_MONTH, SP_INNER_NEXT_MONTH,
			SP_INNER_BEFORE_MONTH, SP_INNER_BEFORE_YEAR,
			SP_INNER_NEXT_YEAR, };

	// 内部的默认参数在配置时，使用自定义系统参数的前缀
	public static final String[] SYSTEM_PARAM_INNER_NAMES_PREFIX = {
			SYS_PARAM + SP_INNER_CURRENT_YEAR,
			SYS_PARAM + SP_INNER_CURRENT_MONTH,
			SYS_PARAM + SP_INNER_CURRENT_DAY,
			SYS_PARAM + SP_INNER_LAST_DAY_OF_MONTH,
			SYS_PARAM + SP_INNER_LAST_MONTH,
			SYS_PARAM + SP_INNER_NEXT_MONTH, 
			SYS_PARAM + SP_INNER_BEFORE_MONTH,
			SYS_PARAM + SP_INNER_BEFORE_YEAR,
			SYS_PARAM + SP_INNER_NEXT_YEAR, };

	/***************************************************************************
	 * 所有的系统参数
	 **************************************************************************/
	private static IParameter[] systemParameterBeans = null;

	/**
	 * 获取平台系统参数的类型<TT>IParameter</TT>的Bean集合.
	 * 
	 * @return the system parameters
	 */
	public static IParameter[] getSystemParameterBeans() {
		// Built on the first call and kept for the life of the class; each bean gets the prefixed
		// name, e.g. "$user_id".
		if (null == systemParameterBeans) {
			final int length = SystemParameterOp.SYSTEM_PARAM_NAMES.length;
			systemParameterBeans = new IParameter[length];
			for (int i = 0; i < length; i++) {
				final String name = SystemParameterOp.SYSTEM_PARAM_NAMES[i];
				systemParameterBeans[i] = SystemParameterOp
						.makeParameterBean(SystemParameterOp.SYS_PARAM + name);
			}
		}
		// A copy of the array is returned so callers cannot reorder or replace the cached entries,
		// but the IParameter beans inside are the same shared objects, so a change to one is seen
		// by every later caller.
		return systemParameterBeans.clone();
	}

	/**
	 * Gets the system parameter bean map.
	 * 
	 * @return the system parameter bean map
	 */
	public static Map getSystemParameterBeanMap() {
		// Keys are the prefixed bean names, e.g. "$currentYear".
		final IParameter[] beanArrays = SystemParameterOp
				.getSystemParameterBeans();
		return SystemParameterOp.converParameterBeanToMap(beanArrays);
	}

	/**
	 * 获取平台的系统参数类型的Bean集合，不包括指定的系统参数名称集合.
	 * 
	 * @param notIncludeBeanNames
	 *            the not include bean names
	 * @return the not include system parameter beans
	 */
	public static IParameter[] getNotIncludeSystemParameterBeans(
			String[] notIncludeBeanNames) {
		final IParameter[] beanArrays = SystemParameterOp
				.getSystemParameterBeans();
		if (beanArrays == null) {
			return null;
		}
		final int length = beanArrays.length;
		// The bean names compared below carry the "$" prefix, so the exclusion names are matched
		// against forms such as "$user_id".
		final List list = new ArrayList(length);
		for (int i = 0; i < length; i++) {
			final IParameter bean = beanArrays[i];
			final String name = StringEx.sNull(bean.getName());
			final boolean isContains = ArrayUtils.contains(notIncludeBeanNames,
					name);
			if (!isContains) {
				list.add(bean);
			}
		}
		// The result keeps the order of SYSTEM_PARAM_NAMES, minus the excluded beans.
		final IParameter[] beansNotInclude = new IParameter[list.size()];
		list.toArray(beansNotInclude);
		return beansNotInclude;
	}

	/**
	 * 获取平台的系统参数类型的Bean集合, 不包括指定的系统参数名称集合,以<TT>Map</TT>形式返回.
	 * 
	 * @param notIncludeBeanNames
	 *            the not include bean names
	 * @return the not include system parameter bean map
	 */
	public static Map getNotIncludeSystemParameterBeanMap(
			String[] notIncludeBeanNames) {
		final IParameter[] beanArrays = SystemParameterOp
				.getNotIncludeSystemParameterBeans(notIncludeBeanNames);
		return SystemParameterOp.converParameterBeanToMap(beanArrays);
	}

	/**
	 * 将系统参数的Bean数组转换成以<TT>Map</TT>形式返回.
	 * 
	 * @param parameterBeanArrays
	 *            the parameter bean arrays
	 * @return the map
	 */
	public static Map converParameterBeanToMap(
			IParameter[] parameterBeanArrays) {
		// A null array gives the shared immutable empty map, so callers must not put entries into
		// the result.
		if (parameterBeanArrays == null) {
			return Collections.EMPTY_MAP;
		}
		final int length = parameterBeanArrays.length;
		final Map map = new HashMap(length);
		for (int i = 0; i < length; i++) {
			final IParameter bean = parameterBeanArrays[i];
			// Keyed by getName(); if two beans share a name, the later one replaces the earlier.
			map.put(bean.getName(), bean);
		}
		return map;
	}

	/**
	 * 生成具体的系统参数Bean对象.
	 * 
	 * @param name
	 *            the name
	 * @return the parameter bean
	 */
	private static IParameter makeParameterBean(String name) {
		final IParameter bean = new ParameterBean();
		bean.setName(name);
		// The display name is set to the same prefixed name, so it matches the map key.
		bean.setChName(name);
		bean.setName(name);
		bean.setCsly(3);
		return bean;
	}

	/**
	 * 获取不在列表中的系统参数列表.
	 * 
	 * @param parameterBeanList
	 *            the parameter bean list
	 * @return the not include system parameter beans
	 */
	public static IParameter[] getNotIncludeSystemParameterBeans(
			List parameterBeanList) {
		// A null list means nothing to exclude, so every system bean is returned.
		if (parameterBeanList == null) {
			return getSystemParameterBeans();
		}
		final String[] notIncludeBeanNames = getParameterNames(parameterBeanList);
		if (notIncludeBeanNames == null) {
			getSystemParameterBeans();
		}
		return SystemParameterOp
				.getNotIncludeSystemParameterBeans(notIncludeBeanNames);
	}

	/**
	 * 获取参数名称列表.
	 * 
	 * @param parameterBeanList
	 *            the parameter bean list
	 * @return the parameter names
	 */
	private static String[] getParameterNames(List parameterBeanList) {
		// An empty list gives null rather than an empty array, and elements that are not
		// IParameter are skipped, so the result can be shorter than the list.
		final int size = parameterBeanList.size();
		if (size <= 0) {
			return null;
		}
		final List list = new ArrayList();
		final Iterator iter = parameterBeanList.iterator();
		while (iter.hasNext()) {
			final Object element = iter.next();
			if (element instanceof IParameter) {
				final IParameter bean = (IParameter) element;
				list.add(bean.getName());
			}
		}
		final String[] notIncludeBeanNames = new String[list.size()];
		list.toArray(notIncludeBeanNames);
		return notIncludeBeanNames;
	}

	/**
	 * 判断是不是内置的已经确定的系统参数, 如： 当前月, 当前日等.
	 * 
	 * @param attributeName
	 *            the attribute name
	 * 
	 * @return true, if is system parameter
	 */
	public static boolean isInnerSystemParameter(String attributeName) {
		// The prefix is optional here: "$currentDay" and "currentDay" both give true, "$user_id"
		// gives false.
		return isSystemParameter(SYSTEM_PARAM_INNER_NAMES, attributeName);
	}

	/**
	 * 判断是不是系统参数.
	 * 
	 * @param attributeName
	 *            the attribute name
	 * 
	 * @return true, if is system parameter
	 */
	public static boolean isSystemParameter(String attributeName) {
		String tmp = StringEx.sNull(attributeName).trim();
		// Unlike the array overload, this one requires the "$" prefix: "$set_year" gives true,
		// "set_year" gives false.
		return tmp.startsWith(SYS_PARAM)
				&& isSystemParameter(SYSTEM_PARAM_NAMES, attributeName);
	}

	/**
	 * 判断属性是不是属于系统的参数之一.
	 * 
	 * @param parameterArray
	 *            the parameter array
	 * @param attributeName
	 *            the attribute name
	 * 
	 * @return true, if is system parameter
	 */
	public static boolean isSystemParameter(String[] parameterArray,
			String attributeName) {
		// A null or empty name array matches nothing.
		if (parameterArray == null || parameterArray.length <= 0) {
			return false;
		}
		String name = StringEx.sNullTrim(attributeName);
		if (StringEx.isEmpty(attributeName)) {
			return false;
		}
		// Only one leading "$" is stripped, so "$$user_id" is looked up as "$user_id".
		if (attributeName.startsWith(SYS_PARAM)) {
			final int length = attributeName.length();
			name = attributeName.substring(SYS_PARAM.length(), length);
		}
		return ArrayUtils.contains(parameterArray, name);
	}

	/**
	 * 更新系统参数的运行期值.
	 * 
	 * @param attributeName
	 *            the attribute name
	 * @param timeServiceAble
	 *            the time service able
	 */
	public static void updateInnerSystemParameterValue(String attributeName,
			ITimeServiceAble timeServiceAble) {
		// Checks the arguments, then delegates to the Calendar overload; this overload does not
		// return the computed value.
		if (StringEx.isEmpty(attributeName)) {
			throw new IllegalArgumentException("表达式不允许为空.");
		}
		if (timeServiceAble == null) {
			throw new IllegalArgumentException("ITimeServiceAble对象不允许为空.");
		}
		// 当前日期和时间.
		timeServiceAble.getServerFullDateTimeStyle();
		// The calendar comes from the server clock, so the values follow the server's date rather
		// than the local one.
		long serverTime = timeServiceAble.getServerCurrentTimeMillis();
		final Calendar calendar = DateEx.getCalendar(serverTime);
		updateInnerSystemParameterValue(attributeName, calendar);
	}

	/**
	 * 将计算后的系统参数固定值以Map形式返回.
	 * 
	 * @param calendar
	 *            the calendar
	 * 
	 * @return Map systemParameterMap{key=SYSTEM_PARAM_INNER_NAMES_PREFIX[i],
	 *         value={Integer对象}}
	 */
	public static Map getinnerSystemParameterValuesMap(Calendar calendar) {
		final Map map = new HashMap();
		// Every prefixed inner name is evaluated against the same calendar, so the nine Integer
		// values agree. For a calendar in December, "$currentMonth" is 12, "$nextMonth" is 1 and
		// "$nextYear" is the year plus one. A null calendar makes the first call throw
		// IllegalArgumentException.
		for (int i = 0; i < SYSTEM_PARAM_INNER_NAMES_PREFIX.length; i++) {
			final int result = updateInnerSystemParameterValue(
					SYSTEM_PARAM_INNER_NAMES_PREFIX[i], calendar);
			map.put(SYSTEM_PARAM_INNER_NAMES_PREFIX[i], new Integer(result));
		}
		return map;
	}

	/**
	 * Gets the inner system parameter values map.
	 * 
	 * @param timeServiceAble
	 *            the time service able
	 * 
	 * @return the inner system parameter values map
	 */
	public static Map getinnerSystemParameterValuesMap(
			ITimeServiceAble timeServiceAble) {
		// A null service gives the immutable empty map, not values from the local clock as
		// getCalendar would.
		if (null == timeServiceAble) {
			return Collections.EMPTY_MAP;
		}
		final Calendar calendar = getCalendar(timeServiceAble);
		return getinnerSystemParameterValuesMap(calendar);
	}

	/**
	 * Gets the calendar.
	 * 
	 * @param timeServiceAble
	 *            the time service able
	 * 
	 * @return the calendar
	 */
	public static Calendar getCalendar(ITimeServiceAble timeServiceAble) {
		// With no service, the local clock is used; in both cases the default time zone of
		// Calendar.getInstance applies.
		final Calendar calendar = Calendar.getInstance();
		if (null != timeServiceAble) {
			calendar.setTimeInMillis(timeServiceAble.getServerCurrentTimeMillis());
		}
		return calendar;
	}

	/**
	 * 更新系统参数的运行期值.
	 * 
	 * @param attributeName
	 *            the attribute name
	 * @param calendar
	 *            the calendar
	 * 
	 * @return the int
	 */
	public static int updateInnerSystemParameterValue(String attributeName,
			Calendar calendar) {
		if (StringEx.isEmpty(attributeName)) {
			throw new IllegalArgumentException("表达式不允许为空.");
		}
		if (calendar == null) {
			throw new IllegalArgumentException("ITimeServiceAble对象不允许为空.");
		}
		// The prefix is optional; one leading "$" is removed before the exact name comparison.
		String paramName = attributeName;
		if (attributeName.startsWith(SYS_PARAM)) {
			final int length = attributeName.length();
			paramName = attributeName.substring(SYS_PARAM.length(), length);
		}
		// 当前日期和时间的获取.
		int result = -1;
		// if it`s a date attribute or time attribute
		if (SP_INNER_CURRENT_YEAR.equals(paramName)) {
			result = calendar.get(Calendar.YEAR);
		} else if (SP_INNER_CURRENT_MONTH.equals(paramName)) {
			// Calendar.MONTH counts from zero, hence the +1: March gives 3.
			result = calendar.get(Calendar.MONTH) + 1;
		} else if (SP_INNER_CURRENT_DAY.equals(paramName)) {
			result = calendar.get(Calendar.DAY_OF_MONTH);
		} else if (SP_INNER_LAST_DAY_OF_MONTH.equals(paramName)) {
			// The number of days in the calendar's month: 29 for February in a leap year, 28
			// otherwise, 30 for April.
			result = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		} else if (SP_INNER_LAST_MONTH.equals(paramName)) {
			// The 1-based previous month, wrapping to 12 in January. In March this is 2.
			result = (calendar.get(Calendar.MONTH) + 11) % 12 + 1;
		} else if (SP_INNER_NEXT_MONTH.equals(paramName)) {
			// The 1-based next month, wrapping to 1 in December. In March this is 4.
			result = (calendar.get(Calendar.MONTH) + 1) % 12 + 1;
		} else if (SP_INNER_BEFORE_MONTH.equals(paramName)) {
			// January (MONTH 0) gives (0 + 11) % 12 + 1 = 12, and the year is not changed.
			result = (calendar.get(Calendar.MONTH) + 11) % 12 + 1;
		} else if (SP_INNER_BEFORE_YEAR.equals(paramName)) {
			result = calendar.get(Calendar.YEAR)-1;
		} else if (SP_INNER_NEXT_YEAR.equals(paramName)) {
			result = calendar.get(Calendar.YEAR)+1;
		} else {
			// Names not listed above, including platform names such as user_id, give -1.
			result = -1;
		}
		return result;
	}

	/**
	 * 检查表达式中是否包含系统的内部前缀。包括：# 或者 $
	 * 
	 * @param defaultValue
	 *            the default value
	 * 
	 * @return true, if is contains system inner prefix
	 */
	public static boolean isContainsSystemInnerPrefix(String defaultValue) {
		// A null or empty value gives false.
		if (StringEx.isEmpty(defaultValue)) {
			return false;
		}
		// Either sign anywhere in the text counts, not only at the start: "a#b" gives true.
		if (StringUtils.contains(defaultValue, "#")
				|| StringUtils.contains(defaultValue, "$")) {
			return true;
		}
		return false;
	}

	/**
	 * 获取系统参数SQL.
	 * 
	 * @return the sys sql
	 */
	public static StringBuffer getSysSQL() {
		// The result has the form "select 'v1' as user_id,'v2' as user_name,... from dual", one
		// quoted literal column for each of the 20 platform names.
		StringBuffer sbf = new StringBuffer("select ");
		final int length = SystemParameterOp.SYSTEM_PARAM_PLAT_NAMES.length;
		for (int i = 0; i < length; i++) {
			final String name = SystemParameterOp.SYSTEM_PARAM_PLAT_NAMES[i];
			sbf.append("'");
			// 特殊字符处理：单引号转义
			try {
				// Single quotes are doubled so that a value such as a'b becomes 'a''b' and does
				// not end the literal early.
				sbf.append(StringUtils.replace(StringEx
						.sNull(ReportTools.getClientValueByName(name)), "'", "''"));
			} catch (Exception ex) {
				// After a failed lookup the column keeps an empty literal '', so the column count
				// and aliases stay the same.
				Log.logger.error("", ex);
			}
			sbf.append("'").append(" as ").append(name);
			// Commas go between columns, with none after the last.
			if (i != length - 1) {
				sbf.append(",");
			}
		}
		// Selecting from dual lets a row of literals be queried without a real table.
		sbf.append(" from dual");
		return sbf;
	}

	/**
	 * Gets the inner param display name.
	 * 
	 * @param innerName
	 *            the inner name
	 * 
	 * @return the inner param display name
	 */
	public static String getInnerParamDisplayName(String innerName) {
		if (StringEx.isEmpty(innerName)) {
			return "";
		}
		// The prefix marker is removed and the name trimmed before matching, so "$currentYear" and
		// "currentYear" get the same label.
		String tmp = StringEx.replace(innerName, SystemParameterOp.SYS_PARAM,
				"").trim();
		String value = tmp;
		if (SP_INNER_CURRENT_YEAR.equals(tmp)) {
			value = "当前年份";
		} else if (SP_INNER_CURRENT_MONTH.equals(tmp)) {
			value = "当前月份";
		} else if (SP_INNER_CURRENT_DAY.equals(tmp)) {
			value = "当前日期";
		} else if (SP_INNER_LAST_DAY_OF_MONTH.equals(tmp)) {
			value = "当前月的最后一天";
		} else if (SP_INNER_LAST_MONTH.equals(tmp)) {
			value = "上一个月";
		} else if (SP_INNER_NEXT_MONTH.equals(tmp)) {
			value = "下一个月";
		} else if (SP_INNER_BEFORE_MONTH.equals(tmp)) {
			value = "上一个月";
		} else if (SP_INNER_BEFORE_YEAR.equals(tmp)) {
			value = "上一年";
		} else if (SP_INNER_NEXT_YEAR.equals(tmp)) {
			value = "下一年";
		} else if (SP_USER_ID.equals(tmp)) {
			value = "当前登录的用户ID";
		} else if (SP_USER_NAME.equals(tmp)) {
			value = "当前登录的用户名称";
		} else if (SP_SET_YEAR.equals(tmp)) {
			value = "业务年度";
		} else if (SP_ORG_TYPE.equals(tmp)) {
			value = "ORG_TYPE";
		} else if (SP_ROLE_ID.equals(tmp)) {
			value = "角色ID";
		} else if (SP_ROLE_NAME.equals(tmp)) {
			// Names given an empty label here fall back to the bare name at the end.
			value = "";
		} else if (SP_MODULE_ID.equals(tmp)) {
			value = "";
		} else if (SP_MENU_ID.equals(tmp)) {
			value = "";
		} else if (SP_SYS_ID.equals(tmp)) {
			value = "";
		} else if (SP_CUR_REGION.equals(tmp)) {
			value = "";
		} else if (SP_ORG_CODE.equals(tmp)) {
			value = "用户区划";
		} else if (SP_PAGE_SIZE.equals(tmp)) {
			value = "";
		} else if (SP_SERVER_URL.equals(tmp)) {
			value = "";
		} else if (SP_SWITCH_01.equals(tmp)) {
			value = "";
		} else if (SP_WEBPATH.equals(tmp)) {
			value = "";
		} else if (SP_MB_ID.equals(tmp)) {
			value = "";
		} else if (SP_BELONG_ORG.equals(tmp)) {
			value = "";
		} else if (SP_SET_ID.equals(tmp)) {
			value = "账套id";
		} else if (SP_SET_NAME.equals(tmp)) {
			value = "账套name";
		} else if (SP_SET_CODE.equals(tmp)) {
			value = "账套code";
		}
		// An empty label or an unknown name returns the bare name: "$role_name" gives "role_name",
		// "$foo" gives "foo".
		value = StringEx.isEmpty(value) ? tmp : value;
		return value;
	}

	/**
	 * Gets the system param value.
	 * 
	 * @param paramName
	 *            the param name
	 * @param calendar
	 *            the calendar
	 * 
	 * @return the system param value
	 */
	public static Object getSystemParamValue(String paramName, Calendar calendar) {
		// Only a null name gives null; every other path returns a value.
		if (paramName == null) {
			return null;
		}
		Object value = "";
		// The inner test accepts the name with or without "$"; with a null calendar the value
		// stays "".
		if (SystemParameterOp.isInnerSystemParameter(paramName)) {
			// inner system parameters
			if (calendar != null) {
				final int result = updateInnerSystemParameterValue(paramName,
						calendar);
				value = new Integer(result);
			}
		} else {
			// Every name that is not an inner date name, known or not, goes to the client lookup.
			// In local debug a placeholder built from the name as given is returned, e.g.
			// "$user_id的value.".
			if (!IS.isLocalDebug()) {
				value = ReportTools.getClientValueByName(paramName);
			} else {
				value = paramName + "的value.";
			}
		}
		return value;
	}
}
