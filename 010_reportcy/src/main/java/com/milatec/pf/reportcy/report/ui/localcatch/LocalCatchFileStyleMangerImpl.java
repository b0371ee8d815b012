/*
 * A Swing panel that manages local-memory setting files for one report: a list on the left holds
 * LocalCatchBean entries, and a disabled CatchStylePanel on the right shows the settings of the
 * selected entry. populate() fills the list from the files that match the manager's prefix, drops
 * files that hold only the emptyText template, and selects the registered default file. doAdd,
 * doEdit and doRemove work through NewDialog and the list, and write, rewrite or delete files only
 * when the manager is a LocalCatchManager_MoreFile. setCurrentReportImpl must be called before
 * initComponents, because the right-hand panel takes currentReport once, when it is created.
 */
package com.milatec.pf.reportcy.report.ui.localcatch;

import com.milatec.pf.reportcy.common.gui.ParameterListCellRenderer;
import com.milatec.pf.reportcy.common.gui.basicpanel.BasePane;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.gui.util.local.ILocalCatchManagerInterface;
import com.milatec.pf.reportcy.common.gui.util.local.LocalCatchManager_MoreFile;
import com.milatec.pf.reportcy.common.ifun.ui.ICurrentReport;
import com.milatec.pf.reportcy.common.ifun.ui.ILocalCatchSettingUI;
import com.milatec.pf.reportcy.common.ifun.ui.IToolControl;
import com.milatec.pf.reportcy.common.util.DateEx;
import com.milatec.pf.reportcy.common.util.FileEx;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.design.actions.file.ILocalCacheRefresh;
import com.milatec.pf.reportcy.object.LocalCatchBean;
import com.milatec.pf.reportcy.object.LocalCatchSettingBean;
import com.fr.report.Report;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;

public class LocalCatchFileStyleMangerImpl extends BasePane  implements IToolControl, ILocalCatchSettingUI
{			
	private static final long serialVersionUID = -490435178702028054L;
	
	/**
	 * 左边列表panel的处理
	 */
	private JListAndToolBarImpl jlistAndToolBarImpl ;
	/**
	 * 右边的panel
	 */
	private CatchStylePanel catchStylePanel ;
	/**
	 * 当前的id和type
	 */
	private String  reportID , reportType ;
	/**
	 * 空的xml文字
	 */
	private static final String  emptyText = new StringBuffer()
		.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>").append("\n")
		.append("<LocalCatchManager><com.milatec.pf.reportcy.object.LocalCatchSettingBean ")
		.append("LoadUserLocalSettingCatch=\"0=加载用户的本地记忆\" ")
		.append("loadUserLocalSettingCatchType=\"0\" ")
		.append("isLoadReportColumnWidth=\"true\" ")
		.append("isLoadReportPageSetting=\"true\" ")
		.append("isLoadReportRowHeight=\"true\" ")
		.append("isLoadCustomizingQueryConditions=\"true\" ")
		.append("title=\"\" ")
		.append("savetype=\"0\"")
		.append(">")
		.append("<desc><![CDATA[]]></desc>").append("\n")
		.append("</com.milatec.pf.reportcy.object.LocalCatchSettingBean>")
		.append("</LocalCatchManager>").toString();
	
	/**
	 * Set through setCurrentReportImpl. doAdd, doEdit and doSave read it to choose the report the
	 * data is parsed from or written into.
	 */
	protected ICurrentReport currentReport ;
	/**
	 * File work, and the default-file highlight in the list, happen only when this is a
	 * LocalCatchManager_MoreFile. doSave reports a null manager to the user.
	 */
	ILocalCatchManagerInterface localCatchManager ;
	
	protected ILocalCacheRefresh localCacheRefresh ;
	
