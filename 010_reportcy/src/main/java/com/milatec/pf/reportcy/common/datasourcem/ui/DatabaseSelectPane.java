package com.milatec.pf.reportcy.common.datasourcem.ui;

import com.fr.base.FRContext;
import com.fr.data.DatasourceManager;
import com.fr.data.impl.Database;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 选择查询所用的数据库: 下拉框列出数据源管理器中的数据库名称.
 * populate 选中给定数据库的名称 (不在列表中时加入该名称), update 返回所选名称的数据库.
 */
public class DatabaseSelectPane extends JPanel {
	private static final long serialVersionUID = 1L;

	private JComboBox databaseComboBox = new JComboBox();
	/** The database given to populate, returned by update while its name stays selected. */
	private Database populatedDatabase;

	public DatabaseSelectPane() {
		setLayout(new BorderLayout(4, 0));
		setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		add(new JLabel("数据库:"), BorderLayout.WEST);
		add(databaseComboBox, BorderLayout.CENTER);

		DefaultComboBoxModel model = (DefaultComboBoxModel) databaseComboBox.getModel();
		DatasourceManager datasourceManager = FRContext.getFRContext().getDatasourceManager();
		if (datasourceManager != null) {
			for (int i = 0; i < datasourceManager.getDatabaseCount(); i++) {
				model.addElement(datasourceManager.getDatabase(i).getName());
			}
		}
	}

	public void populate(Database database) {
		populatedDatabase = database;
		if (database == null || database.getName() == null) {
			return;
		}
		DefaultComboBoxModel model = (DefaultComboBoxModel) databaseComboBox.getModel();
		if (model.getIndexOf(database.getName()) < 0) {
			model.addElement(database.getName());
		}
		databaseComboBox.setSelectedItem(database.getName());
	}

	public Database update() {
		String name = (String) databaseComboBox.getSelectedItem();
		if (name == null) {
			return populatedDatabase;
		}
		if (populatedDatabase != null && name.equals(populatedDatabase.getName())) {
			return populatedDatabase;
		}
		DatasourceManager datasourceManager = FRContext.getFRContext().getDatasourceManager();
		return datasourceManager == null ? null : datasourceManager.getDatabase(name);
	}
}
