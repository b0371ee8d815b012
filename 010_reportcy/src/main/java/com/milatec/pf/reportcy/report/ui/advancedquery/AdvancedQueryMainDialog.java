/*
 * Modal dialog that edits one TableBean through AdvancedQueryTablePanel. populate stores the bean
 * and fills the panel. Confirm writes the panel's display name back onto the bean, and the restore
 * button rebuilds table beans from the report's query SQL and repopulates with the one equal to
 * the current bean. The report pane must be set before initComponents, since the table panel is
 * built with it.
 */
package com.milatec.pf.reportcy.report.ui.advancedquery;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.data.FZClientTableData;
import com.milatec.pf.reportcy.functionm.op.FunctionOpFactory;
import com.milatec.pf.reportcy.object.TableBean;
import com.fr.cell.ReportPane;
import com.fr.data.TableData;
import com.fr.dialog.BaseDialog;
import com.fr.report.GroupReport;
import com.fr.report.Report;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class AdvancedQueryMainDialog extends BaseDialog {

	private static final long serialVersionUID = 7934488367798307780L;

	private AdvancedQueryTablePanel attributePanel = null;

	private ReportPane reportPane;

    TableBean tableBean;
    
    public AdvancedQueryMainDialog(Frame frame, ReportPane reportPane) {
        super(frame);
        
        BuildPanelTools.displayComponentSize(this);
        
        // This has to come before initComponents, which passes reportPane to the new table panel.
        this.setReportPane(reportPane);
        initComponents();
    }

    protected void initComponents() {
        super.initComponents();

        attributePanel = new AdvancedQueryTablePanel(reportPane, this);
        
        JPanel mainPanel = (JPanel) getContentPane();
        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(attributePanel.getPluginComponent(), BorderLayout.CENTER);
        mainPanel.add(this.getBottomButtonPanel(), BorderLayout.SOUTH);

        super.setModal(true);
        this.setSize(823, 375);
        this.setResizable(true);
        
        BuildPanelTools.center(this);
    }

    protected void doCancel() {
        super.doCancel();
    }

    public void populate(TableBean tableBean) {
        
        setTableBean(tableBean);
        attributePanel.populate(tableBean);
    }
    
    /**
     * Needs populate to have run, since tableBean is written. An empty display name defaults to
     * the upper-cased table name, so "t_order" becomes "T_ORDER".
     */
    protected void doOK() {
    	
    	String displayName = attributePanel.getDisplayName();
    	if(StringEx.isEmpty(displayName)){
    		displayName = tableBean.getName().toUpperCase();
    	}
    	tableBean.setDisplayName(displayName);
        super.doOK();
    }

    public void checkValid() throws Exception {
        
    }

    public void update(Object obj) {
        attributePanel.update(obj);
    }

	public void setReportPane(ReportPane reportPane) {
		this.reportPane = reportPane;
	}
	
	public JPanel getBottomButtonPanel(){
		
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 0));
		buttonPanel.setBorder(new EmptyBorder(10, 0, 10, 10));
		

		JButton loadOriginalConfigureButton = new JButton("恢复原始设置");
		loadOriginalConfigureButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				// Restore works only when the report is a GroupReport whose table data is
				// FZClientTableData; otherwise the click does nothing.
				Report report = reportPane.getReport();
				if (report instanceof GroupReport) {
					TableData tableData = ((GroupReport) report).getTableData();

					if (tableData instanceof FZClientTableData) {
						String sql = ((FZClientTableData) tableData).getQuery();
						
						// The query's SQL is parsed into table beans, which FunctionOpFactory's
						// operation then fills with values.
						List tableBeanList = StringEx.getHightQueryTableBeanList(sql);
						try {
							// If this throws, a message is shown and the list parsed from the SQL
							// is still searched below.
							tableBeanList = FunctionOpFactory.getOP().getHightQueryTableValue(tableBeanList);
						} catch (Exception e1) {
							String message = "恢复原始设置失败";
							MessageBox.showMessageDialog(message);
							e1.printStackTrace();
						}
						
						// No tables parsed leaves the dialog unchanged.
						if(tableBeanList == null || tableBeanList.size() == 0)
							return;
						
						TableBean tempBean;
						
						for(Iterator it = tableBeanList.iterator();it.hasNext();){
							tempBean = (TableBean)it.next();
							// The first bean equal to the current one replaces it and refills the
							// panel; with no match nothing changes.
							if(tempBean.equals(tableBean)){
								tableBean = tempBean;
								populate(tableBean);
								return;
							}
						}
					}
				}
				
			}
		});
		
		
		JButton confirmButton = new JButton("确定");
		confirmButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Confirm goes straight to doOK with no check step.
				doOK();
			}
		});
		
		JButton cancelButton = new JButton("取消");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doCancel();
			}
		});
		
		buttonPanel.add(loadOriginalConfigureButton);
		buttonPanel.add(confirmButton);
		buttonPanel.add(cancelButton);
		
		return buttonPanel;
	}

	public TableBean getTableBean() {
		return tableBean;
	}

	public void setTableBean(TableBean tableBean) {
		this.tableBean = tableBean;
	}
	
    
}
