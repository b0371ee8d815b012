/*
 * Pages the rows of a group report's FZTableData into fixed-size FZEmbeddedTableData pages and
 * works out how many printed pages the whole result will take. The page size comes from the
 * report's detail-repeat page break setting, with negatives becoming 100, and page n covers rows
 * n*pageSize up to (n+1)*pageSize. The total is found by wrapping the report SQL in a count query,
 * optionally grouped by the report's paging group columns, and summing per-group page counts. It
 * is cached in totalPageSize, where -1 means not yet computed. The JDBC handles of that count
 * query live in fields so release and releaseConnection can cancel and close it.
 */
package com.milatec.pf.reportcy.report.bs;

import com.milatec.pf.reportcy.common.exception.ReportException;
import com.milatec.pf.reportcy.common.ifun.IRelease;
import com.milatec.pf.reportcy.common.ifun.column.IMergeAble;
import com.milatec.pf.reportcy.common.service.dao.DBHelper;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.data.FZEmbeddedTableData;
import com.milatec.pf.reportcy.design.dialog.groupwizard.FZTableData;
import com.milatec.pf.reportcy.report.dao.ReportcyDAO;
import com.milatec.pf.util.Global;
import com.fr.data.TableData;
import com.fr.data.core.define.SelectionColumn;
import com.fr.data.impl.Database;
import com.fr.report.GroupReport;
import com.fr.report.GroupReportAttr;
import com.fr.report.Report;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <br>
 * <b>功能：</b>单表明细打印分页查询类<br>
 */
public class SimpleDetailService implements IRelease {
	/**
	 * Source of the paged rows; set only when the report is a GroupReport whose table data is an
	 * FZTableData, and the row-paging and total methods read it.
	 */
	private FZTableData fZTableData;
	private GroupReport gReport;
	private int pageSize;
	/**
	 * Cached total page count; -1, or null which the getters turn into -1, means it still has to
	 * be computed.
	 */
	private Integer totalPageSize;
	/**
	 * When set, simpleDetailQuery registers its source-to-target column names and its merge
	 * handler on each page it builds.
	 */
	private IMergeAble iMergeAble;
	/**
	 * SQL wrapped by the count query; when empty, the table data's own query is used instead.
	 */
	private String executeSQL;

	public SimpleDetailService(Report inputReport) {
		this(inputReport, "");
	}

	/**
	 * Only a GroupReport fills the fields; for any other report fZTableData and gReport stay null,
	 * pageSize stays 0 and totalPageSize stays null. An empty executeSQL is replaced by the
	 * FZTableData query, or by an empty string when there is none.
	 */
	public SimpleDetailService(Report inputReport, String executeSQL) {
		super();
		if (inputReport instanceof GroupReport) {
			gReport = (GroupReport) inputReport;
			TableData tableData = gReport.getTableData();
			if (tableData instanceof FZTableData) {
				fZTableData = (FZTableData) tableData;
			}
			pageSize = getPageSize(inputReport);
			if (pageSize < 0) {
				pageSize = 100;
			}
			totalPageSize = new Integer(-1);
			if (StringEx.isEmpty(executeSQL)) {
				executeSQL = (fZTableData != null ? fZTableData.getNewQuery()
						: "");
			}
		}
		this.executeSQL = executeSQL;
	}

	/**
	 * Copies one page of rows into a new FZEmbeddedTableData with the same column names and
	 * classes, or returns null when the page's first row does not exist. At pageSize 100,
	 * indexPage 2 reads rows 200 to 299 and stops early if the table ends.
	 */
	public FZEmbeddedTableData simpleDetailQuery(int indexPage) {
		int nowIndex = ((indexPage + 1) * pageSize);
		int beforeIndex = indexPage * pageSize;
		int columnCount = 0;
		if (fZTableData.hasRow(beforeIndex)) {
			columnCount = fZTableData.getColumnCount();

			Map sourceMap = new HashMap();
			Map mergeMap = new HashMap();
			// Both maps stay empty without a merge handler; with one, the source column maps to
			// the target column and the target column maps to the handler.
			if (this.iMergeAble != null) {
				String sourceName = this.iMergeAble.getSourceColumnName();
				String targetName = this.iMergeAble.getTargetColumnName();
				sourceMap.put(sourceName, targetName);
				mergeMap.put(targetName, this.iMergeAble);
			}

			// 生成表
			FZEmbeddedTableData currentTable = new FZEmbeddedTableData();

			// 设置 此单表对象的 源→目标列名映射表
			currentTable.setSourceMap(sourceMap);
			// 设置 此单表对象的 列名→列合并数据处理对象的映射表
			currentTable.setMergeMap(mergeMap);

			// 生成列和设置列类型
			for (int i = 0; i < columnCount; i++) {
				currentTable.addColumn(fZTableData.getColumnName(i),
						fZTableData.getColumnClass(i));
			}

			// 生成行
			for (int i = beforeIndex; fZTableData.hasRow(i) && (i < nowIndex); i++) {
				List rowDataList = new ArrayList();
				for (int j = 0; j < columnCount; j++) {
					rowDataList.add(fZTableData.getValueAt(i, j));
				}
				currentTable.addRow(rowDataList);
			}
			return currentTable;
		}
		return null;
	}

