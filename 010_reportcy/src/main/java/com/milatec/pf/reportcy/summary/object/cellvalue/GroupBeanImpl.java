/*
 * Concrete form of AbstractGroupBean; all state, cloning and XML handling are inherited.
 */
package com.milatec.pf.reportcy.summary.object.cellvalue;

public class GroupBeanImpl extends AbstractGroupBean {

	private static final long serialVersionUID = 8210470724939267237L;

	public GroupBeanImpl() {
		super();
	}
}
