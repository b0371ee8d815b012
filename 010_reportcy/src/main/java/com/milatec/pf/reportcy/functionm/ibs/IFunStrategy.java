/*
 * Contract for filling in values of cell functions, as StrategySQL does.
 */
package com.milatec.pf.reportcy.functionm.ibs;

import com.fr.report.parameter.Parameter;

import java.util.List;

public interface IFunStrategy
{

    public abstract void execute(List cellFuns, Parameter reportParams[]);
}
