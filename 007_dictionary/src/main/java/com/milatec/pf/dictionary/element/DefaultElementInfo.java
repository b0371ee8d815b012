/*
 * Holds one dictionary element's id, code, name, leaf flag, level and parent id. All six values
 * are set once by the constructor and read back through the ElementInfo getters. No setter changes
 * them afterwards, so an instance is a fixed snapshot of what was passed in.
 */
package com.milatec.pf.dictionary.element;

import java.util.List;

public class DefaultElementInfo implements ElementInfo {

	private String chrId;
	private String chrCode;
	private String chrName;
	private boolean isLeaf;
	private int levelNum;
	private String parentId;
	
	/**
	 * Stores the six arguments as given, with no null or range checks, so a null code or id comes
	 * back unchanged from its getter.
	 */
	public DefaultElementInfo(String chrId, String chrCode, String chrName,
			boolean isLeaf, int levelNum, String parentId) {
		this.chrId = chrId;
		this.chrCode = chrCode;
		this.chrName = chrName;
		this.isLeaf = isLeaf;
		this.levelNum = levelNum;
		this.parentId = parentId;
	}
	
	public String getChrCode() {
		return chrCode;
	}

	public String getChrId() {
		return chrId;
	}

	public String getChrName() {
		return chrName;
	}

	public int getLevelNum() {
		return levelNum;
	}

	public boolean isLeaf() {
		return isLeaf;
	}

	public String getParentId() {
		return parentId;
	}

	public List getChildren() {
		throw new UnsupportedOperationException("Not yet support!");		
	}

	public ElementInfo getParent() {
		throw new UnsupportedOperationException("Not yet support!");		
	}

	public void removeChild(ElementInfo elementInfo) {
		throw new UnsupportedOperationException("Not yet support!");		
	}	

	public String getAccountNo() {
		throw new UnsupportedOperationException("Not yet support!");
	}

	public String getAccountName() {
		throw new UnsupportedOperationException("Not yet support!");
	}

	public String getBankName() {
		throw new UnsupportedOperationException("Not yet support!");
	}

	/**
	 * Answers false for every instance, whatever parentId or levelNum hold, so callers cannot use
	 * this method to pick out a top-level element.
	 */
	public boolean isRoot() {
		return false;
	}

	public String getSetYear() {
		throw new UnsupportedOperationException("Not yet support!");
	}

	public String getRgCode() {
		throw new UnsupportedOperationException("Not yet support!");
	}

	public Object getKey() {
		throw new UnsupportedOperationException("Not yet support!");
	}

	public Object getParentKey() {
		throw new UnsupportedOperationException("Not yet support!");
	}
}
