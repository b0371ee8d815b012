/*
 * Builds the select list and the left-join clauses of a summary report's browse query from group
 * columns and calculated columns. The constructor clones every group and calculated column.
 * makeUserBrowseSel rewrites the toSelect1 of leveled groups, then emits one ranking column
 * (cell0_order), one CELLn_DISP expression per group column, one inner-code column per enum alias
 * and one item per calculated column. While doing so it queues one left join per enum alias, which
 * makeUserBrowseJoin later returns, so the join call must come after the select call. Fragments
 * that differ by dialect switch on Global.loginmode: 0 uses decode and RPAD, 1 uses case and
 * space, and other values leave those fragments undecorated.
 */
package com.milatec.pf.reportcy.summary.service.reportbusiness;

import com.milatec.pf.reportcy.common.script.ReportSQLColumnParse;
import com.milatec.pf.reportcy.summary.exception.SummaryException;
import com.milatec.pf.reportcy.summary.iface.ISummaryReport;
import com.milatec.pf.reportcy.summary.iface.cell.ICalculateValueAble;
import com.milatec.pf.reportcy.summary.iface.cell.IFormula;
import com.milatec.pf.reportcy.summary.iface.cell.IGroupAble;
import com.milatec.pf.reportcy.summary.iface.cell.IMeasureAttr;
import com.milatec.pf.reportcy.summary.iface.enumer.IEnumSource;
import com.milatec.pf.reportcy.summary.iface.source.IDataSource;
import com.milatec.pf.reportcy.summary.object.cellvalue.FunctionRef;
import com.milatec.pf.reportcy.summary.object.source.RefEnumSource;
import com.milatec.pf.util.Global;
import com.fr.base.FCloneable;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Its state builds up across a makeUserBrowseSel call and is never reset. enumIdMap and emuidsMap
 * suppress repeats, vecJoinSql collects joins, and the cloned groups keep their rewritten
 * toSelect1. A second call on the same instance therefore starts from that changed state.
 */
public class UserBrowseSQLMaker {
	/**
	 * Holds one inner Vector of IGroupAble clones per display column, in column order. The first
	 * element's getRuntimeColumn supplies the column's CELL number, so an inner vector must not be
	 * empty when the group select is built.
	 */
	private Vector vecGroupCols = new Vector();

	/**
	 * Clones of the calculated columns. getUserBrowseSelOfCalculate turns each one into exactly
	 * one select item ending in a comma.
	 */
	private Vector vecSecondCalculates = new Vector();

	/**
	 * Join clauses added by getEnumIncodeSelectSql, at most one per enum alias because emuidsMap
	 * is checked first. makeUserBrowseJoin reads them.
	 */
	private Vector vecJoinSql = new Vector();

	/**
	 * The data sources are searched through EnginePublicFunctions to decide whether a group's
	 * column refers to an enum and with which reference type.
	 */
	private IDataSource[] iDataSources;

	private IEnumSource[] iEnumSources = null;

	/**
	 * Filled by dealReftypeJoin with the RefEnumSource of each group column whose reference type
	 * is 0, keyed by enum id. When two columns share an enum id, the first one found is kept.
	 */
	private HashMap reftypeJoin = new HashMap();

	/**
	 * Keys are source ids in getOrderSelectEnum and enum ids in the NoEnum variants. Once a key is
	 * present, getOrderSelectEnum skips its whole order fragment, while the NoEnum variants still
	 * call getOrderLevelSql but pass an empty suffix.
	 */
	private HashMap enumIdMap = new HashMap();

	/**
	 * Passed to every FunctionGetCellValue that formula parsing creates. setFunctionMap replaces
	 * this reference rather than copying entries.
	 */
	private HashMap functionMap = new HashMap();

	private HashMap expressMap = new HashMap();

	/**
	 * Handed to each FunctionGetCellValue built in dispValueSql and getUserBrowseSelOfCalculate.
	 * It stays null until setSummaryReport is called.
	 */
	private ISummaryReport summaryReport = null;

	/**
	 * Maps an enum alias to the first join registered for it. It is only used to test whether an
	 * alias already has a join, so a later join for the same alias is dropped even if its
	 * on-clause differs.
	 */
	private Map emuidsMap = new LinkedHashMap();

	/**
	 * Clones both inputs before storing them, so the setToSelect1 rewrites done later by
	 * dealMulLevel act on the objects returned by clone(). The two source arrays are kept by
	 * reference. Every element must implement FCloneable, or construction fails with
	 * SummaryException.
	 */
	public UserBrowseSQLMaker(Vector inputVecGroupCols,
			Vector inputVecSecondCalculates, IDataSource[] iDataSources,
			IEnumSource[] iEnumSources) throws SummaryException {
		groupClone(inputVecGroupCols);
		calculateClone(inputVecSecondCalculates);
		this.iDataSources = iDataSources;
		this.iEnumSources = iEnumSources;
	}

	/**
	 * Casts each element to FCloneable, clones it and appends the result. Any failure, such as a
	 * non-cloneable element or a null vector, is rethrown as SummaryException with the cause text
	 * appended. Elements cloned before the failure remain in vecSecondCalculates.
	 */
	private void calculateClone(Vector inputVecSecondCalculates)
			throws SummaryException {
		try {
			ICalculateValueAble iCalculateValueAble;
			ICalculateValueAble iCalculateValueAbleClone;
			for (int i = 0; i < inputVecSecondCalculates.size(); i++) {
				iCalculateValueAble = (ICalculateValueAble) inputVecSecondCalculates
						.get(i);
				iCalculateValueAbleClone = (ICalculateValueAble) ((FCloneable) iCalculateValueAble)
						.clone();
				vecSecondCalculates.add(iCalculateValueAbleClone);
			}
		} catch (Exception e) {
			throw new SummaryException("第三阶段计算列clone出错，" + e);
		}

	}

	/**
	 * Keeps the two-level shape: each outer element must itself be a Vector of IGroupAble. A fresh
	 * inner Vector is built per column, so an empty input column becomes an empty vector.
	 */
	private void groupClone(Vector inputVecGroupCols) throws SummaryException {
		try {
			Vector groups;
			Vector groupsClone;
			IGroupAble iGroupAble, iGroupAbleClone;
			for (int i = 0; i < inputVecGroupCols.size(); i++) {
				groups = (Vector) inputVecGroupCols.get(i);
				groupsClone = new Vector();
				for (int j = 0; j < groups.size(); j++) {
					iGroupAble = (IGroupAble) groups.get(j);
					iGroupAbleClone = (IGroupAble) ((FCloneable) iGroupAble)
							.clone();
					groupsClone.add(iGroupAbleClone);
				}
				vecGroupCols.add(groupsClone);
			}
		} catch (Exception e) {
			throw new SummaryException("第三阶段分组列clone出错，" + e);
		}

	}

	/**
	 * Replaces the map used by FunctionGetCellValue instances created afterwards, in dispValueSql
	 * and getUserBrowseSelOfCalculate.
	 */
	public void setFunctionMap(HashMap functionmap) {
		this.functionMap = functionmap;
	}

	public void setExpressMap(HashMap expressMap) {
		this.expressMap = expressMap;
	}

	/**
	 * Returns the live cloned vector rather than a copy. After makeUserBrowseSel, callers
	 * therefore see the toSelect1 values rewritten by dealMulLevel.
	 */
	public Vector getVecGroupCols() {
		return vecGroupCols;
	}

	public void setSummaryReport(ISummaryReport summaryReport) {
		this.summaryReport = summaryReport;
	}

	/**
	 * For each group with a non-empty level list, splits its toSelect2 on '&&&' and stores the
	 * parts as a comma list of tmp-qualified columns in toSelect1. For example, toSelect2 "a&&&b"
	 * becomes toSelect1 "tmp.a,tmp.b". mulLevelDecode, getOrderSelectSql and
	 * getEnumIncodeSelectSql later split toSelect1 on commas, so this pass must run before any
	 * select building.
	 */
	private void dealMulLevel() throws SummaryException {
		Vector groups = null;
		IGroupAble iGroupAble = null;

		String level = "";
		String[] levels = null;
		String toSelect2 = "";
		String[] toSelect2s = null;
		String levelSql = "";
		try {
			for (int i = 0; i < vecGroupCols.size(); i++) {
				groups = (Vector) vecGroupCols.get(i);
				for (int j = 0; j < groups.size(); j++) {
					iGroupAble = (IGroupAble) groups.get(j);

					// Groups without a level keep their toSelect1 as given. A group that has a
					// level but a null toSelect2 fails in split, and the failure surfaces as
					// SummaryException.
					if (iGroupAble.getLevel() != null
							&& !iGroupAble.getLevel().equals("")) {
						level = iGroupAble.getLevel();
						levels = level.split(",");
						toSelect2 = iGroupAble.getToSelect2();
						toSelect2s = toSelect2.split("&&&");
						levelSql = this.getLevelToSelectSql(toSelect2s, levels);
						((IGroupAble) ((Vector) vecGroupCols.get(i)).get(j))
								.setToSelect1(levelSql);
						// group function
						if (iGroupAble.getFormula() != null
								&& iGroupAble.getFormula() != null
								&& iGroupAble.getFormula()
										.getFunctionRefArray() != null) {
							// The formula's function references reuse the group's levels, with
							// each one's own toSelect2 converted the same way. References with a
							// null or empty toSelect2 are skipped and keep their previous
							// toSelect1.
							for (int m = 0; m < iGroupAble.getFormula()
									.getFunctionRefArray().length; m++) {
								FunctionRef functionRef = iGroupAble
										.getFormula().getFunctionRefArray()[m];
								toSelect2 = functionRef.getToSelect2();
								if (toSelect2 == null || toSelect2.equals("")) {
									continue;
								} else {
									toSelect2s = toSelect2.split("&&&");
									levelSql = this.getLevelToSelectSql(
											toSelect2s, levels);
									((IGroupAble) ((Vector) vecGroupCols.get(i))
											.get(j)).getFormula()
											.getFunctionRefArray()[m]
											.setToSelect1(levelSql);
								}
							}
						}
					}
				}
			}

		} catch (Exception e) {
			throw new SummaryException("第三阶段处理多级次的toselect2，转换为显示列和排序列需要的格式出错，" + e);
		}
	}

	/**
	 * Records, for every group column whose RefEnumSource has reference type 0, that source object
	 * under its enum id in reftypeJoin. Nothing else in the select output depends on this pass.
	 */
	private void dealReftypeJoin() throws SummaryException {
		Vector groups = null;
		IGroupAble iGroupAble = null;
		String sourceColId = "";
		String sourceId = "";
		RefEnumSource refEnumSource = null;
		String enumId = "";
		try {
			for (int i = 0; i < vecGroupCols.size(); i++) {
				groups = (Vector) vecGroupCols.get(i);
				for (int j = 0; j < groups.size(); j++) {
					iGroupAble = (IGroupAble) groups.get(j);
					sourceId = iGroupAble.getSourceID();
					sourceColId = iGroupAble.getSourceColID();
					refEnumSource = EnginePublicFunctions.getRefEnumSourceObj(
							sourceId, sourceColId, iDataSources);
					// Columns for which no reference object is returned are skipped, as are
					// references of any type other than 0.
					if (refEnumSource != null
							&& refEnumSource.getRefType() == 0) {
						enumId = refEnumSource.getEnumID();
						if(!reftypeJoin.containsKey(enumId)){
							reftypeJoin.put(enumId, refEnumSource);
						}
					}
				}

			}
		} catch (Exception e) {
			throw new SummaryException("第三阶段处理多级次的toselect2，转换为显示列和排序列需要的格式出错，" + e);
		}
	}

