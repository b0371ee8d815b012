/*
 * Opens the matching chooser when the "..." button of a parameter cell in the regulation-setting
 * table is pressed. It reads condition_id and a table name from the displayed card, then branches
 * on regulationSet.currentLine. When currentLine is 2 or 3 it opens UILeftRegulationsDefine for
 * the left side. Other lines open UIRegulationsDefine for the right side, or a tree picker built
 * from the selected row's left_paraid. Each chooser is handed holder.textField.
 */
package com.milatec.pf.workflow.sysregulation.ui;

import com.milatec.pf.dictionary.control.DefaultTreeAssistRefModel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The "..." button of a parameter cell (UIRegulationSetNewParaEditor): currentLine is the edited
 * column, columns 2 and 3 choose the left parameter and every other column the right one.
 */
class UIRegulationSetNewParaListener implements ActionListener {

	final private UIRegulationSetNewParaEditor.ParaPanel  holder;
	UIRegulationSetNewParaListener( UIRegulationSetNewParaEditor.ParaPanel holder ){
		this.holder = holder;
	}
	
	public void actionPerformed(ActionEvent e) {
		XMLData cardData = holder.owner.regulationSet.card_displayed
				.getData();
		String condition_id = null;
		if (null != cardData.get("condition_id"))
			condition_id = cardData.get("condition_id").toString();
		// 流程未给表名时用卡片上输入的表名
		String table_name = holder.owner.regulationSet.table_name_text;
		// The flow-supplied table_name_text takes precedence; the card's tableName is read only
		// when it is null, and table_name stays null when both are missing.
		if (null == table_name && null != cardData.get("tableName"))
			table_name = cardData.get("tableName").toString();

		// 第2、3行编辑左式，其余行编辑右式
		if (holder.owner.regulationSet.currentLine == 3
				|| holder.owner.regulationSet.currentLine == 2) {
			new  UILeftRegulationsDefine(
					Global.mainFrame,
					holder.owner.regulationSet.table_list,
					holder.textField, holder.owner.regulationSet
							.paraObject4Save, "left", condition_id, table_name);
		} else {
			final int index = holder.owner.regulationSet.table_list
					.getCurrentRowIndex();
			// Uses the first selected row. The tree picker is used only when "要素" starts at index
			// 1 of left_paraname, e.g. "X要素", but not for "要素X".
			if (((XMLData) holder.owner.regulationSet.table_list
					.getSelectedData().get(0)).get("left_paraname")
					.toString().indexOf("要素") != 1) {
				new UIRegulationsDefine(
						Global.mainFrame,
						holder.owner.regulationSet.table_list,
						holder.textField, holder.owner.regulationSet
								.paraObject4Save, "right", condition_id);

			} else {
				DefaultTreeAssistRefModel model = new DefaultTreeAssistRefModel();
				String paraKey = ((XMLData) holder.owner.regulationSet.table_list
						.getSelectedData().get(0)).get("left_paraid")
						.toString();
				if (paraKey.indexOf("_CODE") >= 0
						|| paraKey.indexOf("_code") >= 0) {
					model.setIsCodeAsValue(true);
				} else
					model.setIsCodeAsValue(false);
				// The flag left in effect comes from this suffix test on the upper-cased key, e.g.
				// DEPT_CODE gives true and DEPT_ID gives false.
				if (paraKey.toUpperCase().endsWith("CODE")) {
					model.setIsCodeAsValue(true);
				} else
					model.setIsCodeAsValue(false);
				// Removes every _ID, _id, _CODE and _code occurrence, so USER_ID becomes USER and
				// selects the user tree below.
				paraKey = paraKey.replaceAll("_ID", "");
				paraKey = paraKey.replaceAll("_id", "");
				paraKey = paraKey.replaceAll("_CODE", "");
				paraKey = paraKey.replaceAll("_code", "");

				// USER, MODULE and ROLE load prebuilt trees from sro, and a load failure is only
				// logged, leaving the model without data. Any other key is passed to the model as
				// its data source name.
				if ("USER".equals(paraKey.toUpperCase())) {
					try {
						model.setData(holder.owner.regulationSet.sro
								.getUserTree());
					} catch (Exception ex) {
						LogClient.error(ex.getMessage());
					}
				} else if ("MODULE".equals(paraKey.toUpperCase())) {
					try {
						model
								.setData(holder.owner.regulationSet.sro
										.getAllSysModulesAsTree());
					} catch (Exception ex) {
						LogClient.error(ex.getMessage());
					}

				} else if ("ROLE".equals(paraKey.toUpperCase())) {
					try {
						model
								.setData(holder.owner.regulationSet.sro
										.getAllSysRolesAsTree());
					} catch (Exception ex) {
						LogClient.error(ex.getMessage());
					}

				} else {
					model.setDataSource(paraKey);
				}
				RegulationsSetTreeAssistDialog dialog = new RegulationsSetTreeAssistDialog(
						holder.owner.regulationSet, "参数选择", model, "", false,
						false, holder.textField);
				dialog.setSize(400, 400);
				Dimension screenSize = Toolkit.getDefaultToolkit()
						.getScreenSize();
				// Centres the 400x400 dialog; e.g. on a 1920x1080 screen its corner sits at (760,
				// 340).
				dialog.setBounds((screenSize.width - 400) / 2,
						(screenSize.height - 400) / 2, 400, 400);
				dialog.setVisible(true);
				// Re-selects the row whose index was captured before the dialog was built.
				holder.owner.regulationSet.table_list
						.setRowSelectionInterval(index, index);
			}
		}

	}
	
}
