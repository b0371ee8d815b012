/*
 * Shows a modal, fixed-size dialog that lists, one page at a time, sessions with no logout time
 * yet. The constructor does all the work. jbInit fetches the log service from the Spring bean
 * factory, lays out the pager and list, registers this dialog with the pager as its Rollable, and
 * then shows itself. jump calls getOnlineUsers, which builds a paged query and a count query and
 * passes both to ISysLog.findDatas. The returned XMLData supplies both the row total for the pager
 * and the rows for the table.
 */
package com.milatec.pf.framework.systemmanager.log.ui;

import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.framework.systemmanager.log.ibs.ISysLog;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JDialog;

import org.springframework.beans.factory.BeanFactory;

/**
 * 在线用户列表显示。
 */
public class UIOnlineUsersView extends JDialog implements Rollable {
	private static final long serialVersionUID = 1L;
	
	private ISysLog logService = null;
    /** 在线用户列表*/
	private FListPanel onlineUsersTable = new FListPanel();
	/** 分页工具*/
	private FPageRoller pageRoller = new FPageRoller();
    /** 记录列表数据源*/
	private XMLData onlineUsers = null;
	/**
	 * 在线用户列表显示。
	 */
	public UIOnlineUsersView() {
		super(Global.mainFrame,"在线用户列表",true);
		try {
			// jbInit logs its own layout errors, so this catch only sees what escapes it, such as
			// a failed bean lookup.
			jbInit();
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}
	}
	/**
	 * 初始化窗口
	 *
	 */
	public void jbInit() {
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// The service lookup sits outside the inner try, so a missing configuration or bean ends
		// jbInit early and the dialog is never shown.
		BeanFactory logFac = 
			BeanFactoryUtil.getBeanFactory(
			"com/milatec/pf/framework/systemmanager/log/conf/sysLogConf.xml");
		logService = (ISysLog)logFac.getBean("sys.sysLogService");

		try {
			FPanel mainPanel = new FPanel() ;
			mainPanel.setLayout(new RowPreferedLayout(100));

			// 数据翻页器
			pageRoller.setPageRows(20);
			//主界面在线用户列表
			onlineUsersTable.create("001001050");
			// 增加分页工具
			mainPanel.addControl(pageRoller, new TableConstraints(1, 100));
			mainPanel.addControl(onlineUsersTable, new TableConstraints(1, 100, true));
			
			FPanel temPanel = new FPanel();
			mainPanel.addControl(temPanel, new TableConstraints(1, 60));

			FPanel p = new FPanel();
			JButton cancelButton = new JButton("取消(C)");
			cancelButton.setMnemonic(KeyEvent.VK_C);
			p.setLayout(new BorderLayout());
			p.add(cancelButton,BorderLayout.EAST);
			mainPanel.addControl(p, new TableConstraints(1, 30));
			
			FPanel temPanel2 = new FPanel();
			mainPanel.addControl(temPanel2, new TableConstraints(1, 10, true));
			
			FPanel temPanel3 = new FPanel();
			mainPanel.addControl(temPanel3, new TableConstraints(1, 100));			
			
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					dispose();
				}
			});
			
			
			//设置光标
			cancelButton.addMouseListener(new MouseAdapter() {
				public void mouseEntered(MouseEvent e) {
					JButton b = (JButton)e.getSource();
					b.setCursor(new Cursor(Cursor.HAND_CURSOR));
				}
				public void mouseExited(MouseEvent e) {
					JButton b = (JButton)e.getSource();
					b.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
			});
			
			this.getContentPane().add(mainPanel);
			
			// The pager is registered only after the list exists, so any jump callback it makes
			// has a table to fill.
			pageRoller.setRollable(this, 1);
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}		

        //设置窗口大小与位置
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres a 650 by 600 window: on a 1920 by 1080 screen it lands at x = (1920 - 650) / 2 =
		// 635 and y = (1080 - 600) / 2 = 240.
		this.setBounds((screenSize.width - 650) / 2,
                (screenSize.height - 600) / 2, 650, 600);
        this.setResizable(false);
        // The dialog is modal, so this call blocks until the dialog closes; the constructor, and
        // any caller's new UIOnlineUsersView(), return only after that.
        this.setVisible(true);
	}	
	
    /**
     * 翻页
     * @param pageIndex 目标页号
     * @param pageRows 每页记录条数
     * @return 返回数据总数
     */
	public int jump(int pageIndex, int pageRows) {
		// A null result means the query failed. The pager is then set to zero rows, and the table
		// keeps whatever it showed before.
		onlineUsers = getOnlineUsers(pageIndex, pageRows);
		if (onlineUsers == null) {
			pageRoller.setTotalRows(0);
			return 0;
		}
		// The cast requires findDatas to store the count under "total_count" as an Integer.
		int ret = ((Integer) (onlineUsers.get("total_count"))).intValue();
		pageRoller.setTotalRows(ret);
		onlineUsersTable.setData(onlineUsers);
		
		return ret;
	}
    /**
     * 查询在线用户列表
     * @param pageIndex 目标页号
     * @param pageRows 每页记录条数
     * @return 查询结果(XMLData对象)
     */
	public XMLData getOnlineUsers(int pageIndex, int pageRows) {
		// Page 0 is treated as page 1, so the row bounds below never go negative.
		if (pageIndex == 0) {
			pageIndex = 1;
		}
		try {
            // Rows are numbered by rownum after sorting newest login first, and the outer filter
            // keeps one page: page 3 at 20 rows keeps rn > 40 and rn <= 60, i.e. rows 41 to 60.
            // The (+) outer joins keep sessions whose user, role or application row is missing.
            String sql = "select * from "
	            + "( select rownum as rn, t.* from ( select u.user_name, r.role_name, s.user_ip, "
	            + "app.sys_name, s.login_date "
				+ " from sys_session" + Tools.addDbLink() + " s,"
				+ " sys_usermanage" + Tools.addDbLink() + " u,"
				+ " sys_role" + Tools.addDbLink() + " r,"				
				+ " sys_app" + Tools.addDbLink() + " app "
				+ " where s.user_id=u.user_id(+) "
				+ " \tand s.role_id=r.role_id(+) "
				+ " \tand s.sys_id=app.sys_id(+) "
				+ " \tand s.logout_date is null order by s.login_date desc) t) tab "
				+ " where tab.rn > "
				+ ((pageIndex - 1) * pageRows)
				+ " and tab.rn <= "
				+ (pageIndex * pageRows);
               //统计数据总数，并返回到主方法中，进行分页计算
               String countSql = "select count(*) from sys_session" + Tools.addDbLink() + " s "
                   + "where s.logout_date is null ";

               //调用系统日志服务接口处理数据操作
               return logService.findDatas(sql,countSql);
		}catch (Exception e) {
		// A query failure is only printed, and the method falls through to return null.
		e.printStackTrace();		
	}	
	return null;
	
}
}
