/*
 * Script function that divides an amount by ten to the power of a unit, given as 0 to 8 or as a
 * Chinese unit name, and returns the result as text. When the amount is a SumOf placeholder it
 * instead returns placeholder_unit, which GroupGIterator.next later scales the same way through
 * getSumValue.
 */
package com.milatec.pf.reportcy.report.utils;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.Primitive;

import java.util.Stack;

/**
 * Converts an amount into the given money unit (元 up to 亿元), given by index 0-8 or by name.
 * */
public class MoneyUnit extends AbstractFunction {

	private static final long serialVersionUID = 1580447369542899287L;

	public Object run(Stack stack) {

		// Fewer than two arguments gives the name error.
		if (stack.size() < 2) {
			return Primitive.ERROR_NAME;
		}
		Object param1 = stack.pop();
		Object param2 = stack.pop();
		int unit = -1;
		String nameUnit = "";
		double money = 0.0;
		// The first value popped is taken as the amount and the second as the unit.
		if (param1 instanceof String && (param1 + "").startsWith("SumOf")) {
			return param1 + "_" + param2;
		}
		double sumValue;
		try {
			// A non-numeric amount is returned unchanged.
			sumValue = Double.parseDouble(String.valueOf(param1));
		} catch (Exception e) {
			return param1;
		}
		try {
			unit = Integer.parseInt(String.valueOf(param2));
		} catch (Exception e) {
			nameUnit = String.valueOf(param2);
		}
		if (unit == 0 || nameUnit.equals("元")) {
			money = sumValue;
		} else if (unit == 1 || nameUnit.equals("十元")) {
			money = sumValue / 10;
		} else if (unit == 2 || nameUnit.equals("百元")) {
			money = sumValue / 100;
		} else if (unit == 3 || nameUnit.equals("千元")) {
			money = sumValue / 1000;
		} else if (unit == 4 || nameUnit.equals("万元")) {
			money = sumValue / 10000;
		} else if (unit == 5 || nameUnit.equals("十万元")) {
			money = sumValue / 100000.0;
		} else if (unit == 6 || nameUnit.equals("百万元")) {
			money = sumValue / 1000000.0;
		} else if (unit == 7 || nameUnit.equals("千万元")) {
			money = sumValue / 10000000.0;
		} else if (unit == 8 || nameUnit.equals("亿元")) {
			money = sumValue / 100000000.0;
		} else {
			// An unknown unit leaves the amount as it is.
			money = sumValue;
		}
		// E.g. amount 12345 with unit 4 gives "1.2345".
		return money + "";
	}
}
