/*
 * Reacts to combo box selections on a card panel. Each combo's name is decoded as an index into
 * stringListPam, and the selected nodeitem's key and name are written into that ReptPamProperty.
 * If selectsource carries the "*#*##" marker, a cascade follows: dependent combos in pal are
 * refilled through CyCard1Panel.doCombboxItem, filtered on the chosen key. pal must therefore be a
 * CyCard1Panel, and every named component in it must map to an entry in the list.
 */
package com.milatec.pf.report.systemmanager.glquery.cyctrl.cardpanel;

import com.milatec.pf.report.systemmanager.glquery.integquery.gui.model.ReptPamProperty;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JPanel;

class myitemlistenner implements ItemListener {
	public myitemlistenner() {
		super();
	}

	public String selectsource;
	public List stringListPam;
	public JPanel pal;
	public myitemlistenner(String selectsource, List stringListPam, JPanel pal) {
		super();
		this.selectsource = selectsource;
		this.stringListPam = stringListPam;
		this.pal = pal;
	}

	public void itemStateChanged(ItemEvent e) {
		Component thisComponent = (Component) e.getSource();
		// Integer.decode reads a leading 0 as octal, so a name like "08" throws
		// NumberFormatException, and "010" gives index 8.
		String name = thisComponent.getName();
		String disp_value = ((JComboBox) thisComponent).getSelectedItem()
				.toString();

		ReptPamProperty rp = new ReptPamProperty();
		// JComboBox sends a DESELECTED event for the old item before SELECTED for the new one, and
		// only the SELECTED event is acted on.
		if (e.getStateChange() == ItemEvent.SELECTED) {
			((ReptPamProperty) stringListPam.get(Integer.decode(name)))
					.setvalue(((nodeitem) e.getItem()).keyvalue);
			((ReptPamProperty) stringListPam.get(Integer.decode(name)))
					.setdisp_value(((nodeitem) e.getItem()).namevalue);
			((ReptPamProperty) stringListPam.get(Integer.decode(name)))
					.setpar_default_disp(((nodeitem) e.getItem()).namevalue);

			// 如果有级联属性
			if (selectsource.indexOf("*#*##") >= 0) {
				dosubcombox(((nodeitem) e.getItem()).keyvalue);
			}

		}

	}

	public void dosubcombox(String keyvalue) {
		// The +5 skips the five-character marker. For example, "...*#*##P2,dept_id" gives
		// subcontrolstr "P2,dept_id", so subpar_id is "P2" and wherefield is "dept_id". Text with
		// no comma after the marker throws ArrayIndexOutOfBoundsException.
		int subbeginindex = selectsource.indexOf("*#*##") + 5;
		String subcontrolstr = selectsource.substring(subbeginindex);
		String[] subarr = subcontrolstr.split(",");
		String subpar_id = subarr[0];
		String wherefield = subarr[1];
		// 单引号转义，避免拼接条件时被截断
		String safeKeyvalue = keyvalue == null ? null : keyvalue.replace("'", "''");
		// Components without a name are skipped, and every named one must decode to a valid index
		// in stringListPam.
		for (int i = 0; i < pal.getComponentCount(); i++) {
			Component tmpcom = pal.getComponent(i);
			String name = tmpcom.getName();
			if (name != null) {
				ReptPamProperty tmppro = (ReptPamProperty) stringListPam
						.get(Integer.decode(name));
				// Continuing the example, a key of "O'Neil" produces the condition "
				// dept_id='O''Neil'" for each combo whose parameter id is "P2". A null key becomes
				// the text 'null'.
				if (tmppro.getParId().equals(subpar_id)) {
					((CyCard1Panel) pal).doCombboxItem(
							(JComboBox) tmpcom,
							tmppro.getselect_Source(),
							" " + wherefield + "=" + "'" + safeKeyvalue + "'");
				}
			}
		}
	}

	/**
	 * @return Returns the pal.
	 */
	public JPanel getPal() {
		return pal;
	}

	/**
	 * @param pal
	 *            The pal to set.
	 */
	public void setPal(JPanel pal) {
		this.pal = pal;
	}

	/**
	 * @return Returns the selectsource.
	 */
	public String getSelectsource() {
		return selectsource;
	}

	/**
	 * @param selectsource
	 *            The selectsource to set.
	 */
	public void setSelectsource(String selectsource) {
		this.selectsource = selectsource;
	}

	/**
	 * @return Returns the stringListPam.
	 */
	public List getStringListPam() {
		return stringListPam;
	}

	/**
	 * @param stringListPam
	 *            The stringListPam to set.
	 */
	public void setStringListPam(List stringListPam) {
		this.stringListPam = stringListPam;
	}
}
