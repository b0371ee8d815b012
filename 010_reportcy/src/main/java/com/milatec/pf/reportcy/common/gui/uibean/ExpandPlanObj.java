/*
 * Tree grouping node holding an id, a parent id and a child list, plus a small property bag kept
 * as two parallel arrays where keyIndex names and result values share positions. setObjcetValue
 * adds, replaces or removes entries and keeps both arrays the same length. getObjectValue and its
 * typed wrappers read entries back by exact key match, returning null, 0 or false when a key is
 * absent.
 */
package com.milatec.pf.reportcy.common.gui.uibean;

import com.milatec.pf.reportcy.common.util.ArrayUtils;
import com.milatec.pf.reportcy.common.util.StringEx;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe:	树型分组关系类
 */
public class ExpandPlanObj {
	
	public List child;

	public String id, parenID;
	
	/**
	 * @param id 键值
	 * @param parenID 父键值
	 */
	public ExpandPlanObj (String id, String parenID){
		this.child = new ArrayList();
		this.id = id;
		this.parenID = parenID;
	}
	
	public String toString() {
		// Prefixes the value stored under key OPERATION, which Java string concatenation prints as
		// "null" when absent, then id, parent id and child count.
		return this.getObjectValue("OPERATION") + this.id + "(" + this.parenID + ")孩子:" + this.child.size(); 
	}

	public List getChild() {
		return this.child;
	}

	public void setChild(List child) {
		this.child = child;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getParenID() {
		return parenID;
	}

	public void setParenID(String parenID) {
		this.parenID = parenID;
	}
	
	
	
	protected String[] keyIndex = null;
	protected Object[] result;
	
	public String getStringValue(String propName){
		Object value = getObjectValue(propName);
		if (value == null){
			return null;
		}
		return StringEx.sNull(value);
	}

	public int getIntValue(String propName){
		Object value = getObjectValue(propName);
		if (value == null){
			return 0;
		}
		
		// A non-null value is parsed from its toString text, with 0 as the fallback handed to
		// StringEx.parseInt.
		return StringEx.parseInt(value.toString(),0);
	}
	
	public boolean getBooleanValue(String propName){
		Object value = getObjectValue(propName);
		if (value == null){
			return false;
		}
		
		return StringEx.parseBoolean(value.toString(),false);		
	}


	public Object getObjectValue(String propName) {
		if (keyIndex == null || result == null)
			return null;
		if (StringEx.isEmpty(propName))
			return null;
		if (propName == null) {
			return null;
		}
		String tmp = StringEx.sNull(propName);
		// Linear scan where the first keyIndex slot equal to the name decides which result
		// position is read.
		for (int i = 0; i < keyIndex.length; i++) {
			if (tmp.equals(keyIndex[i])) {
				if (i > result.length) {
					return null;
				}
				return result[i];
			}
		}
		
		return null;
	}
	

	public void setObjcetValue(String key, Object value) {
		if (key == null) {
			return;
		}
		int index = ArrayUtils.indexOf(keyIndex, key);
		if (value != null) {
			// For a new key, the key is appended to keyIndex and the value to the end of result,
			// so both arrays grow by one and stay aligned.
			if (index == -1 || keyIndex == null) {
				keyIndex = (String[]) ArrayUtils.add(keyIndex, key);
				if (result == null) {
					result = ArrayUtils.add(result, value);
				} else {
					int length = result.length;
					int listSize = length + 1;
					List list = new ArrayList(listSize);
					for (int i = 0; i < length; i++) {
						list.add(i, result[i]);
					}
					list.add(length, value);
					result = new Object[listSize];
					list.toArray(result);
				}
			} else {
				keyIndex[index] = key;
				result[index] = value;
			}
		} else {
			// A null value means delete: the key's slot is dropped from both arrays and the other
			// values are copied in order. Removing the last key resets both arrays to null, so
			// isEmpty reports true.
			if (index != -1) {
				keyIndex = (String[]) ArrayUtils.remove(keyIndex, index);
				if (keyIndex != null && keyIndex.length > 0) {
					int length = result.length;
					int listSize = length - 1;
					List list = new ArrayList(listSize);
					int tindex = 0;
					for (int i = 0; i < length; i++) {
						if (index != i) {
							list.add(tindex, result[i]);
							tindex = tindex + 1;
						}
					}
					result = new Object[listSize];
					list.toArray(result);
				} else {
					keyIndex = null;
					result = null;
				}
			}
		}
	}
	
	public boolean isEmpty() {
		return keyIndex == null || keyIndex.length <= 0;
	}
}
