/*
 * Holds one report definition for the query screens: scalar settings such as code, name, source
 * and flags, plus five Vectors of column, non-element column, parameter, drill-down (retro) and
 * link entries. The integer flags and the database type each have a label field that their int
 * setters fill in. Labels therefore stay in step only when values go through those setters, not
 * through the public fields. The ten-argument constructor assigns a fresh ReportID and passes
 * every value through its setter. reportClone builds a copy that keeps the same ID and gets new
 * Vectors of cloned entries.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.gui.model;

import com.milatec.pf.util.UUIDRandom;

import java.io.Serializable;
import java.util.Vector;

/**
* 描述: 报表对象
*/
public class ReportObj implements Serializable, Cloneable{
    
    /**
     * The public label fields dbTypeName, isMixColName, isTmpTableName and isEnableName are
     * written only by the matching int setters. Assigning them, or their ints, directly leaves the
     * pair out of step.
     */
    public String reportCode, reportName, dbTypeName, reportSource, retroId, 
    isMixColName, isTmpTableName, isEnableName, remark;
    /**
     * Dates are kept as plain strings, and no format is checked in this class.
     */
    public String createDate, EnableDate,ReportID;
    /**
     * For isTmpTable, isEnable and isMixCol, 0 gives the label 否 and any other value gives 是.
     * dbType instead picks a label from the fixed code list in setDbTypeName.
     */
    public int  dbType,isTmpTable,isEnable,isMixCol;
    /**
     * Holds ReptColProperty entries. reportClone reads it without a null check, so it must be set
     * before a report is cloned.
     */
    private Vector veRreptEleColProperty; //元素列table的字段的对象容器
    /**
     * Holds ReptPamProperty entries and must be non-null before reportClone is called.
     */
    private Vector vecReptParProperty;//参数容器
    /**
     * Holds ReptColProperty entries and must be non-null before reportClone is called.
     */
    private Vector veRreptNoEleColProperty;//非元素列table的字段的对象容器
    /**
     * Holds RetroProperty entries and must be non-null before reportClone is called.
     */
    private Vector vecRetroProperty;//报表钻取
    private String link_Name; //关联名称
    private boolean isValueOnlyDisplay; //链接查询明显结果   
    private boolean IS_disAdvance; //关联明细查询
    private String link_Id; //关联ID
    private int int_type; //链接类型
    /**
     * Holds ReportLinkInfo entries. It is read by reportClone only when that method is called with
     * true.
     */
    private Vector vecLinkProperty; //联合参数
    private boolean is_Graphana;  //是否参与归类显示
    private boolean is_checkBill;  // 是否单据凭证关联查询
    
    private String check_hint; //单据凭证关联提示
    public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public int getIsEnable() {
        return isEnable;
    }
    /**
     * Stores the flag and then refreshes isEnableName, so 0 shows 否 and, for example, 1 or 2 shows
     * 是.
     */
    public void setIsEnable(int iEnable) {
        this.isEnable = iEnable;
        setIsEnableName(iEnable);
    }
    /**
     * Public, so it can be called with a value other than isEnable. Only setIsEnable keeps the two
     * together.
     */
    public void setIsEnableName(int iEnable){
        if(iEnable == 0){
            isEnableName = "否";
        }else{
            isEnableName = "是";
        }
    }
    public String getIsEnableName() {
        return isEnableName;
    }
    
    public String getCreateDate() {
        return createDate;
    }
    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
    
    public String getEnableDate() {
        return EnableDate;
    }
    public void setEnableDate(String enableDate) {
        this.EnableDate = enableDate;
    }
    public String getReportCode() {
        return reportCode;
    }
    public String getReportID() {
        return ReportID;
    }
    public void setReportID(String reportID) {
        ReportID = reportID;
    }
    public void setReportCode(String reportCode) {
        this.reportCode = reportCode;
    }
    
    public ReportObj(){}
    
    /**
     * Generates the ReportID with UUIDRandom.generate(), then routes every argument through its
     * setter so that the label fields and the "0" retroId rule are applied. The five entry Vectors
     * stay null until their own setters run.
     */
    public ReportObj(String reportCode, String reportName, int dbType, String source,
                     String retroId, int isMixCol, int isTmpTable, int defaultFixCol,
                     int isEnable,String  remark) {
        this.setReportID(UUIDRandom.generate());
        this.setReportCode(reportCode);
        this.setReportName(reportName);
        this.setDbType(dbType);
        this.setReportSource(source);
        this.setRetroId(retroId);
        this.setIsMixCol(isMixCol);
        this.setIsTmpTable(isTmpTable);
        this.setDefaultFixCol(defaultFixCol);
        this.setIsEnable(isEnable);
        this.setRemark(remark);
    }
    
    public String getReportName() {
        return reportName;
    }
    public void setReportName(String reportName) {
        this.reportName = reportName;
    }
    public int getDbType() {
        return dbType;
    }
    /**
     * Sets dbType first and then its label. For a code that setDbTypeName does not list, the label
     * keeps its earlier value.
     */
    public void setDbType(int dbType) {
        this.dbType = dbType;
        setDbTypeName(dbType);
    }
    
