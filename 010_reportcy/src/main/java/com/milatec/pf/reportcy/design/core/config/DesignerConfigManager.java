/*
 * Holds the report designer's configuration as a lazily created singleton: product and company
 * names, a splash image, menu and toolbar definitions, and popup menu definitions keyed by report
 * class. The first call to getDesignerConfigManager creates the instance, reads the configuration
 * file under the designer home and then runs init. When no menu definition exists at that point,
 * init builds the default menu bar and two toolbars. It then registers the toolbars' update
 * actions and the menu definitions with their action managers. readXML and writeXML map the
 * configuration to and from XML, and saveXMLFile writes it back to the file it was read from.
 */
package com.milatec.pf.reportcy.design.core.config;

import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.design.DesignConstants;
import com.milatec.pf.reportcy.design.actions.MenuActionManager;
import com.milatec.pf.reportcy.design.actions.ToolbarActionManager;
import com.milatec.pf.reportcy.design.actions.UpdateAction;
import com.milatec.pf.reportcy.design.actions.edit.CopyAction;
import com.milatec.pf.reportcy.design.actions.edit.CutAction;
import com.milatec.pf.reportcy.design.actions.edit.DeleteAction;
import com.milatec.pf.reportcy.design.actions.edit.InsertAction;
import com.milatec.pf.reportcy.design.actions.edit.MergeCellAction;
import com.milatec.pf.reportcy.design.actions.edit.PasteAction;
import com.milatec.pf.reportcy.design.actions.edit.RedoAction;
import com.milatec.pf.reportcy.design.actions.edit.UndoAction;
import com.milatec.pf.reportcy.design.actions.edit.UnmergeCellAction;
import com.milatec.pf.reportcy.design.actions.edit.clear.ClearAllAction;
import com.milatec.pf.reportcy.design.actions.edit.clear.ClearContentsAction;
import com.milatec.pf.reportcy.design.actions.edit.clear.ClearFormatsAction;
import com.milatec.pf.reportcy.design.actions.edit.order.BringFloatElementForwardAction;
import com.milatec.pf.reportcy.design.actions.edit.order.BringFloatElementToFrontAction;
import com.milatec.pf.reportcy.design.actions.edit.order.SendFloatElementBackwardAction;
import com.milatec.pf.reportcy.design.actions.edit.order.SendFloatElementToBackAction;
import com.milatec.pf.reportcy.design.actions.file.CloseReportAction;
import com.milatec.pf.reportcy.design.actions.file.ExcelImporterAction;
import com.milatec.pf.reportcy.design.actions.file.ExitDesignerAction;
import com.milatec.pf.reportcy.design.actions.file.NewReportAction;
import com.milatec.pf.reportcy.design.actions.file.OpenReportAction;
import com.milatec.pf.reportcy.design.actions.file.OpenReportFromDBAction;
import com.milatec.pf.reportcy.design.actions.file.PageSetupAction;
import com.milatec.pf.reportcy.design.actions.file.PrintReportAction;
import com.milatec.pf.reportcy.design.actions.file.SaveAsReportAction;
import com.milatec.pf.reportcy.design.actions.file.SaveAsReportToDBAction;
import com.milatec.pf.reportcy.design.actions.file.SaveReportToDBAction;
import com.milatec.pf.reportcy.design.actions.file.SaveSummaryReportToDBAction;
import com.milatec.pf.reportcy.design.actions.file.export.EmbeddedExportExportAction;
import com.milatec.pf.reportcy.design.actions.format.BorderAction;
import com.milatec.pf.reportcy.design.actions.format.CellAttributeAction;
import com.milatec.pf.reportcy.design.actions.format.CellBorderAction;
import com.milatec.pf.reportcy.design.actions.format.EditCellAction;
import com.milatec.pf.reportcy.design.actions.format.FormulaParameterAction;
import com.milatec.pf.reportcy.design.actions.format.HiddenNoteAction;
import com.milatec.pf.reportcy.design.actions.format.HighlightAction;
import com.milatec.pf.reportcy.design.actions.format.PaginateScriptAction;
import com.milatec.pf.reportcy.design.actions.format.RemoveColumnAction;
import com.milatec.pf.reportcy.design.actions.format.RemoveRowAction;
import com.milatec.pf.reportcy.design.actions.format.StyleAction;
import com.milatec.pf.reportcy.design.actions.format.addrow.AddColumnAfterAction;
import com.milatec.pf.reportcy.design.actions.format.addrow.AddColumnBeforeAction;
import com.milatec.pf.reportcy.design.actions.format.addrow.AddRowAfterAction;
import com.milatec.pf.reportcy.design.actions.format.addrow.AddRowBeforeAction;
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
import com.milatec.pf.reportcy.design.actions.help.ContentAction;
import com.milatec.pf.reportcy.design.actions.insert.ColumnsAction;
import com.milatec.pf.reportcy.design.actions.insert.RowsAction;
import com.milatec.pf.reportcy.design.actions.insert.cell.BiasCellAction;
import com.milatec.pf.reportcy.design.actions.insert.cell.BooleanCellAction;
import com.milatec.pf.reportcy.design.actions.insert.cell.DateCellAction;
import com.milatec.pf.reportcy.design.actions.insert.cell.FormulaCellAction;
import com.milatec.pf.reportcy.design.actions.insert.cell.GeneralCellAction;
import com.milatec.pf.reportcy.design.actions.report.GroupReportAttrAction;
import com.milatec.pf.reportcy.design.actions.report.ReportBackgroundAction;
import com.milatec.pf.reportcy.design.actions.report.ReportFooterAction;
import com.milatec.pf.reportcy.design.actions.report.ReportGUIAttrAction;
import com.milatec.pf.reportcy.design.actions.report.ReportHeaderAction;
import com.milatec.pf.reportcy.design.actions.web.FunctionManagerAction;
import com.milatec.pf.reportcy.design.actions.web.FunctionNativeAction;
import com.milatec.pf.reportcy.design.actions.window.CascadeAction;
import com.milatec.pf.reportcy.design.actions.window.TitleHorizontalAction;
import com.milatec.pf.reportcy.design.actions.window.TitleVerticalAction;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.core.config.menu.OpenResentReportMenuDef;
import com.milatec.pf.reportcy.design.core.config.menu.WindowMenuDef;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.milatec.pf.reportcy.design.summary.ui.dictionary.DictionaryAction;
import com.milatec.pf.reportcy.design.summary.ui.enumsource.EnumsourceAction;
import com.fr.base.BaseUtils;
import com.fr.base.XMLFileManager;
import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.ObjectXML;

