/*
 * Holds one workflow log entry as seven String properties with plain getters and setters, each
 * null until set.
 */
package com.milatec.pf.workflow.dto;

import com.milatec.pf.util.DTO;

/**
 * 流程日志条目: 单据在流程中的一次操作; 属性名即日志表格的列名
 */
public class FWFLogDTO extends DTO
{
    /**
     * A fixed value keeps serialized instances readable across builds while it is unchanged;
     * changing it makes earlier serialized instances fail to deserialize.
     */
    public static final long serialVersionUID = -1L;
    private String wf_name;
    private String node_name;
    private String operation_name;
    private String operation_remark;
    private String create_user;
    /**
     * create_date and result_money are Strings, so no date or number parsing or formatting happens
     * here; whatever text was set is returned unchanged.
     */
    private String create_date;
    private String result_money;

    public String getWf_name()
    {
        return wf_name;
    }

    public void setWf_name(String wf_name)
    {
        this.wf_name = wf_name;
    }

    public String getNode_name()
    {
        return node_name;
    }

    public void setNode_name(String node_name)
    {
        this.node_name = node_name;
    }

    public String getOperation_name()
    {
        return operation_name;
    }

    public void setOperation_name(String operation_name)
    {
        this.operation_name = operation_name;
    }

    public String getOperation_remark()
    {
        return operation_remark;
    }

    public void setOperation_remark(String operation_remark)
    {
        this.operation_remark = operation_remark;
    }

    public String getCreate_user()
    {
        return create_user;
    }

    public void setCreate_user(String create_user)
    {
        this.create_user = create_user;
    }

    public String getCreate_date()
    {
        return create_date;
    }

    public void setCreate_date(String create_date)
    {
        this.create_date = create_date;
    }

    public String getResult_money()
    {
        return result_money;
    }

    public void setResult_money(String result_money)
    {
        this.result_money = result_money;
    }

}
