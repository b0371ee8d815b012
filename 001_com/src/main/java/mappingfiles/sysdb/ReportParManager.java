/*
 * Holds one report query parameter as a plain serializable bean. Each column is a private field
 * read and written through a matching getter and setter pair, with no validation, derived values
 * or shared state, so callers may set fields in any order. The String fields start as null, while
 * the seven int fields start at 0, so an unset flag cannot be told apart from one set to 0.
 */
package mappingfiles.sysdb;

import java.io.Serializable;

/**
 * 报表查询参数 (REPORT_PAR_MANAGER).
 */
public class ReportParManager implements Serializable {

	/**
	 * Identifier strings such as parId, reportId and colId are stored as given, and nothing here
	 * checks that they are present or point to an existing row.
	 */
	private String parId;
	private String reportId;
	private String colId;
	private String parCode;
	private String parField;
	private String parType;
	private String dispName;
	private String parDefaultvalue;
	private String parDefaultdisplayvalue;
	private String selectSource;
	private String remark;
	/**
	 * parIndex and the flags below are primitive int, so a new instance reports 0 for each until a
	 * setter is called. The other beans in this package use Integer for such columns, and those
	 * can be null.
	 */
	private int parIndex;
	private int enable;
	private int isAdvanced;
	private int isDisplay;
	private int isMust;
	private int isVisual;

	public ReportParManager() {
	}

	public String getParId() {return parId;}

	public void setParId(String parId) {this.parId = parId;}

	public String getReportId() {return reportId;}

	public void setReportId(String reportId) {this.reportId = reportId;}

	public String getColId() {return colId;}

	public void setColId(String colId) {this.colId = colId;}

	public String getParCode() {return parCode;}

	public void setParCode(String parCode) {this.parCode = parCode;}

	public String getParField() {return parField;}

	public void setParField(String parField) {this.parField = parField;}

	public String getParType() {return parType;}

	public void setParType(String parType) {this.parType = parType;}

	public String getDispName() {return dispName;}

	public void setDispName(String dispName) {this.dispName = dispName;}

	public String getParDefaultvalue() {return parDefaultvalue;}

	public void setParDefaultvalue(String parDefaultvalue) {this.parDefaultvalue = parDefaultvalue;}

	public String getParDefaultdisplayvalue() {return parDefaultdisplayvalue;}

	public void setParDefaultdisplayvalue(String parDefaultdisplayvalue) {this.parDefaultdisplayvalue = parDefaultdisplayvalue;}

	public String getSelectSource() {return selectSource;}

	public void setSelectSource(String selectSource) {this.selectSource = selectSource;}

	public String getRemark() {return remark;}

	public void setRemark(String remark) {this.remark = remark;}

	public int getParIndex() {return parIndex;}

	public void setParIndex(int parIndex) {this.parIndex = parIndex;}

	public int getEnable() {return enable;}

	public void setEnable(int enable) {this.enable = enable;}

	public int getIsAdvanced() {return isAdvanced;}

	public void setIsAdvanced(int isAdvanced) {this.isAdvanced = isAdvanced;}

	public int getIsDisplay() {return isDisplay;}

	public void setIsDisplay(int isDisplay) {this.isDisplay = isDisplay;}

	public int getIsMust() {return isMust;}

	public void setIsMust(int isMust) {this.isMust = isMust;}

	public int getIsVisual() {return isVisual;}

	public void setIsVisual(int isVisual) {this.isVisual = isVisual;}

}
