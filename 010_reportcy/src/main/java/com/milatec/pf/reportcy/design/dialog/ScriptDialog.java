/*
 * Modal dialog for writing an executable script. A FormulaDefinePane at the top inserts chosen
 * text into the script area through MyFormulaDefinePane.applyText. The check button evaluates the
 * script with that pane's calculator and reports either success or the error message. populate
 * loads the report into the formula pane and the script into the text area, and update returns the
 * edited script text.
 */
package com.milatec.pf.reportcy.design.dialog;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.core.config.DesignerConfigManager;
import com.milatec.pf.reportcy.design.gui2.core.FormulaDefinePane;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.dialog.BaseDialog;
import com.fr.report.Report;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * 脚本的对话框
 */
public class ScriptDialog extends BaseDialog {

    /**
     * A Window that is not a Frame is cast to Dialog, so any other owner type throws
     * ClassCastException here.
     */
    public static ScriptDialog showWindow(Window window) {
        if (window instanceof Frame) {
            return new ScriptDialog((Frame) window);
        } else {
            return new ScriptDialog((Dialog) window);
        }
    }

    private ScriptDialog(Frame parent) {
		super(parent);
		initComponents();
	}

    private ScriptDialog(Dialog parent) {
		super(parent);
		initComponents();
	}

	protected void initComponents() {
		super.initComponents();
		JPanel defaultPane = (JPanel) getContentPane();

        formulaDefinePane = new MyFormulaDefinePane(this);
        defaultPane.add(formulaDefinePane, BorderLayout.NORTH);

		JPanel centerPane = new JPanel();
		defaultPane.add(centerPane, BorderLayout.CENTER);
		centerPane.setLayout(new BorderLayout());

        JPanel textPane = new JPanel();
        centerPane.add(textPane, BorderLayout.CENTER);
        textPane.setLayout(new BorderLayout());
        textPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), DesignInter.getLocText("FormulaD-Script") + ":"));

        JPanel leftTextPane = new JPanel();
        textPane.add(leftTextPane, BorderLayout.WEST);
        leftTextPane.setLayout(new BorderLayout());
        scriptTextArea = new JTextArea();
        textPane.add(new JScrollPane(scriptTextArea), BorderLayout.CENTER);

        JPanel checkValidPane = new JPanel();
        textPane.add(checkValidPane, BorderLayout.EAST);
        checkValidPane.setLayout(new BorderLayout());
        checkValidPane.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));
        JButton checkValidButton = new JButton(DesignInter.getLocText("FormulaD-Check_Valid"));
        checkValidPane.add(checkValidButton, BorderLayout.NORTH);
        // The listener field's initializer has already run, after super(...) returned and before
        // the constructor body called initComponents, so the listener registered here is not null.
        checkValidButton.addActionListener(checkValidActionListener);

		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		this.setTitle(DesignInter.getLocText("FormulaD-Define_Execute_Script"));
        this.setSize(720, 480);
		this.setModal(true);
        BuildPanelTools.setWindowCenter(this);
	}

	/**
	 * Returns the text exactly as typed, without the trimming that the validity check applies.
	 */
	public String update() {
        return scriptTextArea.getText();
	}

    public void populate(Report report, String script) {
        formulaDefinePane.populate(report);
        scriptTextArea.setText(script);
    }

    ActionListener checkValidActionListener = new ActionListener() {

        public void actionPerformed(ActionEvent evt) {
            // Leading and trailing whitespace is dropped. A blank script skips evaluation and goes
            // straight to the success message.
            String formulaText = scriptTextArea.getText().trim();
            if (formulaText != null && formulaText.length() > 0) {
                try {
                    // Any exception from eval is shown with its message in an error box, and the
                    // return skips the success message below.
                    formulaDefinePane.getCalculator().eval(formulaText);
                } catch (Exception e) {
                    DesignerConfigManager designerConfigManager = DesignerConfigManager.getDesignerConfigManager();
                    JOptionPane.showMessageDialog(DesignerContext.getDesignerFrame(), e.getMessage(), designerConfigManager.getProductName(), JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
            DesignerConfigManager designerConfigManager = DesignerConfigManager.getDesignerConfigManager();
            JOptionPane.showMessageDialog(DesignerContext.getDesignerFrame(), DesignInter.getLocText("FormulaD-Valid_Script") + ".", designerConfigManager.getProductName(), JOptionPane.INFORMATION_MESSAGE);
        }
    };

    private JTextArea scriptTextArea;
    private FormulaDefinePane formulaDefinePane;

    /**
     * Subclass that puts text chosen in the formula pane into the owning dialog's script area at
     * the caret.
     */
    static class MyFormulaDefinePane extends FormulaDefinePane {

        public MyFormulaDefinePane(ScriptDialog scriptDialog) {
            this.scriptDialog = scriptDialog;
        }

        public void applyText(String text) {
            // Null or empty text leaves the script area unchanged.
            if (text == null || text.length() <= 0) {
                return;
            }
            scriptDialog.scriptTextArea.insert(text, scriptDialog.scriptTextArea.getCaretPosition());
            // Inserting moves the caret past the new text, so stepping back one places it before
            // the closing parenthesis. For example, inserting "SUM()" leaves the caret between "("
            // and ")".
            if (text.endsWith(")")) {
                scriptDialog.scriptTextArea.setCaretPosition(scriptDialog.scriptTextArea.getCaretPosition() - 1);
            }
            // Focus returns to the script area so that typing continues there.
            scriptDialog.scriptTextArea.requestFocus();
        }

        private final ScriptDialog scriptDialog;
    }
}
