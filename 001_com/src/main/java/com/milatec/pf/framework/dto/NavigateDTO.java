/*
 * Holds one navigation entry as a mutable bean whose getters and setters pass values through
 * unchanged. Its numeric fields mix primitives and wrapper types, so some read 0 when unset while
 * others read null.
 */
package com.milatec.pf.framework.dto;

import com.milatec.pf.util.DTO;

import java.math.BigDecimal;

public class NavigateDTO extends DTO {
	private static final long serialVersionUID = 1L;
	private String navigate_id;
	/**
	 * set_year and level_num are primitives. They default to 0 and cannot hold null.
	 */
	private int set_year;
	private String navigate_code;
	private String navigate_name;
	private int level_num;
	/**
	 * is_leaf is a BigDecimal, so equals treats 1 and 1.0 as different and compareTo is needed for
	 * a value-only test. It stays null until set.
	 */
	private BigDecimal is_leaf;
	/**
	 * disp_order is a boxed Long and may be null, so unboxing it to long without a check throws
	 * NullPointerException.
	 */
	private Long disp_order;
	private String navigate_icon;
    private String role_id;
    private String tips;
    private String menu_id;
    
    
	/**
	 * Returns the stored reference as is, including null when never set.
	 */
	public Long getDisp_order() {
		return disp_order;
	}

	public void setDisp_order(Long disp_order) {
		this.disp_order = disp_order;
	}

	public BigDecimal getIs_leaf() {
		return is_leaf;
	}

	public void setIs_leaf(BigDecimal is_leaf) {
		this.is_leaf = is_leaf;
	}

	public int getLevel_num() {
		return level_num;
	}

	public void setLevel_num(int level_num) {
		this.level_num = level_num;
	}

	public String getMenu_id() {
		return menu_id;
	}

	public void setMenu_id(String menu_id) {
		this.menu_id = menu_id;
	}

	public String getNavigate_code() {
		return navigate_code;
	}

	public void setNavigate_code(String navigate_code) {
		this.navigate_code = navigate_code;
	}

	public String getNavigate_icon() {
		return navigate_icon;
	}

	public void setNavigate_icon(String navigate_icon) {
		this.navigate_icon = navigate_icon;
	}

	public String getNavigate_id() {
		return navigate_id;
	}

	public void setNavigate_id(String navigate_id) {
		this.navigate_id = navigate_id;
	}

	public String getNavigate_name() {
		return navigate_name;
	}

	public void setNavigate_name(String navigate_name) {
		this.navigate_name = navigate_name;
	}

	public String getRole_id() {
		return role_id;
	}

	public void setRole_id(String role_id) {
		this.role_id = role_id;
	}

	public int getSet_year() {
		return set_year;
	}

	public void setSet_year(int set_year) {
		this.set_year = set_year;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

}
