package com.milatec.pf.framework.systemmanager;

import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import junit.framework.TestCase;

/**
 * The edit dialogs of 系统管理 save through their card's data: it must still hold the key of the
 * record the card was loaded with (and a module's button card the button it shows).
 */
public class SysManageEditLayoutsTest extends TestCase {

	private static final String[][] CARDS = {
			{ "sysmenu/ui/UISysMenuEdit.xml", "panel_sysmenuedit", "card_sysmenuedit", "menu_id" },
			{ "sysmodule/ui/UISysModuleEdit.xml", "panel_sysmodedit", "card_sysmodedit", "module_id" },
			{ "sysmodule/ui/UISysModuleEdit.xml", "panel_sysmodedit", "card_button_edit", "button_id" },
			{ "sysaction/ui/UISysActionEdit.xml", "panel_sysactionedit", "card_sysactionedit", "action_id" },
			{ "sysstatus/ui/UISysStatusEdit.xml", "panel_sysstatusedit", "card_sysstatusedit", "status_id" },
			{ "tablemanager/ui/UITableManagerModify.xml", "panel_systableedit", "card_systableedit", "chr_id" },
			{ "sysrole/ui/UISysRoleEdit.xml", "panel_sysroleedit", "card_sysroleedit", "role_id" },
			{ "navimanager/xml/NewModify.xml", "panel_naviedit", "card_navi", "navigate_id" } };

	public void testEditCardsKeepTheKeyOfTheLoadedRecord() throws Exception {
		// the layouts' tables read the client's year and module (kept locally, no server is asked)
		Global.serverUrl = "server.url=http://127.0.0.1:9/systemframe/remote";
		Global.clientContext.setAttribute("set_year", "2026");
		Global.clientContext.setAttribute("module_id", "M001010080");
		for (int i = 0; i < CARDS.length; i++) {
			FPanel panel = (FPanel) new UIControlFactory("com/milatec/pf/framework/systemmanager/" + CARDS[i][0], true)
					.createControlById(CARDS[i][1]);
			FCard card = (FCard) panel.getSubControl(CARDS[i][2]);
			XMLData loaded = new XMLData();
			loaded.put(CARDS[i][3], "K1");
			card.setData(loaded);
			assertEquals(CARDS[i][2], "K1", card.getData().get(CARDS[i][3]));
		}
	}
}
