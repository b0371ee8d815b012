/*
 * Stores named values in two parallel arrays, where keyIndex[i] names result[i], giving an
 * ordered, serializable map with linear lookup. setObjcetValue adds or replaces a value when it is
 * non-null and removes the key when it is null, rebuilding the arrays so positions stay aligned.
 * The typed getters read through getObjectValue and fall back to null, 0 or false when a key is
 * absent.
 */
package com.milatec.pf.reportcy.common.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class KeyValueBean implements Serializable, Cloneable{
   private static final long serialVersionUID = -7412642072757518032L;
   protected String[] keyIndex = null;
   protected Object[] result;
   /**
    * constructor
    *
    */
   public KeyValueBean() {
       super();
   }
   /**
    * getStringValue
    *
    * @param propName String
    * @return String
    */
   public String getStringValue(String propName) {
       Object value = getObjectValue(propName);
       if (value == null) {
           return null;
       } else {
           return StringEx.sNull(value);
       }
   }

   /**
    * getIntValue
    *
    * @param propName String
    * @return int
    */
   public int getIntValue(String propName) {
       Object value = getObjectValue(propName);
       if (value == null) {
           return 0;
       } else {
           // Non-numeric text gets the 0 fallback passed to StringEx.parseInt, so an absent key
           // and an unparsable value look the same.
           return StringEx.parseInt(value.toString(), 0);
       }
   }
   public boolean getBooleanValue(String propName){
       Object value = getObjectValue(propName);
       if(value==null) {
           return false;
       }else{
           return StringEx.parseBoolean(value.toString(), false);
       }
   }

   /**
    * getObjectValue
    *
    * @param propName String
    * @return Object
    */
   public Object getObjectValue(String propName) {
       // Returns null when there are no keys, for an empty name, or when no key equals it;
       // otherwise the first matching position wins.
       if(keyIndex==null){
           return null;
       }
       if(result==null){
           return null;
       }
       if(StringEx.isEmpty(propName)){
           return null;
       }
       if (propName == null) {
           return null;
       }
       String tmp = StringEx.sNull(propName);
       for (int i = 0; i < keyIndex.length; i++) {
           if (tmp.equals(keyIndex[i])) {
               if(i > result.length){
                   return null;
               }
             return result[i];
           }
       }
      return null;
   }

   public void setObjcetValue(String key, Object value) {
       if(key==null){
           return;
       }
       int index = ArrayUtils.indexOf(keyIndex,key);
       // A non-null value inserts or updates; a null value is a removal request.
       if(value!=null){
           //添加或更新
           if(index==-1||keyIndex==null){
                // New keys are appended, so both arrays grow by one at the end. Example: keys [a]
                // and values [1], then setting b to 2, gives keys [a,b] and values [1,2].
                keyIndex = (String[])ArrayUtils.add(keyIndex,key);
                if(result==null){
                    result = ArrayUtils.add(result,value);
                }else{
                    int length = result.length;
                    int listSize = length + 1;
                    List list = new ArrayList(listSize);
                    for(int i=0;i<length;i++){
                        list.add(i, result[i]);
                    }
                    list.add(length,value);
                    result = new Object[listSize];
                    list.toArray(result);
                }
           }else{
             // For an existing key, the value is replaced in place at the same position.
             keyIndex[index] = key;
             result[index] = value;
           }
       }else{
           //移除
           if(index!=-1){
               // Removal rebuilds result without the entry at index, shifting later values down to
               // stay aligned with keyIndex. Example: removing a from [a,b] and [1,2] leaves [b]
               // and [2].
               keyIndex = (String[])ArrayUtils.remove(keyIndex,index);
               if(keyIndex!=null && keyIndex.length>0){
                   int length = result.length;
                   int listSize = length - 1;
                   List list = new ArrayList(listSize);
                   int tindex = 0;
                   for(int i =0;i<length;i++){
                       if(index!=i){
                         list.add(tindex,result[i]);
                         tindex++;
                       }
                   }
                   result = new  Object[listSize];
                   list.toArray(result);
               }else{
                 // Removing the last key resets both arrays to null, which isEmpty reports as
                 // empty.
                 keyIndex=null;
                 result=null;
               }
           }
       }
   }

   /**
    * clone
    *
    * @return Object
    */
   public Object clone(){
       try{
           // Object.clone is shallow, so the clone shares keyIndex and result with the original
           // until one side replaces them; in-place updates to an existing key show in both.
           return super.clone();
       }catch(CloneNotSupportedException ex){
          Log.logger.error("",ex);
           return null;
       }
   }
   /**
    * 判断KeyValueBean实际值是否为空
    * @return boolean
    */
   public boolean isEmpty(){
       return (keyIndex==null || keyIndex.length<=0);
   }
   public String[] getKeyIndex(){
       // Returns the internal array itself, not a copy.
       return keyIndex;
   }
}
