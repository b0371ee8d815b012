/*
 * Base Swing panel for one module screen that builds the module's toolbar and popup menu from
 * button records and changes them when the module's status changes. The constructor gets a
 * function-right service and a system-frame service, either from local Spring bean factories or
 * from the session, and hooks visibility changes to the activation hooks. setModuleID loads the
 * module's parameters. setFpanel or setStatusCbx then fills the status combo box, which sets
 * currentStatusID. Every button lookup is keyed by currentStatusID, so setModuleID must run before
 * a status combo is attached. getAction turns each button record into a Swing action, creating the
 * configured action class by reflection.
 */
package com.milatec.pf.framework.systemmanager;

import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.framework.dto.ButtonDTO;
import com.milatec.pf.framework.interfaces.ISysFrame;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Resource;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import mappingfiles.sysdb.SysModule;

import org.springframework.beans.factory.BeanFactory;

/**
 * Subclasses implement initize and may override the empty hooks: refreshPage, change,
 * popupMenuLoaded, ToolbarLoaded, the activation hooks and close.
 */
public abstract class FModulePanel extends JPanel implements IModule {
	private static final long serialVersionUID = 1L;

	private String menuID;

	private String moduleID;

	private String statusID;

	private String currentStatusID;

	private String className;

	private FPanel fpanel = null;

	private FComboBox cbxStatus = null;

	private FToolBarPanel toolbarPanel = null;

	private JPopupMenu popMenu = null;

	private BeanFactory factory = null;

	private IFunctionRight fr = null;

	private ISysFrame sysframeBean = null;

	/**
	 * Name/value pairs parsed from the module's PARAM text in setModuleID and read back through
	 * getParameter.
	 */
	private Map paras = null;

	protected boolean isDataSaved = true;

	private List lstStatus = null;

	/**
	 * Cache of toolbar button lists keyed by status id; an entry stays until the map is replaced
	 * through setMapStatusButtons.
	 */
	private Map mapStatusButtons = null;

	/**
	 * Cache of top-level popup buttons keyed by status id.
	 */
	private Map mapParentStatusButtons = null;

	/**
	 * Cache of child buttons keyed by "statusId:buttonId", filled by
	 * findModuleStatusChildToolButtons.
	 */
	private Map mapChildStatusButtons = null;

	/**
	 * Mouse listener that addPopMenuListener attaches to components; it exists only after
	 * createPopupMenu or a status change has run.
	 */
	private MyPopMenu popMenuPanel = null;

	/**
	 * Starts empty, so the first getUiList call loads it from the system-frame service.
	 */
	private List uiList = new ArrayList();

	public FModulePanel() {
		super();
		this.setLayout(new BorderLayout());
		// Login mode 0 builds both services from local Spring XML bean factories; any other mode
		// gets the same bean names through SessionUtil.
		if (Global.loginmode == 0) {
			factory = BeanFactoryUtil
					.getBeanFactory("com/milatec/pf/framework/interfaces/functionright.xml");
			fr = (IFunctionRight) factory.getBean("sys.functionRightService");

			// The field is reassigned here, so only the second factory stays referenced after
			// construction.
			factory = BeanFactoryUtil
					.getBeanFactory("com/milatec/pf/framework/interfaces/sysframeconf.xml");
			sysframeBean = (ISysFrame) factory.getBean("sys.sysFrameService");
		} else {
			fr = (IFunctionRight) SessionUtil
					.getOffServerBean("sys.functionRightService");
			sysframeBean = (ISysFrame) SessionUtil
					.getOffServerBean("sys.sysFrameService");
		}

		this.addHierarchyListener(new HierarchyListener() {
			public void hierarchyChanged(HierarchyEvent e) {
				// Activation fires only when this panel itself becomes showing, the change flags
				// are exactly SHOWING_CHANGED (alone or together with DISPLAYABILITY_CHANGED), and
				// the main frame is an FMainFrame whose isInvokePanelActived flag is set.
				if ((e.getSource() == FModulePanel.this)
						&& FModulePanel.this.isShowing()
						&& ((e.getChangeFlags() == HierarchyEvent.SHOWING_CHANGED) || e
								.getChangeFlags() == (HierarchyEvent.SHOWING_CHANGED | HierarchyEvent.DISPLAYABILITY_CHANGED))
						&& Global.mainFrame instanceof FMainFrame
						&& ((FMainFrame) Global.mainFrame).isInvokePanelActived) {
					FModulePanel.this.modulePanelActived();
				}
				// Deactivation uses the same flag test but ignores the main frame, so hiding the
				// panel always reaches modulePanelUnActived.
				if ((e.getSource() == FModulePanel.this)
						&& !FModulePanel.this.isShowing()
						&& ((e.getChangeFlags() == HierarchyEvent.SHOWING_CHANGED) || e
								.getChangeFlags() == (HierarchyEvent.SHOWING_CHANGED | HierarchyEvent.DISPLAYABILITY_CHANGED))) {
					FModulePanel.this.modulePanelUnActived();
				}
			}
		});

		this.addAncestorListener(new AncestorListener() {
			public void ancestorAdded(AncestorEvent event) {
			}

			public void ancestorMoved(AncestorEvent event) {
			}

			public void ancestorRemoved(AncestorEvent event) {
			}
		});

	}

