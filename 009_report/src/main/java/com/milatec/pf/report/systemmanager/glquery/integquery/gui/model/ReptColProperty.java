/*
 * Describes one report column: identifiers, display name and width, type, alignment, level range,
 * visibility and amount-format flags, plus a Map of element-level settings. ReportObj stores these
 * in its element and non-element column Vectors and copies them through clone(). There are two
 * copy paths. clone() duplicates every field via Object.clone, while colClone rebuilds the object
 * through setters for a subset of fields. toString gives the list label and marks visible columns.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.gui.model;

import java.io.Serializable;
import java.util.Map;

/**
 * 描述: ReptColProperty列属性
 */

public class ReptColProperty implements Serializable ,Cloneable{
    /**
     * String fields that have an initializer start as "", so their getters return "" rather than
     * null until set. ref_data_source, col_code, ELE_DispMode and eleMap have no initializer and
     * start as null.
     */
    private String colId = "";

    private int enabled;

    private String par_code = "";

    private String disp_name = "";

    private int col_index;

    private int col_type;

    private int is_total;
    
    private int disp_width;

    private int  is_mullevel;

    private String col_Filed = "";

    private String select_Source = "";

    private int order_inder;

    private String union_name = "";

    private String col_align = "";

    private String par_default_disp = "";

    private int is_visual;

    /**
     * b_level and e_level form a level range and both default to 0. This class does not check that
     * b_level stays at or below e_level.
     */
    private int b_level = 0;   //开始级别

    private int e_level = 0;
    
    private int is_cross;  //是否横向显示

    private String ref_data_source;//引用数据源

    private String value = "";
    
    //引用源编号
    private int ref_index; 
    
    private int is_number; //是否金额
    
    private int int_number; //金额格式
    
    private String col_code; //列CODE
    
    /**
     * Read and written only through getMax_level and setMax_level.
     */
    private int max_lebel = 0;

    private String level_name = "";

    
    /**
     * The Map is not copied by colClone. clone() puts the same Map instance into the copy.
     */
    private Map  eleMap; //元素级的高级权限属性value[CODE；desc;type]
    
    private String ELE_DispMode; //元素显示方式
    
    /**
     * Copied by colClone through setIS_DISPOther.
     */
    private int IS_DISPOther;
    
    public String getColId(){
        return colId;
    }
    
    public void setColId(String value){
        this.colId = value;
    }

    public String getcol_code(){
        return col_code;
    }
    
