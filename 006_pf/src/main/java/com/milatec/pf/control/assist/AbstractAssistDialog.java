/*
 * Base for the pick-list dialogs that an assist input opens. The input gives it a reference model,
 * the multi-select flag and a search text, then calls initData and shows it. After that it reads
 * the chosen rows from returnValue. Subclasses supply the find-text handling, data loading and
 * OK/Cancel listener wiring; this class only holds the state they share.
 */
package com.milatec.pf.control.assist;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.Vector;

import javax.swing.JDialog;

/**
 * <p>Title:对照窗口的基类</p>
 */

public abstract class AbstractAssistDialog extends JDialog{

	private static final long serialVersionUID = -691862168228928632L;

	/**
	 * Multi-select flag; the caller sets it before initData so the subclass knows whether more
	 * than one row may be returned.
	 */
	protected boolean isCheck = false;
		
	protected AbstractAssistRefModel refModel = null;
    private boolean isLoadDataBySync = false;
    
	/**
	 * Starts as an empty Vector, so a caller reading it before any selection gets an empty result;
	 * setReturnValue replaces the reference outright.
	 */
	protected Vector returnValue = new Vector();
		
	public AbstractAssistDialog() {
		super();
	}
	
	  public AbstractAssistDialog(Dialog owner, boolean modal) {
	    super(owner,modal);
	  }
	  
	  public AbstractAssistDialog(Dialog owner, String title, boolean modal) {
	  	super(owner, title, modal);
	  }
	  
	  public AbstractAssistDialog(Dialog owner, String title) {
	    super(owner, title);
	  }
	  
	  public AbstractAssistDialog(Dialog owner) {
	  	super(owner);
	  }
	  
	  public AbstractAssistDialog(Frame owner, boolean modal) {
		  super(owner,modal);
	  }
	  
	  public AbstractAssistDialog(Frame owner, String title, boolean modal) {
	  	super(owner, title, modal);
	  }
	  
	  public AbstractAssistDialog(Frame owner, String title) {
	    super(owner, title);
	  }
	  
	  public AbstractAssistDialog(Frame owner) {
	  	super(owner);
	  }
	
	public Vector getReturnValue(){
	    return returnValue;
	}
	
	public void setReturnValue(Vector returnValue){
	    this.returnValue = returnValue;	
	}
	
	public AbstractAssistRefModel getRefModel(){
		return refModel;
	}
	/**
	 * @return Returns the isCheck.
	 */
	public boolean isCheck() {
		return isCheck;
	}
	/**
	 * @param isCheck The isCheck to set.
	 */
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
    public boolean isLoadDataBySync() {
        return isLoadDataBySync;
    }
    public void setLoadDataBySync(boolean isLoadDataBySync) {
        this.isLoadDataBySync = isLoadDataBySync;
    }
	public void setRefModel(AbstractAssistRefModel refModel) {
		this.refModel = refModel;
	}
	
	public abstract void setFindText(String findText);				
	public abstract void initData();
	public abstract void addOkButtonMouseListener(Vector vectorListener);
	public abstract void addCancelButtonMouseListener(Vector vectorListener);
}
