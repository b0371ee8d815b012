/*
 * Extends the report attribute base with a data-source manager, an enum source manager, a
 * parameter array, a delayed back-write dataset and a trace-back bean. clone deep-copies each
 * non-null member. asXML (into a StringBuffer) and writeXML (to a PrintWriter) emit the same child
 * elements after the superclass content. readXML rebuilds them from a DOM element by matching
 * child names, so element order does not matter. Each written element carries a class attribute,
 * which readXML uses to instantiate the concrete type reflectively. Read failures are logged and
 * the affected field is left unchanged.
 */
package com.milatec.pf.reportcy.summary.object;

import com.milatec.pf.reportcy.common.ifun.IReportBasicAttr;
import com.milatec.pf.reportcy.common.ifun.io.IXMLAble;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.TextXML;
import com.milatec.pf.reportcy.design.summary.bean.SummaryTraceBackRuntimeBean;
import com.milatec.pf.reportcy.object.base.ReportExpansionAttr;
import com.milatec.pf.reportcy.summary.iface.IBackCatchAble;
import com.milatec.pf.reportcy.summary.iface.IDataSourceManager;
import com.milatec.pf.reportcy.summary.iface.IReportQuerySource;
import com.milatec.pf.reportcy.summary.iface.enumer.IEnumSourceManager;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.milatec.pf.reportcy.summary.util.AsXMLUtil;
import com.milatec.pf.reportcy.summary.util.ReportIO;
import com.fr.base.BaseUtils;
import com.fr.base.FCloneable;
import com.fr.base.core.FRCoreContext;
import com.fr.report.parameter.Parameter;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ReportQuerySource extends ReportExpansionAttr implements
        IReportQuerySource {

	/**
	 * A fixed value, so Java serialization treats instances written and read by builds sharing it
	 * as the same class.
	 */
	private static final long serialVersionUID = 3362127909424301923L;

	/** 数据源管理器 */
	protected IDataSourceManager dataSourceManager;

	/** 枚举数据源管理器 */
	protected IEnumSourceManager enumSourceManager;

	/** 普通参数数组 */
	protected IParameter[] parameterArray;

	/** 延时折叠回写数据集 */
	protected IBackCatchAble backCatchAble;

	/** 汇总数据穿透传参信息 */
	protected SummaryTraceBackRuntimeBean summaryTraceBackRuntimeBean;

	/**
	 * Every field starts null until a setter or readXML fills it.
	 */
	public ReportQuerySource() {

	}

	/**
	 * 克隆
	 * 
	 * @return Object 返回对象
	 */
	public Object clone() {
		// super.clone() gives a copy whose members still point at the originals. Each step below
		// swaps a non-null member for its own clone so the copy and the source do not share
		// mutable children. Any exception makes the whole method log and return null, so callers
		// must check for null.
		try {
			ReportQuerySource inst = (ReportQuerySource) super.clone();
			// 克隆参数
			IParameter[] array = this.getParameterArray();
			if (array != null) {
				// The new array has the same length as the original, and null slots stay null.
				// Every non-null entry must be a Parameter, because a failed cast is caught below
				// and the result is null.
				IParameter[] tmpArray = new IParameter[array.length];
				for (int i = 0; i < tmpArray.length; i++) {
					if (array[i] != null) {
						tmpArray[i] = (IParameter) (((Parameter) array[i])
								.clone());
					}
				}
				inst.setParameterArray(tmpArray);
			}

			// 克隆数据集
			IDataSourceManager dataSourceManager = this.getDataSourceManager();
			if (dataSourceManager != null) {
				// The manager must also implement FCloneable; otherwise the cast throws and clone
				// returns null.
				IDataSourceManager cloneVal = (IDataSourceManager) ((FCloneable) dataSourceManager)
						.clone();

				inst.setDataSourceManager(cloneVal);
			}

			// 枚举数据集
			IEnumSourceManager enumSourceManager = this
					.getEnumSourceManager();
			if (enumSourceManager != null) {
				IEnumSourceManager cloneVal = (IEnumSourceManager) ((FCloneable) enumSourceManager)
						.clone();

				inst.setEnumSourceManager(cloneVal);
			}

			// 克隆报表基本属性
			IReportBasicAttr iReportBasicAttr = this.getReportBasicAttr();
			// The basic attributes come from the superclass but are deep-copied here as well, so
			// edits to the copy's attributes do not reach the source.
			if (iReportBasicAttr != null) {
				IReportBasicAttr cloneVal = (IReportBasicAttr) ((FCloneable) iReportBasicAttr)
						.clone();

				inst.setReportBasicAttr(cloneVal);
			}

			// 汇总数据穿透对象
			SummaryTraceBackRuntimeBean summaryTraceBackRuntimeBean = this
					.getSummaryTraceBackRuntimeBean();
			if (summaryTraceBackRuntimeBean != null) {
				// The trace-back bean is copied through its own clone method and cast back to its
				// concrete type.
				SummaryTraceBackRuntimeBean cloneVal = (SummaryTraceBackRuntimeBean) summaryTraceBackRuntimeBean
						.clone();

				inst.setSummaryTraceBackRuntimeBean(cloneVal);
			}

			// 克隆延时折叠回写数据集
			IBackCatchAble backCatchAble = this.getBackCatchAble();
			// Unlike the other members, this one is checked with instanceof. A dataset that is
			// null or not FCloneable is not cloned, and the copy keeps whatever super.clone() gave
			// it.
			if (backCatchAble instanceof FCloneable) {
				IBackCatchAble cloneVal = (IBackCatchAble) ((FCloneable) backCatchAble)
						.clone();

				inst.setBackCatchAble(cloneVal);
			}

			return inst;
		} catch (Exception ex) {
			// The error is logged with an empty message, and null tells the caller the copy
			// failed.
			Log.logger.error("", ex);
			return null;
		}
	}

	/** 获取数据源管理器 */
	public IDataSourceManager getDataSourceManager() {
		return this.dataSourceManager;
	}

	/** 获取枚举数据源管理器 */
	public IEnumSourceManager getEnumSourceManager() {
		return this.enumSourceManager;
	}

	/** 设置数据源管理器 */
	public void setDataSourceManager(IDataSourceManager dataSourceManager) {
		this.dataSourceManager = dataSourceManager;
	}

	/** 设置枚举数据源管理器 */
	public void setEnumSourceManager(IEnumSourceManager enumSourceManager) {
		this.enumSourceManager = enumSourceManager;
	}

	/**
	 * 输出XML
	 * 
	 * @param buffer
	 *            StringBuffer
	 */
	public void asXML(StringBuffer buffer) {
		// The superclass content comes first. The children then follow in a fixed order, which
		// readXML does not rely on because it matches elements by name.
		super.asXML(buffer);
		// 输出输出参数数组
		IParameter[] parameterArray = this.getParameterArray();
		if (parameterArray != null) {
			int length = parameterArray.length;
			// The length attribute records the full array length, including null slots. For an
			// array of 3 with a null in the middle, this writes length 3 but only two Parameter
			// elements.
			buffer.append("<ParameterArray length=");
			AsXMLUtil.append(buffer, length).append(">");
			for (int i = 0; i < length; i++) {
				IXMLAble xmlAble = parameterArray[i];
				if (xmlAble != null) {
					buffer.append("<Parameter");
					// The class attribute names the concrete type so a reader can instantiate it.
					AsXMLUtil.appendClass(buffer, xmlAble.getClass().getName())
							.append(">");
					xmlAble.asXML(buffer);
					buffer.append("</Parameter>");
				}
			}
			buffer.append("</ParameterArray>");
		}
		// 输出数据源
		IDataSourceManager dataSourceManager = this.getDataSourceManager();
		if (dataSourceManager != null) {
			buffer.append("<DataSourceManager");
			AsXMLUtil.appendClass(buffer, dataSourceManager.getClass().getName())
					.append(">");
			dataSourceManager.asXML(buffer);
			buffer.append("</DataSourceManager>");
		}
		// 输出枚举数据源
		IEnumSourceManager enumSourceManager = this
				.getEnumSourceManager();
		if (enumSourceManager != null) {
			buffer.append("<EnumSourceManager");
			AsXMLUtil.appendClass(buffer, enumSourceManager.getClass()
					.getName()).append(">");
			enumSourceManager.asXML(buffer);
			buffer.append("</EnumSourceManager>");
		}
		// 输出延迟回写折叠数据集
		IBackCatchAble backCatchAble = this.getBackCatchAble();
		if (backCatchAble != null) {
			buffer.append("<BackCatchAble");
			AsXMLUtil.appendClass(buffer, backCatchAble.getClass().getName())
					.append(">");
			backCatchAble.asXML(buffer);
			buffer.append("</BackCatchAble>");
		}
		// 输出汇总数据穿透传参信息
		SummaryTraceBackRuntimeBean summaryTraceBackRuntimeBean = this
				.getSummaryTraceBackRuntimeBean();
		if (summaryTraceBackRuntimeBean != null) {
			buffer.append("<SummaryTraceBackRuntimeBean");
			AsXMLUtil.appendClass(buffer, summaryTraceBackRuntimeBean.getClass()
					.getName()).append(">");
			summaryTraceBackRuntimeBean.asXML(buffer);
			buffer.append("</SummaryTraceBackRuntimeBean>");
		}
	}

	/**
	 * 载入读XML文件时的回调函数
	 * 
	 * @param element
	 *            Element xml的节点
	 */
	public void readXML(Element element) {
		// The superclass reads before the null check, so it also receives a null element.
		super.readXML(element);
		if (element == null) {
			return;
		}
		NodeList nodeList = element.getChildNodes();
		int nodeLength = nodeList.getLength();

		for (int i = 0; i < nodeLength; i++) {
			Node node = nodeList.item(i);
			// Only element children are examined. Text and whitespace nodes, and elements with
			// unrecognised names, are ignored.
			if (node instanceof Element) {
				String className;
				String name;
				Element subEle = (Element) node;
				name = subEle.getNodeName();
				/**
				 * 指定的类名 如果类名为null，跳过当前节点；创建失败时只记录日志
				 */
				if ("DataSourceManager".equals(name)) {
					// With no class attribute the node is skipped, and any manager already set
					// stays in place.
					if ((className = BaseUtils.getAttrValue(subEle, "class")) != null) {
						try {
							Class clazz = FRCoreContext.classForName(className);
							Object value;
							IDataSourceManager dataSourceManager;
							// The class is loaded through FRCoreContext and built with its
							// no-argument constructor. An instance of the wrong type is dropped
							// silently, while load or instantiation errors are logged; in both
							// cases the field is unchanged.
							if ((value = clazz.newInstance()) instanceof IDataSourceManager) {
								dataSourceManager = (IDataSourceManager) value;
								dataSourceManager.readXML(subEle);
								// The setter runs only after readXML succeeds, so a parse error
								// leaves the earlier manager in place.
								this.setDataSourceManager(dataSourceManager);

							}
						} catch (Exception e) {
							Log.logger.error("", e);
						}

					}
				} else if ("ParameterArray".equals(name)) {
					// Each array entry is cast to IParameter. This branch has no catch, so a
					// failed cast propagates out of readXML.
					IXMLAble[] xAbleArray = ReportIO.readXMLAbleArray(subEle, "Parameter");
					// 构造参数数组
					if (xAbleArray != null) {
						IParameter[] parameterArray = new IParameter[xAbleArray.length];
						for (int j = 0; j < xAbleArray.length; j++) {
							parameterArray[j] = (IParameter) xAbleArray[j];
						}
						this.setParameterArray(parameterArray);
					}
				} else if ("EnumSourceManager".equals(name)) {
					// This follows the same rules as the data-source branch: a missing class
					// attribute skips the node, a wrong type is ignored, and errors are logged.
					if ((className = BaseUtils.getAttrValue(subEle, "class")) != null) {
						try {
							Class clazz = FRCoreContext.classForName(className);
							Object value;
							IEnumSourceManager enumSourceManager;
							if ((value = clazz.newInstance()) instanceof IEnumSourceManager) {
								enumSourceManager = (IEnumSourceManager) value;
								enumSourceManager.readXML(subEle);
								this.setEnumSourceManager(enumSourceManager);
							}
						} catch (Exception e) {
							Log.logger.error("", e);
						}
					}
				} else if ("BackCatchAble".equals(name)) {
					// The delayed back-write dataset is rebuilt the same way. Its concrete class
					// must have a public no-argument constructor.
					if ((className = BaseUtils.getAttrValue(subEle, "class")) != null) {
						try {
							Class clazz = FRCoreContext.classForName(className);
							Object value;
							IBackCatchAble backCatchAble;
							if ((value = clazz.newInstance()) instanceof IBackCatchAble) {
								backCatchAble = (IBackCatchAble) value;
								backCatchAble.readXML(subEle);
								this.setBackCatchAble(backCatchAble);
							}
						} catch (Exception e) {
							Log.logger.error("", e);
						}
					}
				} else if ("SummaryTraceBackRuntimeBean".equals(name)) {
					if ((className = BaseUtils.getAttrValue(subEle, "class")) != null) {
						try {
							Class clazz = FRCoreContext.classForName(className);
							Object value;
							SummaryTraceBackRuntimeBean summaryTraceBackRuntimeBean;
							// Only SummaryTraceBackRuntimeBean or a subclass is accepted. Any
							// other type leaves the current bean as it was.
							if ((value = clazz.newInstance()) instanceof SummaryTraceBackRuntimeBean) {
								summaryTraceBackRuntimeBean = (SummaryTraceBackRuntimeBean) value;
								summaryTraceBackRuntimeBean.readXML(subEle);
								this.setSummaryTraceBackRuntimeBean(summaryTraceBackRuntimeBean);
							}
						} catch (Exception e) {
							Log.logger.error("", e);
						}
					}
				}
			}
		}
	}

	/**
	 * 获取普通参数数组
	 * 
	 * @return IParameter[] 返回参数数组
	 */
	public IParameter[] getParameterArray() {
		return parameterArray;
	}

	/**
	 * 设置普通参数数组
	 * 
	 * @param parameterArray
	 *            IParameter[] 参数组
	 */
	public void setParameterArray(IParameter[] parameterArray) {
		this.parameterArray = parameterArray;
	}

	/**
	 * 获取延迟回写折叠数据集
	 * 
	 * @return IBackCatchAble 返回对象
	 */
	public IBackCatchAble getBackCatchAble() {
		return backCatchAble;
	}

	/**
	 * 设置延迟回写折叠数据集
	 * 
	 * @param backCatchAble
	 *            IBackCatchAble
	 */
	public void setBackCatchAble(IBackCatchAble backCatchAble) {
		this.backCatchAble = backCatchAble;
	}

	/**
	 * 获取SummaryTraceBackRuntimeBean对象
	 * 
	 * @return SummaryTraceBackRuntimeBean
	 */
	public SummaryTraceBackRuntimeBean getSummaryTraceBackRuntimeBean() {
		return summaryTraceBackRuntimeBean;
	}

	/**
	 * 设置SummaryTraceBackRuntimeBean对象
	 * 
	 * @param summaryTraceBackRuntimeBean
	 *            SummaryTraceBackRuntimeBean对象
	 */
	public void setSummaryTraceBackRuntimeBean(
			SummaryTraceBackRuntimeBean summaryTraceBackRuntimeBean) {
		this.summaryTraceBackRuntimeBean = summaryTraceBackRuntimeBean;
	}

	/**
	 * 使用xml写文件的回调函数
	 * 
	 * @param writer
	 *            PrintWriter
	 */
	public void writeXML(PrintWriter writer) {
		// This mirrors asXML element for element but writes straight to the stream. Both forms
		// must stay in step, since readXML expects the same element names and class attributes.
		super.writeXML(writer);
		// 输出输出参数数组
		IParameter[] parameterArray = this.getParameterArray();
		if (parameterArray != null) {
			int length = parameterArray.length;
			// The length is quoted inline, so an array of 2 produces <ParameterArray length="2">.
			// Null entries are again skipped, which can leave fewer Parameter children than the
			// length states.
			writer.print("<ParameterArray length=\"" + length + "\">");
			for (int i = 0; i < length; i++) {
				IXMLAble xmlAble = parameterArray[i];
				if (xmlAble != null) {
					writer.print("<Parameter");
					// TextXML adds the class attribute that readXML later uses to load the
					// parameter's concrete type.
					TextXML.appendClass(writer, xmlAble.getClass()
							.getName());
					writer.print(">");
					xmlAble.writeXML(writer);
					writer.print("</Parameter>");
				}
			}
			writer.print("</ParameterArray>");
		}
		// 输出数据源
		IDataSourceManager dataSourceManager = this.getDataSourceManager();
		if (dataSourceManager != null) {
			writer.print("<DataSourceManager");
			TextXML.appendClass(writer, dataSourceManager.getClass()
					.getName());
			writer.print(">");
			dataSourceManager.writeXML(writer);
			writer.print("</DataSourceManager>");
		}
		// 输出枚举数据源
		IEnumSourceManager enumSourceManager = this
				.getEnumSourceManager();
		if (enumSourceManager != null) {
			writer.print("<EnumSourceManager");
			TextXML.appendClass(writer, enumSourceManager.getClass()
					.getName());
			writer.print(">");
			enumSourceManager.writeXML(writer);
			writer.print("</EnumSourceManager>");
		}
		// 输出延迟回写折叠数据集
		IBackCatchAble backCatchAble = this.getBackCatchAble();
		if (backCatchAble != null) {
			writer.print("<BackCatchAble");
			TextXML.appendClass(writer, backCatchAble.getClass()
					.getName());
			writer.print(">");
			backCatchAble.writeXML(writer);
			writer.print("</BackCatchAble>");
		}
		// 输出汇总数据穿透传参信息
		SummaryTraceBackRuntimeBean summaryTraceBackRuntimeBean = this
				.getSummaryTraceBackRuntimeBean();
		// The trace-back bean is written last, after the back-write dataset, matching the order in
		// asXML.
		if (summaryTraceBackRuntimeBean != null) {
			writer.print("<SummaryTraceBackRuntimeBean");
			TextXML.appendClass(writer, summaryTraceBackRuntimeBean
					.getClass().getName());
			writer.print(">");
			summaryTraceBackRuntimeBean.writeXML(writer);
			writer.print("</SummaryTraceBackRuntimeBean>");
		}
	}
}
