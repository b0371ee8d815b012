/*
 * Contract for counting the rows of a table visible to a role.
 */
package com.milatec.test.right.ibs;

public interface IRight
{

    /** 返回某一角色拥有的对某一表的记录数的权限
     */
    public int getRightRecordsCount(String roleCode, String tableName, String tableAlias);
}
