/*
 * Walks a parsed expression list of values, groups and Operator tokens, rewriting "+" and "-" to
 * "||" where the operands' data types imply string concatenation. The type codes are 0 string, 1
 * date and 2 number. op first recurses into each nested GroupValue list, then examines operators
 * that are neither first nor last in the list. Operators are changed in place, so the same list is
 * later passed to addToStringBuffer. There each non-group item is appended through its toString,
 * and groups are routed to a separate overload.
 */
package com.milatec.pf.reportcy.common.script;

import com.milatec.pf.reportcy.common.exception.ReportConverException;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;

import java.util.List;

public class OperationOP {

	/**
	 * 对表达式的分析结果进行加减运算
	 * 
	 * @param result
	 * @throws ReportConverException
	 */
	public void op(List result) throws ReportConverException {
		// The size is read once, so the list must not change length while it is being walked.
		int size = result.size();
		for (int i = 0; i < size; i++) {
			Object object = result.get(i);
			if (object instanceof GroupValue) {
				GroupValue gv = (GroupValue) object;
				int dataType = gv.getDataType();
				List list = gv.value;
				op(list);// 考虑到多重组的问题..所以使用迭代算法
				// 对组整体加减运算进行优化..
				switch (dataType) {
				default:
					break;
				}
			} else if (object instanceof IDT) {
			}

			// 屏蔽掉表达式的首和尾以进行性能优化..
			if (i != 0 && i != size - 1) {
				if (object instanceof Operator) {
					Operator op = (Operator) object;
					if ("+".equals(op.op)) {
						Object last = result.get(i - 1);
						// When the left neighbour is exactly the string ")", the item before it is
						// taken as the left operand.
						if ((StringEx.sNull(last).indexOf(")") >= 0) && ")".equals(last))
							last = result.get(i - 2);
						Object next = result.get(i + 1);
						this.add(op, last, next);
					} else if ("-".equals(op.op)) {
						Object last = result.get(i - 1);
						Object next = result.get(i + 1);
						this.subtraction(op, last, next);
					}
				}
			}
		}
	}

	// 在加法运算中如果单一SQL里面有+号存在的则替换为||(Oracle和DB2可用,SQL SERVER可用的标识为+)号,
	// 数据类型: 0 字符串, 1 日期, 2 数字
	/**
	 * @param op
	 * @param last
	 * @param next
	 */
	private void add(Operator op, Object last, Object next) {
		// Acts only when both neighbours are IDT items. For example, string + string or string +
		// number becomes "||", number + number and date + date stay "+", and date + number (1 and
		// 2) leaves the operator unchanged.
		if (last instanceof IDT && next instanceof IDT) {
			IDT lastValue = (IDT) last;
			int lastDT = lastValue.getDataType();
			IDT nextValue = (IDT) next;
			int nextDT = nextValue.getDataType();
			// 保证同类型左和右同加...
			if (lastDT == nextDT) {
				if (2 == lastDT) {
					op.op = "+";
				} else if (1 == lastDT) {
					// 仅仅支持日期+数字..
					op.op = "+";// 可能会转日期的
				} else if (0 == lastDT) {
					op.op = "||";
				}
			} else if (lastDT == 0 || nextDT == 0) {
				// 字符串向前拼
				op.op = "||";
			}
		} else if (Log.isDebugEnabled()) {
			StringBuffer txt = new StringBuffer();
			txt.append("");
			txt.append("");
			Log.logger.debug(txt.toString());
		}
	}

	/**
	 * 进行减法优化处理..
	 * 
	 * @param op
	 * @param last
	 * @param next
	 * @throws ReportConverException
	 */
	private void subtraction(Operator op, Object last, Object next) throws ReportConverException {
		// Two string operands raise ReportConverException with the operands in the message. A
		// mixed pair with a string side becomes "||", and every other pair keeps "-".
		if (last instanceof IDT && next instanceof IDT) {
			IDT lastValue = (IDT) last;
			int lastDT = lastValue.getDataType();
			IDT nextValue = (IDT) next;
			int nextDT = nextValue.getDataType();
			// 保证同类型左和右同减...
			if (lastDT == nextDT) {
				switch (nextDT) {
				case 0:
					throw new ReportConverException("\u5728\u51cf\u6cd5\u8fd0\u7b97\u4e2d,\u4e0d\u652f\u6301\u5b57\u7b26\u4e32\u4e4b\u95f4\u7684\u51cf\u6cd5\u8fd0\u7b97.\n" + last + op + next);
				default:
					break;
				}
			} else if (lastDT == 0 || nextDT == 0) // 如果有字符串存在则向前拼接
				op.op = "||";
		} else if (Log.isDebugEnabled()) {
			StringBuffer txt = new StringBuffer();
			txt.append("");
			txt.append("");
			Log.logger.debug(txt.toString());
		}
	}

	/**
	 * 将表达式分析的结果存放在StringBuffer 中..
	 * 
	 * @param result
	 * @param buffer
	 */
	public void addToStringBuffer(List result, StringBuffer buffer) {
		int size = result.size();
		for (int i = 0; i < size; i++) {
			Object object = result.get(i);
			if (i == 0) {// 第一个不可能是操作符

				op1(buffer, object);
			} else if (i == size - 1) {// 最后一个元素不可能是操作符

				op1(buffer, object);
			} else {

				if (object instanceof Operator) {
					Operator op = (Operator) object;
					if ("+".equals(op.op)) {
						Object last = result.get(i - 1);
						Object next = result.get(i + 1);
						// 只针对只用value表式法进行优化...
						if (last instanceof IDT && next instanceof IDT) {
							int lastDT = ((IDT) last).getDataType();
							int nextDT = ((IDT) next).getDataType();

						}
					}
				}
				op1(buffer, object);
			}
		}

	}

	/**
	 * 把对象转换成字符串放到StringBuffer中..
	 * 
	 * @param buffer
	 * @param object
	 */
	private void op1(StringBuffer buffer, Object object) {
		// Groups go to the group overload instead of being appended with toString.
		if (object instanceof GroupValue) {// 组
			GroupValue subList = (GroupValue) object;
			op(subList, buffer);
		} else {
			buffer.append(object);
		}
	}

	/**
	 * @param gv
	 * @param buffer
	 */
	private void op(GroupValue gv, StringBuffer buffer) {
		int type = gv.dateType;
		List list = gv.value;

	}
}