	public List getAllSimpleDetailPage(int indexPage) {
		List pageList = new ArrayList();
		// Collects consecutive pages from indexPage while row indexPage * pageSize exists. At
		// pageSize 100, page 0 checks row 0.
		int nowIndex = indexPage * pageSize;
		// simpleDetailQuery checks the same first row, so each pass that enters the loop adds
		// exactly one page.
		while (fZTableData.hasRow(nowIndex)) {
			FZEmbeddedTableData currentTable = simpleDetailQuery(indexPage);
			if (currentTable != null) {
				pageList.add(currentTable);
			}
			indexPage++;
			nowIndex = indexPage * pageSize;
		}
		return pageList;
	}

	public Boolean hasPre(int index) {
		// True for any positive index; page 0 has no predecessor, and no row check is made.
		Boolean pre = new Boolean(false);
		if (index > 0) {
			pre = new Boolean(true);
		}
		return pre;
	}

	public Boolean hasNext(int index) {
		Boolean pre = new Boolean(false);
		// At pageSize 100 and index 0, this checks row 100.
		int rowIndex = this.pageSize * (index + 1);
		if (fZTableData.hasRow(rowIndex)) {
			pre = new Boolean(true);
		}
		return pre;
	}

	/**
	 * Builds the count SQL around executeSQL, or the table query, and runs it; on success it also
	 * stores the summed row count in resultCount. With colNames a and b it reads: select count(1)
	 * as group_count , a,b from ( sql ) temp_table group by a,b order by a,b. The ordering keeps
	 * equal values of the first group column adjacent, which the page accumulation compares row by
	 * row.
	 */
	private Integer getTotalPage(FZTableData inputTableData,
			String[] colNames, int groupCount, int pageSize) throws Exception {
		Integer pageTotal = new Integer(-1);

		if (inputTableData == null) {
			return pageTotal;
		}
		ReportcyDAO reportcyDAO = new ReportcyDAO();

		// With loginmode 0 the connection must come from the table data's own Database, which has
		// to be a ReportcyDAO; otherwise a newly created ReportcyDAO supplies the data source.
		if (Global.loginmode == 0) {
			Database database = inputTableData.getDatabase();

			if (database == null) {
				throw new IllegalArgumentException(
						"TableData.getDatabase()对象为null,无法进行总页数操作.");
			}
			if (!(database instanceof ReportcyDAO)) {
				throw new IllegalArgumentException(
						"TableData.getDatabase()对象不是ReportcyDAO类型,无法进行总页数操作.class="
								+ database.getClass().getName());
			}
			reportcyDAO = (ReportcyDAO) database;

		}
		StringBuffer sb = new StringBuffer();
		try {
			String cloneSql = executeSQL;
			if (StringEx.isEmpty(cloneSql)) {
				cloneSql = inputTableData.getNewQuery();
			}
			if (null == colNames) {
				// Without group columns the query returns a single row holding the total row
				// count.
				sb.append("select count(1) as group_count from ( ");
				sb.append(cloneSql);
				sb.append(" ) t ");
			} else {
				StringBuffer colSb = new StringBuffer();
				for (int i = 0; i < colNames.length; i++) {
					colSb.append(colNames[i]);
					if (i != colNames.length - 1)
						colSb.append(",");
				}
				sb.append("select count(").append(1)
						.append(") as group_count ");
				sb.append(" , ").append(colSb);
				sb.append(" from ( ").append(cloneSql);
				sb.append(" ) temp_table");
				sb.append(" group by ").append(colSb);
				sb.append(" order by ").append(colSb);

			}
			int[] array = getTotalPageSizeAndDataCount(sb.toString(),
					groupCount, pageSize, reportcyDAO);

			if (array != null) {
				pageTotal = new Integer(array[0]);
				resultCount = array[1];
			}

			return pageTotal;
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * -1 until a total-page computation finishes; after that, the sum of group_count over all rows
	 * read.
	 */
	protected int resultCount = -1;
	/**
	 * Kept in fields rather than locals so releaseConnection can cancel the count statement and
	 * close these handles.
	 */
	private Connection connection;
	private Statement statement;
	private ResultSet resultSet;

	/**
	 * Reads the detail-repeat page break count from the group report attributes; non-group reports
	 * and negative values give 100, while zero is returned as it stands.
	 */
	public int getPageSize(Report inputReport) {
		int size = 100;

		if (inputReport instanceof GroupReport) {
			GroupReport gReport = (GroupReport) inputReport;
			GroupReportAttr groupReportAttr = gReport.getGroupReportAttr();
			size = groupReportAttr.getPageBreakAfterDetailRepeatTimes();
			if (size < 0) {
				size = 100;
			}
		}
		return size;
	}

	/**
	 * Returns the cached total when it is already computed; otherwise it collects group columns
	 * from innerPage entries equal to 1 or 2, each naming its column through
	 * selectionColumns[inner[i]]. An entry of 2 overwrites innerPageCount[i] with 1 in the
	 * caller's array. groupCount is taken from the last matching entry and stays 1 when
	 * innerPageCount is null. With no matching entries the ungrouped count is used, signalled by
	 * groupCount -1.
	 */
	public Integer getTotalPageSize(int[] inner, int[] innerPageCount,
			int[] innerPage) throws Exception {
		if (totalPageSize == null) {
			totalPageSize = new Integer(-1);
		}
		if (totalPageSize.intValue() != -1) {
			return totalPageSize;
		}

		SelectionColumn[] selectionColumns = ReportTools.getColumns(gReport);
		int groupCount = 1;
		SelectionColumn selectionColumn = null;
		ArrayList groupColName = null;
		for (int i = 0; (innerPage != null) && (i < innerPage.length); i++) {
			if (innerPage[i] == 1 || (innerPage[i] == 2)) {
				if (null != innerPageCount) {
					if (innerPage[i] == 2)
						innerPageCount[i] = 1;
					groupCount = innerPageCount[i];
				}

				if (null == groupColName) {
					groupColName = new ArrayList();
				}
				selectionColumn = selectionColumns[inner[i]];
				String colName = selectionColumn.getName();
				groupColName.add(colName);
			}
		}
		if ((innerPage != null) && (innerPage.length > 0)
				&& (null != groupColName)) {
			// 按分组列计算总页数
			String[] colNames = null;
			if (null != groupColName) {
				colNames = new String[groupColName.size()];
				groupColName.toArray(colNames);
			}
			totalPageSize = getTotalPage(fZTableData, colNames, groupCount,
					pageSize);

		} else {
			totalPageSize = getTotalPage(fZTableData, null, -1, pageSize);
		}
		return totalPageSize;
	}

	/**
	 * Returns the cached value without querying; it is -1 until the three-argument overload has
	 * computed it.
	 */
	public Integer getTotalPageSize() {
		if (totalPageSize == null) {
			totalPageSize = new Integer(-1);
		}
		return totalPageSize;
	}

	/**
	 * isCancel is set before closing so that a count query which has not yet started reading its
	 * rows skips them. The statement is then cancelled, and the report's table data and cells are
	 * cleared and the references dropped.
	 */
	public void release() {
		isCancel = true;
		releaseConnection();
		if (gReport != null) {
			gReport.clearAllTableData();
			gReport.removeAllCellElements();
			gReport = null;
		}
		iMergeAble = null;
	}

	/**
	 * Same page accumulation as getTotalPageSizeAndDataCount but returns only the page count. An
	 * ORA-01013 cancellation returns the pages counted so far, and other failures become a
	 * ReportException carrying the SQL.
	 */
	protected int getTotalPageSize(String sql, int groupCount, int pageSize,
			ReportcyDAO reportcyDAO) throws Exception {
		if (reportcyDAO == null) {
			return 0;
		}
		long now = Log.isDebugEnabled() ? System.currentTimeMillis() : 0;
		int totalPage = 0;
		int groupSize = 0;

		try {
			connection = reportcyDAO.getDataSource().getConnection();

			if (connection == null) {
				throw new java.lang.IllegalArgumentException("对不起,从连接池中无法得到对象.");
			}
			statement = connection.createStatement();
			if (Log.isDebugEnabled()) {
				StringBuffer txt1 = new StringBuffer();
				txt1.append("statement.getQueryTimeout()=").append(
						statement.getQueryTimeout()).append("\n").append(sql);
				Log.logger.debug(txt1.toString());
			}
			resultSet = statement.executeQuery(sql);
			int totalSize = 0;
			int groupCountSize = 0;
			boolean lastGroup = true;
			String previousCol = "";
			String nowCol = null;
			if (!this.isCancel) {
				while (null != resultSet && (resultSet.next())) {
					groupSize = resultSet.getInt(1);
					if (Log.isDebugEnabled()) {
						StringBuffer txt1 = new StringBuffer();
						txt1.append("结果集记录数是:").append(groupSize);
						Log.logger.debug(txt1.toString());
					}
					// 按分组累计页数
					if (groupCount != -1) {
						nowCol = resultSet.getString(2);
						if (((groupCountSize < groupCount) && !nowCol
								.equals(previousCol))
								|| (groupCountSize >= groupCount)) {

							totalPage = totalPage
									+ ((totalSize + pageSize - 1) / pageSize);
							totalSize = 0;
							groupCountSize = 0;
							lastGroup = false;

						}

						if (groupCountSize < groupCount) {
							totalSize = totalSize + groupSize;
							groupCountSize = groupCountSize + 1;
							lastGroup = true;
						}
					} else {
						totalPage = ((groupSize + pageSize - 1) / pageSize);
					}
					previousCol = nowCol;
				}
			}
			if (lastGroup) {
				totalPage = totalPage + ((totalSize + pageSize - 1) / pageSize);
			}
			if (totalSize == 0) {
				// 所有组取得的记录数为 0,记录数取 1
				totalSize = 1;
			}
		} catch (Exception e) {
			String error = e.getMessage();
			if (error != null && error.startsWith("ORA-01013")) {
				Log
						.logger
						.error("ORA-01013: 用户请求取消当前的操作,中断此次查询");
				return totalPage;
			} else {
				throw new ReportException(e.getMessage() + "执行总页数的sql是:\n"
						+ sql, e);
			}

		} finally {
			close(connection, statement, resultSet);
			if (Log.isDebugEnabled()) {
				StringBuffer txt1 = new StringBuffer();
				txt1.append(ReportTools.getLoggingTime("计算总页数", now));
				Log.logger.debug(txt1.toString());
			}
		}

		return totalPage;
	}

	/**
	 * DBHelper.close is tried first, and the connection is closed again in finally with its
	 * exception ignored, so the connection is closed even if DBHelper throws.
	 */
	private synchronized void close(Connection conn, Statement st, ResultSet rs) {
		try {
			DBHelper.close(conn, st, rs);
		} catch (Exception e) {
			return;
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException ex) {
				}
				conn = null;
			}
			rs = null;
			st = null;
			conn = null;
		}
	}

