/*
 * Integer codes for the authority logic, with boxed Integer twins for the filter and CCID codes.
 * AUTHORITY_TYPE_* pick the filter branch in getDataAuthoritySql and getDataAuthoritySqlB, while
 * SQL_AUTHORITY_TYPE_* pick the branch in getSQLWithDataAuthoritySql1. Values overlap across
 * groups: AUTHORITY_TYPE_1_ORG_I, CCID_TYPE_1_HAS_I and SQL_AUTHORITY_TYPE_1_EXTERNAL are all 1,
 * so only context tells them apart.
 */
package com.milatec.pf.reportcy.common.util;

public class AuthorityFilterType {
	
	public static final int AUTHORITY_TYPE_1_ORG_I=1;
	public static final int AUTHORITY_TYPE_2_USER_ROLE_I=2;
	public static final int AUTHORITY_TYPE_NULL=-1;
	
	public static final Integer AUTHORITY_TYPE_1_ORG=new Integer(AUTHORITY_TYPE_1_ORG_I);
	public static final Integer AUTHORITY_TYPE_2_USER_ROLE=new Integer(AUTHORITY_TYPE_2_USER_ROLE_I);
	public static final Integer AUTHORITY_TYPE_FU_1_EMPTY=new Integer(AUTHORITY_TYPE_NULL);
	
	public static final int CCID_TYPE_1_HAS_I=1;
	public static final int CCID_TYPE_0_NONE_I=0;
	public static final int CCID_TYPE_2_NODISPLAY_I=2;
	public static final Integer CCID_TYPE_1_HAS =new Integer(CCID_TYPE_1_HAS_I);
	public static final Integer CCID_TYPE_0_NONE =new Integer(CCID_TYPE_0_NONE_I);
	public static final Integer CCID_TYPE_2_NODISPLAY =new Integer(CCID_TYPE_2_NODISPLAY_I);
	
	//1.无权限控制
	public static final int SQL_AUTHORITY_TYPE_0_NONE = 0;
	//2.外部接口 
	public static final int SQL_AUTHORITY_TYPE_1_EXTERNAL = 1;
	//3.地理位置权限
	public static final int SQL_AUTHORITY_TYPE_2_LOCATION = 2;
	//4.接口
	public static final int SQL_AUTHORTIY_TYPE_3_INTERFACE = 3;
	
}
