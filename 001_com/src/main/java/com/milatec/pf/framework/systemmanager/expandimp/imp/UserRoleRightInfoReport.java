/*
 * Swing report panel that lists users with their roles and rights, filtered by user code and user
 * name. Each doQuery call deletes the temporary data of the previous query id, runs the report
 * procedure under a fresh id, and points the report at the matching rows of
 * SYS_REPORT_USER_RIGHTS_INFO through an outer SQL. The temporary data is deleted again by
 * release, by releaseServerData, or when the panel is removed from its ancestor hierarchy.
 */
package com.milatec.pf.framework.systemmanager.expandimp.imp;

import com.milatec.pf.dictionary.systemmanager.expAndImp.ISysConfig;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.object.ParameterBean;
import com.milatec.pf.reportcy.report.op.ReportCore;
import com.milatec.pf.reportcy.report.ui.ReportDisplayPanel;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.UUIDRandom;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import org.springframework.beans.factory.BeanFactory;

/**
 * 实现用户－角色－权限的查询报表类
 *
 */
public  class UserRoleRightInfoReport extends ReportDisplayPanel {
	
	private static final long serialVersionUID = -4295803888653050227L;

	/**
	 * 查询条件参数标识
	 */
	private String queryId;
	
	/**
	 * 调用存储过程的业务类BO
	 */
	private ISysConfig sysConfigBO;
	
	public UserRoleRightInfoReport() {
		// Field initializers run before this body, so the listener is already set; only this
		// constructor registers it, so panels built with the other constructors do not clean up on
		// removal.
		addAncestorListener(releaseListener);
	}

	/**
	 *	查询面板将担当此查询类
	 */
	public UserRoleRightInfoReport(ReportCore reportCore) {
		super(reportCore);
	}
	
	/**
	 * 指定报表ID的构造函数
	 * @param reportId 报表唯一标识
	 */
	public UserRoleRightInfoReport(String reportId) {
		super(reportId);
	}
	
	/**
	 * 組件釋放時發生的事件
	 */
	private AncestorListener releaseListener = 
			new AncestorListener() {
		public void ancestorAdded(AncestorEvent event) {

		}

		public void ancestorMoved(AncestorEvent event) {

		}

		// Fires when the panel leaves its container, deleting this panel's temporary data; any
		// exception is logged so removal itself still completes.
		public void ancestorRemoved(AncestorEvent event) {
			try {
				UserRoleRightInfoReport.this.releaseServerData();
			} catch (Exception ex) {
				Log.logger.error("", ex);
			}
		}
	};
	
	/**
	 * 报表查询面板的初始化事件,主要完成reportCore的构造及执行.
	 */
	public void initize() {		
		///构造报表核心类,参数为报表的ID
		reportCore = new ReportCore(reportId);
		
		//不启动自动查询
		reportCore.setFirstLoadData(false);
		
		//完成报表参数设置及SQL过程的解析等工作
		reportCore.execute();
		
		//绘制报表查询及报表查看控件
		super.repaintWithQueryPanel();
		
		setVisible(true);
	}
	/**
     * 数据查询时的执行事件,此方法必须实现
     */
	public void doQuery() {
		   long now = System.currentTimeMillis();
		   // Skips the cleanup on the first query, when no id exists yet.
		   if(null != queryId && !"".equals(queryId)){
			   try {
				   //删除上次查询条件
				   getISysConfig().deleteTempData(queryId);
			   } catch (SQLException e) {
				   e.printStackTrace();
			   }
		   }
		   //设置唯一临时queryId
		   queryId = UUIDRandom.generate();
		   try{
			   //获取用户权限信息
			    getISysConfig().excecuteReportProcedure(queryId);
			   //获取用户参数
				ParameterBean[] parameterBeans = super.getReportParameterBeans();
				Map paramsValues = new HashMap();
				for(int i=0;i<parameterBeans.length;i++){
					//组装参数值集合
					paramsValues.put(parameterBeans[i].getName(), parameterBeans[i].getParamChValue());
				}
				// Both parameters must be present; a missing one makes toString throw, and the
				// catch below shows it as an error message.
				String user_code =paramsValues.get("user_code").toString();
				String user_name =paramsValues.get("user_name").toString();
				//query
				String outSql = " select * from SYS_REPORT_USER_RIGHTS_INFO where query_Id='"+queryId+"' ";
				if(!"".equals(user_code)){
					// Single quotes are doubled and the value is wrapped in %, so the code ab'c
					// becomes like '%ab''c%' and matches any user code containing it.
					outSql=outSql+" and user_code like '%"+user_code.replace("'", "''")+"%' ";
				}
				if(!"".equals(user_name)){
					outSql=outSql+" and user_name like '%"+user_name.replace("'", "''")+"%' ";
				}
				outSql=outSql+" order by user_code, role_code";
				//set OutSql重置
				super.setOuterSql(outSql);
				//重新执行报表查询
				refreshReport(null);
			}catch (Exception ex) {
				MessageBox.showErrorMessge(ex,this);
			}
			
			// Runs after success or after a handled failure, logging the time elapsed since now.
			ReportTools.loggingTime("进行查询doQuery:", now);		
	}
	
	/**
	 *	释放服务器资源与现场资源
	 */
	public void releaseServerData() {
		try {
			   getISysConfig().deleteTempData(queryId);
		} catch (SQLException e) {
			   e.printStackTrace();
		}
		
		super.releaseServerData();
	}

	//释放现场资源
	public void release()
	{
		try {
			   getISysConfig().deleteTempData(queryId);
		} catch (SQLException e) {
			   e.printStackTrace();
		}
	}

	/**
	 * 获取BO实例
	 * @return ISysConfig实例
	 */
	private ISysConfig getISysConfig(){
		// Creates the BO on first use from the local Spring configuration and reuses it
		// afterwards.
		if(sysConfigBO!=null){
			return sysConfigBO;
		}
		BeanFactory beanFactory =
			BeanFactoryUtil.getBeanFactory("com/milatec/pf/dictionary/systemmanager/expAndImp/sysconfig_local.xml");
		sysConfigBO = (ISysConfig) beanFactory.getBean("sys.sysConfig");
		return sysConfigBO;
	}
	
}