	/**
	 * Entry point for the select clause. It runs the two preparation passes, then appends the
	 * group part and the calculated part, both of which end their items with a comma. It also
	 * fills vecJoinSql as a side effect.
	 */
	public StringBuffer makeUserBrowseSel() throws SummaryException {
		StringBuffer userBrowseSel = new StringBuffer(" select distinct ");
		String selectSql = "";

		try {
			// Must come first, because getOrderSelectSql, getOrderLevelSql and
			// getEnumIncodeSelectSql read the toSelect1 written here.
			dealMulLevel();//处理多级次的toselect2，转换为显示列和排序列需要的格式
			dealReftypeJoin();
			userBrowseSel.append(getUserBrowseSelOfGroup());
			userBrowseSel.append(getUserBrowseSelOfCalculate());

			// The buffer always starts with " select distinct ", so this test holds and exactly
			// one trailing character is removed. For example, " select distinct A,B," becomes "
			// select distinct A,B".
			if (userBrowseSel.length() > 1) {
				selectSql = userBrowseSel.substring(0,
						userBrowseSel.length() - 1);
				userBrowseSel.delete(0, userBrowseSel.length());
				userBrowseSel.append(selectSql);
			}
			return userBrowseSel;
		} catch (Exception e) {
			throw new SummaryException(" 生成第三阶段的select语句出错，" + e);
		}

	}

	/**
	 * 取group排序列的selectsql
	 * 
	 * @param iGroupAble
	 * @param orderCaseSelectSql
	 * @param orderRadInfoSelectSql
	 * @param orderLevelRadSql
	 * @return
	 * @throws SummaryException
	 */
	private String getOrderSelectAll(IGroupAble iGroupAble, StringBuffer orderCaseSelectSql,
			StringBuffer orderRadInfoSelectSql, StringBuffer orderLevelRadSql) throws SummaryException {
		// Its effect lies in the three buffers, which getOrderSelect and its helpers append to for
		// this group. The local strSql passed in and returned stays "".
		String strSql = "";
		Vector groups = null;
		String tempSql = "";
		try {

			tempSql = getOrderSelect(iGroupAble, strSql, orderCaseSelectSql, orderRadInfoSelectSql, orderLevelRadSql);

			return strSql;
		} catch (Exception e) {
			throw new SummaryException(e);
		}

	}

	/**
	 * Maps a trimmed count "1" through "5" to that many spaces. Null, empty or any other value
	 * gives "". getOrderLevelSql passes the number of levels, so a three-level group yields three
	 * spaces.
	 */
	private String getLevelPad(String level) throws SummaryException {
		String levelPad = "";
		try {
			if (level == null || level.equals("")) {
				return levelPad;
			} else if (level.trim().equals("1")) {
				levelPad = " ";
			} else if (level.trim().equals("2")) {
				levelPad = "  ";
			} else if (level.trim().equals("3")) {
				levelPad = "   ";
			} else if (level.trim().equals("4")) {
				levelPad = "    ";
			} else if (level.trim().equals("5")) {
				levelPad = "     ";
			} else {
				levelPad = "";
			}
		} catch (Exception e) {
			new SummaryException(e);
		}
		return levelPad;
	}

	/**
	 * Adds one group's ordering data to the shared buffers. orderCaseSelectSql collects
	 * "tmp.X=''000000000000_'' or" conditions, orderRadInfoSelectSql collects key expressions each
	 * followed by "||", and orderLevelRadSql receives a padding string once. strSql is a suffix
	 * chosen by the caller (an enum indent, alias.pk or ""). The returned case text is not used by
	 * getOrderSelect's caller chain for the final column.
	 */
	private String getOrderLevelSql(IGroupAble iGroupAble, String strSql,
			StringBuffer orderCaseSelectSql,
			StringBuffer orderRadInfoSelectSql, StringBuffer orderLevelRadSql) throws SummaryException {
		String level = iGroupAble.getLevel();
		String levelRollupInfo = "";
		String levelSql = "";
		String tempSql = "";
		try {
			levelSql = "( case ";
			levelRollupInfo = iGroupAble.getToSelect2();
			// A leveled group contributes only when its comma-separated level count equals its
			// '&&&' toSelect2 part count. On a mismatch or a null toSelect2, nothing is added and
			// the method returns "( case ".
			if (level != null && !level.trim().equals("")) {
				String[] levels = level.trim().split(",");

				if (levelRollupInfo != null) {
					String[] rollInfos = levelRollupInfo.split("&&&");
					if (rollInfos != null && levels.length == rollInfos.length) {
						for (int m = 0; m < levels.length; m++) {

							// One condition per level part, appended only if the same text is not
							// already present. Two groups that share a rollup column therefore add
							// it once.
							tempSql = "    tmp." + rollInfos[m] + "="
									+ "''000000000000_'' or";
							if (!(orderCaseSelectSql.indexOf(tempSql) >= 0)) {
								orderCaseSelectSql.append("    tmp."
										+ rollInfos[m] + "="
										+ "''000000000000_'' or");
							}
						}

						// Padding marker sized by the level count. For example, two levels give
						// "||''  ''".
						String radInfo = "||''"
								+ getLevelPad(levels.length + "") + "";
						String toSelect1Join = iGroupAble.getToSelect1();
						// Both calls turn the "tmp.a,tmp.b" list built by dealMulLevel into nested
						// decode or case expressions that fall back to the shallower column. The
						// Rpad variant also appends a space in mode 0.
						String mulLevelSql = mulLevelDecode(toSelect1Join);
						String mulLevelSqlRpad = mulLevelDecodeRpad(toSelect1Join);
						// An empty chain value is ranked as ''999999999999_''; otherwise the
						// padded chain is used. For loginmode values other than 0 or 1, the plain
						// chain from mulLevelDecode stays in place.
						if (Global.loginmode == 0) {
							mulLevelSql = "decode(" + mulLevelSql
									+ ",''''," + "''999999999999_'',"
									+ mulLevelSqlRpad + ")";
						} else if (Global.loginmode == 1) {
							mulLevelSql = "(case " + mulLevelSql
									+ " when ''''  then " + "''999999999999_'' else "
									+ mulLevelSqlRpad + " end)";
						}
						// The chain comes first, and the caller's enum suffix is appended after
						// it.
						strSql = mulLevelSql + strSql;
						// After the loop, tempSql holds the last level's condition, so this branch
						// runs whenever at least one level was processed.
						if (tempSql.length() > 0) {
							levelSql += tempSql + " then " + strSql + radInfo
							+ "''_0''"
							+ " else " + strSql + "||''_9'' end)";
						} else {
							levelSql = strSql;
						}

						// Deduplication is a substring test, so a key that already occurs inside
						// an earlier key expression is not appended again.
						if (!(orderRadInfoSelectSql.indexOf(strSql) >= 0)) {
							orderRadInfoSelectSql.append(strSql + "||");
						}
						// Only the first group that reaches this point sets the padding. Later
						// groups leave it unchanged.
						if (orderLevelRadSql.length() == 0) {
							orderLevelRadSql.append(getLevelPad(levels.length+""));
						}
					}
				}

			} else {
				// A group without levels contributes its single tmp.toSelect2 column as both
				// condition and key, and padding is one space.
				tempSql = "    tmp." + iGroupAble.getToSelect2() + "="
						+ "''000000000000_'' or";
				if (!(orderCaseSelectSql.indexOf(tempSql) >= 0)) {
					orderCaseSelectSql.append(tempSql);
				}
				strSql = "tmp." + iGroupAble.getToSelect2();

				if (!(orderRadInfoSelectSql.indexOf(strSql) >= 0)) {
					orderRadInfoSelectSql.append(strSql + "||");
				}
				if (orderLevelRadSql.length() == 0) {
					orderLevelRadSql.append(" ");
				}
			}
		} catch (Exception e) {
			throw new SummaryException(e);
		}
		return levelSql;
	}

	/**
	 * Handles a group whose source is itself an enum source. The work runs only the first time a
	 * source id is seen; later calls return "" and leave the buffers untouched. For enum type "1"
	 * the suffix becomes an indent of 5 minus LEVEL_NUM; for example, LEVEL_NUM 2 gives 3 pad
	 * characters. For other types the suffix is alias.pk.
	 */
	private String getOrderSelectEnum(String sourceId,
			IGroupAble iGroupAble, StringBuffer orderCaseSelectSql,
			StringBuffer orderRadInfoSelectSql, StringBuffer orderLevelRadSql) throws SummaryException {
		String strSql = "";
		IEnumSource iEnumSource = null;
		iEnumSource = EnginePublicFunctions.getEnumSource(sourceId, iEnumSources);

		if (!enumIdMap.containsKey(sourceId)) {
			// An empty pk on a type "1" enum is set to "chr_code" directly on the shared
			// IEnumSource. Every later reader of that enum object sees the change.
			if ((iEnumSource.getPk() == null || iEnumSource.getPk().equals(""))
					&& iEnumSource.getEnumType().equalsIgnoreCase("1")) {
				iEnumSource.setPk("chr_code");
			}

			// enumIdMap stores alias.pk even when the indent suffix below replaces strSql.
			strSql = iEnumSource.getEnumSourceAlais() + "." + iEnumSource.getPk();
			enumIdMap.put(sourceId, strSql);
			if (iEnumSource.getEnumType().equalsIgnoreCase("1")) {
				if (Global.loginmode == 0) {
					strSql = "||RPAD(''  '',("
						+ "5-" + iEnumSource.getEnumSourceAlais() + ".LEVEL_NUM))";
				} else if (Global.loginmode == 1) {
					strSql = "||space("
						+ "5-" + iEnumSource.getEnumSourceAlais() + ".LEVEL_NUM)";
				}
			}

			strSql = getOrderLevelSql(iGroupAble, strSql, orderCaseSelectSql,
					orderRadInfoSelectSql, orderLevelRadSql);
		}
		return strSql;
	}

	/**
	 * Handles a group whose source is a data source. An enum-backed column qualifies when its
	 * reference type is 0, or 1 together with a non-empty level. It then gets a suffix computed
	 * once per enum id (indent for type "1", "" otherwise) and goes through getOrderLevelSql.
	 * Otherwise a non-empty toSelect2 contributes tmp.toSelect2 directly to the buffers and is
	 * returned; with neither, the result is "".
	 */
	private String getOrderSelectNoEnum(String sourceColId, String sourceId,
			IGroupAble iGroupAble, String level, StringBuffer orderCaseSelectSql,
			StringBuffer orderRadInfoSelectSql, StringBuffer orderLevelRadSql) throws SummaryException {
		String strSql = "";
		IEnumSource iEnumSource = null;
		boolean flag = false;
		RefEnumSource refEnumSource = null;
		String enumId = "";
		int refType = -1;

		flag = EnginePublicFunctions
				.isEnumCol(sourceColId, sourceId, iDataSources);
		// The reference object is fetched only for enum columns. For other columns refType stays
		// -1 and the enum branch below cannot be taken.
		if (flag) {
			refEnumSource = EnginePublicFunctions.getRefEnumSourceObj(sourceId,
					sourceColId, iDataSources);
			enumId = refEnumSource.getEnumID();
			refType = refEnumSource.getRefType();
			iEnumSource = EnginePublicFunctions.getEnumSource(enumId,
					iEnumSources);
		}
		if (refEnumSource != null && iEnumSource != null
				&& (refType == 0 // reftyep=0
						|| (refType == 1 // reftyep=1  && level is not null
								&& level != null && !level.equals("")))) {
			if (!enumIdMap.containsKey(enumId)) {
				if ((iEnumSource.getPk() == null || iEnumSource.getPk().equals(""))
						&& iEnumSource.getEnumType().equalsIgnoreCase("1")) {
					iEnumSource.setPk("chr_code");
				}

				strSql = iEnumSource.getEnumSourceAlais() + "." + iEnumSource.getPk();
				if (iEnumSource.getEnumType().equalsIgnoreCase("1")) {
					if (Global.loginmode == 0) {
						strSql = "||RPAD(''  '',("
							+ "5-" + iEnumSource.getEnumSourceAlais() + ".LEVEL_NUM))";
					} else if (Global.loginmode == 1) {
						strSql = "||space("
							+ "5-" + iEnumSource.getEnumSourceAlais() + ".LEVEL_NUM)";
					}
				} else {
					// Enums of types other than "1" add no suffix, so ordering uses the decoded
					// level chain alone.
					strSql = "";
				}

				enumIdMap.put(enumId, strSql);
			}

			// This call runs even when the enum id was already recorded. In that case strSql is ""
			// and the group still adds its conditions and key.
			strSql = getOrderLevelSql(iGroupAble, strSql, orderCaseSelectSql,
					orderRadInfoSelectSql, orderLevelRadSql);
		} else if (iGroupAble.getToSelect2() != null
				&& !iGroupAble.getToSelect2().equals("")) {
			// Fallback for non-enum columns: the raw column is key, condition and return value,
			// and padding defaults to one space.
			strSql = "tmp." + iGroupAble.getToSelect2();
			String tempSql = "    tmp." + iGroupAble.getToSelect2()
				+ "=" + "''000000000000_'' or";
			if (!(orderCaseSelectSql.indexOf(tempSql) >= 0)) {
				orderCaseSelectSql.append(tempSql);
			}
			if (!(orderRadInfoSelectSql.indexOf(strSql) >= 0)) {
				orderRadInfoSelectSql.append(strSql + "||");
			}
			if (orderLevelRadSql.length() == 0) {
				orderLevelRadSql.append(" ");
			}
		}
		return strSql;
	}

