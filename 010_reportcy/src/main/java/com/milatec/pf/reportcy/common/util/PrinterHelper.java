/*
 * Turns sequences of report pages into java.awt.print jobs. Most print overloads fill in defaults
 * and delegate. The working ones bind a PrinterJob to a chosen or default PrintService and take
 * each ReportPage from an Iterator. Each page goes into a Book with a PageFormat whose paper is
 * three quarters of the page size, turned to match the page orientation. A Book is sent as its own
 * job whenever a page-count threshold is reached, and whatever is left is printed at the end.
 * printShowDialog first gets the service from a dialog, and the IPreviewDisplay overload walks a
 * range of page reports, printing each through this class or handing it back to the display.
 */
package com.milatec.pf.reportcy.common.util;

import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.ui.IPreviewDisplay;
import com.milatec.pf.reportcy.report.ui.dialog.PrinterServiceDialog;
import com.fr.report.Report;
import com.fr.report.ReportPage;

import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Iterator;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.JOptionPane;

/**
 * 打印帮助类.
 * 
 */
public class PrinterHelper
{

    /**
     * 弹出打印对话框进行打印.
     * 
     * @param it 打印对象
     * @exception PrinterException 打印时,如果失败抛出异常
     */
    public static void print(Iterator it) throws PrinterException
    {
        // Shows the print dialog and names no printer, so the default service is the one
        // preselected.
        print(it, true);
    }

    /**
     * 对默认打印设备进行打印.
     * 
     * @param it 打印对象
     * @param isShowDialog 是否弹出对话框
     * @exception PrinterException 打印时,如果失败抛出异常
     */
    public static void print(Iterator it, boolean isShowDialog)
            throws PrinterException
    {
        // A null printer name makes the four-argument form use the default service and show the
        // dialog whatever isShowDialog says, since it shows one whenever printerName is null.
        print(it, isShowDialog, null);
    }

    /**
     * 打印.
     * 
     * @param it 打印对象
     * @param isShowDialog 是否弹出对话框
     * @param printerName 打印设备名称,如果为空或者在操作系统中未发现该设备<br>
     * 则启动默认打印设备打印.
     * @exception PrinterException 打印时,如果失败抛出异常
     */
    public static void print(Iterator it, boolean isShowDialog,
            String printerName) throws PrinterException
    {
        // Starts from page 0, so every page the iterator yields is printed.
        print(it, isShowDialog, printerName, 0);
    }

    /**
     * 打印.
     * 
     * @param it 打印对象
     * @param isShowDialog 是否弹出对话框
     * @param printerName 打印设备名称,如果为空或者在操作系统中未发现该设备<br>
     * 则启动默认打印设备打印
     * @param startPageIndex 打印起始页 
     * @exception PrinterException 打印时,如果失败抛出异常
     */
    public static void print(Iterator it, boolean isShowDialog,
            String printerName, int startPageIndex) throws PrinterException
    {
        PrintService printService = null;

        // Only services that accept the INPUT_STREAM.AUTOSENSE flavor are searched, the name must
        // equal getName() exactly, and the first match wins.
        if (printerName != null)
        {
            PrintService[] printServices = PrintServiceLookup
                    .lookupPrintServices(DocFlavor.INPUT_STREAM.AUTOSENSE,
                            null);
            for (int i = 0; i < printServices.length; i++)
            {
                if (printerName.equals(printServices[i].getName()))
                {
                    printService = printServices[i];
                    break;
                }
            }
        }

        // 如果该指定的打印设备为空,则使用默认的打印设备
        if (printService == null)
            printService = PrintServiceLookup.lookupDefaultPrintService();

        // 使用Java打印机向导打印
        PrinterJob printerJob = PrinterJob.getPrinterJob();
        // When neither the named nor a default service exists, the job keeps the service it was
        // created with.
        if (printService != null)
            printerJob.setPrintService(printService);
        // One Paper and one PageFormat are reused and changed for every page; the clone taken on
        // append is what keeps each page's own size.
        Paper paper = new Paper();
        PageFormat pageForamt = printerJob.defaultPage();
        Book bk = new Book();
        int pageIndex = 0;
        while (it.hasNext())
        {
            ReportPage reportPage = (ReportPage) (it.next());
            // Pages before startPageIndex are read from the iterator but not added; startPageIndex
            // 2 drops the first two pages.
            if (pageIndex < startPageIndex)
            {
                pageIndex++;
                continue;
            }
            // Orientation 0 means portrait and any other value landscape. The paper is three
            // quarters of the page: an 800 by 600 page gives 600 by 450 paper in portrait, or 450
            // by 600 in landscape.
            if (reportPage.getOrientation() == 0)
            {
                pageForamt.setOrientation(PageFormat.PORTRAIT);
                paper.setSize(3.0 * reportPage.getWidth() / 4.0, 3.0
                        * reportPage.getHeight() / 4.0);
            } else
            {
                pageForamt.setOrientation(PageFormat.LANDSCAPE);
                paper.setSize(3.0 * reportPage.getHeight() / 4.0, 3.0
                        * reportPage.getWidth() / 4.0);
            }
            // The imageable area is the whole sheet with no margin, unlike appendToBook, which
            // leaves 2 units on each side.
            paper.setImageableArea(0.0, 0.0, paper.getWidth(), paper
                    .getHeight());
            pageForamt.setPaper(paper);
            // The clone is needed because this same PageFormat is changed again for the next page.
            bk.append(reportPage, (PageFormat) pageForamt.clone());

            // 如果非弹出对话框模式 并且 已经存放的页面大于1000，则进行打印分段
            if ((!isShowDialog) && (bk.getNumberOfPages() > 1000))
            {
                // Without the dialog, a book that grows past 1000 pages is sent as a job at once
                // and a fresh book is started.
                printerJob.setPageable(bk);
                printerJob.print();
                bk = new Book();
            }
        }
        printerJob.setPageable(bk);
        // 如果需要显示对话框 或者 传入的打印机名称为空,则进行生成打印窗体
        if ((isShowDialog == true) || (printerName == null))
        {
            // Cancelling the dialog returns without printing the pages still held in the book.
            boolean isPrintDialog = printerJob.printDialog();
            if (!isPrintDialog)
                return;
        }
        printerJob.print();
    }

