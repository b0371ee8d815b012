package com.milatec.pf.report.systemmanager.glquery.integquery.gui.model;

import java.io.Serializable;

/**
* 描述: RETRO的替换方式的对象
*/
public class RetroReplaceColObj implements Serializable{

    /**
     * Package-private fields start as "", so getters return empty text until set.
     */
    String replaceType="";
    String  oldColCode="";
    String newColCode="";
    String Value="";
    String dispValue="";
    /**
     * Read side of setReplaceType.
     */
    public String getRepalceType()
    {
        return replaceType;
    }
    /**
     * @param value The replaceType to set.
     */
    public void setReplaceType(String value)
    {
        this.replaceType = value;
    }
    /**
     * @return Returns the oldColCode.
     */
    public String getOldColCode()
    {
        return oldColCode;
    }
    /**
     * @param value The oldColCode to set.
     */
    public void setOldColCode(String value)
    {
        this.oldColCode = value;
    }
    /**
     * @return Returns the newColCode.
     */
    public String getNewColCode()
    {
        return newColCode;
    }
    /**
     * @param value The newColCode to set.
     */
    public void setNewColCode(String value)
    {
        this.newColCode = value;
    }
    /**
     * @return Returns the Value.
     */
    public String getValue()
    {
        // Read side of setvalue.
        return Value;
    }
    /**
     * @param value The Value to set.
     */
    public void setvalue(String value)
    {
        Value = value;
    }
    /**
     * @return Returns the dispValue.
     */
    public String getDispValue()
    {
        return dispValue;
    }
    /**
     * @param value The dispValue to set.
     */
    public void setDispValue(String value)
    {
        this.dispValue = value;
    }
}
