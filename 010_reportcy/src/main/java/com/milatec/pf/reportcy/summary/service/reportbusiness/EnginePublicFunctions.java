/*
 * Static helpers for a summary-report engine. They look up enum sources and data source columns,
 * build SQL fragments whose syntax follows Global.loginmode (mode 0 uses nvl and comma lists, mode
 * 1 uses isnull and when/then pairs), and derive data source relations from columns that share a
 * name across sources. Nothing is stored between calls; every method works only on its arguments
 * and on Global.loginmode, and most wrap any exception in SummaryException. For relations,
 * modifyRelation compares the column maps of each pair of sources, the five-argument
 * getAllDataSourceRelation merges the matches into a map keyed by column id (skipping pairs that
 * haveRelation finds already related), and the one-argument overload turns that map into an array.
 * For enums, the four-argument getEnumSource tries the source id as an enum id first, then falls
 * back to getIsEnumSource, which chains isEnumCol, getRefEnumSourceObj and getEnumSource.
 */
package com.milatec.pf.reportcy.summary.service.reportbusiness;

import com.milatec.pf.reportcy.design.summary.action.SummaryTableOperation;
import com.milatec.pf.reportcy.design.summary.bean.DefaultDataSourceRelationsImpl;
import com.milatec.pf.reportcy.object.CellColumnBean;
import com.milatec.pf.reportcy.summary.exception.SummaryException;
import com.milatec.pf.reportcy.summary.iface.ISourceCol;
import com.milatec.pf.reportcy.summary.iface.cell.ICalculateValueAble;
import com.milatec.pf.reportcy.summary.iface.cell.IGroupAble;
import com.milatec.pf.reportcy.summary.iface.cell.IMeasureAttr;
import com.milatec.pf.reportcy.summary.iface.enumer.IEnumSource;
import com.milatec.pf.reportcy.summary.iface.source.IDataSource;
import com.milatec.pf.reportcy.summary.iface.source.IDataSourceRelations;
import com.milatec.pf.reportcy.summary.object.source.RefEnumSource;
import com.milatec.pf.reportcy.summary.object.source.RefSource;
import com.milatec.pf.util.Global;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Pattern;

public class EnginePublicFunctions {
	public EnginePublicFunctions() {
	}

	/**
	 * 判断主表某维度是否为枚举型
	 * 
	 * @param sourceId
	 * @param iEnumSources
	 * @return
	 * @throws SummaryException
	 */
	public static boolean isEnumSource(String sourceId,
			IEnumSource[] iEnumSources) throws SummaryException {
		// Returns true at the first enum whose id equals sourceId ignoring case; an empty array
		// gives false. A null element or null enum id raises a NullPointerException, which is
		// wrapped in SummaryException.
		boolean isEnum = false;
		try {
			String enumID = "";
			for (int i = 0; i < iEnumSources.length; i++) {
				enumID = iEnumSources[i].getEnumID();
				if (enumID.equalsIgnoreCase(sourceId)) {
					isEnum = true;
					break;
				}
			}
		} catch (Exception sqle) {
			throw new SummaryException(sqle);
		}

		return isEnum;
	}

	/**
	 * 获得枚举时级次的的长度
	 * 
	 * @param level
	 * @param levelInfos
	 * @return
	 * @throws SummaryException
	 */
	public static int getLevelLength(String level, String[] levelInfos)
			throws SummaryException {
		// Sums the first intLevel entries of levelInfos, each parsed as an int. With
		// {"2","2","3"}, level "2" gives 2+2=4, and level "9" is clamped to the array length 3,
		// giving 7.
		int levelLength = 0;
		// A null or empty level counts as 1. Level "0" or a negative level leaves the loop empty
		// and returns 0.
		int intLevel = 1;
		try {
			if ((level != null) && (!level.equals(""))) {
				intLevel = Integer.parseInt(level);
			}

			// The clamp applies only when the level is past the array end. It then caps at 5 if
			// there are more than five entries, so a level within a longer array is not capped
			// (level 7 of 8 entries sums 7 entries). An empty array clamps to 0 and returns 0.
			if (intLevel > levelInfos.length) {
				if (levelInfos.length > 5) {
					intLevel = 5;
				} else {
					intLevel = levelInfos.length;
				}
			}

			for (int i = 0; i < intLevel; i++) {
				// A non-numeric entry throws NumberFormatException, which is reported with the
				// level-length message.
				levelLength = levelLength + Integer.parseInt(levelInfos[i]);
			}

			return levelLength;
		} catch (Exception e) {
			throw new SummaryException("获得级次的长度出错，" + e);
		}
	}

	/**
	 * 获得枚举用sql关联sql枚举的时候里面会有空格，把空格处理一下
	 * 
	 * @param levelInfos
	 * @return
	 * @throws SummaryException
	 */
	public static String getLevelRpad(String[] levelInfos)
			throws SummaryException {
		String levelRpad = "";
		int levelLength = 1;
		int m = 0;
		try {
			// Covers at most the first five levels. Each step adds the cumulative length of levels
			// 1..i+1 together with the index i. With {"2","2","3"} the lengths are 2, 4 and 7, so
			// mode 0 gives "2,0,4,1,7,2," and mode 1 gives " when 2 then 0  when 4 then 1  when 7
			// then 2 ".
			for (int i = 0; (i < levelInfos.length) && (i <= 4); i++) {
				m = i + 1;
				levelLength = getLevelLength((m) + "", levelInfos);
				// Any loginmode other than 0 or 1 appends nothing, so the result is "".
				if (Global.loginmode == 0) {
					levelRpad = levelRpad + levelLength + "," + i + ",";
				} else if (Global.loginmode == 1) {
					levelRpad = levelRpad + " when " + levelLength + " then "
							+ i + " ";
				}
			}

			return levelRpad;
		} catch (Exception e) {
			throw new SummaryException("获得sql枚举时的空格处理字符串出错，" + e);
		}
	}

