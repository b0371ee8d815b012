/*
 * Builds SQL condition fragments that limit which rows of a given table alias a user may see for a
 * given element code. getSqlElemRight appends the user's organisation-type restriction from
 * getSqlElemRightByUser, then the role's right-group restriction from getSqlElemRightByRole. Each
 * fragment begins with " and", so the joined text can be added to an existing WHERE clause. Both
 * methods query through the dao field, which setDao must fill first.
 */
package com.milatec.pf.dictionary.service;

import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.Iterator;
import java.util.List;

public class DictionaryRight {

    /**
     * Stays null until setDao runs, and each query path dereferences it directly.
     */
    GeneralDAO dao = null;
    public String getSqlElemRight(String userid,String roleid,String elemcode,String tablealias) throws Exception{

            // Example: " and 1=1" from the user part plus " and exists (...)" from the role part
            // gives " and 1=1 and exists (...)"; a " and 1=0" from either part makes the whole
            // condition false.
            return new StringBuffer()
                          .append(getSqlElemRightByUser(userid,elemcode,tablealias))
                          .append(getSqlElemRightByRole(userid,roleid,elemcode,tablealias))
                          .toString();

    }
       //判断角色数据权限
       public String getSqlElemRightByRole(String userId,String roleid,String elemcode,String tablealias) throws Exception
       {
           StringBuffer strSQL = new StringBuffer();

           strSQL.append("select c.right_group_id from Sys_user_Role_rule  a,Sys_Right_Group b,Sys_Right_Group_Type c ")
                 .append(" where a.rule_id=b.rule_id and b.right_group_id=c.right_group_id and a.ROLE_ID='")
                 .append(quoteLiteral(roleid))
                 .append("' and upper(c.ELE_CODE)='")
                 .append(elemcode == null ? "" : quoteLiteral(elemcode.toUpperCase()))
                 .append("' and c.right_type=1 and a.user_id='")
                 .append(quoteLiteral(userId))
                 .append("' and b.right_group_describe<>'003'");

           // A null role, alias or element code denies every row, and the query text built above
           // is never run.
           if ((roleid==null)||(tablealias==null)||(elemcode==null)){
               return " and 1=0";
           }

           List lstDataType = null;

           lstDataType = dao.findBySql(strSQL.toString());
           // A null list grants all rows; an empty list skips the loop and reaches the same " and
           // 1=1" below.
           if (lstDataType==null){
               return " and 1=1";
           }
           XMLData map;

           Iterator it = lstDataType.iterator();
           // only the first right group found is used
           while(it.hasNext()){
               String temSql = "";
               map = new XMLData();
               map = (XMLData) it.next();
               String right_group_id = (String) map.get("right_group_id");
               // Keeps only rows whose CHR_CODE under the alias appears as an ELE_VALUE in that
               // right group's detail rows.
               temSql = new StringBuffer(
                       " and exists (select 1 from sys_right_group_detail")
                       .append(" e where e.right_group_id='")
                       .append(quoteLiteral(right_group_id)).append("' and e.ELE_CODE='")
                       .append(quoteLiteral(elemcode))
                       .append("' and  e.ELE_VALUE=")
                       .append(tablealias)
                       .append(
                               ".CHR_CODE)").toString();
               return temSql;
           }
           return " and 1=1";
       }


    public String getSqlElemRightByUser(String userid,String elemcode,String tablealias) throws Exception{
        // A null or empty user ID or alias skips all checks and returns the denying " and 1=0 ".
        if ((userid!=null)&&(!userid.toString().equals(""))&&(tablealias!=null)&&(!tablealias.toString().equals(""))){

            String curUserId = SessionUtil.getUserInfoContext().getUserID();
            String orgType = SessionUtil.getUserInfoContext().getOrgType();

            if (userid.equalsIgnoreCase(curUserId) && "001".equals(orgType)) {
                return " and 1=1";//如果当前用户等于userid，并且其机构类型为001，那么对数据无约束
            }
            // Joins the user to its organisation type so the type's ele_code can be read;
            // Tools.addDbLink is appended after each table name.
            StringBuffer strSQL = new StringBuffer("select b.* from Sys_User")
                    .append(Tools.addDbLink())
                    .append(" a,sys_orgtype")
                    .append(Tools.addDbLink())
                    .append(" b where a.USER_ID='").append(quoteLiteral(userid)).append(
                    "' and a.org_type=b.orgtype_code");

            List lstDataType = dao.findBySql(strSQL.toString());
            String tmp_ele_code = "";
            if (lstDataType != null && lstDataType.size() > 0) {
                XMLData m = new XMLData();

                // Only the first returned row is read.
                m = (XMLData) lstDataType.get(0);
                tmp_ele_code = (String) m.get("ele_code");

                // Only an exact, case-sensitive match with elemcode restricts rows; the alias's
                // chr_id must then be one of the org_id values linked to the user in sys_user_org.
                if ((tmp_ele_code != null)
                        && (!tmp_ele_code.equals(""))
                        && (tmp_ele_code.equals(elemcode))) {
                    return new StringBuffer(
                            " and exists(select 1 from sys_user_org")
                            .append(Tools.addDbLink()).append(" org where")
                            .append(" org.user_id = '").append(quoteLiteral(userid)).append(
                            "' and org.org_id = ").append(tablealias).append(
                            ".chr_id)").toString();
                } else {
                    return " and 1=1";//如果机构类型组中不包含本维的机构，则有权查看
                }
            }
            else{
                // A user with no matching organisation-type row may see all rows.
                return " and 1=1";
            }
        }

        return " and 1=0 ";
    }
    /**
     * The argument is ignored; the current field value is returned.
     */
    public GeneralDAO getDao(GeneralDAO dao) {
       return this.dao;
    }
    public void setDao(GeneralDAO dao) {
        this.dao = dao;
    }

    /**
     * Doubles every single quote, so a'b becomes a''b and stays one SQL literal; null passes
     * through as null.
     */
    private static String quoteLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }
}
