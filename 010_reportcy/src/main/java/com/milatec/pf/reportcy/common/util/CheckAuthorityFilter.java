/*
 * Validates a report data source before authority filtering is applied: when the source's
 * authority type is nonzero, it checks that the source's SQL exposes the columns the filter needs.
 * The Object entry point forwards only ITableData. The ITableData overload builds the column list
 * by passing the new query through AuthoritySqlBean.deleteAuthorityMaker and FunctionOpFactory's
 * column finder, then hands off to the two-argument overload. That overload picks the check by
 * authority type: type 1 inspects the columns through checkByExternal, type 2 goes to
 * checkByLocation, and 0 or any other value passes without error. Failures surface as
 * ReportCheckValidException with a message meant for the user.
 */
package com.milatec.pf.reportcy.common.util;

import com.milatec.pf.reportcy.common.exception.ReportCheckValidException;
import com.milatec.pf.reportcy.common.ifun.IAuthorityAble;
import com.milatec.pf.reportcy.common.ifun.IAuthorityByPlatform;
import com.milatec.pf.reportcy.common.ifun.ICheckObject;
import com.milatec.pf.reportcy.common.ifun.ITableData;
import com.milatec.pf.reportcy.data.AuthoritySqlBean;
import com.milatec.pf.reportcy.functionm.op.FunctionOpFactory;
import com.milatec.pf.reportcy.object.ColumnBean;

/**
 * 
 * 用于对权限过滤器为非空时,需要进行的验证.
 * 
 * 
 */
public class CheckAuthorityFilter implements ICheckObject {
    /**
     * 
	 * @param source
	 */
    public void checkValid(Object source) throws ReportCheckValidException {
        // Anything that is not an ITableData passes silently, and so does null, because instanceof
        // is false for null.
        if (source instanceof ITableData) {
            checkValid((ITableData) source);
        }
    }

    /**
     * 
	 * @param fZTableData
	 */
    public void checkValid(ITableData fZTableData) throws ReportCheckValidException {
        if (fZTableData == null) {
            throw new ReportCheckValidException("数据源对象不允许为null.");
        }
        boolean isAuthorFilter = false;
        // Type 0 returns before any SQL parsing, so a source with filtering off is never sent to
        // the column finder.
        int type = fZTableData.getAuthorityType();
        // 如果未启用权限过滤,直接返回
        if (type == 0) // 根据这个值判断是否启用权限过滤.
        {
            return;
        }
        ColumnBean[] columnBean = null;
        // Any failure while stripping the markers or finding the columns, checked or not, is
        // wrapped, so callers only deal with ReportCheckValidException.
        try {
            String sql = AuthoritySqlBean.deleteAuthorityMaker(fZTableData.getNewQuery()); 
            columnBean = FunctionOpFactory.getOP().findSQLColumnBySQL(sql);
        } catch (Exception ex) {
            throw new ReportCheckValidException(ex);
        }
        // The two-argument overload repeats the null and type checks, so it can also be called
        // directly with columns parsed elsewhere.
        checkValid(fZTableData, columnBean);
    }

    /**
     * @param fZTableData
     * @param columnBean may null when do parse error
     * @throws ReportCheckValidException
     */
    public void checkValid(ITableData fZTableData, ColumnBean[] columnBean)
        throws ReportCheckValidException {
        if (fZTableData == null) {
            throw new ReportCheckValidException("数据源对象不允许为null.");
        }
        int atype = fZTableData.getAuthorityType();
        if (atype == 0) // 根据这个值判断是否启用权限过滤.
        {
            return;
        }
        // Any type other than 0, 1 or 2 falls out of the switch with no check.
        switch (atype) {
            case 1 : //机构权限过滤

                // Organisation filtering needs the columns; a null array means the SQL could not
                // be parsed, and that is reported as an error rather than skipped.
                if (columnBean != null) {
                    IAuthorityAble[] auth = fZTableData.getAuthorityAbleArray();
                    int authorityFilterType = 0;
                    boolean isAuthByHasCcid = false;
                    // Only the first authority element is read, and only if it is an
                    // IAuthorityByPlatform; otherwise the filter type stays 0 and the ccid flag
                    // stays false, so checkByExternal then checks something only if one of its
                    // constants equals 0.
                    if (auth != null && auth.length > 0
                        && auth[0] instanceof IAuthorityByPlatform) {
                        IAuthorityByPlatform au = (IAuthorityByPlatform) auth[0];
                        authorityFilterType = au.getAuthorityFilterType();
                        isAuthByHasCcid = au.hasCCIDWhenAuthorityFilter();
                    }
                    checkByExternal(columnBean, authorityFilterType, isAuthByHasCcid);
                } else {
                    // 无法解析出列时,抛出异常.
                    StringBuffer str = new StringBuffer();
                    str
                        .append("对不起,数据源中定义的sql中,无法解析列字段信息.请检查数据源sql. ");
                    throw new ReportCheckValidException(str.toString());
                }
                break;
            case 2 : //地区权限过滤
                checkByLocation(fZTableData);
                break;
        }
    }

    

