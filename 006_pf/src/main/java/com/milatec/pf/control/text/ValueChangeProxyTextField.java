/*
 * A text field with the same ValueChangeProxy document and listener forwarding as the password
 * field, plus select-all handling on focus. When the field is added to a container it selects all
 * if the caret is at the end, sets controlAddToTable and requests focus. The next focus gain skips
 * its own select-all and clears the flag. On focus loss the caret moves to the end, so the
 * following focus gain selects all again.
 */
package com.milatec.pf.control.text;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.text.BadLocationException;

/**
 *
 * <p>Title: 对FTextField的封装</p>
 *
 * <p>Description: 对FTextField的封装</p>
 */
public class ValueChangeProxyTextField
		extends JTextField implements ValueChangeTextFieldModel {
	/**
	 * True from ancestorAdded until the next focus gain. If that focus never comes, the flag stays
	 * set and the next focus gain skips select-all.
	 */
	private transient boolean controlAddToTable = false;
	private static final long serialVersionUID = -990936699602036049L;
	private ReasonableModel reasonModel;
	private DefaultValueChangeTextFieldModel valueChangeModel;
	public ValueChangeProxyTextField(ReasonableModel reasonModel) {
		// 加入容器时全选内容并请求焦点
		addAncestorListener(new AncestorListener() {
			public void ancestorAdded(AncestorEvent event) {
				// With the caret anywhere but the end, the text is left unselected.
				if (getCaretPosition() == getDocument().getLength()) {
					selectAll();
				}
				controlAddToTable = true;
				requestFocus();
			}

			public void ancestorMoved(AncestorEvent event) {
			}

			public void ancestorRemoved(AncestorEvent event) {
			}
		});
		addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
				// Selection is skipped right after the field is added, because ancestorAdded
				// already handled it.
				if (getCaretPosition() == getDocument().getLength() &&
					!controlAddToTable) {
					selectAll();
				}
				controlAddToTable = false;
			}
			public void focusLost(FocusEvent e) {
				// Moving the caret to the end drops the selection and arms select-all for the next
				// focus gain.
				setCaretPosition(getDocument().getLength());
			}
		});

		this.reasonModel = reasonModel;
		valueChangeModel = new DefaultValueChangeTextFieldModel();
		super.setDocument(new ValueChangeProxy(this.reasonModel, this));
	}

	/**
	 * Same silent clear followed by a single notifying insert as in the password field.
	 */
	public void setText(String t) {
		try {
			ValueChangeProxy vcp = (ValueChangeProxy) getDocument();
			vcp.setFireable(false);
			vcp.remove(0, vcp.getLength());
			vcp.setFireable(true);
			vcp.insertString(0, t, null);
		} catch (BadLocationException e) {
			UIManager.getLookAndFeel().provideErrorFeedback(this);
		}
	}

	//-----------------------------------------------------------------------
	//  Listener
	//-----------------------------------------------------------------------
	/**
	 * 添加TextFieldChangeListener
	 *
	 * @param tfce TextFieldChangeListener
	 */
	public void addTextFieldChangeListener(TextFieldChangeListener tfce) {
		valueChangeModel.addTextFieldChangeListener(tfce);
	}

	/**
	 * 移除TextFieldChangeListener
	 *
	 * @param tfce TextFieldChangeListener
	 */
	public void removeTextFieldChangeListener(TextFieldChangeListener tfce) {
		valueChangeModel.removeTextFieldChangeListener(tfce);
	}

	/**
	 * 激发事件
	 *
	 * @param oldValue String
	 * @param newValue String
	 */
	public void fireTextFieldChange(String oldValue, String newValue) {
		valueChangeModel.fireTextFieldChange(oldValue, newValue);
	}
}
