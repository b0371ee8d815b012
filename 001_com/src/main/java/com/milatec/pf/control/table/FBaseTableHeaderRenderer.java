/*
 * Renders header cells for tables that belong to an FBaseTable, and can wrap long header titles
 * onto several lines. getTableCellRendererComponent stores the row, column, table and owning base
 * table and sets the label text. paint relies on those fields, so it must run afterwards. When
 * cell wrap is on, paint breaks the text into HTML lines that fit the column width. It records the
 * largest line count across columns in a map shared through the base table. It then resizes this
 * header, and the paired left-locked or right-active header, to match.
 */
package com.milatec.pf.control.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

public class FBaseTableHeaderRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = -2722285413120527840L;

	private String title = null;

	private boolean bold = false;

	private FBaseTable baseTable = null;

	private int panelWidth, panelHeight;

	private int row, column;

	private int x1, y1, lineInternal = 12;
	
	private JTable table;
	
	private String text1;
	
	private int oldHeardWidth = -1; 
	
	private boolean titleVisible=true;

	public void paint(Graphics g) {
		//根据是否锁定修改列索引
		int tableColumn=column;
		// Maps the column index to the base table's column model. For example, with 3 locked
		// columns, column 2 of the right active table becomes 3+2-1=4, and column 2 of the left
		// locked table becomes 1.
		if(baseTable!=null&&this.table!=null)
		{
			if(table.equals(baseTable.getRightActiveTable()))
			{
				tableColumn=baseTable.getLeftLockedTable().getColumnCount()+column-1;
			}
			else if(table.equals(baseTable.getLeftLockedTable()))
			{
				tableColumn=tableColumn-1;
			}
		}
		
		// Wrapping applies only with cell wrap on, a visible column and non-blank text, so a
		// hidden title (a single space) falls through to a plain paint.
		if (baseTable != null && this.table != null && column != -1
				&& baseTable.isCellWrap()
				&& baseTable.getColumnModel().getColumn(tableColumn).isVisible()
				&& !"".equals(this.getText().trim())) {
			// /获取宽度
			if (column != -1)
				this.panelWidth = baseTable.getColumnModel().getColumn(tableColumn)
						.getWidth();

			// The first wrapped paint takes the current width as the baseline for later
			// width-change checks.
			if (oldHeardWidth == -1)
				oldHeardWidth = panelWidth;

			Graphics2D g2d = (Graphics2D) g;

			FontRenderContext context = g2d.getFontRenderContext();

			char[] chars = this.getText().toCharArray();

			TextLayout[] tls = new TextLayout[chars.length];

			Font font = this.table.getFont();
			for (int i = 0; i < tls.length; i++) {
				tls[i] = new TextLayout(String.valueOf(chars[i]), font, context);
			}

			TextLayout tl1 = new TextLayout(String.valueOf(this.getText()),
					font, context);
			// Uses the height of the whole title as the line step, while each single-character
			// layout only sets the first line's height.
			float lh = (float) tl1.getBounds().getHeight();
			float newLineHeight = 0;
			StringBuffer sb = new StringBuffer();
			sb.append("<html><body><center>");
			int lineStart = 0;

			int lineCount = 1;
			// Measures the substring from lineStart through i and starts a new HTML paragraph at i
			// when it overflows. For example, a width of 60 with 2+2 insets gives a limit of 56.
			for (int i = 0; i < chars.length; i++) {
				float h = (float) tls[i].getBounds().getHeight();
				if (i == 0) {
					sb.append(chars[i]);
					newLineHeight = y1 + h;
				} else {
					double ww = font.getStringBounds(this.getText(), lineStart,
							i + 1, context).getWidth();
					if (ww > this.panelWidth
							- (this.getInsets().right + this.getInsets().left)) { // 说明超过一行
						sb.append("<p>");
						sb.append(chars[i]);
						newLineHeight += lh + lineInternal;
						lineStart = i;
						this.panelHeight += this.panelHeight;

						lineCount++;
					} else {
						sb.append(chars[i]);
					}
				}
			}

			sb.append("</center></body></html>");

			String t = this.getText();
			int maxLineCount = 1;
			int oldMaxLineCount = 1;
			// 修改列表头高度
			if (lineCount > 1 || this.baseTable.getHeaderMaxHeightMap().size() > 0) {
				this.setText(lineCount > 1 ? sb.toString() : t);

				// 每列转换的时候记录改标题行的映射
				Map headerMaxHeigtMap = this.baseTable.getHeaderMaxHeightMap();
				// An empty map is seeded with count 0, a maximum of 1 line and an empty list.
				if (headerMaxHeigtMap.size() <= 0) {
					headerMaxHeigtMap.put("count", String.valueOf(0));
					headerMaxHeigtMap.put("maxLineCount", String.valueOf(1));
					headerMaxHeigtMap.put("columnList", new ArrayList());
				}

				int count = Integer.parseInt(headerMaxHeigtMap.get("count")
						.toString());
				// 获取前一次绘制的最大行数
				oldMaxLineCount = Integer.parseInt(headerMaxHeigtMap.get(
						"maxLineCount").toString());

				// 从map中取出当前的最大行数
				maxLineCount = Integer.parseInt(headerMaxHeigtMap.get(
						"maxLineCount").toString());

				// columnList holds, as strings, the indices of the columns at the current maximum,
				// and count tracks how many there are.
				ArrayList columnList = (ArrayList) headerMaxHeigtMap
						.get("columnList");

				// For example, take a maximum of 2 with list ["1","3"] and count 2. If column 5
				// wraps to 3 lines, the result is count 1, maximum 3 and list ["5"]. If column 3
				// later drops to 1 line, count becomes 1 and "3" is removed. A count reaching 0
				// lowers the maximum to that column's line count.
				if (lineCount > maxLineCount) {
					count = 1;
					maxLineCount = lineCount;

					columnList.clear();

					columnList.add(String.valueOf(tableColumn));
				} else if (lineCount < maxLineCount) {
					// 在列表里
					if (columnList.contains(String.valueOf(tableColumn))) {
						count--;
						if (count == 0) {
							maxLineCount = lineCount;

							columnList.clear();
						} else {
							columnList.remove(String.valueOf(tableColumn));
						}
					}
				} else if (!columnList.contains(String.valueOf(tableColumn))) {
					count++;

					columnList.add(String.valueOf(tableColumn));
				}

				headerMaxHeigtMap.put("count", String.valueOf(count));
				headerMaxHeigtMap.put("maxLineCount", String.valueOf(maxLineCount));
				headerMaxHeigtMap.put("columnList", columnList);
			} else {
				this.setText(t);
			}

			// Paints the HTML text, then restores the plain title so that later measuring and
			// trimming see plain characters rather than markup.
			super.paint(g);

			this.setText(t);

			int oldHeardHeight = this.table.getTableHeader().getPreferredSize().height;

			// 最大行数每增加一行，表头高度增加15
			int newHeardHeight = this.table.getTableHeader()
					.getPreferredSize().height
					+ (maxLineCount - oldMaxLineCount) * 15;
			
			JTable lTable = baseTable.getLeftLockedTable();
			JTable rTable = baseTable.getRightActiveTable();
			
			int heardWidth = this.table.getTableHeader().getPreferredSize().width
					- oldHeardWidth + panelWidth;

			// The new height goes to this header and to the other table of the locked/active pair,
			// so both headers stay level.
			if (oldHeardHeight != newHeardHeight) {
				table
						.getTableHeader()
						.setPreferredSize(
								new Dimension(table.getSize().width,
										newHeardHeight));

				this.table.getTableHeader().resizeAndRepaint();

				if (table == rTable) {
					lTable.getTableHeader().setPreferredSize(
							new Dimension(lTable.getSize().width,
									newHeardHeight));
					
					lTable.getTableHeader().resizeAndRepaint();
				} else {

					rTable.getTableHeader().setPreferredSize(
							new Dimension(rTable.getSize().width,
									newHeardHeight));
					
					rTable.getTableHeader().resizeAndRepaint();
				}

			} else if (panelWidth != oldHeardWidth) { 
				
				table.getTableHeader().setPreferredSize(
						new Dimension(heardWidth,
								table.getTableHeader().getPreferredSize().height));

				this.table.getTableHeader().resizeAndRepaint();
				
				if (table == rTable) {
					lTable.getTableHeader().setPreferredSize(
							new Dimension(lTable.getSize().width,
									lTable.getTableHeader().getPreferredSize().height));
					
					lTable.getTableHeader().resizeAndRepaint();
				} else {

					rTable.getTableHeader().setPreferredSize(
							new Dimension(rTable.getSize().width,
									rTable.getTableHeader().getPreferredSize().height));
					
					rTable.getTableHeader().resizeAndRepaint();
				}				
			}

			// Keeps this width for the next paint's comparison.
			oldHeardWidth = panelWidth;
		} else {
			super.paint(g);
		}
	}

	/**
	 * Centers the text and copies a plain JLabel's default colors.
	 */
	public FBaseTableHeaderRenderer() {
		super();
		this.setHorizontalAlignment(SwingConstants.CENTER);

		JLabel label = new JLabel();

		setBackground(label.getBackground());

		setForeground(label.getForeground());
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		this.setRow(row);
		this.setColumn(column);

		this.setTable(table);

		// The table must be an FExpandTable, or this cast throws ClassCastException.
		FExpandTable expandTable = (FExpandTable) table;
		baseTable = expandTable.getBaseTable();

		// A set title replaces the cell value. With no title, value must be non-null for toString.
		if(titleVisible)
		{
			if (title == null) {
				this.setText(value.toString());
			} else {
				this.setText(title);
			}
		}
		else
		{
			this.setText(" ");
		}

		Color c = getBackground();

		if (c == null) {
			c = table.getTableHeader().getBackground();
		}

		this.setPreferredSize(new Dimension(20, 18));

		setBorder(BorderFactory.createMatteBorder(0, 0, 1, 1, table // 底部、右侧留线
				.getGridColor()));
		// This later preferred size of 1 by 22 replaces the 20 by 18 set above.
		this.setPreferredSize(new Dimension(1, 22));
		return this;
	}

	public void setTitle(String s) {
		title = s;
	}

	public String getTitle() {
		return title;
	}

	public void setTitleVisible(boolean visible) {
		titleVisible = visible;
	}

	public boolean isTitleVisible() {
		return titleVisible;
	}

	public void setBold(boolean bold) {
		this.bold = bold;
	}

	public boolean isBold() {
		return bold;
	}

	/**
	 * Uses the custom UI class ID only when UIManager has an entry for that key, otherwise the
	 * label default.
	 */
	public String getUIClassID() {
		Object o = UIManager.get("TableHeaderRendererUI");
		if (o != null) {
			return "TableHeaderRendererUI";
		} else {
			return super.getUIClassID();
		}
	}

	public String getText1() {
		return text1;
	}

	public void setText1(String text) {
		text1 = text;
	}

	public int getX1() {
		return x1;
	}

	public void setX1(int ix) {
		x1 = ix;
	}

	public int getY1() {
		return y1;
	}

	public void setY1(int iy) {
		y1 = iy;
	}

	public JTable getTable() {
		return table;
	}

	public void setTable(JTable table) {
		this.table = table;
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public void setColumn(int column) {
		this.column = column;
	}

	public int getPanelHeight() {
		return panelHeight;
	}

	public void setPanelHeight(int panelHeight) {
		this.panelHeight = panelHeight;
	}

	public int getPanelWidth() {
		return panelWidth;
	}

	public void setPanelWidth(int panelWidth) {
		this.panelWidth = panelWidth;
	}
}