	/**
	 * Makes the same decision as getOrderSelectNoEnum for one function reference of a group's
	 * formula. The enum test uses the reference's source ids but the group's level. The enum path
	 * reads the group's toSelect1 and toSelect2 through getOrderLevelSql, while the fallback uses
	 * the reference's own toSelect2.
	 */
	private String getOrderSelectNoEnumRef(String sourceColId,
			String sourceId, IGroupAble iGroupAble,FunctionRef functionRef,
			String level, StringBuffer orderCaseSelectSql,
			StringBuffer orderRadInfoSelectSql, StringBuffer orderLevelRadSql) throws SummaryException {
		IEnumSource iEnumSource = null;
		boolean flag = false;
		RefEnumSource refEnumSource = null;
		String enumId = "";
		int refType = -1;
		String funSql = "";
		flag = EnginePublicFunctions
				.isEnumCol(sourceColId, sourceId, iDataSources);
		if (flag) {
			refEnumSource = EnginePublicFunctions.getRefEnumSourceObj(sourceId,
					sourceColId, iDataSources);
			enumId = refEnumSource.getEnumID();
			refType = refEnumSource.getRefType();
			iEnumSource = EnginePublicFunctions.getEnumSource(enumId,
					iEnumSources);
		}
		if (refEnumSource != null && iEnumSource != null
				&& (refType == 0 // reftyep=0
						|| (refType == 1 // reftyep=1  && level is not null
								&& level != null && !level.equals("")))) {
			if (!enumIdMap.containsKey(enumId)) {
				if ((iEnumSource.getPk() == null || iEnumSource.getPk().equals(""))
						&& iEnumSource.getEnumType().equalsIgnoreCase("1")) {
					iEnumSource.setPk("chr_code");
				}

				funSql = iEnumSource.getEnumSourceAlais() + "." + iEnumSource.getPk();
				if (iEnumSource.getEnumType().equalsIgnoreCase("1")) {
					if (Global.loginmode == 0) {
						funSql = "||RPAD(''  '',("
							+ "5-" + iEnumSource.getEnumSourceAlais() + ".LEVEL_NUM))";
					} else if (Global.loginmode == 1) {
						funSql = "||space("
							+ "5-" + iEnumSource.getEnumSourceAlais() + ".LEVEL_NUM)";
					}
				} else {
					funSql = "";
				}

				enumIdMap.put(enumId, funSql);
			}

			funSql = getOrderLevelSql(iGroupAble, funSql, orderCaseSelectSql,
					orderRadInfoSelectSql, orderLevelRadSql);
		} else if (functionRef.getToSelect2() != null
				&& !functionRef.getToSelect2().equals("")) {
			funSql = "tmp." + functionRef.getToSelect2();
			String tempSql = "    tmp." + functionRef.getToSelect2()
				+ "=" + "''000000000000_'' or";
			if (!(orderCaseSelectSql.indexOf(tempSql) >= 0)) {
				orderCaseSelectSql.append(tempSql);
			}
			if (!(orderRadInfoSelectSql.indexOf(funSql) >= 0)) {
				orderRadInfoSelectSql.append(funSql + "||");
			}
			if (orderLevelRadSql.length() == 0) {
				orderLevelRadSql.append(" ");
			}
		}
		return funSql;
	}

	/**
	 * Sends one group to the enum or data-source builder, then handles each function reference of
	 * its formula the same way, joining new non-empty fragments with "||". orderSql is text the
	 * caller already holds: a fragment contained in it, or already in the group's own result, is
	 * dropped.
	 */
	private String getOrderSelect(IGroupAble iGroupAble, String orderSql,
			StringBuffer orderCaseSelectSql,
			StringBuffer orderRadInfoSelectSql, StringBuffer orderLevelRadSql) throws SummaryException {
		String sourceId = "";
		String sourceColId = "";
		String strSql = "";
		String funSql = "";
		String level = "";
		boolean flagEnum = false;
		try {
			sourceColId = iGroupAble.getSourceColID();
			sourceId = iGroupAble.getSourceID();
			level = iGroupAble.getLevel();
			flagEnum = EnginePublicFunctions.isEnumSource(sourceId,
					iEnumSources);
			if (flagEnum) {

				strSql = getOrderSelectEnum(sourceId, iGroupAble, orderCaseSelectSql,
						orderRadInfoSelectSql, orderLevelRadSql);

			} else {
				strSql = getOrderSelectNoEnum(sourceColId, sourceId, iGroupAble,
						level, orderCaseSelectSql, orderRadInfoSelectSql, orderLevelRadSql);
			}
			// indexOf("") is 0, so an empty fragment stays empty. With the "" orderSql from
			// getOrderSelectAll, a non-empty fragment is kept.
			if (orderSql.indexOf(strSql) >= 0) {
				strSql = "";
			}
			// group function
			if (iGroupAble.getFormula() != null
					&& iGroupAble.getFormula().getFunctionRefArray() != null) {
				for (int i = 0; i < iGroupAble.getFormula()
						.getFunctionRefArray().length; i++) {
					FunctionRef functionRef = iGroupAble.getFormula()
							.getFunctionRefArray()[i];
					sourceColId = functionRef.getSourceColID();
					sourceId = functionRef.getSourceID();
					flagEnum = EnginePublicFunctions.isEnumSource(sourceId, iEnumSources);
					if (flagEnum) {
						// Enum-source references call getOrderSelectEnum with the reference's
						// source id but the group object, so level data still comes from the
						// group.
						funSql = getOrderSelectEnum(sourceId, iGroupAble,
								orderCaseSelectSql,
								orderRadInfoSelectSql, orderLevelRadSql);
					} else {
						funSql = getOrderSelectNoEnumRef(sourceColId, sourceId,
								iGroupAble, functionRef, level, orderCaseSelectSql,
								orderRadInfoSelectSql, orderLevelRadSql);
					}

					if (!(orderSql.indexOf(funSql) >= 0)
							&& !(strSql.indexOf(funSql) >= 0) && funSql.length()>0) {
						strSql = strSql + "||" + funSql;
					}
				}
			}
		} catch (Exception e) {
			throw new SummaryException(e);
		}

		return strSql;
	}

	/**
	 * Joins with "||" the display key of the group and of each formula reference. Each key is
	 * alias.pk when getIsEnumSource finds an enum for that column, otherwise tmp.toSelect2. A null
	 * formula or reference array raises an exception that is rethrown as SummaryException.
	 */
	private String getDispSelect(IGroupAble iGroupAble) throws SummaryException {
		String sourceId = "";
		String sourceColId = "";
		String strSql = "";
		String funSql = "";
		IEnumSource iEnumSource = null;
		try {
			sourceColId = iGroupAble.getSourceColID();
			sourceId = iGroupAble.getSourceID();

			iEnumSource = EnginePublicFunctions.getIsEnumSource(sourceColId,
					sourceId, iDataSources, iEnumSources);
			if (iEnumSource != null) {
				strSql = iEnumSource.getEnumSourceAlais() + "."
						+ iEnumSource.getPk();
			} else {
				strSql = "tmp." + iGroupAble.getToSelect2();
			}
			for (int i = 0; i < iGroupAble.getFormula()
					.getFunctionRefArray().length; i++) {
				FunctionRef functionRef = iGroupAble.getFormula()
						.getFunctionRefArray()[i];
				sourceColId = functionRef.getSourceColID();
				sourceId = functionRef.getSourceID();
				iEnumSource = EnginePublicFunctions.getIsEnumSource(sourceColId,
						sourceId, iDataSources, iEnumSources);
				if (iEnumSource != null) {
					funSql = iEnumSource.getEnumSourceAlais() + "."
							+ iEnumSource.getPk();
				} else {
					funSql = "tmp." + functionRef.getToSelect2();
				}

				strSql = strSql + "||" + funSql;
			}
		} catch (Exception e) {
			throw new SummaryException(e);
		}

		return strSql;
	}

