package com.milatec.pf.report.service.reportengine.reportbusiness;

import com.milatec.pf.report.service.reportengine.reportdao.TableOperation;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

/**
 * Builds the data query of a summary table: its select, join and where
 * clauses, and the parameter filters.
 */
public class DWSQLMaker {
	private ReportInitor repInitor;
	private HashMap[] userParValue;
	private HashMap[] userColValue;
	private TableOperation busiTableOper;
	private String rgEleLevel = "";
	private HashMap userWithInPar = new HashMap();
	private StringBuffer sqlDebug = new StringBuffer("Declare ");
	private int isSumQuery = 11;

	private ErrorMessage errMessage = new ErrorMessage();// 错误和调试信息

	// 生成汇总表的数据查询SQL
	private String makeDataSQL(String reportID, String tableName, String strSumSrc) {

		String refDataSrc;
		String tableAlias;
		String colCode;
		String colField;
		String colType;
		String isCross;
		String eLevel;
		String maxLevel;
		String[] eleStatConstraint;

		if (userColValue.length > 0) {
			StringBuffer sqlData = new StringBuffer("select ");
			String strTmpGroup = "";
			StringBuffer dataSel = new StringBuffer();
			StringBuffer dataJoin = new StringBuffer();
			StringBuffer dataGroup = new StringBuffer();

			HashMap[] tableFields = new HashMap[0];// 汇总表的字段

			// 读取汇总表的字段
			try {
				tableFields = busiTableOper
						.findTableByName(
								"user_tab_cols",
								"",
								"COLUMN_NAME",
								new StringBuffer(
										" where table_name=UPPER('").append(
										tableName).append("')")
										.toString());
			} catch (SQLException ex) {
				repInitor
						.getErrMessage()
						.getdebugErrorMessage()
						.addElement(
								"出错发生在：ReportEngineBusiness.makeDataSQL()");
				repInitor
						.getErrMessage()
						.getdebugErrorMessage()
						.addElement(
								"错误信息为：获取汇总表字段信息时，发生数据库访问错误！");
				repInitor.getErrMessage().getdebugErrorMessage().addElement(
						new StringBuffer("错误发生前SQL：").append(
								sqlDebug.toString()).toString());
				errMessage.addErrorMessage("获取汇总表字段信息时，发生数据库访问错误！");
				return "";
			}

			try {
				for (int i = 0; i < userColValue.length; i++) {
					// 取出colField字段 、refDataSrc字段
					colType = userColValue[i].get("COL_TYPE").toString();
					if (Integer.parseInt(colType) != 1
							&& Integer.parseInt(colType) != 2) {
						continue;
					}

					tableAlias = userColValue[i].get("TABLE_ALIAS").toString();
					colCode = userColValue[i].get("COL_CODE").toString();
					colField = userColValue[i].get("COL_FIELD").toString();
					refDataSrc = userColValue[i].get("REF_DATA_SOURCE")
							.toString();
					isCross = userColValue[i].get("IS_CROSS").toString();
					eLevel = userColValue[i].get("E_LEVEL").toString();
					maxLevel = userColValue[i].get("MAX_LEVEL").toString();
					// 以下两项只做数值校验
					Integer.parseInt(userColValue[i].get("B_LEVEL").toString());
					Integer.parseInt(userColValue[i].get("IS_TOTAL").toString());

					// 记录单位在非交叉列上选用的层级
					if (colField.equalsIgnoreCase("rg_code")
							&& (Integer.parseInt(isCross) == 0)
							&& (Integer.parseInt(eLevel) < Integer
									.parseInt(maxLevel))) {
						rgEleLevel = String.valueOf(Integer.parseInt(eLevel));
					}

					// 判断表中是否存在colField字段
					boolean isValidField = IsFieldInTable(colField, tableFields);
					eleStatConstraint = (String[]) userColValue[i]
							.get("ELE_STATCONSTRAINT");

					dataSel.append(makeDataSQLSel(tableAlias, colField,
							colCode, Integer.parseInt(colType), Integer
									.parseInt(isCross),
							Integer.parseInt(eLevel),
							Integer.parseInt(maxLevel), isValidField));
					dataJoin.append(makeDataSQLJoin(tableName, colField,
							refDataSrc, tableAlias, Integer.parseInt(colType),
							eleStatConstraint[1], isValidField));
					strTmpGroup = strTmpGroup
							+ makeDataSQLGroup(colField, tableAlias, Integer
									.parseInt(colType), Integer
									.parseInt(eLevel), Integer
									.parseInt(maxLevel), isValidField);
				}
			} catch (Exception e) {
				repInitor
						.getErrMessage()
						.getdebugErrorMessage()
						.addElement(
								"出错发生在：ReportEngineBusiness.makeDataSQL()");
				repInitor
						.getErrMessage()
						.getdebugErrorMessage()
						.addElement(
								"错误信息为：获取汇总表字段信息时，发生数据库访问错误！");
				repInitor.getErrMessage().getdebugErrorMessage().addElement(
						new StringBuffer("错误发生前SQL：").append(
								sqlDebug.toString()).toString());
				errMessage.addErrorMessage("获取汇总表字段信息时，发生数据库访问错误！");
				e.printStackTrace();
			}

			strTmpGroup = strTmpGroup + " s.rg_code,";

			dataGroup.append(refactorGroupRollup(strTmpGroup, null));
			// 生成查询SQL数据串
			sqlData.append(dataSel.toString());
			sqlData.append(strSumSrc);
			sqlData.append(new StringBuffer(" from ").append(tableName).append(
					" S ").toString());
			sqlData.append(dataJoin);
			sqlData
					.append(makeDataSQLWhere(tableName,
							tableFields));
			// 权限条件中的单引号需转义
			String rightSql = makeDataSQLRight(tableFields);
			rightSql = rightSql.replaceAll("'", "''");
			sqlData.append(rightSql);
			sqlData.append(dataGroup);

			return sqlData.toString();
		} else {
			return ("");
		}
	}

