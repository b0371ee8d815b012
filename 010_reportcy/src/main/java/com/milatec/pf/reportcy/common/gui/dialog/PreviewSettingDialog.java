/*
 * Modal preview-settings dialog that hosts a lazily created PreviewServiceSettingImpl panel and,
 * on OK, opens or refreshes a ReportPagePreviewDialog. doOK validates the panel and an optional
 * external ICheckObject and asks for confirmation when reverse preview is chosen. It then fills a
 * fresh PrinterRuntimeBean from the panel and passes it to the preview, together with the report
 * objects and print services held in the public fields. The caller must set those fields before
 * doOK runs. The preview kept in dialog is reused by later doOK calls, and the "do not show next
 * time" choice is written to the local cache for the report's id and type.
 */
package com.milatec.pf.reportcy.common.gui.dialog;

import com.milatec.pf.reportcy.common.exception.ReportException;
import com.milatec.pf.reportcy.common.gui.basicpanel.print.PreviewServiceSettingImpl;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.gui.util.local.ILocalCatchManagerInterface;
import com.milatec.pf.reportcy.common.gui.util.local.LocalCacheUtil;
import com.milatec.pf.reportcy.common.ifun.ICheckObject;
import com.milatec.pf.reportcy.common.ifun.io.IStyleCacheAble;
import com.milatec.pf.reportcy.common.ifun.operator.IClientReportPrintAble;
import com.milatec.pf.reportcy.common.ifun.ui.IDataUpdata;
import com.milatec.pf.reportcy.common.util.BatchTempFile;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.object.LocalCatchBean;
import com.milatec.pf.reportcy.object.LocalCatchSettingBean;
import com.milatec.pf.reportcy.object.PrinterRuntimeBean;
import com.milatec.pf.reportcy.object.RegularExpression;
import com.milatec.pf.reportcy.report.op.print.ClientGroupReport_6_PrintService;
import com.milatec.pf.reportcy.report.ui.print.IExecuteReportPrint;
import com.milatec.pf.reportcy.report.ui.print.ReportPagePreviewDialog;
import com.fr.dialog.BaseDialog;
import com.fr.report.Report;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * <p>Title:报表预览设置（此类隶属于客户端） </p>
 */

public class PreviewSettingDialog extends BaseDialog implements IDataUpdata {

  //属性区开始-----------------------------------
  private static final long serialVersionUID = -8776760389639192519L;

  /**
   * Source of the report id and type that saveNextNoDisplay reads, so it must be set before doOK
   * gets that far; it also supplies the style cache and is passed to the preview.
   */
  public IExecuteReportPrint executeReportPrint;

  public Report report;

  public Report dataReport;

  /**
   * Preview built by the first doOK that passes validation; while it is non-null, later doOK calls
   * refresh it instead of creating another.
   */
  public ReportPagePreviewDialog dialog;

  /**
   * Print service handed to the preview; when the range type is not 7, doOK casts it to
   * ClientGroupReport_6_PrintService to release and clear its batch temp file, so it must be of
   * that type then.
   */
  public IClientReportPrintAble clientReportPrintAble;

  /**
   * 是否预览全部
   */
  public boolean isPreviewAll = false;

  /**
   * 下次不再显示
   */
  public boolean nextIsNotDisplay = false;

  /**
   * Overwritten by doOK from willTotalPage and copied to the preview; loadLocalCach passes its
   * current value to the panel.
   */
  public boolean isTotalOnDialog = false;
  /**
   * 预览设置实现对象
   */
  private PreviewServiceSettingImpl PreviewServiceSettingImpl = null;

  /**
   * Optional extra validator; when null, checkValid skips the outside check.
   */
  protected ICheckObject checkObject;

