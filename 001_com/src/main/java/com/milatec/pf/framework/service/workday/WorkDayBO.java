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
		String sql = new StringBuffer()
				.append(
						"select set_year,date_month,date_day,week,date_type from sys_work_day")
				.append(Tools.addDbLink()).append("").append(
						" where set_year=?")
				.append(" and date_month=?").append(
						" order by set_year,date_month,date_day").toString();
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
			String sql = new StringBuffer().append(
					"update sys_work_day").append(Tools.addDbLink())
							.append(" set date_type=?").append(
									",last_ver='").append(Tools.getCurrDate())
							.append("' where ").append("set_year=?")
							.append(" and date_month=?").append(
									" and date_day=?").toString();

			dao.executeBySql(sql, new Object[] { holiday, new Integer(year), month, day });

			LogDTO logDto = new LogDTO();
			logDto.setLog_type("1");
			logDto.setLog_level(new Integer(0));
			logDto.setRemark("修改了工作日设置");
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
