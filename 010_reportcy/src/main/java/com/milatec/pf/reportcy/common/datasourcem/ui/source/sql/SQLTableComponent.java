package com.milatec.pf.reportcy.common.datasourcem.ui.source.sql;

import com.milatec.pf.reportcy.common.util.StringEx;
import com.fr.data.source.sql.SQLColumn;
import com.fr.data.source.sql.SQLTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;

/**
 * 关联图中的一张表: 标题是表的显示名(及别名), 下面是表的各列. 拖动标题移动整张表, 列之间的关联线
 * 由 SQLTablePane 按 getItemBounds 画出.
 */
public class SQLTableComponent extends JComponent {
	private static final long serialVersionUID = 1L;

	private final SQLTable sqlTable;

	private final JLabel titleLabel = new JLabel();

	private final SQLTableColumnJList columnList;

	private final JScrollPane scrollPane;

	private JPopupMenu titleMenu;

	public SQLTableComponent(SQLTable sqlTable) {
		this.sqlTable = sqlTable;
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createLineBorder(Color.gray));

		titleLabel.setOpaque(true);
		titleLabel.setBackground(new Color(204, 204, 255));
		titleLabel.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
		titleLabel.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				showTitleMenu(e);
			}

			public void mouseReleased(MouseEvent e) {
				showTitleMenu(e);
			}
		});
		repantTitle();
		add(titleLabel, BorderLayout.NORTH);

		DefaultListModel model = new DefaultListModel();
		for (int i = 0; i < sqlTable.getColumnNameCount(); i++) {
			String displayName = i < sqlTable.getColumnDisplayNameCount() ? sqlTable.getColumnDisplayName(i) : null;
			Class type = i < sqlTable.getColumnTypeCount() ? sqlTable.getColumnType(i) : String.class;
			model.addElement(new SQLColumn(sqlTable.getColumnName(i), displayName, type, sqlTable.getName(),
					sqlTable.getDisplayName(), sqlTable.getAlias()));
		}
		columnList = new SQLTableColumnJList(this, model);
		scrollPane = new JScrollPane(columnList);
		scrollPane.setBorder(null);
		add(scrollPane, BorderLayout.CENTER);
	}

	private void showTitleMenu(MouseEvent e) {
		if (titleMenu != null && e.isPopupTrigger()) {
			titleMenu.show(titleLabel, e.getX(), e.getY());
		}
	}

	public SQLTable getSqlTable() {
		return sqlTable;
	}

	public JLabel getTitleLabel() {
		return titleLabel;
	}

	public SQLTableColumnJList getSQLTableColumnJList() {
		return columnList;
	}

	/**
	 * 按表的显示名和别名重写标题, 如 "客户 (c)".
	 */
	public void repantTitle() {
		String name = StringEx.sNull(sqlTable.getDisplayName());
		if (name.length() == 0) {
			name = StringEx.sNull(sqlTable.getName());
		}
		String alias = StringEx.sNull(sqlTable.getAlias());
		titleLabel.setText(alias.length() == 0 ? name : name + " (" + alias + ")");
		titleLabel.setToolTipText(sqlTable.getName());
		titleLabel.repaint();
	}

	public void setTitleMenu(JPopupMenu titleMenu) {
		this.titleMenu = titleMenu;
	}

	/**
	 * 拖动标题移动表.
	 */
	public void addMouseMoveMotionListener(SQLTablePane.MoveListener listener) {
		titleLabel.addMouseMotionListener(listener);
	}

	/**
	 * 列的滚动位置改变时通知(以便重画关联线).
	 */
	public void addChangeListener(ChangeListener listener) {
		scrollPane.getViewport().addChangeListener(listener);
	}

	/**
	 * 记下大小: 以后作为首选大小.
	 */
	public void rememberSize(Dimension size) {
		setPreferredSize(new Dimension(size));
		setSize(size);
	}

	/**
	 * 第 index 列在本组件中的位置; 滚出可见区时取最近的可见边.
	 */
	public Rectangle getItemBounds(int index) {
		Rectangle cell = columnList.getCellBounds(index, index);
		if (cell == null) {
			return null;
		}
		Point p = SwingUtilities.convertPoint(columnList, cell.x, cell.y, this);
		Rectangle view = SwingUtilities.convertRectangle(scrollPane, scrollPane.getViewport().getBounds(), this);
		int y = Math.max(view.y, Math.min(p.y, view.y + view.height - cell.height));
		return new Rectangle(0, y, getWidth(), cell.height);
	}

	/**
	 * 名为 columnName (不分大小写) 的列的位置; 没有这一列时为 null.
	 */
	public Rectangle getItemBounds(String columnName) {
		for (int i = 0; i < columnList.getModel().getSize(); i++) {
			Object item = columnList.getModel().getElementAt(i);
			if (item instanceof SQLColumn && StringEx.sNull(columnName).equalsIgnoreCase(((SQLColumn) item).getName())) {
				return getItemBounds(i);
			}
		}
		return null;
	}

	/**
	 * 选中的列.
	 */
	public SQLColumn getSelectObject() {
		Object selected = columnList.getSelectedValue();
		return selected instanceof SQLColumn ? (SQLColumn) selected : null;
	}

	/**
	 * 选中的列名.
	 */
	public String getSelectedColumn() {
		SQLColumn column = getSelectObject();
		return column == null ? null : column.getName();
	}
}
