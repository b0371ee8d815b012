/*
 * Holds one base-data record, its ID, year, source, code, name, enabled flag, display mode,
 * maximum level and type, as a serialisable value, with three suffix constants for ID, name and
 * code.
 */
package com.milatec.pf.reportcy.object;

import java.io.Serializable;

public class SysElementDataBean implements Serializable{

	/**
	 * 
	 * 基础数据
	 */
	public final static String SUFFIX_ID = "_ID";

	public final static String SUFFIX_NAME = "_NAME";

	public final static String SUFFIX_CODE = "_CODE";

	private static final long serialVersionUID = -1389511747415875071L;
	
	private String chrId;
	
	private int setYear;
	
	private String eleSource;
	
	
	private String eleCode;
	
	private String eleName;
	
	
	/**
	 * A new bean starts with enabled set to 1 and display mode 0.
	 */
	private int enabled = 1;
	
	private int dispmode = 0;
	
	

	public String getChrId() {
		return chrId;
	}

	public void setChrId(String chrId) {
		this.chrId = chrId;
	}

	public int getDispmode() {
		return dispmode;
	}

	public void setDispmode(int dispmode) {
		this.dispmode = dispmode;
	}

	public String getEleCode() {
		return eleCode;
	}

	public void setEleCode(String eleCode) {
		this.eleCode = eleCode;
	}

	public String getEleName() {
		return eleName;
	}

	public void setEleName(String eleName) {
		this.eleName = eleName;
	}

	public String getEleSource() {
		return eleSource;
	}

	public void setEleSource(String eleSource) {
		this.eleSource = eleSource;
	}

	public int getEnabled() {
		return enabled;
	}

	public void setEnabled(int enabled) {
		this.enabled = enabled;
	}

	public int getSetYear() {
		return setYear;
	}

	public void setSetYear(int setYear) {
		this.setYear = setYear;
	}
	
	public String toString(){
		// Prints code and name separated by one space; a null field prints as null.
		return this.getEleCode() + " " + this.getEleName();
	}

	@Override
	public int hashCode() {
		// Folds seven fields in with the multiply-by-31 scheme; maxLevel and eleType are left out,
		// the same set that equals skips, so equal beans always share a hash.
		final int PRIME = 31;
		int result = 1;
		result = PRIME * result + ((chrId == null) ? 0 : chrId.hashCode());
		result = PRIME * result + dispmode;
		result = PRIME * result + ((eleCode == null) ? 0 : eleCode.hashCode());
		result = PRIME * result + ((eleName == null) ? 0 : eleName.hashCode());
		result = PRIME * result + ((eleSource == null) ? 0 : eleSource.hashCode());
		result = PRIME * result + enabled;
		result = PRIME * result + setYear;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact same class, so an instance of a subclass never equals a plain
		// SysElementDataBean. Two beans that differ only in maxLevel or eleType still compare
		// equal.
		if (getClass() != obj.getClass())
			return false;
		final SysElementDataBean other = (SysElementDataBean) obj;
		if (chrId == null) {
			if (other.chrId != null)
				return false;
		} else if (!chrId.equals(other.chrId))
			return false;
		if (dispmode != other.dispmode)
			return false;
		if (eleCode == null) {
			if (other.eleCode != null)
				return false;
		} else if (!eleCode.equals(other.eleCode))
			return false;
		if (eleName == null) {
			if (other.eleName != null)
				return false;
		} else if (!eleName.equals(other.eleName))
			return false;
		if (eleSource == null) {
			if (other.eleSource != null)
				return false;
		} else if (!eleSource.equals(other.eleSource))
			return false;
		if (enabled != other.enabled)
			return false;
		if (setYear != other.setYear)
			return false;
		return true;
	}

	/**
	 * Changing maxLevel or eleType on a bean held in a HashSet keeps it findable, as neither
	 * enters hashCode.
	 */
	private int maxLevel = 0;
	
	public int getMaxLevel() {
		return maxLevel;
	}

	public void setMaxLevel(int maxLevel) {
		this.maxLevel = maxLevel;
	}
	
	private int eleType;

	
	public int getEleType() {
		return eleType;
	}

	public void setEleType(int eleType) {
		this.eleType = eleType;
	}
}
