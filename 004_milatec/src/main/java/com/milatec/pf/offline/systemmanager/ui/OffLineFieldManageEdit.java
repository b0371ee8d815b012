/*
 * Modal dialog for choosing which columns of one configured sync table are carried in offline
 * sync. It builds its layout from an XML description, fills a card with the parent table row, and
 * lists every column of that table in a checkbox grid, with already-saved columns checked and
 * primary-key columns flagged with is_pk. Clicking OK stores the checked rows through
 * TableSetOperation and hands them to the parent panel's childMap; cancel only closes.
 */
package com.milatec.pf.offline.systemmanager.ui;

import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.offline.systemmanager.operation.TableSetOperation;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * <p>
 * Title: 修改上传或者下载表的列 
 * </p>
 */
public class OffLineFieldManageEdit extends JDialog {

	public static final long serialVersionUID = -1L;

	// 修改表字段的面板
	private FPanel panel_table_field = null;
	// 同步表字段面板
	private FPanel panel_synctablefield = null;
	// 标签面板
	private FCard card_synctable = null;
	// 父类的xmldata
	private XMLData parentXMLData = null;
	// 选中表的所有字段
	private FTable table_synctablefield = null;
	
	private FTextField sync_id = null;
	
	private TableSetOperation tableSet = new TableSetOperation();

	/**
	 * Parent module panel; OK writes the saved column list into its childMap.
	 */
	private OffLineTableManageMain prante = null ;

	public OffLineFieldManageEdit(JFrame frame, OffLineTableManageMain prante,XMLData parentXMLData) {
		super(frame, "用户同步表字段修改", true);
		this.parentXMLData = parentXMLData;
		this.prante = prante;
		// initize ends with setVisible(true) on this modal dialog, which blocks, so the
		// constructor returns only after the dialog is closed.
		initize();
	}

	/**
	 * 初始化面板
	 */
	public void initize() {
		UIControlFactory factory = new UIControlFactory(
				"com/milatec/pf/offline/systemmanager/xml/OffLineFieldManageEdit.xml",
				true);
		try {
			panel_table_field = (FPanel) factory.createControl();
			// 将面板置入对话框DIALOG中
			getContentPane().add(panel_table_field);
			card_synctable = (FCard)panel_table_field.getSubControl("card_synctable");
			card_synctable.setData(parentXMLData);
			panel_synctablefield=(FPanel)panel_table_field.getSubControl("panel_synctablefield");
			table_synctablefield=(FTable)panel_synctablefield.getSubControl("table_synctablefield");
			// The sync id is read from this card field after the card has been filled with the
			// parent row.
			sync_id=(FTextField)card_synctable.getSubControl("sync_id");
			String syncId=sync_id.getValue().toString();
			List syncTableFieldList=tableSet.getAllSelectFieldByTableSyncId(syncId);
			List primary = tableSet.getPrimaryByTableName(parentXMLData.get("table_name").toString());
			List primaryKey = new ArrayList();
			// Collects the table's primary-key column names; rows without a column_name are
			// skipped.
			if (!primary.isEmpty() && primary.size() > 0) {
				for(int i =0;i < primary.size();i++){
					if(((XMLData)primary.get(i)).get("column_name") != null){
						primaryKey.add(((XMLData)primary.get(i)).get("column_name").toString());
					}
				}
			}
			// When no columns are saved for this sync table, the grid is given no data at all.
			if(syncTableFieldList != null && syncTableFieldList.size() > 0){
				List tableFieldList=tableSet.getAllFieldByTableName(parentXMLData.get("table_name").toString());
				int syncTableFieldSize = syncTableFieldList.size();
				int tableFieldListSize = tableFieldList.size();
				for(int i=0;i<syncTableFieldSize;i++){
					XMLData syncXMLData =(XMLData) syncTableFieldList.get(i);
					String fieldCode=syncXMLData.get("field_code").toString();
					// Each saved column replaces its matching row in the full list and is appended
					// at the end, marked checked; e.g. saved [b] over columns [a, b, c] yields [a,
					// c, b] with b checked.
					for(int j=0;j<tableFieldListSize;j++){
						String tableFieldCode =((XMLData) tableFieldList.get(j)).get("field_code").toString();
						if(fieldCode.equals(tableFieldCode)){
							// Only non-key matches stop the inner scan; key columns are also given
							// is_pk of 1.
							if(!primaryKey.contains(tableFieldCode)){
								tableFieldList.remove(j);
								syncXMLData.put("isCheck", "true");
								tableFieldList.add(syncXMLData);
								break;
							}
							else{
								tableFieldList.remove(j);
								syncXMLData.put("isCheck", "true");
								syncXMLData.put("is_pk", "1");
								tableFieldList.add(syncXMLData);
							}
						}
					}
				}
				table_synctablefield.setData(tableFieldList);	
			}
			// Buttons are found by type, so every button in the XML layout gets the same listener
			// bound to this dialog.
			List list = UITools.getControlByType(this, "button");
			for (int i = 0; list != null && i < list.size(); i++) {
				((FButton) list.get(i)).addMouseListener(new RefMouseAdapter(
						this));
			}
			setResizable(false);
			setSize(649, 520);
			Tools.centerWindow(this);
			setVisible(true);
		} catch (ControlException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 事件处理
	 */
	public void mouseClicked(MouseEvent e) {
		String id = "";
		// Any click other than the left button leaves id empty, so neither branch below runs.
		if (e.getButton() == MouseEvent.BUTTON1) {
			try {
				// The clicked control's id comes from a no-argument getId found by reflection; a
				// source without one is logged and the click ignored.
				Method m = e.getSource().getClass().getMethod("getId", null);
				id = (String) m.invoke(e.getSource(), null);
			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
		}
		if (id.equalsIgnoreCase("btn_ok")) {
			List tableSycList=table_synctablefield.getSelectedDataByCheckBox();
			
			// The stored fields are replaced only when at least one row is checked:
			// saveSelectTableField deletes the old set itself before saving the checked rows. With
			// nothing checked, the stored fields stay as they are and the dialog just closes.
			if(tableSycList!=null&&tableSycList.size()>0){
				tableSet.saveSelectTableField(tableSycList,sync_id.getValue().toString());
				// The key is the sync_id text field object itself, not its string value.
				prante.childMap.put(sync_id, tableSycList);
			}
			dispose();
		} else if (id.equalsIgnoreCase("btn_cancel")) {
			dispose();
		}
	}
}
