/*
 * Builds a two-tab editor for a new enum source: one tab for the source content and one for its
 * field attributes. initComponents creates both sub-panels lazily through their getters and places
 * them in a tabbed pane on BasePane's center pane. populate, update and check then forward to both
 * sub-panels, so initComponents must run before any of them or the sub-panel fields are still
 * null.
 */
package com.milatec.pf.reportcy.design.summary.ui.enumsource;

import com.milatec.pf.reportcy.common.gui.basicpanel.BasePane;
import com.milatec.pf.reportcy.design.summary.bean.DefaultEnumSourceManagerImpl;
import com.milatec.pf.reportcy.summary.iface.enumer.IEnumSource;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * 新增枚举源的主面板
 */
public class addEnumMainPanel extends BasePane {
	private static final long serialVersionUID = 4870382433141734861L;

	private JTabbedPane dataSourceTabbedPane;
	//枚举源内容设置界面
	private AddEnumSourcePanel addEnumSource;
	//枚举源字段属性设置界面
	private PublicEnumSourceSetPanel pubEnumSet;
	//枚举管理器
	private DefaultEnumSourceManagerImpl defaultenum;


	public DefaultEnumSourceManagerImpl getDefaultenum() {
		return defaultenum;
	}

	public void setDefaultenum(DefaultEnumSourceManagerImpl defaultenum) {
		this.defaultenum = defaultenum;
	}

	public void initComponents() {
		super.initComponents();

		JPanel contentPane = createCenterPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(createConventionalOptionsPanel(), BorderLayout.CENTER);
	}

	private JComponent createConventionalOptionsPanel() {
		JPanel contentPane = new JPanel();
		contentPane.setLayout( new BorderLayout() );

		dataSourceTabbedPane = new JTabbedPane();
		dataSourceTabbedPane.setSize( 400, 330 );

		contentPane.add( dataSourceTabbedPane, BorderLayout.CENTER );

		addDataSourceTabbedPaneTabs();
		return contentPane;
	}

	private void addDataSourceTabbedPaneTabs() {
		dataSourceTabbedPane.addTab( "枚举源内容设置", getAddEnumSource().getPluginComponent());
		dataSourceTabbedPane.addTab( "枚举字段属性设置", getEnumSourceSet().getPluginComponent() );
	}

	/**
	 * Creates and initializes the panel on the first call and reuses it afterwards, so the tab and
	 * populate/update all work on one instance.
	 */
	private AddEnumSourcePanel getAddEnumSource() {
		if ( addEnumSource == null) {
			addEnumSource = new AddEnumSourcePanel();
			addEnumSource.initComponents();
		}
		return addEnumSource;
	}

	private PublicEnumSourceSetPanel getEnumSourceSet() {
		if ( pubEnumSet == null) {
			pubEnumSet = new PublicEnumSourceSetPanel();
			pubEnumSet.initComponents();
		}
		return pubEnumSet;
	}

	/**
	 * The same object reaches BasePane first, then the content panel, then the field panel.
	 */
	public void populate(Object object) {
		super.populate(object);
		addEnumSource.populate(object);
		pubEnumSet.populate(object);
	}

	public void update(Object object) {
		super.update(object);
		// Only IEnumSource targets are written; each sub-panel writes its part into the same
		// instance, and any exception is printed and the remaining writes are skipped.
		if ( object instanceof IEnumSource ) {
			try {
				IEnumSource ienumsource = (IEnumSource) object;
				addEnumSource.updateDataToBean(ienumsource);
				pubEnumSet.updateDataToBean(ienumsource);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The field panel is checked first; if it fails, the content panel's check never runs because
	 * && short-circuits.
	 */
	public boolean check() {
		return pubEnumSet.check() && addEnumSource.check();
	}

}