    /**
     * 权限过滤时,按照机构的验证
     * @param columnBean
     * @throws ReportCheckValidException
     */
    protected void checkByExternal(ColumnBean[] columnBean, int type,boolean isAuthByHasCcid)
        throws ReportCheckValidException {
        boolean hasCcid = false;
        boolean hasRcid = false;
        // The filter type selects the rule, organisation or user role, and any other value returns
        // with no check; callers must pass a non-null column array, since both branches loop over
        // it.
        if (AuthorityFilterType.AUTHORITY_TYPE_1_ORG.intValue() == type) // 机构
        {
        	// With the ccid flag set, a column named exactly "CCID" is required, matched
        	// case-sensitively; without the flag an "en_id" column is required instead, matched
        	// ignoring case, so "EN_ID" also passes.
        	if(isAuthByHasCcid){
        		for (int i = 0; i < columnBean.length; i++) {
                    if ("CCID".equals(columnBean[i].getName())) {
                        hasCcid = true;
                        break;
                    }
                }
                if (hasCcid) {
                    return;
                } else {
                    // 当机构过滤,但是却没有ccid字段时.
                    StringBuffer str = new StringBuffer();
                    str.append("对不起,在进行机构权限验证中,数据源中无法得到 \"");
                    str.append("ccid").append("\" 字段,请重新定义数据源.");
                    throw new ReportCheckValidException(str.toString());
                }
        	}else{//单位的权限
				//在没有ccid的情况下，判断数据集是否有en_id列
				boolean hasEn_id = false;
				for (int i = 0; i < columnBean.length; i++) {
					if ("en_id".equalsIgnoreCase(columnBean[i].getName())) {
						hasEn_id = true;
						break;
					}
				}
				if(!hasEn_id){ 
                    // 当机构过滤,但是却没有en_id字段时.
                    StringBuffer str = new StringBuffer();
                    str.append("对不起,在进行机构权限验证中,数据源中需要定义\"");
                    str.append("en_id").append("\"字段请重新定义数据源.");
                    throw new ReportCheckValidException(str.toString());
                }else{
					return;	           		
				}
        		}
        } else if (AuthorityFilterType.AUTHORITY_TYPE_2_USER_ROLE.intValue() == type) //角色
        {
            // One pass records both CCID and RCID, each compared case-sensitively, and stops early
            // once both have been seen.
            for (int i = 0; i < columnBean.length; i++) {
                if ("CCID".equals(columnBean[i].getName())) {
                    hasCcid = true;
                    if (hasRcid) {
                        break;
                    }
                }
                if ("RCID".equals(columnBean[i].getName())) {
                    hasRcid = true;
                    if (hasCcid) {
                        break;
                    }
                }
            }
            // 没有定义 rcid,抛出异常
            if (hasRcid) // 包含rcid
            {
                if (isAuthByHasCcid && !hasCcid) // 不包含ccid
                {
                    StringBuffer str = new StringBuffer();
                    str.append("对不起,在进行机构和角色的权限验证中,");
                    str.append("权限验证的设置中,需要采用ccid进行校验,\n但是在当前数据源中,无法得到\"")
                        .append("CCID").append("\"字段,");
                    str.append("请重新设置\"权限验证\"或者重新定义数据源.");
                    throw new ReportCheckValidException(str.toString());
                } else {
                    return;
                }
            } else // 不包含rcid
            {
                // 当权限过滤时,无法得到 rcid字段时,抛异常
                StringBuffer str = new StringBuffer();
                str.append("对不起,在进行机构和角色的权限验证中,");
                str.append("数据源中无法得到 \"").append("RCID").append("\" 字段,请重新定义数据源.");
                throw new ReportCheckValidException(str.toString());
            }
        }
    }

    /**
     * 地区验证.
     * 
     * @param fZTableData
     */
    protected void checkByLocation(ITableData fZTableData) {
        if (fZTableData == null) {
            return;
        }
        if (fZTableData.getAuthorityType() != 2) {
            return;
        }
        IAuthorityAble[] auth = fZTableData.getAuthorityAbleArray();
        if (auth != null && auth.length > 0) {
            for (int i = 0; i < auth.length; i++) {
            	
            }
        }
    }

}
