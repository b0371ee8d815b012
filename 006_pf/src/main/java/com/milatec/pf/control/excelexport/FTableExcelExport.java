/*
 * Exports the rows of an FTable to a file, either through a dialog-driven path that runs on a
 * background thread or straight to a given path. The constructor snapshots the table's data,
 * builds or adopts an FPageRoller, and records number and alignment info for each shown column.
 * ftableExport computes the page count; with a view it asks for a page range, a target file and
 * overwrite consent, then starts ExportData, which pages through the roller, collects each page's
 * converted rows and writes them with MhtExport. Without a view it builds one workbook through
 * ExcelExportManager and writes it. Both paths share fileName, fos, thf, fromPage and endPage, and
 * jump moves the roller to reload dataList.
 */
package com.milatec.pf.control.excelexport;

import com.milatec.pf.control.Control;
import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.FIntegerField;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FProgressBarDlg;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.MultiThreadHelp;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;

import java.awt.Component;
import java.awt.Frame;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Implements Rollable through jump, which reloads dataList from the table for the chosen pages and
 * then puts the roller back on the page it was on.
 */
public class FTableExcelExport implements Rollable
{
    private FTable table = null;
    private FPageRoller pageRoller = null;
    public XMLData xml = null;
    private String title = "";
    private String sheetName = "table";
    private boolean isShowView = true;
    private String fileName = "";
    /**
     * Index 0 holds "chr_id" and the rest hold the ids of the shown columns in order, so its
     * length is the column count plus one.
     */
    private String[] displayField = null;
    /**
     * One TableColInfo per shown column, in column order; handed to the exporter as column info in
     * the no-view path.
     */
    private List exportType = null;

    // 进度条
    public FProgressBarDlg dlg = null;

    /**导出前取得表格默认排序后的数据集**/
    public List dataList=null;

    /**
     * Sum-row data fetched by jump; it is prepended to dataList when it is not null.
     */
    private Map AllSumData = null;

    /**
     * Page range from the export dialog. It is set only in the view path, so the no-view path uses
     * whatever an earlier call left, or 0 by default.
     */
    private int fromPage = 0;
    private int endPage = 0;
    /**
     * Page size and current page, read from the roller at the start of each ftableExport.
     */
    private int pageRows = 0;
    private int currPage = 0;
    
    private TableHeadFormat thf = null;
    /**
     * Shared by both export paths; each opens it on fileName and closes it in a finally block.
     */
    private FileOutputStream fos = null;
    
    /**
     * True until a view export sets it false, and never set back to true. In jump it decides
     * whether the roller loads all rows or only the chosen page range.
     */
    private boolean isExportAll = true;

    /**
     * Throws RuntimeException when table is null or holds no rows. pageRoller may be null, in
     * which case a one-page roller over the current rows is built.
     */
    public FTableExcelExport(FPageRoller pageRoller, FTable table)
    {
        if(table == null)
        {
            throw new RuntimeException("表格对象非法!");
        }

        this.table = table;

        /**导出前取得默认排序后的数据集**/		
        dataList = table.getData();
        table.getSumRowModel().getAllSumRowData();

        if(dataList == null || dataList.size() == 0)
        {
            throw new RuntimeException("需要导出的数据不存在!");
        }

        if(pageRoller == null)
        {
            //如果没有传滚动条
            //构造一个简单的滚动条对象
            this.pageRoller = new FPageRoller();

            // Total and page size both equal the row count, so the built roller has exactly one
            // page; for example, 40 rows give one page of 40.
            this.pageRoller.setTotalRows(dataList.size());
            this.pageRoller.setPageRows(dataList.size());

            // Local Rollable whose jump loads nothing and reports the current dataList size as the
            // total.
            class MyRoller implements Rollable
            {
                public int jump(int pageIndex, int pageRows)
                {
                    return FTableExcelExport.this.dataList.size();
                }
            }

            this.pageRoller.setRollable(new MyRoller(), 1);
        }
        else
        {
            this.pageRoller = pageRoller;
        }

        FBaseTableColumn[] column = table.getShowColumns();

        displayField = new String[column.length + 1];

        exportType = new ArrayList();
        displayField[0] = "chr_id";
        Control cntr = null;
        FBaseTableColumn fBaseTableColumn = null;

        // A column counts as numeric when its edit field is an FIntegerField or FDecimalField; it
        // then gets isNumber 1 and "R" alignment, and other columns keep TableColInfo's defaults.
        for(int i = 0; i < column.length; i++)
        {
            displayField[i+1] = column[i].getId();
            cntr = column[i];
            TableColInfo tableColInfo = new TableColInfo();
            if(null != cntr && cntr instanceof FBaseTableColumn)
            {
                fBaseTableColumn = (FBaseTableColumn) cntr;
            }
            if(null != fBaseTableColumn &&
                    (fBaseTableColumn.getEditDataField() instanceof FIntegerField ||
                    fBaseTableColumn.getEditDataField() instanceof FDecimalField))
            {
                // 此列为数字
                tableColInfo.setIsNumber(1);
                tableColInfo.setColAlign("R");
            }
            exportType.add(tableColInfo);
        }
        
        thf = new TableHeadFormat();
    }

