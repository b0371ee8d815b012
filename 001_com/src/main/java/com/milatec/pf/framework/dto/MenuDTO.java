/*
 * Holds one menu row, with a getter and setter for each column. The property names keep the
 * underscored column names, such as menu_id and level_num, so they match the columns one to one.
 */
package com.milatec.pf.framework.dto;

import com.milatec.pf.util.DTO;

/**
 * Menu definition: one sys_menu row, filled by BeanUtils.populate from the row's columns.
 */
public class MenuDTO extends DTO {
	/**
	 * The fixed serial id keeps earlier serialized copies readable after a recompile, as long as
	 * the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String menu_id;
	private String menu_code;
	private String menu_name;
	private String tips;
	private String icon;
	/**
	 * level_num and disp_order are held as text like every other field, so a caller that sorts or
	 * compares them as numbers must parse them first.
	 */
	private String level_num;
	/**
	 * is_leaf and enabled are also strings; nothing here sets a default, so an unfilled DTO
	 * returns null from every getter.
	 */
	private String is_leaf;
	private String disp_order;
	private String sys_id;
	private String user_sys_id;
	private String enabled;

	public String getMenu_id() {
		return menu_id;
	}

	public void setMenu_id(String menu_id) {
		this.menu_id = menu_id;
	}

	public String getMenu_code() {
		return menu_code;
	}

	public void setMenu_code(String menu_code) {
		this.menu_code = menu_code;
	}

	public String getMenu_name() {
		return menu_name;
	}

	public void setMenu_name(String menu_name) {
		this.menu_name = menu_name;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getLevel_num() {
		return level_num;
	}

	public void setLevel_num(String level_num) {
		this.level_num = level_num;
	}

	public String getIs_leaf() {
		return is_leaf;
	}

	public void setIs_leaf(String is_leaf) {
		this.is_leaf = is_leaf;
	}

	public String getDisp_order() {
		return disp_order;
	}

	public void setDisp_order(String disp_order) {
		this.disp_order = disp_order;
	}

	public String getSys_id() {
		return sys_id;
	}

	public void setSys_id(String sys_id) {
		this.sys_id = sys_id;
	}

	public String getUser_sys_id() {
		return user_sys_id;
	}

	public void setUser_sys_id(String user_sys_id) {
		this.user_sys_id = user_sys_id;
	}

	public String getEnabled() {
		return enabled;
	}

	public void setEnabled(String enabled) {
		this.enabled = enabled;
	}
}