	/**
	 * Only stores the id and type. They are passed to the right-hand CatchStylePanel and to every
	 * NewDialog, and nothing is built until initComponents runs.
	 */
	public LocalCatchFileStyleMangerImpl(String  reportID , String reportType ){
		super();
		this.reportID = reportID ;
		this.reportType = reportType ;
	}	
	public void initComponents()
	{
		super.initComponents();
		
		// The list is built before layout so its plugin component exists when it is added on the
		// west side.
		getJlistAndToolBarImpl().initComponents();
		
		panelRoot.add(getJlistAndToolBarImpl().getPluginComponent() , BorderLayout.WEST);
		panelRoot.add(getCatchStylePanel().getPluginComponent() , BorderLayout.CENTER);		
	}
	
	/**
	 * Lazily creates the list and registers this panel as its tool control, the object that
	 * provides doAdd, doEdit, doRemove and doListSelection. The up and down bars are hidden.
	 */
	public JListAndToolBarImpl getJlistAndToolBarImpl()
	{
		if(jlistAndToolBarImpl == null ){
			jlistAndToolBarImpl = new JListAndToolBarImpl();
			jlistAndToolBarImpl.setToolControl(this);
			jlistAndToolBarImpl.setShowUpBar(false);
			jlistAndToolBarImpl.setShowDownBar(false);
			jlistAndToolBarImpl.setTitle("格式列表");
			
			jlistAndToolBarImpl.getJlist().setCellRenderer(new ParameterListCellRenderer(){

				private static final long	serialVersionUID	= -1969444809428258689L;

				// Marks the entry whose runtime file name equals the manager's default file name.
				// The match ignores case, so a default "r1_ab.xml" highlights an entry named
				// "R1_AB.xml". Each entry's tooltip shows its file name.
				public Component getListCellRendererComponent( JList list,
						Object value, int index, boolean isSelected,
						boolean cellHasFocus) {
					Component comp = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
					if(localCatchManager instanceof LocalCatchManager_MoreFile){
						LocalCatchManager_MoreFile more = (LocalCatchManager_MoreFile  ) localCatchManager ;
						if(value instanceof LocalCatchBean){
							LocalCatchBean local =(LocalCatchBean) value ;
							String defaultFileName = StringEx.sNull(more.getDefaultFileName());
							if(!StringEx.isEmpty(defaultFileName)&&defaultFileName.equalsIgnoreCase(local.getFileNameByRunTime())){
								comp.setBackground(Color.yellow);
							}
							if(comp instanceof JLabel ){
								String fileName = local.getFileNameByRunTime();
								JLabel label = (JLabel)comp;
								label.setToolTipText(fileName);
							}
						}
					}
					return comp ;
				}
			});
		}
		return jlistAndToolBarImpl;
	}	
	/**
	 * Adjusting events are ignored, so a drag selection fills the right panel only once, when it
	 * settles. With several rows selected, getSelectedValue gives the first selected row.
	 */
	public void doListSelection(ListSelectionEvent evt){
		if (!evt.getValueIsAdjusting())
		{
			JList list  = (JList)evt.getSource();
			Object obj = list.getSelectedValue();
			if(obj instanceof LocalCatchBean){
				populate((LocalCatchBean)obj);
			}else if(obj instanceof LocalCatchSettingBean){
				populate((LocalCatchSettingBean)obj);
			}	
		}
	}
	
	// 测试函数
	public static void main(String[] args)
	{
		// Demo with no manager and no report, so the list stays empty and only the layout can be
		// checked.
		LocalCatchFileStyleMangerImpl applet = new LocalCatchFileStyleMangerImpl( "id", "type");
		applet.initComponents();

		JFrame frame  = new JFrame()
		{
			private static final long	serialVersionUID	= -5789803255816054121L;

			// Ends the JVM when the window is closing, so the demo exits on close.
			protected void processWindowEvent(WindowEvent e)
			{
				super.processWindowEvent(e);
				if (e.getID() == WindowEvent.WINDOW_CLOSING)
				{
					System.exit(0);
				}
			}

			// Calling setTitle also turns on window events; main calls setTitle("") for this
			// reason, so processWindowEvent receives the closing event.
			public synchronized void setTitle(String title)
			{
				super.setTitle(title);
				enableEvents(AWTEvent.WINDOW_EVENT_MASK);
			}
		};

		frame.setTitle("");
		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add(applet.getPluginComponent(), BorderLayout.CENTER);
		frame.setSize(500, 546);
		// 下面这行的作用是把窗口放到屏幕中间
		Dimension d = java.awt.Toolkit.getDefaultToolkit()
				.getScreenSize();
		// For example, a 1920x1080 screen and a 500x546 frame give a location of (710, 267).
		frame.setLocation((d.width - frame.getSize().width) / 2,
				(d.height - frame.getSize().height) / 2);
		frame.setVisible(true);
	}

