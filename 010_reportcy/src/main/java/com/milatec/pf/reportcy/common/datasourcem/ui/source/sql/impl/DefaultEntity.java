/*
 * Models a named entity, such as a table, with an optional display name, a position, an ordered
 * array of fields and relations grouped by column name. Each column name maps to a list of
 * IFieldRelation objects with no duplicates under equals. When the last relation of a column is
 * removed, the key is dropped, so lookups for that column return an empty array. Equality and hash
 * code depend only on the name, so two instances with the same name act as one key in hashed
 * collections. Fields are appended by copying into a new array one element longer.
 */
package com.milatec.pf.reportcy.common.datasourcem.ui.source.sql.impl;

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

public class DefaultEntity implements IEntity
{
	// SerialVersionUID
	private static final long serialVersionUID = 9119046560198572341L;
	private static final Logger logger = Log.logger;
	private String name = "";
	private String displayName = null;
	/**
	 * Keys are column names and values are ArrayLists of relations; the map starts with capacity
	 * 1.
	 */
	private Map relationMap = new HashMap(1);
//	存放字段列表
	protected IEntityField[] entityFieldArray;
	/**
	 * Stays (-1, -1) until setLocation is called; getLocation returns this same Point, so a caller
	 * that changes it moves the entity.
	 */
	private Point location = new Point(-1, -1);

	/**
	 * Constructor for DefaultEntity.
	 */
	public DefaultEntity(String name)
	{
		this.setName(name);
	}

	public void removeAllRelations()
	{
		this.relationMap.clear();
	}
	/**
	 * getDisplayName already falls back to the name, so this returns the display name when set and
	 * otherwise the name; both branches give null only when the name is null.
	 */
	public String toDisplayString()
	{
		if (this.getDisplayName() != null)
		{
			return this.getDisplayName();
		}
		return this.getName();
	}

	/**
	 * Only the names are compared, so instances of any subclass of DefaultEntity with the same
	 * name are equal.
	 */
	public boolean equals(Object object)
	{
		if (!(object instanceof DefaultEntity))
		{
			return false;
		}
		DefaultEntity newSQLTable = (DefaultEntity) object;
		return ComparatorUtils.equals(newSQLTable.getName(), this.getName());
	}

	/**
	 * Matches equals: a null name hashes to 0, and otherwise the hash is the name's hash.
	 */
	public int hashCode()
	{
		return this.getName() == null ? 0 : this.getName().hashCode();
	}

	public String toString()
	{
		return this.getName();
	}

