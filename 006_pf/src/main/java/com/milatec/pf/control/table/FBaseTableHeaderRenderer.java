/*
 * Renders header cells for the left locked and right active tables of an FBaseTable and, when the
 * base table enables cell wrap, breaks a header title into centered HTML lines that fit its column
 * width. getTableCellRendererComponent stores the table, row and column and sets the text, and
 * paint then reads those fields, so it must come after that call. paint shares a map on the base
 * table that records the largest line count among headers and which columns reach it. It grows or
 * shrinks the preferred height of both headers together as that maximum changes.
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
import javax.swing.border.BevelBorder;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * One instance keeps the last table, row and column it was given in fields, so each paint works
 * from the most recent getTableCellRendererComponent call.
 */
public class FBaseTableHeaderRenderer extends DefaultTableCellRenderer {  
      
    
    public void paint(Graphics g) { 
        // Converts the header's column into an index in the base table's column model. A right
        // table column is offset by the left table's column count minus one, and a left table
        // column moves back by one. For example, with 3 left columns, right column 2 becomes index
        // 4.
        int column_ = column;
        if(this.baseTable != null && this.table != null){
            if(this.table.equals(this.baseTable.getRightActiveTable())){
                column_ = this.baseTable.getLeftLockedTable().getColumnCount() + this.column - 1;
            }else if(this.table.equals(this.baseTable.getLeftLockedTable())){
                column_--;
            }
        }
        // Wrapping runs only with wrap enabled, a visible column and non-blank text. A hidden
        // title is set as a single space, which trims to empty and takes the plain path.
        if(this.baseTable != null && this.table != null  && this.column != -1 &&
                this.baseTable.isCellWrap() && this.baseTable.getColumnModel().getColumn(column_).isVisible() && !"".equals(this.getText().trim())){ 
            if(this.column != -1 ){
                this.panelWidth = this.baseTable.getColumnModel().getColumn(column_).getWidth(); 
            }  
            // The first wrapped paint takes the current width as the baseline, so it reports no
            // width change.
            if(oldHeardWidth == -1 ){
                oldHeardWidth = this.panelWidth;
            } 
            Graphics2D g2 = (Graphics2D) g;    
            FontRenderContext frc = g2.getFontRenderContext(); 

            // 将标题分割为单字符
            char[] chars = this.getText().toCharArray();    
            TextLayout[] textLayouts = new TextLayout[chars.length];    
            Font font = table.getFont();    
            for (int i = 0; i < textLayouts.length; i++) { 
                textLayouts[i] = new TextLayout(String.valueOf(chars[i]),    font, frc);    
            }    
      
            TextLayout tl = new TextLayout(String.valueOf(this.getText()), font, frc);    
            float rowHeight = (float) (tl.getBounds().getHeight());    
      
            float y = 0;    

            StringBuffer hStr = new StringBuffer();
            int fromNo = 0;
            int lineCount = 1;
 
            hStr.append("<html><body><center>");
            for (int i = 0; i < chars.length; i++) {
                float ch = (float) (textLayouts[i].getBounds().getHeight());
                if(i == 0){
                    hStr.append(chars[i]);
                    y = this.y1 +  ch;
                }else{
                    // Measures the text from the start of the current line through character i.
                    // Once that run is wider than the column width less the left and right insets,
                    // character i opens a new line. For example, with width 40 and insets of 2, 36
                    // pixels are free; if four characters measure 30 and five measure 38, the
                    // fifth starts line two.
                    double w = font.getStringBounds(this.getText(), fromNo, i + 1, frc).getWidth(); 
                    if(w > this.panelWidth - this.getInsets().right -this.getInsets().left){  
                        hStr.append("<p>");
                        hStr.append(chars[i]);

                        y = (float) (y +  rowHeight + this.lineInternal);
                        fromNo = i;
                        this.panelHeight += this.panelHeight;
                        lineCount++;
                    }else{
                        hStr.append(chars[i]);
                    }
                }                  
            }    
            hStr.append("</center></body></html>");
            String t = this.getText();
            
            int maxLineCount = 1;
            int oldMaxLIneCount = 1;
            // The shared map stays untouched until some header wraps. After that, each wrapped
            // paint updates it, even a one-line one, so that a column can give up the maximum.
            if(lineCount > 1 || this.baseTable.getHeaderMaxHeightMap().size() > 0){
                this.setText(lineCount > 1 ? hStr.toString() : t);
                Map baseTablePro = this.baseTable.getHeaderMaxHeightMap();
                // An empty map is seeded with no counted columns, a maximum of one line and an
                // empty list of column indices kept as strings.
                if(baseTablePro.size() <= 0){
                    baseTablePro.put("count", String.valueOf(0));
                    baseTablePro.put("maxLineCount", String.valueOf(1));
                    baseTablePro.put("columnList", new ArrayList());
                }
                int count = Integer.parseInt(baseTablePro.get("count").toString());
                oldMaxLIneCount = Integer.parseInt(baseTablePro.get("maxLineCount").toString());
                maxLineCount = Integer.parseInt(baseTablePro.get("maxLineCount").toString());
                ArrayList columnList = (ArrayList)baseTablePro.get("columnList");
                // A new maximum resets the list to this column alone. A shorter header matters
                // only if it is listed: it is removed, and when the last listed column drops out
                // the maximum falls to this header's count and the list empties. An equal count
                // adds the column once.
                if(lineCount > maxLineCount){
                    count = 1;
                    maxLineCount = lineCount;
                    columnList.clear();
                    columnList.add(String.valueOf(column_));
                }else if(lineCount < maxLineCount){
                    if(columnList.contains(String.valueOf(column_))){
                        count--;
                        if(count == 0){
                            maxLineCount = lineCount;
                            columnList.clear();
                        }else{
                            columnList.remove(String.valueOf(column_));
                        }
                    }
                }else if(!columnList.contains(String.valueOf(column_))){
                    count++;
                    columnList.add(String.valueOf(column_));
                }
                baseTablePro.put("count", String.valueOf(count));
                baseTablePro.put("maxLineCount", String.valueOf(maxLineCount));
                baseTablePro.put("columnList", columnList);
            }else{
                this.setText(t);
            }
             
            // The HTML text is set only for this paint. Restoring the plain title afterwards keeps
            // the next measurement from splitting the markup into characters.
            super.paint(g);   
            this.setText(t);
            
            int oldHeardHeight = table.getTableHeader().getPreferredSize().height;
            // Each extra line adds 15 pixels, measured against the maximum before this paint. For
            // example, a maximum going from 2 to 3 adds 15, and going from 3 to 2 removes 15.
            // Unwrapped text before any column has wrapped leaves both counts at 1, so the height
            // is unchanged. Once one has, the last column at the maximum lowers it when it unwraps.
            int newHeardHeight = table.getTableHeader().getPreferredSize().height + 15*(maxLineCount-oldMaxLIneCount);
            
            JTable lTable = this.baseTable.getLeftLockedTable();
            JTable rTable = this.baseTable.getRightActiveTable();  
            
            // Changes the header width by how far this column's width has moved since the last
            // wrapped paint.
            int heardWidth = table.getTableHeader().getPreferredSize().width - oldHeardWidth + this.panelWidth;
            
            // A height change is copied to the paired table's header, so the locked and active
            // headers stay the same height.
            if(oldHeardHeight != newHeardHeight){
                table.getTableHeader().setPreferredSize(new Dimension(table.getSize().width, newHeardHeight));
                table.getTableHeader().resizeAndRepaint();
                
                if(table == rTable){
                    lTable.getTableHeader().setPreferredSize(new Dimension(lTable.getSize().width, newHeardHeight)); 
                    lTable.getTableHeader().resizeAndRepaint();
                }else{
                    rTable.getTableHeader().setPreferredSize(new Dimension(rTable.getSize().width, newHeardHeight)); 
                    rTable.getTableHeader().resizeAndRepaint();
                }
            }else if(this.panelWidth != oldHeardWidth) {
                table.getTableHeader().setPreferredSize(new Dimension(heardWidth, table.getTableHeader().getPreferredSize().height));
                table.getTableHeader().resizeAndRepaint();

                if(table == rTable){
                    lTable.getTableHeader().setPreferredSize(new Dimension(lTable.getSize().width, lTable.getTableHeader().getPreferredSize().height)); 
                    lTable.getTableHeader().resizeAndRepaint();
                }else{
                    rTable.getTableHeader().setPreferredSize(new Dimension(rTable.getSize().width, rTable.getTableHeader().getPreferredSize().height)); 
                    rTable.getTableHeader().resizeAndRepaint();
                }
            } 
            // Becomes the baseline for the next wrapped paint of this renderer.
            oldHeardWidth = this.panelWidth;
        }else{
            super.paint(g);
        }
    }
      

