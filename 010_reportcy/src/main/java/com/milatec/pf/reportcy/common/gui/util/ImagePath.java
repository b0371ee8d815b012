/*
 * Keeps classpath resource paths for the GUI's icons and images as string constants, so code that
 * loads an image shares one name for it instead of repeating the literal. Most values begin with
 * "/" and point under /images/, in folders by area such as file, report, bind, control, condition,
 * m_format and browser. The docking icons point into a package folder instead, and the final block
 * has no leading slash. Two values are not paths but Swing UIManager key names. Every field is a
 * static final String set from a literal, so the compiler copies each value into the code that
 * reads it, and changing one means recompiling its users.
 */
package com.milatec.pf.reportcy.common.gui.util;

/**
 * Only holds data: it loads nothing and checks nothing. A path that names no resource therefore
 * surfaces only at run time, where Class.getResource returns null for it.
 */
public class ImagePath {

    /**
     * Same string as PATH_FILE_CPT_FILE, so both names resolve to one file; replacing that file
     * changes the image behind both.
     */
    public static final String PATH_IMAGES_LOGO = "/images/logo.gif"; // 程序LOGO

    public static final String PATH_FILE_CPT_FILE = "/images/logo.gif";

    /**
     * Not a file path: this and FILE_VIEW_DIRECTORY_ICON match the Swing UIManager default keys
     * under which a look-and-feel registers the file chooser's file and folder icons. They serve
     * as UIManager lookup keys, not as resource names.
     */
    public static final String FILE_VIEW_FILE_ICON = "FileView.fileIcon";

    public static final String FILE_VIEW_DIRECTORY_ICON = "FileView.directoryIcon";

    /**
     * From here the file-tree and file-type icons point into /images/file/. Several types appear
     * twice, once as a gif and once as a png, and those are different files.
     */
    public static final String PATH_FILE_FATHER_NODE_UPOPEN = "/images/file/father-node-unopen.gif";

    public static final String PATH_FILE_FATHER_NODE = "/images/file/father-node.gif";

    public static final String PATH_FILE_FILE = "/images/file/file.gif";

    public static final String PATH_LOCK_FOLDER = "/images/file/folder.gif";

    public static final String PATH_FILE_JAR_FILE = "/images/file/jarFile.gif";

    public static final String PATH_FILE_HTML = "/images/file/htmlFile.gif";

    public static final String PATH_FILE_XML_FILE = "/images/file/xmlFile.gif";

    public static final String PATH_FILE_JS = "/images/file/jsFile.gif";

    public static final String PATH_FILE_JSP = "/images/file/jspFile.gif";

    public static final String PATH_FILE_CLASSFILE = "/images/file/classFile.gif";

    public static final String PATH_FILE_JAVA_FILE = "/images/file/javaFile.gif";

    /**
     * These png constants name separate files from the gif ones above. For example, PATH_FILE_XML
     * loads xml.png while PATH_FILE_XML_FILE loads xmlFile.gif, so the two can look different.
     */
    public static final String PATH_FILE_XML = "/images/file/xml.png";

    public static final String PATH_FILE_JAR = "/images/file/jar.png";

    public static final String PATH_FILE_CLASS = "/images/file/class.png";

    public static final String PATH_FILE_JAVA = "/images/file/java.png";

    public static final String PATH_FILE_ATTRIBUTE = "/images/file/attribute.png";

    public static final String PATH_FILE_SERVER = "/images/file/server.png";

    /**
     * The /images/bind/ folder holds the column and table icons; its up, down and left/right
     * arrows sit one level deeper in /images/bind/updown/.
     */
    public static final String PATH_BIND_SORT_COLUMN = "/images/bind/sortColumn.png";

    public static final String PATH_FILE_DESIGN_LARGE = "/images/file/design_large.png";

    public static final String PATH_CONTROL_ADDPOPUP = "/images/control/addPopup.png";

