/*
 * Event object carrying one application's code, an event type of INITIAL or DISPOSE, three data
 * synchronisation flags, a sync class name and an optional frame. All flags start true and the
 * type starts at INITIAL, so an event built with only a source reads as INITIAL with every flag
 * set.
 */
package com.milatec.pf.framework.interfaces;

import java.util.EventObject;

import javax.swing.JFrame;

/**
 * <p>Description:描述应用的基本信息 </p>
 */

public class ApplicationEvent extends EventObject
{
   private static final long serialVersionUID = 1L;
   /**
    * 初始化
    */
   public static final int INITIAL = 0;
   /**
    * 释放当前内存
    */
   public static final int DISPOSE = 1;

   /**
    * The three flags are independent; nothing here ties them to the event type.
    */
   private boolean baseDataSyn = true;

   private boolean SystemDataSyn = true;

   private boolean busiDataSyn = true;
   /*
    * 应用编码
    */
   private String applicationCode;
   private String applicationSynClass;
   /*
    * 事件类型
    */
   private int type = INITIAL;
   /**
    * Package-private and null by default; getDlg returns null unless setDlg was called.
    */
   JFrame dlg = null;

   /**
    * EventObject rejects a null source with IllegalArgumentException and keeps the source in a
    * transient field, so it is lost on serialization.
    */
   public ApplicationEvent(Object source)
   {
      super(source);
   }

   public static void main(String[] str)
   {

   }

   public String getApplicationCode()
   {
      return applicationCode;
   }

   public void setApplicationCode(String applicationCode)
   {
      this.applicationCode = applicationCode;
   }

   public int getType()
   {
      return type;
   }

   public void setType(int type)
   {
      this.type = type;
   }

   public boolean isBaseDataSyn()
   {
      return baseDataSyn;
   }

   public void setBaseDataSyn(boolean baseDataSyn)
   {
      this.baseDataSyn = baseDataSyn;
   }

   public boolean isSystemDataSyn()
   {
      return SystemDataSyn;
   }

   public void setSystemDataSyn(boolean systemDataSyn)
   {
      SystemDataSyn = systemDataSyn;
   }

   public boolean isBusiDataSyn()
   {
      return busiDataSyn;
   }

   public void setBusiDataSyn(boolean busiDataSyn)
   {
      this.busiDataSyn = busiDataSyn;
   }

   public String getApplicationSynClass()
   {
      return applicationSynClass;
   }

   public void setApplicationSynClass(String applicationSynClass)
   {
      this.applicationSynClass = applicationSynClass;
   }

   public JFrame getDlg()
   {
      return dlg;
   }

   public void setDlg(JFrame dlg)
   {
      this.dlg = dlg;
   }

}