  /**
   * 界面测试入口
   */
  public static void main(String[] args) {
    PreviewSettingDialog dialog = new PreviewSettingDialog(new JFrame());

    // The constructor has already built the panel, so the field that setTotalPagePluginEnable uses
    // is set.
    dialog.setTotalPagePluginEnable(false);

    dialog.setSize(500, 437);
    dialog.populate(null);

    BuildPanelTools.displayComponentSize(dialog);
    dialog.addWindowListener(new WindowAdapter() {
      public void windowClosed(WindowEvent e) {
        System.exit(0);

      }

    });

    // The dialog is modal, so show blocks until it closes and the return value is final
    // afterwards.
    dialog.show();
    if (dialog.getReturnValue() == JOptionPane.OK_OPTION) { //0 表示确认

      PrinterRuntimeBean printerRuntimeBean = new PrinterRuntimeBean();
      dialog.update(printerRuntimeBean);
      if (Log.isDebugEnabled()) {
        StringBuffer txt1 = new StringBuffer();
        txt1.append("").append(printerRuntimeBean);

        Log.logger.debug(txt1.toString());
      }

      //以下为模拟获得要打印的页面范围
      int printRangeType = printerRuntimeBean.getPrintRangeType();

      // Range types 0, 2, 5 and 7 carry a page-scope text; when the panel has produced no indexes,
      // the text is parsed here against a mock total of 40 pages.
      switch (printRangeType) {

        case 0:
        case 2:
        case 5:
        case 7:
          int pageScopeIndex[] = printerRuntimeBean.getPageScopeIndex();
          if (pageScopeIndex == null) {
            try {
              int totalPage_mock = 40; //假设总页次40页
              String pageScopeTxt = StringEx.sNull(printerRuntimeBean.getPageScopeTxt()).toUpperCase();

              // END is replaced by the total page count, e.g. "3-end" is upper-cased to "3-END"
              // and parsed as "3-40".
              pageScopeTxt = StringEx.replace(pageScopeTxt, "END", totalPage_mock + "");
              pageScopeIndex = RegularExpression.getPageScopeIndex(pageScopeTxt, true);
              printerRuntimeBean.setPageScopeIndex(pageScopeIndex);

            } catch (ReportException ex) {
              Log.logger.error("", ex);
            }

          }

          break;

      }

      if (Log.isDebugEnabled()) {
        StringBuffer txt1 = new StringBuffer();
        txt1.append("").append(printerRuntimeBean);

        Log.logger.debug(txt1.toString());
      }

    }
  }

  /**
   * 初始化传入模型,应通过该方法,提供初始化对象.
   * @param object SettingBean对象
   */

  public void populate(Object object) {
    getPreviewServiceSettingImpl().populate(object);
  }

  /**
   * 加载历史数据，该方法调用必须在完整数据加载后。
   */
  public void loadLocalCach() {
	  // Reapplies the three flags held in this dialog's fields to the panel; they hold whatever
	  // the caller or an earlier doOK left in them.
	  getPreviewServiceSettingImpl().refresh(isPreviewAll,nextIsNotDisplay,isTotalOnDialog);

  }
  /**
   * 显示实例
   * @param component
   * @return PreviewSettingDialog
   */
  public static PreviewSettingDialog showWindow(Component component) {
    // A null ancestor, or one that is neither a Frame nor a Dialog, falls through to the main
    // frame as owner.
    Window window = BuildPanelTools.getWindowAncestor(component);
    if (window instanceof Frame) {
      return new PreviewSettingDialog((Frame) window);

    } else if (window instanceof Dialog) {
      return new PreviewSettingDialog( (Dialog) window);

    } else {
      return new PreviewSettingDialog(MessageBox.getMainFrame());

    }
  }

  /**
   * 构造方法
   * @param parent Frame
   */
  private PreviewSettingDialog(Frame parent) {
    super(parent);
    // initComponents builds the panel through the lazy getter, so the panel field is non-null once
    // construction ends.
    initComponents();
  }

  /**
   * 构造方法
   * @param parent Dialog
   */
  private PreviewSettingDialog(Dialog parent) {
    super(parent);
    initComponents();
  }

  /**
   * 初始化界面内容
   */
  protected void initComponents() {
    super.initComponents();
    JPanel dialogContext = (JPanel) this.getContentPane();
    dialogContext.setLayout(new BorderLayout());

    dialogContext.add(this.getPreviewServiceSettingImpl().getPluginComponent(), BorderLayout.NORTH);

    dialogContext.add(createControlButtonPane(), BorderLayout.SOUTH);

    this.setTitle("预览设置");
    setSize(520,310);
    setModal(true);

    BuildPanelTools.setWindowCenter(this);

    if (Log.isDebugEnabled()) {
      BuildPanelTools.displayComponentSize(this);
    }

  }

  //以下是组件访问区开始==========================================================

  /**
   * 延迟创建预览设置实现对象
   * @return PreviewServiceSettingImpl
   */
  protected PreviewServiceSettingImpl getPreviewServiceSettingImpl() {
    // Created and initialised on first use; every accessor in this class goes through here except
    // setTotalPagePluginEnable.
    if (null == this.PreviewServiceSettingImpl) {
      this.PreviewServiceSettingImpl = new PreviewServiceSettingImpl();
      this.PreviewServiceSettingImpl.initComponents();
    }
    return this.PreviewServiceSettingImpl;
  }

