/*
 * Mutable holder for one progress update, the argument type of IStepsValueAble.updateStepsValues.
 * It carries a step value, a message and a progress string.
 */
package com.milatec.pf.reportcy.common.ifun.progress;

import java.text.MessageFormat;

public class ProgressStepsValueState {

	protected String progressString;
	
	protected String message;
	
	protected int stepsValue;
	
	
  /**
   * Joins the three fields with tabs, e.g. value=3\tmessage=null\tprogressString=null, when only
   * the step value is set.
   */
  public String toString()
  {
	  StringBuffer txt1=new StringBuffer();
	  txt1.append("value=").append(getStepsValue());
	  txt1.append("\tmessage=").append(getMessage());
	  txt1.append("\tprogressString=").append(getProgressString());
		
	  return txt1.toString(); 
  }
		
  public ProgressStepsValueState() {
	  
 }

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getStepsValue() {
		return stepsValue;
	}

	public void setStepsValue(int stepsValue) {
		this.stepsValue = stepsValue;
	}
	
	public ProgressStepsValueState(int stepsValue,String message) {
		this.stepsValue=stepsValue;
		this.message=message;
	}
	
	/**
	 * The message is built from the shared page pattern, so messageValue 12 fills {0} with 12; the
	 * default locale's number format applies, so large values may gain grouping separators.
	 */
	public ProgressStepsValueState(int stepsValue,int messageValue) {
		this.stepsValue=stepsValue;
		this.message=messageFormat.format(new Integer[]{new Integer(messageValue)});
	}
	
	/**
	 * One pattern shared by all instances, with a single placeholder {0} for the page number.
	 */
	private final static MessageFormat messageFormat= new MessageFormat("正在操作第\t{0}\t页");
	public String getProgressString() {
		return progressString;
	}

	public void setProgressString(String progressString) {
		this.progressString = progressString;
	}
	
}
