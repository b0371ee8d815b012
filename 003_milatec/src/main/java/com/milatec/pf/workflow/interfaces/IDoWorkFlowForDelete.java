/*
 * Declares a single-bill operation at one node, with the same parameter list as the discard, edit,
 * hang, input and next interfaces.
 */
package com.milatec.pf.workflow.interfaces;

import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.FAppException;

import java.util.List;

public interface IDoWorkFlowForDelete {
    /**
     * Callers receive an untyped List and must cast its elements themselves.
     */
    List doSingleProcessSimplyDelete(String sysCode, String billType, String billId, String nodeId,
            String rulePhaseInstIdOfBusExtend, String operatorId, String opinion, List ruleVouList,
            boolean fillBySys, boolean doFireRules, boolean noTransaction, List revArgumentList, boolean syncNoTx, boolean updateCurFlag, XMLData revArgumentMap) throws FAppException;
}
