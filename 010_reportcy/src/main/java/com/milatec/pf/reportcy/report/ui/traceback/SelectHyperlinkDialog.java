/*
 * Modal dialog that lets the user pick trace-back hyperlinks from a list, or tick a box stating
 * there is none. showWindow picks the constructor by owner type, and each constructor builds the
 * HyperLinkList before initComponents puts its component in the centre with a right-aligned row of
 * checkbox and control buttons below. Callers fill the list with populate, optionally set
 * multi-selection and a preselected key, and read the result through getSelectLink or
 * getSelectLinks. doOK runs checkValid first. When the checkbox is ticked it disables and clears
 * the list, and both getters return null.
 */
package com.milatec.pf.reportcy.report.ui.traceback;

import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.ui.IDialogButtons;
import com.milatec.pf.reportcy.common.util.ArrayUtils;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.data.hyl.FZHyperlinkM;
import com.milatec.pf.reportcy.object.TraceBackRuntimeBean;
import com.fr.base.core.GUICoreUtils;
import com.fr.dialog.BaseDialog;
import com.fr.report.Report;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

/**
 * <strong>Title: </strong>选择追溯链接,表单中只出现一个已知的追溯链接<br>
 * <strong>Description: </strong>选择追溯链接对话框<br>
 */
public class SelectHyperlinkDialog extends BaseDialog implements IDialogButtons
{
	private static final String TXT_ONE_HYPERLINK = "对不起,只允许选取一个连接.";
	private static final String TXT_PLEASE_SELECT = "请选择追溯的链接";
	private static final String TXT_NO_HYPERLINK = "没有追溯链接";
	private static final String TXT_TITLE = "选择\"追溯链接\"";

	private static final long serialVersionUID = 817179485360392906L;
	
    /**
     * Standalone demo: prints the joined string array, loads report 000000, fills the dialog from
     * its trace-back map and centres it on screen.
     */
    public static void main(String[] args) throws Exception
    {
    	String[] obj = new String[] {"0", "1"};
    	String[] objb = new String[] {"10", "13"};
    	String[] objc = (String[]) ArrayUtils.addAll(obj, objb);
    	System.out.println(StringEx.asList(objc));
    	
    	String reportID = "000000";
    	
    	Report report = ReportTools.readReportByID(reportID);
    	TraceBackRuntimeBean tbrb = ReportTools.getTraceBackRuntimeBean(report);
    	
        SelectHyperlinkDialog dialog = SelectHyperlinkDialog.showWindow(new JFrame());

        dialog.populate(tbrb.getTraceBaceMap());

        dialog.setSize(500, 546);

        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();

        // Determine the new location of the window
        int w = dialog.getSize().width;
        int h = dialog.getSize().height;
        // Centres by halving the spare space: on a 1920x1080 screen the 500x546 dialog goes to x =
        // 710, y = 267.
        int x = (d.width - w) / 2;
        int y = (d.height - h) / 2;

        // Move the window
        dialog.setLocation(x, y);
        dialog.show();
    }


    /**
     * 显示对话框
     * @param w
     * @return
     */
    public static SelectHyperlinkDialog showWindow(Window w){

		//返回当前的 SelectHyperlinkDialog 对象.
		if (w instanceof Frame) {
			
			return new SelectHyperlinkDialog((Frame)w);
		}
		else if (w instanceof Dialog) {
			
			return new SelectHyperlinkDialog((Dialog)w);
		} 
		else {
			
			// Any owner that is neither a Frame nor a Dialog, null included, is replaced by the
			// main frame.
			return new SelectHyperlinkDialog(MessageBox.getMainFrame());
		}

    }
    
    /**
     * Read by checkValid and by both places that switch the list's selection mode. When false, at
     * most one link may be confirmed.
     */
    private boolean isMuiltAble = false;
    private HyperLinkList hyperLinkList;

    private SelectHyperlinkDialog(Frame parent)
    {
        super(parent);
        // The list must exist and know this dialog as its button owner before initComponents,
        // which initialises it and adds its component to the content pane.
        hyperLinkList = new HyperLinkList();
        hyperLinkList.setDialogButtons(this);
        initComponents();
    }
    
    private SelectHyperlinkDialog(Dialog parent)
    {
        super(parent);
        hyperLinkList = new HyperLinkList();
        hyperLinkList.setDialogButtons(this);
        initComponents();
    }

    protected void initComponents()
    {
        super.initComponents();
        hyperLinkList.initComponents();
        JPanel defaultPane = (JPanel) this.getContentPane();
        defaultPane.add(hyperLinkList.getPluginComponent(), BorderLayout.CENTER);
        JPanel sourcePane = new JPanel();
        defaultPane.add(sourcePane, BorderLayout.SOUTH);
        sourcePane.setLayout(new BorderLayout(0, 4));
        sourcePane.add(getBottomButtonPanel(), BorderLayout.SOUTH);
        setTitle(TXT_TITLE);
        // Modal, so the call that shows the dialog blocks until it is hidden, and callers read the
        // selection afterwards.
        setModal(true);
        setSize(480, 450);
        GUICoreUtils.setWindowCenter(getOwner(), this);
    }
    
    private JPanel getBottomButtonPanel()
    {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        panel.add(getEmptyHyperlinkBox());
        panel.add(this.createControlButtonPane());
        return panel;
    }
    
    private JCheckBox emptyHyperlink = null;

