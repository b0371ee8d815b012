/*
 * Holds one task row as ten String properties with plain getters and setters; values are stored
 * and returned as given, and are null when never set.
 */
package com.milatec.pf.workflow.dto;

import com.milatec.pf.util.DTO;

/**
 * 待办任务条目: 一个任务服务(IMessageClient.findTasks)返回的一行, 客户端按消息类型分组显示, 点击后按菜单/模块打开
 */
public class FTaskItemDTO extends DTO
{
    /**
     * A fixed value keeps serialized instances readable across builds while it is unchanged;
     * changing it makes earlier serialized instances fail to deserialize.
     */
    public static final long serialVersionUID = -1L;
    private String task_id;
    private String task_content;
    /**
     * module_id, menu_id and menu_name are independent fields; setting one does not fill the
     * others.
     */
    private String module_id;
    private String menu_id;
    private String menu_name;
    /**
     * role_id is kept as plain text; no role is looked up here.
     */
    private String role_id;
    private String sysapp;
    /**
     * The message type is kept as a code and two names; none of the three is derived from another.
     */
    private String msg_type_code;
    private String msg_type_name;
    private String msg_type_name_local;

    public String getTask_id()
    {
        return task_id;
    }

    public void setTask_id(String task_id)
    {
        this.task_id = task_id;
    }

    public String getTask_content()
    {
        return task_content;
    }

    public void setTask_content(String task_content)
    {
        this.task_content = task_content;
    }

    public String getModule_id()
    {
        return module_id;
    }

    public void setModule_id(String module_id)
    {
        this.module_id = module_id;
    }

    public String getMenu_id()
    {
        return menu_id;
    }

    public void setMenu_id(String menu_id)
    {
        this.menu_id = menu_id;
    }

    public String getMenu_name()
    {
        return menu_name;
    }

    public void setMenu_name(String menu_name)
    {
        this.menu_name = menu_name;
    }

    public String getRole_id()
    {
        return role_id;
    }

    public void setRole_id(String role_id)
    {
        this.role_id = role_id;
    }

    public String getSysapp()
    {
        return sysapp;
    }

    public void setSysapp(String sysapp)
    {
        this.sysapp = sysapp;
    }

    public String getMsg_type_code()
    {
        return msg_type_code;
    }

    public void setMsg_type_code(String msg_type_code)
    {
        this.msg_type_code = msg_type_code;
    }

    public String getMsg_type_name()
    {
        return msg_type_name;
    }

    public void setMsg_type_name(String msg_type_name)
    {
        this.msg_type_name = msg_type_name;
    }

    public String getMsg_type_name_local()
    {
        return msg_type_name_local;
    }

    public void setMsg_type_name_local(String msg_type_name_local)
    {
        this.msg_type_name_local = msg_type_name_local;
    }

}
