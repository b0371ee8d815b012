/*
 * Builds a Swing toolbar of cell-formatting and editing actions for a report pane, keeps those
 * actions' enabled state current, and installs keyboard shortcuts on the same pane. populate adds
 * a panel holding the JToolBar from getToolsBar, which asks createToolBarDef for the item list and
 * turns it into toolbar buttons. createToolBarDef chooses items by whether client content is
 * editable and by the show* flags, binds the shortcut keys, then registers listeners that refresh
 * each UpdateAction item on the event thread. The show* flags and styleCatchAble are read only
 * while a toolbar is being built, so the setters must run before populate or getToolsBar to change
 * the result. main shows the toolbar for an empty WorkSheet in a standalone window.
 */
package com.milatec.pf.reportcy.report.ui;

import com.milatec.pf.reportcy.common.gui.basicpanel.BasePane;
import com.milatec.pf.reportcy.common.gui.reportpane.DesignPreviewWorkSheet;
import com.milatec.pf.reportcy.common.ifun.io.IStyleCacheAble;
import com.milatec.pf.reportcy.common.ifun.ui.IPluginPanelDataUpdate;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.design.actions.ToolbarActionManager;
import com.milatec.pf.reportcy.design.actions.UpdateAction;
import com.milatec.pf.reportcy.design.actions.edit.ClientRedoAction;
import com.milatec.pf.reportcy.design.actions.edit.ClientUndoAction;
import com.milatec.pf.reportcy.design.actions.edit.MergeCellAction;
import com.milatec.pf.reportcy.design.actions.edit.RedoAction;
import com.milatec.pf.reportcy.design.actions.edit.UndoAction;
import com.milatec.pf.reportcy.design.actions.edit.UnmergeCellAction;
import com.milatec.pf.reportcy.design.actions.file.PageSetupAction;
import com.milatec.pf.reportcy.design.actions.format.CellAttributeAction;
import com.milatec.pf.reportcy.design.actions.format.CellBorderAction;
import com.milatec.pf.reportcy.design.actions.format.StyleAction;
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
import com.milatec.pf.reportcy.design.actions.format.style.StyleBackgroundAction;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.core.config.SeparatorDef;
import com.milatec.pf.reportcy.design.core.config.ToolBarDef;
import com.fr.cell.ReportPane;
import com.fr.cell.event.ReportDataChangeEvent;
import com.fr.cell.event.ReportDataChangeListener;
import com.fr.report.WorkSheet;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * 实现工具条
 */