	/**
	 * Produces the group part of the select as three pieces in this order: the cell0_order ranking
	 * column, one CELLn_DISP expression per group column, and the deduplicated enum inner-code
	 * columns. The first pass only fills the order buffers. The second pass builds display
	 * expressions and, through getEnumIncodeSelectSql, queues the left joins.
	 */
	private String getUserBrowseSelOfGroup() throws SummaryException {
		String strSelectSql = "";
		String orderSelectSql = "";
		StringBuffer dispSelectSql = new StringBuffer();
		String enumSelectSql = "";
		int columnId = -1;
		String strAs = "";
		String strAsSybase = "";
		Vector groups = null;
		IGroupAble iGroupAble = null;
		IGroupAble lastIGroupAble = null;
		String strDispAs = "";
		String lastRpadInfo = "";
		String strEnumSelectSql = "";
		StringBuffer orderCaseSelectSql = new StringBuffer();
		StringBuffer orderRadInfoSelectSql = new StringBuffer();
		StringBuffer orderLevelRadSql = new StringBuffer();
		IGroupAble nextIGroupAble = null;
		try {
			orderCaseSelectSql.delete(0, orderCaseSelectSql.length());
			orderRadInfoSelectSql.delete(0, orderRadInfoSelectSql.length());
			orderLevelRadSql.delete(0, orderLevelRadSql.length());
			// In mode 0 the suffix closes the decode opened by getOrderSelectSql with ")"; in mode
			// 1 it closes the case with " end)". Both name the column and end with a comma.
			strAs = ") as cell0_order,";
			strAsSybase = " end) as CELL0_ORDER,";
			for (int i = 0; i < vecGroupCols.size(); i++) {
				groups = (Vector) vecGroupCols.get(i);
				// Every column must have at least one group, since get(0) throws on an empty inner
				// vector and the error surfaces as SummaryException.
				columnId = ((IGroupAble) groups.get(0)).getRuntimeColumn();

				for (int j = 0; j < groups.size(); j++) {

					iGroupAble = (IGroupAble) groups.get(j);

					// The decode or case opening is taken from the first group of the first column
					// only.
					if (j == 0 && i == 0) {
						orderSelectSql = getOrderSelectSql(iGroupAble);
					}

					getOrderSelectAll(iGroupAble, orderCaseSelectSql,
							orderRadInfoSelectSql, orderLevelRadSql);
					// A quoted single space, "'' ''||", follows every group except the very last.
					// Two groups with keys K1 and K2 therefore give "K1||'' ''||K2||".
					if (!(i == vecGroupCols.size() - 1
							&& j == groups.size() - 1)) {
						orderRadInfoSelectSql.append("'' ''||");
					}

				}
			}
			String tempSql = orderCaseSelectSql.toString();
			// Drops the trailing "or" of the last condition. If no group added a condition, the
			// buffer is empty, substring(0, -2) throws and the whole method fails with
			// SummaryException.
			tempSql = tempSql.substring(0, tempSql.length() - 2);//去掉最后的兔子尾巴or
			// Matching rows rank by keys plus padding plus "_0", and all others by keys plus "_9".
			// The trailing "||" left in the key buffer joins onto the quoted literal. For key
			// "tmp.a||" and padding " ", this gives "tmp.a||'' _0''" and "tmp.a||''_9''".
			orderSelectSql += " (case when "+tempSql+" then " 
				+ orderRadInfoSelectSql.toString() + "''" + orderLevelRadSql.toString() + "_0'' " +  "  else  " 
				+ orderRadInfoSelectSql.toString() + "''" 
				+ "_9'' end)";
			if (orderSelectSql.length() > 2) {
				if (orderSelectSql.endsWith(",")) {
					orderSelectSql = orderSelectSql.substring(0,orderSelectSql.length()- 1);
				} else if (orderSelectSql.endsWith("||")) {
					orderSelectSql = orderSelectSql.substring(0,orderSelectSql.length()- 2);
				}
				if (Global.loginmode == 0) {
					orderSelectSql = orderSelectSql + strAs;
				} else if (Global.loginmode == 1) {
					orderSelectSql = orderSelectSql + strAsSybase;
				}
			}
			//取得所有显示的when语句，以便在下面分组显示时取得when语句时使用
			String whenDispSql = tempSql;
			for (int i = 0; i < vecGroupCols.size(); i++) {
				groups = (Vector) vecGroupCols.get(i);
				columnId = ((IGroupAble) groups.get(0)).getRuntimeColumn();
				// nextIGroupAble is the first group of the following column. It is null for the
				// last column or when that column is empty, and lets the expression add a branch
				// testing the next column's key.
				nextIGroupAble = null;
				if (i + 1 < vecGroupCols.size()) {
					if (((Vector) vecGroupCols.get(i + 1)).size() > 0) {
						nextIGroupAble = (IGroupAble) ((Vector) vecGroupCols
								.get(i + 1)).get(0);
					}
				}
				// For runtime column 3 this gives "  as CELL3_DISP,".
				strDispAs = "  as CELL" + columnId + "_DISP" + ",";
				dispSelectSql.delete(0, dispSelectSql.length());
				// lastRpadInfo restarts for each column. lastIGroupAble carries over, but it is
				// only read for j > 0, where it is the previous group of the same column.
				lastRpadInfo = "";
                for (int j = 0; j < groups.size(); j++) {
                	
					iGroupAble = (IGroupAble) groups.get(j);

					// The return value threads the indentation expression from one group to the
					// next within a column.
					lastRpadInfo = getDispSelectSql(iGroupAble, lastIGroupAble,
							nextIGroupAble, groups.size(), j, dispSelectSql,
							lastRpadInfo, i, whenDispSql);

					//取枚举要素内码
					enumSelectSql =  getEnumIncodeSelectSql(iGroupAble);
					if(strEnumSelectSql.indexOf(enumSelectSql) < 0 ){
						strEnumSelectSql += enumSelectSql;
					}
					lastIGroupAble = iGroupAble;
				}
                // Only expressions opened with "case   when" (three spaces, as the display
                // builders write it) are closed with " end". A column that produced no text gets
                // no alias.
                if(dispSelectSql.length() > 0){
                	if(dispSelectSql.indexOf("case   when") > -1)
                		dispSelectSql.append(" end " + strDispAs);
                	else
                		dispSelectSql.append(strDispAs);
                }
				strSelectSql += dispSelectSql.toString();
			}

			strSelectSql = orderSelectSql + strSelectSql + strEnumSelectSql;
			return strSelectSql;
		} catch (Exception e) {
			throw new SummaryException(
					"取得第三阶段分组列的select语句出错，" + e);
		}

	}

	/**
	 * Appends one group's share of a CASE expression for a column holding several groups, and
	 * returns the indentation expression the next group receives as lastRpadInfo. The first group
	 * opens the case with a ''小计'' branch. Each later group adds a branch showing the previous
	 * group's value, indented when an enum is found. The last group closes with branches for its
	 * deeper levels and an else, or a when/else pair when the next column has a key.
	 */
	private String getDispSelectOfMulGroup(IGroupAble iGroupAble,
			IGroupAble lastIGroupAble, String nextGroupAbleDispSql, int j,
			StringBuffer dispSelectSql, String lastRpadInfo, int groupSize,
			String whenDispSql) throws SummaryException {
		String levelSql = "";
		String level = "";
		IEnumSource iEnumSource = null;
		String sourceColId = "";
		String sourceId = "";
		String rpadInfo = "1";
		String levelInfo = "";
		String[] levelInfos = null;
		String levelRpad = "";
		boolean levelFlag = false;
		String lastLevel = "";
		String lastSourceColId = "";
		String lastSourceId = "";
		boolean lastLevelFlag = false;
		String elseSql = "";
		String leftRPAD = "";//left RPAD
		String rightRPAD = "";//right RPAD
		boolean flagEnum = false;
		String strDispValueSql = "";
		String endLevelSql = "";
		try {

			// Mode 0 pads from a four-space literal with RPAD; mode 1 uses space(). For any other
			// mode both stay empty.
			if (Global.loginmode == 0) {
				leftRPAD = "RPAD(''    '',";
			} else if (Global.loginmode == 1) {
				leftRPAD = "space(";
				rightRPAD = ")";
			}
			sourceColId = iGroupAble.getSourceColID();
			sourceId = iGroupAble.getSourceID();
			level = iGroupAble.getLevel();
			// The key is the comma list in toSelect1 for leveled groups, otherwise tmp.toSelect2.
			if (level != null && !level.trim().equalsIgnoreCase("")) {
				levelFlag = true;
				if (iGroupAble.getToSelect1() != null
						&& !iGroupAble.getToSelect1().equals("")) {
					levelSql = iGroupAble.getToSelect1();
				}
			} else {
				if (iGroupAble.getToSelect2() != null
						&& !iGroupAble.getToSelect2().equals("")) {
					levelSql = "tmp." + iGroupAble.getToSelect2();
				}
			}

			if (j != 0) {
				lastSourceColId = lastIGroupAble.getSourceColID();
				lastSourceId = lastIGroupAble.getSourceID();
				lastLevel = lastIGroupAble.getLevel();
				if (lastLevel != null && !lastLevel.equals("")) {
					lastLevelFlag = true;
				}
			}

			String tempSql = "";
			// A group with no key only appends its plain value and adds no branches.
			if (levelSql == null || levelSql.equals("")) {
				dispSelectSql.append(dispValueSql(iGroupAble, sourceId,
						sourceColId, levelFlag) + " ");
			} else {
				if (j == 0) {
					// The first group's key is collapsed by mulLevelDecode, so the ''小计'' label
					// applies when the decoded chain equals the zero literal.
					String caseWhenLevelSql = mulLevelDecode(levelSql);
					dispSelectSql.append( " case   when  " + caseWhenLevelSql + 
							"=''000000000000_''  then ''小计'' ");
				} else {
					flagEnum = EnginePublicFunctions.isEnumSource(sourceId,
							iEnumSources);
					// The enum is looked up from the current group's source when that source is an
					// enum source, otherwise from the previous group's column.
					if (flagEnum) {
						iEnumSource = EnginePublicFunctions.getEnumSource(sourceId,
								iEnumSources);
					} else {
						iEnumSource = EnginePublicFunctions.getIsEnumSource(lastSourceColId,
								lastSourceId, iDataSources, iEnumSources);
					}
					if (iEnumSource != null) {
						tempSql = dispValueSql(lastIGroupAble, lastSourceId,
								lastSourceColId, lastLevelFlag);
						// Type "1" enums and enum sources show an empty value as ''其他'' and indent
						// by LEVEL_NUM-1. Type 2 indents through a decode or case on the length of
						// the level code, with whatever getLevelRpad returns placed before the
						// default 0. A non-numeric enum type makes parseInt throw.
						if (Integer.parseInt(iEnumSource.getEnumType()) == 1 || flagEnum) {
							if (Global.loginmode == 0) {
								tempSql = "decode(" + tempSql
									+ ",'''',''其他'',"
									+ tempSql + ")";
							} else if (Global.loginmode == 1) {
								tempSql = "(case " + tempSql
									+ " when '''' then ''其他'' else "
									+ tempSql + " end)";
							}
							rpadInfo = iEnumSource.getEnumSourceAlais()
							+ ".LEVEL_NUM-1";
						} else if (Integer
								.parseInt(iEnumSource.getEnumType()) == 2) {
							levelInfo = iEnumSource.getLevelInfo();
							levelInfos = levelInfo.split("-");
							levelRpad = EnginePublicFunctions
							.getLevelRpad(levelInfos);

							if (Global.loginmode == 0) {
								rpadInfo = "decode(length("
									+ iEnumSource.getEnumSourceAlais() + "."
									+ iEnumSource.getLevelCode()
									+ "),"
									+ levelRpad + "0)";
							} else if (Global.loginmode == 1) {
								rpadInfo = "case length("
									+ iEnumSource.getEnumSourceAlais() + "."
									+ iEnumSource.getLevelCode() + ") "
									+ levelRpad + " else 0 end";
							}
						}
						// A previous group without levels is not indented by its own level.
						if (!lastLevelFlag) {
							rpadInfo = "0";
						}
						// Only the first comma part of this group's key is tested against the zero
						// literal.
						String[] nextGroupDispSqlStr = levelSql.split(",");
						String caseWhenSql = "";
						if (nextGroupDispSqlStr != null
								&& nextGroupDispSqlStr.length > 0) {
							caseWhenSql = nextGroupDispSqlStr[0]
							                                  + "=''000000000000_''";
						}
						// Example at j = 1 in mode 0, with rpadInfo "E.LEVEL_NUM-1" and
						// lastRpadInfo "1": " when tmp.b=''000000000000_''  then  RPAD(''
						// '',E.LEVEL_NUM-1*2+1+0*2)||value ".
						dispSelectSql.append(" when " + caseWhenSql
								+ "  then  " + leftRPAD + rpadInfo + "*2+"
								+ lastRpadInfo + "+" + (j - 1) + "*2" + ")"
								+ "||" + tempSql+ " ");
						// The returned indent grows with each group. In the example above it
						// becomes "E.LEVEL_NUM-1*2+1+0*2".
						rpadInfo = rpadInfo + "*2+" + lastRpadInfo + "+"
						+ (j - 1) + "*2";

						strDispValueSql = leftRPAD + rpadInfo + "*2+"
						+ lastRpadInfo + "+" + (j - 1) + "*2" + ")"
						+ "||" + dispValueSql(lastIGroupAble,
								lastSourceId, lastSourceColId,
								lastLevelFlag);

					} else {
						// Without an enum, a tmp column showing ''999999999999_'' is displayed as
						// ''其他''. The branch tests this group's decoded chain.
						strDispValueSql = dispValueSql(lastIGroupAble, lastSourceId,
								lastSourceColId, lastLevelFlag);
						if (strDispValueSql.startsWith("tmp.")) {
							if (Global.loginmode == 0) {
								strDispValueSql = "decode(" + strDispValueSql
								+ ",''999999999999_'',''其他'',"
								+ strDispValueSql + ")";
							} else if (Global.loginmode == 1) {
								strDispValueSql = "(case " + strDispValueSql
								+ " when ''999999999999_'' then ''其他'' else "
								+ strDispValueSql + " end)";
							}
						}

						String caseWhenLevelSql = mulLevelDecode(levelSql);
						String caseWhenSql = caseWhenLevelSql + "=''000000000000_''";
						dispSelectSql.append(" when " + caseWhenSql
								+ "  then  " + strDispValueSql + " ");

					}


					//lastIGroupAble第一个小计
					if (lastLevel != null && !lastLevel.equals("")) {
						endLevelSql = "";
						String allLevelSql = lastIGroupAble
						.getToSelect1();
						//多级次
						if (allLevelSql != null && allLevelSql.length() > 2) {
							endLevelSql = getMulLevelSql(allLevelSql);

						}

						if (endLevelSql != null && endLevelSql.length() > 0) {

							dispSelectSql.append(" when " + endLevelSql
									+ "  then  " + strDispValueSql);
						}

					}
				}


				//最后一个小计
				if (j == groupSize - 1) {
					// Carries the indent built in the branch above, or "1" when no enum set it,
					// into the else expression. The group's own enum indent is then recomputed.
					lastRpadInfo = rpadInfo;
					flagEnum = EnginePublicFunctions.isEnumSource(sourceId,
							iEnumSources);
					iEnumSource = EnginePublicFunctions.getEnumSource(sourceId,
							sourceColId, iEnumSources, iDataSources);
					if (iEnumSource != null) {
						tempSql = dispValueSql(iGroupAble, sourceId,
								sourceColId, levelFlag);
						if (Integer.parseInt(iEnumSource.getEnumType()) == 1 || flagEnum) {
							if (Global.loginmode == 0) {
								tempSql = "decode(" + tempSql
								+ ",'''',''其他'',"
								+ tempSql + ")";
							} else if (Global.loginmode == 1) {
								tempSql = "(case " + tempSql
								+ " when '''' then ''其他'' else "
								+ tempSql + " end)";
							}
							rpadInfo = iEnumSource.getEnumSourceAlais()
							+ ".LEVEL_NUM-1";
						} else if (Integer
								.parseInt(iEnumSource.getEnumType()) == 2) {
							levelInfo = iEnumSource.getLevelInfo();
							levelInfos = levelInfo.split("-");
							levelRpad = EnginePublicFunctions
							.getLevelRpad(levelInfos);

							if (Global.loginmode == 0) {
								rpadInfo = "decode(length("
									+ iEnumSource.getEnumSourceAlais() + "."
									+ iEnumSource.getLevelCode()
									+ "),"
									+ levelRpad + "0)";
							} else if (Global.loginmode == 1) {
								rpadInfo = "case length("
									+ iEnumSource.getEnumSourceAlais() + "."
									+ iEnumSource.getLevelCode() + ") "
									+ levelRpad + " else 0 end";
							}
						}
						// A group without levels uses indent 0 for its own level.
						if (level == null || level.trim().equalsIgnoreCase("")) {
							rpadInfo = "0";
						}
						// Example at j = 2: "RPAD(''    '',E.LEVEL_NUM-1*2+prev+2*2)||value",
						// where prev is the carried indent.
						elseSql = leftRPAD + rpadInfo + "*2+" + lastRpadInfo + "+"
						+ j + "*2" + ")" + "||" + tempSql;
					} else {
						strDispValueSql = dispValueSql(iGroupAble, sourceId, sourceColId,
								levelFlag);
						if (strDispValueSql.startsWith("tmp.")) {
							if (Global.loginmode == 0) {
								strDispValueSql = "decode(" + strDispValueSql
								+ ",''999999999999_'',''其他'',"
								+ strDispValueSql + ")";
							} else if (Global.loginmode == 1) {
								strDispValueSql = "(case " + strDispValueSql
								+ " when ''999999999999_'' then ''其他'' else "
								+ strDispValueSql + " end)";
							}
						}

						// Without an enum, the own-level factor is fixed at 1.
						elseSql = leftRPAD + "1*2+" + lastRpadInfo + "+"
						+ j + "*2" + ")" + "||" + strDispValueSql;
					}

					//to select1
					if (level != null && !level.equals("")) {
						endLevelSql = "";
						String allLevelSql = iGroupAble
						.getToSelect1();
						//多级次
						if (allLevelSql != null && allLevelSql.length() > 2) {
							endLevelSql = getMulLevelSql(allLevelSql);
						}
						if (endLevelSql != null && endLevelSql.length() > 0) {

							dispSelectSql.append(" when " + endLevelSql
									+ "  then  " + elseSql);
						}

					}

					// Without a next-column key the case ends in else. Otherwise a branch on the
					// next column's first key part is added, with the same value in both arms.
					if (nextGroupAbleDispSql.trim().equals("")) {
						dispSelectSql.append(" else " + elseSql + " ");
					} else {
						String[] nextGroupDispSqlStr = nextGroupAbleDispSql.split(",");
						String caseWhenSql = "";
						if (nextGroupDispSqlStr != null
								&& nextGroupDispSqlStr.length > 0) {
							caseWhenSql = nextGroupDispSqlStr[0]
							                                  + "=''000000000000_''";
						}


						dispSelectSql.append(" when " + caseWhenSql + " then "
								+ elseSql + "  else " + elseSql + " ");
					}

				}

			}

			return rpadInfo;
		} catch (Exception e) {
			throw new SummaryException("取得一个列有多个group时的显示select出错，" + e);
		}

	}
	/**
	 * Builds an or-list of zero-literal tests over every comma part except the first. For example,
	 * "tmp.a,tmp.b,tmp.c" gives "tmp.b=''000000000000_'' or    tmp.c=''000000000000_''", and a
	 * single part gives "".
	 */
	private String getMulLevelSql(String levelSql) {
		String caseWhenSql = "";
		String[] nextGroupDispSqlStr = levelSql.split(",");
		if (nextGroupDispSqlStr != null && nextGroupDispSqlStr.length > 1) {
			for (int p = 1; p < nextGroupDispSqlStr.length; p++) {
				if (p == 1) {
					caseWhenSql = nextGroupDispSqlStr[p] + "=''000000000000_''";
				} else {
					caseWhenSql += " or    " + nextGroupDispSqlStr[p]
					+ "=''000000000000_''";
				}
			}
		}
		return caseWhenSql;
	}