    public static final String PATH_REPORT_POPUP = "/images/report/popup.gif";

    public static final String PATH_REPORT_GC = "/images/report/gc.png";

    public static final String PATH_BIND_TABLE = "/images/bind/table.png";

    public static final String PATH_CONDITION_VARIABLE = "/images/condition/variable.png";

    /**
     * The condition icons mix formats: variable is a png, while parameter and function are gifs.
     * Replacing one with a file of another format means changing the extension here too.
     */
    public static final String PATH_CONDITION_PARAMETER = "/images/condition/parameter.gif";

    public static final String PATH_CONDITION_FUNCTION = "/images/condition/function.gif";

    /**
     * The page setup images are split over two folders: the portrait and landscape pair lives in
     * /images/report/, while the down and over images live in /images/control/.
     */
    public static final String PATH_PAGESETUP_PORTRAIT = "/images/report/portrait.png";

    public static final String PATH_PAGESETUP_LANDSCAPE = "/images/report/landScape.png";

    public static final String PATH_PAGESETUP_DOWN = "/images/control/pagesetup_down.png";

    public static final String PATH_PAGESETUP_OVER = "/images/control/pagesetup_over.png";

    public static final String PATH_REPROT_GROUPREPORT = "/images/report/groupReport.png";

    public static final String PATH_SUMMARY_COLUMN_ICON = "/images/bind/summaryColumn.png";

    public static final String PATH_GROUP_COLUMN_ICON = "/images/bind/groupColumn.png";

    public static final String PATH_SOURCE_NEWDATABASE = "/images/bind/newDatabase.png";

    public static final String PATH_SOURCE_NEWDATASOURCE = "/images/bind/newDatasource.png";

    /**
     * Both sort-order icons sit in the updown subfolder, unlike PATH_SQL_CONDITION_COLUMN_ICON
     * just below, which is directly in /images/bind/.
     */
    public static final String PATH_SQL_DESC_COLUMN_ICON = "/images/bind/updown/sqlDescColumn.png";

    public static final String PATH_SQL_ASC_COLUMN_ICON = "/images/bind/updown/sqlAscColumn.png";

    public static final String PATH_SQL_CONDITION_COLUMN_ICON = "/images/bind/sqlColumn.png";

    public static final String PATH_SQL_VIEW_TABLE_ICON = "/images/file/sqlViewTable.png";

    /**
     * Resolves to sqlTable.png; no file named after procedures is referenced here.
     */
    public static final String PATH_SQL_PROCEDURE_ICON = "/images/file/sqlTable.png";

    public static final String PATH_FILE_OPEN = "/images/file/open.png";

    public static final String PATH_CONTROL_ADD = "/images/control/add.png";

    public static final String PATH_CONTROL_REMOVE = "/images/control/remove.png";

    public static final String PATH_CONDITION_BRACKET = "/images/condition/bracket.png";

    public static final String PATH_CONDITION_UNBRACKET = "/images/condition/unBracket.png";

    public static final String PATH_BIND_MODIFY = "/images/bind/rename.png";

    /**
     * The four image-type icons all lie in /images/file/ and are gifs, except PATH_FILE_PNG, which
     * points to a png.
     */
    public static final String PATH_FILE_JPG = "/images/file/jpgFile.gif";

    public static final String PATH_FILE_GIF = "/images/file/gifFile.gif";

    public static final String PATH_FILE_PNG = "/images/file/pngFile.png";

    public static final String PATH_FILE_BMP = "/images/file/bmpFile.gif";

    public static final String PATH_BIND_UPDOWN_ADD = "/images/bind/updown/add.png";

    public static final String PATH_BIND_UPDOWN_LEFTLEFT = "/images/bind/updown/leftleft.png";

    public static final String PATH_BIND_UPDOWN_LEFT = "/images/bind/updown/left.png";

    public static final String PATH_BIND_UPDOWN_RIGHT = "/images/bind/updown/right.png";

