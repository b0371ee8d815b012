/*
 * Reads and updates the per-day calendar in sys_work_day, where each row is keyed by year, month
 * and day and carries a date_type. All access goes through the injected GeneralDAO.
 */
package com.milatec.pf.framework.service.workday;

import com.milatec.pf.framework.systemmanager.workday.IWorkDay;
import com.milatec.pf.framework.systemmanager.workday.MyCellObject;
import com.milatec.pf.util.FLog;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.interfaces.LogDTO;

import java.util.Iterator;
import java.util.List;

public class WorkDayBO implements IWorkDay {
	GeneralDAO dao = null;

	/*
	 * 按照输入的年度和月份获取相应工作时间信息
	 */
	public List getWorkDays(String year, String month) {
		String sql = "select set_year,date_month,date_day,week,date_type from sys_work_day"
				+ Tools.addDbLink() + "" +
						" where set_year=?"
				+ " and date_month=?" +
						" order by set_year,date_month,date_day";
		// The year is bound as an Integer, so a non-numeric year throws NumberFormatException,
		// while the month is bound as given.
		return dao.findBySql(sql, new Object[] { new Integer(Integer.parseInt(year)), month });
	}

	public List getAllYears() {
		return dao.findBySql("select distinct set_year from sys_year ");
	}

	public void updateData(List datas) {
		Iterator it = datas.iterator();
		while (it.hasNext()) {
			MyCellObject obj = (MyCellObject) it.next();
			int year = Integer.parseInt(obj.year);
			String month = obj.month;
			String day = obj.day;
			String holiday = obj.holiday;
			// Each cell becomes its own update. It sets date_type from the cell's holiday value
			// and stamps last_ver with the current date.
			String sql = "update sys_work_day" + Tools.addDbLink()
							+ " set date_type=?" +
									",last_ver='" + Tools.getCurrDate()
							+ "' where " + "set_year=?"
							+ " and date_month=?" +
									" and date_day=?";

			dao.executeBySql(sql, new Object[] { holiday, new Integer(year), month, day });

			LogDTO logDto = new LogDTO();
			logDto.setLog_type("1");
			logDto.setLog_level(new Integer(0));
			logDto.setRemark("修改了工作日设置");
			// One log entry is written per updated cell. A logging failure is only printed and
			// does not stop the remaining updates.
			try {
				FLog.writeLog(logDto);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	public GeneralDAO getDao() {
		return dao;
	}

	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}
}
