package com.milatec.pf.report.systemmanager.glquery.cyctrl.cardpanel;

/**
 * Key and name pair. The text form is namevalue, so a Swing combo box shows the name while
 * keyvalue holds the key.
 */
class combboxtableValueitem {
	String keyvalue;

	String namevalue;

	public String toString() {
		return namevalue;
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
