/*
 * Tree-control queries: one getTreeData builds a Tree_Model from a MyParam and a string, a second
 * builds a GetTreeModel from type and report-type strings, and getEleSource returns element
 * sources for a report ID and type.
 */
package com.milatec.pf.report.interfaces;

import com.milatec.pf.report.systemmanager.glquery.integquery.util.publicclass.MyParam;
import com.milatec.pf.report.systemmanager.glquery.integquery.util.view.tree.GetTreeModel;
import com.milatec.pf.report.systemmanager.glquery.integquery.util.view.tree.Tree_Model;

/**
 *
 * <p>Title: 树控件相关查询</p>
 */

public interface ITreeCtrl {

  public Tree_Model getTreeData(MyParam p, String t) throws Exception;
  
  public GetTreeModel getTreeData2(String type,String reportType) throws Exception;

  public String[] getEleSource(String repId,String type) throws Exception;
}