	// 根据指标列和用户选择的元素和层级，产生返回字段的SQL语句（包括指标列拼sql以及查找字段）

	private String makeDataSQLSel(String tableAlias, String colField,
			String colCode, int colType, int isCross, int eLevel,
			int maxLevel, boolean isValidField) {
		String strTmpSel = "";

		if (colType == 1) {
			if (isValidField) {
				if (colField.equalsIgnoreCase(colCode)) {
					strTmpSel = colField;
				} else {
					strTmpSel = new StringBuffer(colField).append(" as ")
							.append(colCode).toString();
				}
			} else {
				strTmpSel = new StringBuffer("''999999999999_'' as ").append(
						colCode).toString();
			}
		} else if (colType == 2) {
			String strLevel = "";

			if (tableAlias.equalsIgnoreCase("rg") && (isCross == 0)) {
				eLevel = maxLevel;
			}

			if (eLevel < maxLevel) {
				strLevel = String.valueOf(eLevel);
			}

			// 列名按照约定，需要加上一个层级代号
			String strColName = new StringBuffer(tableAlias).append("chr_code")
					.append(strLevel).toString();

			if (isValidField) {
				strTmpSel = new StringBuffer(strTmpSel).append("nvl(").append(
						tableAlias).append(".chr_code").append(strLevel)
						.append(",'").append("'999999999999_'")
						.append("') as ").append(strColName)
						.toString();
			} else {
				strTmpSel = new StringBuffer("''999999999999_'' as ").append(
						strColName).toString();
			}
		}

		return (new StringBuffer(strTmpSel).append(", ")).toString();
	}

	private String makeDataSQLJoin(String sumTName, String colField,
			String elementTName, String tableAlias, int colType,
			String elemStatConstraint, boolean isValidField) {
		String strTmp;

		if ((colType == 2) && isValidField) {

			strTmp = new StringBuffer(" Left join ").append(elementTName)
					.append(" ").append(tableAlias).append(" on ").toString();
			strTmp = new StringBuffer(strTmp).append("S.").append(colField)
					.append("=").append(tableAlias).append(".chr_code")
					.toString();
			if (!tableAlias.equalsIgnoreCase("dt")) {
				strTmp = new StringBuffer(strTmp).append(" and S.RG_CODE=")
						.append(tableAlias).append(".RG_CODE").toString();
			}

			if (elemStatConstraint != null) {
				strTmp = new StringBuffer(strTmp).append(elemStatConstraint)
						.toString();
			}

			return strTmp;
		} else if ((colType == 1) && isValidField) {
			// 取得元素表名
			if ((elementTName != null) && !elementTName.equals("")) {
				return (new StringBuffer(" ").append(elementTName).append(" ")
						.toString());
			}

			return (" ");
		} else {
			return (" ");
		}
	}

