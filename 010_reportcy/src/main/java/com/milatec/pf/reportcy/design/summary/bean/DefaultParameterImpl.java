/*
 * Parameter that adds one flag to the inherited behaviour, true unless changed through setSql.
 */
package com.milatec.pf.reportcy.design.summary.bean;

import com.milatec.pf.reportcy.summary.object.base.AbstractParameterImpl;

public class DefaultParameterImpl extends AbstractParameterImpl
{
	private static final long serialVersionUID = 112812078038955059L;
	
	// 是否带有sql标记
	private boolean isSql = true;
	
	public boolean isSql() {
		return this.isSql;
	}
	
	public void setSql(boolean isSql) {
		this.isSql = isSql;
	}
}