import java.awt.Image;
import java.io.File;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Configuration holder built on XMLFileManager. Callers get the single instance through
 * getDesignerConfigManager rather than by constructing one, because only that path reads the file
 * and runs init.
 */
public class DesignerConfigManager extends XMLFileManager {
    /**
     * The single shared instance. It stays null until the first getDesignerConfigManager call, and
     * init reads it directly, so it must be assigned before init runs.
     */
    static private DesignerConfigManager designerConfigManager = null;

    /**
     * Default names kept until readXML finds the matching attributes or a setter replaces them.
     * writeXML writes them back as attributes.
     */
    private String productName = "报表管理与设计";
    private String companyName = "示例公司";
    /**
     * Stays null until a SplashImage element holding an Image child is read, or until
     * setSplashImage is called.
     */
    private Image splashImage = null; // splash
    /**
     * Starts as an empty list. It becomes null only if null is passed to setParameterList.
     */
    private List parameterList = new LinkedList();

    /**
     * Ordered MenuDef and ToolBarDef entries. List order is the order in which writeXML emits
     * them, and the order in which init registers them.
     */
    private List menuDefList = new LinkedList();
    private List toolbarDefList = new LinkedList();

    /**
     * Popup menu definitions for the grid, its row headers and its column headers, each keyed by
     * report Class. A lookup for a class that was never put returns null.
     */
    private Map gridPopupMenuMap = new HashMap();
    private Map gridRowPopupMenuMap = new HashMap();
    private Map gridColumnPopupMenuMap = new HashMap();

