/*
 * Provides a Swing panel for editing the general-ledger posting setup as a JGraph diagram:
 * voucher-type cells, account cells, and the acctmdl edges that link them and are grouped into
 * accounting entries. On start it gets its services from a Spring bean factory. It then either
 * restores the diagram from a stored XMLDecoder layout, after checking that layout, or builds the
 * diagram from the stored voucher types. In both cases the root cells go into the graph caches of
 * the command panel's three handlers, and those caches act as the shared model for lookups,
 * validation and deletion. Mouse, key and popup actions edit the voucher types' entry lists and
 * the accountEntryMap cache, and queue commands on the command receiver. Save sends those commands
 * and the encoded layout to the service on a background thread, while export and import move the
 * layout, coa list and account list through one .gml file.
 */
package com.milatec.pf.gl.configure.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.dictionary.coa.FCoaDTO;
import com.milatec.pf.dictionary.interfaces.ICoa;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.gl.configure.AccountEntry;
import com.milatec.pf.gl.configure.AccountService;
import com.milatec.pf.gl.configure.BusVouAccount;
import com.milatec.pf.gl.configure.BusVouAcctmdl;
import com.milatec.pf.gl.configure.BusVouType;
import com.milatec.pf.gl.configure.EngineConfigurationService;
import com.milatec.pf.gl.configure.IBusVouTypeService;
import com.milatec.pf.gl.core.Command;
import com.milatec.pf.gl.core.XmlHandler;
import com.milatec.pf.gl.core.util.StringUtil;
import com.milatec.pf.gl.core.util.UiUtil;
import com.milatec.pf.gl.exceptions.ExistOnWayDataOfBusVouException;
import com.milatec.pf.gl.exceptions.GraphConfigureException;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.DefaultPersistenceDelegate;
import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.beanutils.BeanUtils;
import org.jgraph.JGraph;
import org.jgraph.graph.AbstractCellView;
import org.jgraph.graph.CellView;
import org.jgraph.graph.DefaultEdge;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.DefaultPort;
import org.jgraph.graph.GraphConstants;
import org.jgraph.graph.GraphLayoutCache;
import org.jgraph.graph.GraphModel;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class BVTypeGraphConfigPanel extends FModulePanel {
	private BVTypeGraphCommandPanel commandPanel = null;

	private BVTypeGraphTreePanel treePanel = null;

	private FButton saveBtn = null;

	private FButton importBtn = null;

	private FButton exportBtn = null;

	private BVTypeGraph graph = null;

	private GraphModel model;

	/**
	 * Counts how many cells were painted since the last clearGraphCount; a click on empty canvas
	 * paints only while this is 0 and a handler is armed.
	 */
	private int drawGraphCount = 0;

	private IBusVouTypeService busVouTypeService = null;

	private AccountService accountService = null;

	private EngineConfigurationService engineConfigure = null;

	private ICoa coaService = null;

	private JSplitPane splitPane = null;

	private JPopupMenu graphPopupMenu = null;

	private JTextArea messageArea = null;

	private JMenuItem deleteItem = null;

	private JMenuItem editItem = null;

	private JMenuItem createEntryItem = null;

	private JMenuItem addEntryItem = null;

	private JMenuItem removeEntryItem = null;

	private JMenuItem modifyEntryItem = null;

	private JMenuItem deleteEntryItem = null;

	/**
	 * Selection captured on the last mouse click; the popup actions, the Delete key and
	 * configureEntryMenu all read this array rather than the live selection.
	 */
	private Object[] selectCells = null;

	/**
	 * Handler armed by setGraphHandler to paint its kind of cell on the next empty-canvas click;
	 * every click resets it to null.
	 */
	private GraphHandler graphHandler = null;

	private GraphConfigCommandReceiver commandReceiver = null;

	private GraphConfigMessageHandler messageHandler = null;

	private JSplitPane graphSplitPane = null;

	/**
	 * Static, so every instance shares one factory; each createGraphPanel call replaces it, and
	 * decoded layout caches are given it before they are displayed.
	 */
	private static GPCellViewFactory viewFactory = null;

	/**
	 * This is the header that XMLEncoder writes; importGraph splits a .gml file on this exact
	 * string, so each exported part must begin with it.
	 */
	public static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

	/**
	 * Maps a voucher type id, boxed as a Long, to that type's list of AccountEntry objects; filled
	 * in preparedGraphCache and addAccountEntryCache and read by the entry lookup and code-check
	 * methods.
	 */
	private Map accountEntryMap = new HashMap();

	public void clearGraphCount() {
		drawGraphCount = 0;
	}

	public void setGraphHandler(GraphHandler handler) {
		this.graphHandler = handler;
	}

	/**
	 * Build order matters: initVariable creates the objects, addComponent lays them out, and
	 * addListener wires events onto components that must already exist.
	 */
	public void initize() {
		initVariable();
		addComponent();
		addListener();
	}

	private void initVariable() {
		saveBtn = new FButton();
		saveBtn.setText("保存");
		importBtn = new FButton();
		importBtn.setText("导入");
		exportBtn = new FButton();
		exportBtn.setText("导出");
		// Services must exist before loadUiConfigCache, which reads through them; the graph and
		// viewFactory must exist before commandPanel and the cache load, which insert cells into
		// the graph.
		createService();
		createGraphPanel();
		commandPanel = new BVTypeGraphCommandPanel(this);
		messageHandler = new GraphConfigMessageHandler(this);
		// Runs after commandPanel and messageHandler are created, because preparedGraphCache fills
		// the panel's handlers and validates cells through the message handler.
		loadUiConfigCache();
		treePanel = new BVTypeGraphTreePanel(this);
		splitPane = new JSplitPane();
		splitPane.setDividerLocation(UiUtil.getScreenDivWidth(0.2));
		graphSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		graphSplitPane.setDividerLocation(UiUtil
				.getScreenDivHeight(0.6));
		// A toolbar failure is logged and does not stop the panel from being built.
		try {
			this.createToolBar();
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}

		this.getToolbarPanel().setBorder(
				new EtchedBorder(EtchedBorder.RAISED));
		deleteItem = new JMenuItem();
		editItem = new JMenuItem();
		addEntryItem = new JMenuItem();
		modifyEntryItem = new JMenuItem();
		removeEntryItem = new JMenuItem();
		createEntryItem = new JMenuItem();
		deleteEntryItem = new JMenuItem();
		deleteItem.setText("删除");
		editItem.setText("编辑");
		createEntryItem.setText("生成分录");
		modifyEntryItem.setText("编辑分录");
		removeEntryItem.setText("删除分录");
		addEntryItem.setText("加入到分录");
		deleteEntryItem.setText("从分录移除");
		commandReceiver = new GraphConfigCommandReceiver();
	}

	private void addComponent() {
		this.getToolbarPanel().addControl(this.saveBtn);
		this.getToolbarPanel().addControl(this.importBtn);
		this.getToolbarPanel().addControl(this.exportBtn);
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(new JScrollPane(graph));
		panel.add(commandPanel, BorderLayout.WEST);
		graphSplitPane.add(panel);
		graphSplitPane.add(new JScrollPane(messageArea));
		this.setLayout(new BorderLayout());
		splitPane.setLeftComponent(treePanel);
		splitPane.setRightComponent(graphSplitPane);
		this.add(splitPane);
	}

	private void loadUiConfigCache() {
		// A null result means no layout has been stored yet, so the diagram is built from the
		// voucher types instead.
		byte[] xmlbytes = busVouTypeService.loadConfigUICacheXmlDoc();
		busVouTypeService.allBusVouType();
		accountService.allBusVouAccount();
		XMLDecoder dec = null;
		MessageBox box = null;
		try {
			if (xmlbytes != null) {
				// The bytes are checked before XMLDecoder sees them; a rejected document throws,
				// and the error is shown in the message box below.
				checkGraphXml(xmlbytes);
				dec = new XMLDecoder(new ByteArrayInputStream(xmlbytes));
				GraphLayoutCache glCache = (GraphLayoutCache) dec.readObject();
				// The decoded cache is given the panel's view factory so its cells are rendered by
				// the same views as newly drawn ones.
				glCache.setFactory(viewFactory);
				graph.setGraphLayoutCache(glCache);
				preparedGraphCache(glCache);
			} else {

				generateGraph();
			}
		} catch (Exception ex) {
			box = new MessageBox(ex.getMessage());
			ex.printStackTrace();
			box.show();
		}
	}

	/**
	 * 将配置缓存中的信息传递给GraphHandler中的cache
	 * 
	 * @param glCache
	 *            配置缓存
	 * @throws Exception
	 */
	private void preparedGraphCache(GraphLayoutCache glCache) throws Exception {
		// Each root view's viewClassKey attribute picks the handler (voucher type, account or
		// acctmdl) that should own that cell.
		CellView[] view = glCache.getRoots();
		for (int i = 0; i < view.length; i++) {
			this.getGraphHandler((String) view[i]
					.getAllAttributes().get("viewClassKey"))
					.addGraphCache(view[i].getCell());
		}

		// Runs only after every root is registered, so each cached acctmdl edge can be recorded on
		// both of its end cells; the connect lists are later read by removeEntry.
		Iterator iterator = commandPanel.getAcctmdlHandler().getGraphCache()
				.iterator();
		GlEdge edge = null;
		GlGraphCell bvTypeGraph = null;
		GlGraphCell accountGraph = null;
		while (iterator.hasNext()) {
			edge = (GlEdge) iterator.next();
			bvTypeGraph = GraphHandler.getBvTypeGraph(edge);
			accountGraph = GraphHandler.getAccountGraph(edge);
			bvTypeGraph.addConnectGraph(edge);
			accountGraph.addConnectGraph(edge);
		}
		// Each voucher-type cell is validated into the message handler, and only types that have
		// at least one entry get a map slot; for example, a type with id 7 and two entries is
		// stored under 7L.
		iterator = commandPanel.getBvTypeHandler().getGraphCache().iterator();
		BusVouType bvType = null;
		while (iterator.hasNext()) {
			bvTypeGraph = (GlGraphCell) iterator.next();
			messageHandler.validateBvTypeErrorMessage(bvTypeGraph);
			bvType = (BusVouType) bvTypeGraph.getUserObject();
			if (bvType.getAccountEntryList().size() > 0)
				accountEntryMap.put(new Long(bvType.getVou_type_id()), bvType
						.getAccountEntryList());
		}
		this.refreshMessage();
	}

	/**
	 * Returns null for any view name other than the three known view classes.
	 */
	private GraphHandler getGraphHandler(String viewName) {
		if (viewName.equals("com.milatec.pf.gl.configure.ui.BVTypeView"))
			return commandPanel.getBvTypeHandler();
		else if (viewName
				.equals("com.milatec.pf.gl.configure.ui.AccountView"))
			return commandPanel.getAccountHandler();
		else if (viewName
				.equals("com.milatec.pf.gl.configure.ui.AcctmdlView"))
			return commandPanel.getAcctmdlHandler();
		else
			return null;
	}

	/**
	 * Looks up the handler by the cell's view name, resets that cell's error state, then redraws
	 * the warning list.
	 */
	public void initObjectException(GlGraphCell cell) {
		this.getGraphHandler(GraphHandler.getCellViewName(cell))
				.initGraphCellException(cell);
		this.refreshMessage();
	}

	private void addListener() {

		graph.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// A click with nothing selected paints at most one cell, and only if a handler was
				// armed; with a selection, a left double-click opens the editor for the first
				// selected cell.
				if (e.getSource() instanceof JGraph) {
					Object[] selection = graph.getSelectionModel()
							.getSelectionCells();
					selectCells = selection;
					if (selection.length == 0) {
						if (drawGraphCount == 0 && graphHandler != null) {
							graphHandler.paintGraph(e.getX(), e.getY());
							drawGraphCount++;
						}
					} else {
						if (e.getButton() == MouseEvent.BUTTON1
								&& e.getClickCount() == 2) {
							createEditDialog(selection[0]);
						}
					}
					// A right click builds the menu once, then sets which entry items are visible
					// for the current selection before showing it.
					if (e.getButton() == MouseEvent.BUTTON3) {
						createGraphPopupMenu();
						configureEntryMenu();
						graphPopupMenu.show(e.getComponent(), e.getX(), e
								.getY());
					}
					// Every click disarms the painting handler, so the next click on empty canvas
					// paints only if a handler is armed again.
					setGraphHandler(null);
					commandPanel.removeFoucus();
				}
			}
		});
		graph.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_DELETE) {
					deleteCell();
				}
			}
		});
		deleteItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				deleteCell();
			}
		});
		editItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {

				// Editing needs exactly one selected cell; zero or several selected cells only
				// produce a message.
				if (selectCells.length == 0 || selectCells.length > 1) {
					new MessageBox("请选择一个要编辑的图形").show();
					return;
				} else {
					createEditDialog(selectCells[0]);
				}
			}
		});
		createEntryItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				new ModifyAccountEntryDialog(Global.mainFrame, selectCells,
						BVTypeGraphConfigPanel.this);
			}
		});
		modifyEntryItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				new ModifyAccountEntryDialog(Global.mainFrame, selectCells,
						BVTypeGraphConfigPanel.this);
			}
		});
		removeEntryItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Only choice 1 from the two-button box goes on; any other choice leaves the entry
				// untouched.
				MessageBox box = new MessageBox("确定要删除所选会计分录吗?",
						2, 3);
				box.show();
				int choice = box.getResult();
				if (choice != 1) {
					return;
				}
				// Only the first selected edge is used; its entry is removed as a whole, and an
				// edge without a voucher-type end is ignored.
				if (GraphHandler
						.getBvTypeGraph((GlEdge) selectCells[0]) == null)
					return;
				removeEntry((GlEdge) selectCells[0]);
			}
		});
		addEntryItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// The dialog is opened for the voucher type of the first selected edge's acctmdl,
				// and it receives all selected edges.
				new ChooseEntryDialog(Global.mainFrame,
						((BusVouAcctmdl) ((GlEdge) selectCells[0])
								.getUserObject()).getBvType(), selectCells,
						BVTypeGraphConfigPanel.this);
			}
		});
		deleteEntryItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Each selected edge is unlinked from its entry in turn; the check uses only the
				// first edge's voucher-type end.
				if (GraphHandler.getBvTypeGraph((GlEdge) selectCells[0]) == null)
					return;
				for (int i = 0; i < selectCells.length; i++) {
					removeSingleEntry(selectCells[i]);
				}
			}
		});
		saveBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				try {
					// A save refused by validation throws here and is shown as a message.
					saveGraph();
				} catch (Exception ex) {
					new MessageBox(ex.getMessage()).show();
				}
			}
		});
		importBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				importGraph();
			}
		});
		exportBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				exportGraph();
			}
		});
	}

	/**
	 * Picks the handler whose dialog edits the cell from the cell's viewClassKey attribute; a cell
	 * with any other view opens nothing.
	 */
	private void createEditDialog(Object cell) {
		String viewName = ((DefaultGraphCell) cell).getAttributes().get(
				"viewClassKey").toString();
		if (viewName.equals("com.milatec.pf.gl.configure.ui.AccountView")) {
			commandPanel.getAccountHandler().createGraphDialog(
					Global.mainFrame, (DefaultGraphCell) cell,
					BVTypeGraphConfigPanel.this);
		} else if (viewName
				.equals("com.milatec.pf.gl.configure.ui.AcctmdlView")) {
			commandPanel.getAcctmdlHandler().createGraphDialog(
					Global.mainFrame, (DefaultGraphCell) cell,
					BVTypeGraphConfigPanel.this);
		} else if (viewName.equals("com.milatec.pf.gl.configure.ui.BVTypeView")) {
			commandPanel.getBvTypeHandler().createGraphDialog(Global.mainFrame,
					(DefaultGraphCell) cell, this);
		}
	}

	private void createGraphPopupMenu() {

		// The menu is built lazily on the first right click and reused; item visibility is reset
		// by configureEntryMenu each time.
		if (graphPopupMenu == null) {
			graphPopupMenu = new JPopupMenu();
			graphPopupMenu.add(editItem);
			graphPopupMenu.add(deleteItem);
			graphPopupMenu.add(createEntryItem);
			graphPopupMenu.add(modifyEntryItem);
			graphPopupMenu.add(removeEntryItem);
			graphPopupMenu.add(addEntryItem);
			graphPopupMenu.add(deleteEntryItem);
		}
	}

	/**
	 * All entry items are hidden first and then shown by what the selection holds. Create is shown
	 * when the selected edges share one voucher type and none is in an entry. Add is shown in that
	 * case when the type already has entries. Modify, delete and remove are shown when the edges
	 * share one type and one entry. A selected cell that is not an acctmdl edge, or an edge with a
	 * missing end, stops the scan.
	 */
	private void configureEntryMenu() {
		Set bvTypeSet = new HashSet();
		Set entrySet = new HashSet();
		Set bvTypeEntrySet = new HashSet();
		GlEdge edge = null;
		AccountEntry entry = null;
		BusVouType busVou = null;
		setPopupMenuVisiable(false);
		for (int i = 0; i < selectCells.length; i++) {
			if (!GraphHandler.getCellViewName((GlGraphCell) selectCells[i])
					.equals("com.milatec.pf.gl.configure.ui.AcctmdlView")) {
				this.setPopupMenuVisiable(false);
				break;
			}
			edge = (GlEdge) selectCells[i];
			if (edge.getSource() == null || edge.getTarget() == null) {
				this.setPopupMenuVisiable(false);
				break;
			}
			busVou = (BusVouType) GraphHandler.getBvTypeGraph(edge)
					.getUserObject();
			if (busVou != null) {
				bvTypeSet.add(busVou);
				// Holds the entry-list objects themselves, so a size above 0 means the voucher
				// type already has at least one entry.
				if (busVou.getAccountEntryList() != null
						&& busVou.getAccountEntryList().size() > 0)
					bvTypeEntrySet.add(busVou.getAccountEntryList());
			}

			entry = ((BusVouAcctmdl) edge.getUserObject()).getAccountEntry();
			if (entry != null)
				entrySet.add(entry);
		}
		if (bvTypeSet.size() == 1 && entrySet.size() == 0)
			createEntryItem.setVisible(true);
		if (bvTypeSet.size() == 1 && entrySet.size() == 0
				&& bvTypeEntrySet.size() > 0)
			addEntryItem.setVisible(true);
		if (bvTypeSet.size() == 1 && entrySet.size() == 1) {
			modifyEntryItem.setVisible(true);
			deleteEntryItem.setVisible(true);
			removeEntryItem.setVisible(true);
		}
	}

	private void setPopupMenuVisiable(boolean visible) {
		createEntryItem.setVisible(visible);
		modifyEntryItem.setVisible(visible);
		removeEntryItem.setVisible(visible);
		addEntryItem.setVisible(visible);
		deleteEntryItem.setVisible(visible);
	}

	private void createGraphPanel() {

		viewFactory = new GPCellViewFactory(this);
		model = new DefaultGraphModel();
		graph = new BVTypeGraph(model);
		graph.getGraphLayoutCache().setFactory(viewFactory);
		// Configures the canvas and the read-only warning area that refreshMessage fills.
		graph.setCloneable(true);
		graph.setInvokesStopCellEditing(true);
		graph.setBorder(new TitledBorder("引擎配置"));
		graph.setGridColor(Color.BLACK);
		graph.setLockedHandleColor(Color.BLACK);
		graph.setHighlightColor(Color.BLACK);
		graph.setJumpToDefaultPort(true);
		messageArea = new JTextArea();
		messageArea.setBorder(new TitledBorder("警告信息"));
		messageArea.setEditable(false);
		messageArea.setBackground(Color.WHITE);
		messageArea.setForeground(Color.RED);
		messageArea.setAutoscrolls(true);
	}

	private void createService() {
		// Each service is looked up only if not already set, all from the same voucher.xml bean
		// definitions.
		if (busVouTypeService == null)
			busVouTypeService = (IBusVouTypeService) BeanFactoryUtil
					.getSpringBeanFactory(
							"com/milatec/pf/gl/interfaces/voucher.xml")
					.getBean("sys.busVouTypeService");
		if (accountService == null)
			accountService = (AccountService) BeanFactoryUtil
					.getSpringBeanFactory(
							"com/milatec/pf/gl/interfaces/voucher.xml")
					.getBean("sys.accountService");
		if (coaService == null)
			coaService = (ICoa) BeanFactoryUtil.getSpringBeanFactory(
					"com/milatec/pf/gl/interfaces/voucher.xml").getBean(
					"sys.coaService");
		if (engineConfigure == null)
			engineConfigure = (EngineConfigurationService) BeanFactoryUtil
					.getSpringBeanFactory(
							"com/milatec/pf/gl/interfaces/voucher.xml")
					.getBean("sys.engineConfigurationService");
	}

	public IBusVouTypeService getBusVouTypeService() {
		return busVouTypeService;
	}

	public AccountService getAccountService() {
		return accountService;
	}

	public ICoa getCoaService() {
		return coaService;
	}

	/**
	 * Compares the trimmed code with the account code of every account cell, e.g. " 1001 " matches
	 * a cell whose code is "1001".
	 */
	public boolean isContainsAccount(String accountCode) {
		Iterator iterator = commandPanel.getAccountHandler().getGraphCache()
				.iterator();
		DefaultGraphCell cell = null;
		while (iterator.hasNext()) {
			cell = (DefaultGraphCell) iterator.next();
			if (((BusVouAccount) cell.getUserObject()).getAccountCode().equals(
					accountCode.trim()))
				return true;
		}
		return false;
	}

	/**
	 * Cells with no user object and voucher types with a null or empty code are skipped, so they
	 * never match.
	 */
	public boolean isContainsBVType(String bvTypeCode) {
		Iterator iterator = commandPanel.getBvTypeHandler().getGraphCache()
				.iterator();
		DefaultGraphCell cell = null;
		String code;
		while (iterator.hasNext()) {
			cell = (DefaultGraphCell) iterator.next();
			if (cell.getUserObject() == null)
				continue;
			code = ((BusVouType) cell.getUserObject()).getVou_type_code();
			if (code != null && !"".equals(code)) {
				if (code.equals(bvTypeCode.trim()))
					return true;
			}
		}
		return false;
	}

	/**
	 * Matches by the string form of the id, so id 42 matches the key 42L. The list returned is the
	 * cached list itself, so changes to it change the cache, and null means the type has no cached
	 * entries.
	 */
	public List getAccountEntryByVouType(BusVouType bvType) {
		Iterator iterator = accountEntryMap.keySet().iterator();
		String bvTypeId;
		while (iterator.hasNext()) {
			bvTypeId = iterator.next().toString();
			if (bvTypeId.equals(new Long(bvType.getVou_type_id()).toString()))
				return (List) accountEntryMap.get(new Long(bvTypeId));
		}
		return null;
	}

	/**
	 * Creates the list on first use for the type and adds the entry only if no equal entry is
	 * already in it.
	 */
	public void addAccountEntryCache(BusVouType bvType, AccountEntry entry) {
		List entryList = getAccountEntryByVouType(bvType);
		if (entryList == null) {
			entryList = new LinkedList();
			accountEntryMap.put(new Long(bvType.getVou_type_id()), entryList);
		}
		if (!entryList.contains(entry))
			entryList.add(entry);
	}

	/**
	 * Detaches one acctmdl edge from its entry; when the entry has no acctmdl left, the whole
	 * entry is removed from the voucher type.
	 */
	public void removeSingleEntry(Object cell) {
		BusVouAcctmdl acctmdl = (BusVouAcctmdl) ((GlEdge) cell)
				.getUserObject();
		if (acctmdl.getAccountEntry() == null)
			return;
		acctmdl.getAccountEntry().getAcctmdlList().remove(acctmdl);
		// removeEntry reads the entry from the edge's user object, so it must run before the link
		// is cleared on the next line.
		if (acctmdl.getAccountEntry().getAcctmdlList().size() == 0)
			removeEntry((GlEdge) cell);
		acctmdl.setAccountEntry(null);
		this.getGraph().setSelectionCell(cell);
		// Queues an update of the edge's voucher type so that save sends the change.
		this.getCommandReceiver().addBvTypeCommand(
				new GraphConfigCommandReceiver.UpdateBvTypeCommand(acctmdl.getBvType()));
	}

	/**
	 * Removes the edge's entry from the voucher type's list and from the cached list; when both
	 * are the same list object, the second removal finds nothing.
	 */
	public void removeEntry(GlEdge edge) {
		GlGraphCell bvCell = GraphHandler.getBvTypeGraph(edge);
		BusVouType busVou = (BusVouType) bvCell.getUserObject();
		AccountEntry entry = ((BusVouAcctmdl) edge.getUserObject())
				.getAccountEntry();
		busVou.getAccountEntryList().remove(entry);
		List cachedEntryList = getAccountEntryByVouType(busVou);
		if (cachedEntryList != null)
			cachedEntryList.remove(entry);
		// The connected edges are copied before clearRelation so that all of them can be selected
		// after the entry's links are cleared.
		Iterator iterator = bvCell.getConnectGraph().iterator();
		List connectAcctmdlCell = new LinkedList();
		while (iterator.hasNext()) {
			connectAcctmdlCell.add(iterator.next());
		}
		entry.clearRelation();
		this.getGraph().setSelectionCells(connectAcctmdlCell.toArray());
		// isCommandExists returns null when no command for this voucher type is queued, so at most
		// one update is added per type.
		if(this.getCommandReceiver().isCommandExists(busVou)==null)
			this.getCommandReceiver().addBvTypeCommand(
				new GraphConfigCommandReceiver.UpdateBvTypeCommand(busVou));
	}

	/**
	 * Scans every cached entry list for an entry whose code equals the trimmed argument.
	 */
	public boolean isContainsEntry(String entryCode) {
		Iterator iterator = accountEntryMap.values().iterator();
		AccountEntry entry = null;
		Iterator tempIterator = null;
		while (iterator.hasNext()) {
			tempIterator = ((List) iterator.next()).iterator();
			while (tempIterator.hasNext()) {
				entry = (AccountEntry) tempIterator.next();
				if (entry.getEntryCode().equals(entryCode.trim()))
					return true;
			}
		}
		return false;
	}

	public BVTypeGraphCommandPanel getCommandPanel() {
		return commandPanel;
	}

	public GraphConfigCommandReceiver getCommandReceiver() {
		return commandReceiver;
	}

	/**
	 * Lists every exception from the message handler, numbered from 1, prefixing an account's name
	 * when the key is a BusVouAccount. It then appends the voucher-type and account handlers' own
	 * graph errors, starting from the next number.
	 */
	public void refreshMessage() {
		Iterator iterator = messageHandler.getExceptionMap().keySet().iterator();
		Iterator tempIterator = null;
		StringBuffer buffer = new StringBuffer();
		int seq = 1;
		Object key;
		while (iterator.hasNext()) {
			key = iterator.next();
			tempIterator = ((Set) messageHandler.getExceptionMap().get(key))
					.iterator();
			while (tempIterator.hasNext()) {
				buffer.append(seq++).append(".");
				buffer.append("[错误]:");
				String s = "";
				if (key instanceof BusVouAccount)
					s = ((BusVouAccount) key).getAccountName();
				buffer.append(s);
				buffer.append(tempIterator.next().toString()).append("\n");
			}
		}
		buffer.append(commandPanel.getBvTypeHandler().getGraphException(seq));
		buffer.append(commandPanel.getAccountHandler().getGraphException(seq));
		messageArea.setText(buffer.toString());
	}

	public BVTypeGraph getGraph() {
		return graph;
	}

	public GraphConfigMessageHandler getMessageHandler() {
		return this.messageHandler;
	}

	public BVTypeGraphTreePanel getTreePanel() {
		return this.treePanel;
	}

	/**
	 * Only voucher-type and account user objects are looked up; any other object gives null.
	 */
	public GlGraphCell getGraphCellByUserObject(Object userObj) {
		if (userObj instanceof BusVouType) {
			return commandPanel.getBvTypeHandler()
					.getGraphByUserObject(userObj);
		} else if (userObj instanceof BusVouAccount) {
			return commandPanel.getAccountHandler().getGraphByUserObject(
					userObj);
		}
		return null;
	}

	public EngineConfigurationService getEngineConfigure() {
		return engineConfigure;
	}

	// register persistence delegates so the XMLEncoder can write the graph layout cache.
	private void preparedEnCoder(XMLEncoder encoder) throws Exception {
		// Each DefaultPersistenceDelegate names the properties the encoder writes as constructor
		// arguments, and the decoder later passes them back to a constructor that takes those
		// values.
		encoder
				.setPersistenceDelegate(DefaultGraphModel.class,
						new DefaultPersistenceDelegate(new String[] { "roots",
								"attributes" }));

		encoder
				.setPersistenceDelegate(
						GraphLayoutCache.class,
						new DefaultPersistenceDelegate(new String[] { "model",
								"factory", "cellViews", "hiddenCellViews",
								"partial" }));

		encoder.setPersistenceDelegate(DefaultGraphCell.class,
				new DefaultPersistenceDelegate(new String[] { "userObject" }));
		encoder.setPersistenceDelegate(DefaultEdge.class,
				new DefaultPersistenceDelegate(new String[] { "userObject" }));
		encoder.setPersistenceDelegate(DefaultPort.class,
				new DefaultPersistenceDelegate(new String[] { "userObject" }));
		encoder
				.setPersistenceDelegate(
						AbstractCellView.class,
						new DefaultPersistenceDelegate(new String[] { "cell",
								"attributes" }));
		// The routing objects are written as calls to static GraphConstants getters rather than as
		// new instances; these getter names are the ones GRAPH_XML_METHODS allows.
		encoder.setPersistenceDelegate(DefaultEdge.DefaultRouting.class,
				new PersistenceDelegate() {
					protected Expression instantiate(Object oldInstance,
							Encoder out) {
						return new Expression(oldInstance,
								GraphConstants.class, "getROUTING_SIMPLE",
								null);
					}
				});
		encoder.setPersistenceDelegate(DefaultEdge.LoopRouting.class,
				new PersistenceDelegate() {
					protected Expression instantiate(Object oldInstance,
							Encoder out) {
						return new Expression(oldInstance,
								GraphConstants.class, "getROUTING_DEFAULT",
								null);
					}
				});
		// ArrayList is encoded with the delegate the encoder uses for List.
		encoder
				.setPersistenceDelegate(
						ArrayList.class, encoder
								.getPersistenceDelegate(List.class));
		encoder.writeObject(graph.getGraphLayoutCache());
	}

	// what preparedEnCoder and XmlHandler write: the jgraph model, cells, views and attribute maps
	// (org.jgraph.graph), the cells' user objects, java.awt geometry and colours, collections.
	private static final Set GRAPH_XML_CLASSES = new HashSet(Arrays.asList(new String[] {
			"java.beans.XMLDecoder", "java.util.ArrayList", "java.util.LinkedList",
			"java.util.HashSet", "java.util.HashMap", "java.util.Hashtable", "java.util.Vector",
			"java.awt.Color", "java.awt.Font", "java.awt.Point", "java.awt.Dimension",
			"java.awt.Rectangle", "java.awt.geom.Point2D$Double",
			"java.awt.geom.Rectangle2D$Double", XmlHandler.DataList.class.getName(),
			FCoaDTO.class.getName(), BusVouType.class.getName(),
			BusVouAccount.class.getName(), BusVouAcctmdl.class.getName(),
			AccountEntry.class.getName(), GlGraphCell.class.getName(),
			GlEdge.class.getName(), GPCellViewFactory.class.getName(),
			AcctmdlView.class.getName() }));

	/**
	 * Method names that the check accepts in a method attribute; any other method name makes
	 * checkGraphXml reject the document.
	 */
	private static final Set GRAPH_XML_METHODS = new HashSet(Arrays.asList(new String[] {
			"add", "put", "set", "getField", "getROUTING_SIMPLE", "getROUTING_DEFAULT" }));

	/**
	 * Element names the check accepts; any other tag, such as one that sets a property directly,
	 * is rejected.
	 */
	private static final Set GRAPH_XML_ELEMENTS = new HashSet(Arrays.asList(new String[] {
			"java", "object", "void", "array", "null", "string", "char", "byte", "short",
			"int", "long", "float", "double", "boolean", "true", "false" }));

	/**
	 * XMLDecoder creates any class and calls any method the xml names, so an imported file or
	 * the stored layout is refused when it names an element, class or method that the export
	 * does not write, or has a DOCTYPE (the decoder then reads nothing that was not checked).
	 */
	static void checkGraphXml(byte[] xml) throws Exception {
		// With DOCTYPE declarations disallowed, the parser throws on any DTD. startElement then
		// throws on the first element whose tag, class or method is not allowed. A class passes if
		// it is listed or lies in org.jgraph.graph.
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		factory.newSAXParser().parse(new ByteArrayInputStream(xml), new DefaultHandler() {
			public void startElement(String uri, String localName, String qName,
					Attributes attributes) throws SAXException {
				String className = attributes.getValue("class");
				String method = attributes.getValue("method");
				if (!GRAPH_XML_ELEMENTS.contains(qName)
						|| (className != null && !GRAPH_XML_CLASSES.contains(className)
								&& !className.startsWith("org.jgraph.graph."))
						|| (method != null && !GRAPH_XML_METHODS.contains(method)))
					throw new SAXException("图形配置中有不允许的内容: <" + qName + " class="
							+ className + " method=" + method + ">");
			}
		});
	}

	public void close() {
		// When commands are queued, the user is asked whether to save. Only choice 1 saves and
		// then closes the panel, and a failed save keeps the panel open.
		int commandCount = this.commandReceiver.getCommands().size();
		if (commandCount > 0) {
			MessageBox box = new MessageBox("是否保存图形配置?", 2,
					3);
			box.show();
			int choice = box.getResult();
			if (choice != 1) {
				return;
			}
			try {
				saveGraph();
				super.close();
			} catch (Exception ex) {
				new MessageBox(ex.getMessage()).show();
			}
		}
	}

	/**
	 * Refuses with GraphConfigureException while the message handler holds any exception or flags
	 * a cell error; otherwise the save runs on SaveThread.
	 */
	private void saveGraph() throws Exception {
		ProgressDialog dialog = new ProgressDialog("正在保存...");
		if (!(messageHandler.getExceptionMap().keySet().size() == 0 && !messageHandler
				.isCellException())) {
			throw new GraphConfigureException("请正确完成配置后保存");
		}
		new SaveThread(dialog).start();
	}

	public byte[] generateGraphXml() throws Exception,
			UnsupportedEncodingException {
		// The encoder must be closed before reading the bytes, because close flushes the buffered
		// output and writes the closing tag.
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		XMLEncoder encoder = new XMLEncoder(stream);
		preparedEnCoder(encoder);
		encoder.close();
		return stream.toByteArray();
	}

	class SaveThread extends Thread {
		byte[] contentBytes = null;

		JDialog dialog = null;

		public SaveThread(JDialog dialog) {
			this.dialog = dialog;
		}

		/**
		 * The first save passes false. If the service reports in-transit data for a voucher type,
		 * the user is asked and the same commands and bytes are sent again with true. Any other
		 * failure is shown and leaves the queued commands in place.
		 */
		public void run() {
			dialog.show();
			boolean result = false;
			try {
				// The XML is generated once per thread, so the forced retry sends the same bytes.
				if (contentBytes == null) {
					contentBytes = generateGraphXml();
				}
				busVouTypeService.saveGraphConfig(commandReceiver.getCommands(),
						contentBytes, false);
				dialog.dispose();
				result = true;
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} catch (ExistOnWayDataOfBusVouException ex) {
				dialog.dispose();
				new MessageBox(ex.getMessage()).show();
				MessageBox box = new MessageBox("是否要强制保存记账模板配置?",
						2, 3);
				box.show();
				int choice = box.getResult();
				if (choice == 1) {
					dialog.show();
					try {
						busVouTypeService.saveGraphConfig(commandReceiver
								.getCommands(), contentBytes, true);
						result = true;
					} catch (Exception e) {
						new MessageBox(e.getMessage()).show();
					}
					dialog.dispose();
				}
			} catch (Exception e) {
				e.printStackTrace();
				dialog.dispose();
				new MessageBox(e.getMessage()).show();
			}
			// After a successful save, each saved voucher type is reloaded by code and its stored
			// values are copied into the object held by the graph. The queue is then cleared, so
			// close no longer prompts.
			if (result) {
				new MessageBox("保存成功").show();
				BusVouType bvType = null;
				BusVouType loadBvType = null;
				Iterator iterator = commandReceiver.getCommands().iterator();
				while (iterator.hasNext()) {
					Command command = (Command) iterator.next();
					if (command instanceof GraphConfigCommandReceiver.SaveBvTypeCommand) {
						bvType = (BusVouType) command.getTransObj();
						loadBvType = busVouTypeService
								.loadBusVouTypeByCode(bvType.getVou_type_code());
						try {
							// BeanUtils.copyProperties copies the loaded object into the graph's
							// object, its first argument; copy failures are ignored.
							BeanUtils.copyProperties(bvType, loadBvType);
						} catch (IllegalAccessException e) {
						} catch (InvocationTargetException e) {
						}
					}
				}
				commandReceiver.clear();
			}
		}
	}

	/**
	 * An indeterminate progress bar 300 by 50 pixels, centred on screen; on a 1920-wide screen,
	 * for example, its x position is (1920 - 300) / 2 = 810.
	 */
	class ProgressDialog extends JDialog {
		public ProgressDialog(String title) {
			super(Global.mainFrame);
			JProgressBar progressBar = new JProgressBar();
			progressBar.setIndeterminate(true);
			this.setTitle(title);
			this.setSize(new Dimension(300, 50));
			Toolkit toolkit = this.getToolkit();
			Dimension dim = toolkit.getScreenSize();
			this.setLocation((dim.width - this.getWidth()) / 2,
					(dim.height - this.getHeight()) / 2);
			this.setResizable(false);
			this.getContentPane().setLayout(new BorderLayout());
			this.getContentPane().add(progressBar, BorderLayout.SOUTH);
		}
	}

	private void importGraph() {
		GraphLayoutCache oldGraphCache;
		MessageBox box = null;
		XMLDecoder dec = null;
		FileInputStream inputStream = null;
		JFileChooser chooser = new JFileChooser();
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		int returnVal = chooser.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			// Accepts only names whose last dot-separated piece is gml, e.g. "plan.v2.gml"; the
			// substring call yields "gml".
			String[] name = StringUtil.split(chooser.getSelectedFile()
					.getName(), ".");
			if (!name[name.length - 1].equals(".gml".substring(1, ".gml"
					.length()))) {
				new MessageBox("请选择gml文件导入!").show();
				return;
			}
			// Import replaces the whole engine configuration, so the user must confirm with choice
			// 1 first.
			MessageBox msgBox = new MessageBox("此项操作会影响总账引擎的所有配置,"
					+ "包括记账模板,Coa和科目配置.是否继续操作?",
					2, 3);
			msgBox.show();
			if (msgBox.getResult() != 1)
				return;

			// Snapshots of the three handler caches and of the layout are kept so the catch block
			// can restore them if anything fails.
			Set byTypeGraphCache = commandPanel.getBvTypeHandler()
					.getGraphCache();
			Set acctmdlGraphCache = commandPanel.getAcctmdlHandler()
					.getGraphCache();
			Set accountGraphCache = commandPanel.getAccountHandler()
					.getGraphCache();
			oldGraphCache = graph.getGraphLayoutCache();

			try {
				List bvTypeList = new LinkedList();
				List accountList = null;
				List coaList = null;
				int readerByte = 0;
				byte[] b = new byte[2048];
				GraphLayoutCache glCache = null;
				inputStream = new FileInputStream(chooser.getSelectedFile());
				StringBuffer buffer = new StringBuffer();
				ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
				while ((readerByte = inputStream.read(b, 0, 2048)) != -1) {
					byteBuffer.write(b, 0, readerByte);
				}
				// The file is read in 2048-byte chunks and then split on XML_HEADER; every part is
				// re-prefixed with the header and checked before it is parsed.
				buffer.append(new String(byteBuffer.toByteArray()));
				String[] xmlContent = StringUtil.splitByWholeSeparator(buffer
						.toString(), XML_HEADER);
				if (xmlContent.length == 0) {
					throw new Exception("导入文件有误!");
				} else {
					// each xml part is either a data list (coa or accounts)
					// or the graph layout cache.
					for (int i = 0; i < xmlContent.length; i++) {
						String xmlString = XML_HEADER + xmlContent[i];
						checkGraphXml(xmlString.getBytes("UTF-8"));
						// A part that mentions DataList is a coa list or an account list, told
						// apart by the type of its first element; any other part is decoded as the
						// layout.
						if (xmlContent[i].indexOf("DataList") > -1) {
							List dataList = XmlHandler
									.convertStringDataList(xmlString);
							Object obj = dataList.get(0);
							if (obj instanceof FCoaDTO) {
								coaList = dataList;
							} else if (obj instanceof BusVouAccount) {
								accountList = dataList;
							}
						} else {
							dec = new XMLDecoder(new ByteArrayInputStream(
									xmlString.getBytes("UTF-8")));
							glCache = (GraphLayoutCache) dec.readObject();
							glCache.setFactory(viewFactory);
							dec.close();
						}
					}
				}
				// The handlers get fresh empty caches so preparedGraphCache fills them only from
				// the imported roots. If the file had no layout part, glCache is still null here,
				// the call throws, and the catch restores the old caches.
				commandPanel.getBvTypeHandler().setGraphCache(new HashSet());
				commandPanel.getAcctmdlHandler().setGraphCache(new HashSet());
				commandPanel.getAccountHandler().setGraphCache(new HashSet());
				preparedGraphCache(glCache);
				Iterator iterator = commandPanel.getBvTypeHandler()
						.getGraphCache().iterator();
				GlGraphCell bvTypeGraph = null;
				while (iterator.hasNext()) {
					bvTypeGraph = (GlGraphCell) iterator.next();
					bvTypeList.add(bvTypeGraph.getUserObject());
				}
				// The engine is reinstalled before the new layout is shown, so a failure here
				// leaves the old layout in place once the catch restores it. accountList or
				// coaList stays null if the file lacked that part.
				engineConfigure.reinstallAllConfiguration(bvTypeList,
						accountList, coaList);
				graph.setSelectionCells(null);
				graph.getSelectionModel().clearSelection();
				graph.setGraphLayoutCache(glCache);
				box = new MessageBox("导入成功");
			} catch (Exception e) {
				box = new MessageBox(e.getMessage());
				e.printStackTrace();
				commandPanel.getBvTypeHandler().setGraphCache(byTypeGraphCache);
				commandPanel.getAcctmdlHandler().setGraphCache(
						acctmdlGraphCache);
				commandPanel.getAccountHandler().setGraphCache(
						accountGraphCache);
				graph.setGraphLayoutCache(oldGraphCache);
			} finally {
				try {
					if (inputStream != null)
						inputStream.close();
				} catch (IOException e) {
					new MessageBox(e.getMessage()).show();
				}
			}
		} else {
			return;
		}
		if (box != null)
			box.show();
	}

	private void exportGraph() {
		MessageBox box = null;
		XMLEncoder encoder = null;
		OutputStream outStream = null;

		// Export is refused while any validation error is recorded, the same condition that
		// saveGraph checks.
		if (messageHandler.getExceptionMap().keySet().size() != 0
				|| messageHandler.isCellException()) {
			box = new MessageBox("请正确完成配置后导出");
			box.show();
			return;
		}
		JFileChooser chooser = new JFileChooser();
		chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		int returnVal = chooser.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			String filePath = chooser.getSelectedFile().getAbsolutePath();
			String chooserName = chooser.getSelectedFile().getName();
			// Rejects a choice with no usable file name, such as a bare directory.
			if (chooserName == null || chooserName.equals("")
					|| chooserName.equals("Desktop")
					|| chooserName.equals(filePath)) {
				box = new MessageBox("请输入导出的文件名");
			} else {
				try {
					// Adds .gml only when missing, e.g. "/tmp/cfg" becomes "/tmp/cfg.gml".
					String fileName = filePath.endsWith(".gml") ? "" : ".gml";
					File tempFile = new File(filePath + fileName);
					if (tempFile.exists()) {
						MessageBox chooserBox = new MessageBox("文件已存在是否覆盖保存?",
								2, 3);
						chooserBox.show();
						int choice = chooserBox.getResult();
						if (choice != 1) {
							return;
						}
					}
					// The file holds three XML documents one after another: the encoded layout,
					// then the coa list, then the account list. importGraph separates them by
					// their headers.
					outStream = new BufferedOutputStream(
							new FileOutputStream(filePath + fileName));
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					encoder = new XMLEncoder(stream);
					preparedEnCoder(encoder);
					encoder.close();
					stream.close();
					String content;

					content = new String(stream.toByteArray(), "UTF-8");
					outStream.write(content.getBytes());
					// append the coa list and the account list as xml
					List coaList = coaService.getAllCoa();
					String coaString = XmlHandler.convertXmlString(coaList);
					outStream.write(coaString.getBytes());
					List accountList = accountService.allBusVouAccount();
					String accountString = XmlHandler
							.convertXmlString(accountList);
					outStream.write(accountString.getBytes());
					outStream.close();
					box = new MessageBox("导出成功");
				} catch (FileNotFoundException e) {
					box = new MessageBox(e.getMessage());
				} catch (Exception e) {
					box = new MessageBox(e.getMessage());
				} finally {
					try {
						if (outStream != null)
							outStream.close();
					} catch (IOException e) {
						new MessageBox(e.getMessage()).show();
					}
				}
			}
		} else {
			return;
		}
		if (box != null)
			box.show();
	}

	/**
	 * Builds the graph from the stored voucher types when no cached layout
	 * exists.
	 * 
	 * @throws Exception
	 */
	private void generateGraph() throws Exception {
		// Collects the distinct accounts used by any acctmdl of any voucher type; the set relies
		// on BusVouAccount equality to drop repeats.
		Iterator iterator = busVouTypeService.allBusVouType().iterator();
		Set accountSet = new HashSet();
		BusVouType bvType = null;
		BusVouAcctmdl acctmdl = null;
		while (iterator.hasNext()) {
			bvType = (BusVouType) iterator.next();
			Iterator it = bvType.getBusVouAcctmdl().iterator();
			while (it.hasNext()) {
				acctmdl = (BusVouAcctmdl) it.next();
				if (acctmdl.getBusVouAccount() != null) {
					accountSet.add(acctmdl.getBusVouAccount());
				}
			}
		}
		// Accounts are stacked in a column at x 300 and voucher types at x 600; y starts at 40 and
		// grows by 80 before each cell, giving 120, 200, 280 and so on.
		int x = 300;
		int y = 40;
		// x y 为创建的Graph的坐标

		GlGraphCell tempGraph = null;
		iterator = accountSet.iterator();
		while (iterator.hasNext()) {
			AccountGraphHandler accountHandler = getCommandPanel()
					.getAccountHandler();
			y = y + 80;
			tempGraph = (GlGraphCell) accountHandler.createGraph(x, y);
			tempGraph.setUserObject(iterator.next());
			graph.getGraphLayoutCache().insert(tempGraph);
			// Account cells are registered with their handler here, so getGraphCellByUserObject
			// can find them when the edges are created below.
			getCommandPanel().getAccountHandler().addGraphCache(tempGraph);
		}

		iterator = busVouTypeService.allBusVouType().iterator();
		x = 600;
		y = 40;
		GlGraphCell bvTypeCell = null;
		while (iterator.hasNext()) {
			bvType = (BusVouType) iterator.next();
			BusVouTypeGraphHandler bvTypeHandler = getCommandPanel()
					.getBvTypeHandler();
			y = y + 80;
			bvTypeCell = (GlGraphCell) bvTypeHandler.createGraph(x, y);
			bvTypeCell.setUserObject(bvType);
			graph.getGraphLayoutCache().insert(bvTypeCell);
			Iterator it = bvType.getBusVouAcctmdl().iterator();
			while (it.hasNext()) {
				acctmdl = (BusVouAcctmdl) it.next();
				if (acctmdl.getBusVouAccount() != null) {
					GlGraphCell accountCell = this
							.getGraphCellByUserObject(acctmdl
									.getBusVouAccount());
					// One edge is created per acctmdl that has an account, between the new
					// voucher-type cell and that account's cell.
					commandPanel.getBvTypeHandler().createAcctmdlGraph(
							bvTypeCell, accountCell, acctmdl);
				}
			}
		}
		// Distributes the new roots to the handlers, links the edges to their end cells, and
		// validates each voucher type, as for a loaded layout.
		this.preparedGraphCache(graph.getGraphLayoutCache());
	}

	private void deleteCell() {
		// Each selected cell is removed by the handler matching its view; an empty or missing
		// selection only produces a message.
		if (selectCells != null && selectCells.length > 0) {
			Object selectCell;
			for (int i = 0; i < selectCells.length; i++) {
				selectCell = selectCells[i];
				this.getGraphHandler(
						GraphHandler.getCellViewName((GlGraphCell) selectCell))
						.removeGraph(selectCell);
			}
			this.refreshMessage();
		} else {
			new MessageBox("请选择要删除的图形").show();
		}
	}
}