	public abstract void initize();

	public void refreshPage() {
	}

	/**
	 * Reuses an existing toolbar rather than replacing it, and rebuilds its buttons on every call.
	 */
	protected FToolBarPanel createToolBarPanel() throws ControlException,
			AppException, Exception {
		if (toolbarPanel == null)
			toolbarPanel = new FToolBarPanel();
		refreshToolBarPanel();
		return toolbarPanel;
	}

	protected FToolBarPanel createToolBar() throws ControlException,
			AppException, Exception {
		if (toolbarPanel == null) {
			toolbarPanel = new FToolBarPanel();
		}
		refreshToolBarPanel();
		return toolbarPanel;
	}

	/**
	 * Fills the status combo with each status_code as value and display_title as label, in service
	 * order, then selects the first entry. For example, a single status {status_code "A",
	 * display_title "Draft", status_id "10"} shows "Draft" and sets currentStatusID to "10".
	 */
	public void dealStatusEvent() {
		Vector value = new Vector();
		lstStatus = this.findModuleStatus();

		// With no statuses the combo and currentStatusID are left unchanged.
		if (lstStatus.size() == 0) {
		} else {
			String[] displayValue = null;
			if (lstStatus.size() > 0) {
				displayValue = new String[lstStatus.size()];
			}

			Iterator it = lstStatus.iterator();
			int i = 0;
			Map map;

			while (it.hasNext()) {
				map = (Map) it.next();

				value.add(map.get("status_code"));
				displayValue[i] = (String) map.get("display_title");
				i++;
			}

			cbxStatus.setRefModel(value, displayValue);
			cbxStatus.addValueChangeListener(new MyValueChangeListener(
					cbxStatus));

			if (cbxStatus != null) {
				if (cbxStatus.getItemsCount() > 0) {
					cbxStatus.setSelectedIndex(0);
				}

				String statuscode = (String) cbxStatus.getValue();
				String statusid = findModuleStatusIdByCode(statuscode);
				this.setCurrentStatusID(statusid);
			}
		}
	}

	/**
	 * Clears both the outgoing and the incoming toolbar before rebuilding the incoming one from
	 * this panel.
	 */
	protected void setToolBarPanel(FToolBarPanel toolBar)
			throws ControlException, AppException, Exception {
		if (toolbarPanel != null) {
			toolbarPanel.removeAll();
		}
		toolbarPanel = toolBar;
		if (toolbarPanel != null) {
			toolbarPanel.removeAll();
		}
		refreshToolBarPanel();
	}

	/**
	 * Removes the old sub-controls, asks the toolbar to add buttons for this panel, and then
	 * revalidates and repaints so the new layout appears at once.
	 */
	protected void refreshToolBarPanel() throws ControlException, AppException,
			Exception {
		if (toolbarPanel != null) {
			toolbarPanel.removeAllSubControls();
			toolbarPanel.setButtons(this, null);
			toolbarPanel.revalidate();
			toolbarPanel.repaint();
		}
	}

