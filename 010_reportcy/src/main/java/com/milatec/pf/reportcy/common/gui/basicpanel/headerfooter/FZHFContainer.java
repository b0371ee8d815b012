/*
 * Holds one header or footer area as a row of element components flowing from the left, in element
 * order. populate rebuilds the row from a list without notifying anyone. addHFComponent and the
 * popup's delete item change the row and then notify the content-change listener. update reads the
 * current elements back in display order. Each component placed in the row gets a mouse listener
 * that opens a one-item delete menu on the platform's popup trigger.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.headerfooter;

import com.fr.dialog.core.headerfooter.HFComponent;
import com.fr.report.core.headerfooter.HFElement;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 页眉页脚一个区域的内容: 按顺序排列的页眉页脚元素, 每个元素显示为一个 {@link HFComponent}.
 * 右键一个元素可以删除它; 增加或删除元素后通知内容变化监听器.
 */
public class FZHFContainer extends JPanel {
	private static final long serialVersionUID = 1L;

	private ChangeListener contentChangeListener;

	public FZHFContainer() {
		setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
	}

	public void setContentChangeListener(ChangeListener contentChangeListener) {
		this.contentChangeListener = contentChangeListener;
	}

	/** Shows the elements of hfList (HFElement objects) in order; null shows none. */
	public void populate(List hfList) {
		removeAll();
		for (int i = 0; hfList != null && i < hfList.size(); i++) {
			// Each element is wrapped in a new FZHFComponent and gets the same delete-popup
			// listener as a component added later.
			add(createComponent(new FZHFComponent((HFElement) hfList.get(i))));
		}
		revalidate();
		repaint();
	}

	public void addHFComponent(HFComponent comp) {
		add(createComponent(comp));
		revalidate();
		repaint();
		fireContentChanged();
	}

	/** The elements shown, in order. */
	public List update() {
		List hfList = new ArrayList();
		Component[] comps = getComponents();
		// Only HFComponent children contribute, so the result follows the row's on-screen order,
		// including any deletions made through the popup.
		for (int i = 0; i < comps.length; i++) {
			if (comps[i] instanceof HFComponent) {
				hfList.add(((HFComponent) comps[i]).getHFElement());
			}
		}
		return hfList;
	}

	private HFComponent createComponent(final HFComponent comp) {
		comp.addMouseListener(new MouseAdapter() {
			// The popup trigger is checked on both press and release because platforms differ in
			// which mouse event carries it.
			public void mouseReleased(MouseEvent e) {
				if (e.isPopupTrigger()) {
					showPopup(comp, e);
				}
			}

			public void mousePressed(MouseEvent e) {
				if (e.isPopupTrigger()) {
					showPopup(comp, e);
				}
			}
		});
		return comp;
	}

	private void showPopup(final HFComponent comp, MouseEvent e) {
		JPopupMenu popup = new JPopupMenu();
		JMenuItem deleteItem = new JMenuItem("删除");
		deleteItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				remove(comp);
				revalidate();
				repaint();
				fireContentChanged();
			}
		});
		popup.add(deleteItem);
		popup.show(comp, e.getX(), e.getY());
	}

	private void fireContentChanged() {
		if (contentChangeListener != null) {
			contentChangeListener.stateChanged(new ChangeEvent(this));
		}
	}
}
