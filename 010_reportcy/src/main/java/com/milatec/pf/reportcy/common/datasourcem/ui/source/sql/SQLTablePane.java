/*
 * A Swing canvas with a null layout. It places one SQLTableComponent per SQLTable in a grid held
 * by sqlTableComponents, where each entry is a column of components stacked top to bottom. It
 * draws each relation as a line between column rows, and paint rebuilds the lines and relations
 * lists that SelectionMouseAdapter hit-tests to set the selected relation, edge. A new relation is
 * made in two steps: doAddRelationBegin stores the start column in newRelation, and
 * doAddRelationEnd, called on the next press in a column list, attaches it. setSQLTables must be
 * called to show anything, and every edit reports through setValueChanged to the registered
 * ChangeListeners.
 */
package com.milatec.pf.reportcy.common.datasourcem.ui.source.sql;

import com.milatec.pf.reportcy.common.datasourcem.ui.source.sql.dnd.SQLTableColulnDragSource;
import com.milatec.pf.reportcy.common.datasourcem.ui.source.sql.dnd.SQLTableColulnDropTargetListener;
import com.milatec.pf.reportcy.common.gui.uibean.FZGroupReportDataParams;
import com.milatec.pf.reportcy.common.gui.uibean.FZRelation;
import com.milatec.pf.reportcy.common.gui.uibean.FZReportDataParamColumns;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.data.source.sql.Relation;
import com.fr.data.source.sql.SQLColumn;
import com.fr.data.source.sql.SQLTable;
import com.fr.data.source.sql.SQLTableColumn;
import com.fr.report.GroupReport;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

public class SQLTablePane extends JPanel
{
	/**
	 * Package-visible so the mouse adapters in this package write to the same logger.
	 */
	static final Logger	logger			= Log.logger;				// 日志

	private static final long	serialVersionUID	= -4653582041149250274L;

	// 提供一个main函数，用来测试用.
	public static void main(String[] args) throws Exception
	{
		SQLTablePane applet = new SQLTablePane();

		JFrame frame = new JFrame() {
			private static final long	serialVersionUID	= -5789803255816054121L;

			protected void processWindowEvent(WindowEvent e)
			{
				super.processWindowEvent(e);
				if (e.getID() == WindowEvent.WINDOW_CLOSING)
				{
					System.exit(0);
				}
			}

			// main calls setTitle before showing the frame, and enabling window events here lets
			// processWindowEvent see WINDOW_CLOSING and exit the JVM.
			public synchronized void setTitle(String title)
			{
				super.setTitle(title);
				enableEvents(AWTEvent.WINDOW_EVENT_MASK);
			}
		};
		JScrollPane scp = new JScrollPane(applet);
		frame.setTitle("");
		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add(scp, BorderLayout.CENTER);
		frame.setSize(500, 546);

		// 窗体居中显示
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the frame. On a 1920x1080 screen the 500x546 frame lands at (710, 267).
		frame.setLocation((d.width - frame.getSize().width) / 2,
		        (d.height - frame.getSize().height) / 2);

		GroupReport report0 = (GroupReport) ReportTools
		        .readReportByID("G00030(1)");
		GroupReport report1 = (GroupReport) ReportTools
		        .readReportByID("CFAF73");

		SQLTable[] table = new SQLTable[2];
		table[0] = ReportTools.converToSQLTable(report0);
		table[1] = ReportTools.converToSQLTable(report1);

		applet.setSQLTables(table);
		frame.setVisible(true);
	}

	/**
	 * Horizontal space doLayout leaves between table columns. YGAP is the vertical space between
	 * tables in one column.
	 */
	public int							XGAP						= 30;
	static final int					YGAP						= 20;
	/**
	 * Length in pixels of the horizontal stub drawn out from a column row before the connecting
	 * line starts.
	 */
	static final int					STUD						= 10;
	static final Insets					margin						= new
	        Insets(15, 15, 15, 15);
	/**
	 * doLayout places tables only while this is true and then clears it. setSQLTables and a
	 * finished table move set it again.
	 */
	private boolean						needDoLayout				= true;
	/**
	 * The selected relation as {column holding the relation, Relation}, or null.
	 * SelectionMouseAdapter sets it. removeLink, the Options item and drawLine's highlight read
	 * it.
	 */
	SQLTableColumn[]					edge						= null;
	/**
	 * Tables last passed to setSQLTables. removeTable replaces this array with one that no longer
	 * holds the removed table.
	 */
	private SQLTable[]					sqlTables;
	// 内列表
	private List						sqlTableComponents			= new
	        LinkedList();
	/**
	 * Non-null only between doAddRelationBegin and doAddRelationEnd. While it is set, presses on
	 * empty canvas only show a hint.
	 */
	FZRelation							newRelation					= null;	// 正在添加的关联
	JPopupMenu							edgeMenu					= new
	        JPopupMenu();
	JPopupMenu							defMenu						= new
	        JPopupMenu();
	/**
	 * Cleared and refilled on every paint. Entry i holds the hit shapes of the i-th drawn line,
	 * and the same index in relations holds its column pair, so both lists must stay aligned.
	 */
	List								lines						= new
	        LinkedList();
	List								relations					= new
	        LinkedList();
	private List						listeners					= new
	        LinkedList();
	private boolean						changed						= false;
	/**
	 * Passed through unchanged to RelationDialog.
	 */
	boolean								oracle						= false;
	/**
	 * When false, the Options item is hidden and a double click does not open RelationDialog.
	 */
	private boolean						isShowRelationDialog		= true;
	// 是否显示删除整个表的菜单
	private boolean						isShowDeleteTableMenu		= true;
	private JMenuItem					optionMenuItem				= null;