	/**
	 * 比较某列是否枚举型的，可能不在该列的层级上出现枚举，所以要循环比较
	 * 
	 * @param sourceColId
	 *            维度
	 * @param iDataSources
	 * @param iEnumSources
	 * @return
	 * @throws SummaryException
	 */
	public static IEnumSource getIsEnumSource(String sourceColId,
			String sourceId, IDataSource[] iDataSources,
			IEnumSource[] iEnumSources) throws SummaryException {
		IEnumSource iEnumSource = null;
		boolean flag = false;
		RefEnumSource refEnumSource = null;

		try {
			// Two steps: isEnumCol confirms that some column with this id carries a RefEnumSource,
			// then getRefEnumSourceObj fetches it and its enum id is looked up. The result is null
			// when the column is not an enum or no enum has that id.
			flag = isEnumCol(sourceColId, sourceId, iDataSources);
			if (flag) {
				refEnumSource = getRefEnumSourceObj(sourceId, sourceColId,
						iDataSources);
			}

			if (flag) {
				iEnumSource = getEnumSource(refEnumSource.getEnumID(),
						iEnumSources);
			}
		} catch (Exception e) {
			throw new SummaryException(e);
		}

		return iEnumSource;
	}

	/**
	 * 判断主表某列是否是枚举型
	 * 
	 * @param sourceColId
	 *            维度
	 * @param iDataSources
	 * @param iEnumSources
	 * @return
	 * @throws SummaryException
	 */
	public static IEnumSource getIsEnumSourceRefType0(String sourceColId,
			String sourceId, IDataSource[] iDataSources,
			IEnumSource[] iEnumSources) throws SummaryException {
		IEnumSource iEnumSource = null;
		boolean flag = false;
		RefEnumSource refEnumSource = null;

		try {
			flag = isEnumCol(sourceColId, sourceId, iDataSources);
			if (flag) {
				refEnumSource = getRefEnumSourceObj(sourceId, sourceColId,
						iDataSources);
			}

			// Unlike getIsEnumSource, this accepts only references with ref type 0. Any other ref
			// type returns null even when the column is an enum.
			if (flag && (refEnumSource.getRefType() == 0)) {
				iEnumSource = getEnumSource(refEnumSource.getEnumID(),
						iEnumSources);
			}
		} catch (Exception e) {
			throw new SummaryException(e);
		}

		return iEnumSource;
	}

	/**
	 * 判断某列是否枚举型
	 * 
	 * @param sourceColId
	 * @param sourceId
	 * @param iDataSources
	 * @return
	 * @throws SummaryException
	 */
	public static boolean isEnumCol(String sourceColId, String sourceId,
			IDataSource[] iDataSources) throws SummaryException {
		boolean isEnum = false;
		try {
			// The break leaves only the column loop, so every source whose id matches is scanned.
			// The result is true if any matching column in any of them has a non-null
			// RefEnumSource.
			for (int i = 0; i < iDataSources.length; i++) {
				if (iDataSources[i].getSourceID().equalsIgnoreCase(sourceId)) {
					ISourceCol[] iSourceCols = iDataSources[i].getColArray();
					for (int j = 0; j < iSourceCols.length; j++) {
						if (sourceColId.equalsIgnoreCase(iSourceCols[j]
								.getSourceColID())) {
							if (iSourceCols[j].getRefEnumSource() != null) {
								isEnum = true;
								break;
							}
						}
					}
				}
			}
		} catch (Exception sqle) {
			throw new SummaryException(sqle);
		}

		return isEnum;
	}

	/**
	 * 获取枚举
	 * 
	 * @param enumId
	 * @return
	 * @throws SummaryException
	 */
	public static IEnumSource getEnumSource(String enumId,
			IEnumSource[] iEnumSources) throws SummaryException {
		IEnumSource iEnumSource = null;
		try {
			// Returns the first enum whose id equals enumId ignoring case, or null when none
			// matches. A null enumId simply never matches.
			for (int i = 0; i < iEnumSources.length; i++) {
				if (iEnumSources[i].getEnumID().equalsIgnoreCase(enumId)) {
					iEnumSource = iEnumSources[i];
					break;
				}
			}
		} catch (Exception e) {
			throw new SummaryException(e);
		}

		return iEnumSource;
	}

	/**
	 * 取枚举
	 * 
	 * @return
	 * @throws SummaryException
	 */
	public static IEnumSource getEnumSource(String sourceId,
			String sourceColId, IEnumSource[] iEnumSources,
			IDataSource[] iDataSources) throws SummaryException {
		IEnumSource iEnumSource = null;
		try {
			boolean flagEnum = false;

			// The order matters: a source that is itself an enum is resolved directly by its id,
			// and only otherwise is the column's enum reference followed.
			flagEnum = isEnumSource(sourceId, iEnumSources);
			if (flagEnum) {
				iEnumSource = getEnumSource(sourceId, iEnumSources);
			} else {
				iEnumSource = getIsEnumSource(sourceColId, sourceId,
						iDataSources, iEnumSources);
			}

		} catch (Exception e) {
			throw new SummaryException(e);
		}

		return iEnumSource;
	}

