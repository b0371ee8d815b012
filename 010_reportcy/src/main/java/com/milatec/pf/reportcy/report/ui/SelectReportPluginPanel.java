/*
 * Provides a read-only field that shows the chosen target report as "(id)name", with a small
 * button inside it that opens a modal report tree. Picking a report in the tree stores its id and
 * name, writes the id to the attached DoubleGroupReportBean and the name to the IDisplayName.
 * populate and update copy the id and name from and to a TraceBackRuntimeBean, and checkValid
 * rejects an empty id. initComponents must run before getPanel, getPluginComponent or any populate
 * call, because it creates the text field they use.
 */
package com.milatec.pf.reportcy.report.ui;

import com.milatec.pf.reportcy.common.exception.ReportCheckValidException;
import com.milatec.pf.reportcy.common.gui.filetree.ReportTreeA;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.ICheck;
import com.milatec.pf.reportcy.common.ifun.IDisplayName;
import com.milatec.pf.reportcy.common.ifun.ui.IPluginPanelDataUpdate;
import com.milatec.pf.reportcy.common.util.ExpandMutableTreeNode;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.object.TraceBackRuntimeBean;
import com.milatec.pf.reportcy.report.op.DoubleGroupReportBean;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

public class SelectReportPluginPanel implements
		IPluginPanelDataUpdate, ICheck
{
	private static final long serialVersionUID = 476919793180679102L;
	
	/**
	 * Optional; when it is set, each change of reportID made through populate, setReportID or the
	 * dialog is copied to its target report id.
	 */
	private DoubleGroupReportBean doubleGroupReportBean;
	/**
	 * Chooses the dialog constructor by owner type; any window that is not a Frame is cast to
	 * Dialog.
	 */
	private ReportTreeDialog showWindow(Window window,String[] filterReportTypes)
    {
		if(window instanceof Frame)
        {
			return new ReportTreeDialog(this,(Frame)window,filterReportTypes);
		}
        return new ReportTreeDialog(this,(Dialog)window,filterReportTypes);
	}
	private JTextField print_txt_select_report_display = null;
	/**
	 * Built with the instance, so setEnabled works before initComponents; initComponents places it
	 * inside the text field's east edge.
	 */
	final JButton buttonSelectReport = new JButton(DesignUtils
			.getIcon("/images/logo.gif"));
	
	/**
	 * Only the button changes; the text field stays disabled in every state.
	 */
	public void setEnabled(boolean enable)
    {
		buttonSelectReport.setEnabled(enable);
	}
	
	/**
	 * Label width in pixels that getPanel passes to makeLabelPair; set it before calling getPanel.
	 */
	private int labelWidth = 120;
	
	private String reportID; // 報表ID
	private String reportName; // 報表名稱
	private IDisplayName displayName;
	
	public SelectReportPluginPanel()
    {
	}
	
	public JComponent getPanel()
    {
		return BuildPanelTools.makeLabelPair("目标报表:",
				print_txt_select_report_display, labelWidth);
	}
	
	public JComponent getPluginComponent()
    {
		return print_txt_select_report_display;
	}
	
	/**
	 * Modal tree dialog that records the ReportParameterBean of the selected node. A double-click
	 * on a report node confirms at once, and OK confirms the current selection. A non-report node
	 * never replaces an earlier choice.
	 */
	static class ReportTreeDialog extends BaseDialog
    {
		private String[] filterReportTypes;
		private static final long serialVersionUID = -6989398734954578170L;
		ReportTreeA reportTree;
		/**
		 * Created in each constructor before initComponents, because initComponents registers it
		 * on the new tree.
		 */
		private final MouseAdapter mouseAdapter;
		private ReportParameterBean reportParameterBean;
		private final SelectReportPluginPanel owner;

		public ReportTreeDialog(SelectReportPluginPanel owner,Frame frame,String[] filterReportTypes)
        {
			super(frame);
			this.owner = owner;
			this.filterReportTypes = null;
			mouseAdapter = new MouseAdapter()
            {

				// A right-click selects the row under the pointer, or the first row when the
				// pointer is outside every row and nothing is selected yet.
				public void mouseReleased(MouseEvent evt)
                {
					if (!SwingUtilities.isRightMouseButton(evt))
                    {
						return;
					}
					int locationRow = reportTree.getRowForLocation(evt.getX(),
							evt.getY());
					if (locationRow >= 0)
                    {
						reportTree.setSelectionRow(locationRow);
					}
					else if (reportTree.getSelectionCount() <= 0)
                    {
						reportTree.setSelectionRow(0);
					}
					
					TreePath selectedTreePath = reportTree.getSelectionPath();
					if (selectedTreePath == null)
                    {
						return;
					}
					ExpandMutableTreeNode selectedTreeNode = (ExpandMutableTreeNode) selectedTreePath
							.getLastPathComponent();
					selectedTreeNode.getUserObject();
				}

				// A double-click on a report node records and confirms it; double-clicks on any
				// other node are ignored.
				public void mouseClicked(MouseEvent e)
                {
					super.mouseClicked(e);
					if (e.getClickCount() >= 2)
                    {
						TreePath selectedTreePath = reportTree.getSelectionPath();
						if (selectedTreePath == null)
                        {
							return;
						}
						ExpandMutableTreeNode selectedTreeNode = (ExpandMutableTreeNode) selectedTreePath
								.getLastPathComponent();
						Object userObj = selectedTreeNode.getUserObject();
						if (!(userObj instanceof ReportParameterBean))
                        {
							return;
						}
						
						selectNode();
						doOK();
					}
				}
			};
			reportParameterBean = null;
			this.filterReportTypes = filterReportTypes;
			initComponents();
		}
		/**
		 * Same behaviour as the Frame constructor, but the dialog is owned by another dialog.
		 */
		public ReportTreeDialog(SelectReportPluginPanel owner,Dialog dialog,String[] filterReportTypes)
        {
			super(dialog);
			this.owner = owner;
			this.filterReportTypes = null;
			mouseAdapter = new MouseAdapter()
            {

				public void mouseReleased(MouseEvent evt)
                {
					if (!SwingUtilities.isRightMouseButton(evt))
                    {
						return;
					}
					int locationRow = reportTree.getRowForLocation(evt.getX(),
							evt.getY());
					if (locationRow >= 0)
                    {
						reportTree.setSelectionRow(locationRow);
					}
					else if (reportTree.getSelectionCount() <= 0)
                    {
						reportTree.setSelectionRow(0);
					}
					
					TreePath selectedTreePath = reportTree.getSelectionPath();
					if (selectedTreePath == null)
                    {
						return;
					}
					ExpandMutableTreeNode selectedTreeNode = (ExpandMutableTreeNode) selectedTreePath
							.getLastPathComponent();
					selectedTreeNode.getUserObject();
				}

				public void mouseClicked(MouseEvent e)
                {
					super.mouseClicked(e);
					if (e.getClickCount() >= 2)
                    {
						TreePath selectedTreePath = reportTree.getSelectionPath();
						if (selectedTreePath == null)
                        {
							return;
						}
						ExpandMutableTreeNode selectedTreeNode = (ExpandMutableTreeNode) selectedTreePath
								.getLastPathComponent();
						Object userObj = selectedTreeNode.getUserObject();
						if (!(userObj instanceof ReportParameterBean))
                        {
							return;
						}
						
						selectNode();
						doOK();
					}
				}
			};
			reportParameterBean = null;
			this.filterReportTypes = filterReportTypes;
			initComponents();
		}
		/**
		 * Fails when no report node has been recorded, either by a double-click or by OK.
		 */
		public void checkValid() throws Exception
        {
			super.checkValid();
			ReportParameterBean rpb = getReportParameterBean();
			if(rpb == null)
            {
				throw new Exception("请选择报表节点.");
			}
		}
		/**
		 * Records the current selection before the base OK handling, so pressing OK works without
		 * a double-click.
		 */
		protected void doOK()
        {
			selectNode();
			super.doOK();
		}
		/**
		 * Keeps the previous bean when nothing is selected or when the selected node is not a
		 * report.
		 */
		final void selectNode()
        {
			TreePath selectedTreePath = reportTree.getSelectionPath();
			if (selectedTreePath == null)
            {
				return;
			}
			ExpandMutableTreeNode selectedTreeNode = (ExpandMutableTreeNode) selectedTreePath
					.getLastPathComponent();
			Object userObj = selectedTreeNode.getUserObject();
			if(userObj instanceof ReportParameterBean)
            {
				reportParameterBean = (ReportParameterBean)userObj;
			}
		}
		/**
		 * The tree is built with the filter types, so they must already be set; each constructor
		 * assigns them just before calling this.
		 */
		protected void initComponents()
        {
			super.initComponents();
			
			JPanel contentPane = (JPanel) getContentPane();
			contentPane.setLayout(new BorderLayout());
			
			reportTree = new ReportTreeA(filterReportTypes);
			reportTree.addMouseListener(mouseAdapter);
			JScrollPane scp = new JScrollPane(reportTree);
			contentPane.add(scp, BorderLayout.CENTER);
			contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);
			setTitle("选择报表...");
			setSize(465, 430);
			setModal(true);
			
			BuildPanelTools.setWindowCenter(this);
		}

		public ReportParameterBean getReportParameterBean()
        {
			return reportParameterBean;
		}
	}
	
	/**
	 * Ignores a null bean; otherwise it shows the bean's trace-back report id and name.
	 */
	private void populate(TraceBackRuntimeBean traceBackRuntimeBean)
    {
		if (traceBackRuntimeBean == null)
        {
			return;
		}

		populate(traceBackRuntimeBean.getPrintTraceBack_ReportID(),traceBackRuntimeBean.getPrintTraceBack_ReportName());
	}

    /**
     * Sets the id and name and refreshes the field text and the DoubleGroupReportBean, but leaves
     * the IDisplayName untouched, unlike a choice made in the dialog.
     */
    public void populate(String reportID, String reportName)
    {
        this.reportID = reportID;
        this.reportName= reportName;
        print_txt_select_report_display.setText(getDisplayTxt(reportID,reportName));
        if (doubleGroupReportBean != null)
        {
            doubleGroupReportBean.setTargetReportID(reportID);
        }
    }

    /**
     * Redisplays the stored id and name, for example after initComponents has created a fresh text
     * field.
     */
    public void populate()
    {
        populate(reportID,reportName);
    }

    /**
     * Writes the current id and name into the bean; a null bean is ignored.
     */
    private void update(TraceBackRuntimeBean traceBackRuntimeBean)
    {
        if (traceBackRuntimeBean == null)
        {
            return;
        }
        traceBackRuntimeBean.setPrintTraceBack_ReportID(reportID);
        traceBackRuntimeBean.setPrintTraceBack_ReportName(reportName);
    }

    /**
     * Both parts are required: ("A1", "Sales") gives "(A1)Sales", while a null id or a null name
     * gives an empty string.
     */
    public static String getDisplayTxt(String reportID, String reportName)
    {
        if (reportID != null && reportName != null)
        {
            String txt = "(" + reportID + ")" + reportName;
            return txt;
        }
        return "";
    }

    /**
     * Creates a new text field on each call and embeds the shared button in its east edge.
     */
    public void initComponents()
    {
        this.print_txt_select_report_display = new JTextField();
        print_txt_select_report_display.setEnabled(false);
        print_txt_select_report_display.setEditable(false);

        // A 23 by 23 size keeps the icon button square inside the field.
        Dimension updownDimension = new Dimension(23, 23);
        buttonSelectReport.setPreferredSize(updownDimension);
        buttonSelectReport.setMaximumSize(updownDimension);
        buttonSelectReport.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {

                shwoSelectReportDialog();

            }
        });

        buttonSelectReport.setFocusable(false);
        // The text field gets a layout so it can hold the button as a child; repaint and
        // revalidate show the button at once.
        print_txt_select_report_display.setLayout(new BorderLayout());
        print_txt_select_report_display.add(buttonSelectReport, BorderLayout.EAST);
        print_txt_select_report_display.repaint();
        print_txt_select_report_display.revalidate();
    }

    /**
     * Shows a wait cursor on the host window while the dialog is built and open; the finally block
     * restores the default cursor on every path.
     */
    public void shwoSelectReportDialog()
    {
        Window window = BuildPanelTools.getWindowAncestor(buttonSelectReport);
        try
        {
            if (window != null)
            {
                window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            }

            // Only reports of these two types are listed in the tree.
            String[] filterTypes = new String[] { "FIX_PRINT", "GROUP_REPORT_BOTH" };

            ReportTreeDialog dialog = showWindow(window, filterTypes);
            // The dialog is modal, so show blocks until it closes and the return value is read
            // afterwards.
            dialog.show();
            int returnVal = dialog.getReturnValue();
            // Any value other than OK leaves the current selection unchanged.
            if (returnVal == JOptionPane.OK_OPTION)
            {

                // The id goes to the DoubleGroupReportBean before the name is read; the field text
                // and the IDisplayName are updated after that.
                ReportParameterBean rpb = dialog.getReportParameterBean();
                reportID = rpb.getReportID();
                if (doubleGroupReportBean != null)
                {
                    doubleGroupReportBean.setTargetReportID(reportID);
                }
                reportName = rpb.getReportName();
                String txt = getDisplayTxt(reportID, reportName);
                print_txt_select_report_display.setText(txt);
                if (displayName != null)
                {
                    displayName.setDisplayName(reportName);
                }
            }

        }
        catch (Exception ex)
        {
            // Errors are logged and not rethrown, so the caller never sees an exception from this
            // method.
            Log.logger.error("", ex);
            return;
        }
        finally
        {
            if (window != null)
            {
                window.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        }
    }

    // -----------------------------------------------------------------------------
    // 实现IPluginPanelDataUpdate接口
    // -----------------------------------------------------------------------------

    public void populate(Object objectData)
    {
        // Only a TraceBackRuntimeBean is handled; any other object, including null, is ignored.
        // update below follows the same rule.
        if (objectData instanceof TraceBackRuntimeBean)
        {
            populate((TraceBackRuntimeBean) objectData);
        }
    }

    public void update(Object toUpdate)
    {
        if (toUpdate instanceof TraceBackRuntimeBean)
        {
            update((TraceBackRuntimeBean) toUpdate);
        }
    }
    
	public int getLabelWidth()
    {
		return labelWidth;
	}
	public void setLabelWidth(int labelWidth)
    {
		this.labelWidth = labelWidth;
	}

	// ---------------------------------------------------------------
	// CHECK
	// ---------------------------------------------------------------
	public void checkValid() throws ReportCheckValidException
    {
		// An empty id first shows a prompt to the user and then throws, so the caller gets both a
		// dialog and the exception.
		if (StringEx.isEmpty(reportID))
        {
			String message = "请选择进行追溯的报表.";
			MessageBox.showMessageDialog(message);
			throw new ReportCheckValidException("追溯的报表不能为空");
		}
	}
	/**
	 * @return Returns the reportID.
	 */
	public String getReportID()
    {
		return reportID;
	}
	/**
	 * @param reportID The reportID to set.
	 */
	public void setReportID(String reportID)
    {
		// Keeps the DoubleGroupReportBean in step but does not refresh the text field; call
		// populate() for that.
		this.reportID = reportID;
		if(doubleGroupReportBean != null)
        {
			doubleGroupReportBean.setTargetReportID(reportID);
		}
	}
	/**
	 * @return Returns the reportName.
	 */
	public String getReportName()
    {
		return reportName;
	}
	/**
	 * @param reportName The reportName to set.
	 */
	public void setReportName(String reportName)
    {
		// Changes only the stored name; the field text and the IDisplayName are not updated.
		this.reportName = reportName;
	}
	public void setDisplayName(IDisplayName displayName)
    {
		this.displayName = displayName;
	}
	public DoubleGroupReportBean getDoubleGroupReportBean()
    {
		return doubleGroupReportBean;
	}
	public void setDoubleGroupReportBean(
			DoubleGroupReportBean doubleGroupReportBean)
    {
		this.doubleGroupReportBean = doubleGroupReportBean;
	}
}