    /**带窗口导出*/
    public boolean ftableExportWithView()
    {
        this.isShowView = true;
        return this.ftableExport(this.title, this.sheetName);
    }

    /**
     * title and sheetName reach the workbook only in the no-view branch of ftableExport; the view
     * branch writes through MhtExport, which does not receive them.
     */
    public boolean ftableExportWithView(String title, String sheetName)
    {
        this.isShowView = true;
        return this.ftableExport(title, sheetName);
    }

    /**不带窗口导出*/
    public boolean ftableExportNoView(String filePath)
    {
        this.fileName = filePath;
        this.isShowView = false;
        return this.ftableExport(this.title, this.sheetName);
    }

    /**
     * Returns false when the options dialog, the file chooser or the overwrite prompt is
     * declined, or when an exception is caught, which is printed. Any other outcome returns
     * true. With a view, true means the export thread has started, not that it has finished.
     */
    private boolean ftableExport(String title, String sheetName)
    {
        boolean isOk = false;
        int totalRows = this.pageRoller.getTotalRows();
        pageRows = pageRoller.getPageRows();
        currPage = pageRoller.getCurrentPageIndex();
        Component parent = null;
        try
        {
            parent = SwingUtilities.getWindowAncestor(this.table);
            int pageCount = 0;
            boolean isHave = false;
            // Ceiling division: 25 rows at 10 per page give 2 remainder 5, so 3 pages, while 20
            // rows give 2. A page size of 0 throws ArithmeticException, which the outer catch
            // turns into false.
            if((totalRows % pageRows) == 0)
            {
                pageCount = totalRows/pageRows;
            }else
            {
                pageCount = (totalRows/pageRows) + 1;
            }

            if(this.isShowView)
            {
                // Switches jump to loading only the chosen range; the flag is not restored
                // afterwards.
                isExportAll = false;
                ExportExcelDialog exportDialog = null;
                // Falls back to Global.mainFrame when the table's window ancestor is not a Frame,
                // for example when the table sits inside a dialog.
                if(parent instanceof Frame)
                {
                    exportDialog = new ExportExcelDialog((Frame)parent, "EXCEL导出条件设置", true, pageCount, this.pageRoller.getPageRows(), this.table.getColumnCount());
                }
                else
                {
                    exportDialog = new ExportExcelDialog(Global.mainFrame, "EXCEL导出条件设置", true, pageCount, this.pageRoller.getPageRows(), this.table.getColumnCount());
                }
                exportDialog.setResizable(false);
                exportDialog.setSize(240, 165);
                Tools.centerWindow(exportDialog);
                // The dialog is modal, so setVisible blocks until the user closes it; the page
                // range is read only after that.
                exportDialog.setVisible(true);

                isOk = exportDialog.isOk();
				
                if(!isOk)
                {
                    return false;
                }

                fromPage = exportDialog.getFromPageNum();
                endPage = exportDialog.getEndPageNum();
            }
            int returnVal = -1;
            if(isShowView)
            {
                JFileChooser jFileChooser = new JFileChooser();
                jFileChooser.addChoosableFileFilter(new ExcelFileFilter());

                // Proposes a name built from the current time in yyyy-MM-dd_HHmmss form, with .xls
                // appended.
                SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd_HHmmss");
                String name = dateformat.format(new Date());
                name = name + ".xls";
                jFileChooser.setSelectedFile(new File(name));

                returnVal = jFileChooser.showSaveDialog(parent);
                // fileName and isHave are updated only when the save is approved and there is at
                // least one page.
                if(returnVal ==
                        javax.swing.JFileChooser.APPROVE_OPTION && pageCount != 0)
                {
                    fileName = jFileChooser.getSelectedFile().getPath();

                    // Only runs when the path contains a backslash. It looks in that directory for
                    // a file named as chosen, with ".xls" appended when missing.
                    if (fileName.lastIndexOf("\\")>0)
                    {
                        String tempFilePath = fileName.substring(0, fileName.lastIndexOf("\\"));
                        String tempFileName = fileName.substring(fileName.lastIndexOf("\\") + 1);

                        File directory = new File(tempFilePath);

                        if (directory.exists())
                        {
                            File[] entries = directory.listFiles();

                            for (int i = 0; i < entries.length; i++)
                            {
                                // For a chosen path ending in \report, the name compared is
                                // report.xls; a name already ending in .xls is compared unchanged.
                                if (entries[i].getName().equals(tempFileName.endsWith(".xls") ? tempFileName : tempFileName + ".xls"))
                                {
                                    isHave = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            if(isShowView)
            {
                // Returns false if the chooser was not approved and no same-named file was found,
                // or if the overwrite prompt gets any answer other than Yes. The prompt appears
                // only when isHave is true, because || stops at the first true operand.
                if((!isHave || JOptionPane.showConfirmDialog(parent, "该目录下已有相同文件名的文件存在，确认要覆盖吗？",
                        "确认", JOptionPane.YES_NO_OPTION) != 0) && (isHave || returnVal != 0))
                {
                    return false;
                }

                // ed is started first and then handed to MultiThreadHelp instances for the parent
                // window and for Global.mainFrame. The method then returns true without waiting
                // for the export to finish.
                ExportData ed = new ExportData(this.fromPage, this.endPage, this.table);
                ed.start();

                // The parent is cast to JFrame when it is a Frame and to JDialog otherwise.
                if(parent instanceof Frame)
                {
                    MultiThreadHelp mtl = new MultiThreadHelp((JFrame)parent, ed);
                    mtl.start();
                }
                else
                {
                    MultiThreadHelp mtl = new MultiThreadHelp((JDialog)parent, ed);
                    mtl.start();

                }

                MultiThreadHelp mtl = new MultiThreadHelp(Global.mainFrame, ed);
                mtl.start();
            }
            else
            {
                int i = fromPage;
                int j = 0;
                int span = endPage - fromPage;

                //如果有需要将该变量设为true
                boolean newExcel = true;
				
                if(!fileName.endsWith(".xls"))
                {
                   fileName += ".xls";
                }

                ExcelExportManager excelExport = new ExcelExportManager();
                QueryExcelExporter queryExcel = null;
				
				/*格式化excel数据*/				
                ArrayList colFormatList = null;
                // With span = endPage - fromPage, the condition i + span <= endPage reduces to i
                // <= fromPage, so the body runs once. For fromPage 2 and endPage 5, i = 2 passes
                // (2+3 = 5) and i = 3 fails (6 > 5).
                while(i+span <= endPage)
                {
                    //如果需要，应接着导出,先定位滚动条到i
                    if(!newExcel)
                    {
                        jump(i, pageRows);
                    }

                    // Requires i > fromPage, which the first pass never meets. Otherwise it starts
                    // a new workbook once the current one exceeds 3 MB (3 * 1024 * 1024 bytes).
                    if(i > fromPage && queryExcel != null && queryExcel.wb.getBytes().length > (1024*1024*3))
                    {
                        //释放queryExcel中的workbook对象
                        queryExcel.wb = null;

                        j += fromPage;

                        //设为新Excel文件导出
                        newExcel = true;
                    }


                    try
                    {
                        // Opening the stream creates or truncates fileName before anything is
                        // written.
                        fos = new FileOutputStream(fileName);
						
						/*导出表头信息*/						
						if((i == fromPage) || newExcel)
						{	
							// Rebuilds header and column formats from the table's current columns.
							// colFormatList must be set here before getDataListFromXML uses it
							// below.
							thf.makeHeadFormat(table);
														
							ArrayList titleAndSheetName = new ArrayList();
							titleAndSheetName.add(title);
							titleAndSheetName.add(sheetName);
							
							/*格式化excel表头*/
							ArrayList headFormatList = thf.getHeadFormatList();
							colFormatList = thf.getColFormatList();
													
							ArrayList searchList = new ArrayList();
							queryExcel = excelExport.excelExporter(titleAndSheetName, headFormatList, searchList, colFormatList, "testExcel"); 
							queryExcel.createWorkbook();
							
							newExcel = false;
						}
						
						// Reloads dataList through jump. With isExportAll true, every row is
						// loaded as one page; the roller then returns to its page, and any sum row
						// goes in at index 0.
						jump(currPage,pageRows);
                        /**导出表格数据**/
                        ArrayList data = thf.getDataListFromXML(colFormatList,dataList);
						
						queryExcel.setBody(data);
						queryExcel.setColInfo(exportType);
						queryExcel.createBodyData(data, "2", thf.getIsCheckCol());
						
						// The whole workbook is written on each pass. The stream is closed and set
						// to null so the finally block does not close it a second time.
						queryExcel.wb.write(fos);
						
						fos.close();
						fos = null;

                        i++;
                    }
                    catch(Exception ex)
                    {
                        ex.printStackTrace();
                        // Any failure in a pass ends the export with false; the finally block
                        // still closes a stream left open.
                        return false;
                    }
					finally
					{
						try
						{
							if(fos != null)
								fos.close();
						}
						catch(Exception e)
						{
							;
						}
					}			
                }
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Background export for the view path. It reads the page range, fileName and thf from the
     * enclosing instance, writes all chosen pages into one file through MhtExport, then offers to
     * open the file.
     */
    class ExportData extends Thread
    {
        int frompage = 0;
        int endpage = 0;
        FProgressBarDlg dlg = null;
        FTable table = null;
        Component parent = null;
        /**
         * run reads the enclosing fromPage and endPage, not these copies. The progress dialog uses
         * the table's window ancestor, cast to JFrame when it is a Frame and to JDialog otherwise.
         */
        public ExportData(int frompage, int endpage, FTable table)
        {
            this.frompage = frompage;
            this.endpage = endpage;
            this.parent = SwingUtilities.getWindowAncestor(table);
            if(parent instanceof Frame)
            {
                dlg = new FProgressBarDlg((JFrame)parent, "正在导出数据，请稍侯...", false, 1, 5);
            }
            else
            {
                dlg = new FProgressBarDlg((JDialog)parent, "正在导出数据，请稍侯...", false, 1, 5);
            }
            this.table = table;
        }

        public void run()
        {
            // The dialog is non-modal, so setVisible returns and the export continues on this
            // thread.
            this.dlg.setVisible(true);

            boolean newExcel = true;

            if(!fileName.endsWith(".xls"))
            {
                fileName += ".xls";
            }

            /**格式化excel数据**/
            int span = endPage - fromPage+1;
			
            /**格式化excel数据**/
            ArrayList colFormatList = null;
            boolean isSuccess = true;

                try
                {
                    fos = new FileOutputStream(fileName);
					
					/**导出表头信息**/
                    if(newExcel)
                    {
                        thf.makeHeadFormat(table);

                        /**格式化excel表头**/
                        colFormatList = thf.getColFormatList();
						
						newExcel = false;
                     }

                    int m = fromPage;
                    List tempList = new ArrayList();
                    table.getSumRowModel();
                    // For each page m, the roller's start page is set and onFirst reloads the
                    // table, whose data is read right after.
                    for (int k=0; k<span; k++)
                    {
                        pageRoller.setFromPage(m);
                        pageRoller.onFirst();
                        dataList = table.getData();
                          // 如果表格中有合计行，这要向导出的那页的数据中添加合计行的数据
                          if (table.isShowSumRow())
                          {
                              // The sum-row data goes in at index 0 of the list getData returned,
                              // ahead of that page's rows.
                              dataList.add(0, table.getSumRowModel().getAllSumRowData());
                          }

                        /**导出表格数据**/
                        ArrayList data = thf.getDataListFromXML(colFormatList,dataList, table);

                        tempList.add(data);
						
                        m++;                    
                    }
                    // Progress jumps straight to 5 once all pages are collected.
                    dlg.getProgressbar().setValue(5);
                    // Shadows the dataList field. It flattens the per-page row lists, in page
                    // order and skipping null pages, into one list for MhtExport.
                    ArrayList dataList = new ArrayList();

                    Iterator tempListIt = tempList.iterator();
                    while(tempListIt.hasNext())
                    {
                        List tempDtaList = (List)tempListIt.next();
                        if(tempDtaList!=null)
                        {
                            Iterator tempDataIt = tempDtaList.iterator();
                            while(tempDataIt.hasNext())
                            {
                                ArrayList map = (ArrayList)tempDataIt.next();
                                dataList.add(map);
                            }
                        }
                    }

                    MhtExport exportMht = new MhtExport(table);
                    // MhtExport writes to the shared fos opened above; the finally block flushes
                    // and closes it.
                    exportMht.outputMht(fos, dataList);

                    /**
                     * 将添加过的合计行删除
                     */
                    if (table.isShowSumRow())
                    {
                        List temp = table.getData();
                        temp.remove(0);
                        table.setData(temp);
                    }
                }
                catch(Exception ex)
                {
                    ex.printStackTrace();
                    // On failure a message box is shown from this worker thread, and the success
                    // steps below are skipped.
                    MessageBox box = new MessageBox("导出失败,重新导一次!", 1, 1);
                    box.setVisible(true);
                    isSuccess = false;
                }
                finally
                {
                	try
                    {
                		if(fos != null)
                        {
                			fos.flush();
                			fos.close();
                        }
                    }
                	catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }

            dlg.dispose();
            if(isSuccess)
            {
                // Puts the roller back on the first page at its current page size, whether or not
                // the user opens the file.
                pageRoller.setPageRows(pageRoller.getPageRows());
                pageRoller.setFromPage(1);
                pageRoller.onFirst();

                if(JOptionPane.showConfirmDialog(parent, "导出数据成功，要打开该文件吗？", "确认", JOptionPane.YES_NO_OPTION) == 0)
                {
                    Runtime rt = Runtime.getRuntime();
                    try
                    {
                        // Backslashes become forward slashes, and each path segment holding a
                        // space or a character such as &, (, ), ^, =, ;, !, ', +, comma or ~ is
                        // wrapped in double quotes for cmd. For example, C:/My Files/a.xls becomes
                        // C:/"My Files"/a.xls.
                        fileName = fileName.replace('\\', '/');
                        StringTokenizer st = new StringTokenizer(fileName, "/");
                        while(st.hasMoreTokens())
                        {
                            String sub = st.nextToken();
                            if(sub.indexOf(' ') != -1 || sub.indexOf('&') != -1 ||
                                    sub.indexOf('(') != -1 || sub.indexOf(')') != -1 ||
                                    sub.indexOf('[') != -1 || sub.indexOf(']') != -1 ||
                                    sub.indexOf('{') != -1 || sub.indexOf('}') != -1 ||
                                    sub.indexOf('^') != -1 || sub.indexOf('=') != -1 ||
                                    sub.indexOf(';') != -1 || sub.indexOf('!') != -1 ||
                                    sub.indexOf('\'') != -1 || sub.indexOf('+') != -1 ||
                                    sub.indexOf(',') != -1 || sub.indexOf('`') != -1 ||
                                    sub.indexOf('~') != -1)
                            {
                                // Pattern.quote and Matcher.quoteReplacement make the segment
                                // match literally and keep characters such as $ in the replacement
                                // as written. replaceFirst changes only the first occurrence of
                                // the segment text in the path.
                                fileName = fileName.replaceFirst(Pattern.quote(sub), Matcher.quoteReplacement("\"" + sub + "\""));
                            }

                        }
                        // Hands the path to cmd's start command, which opens the file with its
                        // associated program; an IOException is printed.
                        rt.exec("cmd /E:ON /c start " + fileName);
                    }
                    catch(java.io.IOException ioe)
                    {
                        ioe.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Loads rows by resizing the roller for a moment. With isExportAll, one page holds every row;
     * otherwise one page holds (endPage - fromPage + 1) times the current page size, starting at
     * pageIndex, so pages 2 to 4 at 10 rows load 30 rows from page 2. Errors are printed and
     * swallowed, and the roller's total row count is always returned.
     */
    public  int jump(int pageIndex, int pageRows)
    {
        try {
            int curIndex = pageRoller.getCurrentPageIndex();    //当前页
            int pagecount = pageRoller.getPageRows();    //记录当前页行数
            if (this.isExportAll)
            {
                pageRoller.setPageRows(pageRoller.getTotalRows());
            }
            else
            {
                pageRoller.setPageRows((this.endPage - this.fromPage + 1) * pagecount); // 一次取出所选全部页的行数
                pageRoller.setFromPage(pageIndex);
            }
            
            this.pageRoller.onFirst();

            dataList = this.table.getData();
            AllSumData = this.table.getAllSumRowData();

            // Restoring comes after getData and getAllSumRowData, so both read the enlarged page.
            pageRoller.setPageRows(pagecount);
            pageRoller.onJump(curIndex);
            if(AllSumData != null)
            {
                dataList.add(0,AllSumData);
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.err.println("The fifth error is here !");
        }

        return pageRoller.getTotalRows();
    }
}
