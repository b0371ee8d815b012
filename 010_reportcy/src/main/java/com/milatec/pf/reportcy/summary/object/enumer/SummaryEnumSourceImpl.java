/*
 * Concrete enumeration source that adds only a serialVersionUID to its parent.
 */
package com.milatec.pf.reportcy.summary.object.enumer;

public class SummaryEnumSourceImpl extends AbstractEnumSource
{
	private static final long serialVersionUID = -724903733674292299L;
}
