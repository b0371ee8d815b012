/*
 * Describes one report query parameter: id, code, display name, type, default value and its
 * display text, current value and display flags. ReportObj keeps these in its parameter Vector and
 * copies them with clone(), and pamClone is a second copy path that goes through setters. toString
 * builds the list label from the display name and the default display text.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.gui.model;

import java.io.Serializable;

/**
 * 描述:ReptPamProperty参数属性
 */

public class ReptPamProperty implements Serializable, Cloneable{
    //参数ID
    private String parId = "";
    private int enabled;
    //参数代码
    private String par_code = "";
    //参数名称
    private String disp_name = "";
    private int par_index;
    //1元素 2账户期间日期 3元素值 4错账标志
    private int par_type;
    private int is_visual;
    /**
     * parFiled, select_Source, compare_type and both default fields start as "". remark has no
     * initializer and stays null until setremark is called.
     */
    private String parFiled = "";
    private String select_Source = "";
    private String compare_type = "";
    private String par_default = "";
    private String par_default_disp = "";
    private int is_display;
    /**
     * is_must and is_advance start at 0, the same value the other int flags get by default.
     */
    private int is_must = 0;
    private int is_advance = 0;
    
    //参数备注 
    private String remark;

    //显示列的value and disp
    private String value = "";

    private String disp_value = "";
    //显示列的code 
    private String disp_code = ""; 
    
    public String getParId(){
        return parId;
    }
    
    public void setParId(String value){
        this.parId = value;
    }
    public int getEnabled(){
        return enabled;
    }
    
    public void setEnabled(int value){
        this.enabled = value;
    }
    
    public String getpar_code() {
        return par_code;
    }
    public void setpar_code(String value){
        this.par_code = value;
    }

    public String getdisp_name() {
        return disp_name;
    }
    
    public void setdisp_name(String value){
        this.disp_name = value;
    }
    
    public int getpar_index(){
        return par_index;
    }
    
    public void setpar_index(int value){
        this.par_index = value;
    }
    
    public int getpar_type(){
        return par_type;
    }
    
    public void setpar_type(int value){
        this.par_type = value;
    }

    public void setis_visual(int value){
        this.is_visual = value;
    }
    
    public int getis_visual(){
        return is_visual;
    }
    
    public void setparFiled(String id){
        this.parFiled = id;
    }
    
    public String getparFiled(){
        return parFiled;
    }
    
    public void setselect_Source(String value){
        this.select_Source = value;
    }
    public String getselect_Source(){
        return select_Source;
    }
    public void setcompare_type(String value){
        this.compare_type = value;
    }
    
    public String getcompare_type(){
        return compare_type;
    }
    public void setpar_default(String value){
        this.par_default = value;
    }
    
    public String getpar_default(){
        return par_default;
    }
    public void setpar_default_disp(String value){
        this.par_default_disp = value;
    }
    
    public String getpar_default_disp(){
        return par_default_disp;
    }
    public void setis_display(int value){
        this.is_display = value;
    }
    
    public int getis_display(){
        return is_display;
    }

    public void setis_must(int value){
        this.is_must = value;
    } 
    public int getis_must(){
        return is_must;
    } 
    public void setis_advance(int value){
        this.is_advance = value;
    } 
    public int getis_advance(){
        return is_advance;
    } 
    public void setremark(String value){
        this.remark = value;
    } 
    public String getremark(){
        return remark;
    } 
    
    public void setvalue(String value1){
        this.value = value1;
    }     
    public String getvalue(){
        return value;
    }
    public void setdisp_value(String value){
        this.disp_value = value;
    }    
    public String getdisp_value(){
        return disp_value;
    }
    
    public String getDisp_Code() {
        return disp_code;
    }
    
    public void setDisp_code(String value) {
        this.disp_code = value;
    }
    
    /**
     * Shows disp_name followed by the default display text in brackets, adding (显) when
     * is_display, not is_visual, is 1. For example, the name Period with default Q1 and is_display
     * 1 gives Period[Q1](显). An unset default gives Period[].
     */
    public String toString(){
        String temp = "";
        if( this.getis_display() == 1 ){
            temp = this.getdisp_name() +"[" +this.getpar_default_disp()+"](显)";
        }else{
            temp = this.getdisp_name()+"["+this.getpar_default_disp()+"]";
        }
        return temp;
    }
    
    /**
     * Copies through setters the display name and value, enabled, advance, display, visible, code,
     * default and its display text, index, type, id, select source and value. parFiled,
     * compare_type, is_must, remark and disp_code keep their defaults in the copy.
     */
    public ReptPamProperty pamClone()
    {
        ReptPamProperty pamObj = new ReptPamProperty();
        pamObj.setdisp_name(this.getdisp_name());
        pamObj.setdisp_value(this.getdisp_value());
        pamObj.setEnabled(this.getEnabled());
        pamObj.setis_advance(this.getis_advance());
        pamObj.setis_display(this.getis_display());
        pamObj.setis_visual(this.getis_visual());
        pamObj.setpar_code(this.getpar_code());
        pamObj.setpar_default(this.getpar_default());
        pamObj.setpar_default_disp(this.getpar_default_disp());
        pamObj.setpar_index(this.getpar_index());
        pamObj.setpar_type(this.getpar_type());
        pamObj.setParId(this.getParId());
        pamObj.setselect_Source(this.getselect_Source());
        pamObj.setvalue(this.getvalue());
        
        return pamObj;
    }
    
    /**
     * Object.clone copies every field, and all fields are primitives or Strings, so the copy is
     * independent of the source. Because the class implements Cloneable, the catch block is not
     * reached and the result is not null.
     */
    public Object clone()
    {
        ReptPamProperty o = null;
        try
        {
            o = (ReptPamProperty)super.clone();
        }
        catch(CloneNotSupportedException e)
        {
            e.printStackTrace();
        }
        
        return o;
    }
}
