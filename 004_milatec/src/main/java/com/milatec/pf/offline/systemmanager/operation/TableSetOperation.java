/*
 * Gives UI code access to offline table and version configuration by delegating each call to an
 * IOffLineManageConf bean. The constructor loads the OffLineManage.xml bean factory and looks up
 * sys.syncTableSetService. Every method then passes its arguments through unchanged and returns
 * the bean's result.
 */
package com.milatec.pf.offline.systemmanager.operation;

import com.milatec.pf.offline.systemmanager.ibs.IOffLineManageConf;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.UIOperation;
import com.milatec.pf.util.XMLData;

import java.util.List;

import org.springframework.beans.factory.BeanFactory;

public class TableSetOperation extends UIOperation {
	/**
	 * Assigned once in the constructor and never replaced.
	 */
	private IOffLineManageConf OffLineManageConf;

	public TableSetOperation() {
		BeanFactory menufactory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/offline/systemmanager/conf/OffLineManage.xml");
		// getBean throws if the name is not defined, and the cast throws ClassCastException if the
		// bean does not implement IOffLineManageConf, so construction fails in either case.
		this.OffLineManageConf = (IOffLineManageConf) menufactory.getBean("sys.syncTableSetService");
	}
	
	public List getAllTable() {
		return this.OffLineManageConf.getAllTable();
	}

	public List getAllUploadOrDownLoadTable(String tableType) {
		return this.OffLineManageConf.getAllUploadOrDownLoadTable(tableType);
	}
	
	public void saveSelectTableField(List fieldList,String SYNC_ID) {
		this.OffLineManageConf.saveSelectTableField(fieldList,SYNC_ID);
	}
	
	public void deleteOffLineUserTable(List pkList) {
		this.OffLineManageConf.deleteOffLineUserTable(pkList);
	}

	public List getAllFieldByTableName(String tableName) {
		return this.OffLineManageConf.getAllFieldByTableName(tableName);
	}

	public List getPrimaryByTableName(String tableName) {
		return this.OffLineManageConf.getPrimaryByTableName(tableName);
	}
	public List getAllSelectFieldByTableSyncId(String tableSyncId) {
		return this.OffLineManageConf.getAllSelectFieldByTableSyncId(tableSyncId);
	}
	
	public void savaOffLineUserTable(XMLData userData,XMLData tableData) {
		this.OffLineManageConf.savaOffLineUserTable(userData,tableData);
	}

	public void deleteTableBySyncId(List list) {
		this.OffLineManageConf.deleteTableBySyncId(list);
	}

	public List getAllVersionMessage() {
		return this.OffLineManageConf.getAllVersionMessage();
	}

	public void saveorUpdateVersion(XMLData xmlData) {
		this.OffLineManageConf.saveorUpdateVersion(xmlData);
	}
	/**
	 * Takes the list named SYNCIDList in the interface.
	 */
	public void saveorUpdateTableMessage(List syncTable){
		this.OffLineManageConf.saveorUpdateTableMessage(syncTable);
	}

	/**
	 * list here is a single XMLData table record, passed on with tableType and syncId.
	 */
	public void saveTableMessage(XMLData list,int tableType,String syncId){
		this.OffLineManageConf.saveTableMessage(list,tableType,syncId);
	}
	public void deleteVersion(XMLData xmlData) {
		this.OffLineManageConf.deleteVersion(xmlData);
	}

	public List getAllTableByUserId(String userId,String userTableType) {
		return this.OffLineManageConf.getAllTableByUserId(userId,userTableType);
	}

	public void deleteOffLineTableByUser(List userList) {
		this.OffLineManageConf.deleteOffLineTableByUser(userList);
	}

	public void deleteFieldBySyncId(String syncId) {
		this.OffLineManageConf.deleteFieldBySyncId(syncId);
	}

	/**
	 * Hands the raw byte buffer to the bean and returns its string result unchanged.
	 */
	public String downloadField(byte[] dataBuffer) {
		return this.OffLineManageConf.downloadField(dataBuffer);
	}

	/**
	 * Returns the service address held by the configuration bean.
	 */
	public String getServiceURL(){
		return this.OffLineManageConf.getServiceURL();
	}
}
