/*
 * Adds platform filter settings to an authority entry: a filter type code, whether a CCID is
 * included, a table alias, and whether rows with no org data are displayed.
 */
package com.milatec.pf.reportcy.common.ifun;

/**
 * 获取所有数据权限信息 包括 ccid orgid   ptype_id
 */
public interface IAuthorityByPlatform extends IAuthorityAble {

    public int getAuthorityFilterType();

    public void setAuthorityFilterType(int filterType);

    public boolean hasCCIDWhenAuthorityFilter();

    public void setHasCCIDWhenAuthorityFilter(boolean hasCCID);

    public String getTableAlias();

    public void setTableAlias(String tableAlias);

    public boolean isDisplayNoOrgData();

    public void setDisplayNoOrgData(boolean displayNoOrgData);
}
