/*
 * Carries one inspection rule as plain data: rule id and name, workflow and node ids, a status
 * code, a delay in work days, an enabled flag and two notice flags. Each field has a bare getter
 * and setter with no checks or conversions, and the class adds no behaviour beyond what DTO
 * provides.
 */
package com.milatec.pf.workflow.dto;

import com.milatec.pf.util.DTO;

public class FWInspectRuleDTO extends DTO
{
    public static final long serialVersionUID = -1L;
    /**
     * Integer fields start as null, so an unset value can be told apart from zero.
     */
    private Integer RULE_ID;
    /**
     * String fields start as the empty string rather than null, until a setter passes null.
     */
    private String RULE_NAME = "";
    private Integer WF_ID;
    private Integer NODE_ID;
    private String STATUS_CODE = "";
    private Integer DELAY_WORK_DAYS;
    private Integer ENABLED;
    private Integer IS_SYSMESSAGE_NOTICE;
    private Integer IS_SMS_NOTICE;

    public Integer getDELAY_WORK_DAYS()
    {
        return DELAY_WORK_DAYS;
    }

    /**
     * Setters store the given value as is, including null; the same holds for every setter below.
     */
    public void setDELAY_WORK_DAYS(Integer delay_work_days)
    {
        DELAY_WORK_DAYS = delay_work_days;
    }

    public Integer getENABLED()
    {
        return ENABLED;
    }

    public void setENABLED(Integer enabled)
    {
        ENABLED = enabled;
    }

    public Integer getIS_SMS_NOTICE()
    {
        return IS_SMS_NOTICE;
    }

    public void setIS_SMS_NOTICE(Integer is_sms_notice)
    {
        IS_SMS_NOTICE = is_sms_notice;
    }

    public Integer getIS_SYSMESSAGE_NOTICE()
    {
        return IS_SYSMESSAGE_NOTICE;
    }

    public void setIS_SYSMESSAGE_NOTICE(Integer is_sysmessage_notice)
    {
        IS_SYSMESSAGE_NOTICE = is_sysmessage_notice;
    }

    public Integer getNODE_ID()
    {
        return NODE_ID;
    }

    public void setNODE_ID(Integer node_id)
    {
        NODE_ID = node_id;
    }

    public Integer getRULE_ID()
    {
        return RULE_ID;
    }

    public void setRULE_ID(Integer rule_id)
    {
        RULE_ID = rule_id;
    }

    public String getRULE_NAME()
    {
        return RULE_NAME;
    }

    public void setRULE_NAME(String rule_name)
    {
        RULE_NAME = rule_name;
    }

    public String getSTATUS_CODE()
    {
        return STATUS_CODE;
    }

    public void setSTATUS_CODE(String status_code)
    {
        STATUS_CODE = status_code;
    }

    public Integer getWF_ID()
    {
        return WF_ID;
    }

    public void setWF_ID(Integer wf_id)
    {
        WF_ID = wf_id;
    }
}
