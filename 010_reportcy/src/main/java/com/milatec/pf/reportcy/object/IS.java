/*
 * Static checks of the runtime environment and of feature switches. Each answer comes from one
 * source: the data source's session factory, the designer context, Globals flags, a properties
 * entry, the login mode or a fixed value.
 */
package com.milatec.pf.reportcy.object;

import com.milatec.pf.reportcy.common.service.dao.ReportGlobalDataSource;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.PropertiesManager;
import com.milatec.pf.reportcy.design.DesignerFrame;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.util.Global;

public class IS {
	/**
	 * 是否运行在服务端<br>
	 * 即当存在数据连接时，认为是在服务器端运行。
	 */
	public static boolean isRunInServer() {
		// No session factory means no data connection, so the code is treated as running on the
		// client.
		if (ReportGlobalDataSource.getSessionFactory() == null) {
			return false;
		}
		return true;
	}

	/**
	 * 是产品环境,只运行在PF<br>
	 * 根据是不是存在DesignerFrame来判断
	 */
	public static boolean isOnlyRunInPF() {
		DesignerFrame designerFream = DesignerContext.getDesignerFrame();
		if (designerFream == null)
			return true;
		return false;
	}

	/**
	 * 是否支持存储过程
	 */
	public static boolean isSupportProcedure() {
		return false;
	}

	/**
	 * 是否支持存储过程
	 */
	public static boolean isSupportProcedure(String reportType) {
		// Since isSupportProcedure() returns false, this returns false for every report type;
		// otherwise only GROUP_REPORT_BOTH, in any letter case, would pass.
		boolean is = isSupportProcedure();
		if (is&& "GROUP_REPORT_BOTH".equalsIgnoreCase(reportType)) {
			return true;
		}
		return false;
	}

	/**
	 * 是否支持自定义数据字典
	 */
	public static boolean isSupportDataDictionary() {
		return false;
	}

	/**
	 * 是否显示成功的对话框<br>
	 * 为true的情况下，在保存成功之时会弹出对话框提示
	 */
	public static boolean isShowSuccessfulDialog() {
		return Globals.isShowSuccessfulDialog1;
	}

	/**
	 * 是否显示错误消息的堆栈信息在对话框里面 <br>
	 * 为true的情况下，在遇到异常信息的时候会被弹出来显示<br> 
	 */
	public static boolean isShowErrorMessageStackTraceInDialog() {
		return Globals.isShowErrorMessageStackTraceInDialog1;
	}

	/**
	 * 是否为本地调试模式<br>
	 * 即连接类型为1时
	 */
	public static boolean isLocalDebug() {
		// True only when the configured connection type equals the local constant.
		return Globals.CONNECTION_TYPE == Globals.CONNECTION_TYPE_LOCAL;
	}

	/**
	 * Prints the connection type and, only when debug logging is on, logs the three Globals-based
	 * flags.
	 */
	public static void main(String[] args) {
		System.out.println(Globals.CONNECTION_TYPE);
		if(Log.isDebugEnabled()){
			StringBuffer message = new StringBuffer();
			message.append("isLocalDebug()=").append(isLocalDebug()).append("\n");
			message.append("isShowSuccessfulDialog1()=").append(isShowSuccessfulDialog()).append("\n");
			message.append("isShowErrorMessageStackTraceInDialog()=").append(isShowErrorMessageStackTraceInDialog()).append("\n");
			Log.logger.debug(message.toString());
		}
	}

	/**
	 * 是否保存到工作目录<br>
	 * 由配置项isSaveBakFileToWorkspace决定，默认为false
	 */
	public static boolean isSaveBakFileToWorkspace() {
		// A missing isSaveBakFileToWorkspace property yields false.
		return PropertiesManager.getBoolean("isSaveBakFileToWorkspace", false);
	}

	/**
	 * 是否为离线应用，单独运行设计器<br>
	 * 登录模式loginmode==1
	 */
	public static boolean isOfflineApplication() {
		// Login mode 1 marks the designer running on its own.
		return 1 == Global.loginmode;
	}

	public static boolean isDebubForDisplayPaint() {
		return false;
	}
}
