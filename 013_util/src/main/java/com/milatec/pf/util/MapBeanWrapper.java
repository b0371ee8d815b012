/*
 * Reads and writes named values on either a Map or a JavaBean through one API, and turns either
 * into XMLData. Maps use plain get and put; other objects go through Commons PropertyUtils, whose
 * failures are printed and give null or leave the object unchanged instead of throwing.
 */
package com.milatec.pf.util;

import com.milatec.pf.util.interfaces.LogClient;

import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * 类说明：针对Map和Bean对象Key/Property值的操作
 */
public class MapBeanWrapper {
    /**
     * 取出Key/Property对应的值，不论Key/Property对应的值类型。
     * 
     * @param obj (Map/Object)
     * @param propertyName (String)
     * @return Object
     */
    public static Object getPropertyValue(Object obj,String propertyName) {
        Object objResult = null;
        if(obj instanceof Map) {
            Map objMap = (Map)obj;
            // A missing key and a key mapped to null both give null.
            objResult = objMap.get(propertyName);
        }else {
            try {
                // PropertyUtils accepts nested names such as "a.b", and a failure here is also
                // sent to LogClient.error.
                objResult = PropertyUtils.getProperty(obj,propertyName);
            } catch (Exception e) {
                e.printStackTrace();
                LogClient.error("取得对象属性[" + propertyName + "]值失败！"); 
            }
        }
        return objResult;
    }

    /**
     * 取出Key/Property对应的值，并转换为String类型。
     * 
     * @param obj (Map/Object)
     * @param propertyName (String)
     * @return String
     */
    public static String getPropertyValueAsString(Object obj,String propertyName) {
        String ret = "";
        Object objResult = getPropertyValue(obj,propertyName);
        if(objResult != null) {
            ret = objResult.toString();
        }
        return ret;
    }
    
    /**
     * 设置Key/Property对应的值。
     * 
     * @param obj (Map/Object)
     * @param propertyName (String)
     * @param value (Object)
     */
    public static void setPropertyValue(Object obj,String propertyName,Object value) {
        if(obj instanceof Map) {
            Map objMap = (Map)obj;
            objMap.put(propertyName,value);
        }else {
            try {
                // PropertyUtils does no type conversion, so the value must already match the
                // property type.
                PropertyUtils.setProperty(obj,propertyName,value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    public static XMLData changeObj2XMLData(Object obj){
    	XMLData xmlData = new XMLData();	
    	if (obj == null)
    		return null;
    	if (obj instanceof XMLData){
    		// An XMLData input is returned as the same instance, and a Map is copied into a new
    		// one. A bean's property values keep their types, unlike DTO.toXMLData, which stores
    		// strings. If describe fails, an empty XMLData is returned.
    		xmlData = (XMLData) obj;
    	} else if (obj instanceof Map){
    		xmlData.putAll((Map) obj);
    	} else {
    		try {
				xmlData.putAll(PropertyUtils.describe(obj));
			} catch (Exception e) {
				e.printStackTrace();
			}  
    	}
    	return xmlData;
    }
}
