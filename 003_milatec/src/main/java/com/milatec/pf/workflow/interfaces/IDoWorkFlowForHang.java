/*
 * Declares a single-bill operation at one node, with the same parameter list as the delete,
 * discard, edit, input and next interfaces.
 */
package com.milatec.pf.workflow.interfaces;

import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.FAppException;

import java.util.List;

public interface IDoWorkFlowForHang {
    /**
     * The boolean flags are passed in positional order, so callers must keep fillBySys,
     * doFireRules, noTransaction, syncNoTx and updateCurFlag aligned with this signature.
     */
    List doSingleProcessSimplyHang(String sysCode, String billType, String billId, String nodeId,
            String rulePhaseInstIdOfBusExtend, String operatorId, String opinion, List ruleVouList,
            boolean fillBySys, boolean doFireRules, boolean noTransaction, List revArgumentList, boolean syncNoTx, boolean updateCurFlag, XMLData revArgumentMap) throws FAppException;
}