    public static final String PATH_BIND_UPDOWN_RIGHTRIGHT = "/images/bind/updown/rightright.png";

    public static final String PATH_BIND_UPDOWN_UP = "/images/bind/updown/up.png";

    /**
     * This one points into /images/report/, so it is a different file from PATH_BIND_UPDOWN_DOWN
     * on the next line, even though both end in down.png.
     */
    public static final String PATH_REPORT_DOWN = "/images/report/down.png";

    public static final String PATH_BIND_UPDOWN_DOWN = "/images/bind/updown/down.png";

    public static final String PATH_FILE_COMPUTER = "/images/file/computer.gif";

    public static final String PATH_CONTROL_EDIT = "/images/control/edit.png";

    /**
     * PATH_ENUM_COLUMN further down holds this same string, so the enum column and this folder
     * icon always show the same image.
     */
    public static final String PATH_FILE_DOCUMNET_FOLDERCLOSE = "/images/file/documentFolderClose.gif";

    public static final String PATH_SOURCE_DATA_DICTIONARY = "/images/file/dataDictionary.png";

    /**
     * The m_format folder holds the arrange, format and clipboard icons. PATH_REPORT_BACKGROUND,
     * PATH_REPORT_FORMAT_CELL, every PATH_FORMAT_ entry and every PATH_EDIT_ entry except
     * PATH_EDIT_QUERY also point there.
     */
    public static final String PATH_EDIT_BRING_FORWARD = "/images/m_format/bringForward.png";

    public static final String PATH_SOURCE_JDBC_DATAQUERY = "/images/file/jdbcDataquery.png";

    public static final String PATH_SOURCE_JDBC_TABLEDATA = "/images/file/jdbcTableData.png";

    public static final String PATH_SOURCE_HIBERNATE_TABLEDATA = "/images/file/hibernateTableData.png";

    public static final String PATH_SOURCE_CLASSTABLEDATA = "/images/file/classTableData.png";

    public static final String PATH_WINDOW_TITLE_VER = "/images/report/title_ver.png";

    public static final String PATH_WINDOW_TITLE_HOR = "/images/report/title_hor.png";

    public static final String PATH_WINDOW_PREVIOUS = "/images/report/previous.png";

    public static final String PATH_WINDOW_NEXT = "/images/report/next.png";

    public static final String PATH_WINDOW_CASCADE = "/images/report/cascade.png";

    public static final String PATH_WEB_FUNCTION = "/images/report/function.png";

    public static final String PATH_WEB_DATASOURCE = "/images/file/datasource.png";

    public static final String PATH_REPORT_HEADER = "/images/report/header.png";

    public static final String PATH_REPORT_FOOTER = "/images/report/footer.png";

    public static final String PATH_REPORT_BACKGROUND = "/images/m_format/background.png";

    public static final String PATH_INSERT_BIND_COLUMN = "/images/report/bindColumn.png";

    public static final String PATH_INSERT_FORMULA = "/images/report/formula.png";

    /**
     * Unlike the png insert icons around it, the expand cell icon is a gif, as is
     * PATH_EXPAND_CELL_ATTR further down.
     */
    public static final String PATH_INSERT_EXPAND_CELL = "/images/report/expandCell.gif";

    public static final String PATH_INSERT_DATE = "/images/report/date.png";

    public static final String PATH_INSERT_CHART = "/images/report/chart.png";

    public static final String PATH_INSERT_BOOLEAN = "/images/report/boolean.png";

    public static final String PATH_INSERT_BIND_CELL = "/images/report/bindCell.png";

    public static final String PATH_INSERT_BIAS = "/images/report/bias.png";

    public static final String PATH_INSERT_BARCODE = "/images/report/barcode.png";

    public static final String PATH_INSERT_HYPERLINK = "/images/report/hyperLink.png";

    public static final String PATH_HELP = "/images/file/help.png";