    public void setcol_code(String value){
        this.col_code = value;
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
    
    public int getcol_index(){
        return col_index;
    }
    
    public void setcol_index(int value){
        this.col_index = value;
    }
    
    public int getCol_type()
    {
        return col_type;
    }

    public void setCol_type(int col_type)
    {
        this.col_type = col_type;
    }

    public void setis_total(int value){
        this.is_total = value;
    }
    
    public void setis_mullevel(int value){
        this.is_mullevel = value;
    }
    
    public int getis_mullevel() {
        return is_mullevel;
    }

    public int getis_total() {
        return is_total;
    }

    public void setcol_Filed(String id){
        this.col_Filed = id;
    }
    
    public String getcol_Filed(){
        return col_Filed;
    }
    
    public void setselect_Source(String value){
        this.select_Source = value;
    }
    public String getselect_Source(){
        return select_Source;
    }
    
    public void setunion_name(String value){
        this.union_name = value;
    }
    
    public String getunion_name(){
        return union_name;
    }
    public void setcol_align(String value){
        this.col_align = value;
    }
    public String getcol_align(){
        return col_align;
    }
    
    public void setpar_default_disp(String value){
        this.par_default_disp = value;
    }
    
    public String getpar_default_disp(){
        return par_default_disp;
    }
    public void setis_visual(int value){
        this.is_visual = value;
    }
    
    public int getis_visual(){
        return is_visual;
    }
    
    public void setb_level(int value){
        this.b_level = value;
    }   
    public int getb_level(){
        return b_level;
    }  
    public void sete_level(int value){
        this.e_level = value;
    } 
    public int gete_level(){
        return e_level;
    } 
    public void setorder_inder(int value){
        this.order_inder = value;
    } 
    public int getorder_inder(){
        return order_inder;
    } 
    
    public void setis_cross(int value){
        this.is_cross = value;
    }
    public int getis_cross(){
        return is_cross;
    }
    
    public void setint_number(int value){
        this.int_number = value;
    }
    public int getint_number(){
        return int_number;
    }
    
    public void setref_index(int value){
        this.ref_index = value;
    }
    public int getref_index(){
        return ref_index;
    }
    
    public void setis_number(int value){
        this.is_number = value;
    }
    public int getis_number(){
        return is_number;
    }
    
    public void setref_data_source(String value){
        this.ref_data_source = value;
    }
    
    public String getref_data_source(){
        return ref_data_source;
    }
    
    public void setvalue(String value){
        
    }
    
    public String getvalue(){
        return value;
    }
    
    public void setdisp_width(int value){
        this.disp_width = value;
    }
    
    public int getdisp_width(){
        return disp_width;
    }
    
    public void setMax_level(int value){
        this.max_lebel = value;
    } 
    public int getMax_level(){
        return max_lebel;
    } 
    
    public void setLevel_name(String value){
        this.level_name = value;
    } 
    public String getLevel_name(){
        return level_name;
    } 
    
    /**
     * @return Returns the eleInfo.
     */
    public Map getEleInfoM() {
        return eleMap;
    }
    
    /**
     * @param value The eleInfo to set.
     */
    public void setEleInfoM(Map value) {
        this.eleMap = value;
    }
    /**
     * Returns disp_name, adding the suffix (显) only when is_visual is exactly 1. For example, the
     * name Amount with is_visual 1 gives Amount(显), while with 0 or 2 it gives just Amount.
     */
    public String toString(){
        String temp = "";
        
        if( this.getis_visual() == 1 ){
            temp = this.getdisp_name()+"(显)";
        }else{
            temp = this.getdisp_name();
        }
        return temp;
    }
    
    public String getELE_DispMode() {
        return ELE_DispMode;
    }
    
    public void setELE_DispMode(String ELE_DispMode) {
        this.ELE_DispMode = ELE_DispMode;
    }
    
    public int getIS_DISPOther() {
        return IS_DISPOther;
    }
    
    public void setIS_DISPOther(int IS_DISPOther) {
        this.IS_DISPOther = IS_DISPOther;
    }
    
    /**
     * Creates a new column through setters. It copies the level range, alignment, code, index,
     * type, id, display name, display mode, enabled, cross, IS_DISPOther, total, visible, level
     * name and max level. The remaining fields, such as width, eleMap, par_code and the source
     * fields, keep their declared defaults in the copy.
     */
    public ReptColProperty colClone()
    {
        ReptColProperty colObj = new ReptColProperty();
        colObj.setb_level(this.getb_level());
        colObj.setcol_align(this.getcol_align());
        colObj.setcol_code(this.getcol_code());
        colObj.setcol_index(this.getcol_index());
        colObj.setCol_type(this.getCol_type());
        colObj.setColId(this.getColId());
        colObj.setdisp_name(this.getdisp_name());
        colObj.sete_level(this.gete_level());
        colObj.setELE_DispMode(this.getELE_DispMode());
        colObj.setEnabled(this.getEnabled());
        colObj.setis_cross(this.getis_cross());
        colObj.setIS_DISPOther(this.getIS_DISPOther());
        colObj.setis_total(this.getis_total());
        colObj.setis_visual(this.getis_visual());
        colObj.setLevel_name(this.getLevel_name());
        colObj.setMax_level(this.getMax_level());
        
        return colObj;
    }
    
    /**
     * Field-by-field copy via Object.clone: primitives and String references are copied, and
     * eleMap is shared with the source. Because the class implements Cloneable, super.clone does
     * not throw here, so the null return is not reached.
     */
    public Object clone()
    {
        ReptColProperty o = null;
        try
        {
            o = (ReptColProperty)super.clone();
        }
        catch(CloneNotSupportedException e)
        {
            e.printStackTrace();
        }
        
        return o;
    }
}
