/*
 * Counts the rows of a named table that a role's data-access rule lets through.
 * getRightRecordsCount checks the name with isTableName and resolves the role code to a role_id
 * through DBOperation. It then appends the condition built by the sys.dataRightService bean for
 * the current session user and that role, and runs the count through the dao given to setDao,
 * which carries both queries. Invalid names, unknown roles, empty results and any caught exception
 * all yield 0.
 */
package com.milatec.test.right.bs;

import com.milatec.pf.dictionary.service.DBOperation;
import com.milatec.pf.rule.interfaces.IDataRight;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.test.right.ibs.IRight;

import java.util.List;

public class RightBO implements IRight
{
    protected GeneralDAO dao = null;
    
    public GeneralDAO getDao()
    {
        return dao;
    }
    
    public void setDao(GeneralDAO dao)
    {
        this.dao = dao;
    }
    
    public int getRightRecordsCount(String roleCode, String tableName, String tablealias)
    {
        // The table name is concatenated into the SQL, so it is checked before anything is built;
        // a null, empty or malformed name returns 0 without touching the database.
        if (!isTableName(tableName)) return 0;
        // 组装SQL
        // 作为Test Sql
        String sql = "select /*+index(ttt PAY_EN_PK)*/count(*) records_count "
                + " from " + tableName + " ttt "
                + " where 1=1 ";
        
        // 取角色ID
        try
        {
            String roleId = null;
            List roleList = null;
            DBOperation db = new DBOperation();
            db.setDao(dao);
            // 转义单引号，防止SQL注入
            String safeRoleCode = roleCode == null ? null : roleCode.replaceAll("'", "''");
            roleList = db.queryBySql("select role_id from sys_role where role_code = '"
                    + safeRoleCode + "' ");
            // An unknown role code yields 0; if several rows match, only the first row's role_id
            // is used.
            if (roleList == null || roleList.size() <= 0) return 0;
            roleId = (String) ((XMLData) roleList.get(0)).get("role_id");
            // 取数据权限SQL
            IDataRight dataRight = (IDataRight) SessionUtil
                    .getServerBean("sys.dataRightService");
            // The alias ttt passed here matches the alias given to the table in the FROM clause
            // above, so the appended condition can refer to its columns.
            sql = sql
                    + dataRight.getSqlBusiRight(SessionUtil.getUserInfoContext()
                            .getUserID(), roleId, "ttt");
            System.out.println("Right Testing Sql : "
                    + sql.replaceAll("" + Tools.addDbLink() + "", ""));
            // Whatever Tools.addDbLink() returns is removed from the SQL before it runs;
            // replaceAll treats that text as a regular expression, not a literal.
            List result = dao.findBySql(sql.replaceAll("" + Tools.addDbLink()
                    + "", ""));
            if (result == null || result.size() <= 0) return 0;
            // The count comes back as a string column and is parsed; a non-numeric value throws
            // NumberFormatException, which the catch below turns into 0.
            return Integer.parseInt((String) ((XMLData) result.get(0))
                    .get("records_count"));
            
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return 0;
    }
    
    /**
     * Accepts one or more parts joined by '.' or '@', each starting with a letter and followed by
     * letters, digits, '_', '$' or '#'. For example "HR.EMP_1" passes, while "1ABC", "A..B", "A."
     * and "A B" fail: a leading digit, an empty part, a trailing separator and a space.
     */
    private static boolean isTableName(String name)
    {
        if (name == null || name.length() == 0) return false;
        boolean partStart = true;
        for (int i = 0; i < name.length(); i++)
        {
            char c = name.charAt(i);
            if (c == '.' || c == '@')
            {
                if (partStart) return false;
                partStart = true;
            }
            else if (partStart ? Character.isLetter(c)
                    : (Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '#'))
            {
                partStart = false;
            }
            else
            {
                return false;
            }
        }
        return !partStart;
    }
    
}
