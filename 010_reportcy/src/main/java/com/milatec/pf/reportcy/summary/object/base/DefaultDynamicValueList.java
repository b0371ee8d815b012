package com.milatec.pf.reportcy.summary.object.base;

import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.summary.iface.IDynamicValueList;
import com.milatec.pf.reportcy.summary.util.AsXMLUtil;
import com.fr.base.BaseUtils;
import com.fr.util.Utils;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Indexed doubles where any index outside the backing array reads as defaultValue. Trailing
 * entries equal to the default may be dropped at any time.
 */
public class DefaultDynamicValueList implements IDynamicValueList {
	private static final long serialVersionUID = 1483287233542100336L;

	/**
	 * 数值数组
	 */
	protected double[] intArray;

	/**
	 * 默认值（如果该值为0则无论什么行/列都认为是隐藏；如果该值是有效值，则{0,0,0,0,1}只能认为是前4个是隐藏行/列）
	 */
	protected double defaultValue = 1;

	/**
	 * Default value 10 and capacity 10; the field initializer of 1 is always overwritten by a
	 * constructor.
	 */
	public DefaultDynamicValueList() {
		this(10D);
	}

	public DefaultDynamicValueList(double defaultValue) {
		this(defaultValue, 10);
	}

	/**
	 * Constructs a <tt>DefaultDynamicValueList</tt> instance backed by the specified array.
	 * 
	 * @param defaultValue
	 *            默认值
	 * @param initialIntArray
	 *            Initial values
	 */
	public DefaultDynamicValueList(double defaultValue, double[] initialIntArray) {
		// The given array is used directly, not copied, so later changes by the caller show
		// through.
		this.defaultValue = defaultValue;
		this.intArray = initialIntArray;
	}

	/**
	 * Constructs a <tt>DefaultDynamicValueList</tt> instance with the specified initial capacity.
	 * 
	 * @param defaultValue
	 *            默认值
	 * @param initialCapacity
	 *            the initial capacity of the list
	 * @exception IllegalArgumentException
	 *                if the specified initial capacity is negative
	 */
	public DefaultDynamicValueList(double defaultValue, int initialCapacity) {
		if (initialCapacity < 0)
			throw new IllegalArgumentException("Illegal Capacity: " + initialCapacity);

		this.defaultValue = defaultValue;
		this.intArray = createIntArray(initialCapacity);
	}

	/**
	 * Drops trailing entries equal to defaultValue, using exact double comparison. With default
	 * 10, {3,10,10} becomes {3}, and an all-default array becomes length 0.
	 */
	public void trimToSize() {
		int lastIndex = intArray.length - 1;
		for (; lastIndex >= 0; lastIndex--) {
			if (intArray[lastIndex] != defaultValue)
				break;
		}

		/**
		 * 把intArray的个数调整到lastIndex+1个
		 */
		if (lastIndex < (intArray.length - 1)) {
			double[] oldIntArray = intArray;
			intArray = createIntArray(lastIndex + 1);
			System.arraycopy(oldIntArray, 0, intArray, 0, intArray.length);
		}
	}

	public double getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(double defaultValue) {
		this.defaultValue = defaultValue;
	}

	/**
	 * 整理后返回最后一个非默认值元素的位置索引
	 */
	public int getLastIndex() {
		// Trims as a side effect; returns -1 when every entry equals the default.
		trimToSize();
		return intArray.length - 1;
	}

	/**
	 * Returns the value in this list at the specified position.
	 * 
	 * @param index
	 *            index of element to return.
	 * @return the double in this list at the specified position.
	 */
	public double get(int index) {
		// Negative and past-the-end indexes both return defaultValue.
		if ((index >= 0) && (index <= intArray.length - 1))
			return intArray[index];
		else
			return defaultValue;
	}

	/**
	 * Sets the value at the specified position, growing the array if needed.
	 * 
	 * @param index
	 * @param doubleValue
	 */
	public void set(int index, double doubleValue) {
		// Negative indexes are ignored. Larger ones grow the array by doubling until the index
		// fits.
		if (index < 0)
			return;
		checkIntArrayBounds(index);
		intArray[index] = doubleValue;
	}

	/**
	 * 插入index位置隐藏距离
	 * 
	 * @param index
	 */
	public void insert(int index) {
		insert(index, 1);
	}

