/*
 * Gives generic access to dictionary tables. Table names must pass a character check, and writes
 * use only the column names read from an empty query's metadata. getData builds a select with
 * optional offset/fetch paging and an optional count. getEleByCondition finds an element's value
 * table in sys_element, adds relation filters and delegates to getData. For sys_metadata rows,
 * writes rebuild sys_enumerate from field_valueset, while the enumeration methods rebuild
 * field_valueset from sys_enumerate. Relation writes go to RelationOperation.
 */
package com.milatec.pf.dictionary.service;

import com.milatec.pf.dictionary.dto.FElementDTO;
import com.milatec.pf.dictionary.interfaces.IDDSet;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;

/**
 * 数据字典表的通用操作(sys.ddSetService)：按表名分页查询、插入、修改、删除，要素值按联动关系查询，
 * 联动关系交 RelationOperation，元数据枚举值在 sys_enumerate(field_code, enu_code, enu_name)，
 * 其串形式("编码#名称+编码#名称")存于 sys_metadata.field_valueset。setDao 须先调用。
 */
public class DDSetBO implements IDDSet {

    /**
     * Must be set through setDao before any query method runs.
     */
    private GeneralDAO dao = null;

    /**
     * Used only by the three relation methods, which fail if it was never set.
     */
    private RelationOperation relationOperation = null;

    public void setDao(GeneralDAO dao) {
        this.dao = dao;
    }

    public void setRelationOperation(RelationOperation relationOperation) {
        this.relationOperation = relationOperation;
    }

    /** 表名只许字母、数字、下划线(及 dblink 的 @) */
    private static String checkTable(String tableName) {
        // Dots are also allowed, so a schema-qualified name such as "a.gl_ccids" passes, while a
        // name with a space or a null name throws.
        if (tableName == null || !tableName.matches("[A-Za-z0-9_@.]+")) {
            throw new IllegalArgumentException("非法的表名: " + tableName);
        }
        return tableName;
    }

    /** 表的列名(小写) */
    private Set columns(final String tableName) {
        checkTable(tableName);
        // Runs inside dao.execute to reach the JDBC connection. "where 1 = 0" returns no rows but
        // full column metadata. Names are lowercased so that lookups compare in lower case.
        // Closing the statement in finally also closes its result set.
        return (Set) dao.execute(new HibernateCallback() {
            public Object doInHibernate(Session session) throws HibernateException, SQLException {
                Statement st = session.connection().createStatement();
                try {
                    ResultSetMetaData md = st.executeQuery("select * from " + tableName + " where 1 = 0").getMetaData();
                    Set set = new HashSet();
                    for (int i = 1; i <= md.getColumnCount(); i++) {
                        set.add(md.getColumnName(i).toLowerCase());
                    }
                    return set;
                } finally {
                    st.close();
                }
            }
        });
    }

    private static String checkColumn(Set columns, String field) {
        // Compares in lower case, and a null field throws as an unknown column does.
        if (field == null || !columns.contains(field.toLowerCase())) {
            throw new IllegalArgumentException("没有字段: " + field);
        }
        return field;
    }