    /**
     * 打印.
     * 
     * @param it 打印对象
     * @param printService 打印服务
     * @param startPageIndex 打印起始页  
     * @param sizeOfBeginPrint 每次打印的页码,-1表示全部打印.
     * @exception PrinterException 打印时,如果失败抛出异常
     */
    public static void print(Iterator it, PrintService printService,
            int startPageIndex, int sizeOfBeginPrint) throws PrinterException
    {
        // A null page format makes the next overload use printerJob.defaultPage().
        PageFormat pageForamt = null;
        print(it, printService, startPageIndex, sizeOfBeginPrint, pageForamt);
    }

    /**
     * 打印.
     * 
     * @param it 打印对象
     * @param printService 打印服务
     * @param startPageIndex 打印起始页
     * @param sizeOfBeginPrint 每次打印的页码,-1表示全部打印.
     * @param pageForamt 页面格式 可以为null,此时使用打印任务的默认页面格式.
     * @exception PrinterException 打印时,如果失败抛出异常
     */
    public static void print(Iterator it, PrintService printService,
            int startPageIndex, int sizeOfBeginPrint, PageFormat pageForamt)
            throws PrinterException
    {
        // 如果该指定的打印设备为空,则使用默认的打印设备
        if (printService == null)
            printService = PrintServiceLookup.lookupDefaultPrintService();
        // 如果再次为空,则抛出打印异常
        if (printService == null)
            throw new PrinterException("对不起得到打印服务.");
        // 使用Java打印机向导打印
        PrinterJob printerJob = PrinterJob.getPrinterJob();
        // A service is always present here, because a missing one has already thrown.
        printerJob.setPrintService(printService);
        Paper paper = new Paper();
        // A caller's PageFormat is changed in place by appendToBook for every page.
        if (pageForamt == null)
            pageForamt = printerJob.defaultPage();
        Book bk = new Book();
        int pageIndex = 0;
        // 是否全部打印
        boolean isPringAll = sizeOfBeginPrint == -1;
        while (it.hasNext())
        {
            ReportPage reportPage = (ReportPage) (it.next());
            // Pages before startPageIndex are consumed from the iterator but never appended.
            if (pageIndex < startPageIndex)
            {
                pageIndex++;
                continue;
            }

            appendToBook(paper, pageForamt, bk, reportPage);

            // With -1 every page stays in one book printed after the loop. Otherwise a job is sent
            // once the book holds sizeOfBeginPrint pages, so 2 gives jobs of two pages each. Any
            // other value of 0 or below sends each page alone, since the count is never below it.
            if (isPringAll || bk.getNumberOfPages() < sizeOfBeginPrint)
                continue;

            printerJob.setPageable(bk);
            printerJob.print();
            bk = new Book();
        }
        // 打印剩下得页面
        if (bk.getNumberOfPages() > 0)
        {
            // Only a non-empty remainder is printed, so no empty job follows an empty iterator or
            // a page count that is an exact multiple of the batch size.
            printerJob.setPageable(bk);
            printerJob.print();
        }
    }

