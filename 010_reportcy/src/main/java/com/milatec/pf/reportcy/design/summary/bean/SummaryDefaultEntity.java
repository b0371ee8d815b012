/*
 * Implements IEntity as a named entity with an optional display name, a growable array of fields,
 * a canvas location and field-to-field relations. Relations are kept in a map from a local field
 * name to a list of IFieldRelation objects. The add and remove methods keep that map tidy: a name
 * gets a list on its first relation and loses the list when its last relation is removed. Equality
 * depends only on the entity name.
 */
package com.milatec.pf.reportcy.design.summary.bean;

import com.milatec.pf.reportcy.common.datasourcem.ui.source.sql.impl.IEntity;
import com.milatec.pf.reportcy.common.datasourcem.ui.source.sql.impl.IEntityField;
import com.milatec.pf.reportcy.common.datasourcem.ui.source.sql.impl.IFieldRelation;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.fr.base.core.ComparatorUtils;

import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class SummaryDefaultEntity implements IEntity {

	private static final long serialVersionUID = 9119046560198572341L;
	private static final Logger logger = Log.logger;

	private String name = "";

	private String displayName = null;

	// 使用key-value用来保存字段之间的关联关系，key=本地字段，value=IFieldRelation的List
	private Map relationMap = new HashMap(1);

	/**
	 * (-1, -1) marks an entity that has no location yet.
	 */
	private Point location = new Point(-1, -1);

	/**
	 * Stays null until the first add call, so readers check for null before using it.
	 */
	protected IEntityField[] entityFieldArray;

	public SummaryDefaultEntity(String name) {
		setName(name);
	}

	public void removeAllRelations() {
		relationMap.clear();
	}

	/**
	 * getDisplayName already falls back to the name, so this returns the display name when one is
	 * set and the name otherwise.
	 */
	public String toDisplayString() {
		if (getDisplayName() != null)
			return getDisplayName();
		else
			return getName();
	}

	/**
	 * Two entities are equal when their names match under ComparatorUtils.equals, whatever their
	 * fields, relations or location.
	 */
	public boolean equals(Object object) {
		if (!(object instanceof SummaryDefaultEntity))
			return false;
		SummaryDefaultEntity newSQLTable = (SummaryDefaultEntity) object;
		return ComparatorUtils.equals(newSQLTable.getName(), getName());
	}

	public String toString() {
		return getName();
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * 添加关联
	 * 
	 * @param columnName
	 *            本地对象上的关联字段名称
	 * @param relation
	 *            关联描述
	 */
	public void addRelation(String columnName, IFieldRelation relation) {
		// The list for a field is created on first use, and a relation already present in it, as
		// judged by contains, is not added again.
		List relationList = (List) relationMap.get(columnName);
		if (relationList == null)
			relationMap.put(columnName, relationList = new ArrayList());
		if (!relationList.contains(relation))
			relationList.add(relation);
	}

	/**
	 * Returns 0 when no field has been added yet.
	 */
	public int getEntityFieldCount() {
		IEntityField[] columnNameArray = getEntityFields();
		if (columnNameArray != null)
			return columnNameArray.length;
		return 0;
	}

	/**
	 * 获取字段数组
	 * 
	 * @return
	 */
	public IEntityField[] getEntityFields() {
		return entityFieldArray;
	}

	/**
	 * Copies the current fields into a new array one longer, with the new field last; for example,
	 * two fields become an array of three, the third being the added one. A null field is ignored.
	 */
	public void add(IEntityField field) {
		if (field == null)
			return;
		IEntityField[] fields = entityFieldArray;
		if (fields == null)
			fields = new IEntityField[0];
		int length = fields.length;
		int newLength = length + 1;

		// 使用List加入元素
		List list = new ArrayList(newLength);
		for (int i = 0; i < length; i++) {
			list.add(i, fields[i]);
		}
		list.add(length, field);

		// 转回数组
		fields = new IEntityField[newLength];
		list.toArray(fields);
		entityFieldArray = fields;
	}

	public Point getLocation() {
		return location;
	}

	/**
	 * Flattens every field's relation list into one array, visited in the HashMap's key order, so
	 * the order across fields is not the order of insertion.
	 */
	public IFieldRelation[] getRelations() {
		// 查找当前对象中所有的关联
		Iterator keyIt = relationMap.keySet().iterator();
		List relationList = new ArrayList();
		while (keyIt.hasNext()) {
			Object columnName = keyIt.next();
			List tmpRelationList = (List) relationMap.get(columnName);
			int size = tmpRelationList.size();
			for (int i = 0; i < size; i++) {
				relationList.add(tmpRelationList.get(i));
			}
		}

		// 转为数组
		IFieldRelation[] retAry = new IFieldRelation[relationList.size()];
		relationList.toArray(retAry);
		return retAry;
	}

	/**
	 * 查找指定本地字段的关联
	 * 
	 * @param columnName
	 *            字段名称
	 * @return 关联数组
	 */
	public IFieldRelation[] getRelations(String columnName) {
		// Returns a copy of the field's list, or an empty array when the field has no relations.
		List relationList = (List) relationMap.get(columnName);
		if (relationList != null) {
			IFieldRelation[] relations = new IFieldRelation[relationList.size()];
			relationList.toArray(relations);
			return relations;
		} else
			return new IFieldRelation[0];
	}

	/**
	 * Removes the field's key once its last relation is gone, so an empty list never stays in the
	 * map.
	 */
	public void removeRelation(String columnName, IFieldRelation relationToFind) {
		List relationList = (List) relationMap.get(columnName);
		if (relationList != null) {
			relationList.remove(relationToFind);
			if (relationList.size() == 0) {
				relationMap.remove(columnName);
			}
		}
	}

	/**
	 * 删除指定表的关联。
	 * 
	 * @param sourceTable
	 *            参照对象
	 */
	public void removeRelationToTable(IEntity sourceTable) {
		// Each field is checked in turn, and every relation whose from-entity name equals the
		// given entity's name is removed.
		if (sourceTable == null)
			return;
		String sourceTableName = StringEx.sNull(sourceTable.getName());
		int columnNameCount = getEntityFieldCount();
		for (int i = 0; i < columnNameCount; i++) {
			String name = entityFieldArray[i].getName();
			// getRelations returns a copied array, so calling removeRelation inside the inner loop
			// does not disturb the array being iterated.
			IFieldRelation[] tc = getRelations(name);
			if (tc == null)
				continue;
			for (int j = 0; j < tc.length; j++) {
				if (sourceTableName.equals(tc[j].getFromEntityName())) {
					removeRelation(name, tc[j]);
				}
			}
		}

	}

	public void setLocation(Point location) {
		this.location = location;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * An empty display name, as judged by StringEx.isEmpty, falls back to the entity name.
	 */
	public String getDisplayName() {
		if (StringEx.isEmpty(displayName))
			return getName();
		else
			return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * 根据指定的字段名称查找字段
	 * 
	 * @param fieldName
	 * @return
	 */
	public IEntityField getEntityFieldByName(String fieldName) {
		// The first field whose name matches exactly is returned; an empty name, no fields or no
		// match gives null.
		if (StringEx.isEmpty(fieldName))
			return null;

		IEntityField[] entityFieldArray = getEntityFields();
		if (entityFieldArray == null)
			return null;

		for (int i = 0; i < entityFieldArray.length; i++) {
			if (fieldName.equals(entityFieldArray[i].getName())) {
				return entityFieldArray[i];
			}
		}
		return null;
	}

	/**
	 * 判断在实体里是否存在指定名称的字段
	 */
	public boolean containsEntityFieldByName(String fieldName) {
		// Matching is the same exact comparison as getEntityFieldByName, but it returns a flag
		// instead of the field.
		IEntityField[] fields = getEntityFields();
		if (fields == null)
			return false;
		for (int i = 0; i < fields.length; i++) {
			if (fieldName.equals(fields[i].getName())) {
				return true;
			}
		}
		return false;
	}
}
