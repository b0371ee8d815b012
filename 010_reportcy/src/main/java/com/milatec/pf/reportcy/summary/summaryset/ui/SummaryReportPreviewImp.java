/*
 * Shows a preview of a summary report. populate stores a clone of the given GroupReport, clears
 * the parent of the center pane and rebuilds the components, and initComponents adds whatever
 * component getPreviewComp produces. The preview is made by wrapping the report in a ReportCore,
 * executing it, and taking the inner component of a SummaryReportPreviewPanelImpl bound to that
 * core.
 */
package com.milatec.pf.reportcy.summary.summaryset.ui;

import com.milatec.pf.reportcy.common.gui.basicpanel.BasePane;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.operator.IClientReportOperation;
import com.milatec.pf.reportcy.report.op.ReportCore;
import com.milatec.pf.reportcy.summary.rstatic.op.RuntimeStaticReportCore;
import com.milatec.pf.reportcy.summary.ui.core.SummaryReportPreviewPanelImpl;
import com.fr.report.GroupReport;
import com.fr.report.GroupReportAttr;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

public class SummaryReportPreviewImp extends BasePane {

	private GroupReport summaryCurrentReport = null;

	private Component component = null;

	private JPanel contentPane = null;

    /**
     * 初始化对话框的组件
     */
    @Override
	public void initComponents() {

        super.initComponents();

        contentPane = createCenterPane();

        contentPane.setLayout(new BorderLayout());

        this.getPreviewComp();

        if( component != null){
        	contentPane.add( component , BorderLayout.CENTER);
        }
    }

    /**
     * Builds the preview only once per report: only while component is null and a report is set.
     * Any exception is shown in a message box and leaves component null and the center area empty.
     */
    private Component getPreviewComp(){

		if( component == null && summaryCurrentReport != null){
			try {
				SummaryReportPreviewPanelImpl groupReportPreviewPanelImpl =
					new SummaryReportPreviewPanelImpl();

				ReportCore core = new ReportCore( summaryCurrentReport );

				IClientReportOperation operationProxy = core.getReportOperationProxy();

				// Only a static runtime core gets the report set on it and a page size filled in;
				// other proxies run with the report unchanged.
				if( operationProxy instanceof RuntimeStaticReportCore){
					RuntimeStaticReportCore runtimeCore = (RuntimeStaticReportCore)operationProxy;
					runtimeCore.setNowReport(summaryCurrentReport);
					GroupReport groupReport = summaryCurrentReport;
					// 默认每页行数
					int rowOfeveryPage = 5;
					// 未设置时使用默认值
					GroupReportAttr attr = groupReport.getGroupReportAttr();
					// A value of -1 or below counts as unset and becomes 5 detail rows per page;
					// for example -1 becomes 5, while 0 or 12 is kept.
					if( attr.getPageBreakAfterDetailRepeatTimes() <= -1 ){
						attr.setPageBreakAfterDetailRepeatTimes(rowOfeveryPage);
					}
				}

				core.execute(summaryCurrentReport);

				groupReportPreviewPanelImpl.setReportCore(core);
				component = groupReportPreviewPanelImpl.getInnerPreviewComponent();
			} catch (Exception e) {
				MessageBox.showErrorMessge(e);
			}
		}

		return component;
    }

	/**
	 * 主函数
	 */
	public static void main( String[] args){
	}

    /**
     * 设置面板的显示数据
     * @param argObject 显示的数据对象
     */
    public void populate(final Object argObject) {
    	try {
			if (argObject instanceof GroupReport) {
				GroupReport inputGroupReport = (GroupReport) argObject;
				summaryCurrentReport = (GroupReport) inputGroupReport.clone();
				// contentPane must already exist from an earlier initComponents. Its parent is
				// emptied and component reset to null so that getPreviewComp builds a new preview
				// for the new report instead of returning the old one.
				this.contentPane.getParent().removeAll();
				component = null ;
				this.initComponents();
				this.contentPane.getParent().repaint();

			}
		} catch (Exception e) {
			MessageBox.showErrorMessge(e);
		}
    }

    /**
     * 保存面板的显示数据
     * @param argObject 显示的数据对象
     */
    public void update(final Object argObject) {

    }

}