    /**
     * 打印对话框进行打印.
     * 
     * @param it 打印对象
     * @exception PrinterException 打印时,如果失败抛出异常
     */
    public static void printShowDialog(Iterator it) throws PrinterException
    {
        // 显示打印窗口
        PrinterServiceDialog pd = PrinterServiceDialog.showWindow(MessageBox.getMainFrame());
        pd.populate(null);
        pd.show();
        // Only OK prints; any other value leaves the iterator unread.
        if (pd.getReturnValue() == JOptionPane.OK_OPTION)
        {
            // 获得打印服务
            Object object = pd.update();
            // If update() returns anything other than a PrintService, the null service makes print
            // fall back to the default one, and throw if there is none.
            PrintService printService = null;
            if (object instanceof PrintService)
                printService = (PrintService) object;
            pd.getPageFormat();
            // 打印起始 默认从0开始
            int startPageIndex = 0;
            // 每次打印的页码,-1表示全部打印.
            int sizeOfBeginPrint = 1;
            // A start of 0 and a batch size of 1 send every page as its own job.
            print(it, printService, startPageIndex, sizeOfBeginPrint);
        }
    }

    /**
     * 打印.
     * 
     * @param previewDisplay previewDisplay表示预览显示者
     * @param printService printService表示打印服务 PrintService打印服务，为null则使用默认的打印服务
     * @param startPage startPage表示起始页索引
     * @param endPage endPage表示终止页索引
     * @param sizeOfBeginPrint 每次打印的页码,-1表示全部打印.
     * @param printNumber 打印次数
     * @param isIndividualyPrint 是否分段打印
     * @param titleShowOnce 标题只打印一次
     * @exception Exception 打印期间出现任何异常进行抛出。.
     */
    public static void print(IPreviewDisplay previewDisplay,
            PrintService printService, int startPage, int endPage,
            int sizeOfBeginPrint, int printNumber, boolean isIndividualyPrint,
            boolean titleShowOnce) throws Exception
    {
        // 如果打印服务为空,则获得默认的打印服务
        if (printService == null)
            printService = PrintServiceLookup.lookupDefaultPrintService();

        // 使用Java打印机向导打印
        PrinterJob printerJob = PrinterJob.getPrinterJob();
        // Even when this lookup finds nothing, the null service is still passed on below, where
        // the Iterator overload looks it up again and throws if none exists.
        if (printService != null) printerJob.setPrintService(printService);

        // 获得起始页
        int start = Math.min(startPage, endPage);
        // 获得终止页
        int end = Math.max(startPage, endPage);
        // The range is inclusive and order-free: startPage 5 with endPage 2 prints page reports 2
        // to 5. newExecute stays false for every getPageReport call.
        boolean newExecute = false;
        boolean isLastCellReport = false;
        for (int index = start; index <= end; index++)
        {
            // 获得页面报表
            Report report = previewDisplay.getPageReport(newExecute, index);
            // A null report ends the whole method, so later indexes in the range are not printed.
            if (report == null)
            {
                return;
            }

            // 如果预览显示者为空，则跳过
            if (previewDisplay == null) continue;

            // 是否最后一个页面报表
            if (index == end) isLastCellReport = true;

            // Repeats happen only here. With isIndividualyPrint true, or printNumber of 1 or less,
            // each page report prints once; printNumber 3 with isIndividualyPrint false prints it
            // three times.
            if (printNumber > 1 && !isIndividualyPrint)
            {
                // 重复打印printNumber次
                for (int i = 0; i < printNumber; i++)
                {
                    // titleShowOnce prints the report's own pages from its first page, in batches
                    // of sizeOfBeginPrint. Otherwise the display prints the report itself and is
                    // told whether it is the last in the range.
                    if (titleShowOnce)
                    {
                        Iterator it = report.generateReportPageIterator();
                        print(it, printService, 0, sizeOfBeginPrint);
                    } else
                    {
                        previewDisplay.createOrPrintReportPage(printService,
                                report, isLastCellReport);
                    }
                }
            } else
            {
                // Single pass with the same two paths as the repeat loop above.
                if (titleShowOnce)
                {
                    Iterator it = report.generateReportPageIterator();
                    print(it, printService, 0, sizeOfBeginPrint);
                } else
                {
                    // 打印页面报表
                    previewDisplay.createOrPrintReportPage(printService,
                            report, isLastCellReport);
                }
            }

        }
    }

