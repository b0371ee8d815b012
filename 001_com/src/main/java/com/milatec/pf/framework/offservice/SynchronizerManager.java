/*
 * Process-wide singleton that holds registered ISynchronizer objects and runs them in two phases.
 * synchronize() hands one progress dialog to every registered synchronizer and calls update() on
 * each in list order, disposing that dialog even if one fails. It then shows a second dialog and,
 * if applicationSynClass names a class, creates it by reflection and calls setDlg, commit and
 * update on it. setParent supplies the window that owns both dialogs.
 */
package com.milatec.pf.framework.offservice;

import com.milatec.pf.control.FProgressBarDlg;
import com.milatec.pf.framework.interfaces.ISynchronizer;
import com.milatec.pf.framework.interfaces.ISynchronizerManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;

public class SynchronizerManager implements ISynchronizerManager
{
    /**
     * Created eagerly; the private constructor keeps this the only instance.
     */
    private static ISynchronizerManager synMgr = new SynchronizerManager();
    private List lstSynchronizer = new ArrayList();
    private String applicationCode = null;
    private String applicationSynClass = null;
    private JFrame parentWin = null;
    private SynchronizerManager()
    {

    }
    public static ISynchronizerManager getInstance()
    {
        return synMgr;
    }
    /**
     * 增加一个需要实现的接口
     * @param applicationCode  调用者应用程序编码
     * @param isyn            需要实现的接口
     */
    public void addSynchronizer(String applicationCode, ISynchronizer isyn)
    {
        // Each call overwrites the stored code, so the last caller's code is the one kept.
        this.applicationCode = applicationCode;
        lstSynchronizer.add(isyn);
    }
    /**
     * 增加一个需要实现的接口
     */
    public void addSynchronizer(ISynchronizer isyn)
    {
        lstSynchronizer.add(isyn);
    }

    public void removeSynchronizer(ISynchronizer isyn)
    {
        lstSynchronizer.remove(isyn);
    }

    public void removeAllSynchronizer()
    {
        if(lstSynchronizer.size() > 0)
        {
            // A new list replaces the old one rather than clearing it, so a list obtained earlier
            // from getLstSynchronizer keeps its entries.
            lstSynchronizer = new ArrayList();
        }
    }

    public void synchronize(String applicationCode)
    {
        //1:基础代码同步开始
        FProgressBarDlg dlg = new FProgressBarDlg(parentWin, "正在同步基础数据，请稍侯...", false, 0 ,1000);
        try
        {
            if(lstSynchronizer.size() > 0)
            {
                for(Iterator it = lstSynchronizer.iterator(); it.hasNext();)
                {
                    ISynchronizer synch = (ISynchronizer)it.next();
                    synch.setDlg(dlg);
                    // An exception here leaves synchronize() at once, so the later synchronizers
                    // and the whole business-data phase are skipped.
                    synch.update();
                }
            }
        }
        finally
        {
            dlg.dispose();
        }
        //2:基础代码同步结束

        //3:业务数据同步
        dlg = new FProgressBarDlg(parentWin, "正在同步业务数据数据，请稍侯...", false, 0 ,100);
        dlg.setVisible(true);
        if(applicationSynClass != null)
        {
            try
            {
                Class synclass = Class.forName(applicationSynClass);
                Object synObj = synclass.newInstance();
                // A class that is not an ISynchronizer is silently ignored. Any exception, whether
                // from loading, instantiation, commit or update, ends in the catch below and
                // prints the same not-found message.
                if(synObj instanceof ISynchronizer)
                {
                    ((ISynchronizer)synObj).setDlg(dlg);
                    ((ISynchronizer)synObj).commit();
                    ((ISynchronizer)synObj).update();
                }
            }
            catch(Exception e)
            {
                System.out.println("您注册的应用系统数据同步类<" + applicationSynClass + ">不存在");
            }
        }
        //4:业务数据同步结束
        dlg.dispose();
    }

    public static void main(String[] args)
    {
    }
    public List getLstSynchronizer(){
        return lstSynchronizer;
    }
    /**
     * The given list is stored as is and becomes the one synchronize() iterates.
     */
    public void setLstSynchronizer(List lstSynchronizer){
        this.lstSynchronizer=lstSynchronizer;
    }
    public String getApplicationCode(){
        return applicationCode;
    }
    public void setApplicationCode(String applicationCode){
        this.applicationCode=applicationCode;
    }
    public String getApplicationSynClass()
    {
        return applicationSynClass;
    }
    public void setApplicationSynClass(String applicationSynClass)
    {
        this.applicationSynClass = applicationSynClass;
    }
    public void setParent(JFrame parentWin)
    {
        this.parentWin = parentWin;
    }
}