	/**
	 * The right-hand panel is display-only, so it is disabled. It copies currentReport on its
	 * first call only, and later calls to setCurrentReportImpl do not reach it.
	 */
	private CatchStylePanel getCatchStylePanel(){
		if(catchStylePanel == null ){
			catchStylePanel = new CatchStylePanel();
			catchStylePanel.setReportID(reportID);
			catchStylePanel.setReportType(reportType);
			catchStylePanel.setEnabled(false);
			catchStylePanel.setCurrentReport(currentReport);
			catchStylePanel.initComponents();
		}
		return catchStylePanel ;
	}
	
	////////////////////////////////////////////////////////////////////////////
	//			populate和update
	////////////////////////////////////////////////////////////////////////////
	//************** 界面化对象 ************************ 
	
	public void populate( Object object )
	{
		// After the base class handles the object, it is routed to the typed overload that matches
		// its type; other types only reach the base class.
		super.populate(object);
		if(object instanceof LocalCatchBean ){
			populate((LocalCatchBean)object);
		}else if(object instanceof LocalCatchSettingBean ){
			populate((LocalCatchSettingBean)object);
		}
	}
	public void populate( LocalCatchBean  localCatchBean ){	
		// A null bean, or a bean whose settings are null, leaves the right panel unchanged.
		if(null ==  localCatchBean ) return ;
		LocalCatchSettingBean   localCatchSettingBean = localCatchBean.getLocalCatchSettingBean();
		populate(localCatchSettingBean);
	}
	
	public void populate(LocalCatchSettingBean localCatchSettingBean)
	{
		if(localCatchSettingBean == null ) return ;
		getCatchStylePanel().populate(localCatchSettingBean);
	}
	
	public void update(Object  toUpdate){
		super.update(toUpdate);
	}
	
	public void doRemove() throws Exception
	{		
		JList jlist  = getJlistAndToolBarImpl().getJlist();
		Object[] selects = jlist.getSelectedValues();
		
		// The indices are read before anything is removed so they still match the selected values.
		int[] index = jlist.getSelectedIndices();
		
		// An empty selection returns without asking the user. After a yes answer, nothing is
		// deleted unless the manager is a LocalCatchManager_MoreFile.
		if(selects == null || selects.length<= 0 ) return ;
		String txt = "您确定要删除这"
				+ selects.length + "个本地配置文件吗?";
		int ok = MessageBox.showConfirmDialogYES_NO_OPTION( txt );
		if ( ok == JOptionPane.YES_OPTION)
		{
			if(localCatchManager instanceof LocalCatchManager_MoreFile ){
				LocalCatchManager_MoreFile more = (LocalCatchManager_MoreFile)localCatchManager ;
				String defultFileName = StringEx.sNull(more.getDefaultFileName());
				// The loop runs backwards so that removing a higher index does not shift the lower
				// ones still to be removed. For example, with indices [1,3], row 3 goes first and
				// then row 1. Selected entries that are not a LocalCatchBean stay in the list.
				for (int i = selects.length - 1; i >= 0; i--)
				{
					if(selects[i] instanceof LocalCatchBean  ){
						LocalCatchBean localCatchBean = (LocalCatchBean)selects[i];
						
						String delFileName = localCatchBean.getFileNameByRunTime();
						more.deleteFile( delFileName );
						// Deleting the registered default file clears the registration by setting
						// an empty name.
						if(defultFileName.equals(delFileName )){
							more.regDefaultFile( more.getFilePrefix() , "");
						}
						jlistAndToolBarImpl.removeByIndex(index[i]);
					}
				}
			}
		}
	}
	
