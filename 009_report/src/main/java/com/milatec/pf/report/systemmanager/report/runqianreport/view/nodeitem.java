/*
 * Pairs a key value with a display name for a combo box entry; toString returns the name, so the
 * box shows the name while code reads the key.
 */
package com.milatec.pf.report.systemmanager.report.runqianreport.view;

// Combo box item: key value and display name
class nodeitem {
	public String keyvalue;
	public String namevalue;
	public nodeitem(){
		
	}
	public nodeitem(String keyvalue ,String namevalue) {
		this.keyvalue = keyvalue;
		this.namevalue = namevalue;
	}
	public String toString(){
		return namevalue;
	}
	

	public String getKeyvalue() {
		return keyvalue;
	}
	public void setKeyvalue(String keyvalue) {
		this.keyvalue = keyvalue;
	}
	public String getNamevalue() {
		return namevalue;
	}
	public void setNamevalue(String namevalue) {
		this.namevalue = namevalue;
	}
	

}