    public String getDbTypeName() {
        return dbTypeName;
    }
    /**
     * Maps the codes 1, 2, 11, 12, 21 and 31 to Chinese database labels. There is no default
     * branch, so code 5, for example, leaves dbTypeName unchanged, which is null on a fresh
     * object.
     */
    public void setDbTypeName(int dbType) {
        switch(dbType){
        case 1 : dbTypeName = "系统库"; break;
        case 2 : dbTypeName = "汇总库"; break;
        case 11 : dbTypeName = "T版支付库"; break;
        case 12 : dbTypeName = "C版支付库"; break;
        case 21 : dbTypeName = "总帐库"; break;
        case 31 : dbTypeName = "单位账库";  break;
        }
    }
    public String getReportSource() {
        return reportSource;
    }
    public void setReportSource(String source) {
        this.reportSource = source;
    }
    public String getRetroId() {
        return retroId;
    }
    public void setRetroId(String retroId) {
        // A retroId of "0" is stored as the empty string, so values passed here never come back as
        // "0". A null argument is stored as null, because equals is called on the literal and does
        // not throw.
        if("0".equals(retroId)){
            this.retroId = "";
        }else{
            this.retroId = retroId;
        }
        
    }
    public int getIsMixCol() {
        return isMixCol;
    }
    /**
     * Stores the flag and refreshes isMixColName with the same 0 → 否, otherwise 是 rule.
     */
    public void setIsMixCol(int isMixCol) {
        this.isMixCol = isMixCol;
        setIsMixName(isMixCol);
    }
    public String getIsMixName() {
        return isMixColName;
    }
    public void setIsMixName(int isMixCol) {
        if(isMixCol == 0){
            this.isMixColName = "否";
        }else{
            this.isMixColName = "是";
        }
    }
    public int getIsTmpTable() {
        return isTmpTable;
    }
    /**
     * Stores the flag and refreshes isTmpTableName with the same 0 → 否, otherwise 是 rule.
     */
    public void setIsTmpTable(int isTmpTable) {
        this.isTmpTable = isTmpTable;
        setIsTmpTableName(isTmpTable);
    }
    public String getIsTmpTableName() {
        return isTmpTableName;
    }
    public void setIsTmpTableName(int tmp) {
        if(tmp == 0){
            this.isTmpTableName = "否";
        }else{
            this.isTmpTableName = "是";
        }
    }
    public int getDefaultFixCol() {
        return defaultFixCol;
    }
    public void setDefaultFixCol(int defaultFixCol) {
        this.defaultFixCol = defaultFixCol;
    }
   
    /**
     * Unlike the other int flags, defaultFixCol has no paired label field.
     */
    public int defaultFixCol;
    
    //参数
    public Vector getVecReptParProperty() {
        return vecReptParProperty;
    }
    //参数
    public void setVecReptParProperty(Vector vecReptParProperty) {
        this.vecReptParProperty = vecReptParProperty;    
    }
    //元素列
    public Vector getVeRreptEleColProperty() {
        return veRreptEleColProperty;
    }
    //元素列
    public void setVeRreptEleColProperty(Vector veRreptColProperty) {
        this.veRreptEleColProperty = veRreptColProperty;
    }
    //非元素列
    public Vector getVeRreptNoEleColProperty() {
        return veRreptNoEleColProperty;
    }
    //非元素列
    public void setVeRreptNoEleColProperty(Vector veRreptNoEleColProperty) {
        this.veRreptNoEleColProperty = veRreptNoEleColProperty;
    }
    public String getLink_Name() {
        return link_Name;
    }
    public void setLink_Name(String link_Name) {
        this.link_Name = link_Name;
    }
    public boolean isIsValueOnlyDisplay() {
        return isValueOnlyDisplay;
    }
    public void setIsValueOnlyDisplay(boolean isValueOnlyDisplay) {
        this.isValueOnlyDisplay = isValueOnlyDisplay;
    }
    public boolean isIS_disAdvance() {
        return IS_disAdvance;
    }
    public void setIS_disAdvance(boolean is_disAdvance) {
        IS_disAdvance = is_disAdvance;
    }
    /**
     * @return Returns the vecRetroProperty.
     */
    public Vector getVecRetroProperty() {
        return vecRetroProperty;
    }
    /**
     * @param vecRetroProperty The vecRetroProperty to set.
     */
    public void setVecRetroProperty(Vector vecRetroProperty) {
        this.vecRetroProperty = vecRetroProperty;
    }
    public String getLink_Id() {
        return link_Id;
    }
    public void setLink_Id(String link_Id) {
        this.link_Id = link_Id;
    }
    public int getInt_type() {
        return int_type;
    }
    public void setInt_type(int int_type) {
        this.int_type = int_type;
    }
    