public class ReportToolBarLineComponentImpl extends BasePane implements IPluginPanelDataUpdate{
	/**
	 * serialVersionUID
	 */
	public static final long serialVersionUID = 9008581506837893401L;
	/**
	 * Style cache handed to each formatting action when it is created (border, style, colours,
	 * alignment and font actions); the cell attribute, page setup, merge, unmerge and undo/redo
	 * actions are built without it.
	 */
	protected IStyleCacheAble  styleCatchAble;
	/**
	 * Demo entry point: passes a null style cache, so every formatting action receives null, and
	 * calls initComponents before populate, which adds to panelRoot.
	 */
	public static void main(String[] args) {
		ReportToolBarLineComponentImpl applet =  new ReportToolBarLineComponentImpl(null);
		applet.initComponents();
		WorkSheet workSheet = new WorkSheet();
		ReportPane reportPane = new DesignPreviewWorkSheet(workSheet);
		applet.populate(reportPane);

		// Anonymous frame that ends the JVM when its window is closed, so the demo process does
		// not linger after the window goes away.
		final JFrame frame = new JFrame() {
  
			/**
			 * serialVersionUID
			 */
			public static final long serialVersionUID = -5789803255816054121L;

			/**
			 * @param e
			 * 处理窗口事件
			 */
			protected void processWindowEvent(WindowEvent e) {
				// The super call runs first so normal window listeners still see the event before
				// System.exit stops the process.
				super.processWindowEvent(e);
				if (e.getID() == WindowEvent.WINDOW_CLOSING) {
					System.exit(0);
				}
			}

			public synchronized void setTitle(String title) {
				super.setTitle(title);
				// Enabling WINDOW_EVENT_MASK here makes processWindowEvent receive WINDOW_CLOSING;
				// the setTitle call below is what turns it on.
				enableEvents(AWTEvent.WINDOW_EVENT_MASK);
			}
		};
		frame.setTitle("");
		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add(applet.getPluginComponent(), BorderLayout.NORTH);
		// The height is 46 pixels more than the width, giving a 500 x 546 window.
		frame.setSize(500, 500+46);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the window: on a 1920 x 1080 screen the location is ((1920 - 500) / 2, (1080 -
		// 546) / 2) = (710, 267).
		frame.setLocation((d.width - frame.getSize().width) / 2, (d.height - frame.getSize().height) / 2);
		frame.setVisible(true);
	}

	/**
	 * The cache may be null, as main shows; it is only passed on to the actions, never
	 * dereferenced here.
	 */
	public ReportToolBarLineComponentImpl(IStyleCacheAble  styleCatchAble){
		super();
		this.styleCatchAble = styleCatchAble;
	}
	/**
	 * @param reportPane
	 * @return
	 * 创建工具行
	 */
	public ToolBarDef createToolBarDef(ReportPane reportPane) {
		// Derives the editable flag from the pane through ReportTools; use the two-argument
		// overload to force either layout.
		boolean editAbleOfClientContent = ReportTools.isEditAbleOfClientContent(reportPane);
		return createToolBarDef(reportPane,editAbleOfClientContent);
	}

	/**
	 * @param reportPane
	 * @param editAbleOfClientContent
	 * @return
	 * 创建工具行
	 */
	public ToolBarDef createToolBarDef(ReportPane reportPane,boolean editAbleOfClientContent) {
		// Editable panes get the optional cell attribute, page setup, merge and unmerge items plus
		// undo/redo; read-only panes get only the font, alignment, colour, style and border
		// groups. Separators are added whatever the flags say, so hiding a whole group still
		// leaves its separators in place.
		ToolBarDef toolbarDef = new ToolBarDef();
		// Stays null until the item list is read back from the definition after both branches.
		List actionItemList = null;

		// The same flag also decides below which shortcut keys may change the pane's content.
		if(editAbleOfClientContent){
			//单元格属性
			if(isShowCellAttribute()){
				toolbarDef.addItem(createCellAttributeAction(reportPane));
			}
			//页面设置
			if(isShowPageSetup()){
				toolbarDef.addItem(createPageSetupAction(reportPane));
			}
			//合并单元格
			if(isShowMergeCell()){
				toolbarDef.addItem(createMergeCellAction(reportPane));
			}
			//拆分单元格
			if(isShowUnmergeCell()){
				toolbarDef.addItem(createUnmergeCellAction(reportPane));
			}
			//分割线
			toolbarDef.addItem(new SeparatorDef());
			//字体
			if(isShowReportFontName()){
				toolbarDef.addItem(createReportFontNameAction(reportPane));
			}
			//字体大小
			if(isShowReportFontSize()){
				toolbarDef.addItem(createReportFontSizeAction(reportPane));
			}
			//分割线
			toolbarDef.addItem(new SeparatorDef());
			//字体黑体
			if(isShowReportFontBold()){
				toolbarDef.addItem(createReportFontBoldAction(reportPane));
			}
			//字体斜体
			if(isShowReportFontItalic()){
				toolbarDef.addItem(createReportFontItalicAction(reportPane));
			}
			//字体下划线
			if(isShowReportFontUnderline()){
				toolbarDef.addItem(createReportFontUnderlineAction(reportPane));
			}			
			//分割线
			toolbarDef.addItem(new SeparatorDef());
			//一般对齐
			if(isShowAlignmentGeneral()){
				toolbarDef.addItem(createAlignmentGeneralAction(reportPane));

			}
			//左侧对齐
			if(isShowAlignmentLeft()){
				toolbarDef.addItem(createAlignmentLeftAction(reportPane));
			}

			//居中对齐
			if(isShowAlignmentCenter()){
				toolbarDef.addItem(createAlignmentCenterAction(reportPane));
			}
			//右侧对齐
			if(isShowAlignmentRight()){
				toolbarDef.addItem(createAlignmentRightAction(reportPane));
			}
			//分割线
			toolbarDef.addItem(new SeparatorDef());
			//背景颜色
			if(isShowStyleBackground()){
				toolbarDef.addItem(createStyleBackgroundAction(reportPane));
			}
			//前景颜色
			if(isShowReportFontForeground()){
				toolbarDef.addItem(createReportFontForegroundAction(reportPane));
			}
			//分割线
			toolbarDef.addItem(new SeparatorDef());	
			//风格
			if(isShowStyle()){
				toolbarDef.addItem(createStyleAction(reportPane));
			}
			//单元格边框
			if(isShowCellBorder()){
				toolbarDef.addItem(createCellBorderAction(reportPane));
			}
			

			// These stay null when the matching show flag is false, and initInputActionMap then
			// leaves Ctrl+Z or Ctrl+Shift+Z unbound.
			UndoAction undoAction =null;
			RedoAction redoAction =null;
			//可撤消
			if(isShowUndo()){
				// The same undo and redo objects are reused by the keyboard bindings, so a button
				// and its key run one action instance.
				undoAction =  new ClientUndoAction(reportPane);
				toolbarDef.addItem(undoAction);
			}
			//可重复
			if(isShowRedo()){
				redoAction =  new ClientRedoAction(reportPane);
				toolbarDef.addItem(redoAction);
			}
			
			// Key bindings are installed while the toolbar is built, and each build clears and
			// rebinds the pane's ancestor input map and action map.
			initInputActionMap(reportPane,undoAction,redoAction,editAbleOfClientContent);
			
		}else{
			//字体
			if(isShowReportFontName()){
				toolbarDef.addItem(createReportFontNameAction(reportPane));
			}
			//字体大小
			if(isShowReportFontSize()){
				toolbarDef.addItem(createReportFontSizeAction(reportPane));
			}
			//分割线
			toolbarDef.addItem(new SeparatorDef());
			//字体黑体
			if(isShowReportFontBold()){
				toolbarDef.addItem(createReportFontBoldAction(reportPane));
			}
			//字体斜体
			if(isShowReportFontItalic()){
				toolbarDef.addItem(createReportFontItalicAction(reportPane));
			}
			//字体下划线
			if(isShowReportFontUnderline()){
				toolbarDef.addItem(createReportFontUnderlineAction(reportPane));
			}			
			//分割线
			toolbarDef.addItem(new SeparatorDef());
			//一般对齐
			if(isShowAlignmentGeneral()){
				toolbarDef.addItem(createAlignmentGeneralAction(reportPane));

			}
			//左侧对齐
			if(isShowAlignmentLeft()){
				toolbarDef.addItem(createAlignmentLeftAction(reportPane));
			}

			//居中对齐
			if(isShowAlignmentCenter()){
				toolbarDef.addItem(createAlignmentCenterAction(reportPane));
			}
			//右侧对齐
			if(isShowAlignmentRight()){
				toolbarDef.addItem(createAlignmentRightAction(reportPane));
			}
			//分割线
			toolbarDef.addItem(new SeparatorDef());
			//背景颜色
			if(isShowStyleBackground()){
				toolbarDef.addItem(createStyleBackgroundAction(reportPane));
			}
			//前景颜色
			if(isShowReportFontForeground()){
				toolbarDef.addItem(createReportFontForegroundAction(reportPane));
			}
			//分割线
			toolbarDef.addItem(new SeparatorDef());	
			//风格
			if(isShowStyle()){
				toolbarDef.addItem(createStyleAction(reportPane));
			}
			//单元格边框
			if(isShowCellBorder()){
				toolbarDef.addItem(createCellBorderAction(reportPane));
			}

			// Both stay null and the flag is false, so only the clipboard and delete keys get
			// bound, and of those only copy changes anything.
			UndoAction undoAction =null;
			RedoAction redoAction =null;
			//初始化键盘监听
			initInputActionMap(reportPane,undoAction,redoAction,editAbleOfClientContent);

		}

		//注册业务触发动作
		actionItemList = toolbarDef.getItemList();
		// Every call adds four more listeners to the pane, so building a toolbar twice for one
		// pane makes each refresh run twice.
		registChangeAction(reportPane,actionItemList);

		return toolbarDef;
	}

	/**
	 * Merge, unmerge, page setup, cell attribute, undo and redo default to hidden; all other show
	 * flags default to shown.
	 */
	protected boolean showUnmergeCell = false;
	/**
	 * @return Returns the showUnmergeCell.
	 */
	public boolean isShowUnmergeCell() {
		return showUnmergeCell;
	}
	protected boolean showMergeCell = false;
	/**
	 * @return Returns the showMergeCell.
	 */
	public boolean isShowMergeCell() {
		return showMergeCell;
	}
	protected boolean showPageSetup = false;
	/**
	 * @return Returns the showPageSetup.
	 */
	public boolean isShowPageSetup() {
		return showPageSetup;
	}
	protected boolean showCellAttribute = false;
	/**
	 * @return Returns the showCellAttribute.
	 */
	public boolean isShowCellAttribute() {
		return showCellAttribute;
	}
	/**
	 * Undo and redo flags are read only in the editable branch, so setting them has no effect on a
	 * read-only pane.
	 */
	protected boolean showUndo = false;
	public boolean isShowUndo() {
		return showUndo;
	}
	protected boolean showRedo = false;
	public boolean isShowRedo() {
		return showRedo;
	}
	public void setShowRedo(boolean showRedo) {
		this.showRedo = showRedo;
	}
	public void setShowUndo(boolean showUndo) {
		this.showUndo = showUndo;
	}
	/**
	 * @param reportPane
	 * @return
	 * 单元格边框
	 */
	public CellBorderAction createCellBorderAction(ReportPane reportPane) {
		// Public factory methods like this one let a subclass override them to supply its own
		// action for that toolbar slot.
		return  new CellBorderAction(reportPane,styleCatchAble);
	}
	protected boolean showCellBorder = true;
	/**
	 * @return Returns the showCellBorder.
	 */
	public boolean isShowCellBorder() {
		return showCellBorder;
	}
	/**
	 * @param reportPane
	 * @return
	 * 风格设置
	 */
	public StyleAction createStyleAction(ReportPane reportPane) {
		return	new StyleAction(reportPane,styleCatchAble);
	}
	protected boolean showStyle = true;
	/**
	 * @return Returns the showStyle.
	 */
	public boolean isShowStyle() {
		return showStyle;
	}
	/**
	 * @param reportPane
	 * @return
	 * 前景颜色
	 */
	public ReportFontForegroundAction createReportFontForegroundAction(ReportPane reportPane) {
		return new ReportFontForegroundAction(reportPane,styleCatchAble);
	}
	protected boolean showReportFontForeground = true;
	/**
	 * @return Returns the showReportFontForeground.
	 */
	public boolean isShowReportFontForeground() {
		return showReportFontForeground;
	}
	/**
	 * @param reportPane
	 * @return
	 * 背景颜色
	 */
	public StyleBackgroundAction createStyleBackgroundAction(ReportPane reportPane) {
		return new StyleBackgroundAction(reportPane,styleCatchAble);
	}
	protected boolean showStyleBackground = true;
	/**
	 * @return Returns the showStyleBackground.
	 */
	public boolean isShowStyleBackground() {
		return showStyleBackground;
	}
	/**
	 * @param reportPane
	 * @return
	 * 右侧对齐
	 */
	public AlignmentRightAction createAlignmentRightAction(ReportPane reportPane) {
		return new AlignmentRightAction(reportPane,styleCatchAble);
	}
	protected boolean showAlignmentRight = true;
	/**
	 * @return Returns the showAlignmentRight.
	 */
	public boolean isShowAlignmentRight() {
		return showAlignmentRight;
	}
	/**
	 * @param reportPane
	 * @return
	 * 居中对齐
	 */
	public AlignmentCenterAction createAlignmentCenterAction(ReportPane reportPane) {
		return new AlignmentCenterAction(reportPane,styleCatchAble);
	}
	protected boolean showAlignmentCenter = true;
	/**
	 * @return Returns the showAlignmentCenter.
	 */
	public boolean isShowAlignmentCenter() {
		return showAlignmentCenter;
	}
	protected boolean showAlignmentLeft = true;
	/**
	 * @return Returns the showAlignmentLeft.
	 */
	public boolean isShowAlignmentLeft() {
		return showAlignmentLeft;
	}
	/**
	 * @param reportPane
	 * @return
	 * 左侧对齐
	 */
	public AlignmentLeftAction createAlignmentLeftAction(ReportPane reportPane) {
		return new AlignmentLeftAction(reportPane,styleCatchAble);
	}
	protected boolean showAlignmentGeneral = true;
	/**
	 * @return Returns the showAlignmentGeneral.
	 */
	public boolean isShowAlignmentGeneral() {
		return showAlignmentGeneral;
	}
	/**
	 * @param reportPane
	 * @return
	 * 一般对齐
	 */
	public AlignmentGeneralAction createAlignmentGeneralAction(ReportPane reportPane) {
		return new AlignmentGeneralAction(reportPane,styleCatchAble);
	}
	protected boolean showReportFontUnderline = true;
	/**
	 * @return Returns the showReportFontUnderline.
	 */
	public boolean isShowReportFontUnderline() {
		return showReportFontUnderline;
	}
	/**
	 * @param reportPane
	 * @return
	 * 字体下划线
	 */
	public ReportFontUnderlineAction createReportFontUnderlineAction(ReportPane reportPane) {
		return new ReportFontUnderlineAction(reportPane,styleCatchAble);
	}
	protected boolean showReportFontItalic = true;
	/**
	 * @return Returns the showReportFontItalic.
	 */
	public boolean isShowReportFontItalic() {
		return showReportFontItalic;
	}
	/**
	 * @param reportPane
	 * @return
	 * 字体斜体
	 */
	public ReportFontItalicAction createReportFontItalicAction(ReportPane reportPane) {
		return new ReportFontItalicAction(reportPane,styleCatchAble);
	}
	protected boolean showReportFontBold = true;
	/**
	 * @return Returns the showReportFontBold.
	 */
	public boolean isShowReportFontBold() {
		return showReportFontBold;
	}
	/**
	 * @param reportPane
	 * @return
	 * 字体黑体
	 */
	public ReportFontBoldAction createReportFontBoldAction(ReportPane reportPane) {
		return new ReportFontBoldAction(reportPane,styleCatchAble );
	}
	protected boolean showReportFontSize = true;
	/**
	 * @return Returns the showReportFontSize.
	 */
	public boolean isShowReportFontSize() {
		return showReportFontSize;
	}
	/**
	 * @param reportPane
	 * @return
	 * 字体大小
	 */
	public ReportFontSizeAction createReportFontSizeAction(ReportPane reportPane) {
		return new ReportFontSizeAction(reportPane,styleCatchAble);
	}
	/**
	 * @return Returns the showReportFontName.
	 */
	public boolean isShowReportFontName() {
		return showReportFontName;
	}
	/**
	 * Declared after its getter; field order does not matter in Java, and it defaults to shown
	 * like the other formatting flags.
	 */
	protected boolean  showReportFontName = true;

	/**
	 * Font name picker for the selected cells; it is the first item of the font group in both
	 * layouts.
	 */
	public ReportFontNameAction createReportFontNameAction(ReportPane reportPane) {
		return new ReportFontNameAction(reportPane,styleCatchAble);
	}
	/**
	 * @param reportPane
	 * @return
	 * 单元格属性
	 */
	public CellAttributeAction createCellAttributeAction(ReportPane reportPane) {
		// Built without the style cache, unlike the formatting actions.
		return new CellAttributeAction(reportPane);
	}
	/**
	 * @param reportPane
	 * @return
	 * 页面设置
	 */
	public PageSetupAction createPageSetupAction(ReportPane reportPane) {

		return	new PageSetupAction(reportPane);
	}
	/**
	 * @param reportPane
	 * @return
	 * 合并单元格 
	 */
	public MergeCellAction createMergeCellAction(ReportPane reportPane) {
		return new MergeCellAction(reportPane);
	}
	/**
	 * @param reportPane
	 * @return
	 * 拆分单元格
	 */
	public UnmergeCellAction createUnmergeCellAction(ReportPane reportPane) {
		return new UnmergeCellAction(reportPane);
	}
	/**
	 * @param reportPane
	 * @param actionItemList
	 * 注册业务触发动作
	 */
	protected void registChangeAction(ReportPane reportPane, List actionItemList) {
		// With a null pane or null list nothing is registered, and the toolbar keeps whatever
		// enabled state its actions start with.
		if(reportPane==null){
			return;
		}
		if(null==actionItemList){
			return;
		}

		//单元格选择监听
		reportPane.addPropertyChangeListener("cellSelection", new PropertyChangeListener() {
			public void propertyChange(final PropertyChangeEvent evt) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						checkActionEnabled(actionItemList);
					}
				});
			}
		});

		// Covers selection changes made while a cell is being edited, which arrive under a
		// separate property name.
		reportPane.addPropertyChangeListener("editCellSelection", new PropertyChangeListener() {
			public void propertyChange(final PropertyChangeEvent evt) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						checkActionEnabled(actionItemList);
					}
				});
			}
		});

		//浮动元素选择 监听
		reportPane.addPropertyChangeListener("selectedFloatElement", new PropertyChangeListener() {
			public void propertyChange(final PropertyChangeEvent evt) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						checkActionEnabled(actionItemList);
					}
				});
			}
		});

		//报表数据修改变化监听
		reportPane.addReportDataChangeListener(new ReportDataChangeListener() {
			public void reportDataChanged(final ReportDataChangeEvent evt) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						checkActionEnabled(actionItemList);
					}
				});
			}
		});
	}

	/**
	 * @param actionItemList
	 * 触发动作
	 */
	public void checkActionEnabled(List actionItemList) {
		// Refreshes the shared ToolbarActionManager from the designer context first, then calls
		// update on each UpdateAction in the list; SeparatorDef entries and other non-action items
		// fail the instanceof check and are skipped.
		if(null==actionItemList){
			return;
		}
		// The start time is taken only when debug logging is on; otherwise begin stays 0 and is
		// never read.
		long begin=0;
		if(Log.isDebugEnabled()){
			begin =System.currentTimeMillis();
		}
		final DesignerContext designContext = DesignerContext.getDesignerContext();
		ToolbarActionManager toolbarActionManager = designContext.getToolbarActionManager();
		toolbarActionManager.update();
		Iterator iter = actionItemList.iterator();
		Object element;
		UpdateAction menuDef;
		while (iter.hasNext()) {
			element = iter.next();
			if (element instanceof UpdateAction) {
				menuDef = (UpdateAction) element;
				
				menuDef.update();
			}
		}
		if(Log.isDebugEnabled()){
			StringBuffer txt1 = new StringBuffer();
			txt1.append("checkActionEnabled:");
			Log.logger.debug(ReportTools.getLoggingTime(txt1.toString(),begin));

		}
	}
	/**
	 * @param reportPane
	 * @param editAbleOfClientContent
	 * 初始化快捷键
	 */
	protected void initInputActionMap(final ReportPane reportPane,UndoAction undoAction,RedoAction redoAction ,final boolean editAbleOfClientContent){
		// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes these keys work while focus is on the pane or
		// any child of it, such as an open cell editor.
		final InputMap inputMapAncestor = reportPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		final ActionMap actionMap =reportPane.getActionMap();
		// Clearing both maps drops every binding the pane had in them, so only the keys set below
		// remain active.
		inputMapAncestor.clear();
		actionMap.clear();

		// Cut changes data only when editable and when cut() reports success; then the data-change
		// event refreshes the toolbar and undoRecord records the step for undo.
		inputMapAncestor.put(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK), "cut");
		actionMap.put("cut", new AbstractAction() {
			public void actionPerformed(ActionEvent evt) {
				if (editAbleOfClientContent && reportPane.cut()) {
					reportPane.fireReportDataChanged();
					reportPane.undoRecord();
				}
			}
		});
		// Copy is bound without the editable check because it does not change the report.
		inputMapAncestor.put(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK), "copy");
		actionMap.put("copy", new AbstractAction() {
			public void actionPerformed(ActionEvent evt) {
				reportPane.copy();
			}
		});

		inputMapAncestor.put(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK), "paste");
		actionMap.put("paste", new AbstractAction() {
			public void actionPerformed(ActionEvent evt) {
				if (editAbleOfClientContent && reportPane.paste()) {
					reportPane.fireReportDataChanged();
					reportPane.undoRecord();
				}

			}
		});

		// Delete clears only the cell contents; Ctrl+Delete below calls clearAll instead, and both
		// are no-ops on read-only panes.
		inputMapAncestor.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "delete_content");
		actionMap.put("delete_content", new AbstractAction() {
			public void actionPerformed(ActionEvent evt) {
				if (editAbleOfClientContent && reportPane.clearContents()) {
					// 激发报表改变事件
					reportPane.fireReportDataChanged();
					reportPane.undoRecord();
				}
			}
		});

		inputMapAncestor.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, InputEvent.CTRL_MASK), "delete_all");
		actionMap.put("delete_all", new AbstractAction() {
			public void actionPerformed(ActionEvent evt) {
				if (editAbleOfClientContent && reportPane.clearAll()) {
					// 激发报表改变事件
					reportPane.fireReportDataChanged();
					reportPane.undoRecord();
				}
			}
		});
		// Undo and redo keys exist only when content is editable and the toolbar holds the
		// matching action, so they never work where no button is shown.
		if(editAbleOfClientContent){
			if(undoAction!=null){
				inputMapAncestor.put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_MASK), "undo");
				actionMap.put("undo", new AbstractAction() {
					public void actionPerformed(ActionEvent evt) {
						undoAction.doAction(reportPane);
					}
				});
			}
			if(redoAction!=null){
				// CTRL_MASK + SHIFT_MASK gives the same value as OR-ing them, because the two
				// masks use different bits; the action key "Redo" only has to match the one put in
				// the action map.
				inputMapAncestor.put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_MASK + InputEvent.SHIFT_MASK), "Redo");
				actionMap.put("Redo", new AbstractAction() {
					public void actionPerformed(ActionEvent evt) {
						redoAction.doAction(reportPane);
					}
				});
			}
		}

	}
	/**
	 * Anything that is not a ReportPane, null included, is ignored and no toolbar is built.
	 */
	public void populate(Object objectData) {
		if (objectData instanceof ReportPane) {
			ReportPane reportPane = (ReportPane) objectData;
			populate(reportPane);
		}
	}
	/**
	 * Each call adds a new panel at BorderLayout.NORTH of panelRoot; the one-cell GridLayout makes
	 * the toolbar fill that panel's width.
	 */
	public void populate(ReportPane reportPane) {
		final JPanel toolBarPane = new JPanel();

		panelRoot.add(toolBarPane, BorderLayout.NORTH);
		toolBarPane.setLayout(new GridLayout(1, 1, 0, 0));
		toolBarPane.add(getToolsBar(reportPane));
	}
	/**
	 * @param reportPane
	 * @return
	 * 工具栏
	 */
	public JToolBar getToolsBar(ReportPane reportPane) {
		// Works out editability from the pane, then copies the definition's items into a fresh
		// toolbar.
		ToolBarDef toolbarDef = createToolBarDef(reportPane);
		JToolBar toolBar = ToolBarDef.createJToolBar();
		toolbarDef.updateToolBar(toolBar);
		return toolBar;
	}
	/**
	 * @param reportPane
	 * @param editAbleOfClientContent
	 * @return
	 * 工具栏
	 */
	public JToolBar getToolsBar(ReportPane reportPane,boolean editAbleOfClientContent) {
		// Same as the one-argument version, but the caller decides editability instead of
		// ReportTools.
		ToolBarDef toolbarDef = createToolBarDef(reportPane,editAbleOfClientContent);
		JToolBar toolBar = ToolBarDef.createJToolBar();
		toolbarDef.updateToolBar(toolBar);
		return toolBar;
	}
	/**
	 * Does nothing; the toolbar refreshes through the listeners registered in registChangeAction
	 * instead.
	 */
	public void update(Object toUpdate) {

	}

	/**
	 * @return Returns the styleCatchAble.
	 */
	public IStyleCacheAble getStyleCatchAble() {
		return styleCatchAble;
	}
	/**
	 * @param styleCatchAble The styleCatchAble to set.
	 */
	public void setStyleCatchAble(IStyleCacheAble styleCatchAble) {
		// Affects only actions created after this call; toolbars already built keep the cache they
		// were given.
		this.styleCatchAble = styleCatchAble;
	}
	/**
	 * This and the show* setters below only change the next toolbar built; an existing toolbar is
	 * not rebuilt.
	 */
	public void setShowReportFontName(boolean isShowReportFontName) {
		this.showReportFontName = isShowReportFontName;
	}
	
	public void setShowAlignmentCenter(boolean showAlignmentCenter) {
		this.showAlignmentCenter = showAlignmentCenter;
	}
	public void setShowAlignmentGeneral(boolean showAlignmentGeneral) {
		this.showAlignmentGeneral = showAlignmentGeneral;
	}
	public void setShowAlignmentLeft(boolean showAlignmentLeft) {
		this.showAlignmentLeft = showAlignmentLeft;
	}
	public void setShowAlignmentRight(boolean showAlignmentRight) {
		this.showAlignmentRight = showAlignmentRight;
	}
	public void setShowCellAttribute(boolean showCellAttribute) {
		this.showCellAttribute = showCellAttribute;
	}
	public void setShowCellBorder(boolean showCellBorder) {
		this.showCellBorder = showCellBorder;
	}
	public void setShowMergeCell(boolean showMergeCell) {
		this.showMergeCell = showMergeCell;
	}
	public void setShowPageSetup(boolean showPageSetup) {
		this.showPageSetup = showPageSetup;
	}
	public void setShowReportFontBold(boolean showReportFontBold) {
		this.showReportFontBold = showReportFontBold;
	}
	
	public void setShowReportFontForeground(boolean showReportFontForeground) {
		this.showReportFontForeground = showReportFontForeground;
	}
	public void setShowReportFontItalic(boolean showReportFontItalic) {
		this.showReportFontItalic = showReportFontItalic;
	}
	public void setShowReportFontSize(boolean showReportFontSize) {
		this.showReportFontSize = showReportFontSize;
	}
	public void setShowReportFontUnderline(boolean showReportFontUnderline) {
		this.showReportFontUnderline = showReportFontUnderline;
	}
	public void setShowStyle(boolean showStyle) {
		this.showStyle = showStyle;
	}
	public void setShowStyleBackground(boolean showStyleBackground) {
		this.showStyleBackground = showStyleBackground;
	}
	public void setShowUnmergeCell(boolean showUnmergeCell) {
		this.showUnmergeCell = showUnmergeCell;
	}

}
