/*
 * Swing panel that lists the accounting subjects of one book set in six tabbed tables: one with
 * every subject and five filtered by subject type 1 to 5. The caller sets st_code through
 * setSt_code and then calls initize; jbInit resolves the book set id from that code, builds the
 * layout from an XML description, wires reference models into each table's combo columns, loads
 * every table and registers this panel with each table and button through RefMouseAdapter.
 * mouseClicked dispatches on the clicked control's id to add, delete or modify the subject in
 * whichever table belongs to the selected tab. Switching tabs reloads that tab's table from easop,
 * and st_id is shared by every query.
 */
package com.milatec.pf.dictionary.systemmanager.eleaccsbj.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FLabel;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTabbedPane;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.table.FBaseTableCellRenderer;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class UIEleAccountantSubjectMainPanel extends FPanel
{
    private static final long serialVersionUID = 10000000000L;
    /**
     * Book set id used by every query; resolved in jbInit and replaced by Global.getSetId() when
     * the lookup returns null or "".
     */
    private String st_id = null;
    /**
     * Element code supplied by the caller; only the value "0" keeps the balance_period_type column
     * visible.
     */
    private String st_code = null;
    /**
     * Single source of all subject data, reference models and deletes used by this panel.
     */
    private UIEleAccountantSubjectOperation easop  = new UIEleAccountantSubjectOperation();
    private FPanel mainPanel = null;
    private FTabbedPane tabPane = null;

    private FTable allSbjsTable = null;
    private FTable assetSbjsTable = null;
    private FTable debitSbjsTable = null;
    private FTable netAssetSbjsTable = null;
    private FTable incomeSbjsTable = null;
    private FTable payoutSbjsTable = null;

    public UIEleAccountantSubjectMainPanel()
    {
    }

    /**
     * Any exception from jbInit is only logged, so a failure part way leaves the panel partly
     * built with later fields still null.
     */
    public void initize()
    {
        try {
            jbInit();
        } catch(Exception e) {
            LogClient.error(e.getMessage());
        }
    }

    /**
     * st_code must be set first: it feeds the book set lookup, and its equals call in the table
     * loop needs a non-null value.
     */
    public void jbInit() throws Exception
    {        
		//取得会计要素编码的会计帐套ID
		st_id = easop.getEleBookSetIdByCode(st_code);
    	
    	if (st_id == null || st_id.equals("")) //如果会计帐套ID=null，那么使用当前帐套
			st_id = Global.getSetId();
		
		//如果会计帐套ID存在，那么执行下面代码；否则，提示帐套不存在
		if (st_id == null || st_id.equals(""))
		{
			// In this branch no layout is built, so tabPane and every table field stay null.
			MessageBox msg1 = new MessageBox("会计账套不存在，此功能不可用！", 2, 1);
			msg1.setVisible(true);
		}
		else
		{
	    	this.setLayout(new BorderLayout());
	    	
	        try {
	            UIControlFactory factory = new
				UIControlFactory("com/milatec/pf/dictionary/systemmanager/eleaccsbj/ui/UIEleAccountantSubjectMain.xml", true);
	            // Every sub-control fetched below is looked up by the id it has in this XML
	            // layout.
	            mainPanel = (FPanel)factory.createControl();
				this.addControl(mainPanel);
				
				//设置帐套显示名
				FLabel eleBookSetLabel = (FLabel)mainPanel.getSubControl("label_elebookset");
				String setDispName = easop.getEleBookSetDispNameById(st_id);
				eleBookSetLabel.setTitle(" 会计账套：      " + setDispName);
	
				// 显示选项卡
				tabPane = (FTabbedPane)mainPanel.getSubControl("tabpane_accsbj");
				tabPane.setTabPlacement(SwingConstants.BOTTOM);
				// Tab changes reload the newly selected tab's table through tabPane_stateChanged.
				tabPane.addChangeListener
					(
						new ChangeListener()
						{
							public void stateChanged(ChangeEvent e)
							{
								tabPane_stateChanged(e);
							}
						}
					);
					
				// 初始化表格
				List tableList = UITools.getControlByType(this, "table");
	
				// A null list from getControlByType skips the loop, leaving tables without
				// reference models or listeners.
				for (int i = 0; tableList != null && i < tableList.size(); i++)
				{
					// 初始化所有下拉列，设置引用型列的参照数据模型
					initColumnComboBox((FTable)tableList.get(i));
					
					// 控制余额方向列是否显示
					if (!st_code.equals("0")) //如果要素编码不是"0"，那么隐藏余额方向列
						((FTable)tableList.get(i)).getColumnById("balance_period_type").setVisible(false);	                
					
					// 添加鼠标监听
	                ((FTable)tableList.get(i)).addMouseListener(new RefMouseAdapter(this));
				}
				
				//加载所有科目列表
				allSbjsTable = (FTable)mainPanel.getSubControl("table_all");
				// Tab index n (1 to 5) maps to subject type n here, in getCurrentTable and in
				// tabPane_stateChanged, so the three must change together.
				allSbjsTable.setData(easop.findAllEleAccountantSubjects(st_id));//取得"全部"所有科目列表
	
				//加载资产科目列表
				assetSbjsTable = (FTable)mainPanel.getSubControl("table_asset");
				assetSbjsTable.setData(easop.findEleAccountantSubjectBySubjectType(st_id, 1));
	
				//加载负债科目列表
				debitSbjsTable = (FTable)mainPanel.getSubControl("table_debit");
				debitSbjsTable.setData(easop.findEleAccountantSubjectBySubjectType(st_id, 2));
				
				//加载所有者权益科目列表
				netAssetSbjsTable = (FTable)mainPanel.getSubControl("table_netasset");
				netAssetSbjsTable.setData(easop.findEleAccountantSubjectBySubjectType(st_id, 3));
				
				//加载收入科目列表
				incomeSbjsTable = (FTable)mainPanel.getSubControl("table_income");
				incomeSbjsTable.setData(easop.findEleAccountantSubjectBySubjectType(st_id, 4));
				
				//加载支出科目列表
				payoutSbjsTable = (FTable)mainPanel.getSubControl("table_payout");
				payoutSbjsTable.setData(easop.findEleAccountantSubjectBySubjectType(st_id, 5));					
	
				//添加鼠标监听
				List btnList = UITools.getControlByType(this, "button");
	
				// Every control of type "button" in this panel gets the same adapter, and
				// mouseClicked tells them apart by id.
				for (int i = 0; btnList != null && i < btnList.size(); i++)
				{
					//给每个按钮加上相应的事件监听器
					((FButton)btnList.get(i)).addMouseListener(new RefMouseAdapter(this));
				}
	        } catch(Exception e) {
				e.printStackTrace();
	            LogClient.error(e.getMessage());
	        }
		}
    }

	public String getSt_id()
	{
		return st_id;
	}

	public void setSt_id(String st_id)
	{
		this.st_id = st_id;
	}

	public String getSt_code()
	{
		return st_code;
	}

	public void setSt_code(String st_code)
	{
		this.st_code = st_code;
	}

    /**
     * id stays "" for any button other than the left one, so none of the id branches run, but the
     * double-click check at the end still does.
     */
    public void mouseClicked(MouseEvent e)
	{
		// 获得点击按钮的ID
		String id = "";

		if (e.getButton() == MouseEvent.BUTTON1)
		{
			try
			{
				// Reflection reads getId from any source class; if the lookup or call throws, the
				// error is logged and the click is ignored entirely.
				Method m = e.getSource().getClass().getMethod("getId",null);
				
				id = (String)m.invoke(e.getSource(), null);
			}
			catch (Exception e1)
			{
				LogClient.error(e1.getMessage());
				return;
			}
		}
		
		if (id.equalsIgnoreCase("btn_new"))
		{
			//设置打开窗口关联的编辑表
			new UIEleAccountantSubjectEdit(this, getCurrentTable(), "新增科目");
		}
		else if (id.equalsIgnoreCase("btn_delete"))
		{
			// Deletion needs a selection; the row checked and deleted is the table's current row.
			if (getCurrentTable().getSelectedData().size() > 0)
			{
				//如果选定科目已经被使用，则提示，不允许删除
				XMLData currentRow = getCurrentTable().getCurrentRow();
				
				// The in-use check runs before the confirmation, so a subject in use never reaches
				// the delete prompt.
				if (easop.isEleAccountantSubjectInUsing((String)currentRow.get("chr_id")))
				{
					MessageBox msg = new MessageBox("此科目已经被使用，不能删除！", 2, 1);
					msg.setVisible(true);
					return;
				}
				
				//确定是否删除数据
				MessageBox msg = new MessageBox("确定删除数据？", 2, 3);
				msg.setVisible(true);
				
				// Only a result of 1 from the confirmation box proceeds to the delete.
				if(msg.result == 1)
				{
					try
					{
						// Both values are read before the row is removed so the reselection uses
						// the old positions: with 5 rows, deleting index 2 selects index 2 (the
						// former row 3), deleting index 4 selects index 3, and deleting the only
						// row selects nothing.
						int curRowIndex = getCurrentTable().getCurrentRowIndex();
						int rowCount = getCurrentTable().getRowCount();
					
						//删除科目数据
						easop.deleteEleAccountantSubject(currentRow);
						
						//从当前列表中删除指定行
						getCurrentTable().deleteRow(getCurrentTable().getSelectedRowModelIndex());
						
						if (curRowIndex < rowCount - 1)
							getCurrentTable().setRowSelectionInterval(curRowIndex, curRowIndex);
						else if (curRowIndex > 0)
							getCurrentTable().setRowSelectionInterval(curRowIndex - 1, curRowIndex - 1);
							
						//成功提示
						MessageBox msg2 = new MessageBox("数据已删除！", 2, 1);
						msg2.setVisible(true);	
					}
					catch (Exception ex)
					{
						MessageBox msg1 = new MessageBox("删除数据失败，请检查！", 2, 1);
						msg1.setVisible(true);		
					}
				}
			}
			else
			{
				MessageBox msg = new MessageBox("请选择一条您要删除的数据！", 2, 1);
				msg.setVisible(true);
			}
		}
		else if (id.equalsIgnoreCase("btn_modify"))
		{
			if (getCurrentTable().getSelectedData().size() > 0)
			{
				//设置打开窗口关联的编辑表
				new UIEleAccountantSubjectEdit(this, getCurrentTable(), "修改科目");
			}
			else
			{
				MessageBox msg = new MessageBox("请选择一条您要修改的数据！", 2, 1);
				msg.setVisible(true);			
			}
		}
		
		//双击表格行打开编辑窗口
		if (e.getClickCount()== 2 && (e.getSource() instanceof JTable))
		{
		    FTable curTable=getCurrentTable();		    
		         
		    if(curTable.getCurrentRowIndex()>-1)
		        new UIEleAccountantSubjectEdit(this, getCurrentTable(), "修改科目");
		}	
	}
	
	//判断指定的新科目编码在所有科目中是否存在
	protected boolean isChrCodeExistInAllEleAccSbjs(String newChrCode)
	{
		// Reloads the full subject list from easop on every call and compares codes exactly,
		// case-sensitively.
		List allEleAccSbjs = easop.findAllEleAccountantSubjects(st_id);
		
		for (int i = 0; allEleAccSbjs != null && i < allEleAccSbjs.size(); i++)
		{
			HashMap m = (HashMap)allEleAccSbjs.get(i);
			String chrCode = (String)m.get("chr_code");
			
			if (chrCode.equals(newChrCode)) //指定的新科目编码与所有科目列表中有一个相同，则返回true
			{
				return true;
			}				
		}
		
		return false;		
	}

    //初始化所有列，设置引用型列的参照数据模型
    private void initColumnComboBox(FTable table)
    {
		//科目类型列
		FComboBox subjectTypeCbx = (FComboBox)table.getSubControl("cbx_subject_type");
		// Each renderer is given its combo's reference model, so table cells and the editor combo
		// use the same model.
		subjectTypeCbx.setRefModel(easop.getSubjectTypeRefModelStr());
		
		FBaseTableColumn subjectTypeCol = (FBaseTableColumn)table.getSubControl("subject_type");
		((FBaseTableCellRenderer)subjectTypeCol.getCellRenderer()).setRefModel(subjectTypeCbx.getRefModel());
		
		//科目性质列
		FComboBox subjectKindCbx = (FComboBox)table.getSubControl("cbx_subject_kind");
		
		String refModel = easop.getSubjectKindRefModelStr();
		
		// Puts an entry keyed -1 in front of the kind model unless the string already contains
		// "-1#"; a null model is passed through unchanged.
		if (refModel != null && refModel.indexOf("-1#") == -1)
			refModel = "-1# +" + refModel;
			
		subjectKindCbx.setRefModel(refModel);
		
		FBaseTableColumn subjectKindCol = (FBaseTableColumn)table.getSubControl("subject_kind");
		((FBaseTableCellRenderer)subjectKindCol.getCellRenderer()).setRefModel(subjectKindCbx.getRefModel());
		
		//对应国标科目ID列
		FComboBox coaCbx = (FComboBox)table.getSubControl("cbx_coa_id");
		coaCbx.setRefModel(easop.getCoaIds(), easop.getCoasDispName());
		
		FBaseTableColumn coaCol = (FBaseTableColumn)table.getSubControl("coa_id");
		((FBaseTableCellRenderer)coaCol.getCellRenderer()).setRefModel(coaCbx.getRefModel());
	}
    
    //获取当前选项卡关联的表
    private FTable getCurrentTable()
    {
    	// JTabbedPane returns -1 when no tab is selected, which falls to the default and yields
    	// the all-subjects table.
    	switch(tabPane.getSelectedIndex())
    	{
	    	case 0: //全部
				return allSbjsTable;
				
			case 1: //资产
				return assetSbjsTable;
				
			case 2: //负债
				return debitSbjsTable;

			case 3: //所有者权益
				return netAssetSbjsTable;
				
			case 4: //收入
				return incomeSbjsTable;
				
			case 5: //支出
				return payoutSbjsTable;
			
			default: //所有科目
				return allSbjsTable;
    	}
    }
    
    private void tabPane_stateChanged(ChangeEvent e)
	{
		// Only the newly selected tab's table is reloaded; other tabs keep their data until
		// selected again.
		switch(tabPane.getSelectedIndex())
    	{
	    	case 0: //全部
				allSbjsTable.setData(easop.findAllEleAccountantSubjects(st_id));
				break;
				
			case 1:
				//资产
				assetSbjsTable.setData(easop.findEleAccountantSubjectBySubjectType(st_id, 1));
				break;
				
			case 2: //负债
				debitSbjsTable.setData(easop.findEleAccountantSubjectBySubjectType(st_id, 2));
				break;

			case 3: //所有者权益
				netAssetSbjsTable.setData(easop.findEleAccountantSubjectBySubjectType(st_id, 3));
				break;
				
			case 4: //收入
				incomeSbjsTable.setData(easop.findEleAccountantSubjectBySubjectType(st_id, 4));
				break;
				
			case 5: //支出
				payoutSbjsTable.setData(easop.findEleAccountantSubjectBySubjectType(st_id, 5));
				break;
			
			default:
				break;
    	}	
	}
	
	/**
	 * Reads tabPane directly, so it must not be called before jbInit has built the layout.
	 */
	public int getTabbedPaneSelectedIndex()
	{
		return tabPane.getSelectedIndex();
	}
}