    /**
     * init menuBar and toolBar data
     */
    private static void init() {
        // build the default menus and tool bars when no menu is defined yet
        if (designerConfigManager.getMenuDefCount() <= 0) {
            {
                // Each block creates one top-level menu and adds it to the singleton's list before
                // filling it. Items are added in display order, and SeparatorDef.DEFAULT is shared
                // wherever a separator is needed.
                MenuDef m = new MenuDef(DesignInter.getLocText("M-File"), 'F');
                designerConfigManager.addMenuDef(m);

                m.addItem(new NewReportAction());
                m.addItem(new OpenReportAction());
                m.addItem(new OpenReportFromDBAction());
                m.addItem(new OpenResentReportMenuDef());
                m.addItem(new CloseReportAction());
                m.addItem(SeparatorDef.DEFAULT);
                m.addItem(new SaveReportToDBAction());
                m.addItem(new SaveSummaryReportToDBAction());
                m.addItem(new SaveAsReportToDBAction());
                m.addItem(new ExcelImporterAction());
                // Nested MenuDef used as a submenu. It is added to the File menu first and then
                // given its icon and items; the order does not matter, because the parent keeps
                // the reference rather than a snapshot.
                MenuDef exportPrinterMenuDef = new MenuDef(DesignInter.getLocText("Export") + "...");
                m.addItem(exportPrinterMenuDef);
                exportPrinterMenuDef.setIconPath("/images/file/export.png");
                exportPrinterMenuDef.addItem(new SaveAsReportAction());
                exportPrinterMenuDef.addItem(SeparatorDef.DEFAULT);
                exportPrinterMenuDef.addItem(new EmbeddedExportExportAction());
                m.addItem(SeparatorDef.DEFAULT);
                m.addItem(new PageSetupAction());
                m.addItem(new PrintReportAction());
                m.addItem(SeparatorDef.DEFAULT);
                m.addItem(new ExitDesignerAction());
            }

            {
                MenuDef m = new MenuDef(DesignInter.getLocText("M-Edit"), 'E');
                designerConfigManager.addMenuDef(m);

                m.addItem(new UndoAction());
                m.addItem(new RedoAction());
                m.addItem(SeparatorDef.DEFAULT);
                m.addItem(new CutAction());
                m.addItem(new CopyAction());
                m.addItem(new PasteAction());
                m.addItem(SeparatorDef.DEFAULT);
                m.addItem(new InsertAction());
                m.addItem(new DeleteAction());
                // Clear submenu grouping the three clear actions (all, formats, contents) under
                // one entry, with a blank icon.
                MenuDef clearMenuDef = new MenuDef(DesignInter.getLocText("M_Edit-Clear"), 'a');
                m.addItem(clearMenuDef);
                clearMenuDef.setIconPath("/images/file/blank.gif");
                clearMenuDef.addItem(new ClearAllAction());
                clearMenuDef.addItem(new ClearFormatsAction());
                clearMenuDef.addItem(new ClearContentsAction());
                m.addItem(SeparatorDef.DEFAULT);
                m.addItem(new MergeCellAction());
                m.addItem(new UnmergeCellAction());
                m.addItem(SeparatorDef.DEFAULT);
                // Ordering submenu for float elements: to front, to back, one step forward and one
                // step backward.
                MenuDef m_order = new MenuDef(DesignInter.getLocText("M_Edit-Order"), 'O');
                m.addItem(m_order);
                m_order.setIconPath("/images/file/blank.gif");
                m_order.addItem(new BringFloatElementToFrontAction());
                m_order.addItem(new SendFloatElementToBackAction());
                m_order.addItem(new BringFloatElementForwardAction());
                m_order.addItem(new SendFloatElementBackwardAction());
            }

            {
                MenuDef m = new MenuDef(DesignInter.getLocText("M-Insert"), 'I');
                designerConfigManager.addMenuDef(m);

                {
                    // Cell-type submenu built with the no-argument constructor, so its name is set
                    // afterwards, with " ->" appended to the localized text.
                    MenuDef t_menu = new MenuDef();
                    m.addItem(t_menu);
                    t_menu.setName(DesignInter.getLocText("M_Insert-Cell") + " ->");
                    t_menu.setIconPath("/images/report/cell.png");
                    t_menu.addItem(new GeneralCellAction());

                    t_menu.addItem(new FormulaCellAction());
                    t_menu.addItem(new DateCellAction());
                    t_menu.addItem(new BiasCellAction());
                    t_menu.addItem(new BooleanCellAction());
                }
                m.addItem(SeparatorDef.DEFAULT);
                m.addItem(new RowsAction());
                m.addItem(new ColumnsAction());
                m.addItem(SeparatorDef.DEFAULT);

            }

            {
                MenuDef m = new MenuDef(DesignInter.getLocText("M-Format"), 'O');
                designerConfigManager.addMenuDef(m);

                m.addItem(new EditCellAction());
                m.addItem(new StyleAction());
                m.addItem(new BorderAction());
                m.addItem(new CellAttributeAction());
                m.addItem(new CellBorderAction());
                m.addItem(new HighlightAction());
                // 添加隐藏批注支持
                m.addItem(new HiddenNoteAction());
                m.addItem(SeparatorDef.DEFAULT);
                m.addItem(new AddRowBeforeAction());
                m.addItem(new AddRowAfterAction());
                m.addItem(SeparatorDef.DEFAULT);
                m.addItem(new AddColumnBeforeAction());
                m.addItem(new AddColumnAfterAction());
                m.addItem(SeparatorDef.DEFAULT);
                m.addItem(new RemoveRowAction());
                m.addItem(new RemoveColumnAction());
            }

            {
                MenuDef m = new MenuDef(DesignInter.getLocText("M-Report"), 'R');
                designerConfigManager.addMenuDef(m);
                m.addItem(SeparatorDef.DEFAULT);
                m.addItem(new ReportHeaderAction());
                m.addItem(new ReportFooterAction());
                m.addItem(new ReportBackgroundAction());
                m.addItem(SeparatorDef.DEFAULT);
                m.addItem(new GroupReportAttrAction());
                m.addItem(new FormulaParameterAction());
                // 添加自定义分页脚本设置页面
                m.addItem(new PaginateScriptAction());
                m.addItem(SeparatorDef.DEFAULT);
                m.addItem(new ReportGUIAttrAction());
            }

            {
                // Second menu built from the same "M-Report" text and 'R' mnemonic. It holds the
                // function, enum-source and dictionary actions and repeats the header, footer and
                // background actions with new instances.
                MenuDef m = new MenuDef(DesignInter.getLocText("M-Report"), 'R');
                designerConfigManager.addMenuDef(m);
                m.addItem(new FunctionManagerAction());
                m.addItem(new FunctionNativeAction());
                m.addItem(new EnumsourceAction());
                // 下拉字典
                m.addItem(new DictionaryAction());
                m.addItem(SeparatorDef.DEFAULT);
                m.addItem(new ReportHeaderAction());
                m.addItem(new ReportFooterAction());
                m.addItem(new ReportBackgroundAction());
                m.addItem(SeparatorDef.DEFAULT);
            }

            {
                // Uses WindowMenuDef instead of a plain MenuDef, paired with the cascade and
                // tiling actions below.
                MenuDef m = new WindowMenuDef(DesignInter.getLocText("M-Window"), 'N');
                designerConfigManager.addMenuDef(m);

                m.addItem(new CascadeAction());
                m.addItem(new TitleHorizontalAction());
                m.addItem(new TitleVerticalAction());
            }

            {
                MenuDef m = new MenuDef(DesignInter.getLocText("M-Help"), 'H');
                designerConfigManager.addMenuDef(m);

                m.addItem(new ContentAction());
                m.addItem(SeparatorDef.DEFAULT);
            }
            //  tool bar definition .
            {
                // The two toolbars are appended to the list directly rather than through
                // addTooolBarDef, and they are filled by the two helper methods below.
                ToolBarDef t = new ToolBarDef();
                designerConfigManager.toolbarDefList.add(t);

                makeToolBarDef_1(t);
            }

            {
                ToolBarDef t = new ToolBarDef();
                designerConfigManager.toolbarDefList.add(t);

                makeToolBarDef_2(t);
            }
        }

        // Registration runs on every init, whether or not the defaults were just built, so any
        // menu or toolbar definitions already present are registered too.
        DesignerContext ct = DesignerContext.getDesignerContext();
        ToolbarActionManager toolbarActionManager = ct.getToolbarActionManager();
        List list = designerConfigManager.toolbarDefList;
        int sz = list.size();
        // Looks only at each toolbar's direct items. The cell-type actions inside the toolbar's
        // drop-down MenuDef are not visited by this loop, and separators are skipped by the
        // instanceof test.
        for (int i = 0; i < sz; i++) {
            ToolBarDef tbd = (ToolBarDef) list.get(i);
            int itemCount = tbd.getItemCount();
            for (int j = 0; j < itemCount; j++) {
                Object obj = tbd.getItem(j);
                if (obj instanceof UpdateAction) {
                    UpdateAction action = (UpdateAction) obj;
                    toolbarActionManager.registerAction(action);
                }
            }
        }

        // Menus go to the process-wide MenuActionManager, not to the DesignerContext that supplied
        // the toolbar manager.
        MenuActionManager menuActionManager = MenuActionManager.getActionManager();
        List menuList = designerConfigManager.menuDefList;
        sz = menuList.size();
        // The bound is sz - 1, so the last entry in the list is not registered. With the eight
        // default menus, indices 0 to 6 are registered and the Help menu at index 7 is not. With
        // an empty list the bound is -1 and nothing runs.
        for (int i = 0; i < (sz - 1); i++) {
            MenuDef menuDef = (MenuDef) menuList.get(i);
            menuActionManager.registerAction(menuDef);
        }
    }

