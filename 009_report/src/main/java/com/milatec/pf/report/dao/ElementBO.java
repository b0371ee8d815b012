/*
 * Finds report element rows whose code, display code or name contains a search text, for one
 * element table and year, and returns them as ElementForm objects in a Vector that is also stored
 * on the model. It first reads the element's rightfilter flag and the role's right type to decide
 * whether a subquery of granted codes is joined. It then builds one of several SQL shapes,
 * depending on whether the user's org type names this element table and whether the table is
 * ELE_Region. Every value is bound as a string parameter in text order, and only the validated
 * table name is concatenated.
 */
package com.milatec.pf.report.dao;

import com.milatec.pf.report.interfaces.IElementRept;
import com.milatec.pf.report.systemmanager.glquery.system.element.Form.ElementForm;
import com.milatec.pf.report.systemmanager.glquery.system.element.model.ElementModel;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.hibernate.Session;

public class ElementBO implements IElementRept {

  /**
   * Supplies the Hibernate session whose JDBC connection runs every query; setDao must be called
   * before getFitElesByValue, which dereferences it directly.
   */
  GeneralDAO dao = null;//hibernate DAO
  public static String SysElementTable = "sys_report_element";
  public static String SysEleRightDetailTable =" sys_data_right_detail";
  public static String SysEleRightTypeTable = " sys_data_right_type";
  public ElementBO() {
  }

  // 元素表名只能由标识符字符组成
  private static String checkTableName(String name) throws SQLException {
    if (name == null || !name.matches("[A-Za-z0-9_$#.]+")) {
      throw new SQLException("Invalid element table: " + name);
    }
    return name;
  }