	/**
	 * 插入从index开始的count个隐藏距离
	 * 
	 * @param index
	 * @param count
	 */
	public void insert(int index, int count) {
		// The array is first grown to cover index, then count default slots are opened at index.
		// With default 10, {1,2,3} and insert(1, 2) gives {1,10,10,2,3}.
		if (index >= 0 && count > 0) {
			checkIntArrayBounds(index);
			double[] oldIntArray = intArray;
			intArray = new double[oldIntArray.length + count];
			for (int i = index; i < index + count; i++) {
				intArray[i] = defaultValue;
			}
			System.arraycopy(oldIntArray, 0, intArray, 0, index);
			System.arraycopy(oldIntArray, index, intArray, index + count, oldIntArray.length - index);
		}
	}

	/**
	 * 删除index位置隐藏距离
	 * 
	 * @param index
	 */
	public void remove(int index) {
		// Out-of-range indexes are ignored.
		if (index >= 0 && index <= intArray.length - 1) {
			double[] oldIntArray = intArray;
			intArray = new double[intArray.length - 1];

			System.arraycopy(oldIntArray, 0, intArray, 0, index);
			System.arraycopy(oldIntArray, index + 1, intArray, index, oldIntArray.length - (index + 1));
		}
	}

	/**
	 * 删除从fromIndex到toIndex的隐藏距离
	 * 
	 * @param fromIndex
	 * @param toIndex
	 */
	public void removeRange(int fromIndex, int toIndex) {
		// Both ends are inclusive, and fromIndex must be strictly less than toIndex; a single
		// index is ignored here, so use remove. With length 6, removeRange(1, 3) leaves length 3.
		if (fromIndex >= 0 && toIndex >= 0 && fromIndex < intArray.length && toIndex < intArray.length && fromIndex < toIndex) {
			double[] oldIntArray = intArray;
			intArray = new double[oldIntArray.length - (toIndex - fromIndex + 1)];

			System.arraycopy(oldIntArray, 0, intArray, 0, fromIndex);
			System.arraycopy(oldIntArray, toIndex + 1, intArray, fromIndex, oldIntArray.length - (toIndex + 1));
		}
	}

	/**
	 * 重置整个隐藏距离
	 */
	public void reset() {
		// Keeps the current length; only the values change.
		for (int i = 0; i < intArray.length; i++) {
			intArray[i] = defaultValue;
		}
	}

	/**
	 * 返回0到endIndex（不包含endIndex）的距离
	 * @param endIndex
	 * @return
	 */
	public double getRangeValueFromZero(int endIndex) {
		return getRangeValue(0, endIndex);
	}

	/**
	 * 返回fromIndex到toIndex（不包含两者中较大的索引）的距离，fromIndex大于toIndex时为负值
	 * @param fromIndex
	 * @param toIndex
	 * @return
	 */
	public double getRangeValue(int fromIndex, int toIndex) {
		// Sums [min, max), with indexes past the array counting as defaultValue. With {1,2,3} and
		// default 10, getRangeValue(1, 4) = 2+3+10 = 15, and getRangeValue(4, 1) = -15.
		double tmpSum = 0.0D;

		int startIndex = Math.min(fromIndex, toIndex);
		int endIndex = Math.max(fromIndex, toIndex);

		for (int i = startIndex; i < endIndex; i++) {
			tmpSum = tmpSum + get(i);
		}

		return fromIndex > toIndex ? -tmpSum : tmpSum;
	}

	/**
	 * 从0开始，向后叠加，当距离大于value时，计算当时的索引
	 * 
	 * @param value
	 * @return 当时的索引
	 */
	public int getValueIndex(double value) {
		return getValueIndex(value, 0);
	}

	/**
	 * 从index开始，向后叠加，当距离大于value时，计算当时的索引
	 * 
	 * @param value
	 * @param index
	 * @return 当时的索引
	 */
	public int getValueIndex(double value, int index) {
		// Returns the first index where the running sum strictly exceeds value. With {1,2,3},
		// getValueIndex(2.5) sums 1, then 3, and returns 1. Past the array a defaultValue that is
		// not positive can never raise the sum, so the first index there is returned.
		double tmpSum = 0.0D;

		for (int i = index; ; i++) {
			tmpSum = tmpSum + get(i);
			if (tmpSum > value) {
				return i;
			}
			if (i >= intArray.length && defaultValue <= 0) {
				return i;
			}
		}
	}

