/*
 * Reads and writes a bean's fields as properties in a file through reflection, using
 * config.properties by default. Save calls each getter that matches a field and stores it under
 * the lower-cased field name. Load creates a new instance and feeds each lower-cased key back to
 * the matching setter. The shared key rule is what lets a bean saved by one round be loaded by the
 * next.
 */
package com.milatec.pf.framework;

import com.milatec.pf.util.PropertiesFile;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * <p>Title: LocalMemory</p>
 *
 * <p>Description: 封装读取、存储到本地内存的操作</p>
 *
 */

public class LocalMemory {
    /**
     * Used by the overloads that take no file location.
     */
    protected static final String MEMORY_FILE = "config.properties";
    
    public LocalMemory() {
    }

    public static Object loadFromLocalMemory(Class theClass) {
        return loadFromLocalMemory(MEMORY_FILE, theClass);
    }
    public static void saveToLocalMemory(Object theIns) {

        saveToLocalMemory(MEMORY_FILE, theIns);
    }

    /**
     * theClass needs a public no-argument constructor. Setters and fields are looked up on
     * LoginInfoMemoryBean, not on theClass.
     */
    public static Object loadFromLocalMemory(String fileLocation,Class theClass){

        PropertiesFile properties = new PropertiesFile(fileLocation,false);

        Method setMethod;
        Method setMethods[];
        Field allField[];

        Object beanInstance = null;

        try {
            beanInstance = theClass.newInstance();
            // 获取对象中的set方法和属性值
            setMethods = LoginInfoMemoryBean.class.getMethods();
            allField = LoginInfoMemoryBean.class.getDeclaredFields();
            
            for (int i = 0; i < setMethods.length; i++) {
             for(int j=0; j< allField.length;j++){
	                 	setMethod = setMethods[i];
	
	                 	// Setters match case-insensitively on set plus the field name. The key
	                 	// read is the field name in lower case, as saveToLocalMemory writes it.
	                 	if(setMethod.getName().equalsIgnoreCase(("set"+allField[j].getName()))){
	                 		
	                 		Object propertyObj = properties.getProperty(allField[j].getName().toLowerCase());
	                 		
	                 		Class pType = allField[j].getType();
	                 		// int fields are parsed from the text. A missing or non-numeric value
	                 		// becomes -1, so for example "abc" is loaded as -1.
	                 		if(pType.equals(int.class)){
	                 			try{
	                 				propertyObj = Integer.valueOf(properties.getProperty(allField[j].getName().toLowerCase()));
	                 			}catch(Exception e){
	                 				propertyObj = Integer.valueOf("-1");
	                 			}
	                 		}
	                 		// Fields that are not int receive the value from getProperty as it is.
	                 		setMethod.invoke(beanInstance,new Object[]{propertyObj});
	                	}
             }
         }
     } catch (Exception ex) {
         ex.printStackTrace();
     }
     // Any reflective failure is printed and the instance is returned as far as it got. The result
     // is null if construction itself failed.
     return beanInstance;
   }

    /**
     * 保存登陆信息
     * @param loginInfoMemoryBean 登陆信息对象
     */
    public static void saveToLocalMemory(String fileLocation,Object loginInfoMemoryBean){

        PropertiesFile properties = new PropertiesFile(fileLocation,false);

        Method getMethod;
        Method getMethods[];
        Field allField[];
        Object propertyValue;

        try {
             // 获取对象中的get方法和属性值
        	getMethods = loginInfoMemoryBean.getClass().getDeclaredMethods();
        	//只是返回指定类中对象声明的fields,Methods Constructors等等
        	allField = loginInfoMemoryBean.getClass().getDeclaredFields();
        	// Only methods declared on the bean's own class are searched, so inherited getters are
        	// not saved.
        	for (int i = 0; i < getMethods.length; i++) {
             for(int j=0; j< allField.length;j++){
	                 	getMethod = getMethods[i];
	
	                 	if(getMethod.getName().equalsIgnoreCase(("get"+allField[j].getName()))){ 
	                 		
	                		propertyValue = getMethod.invoke(loginInfoMemoryBean,null);
	           
	                 		// A null value is stored as an empty string, since toString cannot be
	                 		// called on null.
	                 		if(propertyValue == null)
	                 			propertyValue = "";

	                		properties.setProperty(allField[j].getName().toLowerCase(),propertyValue.toString());
	                 	}
	                 }
       }
     } catch (Exception ex) {
     	ex.printStackTrace();
     }
   }
}