	/**
	 * Only OK in the dialog creates an entry. If currentReport is null, the user is told
	 * after the dialog closes and nothing is added.
	 */
	public void doAdd() throws Exception
	{
		Window window  = (BuildPanelTools.getWindowAncestor(panelRoot));		
		NewDialog dialog  = NewDialog.showWindow( window , reportID, reportType);
		// The dialog is modal, so this call blocks until the user closes it.
		dialog.show();
		int returnValue = dialog.getReturnValue();
		if(returnValue == JOptionPane.OK_OPTION  ){
			LocalCatchBean localCatchBean = new LocalCatchBean();
			LocalCatchSettingBean localCatchSettingBean = new LocalCatchSettingBean();
			localCatchBean.setLocalCatchSettingBean(localCatchSettingBean);			
			dialog.update(localCatchSettingBean);			
			if(currentReport == null ){
				MessageBox.showMessageDialog("对不起,currentReport对象不允许为空,无法加载对应报表.");
				return ;
			}
			
			//根据类型以及 cellReport 和  ServerOriginReport将 各信息加载出来. 
			if(localCatchSettingBean.getSaveType() == 0 ){
				Report currentReport = this.currentReport.getCellPageReport();
				localCatchBean.parseDataByReport(currentReport);
			}else if(localCatchSettingBean.getSaveType() == 1 ){
				Report serverReport = this.currentReport.getServerOriginReport();
				localCatchBean.parseDataByReport(serverReport);
			}			
			getJlistAndToolBarImpl().addObjectToList(localCatchBean);	
			
			int size =  getJlistAndToolBarImpl().getListSize();
			// The title is filled in after the entry is added to the list. The list holds the same
			// object, so the entry still shows this date-based title.
			if(StringEx.isEmpty( localCatchSettingBean.getTitle())){
				localCatchSettingBean.setTitle("本地记忆 "
					+ DateEx.getAll_Date_String());
			}			
			if(size >0 ){
				getJlistAndToolBarImpl().getJlist().setSelectedValue(localCatchBean , true );
			}
			if(localCatchManager instanceof LocalCatchManager_MoreFile ){				
				LocalCatchManager_MoreFile more = (LocalCatchManager_MoreFile)localCatchManager ;
				String filePrefix = more.getFilePrefix();
				// The file name is the prefix, an underscore, a generated hex string and ".xml",
				// so entries with the same prefix get separate files. Unlike
				// addEmptyLocalCatchBean, this does not register the new file as default.
				String newFileName  =filePrefix + "_"
					+ StringEx.generalHexString()
					+ ".xml";
				localCatchBean.setFileNameByRunTime(newFileName);
				more.saveNewName(localCatchBean,newFileName,false);
			}
		}
	}
	/**
	 * Creates a default-settings entry, saves it under a new prefixed file name, registers that
	 * file as default and appends it to the list. Nothing happens unless the manager is a
	 * LocalCatchManager_MoreFile.
	 */
	public void addEmptyLocalCatchBean(){
		if(localCatchManager instanceof LocalCatchManager_MoreFile ){				
			LocalCatchManager_MoreFile more = (LocalCatchManager_MoreFile)localCatchManager ;
			LocalCatchBean localCatchBean = new LocalCatchBean();
			LocalCatchSettingBean localCatchSettingBean = new LocalCatchSettingBean();
			localCatchBean.setLocalCatchSettingBean(localCatchSettingBean);		
			if(StringEx.isEmpty( localCatchSettingBean.getTitle())){
				localCatchSettingBean.setTitle("本地记忆 "
					+ DateEx.getAll_Date_String());
			}
			String filePrefix = more.getFilePrefix();
			String newFileName  =filePrefix + "_"
				+ StringEx.generalHexString()
				+ ".xml";
			localCatchBean.setFileNameByRunTime(newFileName);
			more.saveNewName(localCatchBean,newFileName,false);
			more.regDefaultFile( filePrefix , newFileName );
			
			getJlistAndToolBarImpl().addObjectToList(localCatchBean);
		}
	}
	
