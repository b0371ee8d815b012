/*
 * Base for transfer objects that uses Commons BeanUtils reflection to turn their readable
 * properties into a Map or XMLData, fill them from a Map, and clone them.
 */
package com.milatec.pf.util;

import java.io.Serializable;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;

public abstract class DTO implements Serializable {

	public static final long serialVersionUID = 2675368388887820112L;

    /**
     * 转换成Map数据.
     * 
     * @return HashMap
     * @throws Exception
     */
    public Map mapping() throws Exception {
        Map map = null;
        try {
            // BeanUtils.describe turns each property value into a String, so numeric or date
            // fields come back as text.
            map = BeanUtils.describe(this);
        } catch (Exception e) {
            throw e;
        }
        return map;
    }

	public XMLData toXMLData() throws Exception {
		XMLData xmlData = null;
		try {
			Map map = BeanUtils.describe(this);
			if (map != null) {
				xmlData = new XMLData();
				xmlData.putAll(map);
			}
		} catch (Exception e) {
			throw e;
		}
		return xmlData;
	}
    /**
     * 复制属性.
     * 
     * @param map
     */
    public void copy(Map map) throws Exception{
        if( map == null ) {
            return;
        }
        try {
            // Each map key that names a writable property is copied, with BeanUtils converting the
            // value to the property's type.
            BeanUtils.copyProperties(this,map);
        } catch (Exception e) {
            throw e;
        }
    }

    public Object clone() throws CloneNotSupportedException{
        Object obj = null;
        try {
        	// cloneBean makes a new instance with the no-argument constructor and copies the
        	// properties, so subclasses need such a constructor; any failure is rethrown with only
        	// its message.
        	obj = BeanUtils.cloneBean(this);
        } catch (Exception e) {
        	throw new CloneNotSupportedException(e.getMessage());
        }
        return obj;
    }
    public Boolean getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(Boolean value) {
        this.isCheck = value;
    }

    private Boolean isCheck; 
}
