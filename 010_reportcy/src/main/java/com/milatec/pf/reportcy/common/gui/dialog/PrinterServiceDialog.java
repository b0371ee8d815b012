/*
 * Modal print-settings dialog built around a lazily created PrintServiceSettingImpl panel. On OK
 * it validates the panel and an optional external ICheckObject, confirms a reverse print, then
 * sets the return value to 0 and disposes itself. The caller then reads the choices by passing a
 * PrinterRuntimeBean to update, as main shows. Cached settings reach the panel through
 * loadLocalCach or populteLocalCach.
 */
package com.milatec.pf.reportcy.common.gui.dialog;

import com.milatec.pf.reportcy.common.exception.ReportException;
import com.milatec.pf.reportcy.common.gui.basicpanel.print.PrintServiceSettingImpl;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.ICheckObject;
import com.milatec.pf.reportcy.common.ifun.ui.IDataUpdata;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.object.LocalCatchSettingBean;
import com.milatec.pf.reportcy.object.PrinterRuntimeBean;
import com.milatec.pf.reportcy.object.RegularExpression;
import com.fr.dialog.BaseDialog;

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
 * <p>Title: 报表打印设置（此类隶属于客户端） </p>
 */
public class PrinterServiceDialog extends BaseDialog implements IDataUpdata {

  //属性区开始-----------------------------------
  private static final long serialVersionUID = -8776760389639192519L;

  /**
   * 是否预览全部
   */
  public boolean isPreviewAll = true;
  
  /**
   * Passed to the panel together with isPreviewAll by loadLocalCach; nothing in this class changes
   * either value.
   */
  public boolean isTotalOnDialog = false;

  /**
   * 打印实现对象
   */
  private PrintServiceSettingImpl printServiceSettingImpl = null;

  /**
   * Optional extra validator; when null, checkValid skips the outside check.
   */
  protected ICheckObject checkObject;

  /**
   * 界面测试入口
   */
  public static void main(String[] args) {
    PrinterServiceDialog dialog = new PrinterServiceDialog(new JFrame());

    // The panel already exists because the constructor built it, so these calls reach it directly.
    dialog.setTotalPagePluginEnable(false);
    dialog.getImpl().setTotalPagePluginVisiable(false);
    dialog.getImpl().setUserStylePluginPaneVisiable(false);

    dialog.setSize(615, 437);
    dialog.populate(null);

    BuildPanelTools.displayComponentSize(dialog);
    dialog.addWindowListener(new WindowAdapter() {
      public void windowClosed(WindowEvent e) {
        System.exit(0);

      }

    });

    // The dialog is modal, so show blocks until it closes.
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

      // Same page-scope parse as the preview test entry: END becomes the mock total, so "2-END" is
      // parsed as "2-40".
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
    getPrintServiceSettingImpl().populate(object);
  }

  

  /**
   * 显示实例
   * @param component
   * @return PrinterServiceDialog
   */
  public static PrinterServiceDialog showWindow(Component component) {
    // A null ancestor, or one that is neither a Frame nor a Dialog, falls through to the main
    // frame as owner.
    Window window = BuildPanelTools.getWindowAncestor(component);
    if (window instanceof Frame) {
      return new PrinterServiceDialog((Frame) window);

    } else if (window instanceof Dialog) {
      return new PrinterServiceDialog( (Dialog) window);

    } else {
      return new PrinterServiceDialog(MessageBox.getMainFrame());

    }
  }

  /**
   * 构造方法
   * @param parent Frame
   */
  private PrinterServiceDialog(Frame parent) {
    super(parent);
    // initComponents creates the panel, so printServiceSettingImpl is non-null afterwards; the
    // methods that use the field directly depend on this.
    initComponents();
  }

  /**
   * 构造方法
   * @param parent Dialog
   */
  private PrinterServiceDialog(Dialog parent) {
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

    dialogContext.add(this.getPrintServiceSettingImpl().getPluginComponent(), BorderLayout.CENTER);

    dialogContext.add(createControlButtonPane(), BorderLayout.SOUTH);

    this.setTitle("打印设置");
    setSize(615,500);
    setModal(true);

    BuildPanelTools.setWindowCenter(this);

    if (Log.isDebugEnabled()) {
      BuildPanelTools.displayComponentSize(this);
    }

  }

