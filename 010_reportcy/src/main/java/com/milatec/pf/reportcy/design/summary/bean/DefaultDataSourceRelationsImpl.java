/*
 * Concrete data source relations type; cloning is left wholly to the superclass.
 */
package com.milatec.pf.reportcy.design.summary.bean;

import com.milatec.pf.reportcy.summary.object.source.AbstractDataSourceRelations;

public class DefaultDataSourceRelationsImpl extends AbstractDataSourceRelations
{
	private static final long serialVersionUID = -7890968007727242855L;

	public Object clone()
    {
        return super.clone();
    }
}
