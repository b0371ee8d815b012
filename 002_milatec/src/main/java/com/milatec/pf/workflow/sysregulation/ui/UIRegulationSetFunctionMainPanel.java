/*
 * Maintains rule functions in a modal dialog: a tree lists every function read through
 * SysRegulationOperation, a card shows the selected one's name, class, method and value type, and
 * a table holds its parameters in order. Add and modify build a SysRuleFunction from the card and
 * table through getSRF, save it, then reload the tree with setPanelData. Delete removes the
 * selected function together with its parameter ids. Choosing copies the card into the parent card
 * as a shared parameter and the table into the parent table, then closes. Constructors must set
 * entrance and the parent references before initize, because initContorl reads entrance and the
 * choice handler uses the parent controls.
 */
package com.milatec.pf.workflow.sysregulation.ui;

import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FSplitPane;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.workflow.sysregulation.operation.SysRegulationOperation;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JFrame;

import mappingfiles.sysdb.SysRuleFunction;
import mappingfiles.sysdb.SysRuleFunctionParas;

/**
 * 主界面
 */
public class UIRegulationSetFunctionMainPanel extends JDialog {
	private static final long serialVersionUID = 1738739300355605341L;

	private FPanel panel_functionPara = null;
	private FCard card_displayed = null;
	private FTree tree_function = null;
	private FTable table_list = null;
	private FButton btn_modify = null;
	private FButton btn_choice = null;
	private FButton btn_del = null;
	/**
	 * When this equals "btn_funstation", initContorl disables the choice button, so the dialog can
	 * only add, modify or delete functions.
	 */
	private String entrance = null;//选择进入条件

    private FButton btn_can = null;
    private FButton btn_add = null;
	private FTable parent_tableList = null;
	private FCard parent_cardList = null;
	private FSplitPane splitpane = null;
	private FButton btn_increase = null;
	private FButton btn_subtract = null;

	/**
	 * The second constructor replaces this with the map passed in, and choosing a function clears
	 * it.
	 */
	private Map paraIdMap = new HashMap();//IDMAP
	/**
	 * Every database read and write of functions and their parameters in this dialog goes through
	 * this object.
	 */
	SysRegulationOperation sro = new SysRegulationOperation();

	//函数配置
	public UIRegulationSetFunctionMainPanel(JFrame frame, UIRegulationSetMainPanel prante, String entrance) {
		super(frame, "规则组建函数配置", true);
		this.entrance = entrance;
		initize();

	}

	public UIRegulationSetFunctionMainPanel(JFrame frame, UIRegulationsFunction prante, FCard card_list, FTable table_list, Map paraIdMap, String entrance) {
		super(frame, "规则组建函数配置", true);
		// The entrance argument is overwritten with an empty string, so for this caller the check
		// in initContorl never disables the choice button.
		entrance = "";
		this.paraIdMap = paraIdMap;
		this.entrance = entrance;
		this.parent_tableList = table_list;
		this.parent_cardList = card_list;
		initize();
	}

	/**
	 * Builds the panel from the XML layout, wires the controls, loads the tree and then shows the
	 * window; all wiring must be done first, since a modal setVisible(true) blocks until dispose
	 * is called.
	 */
	public void initize() {
		try {
			UIControlFactory factory = new UIControlFactory("com/milatec/pf/workflow/sysregulation/xml/UIRegulationFunctionPara.xml", true);
			panel_functionPara = (FPanel)factory.createControl();
			initContorl();
			// A null operation also makes setPanelData select and display the first function.
			this.setPanelData(null);
			// Every button also gets a RefMouseAdapter on top of its ActionListener; mouseClicked
			// only acts when the source id is tree_function.
			List list = UITools.getControlByType(this, "button");
			for (int i = 0; list != null && i < list.size(); i++) {
				((FButton)list.get(i)).addMouseListener(new RefMouseAdapter(this));
			}
			getContentPane().add(panel_functionPara);
			setResizable(false);
			setSize(650, 460);
			Tools.centerWindow(this);
			setVisible(true);
		}
		catch (ControlException e) {
			e.printStackTrace();
		}
	}

