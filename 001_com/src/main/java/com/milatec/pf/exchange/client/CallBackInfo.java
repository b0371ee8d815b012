package com.milatec.pf.exchange.client;

import java.io.Serializable;

/**
 * Serializable value object describing one callback; no field is validated. businessStatus uses
 * its own text codes "0" to "4". These differ from DataExchangeStatus.CONST_STATUS_*: 2 means
 * inbound failure here but processing success there.
 */
public class CallBackInfo implements Serializable {
	/**@Field_String:fileName文件名*/
	private String fileName;
	/**@Field_String:bussinessId业务ID*/
	private String bussinessId;
	/**@Field_int:setYear业务年度*/
	private int setYear;
	/**@Field_String:dataType业务类型*/
	private String dataType;
	/**@Field_String:businessStatus业务状态，0：未下装，1：转入成功，2：转入失败，3：转出成功，4：转出失败*/
	private String businessStatus;
	/**@Field_String:businessRemark业务描述，{描述状态和交换ID}*/
	private String businessRemark;
	/**@Field_String:className回调URL或WebService地址*/
	private String className;
	
	/**
	 * Every string stays null and setYear stays 0 until the setters run.
	 */
	public CallBackInfo(){
		
	}
	/**
	 * @param fileName
	 * @param bussinessId
	 * @param setYear
	 * @param dataType
	 * @param businessStatus 业务状态，0：未下装，1：转入成功，2：转入失败，3：转出成功，4：转出失败
	 * @param businessRemark
	 * @param className
	 */
	public CallBackInfo(String fileName,String bussinessId,int setYear,
						String dataType,String businessStatus,String businessRemark,String className){
		// Values are stored as given. Nulls and status strings outside "0" to "4" are accepted.
		this.fileName=fileName;
		this.bussinessId=bussinessId;
		this.setYear=setYear;
		this.dataType=dataType;
		this.businessStatus=businessStatus;
		this.businessRemark=businessRemark;
		this.className=className;
	}
    /**
	 * <b>Function: </b>
	 * setter method of the property <tt>fileName</tt>
	 * @param fileName the value of the property <tt>fileName</tt>
	 * void
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	/**
	 * <b>Function: </b>
	 * getter method of the property <tt>FileName</tt>
	 * @return String value of the property <tt>fileName</tt>
	 */
	public String getFileName() {
		return fileName;
	}
	/**
	 * <b>Function: </b>
	 * getter method of the property <tt>BussinessId</tt>
	 * @return String value of the property <tt>bussinessId</tt>
	 */
	public String getBussinessId() {
		return bussinessId;
	}
	/**
	 * <b>Function: </b>
	 * setter method of the property <tt>bussinessId</tt>
	 * @param bussinessId the value of the property <tt>bussinessId</tt>
	 * void
	 */
	public void setBussinessId(String bussinessId) {
		this.bussinessId = bussinessId;
	}
	/**
	 * <b>Function: </b>
	 * getter method of the property <tt>SetYear</tt>
	 * @return int value of the property <tt>setYear</tt>
	 */
	public int getSetYear() {
		return setYear;
	}
	/**
	 * <b>Function: </b>
	 * setter method of the property <tt>setYear</tt>
	 * @param setYear the value of the property <tt>setYear</tt>
	 * void
	 */
	public void setSetYear(int setYear) {
		this.setYear = setYear;
	}
	/**
	 * <b>Function: </b>
	 * getter method of the property <tt>DataType</tt>
	 * @return String value of the property <tt>dataType</tt>
	 */
	public String getDataType() {
		return dataType;
	}
	/**
	 * <b>Function: </b>
	 * setter method of the property <tt>dataType</tt>
	 * @param dataType the value of the property <tt>dataType</tt>
	 * void
	 */
	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	/**
	 * <b>Function: </b>
	 * getter method of the property <tt>BusinessStatus</tt>
	 * @return String value of the property <tt>businessStatus</tt>
	 */
	public String getBusinessStatus() {
		return businessStatus;
	}
	/**
	 * <b>Function: </b>
	 * setter method of the property <tt>businessStatus</tt>
	 * @param businessStatus the value of the property <tt>businessStatus</tt>
	 * void
	 */
	public void setBusinessStatus(String businessStatus) {
		this.businessStatus = businessStatus;
	}
	/**
	 * <b>Function: </b>
	 * getter method of the property <tt>BusinessRemark</tt>
	 * @return String value of the property <tt>businessRemark</tt>
	 */
	public String getBusinessRemark() {
		return businessRemark;
	}
	/**
	 * <b>Function: </b>
	 * setter method of the property <tt>businessRemark</tt>
	 * @param businessRemark the value of the property <tt>businessRemark</tt>
	 * void
	 */
	public void setBusinessRemark(String businessRemark) {
		this.businessRemark = businessRemark;
	}
	
	/**
	 * <b>Function: </b>
	 * getter method of the property <tt>ClassName</tt>
	 * @return String value of the property <tt>className</tt>
	 */
	public String getClassName() {
		return className;
	}
	/**
	 * <b>Function: </b>
	 * setter method of the property <tt>className</tt>
	 * @param className the value of the property <tt>className</tt>
	 * void
	 */
	public void setClassName(String className) {
		this.className = className;
	}

}
