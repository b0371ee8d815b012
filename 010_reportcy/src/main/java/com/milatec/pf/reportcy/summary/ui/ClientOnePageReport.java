/*
 * Loads a stored report by its id, executes it through a SummaryClientOperation and shows the
 * result in a single-page display panel inside this Swing component. Callers set the report id,
 * parameter list, flags and optional display class first, and then call initize, which reads all
 * of them. getReportDisplay creates the display panel lazily, either as the default
 * SinglePageDisplayPanel or as an instance of a configured subclass, and caches it in a field that
 * release and the ancestor listener clear. Failures at each stage are shown in message boxes
 * instead of being thrown to the caller.
 */
package com.milatec.pf.reportcy.summary.ui;

import com.milatec.pf.reportcy.common.exception.MaxNumOfOnlineUsersConnectException;
import com.milatec.pf.reportcy.common.exception.ReportUiException;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.op.CommonOpFactory;
import com.milatec.pf.reportcy.common.util.IoUtil;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.report.ui.ClientReport;
import com.milatec.pf.reportcy.summary.rstatic.op.SummaryClientOperation;
import com.fr.base.core.FRCoreContext;
import com.fr.report.Report;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

public class ClientOnePageReport extends ClientReport{
  private static final long serialVersionUID = -3902967151865686473L;
  /**
   * Identifies the report whose bytes initize fetches, so it must be set before initize runs.
   */
  protected String reportId;

  /**
   * Cached by getReportDisplay and set back to null by release and by the ancestor listener, so
   * the next getReportDisplay call builds a fresh panel.
   */
  protected SinglePageDisplayPanel reportDisplay;
  /**
   * Handed to the operation with setRetroParameterList just before execute.
   */
  protected List pareParameterList;
  protected Map paramMap;
  /**
   * Fully qualified name of a SinglePageDisplayPanel subclass; null or blank means the default
   * panel is used.
   */
  protected String displayClass = null;

  public void setReportId(String reportId) {
    this.reportId = reportId;
  }
  public String getReportId() {
    return reportId;
  }
  /**
   * Runs in three guarded stages: load and wrap the report, build the panel and execute, then
   * render the first page. A failure in either of the first two stages returns early without
   * adding the display panel. A failure in rendering is reported, but the panel is still added.
   */
  public void initize() {

    setLayout(new BorderLayout());
    setPreferredSize(new Dimension(800, 600));

    SummaryClientOperation reportCore = null;
    Report report = null;
    try {
      byte[] byteArray = CommonOpFactory.getOP().readReportByteByID(reportId);
      report = IoUtil.readReportFromByteArray(byteArray);

      // Drops the local reference to the raw bytes once the report has been read, so they are not
      // kept alive through execution.
      byteArray = null;
      reportCore = new SummaryClientOperation(report);
    }
    catch (Exception ex) {
      MessageBox.showErrorMessge(ex,this);
      return;
    }

    reportCore.setFirstLoadData(this.isFirstLoadData());
    reportCore.setAutoMatchParametersByHyperling(isAutoMatchParametersByHyperling);

    try{
      // The panel is obtained before execute; if execute fails, release discards it so no
      // half-initialised panel stays cached.
      reportDisplay = getReportDisplay(reportCore);
      reportCore.setRetroParameterList(pareParameterList);
      reportCore.execute(report);
    }catch(RuntimeException ex){
      release();
      RuntimeException runtimeException = ex;
      Throwable throwable = runtimeException.getCause();
      JPanel panel = null;
      JLabel label = null;
     // The connection-limit case is told apart by the exception's cause. It gets an inline label
     // at the top of this component as well as a dialog, while every other runtime failure gets
     // only the generic error box.
     if (throwable instanceof MaxNumOfOnlineUsersConnectException){

       panel = new JPanel(new BorderLayout());
       label = new JLabel("对不起，当前报表服务器已经达到最大连接数，请稍后再进行操作。");
       panel.add(label,BorderLayout.NORTH);

       add(panel);
       setVisible(true);
       MessageBox.showMessageDialog("对不起，当前报表服务器已经达到最大连接数，请稍后再进行操作。");
       return ;
     }else{
       MessageBox.showErrorMessge(ex, this);
       return;
     }
    }catch (Exception ex) {

      release();
      MessageBox.showErrorMessge(ex, this);
      return;
    }

    try{
      // Page index 0 is the first page; an exception here is shown but does not stop the panel
      // from being added below.
      reportCore.getDisplay().getDisplayReportAble().displayReport(0);
      reportCore.setQueryMode(1);
    } catch (Exception ex) {
      MessageBox.showErrorMessge(ex, this);
    }


    setLayout(new BorderLayout());

    if (reportDisplay != null)
    add(reportDisplay,BorderLayout.CENTER);
    setVisible(true);

  }