	public void initContorl() {
		/*函数参数*/
		this.tree_function = (FTree)this.panel_functionPara.getSubControl("tree_function");//树
		this.tree_function.addMouseListener(new RefMouseAdapter(this));
		this.card_displayed = (FCard)this.panel_functionPara.getSubControl("card_displayed");//面板
		this.table_list = (FTable)this.panel_functionPara.getSubControl("table_list");//右边表格中空白行
		// The table starts with one blank row so the parameters of a new function can be typed in
		// at once.
		table_list.addBlankRow();
		splitpane = (FSplitPane)this.panel_functionPara.getSubControl("panel_bottom");//缩放条
		splitpane.setLeftSpan(10);
		btn_increase = (FButton)this.panel_functionPara.getSubControl("btn_increase");
		btn_increase.setFont(new Font("宋体", Font.BOLD, 10));
		btn_increase.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int i = 0;
				// Inserts a blank row just below the selected one and selects it; for example,
				// with row 2 selected the new row lands at index 3. With no selection, an empty
				// table gets row 0 selected, and otherwise the selection moves to the index equal
				// to the old row count.
				i = table_list.getSelectedRowModelIndex();
				if (i != -1) {
					table_list.addBlankRow(i + 1);
					table_list.setRowSelectionInterval(i + 1, i + 1);
				}
				else {
					i = table_list.getRowCount();
					if (i == 0) {
						table_list.addBlankRow();
						table_list.setRowSelectionInterval(i, i);
					}
					else {
						table_list.addBlankRow(i + 1);
						table_list.setRowSelectionInterval(i, i);
					}
				}

			}
		});
		btn_subtract = (FButton)this.panel_functionPara.getSubControl("btn_subtract");
		btn_subtract.setFont(new Font("宋体", Font.BOLD, 8));
		btn_subtract.setSize(10, 10);
		btn_subtract.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// After deleting, the selection stays at the same index if a row is still there;
				// otherwise it moves to the new last row. For example, if row 2 of 3 is deleted, 2
				// rows remain, the count equals 2, and row 1 is selected.
				int i = -1;
				i = table_list.getSelectedRowModelIndex();
				if (i == -1) {
					return;
				}
				table_list.deleteSelectedRows();
				table_list.repaint();
				if (table_list.getRowCount() > i) {
					table_list.setRowSelectionInterval(i, i);
				}
				else if (table_list.getRowCount() == i) {
					if ((i - 1) > -1) {
						table_list.setRowSelectionInterval(i - 1, i - 1);
					}
				}
			}
		});

		btn_modify = (FButton)this.panel_functionPara.getSubControl("btn_modify");
		btn_modify.setMnemonic(KeyEvent.VK_M);//Alt+M
		btn_modify.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				XMLData xmlData = tree_function.getSelectedData();
				if (xmlData == null) {
				    MessageBox msg = new MessageBox("请选择函数!", 2, 1);
				    msg.setTitle("警告");
				    msg.setVisible(true);
			        return;
				}

				// getSRF shows its own message and returns null when the input is invalid, so
				// nothing is saved.
				SysRuleFunction sysRuleFunction = getSRF("btn_modify");
				if (null == sysRuleFunction) {
					return;
				}
				try {
					// getSRF is called again here, which builds a fresh SysRuleFunction from the
					// same card and table.
					sro.saveFuntion(getSRF("btn_modify"));
				    MessageBox msg = new MessageBox("修改成功", 2, 1);
				    msg.setVisible(true);
				}
				catch (Exception ex) {
					LogClient.error(ex.getMessage());
				    MessageBox msg = new MessageBox("修改保存错误,请与管理员联系", 1, 1);
				    msg.setVisible(true);
					return;
				}

				// The row index is taken before the reload, because setPanelData("modify")
				// rebuilds the tree without selecting anything; the same row is then selected
				// again.
				int x = tree_function.getRowForPath(tree_function.getLeadSelectionPath());
				setPanelData("modify");
				tree_function.addSelectionRow(x);
				tree_function.updateUI();
			}
		});

		// 选定
		btn_choice = (FButton)this.panel_functionPara.getSubControl("btn_choice");
		if (entrance.equals("btn_funstation")) {
			btn_choice.setEnabled(false);
		}
		btn_choice.setMnemonic(KeyEvent.VK_S);
		btn_choice.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				XMLData cardData = card_displayed.getData();
				if (null != tree_function.getSelectedData()) {
					// Builds the call text from the card; for example, class "A" and method "m"
					// give "new A().m".
					String funAllDesc = "new " + cardData.get("fun_classname") + "()." + cardData.get("fun_method");
					cardData.put("fun_id",cardData.get("fun_id"));
					cardData.put("para_name",funAllDesc);
					cardData.put("para_valuetype",cardData.get("fun_valuetype"));
					cardData.put("is_shared", new Boolean(true));
					cardData.put("para_desc",cardData.get("fun_name"));
					// para_id is taken from the parent card, so the parent row keeps its own id
					// while its other fields become the chosen function.
					cardData.put("para_id",parent_cardList.getData().get("para_id"));//para_id的值不变

					parent_cardList.setData(cardData);

					paraIdMap.clear();
					try {
				    	// If copying the parameters fails, the dialog stays open, but the parent
				    	// card has already been overwritten.
				    	parent_tableList.setData(table_list.getData());
					}catch (Exception ex) {
						LogClient.error(ex.getMessage());
					    MessageBox msg = new MessageBox("函数参数复制错误,请与管理员联系", 1, 1);
					    msg.setVisible(true);
						return;
					}

					dispose();
				}
				else {
				    MessageBox msg = new MessageBox("请从左侧树选择函数!", 2, 1);
				    msg.setTitle("警告");
				    msg.setVisible(true);
				}
			}
		});

		btn_del = (FButton)this.panel_functionPara.getSubControl("btn_del");
		btn_del.setMnemonic(KeyEvent.VK_D);
		btn_del.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				deleteFunction();
			}
		});
		btn_can = (FButton)this.panel_functionPara.getSubControl("btn_can");
		btn_can.setMnemonic(KeyEvent.VK_C);
		btn_can.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				dispose();
			}
		});
		btn_add = (FButton)this.panel_functionPara.getSubControl("btn_add");
		btn_add.setMnemonic(KeyEvent.VK_A);
		btn_add.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// With "btn_add", getSRF never sets fun_id, so the save creates a new record even
				// if the card showed an existing function.
				SysRuleFunction sysRuleFunction = getSRF("btn_add");
				if (null == sysRuleFunction) {
					return;
				}

				try {
					sro.saveFuntion(sysRuleFunction);
				}
				catch (Exception ex) {
					LogClient.error(ex.getMessage());
				    MessageBox msg = new MessageBox("函数保存错误,请与管理员联系", 1, 1);
				    msg.setVisible(true);
					return;
				}

				setPanelData("add");//重新从数据库中读取数据,并放入树中
				// Selects the row equal to the number of functions. The root sits at row 0, which
				// is why setPanelData selects row 1 for the first function, so this is the last
				// row.
				tree_function.addSelectionRow(tree_function.getData().size());
				tree_function.updateUI();
				setData4DispCard(tree_function.getSelectedData());
			}
		});
	}

	/*
	 * 读取全部函数放入树中; operation为空时选中第一个函数并显示
	 */
	public void setPanelData( String operation) {
		// If the query fails, an error is shown and the tree is left as it was.
		List allFunctions = null;
		try {
			allFunctions = sro.getAllFunction();
		}
		catch (Exception e) {
			LogClient.error(e.getMessage());
	    	MessageBox msg = new MessageBox("函数查询错误,请与管理员联系", 1, 1);
	    	msg.setVisible(true);
			return;
		}
    	// Fills the tree from the list, using fun_id and fun_name for each node, under a root
    	// labelled 规则函数.
    	tree_function.setDataBySpecCode(allFunctions, "fun_id", "fun_name", "规则函数");

    	if (allFunctions.size() > 0  && operation == null) {
			// Row 1 is the first function, because row 0 is the root.
			tree_function.addSelectionRow(1);
			setData4DispCard(tree_function.getSelectedData());
		}
	}

	/**
	 * With a null selection, the card is cleared and the table is reset to a single blank row.
	 */
	public void setData4DispCard(XMLData seletedData) {
		if (seletedData != null) {//card显示左边card中的数据,并且table中显示card中属于此函数的数据
			card_displayed.setData(seletedData);
			String funId = seletedData.get("fun_id").toString();
            // If the parameter query fails, the null it returns is passed straight to the table.
            table_list.setData(getFunctionParasByFunId(funId));
		}
		else {
			card_displayed.setData(null);
			table_list.deleteAllRows();
			table_list.addBlankRow();
		}
	}

	public List getFunctionParasByFunId(String funId) {
		try {
		    return sro.getFunctionParas(funId);
		}
		catch (Exception e) {
			// Any query failure is logged and reported, then gives null, which is handed to the table.
			LogClient.error(e.getMessage());
	    	MessageBox msg = new MessageBox("函数参数查询错误,请与管理员联系", 1, 1);
	    	msg.setVisible(true);
			return null;
		}

	}

  /**
   * Gets the source's id through a reflective getId call only for the left button; other buttons
   * leave id empty, so nothing happens. Single clicks and double clicks on the tree both refresh
   * the card and table.
   */
  public void mouseClicked(MouseEvent e) {
    try {
      String id = "";
      XMLData xmlData = tree_function.getSelectedData();
      if (e.getButton() == MouseEvent.BUTTON1) {
        try {
           Method m = e.getSource().getClass().getMethod("getId", null);
           id = (String) m.invoke(e.getSource(), null);
        }
        catch (Exception e1) {
          LogClient.error(e1.getMessage());
          return;
        }
      }
      if (id.equalsIgnoreCase("tree_function")) {//单机、双击树时状态
        if (e.getClickCount() == 1) {//单击
          setData4DispCard(xmlData);//card显示左边card中的数据,并且table中显示card中属于此函数的数据
        }
        else if (e.getClickCount() == 2) {//双击
          // A double click outside any tree row is ignored.
          if (tree_function.getRowForLocation(e.getX(), e.getY()) == -1) {
            return;
          }
          if (tree_function.getSelectionCount() <= 0) {
             return;
          }
          if (tree_function.getSelectedData() != null) {
               setData4DispCard(xmlData);//card显示左边card中的数据,并且table中显示card中属于此函数的数据
          }
        }
      }
    }
    catch (Exception e1) {
      e1.printStackTrace();
    }
  }

	private void deleteFunction() {
		XMLData xmlData = tree_function.getSelectedData();
		if (xmlData == null) {
		    MessageBox msg = new MessageBox("请选择函数!", 2, 1);
		    msg.setTitle("警告");
		    msg.setVisible(true);
	        return;
	    }

	    MessageBox msg = new MessageBox("确定删除此数据？", 2, 3);
	    msg.setVisible(true);
	    // A result of 2 from the confirmation box stops the delete; any other result goes ahead.
	    if (msg.getResult() == 2) {
	      return;
	    }

	    // The object sent for deletion carries only the function id and, below, the ids of its
	    // parameters.
	    SysRuleFunction srf = new SysRuleFunction();
	    Set paraSet = new HashSet();
	    String funId = xmlData.get("fun_id").toString();
	    srf.setFunId(funId);
	    List list = null;
        try {
      	  list = sro.getFunctionParas(funId);//函数的参数
        }
        catch (Exception e) {
            LogClient.error(e.getMessage());
            msg = new MessageBox("函数查询错误,请与管理员联系", 1, 1);
            msg.setVisible(true);
            return;
        }
	    for (Iterator it = list.iterator(); it.hasNext();) {
	      SysRuleFunctionParas s = new SysRuleFunctionParas();
	      XMLData xml = (XMLData)it.next();
	      s.setSysWfFunction(srf);
	      // fun_paraid is parsed into a Long, so a value that is not numeric throws here, and the
	      // delete is not sent.
	      s.setFunParaid(new Long(xml.get("fun_paraid").toString()));//添加参数的id
	      paraSet.add(s);
	    }
	    srf.setSysWfFunctionParases(paraSet);
	    String returnValue = null;
	    try {
	      returnValue = sro.deleteFunction(srf);
	    }
	    catch (Exception e) {
	      LogClient.error(e.getMessage());
	      msg = new MessageBox("函数删除错误,请与管理员联系", 1, 1);
	      msg.setVisible(true);
	      return;
	    }
	    // A non-null return is a message from the operation; it is shown, and the tree is left
	    // unchanged.
	    if (returnValue != null) {
	        msg = new MessageBox(returnValue, 1, 1);
	        msg.setVisible(true);
	        return;
	    }

	    // Selects the next item after the delete. For example, deleting the last of 5 rows (x=4)
	    // leaves 4 rows, so row 3 is selected; otherwise the same index now holds the next
	    // function.
	    int x = tree_function.getRowForPath(tree_function.getLeadSelectionPath());
	    tree_function.deleteSelectedData();
	    if (x == tree_function.getRowCount()) {
	      tree_function.setSelectionInterval(x - 1, x - 1);
	    }
	    else {
	      tree_function.setSelectionInterval(x, x);
	    }
	    tree_function.updateUI();
	    setData4DispCard(tree_function.getSelectedData());
	    msg = new MessageBox("删除成功!", 2, 1);
	    msg.setVisible(true);

	}

	/**
	 * Checks the card and table and builds the object to save. At the first failed check it shows
	 * a message and returns null. Parameters are linked back to the function and ordered by their
	 * table row.
	 */
	private SysRuleFunction getSRF(String button) {
		SysRuleFunction srf = new SysRuleFunction();
		Set paraSet = new HashSet();

		XMLData cardData = card_displayed.getData();

		// fun_id is only carried over when modifying; for add it stays unset.
		if (null != cardData.get("fun_id") && !"".equals(cardData.get("fun_id")) && button.equals("btn_modify")) {
			 srf.setFunId((String)cardData.get("fun_id"));
		}
		int count = 0;
    	List list = tree_function.getData();
		String funName = this.logicNull(cardData, "fun_name");	// 取函数名,判断不能为空
		if (null == funName || funName.equals("")) {			// 函数名不能为空
    		MessageBox msg = new MessageBox("函数名不能为空！", 1, 1);
    		msg.setVisible(true);
	    	return null;
	    }
    	// Counts tree entries whose name matches. When modifying, one match with the same id is
    	// skipped as the function itself. Any match on add, a match with another id, or a second
    	// match is rejected. For example, renaming id 7 to "sum" while id 9 is already "sum" is
    	// refused.
    	if (list != null) {
    		int j = list.size();
    		for (int n = 0; n < j; n++) {
    			XMLData xmldata = (XMLData)list.get(n);
    			if (xmldata.get("fun_name").equals(funName)) {						//函数名节点名称
    				count++;
    			    if (count > 1) {
    			    	MessageBox msg = new MessageBox("函数名称已经存在！", 1, 1);
    			    	msg.setVisible(true);
    			    	return null;
    			    }
    				else if (xmldata.get("fun_id").equals(cardData.get("fun_id"))
    						&& !button.equals("btn_add")) { //去掉重复函数名比较,ID同,函数名同
    					continue;
     				}
    			    else {// ID不同或新增时,函数名同
    				    MessageBox msg = new MessageBox("函数名称已经存在！", 1, 1);
    				    msg.setVisible(true);
    				    return null;
    				}

    			}
    		}
    	}
    	String funMethod = this.logicNull(cardData, "fun_method");
    	String funClassName = this.logicNull(cardData, "fun_classname");
    	// "".endsWith(x) is true only when x is empty, so this rejects names that were blank or
    	// only spaces before trimming.
    	if (null == funClassName || "".endsWith(funClassName)) {		// 函数类名不能为空
    		MessageBox msg = new MessageBox("函数类名不能为空！", 1, 1);
    		msg.setVisible(true);
	    	return null;
    	}

    	if (null == funMethod || "".endsWith(funMethod)) {		// 函数方法名不能为空
    		MessageBox msg = new MessageBox("函数方法不能为空！", 1, 1);
    		msg.setVisible(true);
	    	return null;
    	}
    	// The system id comes from the logged-in user's global setting, not from the card.
    	srf.setSysId(Global.user_sys_id);	// 系统ID
    	srf.setFunMethod(funMethod);		// 函数方法名
    	srf.setFunName(funName);			// 函数名
    	srf.setFunValuetype(cardData.get("fun_valuetype").toString()); // 函数返回类型
		srf.setFunClassname(funClassName);	// 函数类名

	    // Ends any cell edit that is still open, so the value being typed is included in getData.
	    this.table_list.stopEditing();
    	List tableData = table_list.getData();
    	if (null != tableData) {
    		int x = tableData.size();
    		for (int i = 0; i < x; i++) {
    			XMLData xml = (XMLData)tableData.get(i);
    			if (null == xml.get("fun_paraname") || "".equals((String)xml.get("fun_paraname"))) {
    				MessageBox msg = new MessageBox("函数参数名不能为空！", 1, 1);
    				msg.setVisible(true);
    		    	return null;
    		    }
    		    if (null == xml.get("fun_paratype") || "".equals((String)xml.get("fun_paratype"))) {
    		    	MessageBox msg = new MessageBox("函数参数类型不能为空！", 1, 1);
    				msg.setVisible(true);
    		    	return null;
    		    }
    		    SysRuleFunctionParas s = new SysRuleFunctionParas();
    		    s.setFunParaname(xml.get("fun_paraname").toString());
    		    s.setFunParatype(xml.get("fun_paratype").toString());
    		    // The sort key is the 0-based row index, so the order of the table rows is the
    		    // order of the saved parameters.
    		    s.setFunParasort(new Long(i));
    		    s.setSysWfFunction(srf);
    		    paraSet.add(s);
    		}
	    }
	    srf.setSysWfFunctionParases(paraSet);
    	return srf;
	}

	/**
	 * Returns the trimmed text of the value, or null when it is missing or an empty string; a
	 * value of only spaces comes back as "".
	 */
	private String logicNull(XMLData xmlData, String para) {
		String result = null;
		Object o = xmlData.get(para);
		if (null != o && !"".equals(o)) {
		    result = o.toString().trim();
		}
		return result;
	}
}
