/*
 * Describes one drill-down (retro) entry of a report: id, code, name, target report id, drill
 * column, index, enable flag and a replace object. ReportObj keeps these in its retro Vector and
 * copies them with clone(). retroClone is a second copy path that goes through setters.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.gui.model;

import java.io.Serializable;

/**
 * 描述: 报表Retro属性
 */
public class RetroProperty implements Serializable, Cloneable {
    private String retroId = "";
    // 名称
    private String disp_name = "";
    private String retroReportId = "";
    /**
     * Each instance starts with its own RetroReplaceObj, which setRetroReplaceObj can replace.
     */
    private RetroReplaceObj retroReplaceObj = new RetroReplaceObj();
    private String retroCol = "";// 报表的钻取字段
    private String retro_code;
    /**
     * New entries start enabled, with enable set to 1.
     */
    private int enable = 1;
    private int retro_index;
    private String retro_replace;
/**
 * @return Returns the retorId.
 */
public String getRetorId() {
    return retroId;
}
/**
 * @param value The retorId to set.
 */
public void setRetorId(String value) {
    this.retroId = value;
}
/**
 * @return Returns the retroCol.
 */
public String getEetroCol() {
    return retroCol;
}
/**
 * @param value The retroCol to set.
 */
public void setRetroCol(String value) {
    this.retroCol = value;
}
/**
 * @return Returns the disp_name.
 */
public String getdisp_name() {
    return disp_name;
}
/**
 * @param value
 *            The disp_name to set.
 */
public void setdisp_name(String value) {
    this.disp_name = value;
}
/**
 * @param id
 *            The retroReportId to set.
 */
public void setRetroReportId(String id) {
    this.retroReportId = id;
}
/**
 * @return Returns the retroReportId.
 */
public String getRetroReportId() {
    return retroReportId;
}
/**
 * @param value
 *            The retroReplaceObj to set.
 */
public void setRetroReplaceObj(RetroReplaceObj value) {
    this.retroReplaceObj = value;
}
/**
 * @return Returns the retroReplaceObj.
 */
public RetroReplaceObj getRetroReplaceObj() {
    return retroReplaceObj;
}
/**
 * Used as the list label. It returns disp_name, which is "" until set.
 */
public String toString() {
    return disp_name;
}
public String getRetro_code() {
    return retro_code;
}
public void setRetro_code(String retro_code) {
    this.retro_code = retro_code;
}
public String getRetroCol() {
    return retroCol;
}
public int getEnable() {
    return enable;
}
public void setEnable(int enable) {
    this.enable = enable;
}
public int getRetro_index() {
    return retro_index;
}
public void setRetro_index(int retro_index) {
    this.retro_index = retro_index;
}
public String getRetro_replace() {
    return retro_replace;
}
public void setRetro_replace(String retro_replace) {
    this.retro_replace = retro_replace;
}

/**
 * Copies the scalar fields through setters. The copy keeps the new RetroReplaceObj made by its
 * field initializer instead of the source's object.
 */
public RetroProperty retroClone()
{
    RetroProperty retroObj = new RetroProperty();
    retroObj.setdisp_name(this.getdisp_name());
    retroObj.setEnable(this.getEnable());
    retroObj.setRetorId(this.getRetorId());
    retroObj.setRetro_code(this.getRetro_code());
    retroObj.setRetro_index(this.getRetro_index());
    retroObj.setRetro_replace(this.getRetro_replace());
    retroObj.setRetroReportId(this.getRetroReportId());
    retroObj.setRetroCol(this.getRetroCol());
    
    return retroObj;
}

/**
 * Object.clone shares the source's RetroReplaceObj reference, unlike retroClone. The catch block
 * is not reached while the class implements Cloneable.
 */
public Object clone()
{
    RetroProperty o = null;
    try
    {
        o = (RetroProperty)super.clone();
    }
    catch(CloneNotSupportedException e)
    {
        e.printStackTrace();
    }
    
    return o;
}
}