    /**
     * Lazily creates and configures the singleton. The method is not synchronized, and later calls
     * return the same instance without reading the file or running init again.
     */
    public static DesignerConfigManager getDesignerConfigManager() {
        if (designerConfigManager == null) {
            designerConfigManager = new DesignerConfigManager();
            // Reads the configuration file before init, so its values are in place before the
            // default menus are built.
            designerConfigManager.readXMLFile(designerConfigManager.getDesignerConfigFile());

            // The returned list is not used.
            designerConfigManager.getParameterList();

            // Runs only on the first call, after the static field is set, because init works
            // through that field.
            init();
        }

        return designerConfigManager;
    }

    /**
     * Fills the formatting toolbar: font name, size and color; bold, italic and underline; four
     * alignments; merge and unmerge; background; and report header, footer and background. Each
     * call creates new action instances, separate from those in the menus.
     */
    private static void makeToolBarDef_2(ToolBarDef t) {
        // 报表 tool box:
        t.addItem(new ReportFontNameAction());
        t.addItem(new ReportFontSizeAction());
        t.addItem(new ReportFontForegroundAction());
        t.addItem(SeparatorDef.DEFAULT);

        // FontStyle(bold, italic, underline)
        t.addItem(new ReportFontBoldAction());
        t.addItem(new ReportFontItalicAction());
        t.addItem(new ReportFontUnderlineAction());
        t.addItem(SeparatorDef.DEFAULT);
        
        t.addItem(new AlignmentGeneralAction());
        t.addItem(new AlignmentLeftAction());
        t.addItem(new AlignmentCenterAction());
        t.addItem(new AlignmentRightAction());

        t.addItem(SeparatorDef.DEFAULT);
        t.addItem(new MergeCellAction());
        t.addItem(new UnmergeCellAction());
        t.addItem(SeparatorDef.DEFAULT);

         t.addItem(new StyleBackgroundAction());

        t.addItem(SeparatorDef.DEFAULT);
        t.addItem(new ReportHeaderAction());
        t.addItem(new ReportFooterAction());
        
        t.addItem(new ReportBackgroundAction());

        // Builds and logs a fixed debug message only when debug logging is enabled, so there is no
        // string work otherwise.
        if (Log.isDebugEnabled()) {
            final StringBuffer sb = new StringBuffer();
            sb.append("");
            sb.append("(((((((((((((((((((((((((((((((进行初始化了.");
            Log.logger.debug(sb.toString());
        }
    }

