/*
 * Builds and runs SQL for the general-ledger business-voucher tables. It looks up the control
 * (sum) types configured for a bill type or voucher type, and reads balance rows from the control
 * table each type names. It turns a ConditionObj into a WHERE fragment, and rewrites or deletes
 * voucher, control and ccid rows. Most statements are assembled as strings from the session's set
 * year, the Tools.addDbLink() suffix and text values passed through escapeLiteral; a few bind
 * parameters through GeneralDAO. The balance queries chain type lookup, per-type SELECTs joined by
 * union, getCondition output and paging. Static element maps and the data-right service are filled
 * lazily and shared by every instance.
 */
package com.milatec.pf.gl.dao;

import com.milatec.pf.dictionary.interfaces.ICoa;
import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.dictionary.service.Coa;
import com.milatec.pf.gl.core.DaoSupport;
import com.milatec.pf.gl.core.sqlgen.PlusSql;
import com.milatec.pf.gl.core.util.CommonUtil;
import com.milatec.pf.gl.core.util.NumberUtil;
import com.milatec.pf.gl.dto.FCtrlRecordDTO;
import com.milatec.pf.rule.FVoucherDTO;
import com.milatec.pf.rule.interfaces.IDataRight;
import com.milatec.pf.util.DatabaseAccess;
import com.milatec.pf.util.DateHandler;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.ParseXML;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.service.Log;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.hibernate.Session;

/**
 * 业务凭证数据查询dao
 */

public class BusVouDao {

  /**
   * Filled lazily by getIDataRight and shared by all instances; it stays null until a method that
   * appends data-right SQL first runs.
   */
  private static IDataRight dataRight = null;

  /**
   * Select list for control types whose sum_date_type is "1". Rows are aggregated per ccid, so
   * sum_id is reported as the ccid and canuse_money is the sum of avi_money minus use_money minus
   * minus_money over every matching month. Example: two month rows with avi 100/50, use 30/0 and
   * minus 10/5 give (100-30-10)+(50-0-5) = 105. Non-amount columns use max() so the grouping by
   * ccid stays valid.
   */
  private static final String SUM_FOR_MONTH_SELECT_FIELD =
      " ccid as sum_id, nvl(sum(avi_money-use_money-minus_money),0) as canuse_money, nvl(sum(avi_money),0) as avi_money, nvl(sum(use_money),0) as use_money,"
      + "nvl(sum(minus_money),0) as minus_money, nvl(sum(aving_money),0) as aving_money, max(ccid) as ccid, max(set_month) as set_month,"
      + "max(fromctrlid) as fromctrlid,max(rcid) as rcid,max(bal_version) as bal_version ";
  /**
   * Same columns as SUM_FOR_MONTH_SELECT_FIELD, with each column prefixed by a #alias# placeholder
   * that getAliasGroupBalanceField replaces with a table alias.
   */
  private static final String ALIAS_SUM_MONTH_SELECT_FIELD =
      " #alias#.ccid as sum_id, nvl(sum(#alias#.avi_money-#alias#.use_money-#alias#.minus_money),0) as canuse_money, nvl(sum(#alias#.avi_money),0) as avi_money, nvl(sum(#alias#.use_money),0) as use_money,"
      + "nvl(sum(#alias#.minus_money),0) as minus_money, nvl(sum(#alias#.aving_money),0) as aving_money, max(#alias#.ccid) as ccid, max(#alias#.set_month) as set_month,"
      + "max(#alias#.fromctrlid) as fromctrlid,max(#alias#.rcid) as rcid,max(#alias#.bal_version) as bal_version ";
  /**
   * Pairs with SUM_FOR_MONTH_SELECT_FIELD. Without it, the aggregates mixed with the bare ccid
   * column would not form a valid grouped query.
   */
  private static final String SUM_FOR_MONTH_GROUP_BY = " group by ccid ";
  private static final String ALIAS_SUM_MONTH_GOURP_BY = "group by #alias#.ccid";
  /**
   * Per-row select list for any sum_date_type other than "1". Each stored row comes back as it is,
   * with canuse_money computed for that row alone and nvl turning null amounts into 0.
   */
  private static final String NOT_SUM_FOR_MONTH_SELECT_FIELD =
      " sum_id as sum_id,nvl((avi_money-use_money-minus_money),0) as canuse_money,nvl(avi_money,0) as avi_money,"
      + "nvl(use_money,0) as use_money, nvl(minus_money,0) as minus_money,nvl(aving_money,0) as aving_money,ccid as ccid, set_month as set_month, fromctrlid as fromctrlid,"
      + " rcid as rcid, bal_version as bal_version ";
  /**
   * Aliased form of the per-row select list, filled in by getAliasBalanceField.
   */
  private static final String ALIAS_SELECT_FIELD =
      " #alias#.sum_id as sum_id,nvl((#alias#.avi_money-#alias#.use_money-#alias#.minus_money),0) as canuse_money,nvl(#alias#.avi_money,0) as avi_money,"
      + "nvl(#alias#.use_money,0) as use_money, nvl(#alias#.minus_money,0) as minus_money,nvl(#alias#.aving_money,0) as aving_money,#alias#.ccid as ccid, #alias#.set_month as set_month,"
      + " #alias#.fromctrlid as fromctrlid, #alias#.rcid as rcid, #alias#.bal_version as bal_version ";
  /**
   * Empty because per-row queries need no grouping, so appending it leaves the SQL unchanged.
   */
  private static final String NOT_SUM_FOR_MONTH_GROUP_BY = "";

  /**
   * Keys are element code plus "_id", "_code" and "_name", and the values are empty strings, so
   * only the keys matter. getCondition tests field names against these keys to send a condition
   * through getEleSQL. The map is filled once, under its own lock, by the first getCondition call
   * that reaches a primary control type.
   */
  private static Map eleMap = new HashMap();
  /**
   * Maps each lower-cased element code to its lower-cased source table. It is filled together with
   * eleMap, and getEleSQL throws when an element has no entry.
   */
  private static Map tableMap = new HashMap();

  public static final String BUS_VOUCHER_DETAIL_TABLE_NAME =
      "gl_bus_voucher_detail";
  public static final String BUS_VOUCHER_TABLE_NAME = "gl_bus_voucher";
  public static final String BUS_VOUCHER_DETAIL_HIS_TABLE_NAME =
      "gl_bus_voucher_detail_his";
  public static final String BUS_VOUCHER_HIS_TABLE_NAME = "gl_bus_voucher_his";

  /**
   * Parameterised query that binds billtype_code and then set_year. It returns the primary control
   * type of that bill's voucher type, using camelCase column aliases.
   */
  protected static final String SQL_LOAD_PRIMARY_SUM_TYPE =
      "select s.sum_type_id sumTypeId,s.sum_type_code sumTypeCode, s.sum_type_name sumTypeName, "
      +
      "s.sum_date_type sumDateType, s.table_name tableName, s.coa_id coaId from gl_sum_type s, "
      +
      "(select busvou_type_id vou_type_id from sys_billtype where billtype_code=? and set_year=?) b, gl_busvou_control c "
      +
      "where b.vou_type_id=c.vou_type_id and c.is_primarycontrol=1 and c.sum_type_id=s.sum_type_id";

  public BusVouDao() {
  }

  /**
   * Runs every query in this class, so setDao must be called before any query method.
   */
  private GeneralDAO dao = null;
  private Coa coa = null;
  private DaoSupport daoSupport = null;
  private PlusSql plusSql = null;

  public void setDao(GeneralDAO dao) {
    this.dao = dao;
  }

  public void setCoa(Coa coa) {
    this.coa = coa;
  }

  public void setDaoSupport(DaoSupport daoSupport) {
    this.daoSupport = daoSupport;
  }

  public void setPlusSql(PlusSql plusSql) {
    this.plusSql = plusSql;
  }

  /**
   * 保存业务单据
   *
   * @param inXmlObj String
   * @return boolean
   * @throws Exception
   */
  protected boolean saveBusVou(String inXmlObj) throws Exception {
    return false;
  }

  /**
   * 保留方法
   *
   * @return boolean
   * @throws Exception
   */
  protected boolean saveBalance(String inXmlObj) throws Exception {
    return false;
  }

  protected boolean modifyControlBalance(String inXmlObj) throws Exception {
    return false;
  }

  /**
   * 保留方法
   *
   * @param inXmlObj String
   * @return boolean
   * @throws Exception
   */
  protected boolean modifyInfectBalance(String inXmlObj) throws Exception {
    return false;
  }

  /**
   * 通过记录ID查询业务单据体信息
   *
   * @param vou_detail_id String
   * @return Map
   */
  protected Map getBusVouById(String vou_detail_id) {
    return null;
  }

  /**
   * 通过id查找对应的业务单据类型
   * @param vou_type_id String 业财总账业务单据类型id
   * @return Map
   */
  protected Map getBusVouTypeById(String vou_type_id) {
    return null;
  }