	/**
	 * Reuses the same JPopupMenu instance, clears and reloads it for the current status, runs the
	 * popupMenuLoaded hook, then wraps it in a new MyPopMenu listener.
	 */
	protected JPopupMenu createPopupMenu() throws ControlException,
			AppException, Exception {
		if (popMenu == null)
			popMenu = new JPopupMenu();
		if (popMenu != null) {
			popMenu.removeAll();
			loadPopupmenu();
			popupMenuLoaded();

			popMenuPanel = null;
			popMenuPanel = new MyPopMenu(popMenu, this);
		}

		return popMenu;
	}

	public void change() {
	}

	public void modulePanelChanged(FModulePanel modulePanel) {
	}

	protected void popupMenuLoaded() {
	}


	/**
	 * A record without class_name gets an inert ModelAction carrying only title, icon, action type
	 * and id.
	 */
	public CommonAction getAction(ButtonDTO btnDto) {
		CommonAction action = null;
		
		if (btnDto.getClass_name() == null  ) {
			
			
			action = new ModelAction(this);
			action.setModulePanel(this);
			action.setActionType(btnDto.getAction_type());
			action.setDisplay_title(btnDto.getDisplay_title());
			action.setActionID(btnDto.getAction_id());

			String icon = btnDto.getButton_icon();
			action.putValue(Action.NAME, btnDto.getDisplay_title());
			action.putValue(Action.SMALL_ICON, Resource.getImage(icon));
			return action;
		}
		try {			
			// The class must have a public no-argument constructor and extend CommonAction; any
			// failure from here to the end of the try falls back to an inert ModelAction that
			// still carries title, icon, type and id.
			Class actionClass = Class.forName(btnDto.getClass_name());
			Method[] methods = actionClass.getMethods();
			String strParam = btnDto.getParam();

			// "name=value;name=value" pairs, applied below through matching setters
			HashMap paramMap = new HashMap();
			// Example: "a=1;b=2" gives {a=1, b=2}. The piece after the last ';' is handled after
			// the loop, and pieces without '=' are skipped.
			if (strParam != null) {
				if (strParam.indexOf(";") != -1) {
					while (strParam.indexOf(";") != -1) {
						String property = strParam.substring(0, strParam
								.indexOf(";"));
						
						if (property.indexOf("=") != -1) {

							String propertyName = property.substring(0,property.indexOf("="));
							String propertyValue = property.substring(property.indexOf("=") + 1);
							paramMap.put(propertyName, propertyValue);
						}

						strParam = strParam.substring(strParam.indexOf(";")+1);
					}
					if (strParam.indexOf("=") != -1) {
						String propertyName = strParam.substring(0, strParam.indexOf("="));
						String propertyValue = strParam.substring(strParam.indexOf("=") + 1);
						paramMap.put(propertyName, propertyValue);
					}
				} else {
					if (strParam.indexOf("=") != -1) {
						String propertyName = strParam.substring(0, strParam.indexOf("="));
						String propertyValue = strParam.substring(strParam.indexOf("=") + 1);
						paramMap.put(propertyName, propertyValue);
					}
				}
			}
			
			// Sized to the number of parameters but filled only for keys that have a public method
			// named exactly "set" plus the key. Trailing slots for keys without a setter stay null
			// and are skipped below.
			Method[] proMethod = null;
			if (paramMap.size() > 0) {
				proMethod = new Method[paramMap.size()];
			}

			Iterator it = paramMap.keySet().iterator();
			int j = 0;
			while (it.hasNext()) {
				String propertyName = (String) it.next();
				for (int i = 0; i < methods.length; i++) {
					if (methods[i].getName().equals("set" + propertyName)) {
						proMethod[j] = methods[i];
						j++;
						break;
					}
				}
			}
			
			action = (CommonAction) Class.forName(btnDto.getClass_name()).newInstance();	
			for (int k = 0; k < paramMap.size(); k++) {
				if (proMethod[k] != null) {
					Object[] newparam = new Object[1];
					// The key is recovered by dropping "set" from the method name. The value is
					// passed as a String, so the setter must take a single String.
					newparam[0] = paramMap.get(proMethod[k].getName().substring(3));
					proMethod[k].invoke(action, newparam); 
				}
			}

			action.setModulePanel(this);
			action.setActionType(btnDto.getAction_type());
			action.setDisplay_title(btnDto.getDisplay_title());
			action.setActionID(btnDto.getAction_id());

			String icon = btnDto.getButton_icon();
			action.putValue(Action.NAME, btnDto.getDisplay_title());
			action.putValue(Action.SMALL_ICON, Resource.getImage(icon));
			
			// A second pass stores every trimmed pair through addParameter, including pairs that
			// have no matching setter.
			String paraStr = btnDto.getParam();
						
			if (paraStr != null) {
				StringTokenizer token = new StringTokenizer(paraStr, ";");
				while (token.hasMoreTokens()) {
					String tempParaStr = token.nextToken().trim();						
					int equalSignIndex = tempParaStr.indexOf('=');
					if (equalSignIndex != -1) {
						action.addParameter(tempParaStr.substring(0,equalSignIndex), tempParaStr.substring(equalSignIndex + 1));
					}
				}
			}				
		} catch (Exception e) {
			e.printStackTrace();
			action = new ModelAction(this);
			action.setModulePanel(this);
			action.setActionType(btnDto.getAction_type());
			action.setDisplay_title(btnDto.getDisplay_title());
			action.setActionID(btnDto.getAction_id());
			action.putValue(Action.NAME, btnDto.getDisplay_title());
			action.putValue(Action.SMALL_ICON, Resource.getImage(btnDto.getButton_icon()));
		}

		return action;
	}

