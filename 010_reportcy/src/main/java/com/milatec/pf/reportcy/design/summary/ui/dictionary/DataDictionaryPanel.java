/*
 * Shows a query source's column dictionary in a DictionaryTable, with one button that fills in
 * default dictionary entries and enum-referencing columns from two public XML definitions.
 * populate keeps a clone of the incoming query source and passes its data sources to the table.
 * The button handler clears each source's columns and dictionary, runs defaultSet on that clone,
 * restores the old values if it fails, and then repopulates. defaultSet loads the public enum
 * sources and dictionary once, then handles each data source: dictionary first and columns second,
 * because the column step reads the newly built dictionary. initComponents must run before
 * populate or update.
 */
package com.milatec.pf.reportcy.design.summary.ui.dictionary;

import com.milatec.pf.control.table.FTable;
import com.milatec.pf.reportcy.common.gui.basicpanel.BasePane;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.io.IXMLAble;
import com.milatec.pf.reportcy.design.summary.bean.DefaultDictionaryImpl;
import com.milatec.pf.reportcy.design.summary.bean.DefaultEnumSourceManagerImpl;
import com.milatec.pf.reportcy.design.summary.bean.DefaultSourceCol;
import com.milatec.pf.reportcy.design.summary.ui.datasource.DataSourceRelationPanel;
import com.milatec.pf.reportcy.design.summary.ui.datasource.DataSourceTool;
import com.milatec.pf.reportcy.design.summary.ui.enumsource.EnumSourceTools;
import com.milatec.pf.reportcy.functionm.op.FunctionOpFactory;
import com.milatec.pf.reportcy.summary.exception.SummaryException;
import com.milatec.pf.reportcy.summary.iface.IDataSourceManager;
import com.milatec.pf.reportcy.summary.iface.IDictionary;
import com.milatec.pf.reportcy.summary.iface.IReportQuerySource;
import com.milatec.pf.reportcy.summary.iface.ISourceCol;
import com.milatec.pf.reportcy.summary.iface.enumer.IEnumSource;
import com.milatec.pf.reportcy.summary.iface.enumer.IEnumSourceManager;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.milatec.pf.reportcy.summary.iface.source.IDataSource;
import com.milatec.pf.reportcy.summary.object.ReportQuerySource;
import com.milatec.pf.reportcy.summary.object.source.RefEnumSource;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * 字典对应面板类
 *
 *
 */
public class DataDictionaryPanel extends BasePane
{

	private static final long serialVersionUID = 703695146213230047L;
	private static final String message = "自动设置完成";

	private JPanel columnParameterPanel;
	private FTable fTable;
	// 查询数据源管理对象。
	private IDataSourceManager iDataSourceManager = null;
	// 当前要管理的模板查询数据源。
	private IReportQuerySource iReportQuerySource;
	/**
	 * Created at the end of initComponents; the button handler and populate both read it, so
	 * neither may run before initComponents.
	 */
	DictionaryTable dictionaryTable;

	/**
	 * Runs the panel on its own in an AWT frame; closing the frame exits the JVM.
	 */
	public static void main(String[] args)
	{
		BasePane applet = new DataDictionaryPanel();
		((DataDictionaryPanel) applet).initComponents();
		Frame frame = new Frame()
		{
			private static final long serialVersionUID = -5789803255816054121L;

			protected void processWindowEvent(WindowEvent e)
			{
				super.processWindowEvent(e);
				if (e.getID() == WindowEvent.WINDOW_CLOSING)
				{
					System.exit(0);
				}
			}

			// Enabling window events here is what lets processWindowEvent receive WINDOW_CLOSING,
			// so setTitle must be called, as main does, before the frame is used.
			public synchronized void setTitle(String title)
			{
				super.setTitle(title);
				enableEvents(AWTEvent.WINDOW_EVENT_MASK);
			}
		};
		frame.setTitle("");
		frame.add(applet.getPluginComponent(), BorderLayout.CENTER);
		frame.setSize(500, 546);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the frame: on a 1920x1080 screen the 500x546 frame is placed at (710, 267).
		frame.setLocation((d.width - frame.getSize().width) / 2,
				(d.height - frame.getSize().height) / 2);
		frame.setVisible(true);
	}

