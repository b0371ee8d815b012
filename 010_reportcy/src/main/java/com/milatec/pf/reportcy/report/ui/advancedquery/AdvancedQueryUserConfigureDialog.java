/*
 * Runs a modal dialog in which the user manages named advanced-query conditions for the current
 * report: a left list panel holds the conditions and a right panel edits them against the report's
 * table beans. populate() fills the right panel from nowReport, then loads the report's saved
 * conditions from an XML file under DIR into the left list. Before any button saves, every
 * condition is test-run: its per-table items are joined into strings, put in place of the
 * placeholder markers in sqlStringWithoutParam, and the result is run as a query. The condition
 * chosen by the load buttons is kept in selectMap and read back as a table-to-condition map
 * through getSelectMap after the dialog closes. Call setNowReport before populate, and
 * setSqlStringWithoutParam before any check, because Pattern.matcher throws on a null string.
 */
package com.milatec.pf.reportcy.report.ui.advancedquery;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.MapList;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.XMLIOUtil;
import com.milatec.pf.reportcy.functionm.op.FunctionOpFactory;
import com.milatec.pf.reportcy.object.AdvancedQueryConditionBean;
import com.milatec.pf.reportcy.object.AdvancedQueryConditionItemBean;
import com.milatec.pf.reportcy.object.AdvancedQueryConditionListBean;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.object.SimpleDetialRuntimeBean;
import com.milatec.pf.reportcy.object.TableBean;
import com.fr.dialog.BaseDialog;
import com.fr.report.Report;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class AdvancedQueryUserConfigureDialog extends BaseDialog {
	
	private static final long serialVersionUID = 8400737256090967421L;

	/**
	 * Ends with a separator, so saveConditionToFile and loadFile build the same path by appending
	 * "query_", the report's cache file name and ".xml".
	 */
	public static final String DIR = ReportTools.getClientHome() + File.separator + "pageSetting" + File.separator;

	private Report nowReport;

	private List tableBeanList;
	
	/**
	 * Replaced by a new bean on each loadFile call; the left list shows that bean's condition
	 * list.
	 */
	AdvancedQueryConditionListBean conditionListBean;

	private String sqlString;
	
	private String sqlStringWithoutParam;

	private AdvancedQueryUserConfigureLeftListPanel leftPanel;
	
	private AdvancedQueryUserConfigureRightPanel rightPanel;

    //存放高级查询的对应关系
    MapList selectMap;

	/**
	 * Set to false by populate(Report) when the report gives no table beans, so callers can check
	 * isCanDisplay before showing the dialog.
	 */
	boolean canDisplay = true;

	
	private JButton loadButton;
	
	private JButton loadNothingButton;
	
	private JButton saveAndQuitButton;
	
	private JButton cancelButton;
	
	/**
	 * Read only by the cancel handler, to decide whether to ask about saving; it is set from
	 * outside through setNeedSave.
	 */
	private boolean needSave = false;
	
	/**
	 * Follows the checkbox. When true, each failing condition shows its own error dialog during
	 * the full check and the summary message is skipped; when false, failures go to the stack
	 * trace and one summary is shown.
	 */
	private boolean displayException = false;
	
	/**
	 * Any owner that is not a Frame is cast to Dialog, so the owner must be one of the two.
	 */
	public static AdvancedQueryUserConfigureDialog showWindow(Window window) {
        if (window instanceof Frame)
            return new AdvancedQueryUserConfigureDialog((Frame) window);
        return new AdvancedQueryUserConfigureDialog((Dialog) window);
    }

    public AdvancedQueryUserConfigureDialog(Dialog dialog) {
        super(dialog);
        BuildPanelTools.displayComponentSize(this);
        initComponents();
    }

    public AdvancedQueryUserConfigureDialog(Frame frame) {
        super(frame);
        BuildPanelTools.displayComponentSize(this);
        initComponents();
    }
    
    /**
     * Runs from both constructors. The panels receive this dialog, so they can call back into it,
     * for example through setNeedSave or reinitConditionConfigureBar.
     */
    protected void initComponents() {
        super.initComponents();
        
        leftPanel = new AdvancedQueryUserConfigureLeftListPanel(this);
        rightPanel = new AdvancedQueryUserConfigureRightPanel(this);
        
        JPanel mainPanel = (JPanel) this.getContentPane();
        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(leftPanel.getPluginComponent(),BorderLayout.WEST);
        mainPanel.add(rightPanel.getPluginComponent(),BorderLayout.CENTER);

        JPanel bottomButtonPanel = getBottomButtonPanel();
        mainPanel.add(bottomButtonPanel,BorderLayout.SOUTH);

        super.setModal(true);
        this.setSize(608, 400);
        this.setResizable(true);
        BuildPanelTools.center(this);
    }
    
    private JPanel getBottomButtonPanel() {
    	
		JPanel checkPanel = new JPanel();
		JCheckBox checkBox = new JCheckBox("显示异常信息");
		// The checkbox starts out matching the current flag, and from then on the listener keeps
		// the flag in step with it.
		if(isDisplayException()){
			checkBox.setSelected(true);
		}
		checkBox.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange()==ItemEvent.SELECTED){
					setDisplayException(true);
				}else{
					setDisplayException(false);
				}
			}		
		});
		checkPanel.add(checkBox);
		
    	JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT,10,5));
    	
    	loadNothingButton = new JButton("加载原始设置(R)");
    	loadNothingButton.setMnemonic('R');
    	// Checks and saves the conditions, then clears selectMap so that getSelectMap returns an
    	// empty map, and closes through doOK.
    	loadNothingButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				if(!verifyConditionBeforeSave()){
	            	return;
	            }
				saveConditionToFile();
				setSelectMap(null);
				doOK();
			}
		});            
            
    	loadButton = new JButton("加载(L)");
    	loadButton.setMnemonic('L');
    	// The conditions are saved before the selection is checked, so a missing selection still
    	// leaves the file written and keeps the dialog open.
    	loadButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				if(!verifyConditionBeforeSave()){
	            	return;
	            }
	            saveConditionToFile();
	            Object object = leftPanel.getConditionList().getSelectedValue();
	            if (object == null) {
	                String message = "请选择要加载的条件";
	                MessageBox.showMessageDialog(message, AdvancedQueryUserConfigureDialog.this);
	                return;
	            }
	            if (object instanceof AdvancedQueryConditionBean) {
	                AdvancedQueryConditionBean selectBean =
	                        (AdvancedQueryConditionBean) object;
	                
	                // An empty or null item map is stored as null, which getSelectMap turns into
	                // an empty map. If the selected value is not a condition bean, selectMap keeps
	                // its earlier value and the dialog still closes through doOK.
	                MapList temp = selectBean.getConditonItemMap();
	                if (temp != null && temp.size() >= 1)
	                {
	                    setSelectMap(temp);
	                }
	                else
	                {
	                    setSelectMap(null);
	                }
	            }
	            doOK();
				
			}
		});    
	        
    	saveAndQuitButton = new JButton("确定");
    	// Saves and closes through doCancel, not doOK, and leaves selectMap unchanged, so the
    	// caller sees a cancel.
    	saveAndQuitButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				if(verifyConditionBeforeSave()){
	                saveConditionToFile();
	                doCancel();
	            }
			}    		
    	});
    	
    	cancelButton = new JButton("取消");
    	cancelButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				if(!isNeedSave()){
	                doCancel();
	                return;
	            }
	            
	            int result = JOptionPane.showConfirmDialog(AdvancedQueryUserConfigureDialog.this,"是否需要保存更改的条件?","退出",
	    	                                       JOptionPane.YES_NO_OPTION);
	            // 0 is JOptionPane.YES_OPTION. Closing the confirm box returns -1 and goes to the
	            // else branch, which drops the changes. On YES, a failed check keeps the dialog
	            // open.
	            if(result == 0){
	                if(verifyConditionBeforeSave()){
	                    saveConditionToFile();
	                    doCancel();
	                }
	            }else{
	                doCancel();
	            }				
			}
    	});
    	
        buttonPanel.add(this.loadButton);
        buttonPanel.add(this.loadNothingButton);
        buttonPanel.add(this.saveAndQuitButton);
        buttonPanel.add(this.cancelButton);
        
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(checkPanel,BorderLayout.WEST);
        panel.add(buttonPanel,BorderLayout.CENTER);
                
        return panel;
    }
    
    protected void doCancel() {
    	super.doCancel();
    }
    
    /**
     * 保存查询条件
     *
     */
    public void saveConditionToFile() {
        AdvancedQueryConditionListBean bean = new AdvancedQueryConditionListBean();
        // A null list returns without writing anything, while an empty list still writes a file
        // with no conditions.
        List list = leftPanel.getListModel().getList();
        if (list == null)
        {
            return;
        }
        bean.setConditionBeanList(list);
        
        String reportID = ReportTools.getReportID(nowReport);
        String fileName =DIR+"query_"+ ReportTools.getLocalCatchFileName(reportID) + ".xml";
        XMLIOUtil.saveXMLableToFile(fileName,bean);
    }
    
    protected void doOK() {
    	super.doOK();
    }
    
    /**
     * The right panel is filled first; the saved file is loaded only when the report has a
     * non-empty ID.
     */
    public void populate(){
      populate(nowReport);
      String reportID = ReportTools.getReportID(nowReport);
      if(reportID == null || "".equals(reportID)){
          return;
      }
      loadFile(reportID);
    };
    
    /**
     * A fresh list bean is filled from the file on each call, so conditions loaded earlier are
     * replaced, not merged.
     */
    public void loadFile(String reportID) {
        String fileName =DIR+ "query_" +ReportTools.getLocalCatchFileName(reportID) + ".xml";
        conditionListBean = new AdvancedQueryConditionListBean();
        XMLIOUtil.loadXMLableFromFile(fileName,conditionListBean);
        leftPanel.getListModel().setShowData(conditionListBean.getConditionBeanList());
    };
    
    
    /**
     * Arrays.asList gives a fixed-size view backed by the array. If the array is null,
     * tableBeanList keeps whatever an earlier call stored, and canDisplay becomes false only when
     * it is still null.
     */
    private void populate(Report report){
        if(report == null){
            return;
        }
        ReportParameterBean reportGlobalsParameterBean = ReportTools.getReportParameterBean(nowReport);
        
        SimpleDetialRuntimeBean simpleBean = reportGlobalsParameterBean.getSimpleDetialRuntimeBean();
        TableBean[] tableBeanArray = simpleBean.getTableBeanArray();
        
        if(tableBeanArray != null){
            tableBeanList = Arrays.asList(tableBeanArray);
        }
        if(tableBeanList != null){
            populate(tableBeanList);
        }else{
            setCanDisplay(false);
        }
        
    };
    public void populate(List tableBeanList) {
        rightPanel.populate(tableBeanList);
    };
    
    public void update(Object obj){
    };
    /**
     * Builds a new map on every call from the current selectMap; a null selectMap gives an empty
     * map.
     */
    public Map getSelectMap() {
    	return transferMapListToMap(selectMap);
    }
    public void setSelectMap(MapList selectMap) {
    	this.selectMap = selectMap;
    }
    public String getSqlString() {
        return sqlString;
    }
    public void setSqlString(String sqlString) {
        this.sqlString = sqlString;
    }
    public Report getNowReport() {
        return nowReport;
    }
    public void setNowReport(Report nowReport) {
        this.nowReport = nowReport;
    }
    public boolean isCanDisplay() {
        return canDisplay;
    }
    public void setCanDisplay(boolean canDisplay) {
        this.canDisplay = canDisplay;
    }
    
    /**
     * For each table key the items are joined in list order: the first bean uses
     * createFirstConditionItem and later beans use createConditionItem. Non-bean entries are cast
     * to String and added as they are. For example, items [A, B] give A.createFirstConditionItem()
     * followed by B.createConditionItem(). Keys with an empty name or an empty list are left out,
     * so the map can be smaller than the MapList.
     */
    public static Map transferMapListToMap(MapList mapList) {
		Map map = new HashMap();
		if (mapList == null) {
			return map;
		}
		Set keys = mapList.keySet();
		for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
			String tableName = (String) iterator.next();
			List conditionItemList = mapList.getList(tableName);
			//跳过空表名或没有条件项的表
			if ("".equals(tableName) || conditionItemList.size() < 1) {
				continue;
			}
			StringBuffer temp = new StringBuffer();
			Iterator listIterator = conditionItemList.iterator();
			boolean isFirstConditionItem = true;
			while (listIterator.hasNext()) {
				Object obj = listIterator.next();
				if (obj instanceof AdvancedQueryConditionItemBean) {
					AdvancedQueryConditionItemBean bean = (AdvancedQueryConditionItemBean) obj;
					if (isFirstConditionItem) {
						temp.append(bean.createFirstConditionItem());
						isFirstConditionItem = false;
						continue;
					}
					temp.append(bean.createConditionItem());
				}else{
					//假如obj是一个拼好的字符串则直接相加
					temp.append((String)obj);
				}
			}
			map.put(tableName, temp.toString());
		}

		return map;
	}
    
    public String getSqlStringWithoutParam() {
        return sqlStringWithoutParam;
    }
    
    public void setSqlStringWithoutParam(String sqlStringWithoutParam) {
        this.sqlStringWithoutParam = sqlStringWithoutParam;
    }
    
    //将条件代入SQL后试执行，检查条件是否合法
	public boolean isSQLLegal(AdvancedQueryConditionBean bean, boolean isAll) {
		if (bean == null)
			return true;

		MapList parameterMap = bean.getConditonItemMap();
		Map conditionMap = transferMapListToMap(parameterMap);
		if (conditionMap.size() < 1)
			return true;

		// Matches markers of the form "[#" + non-space text + "|" + non-space text + "#]". Each
		// whole marker is looked up as a key of conditionMap. For example, "where [#t|a#]" with
		// {"[#t|a#]": "x>1"} becomes "where x>1"; a marker that has no key becomes "1=1".
		Pattern pattern = Pattern.compile("\\[#\\S+\\|\\S+#\\]");
		Matcher matcher = pattern.matcher(sqlStringWithoutParam);
		StringBuffer buf = new StringBuffer();
		while (matcher.find()) {
			String tableStr = matcher.group();

			String temp = (String) conditionMap.get(tableStr);
			if (temp == null) {
				matcher.appendReplacement(buf, "1=1");
				continue;
			}
			String conditionStr = "";
			conditionStr = temp;
			// quoteReplacement makes any "$" or "\" in the condition literal instead of a group
			// reference.
			matcher.appendReplacement(buf, Matcher.quoteReplacement(conditionStr));
		}
		matcher.appendTail(buf);
		if (Log.isDebugEnabled()) {
			Log.logger.debug(buf.toString());
		}
		try {
			// Any exception from the test query marks the condition as illegal; a result that
			// comes back means it passes.
			FunctionOpFactory.getOP().queryForList(buf.toString(), 1);
		} catch (Exception ex) {
			// A single check (isAll false) always shows an error dialog titled with the condition
			// name. In a full check, the dialog appears only when displayException is on;
			// otherwise only the stack trace is printed.
			if (!isAll) {
				String title = bean.getConditionName();
				MessageBox.showErrorMessge(ex, title, this);
			} else if (isDisplayException()) {
				String title = bean.getConditionName();
				MessageBox.showErrorMessge(ex, title, this);
			} else {
				ex.printStackTrace();
			}

			return false;
		}
		return true;
	}
   
    
    
    /**
     * Same substitution and test as the bean overload, but for a bare MapList. A null map gives no
     * conditions and returns true, and error dialogs carry no title.
     */
    public boolean isSQLLegal(MapList parameterMap, boolean isAll) {
        Map conditionMap = transferMapListToMap(parameterMap);
        
        if(conditionMap.size() < 1) {
            return true;
        }
        
        Pattern pattern = Pattern.compile("\\[#\\S+\\|\\S+#\\]");
        Matcher matcher = pattern.matcher(sqlStringWithoutParam);
        StringBuffer buf = new StringBuffer();
        while (matcher.find()) {
            String tableStr = matcher.group();

            String temp = (String)conditionMap.get(tableStr);
            if(temp == null){
                matcher.appendReplacement(buf,"1=1");
                continue;
            }
            String conditionStr = "";
            conditionStr = temp;
            matcher.appendReplacement(buf,Matcher.quoteReplacement(conditionStr));
        }
        matcher.appendTail(buf);
        if (Log.isDebugEnabled())
        {
            Log.logger.debug(buf.toString());
        }
        try
        {
            FunctionOpFactory.getOP().queryForList(buf.toString(), 1);
            
        } catch (Exception ex)
        {
            if(!isAll){
                MessageBox.showErrorMessge(ex, this);
            }else if(isDisplayException()){
                MessageBox.showErrorMessge(ex, this);
            }else{
            	ex.printStackTrace();
            }
            
            return false;
        }
        return true;
    }
    
    /**
     * Checks every condition bean in the left list model and records the result on each bean
     * through setLegal. Entries that are not condition beans are skipped. An empty list returns
     * true.
     */
    public boolean verifyConditionBeforeSave(){
    	boolean isLegal = true;
    	StringBuffer message = new StringBuffer();
    	int size = leftPanel.getListModel().getSize();
    	if(size < 1){
    		return true;
    	}
    	for(int i=0 ;i<size;i++){
    		Object obj = leftPanel.getListModel().getElementAt(i);
        	if(obj instanceof AdvancedQueryConditionBean){
        		AdvancedQueryConditionBean bean = (AdvancedQueryConditionBean)obj;
        		
		        bean.getConditonItemMap();
		        if(!isSQLLegal(bean,true)){
		        	// The message says the most likely cause is unmatched brackets.
		        	message.append(bean.getConditionName()+"  "+"不合法的条件,最大可能是括号不配对"+"\n");
		        	bean.setLegal(false);
		        	isLegal = false;
		        }else{
		        	bean.setLegal(true);
		        }
        	}
    	}
    	// The summary is shown only when displayException is off, because otherwise each failing
    	// condition has already shown its own dialog. The repaint lets the list redraw items whose
    	// legal flag changed.
    	if(!isLegal && !isDisplayException()){
    		message.append("\n"+"请修改不合法的条件，再进行相关操作");
    		MessageBox.showMessageDialog(message.toString(), this);
    		leftPanel.getConditionList().repaint();
    	}
    	return isLegal;
    }
    
	/**
	 * Passes straight to the right panel, as reinitConditionConfigureBar below does.
	 */
	public void setConditionConfigurePanelEnabled(boolean isEnabled) {
		rightPanel.setConditionConfigurePanelEnabled(isEnabled);
	}

	public void reinitConditionConfigureBar(MapList mapList) {
		rightPanel.reinitConditionConfigureBar(mapList);
	}
	
	public boolean isNeedSave() {
		return needSave;
	}

	public void setNeedSave(boolean needSave) {
		this.needSave = needSave;
	}
	
	public boolean isDisplayException() {
		return displayException;
	}

	public void setDisplayException(boolean displayException) {
		this.displayException = displayException;
	}	

}
