/*
 * A report formula function that writes a money amount in Chinese capital numerals. run pops one
 * argument: a string starting with SumOf comes back with _cnmoney appended, and text that is not a
 * number comes back unchanged. Anything else goes through toChinese, which rounds the amount to
 * fen and splits it into yuan, jiao and fen. integerToChinese writes the yuan part in four-digit
 * sections.
 */
package com.milatec.pf.reportcy.report.utils;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.Primitive;

import java.math.BigDecimal;
import java.util.Stack;

/**
 * 报表函数 CnMoney: 把金额写成中文大写, 如 1234.5 得 "壹仟贰佰叁拾肆元伍角整".
 * "SumOf" 开头的合计名不计算, 返回 "合计名_cnmoney", 由 GroupGIterator 在合计算出后再转换.
 */
public class CNMONEY extends AbstractFunction {
	private static final long serialVersionUID = 1L;

	private static final String DIGITS = "零壹贰叁肆伍陆柒捌玖";

	private static final String[] SMALL_UNITS = { "", "拾", "佰", "仟" };

	private static final String[] BIG_UNITS = { "", "万", "亿", "万亿" };

	public CNMONEY() {
	}

	public Object run(Stack stack) {
		// An empty stack gives ERROR_NAME.
		if (stack.size() < 1) {
			return Primitive.ERROR_NAME;
		}
		Object param = stack.pop();
		if (param instanceof String && ((String) param).startsWith("SumOf")) {
			return param + "_cnmoney";
		}
		BigDecimal money;
		try {
			money = new BigDecimal(String.valueOf(param).trim());
		} catch (NumberFormatException e) {
			return param;
		}
		return toChinese(money);
	}

	/**
	 * 金额的中文大写(分以下四舍五入), 负数前加 "负".
	 */
	static String toChinese(BigDecimal money) {
		// The amount is rounded half up to two places and counted in fen; for example, 1234.567
		// gives 123457 fen.
		long fen = money.setScale(2, BigDecimal.ROUND_HALF_UP).movePointRight(2).longValue();
		StringBuffer result = new StringBuffer();
		if (fen < 0) {
			result.append("负");
			fen = -fen;
		}
		long yuan = fen / 100;
		// With 123457 fen: yuan is 1234, jiao is 5 and cent is 7.
		int jiao = (int) (fen / 10 % 10);
		int cent = (int) (fen % 10);
		if (yuan > 0) {
			result.append(integerToChinese(yuan)).append("元");
		}
		// With no jiao and no fen, the text ends with 整, and an amount of zero gives 零元整.
		if (jiao == 0 && cent == 0) {
			if (yuan == 0) {
				result.append("零元");
			}
			return result.append("整").toString();
		}
		if (jiao > 0) {
			result.append(DIGITS.charAt(jiao)).append("角");
		} else if (yuan > 0) {
			result.append("零");
		}
		if (cent > 0) {
			result.append(DIGITS.charAt(cent)).append("分");
		} else {
			result.append("整");
		}
		return result.toString();
	}

	/**
	 * 正整数的中文大写, 按四位一节, 节内和节间的零只写一个.
	 */
	private static String integerToChinese(long value) {
		StringBuffer result = new StringBuffer();
		boolean needZero = false;
		// Works from the highest section down, each section holding four decimal digits of the
		// value.
		for (int section = BIG_UNITS.length - 1; section >= 0; section--) {
			long divisor = pow10000(section);
			int part = (int) (value / divisor % 10000);
			// An empty section after some digits writes nothing and only marks that a 零 is due
			// before the next non-empty section.
			if (part == 0) {
				if (result.length() > 0) {
					needZero = true;
				}
				continue;
			}
			// A 零 goes in after a skipped section, or when this section has fewer than four digits
			// and follows a higher one. For example, 10005 gives 壹万 then 零伍.
			if (needZero || (result.length() > 0 && part < 1000)) {
				result.append("零");
			}
			needZero = false;
			boolean zero = false;
			boolean started = false;
			for (int i = 3; i >= 0; i--) {
				int digit = (int) (part / pow10(i) % 10);
				if (digit == 0) {
					// A zero after a written digit is held and written once, before the next
					// non-zero digit; trailing zeros write nothing. For example, 1001 gives 壹仟零壹.
					zero = started;
					continue;
				}
				started = true;
				if (zero) {
					result.append("零");
					zero = false;
				}
				result.append(DIGITS.charAt(digit)).append(SMALL_UNITS[i]);
			}
			result.append(BIG_UNITS[section]);
		}
		return result.toString();
	}

	private static long pow10000(int n) {
		long result = 1;
		for (int i = 0; i < n; i++) {
			result *= 10000;
		}
		return result;
	}

	private static long pow10(int n) {
		long result = 1;
		for (int i = 0; i < n; i++) {
			result *= 10;
		}
		return result;
	}
}