  protected Map getBusVouTypeByCode(String vou_type_code) {
    return null;
  }

  /**
   * Returns every voucher type row for the current set year, in code order. plusSql is appended
   * right after the year predicate, so it must start with a connector such as " and ". Each row is
   * enriched with "sumList" (its control-type links with sum type name and date type) and
   * "accList" (its accounting models with resolved names). Each key is added only when its lookup
   * returned rows.
   */
  public List getAllGLbusVouTypes(String plusSql) {
    String set_year = CommonUtil.getSetYear();
    StringBuffer sql = new StringBuffer();
    sql.append("select v.* from gl_busvou_type" + Tools.addDbLink() +
               " v where set_year=").append(set_year).append(plusSql).append(" order by v.vou_type_code");
    List list = dao.findBySql(sql.toString());

    for (int i = 0; list != null && i < list.size(); i++) {
      XMLData sub = (XMLData) list.get(i);
      // One buffer is reused for the two extra queries per type, and each delete(0, length) clears
      // the previous statement before the next one is built.
      sql.delete(0, sql.length());
      String vou_type_id = (String) sub.get("vou_type_id");
      // Rows without an id get neither list and are returned unchanged.
      if (vou_type_id == null || vou_type_id.equalsIgnoreCase("")) {
        continue;
      }
      // is_primarycontrol is decoded to the strings 'true' or 'false'; any value other than 1,
      // including null, becomes 'false'.
      sql.append(
          "select a.vou_control_id,decode(a.is_primarycontrol,1,'true',0,'false','false') as is_primarycontrol,")
          .append("a.ctrllevel,b.sum_type_id,b.sum_type_name,b.sum_date_type from gl_busvou_control" +
                  Tools.addDbLink() + " a,").append("gl_sum_type" + Tools.addDbLink() +
                                                    " b where a.sum_type_id = b.sum_type_id and a.set_year=b.set_year and a.vou_type_id=")
          .append("'").append(vou_type_id).append("' and a.set_year = ")
          .append(set_year);

      List sumList = dao.findBySql(sql.toString());
      if (sumList.size() > 0) {
        sub.put("sumList", sumList);
      }
      sql.delete(0, sql.length());

      // Accounting models are left-joined to their rules. A model with several rules therefore
      // yields one row per rule, and a model with no rule still appears with rule_id null. Names
      // come from scalar subqueries on the book set, voucher define and subject tables.
      sql.append(
          "select a.*,(select chr_name from ele_book_set" + Tools.addDbLink() +
          " where chr_id=a.st_id) as st_name,")
          .append("(select chr_name from ele_voucher_define" +
                  Tools.addDbLink() +
                  " where chr_id=a.define_id) as define_name,")
          .append("(select chr_name from ele_accountant_subject" +
                  Tools.addDbLink() + " where chr_id=a.ds_id) as ds_name,")
          .append("(select chr_name from ele_accountant_subject" +
                  Tools.addDbLink() +
                  " where chr_id=a.cs_id) as cs_name,b.rule_id ")
          .append("from gl_busvou_acctmdl" + Tools.addDbLink() +
                  " a left join gl_busvou_acctmdl_rule" + Tools.addDbLink() +
                  " b on a.acctmdl_id = b.acctmdl_id ").append(
              "where a.vou_type_id = '").append(vou_type_id)
          .append("' and a.set_year=").append(set_year).append(
              " order by a.acctmdl_code");
      List accList = dao.findBySql(sql.toString());
      if (accList.size() > 0) {
        sub.put("accList", accList);
      }

    }
    return list;
  }

  /**
   * 通过业务单据类型ID查询对应的所属控制类型
   *
   * @param billtype_id String
   * @param set_year int
   * @return List
   */
  protected List getSumTypeByBillTypeId(String billtype_id, int set_year) {
    // Joins control links, bill types and sum types on one set year, and returns one row per
    // control type linked to the bill's voucher type, each carrying is_primarycontrol. Any failure
    // is logged and yields null rather than an exception, so callers must test for null as well as
    // for an empty list.
    StringBuffer strSQL = new StringBuffer();
    List list = null;
    try {
      strSQL.append(
          "select a.is_primarycontrol,c.* from gl_busvou_control" +
          Tools.addDbLink() + " a,sys_billtype").append(Tools.addDbLink()).
          append(
              " b,gl_sum_type").append(Tools.addDbLink()).append(
              " c ").append("where a.set_year = ").append(set_year).append(
              " and a.set_year = b.set_year ").append(
              "and a.set_year=c.set_year and a.vou_type_id = b.busvou_type_id and b.billtype_id = '").
          append(escapeLiteral(billtype_id)).append("' and a.sum_type_id = c.sum_type_id");
      list = dao.findBySql(strSQL.toString());
    } catch (Exception e) {
      Log.error(e.getMessage());
    }
    return list;
  }

  /**
   * Same query as getSumTypeByBillTypeId, keyed on billtype_code; getSumTypeByBill tries this form
   * first and falls back to the id form.
   */
  protected List getSumTypeByBillTypeCode(String billtype_code, int set_year) {
    StringBuffer strSQL = new StringBuffer();
    List list = null;
    try {
      strSQL.append(
          "select a.is_primarycontrol,c.* from gl_busvou_control" +
          Tools.addDbLink() + " a,sys_billtype").append(Tools.addDbLink()).
          append(
              " b,gl_sum_type").append(Tools.addDbLink()).append(
              " c ").append("where a.set_year = ").append(set_year).append(
              " and a.set_year = b.set_year ").append(
              "and a.set_year=c.set_year and a.vou_type_id = b.busvou_type_id and b.billtype_code = '").
          append(escapeLiteral(billtype_code)).append("' and a.sum_type_id = c.sum_type_id");
      list = dao.findBySql(strSQL.toString());
    } catch (Exception e) {
      Log.error(e.getMessage());
    }
    return list;
  }

  /**
   * Variant that takes the set year from the session. When condition is not null it is appended
   * verbatim after the last join predicate, so it must begin with a connector and may refer to
   * aliases a, b and c.
   */
  public List getSumTypeByBillTypeCode(String billtype_code, String condition) {
    StringBuffer strSQL = new StringBuffer();
    List list = null;
    try {
      strSQL.append(
          "select a.is_primarycontrol,c.* from gl_busvou_control" +
          Tools.addDbLink() + " a,sys_billtype").append(Tools.addDbLink()).
          append(
              " b,gl_sum_type").append(Tools.addDbLink()).append(
              " c ").append("where a.set_year = ").append(CommonUtil.getSetYear()).
          append(
              " and a.set_year = b.set_year ").append(
              "and a.set_year=c.set_year and a.vou_type_id = b.busvou_type_id and b.billtype_code = '").
          append(escapeLiteral(billtype_code)).append(
              "' and a.sum_type_id = c.sum_type_id ");
      if (condition != null) {
        strSQL.append(condition);
      }
      list = dao.findBySql(strSQL.toString());
    } catch (Exception e) {
      Log.error(e.getMessage());
    }
    return list;
  }

  /**
   * 通过业务单据类型ID查询对应的所属控制类型
   *
   * @param vou_type_id String
   * @param set_year int
   * @return List
   */
  protected List getSumTypeByVouTypeId(String vou_type_id, int set_year) {
    // Returns the control types linked directly to a voucher type id, without going through
    // sys_billtype. Errors are logged and give null.
    StringBuffer strSQL = new StringBuffer();
    List list = null;
    try {
      strSQL.append(
          "select a.is_primarycontrol,b.* from gl_busvou_control" +
          Tools.addDbLink() + " a,gl_sum_type").append(Tools.addDbLink()).
          append(
              " b where a.set_year = ").append(set_year).append(
              " and a.set_year = b.set_year and a.sum_type_id = b.sum_type_id and a.vou_type_id = '").
          append(escapeLiteral(vou_type_id)).append("'");
      list = dao.findBySql(strSQL.toString());
    } catch (Exception e) {
      Log.error(e.getMessage());
    }
    return list;
  }

  /**
   * Same as getSumTypeByVouTypeId, but filtered on vou_type_code in gl_busvou_control.
   */
  protected List getSumTypeByVouTypeCode(String vou_type_code, int set_year) {
    StringBuffer strSQL = new StringBuffer();
    List list = null;
    try {
      strSQL.append(
          "select a.is_primarycontrol,b.* from gl_busvou_control" +
          Tools.addDbLink() + " a,gl_sum_type").append(Tools.addDbLink()).
          append(
              " b where a.set_year = ").append(set_year).append(
              " and a.set_year = b.set_year and a.sum_type_id = b.sum_type_id and a.vou_type_code = '").
          append(escapeLiteral(vou_type_code)).append("'");
      list = dao.findBySql(strSQL.toString());
    } catch (Exception e) {
      Log.error(e.getMessage());
    }
    return list;
  }

