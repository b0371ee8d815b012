/*
 * Builds the tree of a GetTreeModel model from the action's current connection; other models are
 * ignored and failures are rethrown unchecked.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.util.view.tree;

import com.milatec.pf.report.systemmanager.glquery.core.base.Action;

public class GetTreeAction extends Action{
	//获得树形信息,使用当前的数据库连接
	public void getTreeData(){
		if (model!=null && model instanceof GetTreeModel){
			try {
				((GetTreeModel)model).getTreeData(connection);
			}
			catch(Exception e){
				throw new RuntimeException(e);
			}
		}
	}
}