	/**
	 * Recursive menu builder that gets each button's children from the status-child lookup, so
	 * nesting depth follows the service data. With a null menu it returns one entry per button: a
	 * submenu, an item, or a placeholder item titled "separator" for action code "000". With a
	 * menu given it adds straight into that menu and returns null.
	 */
	public JMenuItem[] loadSecMenuByDG(List secLevelBtns, JMenu menu)
			throws Exception {
		JMenuItem[] secItems = null;

		if (secLevelBtns == null) {
			return secItems;
		}

		if (secLevelBtns != null) {
			CommonAction childBtnAction = null;

			JMenuItem secLevItem = null;
			if (menu == null) {
				secItems = new JMenuItem[secLevelBtns.size()];
			}

			for (int k = 0; k < secLevelBtns.size(); k++) {
				ButtonDTO secBtnTto = (ButtonDTO) secLevelBtns.get(k);
				childBtnAction = this.getAction(secBtnTto);

				String secBtnId = "";
				String actionCode = "";
				secBtnId = secBtnTto.getButton_id();
				actionCode = secBtnTto.getAction_code();

				List thdLevelBtns = findModuleStatusChildToolButtons(secBtnId);

				if (thdLevelBtns != null && thdLevelBtns.size() > 0) {

					JMenu secLevMenu = new JMenu();
					secLevMenu.setText(secBtnTto.getDisplay_title());
					secLevMenu.setIcon(Resource.getImage(secBtnTto
							.getButton_icon()));

					secLevMenu.setAction(childBtnAction);
					if (menu != null) {
						menu.add(secLevMenu);
					}
					
					// Passing the new submenu makes every deeper level attach directly to its
					// parent instead of returning an array.
					loadSecMenuByDG(thdLevelBtns, secLevMenu);

					if (menu == null) {
						secItems[k] = secLevMenu;
					}

				} else {
					if (actionCode.equals("000")) {
						if (menu != null) {
							menu.addSeparator();
						} else {
							secItems[k] = new JMenuItem("separator");
						}

					} else {
						secLevItem = new JMenuItem();
						secLevItem.setAction(childBtnAction);
						secLevItem.setText(secBtnTto.getDisplay_title());
						secLevItem.setIcon(Resource.getImage(secBtnTto
								.getButton_icon()));
						if (menu != null) {
							// With a parent menu the action itself is added, so JMenu builds its
							// own item from the action's name and icon.
							menu.add(childBtnAction);
						}

						if (menu == null) {
							secItems[k] = secLevItem;
						}
					}
				}
			}
		}

		return secItems;
	}

