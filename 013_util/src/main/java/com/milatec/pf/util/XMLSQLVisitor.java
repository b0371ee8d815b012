/*
 * Builds one SQL statement from an XML description visited by dom4j. visit collects table names,
 * join conditions, fields with values, and filters into lists, and records problems as bits in
 * error. getTotalSQL then adds the checks that need the whole description, and either returns null
 * or assembles the statement for sqlType. setSqlType must be called before visiting, because the
 * field checks read it during visit.
 */
package com.milatec.pf.util;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.VisitorSupport;

/**
 * 由XML描述生成SQL语句。sqlType 为 query、insert、update 或 delete；描述中的元素：
 * table(name) 操作的表，foreignkey(value) 多表查询的连接条件，field(name[,value]) 插入、修改的字段
 * 或查询的显示字段，filter(code,value) 过滤条件。描述有误时 getTotalSQL 返回 null，错误见 getError。
 */
public class XMLSQLVisitor extends VisitorSupport {

	/**
	 * Message i belongs to error bit 1 << i: 1 table, 2 join, 4 single table, 8 field name, 16
	 * field value, 32 filter code, 64 filter value, 128 query field.
	 */
	private static final String[] ERRORS = { "未正确设置操作对应表表名;", "查询多表时请添加外键描述;",
			"插入、删除、修改只能针对单表进行;", "未正确设置插入、修改赋值字段名;", "未正确设置插入、修改字段值;",
			"未正确设置过滤条件对应编码;", "未正确设置过滤条件对应值;", "未正确设置自定义显示字段;" };

	private String sqlType = "query";
	private List tables = new ArrayList();
	private List joins = new ArrayList();
	private List fields = new ArrayList();
	private List values = new ArrayList();
	private List filters = new ArrayList();
	private int error = 0;

	public void setSqlType(String sqlType) {
		this.sqlType = sqlType;
	}

	public void visit(Element element) {
		String name = element.getName();
		if (name.equalsIgnoreCase("table")) {
			String table = element.attributeValue("name");
			if (table == null || table.trim().equals(""))
				error |= 1;
			else
				tables.add(table);
		} else if (name.equalsIgnoreCase("foreignkey")) {
			joins.add(element.attributeValue("value"));
		} else if (name.equalsIgnoreCase("field")) {
			String field = element.attributeValue("name");
			String value = element.attributeValue("value");
			boolean query = sqlType.equalsIgnoreCase("query");
			if (field == null || field.trim().equals(""))
				error |= query ? 128 : 8;
			else if (!query && value == null)
				error |= 16;
			fields.add(field);
			values.add(value);
		} else if (name.equalsIgnoreCase("filter")) {
			String code = element.attributeValue("code");
			String value = element.attributeValue("value");
			if (code == null || code.trim().equals(""))
				error |= 32;
			if (value == null)
				error |= 64;
			// Each filter is stored as finished text: code "a" with value "it's" gives a='it''s',
			// and a null value gives a=null.
			filters.add(code + "=" + quote(value));
		}
	}

	/**
	 * 返回生成的SQL，描述有误时返回 null。
	 */
	public String getTotalSQL() {
		// Errors found here are merged into error, so getError after this call reports both the
		// visit errors and these.
		int err = error;
		if (tables.isEmpty())
			err |= 1;
		boolean query = sqlType.equalsIgnoreCase("query");
		if (query && tables.size() > 1 && joins.isEmpty())
			err |= 2;
		if (!query && tables.size() > 1)
			err |= 4;
		if (!query && !sqlType.equalsIgnoreCase("delete") && fields.isEmpty())
			err |= 8;
		error = err;
		if (err != 0)
			return null;
		StringBuffer sql = new StringBuffer();
		List where = new ArrayList(filters);
		if (query) {
			where.addAll(0, joins);
			sql.append("select ").append(fields.isEmpty() ? "*" : join(fields, ",")).append(" from ")
					.append(join(tables, ","));
		} else if (sqlType.equalsIgnoreCase("insert")) {
			List quoted = new ArrayList();
			for (int i = 0; i < values.size(); i++)
				quoted.add(quote((String) values.get(i)));
			// Insert returns here, so any filters are not used.
			return sql.append("insert into ").append(tables.get(0)).append(" (").append(join(fields, ","))
					.append(") values (").append(join(quoted, ",")).append(")").toString();
		} else if (sqlType.equalsIgnoreCase("update")) {
			List sets = new ArrayList();
			for (int i = 0; i < fields.size(); i++)
				sets.add(fields.get(i) + "=" + quote((String) values.get(i)));
			sql.append("update ").append(tables.get(0)).append(" set ").append(join(sets, ","));
		} else {
			sql.append("delete from ").append(tables.get(0));
		}
		if (!where.isEmpty())
			sql.append(" where ").append(join(where, " and "));
		return sql.toString();
	}

	public int getError() {
		return error;
	}

	/**
	 * 返回错误码（按位组合）对应的说明。
	 */
	public String parseError(int code) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < ERRORS.length; i++)
			if ((code & (1 << i)) != 0)
				sb.append(ERRORS[i]);
		return sb.toString();
	}

	private static String quote(String value) {
		// Doubling single quotes keeps the value inside one SQL string literal.
		return value == null ? "null" : "'" + value.replaceAll("'", "''") + "'";
	}

	private static String join(List list, String sep) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < list.size(); i++)
			sb.append(i == 0 ? "" : sep).append(list.get(i));
		return sb.toString();
	}
}
