/*
 * Browses log records through a query form, a two-entry log-type tree and a paged table, all of
 * which feed one shared SQL filter held in condition. Choosing a tree node or pressing search does
 * three things: it rebuilds the table for the chosen log type, recomputes condition through
 * getSearchCondition, and sends the pager back to its first page. jump, the Rollable callback
 * given to the pager, calls getLogInfo, which builds paged and count SQL and passes them to
 * ISysLog.findDatas. Delete removes the chosen rows through the service and then reloads the
 * current page. A separate button opens the online-users dialog.
 */
package com.milatec.pf.framework.systemmanager.log.ui;

import com.milatec.pf.control.Control;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.framework.systemmanager.log.ibs.ISysLog;
import com.milatec.pf.framework.systemmanager.sysmodule.ui.UISysModuleOperation;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.gl.viewer.FQueryPanel;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.springframework.beans.factory.BeanFactory;

/**
 * 平台日志主界面
 */
public class UISysLogMainPanel extends FModulePanel implements Rollable, ActionListener {
	
	private static final long serialVersionUID = 10000000000L;

	private ISysLog logService = null;
	/** 主界面*/
	private FPanel mainPanel = null;

	/** 查询条件录入界面*/
	private FQueryPanel searchCard = new FQueryPanel();

	/** 日志类型combobox*/
	private FComboBox logTypeCbx = null;

	/** 查询按钮*/
	private FButton btnSearch = new FButton();

	/** 日志类型树*/
	private FTree logTypeTree = null;

	/** 查询面板*/
	private FPanel queryPanel = null;

	/** 日志列表面板*/
	private FPanel tablePanel = null;

	/** 记录列表*/
	private FListPanel logTable = new FListPanel();

	/** 分页工具*/
	private FPageRoller pageRoller = null;

	/** 记录列表数据源*/
	private XMLData logs = null;

	/** 查询条件，默认为用户访问日志*/
	private String condition = " and log_type = '0' ";

	public UISysLogMainPanel() {
		// The lookup runs before jbInit and outside any try, so a missing bean configuration makes
		// the constructor itself throw instead of being logged.
		BeanFactory logFac = BeanFactoryUtil
				.getBeanFactory("com/milatec/pf/framework/systemmanager/log/conf/sysLogConf.xml");
		logService = (ISysLog) logFac.getBean("sys.sysLogService");
		try {
			jbInit();
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}
	}

