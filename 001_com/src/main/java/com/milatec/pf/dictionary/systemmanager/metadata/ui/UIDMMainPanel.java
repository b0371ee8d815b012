/*
 * Shows a paged, searchable table of metadata records and routes toolbar clicks and popup-menu
 * picks to create, modify, search, delete, export, refresh and help actions. jbInit builds the
 * panel from an XML layout, links the buttons and table to mouseClicked, and builds a popup menu
 * whose items call actionPerformed. Data comes through jump, which the page roller is given as its
 * Rollable; search and refresh set the shared condition and restart the roller at the first page.
 * The fields t and xmlStack are shared with the new-record dialog and used by delete to refill the
 * page without a reload.
 */
package com.milatec.pf.dictionary.systemmanager.metadata.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.excelexport.FTableExcelExport;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.systemmanager.metadata.operation.DMOperation;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.util.service.Log;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class UIDMMainPanel extends JPanel implements Rollable, ActionListener{
	
	private static final long serialVersionUID = 10000000000L;

	
	/**
	 * Rows held back beyond the visible page, used as a stack whose top is at index t-1; delete
	 * pops from it, and jump empties it.
	 */
	public List xmlStack = null;
	/**
	 * Number of entries in xmlStack still available to refill the table; jump resets it to 0.
	 */
	public int t =0;
	
	private FTable table = null;
    private FPageRoller pageRoller = null;
    private XMLData xml = null;
    private XMLData searchXml = null;
    private DMOperation dm = null;
    private String DMId = null;
    UIDMSearch search = null;
    /**
     * Filter passed to every page query in jump; search sets it and refresh clears it to empty.
     */
    private String condition = "";
    private JPopupMenu jpm = null;
    /**
     * Field ids requested from the data layer: chr_id first, then each visible column id.
     */
    String[] displayField = null;
    
	/**
	 * Any exception from jbInit is only logged, so the panel can be left half-built with table or
	 * pageRoller still null.
	 */
	public UIDMMainPanel()
	{
		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			LogClient.error(e.getMessage());
		}
	}
	
	/**
	 * Must run before any event handler, since it assigns dm, xmlStack, table, pageRoller, jpm and
	 * displayField, which all handlers use.
	 */
	public void jbInit() throws Exception
    {
        this.setLayout(new BorderLayout());
        dm = new DMOperation();
        xmlStack = new ArrayList();
        try
        {
        	// A failure while loading the layout or building the menu is logged here, but the code
        	// after this block still runs and then fails on a missing panel_dm.
        	UIControlFactory factory = new UIControlFactory(
                "com/milatec/pf/dictionary/systemmanager/metadata/xml/UIDMMain.xml"
                , true);
        	this.add((FPanel) factory.createControlById("panel_dm"));
            
            // Every button gets a RefMouseAdapter bound to this panel, so its clicks arrive in
            // mouseClicked.
            List list = UITools.getControlByType(this, "button");
            for (int i = 0; list != null && i < list.size(); i++)
                ( (FButton) list.get(i)).addMouseListener(new RefMouseAdapter(this));
            // The popup items are built from the same buttons, and each keeps the button id as its
            // component name, which actionPerformed later reads.
            jpm = UITools.createPopupMenuFromButton(list);
            int componentCount = jpm.getComponentCount();
            // Only the seven known ids get a label, a mnemonic and this panel as listener; any
            // other item is left as built, and the help item is also hidden.
            for(int i =0; i < componentCount; i++)
            {
            	if("btn_new".equals(jpm.getComponent(i).getName()))
            	{
            		((JMenuItem)jpm.getComponent(i)).setText("新增 (A)");
            		((JMenuItem)jpm.getComponent(i)).setMnemonic('A');
            		((JMenuItem)jpm.getComponent(i)).addActionListener(this);
            	} else if("btn_delete".equals(jpm.getComponent(i).getName()))
            	{
            		((JMenuItem)jpm.getComponent(i)).setText("删除 (R)");
            		((JMenuItem)jpm.getComponent(i)).setMnemonic('R');
             		((JMenuItem)jpm.getComponent(i)).addActionListener(this);
            	}else if("btn_modify".equals(jpm.getComponent(i).getName()))
            	{
            		((JMenuItem)jpm.getComponent(i)).setText("修改 (M)");
            		((JMenuItem)jpm.getComponent(i)).setMnemonic('M');
            		((JMenuItem)jpm.getComponent(i)).addActionListener(this);
            	}else if("btn_search".equals(jpm.getComponent(i).getName()))
            	{
            		((JMenuItem)jpm.getComponent(i)).setText("查询 (S)");
            		((JMenuItem)jpm.getComponent(i)).setMnemonic('S');
            		((JMenuItem)jpm.getComponent(i)).addActionListener(this);
            	}else if("btn_export".equals(jpm.getComponent(i).getName()))
            	{
            		((JMenuItem)jpm.getComponent(i)).setText("导出 (E)");
            		((JMenuItem)jpm.getComponent(i)).setMnemonic('E');
            		((JMenuItem)jpm.getComponent(i)).addActionListener(this);
            	} else if("btn_refresh".equals(jpm.getComponent(i).getName()))
            	{
	             	((JMenuItem)jpm.getComponent(i)).setText("刷新 (F)");
	        		((JMenuItem)jpm.getComponent(i)).setMnemonic('F');
	        		((JMenuItem)jpm.getComponent(i)).addActionListener(this);
            	}else if("btn_help".equals(jpm.getComponent(i).getName()))
            	{
            		((JMenuItem)jpm.getComponent(i)).setText("帮助 (H)");
            		((JMenuItem)jpm.getComponent(i)).setVisible(false);
            		((JMenuItem)jpm.getComponent(i)).setMnemonic('H');
            		((JMenuItem)jpm.getComponent(i)).addActionListener(this);
            	}
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            LogClient.error(e.getMessage());
        }
        List list_panel = UITools.getControlById(this, "panel_dm");
        FPanel panel = (FPanel) list_panel.get(0);
        table = (FTable) panel.getSubControl("table_01");
        table.addMouseListener(new RefMouseAdapter(this));
        // Together with the RefMouseAdapter above, table clicks reach mouseClicked, whose table_01
        // branch opens the popup on a right click.
        UITools.MouseRightKey(table);
        FBaseTableColumn[] column = table.getShowColumns();
        // One slot larger than the shown columns, so chr_id is always fetched even when not
        // displayed; with 3 shown columns the array is {chr_id, c1, c2, c3}.
        displayField = new String[column.length+1];
        displayField[0]="chr_id";
        for (int i =0; i <column.length; i++)
        {
        	displayField[i+1] = column[i].getId();
        }
        pageRoller = (FPageRoller) panel.getSubControl("pr_01");
        // From here the roller drives paging through this panel's Rollable methods.
        pageRoller.setRollable(this);
        this.setSize(Toolkit.getDefaultToolkit().getScreenSize());
        this.setVisible(true);
    }
	
	/**
	 * Works out the id of the clicked control, then takes the matching branch; the branches match
	 * myAction except for btn_new and the table_01 branch.
	 */
	public void mouseClicked(MouseEvent e)
    {
        String id = "";
        
        // Only left and right buttons look up an id; any other button leaves id empty, so no
        // branch matches.
        if(e.getButton() == MouseEvent.BUTTON1 || e.getButton() == MouseEvent.BUTTON3) {
			// buttons and the table expose their id through getId()
			try {
				// Both FButton and FTable expose getId, so one reflective call serves both; if the
				// source lacks it, the error is logged and the click is ignored.
				Method m = e.getSource().getClass().getMethod("getId",null);
				id = (String)m.invoke((e.getSource()), null);	
			} catch(Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
		}
        
        if (id.equalsIgnoreCase("btn_new"))
        {
        	// Unlike myAction, the page is not reloaded afterwards and t and DMId are left
        	// unchanged.
        	new UIDMNew(Global.mainFrame, table,xmlStack,t,pageRoller.getPageRows(),this);
        }else
        if (id.equalsIgnoreCase("btn_modify"))
        {
        	if(table.getSelectedData().size()>0)
                new UIDMModify(Global.mainFrame, table);
            else
            {
                MessageBox msg = new MessageBox("请选择您要修改的数据！", 2, 1);
                msg.setVisible(true);
            }
        }else 
        if(id.equalsIgnoreCase("btn_search"))
        {
            if(table.getSelectedData().size()>0){
                // With a row selected, a new search dialog is built seeded with that row; an
                // existing dialog is reused only when no row is selected.
                searchXml = (XMLData)table.getSelectedData().get(0);
                if (search !=null && searchXml ==null)
                    search.setVisible(true);
                else
                    search = new UIDMSearch(table, Global.mainFrame,searchXml);
                }
                else{
                    if(search ==null)
                        search = new UIDMSearch(table, Global.mainFrame,null);
                    else
                        search.setVisible(true);
                }
            // The condition is applied only when the dialog reports check 1; the roller then
            // restarts at page one, which calls jump with the new condition.
            if (search.getCheck()==1){
                    condition = search.getConditon();
                    pageRoller.onFirst();
                }
        }else
        if(id.equalsIgnoreCase("btn_delete"))
        {
            if(table.getSelectedData().size()>0)
            {
            	// The row index is taken before the confirm dialog, so the later deleteRow removes
            	// the row that was current at click time.
            	int k = table.getCurrentRowIndex();
               //点击删除按钮后的返回值
                MessageBox msg = new MessageBox("确定删除数据？", 2, 3);
                msg.setVisible(true);
                // A result of 1 is the confirming answer from this three-button box; any other
                // answer leaves the data untouched.
                if(msg.result ==1){
                	boolean delFlag = false;
                	// The key sent to deleteMDById is the chr_id of the first selected row, which
                	// displayField always requests.
                	String dmid = ((XMLData) table.getSelectedData().get(0)).getSubObject("chr_id").toString();
                    if(dmid != null)
                    	DMId = dmid ;
                    try{
                    	delFlag =   dm.deleteMDById(DMId);
                    	if(delFlag){
	                        // When buffered rows remain, the deleted row is replaced from the top
	                        // of xmlStack instead of reloading: with t 2, index 1 is added,
	                        // removed, and t ends at 1; with t 0 the current page is fetched again
	                        // through jump.
	                        if (t > 0)
	                        {
	                            table.deleteRow(k);
	                            table.addRow((XMLData) xmlStack.get(--t));
	                            xmlStack.remove(t);
	                        } else
	                        	jump(pageRoller.getCurrentPageIndex(),pageRoller.getPageRows());
	                        MessageBox msg1 = new MessageBox("删除数据成功！", 2, 1);
	                        msg1.setVisible(true);
                    	}
                    }catch (Exception e1)
                    {
                    	// The default text is overwritten by the exception message before logging,
                    	// so the box shows that message and not the default.
                    	String message = "未知异常！";
                		Log.error(message = e1.getMessage());
                    	MessageBox msg1 = new MessageBox("删除数据失败！",message, 2, 1);
                        msg1.setVisible(true);
                    } 
                }
            }
            else
            {
            	MessageBox msg = new MessageBox("请选择您要删除的数据！", 2, 1);
                msg.setVisible(true);
            }
        }else 
        if(id.equalsIgnoreCase("btn_export"))
        {
        	// Export gets both the roller and the table, so it can reach data beyond the rows now
        	// shown.
        	FTableExcelExport export = new FTableExcelExport(pageRoller, table);
			export.ftableExportWithView();
        }else
        if (id.equalsIgnoreCase("btn_refresh"))
        {
        	// Clears any search filter before reloading from page one.
        	condition = "";
        	pageRoller.onFirst();
        }else
        if (id.equalsIgnoreCase("btn_help"))
        {
        	String path = "com/milatec/pf/dictionary/systemmanager/metadata/xml/help.htm";
        	dm.help(path);
        }else
            if (id.equalsIgnoreCase("table_01"))
            {
                    // A double left click opens the edit dialog for the table without the
                    // selection check that btn_modify does.
                    if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1)
                    	new UIDMModify(Global.mainFrame, table);
                    if (e.getClickCount() == 1 && e.getButton() == MouseEvent.BUTTON3)
                        jpm.show((Component) e.getSource(), e.getX(), e.getY());
            	}
    }
	
	/**
	 * Loads one page with the current condition and displayField, updates the roller's total, and
	 * returns that total.
	 */
	public int jump(int pageIndex, int pageRows)
    {
        xml = dm.getMD(pageIndex, pageRows,condition,displayField);
        // total_count comes back as a string and is parsed as an integer; a non-numeric value
        // throws NumberFormatException out of jump.
        String totalCount = (String)xml.getSubObject("total_count");
        int ret = Integer.valueOf(totalCount);
        pageRoller.setTotalRows(ret);
        if (xml !=null && xml.size() >=1)
        {
        	// A result whose total is below 1 shows a no-data message and clears the table.
        	if(ret < 1)
            {
                MessageBox msg = new MessageBox("没有找到相关数据！",2,1);
                msg.setVisible(true);
                table.setData((List)null);
            }else
               table.setData(xml);
            // Any reload drops the held-back rows, so a later delete falls back to reloading the
            // page.
            t = 0;
            xmlStack.clear();
        } else
        	table.removeAll();
        return ret;
    }

	public void actionPerformed(ActionEvent e) {
		// Popup items carry the id of the button they were built from, so the same ids drive
		// myAction.
		String id = ((JMenuItem)e.getSource()).getName();
		myAction(id);
	}
	
	/**
	 * Handles popup-menu actions with the same ids as mouseClicked; only btn_new differs, by
	 * reloading afterwards.
	 */
	private void myAction(String id){
		if (id.equalsIgnoreCase("btn_new"))
        {
        	// The page is reloaded after the dialog, and only then are t and DMId taken from it.
        	// t is taken from sIndex but never exceeds the rows left in xmlStack after jump.
        	UIDMNew DMNew = new UIDMNew(Global.mainFrame, table,xmlStack,t,pageRoller.getPageRows(),this);
        	// The reload runs after the dialog, which resets t to 0 and empties xmlStack when rows
        	// come back.
        	jump(pageRoller.getCurrentPageIndex(),pageRoller.getPageRows());
            t= Math.min(DMNew.sIndex, xmlStack.size());
            DMId = DMNew.getId();
        }else
        if (id.equalsIgnoreCase("btn_modify"))
        {
        	if(table.getSelectedData().size()>0)
                new UIDMModify(Global.mainFrame, table);
            else
            {
                MessageBox msg = new MessageBox("请选择您要修改的数据！", 2, 1);
                msg.setVisible(true);
            }
        }else 
        if(id.equalsIgnoreCase("btn_search"))
        {
            if(table.getSelectedData().size()>0){
                searchXml = (XMLData)table.getSelectedData().get(0);
                if (search !=null && searchXml ==null)
                    search.setVisible(true);
                else
                    search = new UIDMSearch(table, Global.mainFrame,searchXml);
                }
                else{
                    if(search ==null)
                        search = new UIDMSearch(table, Global.mainFrame,null);
                    else
                        search.setVisible(true);
                }
            if (search.getCheck()==1){
                    condition = search.getConditon();
                    pageRoller.onFirst();
                }
        }else
        if(id.equalsIgnoreCase("btn_delete"))
        {
            if(table.getSelectedData().size()>0)
            {
            	int k = table.getCurrentRowIndex();
               //点击删除按钮后的返回值
                MessageBox msg = new MessageBox("确定删除数据？", 2, 3);
                msg.setVisible(true);
                if(msg.result ==1){
                	boolean delFlag = false;
                	String dmid = ((XMLData) table.getSelectedData().get(0)).getSubObject("chr_id").toString();
                    if(dmid != null)
                    	DMId = dmid ;
                    try{
                    	delFlag =   dm.deleteMDById(DMId);
                    	// A false result from deleteMDById shows no message and leaves the table
                    	// as it was.
                    	if(delFlag){
                    		if (t > 0)
	                        {
	                            table.deleteRow(k);
	                            table.addRow((XMLData) xmlStack.get(--t));
	                            xmlStack.remove(t);
	                        } else
	                        	jump(pageRoller.getCurrentPageIndex(),pageRoller.getPageRows());
	                        MessageBox msg1 = new MessageBox("删除数据成功！", 2, 1);
	                        msg1.setVisible(true);
                    	}
                    }catch (Exception e1)
                    {
                    	String message = "未知异常！";
                		Log.error(message = e1.getMessage());
                    	MessageBox msg1 = new MessageBox("删除数据失败！",message, 2, 1);
                        msg1.setVisible(true);
                    } 
                }
            }
            else
            {
            	MessageBox msg = new MessageBox("请选择您要删除的数据！", 2, 1);
                msg.setVisible(true);
            }
        }else 
        if(id.equalsIgnoreCase("btn_export"))
        {
        	FTableExcelExport export = new FTableExcelExport(pageRoller, table);
			export.ftableExportWithView();
        }else
        if ( id.equalsIgnoreCase("btn_refresh"))
        {
        	condition = "";
        	pageRoller.onFirst();
        }else
            if ( id.equalsIgnoreCase("btn_help"))
            {
            	String path = "com/milatec/pf/dictionary/systemmanager/metadata/xml/help.htm";
            	dm.help(path);
            }
	}
	
	/**
	 * Returns true only when a lookup by code gives a result that holds a row entry; the lookup is
	 * called twice, once for null and once for the row.
	 */
	protected boolean isActionCodeExist(String newActionCode)
    {
        if(dm.getMDByCode(newActionCode) != null && dm.getMDByCode(newActionCode).get("row")!=null)
            return true;
        else
            return false;

    }

}
