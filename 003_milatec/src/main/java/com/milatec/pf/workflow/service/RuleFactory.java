/*
 * Turns workflow condition rows into a BeanShell expression and evaluates it. getBshFlag renders
 * each row's operands as a quoted literal or as a call v("para_id"), builds a comparison from the
 * operator, and joins rows with && or ||. It records every variable id in paraMap, which is
 * per-instance state reset on each call. eval runs a fresh Interpreter with the value map bound as
 * paras and the v helper defined, and yields true only for a Boolean TRUE result. setDescription
 * renders the same rows as readable text.
 */
package com.milatec.pf.workflow.service;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import bsh.Interpreter;

import com.milatec.pf.rule.FVoucherDTO;
import com.milatec.pf.workflow.sysregulation.ibs.IWorkFlowRuleFactory;

/**
 * 规则计算(bean sys.workFlowRuleFactoryService): 把规则行(左括号、左参数、运算符、右参数、右括号、逻辑运算符)
 * 拼成bsh表达式, 记下表达式用到的变量, 并用参数值计算表达式。
 * 参数类型 para_type / right_paratype: 1 常量, 2 变量, 3 函数; 名称以"[要素]"开头的右参数取所选的要素值。
 */
public class RuleFactory implements IWorkFlowRuleFactory {

	/**
	 * operand treats only this para_type as a literal; any other type becomes a variable lookup.
	 */
	public static final String DEFINE_INT = "1"; // 常量

	/** 表达式里的变量: v("参数") 为参数值的字符串(参数名依次按原样、小写、大写找) */
	private static final String VALUE_FUNCTION = "String v(String k) { Object o = paras.get(k);"
			+ " if (o == null) o = paras.get(k.toLowerCase()); if (o == null) o = paras.get(k.toUpperCase());"
			+ " return String.valueOf(o); }";

	/** 最近一次getBshFlag用到的变量名 -> null */
	private Map paraMap = new LinkedHashMap();

	public RuleFactory() {
	}