  /**
   * Returns the cached panel when there is one. Otherwise a blank displayClass gives a default
   * panel bound to reportCore. A named class is loaded through FRCoreContext, built with its
   * no-argument constructor and type-checked, so a custom panel is not given reportCore here. Any
   * failure is logged and shown, and the finally block falls back to the default panel, so the
   * result is never null.
   */
  public SinglePageDisplayPanel getReportDisplay(SummaryClientOperation reportCore){
    if (reportDisplay == null){
      String displayPanelClass = StringEx.sNullTrim(getDisplayClass());
      if (StringEx.isEmpty(displayPanelClass)){
        reportDisplay = new SinglePageDisplayPanel(reportCore);
      }else{
        boolean isNoError = false;

        try{
          Class clazz = null;
          clazz = FRCoreContext.classForName(displayPanelClass);

          Object value = clazz.newInstance();
          // The generic catch below catches this exception, so a class of the wrong type also ends
          // in the default panel.
          if (!(value instanceof SinglePageDisplayPanel)){
            throw new ReportUiException(
            "传人的:\n\"" +
            displayPanelClass +
            "\"类必须是\n" +
            "com.milatec.pf.reportcy.summary.ui.SinglePageDisplayPanel"
            +
            "的子类." );
          }
          reportDisplay = (SinglePageDisplayPanel) value;
          // Set only after the cast succeeds; the finally block reads it to decide whether to fall
          // back.
          isNoError = true;
        }catch(ClassNotFoundException ex){
          Log.logger.error("",ex);
          String message = "对不起,配置功能时,传人的displayClass不正确,无法找到这个类.\n" +
                           ex.getMessage() + "\n" +
                           "已经调用系统的默认配置来进行展现报表.";
           MessageBox.showMessageDialog(message);
        }
        catch(InstantiationException ex){
          Log.logger.error("",ex);
          String message = "对不起,配置功能时,传人的displayClass不正确,类实例化错误.\n" +
                           ex.getMessage() + "\n" +
                           "已经调用系统的默认配置来进行展现报表.";
           MessageBox.showMessageDialog(message);
        }
        catch(IllegalAccessException ex){
          Log.logger.error("",ex);
          String message = "对不起,配置功能时,传人的displayClass不正确,无法构造面板.\n" +
                           ex.getMessage() + "\n" +
                           "已经调用系统的默认配置来进行展现报表.";
           MessageBox.showMessageDialog(message);
        }
        catch(Exception ex){
          Log.logger.error("",ex);
          String message = "对不起,配置功能时,传人的displayClass不正确,无法构造面板.\n" +
                           ex.getMessage() + "\n" +
                           "已经调用系统的默认配置来进行展现报表.";
           MessageBox.showMessageDialog(message);
        }
        finally{
          // fall back to the default panel when the configured class could not be used
          if (!isNoError){
            reportDisplay = new SinglePageDisplayPanel(reportCore);
          }
        }
      }
    }
    return reportDisplay;
  }

  private MouseAdapter mouseListener = new MouseAdapter() {
    public void mouseClicked(MouseEvent e) {
      super.mouseClicked(e);
      if (e.getClickCount() > 1) {
      }
    }
  };
  /**
   * On ancestorRemoved, asks the panel to release its server data and clears the cached field;
   * errors are logged rather than thrown.
   */
  private AncestorListener releaseListener = new AncestorListener(){
    public void ancestorAdded(AncestorEvent event) {
    }
    public void ancestorMoved(AncestorEvent event) {
    }
    public void ancestorRemoved(AncestorEvent event) {
      try{
        if (reportDisplay != null) reportDisplay.releaseServerData();
        reportDisplay = null;
      }catch(Exception ex){
        Log.logger.error("",ex);
      }
    }
  };

  public static void main(String[] args) {
    new ClientOnePageReport();
  }
  public void setPareParameterList(List pareParameterList) {
    this.pareParameterList = pareParameterList;
  }

  /**
   * Copied onto the operation by initize, so it must be changed before initize to take effect.
   */
  protected boolean isFirstLoadData = false;
  public boolean isFirstLoadData() {
    return isFirstLoadData;
  }
  public void setFirstLoadData(boolean isFirstLoadData) {
    this.isFirstLoadData = isFirstLoadData;
  }

  protected boolean isAutoMatchParametersByHyperling = false;
  public void setAutoMatchParametersByHyperling(
                                  boolean isAutoMatchParametersByHyperling) {
    this.isAutoMatchParametersByHyperling = isAutoMatchParametersByHyperling;
  }

  public Map getParamMap() {
    return paramMap;
  }

  public void setParamMap(Map paramMap) {
    this.paramMap = paramMap;
  }
  /**
   * Unlike the ancestor listener, this calls the panel's release rather than releaseServerData.
   * Exceptions are logged and swallowed, so the error paths in initize that call it still go on to
   * show their message.
   */
  public void release () {
    try{
      if (reportDisplay != null) reportDisplay.release();
      reportDisplay = null;
    }catch(Exception ex){
      Log.logger.error("",ex);
    }
  }
  public String getDisplayClass() {
    return displayClass;
  }

  public void setDisplayClass(String displayClass) {
    this.displayClass = displayClass;
  }
}
