/*
 * Builds data-authority SQL for reports. getSQLWithDataAuthoritySql reads the authority type,
 * items and filled query from an ISQLAble and passes them to getSQLWithDataAuthoritySql1, which
 * asks getDataAuthoritySqlB for a permission condition per platform-backed item and gathers them
 * by item name in a KeyValueBean. getDataAuthoritySql instead checks the query's columns, appends
 * the condition to the defined SQL, and keeps the result only if FunctionDAO accepts it.
 */
package com.milatec.pf.reportcy.common.util;

import com.milatec.pf.reportcy.common.ifun.IAuthorityAble;
import com.milatec.pf.reportcy.common.ifun.IAuthorityByPlatform;
import com.milatec.pf.reportcy.common.ifun.ISQLAble;
import com.milatec.pf.reportcy.common.service.ReportDataRightBO;
import com.milatec.pf.reportcy.functionm.bs.dao.FunctionDAO;
import com.milatec.pf.reportcy.object.IS;

public class AuthorityFilterOp {

	public static KeyValueBean getSQLWithDataAuthoritySql(String userID,
			String roleID, ISQLAble sqlAble) {

		// 1.返回为null
		if (sqlAble == null) {
			return null;
		}

		int authorityType = sqlAble.getAuthorityType();
		
		IAuthorityAble[] authorityAbleArray = sqlAble
				.getAuthorityAbleArray();
		
		String fillParameterValueSql = sqlAble.getNewQuery();

		return getSQLWithDataAuthoritySql1(userID, roleID, authorityType, authorityAbleArray, fillParameterValueSql);

	}

	/**
	 * Returns null when the item array is null, for the none and interface types, for unknown
	 * types, and for the external type when the last item is not an IAuthorityByPlatform; the
	 * location type always returns a KeyValueBean, possibly empty.
	 */
	public static KeyValueBean getSQLWithDataAuthoritySql1(String userID,
			String roleID, int authorityType,
			IAuthorityAble[] authorityAbleArray,
			String fillParameterValueSql) {

		KeyValueBean kv = null;

		// 1.返回为null

		if (authorityAbleArray == null)
				return null;

		int length = authorityAbleArray.length;

		// 2.authorityType
		switch (authorityType) {

		case AuthorityFilterType.SQL_AUTHORITY_TYPE_0_NONE:
			break;

		case AuthorityFilterType.SQL_AUTHORITY_TYPE_1_EXTERNAL:

			// Only the last item is consulted for the external type; for an array of length 3 that
			// is index 2, and the other items are ignored.
			if (authorityAbleArray.length > 0
					&& authorityAbleArray[length - 1] instanceof IAuthorityByPlatform) {

				IAuthorityByPlatform au = (IAuthorityByPlatform) authorityAbleArray[length - 1];

				int authorityFilterType = au.getAuthorityFilterType();
				boolean isAuthByHasCcid = au.hasCCIDWhenAuthorityFilter();
				boolean displayNoOrgData = au.isDisplayNoOrgData();
				kv=new KeyValueBean();
				String sql = null;
				
				try {
					sql=getDataAuthoritySqlB(userID, roleID, fillParameterValueSql,
							authorityFilterType, isAuthByHasCcid,displayNoOrgData, "temp_use_table");
				} catch (Exception ex) {
					Log.logger.error("", ex);
			
					kv.setObjcetValue("EXCEPTION", StringEx.converExceptionText(ex));
					
				}
				
				// A blank name is replaced on the item itself, so the caller's object keeps
				// EXTERNAL as its name afterwards.
				if(StringEx.isEmpty(au.getName()))
				{
					au.setName("EXTERNAL");
				}
				
				kv.setObjcetValue(au.getName(), sql);
				
							
			}

			break;

		case AuthorityFilterType.SQL_AUTHORITY_TYPE_2_LOCATION:

			kv=new KeyValueBean();

			// Each platform-backed item yields its own entry; items of other types are skipped
			// without producing a key.
			for (int i = 0; i < authorityAbleArray.length; i++) {

				if (authorityAbleArray[i] instanceof IAuthorityByPlatform) {

					IAuthorityByPlatform au = (IAuthorityByPlatform) authorityAbleArray[i];
					
					
						
					int authorityFilterType = au.getAuthorityFilterType();
					boolean isAuthByHasCcid = au.hasCCIDWhenAuthorityFilter();
					boolean displayNoOrgData = au.isDisplayNoOrgData();
					String tableAlias = StringEx.isEmpty(au.getTableAlias()) ? "" : au.getTableAlias();
					String sql = null;
					
					try {
						sql=getDataAuthoritySqlB(userID, roleID, fillParameterValueSql,
								authorityFilterType, isAuthByHasCcid,displayNoOrgData, tableAlias);
					} catch (Exception ex) {
						Log.logger.error("", ex);
				
						kv.setObjcetValue("EXCEPTION", StringEx.converExceptionText(ex));
						
					}
					
					if(StringEx.isEmpty(au.getName()))
					{
						// An unnamed item is keyed by its array index, so the item at index 2 is
						// stored under "2"; this also renames the item itself.
						au.setName(""+i);
					}
					
					kv.setObjcetValue(au.getName(), sql);
					
								
					
				}

			}
			
		break;
		case AuthorityFilterType.SQL_AUTHORTIY_TYPE_3_INTERFACE:
			break;
		default:

		}

		return kv;
	}

