/*
 * Six string fields and a version, stored by Serialize with Ver first and the strings in fixed
 * order, then read back in that order; a null or empty string loads as null.
 */
package com.milatec.pf.workflow.systemmanager.ui;

class Condition {
	String left ;
	String fieldname;
	String relation;
	String value;
	String right;
	String logic;
	int Ver = 1;
	public Condition() {
	}
	
	public void Serialize(Archive ar)
	{
		if(ar.isStoring)
		{
			ar.write(Ver);
			ar.write(left);
			ar.write(fieldname);
			ar.write(relation);
			ar.write(value);
			ar.write(right);
			ar.write(logic);
		}else
		{
			Ver = ar.read();
			left = ar.readString();
			fieldname = ar.readString();
			relation = ar.readString();
			value = ar.readString();
			right = ar.readString();
			logic = ar.readString();
		}
	}

}
