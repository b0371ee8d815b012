package com.milatec.pf.report.service.reportengine.reportbusiness;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DWSQLMaker {
	/*******************************************
	 * 系统相关信息
	 *******************************************/
	// 数据库连接
	private java.sql.Connection sysConn;
	private ReportInitor repInitor;
	private ErrorMessage errMessage = new ErrorMessage();
	// 部分SQL
	private String sqlMiddle = "";
	private String sqlAfter = "";

	// 查询设置的超时时间控制
	private String strTimeout = "0";

	// 调试SQL信息
	private StringBuffer sqlDebug = new StringBuffer("Declare ");

	private StringBuffer headXML = new StringBuffer();
	private StringBuffer colXML = new StringBuffer();

	// 交叉明细数据SQL（完整）
	private StringBuffer sqlDispNest = new StringBuffer();

	// 固定版式回写XML的表头行列数
	private int headRows = 0;
	private int headCols = 0;

	// 创建汇总表
	public boolean createSummarizeTableSQL(String reportID,
			String tmp_tablename) {
		if (reportID == null || reportID.equals(""))// 不存在报表ID信息
		{
			repInitor.getErrMessage().getdebugErrorMessage().addElement(
					"出错发生在：DWSQLMaker.createSummarizeTableSQL()");
			repInitor.getErrMessage().getdebugErrorMessage().addElement(
					"错误信息为：创建临时表错误，没有报表ID！");
			errMessage.addErrorMessage("创建临时表错误: 没有报表ID!");
			return false;
		}
		
		// 释放初始化信息
		this.freeInitPar();
	
		// --生成比较Declare Select into语句到变量
		sqlDebug.append(makeDebugSQLInit(reportID, tmp_tablename));

		// --获取交叉要素信息
		getCrossElemInfo();

		// --创建数据表SQL（key_integer，each data...）
		String tmpCacheTable = this.createDataTableSQL(reportID);
		if (tmpCacheTable == null || tmpCacheTable.equals(""))// 未能处理生成的SQL
		{
			return false;
		}

		sqlDebug.append(sqlMiddle);
		// --创建用户将要显示的数据集的SQL语句
		try {
			this.makeDispNestSQL(reportID, tmpCacheTable);
		} catch (Exception e) {
			repInitor.getErrMessage().getdebugErrorMessage().addElement(
					"出错发生在：DWSQLMaker.createSummarizeTableSQL()");
			repInitor.getErrMessage().getdebugErrorMessage().addElement(
					"错误信息为：查询生成的交叉列过多，请调整查询方式：\n"
							+ "---减少列或行要素；\n---减少列或行要素的级次数！");
			repInitor.getErrMessage().getdebugErrorMessage().addElement(
					sqlDebug.toString());
			errMessage.addErrorMessage("查询生成的交叉列过多，请调整查询方式：\n"
					+ "---减少列或行要素 ---减少列或行要素的级次数！");
			return false;
		}

		if (repInitor.getSearchMode() != 0) {
			// --加入用户浏览信息(字段列表、数据来源及排序)
			// -- 最终SQL语句产生(select * from (select...from (...) tmp ...) Order By)
			StringBuffer strSelNest = new StringBuffer("select * from (");

			// --加入字段列表
			strSelNest.append(this.makeUserBrowseSel());
			strSelNest.append(new StringBuffer(" from (").append(
					sqlDispNest.toString()).append(") tmp ").toString());

			// --加入数据来源列表
			strSelNest.append(this.makeUserBrowseJoin());

			// --加入排序条件
			strSelNest.append(")");
			strSelNest.append(this.makeUserBrowseOrder());

			// 判断生成的语句的长度
			if (strSelNest.toString().length() > 30000) {
				repInitor.getErrMessage().getdebugErrorMessage().addElement(
						"出错发生在：DWSQLMaker.createSummarizeTableSQL()");
				repInitor.getErrMessage().getdebugErrorMessage().addElement(
						"错误信息为：查询生成的交叉列过多，请调整查询方式：\n"
								+ "---减少列或行要素；\n---减少列或行要素的级次数！");
				repInitor.getErrMessage().getdebugErrorMessage().addElement(
						sqlDebug.toString());
				errMessage.addErrorMessage("查询生成的交叉列过多，请调整查询方式：\n"
						+ "---减少列或行要素 ---减少列或行要素的级次数！");
				return false;
			}

			// 初始化查询创建外部建表
			tmp_tablename.substring(0, tmp_tablename.length() - 7).toUpperCase();

			// --删除数据表
			sqlDebug
					.append(new StringBuffer(
							"select count(*) into v_num from user_tables where table_name like '")
							.append(tmp_tablename).append("%';").toString());
			sqlDebug
					.append(new StringBuffer("if v_num>=1 then execute immediate 'drop table ")
							.append(tmp_tablename).append("';end if;")
							.toString());
			// --创建数据表
			sqlDebug.append(new StringBuffer("v_SQL:='create table ").append(
					tmp_tablename).append(" as ").append(strSelNest.toString())
					.append("';").toString());
			sqlDebug.append("execute immediate v_SQL;");

			this.updateComputeredCol(tmp_tablename);

			// 删除缓存数据表
			sqlDebug.append(new StringBuffer("execute immediate 'drop Table ")
					.append(tmpCacheTable).append("';").toString());

			// 为生成的临时表添加三个字段：flagCol、headXML以及colXML
			sqlDebug
					.append(new StringBuffer(
							"execute immediate 'alter table ")
							.append(tmp_tablename).append(
									" ADD(flagCol VARCHAR2(20))';").toString());
			sqlDebug.append(new StringBuffer("execute immediate 'alter table ")
					.append(tmp_tablename).append(" ADD(headXML clob)';")
					.toString());
			sqlDebug.append(new StringBuffer("execute immediate 'alter table ")
					.append(tmp_tablename).append(" ADD(colXML clob)';")
					.toString());

			// --加入后续SQL语句
			sqlDebug.append(sqlAfter);

			// --增加SQL语句的结束语句
			sqlDebug.append(" commit; end ;");

			// --执行创建SQL语句
			java.sql.PreparedStatement ps = null;
			java.sql.ResultSet rs = null;
			java.sql.Statement stmt = null;
			try {
				stmt = this.sysConn.createStatement();
				stmt.setQueryTimeout(Integer.parseInt(strTimeout));

				this.setReturnSql(sqlDebug.toString());
				stmt.execute(sqlDebug.toString());
				stmt.close();
			} catch (SQLException ex) {
				repInitor.getErrMessage().getdebugErrorMessage().addElement(
						"出错发生在：DWSQLMaker.createSummarizeTableSQL()");
				repInitor.getErrMessage().getdebugErrorMessage().addElement(
						"错误信息为：创建临时表时，数据库执行错误！");
				repInitor.getErrMessage().getdebugErrorMessage().addElement(
						sqlDebug.toString());
				if (ex.getMessage().indexOf("无效的标识符") != -1) {
					errMessage.addErrorMessage("列启用可能不正确，某些金额列未启用导致计算列不能正确生成！");
					return false;
				}
				// 增加是否取消操作的验证
				else if (ex.getMessage().indexOf("用户请求取消当前的操作") != -1) {
					errMessage.addErrorMessage("您当前作业数据访问量过大，请稍后再试或者增加查询条件！");
					return false;
				}
				// 增加日期条件无效的验证
				else if (ex.getMessage().indexOf("指定的月份日期无效") != -1) {
					errMessage.addErrorMessage("指定的月份日期无效！");
					return false;
				} else {
					errMessage.addErrorMessage("创建临时表失败，数据库执行错误！");
					return false;
				}
			} finally {
				try {
					if (rs != null) {
						rs.close();
						rs = null;
					}

					if (ps != null) {
						ps.close();
						ps = null;
					}
					if (stmt != null) {
						stmt.close();
						stmt = null;
					}
				} catch (Exception ex1) {
					ex1.printStackTrace();
				}
			}
		}

		// --增加表头和列相关信息(XML）到数据中去
		// --增加行列信息
		if (headXML.length() != 0) {
			headXML.append("</Head>");
			headXML.insert(0, new StringBuffer("<Head rows='").append(
					headRows).append("' cols='").append(headCols)
					.append("'>").toString());
		} else {
			headXML.append("<Head rows='0' cols='0'>没有任何显示表头信息!</Head>");
		}

		// --增加列信息
		if (colXML.length() != 0) {
			colXML.append("</Cols>");
			colXML.insert(0, "<Cols>");
		} else {
			colXML.append("<Cols>没有任何显示列字段！</Cols>");
		}

		// 将报表相关的XML数据写入到表中
		if (repInitor.getSearchMode() != 0) {
			PreparedStatement ps = null;
			Statement stmt = null;
			ResultSet rs = null;
			try {
				String sql = new StringBuffer("select * from ").append(
						tmp_tablename).toString();
				stmt = this.sysConn.createStatement();
				rs = stmt.executeQuery(sql);
				ResultSetMetaData rsmd = rs.getMetaData();
				String tmp = "";
				if (!repInitor.isRgEnable()) {
					// 合计明细操作
					Map numberCol = new HashMap();// 所有的金额列
					String firstCol = ""; // 第一列保存合计名称
					for (int i = 1; i <= rsmd.getColumnCount(); i++) {
						tmp = rsmd.getColumnTypeName(i);
						if (i == 1) {
							firstCol = rsmd.getColumnName(1);
						}
						if (tmp.toUpperCase().indexOf("NUMBER") != -1) {
							numberCol.put(String.valueOf(i), rsmd.getColumnName(i));
						} else if (tmp.toUpperCase().indexOf("VARCHAR") != -1) {
							// 字符列不做处理
						}
					}
					String sql2 = "";
					if (numberCol.size() > 0) {
						double[] sumResult = new double[numberCol.size()];
						Iterator it = numberCol.keySet().iterator();
						int k = 0;
						while (rs.next()) {
							if (rs.getString(1).equalsIgnoreCase("000000000000_")) {
								k++;
								int n = 0;
								it = numberCol.keySet().iterator();
								while (it.hasNext()) {
									int colIndex = Integer.parseInt((String) (it.next()));
									sumResult[n] += rs.getDouble(colIndex);
									n++;
								}
							}
						}

						int m = 0;
						String updateStr = "";
						if (k >= 1) {
							try {
								sql2 = new StringBuffer("delete from ").append(
										tmp_tablename).append(" where ").append(
										firstCol).append(
										"='000000000000_' and rownum<")
										.append(k).toString();
								ps = this.sysConn.prepareStatement(sql2);
								ps.execute();

								it = numberCol.keySet().iterator();
								while (it.hasNext()) {
									String colIndex = (String) (it.next());
									String colName = (String) numberCol.get(colIndex);
									updateStr = new StringBuffer(String
											.valueOf(updateStr)).append(
											colName).append("=").append(
											sumResult[m]).append(",")
											.toString();
									m++;
								}
								sql2 = new StringBuffer("update ").append(
										tmp_tablename).append(" set ").append(
										updateStr.substring(0,
												updateStr.length() - 1))
										.append(" where ").append(firstCol)
										.append(
												"='000000000000_' and rownum=1")
										.toString();
								ps = this.sysConn.prepareStatement(sql2);
								ps.execute();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}

				// 取出作业中不可以为空的列信息(包括字段名和类型)
				// 从临时表中取出不能为空的字段
				String sql2 = new StringBuffer("select * from ").append(
						tmp_tablename).toString();
				stmt = this.sysConn.createStatement();
				rs = stmt.executeQuery(sql2);
				rsmd = rs.getMetaData();
				tmp = "";

				// 取出表中的第一个varchar列的列名
				for (int i = 1; i <= rsmd.getColumnCount(); i++) {
					tmp = rsmd.getColumnTypeName(i);
					if (tmp.toUpperCase().indexOf("VARCHAR") != -1) {
						tmp = rsmd.getColumnName(i);
						break;
					}
				}

				// 获取表内所有不能为空的列的列名以及默认值
				String noNullColName = ",";
				String noNullColValue = ",";
				String type;
				for (int i = 1; i <= rsmd.getColumnCount(); i++) {
					int isNull = rsmd.isNullable(i);
					if (isNull == 0) {// 0不可为空
						noNullColName = noNullColName
								+ rsmd.getColumnName(i) + ",";
						type = rsmd.getColumnTypeName(i);
						if (type.toUpperCase().indexOf("NUMBER") != -1) {
							noNullColValue = noNullColValue + "0,"; // 数值类型填0
						} else if (type.toUpperCase().indexOf("VARCHAR") != -1) {
							noNullColValue = noNullColValue + "'0',";// 字符类型填‘0'
						} else if (type.toUpperCase().indexOf("DATE") != -1) {
							noNullColValue = noNullColValue
									+ "to_date('2005-01-01','yyyy-mm-dd'),"; // 日期类型填2005.1.1
						}
					}
				}

				// 去掉末尾的逗号，保留开头的逗号用于拼接插入语句；没有不可为空的列时置空
				if (noNullColName.length() > 1) {
					noNullColName = noNullColName.substring(0, noNullColName.length() - 1);
				} else {
					noNullColName = "";
				}

				if (noNullColValue.length() > 1) {
					noNullColValue = noNullColValue.substring(0, noNullColValue.length() - 1);
				} else {
					noNullColValue = "";
				}

				// 插入一条flagCol值为flagflag的标记行，用于保存headxml及colxml
				String firstColName = "flagCol";
				sql2 = new StringBuffer("insert into ").append(tmp_tablename)
						.append("(").append(firstColName).append(",headxml,colxml")
						.append(noNullColName).append(") values(?,?,?")
						.append(noNullColValue).append(")").toString();
				ps = this.sysConn.prepareStatement(sql2);
				ps.setString(1, "flagflag");
				ps.setString(2, "EMPTY_CLOB()");
				ps.setString(3, "EMPTY_CLOB()");
				ps.execute();

				// 用flagflag值修改headxml及colxml字段的值
				sql2 = new StringBuffer("SELECT headxml,colxml FROM ").append(tmp_tablename)
						.append(" WHERE ").append(firstColName).append("='flagflag' FOR UPDATE").toString();
				this.sysConn.setAutoCommit(false);
				rs = stmt.executeQuery(sql2);

				if (rs.next()) {
					if (rs.getClob("headxml") != null) {
						String headxml = headXML.toString();
						java.sql.Clob clob = rs.getClob("headxml");
						// weblogic包装的Clob与oracle.sql.CLOB分别处理
						if (!(clob instanceof oracle.sql.CLOB)) {
							java.io.Writer out = ((weblogic.jdbc.common.OracleClob) clob)
									.getCharacterOutputStream();
							try {
								out.write(headxml);
								out.flush();
								out.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							oracle.sql.CLOB oclob = (oracle.sql.CLOB) rs
									.getClob("headxml");
							java.io.BufferedWriter out = new java.io.BufferedWriter(
									oclob.getCharacterOutputStream());
							try {
								out.write(headxml);
								out.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					if (rs.getClob("colxml") != null) {
						String headxml = colXML.toString();
						java.sql.Clob clob = rs.getClob("colxml");
						// weblogic包装的Clob与oracle.sql.CLOB分别处理
						if (!(clob instanceof oracle.sql.CLOB)) {
							java.io.Writer out = ((weblogic.jdbc.common.OracleClob) clob)
									.getCharacterOutputStream();
							try {
								out.write(headxml);
								out.flush();
								out.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							oracle.sql.CLOB oclob = (oracle.sql.CLOB) rs
									.getClob("colxml");
							java.io.BufferedWriter out = new java.io.BufferedWriter(
									oclob.getCharacterOutputStream());
							try {
								out.write(headxml);
								out.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					this.sysConn.commit();
				}
				rs.close();
				ps.close();
				stmt.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (rs != null) {
						rs.close();
						rs = null;
					}
					if (ps != null) {
						ps.close();
						ps = null;
					}
					if (stmt != null) {
						stmt.close();
						stmt = null;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		this.getRetroXML(reportID);
		return true;
	}
}