	/**
	 * 主界面初始化
	 */
	public void jbInit() throws Exception {
		this.setLayout(new BorderLayout());

		try {
			// 根据xml配置文件初始化...
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/pf/framework/systemmanager/log/ui/UISysLogMain.xml",
					true);
			// 获取主界面
			mainPanel = (FPanel) factory.createControlById("panel_main");
			this.add(mainPanel);

			queryPanel = (FPanel) mainPanel.getSubControl("panel_query");
			tablePanel = (FPanel) mainPanel.getSubControl("panel_table");
			// 查询界面
			searchCard.create("001001001");
			queryPanel.addControl(searchCard);
			
			btnSearch.setId("btn_search");
			btnSearch.setTitle("查 询(S)");	
			btnSearch.setMnemonic(KeyEvent.VK_S);
			
			// 日志类型
			logTypeCbx = (FComboBox) searchCard.getSubControl("log_type");
			UISysModuleOperation modOper = new UISysModuleOperation();
			// 产品线
			FComboBox sysAppCbx = (FComboBox) searchCard.getSubControl("sys_id");
			// A blank first entry is inserted and selected, so by default no product-line filter
			// applies; getSearchCondition skips an empty sys_id.
			sysAppCbx.setRefModel(modOper.getSysAppIds(), modOper.getSysAppsDispName());	
			sysAppCbx.insertItemAt("",0);
			sysAppCbx.setSelectedIndex(0);
			
			// 日志类型树
			logTypeTree = (FTree) mainPanel.getSubControl("tree_log_type");
			setLogTypeTreeData();
			logTypeTree.addMouseListener(new RefMouseAdapter(this));
			// 日志列表
			logTable.create("001001010");
			logTable.addMouseListener(new RefMouseAdapter(this));
			tablePanel.addControl(logTable, new TableConstraints(1, 1, true));

			// 数据翻页器
			pageRoller = (FPageRoller) mainPanel.getSubControl("pr_01");
			FComboBox pageRoolerCombo = pageRoller.getPageRowsCombo();
			// Offers page sizes of 20, 50, 100, 200 and 500 rows.
			pageRoolerCombo.setRefModel("20#20+50#50+100#100+200#200+500#500");
			pageRoller.setRollable(this);
			
			// Every control of type button under this panel is wired to actionPerformed, which
			// dispatches on each control's id.
			List list = UITools.getControlByType(this,"button");
			for(int i = 0;list!=null&&i<list.size();i++){
				((FButton)list.get(i)).addActionListener(this);
			}
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}
	}

	public void initize() {

	}

	/**
	 * 按钮事件处理
	 * @param e
	 */
	public void actionPerformed(ActionEvent e) {
        String id = "";
        
        try {
            // The id is read by reflection, so any source with a getId method can be handled; a
            // source without one is logged and ignored.
            Method m = e.getSource().getClass().getMethod("getId", null);
            id = (String) m.invoke(e.getSource(), null);
        } catch (Exception e1) {
            LogClient.error(e1.getMessage());
            return;
        }
        
        //查询
        if(id.equalsIgnoreCase("btn_search")){
            btnSearch_mouseClicked();
        }
        
        //删除数据
        if (id.equalsIgnoreCase("btn_delete")) {
            // At least one selected row is required; otherwise the user is told so and nothing
            // reaches the service.
            if (logTable.getSelectedData() == null
                    || logTable.getSelectedData().size() <= 0) {
                MessageBox msg = new MessageBox("请选择要删除的数据！",2, 1);
                msg.setVisible(true);
                return;
            }
            MessageBox msg = new MessageBox("确定删除数据？",2, 3);
            msg.setVisible(true);
            // Deletion goes ahead only when the confirmation box returns 1.
            if (msg.result == 1) {
                try {
					// In check-box mode the checked rows are deleted, otherwise the highlighted
					// ones. The service call runs first, so if it fails the table rows stay and
					// the error box is shown.
					if(logTable.getIsCheck()){
						logService.batchDeleteSysLoginfos(logTable.getSelectedDataByCheckBox());
						logTable.deleteSelectedRows();
					}else{
						logService.batchDeleteSysLoginfos(logTable.getHighLightRows());
						logTable.deleteHighLightRows();
					}						
					logTable.getData();
                    // Reloading the current page refreshes the rows and the total; if the deletion
                    // emptied the last page, jump falls back to the last page that still exists.
                    jump(pageRoller.getCurrentPageIndex(), pageRoller
                            .getPageRows());
                } catch (Exception ex) {
                    MessageBox msg1 = new MessageBox("删除数据失败，请检查！",
                            2, 1);
                    msg1.setVisible(true);
                }
            }
        }else if (id.equalsIgnoreCase("btn_show_online_user")) {
            //实例化一个在线用户列表对象
            new UIOnlineUsersView();
        }else if(id.equalsIgnoreCase("tree_log_type")){
            // The form is cleared, the node's type is copied into the log-type combo, and the
            // table is rebuilt, so form, columns and condition all agree before the pager
            // restarts.
            PfTreeNode curPfNode = logTypeTree.getSelectedPfTreeNode();
            if (curPfNode == null ) {
                return;
            }
            String logType = curPfNode.getValue();
            searchCard.setData(null);
            logTypeCbx.setValue(logType);
            resetLogTableByLogType(logType);
            // 得到查询条件
            condition = getSearchCondition(logTypeTree);
            pageRoller.onFirst();
        }        
	}

	/**
	 * 鼠标点击事件处理(仅处理左键)
	 * @param e
	 */
	public void mouseClicked(MouseEvent e) {
        String id = "";
        // Only a left click reads the id; for any other button id stays empty and matches no
        // branch below.
        if (e.getButton() == MouseEvent.BUTTON1) {
            try {
                Method m = e.getSource().getClass().getMethod("getId", null);
                id = (String) m.invoke(e.getSource(), null);
            } catch (Exception e1) {
                LogClient.error(e1.getMessage());
                return;
            }
        }
        //删除数据
        if (id.equalsIgnoreCase("btn_delete")) {
            if (logTable.getSelectedData() == null
                    || logTable.getSelectedData().size() <= 0) {
                MessageBox msg = new MessageBox("请选择要删除的数据！",2, 1);
                msg.setVisible(true);
                return;
            }
            MessageBox msg = new MessageBox("确定删除数据？",2, 3);
            msg.setVisible(true);
            if (msg.result == 1) {
                try {
                    // Unlike actionPerformed, this path always deletes getSelectedData, whatever
                    // the check-box mode.
                    logService.batchDeleteSysLoginfos(logTable.getSelectedData());
                    logTable.deleteSelectedRows();
                    jump(pageRoller.getCurrentPageIndex(), pageRoller
                            .getPageRows());
                } catch (Exception ex) {
                    MessageBox msg1 = new MessageBox("删除数据失败，请检查！",
                            2, 1);
                    msg1.setVisible(true);
                }
            }
        }else if (id.equalsIgnoreCase("btn_show_online_user")) {
            //实例化一个在线用户列表对象
            new UIOnlineUsersView();
        }else if(id.equalsIgnoreCase("tree_log_type")){
            // The tree is acted on only when the click lands on a row; a click on empty space (row
            // -1) keeps the current condition.
            if(logTypeTree.getRowForLocation(e.getX(),e.getY()) != -1){
                PfTreeNode curPfNode = logTypeTree.getSelectedPfTreeNode();
                if (curPfNode == null ) {
                    return;
                }
                String logType = curPfNode.getValue();
                searchCard.setData(null);
                logTypeCbx.setValue(logType);
                resetLogTableByLogType(logType);
                // 得到查询条件
                condition = getSearchCondition(logTypeTree);
                pageRoller.onFirst();
            }
        }        
		
	}

	/**
	 * 翻页方法实现
	 * @param pageIndex 目标页号
	 * @param pageRows 每页记录条数
	 * @return 返回数据总数
	 */
	public int jump(int pageIndex, int pageRows) {
		// condition is the filter last set by the tree or the search button. If the query fails,
		// the method returns 0 and leaves the pager total and the table unchanged.
		logs = getLogInfo(pageIndex, pageRows, condition);
		if (logs == null) {
			return 0;
		}
        // 设置数据总数，目标页超出总页数时取最后一页
        int ret = ((Integer) (logs.get("total_count"))).intValue();
        pageRoller.setTotalRows(ret);
          // A page past the end is replaced by the last page. For example, with 45 rows at 20 per
          // page and a three-page total, a request for page 4 shows page 3, while the returned
          // total still comes from the first query.
          int totalPage = this.pageRoller.getTotalPage();
          if(pageIndex>totalPage){
              logTable.setData(getLogInfo(totalPage,pageRows,condition));
          }else{
              logTable.setData(logs);
          }
		return ret;
	}

	/**
	 * 初始化日志类型树
	 */
	private void setLogTypeTreeData() {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("日志类型");
		// Builds exactly two child nodes whose values, "0" and "1", are the log_type codes used in
		// the SQL filter and in resetLogTableByLogType.
		for (int i = 0; i < 2; i++) {
			PfTreeNode pfNode = new PfTreeNode();
			String logTypeName = "";
			switch (i) {
			case 0:
				logTypeName = "用户访问";
				break;
			case 1:
				logTypeName = "功能操作";
				break;
			}
			pfNode.setShowContent(logTypeName);
			pfNode.setValue(String.valueOf(i));
			DefaultMutableTreeNode thisNode = new DefaultMutableTreeNode(pfNode);
			root.add(thisNode);
		}
		logTypeTree.setModel(new DefaultTreeModel(root));
		logTypeTree.expendedNode(root);
	}

	/**
	 * 查询按钮
	 */
	private void btnSearch_mouseClicked() {
		// 日志类型树上所有点清除
		logTypeTree.clearSelection();

		// 获取条件录入的值
		XMLData queryData = searchCard.getData();
		// The table is rebuilt for the form's log type before the condition is built, so its
		// columns match the search; an empty type keeps the current table.
		String logType = (String) queryData.get("log_type");
		resetLogTableByLogType(logType);

		// 根据录入条件，得到查询条件
		try {
			// getSearchCondition reports a start date after the end date by returning this exact
			// message instead of SQL. The message is shown, condition falls back to the type-0
			// filter, and the pager is not restarted.
			condition = getSearchCondition(btnSearch);
			if (condition.equalsIgnoreCase("开始日期大于截至日期，请重新选择！"))
            {
                MessageBox msg = new MessageBox(condition, 2,
                        1);
                msg.setVisible(true);
                condition = " and log_type = '0' ";
                return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		this.pageRoller.onFirst();
	}

	/**
	 * 根据日志类型，重新绑定Table(因根据日志类型的不同，Table列数不同)
	 * 
	 * @param logType 日志类型
	 */
	private void resetLogTableByLogType(String logType) {
		// A null or empty type leaves the current table as it is.
		if(logType==null||"".equals(logType)){
			return;
		}
		// The panel is emptied and given a fresh RowPreferedLayout around the recreated table. For
		// a type other than 0 or 1, the existing table is re-added without being recreated.
		tablePanel.removeAllSubControls();
		tablePanel.setLayout(null);
		try {
			switch (Integer.parseInt(logType)) {
			case 0:
				logTable.create("001001010");
				break;
			case 1:
				logTable.create("001001015");
				break;
			}

			logTable.addMouseListener(new RefMouseAdapter(this));
			tablePanel.setLayout(new RowPreferedLayout(1));
			tablePanel.addControl(logTable, new TableConstraints(1, 1, true));
			tablePanel.updateUI();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将值中的单引号转义，以便安全地拼入sql字符串常量
	 */
	private static String escapeSql(String value) {
		// Doubling each single quote keeps a value inside its quoted SQL literal, so a'b becomes
		// a''b. Callers test for null first, because a null value would throw
		// NullPointerException.
		return value.replace("'", "''");
	}

	/**
	 * 根据不同的事件源(日志类型树或查询按钮)，返回不同的查询条件sql语句
	 * 
	 * @param eventSource
	 * @return String 返回查询条件 sql
	 */
	private String getSearchCondition(Control eventSource) {
		// Returns an empty condition, which means no filter, for a null source or for any source
		// other than the tree and the search button.
		if (eventSource == null) {
			return "";
		}

		// 日志类型树(鼠标操作日志类型树)
		if (eventSource == logTypeTree) {
			PfTreeNode curPfNode = logTypeTree.getSelectedPfTreeNode();
			if (curPfNode != null && curPfNode.getValue() != null) {
				// The node value is one of the codes set in setLogTypeTreeData; if no node, or a
				// node without a value, is selected, the method falls through to an empty
				// condition.
				return " and log_type = '" +
						curPfNode.getValue() + "'";
			}
		}
		// 查询按钮
		else if (eventSource == btnSearch) {
			StringBuffer condBuf = new StringBuffer();

			// 获取条件录入的值
			XMLData queryData = searchCard.getData();

            // Dates are compared as strings, which follows calendar order for the yyyy-mm-dd form
            // used in the SQL. An empty start date compares lower than any end date and passes.
            if(queryData.get("start_date") != null && queryData.get("end_date") != null
                    && !"".equals(queryData.get("end_date").toString())){
                if(queryData.get("start_date").toString().compareTo(queryData.get("end_date").toString())>0){
                    return "开始日期大于截至日期，请重新选择！";
                }
            }
			
			// 日志类型
			if (queryData.get("log_type") != null
					&& !((String) queryData.get("log_type")).equals("")) {
			 	condBuf.append(" and t.log_type = '" +
			 					escapeSql((String) queryData.get("log_type")) + "' ");
			}
			// 日志级别
			if (queryData.get("log_level") != null
					&& !((String) queryData.get("log_level")).equals("")) {
				condBuf.append(" and t.log_level = '" +
						escapeSql((String) queryData.get("log_level")) + "' ");
			}
			// 操作日期(双cbx)
			// 开始日期
			if (queryData.get("start_date") != null
					&& !((String) queryData.get("start_date")).equals("")) {
				// SUBSTR from position 0, which Oracle treats as 1, takes the first ten characters
				// of oper_time, so the date filters compare by day and ignore time of day.
				condBuf.append(" and to_date(SUBSTR(t.oper_time, 0,10), 'yyyy-mm-dd') >= to_date('" +
						escapeSql((String) queryData.get("start_date")) + "', 'yyyy-mm-dd') ");
			}

			// 截至日期
			if (queryData.get("end_date") != null
					&& !((String) queryData.get("end_date")).equals("")) {
				condBuf.append(" and to_date(SUBSTR(t.oper_time, 0,10), 'yyyy-mm-dd') <= to_date('" +
						escapeSql((String) queryData.get("end_date")) + "', 'yyyy-mm-dd') ");
			}
			// 用户选择控件，每900个用户拆成一个in子句
			List userIdList = (List)queryData.get("user_id");	
			// IDs are grouped into IN lists of at most 900 joined by or, keeping each list under
			// Oracle's 1000-expression limit. For example, 1900 users give lists of 900, 900 and
			// 100.
			if(userIdList != null && userIdList.size() > 0){
				StringBuffer userIds  = new StringBuffer();
				List clauseList = new ArrayList();
				for(int i = 0;i<userIdList.size();i++){
					if(userIdList.get(i)!=null && ((Map)userIdList.get(i)).get("user_id")!=null){					
						if("".equals(userIds.toString().trim())){
							userIds.append("'").append(escapeSql((String)((Map)userIdList.get(i)).get("user_id"))).append("'");
						}else{
							userIds.append(", '").append(escapeSql((String)((Map)userIdList.get(i)).get("user_id"))).append("'");
						}
					}
					// Groups are counted by list position, not by IDs kept, so entries without a
					// user_id still use up a place in their group.
					if(((i+1)%900)==0){
						clauseList.add(userIds.toString());
						userIds = new StringBuffer();
					}
				}
				
				// Any IDs left after the last full group form the final group; a group that ended
				// up empty is skipped in the loop below.
				if(userIds.length()>0){
					clauseList.add(userIds.toString());
				}
				
				StringBuffer ss = new StringBuffer();
				for(int i = 0; i < clauseList.size(); i++){
					String s = (String)clauseList.get(i);
					if(!"".equals(s)){
						if(ss.length() > 0){
							ss.append(" or ");
						}
						ss.append("t.user_id in (").append(s).append(")");
					}
				}
				if(!"".equals(ss.toString().trim())){
					// The or-joined groups are wrapped in parentheses, so together they act as a
					// single condition alongside the and clauses.
					condBuf.append(" and (").append(ss.toString()).append(")");
				}
			}
			//产品线
			if (queryData.get("sys_id")!= null && !((String)queryData.get("sys_id")).equals(""))
            {
                condBuf.append(" and t.sys_id = '" +
                        escapeSql((String) queryData.get("sys_id"))
                        + "' ");		
            }
			// Each fragment starts with " and ", so the result can follow an existing where clause
			// directly.
			return condBuf.toString();

		}
		return "";
	}

	/**
	 * 查询日志信息
	 * @param pageIndex 目标页号
	 * @param pageRows 每页记录条数
	 * @param condition 查询条件
	 * @return 查询结果(XMLData对象)
	 */
	public XMLData getLogInfo(int pageIndex, int pageRows, String condition) {
		// Page 0 is treated as page 1.
		if (pageIndex == 0) {
			pageIndex = 1;
		}
		try {
			// Rownum numbers the filtered, joined log rows, and the outer filter keeps one page:
			// page 2 at 50 rows keeps r 51 to 100. The (+) outer joins keep log rows that have no
			// matching menu or module.
			String sql = "select * from ("
					+ "select rownum as r, t.*, menu.menu_name, module.module_name "
					+ "\tfrom sys_loginfo" + Tools.addDbLink() + " t,"
					+ " sys_menu" + Tools.addDbLink() + " menu,"
                    + " sys_module" + Tools.addDbLink() + " module "
					+ "   where t.menu_id = menu.menu_id(+) "
                    + " \tand t.module_id = module.module_id(+) "
					+ condition + " ) tab " +
							" where tab.r > " +
							((pageIndex - 1) * pageRows) +
                    " and tab.r <= " + (pageIndex * pageRows);
                //统计数据总数
                String countSql = "select count(*) from sys_loginfo" + Tools.addDbLink() + " t where 1=1 "
                                + condition;
            // The count query applies the same condition to sys_loginfo alone; "where 1=1" lets
            // the condition's leading and attach.
            return logService.findDatas(sql,countSql);
		} catch (Exception e) {
			// A failure is printed and null is returned.
			e.printStackTrace();
		}
		return null;
	}
}
