/*
 * Lazily creates one shared log operation: the server variant only when IS.isRunInServer() holds
 * and IS.isLocalDebug() does not, otherwise the client variant.
 */
package com.milatec.pf.reportcy.common.service.savelog.op;

import com.milatec.pf.reportcy.object.IS;

public class LogServiceOpFactory {
	private static ILogServiceOp op = null;

	public static ILogServiceOp getOP() {
		if (op == null) {

			if (IS.isLocalDebug()) {
				op = new LogServiceOpImplClient();

			} else if (IS.isRunInServer()) {
				op = new LogServiceOpImplServer();
			} else {
				op = new LogServiceOpImplClient();
			}
		}
		return op;
	}
}
