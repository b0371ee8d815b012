/*
 * Builds SQL condition fragments that limit a business query by the user's organisations and by
 * the rule the user holds under a role, and it finds or creates the rights combination row for a
 * bill. The combined methods concatenate the organisation fragment with the role fragment, so the
 * caller appends one string. Every query goes through the injected GeneralDAO, and every system
 * table name is followed by Tools.addDbLink(). In the returned fragments, an empty string means no
 * limit and " and 1=0" means no rows.
 */
package com.milatec.pf.rule.service;

import com.milatec.pf.rule.interfaces.IDataRight;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 业务数据权限(bean sys.dataRightService / sys.dataRightBO). 每个方法返回以 " and" 开头、接在业务查询
 * where 子句后的条件, tablealias 为业务表的别名:
 * 机构权限按用户所属机构类型的机构要素(sys_orgtype.ele_code)限制到 sys_user_org 中用户的机构,
 * 经 ccid 时取 gl_ccids 的要素, NoCCID 时取业务表自身的 要素_id 列;
 * 角色权限按用户在该角色下的规则(sys_user_role_rule.rule_id), 经业务表的 rcid 查 sys_right_combination,
 * 与 RuleBO.isMatch 相同: 并集权限组(001、002)任一满足, 且不满足任何差集权限组(003)。
 */
public class DataRightBO implements IDataRight {
    /**
     * Must be set through setDao before any query runs; a null dao throws NullPointerException at
     * its first use.
     */
    GeneralDAO dao = null;

    public DataRightBO() {

    }

    public GeneralDAO getDao() {
        return dao;
    }

    public void setDao(GeneralDAO dao) {
        this.dao = dao;
    }

    // 机构权限加角色权限, 机构经 ccid
    public String getSqlBusiRight(String userid, String roleid, String tablealias) {
        // Both parts either are empty or start with " and", so joining them gives a valid chain.
        // For example, an unrestricted organisation part "" plus a role with no rules gives " and
        // 1=0".
        return getSqlBusiRightByUser(userid, tablealias)
                + getSqlBusiRightByUserAndRole(userid, roleid, tablealias);
    }

    // 机构权限加角色权限, 机构取业务表的要素列
    public String getSqlBusiRightNoCCID(String userid, String roleid, String tablealias) {
        return getSqlBusiRightByUserNoCCID(userid, tablealias)
                + getSqlBusiRightByUserAndRole(userid, roleid, tablealias);
    }

    // 机构权限, 业务表经 ccid 关联 gl_ccids
    public String getSqlBusiRightByUser(String userid, String tablealias) {
        return getSqlOrgRight(userid, tablealias, true);
    }

    // 机构权限, 取业务表自身的机构要素列
    public String getSqlBusiRightByUserNoCCID(String userid, String tablealias) {
        return getSqlOrgRight(userid, tablealias, false);
    }

    /**
     * 与 DictionaryRight.getSqlElemRightByUser 相同: 用户或别名为空时无权; 当前用户的机构类型为 001、
     * 用户没有机构类型或机构类型没有机构要素时不受限制。
     */
    private String getSqlOrgRight(String userid, String tablealias, boolean byCcid) {
        // This check runs before any session or database lookup, so a blank user or alias denies
        // all rows without any query.
        if (userid == null || userid.equals("") || tablealias == null || tablealias.equals("")) {
            return " and 1=0";
        }
        // The unrestricted 001 case applies only when the requested user is the logged-in user
        // (compared ignoring case). Another user with org type 001 still goes through the query
        // below.
        if (userid.equalsIgnoreCase(SessionUtil.getUserInfoContext().getUserID())
                && "001".equals(SessionUtil.getUserInfoContext().getOrgType())) {
            return "";
        }
        // The user id is bound as a parameter here, but below it is written into the SQL literal.
        List list = dao.findBySql("select b.ele_code from sys_user" + Tools.addDbLink()
                + " a, sys_orgtype" + Tools.addDbLink()
                + " b where a.user_id=? and a.org_type=b.orgtype_code", new Object[] { userid });
        // Only the first row is read. A null or empty result counts as no element code.
        Object eleCode = list == null || list.size() == 0 ? null : ((Map) list.get(0)).get("ele_code");
        if (eleCode == null || eleCode.toString().equals("")) {
            return "";
        }
        // Ignoring the db link suffix, alias "t", element "EN" and user "u1" with byCcid give "
        // and exists (select 1 from sys_user_org org, gl_ccids c where c.ccid=t.ccid and
        // org.org_id=c.en_id and org.user_id='u1')".
        StringBuffer sql = new StringBuffer(" and exists (select 1 from sys_user_org").append(Tools.addDbLink())
                .append(" org");
        if (byCcid) {
            sql.append(", gl_ccids c where c.ccid=").append(tablealias).append(".ccid and org.org_id=c.");
        } else {
            sql.append(" where org.org_id=").append(tablealias).append(".");
        }
        // The element code is lowercased and given "_id". Quotes in the user id are doubled, so
        // O'Neil becomes O''Neil.
        return sql.append(eleCode.toString().toLowerCase()).append("_id and org.user_id='")
                .append(quoteLiteral(userid)).append("')").toString();
    }

