package com.milatec.pf.framework.systemmanager.autotask.ui;

import com.milatec.pf.control.MessageBox;
import com.milatec.pf.framework.systemmanager.autotask.ibs.ISysAutoTask;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.UIOperation;
import com.milatec.pf.util.XMLData;

import java.sql.SQLException;
import java.util.List;

import org.springframework.beans.factory.BeanFactory;

/**
 * Wraps the ISysAutoTask service. Read methods show a MessageBox and return null (or true for the
 * code check) on failure, while write methods pass exceptions to the caller.
 */
public class UISysAutoTaskOperation  extends UIOperation {

	private ISysAutoTask sysAutoTaskService;



	/**
	 * 构造函数
	 * 
	 */
    public UISysAutoTaskOperation() {
    	// The service is fetched by bean name from the autotask config. If that bean is missing,
    	// construction throws.
    	BeanFactory factory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/framework/systemmanager/autotask/conf/autotaskconf.xml");
		sysAutoTaskService = (ISysAutoTask)factory.getBean("sys.sysAutoTaskService");
	}

    /**
     * 获取所有系统自动任务
     *
     * @return List “系统自动任务”数据集合
     */
    public List findAllTasks()  {
    	try{
    		return sysAutoTaskService.findAllTasks();
    	}catch(SQLException e){
    		new MessageBox(
 				   "自动任务获取失败！"+ e.getMessage(),
 				      1, 1).show();
    	}
        // Null is returned after the error box, so callers must handle null.
        return null;
    }

    /**
     * 根据系统ID获取所有系统自动任务
     *
     * @param sys_id String
     * @return List “系统自动任务”数据集合
     */
    public List findAllTasks(String sys_id)  {
    	try{
    		return sysAutoTaskService.findAllTasksBySysId(sys_id);
    	}catch(SQLException e){
    		new MessageBox(
 				   "自动任务获取失败！"+ e.getMessage(),
 				      1, 1).show();
    	}
        return null;
    }

    /**
     * 根据autotask_id获取xml数据
     * @param autotask_id int
     * @return XMLData
     */
    public XMLData getXMLDataByAutoTaskId(int autotask_id){
    	try{
    		return sysAutoTaskService.getTaskByAutoTaskId(autotask_id);
    	}catch(SQLException e){
    		new MessageBox(
 				   "XMLData获取失败！"+ e.getMessage(),
 				      1, 1).show();
    	}
        return null;
    }


    /**
    * 从数据库取得所有自动任务状态
    *
    * @return List “自动任务状态”数据集合
    */
   public List getAllSysAutoTaskMonitor() {
        try {
        	// Any exception is caught here, not only SQLException. The box shows the raw message
        	// alone.
        	return sysAutoTaskService.getAllAutoTaskMonitor();
        } catch (Exception ex) {
        		new MessageBox(
              	   ""+ ex.getMessage(),
              				1, 1).show();
        }

	   return null;
   }


   /**
    * 保存或更新任务
    *
    * @param xmlData XMLData
    * @throws Exception
    */
   public void saveorUpdateSysAutoTask(XMLData xmlData) throws Exception{
   		sysAutoTaskService.saveTask(xmlData);
   }

   /**
    * 删除自动任务
    *
    * @param xmlData XMLData
    * @throws Exception
    */
   public void deleteSysAutoTask(XMLData xmlData) throws Exception{
	   String taskId = (String)xmlData.get("autotask_id");
	   // autotask_id is held as a string. A non-numeric value throws NumberFormatException to the
	   // caller.
	   sysAutoTaskService.deleteTask(Long.parseLong(taskId));
   }
   /**
    * 挂起，恢复任务
    *
    * @param taskId long
    * @param jobStatus int
    * @throws Exception
    */
   public void excuteTask(long taskId, int jobStatus) throws Exception{

    sysAutoTaskService.excuteTask(taskId, jobStatus);

   }

   /**
    * UIAutoTaskConfig reads 1 as "has parameters" and 2 as "not found", and treats any other value
    * as success.
    */
   public int excuteTaskByHand(long taskId) throws Exception{
	   return sysAutoTaskService.excuteTaskByHand(taskId);
   }
   /**
    * 当任务执行完以后，更改自动任务状态
    *
    * @param taskId long
    * @param isSuccess boolean
    * @throws Exception
    */
   public void excuteWasExed(long taskId, boolean isSuccess) throws Exception{

    sysAutoTaskService.wasExed( taskId,  isSuccess);

   }

   /**
    * @param newAutoTaskCode: new autotask code need verifing
    * @return whether the autotask code already exists
   */
   public boolean isAutoTaskCodeExist(String newAutoTaskCode){
	   try{
		   return sysAutoTaskService.isAutoTaskCodeExist(newAutoTaskCode);
	   }catch(Exception ex){
		   new MessageBox(
   				   ""+ ex.getMessage(),
   				      1, 1).show();
   	}
    // A failed lookup returns true, so the code is treated as in use and is not saved.
    return true;
    }
}