    public XMLData getData(String tableName, String[] displayField, String condition, Object[] params,
            String order, int pageIndex, int pageCount, boolean needTotalCount) {
        checkTable(tableName);
        StringBuffer fields = new StringBuffer();
        // A null or empty displayField gives "select *". The listed names are put into the SQL
        // without being checked against the table.
        for (int i = 0; displayField != null && i < displayField.length; i++) {
            fields.append(i == 0 ? "" : ", ").append(displayField[i]);
        }
        // The condition is appended raw after "where 1=1 ", so it has to begin with "and". It may
        // end in its own order by.
        String from = " from " + tableName + " where 1=1 " + (condition == null ? "" : condition);
        String sql = "select " + (fields.length() == 0 ? "*" : fields.toString()) + from
                + (order == null ? "" : " " + order);
        if (pageIndex > 0 && pageCount > 0) {
            // For example, pageIndex 3 with pageCount 20 skips (3-1)*20 = 40 rows and fetches the
            // next 20.
            sql += " offset " + ((pageIndex - 1) * pageCount) + " rows fetch next " + pageCount + " rows only";
        }
        XMLData result = new XMLData();
        List rows = dao.findBySql(sql, params);
        if (!rows.isEmpty()) {
            // 没有记录时不带 row(界面以 row 是否为空判断记录是否存在)
            result.put("row", rows);
        }
        if (needTotalCount || pageIndex > 0) {
            // 分页查询总带总记录数(翻页控件要用)
            // a condition may end in its own order by, which a count does not take
            int orderBy = from.toLowerCase().lastIndexOf(" order by ");
            // The count reuses the same from text and parameters, cut before the last " order by
            // ". For example, "... where 1=1 and x = ? order by chr_code" is counted as "... where
            // 1=1 and x = ?". A count query always returns exactly one row, so get(0) is defined.
            Map count = (Map) dao.findBySql("select count(*) as total_count"
                    + (orderBy < 0 ? from : from.substring(0, orderBy)), params).get(0);
            result.put("total_count", String.valueOf(count.get("total_count")));
        }
        return result;
    }

    public XMLData insertData(String tableName, Map data) throws Exception {
        // Also checks the table name, because columns() calls checkTable.
        Set cols = columns(tableName);
        // Entries are copied into a new map, so generating chr_id does not change the caller's
        // map.
        Map values = new XMLData();
        values.putAll(data);
        // A chr_id is generated only when the table has that column and the value is missing or
        // empty.
        if (cols.contains("chr_id") && (values.get("chr_id") == null || "".equals(values.get("chr_id")))) {
            values.put("chr_id", UUIDRandom.generate());
        }
        StringBuffer names = new StringBuffer();
        StringBuffer marks = new StringBuffer();
        List params = new ArrayList();
        for (Iterator it = values.keySet().iterator(); it.hasNext();) {
            // Keys that are not columns are skipped without error. List values are skipped too,
            // since they hold nested records and not column values.
            String key = String.valueOf(it.next()).toLowerCase();
            if (!cols.contains(key) || values.get(key) instanceof List) {
                continue;
            }
            names.append(names.length() == 0 ? "" : ", ").append(key);
            marks.append(marks.length() == 0 ? "?" : ", ?");
            params.add(values.get(key));
        }
        dao.executeBySql("insert into " + tableName + " (" + names + ") values (" + marks + ")", params.toArray());
        // With a chr_id column, the row is read back from the table and passed through valueSet.
        // Otherwise the result is only a copy of the values that were written.
        if (cols.contains("chr_id")) {
            return valueSet(tableName, null, first(tableName, "chr_id", (String) values.get("chr_id")));
        }
        XMLData ret = new XMLData();
        ret.putAll(values);
        return ret;
    }

    public XMLData modifyData(String tableName, String keyField, String keyValue, Map data) throws Exception {
        Set cols = columns(tableName);
        // The key field is put into the SQL text, so it must be an existing column.
        checkColumn(cols, keyField);
        // For metadata, the row is read before the update so that valueSet can drop the
        // enumerations of an old field_code after a rename.
        XMLData old = isMetadata(tableName) ? first(tableName, keyField, keyValue) : null;
        StringBuffer sets = new StringBuffer();
        List params = new ArrayList();
        for (Iterator it = data.keySet().iterator(); it.hasNext();) {
            String key = String.valueOf(it.next()).toLowerCase();
            // The key field itself is never in the set list, so the row's key cannot change here.
            if (!cols.contains(key) || key.equalsIgnoreCase(keyField) || data.get(key) instanceof List) {
                continue;
            }
            sets.append(sets.length() == 0 ? "" : ", ").append(key).append(" = ?");
            params.add(data.get(key));
        }
        // When nothing is left to set, no update runs, but the row is still read again and passed
        // through valueSet.
        if (sets.length() > 0) {
            params.add(keyValue);
            dao.executeBySql("update " + tableName + " set " + sets + " where " + keyField + " = ?", params.toArray());
        }
        // The result is the row as read after the update. It is an empty XMLData when the key
        // matches nothing.
        return valueSet(tableName, old, first(tableName, keyField, keyValue));
    }