	/**
	 * 计算不含变量的表达式
	 */
	public static boolean getAlert(String bshExpression) {
		try {
			// With no map, paras is empty, so any v(...) returns "null";
			// Double.parseDouble("null") then throws, which gives false here.
			return eval(bshExpression, null);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 以map(变量名 -> 值)计算表达式; 算不出(如规则保存时变量尚无值)时为false
	 */
	public boolean getAlertFlag(String bshExpression, Map map) throws Exception {
		// Swallows every exception as false, whereas isMatchByBSH lets it propagate.
		try {
			return eval(bshExpression, map);
		} catch (Exception e) {
			return false;
		}
	}

	public boolean isMatchByBSH(String formulaExpression, Map map) throws Exception {
		return eval(formulaExpression, map);
	}

	public boolean isMatchByBSH(String formulaExpression, FVoucherDTO voucher) throws Exception {
		// The voucher's XMLData keys are the names v() looks up; a null voucher gives an empty
		// map.
		return eval(formulaExpression, voucher == null ? null : voucher.toXMLData());
	}

	public Map getParaMap() {
		return paraMap;
	}

	/**
	 * 规则行 -> bsh表达式; 用到的变量记入paraMap(map不为空时也记入map)
	 */
	public String getBshFlag(List sysWfRegulation_list, Map map) throws Exception {
		// Replaced before building, so paraMap holds only this expression's variables.
		paraMap = new LinkedHashMap();
		StringBuffer sb = new StringBuffer();
		for (Iterator it = sysWfRegulation_list.iterator(); it.hasNext();) {
			Map line = (Map) it.next();
			// The left side is a variable unless its type is "1"; the right side also becomes a
			// literal when it is a 要素 parameter.
			String left = operand(text(line, "left_paraid"), text(line, "para_type"), text(line, "left_paraname"), true);
			String right = operand(text(line, "right_paraid"), text(line, "right_paratype"), text(line, "right_paraname"), false);
			sb.append(text(line, "left_pare")).append(compare(left, text(line, "operator").trim(), right))
					.append(text(line, "right_pare"));
			String logic = text(line, "logic_operator").trim();
			// No connector follows the last row. Unknown words are copied between spaces. For
			// example, row p1 "> 100 and" followed by row p2 "= A" gives
			// (Double.parseDouble(v("p1")) > Double.parseDouble("100")) && v("p2").equals("A"),
			// with paraMap {p1, p2}.
			if (it.hasNext() && logic.length() > 0) {
				sb.append("and".equalsIgnoreCase(logic) || "并且".equals(logic) ? " && "
						: "or".equalsIgnoreCase(logic) || "或者".equals(logic) ? " || " : " " + logic + " ");
			}
		}
		if (map != null) {
			// The caller's map receives the variable ids with null values.
			map.putAll(paraMap);
		}
		return sb.toString();
	}

	/**
	 * 规则行 -> 说明, 如 ( 金额 > '100' ) and
	 */
	public String setDescription(List sysWfRegulation_list) {
		StringBuffer sb = new StringBuffer();
		for (Iterator it = sysWfRegulation_list.iterator(); it.hasNext();) {
			Map line = (Map) it.next();
			String op = text(line, "operator").trim();
			String value = rightValue(text(line, "right_paraid"), text(line, "right_paraname"));
			// The like variants are shown with % wildcards, and the operator is then printed
			// simply as "like".
			if ("like".equals(op)) {
				value = "%" + value + "%";
			} else if ("LLike".equals(op)) {
				value = "%" + value;
			} else if ("RLike".equals(op)) {
				value = value + "%";
			}
			sb.append(text(line, "left_pare")).append("  ").append(stripType(text(line, "left_paraname"))).append("  ")
					.append(op.toLowerCase().endsWith("like") ? "like" : op).append("  '").append(value).append("'  ")
					.append(text(line, "right_pare")).append("  ").append(text(line, "logic_operator")).append("  ");
		}
		return sb.toString();
	}

	private String operand(String id, String type, String name, boolean left) {
		// Treats a name as a 要素 parameter when 要素 starts at index 1, right after the opening
		// bracket, and the name does not contain 非.
		boolean element = name.indexOf("要素") == 1 && name.indexOf("非") == -1;
		if (DEFINE_INT.equals(type) || (!left && element)) {
			return quote(left ? stripType(name) : rightValue(id, name));
		}
		// Records the variable's id and reads its value at evaluation time through v.
		paraMap.put(id, null);
		return "v(" + quote(id) + ")";
	}

	private static String compare(String left, String op, String right) {
		// = and <> compare as strings, so "100" and "100.0" are unequal; the numeric fallback
		// below treats them as equal.
		if ("=".equals(op) || "==".equals(op)) {
			return left + ".equals(" + right + ")";
		} else if ("<>".equals(op) || "!=".equals(op)) {
			return "!" + left + ".equals(" + right + ")";
		} else if ("like".equals(op)) {
			// like becomes a contains test, LLike an ends-with test and RLike a starts-with test.
			return "(" + left + ".indexOf(" + right + ") >= 0)";
		} else if ("LLike".equals(op)) {
			return left + ".endsWith(" + right + ")";
		} else if ("RLike".equals(op)) {
			return left + ".startsWith(" + right + ")";
		}
		// Any other operator text is inserted as written between the two parsed doubles; a value
		// that is not a number throws at evaluation.
		return "(Double.parseDouble(" + left + ") " + op + " Double.parseDouble(" + right + "))";
	}

	private static String rightValue(String id, String name) {
		return name.indexOf("要素") == 1 && name.indexOf("非") == -1 ? id : stripType(name);
	}

	private static String stripType(String name) {
		// Removes one leading bracketed tag only: "[x]amount" becomes "amount".
		return name.replaceFirst("^\\[[^\\]]*\\]", "");
	}

	private static String quote(String s) {
		// Backslashes are doubled before quotes are escaped; in the reverse order, the backslashes
		// added for the quotes would be doubled too. For example, a"b becomes "a\"b".
		return "\"" + s.replaceAll("\\\\", "\\\\\\\\").replaceAll("\"", "\\\\\"") + "\"";
	}

	private static String text(Map line, String key) {
		Object o = line.get(key);
		// A missing key gives "", so callers never build text containing "null".
		return o == null ? "" : o.toString();
	}

	private static boolean eval(String bshExpression, Map map) throws Exception {
		// A new interpreter per call keeps variables from leaking between evaluations.
		Interpreter interpreter = new Interpreter();
		interpreter.set("paras", map == null ? new HashMap() : map);
		interpreter.eval(VALUE_FUNCTION);
		Object result = interpreter.eval(bshExpression);
		// Any result that is not Boolean TRUE, including null or a string, counts as false.
		return Boolean.TRUE.equals(result);
	}
}