    public static final String PATH_COLOR_STYLE_BACKGROUND = "/images/report/stylebackground.png";

    public static final String PATH_FORMAT_HIGHT_LIGHT = "/images/m_format/highlight.png";

    public static final String PATH_FORMAT_NOTE = "/images/m_format/note.png";

    public static final String PATH_FORMAT_EDIT_CELL = "/images/m_format/editCell.png";

    /**
     * Both cell attribute constants end in cellAttr but differ in folder and format: this one is
     * report/cellAttr.gif, while PATH_FORMAT_CELL_ATTR is m_format/cellAttr.png.
     */
    public static final String PATH_EXPAND_CELL_ATTR = "/images/report/cellAttr.gif";

    public static final String PATH_FORMAT_BORDER = "/images/m_format/border.png";

    public static final String PATH_FORMAT_CELL_ATTR = "/images/m_format/cellAttr.png";

    public static final String PATH_FILE_PDF = "/images/file/pdf.png";

    public static final String PATH_FILE_SAVE = "/images/file/save.png";

    public static final String PATH_FILE_SAVEAS = "/images/file/saveAs.png";

    public static final String PATH_FILE_PRINT = "/images/file/print.png";

    public static final String PATH_FILE_PAGE_SETUP = "/images/file/pageSetup.png";

    public static final String PATH_FILE_PREVIEW = "/images/file/preview.png";

    public static final String PATH_FILE_EXCEL = "/images/file/excel.png";

    public static final String PATH_FILE_DESIGN = "/images/file/design.png";

    public static final String PATH_EDIT_SEND_TO_BACK = "/images/m_format/sendToBack.png";

    public static final String PATH_EDIT_SEND_BACKWARD = "/images/m_format/sendBackward.png";

    public static final String PATH_EDIT_BRING_TO_FRONT = "/images/m_format/bringToFront.png";

    public static final String PATH_EDIT_UNMERGE = "/images/m_format/unmerge.png";

    /**
     * PATH_CONTROL_UNDO names the same undo.png without the leading slash. Which file each one
     * reaches depends on how it is looked up; see the note on the final block.
     */
    public static final String PATH_ICON_EDIT_UNDO = "/images/m_format/undo.png";

    public static final String PATH_EDIT_REDO = "/images/m_format/redo.png";

    public static final String PATH_EDIT_PASTE = "/images/m_format/paste.png";

    public static final String PATH_EDIT_MERGE = "/images/m_format/merge.png";

    public static final String PATH_NEDIT_FREE_AJUST_SIZE = "/images/m_format/freeAjustSize.png";

    /**
     * Though it starts with FILE_ rather than PATH_, this is a resource path like the others,
     * pointing to new.png in /images/file/.
     */
    public static final String FILE_FILE_NEW = "/images/file/new.png";

    public static final String PATH_EDIT_CUT = "/images/m_format/cut.png";

    public static final String PATH_EDIT_COPY = "/images/m_format/copy.png";

    public static final String PATH_DATA_NEWQUERY = "/images/control/newQuery.png";

    /**
     * Unlike the other PATH_EDIT_ constants, this one points into /images/report/, not
     * /images/m_format/.
     */
    public static final String PATH_EDIT_QUERY = "/images/report/editQuery.png";

    public static final String PATH_CONVER_EMBEDDED = "/images/report/convertEmbedded.png";

    public static final String PATH_DATA_DATATABLE = "/images/file/dataTable.png";

    public static final String PATH_SELECT_COLUMN = "/images/bind/selectColumn.png";

    /**
     * test1 and test2 are the only constants that reference group.gif and calc.gif in
     * /images/bind/.
     */
    public static final String test1 = "/images/bind/group.gif";

    public static final String test2 = "/images/bind/calc.gif";

    public static final String PATH_ENUM_COLUMN = "/images/file/documentFolderClose.gif";

