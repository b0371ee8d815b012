/*
 * Builds a module's toolbar from button definitions supplied by the module panel. setButtons
 * indexes the definitions by id, links each child to its parent, then adds only the top-level
 * entries. These are separators, drop-down buttons whose sub-items come from the module panel, and
 * plain buttons, each wired to the module panel's action. XML and file loading go to
 * UIControlFactory with the user id read at construction.
 */
package com.milatec.pf.framework.systemmanager;

import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FDropDownButton;
import com.milatec.pf.control.FToolBar;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.framework.dto.ButtonDTO;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.exception.AppException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JMenuItem;

/**
 * <p>
 * Description: 与动态工具条相关联的panel,对外封装了工具条上所有组件
 * </p>
 */

public class FToolBarPanel extends FToolBar {

    private static final long serialVersionUID = 1L;

    private String userId;

    public FToolBarPanel() {
        // Read once when the panel is created and reused by both loadBy methods.
        userId = (String) Global.clientContext.getAttribute("user_id");
    }

    public boolean load(FModulePanel modulePanel) {
        return false;
    }

    public boolean setButtons(FModulePanel modulePanel, List lstButtons) throws ControlException, AppException,
            Exception {

        // A null list leaves the toolbar unchanged and still returns true.
        List buttons = modulePanel.findModuleStatusToolButtons();
        Map map = new HashMap(); // 装button的id

        for (int i = 0; buttons != null && i < buttons.size(); i++) {
            ButtonDTO btnDto = (ButtonDTO) buttons.get(i);
            // Children are cleared first, so calling setButtons again on the same definitions does
            // not attach them twice.
            btnDto.setChildButtonDTOs(null);
            // A later definition with the same id replaces the earlier one in the map.
            map.put(btnDto.getButton_id(), btnDto);
        }

        // 确定父子关系
        for (int i = 0; buttons != null && i < buttons.size(); i++) {
            ButtonDTO btnDto = (ButtonDTO) buttons.get(i);
            ButtonDTO parentBtnDto = null;

            if (btnDto.getParent_button_id() != null) {
                parentBtnDto = (ButtonDTO) map.get(btnDto.getParent_button_id());
            }

            // A child whose parent id is not in this list is attached nowhere and, since it has a
            // parent id, is not shown either.
            if (parentBtnDto != null) {
                parentBtnDto.addChildButtonDTO(btnDto);
            }
        }

        // 加载
        for (int i = 0; buttons != null && i < buttons.size(); i++) {
            ButtonDTO btnDto = (ButtonDTO) buttons.get(i);

            // A blank or null parent id marks a top-level button; action code 000 places a
            // separator instead of a button.
            if (btnDto.getParent_button_id() == null || btnDto.getParent_button_id().trim().equals("")) {
                if (btnDto.getAction_code().equals("000")) {
                    addSeparator();
                    continue;
                }
                CommonAction action = modulePanel.getAction(btnDto);

                if (btnDto.getChildButtonDTOs() != null && !btnDto.getChildButtonDTOs().isEmpty()) {
                    FDropDownButton dropTopBtn = new FDropDownButton();
                    dropTopBtn.setId(btnDto.getButton_id());
                    dropTopBtn.setTitle(btnDto.getDisplay_title());
                    dropTopBtn.setIcon(btnDto.getButton_icon());

                    dropTopBtn.addActionListener(action);
                    addControl(dropTopBtn);

                    List secLevelBtns = btnDto.getChildButtonDTOs();
                    // The module panel turns the second-level definitions into menu items, which
                    // are hung under the drop-down.
                    JMenuItem[] secItems = modulePanel.loadSecMenu(secLevelBtns);

                    dropTopBtn.setSubItems(secItems);
                } else {
                    FButton topBtn = new FButton();
                    topBtn.setId(btnDto.getButton_id());
                    topBtn.setTitle(btnDto.getDisplay_title());

                    if (btnDto.getButton_icon() != null) {
                        topBtn.setIcon(btnDto.getButton_icon());
                    }

                    topBtn.addActionListener(action);
                    addControl(topBtn);
                }
            }
        }

        return true;
    }

    public boolean loadByXml(FModulePanel modulePanel, String xml) throws ControlException {

        return UIControlFactory.loadControlByXmlStr(this, userId, modulePanel.getModuleID(), xml);
    }

    public boolean loadByFile(FModulePanel modulePanel, String file) throws ControlException {

        return UIControlFactory.loadControlByFile(this, userId, modulePanel.getModuleID(), file);
    }
}
