/*
 * Bean with two String properties, a control's id and its title, both null until set.
 */
package com.milatec.pf.control.dto;

import com.milatec.pf.util.DTO;

/**
 * 界面配置中一个控件的ID与标题
 */
public class FControlDTO extends DTO {

    private static final long serialVersionUID = 1L;

    private String id;

    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