    /** 存下的元数据行的值集串即其字段在 sys_enumerate 的枚举值(改了编码的，旧编码的枚举值去掉) */
    private XMLData valueSet(String tableName, Map old, XMLData row) {
        // Rows of other tables, and metadata rows without a field_code, are returned untouched.
        if (!isMetadata(tableName) || row.get("field_code") == null) {
            return row;
        }
        // Deletes under both the old and the new code. On insert, old is null, so both parameters
        // are the row's code.
        dao.executeBySql("delete from sys_enumerate where field_code in (?, ?)",
                new Object[] { (old == null ? row : old).get("field_code"), row.get("field_code") });
        // For example, "1#Yes+2#No" gives two entries, (1, Yes) and (2, No). Pieces without "#",
        // or starting with it such as "#x", are skipped, and a name keeps any later "#". A null
        // field_valueset becomes "", which yields one empty piece and so no entries.
        String[] values = String.valueOf(row.get("field_valueset") == null ? "" : row.get("field_valueset")).split("\\+");
        List enums = new ArrayList();
        for (int i = 0; i < values.length; i++) {
            int mark = values[i].indexOf("#");
            if (mark > 0) {
                Map enu = new HashMap();
                enu.put("chr_code", values[i].substring(0, mark));
                enu.put("chr_name", values[i].substring(mark + 1));
                enums.add(enu);
            }
        }
        insertEnums(row.get("field_code"), enums);
        return row;
    }

    private static boolean isMetadata(String tableName) {
        // Any table whose name starts with sys_metadata, in any case, counts as metadata.
        return tableName.toLowerCase().startsWith("sys_metadata");
    }

    private XMLData first(String tableName, String keyField, String keyValue) {
        // keyField goes into the SQL text. The callers pass either "chr_id" or a field already
        // checked by checkColumn.
        List rows = dao.findBySql("select * from " + tableName + " where " + keyField + " = ?",
                new Object[] { keyValue });
        XMLData ret = new XMLData();
        // Only the first matching row is copied, and the result is an empty XMLData when nothing
        // matches.
        if (!rows.isEmpty()) {
            ret.putAll((Map) rows.get(0));
        }
        return ret;
    }

    public boolean deleteData(String tableName, String keyField, String keyValue) throws Exception {
        checkColumn(columns(tableName), keyField);
        // Returns true only when at least one row was removed. Enumerations are left as they are,
        // unlike in deleteMetaData.
        return dao.executeBySql("delete from " + tableName + " where " + keyField + " = ?",
                new Object[] { keyValue }) > 0;
    }

    /**
     * Each of the three relation methods passes its argument straight to RelationOperation.
     */
    public String insertRelation(XMLData relationData) throws Exception {
        return relationOperation.insertRelation(relationData);
    }

    public boolean modifyRelation(XMLData relationData) throws Exception {
        return relationOperation.modifyRelation(relationData);
    }

    public boolean deleteRelation(String relationId) throws Exception {
        return relationOperation.deleteRelation(relationId);
    }

    public boolean deleteMetaData(String id) throws Exception {
        // field_code is read first so that its enumerations can be deleted before the metadata
        // row. An unknown id returns false and deletes nothing.
        List rows = dao.findBySql("select field_code from sys_metadata where chr_id = ?", new Object[] { id });
        if (rows.isEmpty()) {
            return false;
        }
        dao.executeBySql("delete from sys_enumerate where field_code = ?",
                new Object[] { ((Map) rows.get(0)).get("field_code") });
        // The result reports only whether the metadata row itself was deleted.
        return dao.executeBySql("delete from sys_metadata where chr_id = ?", new Object[] { id }) > 0;
    }