    /**
     * Points into /images/control/, so it is a different file from PATH_FILE_FATHER_NODE in
     * /images/file/ despite the same file name.
     */
    public static final String PATH_DATASOURCE_MANA = "/images/control/father-node.gif";

    public static final String PATH_REPORT_TEXT = "/images/report/text.png";

    public static final String PATH_REPORT_FORMAT_CELL = "/images/m_format/formatcell.png";

    /**
     * These two sit directly under /images/ with no subfolder, as do the shape images and
     * PATH_IMAGE_DEFAULT below.
     */
    public static final String PATH_DETAIL_FIXPRINTREPORT = "/images/fixprintreport.png";

    public static final String PATH_DETAIL_FUNFILLREPORT = "/images/funfillreport.png";

    public static final String PATH_NEW_WORKBOOK = "/images/report/workBook.png";

    public static final String PATH_NEW_LINEAR_REPORT = "/images/report/linearReport.png";

    public static final String PATH_NEW_WORKSHEET_REPORT = "/images/report/workSheet.png";

    //	图片控件
    public static final String PATH_IMAGES_REPORT_IMAGE = "/images/report/image.png";

    public static final String PATH_BLANK = "/images/file/blank.gif";

    /**
     * Names the same file as PATH_REPROT_GROUPREPORT, but like the final block it has no leading
     * slash.
     */
    public static final String PATH_NEW_GROUP_REPORT = "images/report/groupReport.png";

    public static final String PATH_REPRT_CELL = "/images/report/cell.png";

    public static final String PATH_FILE_LOCKED = "/images/file/locked.gif";

    public static final String PATH_IMAGES_FILE_EXPORT = "/images/file/export.png";//打包导出、导入

    public static final String PATH_CELL_POP = "/images/report/cellPop.png";

    public static final String PATH_BROWSER_RELOAD = "/images/browser/reload.png"; // 分页刷新

    /**
     * Paired with PATH_INDIVIDUALLY_PRINT_FALSE; the two file names differ only in the _true or
     * _false suffix.
     */
    public static final String PATH_INDIVIDUALLY_PRINT_TRUE = "/images/file/individuallyPrint_true.png";

    public static final String PATH_INDIVIDUALLY_PRINT_FALSE = "/images/file/individuallyPrint_false.png";

    public static final String PATH_PROJECT = "/images/report/project.png";

    /**
     * The shape icons sit directly under /images/ with a shape_ prefix on each file name.
     */
    public final static String PATH_SHAPE_ISSOSCELES_TRIANGLE = "/images/shape_issosceles_triangle.png";

    public final static String PATH_SHAPE_LINE = "/images/shape_line.png";

    public final static String PATH_SHAPE_OVAL = "/images/shape_oval.png";

    public final static String PATH_SHAPE_RECTANGLE = "/images/shape_rectangle.png";

    public final static String PATH_SHAPE_ROUNDED_RETANGLE = "/images/shape_rounded_rectangle.png";

    //默认图片
    public final static String PATH_IMAGE_DEFAULT = "/images/default.png";

    public final static String PATH_REPORT_FLOAT = "/images/report/float.png";

    public static void main(String[] args) {
    }

    //	docking 框架的部分 --------------------------------------------------------------
    public static final String DOCKING_HIDE_VIEW_WINDOW_INACTIVE = "/com/milatec/pf/reportcy/common/gui/docking/impl/ui/icons/hideViewWindowInactive.png";

    /**
     * The docking icons, starting with the entry above, are absolute paths into the docking UI
     * package's icons folder rather than /images/. Each comes in a pair with an Inactive file
     * beside the normal one, for example DOCKING_FIX and DOCKING_FIXINACTIVE.
     */
    public static final String DOCKING_HIDE_VIEW_WINDOW = "/com/milatec/pf/reportcy/common/gui/docking/impl/ui/icons/hideViewWindow.png";

    public static final String DOCKING_AUTOHIDE_OFF_INACTIVE = "/com/milatec/pf/reportcy/common/gui/docking/impl/ui/icons/autohideOffInactive.png";

