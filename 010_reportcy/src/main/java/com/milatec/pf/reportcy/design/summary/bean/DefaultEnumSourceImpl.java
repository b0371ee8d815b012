/*
 * Concrete enumeration source adding nothing to AbstractEnumSource beyond a constructor that only
 * calls the superclass.
 */
package com.milatec.pf.reportcy.design.summary.bean;

import com.milatec.pf.reportcy.summary.object.enumer.AbstractEnumSource;

public class DefaultEnumSourceImpl extends AbstractEnumSource
{

	private static final long serialVersionUID = 7478324388586987133L;

	public DefaultEnumSourceImpl()
    {
        super();
    }

}
