/*
 * Report engine contract for queries, custom-column queries and temp-table deletion, each taking
 * an Engine_Model; both queries return an Engine_Model.
 */
package com.milatec.pf.report.interfaces;

import com.milatec.pf.report.systemmanager.reportengine.model.Engine_Model;

/**
 *
 * <p>Title: 引擎相关</p>
 */

public interface IRepEngine {
     Engine_Model queryFromEngine(Engine_Model engine_model) throws Exception;
     boolean deleteTmpTableFromEngine(Engine_Model engine_model) throws Exception;
     Engine_Model customColQueryFromEngine(Engine_Model engine_model) throws Exception;
}