  /**
   * <p>Description: 按编码或名称模糊查询元素
   * </p>
   * @param model ElementModel
   * @return Vector
   */
  @SuppressWarnings("unchecked")
public Vector getFitElesByValue(ElementModel model) throws Exception {//极简输入
    Vector values = new Vector();
	String sql = "";

    // -1 means no row was read: a missing is_rightfilter row still takes the filtering branch, and
    // a missing right_type row is handled like type 0.
    int isFilterRight = -1;
    int RightType = -1;
    ResultSet rs = null;
    PreparedStatement stmt = null;
    List<String> params = new ArrayList<String>();
    List<String> filterParams = new ArrayList<String>();
    Session session = null;
    Connection connection = null;

    try{
      session = dao.getSession();
      connection = session.connection();

      // 元素表名
      String eleTable = model.getEleTable();
      // 角色id
      String role_id = model.getRole_id();
      // 查询条件
      String value = model.getValue();
      // 用户区划
      String userOrgType = model.userOrgType;
      String userOrgId = model.userOrgId;
      // 起始年度
      String setyear = model.setYear;

    //判断是否需要对该类元素根据角色进行内控数据筛选
    String sql11 = "select is_rightfilter from sys_report_element" +
                   " where  UPPER(ele_source)=UPPER(?) and enabled=1";
    stmt = connection.prepareStatement(sql11);
    stmt.setString(1, eleTable);
    rs = stmt.executeQuery();
    // If several rows match, the last one read wins; the same applies to right_type below.
    while (rs.next()) {
      isFilterRight = rs.getInt("is_rightfilter");
    }

    sql11 = "select right_type from sys_data_right_type" +
            " where UPPER(ele_source)=UPPER(?) and role_id=?";
    // The previous statement is closed before the variable is reused, so the finally block only
    // has to close the current one.
    stmt.close();
    stmt = connection.prepareStatement(sql11);
    stmt.setString(1, eleTable);
    stmt.setString(2, role_id);
    rs = stmt.executeQuery();
    while (rs.next()) {
      RightType = rs.getInt("right_type");
    }

      String sqlFilterRight = "";
      // Only type 1 binds parameters; types 0, unknown and missing give the fixed-role subquery,
      // while type 2 or flag 0 give no subquery at all.
      if (isFilterRight == 0) { //该类元素不用根据角色进行内控数据筛选
        sqlFilterRight = "";
      } else {
        if (RightType == 0) { //通配符 '*'，没有控制数据权限
          sqlFilterRight = new StringBuffer("select t.chr_code from ")
              .append(SysEleRightDetailTable
                      ).append(" t where t.role_id='12345673456'").
              toString();
        } else if (RightType == 2) { //没有控制数据权限
          sqlFilterRight= "";
        } else if (RightType == 1) { //控制数据权限
          sqlFilterRight = "select t.chr_code  from "
              + SysEleRightDetailTable
              + " t  where t.role_id=? and UPPER(ele_source)=UPPER(?)";
          // Kept apart from params because the subquery goes into the FROM clause, so its two
          // placeholders come before the WHERE placeholders and must be bound first.
          filterParams.add(role_id);
          filterParams.add(eleTable);
        } else { //通配符 '*'，没有控制数据权限
          sqlFilterRight = new StringBuffer("select t.chr_code  from ")
              .append(SysEleRightDetailTable
                      ).append(" t where t.role_id='12345673456'").
              toString();
        }
      }

    //按用户所属组织限定查询范围
    		if(userOrgType!=null && userOrgId!=null){

        // The org limit applies only when the org type names this same table and the org id is
        // non-empty; otherwise sql stays empty, no query runs and an empty Vector comes back. This
        // branch never joins the role subquery and adds no ordering.
        if(userOrgType.equalsIgnoreCase(eleTable)&&!userOrgId.equals("")){

        		if(eleTable.equalsIgnoreCase("ELE_Region") ){

		  			sql = "select"
		  			+ "  distinct"
		  			+ "  k.chr_code,"
		  			+ "  k.disp_code,"
		  			+ "  k.chr_name,"
		  			+ "  k.is_leaf,"
		  			+ "  k.level_num "
		  			+ ",k.is_leaf"
		  			+ " from " + checkTableName(eleTable) + " k";

          			sql=sql
          					+ "  where  set_year=?"
          					+ " and enabled=1"
          					+ " and ( k.chr_code like ? "
          					+ " or  k.disp_code like ?"
			  				+ " or  k.chr_name like ?)";
          			// Params must follow placeholder order: year, then %value% for each of the
          			// three LIKE columns, so an empty search text matches every row.
          			params.add(setyear);
          			params.add("%" + value + "%");
          			params.add("%" + value + "%");
          			params.add("%" + value + "%");
          			// The prefix length goes into the text as a number and the org id is bound,
          			// e.g. "3301" gives substr(k.chr_code,1,4)=? and keeps codes starting with
          			// 3301.
          			sql=sql
          					+ " and substr(k.chr_code,1," + userOrgId.length() + ")=?";
          			params.add(userOrgId);
		}else{
			sql = "select"
			+ "  distinct"
			+ "  k.chr_code,"
			+ "  k.disp_code,"
			+ "  k.chr_name,"
			+ "  k.is_leaf,"
			+ "  k.level_num "
			+ ",k.is_leaf"
			+ " from " + checkTableName(eleTable) + " k";
			// Unlike the ELE_Region query, other tables are also limited to rg_code values listed
			// under APP_DEFAULT_REGION in sys_userpara.
			sql=sql
					+ "  where  set_year=?"
					+ " and enabled=1"
					+ " and rg_code in (select chr_value from sys_userpara t where UPPER(chr_code)='APP_DEFAULT_REGION')"
					+ " and ( k.chr_code like ? "
					+ " or  k.disp_code like ?"
			  	    + " or  k.chr_name like ?) ";
			params.add(setyear);
			params.add("%" + value + "%");
			params.add("%" + value + "%");
			params.add("%" + value + "%");
			sql=sql
					+ " and substr(k.chr_code,1," + userOrgId.length() + ")=?";
			params.add(userOrgId);

		}
        }
    		}else{
        	
        	// Reached when the org type or org id is null, so the only narrowing is the role
        	// subquery, if there is one.
        	if(eleTable.equalsIgnoreCase("ELE_Region")){
        		sql = "select"
        		+ "  distinct"
        		+ "  k.chr_code,"
        		+ "  k.disp_code,"
        		+ "  k.chr_name,"
        		+ "  k.is_leaf,"
        		+ "  k.level_num "
        		+ " from " + checkTableName(eleTable) + " k";
        		if(!sqlFilterRight.equals("")){
        			sql=sql + " "
        					+ ",(" + sqlFilterRight + ") r";
        			// With right type 1 the binding order becomes role_id, eleTable, year,
        			// %value%, %value%, %value%.
        			params.addAll(filterParams);
        		}
				sql=sql
					+ "  where  set_year=?"
					+ " and enabled=1"
					+ " and ( k.chr_code like ? "
					+ " or  k.disp_code like ?"
					+ " or  k.chr_name like ?)";
				params.add(setyear);
				params.add("%" + value + "%");
				params.add("%" + value + "%");
				params.add("%" + value + "%");
        		if(!sqlFilterRight.equals("")){
   					// A row passes if its code equals a granted code or that code's first 2 or 4
   					// characters, so granting "330102" also returns 33 and 3301; DISTINCT removes
   					// the duplicates that several grants sharing a prefix would produce.
   					sql=sql
   							+ " and (k.chr_code=r.chr_code or k.chr_code=substr(r.chr_code,1,2) or k.chr_code=substr(r.chr_code,1,4))";
        		}
      			sql=sql
      					+ "  order by chr_code";
          	}else{
  	  			sql = "select"
  	  			+ "  distinct"
  	  			+ "  k.chr_code,"
  	  			+ "  k.disp_code,"
  	  			+ "  k.chr_name,"
  	  			+ "  k.is_leaf,"
  	  			+ "  k.level_num "
  	  	        + ",k.is_leaf"
  	  			+ " from " + checkTableName(eleTable) + " k";
          		if(!sqlFilterRight.equals("")){
          			sql=sql + ",("
          					+ sqlFilterRight + ") r";
          			params.addAll(filterParams);
          		}

          		sql=sql
                + "  where  set_year=?"
                + " and enabled=1"
                + " and rg_code in (select chr_value from sys_userpara t where UPPER(chr_code)='APP_DEFAULT_REGION')"
				+ " and ( k.chr_code like ? "
				+ " or  k.disp_code like ?"
				+ " or  k.chr_name like ?)";
          		params.add(setyear);
          		params.add("%" + value + "%");
          		params.add("%" + value + "%");
          		params.add("%" + value + "%");
          		if(!sqlFilterRight.equals("")){
					sql=sql
						  + " and (k.chr_code=r.chr_code or k.chr_code=substr(r.chr_code,1,3) or k.chr_code=substr(r.chr_code,1,6))";
             	}
      			sql=sql
      					+ "  order by chr_code";
        	
        	}
    		}
    		// Empty only in the org branch where the table name or org id doesn't qualify.
    		if(!sql.equals("")){
  		   		stmt.close();
  		   		stmt = connection.prepareStatement(sql);
  		   		for (int i = 0; i < params.size(); i++) {
  		   			stmt.setString(i + 1, params.get(i));
  		   		}
      			rs = stmt.executeQuery();

      			while(rs.next()){
            		ElementForm eleForm = new ElementForm();
            		eleForm.setchr_code(rs.getString("chr_code"));
            		eleForm.setdisp_code(rs.getString("disp_code"));
            		eleForm.setdisp_name(rs.getString("chr_name"));
            		// getInt turns SQL NULL into 0 for is_leaf and level_num.
            		eleForm.setis_leaf(rs.getInt("is_leaf"));
            		eleForm.setlevel_num(rs.getInt("level_num"));
            		values.add(eleForm);
            	}
    		}
    	}catch(SQLException sqle){
       // Only SQLException is rewrapped and only its message is carried over; other exceptions
       // pass through unchanged.
       throw new Exception(sqle.getMessage());
    }finally{
      if(stmt!=null){
        try{
          stmt.close();
        }catch(Exception e){

        }
      }
      if(session != null) {
        // The session goes back through the same DAO whether or not a query failed.
        dao.closeSession(session);
      }
    }
    // Reached only when nothing was thrown, so the model is left untouched on failure.
    model.setReturnValues(values);
    return values;
  }


  public GeneralDAO getDao() {
    return dao;
  }

  public void setDao(GeneralDAO dao) {
    this.dao = dao;

  }

}
