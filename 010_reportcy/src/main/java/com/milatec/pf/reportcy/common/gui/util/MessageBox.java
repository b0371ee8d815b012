/*
 * Shows modal JOptionPane message, error and confirm dialogs titled with TITLE_SystemMessage
 * unless told otherwise, and logs errors before showing them. When given a null parent, every
 * method falls back to getMainFrame. That picks the platform main frame, the designer frame or a
 * shared hidden frame, in that order. Error display goes through showErrorMessageStack, which
 * shows either the full stack trace or only the exception message, depending on
 * IS.isShowErrorMessageStackTraceInDialog.
 */
package com.milatec.pf.reportcy.common.gui.util;

import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.object.IS;
import com.milatec.pf.reportcy.object.LogExceptionBean;
import com.milatec.pf.util.Global;

import java.awt.Component;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class MessageBox {
	
	/**
	 * Created once when the class loads and used as the owner only when neither the platform frame
	 * nor the designer frame applies.
	 */
	private static JFrame DEFAUTL_FRAME = new JFrame();
	
	/**
	 * Shows only getMessage(), without the stack trace, and always uses the main frame as parent.
	 */
	public static void showErrorMessageDialog(Throwable e, String title) {
		JOptionPane.showMessageDialog(getMainFrame(), e.getMessage(), title, JOptionPane.ERROR_MESSAGE);
	}
	
	/**
	 * These titles and messages are public and not final, so a change by any caller affects every
	 * later dialog.
	 */
	public static String TITLE_SystemMessage = "系统提示";
	public static String TITLE_TransWrong = "传输过程中出错";
	public static String ErrorMessageSelectDataToDelete = "对不起,请先选取需要删除的数据!";

	public static void showMessageDialog(String message, String title, Component parentComponent){
		JOptionPane.showMessageDialog(
			parentComponent ==null ? getMainFrame() : parentComponent, 
			message, 
			title, 
			JOptionPane.PLAIN_MESSAGE);
	}
	
	public static void showMessageDialog(String message){
		showMessageDialog(message, getMainFrame());
	}
	
	public static void showMessageDialog(String message, Component parentComponent){
		JOptionPane.showMessageDialog(
			parentComponent ==null ? getMainFrame() : parentComponent, 
			message, 
			TITLE_SystemMessage, 
			JOptionPane.PLAIN_MESSAGE);
		// Runs after the modal dialog is closed, because showMessageDialog blocks until then.
		ReportTools.GC();
	}

	/**
	 * When IS.isOnlyRunInPF is true, Global.mainFrame is returned as it is, even if it is null.
	 */
	public static JFrame getMainFrame() {
		if(IS.isOnlyRunInPF()){
			return Global.mainFrame;
		}
		JFrame fr =DesignerContext.getDesignerFrame();
		if(fr ==null){
			fr = DEFAUTL_FRAME;
		}
		return fr;
	}
	
	public static void showErrorMessageDialog(String message, Component parentComponent) {
		JOptionPane.showMessageDialog(
			parentComponent ==null ? getMainFrame() : parentComponent, 
			message, 
			TITLE_SystemMessage, 
			JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Returns JOptionPane.YES_OPTION or NO_OPTION, or CLOSED_OPTION when the dialog is closed
	 * without a choice.
	 */
	public static int showConfirmDialogYES_NO_OPTION(String message, Component parentComponent){
		return JOptionPane.showConfirmDialog(
			parentComponent ==null ? getMainFrame() : parentComponent, 
			message, 
			TITLE_SystemMessage, 
			JOptionPane.YES_NO_OPTION);
	}
	public static int showConfirmDialogYES_NO_OPTION(String message){
		return showConfirmDialogYES_NO_OPTION(message, null);
	}
	
	public static int showConfirmDialogYES_NO_CANCEL_OPTION(String message, Component parentComponent){
		return JOptionPane.showConfirmDialog(
			parentComponent ==null ? getMainFrame() : parentComponent, 
			message, 
			TITLE_SystemMessage, 
			JOptionPane.YES_NO_CANCEL_OPTION);
	}
	public static int showConfirmDialogYES_NO_CANCEL_OPTION(String message){
		return showConfirmDialogYES_NO_CANCEL_OPTION(message, null);
	}

	/**
	 * 以 YES_NO_CANCEL_OPTION 显示选项对话框, options 为 null 时使用默认选项
	 * @param message
	 * @param options
	 * @param parentComponent
	 * @return
	 */
	public static int showConfirmDialog_Option(String message, Object[] options, Component parentComponent){
		// Returns the index of the chosen entry in shownOptions, for example 2 for "取消" with the
		// default options. Returns CLOSED_OPTION (-1) when the dialog is closed, and no option is
		// preselected.
		Object[] shownOptions = options;
		if(options ==null){
			shownOptions = new Object[] { "是", "否", "取消" };
		}
		return JOptionPane.showOptionDialog(parentComponent ==null ? getMainFrame() : parentComponent, message, 
				TITLE_SystemMessage, 
				JOptionPane.YES_NO_CANCEL_OPTION, 
				JOptionPane.QUESTION_MESSAGE, null, shownOptions, null);
	}

	public static int showConfirmDialog_Option(String message, Object[] options){
		return showConfirmDialog_Option(message, options, getMainFrame());
	}

	/**
	 * Despite its name, this only logs the throwable at error level with an empty message and
	 * shows nothing.
	 */
	public static void printStackTrace(Throwable throwable){
		Log.logger.error("", throwable);
	}

	public static void showErrorMessge(Throwable ex) {
		showErrorMessge(ex, getMainFrame());
	}
	/**
	 * 窗体都按照这样的
	 * MessageBox.showErrorMessge(ex,null);
	 * @param ex
	 * @param parentComponent
	 */
	public static void showErrorMessge(Throwable ex, Component parentComponent) {
		// Logging comes first so the error is recorded before the modal dialog blocks the caller.
		printStackTrace(ex);
		showErrorMessageStack(ex, null, parentComponent);
	}
	
	private static void showErrorMessageStack(Throwable ex, String title, Component parentComponent){
		// The text area is wrapped in a JScrollPane and passed as the message, so long traces
		// scroll. Setting the caret to 0 keeps the view at the top of the trace. A blank title
		// falls back to "出错信息".
		if (IS.isShowErrorMessageStackTraceInDialog()) {
			Object[] options = new Object[1];

			JTextArea textArea = new JTextArea(28, 105);
			options[0] = new JScrollPane(textArea);
			String[] optionsconfirm = {"确定" };
			StringWriter stringWriter = new StringWriter();
			ex.printStackTrace(new PrintWriter(stringWriter));

			textArea.setText(stringWriter.getBuffer().toString());
			textArea.setLineWrap(true);
			textArea.setWrapStyleWord(true);
			textArea.setTabSize(4);
			
			textArea.setCaretPosition(0);

			JOptionPane.showOptionDialog(
				parentComponent ==null ? getMainFrame() : parentComponent, 
				options, 
				StringEx.isEmpty(title) ? "出错信息" : title, 
				JOptionPane.YES_NO_OPTION, 
				JOptionPane.ERROR_MESSAGE, 
				null, 
				optionsconfirm, 
				optionsconfirm[0]);
			ReportTools.GC();
		}else{
			showErrorMessageDialog(ex, TITLE_SystemMessage);
		}
	}

	public static void showErrorMessge(LogExceptionBean logExceptionBean, Component parentComponent) {
		// A null bean is ignored without any dialog. Otherwise the bean itself is logged and its
		// throwable is shown.
		if (logExceptionBean == null) {
			return;
		}
		Log.logger.error(logExceptionBean);
		showErrorMessageStack(logExceptionBean.getThrowable(), null, parentComponent);
	}
	public static void showErrorMessge(Throwable ex, String title, Component parentComponent) {
		printStackTrace(ex);
		showErrorMessageStack(ex, title, parentComponent);
	}
}
