/*
 * Marker base for table-based assist inputs; it adds nothing beyond its superclass.
 */
package com.milatec.pf.control.assist;

public abstract class AbstractTableAssistInput extends AbstractAssistSourceInput {


	private static final long serialVersionUID = 4983853808939923359L;

}
