/*
 * Declares a single-bill operation at one node, with the same parameter list as the delete,
 * discard, edit, hang and next interfaces.
 */
package com.milatec.pf.workflow.interfaces;

import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.FAppException;

import java.util.List;

public interface IDoWorkFlowForInput {
    /**
     * Returns an untyped List and declares FAppException as its checked failure.
     */
    List doSingleProcessSimplyInput(String sysCode, String billType, String billId, String nodeId,
            String rulePhaseInstIdOfBusExtend, String operatorId, String opinion, List ruleVouList,
            boolean fillBySys, boolean doFireRules, boolean noTransaction, List revArgumentList, boolean syncNoTx, boolean updateCurFlag, XMLData revArgumentMap) throws FAppException;
}
