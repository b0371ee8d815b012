/*
 * Concrete enumeration source manager that adds only a serialVersionUID to its parent.
 */
package com.milatec.pf.reportcy.summary.object.enumer;

public class SummaryEnumSourceManagerImpl extends AbstractEnumSourceManager
{
	private static final long serialVersionUID = 7422327298175184223L;
}