	/**
	 * Checks that the filled query exposes the columns the chosen filter type needs, then appends
	 * the permission condition to defineSql. Throws when the columns cannot be parsed or a
	 * required CCID or RCID column is missing; for other filter types no condition is added, but
	 * the SQL is still validated.
	 */
	public static String getDataAuthoritySql(String userid, String roleid,
			String defineSql, String fillParameSql, int authorityFilterType,
			boolean isAuthByHasCcid) throws Exception {

		String popedomSql = "";
		String backDefineSql = defineSql;
		boolean hasCcid = false;
		String[] fields = null;

		ReportDataRightBO reportDataRightBO = new ReportDataRightBO();

		// Columns come from the parameter-filled SQL, not from defineSql; a null result means they
		// could not be parsed and leads to the exception at the end.
		fields = FunctionDAO.getSqlFieldsB(fillParameSql);

		if (fields != null) {

			if (AuthorityFilterType.AUTHORITY_TYPE_1_ORG_I == authorityFilterType) {
				// 以机构为权限过滤条件
				if (isAuthByHasCcid) {
					// 通过ccid进行校验
					for (int i = 0; i < fields.length; i++) {
						if ("CCID".equals(fields[i])) {
							hasCcid = true;
							break;
						}
					}

					if (!hasCcid) {
						StringBuffer errorMsg = new StringBuffer();
						errorMsg
								.append("对不起,在进行机构权限验证中,数据源中无法得到 \"ccid\" 字段,请重新定义数据源.");
						throw new Exception(errorMsg.toString());
					}

					popedomSql = reportDataRightBO.getSqlBusiRightByUser(
							userid, "temp_use_table");

				} else {

					popedomSql = reportDataRightBO.getSqlBusiRightByUserNoCCID(
							userid, "temp_use_table");

				}

			} else if (AuthorityFilterType.AUTHORITY_TYPE_2_USER_ROLE_I == authorityFilterType) {
				// 以机构，用户，角色为权限过滤条件
				boolean hasRcid = false;

				// Scans for both CCID and RCID, matched exactly in uppercase, and stops as soon as
				// both have been seen.
				for (int i = 0; i < fields.length; i++) {

					if ("CCID".equals(fields[i])) {
						hasCcid = true;

						if (hasRcid) {
							break;
						}
					}

					if ("RCID".equals(fields[i])) {

						hasRcid = true;

						if (hasCcid) {
							break;
						}
					}

				}

				// RCID is always required in this branch; CCID is required only when
				// isAuthByHasCcid is set.
				if (hasRcid) {

					if (isAuthByHasCcid) {
						// 通过ccid进行校验

						if (hasCcid) {
							// 有ccid
							popedomSql = reportDataRightBO.getSqlBusiRight(
									userid, roleid, "temp_use_table");
						} else {
							// 没有ccid

							StringBuffer errorMsg = new StringBuffer();
							errorMsg
									.append("对不起,在进行机构和角色的权限验证中,");
							errorMsg
									.append("权限验证的设置中,需要采用ccid进行校验,\n但是在当前数据源中,无法得到\"CCID\"字段,");
							errorMsg
									.append("请重新设置\"权限验证\"或者重新定义数据源.");
							throw new Exception(errorMsg.toString());

						}

					} else {
						popedomSql = reportDataRightBO.getSqlBusiRightNoCCID(
								userid, roleid, "temp_use_table");

					}

				} else {
					StringBuffer errorMsg = new StringBuffer();
					errorMsg.append("对不起,在进行机构和角色的权限验证中,数据源中无法得到 \"RCID\" 字段,请重新定义数据源.");
					throw new Exception(errorMsg.toString());
				}

			}

			if (popedomSql != null && !popedomSql.equals("")) {
				StringBuffer sqlBuffer = new StringBuffer();

				// If defineSql already mentions temp_use_table at an index above 0, the condition
				// is appended directly; otherwise, for example, 'select a from t' becomes 'select
				// * from ( select a from t ) temp_use_table where 1=1 ' followed by the condition.
				if (defineSql.indexOf("temp_use_table") > 0) {
					sqlBuffer.append(defineSql).append(" ");
				} else {
					sqlBuffer.append("select * from ( ").append(defineSql)
							.append(" ) temp_use_table where 1=1 ");
				}

				sqlBuffer.append(popedomSql);

				defineSql = sqlBuffer.toString();

				if (Log.isDebugEnabled()) {
					StringBuffer debugText = new StringBuffer();
					debugText.append("权限sql: ").append(defineSql);
					Log.logger.debug(debugText.toString());
				}

			}

			// If FunctionDAO rejects the combined SQL, the unmodified original is returned instead
			// of the filtered one.
			boolean rightSql = FunctionDAO.isRightSql(defineSql);

			if (rightSql) {
				return defineSql;
			} else {
				return backDefineSql;
			}
		} else {
			StringBuffer errorMsg = new StringBuffer();
			errorMsg
					.append("对不起,数据源中定义的sql中,无法解析列字段信息.请检查数据源sql.\n数据源sql是:\n")
					.append(defineSql).append("\n").append(
							"进行了变量赋值操作后的sql是:\n").append(fillParameSql);

			throw new Exception(errorMsg.toString());

		}

	}

