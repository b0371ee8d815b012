/*
 * List cell renderer for parameters that treats two entries as equal when both are null, or when
 * both have the same runtime class, implement IParameter and have equal names after each name
 * passes through StringEx.sNull.
 */
package com.milatec.pf.reportcy.functionm.ui;

import com.milatec.pf.reportcy.common.gui.ParameterListCellRenderer;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;

public class ParameterListCellRendererName extends ParameterListCellRenderer
{

	private static final long serialVersionUID = -7217478577163983990L;

	public boolean isEquals(Object left, Object right)
	{
		if (left == null && right == null)
			return true;
		else if (null == left)
			return false;
		else if (null == right)
			return false;
		// Objects of different classes never match, even when both are parameters, and same-class
		// objects that are not IParameter return false even if they are the same object.
		if (left.getClass().equals(right.getClass()))
		{
			if (left instanceof IParameter)
			{
				IParameter pL = (IParameter) left;
				IParameter pR = (IParameter) right;
				String plID = StringEx.sNull(pL.getName());
				String pRID = StringEx.sNull(pR.getName());
				return plID.equals(pRID);
			}
			else
				return false;

		}
		else
			return false;
	}
}