	@Override
	public void initComponents()
	{
		super.initComponents();
		columnParameterPanel = createCenterPane();
		columnParameterPanel.setLayout(new BorderLayout());

		final JButton buttonAutoSet = new JButton("根据公共对象自动设置");
		// 建一个容纳自动设置按钮的面板
		JPanel controlPanel = new JPanel();
		controlPanel.setLayout(new BorderLayout(6, 1));
		controlPanel.add(buttonAutoSet);
		JPanel panel = new JPanel();
		panel.add(controlPanel, BorderLayout.WEST);
		columnParameterPanel.add(panel, BorderLayout.NORTH);
		try
		{
			// Where the Windows look and feel is missing, the listener is still registered.
			try
			{
				UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
			}
			catch (Exception lafEx)
			{
				lafEx.printStackTrace();
			}
			buttonAutoSet.addActionListener(new ActionListener()
			{

				public void actionPerformed(ActionEvent e)
				{
					// The table is fetched at click time, and any cell edit in progress is ended
					// before the sources are rebuilt.
					fTable = dictionaryTable.getTable();
					// 得到行数目
					fTable.getData().size();
					fTable.stopEditing();
					
					new DataSourceRelationPanel();
					
					try
					{
						// 获得查询数据源管理对象。
						iDataSourceManager = iReportQuerySource.getDataSourceManager();
						// With no manager or no data source array, length stays 0 and defaultSet
						// returns without changes, but the refresh and success message still
						// follow.
						IDataSource[] dataSource = null;
						int length = 0;
						if (iDataSourceManager != null)
						{
							dataSource = iDataSourceManager.getDataSourceArray();
						}
						if (dataSource != null)
						{
							length = dataSource.length;
						}
						ISourceCol[][] oldCols = new ISourceCol[length][];
						IDictionary[] oldDics = new IDictionary[length];
						// Snapshots and then clears each source's columns and dictionary. This is
						// needed because defaultSetDictionary only builds a dictionary that is
						// null, and defaultSetEnumSources only builds columns when the array is
						// null or empty; without clearing, existing settings would stay unchanged.
						for (int i = 0; i < length; i++)
						{
							IDataSource data = dataSource[i];
							oldCols[i] = data.getColArray();
							oldDics[i] = data.getDictionary();
							data.setColArray(null);
							data.setDictionary(null);
						}
						try
						{
							defaultSet(iReportQuerySource);
						} catch (SummaryException setEx)
						{
							// Puts the snapshot back so a failed auto-set leaves every source's
							// columns and dictionary as they were, then rethrows so the outer
							// catch reports the error instead of the success message.
							for (int i = 0; i < length; i++)
							{
								dataSource[i].setColArray(oldCols[i]);
								dataSource[i].setDictionary(oldDics[i]);
							}
							throw setEx;
						}
						dictionaryTable
								.refreshDataSourceManager(iReportQuerySource.getDataSourceManager());
						// Repopulates from the edited source; populate stores a fresh clone of it
						// and reloads the table.
						populate(iReportQuerySource);
						MessageBox.showMessageDialog(message);
					} catch (SummaryException sume)
					{
						MessageBox.showMessageDialog(sume.toString());
					}
				}
			});
		} catch (Exception ex)
		{
			MessageBox.showErrorMessge(ex, this.getPluginComponent());
		}
		dictionaryTable = new DictionaryTable();
		columnParameterPanel.add(dictionaryTable.getPluginComponent(), BorderLayout.CENTER);
	}

	@Override
	public void populate(Object object)
	{
		super.populate(object);
		try
		{
			if (object instanceof IReportQuerySource)
			{
				// Keeps the clone() result, which the button handler edits and
				// getIReportQuerySource returns. The cast throws if clone yields another type, and
				// the catch below shows that exception.
				iReportQuerySource = (ReportQuerySource) ((IReportQuerySource) object).clone();
				if (iReportQuerySource != null)
				{
					IDataSourceManager manager = iReportQuerySource.getDataSourceManager();
					IDataSource dataSource[] = null;
					if (manager != null)
					{
						dataSource = manager.getDataSourceArray();
					}
					if (dataSource != null)
					{
						dictionaryTable.setDataSource(dataSource);

					}

					// The table receives the object passed in, while the data source array it was
					// given comes from the clone.
					dictionaryTable.populate(object);
				}

			}

			columnParameterPanel.getParent().repaint();
		} catch (Exception ex)
		{
			MessageBox.showMessageDialog(ex.toString());
		}
	}