	/**
	 * 检查当前的intArray的是否越界
	 */
	private void checkIntArrayBounds(int index) {
		// May double several times for a far index.
		while (index >= intArray.length) {
			doubleIntArray();
		}
	}

	/**
	 * 生成一个intArray（并用defaultValue填充）
	 */
	private double[] createIntArray(int size) {
		double[] tmpIntArray = new double[size];
		for (int i = 0; i < tmpIntArray.length; i++) {
			tmpIntArray[i] = defaultValue;
		}

		return tmpIntArray;
	}

	/**
	 * 扩展数组
	 */
	private void doubleIntArray() {
		double[] oldIntArray = intArray;
		// The minimum of 10 lets an empty array grow; new slots are filled with the default.
		intArray = new double[Math.max(10, oldIntArray.length * 2)];
		System.arraycopy(oldIntArray, 0, intArray, 0, oldIntArray.length);
		for (int i = oldIntArray.length; i < intArray.length; i++) {
			intArray[i] = defaultValue;
		}
	}

	/**
	 * The original is trimmed too. The copy gets its own array.
	 */
	public Object clone() {
		/** 先整理，再拷贝 */
		this.trimToSize();

		DefaultDynamicValueList newDynamicValueList = null;
		try {
			newDynamicValueList = (DefaultDynamicValueList) super.clone();
			double[] newIntArray = new double[intArray.length];
			System.arraycopy(intArray, 0, newIntArray, 0, newIntArray.length);
			newDynamicValueList.intArray = newIntArray;
			return newDynamicValueList;
		} catch (CloneNotSupportedException e) {
			Log.logger.error("", e);
		}
		return null;
	}

	/**
	 * 以xml形式写入buffer
	 */
	public void asXML(StringBuffer buffer) {
		if (buffer == null)
			return;

		writeDynamicValueList(buffer, this);
	}

	/**
	 * 将IDynamicValueList写为xml格式
	 * 
	 * @param buffer
	 * @param valueList
	 */
	private void writeDynamicValueList(StringBuffer buffer, IDynamicValueList valueList) {
		// Trailing default entries are omitted and come back through get(). With default 10 and
		// {3,10,5,10}, the output is defaultValue="10.0" and the CDATA "3.0,10.0,5.0".
		valueList.trimToSize();
		buffer.append("<Attributes");
		AsXMLUtil.append(buffer, "defaultValue", valueList.getDefaultValue() + "");
		buffer.append(">");

		StringBuffer buf = AsXMLUtil.createStringBuffer(1024);
		int lastIndex = valueList.getLastIndex();
		for (int i = 0; i <= lastIndex; i++) {
			if (i != 0) {
				buf.append(",");
			}

			buf.append(valueList.get(i));
		}

		AsXMLUtil.appendCDATA(buffer, StringEx.sNull(buf));
		buffer.append("</Attributes>");
	}

	/**
	 * 读取element的XML节点
	 * 
	 * @param element
	 */
	public void readXML(Element element) {
		// The array is emptied before anything else, so a null element or one without a
		// defaultValue attribute leaves an empty list.
		intArray = createIntArray(0);

		if (element == null)
			return;

		NodeList nodelist1 = element.getChildNodes();
		int node_length = nodelist1.getLength();
		for (int i = 0; i < node_length; i++) {
			Node node = nodelist1.item(i);
			if (node instanceof Element) {
				Element element1 = (Element) node;
				String name = element1.getNodeName();
				if ("Attributes".equals(name)) {
					String text;
					if ((text = BaseUtils.getAttrValue(element1, "defaultValue")) != null) {
						// The default is set before set() runs, so slots added by doubling take
						// the new default. Empty items keep it; non-numeric text makes
						// Double.parseDouble throw.
						setDefaultValue(StringEx.parseDouble(text, 10D));
						text = BaseUtils.getElementValue(element1);
						if (text != null) {
							String[] items = Utils.splitString(text, ',');
							for (int j = 0; j < items.length; j++) {
								if (items[j] != null && items[j].length() > 0) {
									set(j, Double.parseDouble(items[j]));
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 以xml形式写入writer
	 * 
	 * @param writer
	 */
	public void writeXML(PrintWriter writer) {
		if (writer == null)
			return;

		StringBuffer buffer = AsXMLUtil.createStringBuffer(5 * 1024);
		asXML(buffer);
		writer.println(buffer);
	}
}