	private StringBuffer makeDataSQLWhere(String tableName, HashMap[] tableFields) {
		StringBuffer data = new StringBuffer();
		// 日期参数的默认区间：1800-01-01,3000-12-31
		final String t_ParDate_Value_Default_Low = "1800-01-01";
		final String t_ParDate_Value_Default_High = "3000-12-31";

		String strField;
		String strValue;
		String strTmpWhere;
		String parName;
		String strCompare;// > 、>= 、<
		// 读取是否有数据的标识
		int searchMode = repInitor.getSearchMode();
		if (searchMode == 0) {
			data.append(" where 0=1");
		} else {
			if (userParValue.length > 0) {

				if (isSumQuery != 11) {
					data.append(" where 1=1 AND ");
					strTmpWhere = "";

					for (int i = 0; i < userParValue.length; i++) {
						if (isSumQuery == 2) {

							// 取出strField字段和strValue字段
							strField = (userParValue[i].get("PAR_FIELD"))
									.toString();
							// 跳过汇总表中不存在的参数字段
							if (!IsFieldInTable(strField, tableFields)) {
								continue;
							}

							if (strField != null && !strField.equals(""))
							{
								// 字段不带表别名时加上 S.
								if (strField.indexOf(".") == -1) {
									strField = new StringBuffer("S.").append(
											strField).toString();
								}

								strValue = (userParValue[i].get("PAR_VALUE"))
										.toString();

								if (strValue == null || strValue.equals("")) {
									continue;
								}

								parName = (userParValue[i].get("PAR_CODE"))
										.toString();
								(userParValue[i].get("SELECT_SOURCE")).toString();
								strCompare = (userParValue[i]
										.get("COMPARE_TYPE")).toString();

								// 处理日期型参数
								if (strField.indexOf("date") > -1) {

									strField = new StringBuffer("to_date(decode(")
											.append(strField).append(
													",''0'',''").append(
													t_ParDate_Value_Default_Low)
											.append("'',null,''").append(
													t_ParDate_Value_Default_High)
											.append("'',").append(
													strField).append("),''YYYY-MM-DD'')").toString();
									// 字段值为 '0' 或 null 时，取默认值 '1800-01-01' 和 '3000-12-31'

									strValue = new StringBuffer(
											"to_date('''||p_").append(parName)
											.append("||''',''YYYY-MM-DD'') and ")
											.toString();

									strTmpWhere = new StringBuffer(strField)
											.append(strCompare).append(
													strValue).toString();
								} else {
									if (strField.equalsIgnoreCase("is_end")) {
										if (strValue.equals("0")) {
											strTmpWhere = new StringBuffer(
													strTmpWhere).append(
													"is_end<FN.FLOW_NODE_ID and ")
													.toString();
										} else {
											if (strValue.equals("1")) {
												strTmpWhere = new StringBuffer(
														strTmpWhere)
														.append(
																"is_end>=FN.FLOW_NODE_ID and ")
														.toString();
											}
										}
									} else {
										strTmpWhere = strField;
										if (strCompare.equalsIgnoreCase("like")) {

											strTmpWhere = new StringBuffer(
													strTmpWhere).append(
													" ").append(strCompare)
													.toString();

											if (parName.toLowerCase()
													.indexOf("sys_rg_code") != -1) {
												strTmpWhere = new StringBuffer(
														strTmpWhere)
														.append(
																" '''||p_")
														.append(parName)
														.append(
																"||'%'' and ")
														.toString();
											} else {
												strTmpWhere = new StringBuffer(
														strTmpWhere)
														.append(
																" '''||p_")
														.append(parName)
														.append(
																"||'%'' and ")
														.toString();
											}
										} else if (strCompare
												.equalsIgnoreCase("in")) {
											if (parName.toLowerCase()
													.indexOf("sys_rg_code") != -1) {
												strTmpWhere = new StringBuffer(
														strTmpWhere)
														.append(" ")
														.append(
																strCompare)
														.toString();
												strTmpWhere = new StringBuffer(
														strTmpWhere)
														.append(" RPAD('||p_")
														.append(parName)
														.append(
																"||',6,''0'') and ")
														.toString();
											}// 参数有预置取值时，直接拼入取值
											else if (userWithInPar
													.get(parName
															.toLowerCase()) != null) {
												Vector vecParVal = (Vector) userWithInPar
														.get(parName
																.toLowerCase());
												String parVal = "";
												if (vecParVal.size() != 1) {
													strTmpWhere = new StringBuffer(
															strTmpWhere)
															.append(" ")
															.append(
																	strCompare)
															.toString();
													for (int j = 0; j < vecParVal
															.size(); j++) {
														parVal = new StringBuffer(
																parVal)
																.append(
																		vecParVal
																				.elementAt(j))
																.append(",")
																.toString();
													}
													parVal = parVal
															.substring(
																	0,
																	parVal
																			.lastIndexOf(","));
													strTmpWhere = new StringBuffer(
															strTmpWhere)
															.append(" (")
															.append(parVal)
															.append(
																	") and ")
															.toString();
												} else {
													strTmpWhere = new StringBuffer(
															strTmpWhere)
															.append(
																	" like ")
															.toString();
													parVal = new StringBuffer(
															parVal).append(
															vecParVal
																	.elementAt(0))
															.toString();
													parVal = new StringBuffer(
															parVal
																	.substring(
																			0,
																			parVal
																					.lastIndexOf("''")))
															.append("%")
															.append("''")
															.toString();
													strTmpWhere = new StringBuffer(
															strTmpWhere)
															.append(" (")
															.append(parVal)
															.append(
																	") and ")
															.toString();
												}
											} else {
												strTmpWhere = new StringBuffer(
														strTmpWhere)
														.append(" ")
														.append(strCompare)
														.toString();
												strTmpWhere = new StringBuffer(
														strTmpWhere)
														.append(" ('||p_")
														.append(parName)
														.append(
																"||') and ")
														.toString();
											}
										}

										else {
											strTmpWhere = new StringBuffer(
													strTmpWhere).append(" ")
													.append(strCompare)
													.toString();

											// 增加对单位参数的在汇总表中的条件自动处理
											if (parName.toLowerCase()
													.indexOf("sys_rg_code") != -1) {
												strTmpWhere = new StringBuffer(
														strTmpWhere)
														.append(" RPAD('||p_")
														.append(parName)
														.append(
																"||',6,''0'') and ")
														.toString();
											} else {
												strTmpWhere = new StringBuffer(
														strTmpWhere)
														.append(
																" '''||p_")
														.append(parName)
														.append("||''' and ")
														.toString();
											}
										}
									}
								}

								data.append(strTmpWhere);
							}
						}
					}

					data.delete(data.length() - " and ".length(), data
							.length());
				} else {
					data
							.append(" where 1=1 AND ROWNUM<=10000 AND ");
					strTmpWhere = "";
					for (int i = 0; i < userParValue.length; i++) {
						if (isSumQuery != 2) {
							// 取出strField字段和strValue字段
							strField = (userParValue[i].get("PAR_FIELD"))
									.toString();
							if (strField == null || strField.equals("")) {
								continue;
							}

							// 字段不带表别名时加上 S.
							if (strField.indexOf(".") == -1) {
								strField = new StringBuffer("S.").append(
										strField).toString();
							}

							strValue = userParValue[i].get("PAR_VALUE")
									.toString();
							if (strValue == null || strValue.equals("")) {
								continue;
							}

							parName = (userParValue[i].get("PAR_CODE"))
									.toString();
							userParValue[i].get("SELECT_SOURCE").toString();
							strCompare = userParValue[i].get("COMPARE_TYPE")
									.toString();

							// 处理日期型参数
							if (strField.indexOf("date") > -1) {

								strField = new StringBuffer("to_date(decode(")
										.append(strField).append(",''0'',''")
										.append(t_ParDate_Value_Default_Low)
										.append("'',null,''").append(
												t_ParDate_Value_Default_High)
										.append("'',").append(strField).append(
												"),''YYYY-MM-DD'')").toString();

								// 字段值为 '0' 或 null 时，取默认值 '1800-01-01' 和 '3000-12-31'

								strValue = new StringBuffer(
										"to_date('''||p_").append(parName)
										.append("||''',''YYYY-MM-DD'') and ")
										.toString();

								strTmpWhere = new StringBuffer(strField)
										.append(strCompare).append(strValue)
										.toString();
							} else {
								if (strField.equalsIgnoreCase("is_end")) {
									if (strValue.equals("0")) {
										strTmpWhere = new StringBuffer(
												strTmpWhere).append(
												"is_end<FN.FLOW_NODE_ID and ")
												.toString();
									} else {
										if (strValue.equals("1")) {
											strTmpWhere = new StringBuffer(
													strTmpWhere)
													.append("is_end>=FN.FLOW_NODE_ID and ")
													.toString();
										}
									}
								} else {
									if (parName.toLowerCase().indexOf(
											"sys_rg_code") == -1) {
										strTmpWhere = strField;
										if (strCompare.equalsIgnoreCase("like")) {

											strTmpWhere = new StringBuffer(
													strTmpWhere).append(" ")
													.append(strCompare)
													.toString();

											// 增加对单位参数的在汇总表中的条件自动处理
											if (parName.toLowerCase().indexOf(
													"sys_rg_code") != -1) {
												strTmpWhere = new StringBuffer(
														strTmpWhere)
														.append(" RPAD('||p_")
														.append(parName)
														.append(
																"||',6,''0'') and ")
														.toString();
											} else {
												strTmpWhere = new StringBuffer(
														strTmpWhere).append(
														" '''||p_").append(
														parName).append(
														"||'%'' and ")
														.toString();
											}
										} else if (strCompare.equalsIgnoreCase("in")) {
											if (parName.toLowerCase().indexOf(
													"sys_rg_code") != -1) {
												strTmpWhere = new StringBuffer(
														strTmpWhere).append(" ")
														.append(strCompare)
														.toString();
												strTmpWhere = new StringBuffer(
														strTmpWhere)
														.append(" RPAD('||p_")
														.append(parName)
														.append(
																"||',6,''0'') and ")
														.toString();
											}// 参数有预置取值时，直接拼入取值
											else if (userWithInPar
													.get(parName.toLowerCase()) != null) {
												Vector vecParVal = (Vector) userWithInPar
														.get(parName
																.toLowerCase());
												String parVal = "";
												if (vecParVal.size() != 1) {
													strTmpWhere = new StringBuffer(
															strTmpWhere)
															.append(" ")
															.append(strCompare)
															.toString();
													for (int j = 0; j < vecParVal
															.size(); j++) {
														parVal = new StringBuffer(
																parVal)
																.append(
																		vecParVal
																				.elementAt(j))
																.append(",")
																.toString();
													}
													parVal = parVal
															.substring(
																	0,
																	parVal
																			.lastIndexOf(","));
													strTmpWhere = new StringBuffer(
															strTmpWhere)
															.append(" (")
															.append(parVal)
															.append(") and ")
															.toString();
												} else {
													strTmpWhere = new StringBuffer(
															strTmpWhere).append(
															" like ").toString();
													parVal = new StringBuffer(
															parVal)
															.append(
																	vecParVal
																			.elementAt(0))
															.toString();
													parVal = new StringBuffer(
															parVal
																	.substring(
																			0,
																			parVal
																					.lastIndexOf("''")))
															.append("%").append(
																	"''")
															.toString();
													strTmpWhere = new StringBuffer(
															strTmpWhere)
															.append(" (")
															.append(parVal)
															.append(") and ")
															.toString();
												}
											} else {
												strTmpWhere = new StringBuffer(
														strTmpWhere).append(" ")
														.append(strCompare)
														.toString();
												strTmpWhere = new StringBuffer(
														strTmpWhere).append(
														" ('||p_").append(
														parName).append(
														"||') and ")
														.toString();
											}
										}

										else {
											strTmpWhere = new StringBuffer(
													strTmpWhere).append(" ")
													.append(strCompare)
													.toString();

											// 增加对单位参数的在汇总表中的条件自动处理
											if (parName.toLowerCase().indexOf(
													"sys_rg_code") != -1) {
												strTmpWhere = new StringBuffer(
														strTmpWhere)
														.append(" RPAD('||p_")
														.append(parName)
														.append(
																"||',6,''0'') and ")
														.toString();
											} else {
												strTmpWhere = new StringBuffer(
														strTmpWhere)
														.append(" '''||p_")
														.append(parName)
														.append("||''' and ")
														.toString();
											}
										}

									}

								}
							}

							data.append(strTmpWhere);
						}
					}
					data.delete(data.length() - " and ".length(), data.length());
				}
			} else {
				data.append("");
			}
		}
		return data;
	}

}