    // 角色权限: 用户在该角色下的规则, 经业务表的 rcid
    public String getSqlBusiRightByUserAndRole(String userid, String roleid, String tablealias) {
        // Only the first row returned is used, and the query has no order by, so with several
        // rules the database decides which one applies.
        List ruleList = dao.findBySql("select r.rule_id, r.right_type from sys_user_role_rule"
                + Tools.addDbLink() + " a, sys_rule" + Tools.addDbLink()
                + " r where a.rule_id=r.rule_id and a.user_id=? and a.role_id=?",
                new Object[] { userid, roleid });
        // 没有规则: 无权
        if (ruleList == null || ruleList.size() == 0) {
            return " and 1=0";
        }
        Map rule = (Map) ruleList.get(0);
        // 范围为 0: 全体
        if ("0".equals(String.valueOf(rule.get("right_type")))) {
            return "";
        }
        List groupList = dao.findBySql("select right_group_id, right_group_describe from sys_right_group"
                + Tools.addDbLink() + " where rule_id=?",
                new Object[] { rule.get("rule_id") });
        // Starting the union with 1=0 means a rule with no 001 or 002 group passes no rows; each
        // union group adds an " or".
        StringBuffer unionSql = new StringBuffer(" and (1=0");
        StringBuffer minusSql = new StringBuffer();
        for (int i = 0; groupList != null && i < groupList.size(); i++) {
            Map group = (Map) groupList.get(i);
            String describe = String.valueOf(group.get("right_group_describe"));
            // This SQL is built, with its query, for every group, including groups whose describe
            // is neither union nor minus; those are then dropped. A null right_group_id throws
            // NullPointerException.
            String groupSql = getGroupSql(group.get("right_group_id").toString());
            if (describe.equals("001") || describe.equals("002")) {//并集类型
                unionSql.append(" or ").append(groupSql);
            }
            if (describe.equals("003")) {//差集类型
                minusSql.append(" and not ").append(groupSql);
            }
        }
        // With union group G1 and minus group G3 on alias t, the result is " and exists (select 1
        // from sys_right_combination rc where rc.rcid=t.rcid and (1=0 or G1) and not G3)".
        return " and exists (select 1 from sys_right_combination" + Tools.addDbLink()
                + " rc where rc.rcid=" + tablealias + ".rcid" + unionSql + ")"
                + minusSql + ")";
    }