	/**
	 * For a leveled group whose level and '&&&' toSelect2 counts match, wraps strSql in a case
	 * that appends ''(小计)'' when any rollup column equals the zero literal. With parts x and y and
	 * value S this gives "( case when tmp.x=... or  tmp.y=... then S||''(小计)'' else S  end )".
	 * Unleveled groups or an empty strSql give "".
	 */
	private String getDispLevelSql(IGroupAble iGroupAble, String strSql) throws SummaryException {
		String level = iGroupAble.getLevel();
		String levelRollupInfo = "";
		String levelSql = "";
		String tempSql = "";
		try {
			if (level != null && !level.trim().equals("")) {
				if (strSql != null && !strSql.equals("")) {
					levelSql = "( case when";
				} else {
					return levelSql;
				}


				levelRollupInfo = iGroupAble.getToSelect2();
				String[] levels = level.trim().split(",");
				if (levelRollupInfo != null) {
					String[] rollInfos = levelRollupInfo.split("&&&");
					if (rollInfos != null && levels.length == rollInfos.length) {
						for (int m = 0; m < levels.length; m++) {
							if (m == levels.length - 1) {
								tempSql += " tmp." + rollInfos[m]
								                               + "=''000000000000_'' then ";
							} else {
								tempSql += " tmp." + rollInfos[m]
								                               + "=''000000000000_'' or ";
							}

						}
						if (tempSql.length() > 0) {
							levelSql += tempSql + strSql
							+ "||''(小计)'' else " + strSql + "  end )";
						} else {
							levelSql = strSql;
						}
					}
				}
			}

		} catch (Exception e) {
			throw new SummaryException(e);
		}
		return levelSql;
	}

	/**
	 * Returns the key of the next column's first group: its toSelect1 when leveled, otherwise
	 * tmp.toSelect2, or "" when absent. When the current and next groups resolve to the same
	 * non-empty enum id (type "1" or an enum source, leveled only), that column is skipped and the
	 * one after it is examined instead.
	 */
	private String getDispSqlNextGroupAble(IGroupAble iGroupAble, IGroupAble nextIGroupAble,
			int i) throws SummaryException {
		String levelSql = "";
		String level = "";
		try {
			if (nextIGroupAble == null) {
				return "";
			}
			boolean flag = false;
			boolean flagEnum = false;
			String enumId = "";
			if (iGroupAble.getLevel() != null && iGroupAble.getLevel().length() > 0) {
				IEnumSource iEnumSource = null;
				flagEnum = EnginePublicFunctions.isEnumSource(iGroupAble.getSourceID(), iEnumSources);
				if (flagEnum) {
					iEnumSource = EnginePublicFunctions.getEnumSource(iGroupAble.getSourceID(),
							iEnumSources);
				} else {
					iEnumSource = EnginePublicFunctions.getIsEnumSource(iGroupAble.getSourceColID(),
							iGroupAble.getSourceID(), iDataSources, iEnumSources);
				}
				if (iEnumSource != null) {
					if (Integer.parseInt(iEnumSource.getEnumType()) == 1 || flagEnum) {
						enumId = iEnumSource.getEnumID();
					}
				}
			}
			String nextEnumId = "";
			boolean nextFlagEnum = false;
			if (nextIGroupAble.getLevel() != null
					&& nextIGroupAble.getLevel().length() > 0) {
				IEnumSource nextIEnumSource = null;
				nextFlagEnum = EnginePublicFunctions.isEnumSource(nextIGroupAble.getSourceID(),
						iEnumSources);
				if (nextFlagEnum) {
					nextIEnumSource = EnginePublicFunctions.getEnumSource(nextIGroupAble
							.getSourceID(), iEnumSources);
				} else {
					nextIEnumSource = EnginePublicFunctions.getIsEnumSource(nextIGroupAble.getSourceColID(),
							nextIGroupAble.getSourceID(), iDataSources, iEnumSources);
				}
				if (nextIEnumSource != null) {
					if (Integer.parseInt(nextIEnumSource.getEnumType()) == 1 || nextFlagEnum) {
						nextEnumId = nextIEnumSource.getEnumID();
					}
				}
			}
			if (enumId.equalsIgnoreCase(nextEnumId)
					&& !(enumId.equalsIgnoreCase(""))) {
				flag = true;
			}

			if (!flag) {
				level = nextIGroupAble.getLevel();
				if (level != null && !level.trim().equalsIgnoreCase("")) {
					if (nextIGroupAble.getToSelect1() != null
							&& !nextIGroupAble.getToSelect1().equals("")) {
						levelSql = nextIGroupAble.getToSelect1();
					}
					else {
						levelSql = "";
					}
				} else {
					if (nextIGroupAble.getToSelect2() != null
							&& !nextIGroupAble.getToSelect2().equals("")) {
						levelSql = "tmp." + nextIGroupAble.getToSelect2();
					} else {
						levelSql = "";
					}
				}
			} else {
				// i is a local copy. Each recursive step moves one column further, and the
				// recursion ends with "" once no later column exists.
				nextIGroupAble = null;
				i = i + 1;
				if (i + 1 < vecGroupCols.size()) {
					if (((Vector) vecGroupCols.get(i + 1)).size() > 0) {
						nextIGroupAble = (IGroupAble) ((Vector) vecGroupCols
								.get(i + 1)).get(0);
					}
				}
				levelSql = getDispSqlNextGroupAble(iGroupAble, nextIGroupAble, i);
			}



		} catch (Exception e) {
			throw new SummaryException("取得下一个显示列的第一个分组的selectsql 出错，" + e);
		}

		return levelSql;
	}