  /**
   * Returns the first gl_sum_type row for the id and year, or null when none matches or the query
   * failed.
   */
  protected Map getSumTypeById(String sum_type_id, int set_year) {
    StringBuffer strSQL = new StringBuffer();
    List list = null;
    try {
      strSQL.append(
          "select * from gl_sum_type" + Tools.addDbLink() +
          " where set_year = ").append(set_year).append(
          " and sum_type_id = '").
          append(escapeLiteral(sum_type_id)).append("'");
      list = dao.findBySql(strSQL.toString());
    } catch (Exception e) {
      Log.error(e.getMessage());
    }
    return (list == null || list.size() < 1) ? null : (Map) list.get(0);
  }

  /**
   * Code-keyed twin of getSumTypeById; getSumTypeByCtrl calls this one before the id form.
   */
  protected Map getSumTypeByCode(String sum_type_code, int set_year) {
    StringBuffer strSQL = new StringBuffer();
    List list = null;
    try {
      strSQL.append(
          "select * from gl_sum_type" + Tools.addDbLink() +
          " where set_year = ").append(set_year).append(
          " and sum_type_code = '").
          append(escapeLiteral(sum_type_code)).append("'");
      list = dao.findBySql(strSQL.toString());
    } catch (Exception e) {
      Log.error(e.getMessage());
    }
    return (list == null || list.size() < 1) ? null : (Map) list.get(0);
  }

  /**
   * 通过传入参数获取记录
   *
   * @param sum_id String 汇总ID
   * @param type String 汇总类型ID
   * @param set_month int 会计期间
   * @return FCtrlRecordDTO DTO
   * @throws Exception
   */
  public FCtrlRecordDTO getBalance(String sum_id, String type, int set_month)
      throws Exception {
    // Resolves type first as a sum type id and then as a bill type code. It builds one SELECT per
    // control type found, joins them with union, and copies only the first row, merged with the
    // ccid's element details from the COA service, into a new DTO. When no row comes back, the DTO
    // is returned empty rather than null.
    FCtrlRecordDTO dto = new FCtrlRecordDTO();
    try {
      List sum_type_list = new ArrayList();
      int set_year = Integer.parseInt(CommonUtil.getSetYear());

      // 查询记录前，先搜索汇总类型是否存在
      Map sum_type = this.getSumTypeById(type, set_year);
      if (sum_type == null) {
        sum_type_list = this.getSumTypeByBillTypeCode(type, set_year);
      }
      else {
        sum_type_list.add(sum_type);
      }

      // getSumTypeByBillTypeCode can return null after a logged SQL error, so null is handled here
      // the same way as an empty result.
      if (sum_type_list == null || sum_type_list.size() <= 0) {
        throw new Exception("根据传入的汇总类型编码无法定位对应的汇总类型!");
      }

      StringBuffer strSQL = new StringBuffer();
      Map subMap = null;
      String tableName = null;
      String sumDateType = null;
      String sum_type_id = null;
      String selectedField = null;
      String groupByStatement = null;
      for (int i = 0; i < sum_type_list.size(); i++) {
        subMap = (Map) sum_type_list.get(i);
        tableName = (String) subMap.get("table_name");
        sumDateType = (String) subMap.get("sum_date_type");
        sum_type_id = (String) subMap.get("sum_type_id");
        // One misconfigured type aborts the whole call, even when the other types are usable.
        if (tableName == null || "".equals(tableName)) {
          throw new Exception("相应控制类型未正确设置,无法获取控制表信息!");
        }
        if (sumDateType == null || "".equals(sumDateType)) {
          throw new Exception("相应控制类型未正确设置,无法获取控制范围信息!");
        }
        // Date type "1" selects the per-ccid aggregate; every other value selects the per-row
        // list.
        if (sumDateType.equalsIgnoreCase("1")) {
          selectedField = SUM_FOR_MONTH_SELECT_FIELD;
          groupByStatement = SUM_FOR_MONTH_GROUP_BY;
        }
        else {
          selectedField = NOT_SUM_FOR_MONTH_SELECT_FIELD;
          groupByStatement = NOT_SUM_FOR_MONTH_GROUP_BY;
        }
        strSQL.append("select ").append(selectedField)
            .append(" from ").append(tableName)
            .append(Tools.addDbLink() + " where set_year=")
            .append(set_year)
            .append(" and sum_type_id = ").append("'").append(sum_type_id).
            append("'");
        // sum_type_id is passed as the sum type, so getCondition resolves the same type again and
        // treats it as primary. For date type "1", sum_id becomes a ccid filter and set_month
        // becomes cumulative. Example: set_month 3 adds " and ccid='…' " and " and set_month <=3".
        // A set_month of 0 uses the current month instead.
        ConditionObj obj = new ConditionObj();
        obj.add("sum_id", "=", sum_id);
        obj.add("set_month", "=", String.valueOf(set_month));

        strSQL.append(this.getCondition(null, sum_type_id, obj));
        strSQL.append(groupByStatement);

        // Union goes only between parts, never after the last one. Union also drops duplicate rows
        // across types.
        if (i < sum_type_list.size() - 1) {
          strSQL.append(" union ");
        }
      }

      List list = dao.findBySql(strSQL.toString());
      //明细科目查询
      ICoa coa = (ICoa) SessionUtil.getServerBean("sys.coaService");
      if (list.size() > 0) {
        XMLData subData = (XMLData) list.get(0);
        String ccid = (String) subData.get("ccid");
        subData.putAll(ParseXML.convertXmlToObj(coa.getCCIDDetail(ccid)));
        dto.copy(subData);
      }
    }
    catch (Exception e) {
      throw e;
    }
    return dto;
  }

  /**
   * 获取历史记录.
   *
   * @param type String 汇总ID
   * @param ctrlType String类型 ("汇总类型编码"或
   *                          "业务单据名称")
   * @param page FPaginationDTO
   * @param condition ConditionObj
   * @return List
   * @throws Exception
   */
  public List getBalance(String type, String ctrlType,
                         FPaginationDTO page,
                         ConditionObj condition) throws Exception {
    int set_year = Integer.parseInt(CommonUtil.getSetYear());
    return null;
  }

  /**
   * Replaces every #alias# with alias. replaceAll treats alias as a regex replacement string, so a
   * $ or backslash in it would be read as a group reference or an escape.
   */
  private String getAliasGroupBalanceField(String alias) {
    return ALIAS_SUM_MONTH_SELECT_FIELD.replaceAll("#alias#", alias);
  }

  private String getAliasBalanceField(String alias) {
    return ALIAS_SELECT_FIELD.replaceAll("#alias#", alias);
  }

  private String getAliasGroupByStatement(String alias) {
    return ALIAS_SUM_MONTH_GOURP_BY.replaceAll("#alias#", alias);
  }

