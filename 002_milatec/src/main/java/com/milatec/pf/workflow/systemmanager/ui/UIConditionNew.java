/*
 * Runs a modal dialog that edits one workflow condition: its id, code and name fields plus a table
 * of condition lines, each with parentheses, column, operator, constant and logic operator. The
 * constructors clone the caller's existing condition into tmp_condition_info, and jbInit builds
 * the controls, loads the column choices, fills the table and shows the dialog. Button clicks go
 * through mouseClicked, which dispatches on the clicked button's id; adding and deleting rebuild
 * tmp_condition_info from the table rows and then redraw the table. On OK, btnOkCheck validates
 * the rows, setExpression renders readable text through colNameMap and constMap, and the result
 * goes back to the parent panel.
 */
package com.milatec.pf.workflow.systemmanager.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextArea;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefActionListener;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FBaseTableCellRenderer;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.DefaultTreeAssistRefModel;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.workflow.systemmanager.dto.DTOWfCondition;
import com.milatec.pf.workflow.systemmanager.dto.DTOWfConditionLine;
import com.milatec.pf.workflow.systemmanager.operation.UIWorkFlowDesignOperation;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.KeyStroke;
import org.springframework.beans.factory.BeanFactory;

/**
 * Because the dialog is modal, showing it at the end of jbInit blocks until dispose, so each
 * constructor returns only after the dialog has closed.
 */
public class UIConditionNew extends JDialog
{
	
    private static final long serialVersionUID = -385625412357949616L;
    private FPanel panel_Conditionedit = null;
    private FCard card_edit = null;
    private FButton btn_ok = null;
    private FButton btn_cancel = null;
    private FButton btn_add_condition_line = null;
    private FButton btn_del_condition_line = null;
    protected FTable condition_line_table = null;
    /**
     * Replaced in jbInit by the EXPRESSION control from the layout, so this instance is used only
     * if that lookup is never reached.
     */
    private FTextArea expression = new FTextArea();
    protected FTextField text_condition_id = null;
    private FTextField text_condition_code = null;
    private FTextField text_condition_name = null;
    /**
     * Either parent may be null, and the first constructor can set both; OK writes the result back
     * to each one that is non-null.
     */
    private UIWorkFlowNew parentPanel = null;
    private UINodeRoutingNew routingParentPanel = null;
    /**
     * Working copy of the condition being edited. It starts as an empty condition and stays that
     * way when the caller has none, which sends jbInit down the new-id branch.
     */
    private DTOWfCondition tmp_condition_info = new DTOWfCondition();
    private FButton btn_quick_add_condition = null;
    private FBaseTableColumn colNameCol = null;
    private FComboBox colNameCbx = null;
    protected FBaseTableColumn constCol = null;
    /**
     * Reference model behind the CONSTANT column's renderer. Its data list gathers
     * chr_id/chr_code/chr_name rows for every constant met, whether from loaded lines or from
     * either constant editor.
     */
    protected DefaultTreeAssistRefModel constColModel = new DefaultTreeAssistRefModel();
    private FTreeAssistInput constTreeAsist = new FTreeAssistInput();
    private FTextField constText = new FTextField();
    /**
     * Maps a constant value to its display text "chr_code chr_name". It is filled by
     * setCondition_line_table and the two constant listeners, and read by setExpression.
     */
    protected Map constMap = new HashMap();
    /**
     * Maps a column code to its display name; filled in setColumnNameComboBoxRefModelByTableName
     * and read by setExpression.
     */
    private Map colNameMap = new HashMap();
    private IDictionary dictionary = null;
    private UIWorkFlowDesignOperation operate = new UIWorkFlowDesignOperation();
    
    public UIConditionNew(JFrame frame, UIWorkFlowNew parent_panel, UINodeRoutingNew parent_panel_h)
    {
        // The dialog title is a fixed string, and true makes the dialog modal.
        super(frame, "\u5B9A\u4E49\u8868\u8FBE\u5F0F", true);
        parentPanel = parent_panel;
        routingParentPanel = parent_panel_h;
        // The flow panel's condition is cloned first; when routingParentPanel is also given, the
        // block below runs afterwards and its line condition replaces the one loaded here.
        if(parentPanel != null)
            try
            {
                if(parent_panel.tmp_flow_info.getCondition() != null)
                    tmp_condition_info = (DTOWfCondition)parent_panel.tmp_flow_info.getCondition().clone();
            }
            catch(CloneNotSupportedException e1)
            {
                e1.printStackTrace();
            }
        if(routingParentPanel != null)
            try
            {
                if(parent_panel_h.tmp_line_info.getCondition() != null)
                    tmp_condition_info = (DTOWfCondition)parent_panel_h.tmp_line_info.getCondition().clone();
            }
            catch(CloneNotSupportedException e)
            {
                e.printStackTrace();
            }
        // jbInit runs after tmp_condition_info is chosen, because it decides between filling the
        // table and generating a new id by the number of lines.
        try
        {
            jbInit();
        }
        catch(Exception ex)
        {
            LogClient.error(ex.getMessage());
        }
    }
    