    /**
     * Builds a copy by passing every scalar through its setter, so the labels are rebuilt and the
     * ReportID is kept rather than regenerated. Each entry Vector in the copy is new and is filled
     * with the clone() results of the source entries. The parameter, drill-down and both column
     * Vectors must be non-null, or a NullPointerException is thrown. Link entries are copied only
     * when bol is true.
     */
    public ReportObj reportClone(boolean bol)
    {
        ReportObj report = new ReportObj();
        report.setCreateDate(this.getCreateDate());
        report.setEnableDate(this.getEnableDate());
        report.setInt_type(this.getInt_type());
        report.setIS_disAdvance(this.isIS_disAdvance());
        report.setIsEnable(this.getIsEnable());
        report.setIsTmpTable(this.getIsTmpTable());
        report.setDbType(this.getDbType());
        report.setIsMixCol(this.getIsMixCol());
        report.setDefaultFixCol(this.getDefaultFixCol());
        report.setRemark(this.getRemark());
        report.setIsValueOnlyDisplay(this.isIsValueOnlyDisplay());
        report.setIs_Graphana(this.isIs_Graphana());
        report.setLink_Id(this.getLink_Id());
        report.setLink_Name(this.getLink_Name());
        report.setReportCode(this.getReportCode());
        // Copies the existing ID, so the copy and the source share one ReportID. Only the argument
        // constructor generates a new one.
        report.setReportID(this.getReportID());
        report.setReportName(this.getReportName());
        report.setReportSource(this.getReportSource());
        report.setRetroId(this.getRetroId());
        report.setIs_checkBill(this.getIs_checkBill());
        report.setCheck_hint(this.getCheck_hint());
        
        Vector vecPar = new Vector();
        // Each element is cast to ReptPamProperty, so an element of any other type throws
        // ClassCastException.
        for(int h = 0; h < this.getVecReptParProperty().size(); h++)
        {
            // ReptPamProperty.clone copies only primitives and Strings, so each copied parameter
            // is independent of its source.
            vecPar.add( ((ReptPamProperty)this.getVecReptParProperty().get(h)).clone() );
        }
        report.setVecReptParProperty(vecPar);
        
        Vector vecRetro = new Vector();
        for(int i = 0; i < this.getVecRetroProperty().size(); i++)
        {
            // RetroProperty.clone keeps the same RetroReplaceObj reference in the source entry and
            // its copy.
            vecRetro.add( ((RetroProperty)this.getVecRetroProperty().get(i)).clone() );
        }
        report.setVecRetroProperty(vecRetro);
        
        Vector vecEleCol = new Vector();
        for(int j = 0; j < this.getVeRreptEleColProperty().size(); j++)
        {
            // ReptColProperty.clone copies the fields but shares the eleMap instance with the
            // source column.
            vecEleCol.add( ((ReptColProperty)this.getVeRreptEleColProperty().get(j)).clone() );
        }
        report.setVeRreptEleColProperty(vecEleCol);
        
        Vector vecNoEleCol = new Vector();
        for(int k = 0; k < this.getVeRreptNoEleColProperty().size(); k++)
        {
            // This path is the same as for element columns: new column objects that still share
            // their eleMap with the source.
            vecNoEleCol.add( ((ReptColProperty)this.getVeRreptNoEleColProperty().get(k)).clone() );
        }
        report.setVeRreptNoEleColProperty(vecNoEleCol);
        
        Vector vecLink = new Vector();
        // When bol is false, getVecLinkProperty is never read, so the source's link Vector may be
        // null. When bol is true it must be non-null.
        if(bol == true)
        {
            for(int m = 0; m < this.getVecLinkProperty().size(); m++)
            {
                vecLink.add( ((ReportLinkInfo)this.getVecLinkProperty().get(m)).clone() );
            }
        }
        // Even when no links are copied, the copy gets an empty Vector rather than null.
        report.setVecLinkProperty(vecLink);
        
        return report;
    }
    
    /**
     * @return Returns the vecLinkProperty.
     */
    public Vector getVecLinkProperty() {
        return vecLinkProperty;
    }
    
    /**
     * @param vecLinkProperty The vecLinkProperty to set.
     */
    public void setVecLinkProperty(Vector vecLinkProperty) {
        this.vecLinkProperty = vecLinkProperty;
    }
    
    /**
     * @return Returns the is_Graphana.
     */
    public boolean isIs_Graphana() {
        return is_Graphana;
    }
    
    /**
     * @param is_Graphana The is_Graphana to set.
     */
    public void setIs_Graphana(boolean is_Graphana) {
        this.is_Graphana = is_Graphana;
    }
    
    /**
     * @return Returns the is_checkBill.
     */
    public boolean getIs_checkBill() {
        return is_checkBill;
    }
    
    /**
     * @param is_checkBill The is_checkBill to set.
     */
    public void setIs_checkBill(boolean is_checkBill) {
        this.is_checkBill = is_checkBill;
    }
    
    /**
     * @return Returns the check_hint.
     */
    public String getCheck_hint() {
        return check_hint;
    }
    
    /**
     * @param check_hint The check_hint to set.
     */
    public void setCheck_hint(String check_hint) {
        this.check_hint = check_hint;
    }
}
