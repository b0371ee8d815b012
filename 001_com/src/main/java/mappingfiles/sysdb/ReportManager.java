/*
 * Maps one report row as plain properties with no logic. The report file and its model are kept as
 * Clob fields. The flag and size columns are primitive ints, which read as 0 when unset, while
 * isCheckbill and isGraphana are Integer objects that can be null. The Date fields are stored and
 * returned by reference.
 */
package mappingfiles.sysdb;

import java.io.Serializable;
import java.sql.Clob;
import java.util.Date;

/**
 * 报表 (REPORT_MANAGER). checkHint holds the report file and sqlBefore its model.
 */
public class ReportManager implements Serializable {

	/**
	 * The identifying and descriptive text columns can each be null; nothing here checks them.
	 */
	private String reportId;
	private String reportCode;
	private String reportName;
	private String remark;
	private String ownerName;
	private String retroId;
	/**
	 * The three dates are java.util.Date objects stored by reference, so changing a returned date
	 * changes this object.
	 */
	private Date createDate;
	private Date startDate;
	private Date endDate;
	/**
	 * Clob fields hold large text whose content is read through the Clob API rather than through
	 * this class.
	 */
	private Clob checkHint;
	private Clob sqlBefore;
	/**
	 * The int columns default to 0 when never set, so 0 cannot be told apart from a missing value.
	 */
	private int defaultFixcol;
	private int defaultPagesize;
	private int enable;
	private int intDbtype;
	private int isDisadvance;
	private int isMixcol;
	private int isTmptable;
	private int isValueonlydisp;
	/**
	 * These two are Integer, so null can mark an unset flag, and unboxing them to int without a
	 * check throws NullPointerException.
	 */
	private Integer isCheckbill;
	private Integer isGraphana;

	/**
	 * The no-argument constructor leaves every object field null and every int field 0.
	 */
	public ReportManager() {
	}

	public String getReportId() {return reportId;}

	public void setReportId(String reportId) {this.reportId = reportId;}

	public String getReportCode() {return reportCode;}

	public void setReportCode(String reportCode) {this.reportCode = reportCode;}

	public String getReportName() {return reportName;}

	public void setReportName(String reportName) {this.reportName = reportName;}

	public String getRemark() {return remark;}

	public void setRemark(String remark) {this.remark = remark;}

	public String getOwnerName() {return ownerName;}

	public void setOwnerName(String ownerName) {this.ownerName = ownerName;}

	public String getRetroId() {return retroId;}

	public void setRetroId(String retroId) {this.retroId = retroId;}

	public Date getCreateDate() {return createDate;}

	public void setCreateDate(Date createDate) {this.createDate = createDate;}

	public Date getStartDate() {return startDate;}

	public void setStartDate(Date startDate) {this.startDate = startDate;}

	public Date getEndDate() {return endDate;}

	public void setEndDate(Date endDate) {this.endDate = endDate;}

	/**
	 * Returns the stored Clob itself. Reading its text is left to the caller through the Clob API,
	 * which may throw SQLException.
	 */
	public Clob getCheckHint() {return checkHint;}

	public void setCheckHint(Clob checkHint) {this.checkHint = checkHint;}

	public Clob getSqlBefore() {return sqlBefore;}

	public void setSqlBefore(Clob sqlBefore) {this.sqlBefore = sqlBefore;}

	public int getDefaultFixcol() {return defaultFixcol;}

	public void setDefaultFixcol(int defaultFixcol) {this.defaultFixcol = defaultFixcol;}

	public int getDefaultPagesize() {return defaultPagesize;}

	public void setDefaultPagesize(int defaultPagesize) {this.defaultPagesize = defaultPagesize;}

	public int getEnable() {return enable;}

	public void setEnable(int enable) {this.enable = enable;}

	public int getIntDbtype() {return intDbtype;}

	public void setIntDbtype(int intDbtype) {this.intDbtype = intDbtype;}

	public int getIsDisadvance() {return isDisadvance;}

	public void setIsDisadvance(int isDisadvance) {this.isDisadvance = isDisadvance;}

	public int getIsMixcol() {return isMixcol;}

	public void setIsMixcol(int isMixcol) {this.isMixcol = isMixcol;}

	public int getIsTmptable() {return isTmptable;}

	public void setIsTmptable(int isTmptable) {this.isTmptable = isTmptable;}

	public int getIsValueonlydisp() {return isValueonlydisp;}

	public void setIsValueonlydisp(int isValueonlydisp) {this.isValueonlydisp = isValueonlydisp;}

	public Integer getIsCheckbill() {return isCheckbill;}

	public void setIsCheckbill(Integer isCheckbill) {this.isCheckbill = isCheckbill;}

	public Integer getIsGraphana() {return isGraphana;}

	public void setIsGraphana(Integer isGraphana) {this.isGraphana = isGraphana;}

}
