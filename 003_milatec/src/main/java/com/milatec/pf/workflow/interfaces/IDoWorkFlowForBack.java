/*
 * Declares one workflow operation on a single bill. Unlike its sibling step interfaces, it names
 * both a start node and an end node.
 */
package com.milatec.pf.workflow.interfaces;

import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.FAppException;

import java.util.List;

public interface IDoWorkFlowForBack {
    /**
     * Returns an untyped List, and FAppException is its checked failure.
     */
    List doSingleProcessSimplyBack(String sysCode, String billType, String billId, String starNodeId, String endNodeId,
            String operatorId, String opinion, List ruleVouList, boolean fillBySys, boolean doFireRules,
            boolean noTransaction, List revArgumentList, boolean syncNoTx, boolean updateCurFlag, XMLData revArgumentMap) throws FAppException;
}
