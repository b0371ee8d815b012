/*
 * Base for property editors that show a value in a label beside a "..." button. The button's
 * clicks go to the subclass's actionPerformed, which opens a chooser. The subclass's updateView
 * refreshes the label. Because the constructor calls updateView, the subclass's own fields still
 * hold their default values when it first runs. firePropertyChange(Object) reports the new value
 * under TableAttribute.PropChangeName.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.properties;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class AbstractPropSelectPane extends JPanel implements
		ActionListener {
	private JLabel viewLabel;

	public AbstractPropSelectPane() {
		this(new JLabel());
	}

	public AbstractPropSelectPane(JLabel viewLabel) {

		setLayout(new BorderLayout(4, 1));
		setMinimumSize(new Dimension(45, 10));
		setPreferredSize(new Dimension(75, 22));

		this.viewLabel = viewLabel;
		this.viewLabel.setOpaque(false);
		// Keeps the label's font family and size but forces the plain style.
		this.viewLabel.setFont(new Font(viewLabel.getFont().getFamily(),
				Font.PLAIN, viewLabel.getFont().getSize()));
		this.viewLabel.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
		add(this.viewLabel, BorderLayout.CENTER);

		JButton button = new JButton("...");
		button.addActionListener(this);
		button.setMaximumSize(new Dimension(19, 19));
		button.setMinimumSize(new Dimension(19, 15));
		button.setPreferredSize(new Dimension(19, 22));
		button.setOpaque(false);
		add(button, BorderLayout.EAST);
		updateView();
		setOpaque(false);
	}

	public JLabel getViewLabel() {
		return viewLabel;
	}

	public void setViewLabel(JLabel viewLabel) {
		this.viewLabel = viewLabel;
	}

	public abstract void updateView();

	public void firePropertyChange(Object newValue) {
		// Because the old value is null, the event fires even when the new value is unchanged.
		firePropertyChange(TableAttribute.PropChangeName, null, newValue);
	}

}
