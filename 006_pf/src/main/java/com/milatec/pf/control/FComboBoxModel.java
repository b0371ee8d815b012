/*
 * A combo box model that is also a RefModel and gives the real value behind the selection or an
 * index.
 */
package com.milatec.pf.control;

import javax.swing.ComboBoxModel;

public interface FComboBoxModel extends RefModel, ComboBoxModel
{
	public Object getSelectedRealValue();
	public Object getRealValueAt(int index);	
}