  /**
   * 返回预览设置实现类
   * @return PreviewServiceSettingImpl
   */
  public PreviewServiceSettingImpl getImpl() {
    return this.getPreviewServiceSettingImpl();
  }

  //以上是组件访问区结束===========================================================

  //以下是业务处理区开始==========================================================
  /**
   * 检查设置数据是否有效
   * @exception Exception
   */
  public void checkValid() throws Exception {
    // Base checks run first, then the panel's own; the first exception stops the chain and reaches
    // doOK.
    super.checkValid();
    getPreviewServiceSettingImpl().checkValid();

    //检验外部接口对象是否有效
    ICheckObject outCheck = this.getCheckObject();

    if (outCheck != null) {
      PrinterRuntimeBean runb = new PrinterRuntimeBean();
      this.update(runb);
      // The outside check gets a new PrinterRuntimeBean that update has filled. Any exception
      // it throws stops doOK.
      outCheck.checkValid(runb);
    }

  }

  /**
   * 非直接调用接口,通过dataupdata接口约定来调用
   * 更新打印类型 动态修改传入的数据模型
   * @param object Object
   */

  public void update(Object object) {
    // Objects of any other type are ignored without error.
    if (object instanceof PrinterRuntimeBean) {

      this.update( (PrinterRuntimeBean) object);
    }
  }

  public void update(PrinterRuntimeBean printerRuntimeBean) {
    if (null == printerRuntimeBean) {
      return;
    }

    getPreviewServiceSettingImpl().update(printerRuntimeBean);

  }

 
  public void doOK() {
    try {
      this.checkValid();
    } catch (Exception ex) { //提交时进行提交数据合法性校验
      // A failed check returns silently, leaving the dialog open and its return value unchanged.
      return;
    }

    //逆序预览
    if (isReversePrint()) {
      int ret = MessageBox.showConfirmDialogYES_NO_OPTION(
          "逆序预览需要对所有页面处理后,才执行预览,较耗时,你确定要继续吗?",
          this);

      // Only yes continues; any other answer leaves the dialog open.
      if (ret != JOptionPane.YES_OPTION) {
        return;
      }
    }
    // The return value is set to 0 before the preview is built, so it stays 0 even if building the
    // preview fails below.
    super.setReturnValue(0);
    try {
		PrinterRuntimeBean printerRuntimeBean = new PrinterRuntimeBean();
		if (dialog == null) { //如果不存在，创建一个新的预览界面
			dialog = ReportPagePreviewDialog.showWindow(this
					.getParent(), executeReportPrint, clientReportPrintAble);
			if (executeReportPrint != null) {
				IStyleCacheAble cacheAble = executeReportPrint
						.getStyleCatchAble();
				// A user style cache counts only when the print source has a cache object that
				// reports a stored style.
				boolean isHasUserStyleCatch = cacheAble != null && cacheAble.hasCacheStyle();
				dialog.setHasUserStyleCatch(isHasUserStyleCatch);
			}
			// The bean is filled from the panel before its range type is read.
			update(printerRuntimeBean);

			// Range type 7 turns preview-all off; any other value turns it on and releases the
			// batch temp file, and the reference is cleared even when release fails and is only
			// logged.
			if (printerRuntimeBean.getPrintRangeType() == 7) {
				dialog.isPreviewAll = false;
			} else {
				dialog.isPreviewAll = true;
				BatchTempFile batchCatchFile = ( (ClientGroupReport_6_PrintService) clientReportPrintAble).batchCatchFile;
				if (batchCatchFile != null) {
					try {
						batchCatchFile.release();
					} catch (Exception ex) {
						Log.logger.error("", ex);
					}
					( (ClientGroupReport_6_PrintService) clientReportPrintAble).batchCatchFile = null;
				}
			}
			dialog.dataReport = dataReport;
			// The total-page flag is read from the panel now and stored both here and on the
			// preview.
			isTotalOnDialog = willTotalPage();
			dialog.report = report;
			dialog.isTotalOnDialog = this.isTotalOnDialog;
			dialog.printerRuntimeBean = printerRuntimeBean;
			// getNextNoDisplay also copies the panel's choice into nextIsNotDisplay, which
			// saveNextNoDisplay writes next, so this order matters.
			dialog.nextIsNotDisplay=this.getNextNoDisplay();
			saveNextNoDisplay();
			if (printerRuntimeBean.getPrintRangeType() == 7) {
				dialog.isPreviewAll = false;
			} else {
				dialog.isPreviewAll = true;
			}
			// This dialog is hidden and disposed before the preview is shown.
			setVisible(false);
			
			dispose();
			dialog.btnRepaint(!dialog.isPreviewAll);
			dialog.show();
		} else { //如果存在，刷新预览界面，无需创建新的
			update(printerRuntimeBean);			
			dialog.nextIsNotDisplay=this.getNextNoDisplay();
			saveNextNoDisplay();
			// Here the range type comes from the panel's print content type, not from the bean; 7
			// again turns preview-all off.
			if (getPrintContentType() == 7) { 
				dialog.isPreviewAll = false;
			} else { 
				dialog.isPreviewAll = true;
				BatchTempFile batchCatchFile = ( (
						ClientGroupReport_6_PrintService)
												clientReportPrintAble).
												batchCatchFile;
				if (batchCatchFile != null) {
					try {
						batchCatchFile.release();
					} catch (Exception ex) {
						Log.logger.error("", ex);
					}
					( (ClientGroupReport_6_PrintService) clientReportPrintAble).batchCatchFile = null;
				}
			}
			dispose();
			dialog.btnRepaint(!dialog.isPreviewAll);
			isTotalOnDialog = willTotalPage();
			dialog.isTotalOnDialog = this.isTotalOnDialog;
			dialog.printerRuntimeBean = printerRuntimeBean;
			// The preview receives the new bean, the report objects and the print source before
			// refresh is called.
			dialog.previewAble = executeReportPrint;
			dialog.dataReport = dataReport;
			dialog.report = report;
			dialog.refresh();
		}
	} catch (Exception ex) {
		// Any exception in this block, including a failed cast of clientReportPrintAble, is logged
		// and ends doOK.
		Log.logger.error("", ex);
		return;
	}
  }
  