    /**
     * Fills the main toolbar with file, print, undo and redo, clipboard and cell-editing actions.
     * A drop-down MenuDef for the cell types sits in the middle.
     */
    private static void makeToolBarDef_1(ToolBarDef t) {
        // cell tool box:

        t.addItem(new NewReportAction());
        t.addItem(new OpenReportAction());
        t.addItem(new SaveReportToDBAction());
        t.addItem(new SaveSummaryReportToDBAction());
        t.addItem(SeparatorDef.DEFAULT);

        t.addItem(new PageSetupAction());
        t.addItem(new PrintReportAction());
        t.addItem(SeparatorDef.DEFAULT);

        t.addItem(new UndoAction());
        t.addItem(new RedoAction());
        t.addItem(SeparatorDef.DEFAULT);

        t.addItem(new CutAction());
        t.addItem(new CopyAction());
        t.addItem(new PasteAction());
        t.addItem(SeparatorDef.DEFAULT);

        {
            // Unnamed MenuDef shown only through its icon. It holds the same five cell-type
            // actions as the Insert menu's cell submenu, as separate instances.
            MenuDef menuDef = new MenuDef();
            t.addItem(menuDef);
            menuDef.setIconPath("/images/report/cellPop.png");
            menuDef.addItem(new GeneralCellAction());
            menuDef.addItem(new FormulaCellAction());
            menuDef.addItem(new DateCellAction());
            menuDef.addItem(new BiasCellAction());
            menuDef.addItem(new BooleanCellAction());
        }
        t.addItem(SeparatorDef.DEFAULT);
        t.addItem(new EditCellAction());
        t.addItem(new StyleAction());
        t.addItem(new CellAttributeAction());
        t.addItem(new CellBorderAction());
        t.addItem(new HighlightAction());
        t.addItem(SeparatorDef.DEFAULT);

        t.addItem(new ContentAction());

    }

