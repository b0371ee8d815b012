/*
 * Carries one action button's settings and its child buttons, so buttons can form a tree. A button
 * may name its parent through parent_button_id, while its children hang off childButtonDTOs. That
 * list stays null until a list is set or the first child is added. Getters and setters pass values
 * through unchanged, with no checks.
 */
package com.milatec.pf.framework.dto;

import com.milatec.pf.util.DTO;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title: 执行按钮实体</p>
 * Description: 执行按钮实体
 */

public class ButtonDTO extends DTO {

    private static final long serialVersionUID = 1L;

	private String action_id;
		
	private String module_id;
		
	private String button_id;
		
	/**
	 * Defaults to 0 when never set, since it is a primitive int.
	 */
	private int display_order;
		
	private String display_title;
		
	private String tips;
		
	private String group_name;
		
	private String button_icon;
		
	private String group_icon;
		
	private String class_name;
		
	private String param;
		
	private String parent_button_id;

	private String action_type;

	private String action_code;

	/**
	 * Raw list, so setChildButtonDTOs accepts any element type; addChildButtonDTO is the only path
	 * that limits new entries to ButtonDTO.
	 */
	private List childButtonDTOs;
	
	
	public String getAction_id() {
		return action_id;
	}

	public void setAction_id(String action_id) {
		this.action_id = action_id;
	}
	
	public String getButton_icon() {
		return button_icon;
	}

	public void setButton_icon(String button_icon) {
		this.button_icon = button_icon;
	}
	
	public String getButton_id() {
		return button_id;
	}

	public void setButton_id(String button_id) {
		this.button_id = button_id;
	}
	
	public int getDisplay_order() {
		return display_order;
	}

	public void setDisplay_order(int display_order) {
		this.display_order = display_order;
	}
	
	public String getDisplay_title() {
		return display_title;
	}

	public void setDisplay_title(String display_title) {
		this.display_title = display_title;
	}
	
	public String getGroup_icon() {
		return group_icon;
	}

	public void setGroup_icon(String group_icon) {
		this.group_icon = group_icon;
	}
	
	public String getGroup_name() {
		return group_name;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}
	
	public String getModule_id() {
		return module_id;
	}

	public void setModule_id(String module_id) {
		this.module_id = module_id;
	}
	
	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public String getClass_name() {
		return class_name;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public String getParent_button_id() {
		return parent_button_id;
	}

	public void setParent_button_id(String parent_button_id) {
		this.parent_button_id = parent_button_id;
	}

	public String getAction_type() {
		return action_type;
	}

	public void setAction_type(String action_type) {
		this.action_type = action_type;
	}

	public String getAction_code() {
		return action_code;
	}

	public void setAction_code(String action_code) {
		this.action_code = action_code;
	}

	/**
	 * Returns null for a button with no children yet, so callers must check before iterating.
	 */
	public List getChildButtonDTOs() {
		return childButtonDTOs;
	}

	/**
	 * Stores the caller's list itself, not a copy; later addChildButtonDTO calls append to that
	 * same list object.
	 */
	public void setChildButtonDTOs(List childButtonDTOs) {
		this.childButtonDTOs = childButtonDTOs;
	}

	/**
	 * Creates an ArrayList on first use and then appends, keeping duplicates and null entries; it
	 * does not set the child's parent_button_id, so that link must be filled separately.
	 */
	public void addChildButtonDTO(ButtonDTO childButtonDTO) {
		if (childButtonDTOs == null) {
			childButtonDTOs = new ArrayList();
		}
		childButtonDTOs.add(childButtonDTO);

	}
	
}
