/*
 * Draws one entity of a relation diagram as a bordered box. A shaded title label with the entity's
 * name sits above a scrolling list of its fields. The constructor fills the list once from the
 * entity's field array, and getSelectObject reads the list's current selection back as a field.
 */
package com.milatec.pf.reportcy.common.datasourcem.ui.source.sql.impl;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

/**
 * 关联图中的一个实体: 标题是实体名, 下面是实体的各字段.
 */
public class EntityComponent extends JComponent {
	private static final long serialVersionUID = 1L;

	private final IEntity entity;

	private final EntityFieldList fieldList;

	public EntityComponent(IEntity entity) {
		this.entity = entity;
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createLineBorder(Color.gray));
		JLabel titleLabel = new JLabel(entity.getName());
		titleLabel.setOpaque(true);
		titleLabel.setBackground(new Color(204, 204, 255));
		titleLabel.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
		add(titleLabel, BorderLayout.NORTH);
		DefaultListModel model = new DefaultListModel();
		IEntityField[] fields = entity.getEntityFields();
		// A null field array leaves the list empty instead of failing.
		for (int i = 0; fields != null && i < fields.length; i++) {
			model.addElement(fields[i]);
		}
		fieldList = new EntityFieldList(this, model);
		add(new JScrollPane(fieldList), BorderLayout.CENTER);
	}

	public IEntity getEntity() {
		return entity;
	}

	/**
	 * 选中的字段.
	 */
	public IEntityField getSelectObject() {
		Object selected = fieldList.getSelectedValue();
		// Returns null when nothing is selected or when the selected element is not an
		// IEntityField.
		return selected instanceof IEntityField ? (IEntityField) selected : null;
	}
}
