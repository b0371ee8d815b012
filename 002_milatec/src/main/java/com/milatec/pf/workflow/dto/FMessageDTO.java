/*
 * Carries one message request as nine private properties with plain getters and setters. Nothing
 * is checked or converted, and every field is null until set.
 */
package com.milatec.pf.workflow.dto;

import com.milatec.pf.util.DTO;

/**
 * 待发送的消息: MessageBO 按它为用户(或角色下的全部用户)生成 sys_message 记录
 */
public class FMessageDTO extends DTO
{
    /**
     * A fixed value keeps serialized instances readable across builds as long as it is unchanged;
     * changing it makes earlier serialized instances fail to deserialize.
     */
    public static final long serialVersionUID = -1L;
    /**
     * user_id and role_id are separate fields; this class does not require either one or tie them
     * together.
     */
    private String user_id;
    private String role_id;
    private String msg_title;
    private String msg_content;
    private String msg_type_code;
    private String para_string;
    /**
     * send_type, is_temp and is_relaterole are boxed Integers, so an unset value stays null rather
     * than 0, and callers must check for null before unboxing.
     */
    private Integer send_type;
    private Integer is_temp;
    private Integer is_relaterole;

    public String getUser_id()
    {
        return user_id;
    }

    public void setUser_id(String user_id)
    {
        this.user_id = user_id;
    }

    public String getRole_id()
    {
        return role_id;
    }

    public void setRole_id(String role_id)
    {
        this.role_id = role_id;
    }

    public String getMsg_title()
    {
        return msg_title;
    }

    public void setMsg_title(String msg_title)
    {
        this.msg_title = msg_title;
    }

    public String getMsg_content()
    {
        return msg_content;
    }

    public void setMsg_content(String msg_content)
    {
        this.msg_content = msg_content;
    }

    public String getMsg_type_code()
    {
        return msg_type_code;
    }

    public void setMsg_type_code(String msg_type_code)
    {
        this.msg_type_code = msg_type_code;
    }

    public String getPara_string()
    {
        return para_string;
    }

    public void setPara_string(String para_string)
    {
        this.para_string = para_string;
    }

    public Integer getSend_type()
    {
        return send_type;
    }

    public void setSend_type(Integer send_type)
    {
        this.send_type = send_type;
    }

    public Integer getIs_temp()
    {
        return is_temp;
    }

    public void setIs_temp(Integer is_temp)
    {
        this.is_temp = is_temp;
    }

    public Integer getIs_relaterole()
    {
        return is_relaterole;
    }

    public void setIs_relaterole(Integer is_relaterole)
    {
        this.is_relaterole = is_relaterole;
    }

}
