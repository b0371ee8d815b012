/*
 * Lists, pages, saves and deletes rows of sys_tablemanager through the injected GeneralDAO, which
 * must be set before any call. Queries append Tools.addDbLink() to the table name and sort by
 * table_type. Save and delete tag the XMLData with a mapping key so the DAO knows the target
 * table, then write an operation log naming the online user and the table_code. Every DAO failure
 * is printed and then rethrown to the caller.
 */
package com.milatec.pf.framework.service.tablemanager;

import com.milatec.pf.framework.systemmanager.tablemanager.ibs.ITableManager;
import com.milatec.pf.util.FLog;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.interfaces.LogDTO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.List;

/*
 * 数据库表管理的服务实现
 */
public class TableManagerBO implements ITableManager {
	GeneralDAO dao = null;

	public GeneralDAO getDao() {
		return dao;
	}

	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}

	// 表table
	private final String SYS_TABLE = "mappingfiles.sysdb.SysTablemanager";

	/*
	 * 查找全部表信息
	 */
	public List findAllSysTables() throws Exception {
		// 构造SQL语句
		String sql = "select * from sys_tablemanager" + Tools.addDbLink()
				+ " order by table_type ";
		List list = null;
		try {
			list = dao.findBySql(sql);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return list;
	}

	/*
	 * 查询所以分页表信息
	 */
	public List findSysTable(int pageIndex, int pageRows, String condition) throws Exception {// condition中没有limit，需要从pageIndex、pageRows中取
																								// 分页的查询多加限制条件rownum
		int endrows = pageIndex * pageRows;
		// endrows is the last 1-based row of the requested page, for example pageIndex 3 and
		// pageRows 10 give 30. The condition is appended as is after 'where 1=1', so it has to
		// start with a connective such as 'and'.
		String sql = "select * from sys_tablemanager" + Tools.addDbLink()
				+ " where 1=1 ";
		String strorder = " order by table_type ";
		if (condition != null && !condition.equals("")) {
			sql = sql + condition + strorder;
		} else {// 不需限制
			sql = sql + strorder;
		}
		// The rownum limit is applied around the ordered query, so it fetches every row up to the
		// end of the requested page, and the Java code below cuts out just that page.
		sql = "select * from (" + sql + ") where rownum<=" + endrows;
		// 用于计算出总共所含行数
		String sql2 = "select count(*) count from sys_tablemanager"
				+ Tools.addDbLink() + " where 1=1 ";
		if (condition != null && !condition.equals("")) {
			sql2 = sql2 + condition;
		}
		List list = null;
		List result = new ArrayList();
		List list2 = null;
		try {
			list = dao.findBySql(sql);
			// With pageIndex 3 and pageRows 10, startrows is 21 and the loop copies list indexes
			// 20 through 29. endrows is clamped to the list size, so a short last page copies only
			// the rows that exist, and a page past the end copies nothing.
			int startrows = (pageIndex - 1) * pageRows + 1;
			endrows = (endrows >= list.size()) ? list.size() : endrows;
			for (int i = startrows - 1; i < endrows; i++) {
				result.add(list.get(i));
			}
			// The count query uses the same condition without ordering. Its single row is appended
			// after the page rows, so callers read the total from the last element of the result.
			list2 = dao.findBySql(sql2);
			result.add(list2.get(0));
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return result;
	}

	/*
	 * 保存或更新固定表table
	 */
	public void saveorUpdateSysTable(XMLData xmlData) throws Exception {

		// The 'table' entry names the mapping the DAO uses to pick the target table, replacing any
		// value already under that key.
		xmlData.put("table", SYS_TABLE);
		try {
			dao.saveorUpdate(xmlData);

			LogDTO logDto = new LogDTO();
			logDto.setLog_type("1");
			logDto.setLog_level(new Integer(0));
			// The log is written only after a successful save and needs an online user in the
			// session.
			logDto.setRemark(SessionUtil.getOnlineUser().getUser_name() + "新增或修改了数据表：" + xmlData.get("table_code"));
			FLog.writeLog(logDto);

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/*
	 * 删除固定表table
	 */
	public void deleteSysTable(XMLData xmlData) throws Exception {

		xmlData.put("table", SYS_TABLE);
		try {
			dao.delete(xmlData);

			LogDTO logDto = new LogDTO();
			logDto.setLog_type("1");
			logDto.setLog_level(new Integer(0));
			logDto.setRemark(SessionUtil.getOnlineUser().getUser_name() + "删除了数据表：" + xmlData.get("table_code"));
			FLog.writeLog(logDto);

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	public void deleteSysAppByTableId(String tableid) throws Exception {
	}

}