	/**
	 * Returns only the permission condition produced by ReportDataRightBO, not a combined query;
	 * it is the empty string under IS.isLocalDebug() and for filter types other than 1 and 2.
	 */
	public static String getDataAuthoritySqlB(String userid, String roleid,
			String defineSql, int authorityFilterType, boolean isAuthByHasCcid,
			boolean displayNoOrgData, String tableAlias) throws Exception {

		String popedomSql = "";
		String backDefineSql = defineSql;
		
		if(IS.isLocalDebug())
		{
			return popedomSql;
		}
		

		ReportDataRightBO reportDataRightBO = new ReportDataRightBO();

		
			// For the org type, CCID-based filtering takes precedence and, without it,
			// displayNoOrgData chooses the WithOrg variant; for the user-role type only
			// isAuthByHasCcid matters.
			switch (authorityFilterType) {

			case AuthorityFilterType.AUTHORITY_TYPE_1_ORG_I:

				if (isAuthByHasCcid) {
					popedomSql = reportDataRightBO.getSqlBusiRightByUser(
							userid, tableAlias);
				} else {

					if (displayNoOrgData) {
						popedomSql = reportDataRightBO
								.getSqlBusiRightByUserNoCCIDWithOrg(userid,
										tableAlias);

					} else {

						popedomSql = reportDataRightBO
								.getSqlBusiRightByUserNoCCID(userid, tableAlias);
					}

				}

				break;

			case AuthorityFilterType.AUTHORITY_TYPE_2_USER_ROLE_I:
			
				if (isAuthByHasCcid) {
					popedomSql = reportDataRightBO.getSqlBusiRight(userid,
							roleid, tableAlias);
				} else {
					popedomSql = reportDataRightBO.getSqlBusiRightNoCCID(
							userid, roleid, tableAlias);
				}

				break;

			default:
				break;
			}

		

		return popedomSql;

	}

}