	/**
	 * 判断要汇总的分组是否全是最大级
	 * 
	 * @param allGroupAbles
	 * @return
	 * @throws SummaryException
	 */
	public static boolean isMax0AllGroup(Vector allGroupAbles)
			throws SummaryException {
		boolean flag = true;
		try {
			// The result is true unless some group reports getIsMax() == 1, so an empty vector
			// gives true. A non-IGroupAble element fails the cast and is wrapped in
			// SummaryException.
			for (int i = 0; i < allGroupAbles.size(); i++) {
				IGroupAble iGroupAble = (IGroupAble) allGroupAbles.get(i);
				if (iGroupAble.getIsMax() == 1) {
					flag = false;
					break;
				}
			}
		} catch (Exception e) {
			throw new SummaryException(e);
		}

		return flag;
	}

	/**
	 * 将要取内容的列名字符串转成对象，方便作为函数的参数来传递
	 * 
	 * @param colNames
	 * @return
	 */
	public static CellColumnBean[] getCellColumnBeans(Vector colNames)
			throws SummaryException {
		CellColumnBean[] cellColumnBeans = null;
		String[] strColNames = null;
		String strCol = "";
		try {
			// A null or empty vector returns null, not an empty array.
			if ((colNames != null) && (colNames.size() > 0)) {
				cellColumnBeans = new CellColumnBean[colNames.size()];
				for (int i = 0; i < colNames.size(); i++) {
					CellColumnBean cellColumnBean = new CellColumnBean();
					// For "CELL12_SUM", the text before the first underscore is "CELL12"; removing
					// every "CELL" leaves column "12", while the content keeps the whole
					// "CELL12_SUM".
					strColNames = ((String) colNames.get(i)).split("_");
					strCol = strColNames[0].replaceAll("CELL", "");
					cellColumnBean.setColumn(strCol);
					cellColumnBean.setContent((String) colNames.get(i));
					cellColumnBeans[i] = cellColumnBean;
				}
			}
		} catch (Exception e) {
			throw new SummaryException(e);
		}
		return cellColumnBeans;
	}

	/**
	 * 判断计算式里是否含有指标,并将之替换
	 * 
	 * @param iMeasureAttrs
	 * @param formulaContent
	 * @return
	 * @throws SummaryException
	 */
	public static boolean isHaveMeasure(IMeasureAttr[] iMeasureAttrs,
			StringBuffer formulaContent) throws SummaryException {
		boolean flag = false;
		try {
			// Each measure id found in the formula is replaced, as a whole word, with
			// nvl(toSelect1,0) in mode 0 or isnull(toSelect1,0) in mode 1, so a null measure value
			// counts as zero. Replacements run in array order on the text produced so far.
			String content = formulaContent.toString();
			IMeasureAttr iMeasureAttr = null;
			for (int j = 0; j < iMeasureAttrs.length; j++) {
				iMeasureAttr = iMeasureAttrs[j];
				if (content.indexOf(iMeasureAttr.getMeasureID()) > -1) {
					if (Global.loginmode == 0) {
						content = content.replaceAll(measurePattern(iMeasureAttr
								.getMeasureID()), "nvl("
								+ iMeasureAttr.getToSelect1() + ",0)");
					} else if (Global.loginmode == 1) {
						content = content.replaceAll(measurePattern(iMeasureAttr
								.getMeasureID()), "isnull("
								+ iMeasureAttr.getToSelect1() + ",0)");
					}
					flag = true;
				}
			}

			// The caller's buffer is rewritten in place so the caller sees the substituted
			// formula. The boolean only reports whether any measure id was found.
			formulaContent.delete(0, formulaContent.length());
			formulaContent.append(content);
		} catch (Exception e) {
			throw new SummaryException(e);
		}
		return flag;
	}