    // 权限组的条件: 组内每个要素, 权限组明细含 rc 该要素的值(或 '#' 全部)
    private String getGroupSql(String right_group_id) {
        // Each element type of the group is paired with its source table from sys_element. An
        // element missing from sys_element adds no condition.
        List eleList = dao.findBySql("select distinct d.ele_code, e.ele_source from sys_right_group_type"
                + Tools.addDbLink() + " d, sys_element" + Tools.addDbLink()
                + " e where d.ele_code=e.ele_code and d.right_group_id=?",
                new Object[] { right_group_id });
        // Starting with 1=1 means a group with no element types matches every combination row.
        StringBuffer sql = new StringBuffer("(1=1");
        for (int i = 0; eleList != null && i < eleList.size(); i++) {
            Map map = (Map) eleList.get(i);
            String ele_code = map.get("ele_code").toString();
            // The element code is used as stored in rc.<code>_id and is not lowercased as in
            // getSqlOrgRight. The lookup maps the combination's element id to its chr_code in the
            // source table.
            sql.append(" and exists (select 1 from sys_right_group_detail").append(Tools.addDbLink())
                    .append(" b where b.right_group_id='").append(quoteLiteral(right_group_id))
                    .append("' and b.ele_code='").append(quoteLiteral(ele_code))
                    .append("' and (b.ele_value='#' or b.ele_value=(select chr_code from ")
                    .append(map.get("ele_source")).append(Tools.addDbLink()).append(" where chr_id=rc.")
                    .append(ele_code).append("_id)))");
        }
        return sql.append(")").toString();
    }

    /**
     * 单据的权限组合编号: 权限要素(sys_element.is_rightfilter=1)的值与单据相同的 sys_right_combination 行,
     * 没有时新建一行。单据数据的键为小写的 要素_id 与 set_year(为空或 0 时取登录年度)。
     */
    public String getRcid(XMLData data) {
        // The columns used for lookup and insert are the lowercased right-filter element codes
        // with "_id" added.
        List eleList = dao.findBySql("select ele_code from sys_element" + Tools.addDbLink()
                + " where is_rightfilter=1");
        Object setYear = data.get("set_year");
        // A null, empty or "0" year falls back to the logged-in year.
        if (setYear == null || setYear.toString().equals("") || setYear.toString().equals("0")) {
            setYear = SessionUtil.getUserInfoContext().getSetYear();
        }
        // The where clause and the insert lists are built side by side. whereParams gets only
        // non-empty values because "is null" takes no parameter, while insertParams gets one per
        // column. For elements EN and BS with en_id=e1 and empty bs_id, the where clause is "
        // where set_year=? and en_id=? and bs_id is null" with params [Y, e1], and the insert
        // params are [rcid, Y, e1, null].
        StringBuffer where = new StringBuffer(" where set_year=?");
        StringBuffer columns = new StringBuffer("rcid, set_year");
        StringBuffer values = new StringBuffer("?, ?");
        List whereParams = new ArrayList();
        List insertParams = new ArrayList();
        whereParams.add(setYear);
        insertParams.add(setYear);
        for (int i = 0; eleList != null && i < eleList.size(); i++) {
            String column = ((Map) eleList.get(i)).get("ele_code").toString().toLowerCase()
                    + "_id";
            Object value = data.get(column);
            // An empty string is treated the same as null, both in the lookup and in the stored
            // row.
            if (value == null || value.toString().equals("")) {
                where.append(" and ").append(column).append(" is null");
                value = null;
            } else {
                where.append(" and ").append(column).append("=?");
                whereParams.add(value);
            }
            columns.append(", ").append(column);
            values.append(", ?");
            insertParams.add(value);
        }
        List found = dao.findBySql("select rcid from sys_right_combination" + Tools.addDbLink()
                + where, whereParams.toArray());
        if (found != null && found.size() > 0) {
            // The first matching row is returned, so existing duplicates make no difference to the
            // caller.
            return ((Map) found.get(0)).get("rcid").toString();
        }
        String rcid = UUIDRandom.generate();
        // The new id goes to index 0 to match "rcid" as the first insert column, ahead of
        // set_year.
        insertParams.add(0, rcid);
        dao.executeBySql("insert into sys_right_combination" + Tools.addDbLink() + " ("
                + columns + ") values (" + values + ")", insertParams.toArray());
        return rcid;
    }

    /**
     * Doubles single quotes so the value can sit inside a '...' literal. A null passes through and
     * is appended as the text "null".
     */
    private static String quoteLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }
}