  /**
   * 获取记录
   *
   * @param type
   *          String 汇总ID
   * @param ctrlType
   *          String类型 ("汇总类型编码" 或"单据类型名称")
   * @param page
   *          FPaginationDTO
   * @param plusDetailSQL
   *          上层条件
   * @param plusSumSQL
   *          下级条件
   * @return List
   * @throws Exception
   */
  public List getBalance(String type, String ctrlType,
                         FPaginationDTO page, String plusDetailSQL,
                         String plusSumSQL, boolean needSum,
                         boolean isOnlyReturnPrimary) throws Exception {

    // First finds the control types for bill type type (code, then id). If there are none, it
    // falls back to the single sum type ctrlType (code, then id), marked as primary. Each kept
    // type adds a SELECT on its table as alias a, filtered by year, sum type, bal_version, data
    // rights and plusDetailSQL. The union is wrapped as bal and joined to gl_ccids, then
    // plusSumSQL is added. The result is paged and each row is copied into an FCtrlRecordDTO.
    StringBuffer strSQL = new StringBuffer();
    List dtoList = new ArrayList();
    try {
      try {

        int set_year = Integer.parseInt(CommonUtil.getSetYear());

        // 先按单据类型搜索相应控制类型
        List sum_type_list = this.getSumTypeByBill(type, set_year);
        // 如果单据类型下无控制类型,再按汇总类型搜索
        if (sum_type_list == null || sum_type_list.size() == 0) {
          sum_type_list = new ArrayList();
          Map ctrlSumType = this.getSumTypeByCtrl(ctrlType, set_year);
          if (ctrlSumType != null) {
            // The fallback type is marked primary so it survives the isOnlyReturnPrimary filter
            // below.
            ctrlSumType.put("is_primarycontrol", "1");
            sum_type_list.add(ctrlSumType);
          }
        }

        if (sum_type_list == null || sum_type_list.size() == 0) {
          throw new Exception("根据传入条件无法定位对应的控制类型!");
        }
        boolean isUnion = false;

        Map sum_type = null;
        String table_name = null;
        String sumDateType = null;
        String selectedField = null;
        String groupByStatement = null;

        for (int i = 0, length = sum_type_list.size(); i < length; i++) {
          sum_type = (Map) sum_type_list.get(i);
          // The table check runs before the primary filter, so a non-primary type with no table
          // still aborts. The date-type check runs only for the types that are kept.
          table_name = (String) sum_type.get("table_name");
          sumDateType = (String) sum_type.get("sum_date_type");
          if (table_name == null || "".equals(table_name)) {
            throw new Exception("相应控制类型未正确设置,无法获取控制表信息!");
          }
          if (isOnlyReturnPrimary && !"1".equals( (String) sum_type.get(
              "is_primarycontrol"))) {
            continue;
          }
          if (sumDateType == null || "".equals(sumDateType)) {
            throw new Exception("相应控制类型未正确设置,无法获取控制范围信息!");
          }
          if (sumDateType.equalsIgnoreCase("1")) {
            selectedField = SUM_FOR_MONTH_SELECT_FIELD;
            groupByStatement = SUM_FOR_MONTH_GROUP_BY;
          }
          else {
            selectedField = NOT_SUM_FOR_MONTH_SELECT_FIELD;
            groupByStatement = NOT_SUM_FOR_MONTH_GROUP_BY;
          }

          // isUnion turns true only after the first kept type, so " union " appears only between
          // kept parts even when earlier types were skipped.
          if (isUnion) {
            strSQL.append(" union ");
          }
          isUnion = true;

          strSQL.append("select ").append(selectedField)
              .append(" from ").append(table_name)
              .append(Tools.addDbLink() + " a where a.set_year=")
              .append(set_year)
              .append(" and a.sum_type_id = ").append("'").append(sum_type.
              get("sum_type_id")).append("' ");
          // Rows with bal_version -1 are hidden unless plusDetailSQL mentions bal_version
          // anywhere, in which case the caller owns that filter. Example: " and a.bal_version=-1"
          // suppresses the default so those rows can be read.
          if (plusDetailSQL == null ||
              (plusDetailSQL.indexOf("bal_version") == -1)) {
            strSQL.append("and a.bal_version<>-1 ");
          }

          // Adds the data-right predicate for the current user and role on alias a. plusDetailSQL
          // follows verbatim, so it must start with a connector and refer to alias a.
          strSQL.append(getIDataRight().getSqlBusiRight(CommonUtil.getUserId(),
              CommonUtil.getRoleId(), "a"));
          strSQL.append( (plusDetailSQL == null ? "" : plusDetailSQL));
          strSQL.append(groupByStatement);
        }
        // When every type was skipped the buffer stays empty, no query runs, and an empty list is
        // returned.
        if (!"".equals(strSQL.toString())) {
          // Wrapping the union lets the differently grouped parts be joined to gl_ccids once, with
          // the ccid columns coming through link.*.
          strSQL.insert(0,
                        "select bal.sum_id,bal.canuse_money,bal.avi_money,bal.use_money,bal.minus_money,bal.aving_money,bal.set_month,bal.rcid,bal.fromctrlid,bal.bal_version,link.* from (");
          // plusSumSQL is appended after the join predicate, so it must start with a connector and
          // may refer to bal or link.
          if (plusSumSQL == null || plusSumSQL.equals("")) {
            strSQL.append(") bal,gl_ccids" + Tools.addDbLink() +
                          " link where bal.ccid=link.ccid");
          }
          else {
            strSQL.append(") bal,gl_ccids" + Tools.addDbLink() +
                          " link where bal.ccid=link.ccid ").append(plusSumSQL);
          }
          List returnData = null;
          // CommonUtil.findByPage applies the pagination in page to the wrapped query before the
          // rows are converted.
          returnData = CommonUtil.findByPage(strSQL.toString(), page, dao);
          XMLData subData = null;
          FCtrlRecordDTO dto = null;
          for (int i = 0; i < returnData.size(); i++) {
            subData = (XMLData) returnData.get(i);
            dto = new FCtrlRecordDTO();
            dto.copy(subData);
            dtoList.add(dto);
          }

        }
      }
      catch (Exception e) {
        // The error is logged here and rethrown; the outer catch passes it on unchanged.
        Log.error(e.getMessage());
        throw e;
      }
    }
    catch (Throwable e) {

      throw e;
    }
    return dtoList;
  }