    public String getFieldEnumValueString(String fieldCode) {
        List list = getFieldEnumValueList(fieldCode);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            Map value = (Map) list.get(i);
            // Does the reverse of valueSet's parsing: the rows (1, Yes) and (2, No) give
            // "1#Yes+2#No", and an empty list gives "".
            sb.append(i == 0 ? "" : "+").append(value.get("chr_code")).append("#").append(value.get("chr_name"));
        }
        return sb.toString();
    }

    public List getFieldEnumValueList(String fieldCode) {
        // field_code is matched without regard to case, and rows are sorted by enu_code so that
        // the rebuilt string has a stable order.
        return dao.findBySql("select enu_code as chr_code, enu_name as chr_name from sys_enumerate"
                + " where lower(field_code) = lower(?) order by enu_code", new Object[] { fieldCode });
    }

    public boolean insertFieldEnumValue(String fieldCode, List value) throws Exception {
        // New codes are added next to the existing ones without removing any, and then
        // field_valueset is rebuilt from the table.
        insertEnums(fieldCode, value);
        return refreshValueSet(fieldCode);
    }

    private void insertEnums(Object fieldCode, List value) {
        // A null list inserts nothing, and the value set is still refreshed afterwards.
        for (int i = 0; value != null && i < value.size(); i++) {
            Map enu = (Map) value.get(i);
            dao.executeBySql("insert into sys_enumerate (field_code, enu_code, enu_name) values (?, ?, ?)",
                    new Object[] { fieldCode, enu.get("chr_code"), enu.get("chr_name") });
        }
    }

    public boolean replaceFieldEnumValue(String fieldCode, List value) throws Exception {
        // Replacing means deleting every code of the field, then inserting the new ones and
        // refreshing the value set.
        dao.executeBySql("delete from sys_enumerate where field_code = ?", new Object[] { fieldCode });
        return insertFieldEnumValue(fieldCode, value);
    }

    public boolean deleteFieldEnumValue(String fieldCode, String value) throws Exception {
        dao.executeBySql("delete from sys_enumerate where field_code = ? and enu_code = ?",
                new Object[] { fieldCode, value });
        return refreshValueSet(fieldCode);
    }

    /**
     * Unlike deleteFieldEnumValue, field_valueset is set to the string the caller gives, not
     * rebuilt from sys_enumerate. Each entry's code is read from its chr_code key.
     */
    public boolean deleteFieldListValue(String fieldCode, List value, String fieldValueSet) throws Exception {
        for (int i = 0; value != null && i < value.size(); i++) {
            dao.executeBySql("delete from sys_enumerate where field_code = ? and enu_code = ?",
                    new Object[] { fieldCode, ((Map) value.get(i)).get("chr_code") });
        }
        dao.executeBySql("update sys_metadata set field_valueset = ? where field_code = ?",
                new Object[] { fieldValueSet, fieldCode });
        return true;
    }

    private boolean refreshValueSet(String fieldCode) {
        // Writes the string rebuilt from sys_enumerate into every sys_metadata row with this
        // field_code, and always returns true.
        dao.executeBySql("update sys_metadata set field_valueset = ? where field_code = ?",
                new Object[] { getFieldEnumValueString(fieldCode), fieldCode });
        return true;
    }

    public boolean isElement(String eleCode) {
        // Tests whether sys_element has the code, ignoring case.
        return !dao.findBySql("select 1 from sys_element where upper(ele_code) = upper(?)",
                new Object[] { eleCode }).isEmpty();
    }

    /**
     * 按 CDD_Element 的用法：页次、每页条数、显示列、是否要总数、排序、联动关系(主要素编码 - 主要素值编码)、条件
     */
    public XMLData getEleByCondition(String eleCode, int pageIndex, int pageCount, String[] displayField,
            boolean needCount, String orderOption, Map relation, String condition) {
        // Same as the nine-argument form, with no parameters for the condition.
        return getEleByCondition(eleCode, pageIndex, pageCount, displayField, needCount, orderOption, relation,
                condition, null);
    }

    /** 同上，条件中 ? 的值在 conditionParams */
    public XMLData getEleByCondition(String eleCode, int pageIndex, int pageCount, String[] displayField,
            boolean needCount, String orderOption, Map relation, String condition, Object[] conditionParams) {
        // The value table is looked up ignoring case, and an unknown element throws before any
        // query on values.
        List eleSet = dao.findBySql("select ele_source from sys_element where upper(ele_code) = upper(?)",
                new Object[] { eleCode });
        if (eleSet.isEmpty()) {
            throw new IllegalArgumentException(eleCode + "不是系统维度或未设置维度值表!");
        }
        String source = (String) ((Map) eleSet.get(0)).get("ele_source");
        StringBuffer where = new StringBuffer(condition == null ? "" : condition);
        // a condition may end in its own order by; the relation filters go before it
        int orderBy = where.toString().toLowerCase().lastIndexOf(" order by ");
        // For example, " and enabled = 1 order by chr_name" leaves " and enabled = 1" in where,
        // with " order by chr_name" kept aside to be appended back after the filters.
        String orderTail = orderBy < 0 ? "" : where.substring(orderBy);
        where.setLength(orderBy < 0 ? where.length() : orderBy);
        // The condition's parameters go first because its placeholders come first in the text.
        // Each relation filter then adds its three values after them.
        List params = new ArrayList();
        for (int i = 0; conditionParams != null && i < conditionParams.length; i++) {
            params.add(conditionParams[i]);
        }
        // Each map entry keeps only the values listed as secondary for the entry's value under a
        // relation from the key element to eleCode. For example, {EN: 001} binds EN, eleCode and
        // 001. Several entries are combined with "and", and a null map adds none.
        for (Iterator it = relation == null ? null : relation.keySet().iterator(); it != null && it.hasNext();) {
            Object priEle = it.next();
            where.append(" and chr_code in (select r.sec_ele_value from sys_relations r, sys_relation_manager m"
                    + " where r.relation_id = m.relation_id and upper(m.pri_ele_code) = upper(?)"
                    + " and upper(m.sec_ele_code) = upper(?) and r.pri_ele_value = ?)");
            params.add(priEle);
            params.add(eleCode);
            params.add(relation.get(priEle));
        }
        where.append(orderTail);
        // A non-empty orderOption wins. If the text already holds an order by, the given
        // orderOption is passed on so that no second default is added. Otherwise the rows are
        // sorted by chr_code.
        return getData(source, displayField, where.toString(), params.toArray(),
                orderOption != null && orderOption.length() > 0 || where.toString().toLowerCase().indexOf("order by") >= 0
                        ? orderOption : " order by chr_code",
                pageIndex, pageCount, needCount);
    }

    // 以下 IDDElement 的成员客户端不经此服务调用(要素值、要素定义的增删改走 CDD_Element 的表操作)
    public XMLData insertEle(String eleCode) throws Exception {
        throw new UnsupportedOperationException("insertEle");
    }

    public XMLData modifyEle(String eleCode) throws Exception {
        throw new UnsupportedOperationException("modifyEle");
    }

    public boolean deleteEle(String eleCode, String str_set_year) throws Exception {
        throw new UnsupportedOperationException("deleteEle");
    }

    public String doEleSetQuery(String eleCode, boolean status) {
        throw new UnsupportedOperationException("doEleSetQuery");
    }

    public XMLData insertEleSet(String objEleSet) throws Exception {
        throw new UnsupportedOperationException("insertEleSet");
    }

    public XMLData modifyEleSet(String objEleSet) throws Exception {
        throw new UnsupportedOperationException("modifyEleSet");
    }

    public boolean deleteEleSet(String objEleSet) throws Exception {
        throw new UnsupportedOperationException("deleteEleSet");
    }

    public String getCondition(FElementDTO elementDTO, String fit) {
        throw new UnsupportedOperationException("getCondition");
    }

    public String getSqlElemRight(String eleCode, String userId, String rgCode, String str_set_year)
            throws Exception {
        throw new UnsupportedOperationException("getSqlElemRight");
    }
}