	/**
	 * 释放 本次 从数据库取得总页数的 数据库连接资源
	 */
	public void releaseConnection() {
		long begin = 0;
		if (Log.isDebugEnabled()) {
			begin = System.currentTimeMillis();
			Log.logger.debug("释放 进行取得 总页数的 数据库连接资源");
		}
		try {
			if (resultSet != null) {
				resultSet.close();
				resultSet = null;
			}
			if (null != statement) {
				long begin2 = System.currentTimeMillis();
				try {
					// Cancelling stops a count query that is still executing; on Oracle this
					// surfaces as ORA-01013 in the query method, which treats it as a cancellation
					// rather than an error.
					statement.cancel(); // 取消执行
				} catch (Exception ex) {

				}
				if (Log.isDebugEnabled()) {
					Log.logger.debug(ReportTools.getLoggingTime(
							"statement.cancel() 花费时间.", begin2));
				}
			}
		} catch (java.sql.SQLException e) {
			Log.logger.error("释放 进行取得 总页数.", e);
			return;
		} finally {
			close(connection, statement, resultSet);
			if (Log.isDebugEnabled()) {
				Log.logger.debug(ReportTools.getLoggingTime("释放 进行取得 总页数的 数据库连接资源完毕",
						begin));
			}
		}
	}