	/**
	 * Dispatches on the column's group count and total flag. Several groups go to
	 * getDispSelectOfMulGroup, a single group with isTotal "1" is handled inline, and a single
	 * group with isTotal "0" goes to getDispOfOneGroupIstotal0. Any other isTotal value appends
	 * nothing. The returned indent feeds the next group of the same column.
	 */
	private String getDispSelectSql(IGroupAble iGroupAble, IGroupAble lastIGroupAble,
			IGroupAble nextIGroupAble, int groupSize, int j,
			StringBuffer dispSelectSql, String lastRpadInfo, int i,
			String whenDispSql) throws SummaryException {
		String levelSql = "";
		String level = "";
		IEnumSource iEnumSource = null;
		String sourceColId = "";
		String sourceId = "";
		String rpadInfo = "1";
		String levelInfo = "";
		String[] levelInfos = null;
		String levelRpad = "";
		String strDispValueSql = "";

		sourceColId = iGroupAble.getSourceColID();
		sourceId = iGroupAble.getSourceID();
		level = iGroupAble.getLevel();

		String endRpadInfo = "";
		String tempSql = "";
		boolean flagEnum = false;	

		String nextGroupAbleDispSql = "";
		try {
			// The next column's key is computed only when a next group exists, and is ""
			// otherwise.
			if (nextIGroupAble != null) {
				nextGroupAbleDispSql = getDispSqlNextGroupAble(iGroupAble,
						nextIGroupAble, i);
			}
			if (groupSize > 1) {

				rpadInfo = getDispSelectOfMulGroup(iGroupAble, lastIGroupAble,
						nextGroupAbleDispSql, j, dispSelectSql, lastRpadInfo,
						groupSize, whenDispSql);

			} else if (groupSize == 1
					&& (iGroupAble.getIsTotal().equalsIgnoreCase("1"))) {
				// endLevelSql holds the deepest rollup column. It adds a branch that shows the
				// plain value instead of a label.
				String endLevelSql = "";
				if (level != null && !level.trim().equalsIgnoreCase("")) {
					if (iGroupAble.getToSelect1() != null
							&& !iGroupAble.getToSelect1().equals("")) {
						levelSql = iGroupAble.getToSelect1();
						endLevelSql = "";
						String allLevelSql = iGroupAble
						.getToSelect2();
						if (allLevelSql != null && allLevelSql.length() > 0) {
							//多级次
							String[] levelSqls = allLevelSql.split("&&&");
							if(levelSqls != null && levelSqls.length>0){
								endLevelSql =  levelSqls[levelSqls.length-1];
							}
						}

						flagEnum = EnginePublicFunctions.isEnumSource(sourceId,iEnumSources);
						if(flagEnum){
							iEnumSource = EnginePublicFunctions.getEnumSource(sourceId, iEnumSources);
						}else{
							iEnumSource = EnginePublicFunctions.getIsEnumSource(sourceColId,
									sourceId, iDataSources, iEnumSources);
						}
						strDispValueSql = dispValueSql(iGroupAble, sourceId, sourceColId,
								true);
						if (strDispValueSql.startsWith("tmp.")) {
							if (Global.loginmode == 0) {
								strDispValueSql = "decode(" + strDispValueSql
								+ ",''999999999999_'',''其他'',"
								+ strDispValueSql + ")";
							} else if (Global.loginmode == 1) {
								strDispValueSql = "(case " + strDispValueSql
								+ "  when ''999999999999_'' then ''其他'' else "
								+ strDispValueSql + " end)";
							}
						}
						if(iEnumSource != null){
							if (Integer.parseInt(iEnumSource.getEnumType()) == 1 || flagEnum) {
								String other = "其他";
								// When the display expression contains one of these three
								// substring forms, an empty value is shown as an empty label
								// instead of ''其他''.
								if(strDispValueSql.indexOf("SUBSTR(BS_E.chr_code,1,3)") > -1 ||
										strDispValueSql.indexOf("SUBSTR(BS_E.chr_code,4,2)") > -1 ||
										strDispValueSql.indexOf("SUBSTR(BS_E.chr_code,6,2)") > -1){
									other = "";
								}
								if (Global.loginmode == 0) {
									strDispValueSql = "decode(" + strDispValueSql
									+ ",'''',''" + other + "'',"
									+ strDispValueSql + ")";
								} else if (Global.loginmode == 1) {
									strDispValueSql = "(case " + strDispValueSql
									+ "  when '''' then ''" + other + "'' else "
									+ strDispValueSql + " end)";
								}
								rpadInfo = iEnumSource.getEnumSourceAlais()
								+ ".LEVEL_NUM-1";
							} else if (Integer
									.parseInt(iEnumSource.getEnumType()) == 2) {
								levelInfo = iEnumSource.getLevelInfo();
								levelInfos = levelInfo.split("-");
								levelRpad = EnginePublicFunctions
								.getLevelRpad(levelInfos);

								if (Global.loginmode == 0) {
									rpadInfo = "decode(length("
										+ iEnumSource.getEnumSourceAlais() + "."
										+ iEnumSource.getLevelCode()
										+ "),"
										+ levelRpad + "0)";
								} else if (Global.loginmode == 1) {
									rpadInfo = "case length("
										+ iEnumSource.getEnumSourceAlais() + "."
										+ iEnumSource.getLevelCode() + ") "
										+ levelRpad + " else 0 end";
								}
							}
							// Wraps the indent in parentheses only when it is an expression longer
							// than one character, such as "(E.LEVEL_NUM-1)".
							if (rpadInfo.length() > 1) {
								endRpadInfo = "(" + rpadInfo + ")";
							}
							if (Global.loginmode == 0) {
								strDispValueSql = "RPAD(''    '', "
									+ endRpadInfo + "* 2)||" + strDispValueSql;
							} else if (Global.loginmode == 1) {
								strDispValueSql = "space(" 
									+ endRpadInfo + "* 2)||" + strDispValueSql;
							}
						}else{
							// Without an enum, the value is appended directly before any case
							// text.
							dispSelectSql.append(strDispValueSql);
						}


					}else{
						dispSelectSql.append(strDispValueSql);
					}
				} else {
					strDispValueSql = dispValueSql(iGroupAble, sourceId,
							sourceColId, false);
					if (strDispValueSql.startsWith("tmp.")) {
						if (Global.loginmode == 0) {
							strDispValueSql = "decode(" + strDispValueSql
							+ ",''999999999999_'',''其他'',"
							+ strDispValueSql + ")";
						} else if (Global.loginmode == 1) {
							strDispValueSql = "(case " + strDispValueSql
							+ "  when ''999999999999_'' then ''其他'' else "
							+ strDispValueSql + " end)";
						}
					}
					// A group with no toSelect2 appends its value directly and builds no case
					// below.
					if (iGroupAble.getToSelect2() == null
							|| iGroupAble.getToSelect2().equals("")) {
						dispSelectSql.append(strDispValueSql);
					} else {
						//显示列等于显示的toselect2
						levelSql = "tmp." + iGroupAble.getToSelect2();
					}

				}

				
				// The case is built only when both a key and a value exist. The zero literal shows
				// ''小计'' and the nine literal shows ''其他''.
				if(!(levelSql == null || levelSql.equals("")) 
						&& !(strDispValueSql == null || strDispValueSql.equals(""))){
					String caseWhenLevelSql = mulLevelDecode(levelSql);
					String other = "其他";
					dispSelectSql.append(" case   when  " + caseWhenLevelSql + 
							"=''000000000000_'' then ''小计''  when " +
							caseWhenLevelSql + "= ''999999999999_'' then ''" + other + "'' ");
					if(endLevelSql != null && endLevelSql.length() > 0){
						dispSelectSql.append(" when tmp." + endLevelSql + 
								"=''000000000000_''  then  " + strDispValueSql);
					}
					if (nextGroupAbleDispSql.trim().equals("")) {
						dispSelectSql.append(" else " + strDispValueSql + "  ");
					} else {
						// A multi-part key is tested with one or-joined condition per part, and a
						// single part is tested directly. For example, "tmp.a,tmp.b" gives
						// "tmp.a=''000000000000_'' or    tmp.b=''000000000000_''".
						String[] nextGroupDispSqlStr = nextGroupAbleDispSql.split(",");
						String caseWhenSql = nextGroupAbleDispSql + "=''000000000000_''";
						if (nextGroupDispSqlStr != null
								&& nextGroupDispSqlStr.length > 1) {
							for (int p = 0; p < nextGroupDispSqlStr.length; p++) {
								if (p == 0) {
									caseWhenSql = nextGroupDispSqlStr[p]
									                                  + "=''000000000000_''";
								} else {
									caseWhenSql += " or    " + nextGroupDispSqlStr[p]
									                                                 + "=''000000000000_''";
								}
							}
						} else {
							caseWhenSql = nextGroupAbleDispSql + "=''000000000000_''";
						}
						//变成nextGroupAbleDispSql的名字
						int caseIndex = whenDispSql.indexOf(caseWhenSql);
						if (caseIndex > -1) {
							caseWhenSql = whenDispSql.substring(caseIndex);
						}


						dispSelectSql.append(" when " + caseWhenSql + " then "
								+ strDispValueSql + "  else " + strDispValueSql
								+ "  ");
					}
				}

			} else if (groupSize == 1
					&& (iGroupAble.getIsTotal().equalsIgnoreCase("0"))) {

				// Single group with isTotal "0": the same labels apply, but there is no
				// deepest-level branch and no special substring case.
				getDispOfOneGroupIstotal0(iGroupAble, nextGroupAbleDispSql,
						dispSelectSql, whenDispSql);

			}
		} catch (Exception e) {
			throw new SummaryException("取得一个group显示列的selectsql 出错，" + e);
		}

		lastRpadInfo = rpadInfo;
		return rpadInfo;
	}

	/**
	 * Returns "" for leveled groups, otherwise the group's plain display value from dispValueSql.
	 */
	private String getCell0DispValue(IGroupAble iGroupAble) throws SummaryException {
		String strDispValueSql = "";
		String sourceColId = "";
		String sourceId = "";
		String level = "";
		try {

			sourceColId = iGroupAble.getSourceColID();
			sourceId = iGroupAble.getSourceID();
			level = iGroupAble.getLevel();
			if (level != null && !level.trim().equalsIgnoreCase("")) {
				return "";
			} else {
				strDispValueSql = dispValueSql(iGroupAble, sourceId, sourceColId,
						false);
			}

			return strDispValueSql;
		} catch (Exception e) {
			throw new SummaryException("取得一个group显示列的selectsql 出错，" + e);
		}
	}

