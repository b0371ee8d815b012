/*
 * Builds a plugin panel on a BorderLayout root, with helpers that fill its north, south and center
 * regions and a right-aligned OK/Cancel bar. The buttons are created lazily and reused. OK runs
 * checkValid and shows any exception's message in a dialog over the root. checkValid, populate,
 * update and doCancel do nothing here and are left for subclasses to override.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel;

import com.milatec.pf.reportcy.common.exception.ReportCheckValidException;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.ICheck;
import com.milatec.pf.reportcy.common.ifun.ui.IPluginPanelDataUpdate;
import com.fr.base.Inter;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class BasePane implements IPluginPanelDataUpdate, ICheck {
	/**
	 * Created in the constructor, so it is never null. It is what getPluginComponent returns, the
	 * parent of the create*Pane panels and the owner of doOK's error dialog.
	 */
	protected JComponent panelRoot = null;

	protected JButton okButton;

	protected JButton cancelButton;


	public BasePane() {
		panelRoot = new JPanel(new BorderLayout());
	}

	/**
	 * Only sets a 4-pixel empty border. The constructor does not call it, so callers must.
	 */
	public void initComponents() {
		panelRoot.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
	}

	/**
	 * Every call adds a new empty panel. BorderLayout lays out one component per region, so a
	 * second call takes the NORTH slot from the earlier panel; the same holds for the south and
	 * center helpers.
	 */
	protected JPanel createNorthPane() {
		JPanel defaultPane = new JPanel();
		panelRoot.add(defaultPane, BorderLayout.NORTH);
		return defaultPane;
	}

	protected JPanel createSouthPane() {
		JPanel defaultPane = new JPanel();
		panelRoot.add(defaultPane, BorderLayout.SOUTH);
		return defaultPane;
	}

	protected JPanel createCenterPane() {
		JPanel defaultPane = new JPanel();
		panelRoot.add(defaultPane, BorderLayout.CENTER);
		return defaultPane;
	}

	/**
	 * The default accepts every state. doOK shows the message of whatever exception an override
	 * throws.
	 */
	public void checkValid() throws ReportCheckValidException {
	}

	public JComponent getPluginComponent() {
		return this.panelRoot;
	}

	public void populate(Object obj) {

	}

	public void update(Object obj) {
	}

	/**
	 * Any exception, not only ReportCheckValidException, is caught, and its message is shown
	 * before returning.
	 */
	protected void doOK() {
		try {
			this.checkValid();
		} catch (Exception exp) {
			MessageBox.showMessageDialog(exp.getMessage(), this.panelRoot);
			return;
		}
	}



	/**
	 * The buttons come from the lazy getters, so each call reuses the same two instances. Adding
	 * them to a new panel removes them from any earlier one.
	 */
	protected JPanel createControlButtonPane() {
		JPanel controlPane = new JPanel();
		controlPane.setLayout(new BorderLayout());
		JPanel buttonsPane = new JPanel();
		controlPane.add(buttonsPane, BorderLayout.EAST);
		buttonsPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		buttonsPane.add(this.getOkButton());
		buttonsPane.add(this.getCancelButton());
		return controlPane;
	}

	/**
	 * Created and given its listener only on the first call, so repeated calls never attach a
	 * second listener.
	 */
	protected JButton getCancelButton() {
		if (this.cancelButton == null) {
			this.cancelButton = new JButton(Inter.getLocText("Cancel"));
			this.cancelButton.setMnemonic('C');
			this.cancelButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent evt) {
					doCancel();
				}
			});
		}
		return this.cancelButton;
	}

	protected JButton getOkButton() {
		if (this.okButton == null) {
			this.okButton = new JButton(Inter.getLocText("OK"));
			this.okButton.setMnemonic('O');
			this.okButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent evt) {
					BasePane.this.doOK();
				}
			});
		}
		return this.okButton;
	}

	/**
	 * createControlButtonPane() must run first because it creates okButton through getOkButton. A
	 * null okText keeps the localized default label.
	 */
	protected JPanel createControlButtonPane(String okText) {
		JPanel controlPane = this.createControlButtonPane();
		if (okText != null) {
			this.okButton.setText(okText);
		}
		return controlPane;
	}

	protected JPanel createControlButtonPane(String okText, String cancelText) {
		JPanel controlPane = this.createControlButtonPane();
		if (okText != null) {
			this.okButton.setText(okText);
		}
		if (cancelText != null) {
			this.cancelButton.setText(cancelText);
		}
		return controlPane;
	}

	/**
	 * Hook for subclasses; the Cancel button's listener calls it.
	 */
	protected void doCancel() {
		
	}

	private static final long serialVersionUID = 6378309509600021630L;

}
