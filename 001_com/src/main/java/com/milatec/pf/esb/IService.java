/*
 * Contract for a service that runs one task with an untyped argument.
 */
package com.milatec.pf.esb;

import java.rmi.RemoteException;

public interface IService {
	Object doTask(Object parm) throws RemoteException;
}