	/**
	 * Builds from the children already held by each ButtonDTO rather than querying the service,
	 * and goes at most three levels deep; children below the fourth level are ignored. Action code
	 * "000" at the top level yields a placeholder item titled "separator".
	 */
	public JMenuItem[] loadSecMenu(List secLevelBtns) throws Exception {
		JMenuItem[] secItems = null;

		if (secLevelBtns == null) {
			return secItems;
		}

		if (secLevelBtns != null) {

			secItems = new JMenuItem[secLevelBtns.size()];
			CommonAction childBtnAction = null;
			String actionCode = "";
			for (int k = 0; k < secLevelBtns.size(); k++) {
				ButtonDTO secBtnTto = (ButtonDTO) secLevelBtns.get(k);
				childBtnAction = this.getAction(secBtnTto);

				actionCode = secBtnTto.getAction_code();

				List thdLevelBtns = secBtnTto.getChildButtonDTOs();
				if (thdLevelBtns != null && thdLevelBtns.size() > 0) {

					JMenu secLevMenu = new JMenu();
					secLevMenu.setText(secBtnTto.getDisplay_title());
					secLevMenu.setIcon(Resource.getImage(secBtnTto
							.getButton_icon()));
					secLevMenu.setAction(childBtnAction);
					for (int m = 0; m < thdLevelBtns.size(); m++) {
						ButtonDTO thdBtnTto = (ButtonDTO) thdLevelBtns.get(m);
						CommonAction thdBtnAction = this.getAction(thdBtnTto);

						actionCode = thdBtnTto.getAction_code();

						List fourLevelBtns = thdBtnTto.getChildButtonDTOs();
						if (fourLevelBtns != null && fourLevelBtns.size() > 0) {
							JMenu thdLevMenu = new JMenu();
							thdLevMenu.setText(thdBtnTto.getDisplay_title());
							thdLevMenu.setIcon(Resource.getImage(thdBtnTto
									.getButton_icon()));
							thdLevMenu.setAction(thdBtnAction);
							
							for (int n = 0; n < fourLevelBtns.size(); n++) {
								ButtonDTO fourBtnTto = (ButtonDTO) fourLevelBtns
										.get(n);
								CommonAction fourBtnAction = this
										.getAction(fourBtnTto);

								actionCode = fourBtnTto.getAction_code();

								// A "000" child becomes a real separator inside the submenu
								// instead of an item.
								if (actionCode.equals("000")) {
									thdLevMenu.addSeparator();
									continue;
								}

								JMenuItem fourItem = new JMenuItem();
								fourItem.setAction(fourBtnAction);
								fourItem.setText(fourBtnTto.getDisplay_title());
								fourItem.setIcon(Resource.getImage(fourBtnTto
										.getButton_icon()));
								thdLevMenu.add(fourItem);
							}
							secLevMenu.add(thdLevMenu);
						} else {
							if (actionCode.equals("000")) {
								secLevMenu.addSeparator();
								continue;
							}
							JMenuItem thdItem = new JMenuItem();
							thdItem.setAction(thdBtnAction);
							thdItem.setText(thdBtnTto.getDisplay_title());
							thdItem.setIcon(Resource.getImage(thdBtnTto
									.getButton_icon()));
							thdItem.setAction(thdBtnAction);
							secLevMenu.add(thdItem);
						}
					}
					secItems[k] = secLevMenu;
				} else {
					if (actionCode.equals("000")) {
						secItems[k] = new JMenuItem("separator");
						continue;
					}

					JMenuItem secLevItem = new JMenuItem();
					secLevItem.setAction(childBtnAction);
					secLevItem.setText(secBtnTto.getDisplay_title());
					secLevItem.setIcon(Resource.getImage(secBtnTto
							.getButton_icon()));
					secItems[k] = secLevItem;
				}
			}
		}

		return secItems;
	}