	@Override
	public void update(Object object)
	{
		// Leaves writing back to the table, using the object the caller passes rather than the
		// panel's stored clone.
		dictionaryTable.update(object);
	}

	/*
	 * 
	 * 数据源的默认设置。 如果数据源的字典不存在，就把模板中所有数据源中的字典按照公共字典进行创建。
	 * 同时创建所有的公共的枚举源（因为只创建了一个枚举源管理器），供选用，具体使用时在去除无用的枚举源就可以了。
	 */
	public void defaultSet(Object object) throws SummaryException
	{
		try
		{
			// 检测传入的对象
			if (!(object instanceof IReportQuerySource))
			{
				// Not a query source, no manager, or no data sources: nothing is changed and no
				// error is raised.
				return;
			}
			IReportQuerySource iReportQuerySource = (IReportQuerySource) object;
			IDataSourceManager iDataSourceManager = iReportQuerySource.getDataSourceManager();
			if (iDataSourceManager == null)
				return;
			IDataSource[] iDataSources = iDataSourceManager.getDataSourceArray();
			if (iDataSources == null || iDataSources.length == 0)
				return;
			IEnumSourceManager iEnumSourceManager = iReportQuerySource.getEnumSourceManager();
			IParameter[] iParameters = iReportQuerySource.getParameterArray();
			// 获取公共的枚举源数组
			IEnumSource[] iEnumSources = null;
			// Read once per call and shared by every data source below; either result may be null,
			// which skips that step for all sources.
			iEnumSources = getPublicIEnumSources();
			// 获取公共的字典实现类
			DefaultDictionaryImpl defaultDictionaryImpl = null;
			defaultDictionaryImpl = getPublicDefaultDictionaryImpl();
			// 语句赋值，用来查询数据字典和枚举源语句
			for (int i = 0; i < iDataSources.length; i++)
			{
				IDataSource iDataSource = iDataSources[i];
				if (iDataSource != null)
				{
					Map dataSourceAllColsMap = new LinkedHashMap();
					// Builds the query text from the source and parameters and gets its column map
					// from the function operator; both the dictionary and enum steps match against
					// this map.
					String dataSource = DataSourceTool.dataSourceGetNewQuery(iDataSource,
							iParameters);
					dataSourceAllColsMap = FunctionOpFactory.getOP().getTableColMap(dataSource);
					// 首先设置数据字典
					if (defaultDictionaryImpl != null)
					{
						// The dictionary comes first because defaultSetEnumSources reads the
						// dictionary set here to decide which plain columns to add.
						defaultSetDictionary(iDataSource, iParameters, defaultDictionaryImpl,
								dataSourceAllColsMap);
					}
					// 然后是枚举
					if (iEnumSources != null)
					{

						if (iEnumSourceManager == null)
						{
							// Created only when public enum sources exist and the query source has
							// no manager; it is made once per call and reused for later data
							// sources.
							iEnumSourceManager = new DefaultEnumSourceManagerImpl();
							iReportQuerySource.setEnumSourceManager(iEnumSourceManager);
						}

						defaultSetEnumSources(iDataSource, iParameters, iEnumSourceManager,
								iEnumSources, dataSourceAllColsMap);
					}
				}
			}
		} catch (Exception e)
		{
			// Rewraps every failure, including ones already of type SummaryException, so the
			// message becomes the caught exception's text.
			throw new SummaryException("" + e);
		}
	}

