/*
 * Maintains business years in sys_year, builds each new year's day-by-day calendar in
 * sys_work_day, and keeps per-year menu switches in sys_setyearmenu that are copied into
 * sys_menu.enabled when a year's status changes. Every method goes through the injected
 * GeneralDAO, so setDao must run before any call. saveorUpdateSysYear and updateSysYear first
 * write the year row and then, only if sys_work_day has no rows for that year, insert one row per
 * calendar day and flag weekends. Each method that changes data also writes an audit entry through
 * FLog, with the online user's name in its remark.
 */
package com.milatec.pf.framework.service.sysyear;

import com.milatec.pf.framework.systemmanager.sysyear.ibs.ISysYear;
import com.milatec.pf.util.FLog;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.interfaces.LogDTO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Session;

public class SysYearBO implements ISysYear {
	/**
	 * Stays null until setDao is called, and every method dereferences it without a check.
	 */
	GeneralDAO dao = null;

	public GeneralDAO getDao() {
		return dao;
	}

	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}

	/**
	 * Passed as the "table_name" entry that dao.saveorUpdate reads. It is a mapping name, not the
	 * SQL table sys_year.
	 */
	private final String SYS_YEAR_TABLE = "mappingfiles.sysdb.SysYear";

	public List findAllSysYears() throws Exception {
		// The suffix from Tools.addDbLink goes right after the table name. Rows come back in
		// ascending set_year order.
		String sql = "select * from sys_year" + Tools.addDbLink() +
				" order by set_year ";
		List list = null;
		try {
			list = dao.findBySql(sql);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return list;
	}

	public void deleteSysYear(String set_year) throws Exception {
		// Only the sys_year row is deleted. Any sys_work_day or sys_setyearmenu rows for that year
		// are left in place.
		String sql = "delete from SYS_YEAR" + Tools.addDbLink() +
				" where set_year=?";
		try {
			dao.executeBySql(sql, new Object[] { set_year });
			// The audit entry is built only after the delete succeeds. If the delete fails, the
			// exception is printed and rethrown and nothing is logged.
			LogDTO logDto = new LogDTO();
			logDto.setLog_type("1");
			logDto.setLog_level(new Integer(0));
			logDto.setRemark(SessionUtil.getOnlineUser().getUser_name() + "删除了"
				+ set_year + "业务年度");
			FLog.writeLog(logDto);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

	}

	public void saveorUpdateSysYear(XMLData xmlData) throws Exception {
		// This writes into the caller's XMLData, so the caller sees the added "table_name" key
		// after the call.
		xmlData.put("table_name", SYS_YEAR_TABLE);

		Session session = null;
		Statement stat = null;

		try {
			dao.saveorUpdate(xmlData);
			LogDTO logDto = new LogDTO();
			logDto.setLog_type("1");
			logDto.setLog_level(new Integer(0));
			logDto.setRemark(SessionUtil.getOnlineUser().getUser_name() + "新增了"
				+ xmlData.get("set_year") + "业务年度");
			FLog.writeLog(logDto);

			// If set_year is absent, setYear stays empty. Should the lookup then return no rows,
			// Integer.parseInt throws NumberFormatException after the year row has already been
			// saved.
			String setYear = "";
			if (null != xmlData.get("set_year")) {
				setYear = xmlData.get("set_year").toString();
			}

			/*插入一年的工作日记录*/
			String workDaySql = "select * from sys_work_day where set_year=?";

			List workdayList = dao.findBySql(workDaySql, new Object[] { setYear });
			// The calendar is built only when the year has no rows yet, so saving the same year
			// again does not duplicate its days.
			if (null == workdayList || workdayList.size() == 0) {
				// A raw JDBC Statement from the Hibernate session's connection lets all day
				// inserts go out as one batch. The finally block releases both the statement and
				// the session.
				session = dao.getSession();
				Connection conn = session.connection();

				stat = conn.createStatement();

				int setYearInt = Integer.parseInt(setYear);
				// zero turns false only for century years not divisible by 400. So 1900 gives 365
				// days, 2000 and 2024 give 366, and 2023 gives 365.
				boolean zero = true;
				if (setYearInt % 100 == 0) {
					if (setYearInt % 400 == 0) {
						zero = true;
					} else {
						zero = false;
					}
				}
				if ((setYearInt % 4 == 0) && zero) {
					// Oracle date + i adds i days to January 1. In 2024, i=59 gives 2024-02-29 and
					// i=365 gives 2024-12-31, so the loop covers the year exactly.
					for (int i = 0; i < 366; i++) {//按照工作日表的sql创建语句，年份执行的sql语句分别为set_year,month,day,week星期,按0-6取值
						StringBuffer workdaySql = new StringBuffer();
						workdaySql.append("insert into Sys_Work_Day select * from ");
						workdaySql.append(" (select " + setYearInt +
								"  as set_year,");
						workdaySql.append("  to_char(to_date('" + setYearInt +
								"-01-01', 'yyyy-MM-dd') + " + i + ", 'MM') as date_month,");
						workdaySql.append(" to_char(to_date('" + setYearInt +
								"-01-01', 'yyyy-MM-dd') + " + i + ", 'DD') as date_day,");
						//to_number(to_char(to_date('2008 -01-01', 'yyyy-MM-dd') + 1, 'D')) -1 ,to_number( to_char(to_date('2008 -01-01', 'yyyy-MM-dd') + 1, 'D')指该日期是星期几(1表示周日；7表示周六)
						workdaySql.append(" to_number(to_char(to_date('" + setYearInt
								+ "-01-01', 'yyyy-MM-dd') + " + i + ", 'D')) - 1 as week,");
						// Oracle's 'D' format returns 1..7, and the starting weekday depends on
						// the session's NLS territory. After the minus 1, week is 0..6.
						workdaySql.append(" 0 as date_type,");//工作日、非工作日的标识
						workdaySql.append(" to_char(to_date('" + setYearInt +
								"-01-01', 'yyyy-mm-dd') + " + i + ", 'yyyy-MM-dd') as china_date,");
						workdaySql.append(" '' as last_ver from dual)");
						// Every day is its own INSERT ... SELECT FROM dual, queued and run only at
						// executeBatch. The year is concatenated into the SQL as an int, so it is
						// always numeric text.
						stat.addBatch(workdaySql.toString());
					}
					// The order matters. Week 0 must become 7 before the next statement marks week
					// 6 and 7 as date_type 1. Run in reverse, the days left at 0 would stay marked
					// as workdays.
					stat.addBatch("update Sys_Work_Day set week=7 where set_year =" +
							setYearInt + " and week=0");
					//to_number(to_char(to_date('2008 -01-01', 'yyyy-MM-dd') + 1, 'D')) -1 ,to_number( to_char(to_date('2008 -01-01', 'yyyy-MM-dd') + 1, 'D')指该日期是星期几(1表示周日；7表示周六)
					stat.addBatch(
						 "update Sys_Work_Day set date_type=1 where  week in (6,7) and set_year=" +
							setYearInt + "");
					// The batch runs its statements in the order they were added, so both updates
					// see all of the year's inserted rows.
					stat.executeBatch();
				} else {
					// Same statements as the leap-year branch, but for 365 days, so i=364 is
					// December 31.
					for (int i = 0; i < 365; i++) {//按照工作日表的sql创建语句，年份执行的sql语句分别为set_year,month,day,week星期,按0-6取值
						StringBuffer workdaySql = new StringBuffer();
						workdaySql.append("insert into Sys_Work_Day select * from ");
						workdaySql.append(" (select " + setYearInt +
								"  as set_year,");
						workdaySql.append("  to_char(to_date('" + setYearInt +
								"-01-01', 'yyyy-MM-dd') + " + i + ", 'MM') as date_month,");
						workdaySql.append(" to_char(to_date('" + setYearInt +
								"-01-01', 'yyyy-MM-dd') + " + i + ", 'DD') as date_day,");
						//to_number(to_char(to_date('2008 -01-01', 'yyyy-MM-dd') + 1, 'D')) -1 ,to_number( to_char(to_date('2008 -01-01', 'yyyy-MM-dd') + 1, 'D')指该日期是星期几(1表示周日；7表示周六)
						workdaySql.append(" to_number(to_char(to_date('" + setYearInt
								+ "-01-01', 'yyyy-MM-dd') + " + i + ", 'D')) - 1 as week,");
						workdaySql.append(" 0 as date_type,");//工作日、非工作日的标识
						workdaySql.append(" to_char(to_date('" + setYearInt +
								"-01-01', 'yyyy-mm-dd') + " + i + ", 'yyyy-MM-dd') as china_date,");
						workdaySql.append(" '' as last_ver from dual)");
						stat.addBatch(workdaySql.toString());
					}
					stat.addBatch("update Sys_Work_Day set week=7 where set_year =" +
							setYearInt + " and week=0");
					//to_number(to_char(to_date('2008 -01-01', 'yyyy-MM-dd') + 1, 'D')) -1 ,to_number( to_char(to_date('2008 -01-01', 'yyyy-MM-dd') + 1, 'D')指该日期是星期几(1表示周日；7表示周六)
					stat.addBatch(
						"update Sys_Work_Day set date_type=1 where  week in (6,7) and set_year="
								+ setYearInt + "");
					// Runs the non-leap batch: the 365 inserts first, then the two updates.
					stat.executeBatch();
				}
			}
			/*插入一年的工作日记录完成*/
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			// Close failures are only printed, so they never replace the exception rethrown from
			// the try block.
			if (stat != null) {
				try {
					stat.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			// The session is set only on the path that generated a calendar, so when rows already
			// exist there is nothing to close.
			if (session != null) {
				dao.closeSession(session);
			}
		}
	}

	public void updateSysYear(XMLData xmlData) throws Exception {
		Session session = null;
		Statement stat = null;

		try {
			// Each value is cast to String, so a non-String entry throws ClassCastException. new
			// Integer(set_year) throws NumberFormatException if set_year is null or not numeric,
			// and this happens before any update.
			String set_year = (String) xmlData.get("set_year");
			String year_name = (String) xmlData.get("year_name");
			String enabled = (String) xmlData.get("enabled");
			String init_flag = (String) xmlData.get("init_flag");
			String start_date = (String) xmlData.get("start_date");
			String end_date = (String) xmlData.get("end_date");
			// last_ver is set to the value from Tools.getCurrDate() on every update, whatever the
			// caller supplied.
			String last_ver = Tools.getCurrDate();
			Object[] params = { year_name, enabled, init_flag, start_date, end_date, last_ver, new Integer(set_year) };
			// The concatenation only joins fixed literals. All values are bound as the seven
			// parameters, in the same order as params.
			String sql = "update " + "sys_year" + " sy set sy."
					+ "year_name" + "=?," + "sy." + "enabled" + "=?," + "sy." + "init_flag" + "=?," + "sy."
					+ "start_date" + "=?," + "sy." + "end_date" + "=?," + "sy." + "last_ver" + "=? where sy."
					+ "set_year" + "=?";
			dao.executeBySql(sql, params);
			
			LogDTO logDto = new LogDTO();
			logDto.setLog_type("1");
			logDto.setLog_level(new Integer(0));
			logDto.setLog_level(new Integer(0));
			logDto.setRemark(SessionUtil.getOnlineUser().getUser_name() + "修改了"
				+ set_year + "业务年度数据");
			FLog.writeLog(logDto);

			String setYear = "";
			if (null != xmlData.get("set_year")) {
				setYear = xmlData.get("set_year").toString();
			}

			/*插入一年的工作日记录*/
			String workDaySql = "select * from sys_work_day where set_year=?";

			List workdayList = dao.findBySql(workDaySql, new Object[] { setYear });
			// An update also creates the calendar for a year that has none, using the same steps
			// as saveorUpdateSysYear.
			if (null == workdayList || workdayList.size() == 0) {
				session = dao.getSession();
				Connection conn = session.connection();

				stat = conn.createStatement();

				int setYearInt = Integer.parseInt(setYear);
				// 整百年份须能被400整除才是闰年
				boolean zero = setYearInt % 100 != 0 || setYearInt % 400 == 0;

				// Same leap-year rule as saveorUpdateSysYear in one expression: 2100 gives false,
				// 2000 gives true.
				if ((setYearInt % 4 == 0) && zero) {
					for (int i = 0; i < 366; i++) {//按照工作日表的sql创建语句，年份执行的sql语句分别为set_year,month,day,week星期,按0-6取值
						StringBuffer workdaySql = new StringBuffer();
						workdaySql.append("insert into Sys_Work_Day select * from ");
						workdaySql.append(" (select " + setYearInt +
								"  as set_year,");
						workdaySql.append("  to_char(to_date('" + setYearInt +
								"-01-01', 'yyyy-MM-dd') + " + i + ", 'MM') as date_month,");
						workdaySql.append(" to_char(to_date('" + setYearInt +
								"-01-01', 'yyyy-MM-dd') + " + i + ", 'DD') as date_day,");
						//to_number(to_char(to_date('2008 -01-01', 'yyyy-MM-dd') + 1, 'D')) -1 ,to_number( to_char(to_date('2008 -01-01', 'yyyy-MM-dd') + 1, 'D')指该日期是星期几(1表示周日；7表示周六)
						workdaySql.append(" to_number(to_char(to_date('" + setYearInt
								+ "-01-01', 'yyyy-MM-dd') + " + i + ", 'D')) - 1 as week,");
						workdaySql.append(" 0 as date_type,");//工作日、非工作日的标识
						workdaySql.append(" to_char(to_date('" + setYearInt +
								"-01-01', 'yyyy-mm-dd') + " + i + ", 'yyyy-MM-dd') as china_date,");
						workdaySql.append(" '' as last_ver from dual)");
						stat.addBatch(workdaySql.toString());
					}
					// As in saveorUpdateSysYear, weekday 0 is renumbered to 7 before the weekend
					// flag update runs.
					stat.addBatch("update Sys_Work_Day set week=7 where set_year =" +
							setYearInt + " and week=0");
					//to_number(to_char(to_date('2008 -01-01', 'yyyy-MM-dd') + 1, 'D')) -1 ,to_number( to_char(to_date('2008 -01-01', 'yyyy-MM-dd') + 1, 'D')指该日期是星期几(1表示周日；7表示周六)
					stat.addBatch(
						 "update Sys_Work_Day set date_type=1 where  week in (6,7) and set_year=" +
							setYearInt + "");
					// Runs this method's leap-year batch of 366 inserts and two updates.
					stat.executeBatch();
				} else {
					for (int i = 0; i < 365; i++) {//按照工作日表的sql创建语句，年份执行的sql语句分别为set_year,month,day,week星期,按0-6取值
						StringBuffer workdaySql = new StringBuffer();
						workdaySql.append("insert into Sys_Work_Day select * from ");
						workdaySql.append(" (select " + setYearInt +
								"  as set_year,");
						workdaySql.append("  to_char(to_date('" + setYearInt +
								"-01-01', 'yyyy-MM-dd') + " + i + ", 'MM') as date_month,");
						workdaySql.append(" to_char(to_date('" + setYearInt +
								"-01-01', 'yyyy-MM-dd') + " + i + ", 'DD') as date_day,");
						//to_number(to_char(to_date('2008 -01-01', 'yyyy-MM-dd') + 1, 'D')) -1 ,to_number( to_char(to_date('2008 -01-01', 'yyyy-MM-dd') + 1, 'D')指该日期是星期几(1表示周日；7表示周六)
						workdaySql.append(" to_number(to_char(to_date('" + setYearInt
								+ "-01-01', 'yyyy-MM-dd') + " + i + ", 'D')) - 1 as week,");
						workdaySql.append(" 0 as date_type,");//工作日、非工作日的标识
						workdaySql.append(" to_char(to_date('" + setYearInt +
								"-01-01', 'yyyy-mm-dd') + " + i + ", 'yyyy-MM-dd') as china_date,");
						workdaySql.append(" '' as last_ver from dual)");
						stat.addBatch(workdaySql.toString());
					}
					stat.addBatch("update Sys_Work_Day set week=7 where set_year =" +
							setYearInt + " and week=0");
					//to_number(to_char(to_date('2008 -01-01', 'yyyy-MM-dd') + 1, 'D')) -1 ,to_number( to_char(to_date('2008 -01-01', 'yyyy-MM-dd') + 1, 'D')指该日期是星期几(1表示周日；7表示周六)
					stat.addBatch(
						"update Sys_Work_Day set date_type=1 where  week in (6,7) and set_year="
								+ setYearInt + "");
					// Runs the non-leap batch of 365 inserts and two updates.
					stat.executeBatch();
				}
			}
			/*插入一年的工作日记录完成*/
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			// Same cleanup as saveorUpdateSysYear: statement first, then session. Close errors are
			// only printed.
			if (stat != null) {
				try {
					stat.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			if (session != null) {
				dao.closeSession(session);
			}
		}

	}

	public void swtichYear_status(int year, int year_status) throws Exception {
		String sql = "";
		// Status 1 picks normal_enabled, 2 picks change_enabled, and any other value, 0 included,
		// picks close_enabled. The EXISTS clause leaves menus without a sys_setyearmenu row
		// unchanged instead of setting them to null.
		if (year_status == 1) {
			sql = "update sys_menu sm set sm.enabled = (select ssm.normal_enabled from sys_setyearmenu ssm where sm.menu_id = ssm.menu_id) where exists(select 1 from sys_setyearmenu ssm where sm.menu_id = ssm.menu_id)";
		} else if (year_status == 2) {
			sql = "update sys_menu sm set sm.enabled = (select ssm.change_enabled from sys_setyearmenu ssm where sm.menu_id = ssm.menu_id) where exists(select 1 from sys_setyearmenu ssm where sm.menu_id = ssm.menu_id)";
		} else {
			sql = "update sys_menu sm set sm.enabled = (select ssm.close_enabled from sys_setyearmenu ssm where sm.menu_id = ssm.menu_id) where exists(select 1 from sys_setyearmenu ssm where sm.menu_id = ssm.menu_id)";
		}
		// Both statements go through executeBySqlWithYear with the given year. There is no try
		// block, so a failure in the first one skips the status update and the log entry.
		dao.executeBySqlWithYear(year, sql);

		String update_year = "update sys_year sy set sy.year_status=? where sy.set_year=?";
		// The status is stored as given, even when it is a value the menu switch treated as
		// "other".
		dao.executeBySqlWithYear(year, update_year, new Object[] { new Integer(year_status), new Integer(year) });
		
		LogDTO logDto = new LogDTO();
		logDto.setLog_type("1");
		logDto.setLog_level(new Integer(0));
		logDto.setRemark(SessionUtil.getOnlineUser().getUser_name() + "修改了"
			+ year + "业务年度的年结状态");
		FLog.writeLog(logDto);
	}

	public List getAllSysApps() throws Exception {
		// Despite the variable name, this is plain SQL run by findBySql. Rows come back ordered by
		// sys_id.
		String hql = "select " + "sa.sys_id,sa.sys_name,sa.sys_desc from sys_App" + " sa order by sa.sys_id";

		List list = null;
		try {
			list = dao.findBySql(hql);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return list;
	}

	public List getAllMenuByYear(int year) throws Exception {

		// Returns every menu for the year, ordered by menu_code, with no leaf or prefix filter.
		String sql = "select sm.menu_id,sm.menu_code,sm.menu_name,sm.user_sys_id from sys_menu sm order by sm.menu_code";

		List result = dao.findBySqlWithYear(year, sql);

		return result;
	}

	public List getLeafMenuByYear(int year, String menuCode) throws Exception {
		// Prefix match: "01" becomes "01%", which matches "01" itself and all codes under it. A
		// null menuCode becomes the pattern "null%".
		menuCode = menuCode + "%";
		// The (+) outer join keeps leaf menus that have no sys_setyearmenu row. Their three flag
		// columns come back null.
		String sql = "select sm.*, ssm.normal_enabled, ssm.change_enabled, ssm.close_enabled from sys_menu sm, sys_setyearmenu ssm "
				+ "where sm.menu_id = ssm.menu_id(+) and sm.menu_code like ? and sm.is_leaf = 1 order by sm.menu_code asc";

		List tmp_List = dao.findBySqlWithYear(year, sql, new Object[] { menuCode });
		List result = new ArrayList();

		// Each flag is turned from column text into a Boolean. null, "0" or "null" drops the key,
		// so an absent key means off. Any other string is replaced by Boolean.TRUE. A non-String
		// value would fail the cast.
		for (Iterator itr = tmp_List.iterator(); itr.hasNext();) {
			XMLData tmp_switch = (XMLData) itr.next();
			String tmp_String = (String) tmp_switch.get("normal_enabled");
			if (tmp_String == null || tmp_String.equals("0") || tmp_String.equals("null")) {
				tmp_switch.remove("normal_enabled");
			} else {
				tmp_switch.remove("normal_enabled");
				tmp_switch.put("normal_enabled", new Boolean(true));
			}
			tmp_String = (String) tmp_switch.get("change_enabled");
			if (tmp_String == null || tmp_String.equals("0") || tmp_String.equals("null")) {
				tmp_switch.remove("change_enabled");
			} else {
				tmp_switch.remove("change_enabled");
				tmp_switch.put("change_enabled", new Boolean(true));
			}
			tmp_String = (String) tmp_switch.get("close_enabled");
			if (tmp_String == null || tmp_String.equals("0") || tmp_String.equals("null")) {
				tmp_switch.remove("close_enabled");
			} else {
				tmp_switch.remove("close_enabled");
				tmp_switch.put("close_enabled", new Boolean(true));
			}
			result.add(tmp_switch);
		}
		return result;
	}

	/**
	 * This is the reverse of getLeafMenuByYear's conversion. A flag is 0 when the key is missing
	 * or its text is "false" or "null", and 1 otherwise. A Boolean.TRUE or the string "1" gives 1.
	 * An empty list writes and logs nothing.
	 */
	public void saveSetYearMenu(List SetYearMenuData, int year) throws Exception {
		Iterator itr = SetYearMenuData.iterator();
		XMLData tmp;
		String menu_id = "";
		int normal_enabled = 0;
		int change_enabled = 0;
		int close_enabled = 0;
		Object tmp_enable;
		String delete_sql = "delete from sys_setyearmenu ssm where ssm.menu_id=?";
		String insert_sql = "insert into sys_setyearmenu (MENU_ID, NORMAL_ENABLED, CHANGE_ENABLED, CLOSE_ENABLED)values (?,?,?,?)";

		while (itr.hasNext()) {
			tmp = (XMLData) itr.next();
			menu_id = (String) tmp.get("menu_id");
			tmp_enable = tmp.get("normal_enabled");
			String switchS;
			if (tmp_enable == null) {
				normal_enabled = 0;
			} else {
				switchS = String.valueOf(tmp_enable);
				if (switchS.equals("false") || switchS.equals("null"))
					normal_enabled = 0;
				else
					normal_enabled = 1;
			}
			tmp_enable = tmp.get("change_enabled");
			if (tmp_enable == null) {
				change_enabled = 0;
			} else {
				switchS = String.valueOf(tmp_enable);
				if (switchS.equals("false") || switchS.equals("null"))
					change_enabled = 0;
				else
					change_enabled = 1;
			}
			tmp_enable = tmp.get("close_enabled");
			if (tmp_enable == null) {
				close_enabled = 0;
			} else {
				switchS = String.valueOf(tmp_enable);
				if (switchS.equals("false") || switchS.equals("null"))
					close_enabled = 0;
				else
					close_enabled = 1;
			}

			// Deleting before inserting leaves each menu_id with one row for the year. Each pair
			// runs as a separate call, and the audit entry is written once per menu.
			dao.executeBySqlWithYear(year, delete_sql, new Object[] { menu_id });
			dao.executeBySqlWithYear(year, insert_sql, new Object[] { menu_id, new Integer(normal_enabled),
					new Integer(change_enabled), new Integer(close_enabled) });
			LogDTO logDto = new LogDTO();
			logDto.setLog_type("1");
			logDto.setLog_level(new Integer(0));
			logDto.setRemark(SessionUtil.getOnlineUser().getUser_name() + "修改了"
				+ year + "业务年度的菜单权限设置");
			FLog.writeLog(logDto);
		}
	}

	public int getYear_statusByYear(int year) throws Exception {
		int year_status = 0;
		String sql = "select sy.year_status from sys_year sy where sy.set_year=?";
		// data.get(0) throws IndexOutOfBoundsException when the year has no sys_year row. A null
		// or non-numeric year_status makes Integer.parseInt throw NumberFormatException.
		List data = dao.findBySqlWithYear(year, sql, new Object[] { new Integer(year) });
		String tmp = (String) ((XMLData) data.get(0)).get("year_status");
		year_status = Integer.parseInt(tmp);
		return year_status;
	}
}