	/**
	 * Appends the display case for a column with one group and isTotal "0". A leveled group uses
	 * its toSelect1 as key and, when an enum is found, gets an indent prefix on its value. An
	 * unleveled group uses tmp.toSelect2. Nothing is appended unless both key and value are
	 * non-empty.
	 */
	private void getDispOfOneGroupIstotal0(IGroupAble iGroupAble,
			String nextGroupAbleDispSql, StringBuffer dispSelectSql, String whenDispSql)
	throws SummaryException {
		String strDispValueSql = "";
		String sourceId = "";
		String rpadInfo = "1";
		String levelInfo = "";
		String[] levelInfos = null;
		String levelRpad = "";
		String levelSql = "";
		String level = "";
		IEnumSource iEnumSource = null;
		String sourceColId = "";
		boolean flagEnum = false;
		try {

			sourceColId = iGroupAble.getSourceColID();
			sourceId = iGroupAble.getSourceID();
			level = iGroupAble.getLevel();
			// dispValueSql receives levelFlag true here, so enum columns of reference type other
			// than 0 show their reference code column.
			if (level != null && !level.trim().equalsIgnoreCase("")) {
				strDispValueSql = dispValueSql(iGroupAble, sourceId, sourceColId,
						true);
				if (strDispValueSql.startsWith("tmp.")) {
					if (Global.loginmode == 0) {
						strDispValueSql = "decode(" + strDispValueSql
						+ ",''999999999999_'',''其他'',"
						+ strDispValueSql + ")";
					} else if (Global.loginmode == 1) {
						strDispValueSql = "(case " + strDispValueSql
						+ " when ''999999999999_'' then ''其他'' else "
						+ strDispValueSql + " end)";
					}
				}
				if (iGroupAble.getToSelect1() != null
						&& !iGroupAble.getToSelect1().equals("")) {
					levelSql = iGroupAble.getToSelect1();

					flagEnum = EnginePublicFunctions.isEnumSource(sourceId,iEnumSources);
					if(flagEnum){
						iEnumSource = EnginePublicFunctions.getEnumSource(sourceId, iEnumSources);
					}else{
						iEnumSource = EnginePublicFunctions.getIsEnumSource(sourceColId,
								sourceId, iDataSources, iEnumSources);
					}
					if (iEnumSource != null ) {
						if (Integer.parseInt(iEnumSource.getEnumType()) == 1 || flagEnum) {
							rpadInfo = iEnumSource.getEnumSourceAlais()
							+ ".LEVEL_NUM-1";
						} else if (Integer.parseInt(iEnumSource.getEnumType()) == 2) {
							levelInfo = iEnumSource.getLevelInfo();
							levelInfos = levelInfo.split("-");
							levelRpad = EnginePublicFunctions
							.getLevelRpad(levelInfos);

							if (Global.loginmode == 0) {
								rpadInfo = " decode(length("
									+ iEnumSource.getEnumSourceAlais() + "."
									+ iEnumSource.getLevelCode()
									+ "),"
									+ levelRpad + "0)";
							} else if (Global.loginmode == 1) {
								rpadInfo = "case length("
									+ iEnumSource.getEnumSourceAlais() + "."
									+ iEnumSource.getLevelCode() + ") "
									+ levelRpad + " else 0 end";
							}

						}

						// Example in mode 0 with a type "1" enum aliased E: " RPAD(''
						// '',(E.LEVEL_NUM-1)* 2)||value".
						if (Global.loginmode == 0) {
							strDispValueSql = " RPAD(''    '',(" + rpadInfo
							+ ")* 2)||" + strDispValueSql;
						} else if (Global.loginmode == 1) {
							strDispValueSql = " space((" + rpadInfo
							+ ")* 2)||" + strDispValueSql;
						}

					}

				}

			} else {
				strDispValueSql = dispValueSql(iGroupAble, sourceId, sourceColId,
						false);
				if (strDispValueSql.startsWith("tmp.")) {
					if (Global.loginmode == 0) {
						strDispValueSql = "decode(" + strDispValueSql
						+ ",''999999999999_'',''其他'',"
						+ strDispValueSql + ")";
					} else if (Global.loginmode == 1) {
						strDispValueSql = "(case " + strDispValueSql
						+ " when ''999999999999_'' then ''其他'' else "
						+ strDispValueSql + " end)";
					}
				}
				if (iGroupAble.getToSelect2() != null
						&& !iGroupAble.getToSelect2().equals("")) {
					levelSql = "tmp." + iGroupAble.getToSelect2();
				}
			}
			if(!(levelSql == null || levelSql.equals("")) 
					&& !(strDispValueSql == null || strDispValueSql.equals(""))){
				String caseWhenLevelSql = mulLevelDecode(levelSql);
				dispSelectSql.append(" case   when  " + caseWhenLevelSql + 
				"=''000000000000_'' then ''小计''    when " +
				caseWhenLevelSql + "= ''999999999999_'' then ''其他'' ");
				// Both a null and a blank next-column key lead to a plain else.
				if(nextGroupAbleDispSql == null || nextGroupAbleDispSql.trim().equals("")){
					dispSelectSql.append(" else " + strDispValueSql + "  ");
				}else{
					String[] nextGroupDispSqlStr = nextGroupAbleDispSql.split(",");
					String caseWhenSql = nextGroupAbleDispSql + "=''000000000000_''";
					if (nextGroupDispSqlStr != null
							&& nextGroupDispSqlStr.length > 1) {
						for (int p = 0; p < nextGroupDispSqlStr.length; p++) {
							if (p == 0) {
								caseWhenSql = nextGroupDispSqlStr[p]
								                                  + "=''000000000000_''";
							} else {
								caseWhenSql += " or    " + nextGroupDispSqlStr[p]
								                                                 + "=''000000000000_''";
							}
						}
					} else {
						caseWhenSql = nextGroupAbleDispSql + "=''000000000000_''";
					}
					dispSelectSql.append(" when " + caseWhenSql + " then "
							+ strDispValueSql + " else " + strDispValueSql
							+ "  ");
				}
			}
		} catch (Exception e) {
			throw new SummaryException("一个分组但是istotal为0的显示selectsql出错，" + e);
		}
	}

	/**
	 * Returns the SQL that shows a group's value. A formula's content is parsed into SQL with its
	 * single quotes doubled. Without a formula, the result is alias.sourceColId for an enum-source
	 * group, or for an enum-backed column disp_code, the reference code column or raw toSelect2. A
	 * column with no enum gets raw toSelect2, without a tmp. prefix. With neither, the result is
	 * "".
	 */
	private String dispValueSql(IGroupAble iGroupAble, String sourceId,
			String sourceColId, boolean levelFlag) throws SummaryException {
		String dispSelectSql = "";
		String content = "";
		boolean flag = false;
		IEnumSource iEnumSource = null;
		int enumType = -1;
		RefEnumSource refEnumSource = null;
		FunctionGetCellValue getValueAble = null;
		boolean flagEnum = false;
		try {
			// A new FunctionGetCellValue is built on each call, with the current report and maps.
			getValueAble = new FunctionGetCellValue(summaryReport);
			getValueAble.setFunctionMap(functionMap);
			getValueAble.setExpressMap(expressMap);
			if (iGroupAble.getFormula() != null) {
				content = iGroupAble.getFormula().getContent();
			}
			if (content == null || content.trim().equals("")) {
				flag = EnginePublicFunctions
						.isEnumSource(sourceId, iEnumSources);
				if (flag) {
					iEnumSource = EnginePublicFunctions.getEnumSource(
							sourceId, iEnumSources);
					dispSelectSql = iEnumSource.getEnumSourceAlais() + "."
					+ sourceColId;
				} else {
					flagEnum = EnginePublicFunctions.isEnumSource(sourceId, iEnumSources);
					if(flagEnum){
						iEnumSource = EnginePublicFunctions.getEnumSource(sourceId, iEnumSources);
					}else{
						iEnumSource = EnginePublicFunctions.getIsEnumSource(sourceColId,
								sourceId, iDataSources, iEnumSources);
					}
					if (iEnumSource != null) {
						refEnumSource = EnginePublicFunctions.getRefEnumSourceObj(
								sourceId, sourceColId, iDataSources);
						enumType = Integer.parseInt(iEnumSource.getEnumType());
						// disp_code is used for reference type 0 on a type 1 enum, or for enum
						// sources. Reference type 1 or a leveled group uses the reference's code
						// column. Otherwise the unqualified toSelect2 is used.
						if ((refEnumSource.getRefType() == 0 && enumType == 1) || flagEnum) {
							dispSelectSql = iEnumSource.getEnumSourceAlais()
							+ ".disp_code";

						} else {

							if (refEnumSource.getRefType() == 1 || levelFlag) {
								dispSelectSql = iEnumSource.getEnumSourceAlais()
								+ "."
								+ refEnumSource.getRefEnumColCode();
							} else {
								if (!levelFlag) {
									if (iGroupAble.getToSelect2() != null
											&& !iGroupAble.getToSelect2()
											.equals("")) {
										dispSelectSql = iGroupAble.getToSelect2();
									}
								}
							}
						}

					} else {
						if (iGroupAble.getToSelect2() != null
								&& !iGroupAble.getToSelect2().equals("")) {
							dispSelectSql = iGroupAble.getToSelect2();
						}
					}

				}
			} else {
				// Strips a leading "=" before parsing, so "=f(x)" and "f(x)" parse the same.
				if (content.startsWith("=")) {
					content = content.substring(1, content.length());
				}

				Object functionValue = ReportSQLColumnParse.operator(content,
						getValueAble);
				dispSelectSql = functionValue.toString();
				// Rewrites a FILE alias quoted as 'FILE". into "FILE". before quotes are doubled,
				// so that this quote is not doubled too. All remaining single quotes are then
				// doubled, so a='x' becomes a=''x''.
				if(dispSelectSql.indexOf("'FILE\".") > -1){
					dispSelectSql = dispSelectSql.replaceAll("'FILE\".", "\"FILE\".");
				}
				//单引号转义为两个单引号
				dispSelectSql = dispSelectSql.replaceAll("'","''");
			}

			return dispSelectSql;
		} catch (Exception e) {
			throw new SummaryException(e);
		}

	}

	/**
	 * Opens the ranking expression from the first group's key and maps the zero literal to the
	 * same literal with a leading space. In mode 0 with toSelect2 c1, this gives "
	 * decode(tmp.c1,''000000000000_'','' 000000000000_'',". getUserBrowseSelOfGroup appends the
	 * rest and the closing.
	 */
	private String getOrderSelectSql(IGroupAble iGroupAble) throws SummaryException {
		String levelSql = "";
		String level = "";
		String orderSelectSql = "";
		level = iGroupAble.getLevel();
		try {
			if (level != null && !level.trim().equalsIgnoreCase("")) {
				String toSelect1Join = iGroupAble.getToSelect1();
				levelSql = mulLevelDecode(toSelect1Join);
			} else {
				if (iGroupAble.getToSelect2() != null
						&& !iGroupAble.getToSelect2().equals("")) {
					levelSql = "tmp." + iGroupAble.getToSelect2();
				}
			}

			if (Global.loginmode == 0) {
				orderSelectSql = " decode(" + levelSql
				+ ",''000000000000_'','' 000000000000_'',";
			} else if (Global.loginmode == 1) {
				orderSelectSql = " (case " + levelSql
				+ " when ''000000000000_'' then '' 000000000000_''  else ";
			}

		} catch (Exception e) {
			throw new SummaryException("取group排序列的selectsql出错，" + e);
		}

		return orderSelectSql;
	}
	/**
	 * Folds a comma list into nested fallbacks, where each deeper column replaces the shallower
	 * one unless it equals the zero literal. In mode 0, "a,b,c" gives
	 * "decode(c,''000000000000_'',decode(b,''000000000000_'',a,b),c)". A single part is returned
	 * unchanged, and a null argument throws.
	 */
	private String mulLevelDecode(String toSelect1Join){
		String[] mulLevelStr = toSelect1Join.split(",");
		String mulLevelSql = toSelect1Join;

		//多级次
		if ( mulLevelStr!=null && mulLevelStr.length > 1) {
			for(int p=0; p < mulLevelStr.length;p++){
				if(p == 0){
					mulLevelSql = mulLevelStr[p];
				}else{
					if (Global.loginmode == 0) {
						mulLevelSql = "decode(" + mulLevelStr[p]
						                                      + ",''000000000000_'',"
						                                      + mulLevelSql + ","
						                                      + mulLevelStr[p]  + ")";
					} else if (Global.loginmode == 1) {
						mulLevelSql = "(case " + mulLevelStr[p]
						                                     + " when ''000000000000_''  then "
						                                     + mulLevelSql + " else "
						                                     + mulLevelStr[p]  + " end)";
					}
				}
			}
		}
		return mulLevelSql;
	}

	/**
	 * Same fold as mulLevelDecode, except that mode 0 appends "||'' ''" to the fallback at each
	 * step. "a,b" gives "decode(b,''000000000000_'',a||'' '',b)". Mode 1 output matches
	 * mulLevelDecode.
	 */
	private String mulLevelDecodeRpad(String toSelect1Join) {
		String[] mulLevelStr = toSelect1Join.split(",");
		String mulLevelSql = toSelect1Join;

		//多级次
		if ( mulLevelStr!=null && mulLevelStr.length > 1) {
			for(int p=0; p < mulLevelStr.length;p++){
				if(p == 0){
					mulLevelSql = mulLevelStr[p];
				}else{
					if (Global.loginmode == 0) {
						mulLevelSql = "decode(" + mulLevelStr[p]
						                                      + ",''000000000000_'',"
						                                      + mulLevelSql + "||'' '',"
						                                      + mulLevelStr[p]  + ")";
					} else if (Global.loginmode == 1) {
						mulLevelSql = "(case " + mulLevelStr[p]
						                                     + " when ''000000000000_''  then "
						                                     + mulLevelSql + " else "
						                                     + mulLevelStr[p]  + " end)";
					}
				}
			}
		}
		return mulLevelSql;
	}

