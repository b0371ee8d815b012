package com.milatec.pf.reportcy.summary.util;

import com.milatec.pf.reportcy.summary.exception.SummaryConverException;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Maps an interface Class to the implementation Class that createChildObj instantiates through its
 * no-argument constructor. Each instance starts with the default pairs from init and can then
 * override them.
 */
public class InterfaceChildRelation {
	/**
	 * The keys and values are Class objects, held in a raw map. Each instance owns its map, but
	 * the Class objects in it come from the shared static cache.
	 */
	protected Map manager = null;

	/**
	 * 默认构造函数，注册默认的接口与实现类对应关系
	 */
	public InterfaceChildRelation() {
		super();
		manager = new HashMap();
		// init must run after the map is assigned, because every registration writes into manager.
		this.init();
	}

	private void init() {
		// Each Class is loaded only the first time any instance is constructed. It is cached in
		// the static fields below and reused by later instances. If any named class is missing,
		// loadClass throws NoClassDefFoundError and the constructor fails, so no partially filled
		// instance is returned.
		manager.put(iReportQuerySourceClass == null ? (iReportQuerySourceClass = InterfaceChildRelation.loadClass("com.milatec.pf.reportcy.summary.iface.IReportQuerySource")) : iReportQuerySourceClass, (reportQuerySourceClass == null ? (reportQuerySourceClass = InterfaceChildRelation.loadClass("com.milatec.pf.reportcy.summary.object.ReportQuerySource")) : reportQuerySourceClass));
		manager.put(iIDGeneratorClass == null ? (iIDGeneratorClass = InterfaceChildRelation.loadClass("com.milatec.pf.reportcy.common.ifun.id.IDGenerator")) : iIDGeneratorClass, (idGeneratorImplClass == null ? (idGeneratorImplClass = InterfaceChildRelation.loadClass("com.milatec.pf.reportcy.object.id.IDGeneratorImpl")) : idGeneratorImplClass));
		manager.put(iBackCatchAbleClass == null ? (iBackCatchAbleClass = InterfaceChildRelation.loadClass("com.milatec.pf.reportcy.summary.iface.IBackCatchAble")) : iBackCatchAbleClass, (summaryBackCatchAbleClass == null ? (summaryBackCatchAbleClass = InterfaceChildRelation.loadClass("com.milatec.pf.reportcy.summary.object.base.SummaryBackCatchAble")) : summaryBackCatchAbleClass));
		// 汇总报表
		manager.put(iSummaryReportClass == null ? (iSummaryReportClass = InterfaceChildRelation.loadClass("com.milatec.pf.reportcy.summary.iface.ISummaryReport")) : iSummaryReportClass, (summaryReportClass == null ? (summaryReportClass = InterfaceChildRelation.loadClass("com.milatec.pf.reportcy.summary.object.SummaryReport")) : summaryReportClass));
		manager.put(iReportUiAttrClass == null ? (iReportUiAttrClass = InterfaceChildRelation.loadClass("com.milatec.pf.reportcy.summary.iface.IReportUiAttr")) : iReportUiAttrClass, (summaryReportUiAttrClass == null ? (summaryReportUiAttrClass = InterfaceChildRelation.loadClass("com.milatec.pf.reportcy.summary.object.base.SummaryReportUiAttr")) : summaryReportUiAttrClass));
		manager.put(iSummaryReportBasicAttrClass == null ? (iSummaryReportBasicAttrClass = InterfaceChildRelation.loadClass("com.milatec.pf.reportcy.summary.iface.ISummaryReportBasicAttr")) : iSummaryReportBasicAttrClass, (summaryReportBasicAttrClass == null ? (summaryReportBasicAttrClass = InterfaceChildRelation.loadClass("com.milatec.pf.reportcy.summary.object.base.SummaryReportBasicAttr")) : summaryReportBasicAttrClass));
		// 数据源
		manager.put(iDataSourceManagerClass == null ? (iDataSourceManagerClass = InterfaceChildRelation.loadClass("com.milatec.pf.reportcy.summary.iface.IDataSourceManager")) : iDataSourceManagerClass, (summaryDataSourceManagerImplClass == null ? (summaryDataSourceManagerImplClass = InterfaceChildRelation.loadClass("com.milatec.pf.reportcy.summary.object.source.SummaryDataSourceManagerImpl")) : summaryDataSourceManagerImplClass));
		manager.put(iDataSourceClass == null ? (iDataSourceClass = InterfaceChildRelation.loadClass("com.milatec.pf.reportcy.summary.iface.source.IDataSource")) : iDataSourceClass, (summaryDataSourceImplClass == null ? (summaryDataSourceImplClass = InterfaceChildRelation.loadClass("com.milatec.pf.reportcy.summary.object.source.SummaryDataSourceImpl")) : summaryDataSourceImplClass));
		manager.put(iDictionaryClass == null ? (iDictionaryClass = InterfaceChildRelation.loadClass("com.milatec.pf.reportcy.summary.iface.IDictionary")) : iDictionaryClass, (defaultDictionaryImplClass == null ? (defaultDictionaryImplClass = InterfaceChildRelation.loadClass("com.milatec.pf.reportcy.summary.object.DefaultDictionaryImpl")) : defaultDictionaryImplClass));
		manager.put(iSourceColClass == null ? (iSourceColClass = InterfaceChildRelation.loadClass("com.milatec.pf.reportcy.summary.iface.ISourceCol")) : iSourceColClass, (summarySourceColClass == null ? (summarySourceColClass = InterfaceChildRelation.loadClass("com.milatec.pf.reportcy.summary.object.source.SummarySourceCol")) : summarySourceColClass));
		manager.put(iDataSourceRelationsClass == null ? (iDataSourceRelationsClass = InterfaceChildRelation.loadClass("com.milatec.pf.reportcy.summary.iface.source.IDataSourceRelations")) : iDataSourceRelationsClass, (summaryDataSourceRelationsImplClass == null ? (summaryDataSourceRelationsImplClass = InterfaceChildRelation.loadClass("com.milatec.pf.reportcy.summary.object.source.SummaryDataSourceRelationsImpl")) : summaryDataSourceRelationsImplClass));
		manager.put(iDynamicValueListClass == null ? (iDynamicValueListClass = InterfaceChildRelation.loadClass("com.milatec.pf.reportcy.summary.iface.IDynamicValueList")) : iDynamicValueListClass, (defaultDynamicValueListClass == null ? (defaultDynamicValueListClass = InterfaceChildRelation.loadClass("com.milatec.pf.reportcy.summary.object.base.DefaultDynamicValueList")) : defaultDynamicValueListClass));
		// 枚举
		manager.put(iEnumSourceManagerClass == null ? (iEnumSourceManagerClass = InterfaceChildRelation.loadClass("com.milatec.pf.reportcy.summary.iface.enumer.IEnumSourceManager")) : iEnumSourceManagerClass, (summaryEnumSourceManagerImplClass == null ? (summaryEnumSourceManagerImplClass = InterfaceChildRelation.loadClass("com.milatec.pf.reportcy.summary.object.enumer.SummaryEnumSourceManagerImpl")) : summaryEnumSourceManagerImplClass));
		manager.put(iEnumSourceClass == null ? (iEnumSourceClass = InterfaceChildRelation.loadClass("com.milatec.pf.reportcy.summary.iface.enumer.IEnumSource")) : iEnumSourceClass, (summaryEnumSourceImplClass == null ? (summaryEnumSourceImplClass = InterfaceChildRelation.loadClass("com.milatec.pf.reportcy.summary.object.enumer.SummaryEnumSourceImpl")) : summaryEnumSourceImplClass));
		// 参数
		manager.put(iParameterClass == null ? (iParameterClass = InterfaceChildRelation.loadClass("com.milatec.pf.reportcy.summary.iface.paras.IParameter")) : iParameterClass, (summaryParameterImplClass == null ? (summaryParameterImplClass = InterfaceChildRelation.loadClass("com.milatec.pf.reportcy.summary.object.base.SummaryParameterImpl")) : summaryParameterImplClass));
		// 关联对象
		manager.put(iToSourceClass == null ? (iToSourceClass = InterfaceChildRelation.loadClass("com.milatec.pf.reportcy.summary.iface.IToSource")) : iToSourceClass, (toSourceClass == null ? (toSourceClass = InterfaceChildRelation.loadClass("com.milatec.pf.reportcy.summary.object.base.ToSource")) : toSourceClass));
		// 报表内容
		manager.put(iTitleAreaClass == null ? (iTitleAreaClass = InterfaceChildRelation.loadClass("com.milatec.pf.reportcy.summary.iface.content.ITitleArea")) : iTitleAreaClass, (titleAreaImplClass == null ? (titleAreaImplClass = InterfaceChildRelation.loadClass("com.milatec.pf.reportcy.summary.object.content.TitleAreaImpl")) : titleAreaImplClass));
		manager.put(iGroupAreaClass == null ? (iGroupAreaClass = InterfaceChildRelation.loadClass("com.milatec.pf.reportcy.summary.iface.content.IGroupArea")) : iGroupAreaClass, (groupAreaImplClass == null ? (groupAreaImplClass = InterfaceChildRelation.loadClass("com.milatec.pf.reportcy.summary.object.content.GroupAreaImpl")) : groupAreaImplClass));
		manager.put(iCalculateAreaClass == null ? (iCalculateAreaClass = InterfaceChildRelation.loadClass("com.milatec.pf.reportcy.summary.iface.content.ICalculateArea")) : iCalculateAreaClass, (calculateAreaImplClass == null ? (calculateAreaImplClass = InterfaceChildRelation.loadClass("com.milatec.pf.reportcy.summary.object.content.CalculateAreaImpl")) : calculateAreaImplClass));
		manager.put(iHeaderAreaClass == null ? (iHeaderAreaClass = InterfaceChildRelation.loadClass("com.milatec.pf.reportcy.summary.iface.content.IHeaderArea")) : iHeaderAreaClass, (headerAreaImplClass == null ? (headerAreaImplClass = InterfaceChildRelation.loadClass("com.milatec.pf.reportcy.summary.object.content.HeaderAreaImpl")) : headerAreaImplClass));
		// 单元格
		manager.put(iCellElementClass == null ? (iCellElementClass = InterfaceChildRelation.loadClass("com.milatec.pf.reportcy.summary.iface.cell.ICellElement")) : iCellElementClass, (summaryCellElementClass == null ? (summaryCellElementClass = InterfaceChildRelation.loadClass("com.milatec.pf.reportcy.summary.object.base.SummaryCellElement")) : summaryCellElementClass));
		manager.put(iGroupValueClass == null ? (iGroupValueClass = InterfaceChildRelation.loadClass("com.milatec.pf.reportcy.summary.iface.cell.IGroupValue")) : iGroupValueClass, (groupValueImplClass == null ? (groupValueImplClass = InterfaceChildRelation.loadClass("com.milatec.pf.reportcy.summary.object.cellvalue.GroupValueImpl")) : groupValueImplClass));
		manager.put(iGroupAbleClass == null ? (iGroupAbleClass = InterfaceChildRelation.loadClass("com.milatec.pf.reportcy.summary.iface.cell.IGroupAble")) : iGroupAbleClass, (groupBeanImplClass == null ? (groupBeanImplClass = InterfaceChildRelation.loadClass("com.milatec.pf.reportcy.summary.object.cellvalue.GroupBeanImpl")) : groupBeanImplClass));
		manager.put(iFormulaClass == null ? (iFormulaClass = InterfaceChildRelation.loadClass("com.milatec.pf.reportcy.summary.iface.cell.IFormula")) : iFormulaClass, (summaryFormulaImplClass == null ? (summaryFormulaImplClass = InterfaceChildRelation.loadClass("com.milatec.pf.reportcy.summary.object.cellvalue.SummaryFormulaImpl")) : summaryFormulaImplClass));
		manager.put(iCalculateValueAbleClass == null ? (iCalculateValueAbleClass = InterfaceChildRelation.loadClass("com.milatec.pf.reportcy.summary.iface.cell.ICalculateValueAble")) : iCalculateValueAbleClass, (calculateValueImplClass == null ? (calculateValueImplClass = InterfaceChildRelation.loadClass("com.milatec.pf.reportcy.summary.object.cellvalue.CalculateValueImpl")) : calculateValueImplClass));
		manager.put(iMeasureAttrClass == null ? (iMeasureAttrClass = InterfaceChildRelation.loadClass("com.milatec.pf.reportcy.summary.iface.cell.IMeasureAttr")) : iMeasureAttrClass, (measureAttrClass == null ? (measureAttrClass = InterfaceChildRelation.loadClass("com.milatec.pf.reportcy.summary.object.cellvalue.MeasureAttr")) : measureAttrClass));
		manager.put(iStatisticCaliberClass == null ? (iStatisticCaliberClass = InterfaceChildRelation.loadClass("com.milatec.pf.reportcy.summary.iface.cell.IStatisticCaliber")) : iStatisticCaliberClass, (summaryStatisticCaliberImplClass == null ? (summaryStatisticCaliberImplClass = InterfaceChildRelation.loadClass("com.milatec.pf.reportcy.summary.object.cellvalue.SummaryStatisticCaliberImpl")) : summaryStatisticCaliberImplClass));
		// 扩展
		manager.put(iExpandAbleClass == null ? (iExpandAbleClass = InterfaceChildRelation.loadClass("com.milatec.pf.reportcy.summary.iface.expand.IExpandAble")) : iExpandAbleClass, (abstractCellExpandAbleClass == null ? (abstractCellExpandAbleClass = InterfaceChildRelation.loadClass("com.milatec.pf.reportcy.summary.object.expand.AbstractCellExpandAble")) : abstractCellExpandAbleClass));
	}

