/*
 * Describes one scheduled task: its code and name, start date and last run time as strings, run
 * interval, enable flag, the bean and parameters to start it with, and job-polling settings. Every
 * field has a plain getter and setter with no checks. The numeric settings other than SET_YEAR are
 * wrapper types, so they are null when unset and throw NullPointerException if auto-unboxed to int
 * or long.
 */
package com.milatec.pf.framework.dto;

import com.milatec.pf.util.DTO;

public class FAutoTaskDTO extends DTO
{

   /**
    * Changing this value makes previously serialized instances fail to deserialize.
    */
   private static final long serialVersionUID = 2L;
   /**
    * Primitive, so it reads 0 rather than null when never set.
    */
   private int SET_YEAR;
   private String AUTOTASK_CODE; // 任务编号
   private String AUTOTASK_NAME; // 任务名称
   private String AUTOTASK_DESC; // 运行总述
   /**
    * Kept as text; this class does not fix or check the date format.
    */
   private String START_DATE; // 初始日期
   private String LAST_EXE_TIME; // 上次运行时间
   private Long TOTALTIME; // 累计运行次数
   /**
    * Read together with INTERVAL_TYPE below, whose codes pick minutes, hours, days, weeks or
    * months.
    */
   private Integer TIMESPAN; // 间隔时间
   private Integer INTERVAL_TYPE; // 间隔类型:0-分钟，1-小时,2-天,3-星期,4-月
   private Integer IS_WORKDAY; // 是否工作时间运行
   /**
    * Only 0 and 1 are documented; the setter accepts any Integer, including null.
    */
   private Integer ENABLED; // 起停标志，0-停用,1-启用
   /**
    * This class only stores the name and never resolves it to a bean.
    */
   private String AUTOTASK_BEAN; // 任务对应的spring名
   private String AUTOTASK_PARAM; // 启动参数
   private String REMARK; // 描述
   private String USER_ID;// 用户id
   private Integer ISONLYSENDERROR; // 仅发送错误邮件
   /**
    * IS_JOB and JOBNUM are independent fields; nothing here requires JOBNUM to be set when IS_JOB
    * is.
    */
   private Integer IS_JOB; // 是否是作业轮询
   private Integer JOBNUM; // 作业轮询次数

   public String getAUTOTASK_BEAN()
   {
      return AUTOTASK_BEAN;
   }

   public void setAUTOTASK_BEAN(String autotask_bean)
   {
      AUTOTASK_BEAN = autotask_bean;
   }

   public String getAUTOTASK_CODE()
   {
      return AUTOTASK_CODE;
   }

   public void setAUTOTASK_CODE(String autotask_code)
   {
      AUTOTASK_CODE = autotask_code;
   }

   public String getAUTOTASK_DESC()
   {
      return AUTOTASK_DESC;
   }

   public void setAUTOTASK_DESC(String autotask_desc)
   {
      AUTOTASK_DESC = autotask_desc;
   }

   public String getAUTOTASK_NAME()
   {
      return AUTOTASK_NAME;
   }

   public void setAUTOTASK_NAME(String autotask_name)
   {
      AUTOTASK_NAME = autotask_name;
   }

   public String getAUTOTASK_PARAM()
   {
      return AUTOTASK_PARAM;
   }

   public void setAUTOTASK_PARAM(String autotask_param)
   {
      AUTOTASK_PARAM = autotask_param;
   }

   public Integer getENABLED()
   {
      return ENABLED;
   }

   public void setENABLED(Integer enabled)
   {
      ENABLED = enabled;
   }

   public Integer getINTERVAL_TYPE()
   {
      return INTERVAL_TYPE;
   }

   public void setINTERVAL_TYPE(Integer interval_type)
   {
      INTERVAL_TYPE = interval_type;
   }

   public Integer getIS_WORKDAY()
   {
      return IS_WORKDAY;
   }

   public void setIS_WORKDAY(Integer is_workday)
   {
      IS_WORKDAY = is_workday;
   }

   public Integer getISONLYSENDERROR()
   {
      return ISONLYSENDERROR;
   }

   public void setISONLYSENDERROR(Integer isonlysenderror)
   {
      ISONLYSENDERROR = isonlysenderror;
   }

   public String getLAST_EXE_TIME()
   {
      return LAST_EXE_TIME;
   }

   public void setLAST_EXE_TIME(String last_exe_time)
   {
      LAST_EXE_TIME = last_exe_time;
   }

   public String getREMARK()
   {
      return REMARK;
   }

   public void setREMARK(String remark)
   {
      REMARK = remark;
   }

   public int getSET_YEAR()
   {
      return SET_YEAR;
   }

   public void setSET_YEAR(int set_year)
   {
      SET_YEAR = set_year;
   }

   public String getSTART_DATE()
   {
      return START_DATE;
   }

   public void setSTART_DATE(String start_date)
   {
      START_DATE = start_date;
   }

   public Integer getTIMESPAN()
   {
      return TIMESPAN;
   }

   public void setTIMESPAN(Integer timespan)
   {
      TIMESPAN = timespan;
   }

   /**
    * Returns the Long as stored, so a task whose count was never set gives null rather than 0.
    */
   public Long getTOTALTIME()
   {
      return TOTALTIME;
   }

   public void setTOTALTIME(Long totaltime)
   {
      TOTALTIME = totaltime;
   }

   public String getUSER_ID()
   {
      return USER_ID;
   }

   public void setUSER_ID(String user_id)
   {
      USER_ID = user_id;
   }

   public Integer getIS_JOB()
   {
      return IS_JOB;
   }

   public void setIS_JOB(Integer is_job)
   {
      IS_JOB = is_job;
   }

   public Integer getJOBNUM()
   {
      return JOBNUM;
   }

   public void setJOBNUM(Integer jobnum)
   {
      JOBNUM = jobnum;
   }

}
