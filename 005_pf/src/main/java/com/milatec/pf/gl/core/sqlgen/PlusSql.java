/*
 * Assembles SQL where-fragments and order by clauses from a Condition by choosing a SqlGenerator
 * for each item. getConditionSql and getEleConditionSql share one loop and differ only in their
 * GeneratorDelegate: the first takes items whose field is not an element column, the second takes
 * only those that are. Operator defaults sit in a static map filled at class load. Field-keyed
 * custom generators sit in a second static map that all instances share.
 */
package com.milatec.pf.gl.core.sqlgen;

import com.milatec.pf.dictionary.coa.FCoaDTO;
import com.milatec.pf.dictionary.coa.FCoaDetail;
import com.milatec.pf.dictionary.service.Coa;
import com.milatec.pf.dictionary.service.ElementOperation;
import com.milatec.pf.gl.configure.BusVouAccount;
import com.milatec.pf.gl.core.util.StringUtil;
import com.milatec.pf.gl.dao.Condition;
import com.milatec.pf.gl.dao.IConditionItem;
import com.milatec.pf.gl.dao.Order;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * $description 设计上可重复使用的SQL生成方法.$
 */
public class PlusSql {
  /**
   * 按操作符注册的默认SQL生成方案
   */
  protected static Map sqlGeneratorCache = new HashMap();

  /**
   * 注册核算项目自定义SQL生成方案，传达过来的参数为
   * sql生成key值(eleCode)和实现类。
   */
  private static Map customerSqlGenCache = new HashMap();

  /**专门为SQL生成门户所提供，基础资料要素处理操作*/
  private ElementOperation eleOp = null;

  static {
    // Keys are exact operation strings and HashMap lookups are case-sensitive, so "LIKE" finds
    // nothing; the empty key also serves items with empty values.
    sqlGeneratorCache.put("=", new LogicSqlGenerator("="));
    sqlGeneratorCache.put("<", new LogicSqlGenerator("<"));
    sqlGeneratorCache.put(">", new LogicSqlGenerator(">"));
    sqlGeneratorCache.put("<=", new LogicSqlGenerator("<="));
    sqlGeneratorCache.put(">=", new LogicSqlGenerator(">="));
    sqlGeneratorCache.put("<>", new LogicSqlGenerator("<>"));
    sqlGeneratorCache.put("like", new LikeSqlGenerator(false));
    sqlGeneratorCache.put("not like", new LikeSqlGenerator(true));
    sqlGeneratorCache.put("in", new InSqlGenerator(false));
    sqlGeneratorCache.put("not in", new InSqlGenerator(true));
    sqlGeneratorCache.put("", new NullSqlGenerator());
  }

  /**
   * Replaces the shared static map for every instance; later registrations write into the map
   * passed here.
   */
  public void setCustomerSqlGenCache(Map cache) {
    customerSqlGenCache = cache;
  }

  /**
   * 传入基础资料操作门户实现类
   *
   * @param eleOp
   */
  public void setEleOp(ElementOperation eleOp) {
    // isEleField calls eleOp for any field that ends in _id, _code or _name, so set this first.
    this.eleOp = eleOp;
  }

  /**
   * 生成除基础资料游标结果集外的查询条件SQL.
   *
   * @param sumType   账务生成参考对象
   * @param condition 查询条件
   */
  public String getConditionSql(BusVouAccount sumType, Condition condition) {
    // An empty value is sent to the empty-key generator, so operation "=" gives "field is null";
    // otherwise the field-keyed generator is tried before the operator default.
    return getConditionSql(sumType, condition, new GeneratorDelegate() {
      public String generatorItemSql(IConditionItem conditionItem, BusVouAccount sumType) {
        if (StringUtil.isEmpty(conditionItem.getValue())) {
          return getDefaultSqlGenrator("").generateStatement(conditionItem, sumType);
        }
        return generatorConditionSql(conditionItem, sumType);
      }

      public boolean isItemAppend(IConditionItem conditionItem) {
        return !isEleField(conditionItem.getField());
      }

    });
  }

  /**
   * 生成基础资料游标结果集的查询条件SQL.
   *
   * @param sumType   账务生成参考对象
   * @param condition 查询条件
   */
  public String getEleConditionSql(BusVouAccount sumType, Condition condition) {
    // A generator must be registered under sys.element, since every element item that is neither
    // custom nor strict goes to it.
    return getConditionSql(sumType, condition, new GeneratorDelegate() {
      public String generatorItemSql(IConditionItem conditionItem, BusVouAccount sumType) {
        return getFieldSqlGenerator(ELEMENT_SQL_GENERATOR_KEY).generateStatement(conditionItem, sumType);
      }

      public boolean isItemAppend(IConditionItem conditionItem) {
        return isEleField(conditionItem.getField());
      }
    });
  }

  /**
   * 生成查询条件SQL
   *
   * @param sumType
   * @param condition
   * @param deleage
   */
  private String getConditionSql(BusVouAccount sumType, Condition condition, GeneratorDelegate deleage) {
    // Items are appended in index order with no separator, so each generator supplies its own
    // leading connector.
    if (condition == null) {
      return "";
    }
    StringBuffer conditionSql = new StringBuffer();

    for (int i = 0; i < condition.size(); i++) {
      IConditionItem conditionItem = condition.get(i);

      if (deleage.isItemAppend(conditionItem)) {
        /**
         * 1.核算项目自定义Gen>
         * 2.完全自定义则使用系统默认的Gen
         * 3.否则根据默认的Gen<<
         */
        conditionSql.append(deleage.doGenerateSql(conditionItem, sumType));
      }
    }

    return conditionSql.toString();
  }