	/**
	 * When it succeeds, Object.clone copies fields shallowly, so the copy shares relationMap, the
	 * field array and location with this entity.
	 */
	public Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}

	/**
	 * The list is created on the first add for a column; adding the same relation twice, for
	 * example under "ID", leaves a single entry.
	 */
	public void addRelation(String columnName,IFieldRelation r)
	{

		List relationList = (List) relationMap.get(columnName);
		if (relationList == null)
		{
			relationMap.put(columnName, relationList = new ArrayList());
		}
		if (!relationList.contains(r))
		{
			relationList.add(r);
		}

	}

	/**
	 * Gives 0 while no field has been added, because the array is still null.
	 */
	public int getEntityFieldCount()
	{
		IEntityField[] entityFieldArray = getEntityFields();
		if (entityFieldArray != null)
		{
			return entityFieldArray.length;
		}
		return 0;
	}

	public IEntityField[] getEntityFields()
	{
		return this.entityFieldArray;
	}

	/**
	 * A null field is ignored. Example: with 2 fields, a 3-slot list is filled and copied into a
	 * new array of length 3; the old array is not changed, so arrays returned earlier by
	 * getEntityFields keep their contents.
	 */
	public void add(IEntityField field)
	{
		if (field == null)
		{
			return;
		}
		IEntityField[] result = this.entityFieldArray;
		if (result == null)
		{
			result = new IEntityField[0];
		}
		int length = result.length;
		int listSize = length + 1;
		List list = new ArrayList(listSize);
		for (int i = 0; i < length; i++)
		{
			list.add(i, result[i]);
		}
		list.add(length, field);
		result = new IEntityField[listSize];
		list.toArray(result);
		this.entityFieldArray = result;
	}

	public Point getLocation()
	{
		return this.location;
	}

	/**
	 * Flattens every column's list into one new array in HashMap key order, which is unspecified;
	 * a relation stored under two columns appears twice.
	 */
	public IFieldRelation[] getRelations()
	{
		Iterator keySetIterator = relationMap.keySet().iterator();
		List relationList = new ArrayList();
		while (keySetIterator.hasNext())
		{
			Object next = keySetIterator.next();
			Object value = relationMap.get(next);
			List tmpRelationList = (List) value;
			int size = tmpRelationList.size();
			for (int i = 0; i < size; i++)
			{
				relationList.add(tmpRelationList.get(i));
			}
		}
		IFieldRelation[] relations = new IFieldRelation[relationList.size()];
		relationList.toArray(relations);
		return relations;
	}

	/**
	 * Returns a copy of the column's list; an unknown column gives an empty array, never null.
	 */
	public IFieldRelation[] getRelations(String columnName)
	{
		List relationList = (List) this.relationMap.get(columnName);
		if (relationList != null)
		{
			IFieldRelation[] relations = new IFieldRelation[relationList.size()];
			relationList.toArray(relations);
			return relations;
		}
		return new IFieldRelation[0];
	}

	/**
	 * Removes the first entry equal to relation; once the list is empty its key is dropped from
	 * the map.
	 */
	public void removeRelation(String columnName,IFieldRelation relation)
	{
		List relationList = (List) relationMap.get(columnName);
		if (relationList != null)
		{
			relationList.remove(relation);
			if(relationList.size() == 0)
			{
				relationMap.remove(columnName);
			}
		}

	}

	/**
	 * For each field, drops the relations whose from-entity name equals sourceTable's name. The
	 * loop walks a copy from getRelations(name), so removeRelation can change the stored list
	 * during the loop without disturbing it. Relations stored under names that are not fields are
	 * left alone.
	 */
	public void removeRelationToTable(IEntity sourceTable)
	{
		if (sourceTable == null)
		{
			return;
		}
		String sourceTableName = StringEx.sNull(sourceTable.getName());
		int columnNameCount = getEntityFieldCount();
		for (int i = 0; i < columnNameCount; i++)
		{
			String name = entityFieldArray[i].getName();
			IFieldRelation[] tc = getRelations(name);
			if (tc != null)
			{
				for (int j = 0; j < tc.length; j++)
				{
					if (sourceTableName.equals(tc[j].getFromEntityName()))
					{
						removeRelation(name, tc[j]);
					}
				}
			}
		}
	}

	public void setLocation(Point location)
	{
		this.location = location;
	}

	/**
	 * Returns the name.
	 * @return String
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Sets the name.
	 * @param name The name to set
	 */
	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * An empty or null display name falls back to the name.
	 */
	public String getDisplayName()
	{
		if (StringEx.isEmpty(this.displayName))
		{
			return getName();
		}
		else
		{
			return displayName;
		}
	}

	public void setDisplayName(String displayName)
	{
		this.displayName = displayName;
	}

	/**
	 * Returns the entityField by specified name, if no such entity field
	 * exists <code>null</code> is returned.
	 * @return
	 * IEntityField
	 */
	public IEntityField getEntityFieldByName(String fieldName)
	{
		// Matching is case-sensitive and the first field with that name wins; an empty name
		// returns null before any scan.
		if (StringEx.isEmpty(fieldName))
		{
			return null;
		}
		IEntityField[] entityFieldArray = getEntityFields();
		if (entityFieldArray == null)
		{
			return null;
		}
		for (int i = 0; i < entityFieldArray.length; i++)
		{
			if (fieldName.equals(entityFieldArray[i].getName()))
			{
				return entityFieldArray[i];
			}
		}
		return null;
	}

	/**
	 * Check the field by specified name exists or not.
	 * @return boolean
	 */
	public boolean containsEntityFieldByName(String fieldName)
	{
		// Same case-sensitive scan as getEntityFieldByName, but it only reports whether a match
		// exists.
		IEntityField[] entityFieldArray = getEntityFields();
		if (entityFieldArray == null)
		{
			return false;
		}
		for (int i = 0; i < entityFieldArray.length; i++)
		{
			if (fieldName.equals(entityFieldArray[i].getName()))
			{
				return true;
			}
		}
		return false;
	}


}