	/**
	 * For the group's enum and each enum-backed function reference, returns "alias.pk as
	 * ALIAS_CODE_INVALUE," items, with the alias upper-cased or FILE_CODE_INVALUE for the "FILE"
	 * alias. It also queues a left join from the enum source onto the group's key. The first join
	 * for an alias wins, through emuidsMap.
	 */
	private String getEnumIncodeSelectSql(IGroupAble iGroupAble) throws SummaryException {
		IEnumSource iEnumSource = null;
		String selectEnumSql = "";
		String level = "";
		String joinSql = "";
		String enumSource = "";
		String funrefSelectSql = "";
		String sourceColId = "";
		String sourceId = "";
		RefEnumSource refEnumSource = null;
		int refType = -1;
		try {
			//group only
			sourceColId = iGroupAble.getSourceColID();
			sourceId = iGroupAble.getSourceID();
			boolean isEnum = EnginePublicFunctions.isEnumSource(sourceId, iEnumSources);
			if (!isEnum) {//refType = 0:枚举要素；refType = 1:枚举代码；
				boolean isEnumColFlag = EnginePublicFunctions.isEnumCol(sourceColId, sourceId, iDataSources);
				if (isEnumColFlag) {
					refEnumSource = EnginePublicFunctions
					.getRefEnumSourceObj(sourceId, sourceColId, iDataSources);
					refType = refEnumSource.getRefType();
					iEnumSource = EnginePublicFunctions.getEnumSource(refEnumSource
							.getEnumID(), iEnumSources);
				}
			}else{
				iEnumSource = EnginePublicFunctions.getEnumSource(sourceId, iEnumSources);
			}
			if (iEnumSource != null) {
				enumSource = iEnumSource.getSource();
				// A source of type "2" is wrapped in parentheses so it joins as a derived table.
				if (iEnumSource.getSourceType().equals("2")) {
					enumSource = "(" + enumSource + ")";
				}
				if ((iEnumSource.getPk() == null || iEnumSource.getPk()
						.equals(""))
						&& iEnumSource.getEnumType().equalsIgnoreCase("1")) {
					iEnumSource.setPk("chr_code");
				}
				if(iEnumSource.getEnumSourceAlais().equalsIgnoreCase("\"FILE\"")){
					selectEnumSql = iEnumSource.getEnumSourceAlais() + "."
					+ iEnumSource.getPk() + " as " + "FILE_CODE_INVALUE,";
				}else{
					selectEnumSql = iEnumSource.getEnumSourceAlais() + "."
					+ iEnumSource.getPk() + " as " + iEnumSource.getEnumSourceAlais().toUpperCase() + "_CODE_INVALUE,";
				}

				level = iGroupAble.getLevel();

				// Leveled groups join on the decoded toSelect1 chain, unleveled ones on
				// tmp.toSelect2, and a group with neither queues no join.
				if (level != null && !level.trim().equals("")
						&& iGroupAble.getToSelect1() != null
						&& !iGroupAble.getToSelect1().equals("")) {
					String toSelect1Join = iGroupAble.getToSelect1();//取toselect1
					String mulLevelSql = mulLevelDecode(toSelect1Join);
					joinSql = " left join " + enumSource + " "
					+ iEnumSource.getEnumSourceAlais() + " on "
					+ mulLevelSql + " = "
					+ iEnumSource.getEnumSourceAlais() + "."
					+ iEnumSource.getPk() + " ";
				} else if (iGroupAble.getToSelect2() != null
						&& !iGroupAble.getToSelect2().equals("")) {
					joinSql = " left join " + enumSource + " "
					+ iEnumSource.getEnumSourceAlais() + " on tmp."
					+ iGroupAble.getToSelect2() + " = "
					+ iEnumSource.getEnumSourceAlais() + "."
					+ iEnumSource.getPk() + " ";
				}
				if (joinSql.length() > 0) {
					if (!emuidsMap.containsKey(iEnumSource.getEnumSourceAlais())) {
						vecJoinSql.add(joinSql);
						emuidsMap.put(iEnumSource.getEnumSourceAlais(), joinSql);
					}
				}
			}

			//group function
			if (iGroupAble.getFormula() != null
					&& iGroupAble.getFormula() != null
					&& iGroupAble.getFormula().getFunctionRefArray() != null) {
				for (int m = 0; m < iGroupAble.getFormula()
						.getFunctionRefArray().length; m++) {
					FunctionRef functionRef = iGroupAble.getFormula()
							.getFunctionRefArray()[m];
					sourceColId = functionRef.getSourceColID();
					sourceId = functionRef.getSourceID();
					isEnum = EnginePublicFunctions.isEnumSource(sourceId, iEnumSources);
					if (!isEnum) {//refType = 0:枚举要素；refType = 1:枚举代码；
						boolean isEnumColFlag = EnginePublicFunctions.isEnumCol(sourceColId, sourceId, iDataSources);
						if (isEnumColFlag) {
							refEnumSource = EnginePublicFunctions.getRefEnumSourceObj(sourceId, sourceColId, iDataSources);
							refType = refEnumSource.getRefType();
							iEnumSource = EnginePublicFunctions.getEnumSource(refEnumSource.getEnumID(), iEnumSources);
						}
					}else{
						iEnumSource = EnginePublicFunctions.getEnumSource(sourceId, iEnumSources);
					}
					if (iEnumSource != null) {
						enumSource = iEnumSource.getSource();
						if (iEnumSource.getSourceType().equals("2")) {//sql
							enumSource = "(" + enumSource + ")";
						}
						if ((iEnumSource.getPk() == null || iEnumSource.getPk()
								.equals(""))
								&& iEnumSource.getEnumType().equalsIgnoreCase(
										"1")) {
							iEnumSource.setPk("chr_code");
						}
						if(iEnumSource.getEnumSourceAlais().equalsIgnoreCase("\"FILE\"")){
							funrefSelectSql = iEnumSource.getEnumSourceAlais() + "."
							+ iEnumSource.getPk() + " as " + "FILE_CODE_INVALUE,";
						}else{
							funrefSelectSql = iEnumSource.getEnumSourceAlais() + "."
							+ iEnumSource.getPk() + " as " + iEnumSource.getEnumSourceAlais().toUpperCase() + "_CODE_INVALUE,";
						}
						// A reference's column item is added only when not already in the group's
						// item text.
						if (!(selectEnumSql.indexOf(funrefSelectSql) >= 0)) {
							selectEnumSql = selectEnumSql + funrefSelectSql;
						}

						// References use the group's level but their own toSelect1 or toSelect2
						// for the join condition.
						if (level != null && !level.trim().equals("")
								&& functionRef.getToSelect1() != null
								&& !functionRef.getToSelect1().equals("")) {
							String toSelect1Join = functionRef.getToSelect1();
							String mulLevelSql = mulLevelDecode(toSelect1Join);
							joinSql = "left join " + enumSource + " "
							+ iEnumSource.getEnumSourceAlais() + " on "
							+ mulLevelSql + " = "
							+ iEnumSource.getEnumSourceAlais() + "."
							+ iEnumSource.getPk() + " ";
						} else if (functionRef.getToSelect2() != null
								&& !functionRef.getToSelect2().equals("")) {
							joinSql = " left join " + enumSource + " "
							+ iEnumSource.getEnumSourceAlais() + " on tmp."
							+ functionRef.getToSelect2() + " = "
							+ iEnumSource.getEnumSourceAlais() + "."
							+ iEnumSource.getPk() + " ";
						}
						if (joinSql.length() > 0) {
							if (!emuidsMap.containsKey(iEnumSource
									.getEnumSourceAlais())) {
								vecJoinSql.add(joinSql);
								emuidsMap.put(iEnumSource.getEnumSourceAlais(),
										joinSql);
							}
						}

					}
				}
			}
		} catch (Exception sqle) {
			throw new SummaryException("取得一个group列枚举要素内码列的selectsql出错，" + sqle);
		}
		return selectEnumSql;
	}

	/**
	 * Joins the parts with commas, each prefixed "tmp.". For example, ["a","b"] gives
	 * "tmp.a,tmp.b", and an empty array gives "".
	 */
	private String getLevelToSelectSql(String[] levelToSelect2, String[] levels)
	throws SummaryException {
		String sql = "";
		try {
			for (int i = 0; i < levelToSelect2.length; i++) {
				if (i == 0) {
					sql = "tmp." + levelToSelect2[i] + "";
				} else {
					sql = sql + ",tmp." + levelToSelect2[i] + "";
				}
			}
			return sql;
		} catch (Exception e) {
			throw new SummaryException(e);
		}

	}

	/**
	 * Builds one comma-terminated item per calculated column, in order. A column without a
	 * formula, or one whose formula references its measures (per isHaveMeasure), selects
	 * CELLn_DISP as is. Other formulas are parsed, post-processed by dealFuntion and aliased as
	 * CELLn_DISP.
	 */
	private String getUserBrowseSelOfCalculate() throws SummaryException {
		String selectSQL = "";
		IFormula iFormula = null;
		int columnId = -1;
		String content = "";
		String functionSql = "";
		StringBuffer formulaContent = new StringBuffer();
		IMeasureAttr[] iMeasureAttrs = null;
		boolean flag = false;
		FunctionGetCellValue getValueAble = null;
		try {
			getValueAble = new FunctionGetCellValue(summaryReport);
			getValueAble.setFunctionMap(functionMap);
			getValueAble.setExpressMap(expressMap);
			ICalculateValueAble iCalculateValueAble;
			for (int i = 0; i < vecSecondCalculates.size(); i++) {
				iCalculateValueAble = (ICalculateValueAble) vecSecondCalculates
						.get(i);
				columnId = iCalculateValueAble.getRuntimeColumn();
				flag = false;
				iFormula = iCalculateValueAble.getFormula();
				if (iFormula != null) {
					content = iFormula.getContent();
					formulaContent.delete(0, formulaContent.length());
					formulaContent.append(content);
					iMeasureAttrs = iCalculateValueAble.getMeasureArray();
					if (iMeasureAttrs != null && iMeasureAttrs.length > 0) {

						if (!formulaContent.equals("")) {
							flag = EnginePublicFunctions.isHaveMeasure(
									iMeasureAttrs, formulaContent);
						}
					}
					// These columns pass through under their existing CELLn_DISP name.
					if (flag) {
						selectSQL = selectSQL + "CELL" + columnId + "_DISP"
						+ ",";
					} else {

						if (content.startsWith("=")) {
							content = content.substring(1, content.length());
						}
						Object functionValue = ReportSQLColumnParse.operator(
								content, getValueAble);
						functionSql = functionValue.toString();
						functionSql = EnginePublicFunctions.dealFuntion(functionSql, content);
						selectSQL = selectSQL + functionSql + " as "
						+ "CELL" + columnId + "_DISP" + ",";
					}
				} else {
					// A column without a formula also passes through by name, for example
					// "CELL5_DISP,".
					selectSQL = selectSQL + "CELL" + columnId + "_DISP" + ",";
				}
			}
			return selectSQL;
		} catch (Exception e) {
			throw new SummaryException("取得第三阶段计算列的select语句出错，" + e);
		}

	}

	/**
	 * Concatenates the joins queued during makeUserBrowseSel and returns "" if that call has not
	 * run. Since each queued join starts with a space or "left", they can be appended directly
	 * after the from clause.
	 */
	public StringBuffer makeUserBrowseJoin() throws SummaryException {
		StringBuffer userBrowseJoin = new StringBuffer();
		String strTemp = "";
		try {
			for (int i = 0; i < vecJoinSql.size(); i++) {
				strTemp = (String) vecJoinSql.get(i);
				// A join whose text already appears in the buffer is not appended again.
				if(!(userBrowseJoin.indexOf(strTemp)>= 0)){
					userBrowseJoin.append(strTemp);
				}

			}

			return userBrowseJoin;
		} catch (Exception e) {
			throw new SummaryException("生成第三阶段的join语句出错，" + e);
		}
	}

}
