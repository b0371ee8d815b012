/*
 * Groups helper operations for workflow code: node and workflow lookups, rule and flag queries,
 * and batch voucher actions. It also adds or removes current or completed item records through a
 * Statement that the caller supplies.
 */
package com.milatec.pf.workflow.interfaces;

import com.milatec.pf.rule.FVoucherDTO;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.FAppException;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Map;

public interface IWorkFlowHelper {
    String getTollyFlag(String billType, String nodeId,
            String powerUnitId,
            String businessId,
            String dynSql,
            String foreignTableChangeType, FVoucherDTO vouObj, XMLData args) throws FAppException;

    /**
     * The save, delete, invalid and cancel-audit batches take a list named for voucher ids, while
     * the update and audit batches take DTO collections. Each one returns a List.
     */
    List doBusVouSaveBatch(List vouIDList) throws FAppException;

    List doBusVouUpdateBatch(List vouDTOsCol) throws FAppException;

    List doBusVouAuditBatch(List vouDTOsCol) throws FAppException;

    List doBusVouDeleteBatch(List vouIDList) throws FAppException;

    List doBusVouInvalidBatch(List vouIDList) throws FAppException;

    List doBusVouCancelAuditBatch(List vouIDList) throws FAppException;

    List getInspectRules(String sysCode,
            String billType,
            String businessId,
            String nowNodeId,
            String curOrgRole,
            String operationFlag,
            FVoucherDTO vouObj,
            boolean onlyRule, XMLData args) throws FAppException;

    String getNextNodeId(String sysCode,
            String billType,
            String businessId,
            String curNodeId,
            FVoucherDTO vouObj,
            boolean bBatch) throws FAppException;

    String getWfIdByNodeId(String nodeId) throws FAppException;

    /**
     * Unlike most members, this method declares no checked exception, and the same holds for
     * getListForSql and getNextNode.
     */
    String getNextTaskIdBySequence();

    Map getNoticeDateMap(String dateRightPatternsPK) throws FAppException;

    List getListForSql(String sql);

    /**
     * Runs on a Statement the caller supplies, so its work belongs to that Statement's connection.
     * It declares SQLException alongside FAppException.
     */
    void delete4CurrentOrCompleteItems(Statement curStatement, String billType, String businessId, String fromNodeId, String toNodeId, String procRoleRights, String procUserRights) throws FAppException, SQLException;

    void add4CurrentOrCompleteItems(Statement curStatement, String billType, String businessId, String fromNodeId, String toNodeId, String procRoleRights, String procUserRights) throws FAppException, SQLException;

    List doSingleProcessSimplyInputDetailSelect(String sysCode, String billType, String billId, XMLData vouParam, XMLData TableInfos) throws FAppException;

    /**
     * The recall delete variant takes no role or user rights, while the recall add variant also
     * takes a remark and an addOrResetOrOnly selector string.
     */
    void delete4CurrentOrCompleteItems4Recall(Statement curStatement, String billType, String billId, String fromNodeId, String toNodeId) throws FAppException, SQLException;

    void add4CurrentOrCompleteItems4Recall(Statement curStatement, String billType, String billId, String fromNodeId, String toNodeId, String procRoleRights, String procUserRights, String remark, String addOrResetOrOnly) throws FAppException, SQLException;

    List getNextNode(String id);
}