	/**
	 * Null arguments are ignored silently. Registering an existing key replaces its previous
	 * child, including the defaults from init. The change affects only this instance's map.
	 */
	public void register(Class keyClazz, Class childClazz) {
		if (keyClazz == null || childClazz == null)
			return;

		manager.put(keyClazz, childClazz);
	}

	/**
	 * Lookup is by exact key. A subinterface or subclass of a registered key is not matched and
	 * yields null, just as an unregistered or null key does.
	 */
	public Class getClildClass(Class keyClazz) {
		if (keyClazz == null)
			return null;

		Object obj = manager.get(keyClazz);
		// The map is protected and raw, so a subclass could store a non-Class value. Such entries
		// are reported as absent instead of causing a ClassCastException.
		if (obj instanceof Class)
			return (Class) obj;
		return null;
	}

	/**
	 * Accepts any Object and does not check the value type, so it can return true for a key whose
	 * getClildClass result is null. Null keys give false, because register never stores one.
	 */
	public boolean containsKey(Object key) {
		return manager.containsKey(key);
	}

	/**
	 * This is the map's live key view, not a copy. Removing a key through it drops that mapping
	 * from this instance.
	 */
	public Set keySet() {
		return manager.keySet();
	}

	/**
	 * Returns null, without throwing, when no implementation is registered for parentClazz.
	 */
	public Object createChildObj(Class parentClazz) throws SummaryConverException {
		Class child = this.getClildClass(parentClazz);
		if (child == null)
			return null;

		Object value = null;
		try {
			// newInstance fails for abstract classes, interfaces and classes with no accessible
			// no-argument constructor. It also rethrows whatever the constructor throws, including
			// undeclared checked exceptions.
			value = child.newInstance();
			return value;
		} catch (Exception ex) {
			// Any Exception from instantiation is wrapped so callers handle one checked type.
			// Errors, such as ExceptionInInitializerError from the child's static initialiser, are
			// not caught and propagate unchanged.
			throw new SummaryConverException(ex);
		}
	}

