/*
 * Searches a registered element table for rows whose code, display code or name contains the
 * model's value, and hands the matches to the ElementModel as ElementForm objects.
 * getFitElesByValue first reads the table's registration, its right-filter flag and the role's
 * right type. It then builds one of several SELECT statements: limited to the user's organisation
 * code prefix when the organisation type names this table, or else narrowed by a rights subquery.
 * The model and connection inherited from Action must be set before the call.
 */
package com.milatec.pf.report.systemmanager.glquery.system.element.action;

import com.milatec.pf.report.systemmanager.glquery.core.base.Action;
import com.milatec.pf.report.systemmanager.glquery.system.element.Form.ElementForm;
import com.milatec.pf.report.systemmanager.glquery.system.element.model.ElementModel;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class ElementAction extends Action {
    public static String SysElementTable = "sys_report_element";
    /**
     * The leading space lets this name follow FROM directly in concatenation.
     */
    public static String SysEleRightDetailTable = " sys_data_right_detail";
    public static String SysEleRightTypeTable = " sys_data_right_type";

    public ElementAction() {
    }

    public static void main(String[] args) {
        new ElementAction();
    }

    /**
     * On success the model receives a vector, which is empty when the table is unregistered, no
     * query was built, or nothing matched; on failure the model is left untouched.
     */
    public void getFitElesByValue() throws Exception {
        Vector values = new Vector();
        // bind values of the main query, in the order of their placeholders
        Vector params = new Vector();
        // Bind values for the rights subquery; they go ahead of params because that subquery sits
        // in the FROM clause, before the WHERE placeholders.
        Vector filterParams = new Vector();
        String sql = "";
        int isFilterRight = -1;
        int RightType = -1;
        ResultSet rs = null;
        PreparedStatement stmt = null;
        try {
            String eleTable = ((ElementModel) this.model).getEleTable();
            String role_id = ((ElementModel) this.model).getRole_id();
            String value = ((ElementModel) this.model).getValue();
            String userOrgType = ((ElementModel) this.model).userOrgType;
            String userOrgId = ((ElementModel) this.model).userOrgId;
            String setyear = ((ElementModel) this.model).setYear;
            // Wrapping in % turns each LIKE into a substring match, e.g. value "01" matches "1010"
            // and "001".
            String likeValue = "%" + value + "%";

            // the element table named in the FROM clause is taken from its registration in sys_report_element
            String registeredTable = null;
            // Only a table name found in sys_report_element, matched case-insensitively, reaches
            // the FROM clause; if none is found, registeredTable stays null and the main query is
            // skipped.
            stmt = this.connection.prepareStatement("select ele_source from sys_report_element where UPPER(ele_source)=UPPER(?)");
            stmt.setString(1, eleTable);
            rs = stmt.executeQuery();
            if (rs.next()) {
                registeredTable = rs.getString("ele_source");
            }
            stmt.close();

            String sql1 = "select is_rightfilter from sys_report_element where  UPPER(ele_source)=UPPER(?) and enable=1";
            stmt = this.connection.prepareStatement(sql1);
            stmt.setString(1, eleTable);
            rs = stmt.executeQuery();
            // If several enabled registrations match, the last one read wins; with none the flag
            // stays -1, which is not 0 and so turns filtering on.
            for (; rs.next(); ) {
                isFilterRight = rs.getInt("is_rightfilter");
            }
            stmt.close();

            sql1 = "select right_type from sys_data_right_type where UPPER(ele_source)=UPPER(?) and role_id=?";
            stmt = this.connection.prepareStatement(sql1);
            stmt.setString(1, eleTable);
            stmt.setString(2, role_id);
            rs = stmt.executeQuery();
            // The last row read wins here too; a role with no entry keeps -1 and falls to the
            // final else branch.
            for (; rs.next(); ) {
                RightType = rs.getInt("right_type");
            }
            stmt.close();

            String sqlFilterRight = "";

            // Flag 0 or right type 2 means no subquery. Type 1 selects the role's own granted
            // codes for this table through bound values. Type 0 and any other value, -1 included,
            // select codes granted to the fixed role id literal.
            if (isFilterRight == 0)
                sqlFilterRight = "";
            else if (RightType == 0)
                sqlFilterRight = "select t.chr_code from "
                        + SysEleRightDetailTable + " t where t.role_id='"
                        + "12345673456" + "'";
            else if (RightType == 2)
                sqlFilterRight = "";
            else if (RightType == 1) {
                sqlFilterRight = "select t.chr_code  from "
                        + SysEleRightDetailTable + " t  where t.role_id=?"
                        + " and UPPER(ele_source)=UPPER(?)";
                filterParams.add(role_id);
                filterParams.add(eleTable);
            } else
                sqlFilterRight = "select t.chr_code  from "
                        + SysEleRightDetailTable + " t where t.role_id='"
                        + "12345673456" + "'";

            // Both values must be non-null here. A query is built only when userOrgType names this
            // table and userOrgId is non-empty; otherwise sql stays empty. This path applies no
            // rights subquery and no ordering.
            if (userOrgType != null && userOrgId != null) {
                if (userOrgType.equalsIgnoreCase(eleTable) && !userOrgId.equals("")) {
                    if (eleTable.equalsIgnoreCase("ELE_Region")) {
                        sql = "select  distinct  k.chr_code,k.disp_code,k.disp_name,k.is_leaf,k.level_num ,k.is_leaf from "
                                + registeredTable + " k";
                        sql = sql + "  where  set_year=?"
                                + " and enabled=1 and ( k.chr_code like ?"
                                + "  or  k.disp_code like ?"
                                + " or  k.disp_name like ?)";
                        // Keeps codes that start with the organisation id, e.g. userOrgId "110"
                        // gives substr(k.chr_code,1,3)=? bound to "110".
                        sql = sql + " and substr(k.chr_code,1,"
                                + userOrgId.length() + ")=?";
                    } else {
                        sql = "select  distinct  k.chr_code,k.disp_code,k.disp_name,k.is_leaf,k.level_num ,k.is_leaf from "
                                + registeredTable + " k";
                        // Non-region tables are further limited to rg_code values listed under the
                        // APP_DEFAULT_REGION user parameter.
                        sql = sql + "  where  set_year=?"
                                + " and enabled=1 and rg_code in (select chr_value from sys_userpara t where UPPER(chr_code)='APP_DEFAULT_REGION') and ( k.chr_code like ?"
                                + "  or  k.disp_code like ?"
                                + " or  k.disp_name like ?) ";
                        sql = sql + " and substr(k.chr_code,1,"
                                + userOrgId.length() + ")=?";
                    }
                    // The order matches the placeholders: year, the three LIKE patterns, then the
                    // organisation prefix.
                    params.add(setyear);
                    params.add(likeValue);
                    params.add(likeValue);
                    params.add(likeValue);
                    params.add(userOrgId);
                }
            } else {
                if (eleTable.equalsIgnoreCase("ELE_Region")) {
                    sql = "select  distinct  k.chr_code,k.disp_code,k.disp_name,k.is_leaf,k.level_num  from "
                            + registeredTable + " k";
                    if (!(sqlFilterRight.equals("")))
                        sql = sql + " ,("
                                + sqlFilterRight + ") r";
                    sql = sql + "  where  set_year=?"
                            + " and enabled=1 and ( k.chr_code like ?"
                            + "  or  k.disp_code like ?"
                            + " or  k.disp_name like ?)";
                    if (!(sqlFilterRight.equals("")))
                        sql = sql
                                + " and (k.chr_code=r.chr_code or k.chr_code=substr(r.chr_code,1,2) or k.chr_code=substr(r.chr_code,1,4))";
                    sql = sql + "  order by chr_code";
                } else {
                    sql = "select  distinct  k.chr_code,k.disp_code,k.disp_name,k.is_leaf,k.level_num ,k.is_leaf from "
                            + registeredTable + " k";
                    if (!(sqlFilterRight.equals("")))
                        sql = sql + ",("
                                + sqlFilterRight + ") r";
                    sql = sql + "  where  set_year=?"
                            + " and enabled=1 and rg_code in (select chr_value from sys_userpara t where UPPER(chr_code)='APP_DEFAULT_REGION') and ( k.chr_code like ?"
                            + "  or  k.disp_code like ?"
                            + " or  k.disp_name like ?)";
                    if (!(sqlFilterRight.equals("")))
                        sql = sql
                                + " and (k.chr_code=r.chr_code or k.chr_code=substr(r.chr_code,1,3) or k.chr_code=substr(r.chr_code,1,6))";
                    sql = sql + "  order by chr_code";
                }
                if (!(sqlFilterRight.equals("")))
                    params.addAll(filterParams);
                params.add(setyear);
                params.add(likeValue);
                params.add(likeValue);
                params.add(likeValue);
            }
            // sql stays empty when the user's organisation type does not match the element table
            if (registeredTable != null && !sql.equals("")) {
                stmt = this.connection.prepareStatement(sql);
                for (int i = 0; i < params.size(); i++) {
                    // Every value, the year included, is bound as a string.
                    stmt.setString(i + 1, (String) params.get(i));
                }
                rs = stmt.executeQuery();
                // One ElementForm per row; the path without an organisation returns them ordered
                // by chr_code.
                for (; rs.next(); ) {
                    ElementForm eleForm = new ElementForm();
                    eleForm.setchr_code(rs.getString("chr_code"));
                    eleForm.setdisp_code(rs.getString("disp_code"));
                    eleForm.setdisp_name(rs.getString("disp_name"));
                    eleForm.setis_leaf(rs.getInt("is_leaf"));
                    eleForm.setlevel_num(rs.getInt("level_num"));
                    values.add(eleForm);
                }
            }
        } catch (SQLException sqle) {
            // Only the SQL message is kept; other exception types pass through unchanged.
            throw new Exception(sqle.getMessage());
        } finally {
            // Closes the last prepared statement whatever the outcome and ignores any error from
            // close.
            if (stmt != null)
                try {
                    stmt.close();
                } catch (Exception e) {
                }
        }
        ((ElementModel) this.model).setReturnValues(values);
    }
}
