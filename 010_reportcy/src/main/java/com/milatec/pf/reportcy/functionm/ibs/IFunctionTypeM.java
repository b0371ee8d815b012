/*
 * CRUD contract for function types. The list is returned untyped, while insert, edit and delete
 * each take a FunctionTypeBean and return a boolean. All of them may throw FunctionMException.
 */
package com.milatec.pf.reportcy.functionm.ibs;

import com.milatec.pf.reportcy.functionm.exception.FunctionMException;
import com.milatec.pf.reportcy.object.FunctionTypeBean;

import java.util.List;

public interface IFunctionTypeM {

	public abstract List getAllFunctionTypes() throws FunctionMException;

	public abstract boolean insertFunctionType(FunctionTypeBean funt)
			throws FunctionMException;

	public abstract boolean editFunctionType(FunctionTypeBean funt)
			throws FunctionMException;

	public abstract boolean deleteFunctionType(FunctionTypeBean funt)
			throws FunctionMException;

}
