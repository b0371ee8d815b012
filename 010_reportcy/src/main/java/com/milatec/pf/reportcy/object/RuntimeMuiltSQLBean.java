/*
 * Extends RuntimeSqlBean with SQL strings stored under keys, appended through addSQL and looked up
 * through getSQL.
 */
package com.milatec.pf.reportcy.object;

import com.milatec.pf.reportcy.common.util.ArrayUtils;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.fr.base.KeyValuePair;

/**
 * 运行过程中使用的多个SQL实体类
 */
public class RuntimeMuiltSQLBean extends RuntimeSqlBean
{

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -6276365304635344829L;

	/**
	 * KeyValuePair.key ->标示
	 * KeyValuePair.value ->对应的sql
	 */
	protected KeyValuePair[] sqlArray = null;

	/**
	 * 添加一个SQL到当前数组中.
	 * 
	 * @param sqlPair
	 */
	public void addSQL(KeyValuePair sqlPair)
	{
		// Null pairs are ignored, so this method never appends a null entry.
		if (sqlPair == null)
		{
			return;
		}

		sqlArray = (KeyValuePair[]) ArrayUtils.add(sqlArray, sqlPair);
	}

	/**
	 * Linear scan returning the first match's value, so with duplicate keys the earliest wins; an
	 * empty name, no array or no match gives an empty string.
	 */
	public String getSQL(String name)
	{
		if (StringEx.isEmpty(name))
		{
			return "";
		}

		if ((sqlArray != null) && (sqlArray.length > 0))
		{
			for (int i = 0; i < sqlArray.length; i++)
			{
				KeyValuePair kv = sqlArray[i];

				if (name.equals(kv.getKey()))
				{
					return StringEx.sNull(kv.getValue());
				}
			}

			return "";
		}

		return "";
	}

	public KeyValuePair[] getSqlArray()
	{
		return sqlArray;
	}

	public void setSqlArray(KeyValuePair[] sqlArray)
	{
		this.sqlArray = sqlArray;
	}

}