    /**
     * Builds the config path from DesignConstants.HOME, a "bin" directory and the file name
     * "DesginerConfig.xml", joined with the platform file separator. The same path is used for
     * reading at startup and for saving.
     */
    private File getDesignerConfigFile() {
        return new File(DesignConstants.HOME + File.separator
                + "bin"
                + File.separator
                + "DesginerConfig.xml");
    }

    /**
     * Writes the configuration through the inherited writeXMLFile to the same file the singleton
     * reads on first access.
     */
    public void saveXMLFile() {
        writeXMLFile(getDesignerConfigFile());
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public Image getSplashImage() {
        return splashImage;
    }

    public void setSplashImage(Image splashImage) {
        this.splashImage = splashImage;
    }

    /**
     * Returns the live list, not a copy, so changes made by callers affect the stored
     * configuration.
     */
    public List getParameterList() {
        return parameterList;
    }

    public void setParameterList(List parameterList) {
        this.parameterList = parameterList;
    }

    /**
     * Appends to the end of the menu list. No duplicate check is made, so the same MenuDef can be
     * added twice and will then be written twice.
     */
    public void addMenuDef(MenuDef menuDef) {
        menuDefList.add(menuDef);
    }

    public int getMenuDefCount() {
        return menuDefList.size();
    }

    /**
     * The cast and List.get mean an index outside 0 to getMenuDefCount() - 1 throws
     * IndexOutOfBoundsException.
     */
    public MenuDef getMenuDef(int index) {
        return (MenuDef) menuDefList.get(index);
    }

    /**
     * Clearing the list before the first getDesignerConfigManager call has no lasting effect,
     * because init rebuilds the defaults whenever the list is empty. Clearing it later only
     * changes what writeXML emits.
     */
    public void clearMenuDefs() {
        menuDefList.clear();
    }

    /**
     * Appends a toolbar definition in display and write order; duplicates are not checked.
     */
    public void addTooolBarDef(ToolBarDef toolbarDef) {
        toolbarDefList.add(toolbarDef);
    }

    public int getToolBarDefCount() {
        return toolbarDefList.size();
    }

    public ToolBarDef getToolBarDef(int index) {
        return (ToolBarDef) toolbarDefList.get(index);
    }

    public void clearToolBarDefs() {
        toolbarDefList.clear();
    }

    /**
     * Returns the grid popup definition stored for exactly this Class, or null if none was put.
     * The map key is the Class object itself, so a subclass does not match its superclass's entry.
     */
    public PopupMenuDef getGridPopupMenuDef(Class reportClass) {
        return (PopupMenuDef) gridPopupMenuMap.get(reportClass);
    }

    public void putGridPopupMenuDef(Class reportClass, PopupMenuDef popupMenuDef) {
        gridPopupMenuMap.put(reportClass, popupMenuDef);
    }

    /**
     * Same lookup rule as the grid popup, applied to the row-header popup map.
     */
    public PopupMenuDef getGridRowPopupMenuDef(Class reportClass) {
        return (PopupMenuDef) gridRowPopupMenuMap.get(reportClass);
    }

    public void putGridRowPopupMenuDef(Class reportClass, PopupMenuDef popupMenuDef) {
        gridRowPopupMenuMap.put(reportClass, popupMenuDef);
    }

    /**
     * Same lookup rule as the grid popup, applied to the column-header popup map.
     */
    public PopupMenuDef getGridColumnPopupMenuDef(Class reportClass) {
        return (PopupMenuDef) gridColumnPopupMenuMap.get(reportClass);
    }

    public void putGridColumnPopupMenuDef(Class reportClass, PopupMenuDef popupMenuDef) {
        gridColumnPopupMenuMap.put(reportClass, popupMenuDef);
    }

    /**
     * Reads the product and company names and the splash image from the root element. Menu and
     * toolbar definitions are not read here. A null element leaves every field as it was.
     */
    public void readXML(Element ele) {
        if (ele == null) {
            return;
        }

        String tmpVal = null;

        // Each attribute is applied only when BaseUtils returns non-null, so a missing attribute
        // keeps the current value. For example, a root element with only ProductName changes the
        // product name and keeps the default company name.
        if ((tmpVal = BaseUtils.getAttrValue(ele, "ProductName")) != null) {
            setProductName(tmpVal);
        }
        if ((tmpVal = BaseUtils.getAttrValue(ele, "CompanyName")) != null) {
            setCompanyName(tmpVal);
        }

        // Scans direct children only. If several SplashImage elements appear, each one overwrites
        // the image in turn, so the last one wins, even when it yields null.
        NodeList nodeList = ele.getChildNodes();
        int len = nodeList.getLength();
        for (int i = 0; i < len; ++i) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element tmpEle = (Element) node;
                String tagName = tmpEle.getTagName();
                // Tag names are compared case-sensitively with String.equals.
                if (tagName.equals("SplashImage")) {
                    setSplashImage(readSplashImage(tmpEle));
                }
            }
        }
    }

    /**
     * Returns the image from the first Image child of the element, or null when the element is
     * null or has no Image child. Later Image children are ignored.
     */
    private Image readSplashImage(Element element) {
        if (element == null) {
            return null;
        }

        NodeList nodeList = element.getChildNodes();
        int len = nodeList.getLength();
        for (int i = 0; i < len; ++i) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element tmpEle = (Element) node;
                String tagName = tmpEle.getTagName();
                // Returning here stops the scan at the first match.
                if (tagName.equals("Image")) {
                    return ObjectXML.readImage(tmpEle);
                }
            }
        }

        return null;
    }

    /**
     * Writes the root element with XML-encoded name attributes, then the splash image. Menu and
     * toolbar definitions are written only when their lists are non-empty, and each one serializes
     * itself through its own writeXML.
     */
    public void writeXML(PrintWriter writer) {
        writer.print("<DesignerConfig");
        writer.print(" productName=\"" + BaseXMLUtils.xmlAttrEncode(getProductName()) + "\"");
        writer.print(" companyName=\"" + BaseXMLUtils.xmlAttrEncode(getCompanyName()) + "\"");
        writer.println(">");

        // The SplashImage element is always written, and is left empty when there is no image.
        // This keeps the structure stable for readers that look for it.
        writer.println("<SplashImage>");
        if (splashImage != null) {
            ObjectXML.writeImage(writer, this.splashImage);
        }
        writer.println("</SplashImage>");

        // Skips the MenuDefList wrapper entirely when the list is null or empty, rather than
        // writing an empty element.
        if (menuDefList != null) {
            int size = menuDefList.size();
            if (size > 0) {
                writer.println("<MenuDefList>");
                for (int i = 0; i < size; ++i) {
                    MenuDef menuDef = (MenuDef) menuDefList.get(i);
                    menuDef.writeXML(writer);
                }
                writer.println("</MenuDefList>");
            }
        }

        // Same rule as for menus: no ToolBarDefList element is written when there are no toolbars.
        if (toolbarDefList != null) {
            int size = toolbarDefList.size();
            if (size > 0) {
                writer.println("<ToolBarDefList>");
                for (int i = 0; i < size; ++i) {
                    ToolBarDef toolbarDef = (ToolBarDef) toolbarDefList.get(i);
                    toolbarDef.writeXML(writer);
                }
                writer.println("</ToolBarDefList>");
            }
        }

        // Closes the root element opened at the start of the method. Everything written above must
        // stay nested between the two.
        writer.println("</DesignerConfig>");
    }
}
