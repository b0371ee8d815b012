/*
 * Rebuilds the main window for the current user after a set-year switch. actionPerformed builds a
 * LoginInfo with getLoginInfo from Global fields and Global.clientContext attributes, then marks
 * it with set year -1. It then runs the application's preLogin, initGlobalParams and getLoginRole
 * in that order. The old Global.mainFrame is disposed and replaced by a new FFrame only when a
 * role comes back. change_system_para separately reloads one system parameter from the parameter
 * service into Global.clientContext.
 */
package com.milatec.pf.framework.systemmanager.ui;

import com.milatec.pf.framework.AbstractApplication;
import com.milatec.pf.framework.IApplication;
import com.milatec.pf.framework.LoginInfo;
import com.milatec.pf.framework.MainApplication;
import com.milatec.pf.framework.systemmanager.CommonAction;
import com.milatec.pf.framework.systemmanager.FFrame;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.paramanage.IParaManage;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Map;

import mappingfiles.sysdb.SysRole;

import org.springframework.beans.factory.BeanFactory;

public class SysSetYearSelectPanel extends CommonAction {

	private static final long serialVersionUID = 1779736408200471080L;

	public void actionPerformed(ActionEvent e) {
		IApplication app = MainApplication.createApplication();
		AbstractApplication application = (AbstractApplication) app;

		if (app != null) {
			LoginInfo loginInfo = getLoginInfo();
			// This overwrites any set_year that getLoginInfo parsed from the client context, so
			// the login steps below always receive -1 rather than the stored year.
			loginInfo.setSetyear(-1); // 设置SetYearLogin标识
			application.preLogin(loginInfo);
			// 初始化全局参数
			application.initGlobalParams(loginInfo);
			// 生成角色数据, 作为切换角色的依据
			SysRole role = application.getLoginRole(loginInfo);
			// Returning here happens before the existing window is disposed, so without a role the
			// user stays on the current frame and no new one is built.
			if (role == null) {
				return;
			}
			// 销毁主界面
			if (Global.mainFrame != null) {
				Global.mainFrame.dispose();
				System.gc();
			}

			// 重新生成主界面
			Global.mainFrame = new FFrame(app, role, "");
		}

	}
	
	// 生成登录注册对象
	public static LoginInfo getLoginInfo() {
		// Each field below is copied only when its source is neither null nor an empty string, so
		// absent values keep whatever default a new LoginInfo holds.
		LoginInfo loginInfo = new LoginInfo();
		loginInfo.setProtocal(Global.protocal);
		if (Global.clientContext.getAttribute("user_id") != null
				&& !Global.clientContext.getAttribute("user_id").equals("")) {
			loginInfo.setUserId((String)Global.clientContext
					.getAttribute("user_id"));
		}
		if (Global.clientContext.getAttribute("user_name") != null
				&& !Global.clientContext.getAttribute("user_name").equals("")) {
			loginInfo.setUsername((String)Global.clientContext
					.getAttribute("user_name"));
		}
		if (Global.user_code != null && !Global.user_code.equals("")){
			loginInfo.setUsercode(Global.user_code);
		}
		if (Global.password != null && !Global.password.equals("")){
			loginInfo.setPassword(Global.password);
		}
		if (Global.user_sys_id != null && !Global.user_sys_id.equals("")){
			loginInfo.setSysapp(Global.user_sys_id);
		}
		if (Global.clientContext.getAttribute("ipandport") != null
				&& !Global.clientContext.getAttribute("ipandport").equals("")) {
			loginInfo.setIpandport((String)Global.clientContext
					.getAttribute("ipandport"));
		}
		if (Global.clientContext.getAttribute("role_code") != null
				&& !Global.clientContext.getAttribute("role_code").equals("")) {
			loginInfo.setRolecode((String)Global.clientContext
					.getAttribute("role_code"));
		}
		if (Global.clientContext.getAttribute("set_year") != null
				&& !Global.clientContext.getAttribute("set_year").equals("")) {
			// A non-numeric set_year such as "abc" makes Integer.parseInt throw
			// NumberFormatException, which propagates out of this method and out of
			// actionPerformed.
			loginInfo.setSetyear(Integer.parseInt((String)Global.clientContext
					.getAttribute("set_year")));
		}
		if (Global.clientContext.getAttribute("system_view") != null
				&& !Global.clientContext.getAttribute("system_view").equals("")) {
			loginInfo.setSystem_view((String)Global.clientContext
					.getAttribute("system_view"));
		}
		if (Global.system_style != null && !Global.system_style.equals("")){
			loginInfo.setSystem_style(Global.system_style);
		}
		loginInfo.setChangeRole(1);

		return loginInfo;
	}
	
	public void change_system_para(String para) {
		List listParas = null;
		BeanFactory paraFactory = BeanFactoryUtil.getSpringBeanFactory(
				"com/milatec/pf/util/paramanage/paramanage.xml");
		IParaManage iParaMan = (IParaManage) paraFactory.getBean("sys.paraManService");
		// 转义单引号，防止条件语句被篡改
		String safePara = para == null ? null : para.replace("'", "''");
		// Quotes are doubled first, so a code written a'b yields the condition and p.chr_code =
		// 'a''b'.
		listParas = iParaMan.getParamListByCondition(
				" and p.chr_code = '" + safePara + "' ");
		if(listParas != null && !listParas.isEmpty()){
			String chr_value = (String)((Map) listParas.get(0)).get("chr_value");
			// The value comes from the first matching row only and is stored under the unescaped
			// key para; when nothing matches, the attribute is left unchanged.
			Global.clientContext.setAttribute(para, chr_value);
		}
	}
		
}