	/**
	 * Editing needs exactly one selected row; zero rows or several rows each produce a message and
	 * no change.
	 */
	public void doEdit() throws Exception
	{
		Object[] selects = getJlistAndToolBarImpl().getJlist().getSelectedValues();
		
		if(selects == null  || selects.length<=0){
			MessageBox.showMessageDialog("请选择需要修改的操作.");
			return ;
		}		
		if(selects.length>1){
			MessageBox.showMessageDialog("对不起,请选择一个对象进行修改操作.");
			return ;
		}
		Object object = getJlistAndToolBarImpl().getJlist().getSelectedValue();
		if(object instanceof LocalCatchBean  ){
			LocalCatchBean localCatchBean = (LocalCatchBean)object ;
			Window window  = (BuildPanelTools.getWindowAncestor(panelRoot));		
			NewDialog dialog  = NewDialog.showWindow( window ,  reportID, reportType);
			dialog.populate(localCatchBean);
			// Unlike doAdd, the dialog starts out prefilled from the bean and enabled.
			dialog.setEnabled(true);  //修改的时候将开启设置.
			dialog.show();
			int returnValue = dialog.getReturnValue();
			if(returnValue == JOptionPane.OK_OPTION  ){
				LocalCatchSettingBean localCatchSettingBean =localCatchBean.getLocalCatchSettingBean();
				dialog.update(localCatchSettingBean);				
								
				if(currentReport == null ){
					MessageBox.showMessageDialog("对不起,reportDisplay对象不允许为空,无法加载对应报表.");
					return ;
				}			
				// The right panel is refreshed from the edited settings before the report data is
				// parsed again.
				populate(localCatchSettingBean );
				if(currentReport == null ){
					MessageBox.showMessageDialog("对不起,reportDisplay对象不允许为空,无法加载对应报表.");
					return ;
				}	
				//修改的save都不会影响活动的报表数据,只修改到隐式配置上面去
				if(localCatchSettingBean.getSaveType() == 0 ){
					Report currentReport = this.currentReport.getCellPageReport();
					localCatchBean.parseDataByReport(currentReport);
				}else if(localCatchSettingBean.getSaveType() == 1 ){
					Report serverReport = this.currentReport.getServerOriginReport();
					localCatchBean.parseDataByReport(serverReport);
				}		
			if(localCatchManager instanceof LocalCatchManager_MoreFile ){				
					LocalCatchManager_MoreFile more = (LocalCatchManager_MoreFile)localCatchManager ;
					String fileName = localCatchBean.getFileNameByRunTime();
					// The old file is deleted and then saved again under the same name, so the
					// file name and any default registration stay as they were.
					more.deleteFile( fileName );
					more.saveNewName(localCatchBean,fileName,false);
				}
			}
		}
	}
	
	public void doReload() throws Exception
	{
	}
	
	public void update(LocalCatchSettingBean localCatchSettingBean)
	{}
	
	public LocalCatchSettingBean getLocalCatchSettingBean()
	{ return null;}
	
	public void setCurrentReportImpl(ICurrentReport ICurrentReportImpl)
	{this.currentReport = ICurrentReportImpl;}
	
	/**
	 * Registers the selected entry's file as the default. If a report is available, it then pushes
	 * the entry into both the current report and the cell page report, and loads a bean from the
	 * manager when nothing is selected.
	 */
	public void doSave()
	{
		if(localCatchManager==null){
			MessageBox.showMessageDialog("程序内部问题,需要传递本地记忆的管理对象");
			return ;
		}
		if(localCatchManager instanceof LocalCatchManager_MoreFile ){				
			LocalCatchManager_MoreFile more = (LocalCatchManager_MoreFile)localCatchManager ;	
			
			String filePrefix = more.getFilePrefix();
			Object  selectObj = getJlistAndToolBarImpl().getJlist().getSelectedValue();
			LocalCatchBean  bean = (LocalCatchBean)selectObj;
			if(selectObj != null && selectObj instanceof LocalCatchBean ){
				bean = (LocalCatchBean)selectObj;
				bean.getFileNameByRunTime();
				more.regDefaultFile( filePrefix , bean.getFileNameByRunTime() );
			}			
			if(currentReport!= null ){
				Report currentReport= this.currentReport.getCurrentReport();
				if(bean == null ){
					bean = more.load();
				}
				bean.update(currentReport);
				Report cellReport = this.currentReport.getCellPageReport();
				bean.update(cellReport);
			}
		}
	}
	
