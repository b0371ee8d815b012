/*
 * Matches a key against a selected item and takes the key out of an item, for KeyValuePair,
 * String, Integer and NameObject items. In each case getKey returns the same part that isEquals
 * compares, and any other type gives false or null.
 */
package com.milatec.pf.reportcy.design.summary.ui.datasource;

import com.milatec.pf.reportcy.common.ifun.IEquals;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.fr.base.KeyValuePair;
import com.fr.base.core.NameObject;

public class EqualsImpl implements IEquals {
	public boolean isEquals(Object keyOrObj, Object obj) {
		if ((null == keyOrObj) || (null == obj))
			return false;
		// 是选择的KeyValuePair对象
		if (obj instanceof KeyValuePair) {
			KeyValuePair kv = (KeyValuePair) obj;
			// Integer keys are compared as StringEx.sNull text, so a key "5" matches a pair whose
			// key is Integer 5. For other key types, equals must agree exactly.
			if (kv.getKey() instanceof Integer) {
				return StringEx.sNull(keyOrObj).equals(StringEx.sNull(kv.getKey()));

			} else if (keyOrObj.equals(kv.getKey())) {
				return true;
			}
		} else if (obj instanceof String) {
			if (keyOrObj.equals(StringEx.sNullTrim(obj))) {
				return true;
			}
		} else if (obj instanceof Integer) {
			// No text conversion happens here, so a String "5" does not equal Integer 5.
			if (keyOrObj.equals((Integer) obj)) {
				return true;
			}
		} else if (obj instanceof NameObject) {
			NameObject nameObject = (NameObject) obj;
			if (keyOrObj.equals(nameObject.getName())) {
				return true;
			}
		}
		return false;
	}

	// 由选择的对象，得到key
	public Object getKey(Object selectObj) {
		if (null == selectObj) {
			return null;
		}
		// 是选择的KeyValuePair对象
		if (selectObj instanceof KeyValuePair) {
			KeyValuePair kv = (KeyValuePair) selectObj;
			return kv.getKey();
		} else if (selectObj instanceof String) {
			return StringEx.sNullTrim(selectObj);
		} else if (selectObj instanceof Integer) {
			return (Integer) selectObj;
		} else if (selectObj instanceof NameObject) {
			NameObject nameObject = (NameObject) selectObj;
			// For NameObject the key is getName(), and isEquals compares against
			// getName() as well.
			return nameObject.getName();
		}
		return null;
	}

}