  /**
   * It is an inner class, so its anonymous subclasses can call the enclosing instance's isEleField
   * and its map lookups.
   */
  abstract class GeneratorDelegate {
    public abstract String generatorItemSql(IConditionItem conditionItem, BusVouAccount sumType);

    public abstract boolean isItemAppend(IConditionItem conditionItem);

    /**
     * 1.核算项目自定义Gen>
     * 2.完全自定义则使用系统默认的Gen
     * 3.否则根据默认的Gen
     *
     * @param item
     * @param sumType
     */
    public String doGenerateSql(IConditionItem item, BusVouAccount sumType) {
      // A strict item skips the field-keyed map and the empty-value rule, so its operation must
      // match a default key.
      if (item.getCustomerSqlGen() != null) {
        return item.getCustomerSqlGen().generateStatement(item, sumType);
      } else if (item.isStrictGenerate()) {
        return getDefaultSqlGenrator(item.getOperation()).generateStatement(item, sumType);
      } else {
        return generatorItemSql(item, sumType);
      }
    }
  }

  /**
   * 根据核算类型生成初步的带基础资料字段SQL<br>
   * 供发生游标及缓存游标结果集使用.
   *
   * @param coa
   * @param alias
   */
  public String generateCcidSelectFields(FCoaDTO coa, String alias) {
    // For alias v and one element with code xx, this yields "v.coa_id coa_id,v.ccid ccid,v.xx_id
    // xx_id,v.xx_code xx_code,v.xx_name xx_name".
    List coaDetails = coa.getCoaDetail();

    //insert the table alias to different field
    StringBuffer sb = new StringBuffer(alias
        + ".coa_id coa_id,"
        + alias
        + ".ccid ccid,");
    FCoaDetail detail = null;
    String eleCodeLower = null;

    for (int i = 0; i < coaDetails.size(); i++) {
      detail = (FCoaDetail) coaDetails.get(i);

      eleCodeLower = detail.getEleCode();
      sb.append(alias
          + "."
          + eleCodeLower
          + "_id "
          + eleCodeLower
          + "_id,")
          .append(alias
          + "."
          + eleCodeLower
          + "_code "
          + eleCodeLower
          + "_code,")
          .append(alias
          + "."
          + eleCodeLower
          + "_name "
          + eleCodeLower
          + "_name,");

      // Account elements also get the text from getAccountAddtionalField, with no alias added
      // here.
      if (Coa.isAccount(eleCodeLower)) {
        sb.append(Coa.getAccountAddtionalField(eleCodeLower) + ",");
      }
    }

    return sb.substring(0, sb.length() - 1);
  }

  private boolean isEleField(String field) {
    int charIndex = -1;
    // Checks _id, then _code, then _name by last occurrence and cuts at the first one found, so
    // dept_code gives dept and x_id_name gives x.
    if ((charIndex = field.lastIndexOf("_id")) < 0
        &&
        (charIndex = field.lastIndexOf("_code")) < 0
        &&
        (charIndex = field.lastIndexOf("_name")) < 0) {
      return false;
    }

    String eleCode = field.substring(0, charIndex);
    return eleOp.getEleSetByCode(eleCode) != null;
  }

  /**
   * 获取查询帐务结果集的排序SQL语句
   *
   * @param orderCondtion
   * @return order by语句
   */
  public String getOrderStatement(Condition orderCondtion) {
    // Otherwise the order statements are joined with commas, giving for example " order by a,b
    // desc".
    if (orderCondtion == null || orderCondtion.orderSize() == 0) {
      return "";
    }

    StringBuffer orderByStatement = new StringBuffer(" order by ");

    for (int i = 0; i < orderCondtion.orderSize(); i++) {
      Order order = orderCondtion.getOrder(i);

      orderByStatement.append(order.getStatement());

      if (i < orderCondtion.orderSize() - 1) {
        orderByStatement.append(",");
      }
    }

    return orderByStatement.toString();
  }

  private static final String ELEMENT_SQL_GENERATOR_KEY = "sys.element";

  private SqlGenerator getFieldSqlGenerator(String fieldName) {
    return (SqlGenerator) customerSqlGenCache.get(fieldName);
  }

  protected static SqlGenerator getDefaultSqlGenrator(String operName) {
    return (SqlGenerator) sqlGeneratorCache.get(operName);
  }

  /**
   * Tries the field-keyed generator first and the operator default second, returning null if
   * neither is found.
   */
  private SqlGenerator getSqlGenerator(IConditionItem conditionItem) {
    SqlGenerator sqlGen = getFieldSqlGenerator(conditionItem.getField());

    if (sqlGen == null) {
      sqlGen = getDefaultSqlGenrator(conditionItem.getOperation());
    }

    return sqlGen;
  }

  private String generatorConditionSql(IConditionItem item, BusVouAccount sumType) {
    SqlGenerator sqlGen = getSqlGenerator(item);

    // Neither lookup matched, for example an unregistered field with operation "between".
    if (sqlGen == null) {
      throw new RuntimeException("根据字段名:"
          + item.getField()
          + "和操作符:"
          + item.getOperation()
          + "找不到对应SQL条件生成对象, 生成条件SQL失败!");
    }

    return sqlGen.generateStatement(item, sumType);
  }

  public void registerFieldSqlGenerator(String fieldName, SqlGenerator sqlGen) {
    // Refuses a second registration instead of replacing it; because the map is static, a field
    // registered through one instance is refused on every instance.
    if (getFieldSqlGenerator(fieldName) != null) {
      throw new RuntimeException(fieldName
          + "字段已经存在SQL生成器!");
    }

    customerSqlGenCache.put(fieldName, sqlGen);
  }
}
