/*
 * Groups content under a title component, usually a checkbox. The title sits on top and a panel
 * with an etched border fills the rest; callers put their controls into getContentPane. Enabling
 * or disabling the pane passes the state on to the content panel. It reaches the transmitter's
 * setChildrenEnabled only when transmitting has been allowed and a transmitter has been set.
 */
package com.milatec.pf.reportcy.common.gui;

import com.milatec.pf.reportcy.common.ifun.ui.IStateTransmitter;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * 以一个组件(一般是复选框)为标题的分组面板: 标题在上, 内容面板加边框在下.
 * setEnabled 改变内容的可用状态; 允许传递时还交给 IStateTransmitter 设置其子组件.
 */
public class CompTitledPane extends JPanel {
	private static final long serialVersionUID = 1L;

	private final JComponent titleComponent;

	private final JPanel contentPane = new JPanel(new BorderLayout());

	private IStateTransmitter transmitter;

	private boolean isTransmittingAllowed = false;

	public CompTitledPane(JComponent titleComponent) {
		super(new BorderLayout());
		this.titleComponent = titleComponent;
		contentPane.setBorder(BorderFactory.createEtchedBorder());
		add(titleComponent, BorderLayout.NORTH);
		add(contentPane, BorderLayout.CENTER);
	}

	public JComponent getTitleComponent() {
		return titleComponent;
	}

	public Container getContentPane() {
		return contentPane;
	}

	public void setTransmitter(IStateTransmitter transmitter) {
		this.transmitter = transmitter;
	}

	public void setTransmittingAllowed(boolean isTransmittingAllowed) {
		this.isTransmittingAllowed = isTransmittingAllowed;
	}

	/**
	 * 内容面板随之可用或不可用; 标题组件保持可用.
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Disabling a Swing container does not disable its children by itself, which is why the
		// child components can also be handed to the transmitter.
		contentPane.setEnabled(enabled);
		if (isTransmittingAllowed && transmitter != null) {
			transmitter.setChildrenEnabled(enabled);
		}
	}
}