	/**
	 * 引擎接口时,如果多张源表中存在同名字段,就将其生成关联关系
	 * 
	 * @param iDataSources
	 * @param iDataSourceRelations
	 * @return
	 * @throws SummaryException
	 */
	public static IDataSourceRelations[] modifyRelation(
			IDataSource[] iDataSources,
			IDataSourceRelations[] iDataSourceRelations)
			throws SummaryException {
		IDataSourceRelations[] newIDataSourceRelations = null;
		Map dataSourceRelationMap = new LinkedHashMap();
		int dataSourceSize = 0;
		String sourceID = "";
		String refSourceID = "";

		try {
			// A null array or a single source returns null. An empty array also returns null,
			// because the loop bound becomes -1 and the map stays empty.
			if ((iDataSources == null) || (iDataSources.length == 1)) {
				return null;
			}

			int m = -1;
			dataSourceSize = iDataSources.length - 1;
			// Visits each unordered pair (i, j) with i < j exactly once. For three sources that is
			// (0,1), (0,2) and (1,2).
			for (int i = 0; i < dataSourceSize; i++) {
				IDataSource iDataSource = iDataSources[i];
				if (iDataSource != null) {
					sourceID = iDataSource.getSourceID();
					m = -1;
					Map relationDataSourceMap = new LinkedHashMap();
					for (int j = i + 1; j < dataSourceSize + 1; j++) {
						IDataSource refRelationIDataSource = iDataSources[j];

						refSourceID = refRelationIDataSource.getSourceID();
						// m acts as a once-per-outer-source flag, so the outer source's query is
						// parsed into a column map only on its first pairing.
						if (m == -1) {
							m = i;
							String sql = iDataSource.getNewQuery();
							relationDataSourceMap = SummaryTableOperation
									.getTableColMap(sql);
						}

						// The inner source's column map is rebuilt for every pair it takes part
						// in.
						Map refRelationDataSourceMap = new LinkedHashMap();
						String refRelationsql = refRelationIDataSource
								.getNewQuery();
						refRelationDataSourceMap = SummaryTableOperation
								.getTableColMap(refRelationsql);

						getAllDataSourceRelation(relationDataSourceMap,
								refRelationDataSourceMap, sourceID, refSourceID,
								dataSourceRelationMap, iDataSourceRelations);
					}
				}
			}

			// Returns null when no same-named column produced a relation. Otherwise it returns
			// only the newly built relations, in the order their column ids were first met, not
			// merged with the relations passed in.
			if (dataSourceRelationMap.size() > 0) {
				newIDataSourceRelations = getAllDataSourceRelation(dataSourceRelationMap);
			}

		} catch (Exception e) {
			throw new SummaryException("引擎入口时取得同名字段的数据源关联关系报错，错误信息为：" + e);
		}

		return newIDataSourceRelations;
	}

