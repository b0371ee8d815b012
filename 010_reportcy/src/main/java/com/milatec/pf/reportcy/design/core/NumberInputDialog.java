/*
 * A modal dialog for entering a pixel value that also shows the value's length in millimeters at
 * the current screen resolution. The label before the field mirrors the dialog title. Releasing a
 * key in the field, pressing the button, or calling populate recomputes the millimeter label
 * through displayMM, which reads the value with update. The populate overload used decides whether
 * the field takes integers or decimals.
 */
package com.milatec.pf.reportcy.design.core;

import com.fr.base.Inter;
import com.fr.cell.core.JNumberField;
import com.fr.dialog.BaseDialog;
import com.fr.util.Utils;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class NumberInputDialog extends BaseDialog {

	private static final long serialVersionUID = -2222668687515202787L;

	/**
	 * Constructor.
	 */
	public NumberInputDialog(Frame parent) {
		super(parent);
		initComponents();
	}
	
	public NumberInputDialog(Dialog parent) {
		super(parent);
		initComponents();
	}

    public static NumberInputDialog showWindow(Window window) {
        if (window instanceof Frame) {
            return new NumberInputDialog((java.awt.Frame)window);
        }
        return new NumberInputDialog((java.awt.Dialog)window);
    }

	/**
	 * Package-visible; only displayMM writes its text.
	 */
	JLabel labelMM = null;
	
	private JLabel titleLabel;
	private JNumberField numberField;
	protected void initComponents() {
		super.initComponents();
		// Main center panel 
		JPanel defaultPane = (JPanel) getContentPane();
		defaultPane.setLayout(new BorderLayout());
		
		// Center panel 
		JPanel centerPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		defaultPane.add(centerPane); // center add Center panel 
		centerPane.setBorder(BorderFactory.createEmptyBorder(8, 6, 0, 0));
		centerPane.setLayout(new FlowLayout(FlowLayout.LEFT));
		

		// Empty until setTitle fills it.
		titleLabel = new JLabel("");centerPane.add(titleLabel);
		numberField = new JNumberField();
		numberField.setColumns(6);
		numberField.setInteger(true);

		numberField.addKeyListener(new KeyListener(){

			public void keyPressed(KeyEvent e) {
				
			}

			public void keyReleased(KeyEvent e) {
				// Uses key release so that the field already holds the character just typed.
				displayMM();
			}

			public void keyTyped(KeyEvent e) {
				
			}
			
		});
		centerPane.add(numberField);
		centerPane.add(new JLabel(Inter.getLocText("px") + "      "));
		JButton button = new JButton("转换成毫米为:");
		button.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				displayMM();
			}
			
		});
		centerPane.add(button);
		labelMM = new JLabel();
		centerPane.add(labelMM);
		centerPane.add(new JLabel("毫米"));
		
		
		

		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		this.setModal(true);
		this.setSize(480, 112);
		
	}

	protected void displayMM() {
		// Example at 96 dpi: 96 px gives (25.4 / 96) * 96 = 25.4 mm; at 120 dpi the same 96 px
		// gives 20.32 mm.
		double columnWidthPx = update();
		double mm = converToMM(columnWidthPx);
		String string = Utils.doubleToString(mm);
		labelMM.setText(string);
	}

	private static double converToMM(double columnWidthPx) {
		// Read on every conversion, so the result follows the resolution the toolkit reports at
		// that moment.
		int dpi = Toolkit.getDefaultToolkit().getScreenResolution();
		return (25.4 / dpi) * columnWidthPx;
	}

	/**
	 * Keeps the title bar and the field label in step, with a colon appended: "Width" becomes
	 * "Width:".
	 */
	public void setTitle(String title) {
		super.setTitle(title);
		titleLabel.setText(title + ":");
	}
	
	protected boolean isShowHelpButton() {
		return false;
	}

	/**
	 * Integer mode is set before the value is placed in the field.
	 */
	public void populate(int intValue) {
		numberField.setInteger(true);
		numberField.setValue(intValue);
		displayMM();
	}
	public void populate(double doubleValue) {
		numberField.setInteger(false);
		numberField.setValue(doubleValue);
		displayMM();
	}
	
	/**
	 * Returns a double even in integer mode.
	 */
	public double update() {
		return numberField.getValue();
	}

}