	// 按类名装载class，找不到时抛出NoClassDefFoundError
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// Turns the checked ClassNotFoundException into an Error. This lets the put
			// expressions in init call it without a try block, and a missing class then aborts
			// construction.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * These are static caches filled lazily by init, shared by every instance and null until the
	 * first construction. Clearing one forces a reload on the next construction.
	 */
	static Class iReportQuerySourceClass;
	static Class reportQuerySourceClass;
	static Class iIDGeneratorClass;
	static Class idGeneratorImplClass;
	static Class iBackCatchAbleClass;
	static Class summaryBackCatchAbleClass;
	static Class iSummaryReportClass;
	static Class summaryReportClass;
	static Class iReportUiAttrClass;
	static Class summaryReportUiAttrClass;
	static Class iSummaryReportBasicAttrClass;
	static Class summaryReportBasicAttrClass;
	static Class iDataSourceManagerClass;
	static Class summaryDataSourceManagerImplClass;
	static Class iDataSourceClass;
	static Class summaryDataSourceImplClass;
	static Class iDictionaryClass;
	static Class defaultDictionaryImplClass;
	static Class iSourceColClass;
	static Class summarySourceColClass;
	static Class iDataSourceRelationsClass;
	static Class summaryDataSourceRelationsImplClass;
	static Class iDynamicValueListClass;
	static Class defaultDynamicValueListClass;
	static Class iEnumSourceManagerClass;
	static Class summaryEnumSourceManagerImplClass;
	static Class iEnumSourceClass;
	static Class summaryEnumSourceImplClass;
	static Class iParameterClass;
	static Class summaryParameterImplClass;
	static Class iToSourceClass;
	static Class toSourceClass;
	static Class iTitleAreaClass;
	static Class titleAreaImplClass;
	static Class iGroupAreaClass;
	static Class groupAreaImplClass;
	static Class iCalculateAreaClass;
	static Class calculateAreaImplClass;
	static Class iHeaderAreaClass;
	static Class headerAreaImplClass;
	static Class iCellElementClass;
	static Class summaryCellElementClass;
	static Class iGroupValueClass;
	static Class groupValueImplClass;
	static Class iGroupAbleClass;
	static Class groupBeanImplClass;
	static Class iFormulaClass;
	static Class summaryFormulaImplClass;
	static Class iCalculateValueAbleClass;
	static Class calculateValueImplClass;
	static Class iMeasureAttrClass;
	static Class measureAttrClass;
	static Class iStatisticCaliberClass;
	static Class summaryStatisticCaliberImplClass;
	static Class iExpandAbleClass;
	static Class abstractCellExpandAbleClass;
}
