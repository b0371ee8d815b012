/*
 * Defines the string tags for kinds of tree node: data sources, enums, their managers, columns and
 * enum columns.
 */
package com.milatec.pf.reportcy.design.summary.bean;

/**
 * 简要描述：定义数据树节点信息
 * 
 */
public class NodeTypeInfo {
	// 树上的数据源节点
	public static final String strSource = "source";

	public static final String strSourceManager = "sourceM";

	public static final String strEnum = "enum";

	public static final String strEnumManager = "enumM";

	public static final String strCol = "col";

	public static final String strColEnum = "col_enum";
}