    /**
     * Takes its condition from lineCondition, and routingParentPanel is null here, so on OK the
     * result is written back only through parentPanel.
     */
    public UIConditionNew(JFrame frame, UIWorkFlowNew parent_panel, UILineCondition lineCondition)
    {
        super(frame, "\u5B9A\u4E49\u8868\u8FBE\u5F0F", true);
        parentPanel = parent_panel;
        routingParentPanel = null;
        if(parentPanel != null)
            try
            {
                if(lineCondition.tmp_line_info.getCondition() != null)
                    tmp_condition_info = (DTOWfCondition)lineCondition.tmp_line_info.getCondition().clone();
            }
            catch(CloneNotSupportedException e1)
            {
                e1.printStackTrace();
            }
        try
        {
            // This block loads lineCondition's condition whether or not parentPanel is set.
            if(lineCondition != null && lineCondition.tmp_line_info.getCondition() != null)
            {
                tmp_condition_info = (DTOWfCondition)lineCondition.tmp_line_info.getCondition().clone();
            }
        }
        catch(CloneNotSupportedException e)
        {
            e.printStackTrace();
        }   
        try
        {
            jbInit();
        }
        catch(Exception ex)
        {
            LogClient.error(ex.getMessage());
        }
    }
    
    /**
     * Builds every control from the XML layout and looks each one up by id. Any failure in that
     * work is logged, and the dialog is still sized and shown below. The column reference model is
     * set before the table is filled, so the cells can be shown through it.
     */
    public void jbInit()
    {
        try
        {
            UIControlFactory factory = new UIControlFactory("com/milatec/pf/workflow/systemmanager/xml/UIConditionEdit.xml", true);
            BeanFactory dictionaryFactory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/dictionary/interfaces/dictionary.xml");
            // The dictionary must be loaded before setColumnNameComboBoxRefModelByTableName and
            // setCondition_line_table run, since both query it.
            dictionary = (IDictionary)dictionaryFactory.getBean("sys.dictionaryService");
            panel_Conditionedit = (FPanel)factory.createControlById("panel_Conditionedit");
            getContentPane().add(panel_Conditionedit);
            card_edit = (FCard)panel_Conditionedit.getSubControl("card_Conditionedit");
            condition_line_table = (FTable)panel_Conditionedit.getSubControl("condition_line");
            text_condition_id = (FTextField)panel_Conditionedit.getSubControl("CONDITION_ID");
            text_condition_code = (FTextField)panel_Conditionedit.getSubControl("CONDITION_CODE");
            text_condition_name = (FTextField)panel_Conditionedit.getSubControl("CONDITION_NAME");
            expression = (FTextArea)panel_Conditionedit.getSubControl("EXPRESSION");
            // The renderer shares constColModel, so constants added to it later by the listeners
            // or by setCondition_line_table are shown without rebinding.
            constCol = (FBaseTableColumn)panel_Conditionedit.getSubControl("CONSTANT");
            ((FBaseTableCellRenderer)constCol.getCellRenderer()).setRefModel(constColModel);
            constTreeAsist.setId("constant_treeasist");
            constTreeAsist.setIsSetValueByExistingData(false);
            // Picking a tree node registers its data, so the renderer and setExpression can show
            // its code and name.
            constTreeAsist.addValueChangeListener(new ValueChangeListener() {
            	public void valueChanged(ValueChangeEvent arg0) {
            		addConstTreeAsistData2ColRefModel();
            	}
            });
            constText.setId("constant_text");
            // A typed constant is registered as its own code and display text.
            constText.addValueChangeListener(new ValueChangeListener() {
            	public void valueChanged(ValueChangeEvent arg0) {
            		addConstTextData2ColRefModel();
            	}
            });
            colNameCol = (FBaseTableColumn)panel_Conditionedit.getSubControl("COLUMN_NAME");
            colNameCbx = (FComboBox)panel_Conditionedit.getSubControl("COLUMN_NAME_CBX");
            colNameCbx.setEditable(true);
            // Choosing a column switches the CONSTANT column to a tree input or a plain text
            // editor; see colNameCbx_valueChanged.
            colNameCbx.addValueChangeListener(new ValueChangeListener() {
            	public void valueChanged(ValueChangeEvent vce){
            		colNameCbx_valueChanged();
            	}
			});
            // The table name comes from the flow panel's field when there is one, and otherwise
            // from the routing page's flow info. When it is null, no column choices are loaded and
            // colNameMap stays empty.
            String wfTableName = null;
            if(parentPanel != null)
                wfTableName = (String)parentPanel.getWf_table_name().getValue();
            else
            if(routingParentPanel != null)
                wfTableName = routingParentPanel.getPage().getFlow_info().getWF_TABLE_NAME();
            if(wfTableName != null)
                setColumnNameComboBoxRefModelByTableName(wfTableName);
            // An existing condition fills the card and the table. A new one gets a generated
            // value, which is used as its id, code and name.
            if(tmp_condition_info.getCondition_lines().size() > 0)
            {
                card_edit.setData(tmp_condition_info.toXMLData());
                setCondition_line_table();
            } else
            {
                String random_string = UUIDRandom.generate();
                text_condition_id.setValue(random_string);
                text_condition_code.setValue(random_string);
                text_condition_name.setValue(random_string);
            }
            btn_ok = (FButton)panel_Conditionedit.getSubControl("btn_ok");
            // Enter anywhere in the dialog (WHEN_IN_FOCUSED_WINDOW) reaches RefActionListener, not
            // only while the button has the focus.
            btn_ok.registerKeyboardAction(new RefActionListener(this), KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), JComponent.WHEN_IN_FOCUSED_WINDOW);
            // Passes this dialog to RefMouseAdapter. mouseClicked below tells the buttons apart by
            // their ids.
            btn_ok.addMouseListener(new RefMouseAdapter(this));
            btn_cancel = (FButton)panel_Conditionedit.getSubControl("btn_cancel");
            btn_cancel.addMouseListener(new RefMouseAdapter(this));
            btn_add_condition_line = (FButton)panel_Conditionedit.getSubControl("btn_add_condition_line");
            btn_add_condition_line.registerKeyboardAction(new RefActionListener(this), KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), JComponent.WHEN_IN_FOCUSED_WINDOW);
            btn_add_condition_line.addMouseListener(new RefMouseAdapter(this));
            btn_del_condition_line = (FButton)panel_Conditionedit.getSubControl("btn_del_condition_line");
            btn_del_condition_line.registerKeyboardAction(new RefActionListener(this), KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), JComponent.WHEN_IN_FOCUSED_WINDOW);
            btn_del_condition_line.addMouseListener(new RefMouseAdapter(this));
            btn_quick_add_condition = (FButton)panel_Conditionedit.getSubControl("btn_quick_add_condition");
            btn_quick_add_condition.registerKeyboardAction(new RefActionListener(this), KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), JComponent.WHEN_IN_FOCUSED_WINDOW);
            btn_quick_add_condition.addMouseListener(new RefMouseAdapter(this));
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            LogClient.error(exception.getMessage());
        }
        // Centres a 720x600 window. For example, on a 1920x1080 screen x = (1920-720)/2 = 600 and
        // y = (1080-600)/2 = 240. Because the dialog is modal, setVisible blocks here until
        // dispose.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width - 720) / 2, (screenSize.height - 600) / 2, 720, 600);
        setVisible(true);
    }
 
    /**
     * Only a left click reads the source's id, through a reflective call to getId. Other buttons
     * leave id empty, so no branch matches. If the reflective call fails, the error is logged and
     * the event is ignored.
     */
    public  void mouseClicked(MouseEvent e)
    {
    	String id = "";
    	if(e.getButton() == MouseEvent.BUTTON1)
    		
    		{
    		try
    		{
    		    Method m = e.getSource().getClass().getMethod("getId", null);
    		    id = (String)m.invoke(e.getSource(), null);
    		}

    		catch(Exception ee)
    		{
    		    LogClient.error(ee.getMessage());
    		    return;
    		}
    		}

        if (id.equalsIgnoreCase("btn_ok"))
        {
            // Commits the cell being edited, so the value just typed is seen by getData and
            // btnOkCheck.
            condition_line_table.stopEditing();
            // When the check fails, the dialog stays open with the offending row selected.
            if(btnOkCheck())
            {
                // The lines are rebuilt below from the table rows, which are the single source at
                // this point. A failed check keeps them, as adding and deleting lines read them.
                tmp_condition_info.getCondition_lines().clear();
                if(condition_line_table.getData() != null && condition_line_table.getData().size() > 0)
                {
                    // Builds the readable expression from the rows before the card's fields are
                    // copied into tmp_condition_info.
                    setExpression();
                    try
                    {
                        tmp_condition_info.copy(card_edit.getData());
                    }
                    catch(Exception e1)
                    {
                        e1.printStackTrace();
                    }
                    
                    // Each row is copied into a new line. A row whose copy throws is still added,
                    // holding only the fields set before the failure.
                    for(int i = 0; i < condition_line_table.getData().size(); i++)
                    {
                        DTOWfConditionLine tmp = new DTOWfConditionLine();
                        try
                        {
                            tmp.copy((XMLData)condition_line_table.getData().get(i));
                        }
                        catch(Exception e1)
                        {
                            e1.printStackTrace();
                        }
                        tmp_condition_info.getCondition_lines().add(tmp);
                    }

                    // The condition, its id and the expression text go to every parent that is
                    // non-null.
                    if(parentPanel != null)
                    {
                        parentPanel.tmp_flow_info.setCondition(tmp_condition_info);
                        parentPanel.tmp_flow_info.setCONDITION_ID(text_condition_id.getValue().toString());
                        parentPanel.getText_condition_id().setValue(text_condition_id.getValue().toString());
                        parentPanel.getText_condition_remark().setValue(expression.getValue().toString());
                    }
                    if(routingParentPanel != null)
                    {
                        routingParentPanel.tmp_line_info.setCondition(tmp_condition_info);
                        routingParentPanel.tmp_line_info.setCONDITION_ID(text_condition_id.getValue().toString());
                        routingParentPanel.getText_condition_id().setValue(text_condition_id.getValue().toString());
                        routingParentPanel.getText_condition_remark().setValue(expression.getValue().toString());
                    }
                } else
                {
                    // With no rows the expression gets fixed text and the id becomes "#". The flow
                    // panel still receives tmp_condition_info, now with no lines, while the
                    // routing line's condition is set to null.
                    expression.setValue("\u65E0\u6761\u4EF6\u6D41\u8F6C");
                    
                    if(parentPanel != null)
                    {
                        parentPanel.tmp_flow_info.setCondition(tmp_condition_info);
                        parentPanel.tmp_flow_info.setCONDITION_ID("#");
                        parentPanel.getText_condition_id().setValue("#");
                        parentPanel.getText_condition_remark().setValue(expression.getValue().toString());
                    }
                    if(routingParentPanel != null)
                    {
                        routingParentPanel.tmp_line_info.setCondition(null);
                        routingParentPanel.tmp_line_info.setCONDITION_ID("#");
                        routingParentPanel.getText_condition_id().setValue("#");
                        routingParentPanel.getText_condition_remark().setValue(expression.getValue().toString());
                    }
                }

                dispose();
            }
        } else
        if(id.equalsIgnoreCase("btn_cancel"))
        {
            dispose();
        } else
        if(id.equalsIgnoreCase("btn_quick_add_condition"))
        {
            // Opens the quick-add view and passes it this dialog.
            new UIQuickAddConditionView(this);
        } else
        if(id.equalsIgnoreCase("btn_add_condition_line"))
        {
            condition_line_table.stopEditing();
            // A new line gets the current condition id, the next line id, operator "=" and column
            // type VARCHAR2.
            DTOWfConditionLine tmp_line = new DTOWfConditionLine();
            tmp_line.setCONDITION_ID(text_condition_id.getValue().toString());
            // getMaxLineID reads tmp_condition_info before the rebuild below. For example, lines
            // with ids 1, 2 and 5 give 6.
            tmp_line.setLINE_ID(String.valueOf(getMaxLineID()));
            tmp_line.setOPERATOR("=");
            tmp_line.setCOLUMN_TYPE("VARCHAR2");
            // Rebuilds the lines from the table rows, so edits made in the table survive when
            // setCondition_line_table redraws it.
            tmp_condition_info.getCondition_lines().clear();
            if(condition_line_table.getData() != null)
            {
                for(int i = 0; i < condition_line_table.getData().size(); i++)
                {
                    DTOWfConditionLine tmp = new DTOWfConditionLine();
                    try
                    {
                        tmp.copy((XMLData)condition_line_table.getData().get(i));
                    }
                    catch(Exception e1)
                    {
                        e1.printStackTrace();
                    }
                    tmp_condition_info.getCondition_lines().add(tmp);
                }

            }
            // The new line is always appended last, and the table is then rebuilt from
            // tmp_condition_info.
            tmp_condition_info.getCondition_lines().add(tmp_line);
            
            setCondition_line_table();
            
        } else
        if(id.equalsIgnoreCase("btn_del_condition_line"))
        {
            condition_line_table.stopEditing();
            // Copies each non-empty edited cell of row j into the j-th line, so the redraw keeps
            // unsaved edits. Row j and line j must be the same line. Empty cells leave the line's
            // value unchanged.
            List list = condition_line_table.getData();
            if(list.size() != 0)
            {
                for(int j = 0; j < list.size(); j++)
                {
                    DTOWfConditionLine info = (DTOWfConditionLine)tmp_condition_info.getCondition_lines().get(j);
                    if(((XMLData)list.get(j)).get("COLUMN_NAME") != null && !((XMLData)list.get(j)).get("COLUMN_NAME").toString().equals(""))
                        info.setCOLUMN_NAME(((XMLData)list.get(j)).get("COLUMN_NAME").toString());
                    if(((XMLData)list.get(j)).get("CONSTANT") != null && !((XMLData)list.get(j)).get("CONSTANT").toString().equals(""))
                        info.setCONSTANT(((XMLData)list.get(j)).get("CONSTANT").toString());
                    if(((XMLData)list.get(j)).get("OPERATOR") != null && !((XMLData)list.get(j)).get("OPERATOR").toString().equals(""))
                        info.setOPERATOR(((XMLData)list.get(j)).get("OPERATOR").toString());
                    if(((XMLData)list.get(j)).get("LOGIC_OPERATOR") != null && !((XMLData)list.get(j)).get("LOGIC_OPERATOR").toString().equals(""))
                        info.setLOGIC_OPERATOR(((XMLData)list.get(j)).get("LOGIC_OPERATOR").toString());
                }

            }
            // Deleting needs a selected row; otherwise a fixed notice is shown.
            if(condition_line_table.getSelectedData().size() > 0)
            {
                // Goes on only when msg.result is 1. The table is redrawn below whatever the
                // answer.
                MessageBox msg = new MessageBox("\u786E\u5B9A\u5220\u9664\u6B64\u8868\u8FBE\u5F0F\u660E\u7EC6\uFF1F", 2, 3);
                msg.setVisible(true);
                if(msg.result == 1)
                {
                    // Only the first selected row's LINE_ID is used, so at most one line is
                    // removed per click.
                    String selectedLineId = ((HashMap)condition_line_table.getSelectedData().iterator().next()).get("LINE_ID").toString();
                    if(selectedLineId != null && !selectedLineId.equalsIgnoreCase(""))
                    {
                        for(int i = 0; i < tmp_condition_info.getCondition_lines().size(); i++)
                        {
                            DTOWfConditionLine m = (DTOWfConditionLine)tmp_condition_info.getCondition_lines().get(i);
                            String lineId = m.getLINE_ID();
                            if(lineId.equalsIgnoreCase(selectedLineId))
                            {
                                tmp_condition_info.getCondition_lines().remove(i);
                                if(i == tmp_condition_info.getCondition_lines().size() && i > 0)
                                    ((DTOWfConditionLine)tmp_condition_info.getCondition_lines().get(i - 1)).setLOGIC_OPERATOR("");
                                if(i < tmp_condition_info.getCondition_lines().size())
                                    condition_line_table.setRowSelectionInterval(i, i);
                                break;
                            }
                        }

                    }
                }
                setCondition_line_table();
            } else
            {
                MessageBox msg = new MessageBox("\u8BF7\u9009\u62E9\u60A8\u8981\u5220\u9664\u7684\u8868\u8FBE\u5F0F\u660E\u7EC6\uFF01", 2, 1);
                msg.setVisible(true);
            }
        }
    }

    /**
     * Turns each line into a table row and registers a display entry for its constant. module_id
     * and role_id constants are shown as raw values. Other columns are looked up in the dictionary
     * source derived from the column name. Entries go to constColModel and constMap, and the table
     * is then replaced with the new rows.
     */
    private void setCondition_line_table()
    {
        List tmp_tolly_list = new ArrayList();
        // One model is reused for every query; its source and search condition are reset for each
        // line.
        DefaultTreeAssistRefModel model = new DefaultTreeAssistRefModel();
        // The list is created lazily. Each call appends one entry per line to it, while constMap,
        // keyed by value, holds one text per constant.
        if(constColModel.data == null)
        	constColModel.data = new ArrayList();
        for(int j = 0; j < tmp_condition_info.getCondition_lines().size(); j++)
            try
            {
                XMLData cond = ((DTOWfConditionLine)tmp_condition_info.getCondition_lines().get(j)).toXMLData();
                String colName = (String)cond.get("COLUMN_NAME");
                String constValue = (String)cond.get("CONSTANT");
                if(colName != null)
                {
	                XMLData temData = new XMLData();
                	if(colName.equals("module_id")){
                		temData.put("chr_id", constValue);
                		temData.put("chr_code", constValue);
                		temData.put("chr_name", "");
                	}else if(colName.equals("role_id")){
                		temData.put("chr_id", constValue);
                		temData.put("chr_code", constValue);
                		temData.put("chr_name", "");
                	}else{
                		// Removes every "_id" and uppercases the rest to form the dictionary code;
                		// for example "dept_id" becomes "DEPT".
                		String source = colName.replaceAll("_id", "").toUpperCase();
	                    if(dictionary.getElementSetByCode(source) != null)
	                    {
	                        model.setDataSource(source);
	                        // quotes are doubled so the value stays a single SQL literal
	                        model.setSearchCondition(" and chr_id = '" + (constValue == null ? null : constValue.replace("'", "''")) + "' ");
	                        model.excuteQuery();
	        	            // If the query returns no row, get(0) throws and the raw constant
	        	            // becomes its own code with an empty name. A null first row takes the
	        	            // same fallback below.
	        	            try
		            		{
	                        	temData = (XMLData)model.data.get(0);
		            		}
		            		catch(Exception ex)
		            		{
		            		    temData.put("chr_id", constValue);
		    		    		temData.put("chr_code", constValue);
		    		    		temData.put("chr_name", "");
		            		}
	        	            if(temData == null)
	        	            {
	        	            	temData = new XMLData();
	        	            	temData.put("chr_id", constValue);
	        		    		temData.put("chr_code", constValue);
	        		    		temData.put("chr_name", "");
	        	            }
	                    }
	                    else
	                    {
		            		temData.put("chr_id", constValue);
				    		temData.put("chr_code", constValue);
				    		temData.put("chr_name", "");
	                    }
                	}
                	constColModel.data.add(temData);
                	// The display text is code, a space, then name. Fallback entries have an empty
                	// name, so "01" shows as "01 ".
                	constMap.put(constValue, temData.get("chr_code") + " " + temData.get("chr_name"));
                }
                // A row is added even when its column name is null, just without a constant entry.
                // A row whose conversion throws is skipped.
                tmp_tolly_list.add(cond);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        condition_line_table.setData(tmp_tolly_list);
    }
    
    /**
     * Joins the non-empty parts of each row with single spaces, showing the column through
     * colNameMap and the constant through constMap. A logic operator is preceded by two spaces and
     * followed by a newline, so each joined line ends with its connective. For example, a row (
     * dept_id = 01 ) and maps to " ( D = 01 N )  and" followed by a newline. An empty table gives
     * fixed no-condition text.
     */
    private void setExpression()
    {
        String expression_text = "";
        if(condition_line_table.getData().size() > 0)
        {
            for(int i = 0; i < condition_line_table.getData().size(); i++)
            {
                XMLData condLine = (XMLData)condition_line_table.getData().get(i);
                if(condLine.get("LEFT_PARE") != null && !condLine.get("LEFT_PARE").toString().equals(""))
                    expression_text = expression_text + " " + condLine.get("LEFT_PARE").toString();
                if(condLine.get("COLUMN_NAME") != null && !condLine.get("COLUMN_NAME").toString().equals(""))
                    expression_text = expression_text + " " + colNameMap.get(condLine.get("COLUMN_NAME").toString());
                if(condLine.get("OPERATOR") != null && !condLine.get("OPERATOR").toString().equals(""))
                    expression_text = expression_text + " " + condLine.get("OPERATOR").toString();
                if(condLine.get("CONSTANT") != null && !condLine.get("CONSTANT").toString().equals(""))
                    expression_text = expression_text + " " + constMap.get(condLine.get("CONSTANT").toString());
                if(condLine.get("RIGHT_PARE") != null && !condLine.get("RIGHT_PARE").toString().equals(""))
                    expression_text = expression_text + " " + condLine.get("RIGHT_PARE").toString();
                if(condLine.get("LOGIC_OPERATOR") != null && !condLine.get("LOGIC_OPERATOR").toString().equals(""))
                    expression_text = expression_text + "  " + condLine.get("LOGIC_OPERATOR").toString() + "\n";
            }
        }
        else
        	expression_text = "\u65E0\u6761\u4EF6\u6D41\u8F6C";
        
        expression.setValue(expression_text);
    }
    
    /**
     * A null table passes. Each row must have COLUMN_TYPE, COLUMN_NAME and CONSTANT, checked in
     * that order. The first gap shows a fixed message, selects that row (model index converted to
     * view index) and returns false. An empty table passes both loops.
     */
    public boolean btnOkCheck()
    {
        if(condition_line_table.getData() == null)
            return true;
        int i = 0;
        do
        {
            if(i >= condition_line_table.getData().size())
                break;
            if(((XMLData)condition_line_table.getData().get(i)).get("COLUMN_TYPE") == null || ((XMLData)condition_line_table.getData().get(i)).get("COLUMN_TYPE").toString().equals(""))
            {
                MessageBox msg = new MessageBox("\u5B57\u6BB5\u7C7B\u578B\u4E0D\u80FD\u4E3A\u7A7A\uFF01", 2, 1);
                msg.setVisible(true);
                condition_line_table.setRowSelectionInterval(condition_line_table.convertModelRowIndexToView(i), condition_line_table.convertModelRowIndexToView(i));
                return false;
            }
            if(((XMLData)condition_line_table.getData().get(i)).get("COLUMN_NAME") == null || ((XMLData)condition_line_table.getData().get(i)).get("COLUMN_NAME").toString().equals(""))
            {
                MessageBox msg = new MessageBox("\u5B57\u6BB5\u540D\u79F0\u4E0D\u80FD\u4E3A\u7A7A\uFF01", 2, 1);
                msg.setVisible(true);
                condition_line_table.setRowSelectionInterval(condition_line_table.convertModelRowIndexToView(i), condition_line_table.convertModelRowIndexToView(i));
                return false;
            }
            if(((XMLData)condition_line_table.getData().get(i)).get("CONSTANT") == null || ((XMLData)condition_line_table.getData().get(i)).get("CONSTANT").toString().equals(""))
            {
                MessageBox msg = new MessageBox("\u5E38\u91CF\u4E0D\u80FD\u4E3A\u7A7A\uFF01", 2, 1);
                msg.setVisible(true);
                condition_line_table.setRowSelectionInterval(condition_line_table.convertModelRowIndexToView(i), condition_line_table.convertModelRowIndexToView(i));
                return false;
            }
            i++;
        } while(true);
        int maxLineId = 1;
        for(int row = 0; row < condition_line_table.getData().size(); row++)
        {
        	XMLData lineData = (XMLData)condition_line_table.getData().get(row);
        	int lineId = Integer.parseInt(lineData.get("LINE_ID").toString());
        	if(lineId > maxLineId)
        		maxLineId = lineId;
        }
        for(int row = 0; row < condition_line_table.getData().size(); row++)
        {
        	XMLData lineData = (XMLData)condition_line_table.getData().get(row);
        	int lineId = Integer.parseInt(lineData.get("LINE_ID").toString());
        	String logicOperator = (String)lineData.get("LOGIC_OPERATOR");
            if(lineId < maxLineId && (logicOperator == null  || logicOperator.trim().equals("")))
            {
                MessageBox msg = new MessageBox("\u7F3A\u5C11\u903B\u8F91\u64CD\u4F5C\u7B26\uFF01", 2, 1);
                msg.setVisible(true);
                condition_line_table.setRowSelectionInterval(condition_line_table.convertModelRowIndexToView(row), condition_line_table.convertModelRowIndexToView(row));
                return false;
            }
        }
        return true;
    }
    
    /**
     * The tree value is the key, and a value already in constMap is skipped. The selected node's
     * data is added as is, so its chr_code and chr_name supply the display text.
     */
    private void addConstTreeAsistData2ColRefModel()
    {
    	if(constTreeAsist.getValue() == null)
    		return;
    	String eleId = constTreeAsist.getValue().toString();
    	if(constMap.get(eleId) == null)
    	{
    		XMLData eleData = constTreeAsist.getSelectedData();
    		if(eleData != null)
    		{
    			if(constColModel.data == null)
    				constColModel.data = new ArrayList();
    			constColModel.data.add(eleData);
        		constMap.put(eleId, eleData.get("chr_code") + " " + eleData.get("chr_name"));
    		}
    	}
    }
    
    /**
     * Registers a typed value once, using it as id, code and display text. An empty value is
     * ignored.
     */
    private void addConstTextData2ColRefModel()
    {
    	if(constText.getValue().equals(""))
    		return;
    	String constStr = (String)constText.getValue();
    	if(constMap.get(constStr) == null)
    	{
    		XMLData data = new XMLData();
    		data.put("chr_id", constStr);
    		data.put("chr_code", constStr);
    		data.put("chr_name", "");
    		if(constColModel.data == null)
				constColModel.data = new ArrayList();
    		constColModel.data.add(data);
        	constMap.put(constStr, constStr);
    	}
    }
    
    /**
     * Stops the current edit before swapping the editor. A column whose derived code, such as
     * "dept_id" giving "DEPT", names a dictionary element set gets the tree input on that source.
     * Any other column gets the text field. A null value changes nothing.
     */
    private void colNameCbx_valueChanged()
    {
    	condition_line_table.stopEditing();
    	String colName = (String)colNameCbx.getValue();
    	if(colName != null)
    	{
    		String source = colName.replaceAll("_id", "").toUpperCase();
    		if(dictionary.getElementSetByCode(source) != null)
    		{
    			constTreeAsist.setSource(source);
    			constCol.addControl(constTreeAsist);
    		}
    		else
        	{
        		constTreeAsist.setSource(null);
        		constCol.addControl(constText);
        	}
    	}
    }
    
    /**
     * Builds the combo's reference string as "code#label" entries joined by "+". It starts with
     * module_id and role_id, adds each enabled dictionary element as its lowercased code plus
     * "_id", then adds each field of the table, labelled by its metadata field_name when there is
     * one. For example, element DEPT adds "+dept_id#dept_id  " followed by its ele_name.
     * colNameMap receives the same names, falling back to the field code, and later entries
     * overwrite earlier ones with the same key.
     */
    private void setColumnNameComboBoxRefModelByTableName(String tableName)
    {
        String strRefModel = "module_id#module_id \u529F\u80FDID+role_id#role_id \u89D2\u8272ID";
        colNameMap.put("module_id", "\u529F\u80FD");
        colNameMap.put("role_id", "\u89D2\u8272");
        
        List sysEles = dictionary.getElementSet(" and enabled=1 ");
        for(int i = 0; sysEles != null && i < sysEles.size(); i++)
        {
        	XMLData ele = (XMLData)sysEles.get(i);
        	String eleCode = (String)ele.get("ele_code");
        	String eleName = (String)ele.get("ele_name");
        	strRefModel = strRefModel + "+" + eleCode.toLowerCase() + "_id#" + eleCode.toLowerCase() + "_id  " + eleName;
        	colNameMap.put(eleCode.toLowerCase() + "_id", eleName);
        }
        
        // The field list must not be null here, since size() is called on it unchecked.
        List fieldList = operate.getFieldsByTableName(tableName);
        for(int i = 0; i < fieldList.size(); i++)
        {
            XMLData field = (XMLData)fieldList.get(i);
            String fieldCode = (String)field.get("field_code");
            strRefModel = strRefModel + "+" + fieldCode + "#" + fieldCode;
            XMLData metaData = dictionary.getMetaDataByCode(fieldCode);
            if(metaData != null && metaData.get("field_name") != null)
            {
                strRefModel = strRefModel + "  " + metaData.get("field_name").toString();
                colNameMap.put(fieldCode, metaData.get("field_name").toString());
            }
            else
            {
                colNameMap.put(fieldCode, fieldCode);
            }
        }
        colNameCbx.setRefModel(strRefModel);
        // The table column shares the combo's model, so cells show the same labels as the
        // dropdown.
        colNameCol.setRefModel(colNameCbx.getRefModel());
    }
    
    /**
     * Returns the highest LINE_ID in tmp_condition_info plus one, or 1 when there are no lines.
     * Ids 3 and 7 give 8, and a single id 1 gives 2. Each LINE_ID must parse as an integer.
     */
    public int getMaxLineID()
    {
        int max_line_id = 1;
        if(tmp_condition_info.getCondition_lines().size() > 0)
        {
            for(int i = 0; i < tmp_condition_info.getCondition_lines().size(); i++)
            {
                DTOWfConditionLine wfCondLineDto = (DTOWfConditionLine)tmp_condition_info.getCondition_lines().get(i);
                int line_id = Integer.parseInt(wfCondLineDto.getLINE_ID().toString());
                if(line_id > max_line_id)
                    max_line_id = line_id;
            }

            max_line_id++;
        }
        return max_line_id;
    }
}
