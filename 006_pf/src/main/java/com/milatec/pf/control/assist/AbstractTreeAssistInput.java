/*
 * Holds display and selection options for a tree-based assist input. Each setter stores its option
 * in a field and, if the dialog or ref model already exists, passes it on at once; otherwise only
 * the field changes.
 */
package com.milatec.pf.control.assist;

public abstract class AbstractTreeAssistInput extends AbstractAssistSourceInput {

  /**
   * Codes are shown unless turned off.
   */
  private boolean isCodeShow=true;
  private boolean isOnlyLeafCanBeSelected = false;
  private boolean getParentByChild = false;
  private boolean isLeafSetColor = false;
  private boolean isLoadDataByLevel = false;

  /**
   * Keeps no field of its own and writes straight to the ref model, which must already be set and
   * be an AbstractAssistSourceRefModel.
   */
  public void setShowLevel(int _showLevel) {
	  ((AbstractAssistSourceRefModel)refModel).setShowLevel(_showLevel);
  }
  
  public boolean isCodeShow(){
	  return isCodeShow;
  }
  
  public void setIsCodeShow(boolean _isCodeShow){
	  isCodeShow=_isCodeShow;
	  if(refModel!=null)
	  {
		  refModel.setIsCodeShow(_isCodeShow);
	  } 
  }

  public boolean isOnlyLeafCanBeSelected() {
    return isOnlyLeafCanBeSelected;
  }

  public void setOnlyLeafCanBeSelected(boolean _isOnlyLeafCanBeSelected) {
    isOnlyLeafCanBeSelected=_isOnlyLeafCanBeSelected;
    // When set, assistDialog must be an AbstractTreeAssitDialog, or the cast throws.
    if(assistDialog!=null) {
      ((AbstractTreeAssitDialog)assistDialog).setOnlyLeafCanBeSelected(_isOnlyLeafCanBeSelected);
    }
  }

  public boolean isLeafSetColor() {
		return isLeafSetColor;
	}

	public void setLeafSetColor(boolean isLeafSetColor) {
		this.isLeafSetColor = isLeafSetColor;
		if(assistDialog != null){
			((AbstractTreeAssitDialog)assistDialog).setLeafSetColor(isLeafSetColor);
		}
	}

	public void setGetParentByChild(boolean getParentByChild) {
		this.getParentByChild = getParentByChild;
		if(assistDialog != null){
			((AbstractTreeAssitDialog)assistDialog).setGetParentByChild(getParentByChild);
		}
	}
	
  public boolean isGetParentByChild(){
	  return getParentByChild;
  }

  
	public boolean isLoadDataByLevel() {
		return isLoadDataByLevel;
	}
	
	public void setLoadDataByLevel(boolean isLoadDataByLevel) {
		this.isLoadDataByLevel = isLoadDataByLevel;
		if (assistDialog != null) {
			((AbstractTreeAssitDialog) assistDialog)
					.setLoadDataByLevel(isLoadDataByLevel);
		}
	}
  
}