	/**
	 * 取得要生成的DataSourceRelation对象的数组
	 * 
	 * @param relationDataSourceMap
	 *            要生成的表字段
	 * @param refRelationDataSourceMap
	 *            生成关联的表字段
	 * @param sourceID
	 *            表ID
	 * @param refSourceID
	 *            生成关联的表ID
	 * @param dataSourceRelationMap
	 * @param iDataSourceRelations
	 * @throws SummaryException
	 */
	public static void getAllDataSourceRelation(Map relationDataSourceMap,
			Map refRelationDataSourceMap, String sourceID, String refSourceID,
			Map dataSourceRelationMap,
			IDataSourceRelations[] iDataSourceRelations)
			throws SummaryException {
		// Matches every column key of the first map against every key of the second, ignoring
		// case. Results accumulate in dataSourceRelationMap, which the caller shares across all
		// source pairs.
		try {
			int i = 0;
			if ((relationDataSourceMap != null)
					&& (refRelationDataSourceMap != null)) {
				IDataSourceRelations iDataSourceRelation = null;
				Iterator it = relationDataSourceMap.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry entry = (Map.Entry) it.next();
					String colID = (String) entry.getKey();

					Iterator refIt = refRelationDataSourceMap.entrySet()
							.iterator();
					while (refIt.hasNext()) {
						Map.Entry refEntry = (Map.Entry) refIt.next();
						String refColID = (String) refEntry.getKey();

						// Pairs that already share this column in one of the given relations
						// (checked by haveRelation) are skipped.
						if (colID.equalsIgnoreCase(refColID)
								&& (!haveRelation(sourceID, refSourceID, colID,
										iDataSourceRelations))) {
							RefSource refSource = new RefSource();
							refSource.setSourceID(refSourceID);
							refSource.setSourceColID(refColID);
							// 主表和要关联的表都没有这个关联关系
							if (dataSourceRelationMap.containsKey(colID)) {
								iDataSourceRelation = (IDataSourceRelations) dataSourceRelationMap
										.get(colID);
								RefSource[] refSources = iDataSourceRelation
										.getRefSourceArray();
								// Say sources A, B and C all have ORG_ID. Pair (A,B) creates
								// relation ORG_ID with refs [A, B]; pair (A,C) appends C; pair
								// (B,C) finds C already listed and continues to the next ref
								// column.
								if (isListedSource(refSources, refSourceID)) {
									continue;
								}
								// The ref array grows by one through a copy, keeping the earlier
								// refs in their order.
								RefSource[] newRefSources = new RefSource[refSources.length + 1];
								for (int m = 0; m < refSources.length; m++) {
									newRefSources[m] = refSources[m];
								}
								newRefSources[refSources.length] = refSource;

								iDataSourceRelation
										.setRefSourceArray(newRefSources);
								// Putting the same key again keeps its original position in the
								// LinkedHashMap.
								dataSourceRelationMap.put(colID,
										iDataSourceRelation);
							} else {
								DefaultDataSourceRelationsImpl defaultDataSourceRelationsImpl = new DefaultDataSourceRelationsImpl();
								defaultDataSourceRelationsImpl
										.setRelationsID(colID);
								defaultDataSourceRelationsImpl
										.setRelationsName(colID);

								// A new relation starts with exactly two refs: the outer source's
								// column, then the ref source's column. Its id and name are both
								// the column id.
								RefSource[] refSources = new RefSource[2];
								RefSource relationRefsource = new RefSource();
								relationRefsource.setSourceColID(colID);
								relationRefsource.setSourceID(sourceID);
								refSources[0] = relationRefsource;
								refSources[1] = refSource;
								defaultDataSourceRelationsImpl
										.setRefSourceArray(refSources);
								dataSourceRelationMap.put(colID,
										defaultDataSourceRelationsImpl);
							}
						}
					}
					i++;
				}
			}
		} catch (Exception e) {
			throw new SummaryException("两个数据源表同名字段对应时报错，错误信息为：" + e);
		}
	}

	/**
	 * 判断是否已经存在数据源关联关系
	 * 
	 * @param sourceID
	 * @param refSourceID
	 * @return
	 */
	public static boolean haveRelation(String sourceID, String refSourceID,
			String colID, IDataSourceRelations[] iDataSourceRelations)
			throws SummaryException {
		// The result is true only when one single relation lists both (sourceID, colID) and
		// (refSourceID, colID). The flags are reset after each relation, so matches spread across
		// two relations do not combine. A null array gives false.
		boolean flag = false;
		boolean relationFlag = false;
		boolean reRelationFlag = false;
		String refSouceIDNew = "";
		RefSource refSource = null;
		try {
			if (iDataSourceRelations != null) {
				IDataSourceRelations iDataSourceRelation = null;
				for (int i = 0; i < iDataSourceRelations.length; i++) {
					iDataSourceRelation = iDataSourceRelations[i];
					if (iDataSourceRelation != null) {
						RefSource[] refSources = iDataSourceRelation
								.getRefSourceArray();
						if (refSources != null) {
							for (int j = 0; j < refSources.length; j++) {
								refSource = refSources[j];
								if (refSource != null) {
									refSouceIDNew = refSource.getSourceID();

									if (refSouceIDNew != null) {
										// When sourceID and refSourceID are equal ignoring case,
										// only this first branch can fire, so the result is false.
										if (refSouceIDNew
												.equalsIgnoreCase(sourceID)
												&& (colID
														.equalsIgnoreCase(refSource
																.getSourceColID()))) {
											relationFlag = true;
										} else if (refSouceIDNew
												.equalsIgnoreCase(refSourceID)
												&& (colID
														.equalsIgnoreCase(refSource
																.getSourceColID()))) {
											reRelationFlag = true;
										}
									}
								}
							}
							if (relationFlag && reRelationFlag) {
								flag = true;
								break;
							} else {
								relationFlag = false;
								reRelationFlag = false;
							}
						}
					}
				}
			}

		} catch (Exception e) {
			throw new SummaryException("判断是否已经存在数据源的列的关联关系报错，错误信息为：" + e);
		}

		return flag;
	}

	/**
	 * 将datasourcerelation从map转换为数组
	 * 
	 * @param dataSourceRelationMap
	 * @return
	 * @throws SummaryException
	 */
	public static IDataSourceRelations[] getAllDataSourceRelation(
			Map dataSourceRelationMap) throws SummaryException {
		// Copies the map values into an array of the same size, in iteration order. An empty map
		// gives a zero-length array; a null map raises a NullPointerException, wrapped in
		// SummaryException.
		IDataSourceRelations[] newIDataSourceRelations = null;
		try {
			int mapSize = 0;

			mapSize = dataSourceRelationMap.size();
			newIDataSourceRelations = new IDataSourceRelations[mapSize];
			int i = 0;
			if (dataSourceRelationMap.size() > 0) {
				Iterator it = dataSourceRelationMap.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry entry = (Map.Entry) it.next();
					IDataSourceRelations iDataSourceRelation = (IDataSourceRelations) entry
							.getValue();
					newIDataSourceRelations[i] = iDataSourceRelation;
					i++;
				}
			}
		} catch (Exception e) {
			throw new SummaryException("将datasourcerelation从map转换为数组时出错，错误信息为：" + e);
		}

		return newIDataSourceRelations;
	}

	/**
	 * 判断是否已经存在数据源关联关系
	 * 
	 * @param sourceID
	 * @param refSourceID
	 * @return
	 */
	public static boolean haveDataSourceRelation(String sourceID,
			String refSourceID, IDataSourceRelations[] iDataSourceRelations)
			throws SummaryException {
		// Same scan as haveRelation but with no column condition: true when any single relation
		// lists refs for both source ids.
		boolean flag = false;
		boolean relationFlag = false;
		boolean reRelationFlag = false;
		String refSouceID = "";
		RefSource refSource = null;
		try {
			if (iDataSourceRelations != null) {
				IDataSourceRelations iDataSourceRelation = null;
				for (int i = 0; i < iDataSourceRelations.length; i++) {
					iDataSourceRelation = iDataSourceRelations[i];
					if (iDataSourceRelation != null) {
						RefSource[] refSources = iDataSourceRelation
								.getRefSourceArray();
						if (refSources != null) {
							for (int j = 0; j < refSources.length; j++) {
								refSource = refSources[j];
								if (refSource != null) {
									refSouceID = refSource.getSourceID();
									if (refSouceID != null) {
										if (refSouceID
												.equalsIgnoreCase(sourceID)) {
											relationFlag = true;
										} else if (refSouceID
												.equalsIgnoreCase(refSourceID)) {
											reRelationFlag = true;
										}
									}
								}

							}
							if (relationFlag && reRelationFlag) {
								flag = true;
								break;
							} else {
								relationFlag = false;
								reRelationFlag = false;
							}
						}
					}
				}
			}

		} catch (Exception e) {
			throw new SummaryException("判断是否已经存在数据源关联关系报错，错误信息为：" + e);
		}

		return flag;
	}

	/**
	 * 从关联关系中获取主表对应列Id
	 * 
	 * @param sourceId
	 * @param sourceColId
	 * @param iDataSourceRelations
	 * @return
	 * @throws SummaryException
	 */
	public static String getMainColIdFromRelation(String sourceId,
			String sourceColId, String mainSourceId,
			IDataSourceRelations[] iDataSourceRelations) throws SummaryException {
		// Works in two phases. First it finds the first relation holding the ref (sourceId,
		// sourceColId); then, within that same relation, it returns the column of the first ref
		// whose source is mainSourceId. With relation [A.ORG, M.ORG_CODE], the call (A, ORG, M)
		// returns "ORG_CODE".
		String mainColId = "";
		boolean isRelation = false;
		RefSource[] refSources = null;
		try {
			if (iDataSourceRelations != null) {
				// 找到匹配的关联关系后停止，保留其refSources
				for (int i = 0; i < iDataSourceRelations.length && !isRelation; i++) {
					IDataSourceRelations iDataSourceRelationArray = iDataSourceRelations[i];
					refSources = iDataSourceRelationArray.getRefSourceArray();
					for (int j = 0; j < refSources.length; j++) {
						if (sourceId.equalsIgnoreCase(refSources[j]
								.getSourceID())
								&& sourceColId.equalsIgnoreCase(refSources[j]
										.getSourceColID())) {
							isRelation = true;
							break;
						}
					}
				}
			}

			// The result is "" when no relation matched, or when the matched relation has no ref
			// for the main source. A null relation element in the array throws and is wrapped.
			if (isRelation) {
				for (int j = 0; j < refSources.length; j++) {
					if (mainSourceId.equalsIgnoreCase(refSources[j]
							.getSourceID())) {
						mainColId = refSources[j].getSourceColID();
						break;
					}
				}
			} else {
				mainColId = "";
			}
		} catch (Exception e) {
			throw new SummaryException(e);
		}

		return mainColId;
	}

	/**
	 * 将每个统计口径的字段和表达式组合在一起
	 * 
	 * @param iCalculateValueAble
	 * @return
	 * @throws SummaryException
	 */
	public static String getStatSql(ICalculateValueAble iCalculateValueAble)
			throws SummaryException {
		// Builds one parenthesised clause per statistic caliber, each followed by that caliber's
		// joinBefore text. A null caliber array returns "".
		String statToSelect1 = "";
		String statCompareType = "";
		String statJoinBefore = "";
		String statValue = "";
		String statAddsql = "";
		String statSql = "";
		String statLastJoin = "";
		try {
			if (iCalculateValueAble.getStatisticCaliberArray() != null) {
				for (int m = 0; m < iCalculateValueAble
						.getStatisticCaliberArray().length; m++) {
					statToSelect1 = iCalculateValueAble
							.getStatisticCaliberArray()[m].getToSelect1();
					statCompareType = iCalculateValueAble
							.getStatisticCaliberArray()[m].getCompareType();
					statJoinBefore = iCalculateValueAble
							.getStatisticCaliberArray()[m].getJoinBefore();
					statValue = iCalculateValueAble
							.getStatisticCaliberArray()[m].getValue();
					statAddsql = iCalculateValueAble
							.getStatisticCaliberArray()[m].getAddSQL();

					// A null joinBefore becomes "", so nothing is appended after that clause.
					if (statJoinBefore == null) {
						statJoinBefore = "";
					}
					// Doubles single quotes as SQL literal escaping, so O'Brien becomes O''Brien.
					if (statValue != null) {
						statValue = statValue.replaceAll("'", "''");
					}
					// Three shapes: value plus addSQL gives "(col op value and addsql)"; value
					// alone gives "(col op value)"; addSQL alone gives "(addsql)". A caliber with
					// neither is skipped, and it does not update statLastJoin.
					if ((statValue != null) && (statAddsql != null)
							&& (!statValue.equals(""))
							&& (!statAddsql.equals(""))) {
						statSql = statSql + "(" + statToSelect1 + " "
								+ statCompareType + " " + statValue + " and "
								+ statAddsql + ") " + statJoinBefore;
					} else if ((statValue != null) && (!statValue.equals(""))
							&& ((statAddsql == null) || (statAddsql.equals("")))) {
						statSql = statSql + "(" + statToSelect1 + " "
								+ statCompareType + " " + statValue + ") "
								+ statJoinBefore;
					} else if (((statValue == null) || (statValue.equals("")))
							&& (statAddsql != null) && (!statAddsql.equals(""))) {
						statSql = statSql + "(" + statAddsql + ") "
								+ statJoinBefore;
					} else {
						continue;
					}
					// Records the join text of the last clause that was added; the trim below uses
					// only its length.
					statLastJoin = statJoinBefore;
				}
				// Only the joinBefore of the last caliber that added a clause is removed, and by
				// length alone. Calibers (A, =, 1, "or") and (B, >, 2, "and") build
				// "(A = 1) or(B > 2) and", which is trimmed to "(A = 1) or(B > 2) ".
				if (statSql.length() > statLastJoin.length()) {
					statSql = statSql.substring(0, statSql.length()
							- statLastJoin.length());
				}
			}
		} catch (Exception e) {
			throw new SummaryException(e);
		}

		return statSql;
	}

	/**
	 * 将每个统计口径的字段
	 * 
	 * @param allCalculates
	 * @return
	 * @throws SummaryException
	 */
	public static Vector getStatToSelect1(Vector allCalculates)
			throws SummaryException {
		// Flattens the toSelect1 of every caliber of every calculation, in order. Duplicates are
		// kept, null values are added as they are, and calculations with no caliber array add
		// nothing.
		String statToSelect1 = "";
		Vector statToSelect1s = new Vector();
		ICalculateValueAble iCalculateValueAble = null;
		try {
			for (int i = 0; i < allCalculates.size(); i++) {
				iCalculateValueAble = (ICalculateValueAble) allCalculates
						.get(i);
				if (iCalculateValueAble.getStatisticCaliberArray() != null) {
					for (int m = 0; m < iCalculateValueAble
							.getStatisticCaliberArray().length; m++) {
						statToSelect1 = iCalculateValueAble
								.getStatisticCaliberArray()[m].getToSelect1();
						statToSelect1s.add(statToSelect1);
					}
				}
			}
		} catch (Exception e) {
			throw new SummaryException(e);
		}

		return statToSelect1s;
	}

	/**
	 * 查找ISourceCol,查找ref_type=0的并且sourceid=enumID的ISourceCol
	 * 
	 * @param iDataSource
	 * @return
	 * @throws SummaryException
	 */
	public static ISourceCol getRefISourceCol(String enumId,
			IDataSource iDataSource) throws SummaryException {
		// Returns the first column whose enum reference has this enum id and ref type 0, or null
		// when there is none.
		RefEnumSource refEnumSource = null;
		ISourceCol iSourceCol = null;
		boolean flag = false;

		try {
			ISourceCol[] iSourceCols = iDataSource.getColArray();
			for (int i = 0; i < iSourceCols.length; i++) {
				iSourceCol = iSourceCols[i];
				refEnumSource = iSourceCols[i].getRefEnumSource();
				if ((refEnumSource != null)
						&& enumId
								.equalsIgnoreCase(refEnumSource.getEnumID())
						&& (refEnumSource.getRefType() == 0)) {
					flag = true;
					break;
				}
			}
		} catch (Exception e) {
			throw new SummaryException("  查找ref_type=0的并且sourceid=enumID的ISourceCol出错，" + e);
		}

		// iSourceCol holds the last column examined even when nothing matched, so the flag decides
		// whether it is returned.
		if (flag) {
			return iSourceCol;
		} else {
			return null;
		}
	}

	/**
	 * 查找ISourceCol,查找ref_type=1的并且sourceid=enumID的ISourceCol
	 * 
	 * @param iDataSource
	 * @return
	 * @throws SummaryException
	 */
	public static ISourceCol getRefType1ISourceCol(String enumId,
			IDataSource iDataSource, String refEnumColCode)
			throws SummaryException {
		// Collects every column whose reference has this enum id, ref type 1 and this ref enum
		// column code, and returns only the first, or null when there is none. A null
		// refEnumColCode raises an exception when a matching column is reached, which is wrapped.
		RefEnumSource refEnumSource = null;
		ISourceCol iSourceCol = null;
		Vector vecISourceCols = new Vector();
		boolean flag = false;

		try {
			ISourceCol[] iSourceCols = iDataSource.getColArray();
			for (int i = 0; i < iSourceCols.length; i++) {
				iSourceCol = iSourceCols[i];
				refEnumSource = iSourceCols[i].getRefEnumSource();
				if ((refEnumSource != null)
						&& enumId
								.equalsIgnoreCase(refEnumSource.getEnumID())
						&& (refEnumSource.getRefType() == 1)
						&& refEnumColCode
								.equalsIgnoreCase(refEnumSource
										.getRefEnumColCode())) {
					flag = true;
					vecISourceCols.add(iSourceCol);
				}
			}
		} catch (Exception e) {
			throw new SummaryException(" 查找ref_type=1的并且sourceid=enumID的ISourceCol出错，"
					+ e);
		}

		if (flag && (vecISourceCols.size() > 0)) {
			iSourceCol = (ISourceCol) vecISourceCols.get(0);
		} else {
			iSourceCol = null;
		}

		return iSourceCol;
	}

	/**
	 * 取RefEnumSource对象
	 * 
	 * @param sourceId
	 * @param sourceColId
	 * @param iDataSources
	 * @return
	 * @throws SummaryException
	 */
	public static RefEnumSource getRefEnumSourceObj(String sourceId,
			String sourceColId, IDataSource[] iDataSources)
			throws SummaryException {
		// The break leaves only the column loop. If several sources share the id, the last one
		// holding the column decides the result, which is that column's RefEnumSource and may be
		// null.
		RefEnumSource refEnumSource = null;
		try {
			for (int i = 0; i < iDataSources.length; i++) {
				if (iDataSources[i].getSourceID().equalsIgnoreCase(sourceId)) {
					ISourceCol[] iSourceCols = iDataSources[i].getColArray();
					for (int j = 0; j < iSourceCols.length; j++) {
						if (sourceColId.equalsIgnoreCase(iSourceCols[j]
								.getSourceColID())) {
							refEnumSource = iSourceCols[j].getRefEnumSource();
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			throw new SummaryException(e);
		}

		return refEnumSource;
	}

	/**
	 * 处理分子和分母,防止分母为0 decode(fun_sql,0,0,content)
	 * 
	 * @param funSql
	 * @param content
	 * @return
	 */
	public static String dealFuntion(String funSql, String content) {
		// Wraps a division in decode(divisor,0,0,(expression)) so a zero divisor yields 0; this
		// decode form is built whatever the loginmode. A null funSql is returned as null. A slash
		// at index 0, or no slash at all, returns funSql unchanged.
		String sql = "";
		String funSqlBak = funSql;
		if ((funSql != null) && (funSql.indexOf("/") > 0)) {
			int index = -1;
			// The check is made on content, not funSql: with no +, -, * or ( in content,
			// everything after the first slash is taken as the divisor. So "a/b" becomes
			// "decode(b,0,0,(a/b))". A null content throws NullPointerException, since this method
			// catches nothing.
			if ((content.indexOf("+") < 0) && (content.indexOf("-") < 0)
					&& (content.indexOf("*") < 0) && (content.indexOf("(") < 0)) {
				// 只有一个函数 and查找的到，没有括号
				index = funSql.indexOf("/");
				funSql = funSql.substring(index + 1);

				// An empty divisor, as in "a/", leaves the expression unwrapped.
				if (funSql.length() > 0) {
					sql = "decode(" + funSql + ",0,0,(" + funSqlBak + "))";
				} else {
					sql = funSqlBak;
				}
			} else if (funSql.indexOf("/(") > 0) {
				// 函数在一个括号里面（可能有多个括号，只对一个括号扩展）
				index = funSql.indexOf("/(");
				// The divisor is the text after "/(" up to its matching ")". For example,
				// "a/(b+c)" gives "b+c", and the result is "decode(b+c,0,0,(a/(b+c)))".
				funSql = funSql.substring(index + 2);

				// closingParenIndex finds the ")" matching the "(" that was just consumed. When
				// none is found (-1), the whole remaining text is used as the divisor.
				int indexEnd = closingParenIndex(funSql);
				if (indexEnd > 0) {
					funSql = funSql.substring(0, indexEnd);
				}
				if (funSql.length() > 0) {
					sql = "decode(" + funSql + ",0,0,(" + funSqlBak + "))";
				} else {
					sql = funSqlBak;
				}
			} else if ((funSql.indexOf("/") > 0) && (funSql.indexOf("/(") < 0)) {
				// 这种情况是 +)/ ) /
				index = funSql.indexOf("/");
				// With no parenthesis after the slash, the divisor runs to the first "+" if there
				// is one, otherwise to the first "-". So "a/b+c" gives divisor "b", and "a/b-c+d"
				// gives divisor "b-c".
				funSql = funSql.substring(index + 1);
				int indexEnd = -1;
				// 这种情况是 +)/ ) /
				if (funSql.indexOf("+") > -1) {
					indexEnd = funSql.indexOf("+");
				} else if (funSql.indexOf("-") > -1) {
					indexEnd = funSql.indexOf("-");
				}

				if (indexEnd > -1) {
					funSql = funSql.substring(0, indexEnd);
				}

				if (funSql.length() > 0) {
					sql = "decode(" + funSql + ",0,0,(" + funSqlBak + "))";
				} else {
					sql = funSqlBak;
				}
			} else {
				sql = funSqlBak;
			}
		} else {
			sql = funSql;
		}

		return sql;
	}

	/**
	 * 根据数据源id获得数据源
	 * 
	 * @param iDataSources
	 * @param sourceId
	 * @return
	 * @throws SummaryException
	 */
	public static IDataSource getDataSourceById(IDataSource[] iDataSources,
			String sourceId) throws SummaryException {
		// Skips a null array and null elements, and returns the first source whose id matches
		// ignoring case, or null.
		IDataSource iDataSource = null;
		try {
			if (iDataSources != null) {
				for (int i = 0; i < iDataSources.length; i++) {
					if ((iDataSources[i] != null)
							&& (iDataSources[i].getSourceID()
									.equalsIgnoreCase(sourceId))) {
						iDataSource = iDataSources[i];
						break;
					}
				}
			}
		} catch (Exception e) {
			throw new SummaryException("根据sourceid取得datasource报错，错误信息：" + e);
		}

		return iDataSource;
	}

	/**
	 * Pattern.quote makes regex characters in the id literal, and the lookarounds reject letters,
	 * digits or underscores next to it. So id M1 matches in "M1+2" but not in "M10" or "XM1".
	 */
	private static String measurePattern(String measureID) {
		return "(?<![A-Za-z0-9_])" + Pattern.quote(measureID)
				+ "(?![A-Za-z0-9_])";
	}

	/**
	 * Whether a relation's ref array already holds the source, compared case-insensitively.
	 */
	public static boolean isListedSource(RefSource[] refSources,
			String sourceID) {
		// refSources must be non-null; null entries are skipped. A null sourceID throws only once
		// a non-null entry is reached.
		for (int k = 0; k < refSources.length; k++) {
			if ((refSources[k] != null)
					&& sourceID.equalsIgnoreCase(refSources[k].getSourceID())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Scans with a depth counter and returns the index of the first ")" seen at depth 0, or -1 if
	 * there is none. For "b+(c*d))+e" the inner pair closes at 6, and the unmatched ")" at 7 is
	 * returned, giving divisor "b+(c*d)".
	 */
	private static int closingParenIndex(String text) {
		int depth = 0;
		for (int k = 0; k < text.length(); k++) {
			char c = text.charAt(k);
			if (c == '(') {
				depth++;
			} else if (c == ')') {
				if (depth == 0) {
					return k;
				}
				depth--;
			}
		}
		return -1;
	}
}
