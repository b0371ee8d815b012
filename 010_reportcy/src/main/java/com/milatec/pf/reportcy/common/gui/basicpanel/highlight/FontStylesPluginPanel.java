/*
 * Shows a one-cell, read-only worksheet as a live sample of a cell style, with a toolbar of font
 * and alignment actions that all act on that worksheet. The constructor puts the sample cell into
 * a new report, and initComponents builds the toolbar and the layout. populate(Style) pushes a
 * style into each action and into the sample cell, and update() folds every action's setting into
 * a fresh style. initComponents must run before populate or update, because both walk toolbarDef's
 * items and the toolbar stays empty until then.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.highlight;

import com.milatec.pf.reportcy.common.gui.basicpanel.BasePane;
import com.milatec.pf.reportcy.common.ifun.operator.IGetTempleateReport;
import com.milatec.pf.reportcy.common.ifun.ui.ICreateReportPaneRightMenu;
import com.milatec.pf.reportcy.common.ifun.ui.IReportComponentUi;
import com.milatec.pf.reportcy.common.ifun.ui.IToHyperlinkAble;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.design.actions.UpdateAction;
import com.milatec.pf.reportcy.design.actions.format.style.AbstractRadioStyleAction;
import com.milatec.pf.reportcy.design.actions.format.style.AbstractStyleAction;
import com.milatec.pf.reportcy.design.actions.format.style.AlignmentCenterAction;
import com.milatec.pf.reportcy.design.actions.format.style.AlignmentGeneralAction;
import com.milatec.pf.reportcy.design.actions.format.style.AlignmentLeftAction;
import com.milatec.pf.reportcy.design.actions.format.style.AlignmentRightAction;
import com.milatec.pf.reportcy.design.actions.format.style.ReportFontBoldAction;
import com.milatec.pf.reportcy.design.actions.format.style.ReportFontForegroundAction;
import com.milatec.pf.reportcy.design.actions.format.style.ReportFontItalicAction;
import com.milatec.pf.reportcy.design.actions.format.style.ReportFontNameAction;
import com.milatec.pf.reportcy.design.actions.format.style.ReportFontSizeAction;
import com.milatec.pf.reportcy.design.actions.format.style.ReportFontUnderlineAction;
import com.milatec.pf.reportcy.design.core.config.MenuDef;
import com.milatec.pf.reportcy.design.core.config.SeparatorDef;
import com.milatec.pf.reportcy.design.core.config.ToolBarDef;
import com.fr.base.Style;
import com.fr.cell.Grid;
import com.fr.cell.JWorkSheet;
import com.fr.cell.ReportPane;
import com.fr.report.CellElement;
import com.fr.report.Report;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

public  class FontStylesPluginPanel extends BasePane {
	
	//CellElement
	CellElement cell = null;
	
	public FontStylesPluginPanel() {
		// The null initializers on actionList and toolbarDef run before this body, so these
		// assignments are the values that stay.
		actionList = new ArrayList();

		toolbarDef = new ToolBarDef();

        // Field initializers run before the constructor body, including width, height and ui
        // declared further down, so the column here is 350 + 40 = 390 wide and the row is 40 high.
        Report report = ReportTools.createWorkSheet();
        cell = new CellElement(0, 0, "中文 Demo 1234567890");
        report.addCellElement(cell);          
        report.setColumnWidth(0, width + 40);
        report.setRowHeight(0, height);
        
	    // This call creates the worksheet through ui, and later calls in initComponents and
	    // populate get the same pane back.
	    ReportPane reportPane = ui.getReportPane();
	    reportPane.setReport(report);  

	}
				
	protected List actionList = null;

	/**
	 * Supplies only the display pane; the right-menu, template-report and hyperlink getters return
	 * null and their setters ignore their argument.
	 */
	protected IReportComponentUi ui = new IReportComponentUi() {
					
        public ICreateReportPaneRightMenu getCreateReportPaneRightMenu() {
            return null;
        }

        public Component getDispComponent() {
            return getReportPane();
        }

        public IGetTempleateReport getGetTempleateReport() {
            return null;
        }
        
        JWorkSheet workSheet = null;

        public ReportPane getReportPane() {
        	// Created once, on the first call. Headers, scroll bars, endless rows and columns,
        	// undo and editing are all switched off, so the pane shows just the fixed sample cell.
        	if(workSheet == null) {
        		workSheet = new JWorkSheet();
                workSheet.setAutoscrolls(false);

                workSheet.setRowHeaderVisible(false);
                workSheet.setColumnHeaderVisible(false);
                workSheet.setRowEndless(false);
                workSheet.setColumnEndless(false);
                workSheet.getHorizontalScrollBar().setVisible(false);
                workSheet.getVerticalScrollBar().setVisible(false);
                workSheet.setSupportUndo(false);
                workSheet.setEditable(false);
        	}
            return workSheet;
        }

        public IToHyperlinkAble getToHyperlinkAble() {
            return null;
        }

        public void setCreateReportPaneRightMenu(
                ICreateReportPaneRightMenu createReportPaneRightMenu) {
        }

        public void setGetTempleateReport(
                IGetTempleateReport getTempleateReport) {
        }

        public void setToHyperlinkAble(IToHyperlinkAble toHyperlinkAble) {
        }
	};

	

    // 以下Action区域
	protected AlignmentCenterAction alignmentCenterAction;
	protected AlignmentGeneralAction alignmentGeneralAction;
	protected AlignmentLeftAction alignmentLeftAction;
	protected AlignmentRightAction alignmentRightAction;
	protected ReportFontBoldAction reportFontBoldAction;
	protected ReportFontForegroundAction reportFontForegroundAction;
	protected ReportFontItalicAction reportFontItalicAction;
	protected ReportFontNameAction reportFontNameAction;
	protected ReportFontSizeAction reportFontSizeAction;
	protected ReportFontUnderlineAction reportFontUnderlineAction;
	

	public void initComponents() {
		super.initComponents();

	    ReportPane reportPane = ui.getReportPane();

	    // Holds the toolbar buttons, left-aligned with no gaps, above the preview.
	    JComponent comp = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
	    
        Grid grid = reportPane.getGrid();
        grid.setPreferredSize(new Dimension(width, height));
        // The pane is 20 pixels taller than its grid: 350 by 60 against 350 by 40.
        reportPane.setPreferredSize(new Dimension(width, height + 20));

	    panelRoot.add(comp, BorderLayout.NORTH);
	    panelRoot.add(reportPane, BorderLayout.SOUTH);
	    
	    // Every action is bound to the same preview pane.
	    alignmentCenterAction = new AlignmentCenterAction(reportPane);
	    alignmentGeneralAction = new AlignmentGeneralAction(reportPane);
	    alignmentLeftAction = new AlignmentLeftAction(reportPane);
	    alignmentRightAction = new AlignmentRightAction(reportPane);
	    reportFontBoldAction = new ReportFontBoldAction(reportPane);
	    reportFontForegroundAction = new ReportFontForegroundAction(reportPane);
	    reportFontItalicAction = new ReportFontItalicAction(reportPane);
	    reportFontNameAction = new ReportFontNameAction(reportPane);
	    reportFontSizeAction = new ReportFontSizeAction(reportPane);
	    reportFontUnderlineAction = new ReportFontUnderlineAction(reportPane);
	    
	    // This order is the order in which populate and update visit the items: name, size,
	    // separator, bold, italic, underline, colour, separator, then the four alignments.
	    toolbarDef.addItem(reportFontNameAction);
	    toolbarDef.addItem(reportFontSizeAction);	  
	    
	    toolbarDef.addItem(SeparatorDef.DEFAULT);
	    
	    toolbarDef.addItem(reportFontBoldAction);
	    toolbarDef.addItem(reportFontItalicAction);
	    toolbarDef.addItem(reportFontUnderlineAction);	
	    toolbarDef.addItem(reportFontForegroundAction);

	    toolbarDef.addItem(SeparatorDef.DEFAULT);
	    
	    toolbarDef.addItem(alignmentCenterAction);
	    toolbarDef.addItem(alignmentGeneralAction);
	    toolbarDef.addItem(alignmentLeftAction);
	    toolbarDef.addItem(alignmentRightAction);
	    
	    // Builds the buttons for the items added above into comp.
	    toolbarDef.updateToPanel(comp);
	    
	    // 设置默认字号
	    int fontSize = Style.getInstance().getFRFont().getSize();
	    // The size control starts at the font size of the default style.
	    reportFontSizeAction.setFontSize(fontSize);
	}
	
	
	int width = 350;
	int height = 40;
	
	protected ToolBarDef toolbarDef = null;

	private static final long serialVersionUID = -3074507093045505828L;

	/**
	 * Only a Style argument reaches the style-specific populate; other objects go just to the base
	 * class.
	 */
	public void populate(Object object) {
		super.populate(object);

		if (object instanceof Style) {
			populate((Style) object);
		}
	}

	public void populate(Style style) {
	    // A null style returns at once, leaving both the actions and the preview cell unchanged.
	    if (style == null)
	    {
	        return;
	    }
	    
	    int actionCount = toolbarDef.getItemCount();
	    for (int i = 0; i < actionCount; i++) {
	        Object item = toolbarDef.getItem(i);
	        // Separators are skipped unless they are the last item. In this toolbar the last item
	        // is an alignment action, so each separator is skipped.
	        if ((item instanceof SeparatorDef))
	        {
	            if (i < actionCount - 1) {
	                //非最后一个分割线，不处理
	                continue;
	            }
	        }
	        if ((item instanceof UpdateAction))
	        {
	            //如果是字号 和 字体
	            if (item instanceof ReportFontSizeAction)
	            {
	                ReportFontSizeAction font = (ReportFontSizeAction)item;
	                font.updateStyle1(style);
	            }
	            
	            if (item instanceof ReportFontNameAction)
	            {
	                ReportFontNameAction font = (ReportFontNameAction)item;
	                font.updateStyle1(style);
	            }	  
	            // The size and name checks above are separate ifs, so those items still reach this
	            // chain and also get updateStyle if they are AbstractStyleAction or
	            // AbstractRadioStyleAction. Colour is matched before the generic classes and uses
	            // selectStyle instead.
	            if (item instanceof ReportFontForegroundAction)
	            {
	                ReportFontForegroundAction act = (ReportFontForegroundAction)item;
	                act.selectStyle(style);
	            }
	            else if (item instanceof AbstractStyleAction)
	            {
	                AbstractStyleAction act = (AbstractStyleAction)item;
	                act.updateStyle(style);
	            }
	            else if (item instanceof AbstractRadioStyleAction)
	            {
	                AbstractRadioStyleAction act = (AbstractRadioStyleAction)item;
	                act.updateStyle(style);
	            }
	        }
	        else if ((item instanceof MenuDef))
	        {
	            MenuDef menuDef = (MenuDef)item;
	        }
	    }	
	    
	 	ReportPane reportPane = ui.getReportPane();
	 	
	    // The sample cell takes the style itself, and fireReportDataChanged makes the pane redraw
	    // it.
	    cell.setStyle(style);

	 	reportPane.fireReportDataChanged();

	}

	public void update(Object object) {
		super.update(object);
	}
	
    /**
     * Returns the style last set by populate, or the cell's initial style if populate has not run.
     */
    public Style getStyle() {
        return cell.getStyle();
    }
	
	/**
	 * Starts from Style.getInstance() and passes the running style through each action's
	 * executeStyle in toolbar order, so each action sees the changes of the ones before it. The
	 * result is returned but not written to the sample cell.
	 */
	public Style update() {
        Style style = Style.getInstance();
	    int actionCount = toolbarDef.getItemCount();
	    for (int i = 0; i < actionCount; i++) {
	        Object item = toolbarDef.getItem(i);
	        if ((item instanceof SeparatorDef))
	        {
	            if (i < actionCount - 1) {
	                //非最后一个分割线，不处理
	                continue;
	            }
	        }
	        if ((item instanceof UpdateAction))
	        {
	            if (item instanceof AbstractStyleAction)
	            {
	                AbstractStyleAction act = (AbstractStyleAction)item;
	                style = act.executeStyle(style,style);
	            }
	            else if (item instanceof AbstractRadioStyleAction)
	            {
	                AbstractRadioStyleAction act = (AbstractRadioStyleAction)item;
	                style = act.executeStyle(style,style);
	            }
	        }
	        else if ((item instanceof MenuDef))
	        {
	            MenuDef menuDef = (MenuDef)item;
	        }
	    }
	    
		 // In debug mode, logs the resulting font and horizontal alignment.
		 if (Log.isDebugEnabled()) {
			 StringBuffer txt1 = new StringBuffer();
			 txt1.append("")
			 	.append(style.getFRFont())
			 	.append("\tHorizontalAlignment=").append(style.getHorizontalAlignment());
			 
             Log.logger.debug(txt1.toString() + "");
         }
	    return style;
	}

}
