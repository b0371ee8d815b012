/*
 * A password field whose document is a ValueChangeProxy, so typed input is checked by the given
 * ReasonableModel. The field passes itself to the document as the change model, and it forwards
 * fireTextFieldChange and listener registration to its own DefaultValueChangeTextFieldModel, so
 * TextFieldChangeListeners registered here hear every reported change.
 */
package com.milatec.pf.control.text;

import javax.swing.JPasswordField;
import javax.swing.UIManager;
import javax.swing.text.BadLocationException;

/**
 *
 * <p>Title: 密码框改造类</p>
 *
 * <p>Description: 密码框改造类</p>
 */
public class ValueChangeProxyPasswordField extends JPasswordField implements ValueChangeTextFieldModel {
    private static final long serialVersionUID = -6734842320373144319L;
    private ReasonableModel reasonModel;
    private DefaultValueChangeTextFieldModel valueChangeModel;

    public ValueChangeProxyPasswordField(ReasonableModel reasonModel) {
        this.reasonModel = reasonModel;
        // The delegate exists before the document is installed, so any notification from the
        // document finds it.
        valueChangeModel = new DefaultValueChangeTextFieldModel();
        super.setDocument(new ValueChangeProxy(this.reasonModel, this));
    }

    /**
     * Clearing with firing off and then inserting gives listeners one event from the old text to
     * the new. The cast requires the document to still be a ValueChangeProxy.
     */
    public void setText(String t) {
        try {
            ValueChangeProxy vcp = (ValueChangeProxy) getDocument();
            vcp.setFireable(false);
            vcp.remove(0, vcp.getLength());
            // Firing is turned back on here, since it matters for later removals; the insert
            // notifies either way.
            vcp.setFireable(true);
            vcp.insertString(0, t, null);
        } catch (BadLocationException e) {
            // A failed removal gives look-and-feel error feedback instead of throwing.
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
