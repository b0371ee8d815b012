package com.milatec.pf.report.systemmanager.glquery.cyctrl.cardpanel;

/**
 * Combo box entry. The listener stores keyvalue as the parameter value and namevalue as the
 * display text; the text form is namevalue.
 */
class nodeitem {
	public nodeitem() {
		super();
	}

	public nodeitem(String keyvalue, String namevalue) {
		super();
		this.keyvalue = keyvalue;
		this.namevalue = namevalue;
	}

	public String keyvalue;

	public String namevalue;

	public String toString() {
		return this.namevalue;
	}

	/**
	 * @return Returns the keyvalue.
	 */
	public String getKeyvalue() {
		return keyvalue;
	}

	/**
	 * @param keyvalue
	 *            The keyvalue to set.
	 */
	public void setKeyvalue(String keyvalue) {
		this.keyvalue = keyvalue;
	}

	/**
	 * @return Returns the namevalue.
	 */
	public String getNamevalue() {
		return namevalue;
	}

	/**
	 * @param namevalue
	 *            The namevalue to set.
	 */
	public void setNamevalue(String namevalue) {
		this.namevalue = namevalue;
	}
}