    private static final long serialVersionUID = -2722285413120527840L;

    private String title = null;
    /** 字体是否为Bold */
    private boolean bold = false;
    
    /**
     * Taken from the FExpandTable in each getTableCellRendererComponent call. While it is null,
     * paint only does the plain painting.
     */
    private FBaseTable baseTable = null;
    
    private int panelWidth;
    
    private int panelHeight;
    
    /**
     * Centers the title and copies the default label colors, so getBackground is normally not null
     * when the border is built.
     */
    public FBaseTableHeaderRenderer() {
        super();

        this.setHorizontalAlignment(SwingConstants.CENTER);
        
        Color c = new JLabel().getBackground();
        this.setBackground(c);
        c = new JLabel().getForeground();
        this.setForeground(c);
    }

    private int row;

    private int column;
    
    private int x1, y1;
    
    private int lineInternal = 12;
    
    private JTable table;
    
    private String text1; 
    
    /**
     * Stays -1 until the first wrapped paint, then holds the column width from the previous
     * wrapped paint.
     */
    private int oldHeardWidth = -1;
    
    /**
     * The table must be an FExpandTable, because the cast fails otherwise. While the title is
     * visible and not set, value must not be null.
     */
    public Component getTableCellRendererComponent(JTable table,
            Object value, boolean isSelected, boolean hasFocus, int row,
            int column) {

        this.setRow(row);
        this.setColumn(column);
        setTable(table); 
        
        FExpandTable expandTable = (FExpandTable) table;
        this.baseTable = expandTable.getBaseTable();

        if (this.titleVisible == true) {
            if (this.title == null) {
                this.setText(value.toString());
            } else {
                this.setText(this.title);
            }
        } else {
            this.setText(" ");
        }
        
        Color c = getBackground();
        if (c == null) {
            c = table.getTableHeader().getBackground();
        }
        
        this.setPreferredSize(new Dimension(20, 18));
        // Builds a raised bevel from the background color and a darker shade of it, with the
        // header background as the fallback color.
        this.setBorder(BorderFactory.createBevelBorder(
                BevelBorder.RAISED, c, c.darker()));
    
        return this;
    }

  
    /**
     * 设置标题
     * @param title String
     */
    public void setTitle(String title) {
        // A non-null title replaces the model value in every cell this renderer draws; null brings
        // the value back.
        this.title = title;
    }
     

    /**
     * 获得标题内容
     * @return String
     */
    public String getTitle() {
        return this.title;
    }

    private boolean titleVisible = true;

    /**
     * 设置标题是否可见
     * @param visible boolean
     */
    public void setTitleVisible(boolean visible) {
        // False makes the cell draw a single space, which also skips wrapping in paint.
        this.titleVisible = visible;
    }

    public boolean isTitleVisible() {
        return this.titleVisible;
    }
    
    /**
     * 设置字体是否为Bold形式
     * @param bold boolean
     */
    public void setBold(boolean bold) {
        this.bold = bold;
    }

    /**
     * 标题是否为Bold字体
     * @return boolean
     */
    public boolean isBold() {
        return this.bold;
    }


    public String getText1() {
        return text1;
    }


    public void setText1(String text1) {
        this.text1 = text1;
    }


    public int getX1() {
        return x1;
    }


    public void setX1(int x1) {
        this.x1 = x1;
    }


    public int getY1() {
        return y1;
    }


    public void setY1(int y1) {
        this.y1 = y1;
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
        // paint replaces this with the column width on every wrapped paint.
        this.panelWidth = panelWidth;
    }
}
