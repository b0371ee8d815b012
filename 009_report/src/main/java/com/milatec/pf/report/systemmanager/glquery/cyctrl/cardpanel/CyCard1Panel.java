package com.milatec.pf.report.systemmanager.glquery.cyctrl.cardpanel;

import com.milatec.pf.report.systemmanager.report.runqianreport.repinterface.Reportsavebointerface;
import com.milatec.pf.util.BeanFactoryUtil;

import java.awt.event.ItemListener;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.springframework.beans.factory.BeanFactory;

/**
 * Card panel of query parameters. Each input control is named with the index of its
 * ReptPamProperty in stringListPam.
 */
public class CyCard1Panel extends JPanel {

	private List stringListPam;

	public CyCard1Panel(List stringListPam) {
		this.stringListPam = stringListPam;
	}

	/**
	 * Fills the combo box from its parameter's select source, under condition, as
	 * Runqianreportquerypanel does: from its sixth character up to an optional "*#*##parId,field"
	 * (the combo box that cascades from this one) the source lists "table,keyField,nameField";
	 * the key and name fields give each item's value and text.
	 */
	public void doCombboxItem(JComboBox combo, String selectSource, String condition) {
		// The old listener is dropped first, so emptying the list fires nothing.
		ItemListener[] listeners = combo.getItemListeners();
		for (int i = 0; i < listeners.length; i++) {
			if (listeners[i] instanceof myitemlistenner) {
				combo.removeItemListener(listeners[i]);
			}
		}
		int end = selectSource.indexOf("*#*##");
		if (end < 0) {
			end = selectSource.length();
		}
		String[] source = selectSource.substring(5, end).split(",");
		Vector fields = new Vector();
		for (int i = 1; i < source.length; i++) {
			fields.add(source[i]);
		}
		BeanFactory cfactory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/report/interfaces/reportconf.xml");
		Reportsavebointerface service = (Reportsavebointerface) cfactory.getBean("Reportsaveboservice");
		List items = service.getTableValueItem(source[0], fields, condition);
		combo.removeAllItems();
		// Added after the list is emptied, so the first item added, which the combo box selects,
		// reaches the listener and sets the parameter's value and any cascade.
		combo.addItemListener(new myitemlistenner(selectSource, stringListPam, this));
		for (int i = 0; i < items.size(); i++) {
			List item = (List) items.get(i);
			combo.addItem(new nodeitem((String) item.get(0), (String) item.get(1)));
		}
	}
}
