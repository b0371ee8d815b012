/*
 * Declares a single-bill operation between a start node and an end node. Unlike its sibling
 * interfaces, it takes no operator, opinion or transaction flags.
 */
package com.milatec.pf.workflow.interfaces;

import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.FAppException;

import java.util.List;

public interface IDoWorkFlowForRecall {
    List doSingleProcessSimplyRecall(String sysCode, String billType, String billId, String starNodeId, String endNodeId, List vouList, boolean fillBySys, boolean doFireRules, XMLData revArgumentMap) throws FAppException;
}