    /**
     * 获取选择
     * @return 选择框
     */
    public JCheckBox getEmptyHyperlinkBox()
    {
        // Created lazily on the first call and then reused, so the item listener is attached only
        // once. getBottomButtonPanel and isEmptyHyperlink both go through this method.
        if(emptyHyperlink == null)
        {
            emptyHyperlink = new JCheckBox(TXT_NO_HYPERLINK);
            emptyHyperlink.addItemListener(new ItemListener(){
                public void itemStateChanged(ItemEvent evt)
                {
                    // Either state change clears the selection. Ticking also disables the list so
                    // no link can be picked while "no hyperlink" is claimed, and unticking
                    // re-enables it with nothing selected.
                    if(evt.getStateChange() == ItemEvent.SELECTED)
                    {
                        hyperLinkList.getList().setEnabled(false);
                        hyperLinkList.getList().clearSelection();
                    }else if(evt.getStateChange() == ItemEvent.DESELECTED)
                    {
                        hyperLinkList.getList().setEnabled(true);
                        hyperLinkList.getList().clearSelection();
                    }
                }
            });
        }
        return emptyHyperlink;
    }

    public void doOK()
    {
    	
    	try {
    		
			// A failed check shows the exception message and returns before super.doOK, so the
			// base dialog's OK handling does not run.
			checkValid();
		} catch (Exception ex) {
			
			MessageBox.showMessageDialog(ex.getMessage());
			return;
		}
        super.doOK();
    }

    /**
     * 填充数据
     * @param map 数据
     */
    public void populate(Map map)
    {
        hyperLinkList.populate(map);
    }

    /**
     * 返回生成的数据
     */
    public void update(Map map)
    {
        hyperLinkList.update(map);
    }
    
    public void checkValid() throws Exception
    {
    	super.checkValid();

       	// With the no-hyperlink box ticked, any list state counts as valid.
       	if (isEmptyHyperlink()) {
       		
			return;
		}

    	//选择列表的索引
    	int[] index = hyperLinkList.getList().getSelectedIndices();
    	// An empty selection fails with TXT_PLEASE_SELECT. In single mode, selected indices {0, 2}
    	// fail with TXT_ONE_HYPERLINK, while in multi mode they pass.
    	if (index == null || index.length <= 0) {
    		
    		throw new Exception(TXT_PLEASE_SELECT);
		} else {
			
			if (!this.isMuiltAble() && index.length > 1) {
				
				//非多选,且选择了多个追溯时报警.
				throw new Exception(TXT_ONE_HYPERLINK);
			}
		}
    }
    
    public boolean isEmptyHyperlink()
    {
    	return this.getEmptyHyperlinkBox().isSelected();
    }

    /**
     * 获得选择的追溯链接
     * @return 追溯链接的数组
     */
    public FZHyperlinkM[] getSelectLinks()
    {
    	if (this.isEmptyHyperlink()) {
    		
			return null;
		}
    	
    	int[] index = hyperLinkList.getList().getSelectedIndices();
    	
    	if (index == null) {
    		
			return null;
		}
   		List list = new LinkedList();

   		// With nothing selected the index array is empty, giving a zero-length result rather than
   		// null. Elements that are not FZHyperlinkM are skipped, so the result can be shorter than
   		// the selection.
   		for (int i=0; i<index.length; i++) {
   			
			Object obj = hyperLinkList.getDefaultListModel().getElementAt(index[i]);
			if (obj instanceof FZHyperlinkM) {
				
				list.add(obj);
			}
		}
   		
   		FZHyperlinkM[] link = new FZHyperlinkM[list.size()];
   		list.toArray(link);
        return link; 
    }

    /**
     * 获得选择的追溯链接
     * @return 追溯链接
     */
    public FZHyperlinkM getSelectLink()
    {
    	if (this.isEmptyHyperlink()) {
    		
			return null;
		}

    	// getSelectedIndex gives the lowest selected index, or -1 when nothing is selected, so in
    	// multi mode only the first selected link is returned.
    	int index = hyperLinkList.getList().getSelectedIndex();
    	if (index < 0) {
    		
			return null;
		}
    	
    	// Besides reading the selection, this re-applies to the list the selection mode that
    	// matches isMuiltAble.
    	if (this.isMuiltAble()) {
    		
    		//多选.
			hyperLinkList.getList().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		} else {
			
			//单选.
			hyperLinkList.getList().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}

		Object obj = hyperLinkList.getDefaultListModel().getElementAt(index);
		if (obj instanceof FZHyperlinkM) {
			
			return (FZHyperlinkM) obj;
		} else {
			
			return null;
		}
    }
    
    /**
     * 功能 : 是否支持多选.
     * @return
     */
	public boolean isMuiltAble() {
		
		return isMuiltAble;
	}

	/**
	 * 功能 : 设置当确定对话框时,链接选择对应的模式.
	 * @param isMuiltAble
	 */
	public void setMuiltAble(boolean isMuiltAble) {
		
		// The mode is applied to the list at once, not only on OK, so it governs how the user can
		// select from here on.
		this.isMuiltAble = isMuiltAble;
		
		if (this.isMuiltAble()) {
			
			//多选.
			hyperLinkList.getList().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		} else {
			
			//单选.
			hyperLinkList.getList().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}
	}
	
	/**
	 * 功能 : 将某项设定为选中的项目.
	 * <p>注意 : 需要在 {@link #populate(Map)}方法后执行该方法才有效.</p>
	 * @param keyName 确定项目的键.
	 */
	public void setSelectByKey(final String keyName){
		this.hyperLinkList.setSelectByKey(keyName);
	}
	
	public void doCancel() {
		
		super.doCancel();
	}
}