  //以下是组件访问区开始==========================================================

  /**
   * 延迟创建打印实现对象
   * @return PrintServiceSettingImpl
   */
  protected PrintServiceSettingImpl getPrintServiceSettingImpl() {
    // Created and initialised on first use only.
    if (null == this.printServiceSettingImpl) {
      this.printServiceSettingImpl = new PrintServiceSettingImpl();
      this.printServiceSettingImpl.initComponents();
    }
    return this.printServiceSettingImpl;
  }

  /**
   * 加载历史数据，该方法调用必须在完整数据加载后。
   */
  public void loadLocalCach() {
	  // Uses isPreviewAll (true unless the caller changed it) and isTotalOnDialog (false unless
	  // changed).
	  getPrintServiceSettingImpl().refresh(isPreviewAll,isTotalOnDialog);

  }
  public void populteLocalCach(LocalCatchSettingBean localCatchSettingBean) {
	  // Applies a cached settings bean to the panel through the refresh overload that takes the
	  // bean.
	  getPrintServiceSettingImpl().refresh(localCatchSettingBean);
  }
  /**
   * 返回打印实现类
   * @return PrintServiceSettingImpl
   */
  public PrintServiceSettingImpl getImpl() {
    return this.getPrintServiceSettingImpl();
  }

  //以上是组件访问区结束===========================================================

  //以下是业务处理区开始==========================================================
  /**
   * 检查设置数据是否有效
   * @exception Exception
   */
  public void checkValid() throws Exception {
    // Base checks run first, then the panel's, then the optional outside check; the first
    // exception stops the chain.
    super.checkValid();
    getPrintServiceSettingImpl().checkValid();

    //检验外部接口对象是否有效
    ICheckObject outCheck = this.getCheckObject();

    if (outCheck != null) {
      PrinterRuntimeBean runb = new PrinterRuntimeBean();
      this.update(runb);
      // The outside check gets a new PrinterRuntimeBean that update has filled. Any exception
      // it throws keeps the dialog open.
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

    getPrintServiceSettingImpl().update(printerRuntimeBean);

  }

  public void doOK() {
    try {
      this.checkValid();
    } catch (Exception ex) { //提交时进行提交数据合法性校验
      // Failed validation leaves the dialog open with its return value unchanged.
      return;
    }

    //逆序打印
    if (isReversePrint()) {
      int ret = MessageBox.showConfirmDialogYES_NO_OPTION(
          "逆序打印需要对所有页面处理后,才执行打印,较耗时,你确定要继续吗?",
          this);

      // Only yes confirms; any other answer leaves the dialog open.
      if (ret != JOptionPane.YES_OPTION) {
        return;
      }
    }
    // 0 is the value main compares with JOptionPane.OK_OPTION; the settings are read through
    // update after the dialog closes.
    super.setReturnValue(0);
    this.dispose();

  }

  /**
   * 获得逆序打印状态
   * @return boolean
   */

  public boolean isReversePrint() {
    return this.getPrintServiceSettingImpl().isReversePrint();
  }
  /**
   * This method and the three setters below use the panel field directly and depend on the
   * constructor having created it.
   */
  public boolean isLoadUserStyle(){
	  return printServiceSettingImpl.isLoadUserStyle();
  }
  public void setNeedLoadUserStyleEnable(boolean enable) {
	  printServiceSettingImpl.setNeedLoadUserStyleEnable(enable);
  }
  public void setNeedLoadUserStyleSelected(boolean enable) {
	  printServiceSettingImpl.setNeedLoadUserStyleSelected(enable);
  }
  
  public void setTotalPagePluginEnable(boolean enable) {
    printServiceSettingImpl.setTotalPagePluginEnable(enable);
  }

  /**
   * 判断是否对报表进行了页首、页脚编辑
   * @return boolean
   */

  public boolean isReportHFEdited() {
    return this.getPrintServiceSettingImpl().isReportHFEdited();
  }

  /**
   * 判断是否参与分页总页次运算
   * @return boolean
   */

  public boolean willTotalPage() {
    return this.getPrintServiceSettingImpl().willTotalPage();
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
