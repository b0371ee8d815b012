/*
 * Offers a database connection form as a plugin panel: a JDBCDefPane inside a vertical box is the
 * plugin component. Validation and reading the settings go to that pane, and doTest uses those
 * settings to open a real connection. main shows the panel in a window that ends the program when
 * closed.
 */
package com.milatec.pf.reportcy.common.datasourcem.ui.source;

import com.milatec.pf.reportcy.common.ifun.ui.IPluginPanel;
import com.milatec.pf.reportcy.common.service.dao.DBHelper;
import com.milatec.pf.reportcy.object.DbProp;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.DriverManager;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * 以插件形式提供数据源配置面板，实现接口IPluginPanel
 */

public class DefineDbConfig implements IPluginPanel {
	private JPanel panelRoot = null;
	private JDBCDefPane jdbcDefPane = null;

	public DefineDbConfig() {
		this.initComponents();
	}

	protected void initComponents() {
		panelRoot = new JPanel();
		BoxLayout layout = new BoxLayout(panelRoot, BoxLayout.Y_AXIS);
		panelRoot.setLayout(layout);

		jdbcDefPane = new JDBCDefPane();
		panelRoot.add(jdbcDefPane);
	}

	public static void main(String args[]) {
		DefineDbConfig applet = new DefineDbConfig();

		Frame frame = new Frame() {
			private static final long serialVersionUID = -5789803255816054121L;

			protected void processWindowEvent(WindowEvent e) {
				super.processWindowEvent(e);
				if (e.getID() == WindowEvent.WINDOW_CLOSING) {
					System.exit(0);
				}
			}

			public synchronized void setTitle(String title) {
				super.setTitle(title);
				enableEvents(AWTEvent.WINDOW_EVENT_MASK);
			}
		};
		frame.setTitle("");
		// Placed at North so the panel keeps its preferred height instead of filling the window.
		frame.add(applet.getPluginComponent(), "North");
		frame.setSize(500, 546);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		frame.setLocation((d.width - frame.getSize().width) / 2, (d.height - frame.getSize().height) / 2);
		frame.setVisible(true);
	}

	@Override
	public JComponent getPluginComponent() {
		return panelRoot;
	}

	/**
	 * 测试数据库连接，如果异常，向外抛出异常。
	 * 
	 * @throws Exception
	 */
	public void doTest() throws Exception {
		// Validation runs first, so an invalid form fails before any connection attempt; a null
		// DbProp then raises its own exception.
		checkValid();
		DbProp prop = getDbProp();
		Connection conn = null;
		if (prop == null) {
			throw new Exception("无法得到数据库的配置文件信息对象.");
		}
		try {
			// Loading the driver class lets drivers that register themselves on loading be found
			// by DriverManager.getConnection.
			Class.forName(prop.getDriverClassName());
			conn = DriverManager.getConnection(prop.getUrl(), prop.getUsername(), prop.getPassword());
		} catch (Exception e) {
			// Any failure reaches the caller unchanged, and finally passes the connection, which
			// is null if opening failed, to DBHelper.close. Success only means a connection could
			// be opened.
			throw e;
		} finally {
			DBHelper.close(conn, null, null);
		}
	}

	/**
	 * 校验配置信息，不合法时向外抛出异常。
	 * 
	 * @throws Exception
	 */
	public void checkValid() throws Exception {
		jdbcDefPane.checkValid();
	}

	/**
	 * 获得配置信息对象
	 * 
	 * @return DbProp
	 */
	public DbProp getDbProp() {
		return jdbcDefPane.getDbProp();
	}
}