  //以上是业务处理区结束==========================================================
  /**
   * 获得逆序预览状态
   * @return boolean
   */

  public boolean isReversePrint() {
    return this.getPreviewServiceSettingImpl().isReversePrint();
  }


  /**
   * 当前需要预览的内容类型
   * @return int
   */
  public int getPrintContentType() {
	  return  this.getPreviewServiceSettingImpl().getPrintContentType();
  }
  
  
  public void setTotalPagePluginEnable(boolean enable) {
    // Uses the field directly; it is non-null on any constructed dialog because the constructor
    // builds the panel.
    this.PreviewServiceSettingImpl.setTotalPagePluginEnable(enable);
  }


  /**
   * 判断是否对报表进行了页首、页脚编辑
   * @return boolean
   */

  public boolean isReportHFEdited() {
    return this.getPreviewServiceSettingImpl().isReportHFEdited();
  }

  /**
   * 判断是否参与分页总页次运算
   * @return boolean
   */

  public boolean willTotalPage() {
    return this.getPreviewServiceSettingImpl().willTotalPage();
  }

  /**
   * 获取下次不再显示。
   * @return boolean
   */
  public boolean getNextNoDisplay(){
	  // Reads the panel's choice and stores it in nextIsNotDisplay as a side effect.
	  nextIsNotDisplay=   this.getPreviewServiceSettingImpl().getNextNoDisplay();
	  return nextIsNotDisplay;
  }
  
  /**
   * 保存下次不再显示。
   */
  public void saveNextNoDisplay(){
	  // Loads the cached bean for this report's id and type, changes only the preview flag and
	  // saves it back; other cached settings stay as loaded.
	  ILocalCatchManagerInterface cache = LocalCacheUtil.getLocalCatch(executeReportPrint.getReportId(),executeReportPrint.getReportType());
	  LocalCatchBean localCatchBean = cache.load();
	  LocalCatchSettingBean localCatchSettingBean = localCatchBean.getLocalCatchSettingBean();
	  localCatchSettingBean.setPreviewNextNotIsDisplay(nextIsNotDisplay);
	  localCatchBean.setLocalCatchSettingBean(localCatchSettingBean);
	  cache.save(localCatchBean);
  }
  /**
   * 得到外部检验接口
   * @return ICheckObject
   */
  public ICheckObject getCheckObject() {
    return checkObject;
  }

  /**
   * 设置外部检验接口
   * @param checkObject ICheckObject
   */
  public void setCheckObject(ICheckObject checkObject) {
    this.checkObject = checkObject;
  }

}