	/**
	 * Adds each top-level button for the current status to the popup. A leaf with code "000"
	 * becomes a separator, any other leaf adds its action, and a button with children becomes a
	 * submenu filled from loadSecMenuByDG. Any exception is printed and ends the loop, so the
	 * popup keeps whatever was added before the exception.
	 */
	private void loadPopupmenu() {
		List lstButtons = null;
		List lstChildButtons = null;
		try {
			lstButtons = findModuleStatusParentToolButtons();
			for (int j = 0; j < lstButtons.size(); j++) {
				ButtonDTO btndto = (ButtonDTO) lstButtons.get(j);
				CommonAction action = this.getAction(btndto);

				lstChildButtons = this.findModuleStatusChildToolButtons(btndto
						.getButton_id());
				if (lstChildButtons.size() == 0) {
					if (btndto.getAction_code().equals("000")) {
						popMenu.addSeparator();
					} else {
						popMenu.add(action);
					}
				} else {
					JMenu lstMenu = new JMenu();
					lstMenu.setAction(action);
					popMenu.add(lstMenu);
					JMenuItem[] subItems = loadSecMenuByDG(lstChildButtons,
							null);
					for (int i = 0; i < subItems.length; i++) {
						// Placeholder items returned by loadSecMenuByDG are turned into real
						// separators here.
						if (subItems[i].getText().equalsIgnoreCase("separator")) {
							lstMenu.addSeparator();
						} else {
							lstMenu.add(subItems[i]);
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	protected void ToolbarLoaded(FToolBarPanel toolbar) {
	}

	public void modulePanelActived() {

	}

	public void modulePanelUnActived() {

	}

	public void modulePanelClosed() {

	}

	public List getListData() {
		return null;
	}

	public String getMenuID() {
		return menuID;
	}

	public void setMenuID(String menuID) {
		this.menuID = menuID;
	}

	public String getModuleID() {
		return moduleID;
	}

	/**
	 * When the module is found, paras is reset and refilled from PARAM in the same
	 * "name=value;name=value" format. For example "mode=edit;x=1" gives mode and x. When no module
	 * is found, earlier parameters stay as they were.
	 */
	public void setModuleID(String moduleID) {
		this.moduleID = moduleID;

		List lstmodule = sysframeBean.getModuleById(moduleID);
		if (lstmodule.size() > 0) {
			if (paras != null) {
				paras.clear();
			} else {
				paras = new HashMap();
			}

			SysModule module = (SysModule) lstmodule.get(0);
			String strParam = module.getPARAM();

			if (strParam != null) {
				if (strParam.indexOf(";") != -1) {
					while (strParam.indexOf(";") != -1) {
						String property = strParam.substring(0, strParam
								.indexOf(";"));

						if (property.indexOf("=") != -1) {
							String propertyName = property.substring(0,
									property.indexOf("="));
							String propertyValue = property
									.substring(property.indexOf("=") + 1);

							paras.put(propertyName, propertyValue);
						}

						strParam = strParam
								.substring(strParam.indexOf(";") + 1);
					}

					if (strParam.indexOf("=") != -1) {
						String propertyName = strParam.substring(0, strParam
								.indexOf("="));
						String propertyValue = strParam.substring(strParam
								.indexOf("=") + 1);

						paras.put(propertyName, propertyValue);
					}
				} else {
					if (strParam.indexOf("=") != -1) {
						String propertyName = strParam.substring(0, strParam
								.indexOf("="));
						String propertyValue = strParam.substring(strParam
								.indexOf("=") + 1);

						paras.put(propertyName, propertyValue);
					}
				}
			}
		}
	}

	/**
	 * Depends on moduleID having been set.
	 */
	public List findModuleStatus() {

		return fr.findModuleStatus(this.getModuleID());
	}

	/**
	 * Matches status codes ignoring case and returns the status_id of the first match, or an empty
	 * string when nothing matches or no list is loaded.
	 */
	private String findModuleStatusIdByCode(String code) {
		if (lstStatus != null) {
			Iterator it = lstStatus.iterator();
			Map map = null;

			while (it.hasNext()) {
				map = (Map) it.next();
				String statuscode = (String) map.get("status_code");
				if (code.equalsIgnoreCase(statuscode)) {
					return (String) map.get("status_id");
				}
			}
		}

		return "";
	}

	/**
	 * Results are cached per currentStatusID. A failed call returns a fresh empty list that is not
	 * cached, so the next call tries the service again.
	 */
	public List findModuleStatusToolButtons() {
		if (mapStatusButtons == null) {
			mapStatusButtons = new HashMap();
		}

		if (mapStatusButtons.containsKey(this.currentStatusID)) {
			return (List) mapStatusButtons.get(this.currentStatusID);
		}
		try {
			// The role comes from the "role_id" attribute of Global.clientContext, together with
			// the menu, module and current status.
			List result = fr.findModuleStatusToolButtons2((String) Global.clientContext.getAttribute("role_id"), menuID, this.getModuleID(), this.currentStatusID);
			mapStatusButtons.put(this.currentStatusID, result);
			return result;
		} catch (AppException e) {
			e.printStackTrace();
		}

		return new ArrayList();
	}

	/**
	 * Same caching rule as findModuleStatusToolButtons, kept in its own map for the top-level
	 * popup buttons.
	 */
	public List findModuleStatusParentToolButtons() {
		try {
			if (mapParentStatusButtons == null) {
				mapParentStatusButtons = new HashMap();
			}

			if (mapParentStatusButtons.containsKey(this.currentStatusID)) {
				return (List) mapParentStatusButtons.get(this.currentStatusID);
			}

			List result = fr.findModuleStatusParentToolButtons((String) Global.clientContext.getAttribute("role_id"), menuID, this.getModuleID(), this.currentStatusID);
			mapParentStatusButtons.put(currentStatusID, result);
			return result;
		} catch (AppException e) {
			e.printStackTrace();
		}
		return new ArrayList();
	}

	/**
	 * Cached by currentStatusID together with button id, so a status change fetches fresh
	 * results.
	 */
	public List findModuleStatusChildToolButtons(String status_id) {
		try {
			if (mapChildStatusButtons == null) {
				mapChildStatusButtons = new HashMap();
			}

			// Example: status "10" and button "B1" give the key "10:B1".
			String cacheKey = currentStatusID + ":" + status_id;
			if (mapChildStatusButtons.containsKey(cacheKey)) {
				return (List) mapChildStatusButtons.get(cacheKey);
			}

			List result = fr.findModuleStatusChildToolButtons((String) Global.clientContext.getAttribute("role_id"), menuID, this.getModuleID(), currentStatusID, status_id);
			mapChildStatusButtons.put(cacheKey, result);
			return result;
		} catch (AppException e) {
			e.printStackTrace();
		}
		return new ArrayList();
	}

	public String getCurrentStatusID() {
		return currentStatusID;
	}

	public void setCurrentStatusID(String currentStatusID) {
		this.currentStatusID = currentStatusID;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public FToolBarPanel getToolbarPanel() {
		return toolbarPanel;
	}

	public void setToolbarPanel(FToolBarPanel toolbarPanel) {
		this.toolbarPanel = toolbarPanel;
	}

	/**
	 * On a combo change it moves currentStatusID to the selected status and rebuilds both toolbar
	 * and popup. The popup object is reused and MyPopMenu is created only if missing, so listeners
	 * already attached to components keep working.
	 */
	class MyValueChangeListener implements ValueChangeListener {
		private FComboBox cbxStatus = null;

		public MyValueChangeListener(FComboBox cbxStatus) {
			this.cbxStatus = cbxStatus;
		}

		public void valueChanged(ValueChangeEvent vce) {
			String statuscode = (String) this.cbxStatus.getValue();
			String statusid = findModuleStatusIdByCode(statuscode);
			setCurrentStatusID(statusid);
			try {
				refreshToolBarPanel();

				if (popMenu == null) {
					popMenu = new JPopupMenu();

				}

				if (popMenu != null) {
					popMenu.removeAll();
					loadPopupmenu();
					popupMenuLoaded();
				}

				if (popMenuPanel == null) {
					popMenuPanel = new MyPopMenu(popMenu, FModulePanel.this);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public FComboBox getStatusCbx() {

		return cbxStatus;
	}

	/**
	 * Attaching a non-null combo immediately loads statuses and selects the first one.
	 */
	public void setStatusCbx(FComboBox cbxStatus) {
		this.cbxStatus = cbxStatus;
		if (this.cbxStatus != null) {

			this.dealStatusEvent();
		}
	}

	public FPanel getFpanel() {
		return fpanel;
	}

	/**
	 * The status combo is taken from the panel's sub-control named "status"; without one, no
	 * status handling happens.
	 */
	public void setFpanel(FPanel fpanel) {
		this.fpanel = fpanel;
		this.cbxStatus = (FComboBox) fpanel.getSubControl("status");

		if (this.cbxStatus != null) {
			dealStatusEvent();
		}

	}

	/**
	 * Returns the value parsed from the module's PARAM by setModuleID.
	 */
	public String getParameter(String key) {
		return (String) paras.get(key);
	}

	/**
	 * Checks all three mouse events because platforms differ on which one reports isPopupTrigger.
	 * It shows the owning panel's current popMenu at the mouse position.
	 */
	static class PopMenuMouseListener extends MouseAdapter {
		private final FModulePanel modulePanel;

		PopMenuMouseListener(FModulePanel modulePanel) {
			this.modulePanel = modulePanel;
		}

		public void mouseClicked(MouseEvent me) {
			checkPopup(me);
		}

		public void mousePressed(MouseEvent me) {
			checkPopup(me);
		}

		public void mouseReleased(MouseEvent me) {
			checkPopup(me);
		}

		private void checkPopup(MouseEvent me) {
			if (me.isPopupTrigger()) {
				this.modulePanel.popMenu.show(me.getComponent(), me.getX(), me
						.getY());
			}
		}
	}

	/**
	 * Has no effect until popMenuPanel exists, so call it after createPopupMenu.
	 */
	protected void addPopMenuListener(Component comp) {
		if (popMenuPanel != null) {
			comp.addMouseListener(popMenuPanel);
		}
	}

	public boolean isDataSaved() {
		return isDataSaved;
	}

	public void setDataSaved(boolean isDataSaved) {
		this.isDataSaved = isDataSaved;
	}

	public List getLstStatus() {
		return lstStatus;
	}

	public void setLstStatus(List lstStatus) {
		this.lstStatus = lstStatus;
	}

	public Map getMapStatusButtons() {
		return mapStatusButtons;
	}

	public void setMapStatusButtons(Map mapStatusButtons) {
		this.mapStatusButtons = mapStatusButtons;
	}

	/**
	 * Does nothing when triggered; used for records without a class and when building the
	 * configured class fails.
	 */
	static class ModelAction extends CommonAction {
		private static final long serialVersionUID = 1L;
		private final FModulePanel modulePanel;

		ModelAction(FModulePanel modulePanel) {
			this.modulePanel = modulePanel;
		}

		public void actionPerformed(ActionEvent e) {
		}

		public void myAction(String id) {
		}
	}

	public JPopupMenu getPopMenu() {
		return popMenu;
	}

	public void setPopMenu(JPopupMenu popMenu) {
		this.popMenu = popMenu;
	}

	/**
	 * An empty list counts as not loaded, so a module with no views queries the service on every
	 * call. Failures are printed and the current list is returned.
	 */
	public List getUiList() {
		try {
			if (this.uiList == null || this.uiList.size() == 0) {
				this.uiList = sysframeBean.getUiListByModuleID(this.moduleID);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return this.uiList;
	}

	/**
	 * Throws for a null or empty viewType. Matches ui_type ignoring case and parses disp_order as
	 * an int; when several entries match, the last one wins. For example, the entry {ui_type
	 * "LIST", disp_order "1"} answers getUiID("list", 1).
	 */
	public String getUiID(String viewType, int disp_order) {
		String viewId = "";
		if (viewType == null || viewType.equals(""))
			throw new RuntimeException("传入非法的视图类型,无法获取视图ID");
		List list = this.getUiList();
		for (int i = 0; i < list.size(); i++) {
			Map map = (Map) list.get(i);
			if (viewType.equalsIgnoreCase((String) map.get("ui_type"))
					&& disp_order == Integer.parseInt((String) map
							.get("disp_order"))) {
				viewId = (String) map.get("ui_id");
			}
		}
		return viewId;
	}

	public void setUiList(List uiList) {
		this.uiList = uiList;
	}

	public void close() {
	}

	/**
	 * Delegates to the global session value.
	 */
	public String getUserSysId() {
		return Global.getUserSysId();
	}

	public String getStatusID() {
		return statusID;
	}

	public void setStatusID(String statusID) {
		this.statusID = statusID;
	}

}