	/*
	 * 
	 * 数据源默认设置之数据字典的默认设置。 逻辑:
	 * 
	 * 根据查询语句所对应的列ID，看其列ID是否在公共数据字典中，
	 * 如果找到了，就把该列ID默认的显示值设置上去。 如果没有找到，而列ID本身为汉字，就用列ID作为显示值。
	 */
	private void defaultSetDictionary(IDataSource iDataSource, IParameter[] iParameters,
			DefaultDictionaryImpl defaultDictionaryImpl, Map dataSourceAllColsMap)
			throws SummaryException
	{
		try
		{
			// 获取模板中的字典
			IDictionary iDictionary = iDataSource.getDictionary();
			// 如果原模版字典不存在，则直接生成，如果存在，则原样导出
			if (iDictionary == null)
			{
				// new 一个对象，并赋予模板
				iDictionary = new DefaultDictionaryImpl();
				// The new dictionary is attached before it is filled, so an exception while
				// filling leaves a partly filled dictionary on the source.
				iDataSource.setDictionary(iDictionary);
				// 查询数据源的所有列
				if (dataSourceAllColsMap != null)
				{
					Iterator it = dataSourceAllColsMap.entrySet().iterator();
					// Example: a public entry dept_id to Department gives column DEPT_ID the key
					// dept_id with value Department; a column 金额 with no public entry maps to
					// itself; a column AMT with no entry gets nothing. A public value that is
					// blank, or equal to the column ID ignoring case, counts as no entry.
					while (it.hasNext())
					{
						Map.Entry entry = (Map.Entry) it.next();
						// 获得数据源中的一列
						String colID = (String) entry.getKey();
						// 看看公共数据字典有没有
						String name = defaultDictionaryImpl.getDisplayValue(colID.toLowerCase());
						// 如果公共数据字典用,就用,否则直接附上汉字值
						if (name == null || name.trim().equalsIgnoreCase("")
								|| name.equalsIgnoreCase(colID))
						{
							// 直接附上汉字值，如果该列为汉字（即为中文名称）
							if (colID.matches("[\\u4E00-\\u9FA5]+"))
							{
								if (!iDictionary.containsKey(colID))
								{
									iDictionary.put(colID, colID);
								}
							}
						}
						// 公共数据字典有,直接附上
						else
						{
							if (iDictionary.containsKey(colID.toLowerCase()))
							{
								continue;
							}
							iDictionary.put(colID.toLowerCase(), name);
						}
					}
				}
			}
		} catch (Exception e)
		{
			throw new SummaryException("数据字典默认设置报错，报错信息为：" + e.toString());
		}

	}