	/**
	 * Rebuilds the list from the files that carry the manager's prefix and selects the default
	 * entry. The list is not cleared first, so entries are appended to whatever it already holds.
	 */
	public void populate()
	{
		if(localCatchManager instanceof LocalCatchManager_MoreFile ){				
			LocalCatchManager_MoreFile more = (LocalCatchManager_MoreFile)localCatchManager ;
			String filePrefix = more.getFilePrefix();
			String[] fileName = more.getFilesByPrefix(filePrefix);
			if(fileName != null ){
				String defaultFileName = StringEx.sNull(more.getDefaultFileName());
				int selectedIndex = -1 ;
				for (int i = 0, length = fileName.length ; i < length; i++){
					// The default file is kept unless its text exactly equals the emptyText
					// template; a failed read leaves the text null, so the file is kept. Each
					// other file is passed with the template to
					// FileEx.deleteFileOnlyContainString, and a true result skips it.
					if(defaultFileName.equals(fileName[i] )){
						String tempFileName = LocalCatchManager_MoreFile.getFilePath(fileName[i]);
						
						String fileText=null ;
						try
						{
							fileText = FileEx.readUTF8(tempFileName);
						} catch (IOException e)
						{
							e.printStackTrace();
						}
						if(emptyText.equals(fileText)){
							continue;
						}
					}else{
						String deleteFileName = LocalCatchManager_MoreFile.getFilePath(fileName[i]);
						if(FileEx.deleteFileOnlyContainString(deleteFileName , emptyText) ){
							continue;
						}
					}
					
					LocalCatchBean localCatchBean = more.loadByFileName(fileName[i]);
					localCatchBean.setFileNameByRunTime(fileName[i]);
					LocalCatchSettingBean settingBean = localCatchBean.getLocalCatchSettingBean() ;
					
					// A file with no settings gets a fresh settings bean, so the title and the
					// right panel have something to work with.
					if(settingBean == null ){
						 settingBean =  new LocalCatchSettingBean();
						 localCatchBean.setLocalCatchSettingBean(settingBean );
					}
					if(StringEx.isEmpty(settingBean.getTitle())){
						// The fallback title uses the position in the file array, not in the list,
						// so skipped files leave gaps: if only files 1 and 3 are kept, their
						// titles end in 1 and 3.
						settingBean.setTitle("本地记忆"
								+ (i+1));
					}
					getJlistAndToolBarImpl().addObjectToList(localCatchBean);
					if(defaultFileName.equals(fileName[i] )){
						// Records the list position the default entry received.
						selectedIndex = getJlistAndToolBarImpl().getListSize() - 1 ;
					}
				}
				// The default entry is selected if it was loaded; otherwise the first row is
				// selected, and nothing is selected when the list is empty.
				if(selectedIndex != -1   ){
					getJlistAndToolBarImpl().getJlist().setSelectedIndex(selectedIndex);
				}else{
					if(getJlistAndToolBarImpl().getListSize()>0){
						getJlistAndToolBarImpl().getJlist().setSelectedIndex(0);
					}
				}
			}
		}
	}
	
	public void setLocalCatchManager(ILocalCatchManagerInterface localCatchManager){
		this.localCatchManager = localCatchManager ;
	}
	public ILocalCacheRefresh getLocalCacheRefresh(){
		return localCacheRefresh;
	}
	public void setLocalCacheRefresh(ILocalCacheRefresh localCacheRefresh){
		this.localCacheRefresh = localCacheRefresh;
	}
}
