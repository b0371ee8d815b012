/*
 * A report-script function that pops arguments from the top of the stack and formats the first
 * number it finds as a string with two decimals, using half-down rounding. A string starting with
 * "SumOf" is returned with "_tostring" appended instead, and other values are skipped.
 */
package com.milatec.pf.reportcy.report.utils;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.Primitive;
import com.fr.util.Utils;

import java.math.BigDecimal;
import java.util.Stack;

public class ToString extends AbstractFunction {
	/**
	 * serialVersionUID.
	 */
	private static final long serialVersionUID = -2225344479589144451L;

	public ToString() {
	}

	@SuppressWarnings("unchecked")
	public Object run(Stack stack) {
		// Called with no arguments, it returns the error-name value.
		if (stack.size() < 1) {
			return Primitive.ERROR_NAME;
		}
		Object param = null;
		BigDecimal ldTemp;
		Object object;
		while (!stack.isEmpty()) {
			param = stack.pop();
			if (param instanceof BigDecimal) {
				try {
					ldTemp = (BigDecimal) param;
					ldTemp = ldTemp.setScale(2, BigDecimal.ROUND_HALF_DOWN);
					return Utils.objectToString(ldTemp);
				} catch (Exception ex) {
					// try the next stack entry
				}
			}

			else if (param instanceof Double) {
				try {
					// new BigDecimal(double) keeps the exact binary value, and half-down rounds an
					// exact half down, so 2.125 gives 2.12. NaN or infinity throws, and the loop
					// goes on to the next entry.
					ldTemp = new BigDecimal(((Double) param).doubleValue());
					ldTemp = ldTemp.setScale(2, BigDecimal.ROUND_HALF_DOWN);
					object = Utils.objectToString(ldTemp);
					return object;
				} catch (Exception ex) {
					// try the next stack entry
				}
			}

			else if (param instanceof Number) {
				try {
					ldTemp = new BigDecimal(Double.valueOf(param.toString()).doubleValue());
					ldTemp = ldTemp.setScale(2, BigDecimal.ROUND_HALF_DOWN);
					return Utils.objectToString(ldTemp);
				} catch (Exception ex) {
					// try the next stack entry
				}
			}
			else if ((param instanceof String) && (("" + param).startsWith("SumOf"))) {
				return "" + param + "_" + "tostring";
			}
		}
		// When nothing matched, the last entry popped, the bottom of the stack, is returned
		// unchanged.
		return param;
	}
}
