/*
 * Maps interface types to the classes that implement them and builds instances of those classes on
 * request. The constructor fills the map with a fixed set of default pairs. register can then add
 * pairs or replace them. getClildClass resolves a key to its class, and createChildObj
 * instantiates that class through its no-argument constructor.
 */
package com.milatec.pf.reportcy.summary.util;

import com.milatec.pf.reportcy.common.ifun.id.IDGenerator;
import com.milatec.pf.reportcy.object.id.IDGeneratorImpl;
import com.milatec.pf.reportcy.summary.exception.SummaryConverException;
import com.milatec.pf.reportcy.summary.iface.IBackCatchAble;
import com.milatec.pf.reportcy.summary.iface.IDataSourceManager;
import com.milatec.pf.reportcy.summary.iface.IDictionary;
import com.milatec.pf.reportcy.summary.iface.IDynamicValueList;
import com.milatec.pf.reportcy.summary.iface.IReportQuerySource;
import com.milatec.pf.reportcy.summary.iface.IReportUiAttr;
import com.milatec.pf.reportcy.summary.iface.ISourceCol;
import com.milatec.pf.reportcy.summary.iface.ISummaryReport;
import com.milatec.pf.reportcy.summary.iface.ISummaryReportBasicAttr;
import com.milatec.pf.reportcy.summary.iface.IToSource;
import com.milatec.pf.reportcy.summary.iface.cell.ICalculateValueAble;
import com.milatec.pf.reportcy.summary.iface.cell.ICellElement;
import com.milatec.pf.reportcy.summary.iface.cell.IFormula;
import com.milatec.pf.reportcy.summary.iface.cell.IGroupAble;
import com.milatec.pf.reportcy.summary.iface.cell.IGroupValue;
import com.milatec.pf.reportcy.summary.iface.cell.IMeasureAttr;
import com.milatec.pf.reportcy.summary.iface.cell.IStatisticCaliber;
import com.milatec.pf.reportcy.summary.iface.content.ICalculateArea;
import com.milatec.pf.reportcy.summary.iface.content.IGroupArea;
import com.milatec.pf.reportcy.summary.iface.content.IHeaderArea;
import com.milatec.pf.reportcy.summary.iface.content.ITitleArea;
import com.milatec.pf.reportcy.summary.iface.enumer.IEnumSource;
import com.milatec.pf.reportcy.summary.iface.enumer.IEnumSourceManager;
import com.milatec.pf.reportcy.summary.iface.expand.IExpandAble;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.milatec.pf.reportcy.summary.iface.source.IDataSource;
import com.milatec.pf.reportcy.summary.iface.source.IDataSourceRelations;
import com.milatec.pf.reportcy.summary.object.DefaultDictionaryImpl;
import com.milatec.pf.reportcy.summary.object.ReportQuerySource;
import com.milatec.pf.reportcy.summary.object.SummaryReport;
import com.milatec.pf.reportcy.summary.object.base.DefaultDynamicValueList;
import com.milatec.pf.reportcy.summary.object.base.SummaryBackCatchAble;
import com.milatec.pf.reportcy.summary.object.base.SummaryCellElement;
import com.milatec.pf.reportcy.summary.object.base.SummaryParameterImpl;
import com.milatec.pf.reportcy.summary.object.base.SummaryReportBasicAttr;
import com.milatec.pf.reportcy.summary.object.base.SummaryReportUiAttr;
import com.milatec.pf.reportcy.summary.object.base.ToSource;
import com.milatec.pf.reportcy.summary.object.cellvalue.CalculateValueImpl;
import com.milatec.pf.reportcy.summary.object.cellvalue.GroupBeanImpl;
import com.milatec.pf.reportcy.summary.object.cellvalue.GroupValueImpl;
import com.milatec.pf.reportcy.summary.object.cellvalue.MeasureAttr;
import com.milatec.pf.reportcy.summary.object.cellvalue.SummaryFormulaImpl;
import com.milatec.pf.reportcy.summary.object.cellvalue.SummaryStatisticCaliberImpl;
import com.milatec.pf.reportcy.summary.object.content.CalculateAreaImpl;
import com.milatec.pf.reportcy.summary.object.content.GroupAreaImpl;
import com.milatec.pf.reportcy.summary.object.content.HeaderAreaImpl;
import com.milatec.pf.reportcy.summary.object.content.TitleAreaImpl;
import com.milatec.pf.reportcy.summary.object.enumer.SummaryEnumSourceImpl;
import com.milatec.pf.reportcy.summary.object.enumer.SummaryEnumSourceManagerImpl;
import com.milatec.pf.reportcy.summary.object.expand.AbstractCellExpandAble;
import com.milatec.pf.reportcy.summary.object.source.SummaryDataSourceImpl;
import com.milatec.pf.reportcy.summary.object.source.SummaryDataSourceManagerImpl;
import com.milatec.pf.reportcy.summary.object.source.SummaryDataSourceRelationsImpl;
import com.milatec.pf.reportcy.summary.object.source.SummarySourceCol;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class InterfaceChildRelation {
	/**
	 * The keys and values are Class objects, held in a raw map. Each instance owns its map.
	 */
	protected Map manager = null;

	/**
	 * 默认构造函数，注册默认的接口与实现类对应关系
	 */
	public InterfaceChildRelation() {
		super();
		// The map has to exist before init runs, because init writes straight into it; swapping
		// these two lines would make the first put throw a NullPointerException.
		manager = new HashMap();
		this.init();
	}

	/**
	 * Each key here is registered once, and HashMap.put replaces any earlier value for the same
	 * key. A later register call for one of these interfaces therefore overrides the default.
	 * Being private, this method cannot be overridden, so the constructor always installs exactly
	 * this set.
	 */
	private void init() {
		manager.put(IReportQuerySource.class, ReportQuerySource.class);
		manager.put(IDGenerator.class, IDGeneratorImpl.class);
		manager.put(IBackCatchAble.class, SummaryBackCatchAble.class);
		// 汇总报表
		manager.put(ISummaryReport.class, SummaryReport.class);
		manager.put(IReportUiAttr.class, SummaryReportUiAttr.class);
		manager.put(ISummaryReportBasicAttr.class, SummaryReportBasicAttr.class);
		// 数据源
		manager.put(IDataSourceManager.class, SummaryDataSourceManagerImpl.class);
		manager.put(IDataSource.class, SummaryDataSourceImpl.class);
		manager.put(IDictionary.class, DefaultDictionaryImpl.class);
		manager.put(ISourceCol.class, SummarySourceCol.class);
		manager.put(IDataSourceRelations.class, SummaryDataSourceRelationsImpl.class);
		manager.put(IDynamicValueList.class, DefaultDynamicValueList.class);
		// 枚举
		manager.put(IEnumSourceManager.class, SummaryEnumSourceManagerImpl.class);
		manager.put(IEnumSource.class, SummaryEnumSourceImpl.class);
		// 参数
		manager.put(IParameter.class, SummaryParameterImpl.class);
		// 关联对象
		manager.put(IToSource.class, ToSource.class);
		// 报表内容
		manager.put(ITitleArea.class, TitleAreaImpl.class);
		manager.put(IGroupArea.class, GroupAreaImpl.class);
		manager.put(ICalculateArea.class, CalculateAreaImpl.class);
		manager.put(IHeaderArea.class, HeaderAreaImpl.class);
		// 单元格
		manager.put(ICellElement.class, SummaryCellElement.class);
		manager.put(IGroupValue.class, GroupValueImpl.class);
		manager.put(IGroupAble.class, GroupBeanImpl.class);
		manager.put(IFormula.class, SummaryFormulaImpl.class);
		manager.put(ICalculateValueAble.class, CalculateValueImpl.class);
		manager.put(IMeasureAttr.class, MeasureAttr.class);
		manager.put(IStatisticCaliber.class, SummaryStatisticCaliberImpl.class);
		// 扩展
		manager.put(IExpandAble.class, AbstractCellExpandAble.class);
	}

	/**
	 * A null key or a null class is ignored silently, with no exception. A key that is already
	 * present has its class replaced. Nothing checks that childClazz actually implements keyClazz,
	 * so a mismatched pair is stored as given.
	 */
	public void register(Class keyClazz, Class childClazz) {
		if (keyClazz == null || childClazz == null)
			return;

		manager.put(keyClazz, childClazz);
	}

	/**
	 * Lookup is by exact key only. A subtype or implementing class passed as the key finds nothing
	 * unless it was registered itself. The result is null for a null key, an unknown key, or a
	 * stored value that is not a Class, which can only get in through direct access to the
	 * protected map.
	 */
	public Class getClildClass(Class keyClazz) {
		if (keyClazz == null)
			return null;

		Object obj = manager.get(keyClazz);
		if (obj instanceof Class)
			return (Class) obj;
		return null;
	}

	/**
	 * This takes any Object rather than a Class and passes it straight to the map, so a key of
	 * another type simply reports false.
	 */
	public boolean containsKey(Object key) {
		return manager.containsKey(key);
	}

	/**
	 * HashMap.keySet returns a live view, not a copy: later registrations show up in it, and
	 * removing an element from the set removes that mapping.
	 */
	public Set keySet() {
		return manager.keySet();
	}

	/**
	 * The result is null when no class is registered, including for a null argument, so callers
	 * must handle null separately from the exception. For example,
	 * createChildObj(IParameter.class) resolves to SummaryParameterImpl.class and returns a new
	 * SummaryParameterImpl.
	 */
	public Object createChildObj(Class parentClazz) throws SummaryConverException {
		Class child = this.getClildClass(parentClazz);
		if (child == null)
			return null;

		Object value = null;
		try {
			// Each call runs the no-argument constructor again, so every call returns a fresh
			// object and nothing is cached.
			value = child.newInstance();
			return value;
		} catch (Exception ex) {
			// Any failure to instantiate is wrapped with the original as its cause. This includes
			// a class that is abstract or has no accessible no-argument constructor, and an
			// exception thrown by the constructor itself.
			throw new SummaryConverException(ex);
		}
	}
}