	/**
	 * edgeMenu, with Delete and Options, is shown over a selected relation, and defMenu, with
	 * delete-all, over empty space. SelectionMouseAdapter picks between them.
	 */
	public SQLTablePane()
	{
		super();
		setLayout(null);
		setOpaque(false);

		// selectionListener and keyListener are instance field initializers, which run after
		// super() and before this body, so both are already set here.
		addMouseListener(selectionListener);

		// JPopupMenu的删除菜单项
		JMenuItem item = new JMenuItem(DesignInter.getLocText("Delete"));
		item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				removeLink();
			}
		});
		edgeMenu.add(item);

		// Options 菜单
		optionMenuItem = new JMenuItem(
		        DesignInter.getLocText("Options") + "...");
		optionMenuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Options does nothing unless a relation is selected and the relation dialog is
				// enabled.
				if (edge != null && isShowRelationDialog())
				{
					RelationDialog.showDialog(SQLTablePane.this, edge, oracle);
				}
			}
		});
		edgeMenu.add(optionMenuItem);

		item = new JMenuItem(
		        DesignInter.getLocText("SQLW-Delete_all_relations") +
		        "...");

		item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// On OK, every table drops all of its relations. Existing lines disappear on the
				// repaint because paint reads relations from the tables.
				if (JOptionPane.showConfirmDialog(SQLTablePane.this, DesignInter.getLocText("SQLW-Delete_all_relations") + "?", DesignInter.getLocText("Delete"), JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION)
				{
					if (sqlTables != null)
					{
						for (int i = 0; i < sqlTables.length; i++)
						{
							sqlTables[i].removeAllRelations();
						}
					}
					repaint();
					setValueChanged(true);
				}
			}
		});

		defMenu.add(item);

		addKeyListener(keyListener);
	}

	/**
	 * Rebuilds the whole canvas from scratch. It drops the selection, the grid, the hit lists and
	 * every child component, then adds each table in turn. Because new components are created,
	 * earlier manual positions and sizes are lost.
	 */
	public void setSQLTables(SQLTable[] sqlTables)
	{
		this.sqlTables = sqlTables;
		edge = null;
		sqlTableComponents.clear();
		lines.clear();
		relations.clear();
		while (getComponentCount() > 0)
		{
			remove(0);
		}
		if (sqlTables == null)
		{
			return;
		}
		for (int i = 0; i < sqlTables.length; i++)
		{
			// Unless suppordSameNameTables is set, a table equal to one already placed is skipped.
			// Example: A has a relation to B and comes first. The loop below places B at (0,0) and
			// A in column 1, so B is skipped when its own turn comes.
			if (isSuppordSameNameTables()
			        || (findTable(sqlTables[i], false) == null))
			{
				// 添加关联的表
				Relation[] rels = sqlTables[i].getRelations();
				int right = 0;
				// 如果有关联,找到最右边的列
				for (int j = 0; j < rels.length; j++)
				{
					Point loc = findTable(rels[j].getSQLTable(), true);
					// findTable with true places a related table that is not shown yet into column
					// 0. loc.x + 1 puts this table one column right of its rightmost related
					// table. With no relations, right stays 0.
					right = Math.max(loc == null ? 0 : loc.x + 1, right);
				}
				addTable(sqlTables[i], right);
			}
		}

		// If every table ended up in one column, each table gets its own column in stacking order.
		// Example: three unrelated tables all in column 0 become columns 0, 1 and 2.
		if (sqlTableComponents.size() == 1 && sqlTables.length > 1)
		{
			List columnList = (List) sqlTableComponents.get(0);
			sqlTableComponents = new ArrayList(sqlTables.length);
			int size = columnList.size();
			for (int i = 0; i < size; i++)
			{
				List list = new LinkedList();
				list.add(columnList.get(i));
				sqlTableComponents.add(list);
			}
		}

		// Makes the validate below run the column layout again.
		needDoLayout = true;
		validate();
		repaint();
	}

	public void setOracle(boolean b)
	{
		oracle = b;
	}

	public boolean isOracle()
	{
		return oracle;
	}

	public SQLTable[] getSQLTables()
	{
		return sqlTables;
	}

	/**
	 * Places tables column by column. Each column starts at the previous x plus that column's
	 * widest table plus XGAP, and tables stack down with YGAP between them. Example with margin
	 * 15: columns 120 and 100 wide start at x=15 and x=165, and an 80-high table followed by
	 * another puts the second at y=115.
	 */
	public void doLayout()
	{
		if (needDoLayout)
		{
			// Cleared before any work because getPreferredSize, called below, calls doLayout
			// again. The cleared flag stops that call from recursing.
			needDoLayout = false;
			// 坐标横向偏移值
			int x = margin.left;
			int size = sqlTableComponents.size();
			for (int i = 0; i < size; i++)
			{
				// 坐标纵向偏移值
				int y = margin.top;
				int colw = 0;
				List columnList = (List) sqlTableComponents.get(i);
				int size2 = columnList.size();
				for (int j = 0; j < size2; j++)
				{
					SQLTableComponent list = (SQLTableComponent) columnList
					        .get(j);
					Dimension d = list.getPreferredSize();
					Point loc = list.getLocation();
					// A component whose location is not -1 on either axis keeps that location and
					// only takes its preferred size. Otherwise it takes the computed slot.
					if (loc.x != -1 && loc.y != -1)
					{
						list.setBounds(loc.x, loc.y, d.width, d.height);
					} else {
						list.setBounds(x, y, d.width, d.height);
					}

					y += d.height + YGAP;
					colw = Math.max(colw, d.width);
				}
				x += colw + XGAP;
			}
			// Resizes to the new bounds, then validates every ancestor so an enclosing scroll pane
			// picks up the new size.
			setSize(getPreferredSize());
			for (Component comp = this; comp.getParent() != null; comp = comp
			        .getParent())
			{
				comp.validate();
			}
		}
	}

	/**
	 * Draws the relation lines first so that super.paint draws the table components over them. Hit
	 * testing always uses the geometry of the latest paint.
	 */
	public void paint(Graphics g)
	{
		g.setColor(Color.black);
		lines.clear();
		relations.clear();
		int size = sqlTableComponents.size();
		for (int i = 0; i < size; i++)
		{
			List columnList = (List) sqlTableComponents.get(i);
			int size2 = columnList.size();
			for (int j = 0; j < size2; j++)
			{
				SQLTableComponent list = (SQLTableComponent) columnList.get(j);
				SQLTable table = list.getSqlTable();
				paintLinkLine(g, list, table);
			}
		}
		super.paint(g);
	}

	/**
	 * For each column of the table that has relations, draws a line to every related column.
	 * Tables of type FZGroupReportDataParams get the arrowhead at the other end.
	 */
	private void paintLinkLine(Graphics g, SQLTableComponent list,
	        SQLTable table)
	{
		int columnNameCount = table.getColumnNameCount();
		for (int k = 0; k < columnNameCount; k++)
		{
			String cname = table.getColumnName(k);
			Relation[] rels = table.getRelations(cname);

			if (rels.length == 0)
			{
				continue;
			}

			SQLTableColumn from = new SQLTableColumn(table, cname);
			boolean directionArrow = table instanceof FZGroupReportDataParams;
			innerPainter(g, list, k, from, rels, directionArrow);

		}
	}

	/**
	 * Converts row bounds to pane coordinates by adding each component's location. It then picks
	 * one of three shapes. If the source is wholly right of the target, stubs point toward each
	 * other. If it is wholly left, the same happens mirrored. If they overlap horizontally, both
	 * stubs leave the left edges. Example: a source row at x=200 and a target spanning 15 to 135
	 * takes the first case.
	 */
	private void innerPainter(Graphics g, SQLTableComponent list, int k,
	        SQLTableColumn from, Relation[] rels, boolean directionArrow)
	{
		Rectangle r = list.getItemBounds(k);
		Point loc = list.getLocation();
		r.x += loc.x;
		r.y += loc.y;
		int midy = r.y + r.height / 2;
		int rightx = r.x + r.width;

		for (int m = 0; m < rels.length; m++)
		{
			// 找到关联的表
			Point dest = findTable(rels[m].getSQLTable(), false);
			// findTable is called with createit false here, so painting never adds tables. A
			// relation to a table that is not on the canvas is not drawn.
			if (dest == null)
			{
				continue;
			}
			SQLTableColumn[] pair = new SQLTableColumn[] { from, rels[m] };
			SQLTableComponent list2 = getTableList(dest.x, dest.y);
			Point loc2 = list2.getLocation();
			Rectangle r2 = list2.getItemBounds(rels[m].getColumnName());

			// A target column name the component cannot find is skipped rather than drawn.
			if (r2 == null)
			{
				continue;
			}
			r2.x += loc2.x;
			r2.y += loc2.y;
			int midy2 = r2.y + r2.height / 2;
			int rightx2 = r2.x + r2.width;
			if (r.x > r2.x + r2.width)
			{
				// A negative x tells drawDot that the point lies on a left edge. Without the
				// reverse flag, the arrow sits at the related end (rels[m]) and a plain dot at the
				// source row.
				if (directionArrow)
				{
					drawDot(g, rightx2, midy2, false);
					drawDot(g, -r.x, midy, true);
				} else
				{
					drawDot(g, rightx2, midy2, true);
					drawDot(g, -r.x, midy, false);
				}
				drawLine(g, r.x, midy, rightx2, midy2, -STUD, STUD, pair, rels[m]
				        .getType());
			} else if (r.x + r.width < r2.x)
			{
				if (directionArrow)
				{
					drawDot(g, rightx, midy, true);
					drawDot(g, -r2.x, midy2, false);
				} else
				{
					drawDot(g, rightx, midy, false);
					drawDot(g, -r2.x, midy2, true);
				}

				drawLine(g, r2.x, midy2, rightx, midy, -STUD, STUD, pair, rels[m]
				        .getType());
			} else
			{
				if (directionArrow)
				{
					drawDot(g, -r.x, midy, true);
					drawDot(g, -r2.x, midy2, false);
				} else
				{
					drawDot(g, -r.x, midy, false);
					drawDot(g, -r2.x, midy2, true);
				}

				drawLine(g, r.x, midy, r2.x, midy2, -STUD, -STUD, pair, rels[m]
				        .getType());
			}
		}
	}

	/**
	 * Lays out first so the bounds are current. It then returns the farthest right and bottom edge
	 * of any table plus the right and bottom margins. With no tables the result is 15x15.
	 */
	public Dimension getPreferredSize()
	{
		Dimension d = new Dimension();
		doLayout();
		int size = sqlTableComponents.size();
		for (int i = 0; i < size; i++)
		{
			List columnList = (List) sqlTableComponents.get(i);
			int size2 = columnList.size();
			for (int j = 0; j < size2; j++)
			{
				SQLTableComponent list = (SQLTableComponent) columnList.get(j);
				Rectangle r = list.getBounds();
				d.width = Math.max(d.width, r.x + r.width);
				d.height = Math.max(d.height, r.y + r.height);
			}
		}
		d.width += margin.right;
		d.height += margin.bottom;
		return d;
	}

	public void addChangeListener(ChangeListener listener)
	{
		listeners.add(listener);
	}

	public void removeChangeListener(ChangeListener listener)
	{
		listeners.remove(listener);
	}

	
	/**
	 * Listeners are called only when the flag is set to true, each with a new ChangeEvent. Setting
	 * false clears the flag without notifying anyone.
	 */
	public void setValueChanged(boolean changed)
	{
		this.changed = changed;
		if (changed)
		{
			int size = listeners.size();
			for (int i = 0; i < size; i++)
			{
				((ChangeListener) listeners.get(i))
				        .stateChanged(new ChangeEvent(this));
			}
		}
	}

	public boolean isValueChanged()
	{
		return changed;
	}

	/**
	 * ntables is one element shorter, so the table must appear in sqlTables exactly once by
	 * identity. Relations from other tables to it and its own relations are removed before the
	 * canvas is rebuilt.
	 */
	protected void removeTable(final SQLTable table)
	{
		SQLTable[] ntables = new SQLTable[sqlTables.length - 1];
		int idx = 0;
		for (int i = 0; i < sqlTables.length; i++)
		{
			if (sqlTables[i] != table)
			{
				ntables[idx++] = sqlTables[i];

				sqlTables[i].removeRelationToTable(table);
				// 引了这个表的所有关联都不要了
			}
		}
		table.removeAllRelations();
		setSQLTables(ntables);
		setValueChanged(true);
	}

	/**
	 * One instance serves every table's title label, so table moves are tracked by this listener's
	 * fields.
	 */
	MoveListener	moveListener	= new MoveListener();

	/**
	 * Prompts until the user cancels (null) or enters a non-blank alias that no table in
	 * sqlTables, including this one, already holds. The comparison is case-sensitive. On success
	 * the component's title is redrawn.
	 */
	private void showDialogForAlias(SQLTable table,
	        SQLTableComponent sqlTableComponent)
	{
		if (null == table || null == sqlTableComponent)
		{
			return;
		}
		String alias = table.getAlias();
		while (true)
		{
			String newName = (String) JOptionPane.showInputDialog(this, "设置表别名:", "设置表别名", JOptionPane.QUESTION_MESSAGE, null, null, alias);
			if (newName == null)
				break;
			if (newName.trim().length() <= 0)
			{
				JOptionPane.showMessageDialog(this, "请输入表别名.");
				continue;
			}

			boolean isExsited = false;// 当前别名已经存在标志.
			for (int i = 0; i < sqlTables.length; i++)
			{
				SQLTable existingTable = sqlTables[i];
				String tableAlias = StringEx.sNull(existingTable.getAlias());
				if (!"".equalsIgnoreCase(tableAlias) && tableAlias.equals(newName))
				{
					StringBuffer message = new StringBuffer();
					message.append(" \"");
					message.append(newName);
					message.append("\" ");
					message.append("已经存在了,表");
					message.append(existingTable.getDisplayName());
					message.append("(");
					message.append(existingTable.getName());
					message.append(")");
					message.append("定义了此别名.");
					message.append(".");
					JOptionPane.showMessageDialog(this, message.toString());
					isExsited = true;
					break;
				}
			}

			if (!isExsited)
			{
				table.setAlias(newName);
				sqlTableComponent.repantTitle();
				break;
			}
		}

	}

	/**
	 * One shared instance handles edge resizing for every table component.
	 */
	DragListener			dragListener	= new DragListener();

	/**
	 * Repaints the pane when a table component reports a change, so the lines follow the rows they
	 * connect.
	 */
	ChangeListener			scrollListener	= new ChangeListener()
	{
		public void stateChanged(ChangeEvent e)
		{
			repaint();
		}
	};

	/**
	 * edge[1] is the Relation stored on edge[0]'s table under edge[0]'s column name, so removal
	 * goes through that table. Nothing happens without a selection or if the user cancels.
	 */
	final void removeLink()
	{
		if (edge != null)
		{
			if (JOptionPane.showConfirmDialog(SQLTablePane.this,
			        DesignInter.getLocText("SQLW-Delete_the_selected_relation") +
			                "?", DesignInter.getLocText("Delete"), JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION)
			{
				edge[0].getSQLTable().removeRelation(edge[0].getColumnName(),
				        (Relation) edge[1]);
				edge = null;
				repaint();
				setValueChanged(true);
			}
		}
	}

	/**
	 * Adds at most one new column, so col may be at most the current number of columns. The
	 * component is wired to table moves from its title label, edge resizing, column drag and drop,
	 * and relation clicks. It also gets a title Delete menu when isShowDeleteTableMenu is set.
	 */
	private void addTable(final SQLTable table, int col)
	{
		int size = sqlTableComponents.size();
		if (size <= col)
		{
			int osize = size;
			sqlTableComponents.add(new LinkedList());
			for (int i = osize; i < size; i++)
			{
				sqlTableComponents.set(i, new ArrayList());
			}
		}
		SQLTableComponent sqlTableComponent = new SQLTableComponent(table);
		sqlTableComponent.getTitleLabel().addMouseListener(moveListener);
		sqlTableComponent.addMouseMoveMotionListener(moveListener);

		sqlTableComponent.addMouseListener(dragListener);
		sqlTableComponent.addMouseMotionListener(dragListener);

		sqlTableComponent.addChangeListener(scrollListener);

		SQLTableColumnJList columnList = sqlTableComponent
		        .getSQLTableColumnJList();

		// Lets column rows be dragged out of this list. The DropTarget lets rows be dropped onto
		// it, with the drop handled against this pane.
		SQLTableColulnDragSource dragSource = new SQLTableColulnDragSource(
		        columnList, DnDConstants.ACTION_COPY_OR_MOVE);
		DropTarget dropTarget = new DropTarget(columnList,
		        new SQLTableColulnDropTargetListener(this));
		columnList.addMouseListener(new SQLColumnListMouseAdapter(this));

		if (isShowDeleteTableMenu())
		{
			JPopupMenu menu = new JPopupMenu();
			JMenuItem menuItem = new JMenuItem(DesignInter.getLocText("Delete"));
			menu.add(menuItem);
			menuItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					removeTable(table);
				}
			});
			sqlTableComponent.setTitleMenu(menu);
		}

		add(sqlTableComponent);
		// Records the preferred size only after the component has been added to the pane.
		sqlTableComponent.rememberSize(sqlTableComponent.getPreferredSize());
		((List) sqlTableComponents.get(col)).add(sqlTableComponent);
	}

	/**
	 * x is the column index and y the row within that column. A column out of range gives null,
	 * while a row out of range throws from List.get.
	 */
	private SQLTableComponent getTableList(int x, int y)
	{
		if (x < sqlTableComponents.size())
		{
			return (SQLTableComponent) ((List) sqlTableComponents.get(x))
			        .get(y);
		}
		return null;
	}

	/**
	 * Returns (column, row) of the first component whose table equals the given one. With
	 * createit, a missing table is appended to column 0 and its new position is returned. If there
	 * are no columns yet, addTable creates column 0.
	 */
	private Point findTable(final SQLTable table, boolean createit)
	{
		int size = sqlTableComponents.size();
		for (int i = 0; i < size; i++)
		{
			List columnList = (List) sqlTableComponents.get(i);
			int size2 = columnList.size();
			for (int j = 0; j < size2; j++)
			{
				SQLTableComponent list = (SQLTableComponent) columnList.get(j);
				if (list.getSqlTable().equals(table))
				{
					return new Point(i, j);
				}
			}
		}
		if (createit)
		{
			addTable(table, 0);
			return new Point(0, ((List) sqlTableComponents.get(0)).size() - 1);
		}
		return null;
	}

	/**
	 * The sign of x encodes the side. A non-negative x is a right edge. A negative x is a left
	 * edge at -x, moved 2 pixels outward, so -200 becomes 198. Arrows are two short vertical
	 * strokes widening away from the table, and a plain end is a filled 2x3 block.
	 */
	private void drawDot(Graphics g, int x, int y, boolean arrow)
	{
		boolean left = x >= 0;
		if (x < 0)
		{
			x = (-x) - 2;
		}
		if (arrow)
		{

			if (left)
			{
				g.drawLine(x + 1, y - 1, x + 1, y + 1);
				g.drawLine(x + 2, y - 2, x + 2, y + 2);
			} else
			{
				g.drawLine(x - 1, y - 2, x - 1, y + 2);
				g.drawLine(x, y - 1, x, y + 1);
			}

		} else
		{
			g.fillRect(x, y - 1, 2, 3);
		}
	}

	/**
	 * Draws a stub from each end and a connector between the stub tips. It clears a 10x10 box at
	 * the connector's midpoint and writes op there. Example: (200,50) with stud -10 and (135,90)
	 * with stud 10 put the box at (167,70).
	 */
	private void drawLine(Graphics g, int x1, int y1, int x2, int y2,
	        int stud1, int stud2, SQLTableColumn[] pair, String op)
	{
		g.drawLine(x1, y1, x1 + stud1, y1);
		g.drawLine(x2, y2, x2 + stud2, y2);
		g.drawLine(x1 + stud1, y1, x2 + stud2, y2);
		Point mid = new Point((x1 + stud1 + x2 + stud2) / 2, (y1 + y2) / 2);

		g.setColor(getBackground());
		g.fillRect(mid.x - 5, mid.y - 5, 10, 10);
		g.setColor(Color.black);
		g.drawString(op, mid.x - 3, mid.y + 3);

		// The selected relation is drawn three pixels thick by repeating every segment one pixel
		// above and one pixel below.
		if (edge != null && edge[0].equals(pair[0]) && edge[1].equals(pair[1]))
		{
			g.drawLine(x1, y1 + 1, x1 + stud1, y1 + 1);
			g.drawLine(x2, y2 + 1, x2 + stud2, y2 + 1);
			g.drawLine(x1 + stud1, y1 + 1, x2 + stud2, y2 + 1);

			g.drawLine(x1, y1 - 1, x1 + stud1, y1 - 1);
			g.drawLine(x2, y2 - 1, x2 + stud2, y2 - 1);
			g.drawLine(x1 + stud1, y1 - 1, x2 + stud2, y2 - 1);
		}

		// The hit area is a band 2 pixels either side of the stubs and connector. The midpoint box
		// is a second hit shape.
		Polygon area = new Polygon();
		area.addPoint(x1, y1 - 2);
		area.addPoint(x1 + stud1 - 2, y1 - 2);
		area.addPoint(x2 + stud2 - 2, y2 - 2);
		area.addPoint(x2, y2 - 2);
		area.addPoint(x2, y2 + 2);
		area.addPoint(x2 + stud2 + 2, y2 + 2);
		area.addPoint(x1 + stud1 + 2, y1 + 2);
		area.addPoint(x1, y1 + 2);

		Rectangle midArea = new Rectangle(mid.x - 5, mid.y - 5, 10, 10);
		// Added together so that lines and relations keep the same index for each drawn line.
		lines.add(new Shape[] { area, midArea });
		relations.add(pair);
	}

	/**
	 * Moves a table by dragging. The press records the grab point, and each drag moves the
	 * component so that point stays under the pointer. mouseDragged expects the SQLTableComponent
	 * itself as the event source.
	 */
	class MoveListener implements MouseListener, MouseMotionListener
	{
		private Point	startLoc;
		private boolean	moved;

		public void mouseClicked(MouseEvent e)
		{
		}

		public void mousePressed(MouseEvent e)
		{
			startLoc = new Point(e.getX(), e.getY());
			moved = false;
		}

		public void mouseReleased(MouseEvent e)
		{
			// Makes the next validate run doLayout again. The change is reported only if the table
			// actually moved.
			needDoLayout = true;
			if (moved)
			{
				setValueChanged(true);
			}
		}

		public void mouseEntered(MouseEvent e)
		{
		}

		public void mouseExited(MouseEvent e)
		{
		}

		public void mouseDragged(MouseEvent event)
		{
			SQLTableComponent sqlTableComponent = (SQLTableComponent) (event
			        .getSource());
			Point point = sqlTableComponent.getLocation();
			// New location is the old location plus the pointer's offset from the grab point,
			// clamped at 0. Example: a table at (100,40) grabbed at (10,5) and dragged to (30,25)
			// moves to (120,60).
			int x = point.x + event.getX() - startLoc.x;
			int y = point.y + event.getY() - startLoc.y;
			x = x < 0 ? 0 : x;
			y = y < 0 ? 0 : y;
			sqlTableComponent.setLocation(new Point(x, y));
			moved = true;
			// Grows the pane, never shrinks it, so the moved table stays inside the scrollable
			// area.
			Dimension dm = SQLTablePane.this.getSize();
			dm.setSize(
			        Math.max(dm.getWidth(), x + sqlTableComponent.getWidth()),
			        Math.max(dm.getHeight(), y + sqlTableComponent.getHeight()));
			SQLTablePane.this.setSize(dm);

			for (Component comp = SQLTablePane.this; comp.getParent() != null; comp = comp
			        .getParent())
			{
				comp.validate();
			}
			SQLTablePane.this.repaint();
		}

		public void mouseMoved(MouseEvent e)
		{
		}
	}

	// 拖动表格组件的边缘改变其大小
	class DragListener implements MouseListener, MouseMotionListener
	{
		Point			startLoc;
		int				width;
		int				height;
		final int		gap			= 5;
		final Cursor	cursorN		= new Cursor(Cursor.N_RESIZE_CURSOR);
		final Cursor	cursorW		= new Cursor(Cursor.W_RESIZE_CURSOR);
		final Cursor	cursorSE	= new Cursor(Cursor.SE_RESIZE_CURSOR);
		final Cursor	cursorD		= new Cursor(Cursor.DEFAULT_CURSOR);

		public void mouseClicked(MouseEvent e)
		{
		}

		public void mousePressed(MouseEvent e)
		{
			SQLTableComponent list = (SQLTableComponent) e.getSource();
			startLoc = new Point(e.getX(), e.getY());
			width = list.getWidth() - 1;
			height = list.getHeight() - 1;
		}

		public void mouseReleased(MouseEvent e)
		{
			SQLTablePane.this.validate();
			SQLTablePane.this.repaint();
		}

		/**
		 * The cursor is chosen only when the pointer enters. The last row gives N resize, the 5
		 * pixels before the right edge give W, and both together give SE. Example: for width 120
		 * the right zone is x 114 to 119.
		 */
		public void mouseEntered(MouseEvent e)
		{
			SQLTableComponent list = (SQLTableComponent) e.getSource();
			int left = 0;
			int right = list.getWidth() - 1;
			int top = 0;
			int bottom = list.getHeight() - 1;
			if (e.getX() >= left && e.getX() <= right - gap
			        && e.getY() == bottom)
			{
				SQLTablePane.this.setCursor(cursorN);
			} else if (e.getX() >= right - gap && e.getX() <= right)
			{
				if (e.getY() >= top && e.getY() <= bottom - gap)
				{
					SQLTablePane.this.setCursor(cursorW);
				} else if (e.getY() >= bottom - gap && e.getY() <= bottom)
				{
					SQLTablePane.this.setCursor(cursorSE);
				}
			}
		}

		public void mouseExited(MouseEvent e)
		{
			SQLTablePane.this.setCursor(cursorD);
		}

		public void mouseDragged(MouseEvent e)
		{
			SQLTableComponent list = (SQLTableComponent) e.getSource();
			list.setSize(e.getX() - startLoc.x + width, e.getY() - startLoc.y
			        + height);
		}

		public void mouseMoved(MouseEvent e)
		{
		}
	}

	/**
	 * Starts a relation from the selected column of the given table component. The next press on
	 * another table's column list ends it through doAddRelationEnd.
	 */
	class AddRelationActionListener implements ActionListener
	{
		private SQLTableComponent	sqlTableComponent;

		public AddRelationActionListener(SQLTableComponent sqlTableComponent)
		{
			this.sqlTableComponent = sqlTableComponent;
		}

		public void actionPerformed(final ActionEvent e)
		{
			if (sqlTableComponent == null)
			{
				MessageBox.showMessageDialog("表格对象为空.", SQLTablePane.this);
				return;
			}
			SQLColumn sqlColumn = sqlTableComponent.getSelectObject();
			if (sqlColumn == null)
			{
				MessageBox.showMessageDialog("无法得到选取的对象,操作中止.", SQLTablePane.this);
				return;
			}
			setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));

			SQLTable sqlTable = sqlTableComponent.getSqlTable();
			doAddRelationBegin(sqlTable, sqlColumn);

		}
	}

	MouseListener selectionListener = new SelectionMouseAdapter(this);
	KeyListener				keyListener	= new DeleteKeyAdapter(this);

	public boolean isShowRelationDialog()
	{
		return isShowRelationDialog;
	}

	public void setShowRelationDialog(boolean _isShowRelationDialog)
	{
		isShowRelationDialog = _isShowRelationDialog;
		if (optionMenuItem != null)
		{
			optionMenuItem.setVisible(_isShowRelationDialog);
		}
	}

	public boolean isShowDeleteTableMenu()
	{
		return isShowDeleteTableMenu;
	}

	/**
	 * addTable reads this flag, so it only affects tables added later. Set it before setSQLTables.
	 */
	public void setShowDeleteTableMenu(boolean isShowDeleteTableMenu)
	{
		this.isShowDeleteTableMenu = isShowDeleteTableMenu;
	}

	/**
	 * Selects the joined column in both tables' lists. createit is false, so a table missing from
	 * the canvas is skipped instead of added.
	 */
	final void hightLine(SQLTableColumn targetSQLTableColumn,
	        FZRelation sourceFZRelation)
	{
		boolean createit = false;

		String columnName = targetSQLTableColumn.getColumnName();
		SQLTable sqlTable = targetSQLTableColumn.getSQLTable();
		// 选中关联两端表中的对应列
		setSelected(sqlTable, createit, columnName);

		columnName = sourceFZRelation.getColumnName();
		SQLTable selectTable = sourceFZRelation.getSQLTable();
		setSelected(selectTable, createit, columnName);

	}

	private void setSelected(SQLTable selectTable, boolean createit,
	        String selectedName)
	{
		Point dest = findTable(selectTable, createit);
		if (dest == null)
		{
			return;
		}
		SQLTableComponent sqlTableComponent = getTableList(dest.x, dest.y);
		if (sqlTableComponent == null)
		{
			return;
		}
		sqlTableComponent.getSQLTableColumnJList().setSelectedColumnByName(
		        selectedName);
	}

	/**
	 * Only records the start column in newRelation and switches to a crosshair cursor. The
	 * column's type is copied when it is an FZReportDataParamColumns. Nothing is attached to any
	 * table until doAddRelationEnd.
	 */
	public void doAddRelationBegin(final SQLTable sqlTable,
	        SQLColumn sqlColumn)
	{
		if (sqlColumn == null)
		{
			MessageBox.showMessageDialog("无法得到选取的列对象,操作中止.", SQLTablePane.this);
			return;
		}
		setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
		String selectedColumn = sqlColumn.getName();
		newRelation = new FZRelation(sqlTable, selectedColumn);
		if(sqlColumn instanceof FZReportDataParamColumns){
			FZReportDataParamColumns fz=(FZReportDataParamColumns)sqlColumn;
			newRelation.setSourceType(fz.getType());
		}
	}

	/**
	 * Runs on every press in any column list and returns at once when no relation is pending. A
	 * press in the same table (identity) shows a message and cancels the relation.
	 */
	public void doAddRelationEnd(SQLTableColumnJList sqlTableColumnJList)
	{
		if (newRelation == null)
		{
			if (logger.isDebugEnabled())
			{
				logger.debug("$MouseAdapter.mousePressed(MouseEvent) - end");
			}
			return;
		}
		SQLTableComponent sqlTableComponent = sqlTableColumnJList
		        .getSQLTableComponent();
		SQLTable sqlTable = sqlTableComponent.getSqlTable();
		if (sqlTableComponent.getSqlTable() == newRelation.getSQLTable())
		{
			JOptionPane
			        .showMessageDialog(
			                SQLTablePane.this,
			                DesignInter.getLocText("SQLW-Need_the_relation_between_tables") + ".");
		} else
		{
			SQLColumn sqlColumn = sqlTableComponent.getSelectObject();
			if (sqlColumn == null)
			{
				MessageBox.showMessageDialog("目的对象中,无法得到选取列对象.", SQLTablePane.this);
				newRelation = null;
				return;
			}
			if(sqlColumn instanceof FZReportDataParamColumns ){
				FZReportDataParamColumns fz=(FZReportDataParamColumns)sqlColumn;
				newRelation.setTargetType(fz.getType());
			}
			// The relation is stored on the table clicked second, under its selected column, and
			// it points back to the column where it began.
			sqlTable.addRelation(sqlTableComponent.getSelectedColumn(),
			        newRelation);
			repaint();
			setValueChanged(true);
		}
		// Cleared in both branches so the next press starts fresh, and the cursor goes back to
		// normal.
		newRelation = null;
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}
	
	/**
	 * When true, setSQLTables shows every table even if an equal one is already placed. It is read
	 * only there, so set it before setSQLTables.
	 */
	protected boolean suppordSameNameTables = false;

	public boolean isSuppordSameNameTables() {
		return suppordSameNameTables;
	}

	public void setSuppordSameNameTables(boolean suppordSameNameTables) {
		this.suppordSameNameTables = suppordSameNameTables;
	}
}