    /**
     * 按份数打印,不单独打印前3页.
     * 
     * @param it 打印迭代对象
     * @param printService 打印服务
     * @param sizeOfBeginPrint 每次打印工作的页数,-1表示全部打印.
     * @param copies 打印的份数
     * @param printDocName 打印任务名称
     * @throws PrinterException 打印时,如果失败抛出异常
     */
    public static void print(Iterator it, PrintService printService,
            int sizeOfBeginPrint, int copies, String printDocName)
            throws PrinterException
    {

        // False keeps the first three pages from being sent as separate one-page jobs.
        boolean randomPrintCount = false;
        print(it, printService, sizeOfBeginPrint, copies, randomPrintCount,
                printDocName);
    }

    /**
     * 将ReportPage 按照指定的方向、纸张大小、尺寸比例 添加到Book
     * 
     * @param paper
     * @param pageForamt
     * @param bk
     * @param reportPage
     */
    private static void appendToBook(Paper paper, PageFormat pageForamt,
            Book bk, ReportPage reportPage) throws IllegalArgumentException
    {
        // 尺寸按3/4比例缩放
        double width = 3.0 * reportPage.getWidth() / 4.0;
        // An 800 by 600 page gives width 600 and height 450.
        double height = 3.0 * reportPage.getHeight() / 4.0;
        // Orientation 0 is portrait and any other value landscape. Landscape paper gets the two
        // sizes swapped, so the same page becomes 450 by 600 paper.
        if (reportPage.getOrientation() == 0)
        {
            pageForamt.setOrientation(PageFormat.PORTRAIT);
            paper.setSize(width, height);
        } else
        {
            pageForamt.setOrientation(PageFormat.LANDSCAPE);
            paper.setSize(height, width);
        }
        // 设置打印页的可打印区域,四周各留2个单位.
        paper.setImageableArea(2.0, 2.0, paper.getWidth() - 4.0, paper
                .getHeight() - 4.0);
        // The paper has a 2-unit margin on each side, so 600 by 450 paper has a 596 by 446
        // imageable area starting at (2, 2). Callers pass the same PageFormat and Paper for every
        // page, so only the clone put into the Book keeps this page's settings.
        pageForamt.setPaper(paper);
        // 将ReportPage 按照指定的方向、纸张大小、尺寸比例 添加到Book
        bk.append(reportPage, (PageFormat) pageForamt.clone());
    }

    /**
     * 打印.
     * 
     * @param it 打印迭代对象
     * @param printService 打印服务
     * @param numberOfJobPageCount 每次打印工作的页数，-1表示全部打印.
     * @param copies 打印的份数
     * @param randomPrintCount true 表示前3页各自作为单独的打印工作打印
     * @param printDocName 打印任务名称,为空时使用默认名称.
     * @exception PrinterException 打印时,如果失败抛出异常
     */
    public static void print(Iterator it, PrintService printService,
            int numberOfJobPageCount, int copies, boolean randomPrintCount,
            String printDocName) throws PrinterException
    {
        // A null page format makes the next overload use printerJob.defaultPage().
        PageFormat pageForamt = null;
        print(it, printService, numberOfJobPageCount, copies,
                randomPrintCount, printDocName, pageForamt);
    }