	/*
	 * 
	 * 数据源默认设置之枚举源的默认设置。
	 * 
	 * 原理:
	 * 
	 * 首先查询xml文件，分析出语句中需要那些枚举源,查看其枚举源ID对应的
	 * 枚举源是否在语句中有对应的别名，如果有，就对应的枚举源生成一个列。所有公共枚举源都存放到源管理器中。
	 * 
	 */
	private void defaultSetEnumSources(IDataSource iDataSource, IParameter[] iParameters,
			IEnumSourceManager iEnumSourceManager, IEnumSource[] iEnumSources,
			Map dataSourceAllColsMap) throws SummaryException
	{
		try
		{
			// Columns are generated only when the source has none, so a source that already has
			// columns is left unchanged and adds no enum sources to the manager.
			if (iDataSource.getColArray() == null || iDataSource.getColArray().length <= 0)
			{
				// 利用枚举源的别名来标识列（枚举源的别名就是列名）
				String enumSourceAlais = "";
				// 该变量用来存在枚举源生成的列，最终将其附到源上

				// 寻找对应的列中有对应的枚举源
				Vector vecColArray = new Vector();
				// Each public enum source can yield up to three columns, matched by upper-casing
				// its alias: ALIAS or ALIAS_CODE gives a code reference, ALIAS_ID an id reference
				// and ALIAS_NAME a name reference. Example: alias dept with query columns
				// DEPT_CODE and DEPT_NAME adds two columns that both reference that enum.
				for (int j = 0; j < iEnumSources.length; j++)
				{
					IEnumSource iEnumSource = iEnumSources[j];
					enumSourceAlais = iEnumSource.getEnumSourceAlais();
					// 每次应该new一个新对象
					ISourceCol colTemp = null;
					// ****遍历查询语句中所有的列,枚举源或者是代码列或者是名称或者是id列*****/
					if (dataSourceAllColsMap != null)
					{
						// 此种情况为：有XXXXXX_CODE这样的名称，就是代码列
						if (dataSourceAllColsMap.containsKey(enumSourceAlais.toUpperCase())
								|| dataSourceAllColsMap.containsKey(enumSourceAlais.toUpperCase()
										+ "_CODE"))
						{
							colTemp = new DefaultSourceCol();
							ISourceCol tempSourceCol = null;
							// 当为这种时候，就证明有对应的枚举源code列
							if (dataSourceAllColsMap.containsKey(enumSourceAlais.toUpperCase()))
								tempSourceCol = (ISourceCol) dataSourceAllColsMap
										.get(enumSourceAlais.toUpperCase());
							else if (dataSourceAllColsMap.containsKey(enumSourceAlais.toUpperCase()
									+ "_CODE"))
								tempSourceCol = (ISourceCol) dataSourceAllColsMap
										.get(enumSourceAlais.toUpperCase() + "_CODE");
							colTemp.setColID(tempSourceCol.getSourceColID());
							colTemp.setColType(tempSourceCol.getColType());
							// 引用为枚举源的code类型。
							RefEnumSource sourceEnum2 = new RefEnumSource();
							// The column references the enum by its ID through a left join on
							// chr_code with reference type 0; the ID and NAME branches below use
							// chr_id and chr_name with type 1.
							sourceEnum2.setEnumID(iEnumSource.getEnumID());
							sourceEnum2.setJoinType("left join");
							sourceEnum2.setRefEnumColCode("chr_code");
							sourceEnum2.setRefType(0);// 0标识这列
							if (colTemp != null)
							{
								// 设置引用对象
								colTemp.setRefEnumSource(sourceEnum2);
								// 然后把新建的默认列加入到源的列队里面去
								vecColArray.add(colTemp);
							}
						}
						// 此种情况为：有XXXXXX_ID这样的字段，则证明是ID的列
						if (dataSourceAllColsMap
								.containsKey(enumSourceAlais.toUpperCase() + "_ID"))
						{
							colTemp = new DefaultSourceCol();
							ISourceCol tempSourceCol = (ISourceCol) dataSourceAllColsMap
									.get(enumSourceAlais.toUpperCase() + "_ID");
							colTemp.setColID(tempSourceCol.getSourceColID());
							colTemp.setColType(tempSourceCol.getColType());
							// 引用为枚举源的ID类型。
							RefEnumSource sourceEnum1 = new RefEnumSource();
							sourceEnum1.setEnumID(iEnumSource.getEnumID());
							sourceEnum1.setJoinType("left join");
							sourceEnum1.setRefEnumColCode("chr_id");
							sourceEnum1.setRefType(1);
							if (colTemp != null)
							{
								// 设置引用对象
								colTemp.setRefEnumSource(sourceEnum1);
								// 然后把新建的默认列加入到源的列队里面去
								vecColArray.add(colTemp);
							}
						}
						// 此种情况为：有XXXXXX_NAME这样的字段，则证明是NAME的列
						if (dataSourceAllColsMap.containsKey(enumSourceAlais.toUpperCase()
								+ "_NAME"))
						{
							colTemp = new DefaultSourceCol();
							ISourceCol tempSourceCol = (ISourceCol) dataSourceAllColsMap
									.get(enumSourceAlais.toUpperCase() + "_NAME");
							colTemp.setColID(tempSourceCol.getSourceColID());
							colTemp.setColType(tempSourceCol.getColType());

							// 引用为枚举源的NAME类型。
							RefEnumSource sourceEnum1 = new RefEnumSource();
							sourceEnum1.setEnumID(iEnumSource.getEnumID());
							sourceEnum1.setJoinType("left join");
							sourceEnum1.setRefEnumColCode("chr_name");
							sourceEnum1.setRefType(1);
							if (colTemp != null)
							{
								// 设置引用对象
								colTemp.setRefEnumSource(sourceEnum1);
								// 然后把新建的默认列加入到源的列队里面去
								vecColArray.add(colTemp);
							}
						}
					}

					// 不管怎么样，都把这枚举源附加到源里面去
					// 把用来默认的枚举源加入到管理对象里面
					DataSourceTool.addIEnumSource(iEnumSourceManager, iEnumSource);
				}

				// 在列设置完管理源的管理器后，就要把数据字典中有的而列数组中没有的添加进去。主要是为了数据字典能用起来。
				IDictionary iDic = iDataSource.getDictionary();
				// Adds the query columns named in the dictionary that no enum column already
				// covers, so their display names take effect; the dictionary is the one
				// defaultSetDictionary built earlier for this source.
				modifyVecColArray(vecColArray, iDic, dataSourceAllColsMap);
				ISourceCol[] sourceColArray = null;
				// The vector holds the enum-derived columns first, then the dictionary columns in
				// the map's iteration order.
				sourceColArray = DataSourceTool.getISourceCols(vecColArray);
				iDataSource.setColArray(sourceColArray);
			}
		} catch (Exception e)
		{
			throw new SummaryException("枚举源默认设置报错，报错信息为：" + e.toString());
		}
	}

