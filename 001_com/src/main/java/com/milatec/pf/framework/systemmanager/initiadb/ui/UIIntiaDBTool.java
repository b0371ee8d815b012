/*
 * Provides static factories for controls placed by absolute bounds at fixed sizes, with 360x20
 * fields and 90x25 buttons. It also has an empty-value check that shows a message box on failure,
 * and a case-insensitive regular-expression search.
 */
package com.milatec.pf.framework.systemmanager.initiadb.ui;

import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPasswordField;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;

public class UIIntiaDBTool {

	public static FTextField getFTextFieldByName(String name, int x, int y) {
		FTextField tempFTF = new FTextField(name);
		// Fields start read-only, so callers that take input must call setEditable(true)
		// afterward.
		tempFTF.setEditable(false);
		tempFTF.setBounds(x, y, 360, 20);
		return tempFTF;
	}
	public static FPasswordField getFPasswordFieldByName(String name, int x, int y) {
		FPasswordField tempFPF = new FPasswordField(name);
		tempFPF.setBounds(x, y, 360, 20);
		return tempFPF;
	}
	public static FComboBox getFComboBoxByName(String name, int x, int y) {
		FComboBox tempFCB = new FComboBox(name);
		tempFCB.setBounds(x, y, 360, 20);
		return tempFCB;
	}

	public static JButton getJButtonByName(String name, int x, int y) {

		JButton tempJBT = new JButton(name);

		tempJBT.setBounds(x, y, 90, 25);
		// 光标移动到按钮上变为手型
		tempJBT.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				JButton b = (JButton) e.getSource();
				b.setCursor(new Cursor(Cursor.HAND_CURSOR));
			}

			public void mouseExited(MouseEvent e) {
				JButton b = (JButton) e.getSource();
				b.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		});
		return tempJBT;
	}
	/**
	 * Returns true when the value is present; only null or exactly "" fails, so a whitespace-only
	 * string passes and a non-String object never equals "".
	 */
	public static boolean showErrorMessage(Object checkObject, String errorStr) {
		if (null == checkObject || "".equals(checkObject)) {
			MessageBox mb = new MessageBox(errorStr, 1);
			mb.show();
			return false;
		}
		return true;
	}
	/**
	 * find matches anywhere in the input, ignoring case, so the expression "ab" is found in
	 * "xABy"; an invalid expression throws PatternSyntaxException from compile.
	 */
	public static boolean validateIsExist(String input, String expression) {
		boolean exist = false;
		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE
                | Pattern.UNICODE_CASE);
		Matcher matcher = pattern.matcher(input);
		if (matcher.find()) {
			exist = true;
		}
		return exist;
	}

}