	private boolean isCancel = false;

	/**
	 * 执行从数据库取得记录总页数的sql
	 * 
	 * @param sql
	 *            执行从数据库取得记录总页数的sql
	 * @return 数组: [0] 总页数, [1] 记录总数
	 */
	protected int[] getTotalPageSizeAndDataCount(String sql, int groupCount,
			int pageSize, ReportcyDAO reportcyDAO) throws Exception {
		// A null DAO gives zero pages and zero records without running a query.
		if (reportcyDAO == null) {
			return new int[] { 0, 0 };
		}

		long now = Log.isDebugEnabled() ? System.currentTimeMillis() : 0;
		int totalPage = 0;
		int dataCount = 0;
		int addDataCount = 0;
		try {
			connection = reportcyDAO.getDataSource().getConnection();

			if (connection == null) {
				throw new java.lang.IllegalArgumentException("对不起,从连接池中无法得到对象.");
			}
			statement = connection.createStatement();
			if (Log.isDebugEnabled()) {
				StringBuffer txt1 = new StringBuffer();
				txt1.append("statement.getQueryTimeout()=").append(
						statement.getQueryTimeout()).append("\n").append(sql);
				Log.logger.debug(txt1.toString());
			}
			resultSet = statement.executeQuery(sql);
			int totalSize = 0;
			int groupCountSize = 0;
			boolean lastGroup = true;
			String previousCol = "";
			String nowCol = null;
			// Once release has set isCancel no rows are read, so the result is 0 pages and 0
			// records.
			if (!this.isCancel) {
				// Each row is one group, or in ungrouped mode the single total. Its count joins
				// addDataCount, and in grouped mode column 2, the first group column, decides
				// where a page run ends.
				while (null != resultSet && (resultSet.next())) {
					dataCount = resultSet.getInt(1);
					addDataCount += dataCount;
					// 按分组累计页数
					if (groupCount != -1) {
						nowCol = resultSet.getString(2);
						if (Log.isDebugEnabled()) {
							StringBuffer txt1 = new StringBuffer();
							txt1.append(nowCol).append(" 的结果集记录数是:").append(
									dataCount);
							Log.logger.debug(txt1.toString());
						}

						// A run is flushed to whole pages when a new first-column value starts
						// before groupCount rows are gathered, or when groupCount rows are already
						// gathered. Example at pageSize 100, groupCount 1, counts 150 then 30: the
						// first row flushes 0 and holds 150, the second flushes 2 pages and holds
						// 30, and the closing step adds 1, giving 3.
						if (((groupCountSize < groupCount) && !(nowCol == null ? previousCol == null
								: nowCol.equals(previousCol)))
								|| (groupCountSize >= groupCount)) {

							totalPage = totalPage
									+ ((totalSize + pageSize - 1) / pageSize);
							totalSize = 0;
							groupCountSize = 0;
							lastGroup = false;

						}

						if (groupCountSize < groupCount) {
							totalSize = totalSize + dataCount;
							groupCountSize = groupCountSize + 1;
							lastGroup = true;
						}
					} else {
						// Ungrouped, the single row is the total: 250 records at pageSize 100 give
						// (250 + 99) / 100 = 3 pages.
						totalPage = ((dataCount + pageSize - 1) / pageSize);
						if (Log.isDebugEnabled()) {
							StringBuffer txt1 = new StringBuffer();
							txt1.append("结果集记录数是:").append(dataCount);
							Log.logger.debug(txt1.toString());
						}
					}
					previousCol = nowCol;
				}
			}

			// Adds the pages of the run still held after the last row; in ungrouped mode totalSize
			// is 0, so nothing is added.
			if (lastGroup) {
				// 总页数 (所有行都是明细行时的 按每页一定数据量计算出 每页纸的数量)
				totalPage = totalPage + ((totalSize + pageSize - 1) / pageSize);
			}
			if (totalSize == 0) {
				// 所有组取得的记录数为 0,记录数取 1
				totalSize = 1;
			}
		} catch (Exception e) {
			String error = e.getMessage();
			// A cancelled query is logged and the partial totals are still returned below; any
			// other failure is rethrown with the SQL attached.
			if (error != null && error.startsWith("ORA-01013")) {
				Log
						.logger
						.error("ORA-01013: 用户请求取消当前的操作,中断此次查询");

			} else {
				throw new ReportException(e.getMessage() + "执行总页数的sql是:\n"
						+ sql, e);
			}

		} finally {
			close(connection, statement, resultSet);
			if (Log.isDebugEnabled()) {
				StringBuffer txt1 = new StringBuffer();
				txt1.append(ReportTools.getLoggingTime("计算总页数", now));
				Log.logger.debug(txt1.toString());
			}
		}

		return new int[] { totalPage, addDataCount };

	}

	/**
	 * 返回最近一次计算总页数时得到的记录总数
	 */
	public int getResultCount() {
		return resultCount;
	}

}