    /**
     * 打印.
     * 
     * @param it 打印对象
     * @param printService 打印服务
     * @param numberOfJobPageCount 每次打印工作的页数，-1表示全部打印.
     * @param copies 打印的份数
     * @param randomPrintCount true 表示前3页各自作为单独的打印工作打印
     * @param printDocName 打印任务名称,为空时使用默认名称.
     * @param pageForamt 页面格式 可以为null,此时使用打印任务的默认页面格式.
     * @exception PrinterException 打印时,如果失败抛出异常
     */
    public static void print(Iterator it, PrintService printService,
            int numberOfJobPageCount, int copies, boolean randomPrintCount,
            String printDocName, PageFormat pageForamt) throws PrinterException
    {
        // 如果该指定的打印设备为空,则使用默认的打印设备
        if (printService == null)
            printService = PrintServiceLookup.lookupDefaultPrintService();
        // 如果再次为空,则抛出打印异常
        if (printService == null) throw new PrinterException("对不起无法得到打印服务.");

        // 使用Java打印机向导打印
        PrinterJob printerJob = PrinterJob.getPrinterJob();
        // A service is always present here, because a missing one has already thrown.
        printerJob.setPrintService(printService);

        // 份数通过重复添加页面实现,打印任务的副本数是1
        copies = Math.max(copies, 1);
        // Copies are made by appending each page copies times, so the job itself prints one copy,
        // and 0 or a negative count still prints once. The output is uncollated: with 2 copies the
        // order is page 1, page 1, page 2, page 2.
        printerJob.setCopies(1);
        Paper paper = new Paper();
        if (pageForamt == null) pageForamt = printerJob.defaultPage();
        Book bk = new Book();
        int pageIndex = 0;
        // 如果打印任务名称为空的时候,设置默认打印名称
        String tmpPrintDocName = StringEx.isEmpty(printDocName) ? "java pirnt job"
                : StringEx.sNull(printDocName);

        // 设置是否 全部打印
        boolean isPringAll = (numberOfJobPageCount == -1);
        // 打印计数器
        int printCount = 1;
        // Each job is named with createJobName from the document name and a running counter
        // starting at 1.
        while (it.hasNext())
        {
            // A null page stops reading, but the pages already in the book are still printed after
            // the loop.
            ReportPage reportPage = (ReportPage) (it.next());
            // 页面为空则跳出循环,打印剩下的内容
            if (reportPage == null) break;

            for (int i = 0; i < copies; i++)
            {
                // 将ReportPage 按照指定的方向、纸张大小、尺寸比例 添加到Book
                appendToBook(paper, pageForamt, bk, reportPage);
                // pageIndex counts appended copies, not source pages, so with 2 copies the first
                // three counted are page 1 twice and page 2 once.
                pageIndex++;

                // 如果不是全部打印,则分段打印
                if (!isPringAll)
                {
                    // 前3页各自单独打印
                    if (randomPrintCount && pageIndex <= 3)
                    {
                        // With randomPrintCount, the first three appended pages each go out as a
                        // one-page job, with counters 1, 2 and 3, and later pages build up into
                        // batches. The continue only moves on to the next copy.
                        printerJob.setJobName(createJobName(tmpPrintDocName,
                                printCount));
                        printCount++;
                        if (Log.isDebugEnabled())
                        {
                            StringBuffer txt1 = new StringBuffer();
                            txt1.append("").append(printerJob.getJobName());
                            Log.logger.debug(txt1.toString());
                        }

                        printerJob.setPageable(bk);
                        printerJob.print();
                        bk = new Book();
                        continue;
                    } else
                    {
                        // From here on, a job is sent once the book holds numberOfJobPageCount
                        // pages. With 3 copies and a count of 3, each source page becomes its own
                        // job; a count of 0 or below other than -1 sends every appended page
                        // alone.
                        if (bk.getNumberOfPages() >= numberOfJobPageCount)
                        {
                            printerJob.setJobName(createJobName(tmpPrintDocName,
                                    printCount));
                            printCount++;
                            // 将BOOK设置到打印任务进行打印
                            printerJob.setPageable(bk);
                            printerJob.print();
                            bk = new Book();
                        }
                    }
                } else
                {
                    // With -1 nothing is sent inside the loop, and all copies of all pages form
                    // one job after it.
                    continue;
                }
            }
        }
        // 打印剩下得页面
        if (bk.getNumberOfPages() > 0)
        {
            // The remainder takes the next counter, so after two jobs in the loop this one is
            // numbered 3.
            printerJob.setJobName(createJobName(tmpPrintDocName, printCount));
            printCount++;
            printerJob.setPageable(bk);
            printerJob.print();
        }
    }

    /**
     * 创建打印的工作名称.
     * 
     * @param reportName 报表名称
     * @param index 索引号
     * @return 返回字符串
     */
    private static String createJobName(String reportName, int index)
    {
        StringBuffer txt = new StringBuffer();
        // Joins the name and the index with an underscore, so report and 4 give report_4.
        txt.append(reportName).append("_").append(index);
        return txt.toString();
    }
}