	/**
	 * 在列的默认设置时，需要把数据字典对应的列也添加上去，这是为了让数据字典能够在数据源中起作用 根据查询语句的所有列信息
	 **/
	private void modifyVecColArray(Vector vecColArray, IDictionary dataDic, Map dataSourceAllColsMap)
			throws SummaryException
	{
		try
		{
			if (dataDic != null)
			{
				Iterator itor;
				boolean haveColFlag = false;
				if (dataSourceAllColsMap != null)
				{
					itor = dataSourceAllColsMap.entrySet().iterator();
					// Example: with dictionary key dept_id and a DEPT_ID column already made by
					// the enum step, nothing is added; a query column AMT_TOTAL with key amt_total
					// and no enum column is added.
					while (itor.hasNext())
					{
						haveColFlag = false;
						Map.Entry entry = (Map.Entry) itor.next();
						String genKey = (String) entry.getKey();

						// Dictionary keys are lower case (toLowerCase leaves CJK IDs unchanged),
						// so the lookup lowercases the query key; the check against existing
						// columns ignores case.
						if (dataDic.containsKey(genKey.toLowerCase()))
						{
							// 现在先把源中有的数据字典对应的列给加进来
							if (vecColArray != null)
							{
								for (int m = 0; m < vecColArray.size(); m++)
								{
									ISourceCol tempCol = (ISourceCol) vecColArray.get(m);
									if (tempCol != null
											&& tempCol.getSourceColID().equalsIgnoreCase(genKey))
									{
										haveColFlag = true;
										break;
									}
								}
							} else
							{
								haveColFlag = false;
							}
							if (!haveColFlag)
							{
								// Fetched by the upper-cased key, the same form the enum step uses
								// for its lookups.
								ISourceCol curCol = (ISourceCol) dataSourceAllColsMap
										.get(genKey.toUpperCase());
								vecColArray.add(curCol);
							}

						}
					}
				}
			}
		} catch (Exception e)
		{
			throw new SummaryException("在列的默认设置时，需要把数据字典对应的列也添加上去时报错，报错信息为：" + e.toString());
		}
	}

	/********************************** 辅助方法或函数 ********************************************/

	/*
	 * 读取公共枚举源xml。
	 */
	private IEnumSource[] getPublicIEnumSources() throws SummaryException
	{
		IEnumSource[] iEnumSources = null;
		try
		{
			// Reads the public enum definitions by file name and casts the result to the default
			// manager implementation; a null import yields null, so defaultSet skips the enum
			// step.
			IXMLAble publicIXMLAble = EnumSourceTools.importXmlAble("emusource.xml");
			if (publicIXMLAble != null)
			{
				DefaultEnumSourceManagerImpl defaultenum = (DefaultEnumSourceManagerImpl) publicIXMLAble;
				iEnumSources = defaultenum.getEnumSourceArray();
			}
		} catch (Exception e)
		{
			throw new SummaryException("读取公共枚举源xml报错，报错信息为：" + e.toString());
		}

		return iEnumSources;
	}

	/*
	 * 读取公共数据字典xml。
	 * 
	 * 考虑到公共对象中存在和列大小写不统一问题。为了统一匹配，故对字典中所有的key值统一变为小写，以后所有的判断都是小写
	 */
	private DefaultDictionaryImpl getPublicDefaultDictionaryImpl() throws SummaryException
	{
		DefaultDictionaryImpl defaultDictionaryImpl = null;
		try
		{
			IXMLAble publicIXMLAble = EnumSourceTools.importXmlAble("dictionary.xml");
			if (publicIXMLAble != null)
			{
				// Copies every entry with its key lowercased so that lookups on lowercased column
				// IDs match whatever case the file uses; a null import returns null, so defaultSet
				// skips the dictionary step.
				defaultDictionaryImpl = new DefaultDictionaryImpl();
				DefaultDictionaryImpl temp = (DefaultDictionaryImpl) publicIXMLAble;
				Map map = temp.getDictionary();
				Iterator itor = map.keySet().iterator();
				while (itor.hasNext())
				{
					String key = itor.next().toString();
					String value = temp.getDisplayValue(key);
					defaultDictionaryImpl.put(key.toLowerCase(), value);
				}
			}
		} catch (Exception e)
		{
			throw new SummaryException("读取公共数据字典xml报错，报错信息为：" + e.toString());
		}

		return defaultDictionaryImpl;
	}

	/**
	 * Returns the clone kept by populate, including any auto-set changes, or null before populate
	 * has received a query source.
	 */
	public IReportQuerySource getIReportQuerySource()
	{
		return iReportQuerySource;
	}

}
