/*
 * Describes a relation to a field of another table. It holds the target SQLTable and column, plus
 * source and target type codes that stay zero until set. It also holds an auto-build flag, false
 * by default, that marks relations created from same-named fields.
 */
package com.milatec.pf.reportcy.common.gui.uibean;

import com.fr.data.source.sql.Relation;
import com.fr.data.source.sql.SQLTable;

/**
 * 两个数据表字段之间的关联: 关联到的表和字段, 两端的字段类型, 以及是否由同名字段自动建立.
 */
public class FZRelation extends Relation {

	private final SQLTable sqlTable;

	private final String columnName;

	private int sourceType;

	private int targetType;

	/** 是否按同名字段自动建立(可被自动删除) */
	private boolean isAutoBuild = false;

	public FZRelation(SQLTable sqlTable, String columnName) {
		this.sqlTable = sqlTable;
		this.columnName = columnName;
	}

	public SQLTable getSQLTable() {
		return sqlTable;
	}

	public String getColumnName() {
		return columnName;
	}

	public int getSourceType() {
		return sourceType;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public int getTargetType() {
		return targetType;
	}

	public void setTargetType(int targetType) {
		this.targetType = targetType;
	}

	public boolean isAutoBuild() {
		return isAutoBuild;
	}

	public void setAutoBuild(boolean isAutoBuild) {
		this.isAutoBuild = isAutoBuild;
	}
}