  /**
   * 查询控制记录已使用的所有凭证
   *
   * @param sum_id String
   * @param set_month int
   * @return List
   */
  public List getCtrledVoucher(String sum_id, int set_month) {
    // Returns the voucher details that drew on control record sum_id through fromctrlid, each as
    // an FVoucherDTO with bill type code and name and the vw_gl_ccids columns. It returns null
    // rather than an empty list when nothing matches, and also when any step fails, because
    // exceptions are only printed.
    List dtoList = null;
    try {
      String set_year = CommonUtil.getSetYear();
      // The default name is replaced by the first row's table_name. The distinct query can return
      // several names, but only the first is used.
      String tableName = "gl_balance";
      StringBuffer strSQL = new StringBuffer();
      strSQL.append(
          "select distinct table_name from gl_bus_voucher_detail" +
          Tools.addDbLink() + " a, gl_sum_type" + Tools.addDbLink() + " b where ").
          append(
              "a.fromctrltype = b.sum_type_id and a.fromctrlid=").append("'").
          append(escapeLiteral(sum_id)).append("' and a.set_year = b.set_year and a.set_year = ").
          append(set_year);
      List list = dao.findBySql(strSQL.toString());
      // When no detail row references sum_id through a from-type, the second query is skipped and
      // null is returned.
      if (list.size() > 0) {
        tableName = ( (Map) list.get(0)).get("table_name").toString();

        strSQL.delete(0, strSQL.length());
        // The exists clause keeps details whose control row b shares ccid, sum type and year with
        // some row whose sum_id is the given one. Details pointing at other month rows of the same
        // ccid are therefore included too.
        strSQL.append(
            "select distinct a.set_year,a.vou_id,a.vou_no,a.ccid,a.vou_money,a.set_month,a.is_busincrease,").
            append(
                "a.is_end,a.is_valid,a.fromctrlid,a.toctrlid,a.summary,a.remark,a.bill_date,a.fromctrltype,a.toctrltype,").
            append(
                "a.billtype_id,c.billtype_code,c.billtype_name,d.* from gl_bus_voucher_detail").
            append(Tools.addDbLink()).append(
                " a,").append(tableName).append(
                "").append(Tools.addDbLink()).append(
                " b,sys_billtype").append(Tools.addDbLink()).append(
                " c,vw_gl_ccids").append(Tools.addDbLink()).append(
                " d where a.set_year = b.set_year and a.set_year = c.set_year and ").
            append(
                "a.set_year=d.set_year and a.ccid=d.ccid and a.fromctrlid = b.sum_id and a.billtype_id = c.billtype_id and exists (select 1 from ").
            append(tableName).append(
                "").append(Tools.addDbLink()).append(
                " where ").append(
                "b.ccid=ccid and b.sum_type_id=sum_type_id and b.set_year=set_year and sum_id = ").
            append("'").append(escapeLiteral(sum_id)).append("') and a.set_year = ").append(
                set_year)
            .append(" and (a.set_month=0 or a.set_month<=").append(set_month <= 0 ?
            12 : set_month).append(")");
        // Restricts alias a to the rows the current user and role may see.
        strSQL.append(getIDataRight().getSqlBusiRight(CommonUtil.getUserId(),
            CommonUtil.getRoleId(), "a"));
        List mapList = dao.findBySql(strSQL.toString());
        for (int i = 0; i < mapList.size(); i++) {
          XMLData subData = (XMLData) mapList.get(i);
          FVoucherDTO dto = new FVoucherDTO();
          dto.copy(subData);
          if (dtoList == null) {
            dtoList = new ArrayList();
          }
          dtoList.add(dto);
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return dtoList;
  }

  /**
   * 查询控制记录来源的所有凭证
   *
   * @param sum_id String
   * @param set_month int
   * @return List
   */
  public List getSourceVoucher(String sum_id, int set_month) {
    // Mirror of getCtrledVoucher that follows toctrltype and toctrlid, so it lists the details
    // that fed into sum_id rather than those that drew from it. It has the same null-on-empty and
    // print-only error behaviour.
    List dtoList = null;
    try {
      String set_year = CommonUtil.getSetYear();
      String tableName = "gl_balance";
      StringBuffer strSQL = new StringBuffer();
      strSQL.append(
          "select distinct table_name from gl_bus_voucher_detail" +
          Tools.addDbLink() + " a, gl_sum_type" + Tools.addDbLink() + " b where ").
          append(
              "a.toctrltype = b.sum_type_id and a.toctrlid=").append("'").
          append(
              escapeLiteral(sum_id)).append("' and a.set_year = b.set_year and a.set_year = ").
          append(set_year);
      List list = dao.findBySql(strSQL.toString());
      if (list.size() > 0) {
        tableName = ( (Map) list.get(0)).get("table_name").toString();

        strSQL.delete(0, strSQL.length());
        strSQL.append(
            "select distinct a.set_year,a.vou_id,a.vou_no,a.ccid,a.vou_money,a.set_month,a.is_busincrease,").
            append(
                "a.is_end,a.is_valid,a.fromctrlid,a.toctrlid,a.summary,a.remark,a.bill_date,a.fromctrltype,a.toctrltype,").
            append(
                "a.billtype_id,c.billtype_code,c.billtype_name,d.* from gl_bus_voucher_detail").
            append(Tools.addDbLink()).append(
                " a,").append(tableName).append(
                "").append(Tools.addDbLink()).append(
                " b,sys_billtype").append(Tools.addDbLink()).append(
                " c,vw_gl_ccids").append(Tools.addDbLink()).append(
                " d where a.set_year = b.set_year and a.set_year = c.set_year and ").
            append(
                "a.set_year=d.set_year and a.ccid=d.ccid and a.toctrlid = b.sum_id and a.billtype_id = c.billtype_id and exists (select 1 from ").
            append(tableName).append(
                "").append(Tools.addDbLink()).append(
                " where ").append(
                "b.ccid=ccid and b.sum_type_id=sum_type_id and b.set_year=set_year and sum_id = ").
            append("'").append(escapeLiteral(sum_id)).
            append("') and a.set_year = ").append(set_year).append(
                " and (a.set_month=0 or a.set_month<=").append( (set_month <= 0 ?
            12 : set_month)).append(")");
        strSQL.append(getIDataRight().getSqlBusiRight(CommonUtil.getUserId(),
            CommonUtil.getRoleId(), "a"));
        List mapList = dao.findBySql(strSQL.toString());
        for (int i = 0; i < mapList.size(); i++) {
          XMLData subData = (XMLData) mapList.get(i);
          FVoucherDTO dto = new FVoucherDTO();
          dto.copy(subData);
          if (dtoList == null) {
            dtoList = new ArrayList();
          }
          dtoList.add(dto);
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return dtoList;

  }

  /**
   * 将条件对象转为SQL条件语句
   *
   * @param billType String 业务单据名称或编码
   * @param obj ConditionObj
   * @return String 条件语句
   * @throws Exception
   */
  public String getCondition(String billType, String sumType,
                             ConditionObj obj) throws Exception {
    // Renders obj as SQL fragments for an existing WHERE clause, each starting with a connector.
    // Returns "" for a null or empty obj without doing any lookups. The control type comes from
    // billType (code, then id) or, only when billType is empty, from sumType (id, then code). It
    // throws when no type is found. Conditions are rendered once per primary type, so two primary
    // types repeat the fragment and non-primary types add nothing.
    if (obj == null || obj.size() == 0) {
      return "";
    }
    int set_year = 2006;
    try {
      // A set year that fails to parse causes a throw, so the initial value is never used in the
      // SQL.
      set_year = Integer.parseInt(CommonUtil.getSetYear());
    }
    catch (Exception e) {
      throw new Exception("获取服务端系统年度失败,请确认服务器是否正常运行");
    }

    IDictionary dic = (IDictionary) SessionUtil.getServerBean(
        "sys.dictionaryService");
    ICoa coa = (ICoa) SessionUtil.getServerBean("sys.coaService");

    StringBuffer strSQL = new StringBuffer();

    // 这里加入汇总类型判断
    List sum_type_list = new ArrayList();
    if (billType != null && !"".equalsIgnoreCase(billType)) {
      sum_type_list = this.getSumTypeByBillTypeCode(billType, set_year);
      if (sum_type_list == null || sum_type_list.size() == 0) {
        sum_type_list = this.getSumTypeByBillTypeId(billType, set_year);
      }
    }
    else if (sumType != null && !"".equalsIgnoreCase(sumType)) {
      // Types found through sumType are forced to primary, so their conditions are always
      // rendered.
      Map map = this.getSumTypeById(sumType, set_year);
      if (map != null) {
        map.put("is_primarycontrol", "1");
        sum_type_list.add(map);
      }
      else {
        Map sMap = this.getSumTypeByCode(sumType, set_year);
        if (sMap != null) {
          sMap.put("is_primarycontrol", "1");
          sum_type_list.add(sMap);
        }
      }
    }

    if (sum_type_list == null || sum_type_list.size() < 1) {
      throw new Exception("根据传入条件无法定位对应的汇总类型!");
    }

    for (int length = 0; length < sum_type_list.size(); length++) {
      Map sum_type = (Map) sum_type_list.get(length);
      if ("1".equals( (String) sum_type.get("is_primarycontrol"))) {
        String table_name = (String) sum_type.get("table_name");
        if (table_name == null || "".equals(table_name)) {
          throw new Exception("相应控制类型未正确设置,无法获取控制表信息!");
        }
        String sum_date_type = (String) sum_type.get("sum_date_type");
        String coa_id = (String) sum_type.get("coa_id");

        // 存入要素
        synchronized (eleMap) {
        if (eleMap.keySet().size() == 0) {
          List eleList = dic.getElementSet("");
          for (int i = 0; i < eleList.size(); i++) {
            XMLData data = (XMLData) eleList.get(i);
            try {
              String ele = data.get("ele_code").toString().toLowerCase();
              String tableName = data.get("ele_source").toString().
                  toLowerCase();
              // For an element code "xx", this registers the keys "xx_id", "xx_code" and
              // "xx_name".
              eleMap.put(ele + "_id", "");
              eleMap.put(ele + "_code", "");
              eleMap.put(ele + "_name", "");
              tableMap.put(ele, tableName);
            }
            catch (Exception e) {
              // A row lacking ele_code or ele_source fails on toString and is reported as a
              // configuration error.
              throw new Exception("要素配置不正确,请检查要素配置!");
            }
          }
        }
        }

        //增加输入多条件判断逻辑
        for (int i = 0; obj != null && i < obj.getCondition().size(); i++) {

          ConditionItem item = (ConditionItem) obj.getCondition().get(i);
          String field = item.getField();
          String value = item.getValue();
          String opera = item.getOperation();
          // The item's connector is padded with spaces, for example " and ".
          String andOr = " " + item.
              getAndOR() + " ";
          if (andOr == null || opera == null) {
            continue;
          }

          // Element fields go to getEleSQL with the text before the first underscore as the
          // element code, so "xx_code" gives "xx". They are emitted even when value is empty.
          if (eleMap.containsKey(item.getField()) && opera != null) {
            strSQL.append(andOr).append(getEleSQL(field.substring(0,
                field.indexOf("_")),
                opera, field, value));
          }
          else if (value != null && !"".equals(value)) {
            // The filter depends on the date type: "1" is cumulative (<=), "2" is the exact month,
            // and "3" is the following month. A value of "0" means the current month. Example:
            // type "3" with value "5" writes the expression "set_month = 5+1", while "0" with
            // current month 7 writes "set_month = 8". Other date types add nothing, and
            // non-numeric values throw NumberFormatException.
            if (field.equalsIgnoreCase("set_month")) {
              if (sum_date_type.equalsIgnoreCase("1")) {
                if (!value.equals("0")) {
                  strSQL.append(" and set_month <=").append(Integer.parseInt(value.trim()));
                }
                else {
                  strSQL.append(" and set_month <=").append(DateHandler.
                      getCurrentMonth());
                }
              }
              else if (sum_date_type.equalsIgnoreCase("2")) {
                strSQL.append(" and set_month = ").append("0".equals(value) ?
                    String.valueOf(DateHandler.getCurrentMonth()) :
                    String.valueOf(Integer.parseInt(value.trim())));
              }
              else if (sum_date_type.equalsIgnoreCase("3")) {
                strSQL.append(" and set_month = ").append("0".equals(value) ?
                    String.valueOf(DateHandler.getCurrentMonth() + 1) :
                    Integer.parseInt(value.trim()) + "+1");
              }
            }
            else if (field.equalsIgnoreCase("sum_id")) {
              // Aggregated types report sum_id as the ccid, so the value is compared against ccid.
              if (sum_date_type.equalsIgnoreCase("1")) {
                strSQL.append(" and ccid='").append(escapeLiteral(value)).append("' ");
              }
              else {
                strSQL.append(" and sum_id = ").append("'").append(escapeLiteral(value)).append(
                    "'");
              }
            }
            else if (field.equalsIgnoreCase("ccid")) {
              // Each comma-separated ccid is translated by the COA service against the type's
              // coa_id before it goes into the IN list. deleteCharAt then removes the trailing
              // comma.
              strSQL.append(" and ccid in (");
              StringTokenizer sz = new StringTokenizer(value, ",");
              while (sz.hasMoreTokens()) {
                String ccid = coa.preCCIDTrans(NumberUtil.toLong(coa_id),
                                               sz.nextToken(), false);
                strSQL.append("'").append(escapeLiteral(ccid)).append("',");
              }
              strSQL.deleteCharAt(strSQL.length() - 1);
              strSQL.append(")");
            }
            else if (field.equalsIgnoreCase("fromctrlid")) {
              // For aggregated types, fromctrlid may match any sum_id in the table when some row
              // with sum_id equal to value shares the outer row's ccid. This relies on the outer
              // query aliasing the balance table as a.
              if (sum_date_type.equalsIgnoreCase("1")) {
                strSQL.append(" and fromctrlid  in (select sum_id from ").append(
                    table_name).append(Tools.addDbLink()).append(
                    " where exists (select 1 from ")
                    .append(table_name).
                    append(Tools.addDbLink()).append(" where ").append(
                    "a.ccid=ccid and sum_id = '").append(escapeLiteral(value)).append("'))");
              }
              else {
                strSQL.append(" and fromctrlid = ").append("'").append(escapeLiteral(value)).
                    append("'");
              }
            }
            else {
              // The field and operator are copied verbatim. "in"/"not in" values are split on
              // commas and quoted, "like"/"not like" values are wrapped in % on both sides, and
              // anything else is a single quoted literal. Example: field remark, operator like,
              // value ab gives "<connector> remark like '%ab%'".
              strSQL.append(andOr).append(field).append(" ").append(opera).
                  append(" ");
              if (opera.equalsIgnoreCase("in") ||
                  opera.equalsIgnoreCase("not in")) {
                strSQL.append("(");
                StringTokenizer sz = new StringTokenizer(value, ",");
                while (sz.hasMoreTokens()) {
                  strSQL.append("'").append(escapeLiteral(sz.nextToken())).append("',");
                }
                strSQL.deleteCharAt(strSQL.length() - 1);
                strSQL.append(")");
              }
              else if (opera.equalsIgnoreCase("like") ||
                       opera.equalsIgnoreCase("not like")) {
                strSQL.append("'%").append(escapeLiteral(value)).append("%'");
              }
              else {
                strSQL.append("'").append(escapeLiteral(value)).append("'");
              }

            }
          }
          else {
            // Items with an empty value use the field text itself as the whole predicate when the
            // operator is empty. Otherwise they become "is null" whatever the operator, so "="
            // with an empty value yields "<connector> summary is null".
            if (opera.equalsIgnoreCase("")) {
              strSQL.append(andOr).append(field);
            }
            else {
              strSQL.append(andOr).append(field).append(" is null");
            }
          }

        }
      }
    }

    return strSQL.toString();
  }

  /**
   * Builds an exists subquery on gl_ccids c, tied to the outer alias a by ccid and set year;
   * tableMap must already be filled by getCondition. A _name field matches chr_name containing
   * value. An _id or _code field matches through related source rows, and also accepts ccids whose
   * element id is null.
   */
  protected String getEleSQL(String ele, String opera, String field,
                             String value) throws Exception {
    StringBuffer strSQL = new StringBuffer();
    strSQL.append("exists (select 1 from gl_ccids").append(Tools.addDbLink()).
        append(
        " c where a.ccid = c.ccid and a.set_year = c.set_year ");
    String ele_source = (String) tableMap.get(ele);
    if (ele_source == null || ele_source.equals("")) {
      throw new Exception("无法定位要素" + ele + "对应的数据源,查询失败!");
    }
    // Field names are compared case-insensitively, so "XX_NAME" also takes the name branch.
    if ( (ele + "_name").equalsIgnoreCase(field)) {
      strSQL.append("and (exists (select 1 from ").append(ele_source).append(
          Tools.addDbLink()).append(" d ")
          .append("where c.").append(ele).
          append("_id = d.chr_id and " + "chr_name like '%").append(escapeLiteral(value)).
          append("%')))");
    }
    else {
      strSQL.append(
          "and (exists (select 1 from ").append(ele_source).append(
          Tools.addDbLink()).append(" d ")
          .append("where c.").append(ele).append(
          "_id = d.chr_id and exists (select 1 from ").append
          (ele_source).append(Tools.addDbLink()).append(" where ");
      //加入对id与code的查询区分
      if ( (ele + "_id").equalsIgnoreCase(field)) {
        strSQL.append("chr_id ").append(opera).append(" ");
        if (opera.equals("in") || opera.equals("not in")) {
          strSQL.append("(");
          StringTokenizer sz = new StringTokenizer(value, ",");
          while (sz.hasMoreTokens()) {
            strSQL.append("'").append(escapeLiteral(sz.nextToken())).append("',");
          }
          strSQL.deleteCharAt(strSQL.length() - 1);
          strSQL.append(")");
        }
        else if (opera.equals("like") || opera.equals("not like")) {
          // Here like is a prefix match: value 01 becomes like '01%'. getCondition's like, by
          // contrast, matches anywhere in the text.
          strSQL.append("'").append(escapeLiteral(value)).append("%'");
        }
        else {
          strSQL.append("'").append(escapeLiteral(value)).append("'");
        }
      }
      else {
        strSQL.append("chr_code ").append(opera).append(" ");
        if (opera.equals("in") || opera.equals("not in")) {
          strSQL.append("(");
          StringTokenizer sz = new StringTokenizer(value, ",");
          while (sz.hasMoreTokens()) {
            strSQL.append("'").append(escapeLiteral(sz.nextToken())).append("',");
          }
          strSQL.deleteCharAt(strSQL.length() - 1);
          strSQL.append(")");
        }
        else if (opera.equals("like") || opera.equals("not like")) {
          strSQL.append("'").append(escapeLiteral(value)).append("%'");
        }
        else {
          strSQL.append("'").append(escapeLiteral(value)).append("'");
        }
      }
      //对于控制记录id list中所有的chr_id都要匹配查询条件
      strSQL
          .append(
          " and (d.chr_id=chr_id1 or d.chr_id=chr_id2 or d.chr_id=chr_id3 ")
          .append("or d.chr_id=chr_id4 or d.chr_id=chr_id5 or ")
          .append("d.chr_id1=chr_id or d.chr_id2=chr_id or d.chr_id3=chr_id ")
          .append("or d.chr_id4=chr_id or d.chr_id5=chr_id))) or c.")
          .append(ele)
          .append("_id is null))");
    }
    return strSQL.toString();
  }

  /**
   * 修改对应控制记录的ccid和版本号
   *
   * @param billTypeCode String 单据类型编码
   * @param ctrlid String 控制记录ID
   * @param detailCcid String 明细科目
   * @param version String 版本号
   * @return boolean
   * @throws Exception
   */
  public boolean updateCtrlForBudget(String billTypeCode, String ctrlid,
                                     String detailCcid, String version) throws
      Exception {
    // Moves control record ctrlid to the summary ccid derived from detailCcid and sets its
    // bal_version. It then gives every ccid used by details drawing on ctrlid the detail ccid's
    // file_id. All four arguments must be non-empty, and the version must be "1", "0" or "-1". It
    // throws when the detail ccid does not exist in gl_ccids.
    if (billTypeCode == null || billTypeCode.equals("") ||
        ctrlid == null ||
        ctrlid.equals("") || detailCcid == null || detailCcid.equals("") ||
        version == null ||
        version.equals("")) {
      throw new Exception("参数传递不正确,请检查对应参数!");
    }

    StringBuffer strSQL = new StringBuffer();
    if (!version.equals("1") && !version.equals("0") && !version.equals("-1")) {
      throw new Exception("传入的版本号不正确,无法修改额度要素信息!");
    }

    String coaID = "";
    String sumCcid = "";
    String tableName = "gl_balance";
    String fileNo = "";

    // Finds the control table and coa id for the bill type by joining the sum type, its control
    // link, its account rows with sum_symbol 0, the voucher type's accounting models and the bill
    // type. An account row matches the model's ds_id when its value_type is 1, or its cs_id when
    // its value_type is 2.
    strSQL.append(
        "select distinct a.sum_type_id,a.coa_id,a.table_name from GL_Sum_Type").
        append(Tools.addDbLink()).append(" a,GL_BusVou_Control").append(Tools.
        addDbLink()).append(" b,").
        append("GL_Sum_Type_Account").append(Tools.addDbLink()).append(
        " c,gl_busvou_acctmdl").append(Tools.addDbLink()).append(
        " d,sys_billtype").append(Tools.addDbLink()).append(
        " e where a.set_year = b.set_year and a.set_year=c.set_year ").
        append(
        "and a.set_year=d.set_year and a.set_year=e.set_year and a.sum_type_id = b.sum_type_id and a.sum_type_id = c.sum_type_id ").
        append(
        "and b.vou_type_id=d.vou_type_id and e.busvou_type_id=b.vou_type_id and c.sum_symbol=0 ").
        append(
        "and ((c.as_id = d.ds_id and c.value_type=1) or (c.as_id = d.cs_id and c.value_type=2)) and a.set_year= ").
        append(
        CommonUtil.getSetYear()).append(" and e.billtype_code = ").append("'").
        append(escapeLiteral(billTypeCode)).append("'");
    List list = dao.findBySql(strSQL.toString());
    // When no row matches, gl_balance stays the table and coaID stays empty. A matching row with a
    // null table_name throws just below.
    if (list.size() > 0) {
      XMLData data = (XMLData) list.get(0);
      coaID = (String) data.get("coa_id");
      tableName = (String) data.get("table_name");
    }

    if (tableName == null || tableName.equals("")) {
      throw new Exception("相应控制类型未正确设置,无法获取控制表信息!");
    }
    strSQL.delete(0, strSQL.length());
    strSQL.append("select file_id from gl_ccids" + Tools.addDbLink() +
                  " where ccid=").append("'").append(escapeLiteral(detailCcid)).append("'");
    list = dao.findBySql(strSQL.toString());
    if (list.size() > 0) {
      XMLData data = (XMLData) list.get(0);
      fileNo = (String) data.get("file_id");

      ICoa coa = (ICoa) SessionUtil.getServerBean("sys.coaService");
      try {
        // Derives the summary ccid from the detail ccid's element values under coaID. Any failure
        // is replaced by a generic message, and the cause is dropped.
        sumCcid = coa.getCCIDbyELEvalue(coaID, coa.getCCIDDetail(detailCcid));
      }
      catch (Exception e) {
        throw new Exception("无法重新获取额度ccid!");
      }

      strSQL.delete(0, strSQL.length());
      // version is written without quotes; the earlier check limits it to 1, 0 or -1.
      strSQL.append("update ").append(tableName).append("").append(Tools.
          addDbLink()).append(" set ").
          append("ccid=").append("'").append(escapeLiteral(sumCcid)).append("',").append(
          "bal_version=").append(version).append(" where sum_id=").append(
          "'").append(escapeLiteral(ctrlid)).append("'");
      dao.executeBySql(strSQL.toString());

      strSQL.delete(0, strSQL.length());
      // Every ccid referenced by a detail with fromctrlid equal to ctrlid receives the detail
      // ccid's file_id.
      strSQL.append("update gl_ccids" + Tools.addDbLink() + " a set a.file_id=")
          .append("'").append(escapeLiteral(fileNo)).append("' where exists (").
          append(
          "select 1 from gl_bus_voucher_detail").append(Tools.addDbLink()).
          append(" b where a.ccid= b.ccid and b.fromctrlid=").append("'").
          append(escapeLiteral(ctrlid)).append("')");
      dao.executeBySql(strSQL.toString());
    }
    else {
      throw new Exception("明细ccid不存在,无法进行修改!");
    }

    return true;
  }

  /**
   * 验证参数是否完整
   *
   * @param billTypeCode
   *          String 单据类型编码
   * @param Sourcectrlid
   *          String 原控制记录ID
   * @param Targetctrlid
   *          String 现控制记录ID
   * @return boolean
   * @throws Exception
   */
  public boolean validate(String billTypeCode, String Sourcectrlid,
                          String Targetctrlid) throws Exception {
    // Returns true only when all three strings are non-null and non-empty. The body itself never
    // throws.
    if (billTypeCode == null || billTypeCode.equals("") ||
        Sourcectrlid == null ||
        Sourcectrlid.equals("") || Targetctrlid == null ||
        Targetctrlid.equals("")) {
      return false;
    }
    else {
      return true;
    }
  }

  /**
   * 获得表名称
   */
  public String findBalanceTable(StringBuffer strSQL, String billTypeCode) {
    // Appends the table lookup to the caller's buffer without clearing it, so the buffer must be
    // empty on entry; afterwards it still holds this query. Returns the first row's table_name, or
    // gl_balance when no row matches; a row whose table_name is null yields null.
    String tableName = "gl_balance";

    strSQL.append(
        "select distinct a.sum_type_id,a.coa_id,a.table_name from GL_Sum_Type").
        append(Tools.addDbLink()).append(" a,GL_BusVou_Control").append(Tools.
        addDbLink()).append(" b,").
        append("GL_Sum_Type_Account").append(Tools.addDbLink()).append(
        " c,gl_busvou_acctmdl").append(Tools.addDbLink()).append(
        " d,sys_billtype").append(Tools.addDbLink()).append(
        " e where a.set_year = b.set_year and a.set_year=c.set_year ").
        append(
        "and a.set_year=d.set_year and a.set_year=e.set_year and a.sum_type_id = b.sum_type_id and a.sum_type_id = c.sum_type_id ").
        append(
        "and b.vou_type_id=d.vou_type_id and e.busvou_type_id=b.vou_type_id and c.sum_symbol=0 ").
        append(
        "and ((c.as_id = d.ds_id and c.value_type=1) or (c.as_id = d.cs_id and c.value_type=2)) and a.set_year= ").
        append(
        CommonUtil.getSetYear()).append(" and e.billtype_code = ").append("'").
        append(escapeLiteral(billTypeCode)).append("'");
    List list = dao.findBySql(strSQL.toString());
    if (list.size() > 0) {
      XMLData data = (XMLData) list.get(0);
      tableName = (String) data.get("table_name");
    }

    return tableName;
  }

  /**
   * 删除原单据记录
   *
   * @throws Exception
   */
  public void deleteBusVoucher(StringBuffer strSQL, String Targetctrlid,
                               String billTypeCode) throws Exception {
    // Clears the caller's buffer and removes, for bill type billTypeCode in the current year, the
    // detail rows pointing at Targetctrlid and their header rows, in both the live and history
    // tables. Headers are deleted first because they are found through the detail rows.
    strSQL.delete(0, strSQL.length());
    strSQL.append(
        "Delete from gl_bus_voucher V Where Exists (Select 1 from gl_bus_voucher_detail VD Where  VD.ToCtrlID=").
        append("'").append(escapeLiteral(Targetctrlid)).append(
        "' and VD.billtype_id = (select billtype_id from sys_billtype where set_year=").
        append("'").append(CommonUtil.getSetYear()).append(
        "' and billtype_code=").append("'").append(escapeLiteral(billTypeCode)).append(
        "') And VD.head_id =V.head_id)");
    dao.executeBySql(strSQL.toString());

    // replace changes only the first occurrence, the header table. The history header delete
    // therefore still finds its rows through the live gl_bus_voucher_detail, which is another
    // reason the details are deleted afterwards.
    strSQL.replace(strSQL.indexOf("gl_bus_voucher"),
                   strSQL.indexOf("gl_bus_voucher") + "gl_bus_voucher".length(),
                   "gl_bus_voucher_his");
    dao.executeBySql(strSQL.toString());

    strSQL.delete(0, strSQL.length());
    strSQL.append("Delete from gl_bus_voucher_detail Where ToCtrlID=").append(
        "'").append(escapeLiteral(Targetctrlid)).append(
        "' and billtype_id = (select billtype_id from sys_billtype where set_year=").
        append("'").append(CommonUtil.getSetYear()).append(
        "' and billtype_code=").append("'").append(escapeLiteral(billTypeCode)).append("')");
    dao.executeBySql(strSQL.toString());

    // The detail table name occurs once in this statement, so the replace retargets the whole
    // delete at the history table.
    strSQL.replace(strSQL.indexOf("gl_bus_voucher_detail"),
                   strSQL.indexOf("gl_bus_voucher_detail") +
                   "gl_bus_voucher_detail".length(),
                   "gl_bus_voucher_detail_his");
    dao.executeBySql(strSQL.toString());
  }

  /**
   * 查询余额
   */
  public List getBlanceInfo(String tableName, String id, String version) {
    // Returns ccid and amount columns for the rows with that sum_id and bal_version, with both
    // values bound as parameters. tableName is concatenated directly, so it must be a table name
    // such as the one findBalanceTable returns.
    return dao.findBySql(
        "Select ccid,avi_money,minus_money,aving_money from " + tableName +
        "" +
        " Where sum_ID=? and BAL_VerSION=?", new String[] {id, version});
  }

  /**
   * 更新凭证来源ToCtrID
   *
   * @param strSQL
   *          StringBuffer
   * @param Targetctrlid
   *          String
   * @param Sourcectrlid
   *          String
   * @param billTypeCode
   *          String
   * @throws Exception
   */
  public void modifyFormalBusVoucherToctrID(StringBuffer strSQL,
                                            String Targetctrlid,
                                            String Sourcectrlid,
                                            String billTypeCode) throws Exception {
    // Repoints the detail rows of the bill type from Sourcectrlid to Targetctrlid, first in the
    // live table and then, by swapping the single table name, in the history table. The caller's
    // buffer is cleared first and left holding the history statement.
    strSQL.delete(0, strSQL.length());
    strSQL.append("Update gl_bus_voucher_detail set ToCtrlID='").append(
        escapeLiteral(Targetctrlid)).
        append("' Where ToCtrlID=").append("'").append(escapeLiteral(Sourcectrlid)).append(
        "'  and billtype_id = (select billtype_id from sys_billtype where set_year=").
        append("'").append(CommonUtil.getSetYear()).append(
        "' and billtype_code=").append("'").append(escapeLiteral(billTypeCode)).append("')");
    dao.executeBySql(strSQL.toString());

    strSQL.replace(strSQL.indexOf("gl_bus_voucher_detail"),
                   strSQL.indexOf("gl_bus_voucher_detail") +
                   "gl_bus_voucher_detail".length(),
                   "gl_bus_voucher_detail_his");

    dao.executeBySql(strSQL.toString());
  }

  /**
   * 更新临时档ccid为正式档.
   *
   * @param strSQL
   *          StringBuffer
   */
  public void swapCCID(StringBuffer strSQL,Map map) throws
      Exception {
    // map must hold formalFileNo, beginningFileNo and beginningCCID; a missing formalFileNo throws
    // NullPointerException. Only when the two file numbers differ does it move ccids that
    // gl_ccid_Trans links, as S_ccid, to T_CCID beginningCCID, and that still carry
    // beginningFileNo, to formalFileNo.
    if (!((String)map.get("formalFileNo")).equals((String)map.get("beginningFileNo"))) {
      strSQL.delete(0, strSQL.length());
      strSQL.append(
          "update gl_ccids" + Tools.addDbLink() + " a set a.file_id=").append(
          "'").append(escapeLiteral((String)map.get("formalFileNo"))).
          append("' where exists ( ").append(
          "select 1 from gl_ccid_Trans").append(Tools.addDbLink()).append(" b ").
          append(
          "where a.ccid= b.S_ccid and b.T_CCID=").append("'").append(escapeLiteral((
              String)map.get("beginningCCID"))).append("' and a.S_ccid <>").append(
          "'").append(escapeLiteral((String)map.get("beginningCCID"))).append("' and a.file_id=").
          append("'").append(escapeLiteral((String)map.get("beginningFileNo"))).append("')");

      dao.executeBySql(strSQL.toString());
    }
  }

  /**
   * @param dto
   *          FVoucherDTO
   * @return FVoucherDTO
   */
  public FVoucherDTO sendBusVou(FVoucherDTO dto) throws Exception {
    // Works on the JDBC connection behind the DAO's Hibernate session. It inserts the header and
    // the details into the cache tables and calls busvou.PF_BUSVOU with both table names.
    // Parameter 4 returns an error text and parameter 3 a warning. It then reads each detail's
    // control type and id back into the detail DTOs, and deletes the cache rows. The same dto is
    // returned, updated in place.
    Connection conn = null;
    CallableStatement call = null;
    Statement ps = null;
    ResultSet rs = null;
    String exception = null;
    Session session = null;
    String billTable = "gl_bus_voucher_cache";
    String detailTable = "gl_bus_voucher_detail_cache";
    try {
      session = dao.getSession();
      if (session == null) {
        throw new Exception("数据库连接已关闭,无法使用");
      }
      conn = session.connection();
      ps = conn.createStatement();
      Map fieldMap = DatabaseAccess.getFieldMap(billTable +
                                                "" + Tools.addDbLink() + "");
      // The header row is inserted only when vou_id is set, while detail rows are inserted in any
      // case.
      if (dto.getVou_id() != null && !"".equals(dto.getVou_id())) {
        ps.addBatch(DatabaseAccess.getInsetSql(billTable +
            "" + Tools.addDbLink() + "", fieldMap, dto.mapping()));
      }

      List detail = dto.getDetails();
      fieldMap = DatabaseAccess.getFieldMap(detailTable +
                                                    "" + Tools.addDbLink() +
                                                    "");
      for (int i = 0;
           detail != null && i < detail.size(); i++) {
        Map map = ( (FVoucherDTO) detail.get(i)).mapping();
        // index_ records each detail's position in the list, so the rows read back after the
        // procedure can be matched to their DTOs.
        map.put("index_", String.valueOf(i));
        ps.addBatch(DatabaseAccess.getInsetSql(detailTable +
            "" + Tools.addDbLink() +
            "", fieldMap, map));
      }
      // The batch must run before the call so the procedure sees the cache rows on this same
      // connection.
      ps.executeBatch();
      ps.clearBatch();

      call = conn.prepareCall("{call busvou." +
                              "PF_BUSVOU" + Tools.addDbLink() +
                              "(?,?,?,?)}");

      call.setString(1, billTable);
      call.setString(2, detailTable);
      call.registerOutParameter(3, Types.VARCHAR);
      call.registerOutParameter(4, Types.VARCHAR);

      call.execute();

      exception = call.getString(4);
      // A non-empty error text from the procedure becomes the exception message and stops the
      // method before any results are read.
      if (exception != null && !exception.equalsIgnoreCase("")) {
        throw new Exception(exception);
      }
      String warning = call.getString(3);

      dto.setWarning(warning);

      rs =
          ps.executeQuery(
          "select index_,fromctrltype,fromctrlid,toctrltype,toctrlid from " +
          detailTable + "" + Tools.addDbLink() + " order by index_");
      while (rs.next()) {
        // index_ from each cache row is used directly as the position in the details list.
        FVoucherDTO tmpDto = (FVoucherDTO) detail.get(rs.getInt(1));
        tmpDto.setWarning(warning);
        tmpDto.setFromctrltype(rs.getString(2));
        tmpDto.setFromctrlid(rs.getString(3));
        tmpDto.setToctrltype(rs.getString(4));
        tmpDto.setToctrlid(rs.getString(5));

      }
      rs.close();

      // The deletes have no WHERE clause, so every row in both cache tables is removed.
      ps.addBatch("delete from " + detailTable +
                  "" + Tools.addDbLink() + "");
      ps.addBatch("delete from " + billTable +
                  "" + Tools.addDbLink() + "");
      ps.executeBatch();
      ps.clearBatch();
      ps.close();

    }
    catch (Exception e) {
      throw e;
    }
    finally {
      // Closes the call, result set and statement, then returns the session through the DAO.
      // Cleanup errors are only logged, so they never replace an exception already propagating.
      try {
        if (call != null) {
          call.close();
          call = null;
        }
        if (rs != null) {
          rs.close();
          rs = null;
        }
        if (ps != null) {
          ps.close();
          ps = null;
        }
        if (session != null) {
          dao.closeSession(session);
        }
      }
      catch (Exception e) {
        Log.error(e.getMessage());
      }
    }
    return dto;
  }

  /**
   * Looks up the data-right service on first use and keeps it in the static field for every later
   * call.
   */
  protected static IDataRight getIDataRight() {
    if (dataRight == null) {
      dataRight = (IDataRight) SessionUtil.getServerBean(
          "sys.dataRightService");
    }
    return dataRight;
  }

  /**
   * Doubles each single quote so the value stays inside its surrounding SQL literal; for example
   * a'b becomes a''b. null is returned unchanged, and StringBuffer.append then writes the text
   * "null".
   */
  private static String escapeLiteral(String value) {
    return value == null ? null : value.replaceAll("'", "''");
  }

  /**
   * 根据传入的单据类型ID或单据类型编码查询对应的单据类型
   * @param billtypeid String 单据类型ID或单据类型编码
   * @return XMLData
   */
  public XMLData getBillType(String billtypeid) {
    // Binds the same value against both billtype_id and billtype_code. There is no set-year
    // filter, so the first match from any year is returned, or null when there is none.
    List list = dao.findBySql(
        "select * from sys_billtype where  billtype_id=? or billtype_code=?",
        new Object[] {billtypeid, billtypeid});

    if (list != null && list.size() > 0) {
      return (XMLData) list.get(0);
    }
    else {
      return null;
    }

  }

  /**
   * 根据传入的单据类型编码或id查出对应的控制类型定义
   * 先按单据类型编码查找，再按单据类型id查找
   * @param billType
   * @param set_year
   * @return List
   */
  private List getSumTypeByBill(String billType, int set_year) {
    // A null result from the code lookup, which follows a logged SQL error, also triggers the id
    // lookup.
    List sum_type_list = this.getSumTypeByBillTypeCode(billType,
        set_year);
    if (sum_type_list == null || sum_type_list.size() == 0) {
      sum_type_list = this.getSumTypeByBillTypeId(billType, set_year);
    }
    return sum_type_list;
  }

  /**
   * 根据传入的汇总类型编码或id查出对应的控制类型定义
   * 先按汇总类型编码查找，再按汇总类型id查找
   * @param ctrlType
   * @param set_year
   * @return Map
   */
  private Map getSumTypeByCtrl(String ctrlType, int set_year) {
    // Returns null only when neither the code nor the id matches, or when both lookups failed.
    Map sumType = this.getSumTypeByCode(ctrlType, set_year);
    if (sumType == null) {
      sumType = this.getSumTypeById(ctrlType, set_year);
    }
    return sumType;
  }

}