    public static final String DOCKING_AUTOHIDE_OFF = "/com/milatec/pf/reportcy/common/gui/docking/impl/ui/icons/autohideOff.png";

    public static final String DOCKING_AUTOHIDE_ON_INACTIVE = "/com/milatec/pf/reportcy/common/gui/docking/impl/ui/icons/autohideOnInactive.png";

    public static final String DOCKING_AUTOHIDE_ON = "/com/milatec/pf/reportcy/common/gui/docking/impl/ui/icons/autohideOn.png";

    public static final String DOCKING_DOCKEDINACTIV = "/com/milatec/pf/reportcy/common/gui/docking/impl/ui/icons/dockedInactive.png";

    public static final String DOCKING_DOCKED = "/com/milatec/pf/reportcy/common/gui/docking/impl/ui/icons/docked.png";

    public static final String DOCKING_FIXINACTIVE = "/com/milatec/pf/reportcy/common/gui/docking/impl/ui/icons/fixInactive.png";

    public static final String DOCKING_FIX = "/com/milatec/pf/reportcy/common/gui/docking/impl/ui/icons/fix.png";

    public static final String DOCKING_FLOATINGINACTIVE = "/com/milatec/pf/reportcy/common/gui/docking/impl/ui/icons/floatingInactive.png";

    public static final String DOCKING_FLOATING = "/com/milatec/pf/reportcy/common/gui/docking/impl/ui/icons/floating.png";

    public static final String DOCKING_SLIDINGINACTIVE = "/com/milatec/pf/reportcy/common/gui/docking/impl/ui/icons/slidingInactive.png";

    public static final String DOCKING_SLIDING = "/com/milatec/pf/reportcy/common/gui/docking/impl/ui/icons/sliding.png";

    //	docking 框架的部分 --------------------------------------------------------------

    public static final String PATH_CLOSE = "/images/file/close2.gif";

    public static final String PATH_SETTING = "/images/report/setting.gif";

    /**
     * From here on no value begins with a slash, unlike PATH_CLOSE and PATH_SETTING above.
     * Class.getResource reads such a name relative to the caller's package and a slashed one from
     * the classpath root, while ClassLoader.getResource takes names without the slash. These
     * values therefore suit a class-loader lookup, and the slashed ones a class lookup.
     */
    public static final String PATH_CONTROL_EXCHANGE = "images/fbudget/a23.gif";

    public static final String PATH_CONTROL_DELETE = "images/control/delete.gif";

    /**
     * Points to refresh.png, a different file from reload.png, which PATH_BROWSER_RELOAD uses in
     * the same folder.
     */
    public static final String PATH_CONTROL_REF = "images/browser/refresh.png";

    public static final String PATH_CONTROL_UNDO = "images/m_format/undo.png";

    public static final String PATH_REPORT_SEARCH = "images/report/search9.gif";

    /**
     * preview.gif and print.png here lie in /images/report/. They are separate from the png files
     * that PATH_FILE_PREVIEW and PATH_FILE_PRINT name in /images/file/.
     */
    public static final String PATH_REPORT_PRINTVIEW = "images/report/preview.gif";

    public static final String PATH_REPORT_PRINT = "images/report/print.png";

    public static final String PATH_REPORT_ROWCOLUMN = "images/report/rowcolumn.gif";

    public static final String PATH_REPORT_HAMMER = "images/report/hammer.gif";

    public static final String PATH_REPORT_GEARWHEEL = "images/report/gearwheel.gif";

    public static final String PATH_REPORT_GO_RIGHT = "images/report/goRight.gif";

    public static final String PATH_REPORT_GO_LEFT = "images/report/goLeft.gif";

    public static final String PATH_REPORT_GO_DOWN = "images/report/goDown.gif";

    public static final String PATH_REPORT_PERCENTAGE = "images/report/percentage.gif";
}
