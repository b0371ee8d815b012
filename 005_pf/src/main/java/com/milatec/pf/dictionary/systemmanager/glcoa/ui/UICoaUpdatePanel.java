/*
 * A modal dialog that creates a new COA or edits an existing one: its header fields plus the
 * element details chosen from a table of all elements. The constructor picks new or edit mode by
 * whether a DTO was passed, builds every control through lazy getters, loads the data, and then
 * blocks in show() until the dialog is disposed. Selecting an element row refills the right-hand
 * tree, the default-value combo and the level combo from that row's FCoaDetail, and edits to those
 * controls write back into the same detail object. Confirm validates the input, gathers the
 * checked rows into the DTO and calls UICoaOperation to save or update. It then notifies the
 * CoaObserver and closes the dialog. On failure it shows a message and the dialog stays open.
 */
package com.milatec.pf.dictionary.systemmanager.glcoa.ui;

import com.milatec.pf.control.DefaultFComboBoxModel;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FComboBoxModel;
import com.milatec.pf.control.FScrollPane;
import com.milatec.pf.control.FSplitPane;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.dictionary.coa.FCoaDTO;
import com.milatec.pf.dictionary.coa.FCoaDetail;
import com.milatec.pf.dictionary.element.ElementSet;
import com.milatec.pf.dictionary.systemmanager.glcoa.operation.CoaObserver;
import com.milatec.pf.dictionary.systemmanager.glcoa.operation.UICoaOperation;
import com.milatec.pf.gl.core.ui.table.GTable;
import com.milatec.pf.gl.core.util.StringUtil;
import com.milatec.pf.gl.core.util.UiUtil;
import com.milatec.pf.util.DateHandler;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class UICoaUpdatePanel extends JDialog
{
    private static final long serialVersionUID = 1L;

    /**
     * True when no DTO was given. On confirm it decides whether detail ids are cleared and whether
     * saveCoa or updateCoa runs.
     */
    private boolean isNew = true;

    private FTree elesetTree = null;

    /**
     * The DTO being built. In edit mode it is the clone made in initCoa, in new mode an empty
     * FCoaDTO, and after a successful save or update it is the persisted DTO.
     */
    private FCoaDTO curCoaData = null;
    /**
     * Detail of the currently selected table row. Each listener re-reads it from the table before
     * use instead of relying on the last stored value.
     */
    private FCoaDetail curEleData;

    /**
     * Detail the right panel was last refreshed for, so a repeated selection event for the same
     * row does not rebuild the tree and combos again.
     */
    private FCoaDetail lastData = null;
    CoaObserver coaObserver = null;

    private FTextField codeText = null;
    private FTextField nameText = null;
    private FTextField descText = null;
    private FTextField ccidsTableText = null;
    private FComboBox comboEnabled = null;
    private JPanel topPanel = null;
    private JPanel mainPanel = null;
    private FSplitPane splitPane = null;
    private FScrollPane eleTablePane = null;
    private JPanel elesetTreePanel = null;
    private FScrollPane elesetTreeScrollPane = null;
    private GTable eleTable = null;
    private JPanel defaultPanel = null;
    private FComboBox defaultValueBox = null;
    private FComboBox levelSetBox = null;
    private JPanel buttonPanel = null;
    private FButton confirmButton = null;
    private FButton cancelButton = null;
    /**
     * Kept in a field so the row-selection handler can detach it while it repopulates the level
     * box. Otherwise the programmatic setValue would run the write-back and markTree logic of a
     * user change.
     */
    private ValueChangeListener levelSetListener = null;
    /**
     * Gate for the row-selection listener: it ignores events until the constructor has finished
     * loading data.
     */
    private boolean viewInitComplete = false;

    public UICoaUpdatePanel(CoaObserver coaObserver)
    {
        this(coaObserver, null);
    }

    public UICoaUpdatePanel(CoaObserver coaObserver, FCoaDTO currentCoaData)
    {
        // The owner is the application's main frame and the dialog is modal. The title depends
        // only on whether a DTO was passed.
        super(Global.mainFrame, currentCoaData == null ? "新增界面" : "修改界面", true);
        this.coaObserver = coaObserver;
        isNew = (currentCoaData == null);
        // Must run before initCoa, because the lazy getters reached from here create codeText,
        // nameText and the other fields that initCoa writes into.
        this.initize();
        this.initCoa(currentCoaData);
        // Set only after initCoa, so any selection event raised while rows are checked during
        // loading does not refresh the right panel early.
        viewInitComplete = true;
        // show() on a modal dialog blocks, so the constructor returns only after the dialog is
        // disposed; getCurrentCoa can then be read.
        this.show();
    }

    /**
     * Builds the whole component tree through getMainPanel. Any exception is printed and shown in
     * a message box, not rethrown.
     */
    public void initize()
    {
        try
        {
            this.getContentPane().setLayout(new BorderLayout());
            this.getContentPane().add(getMainPanel(), BorderLayout.CENTER);
            this.setSize(720, 600);
            this.setLocation(300, 100);
            this.setResizable(false);
        } catch (Exception e)
        {
            e.printStackTrace();
            UiUtil.showMessageBox(e.getMessage());
        }
    }

    /**
     * Like every getter below, it creates its component once on first call and returns the same
     * instance afterwards.
     */
    private JPanel getMainPanel()
    {
        if (mainPanel == null)
        {
            mainPanel = new JPanel();
            mainPanel.setLayout(new BorderLayout());
            mainPanel.add(getTopPanel(), BorderLayout.NORTH);
            mainPanel.add(getSplitPane(), BorderLayout.CENTER);
            mainPanel.add(getButtonPanel(), BorderLayout.SOUTH);
        }
        return mainPanel;
    }

    private JPanel getButtonPanel()
    {
        if (buttonPanel == null)
        {
            buttonPanel = new JPanel();
            // An empty 100x30 panel used only as a spacer between the two buttons.
            JPanel statusPanel = new JPanel();
            statusPanel.setPreferredSize(new Dimension(100, 30));
            buttonPanel.add(getConfirmButton());
            buttonPanel.add(statusPanel);
            buttonPanel.add(getCancelButton());
        }
        return buttonPanel;
    }

    private FButton getConfirmButton()
    {
        if (confirmButton == null)
        {
            confirmButton = new FButton();
            confirmButton.setTitle("确定");
            confirmButton.addMouseListener(new MouseAdapter()
            {
                // Fires on a mouse click. Nothing is saved unless checkValid passes.
                public void mouseClicked(MouseEvent e)
                {
                    if (!checkValid())
                        return;
                    // ////////////////////////////////第一步//////////////得到数据
                    // 遍历elementTable得到所有select行的数据，然后重新设置他们的属性部分
                    List lastEleList = new ArrayList();
                    // Takes the rows whose check box is ticked, not the highlighted selection, as
                    // the details of the COA.
                    List eleList = eleTable.getSelectedDataByCheck();
                    if (isNew)
                    {
                        // New mode: clearing detail id, coa id and parent DTO makes every ticked
                        // row a fresh record for the new COA, stamped with the current year.
                        for (Iterator eleIt = eleList.iterator(); eleIt.hasNext();)
                        {
                            FCoaDetail coaDetail = (FCoaDetail) eleIt.next();
                            coaDetail.setCoaDetailId(null);
                            coaDetail.setCoaId(null);
                            coaDetail.setCoaDTO(null);
                            coaDetail.setSetYear(DateHandler.getCurrentYear());
                            lastEleList.add(coaDetail);
                        }
                    } else
                    {
                        // Edit mode keeps the ids copied in by copyEleDetail, so the update can
                        // match the stored detail rows.
                        lastEleList = eleList;
                    }
                    curCoaData.setCoaDetail(lastEleList);
                    curCoaData.setSetYear(DateHandler.getCurrentYear());
                    // 得到头部数据，然后执行保存或修改
                    curCoaData.setCoaCode((String) codeText.getValue());
                    curCoaData.setCoaName((String) nameText.getValue());
                    curCoaData.setCoaDesc((String) descText.getValue());
                    curCoaData.setCcidsTable((String) ccidsTableText.getValue());
                    // The combo holds Integer 0 or 1; toString followed by parseInt turns it into
                    // the int flag.
                    curCoaData.setEnabled(Integer.parseInt(comboEnabled.getValue().toString()));
                    if (isNew)
                    {
                        saveCoa(curCoaData);
                    } else
                    {
                        updateCoa(curCoaData);
                    }
                }
            });
        }
        return confirmButton;
    }

    private FButton getCancelButton()
    {
        if (cancelButton == null)
        {
            cancelButton = new FButton();
            cancelButton.setTitle("取消");
            cancelButton.addMouseListener(new MouseAdapter()
            {
                public void mouseClicked(MouseEvent e)
                {
                    dispose();
                }
            });
        }
        return cancelButton;
    }

    private JPanel getTopPanel()
    {
        if (topPanel == null)
        {
            topPanel = new JPanel();
            RowPreferedLayout layout = new RowPreferedLayout(800);
            topPanel.setLayout(layout);
            topPanel.add(getCodeText(), UiUtil.constranintFactory(1, 350, true, true));
            topPanel.add(getNameText(), UiUtil.constranintFactory(1, 350, true, true));
            topPanel.add(getDescText(), UiUtil.constranintFactory(1, 350, true, true));
            topPanel.add(getCcidsTableText(), UiUtil.constranintFactory(1, 350, true, true));
            topPanel.add(getEnabledBox(), UiUtil.constranintFactory(1, 350, true, true));
        }
        return topPanel;
    }

    private FSplitPane getSplitPane()
    {
        if (splitPane == null)
        {
            splitPane = new FSplitPane();
            splitPane.setLeftComponent(getEleTablePane());
            splitPane.setRightComponent(getElesetTreePanel());
            splitPane.setDividerLocation(350);
        }
        return splitPane;
    }

    private FScrollPane getEleTablePane()
    {
        if (eleTablePane == null)
        {
            eleTable = getEleTable();
            eleTablePane = new FScrollPane(eleTable);
            eleTable.addRowHeaderToScroll(eleTablePane, true, true, 0);
        }
        return eleTablePane;
    }

    private GTable getEleTable()
    {
        if (eleTable == null)
        {
            // Each pair maps an FCoaDetail property to a column title, so the table binds to
            // eleCode and eleName.
            String[][] columnInfo = new String[][] { { "eleCode", "要素编码" }, { "eleName", "要素名称" } };
            eleTable = new GTable(columnInfo);
            // 装入数据
            eleTable.setData(getAllElement());
            eleTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            eleTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
            {
                public void valueChanged(ListSelectionEvent e)
                {
                    // Null when no single row is selected; that case is filtered out on the next
                    // line.
                    curEleData = (FCoaDetail) eleTable.getSingleSelectedData();
                    // Refreshes only for a new, non-null row, and only after construction
                    // finished.
                    if ((curEleData != lastData) && viewInitComplete && curEleData != null)
                    {
                        // Holds the row as it was when the refresh began, because other listeners
                        // reassign curEleData while the combos are repopulated.
                        FCoaDetail tmp = curEleData;
                        levelSetBox.removeValueChangeListener(levelSetListener);
                        // Order matters here: the default-value list and the level range both read
                        // the tree that this call fills.
                        refershElementTree();
                        refershDefaultValue();
                        refershLevelSet();
                        levelSetBox.addValueChangeListener(levelSetListener);
                        lastData = tmp;
                    }
                }
            });
        }
        return eleTable;
    }

    /**
     * Rebuilds the default-value combo. Index 0 is a blank entry, and tree node i goes to index
     * i+1 with the label "code name". Example: default "B" with nodes A,B gives B index 2, which
     * is selected. With no match the blank entry stays selected, and if several nodes match, the
     * last one wins.
     */
    private void refershDefaultValue()
    {
        List treeNodes = this.elesetTree.getData();
        XMLData node = null;
        String defaultValue = curEleData.getDefaultValue();
        int indexOfSelect = 0;
        FComboBoxModel model = new DefaultFComboBoxModel();
        // A fresh model drops the previous row's entries before the new ones are inserted.
        defaultValueBox.setRefModel(model);
        defaultValueBox.insertItemAt("", "", 0);
        for (int i = 0; i < treeNodes.size(); i++)
        {
            node = (XMLData) treeNodes.get(i);
            // Compares chr_id trimmed and case-insensitively with the stored default value.
            if (((String) node.get("chr_id")).trim().equalsIgnoreCase(defaultValue))
            {
                indexOfSelect = i + 1;
            }
            defaultValueBox.insertItemAt(node.get("chr_id"), node.get("chr_code") + " " + node.get("chr_name"), i + 1);
        }
        defaultValueBox.setSelectedIndex(indexOfSelect);
    }

    /**
     * Loads the element's tree. Stored detail codes are fetched from UICoaOperation only for a
     * saved COA whose detail is at level 0 and has not loaded its codes yet, so re-selecting a row
     * keeps any in-memory edits.
     */
    private void refershElementTree()
    {
        // 得到golevel数据
        if (curEleData.getLevelNum() == 0 && curEleData.getCoaDetailCode() == null && this.curCoaData.getCoaId() != null)
        {
            List coadetailList = new UICoaOperation().getCOADetailCode(this.curCoaData.getCoaId(), curEleData.getEleCode());
            this.curEleData.setCoaDetailCode(coadetailList);
        }
        UICoaOperation.fillTree(elesetTree, curEleData);
    }

    /**
     * Offers levels from -2 up to the tree's max depth. Example: depth 2 gives maxLevel 3, so five
     * items, -2..2, at positions 0..4, labelled LEVEL_NAMES[0..4]. It then selects the detail's
     * level and marks the tree for it.
     */
    private void refershLevelSet()
    {
        int maxLevel = this.elesetTree.getMaxDepth() + 1;
        this.levelSetBox.removeAllItems();
        for (int i = -2; i < maxLevel; i++)
        {
            this.levelSetBox.insertItemAt(new Integer(i), FCoaDetail.LEVEL_NAMES[i + 2], 2 + i);
        }
        // The box starts disabled and read-only, and is enabled only once a row has been loaded.
        levelSetBox.setEnabled(true);
        levelSetBox.setEditable(true);
        levelSetBox.setValue(new Integer(curEleData.getLevelNum()));
        UICoaOperation.markTree(elesetTree, curEleData.getLevelNum(), curEleData);
    }

    private JPanel getElesetTreePanel()
    {
        if (elesetTreePanel == null)
        {
            elesetTreePanel = new JPanel();
            elesetTreePanel.setLayout(new BorderLayout());
            elesetTreePanel.add(getDefaultPanel(), java.awt.BorderLayout.NORTH);
            elesetTreePanel.add(getElesetTreeScrollPane(), java.awt.BorderLayout.CENTER);
        }
        return elesetTreePanel;
    }

    /**
     * The default-value combo sits at the west of this panel and the level combo fills the rest.
     */
    private JPanel getDefaultPanel()
    {
        if (defaultPanel == null)
        {
            defaultPanel = new JPanel();
            defaultPanel.setLayout(new BorderLayout());

            defaultPanel.add(getDefaultValueBox(), BorderLayout.WEST);
            defaultPanel.add(getLevelSetBox(), BorderLayout.CENTER);
        }
        return defaultPanel;
    }

    private FComboBox getDefaultValueBox()
    {
        if (defaultValueBox == null)
        {
            defaultValueBox = new FComboBox();
            defaultValueBox.setTitle(" 默认值");
            defaultValueBox.setPreferredSize(new Dimension(180, 20));
            // Writes the chosen chr_id into the detail of the currently selected row.
            defaultValueBox.addValueChangeListener(new ValueChangeListener()
            {
                public void valueChanged(ValueChangeEvent e)
                {
                    curEleData = (FCoaDetail) eleTable.getSingleSelectedData();
                    String defaultValue = (String) e.getNewValue();
                    curEleData.setDefaultValue(defaultValue);
                }
            });
        }
        return defaultValueBox;
    }

    private FComboBox getLevelSetBox()
    {
        if (levelSetBox == null)
        {
            levelSetBox = new FComboBox();
            FComboBoxModel model = new DefaultFComboBoxModel();
            levelSetBox.setRefModel(model);
            levelSetBox.setTitle(" 级次");
            levelSetBox.setEnabled(false);
            levelSetBox.setEditable(false);
            // User change of level: stores it on the row's detail and re-marks the tree. markTree
            // gets null here, whereas refershLevelSet passes the detail.
            levelSetListener = new ValueChangeListener()
            {
                public void valueChanged(ValueChangeEvent e)
                {
                    // 从新设置当前要素detail的levlenum数据，设置后在markTree
                    curEleData = (FCoaDetail) eleTable.getSingleSelectedData();
                    int levelNum = ((Integer) e.getNewValue()).intValue();
                    curEleData.setLevelNum(levelNum);
                    UICoaOperation.markTree(elesetTree, ((Integer) e.getNewValue()).intValue(), null);
                    // Level 0 makes the tree's check boxes the source of the detail codes.
                    // Existing codes are kept, and only an empty list is seeded from the nodes
                    // already checked.
                    if (levelNum == 0)
                    {
                        getElesetTree().setIsCheckBoxEnabled(true);
                        List data = elesetTree.getAllSelectedDatas();
                        if ((curEleData.getCoaDetailCode() == null || curEleData.getCoaDetailCode().isEmpty()) && data != null && data.size() > 0)
                        {
                            List sub = new ArrayList();
                            for (int i = 0; i < data.size(); i++)
                            {
                                sub.add(((XMLData) data.get(i)).get("chr_code"));
                            }
                            curEleData.setCoaDetailCode(sub);
                        }
                    } else
                    {
                        // At any other level the tree cannot be checked, and the detail's code
                        // list is left unchanged.
                        getElesetTree().setIsCheckBoxEnabled(false);
                    }
                }
            };
            levelSetBox.addValueChangeListener(levelSetListener);

        }
        return levelSetBox;
    }

    private FScrollPane getElesetTreeScrollPane()
    {
        if (elesetTreeScrollPane == null)
        {
            elesetTree = getElesetTree();
            elesetTreeScrollPane = new FScrollPane(elesetTree);
            elesetTreeScrollPane.getViewport().setBackground(Color.WHITE);
        }
        return elesetTreeScrollPane;
    }

    private FTree getElesetTree()
    {
        if (elesetTree == null)
        {
            elesetTree = new FTree();
            elesetTree.setIsCheck(true);
            elesetTree.addTreeSelectionListener(new TreeSelectionListener()
            {
                // Acts only when the row's detail is at level 0 and a non-root, non-leaf node is
                // chosen. A collapsed node gets markAll and an expanded one gets
                // clearAllSelectionMark.
                public void valueChanged(TreeSelectionEvent e)
                {
                    curEleData = (FCoaDetail) eleTable.getSingleSelectedData();
                    if (curEleData != null && curEleData.getLevelNum() == 0)
                    {
                        DefaultMutableTreeNode curNode = (DefaultMutableTreeNode) elesetTree.getLastSelectedPathComponent();
                        if (curNode == null || curNode.isRoot() || curNode.isLeaf())
                            return;
                        TreePath path = new TreePath(curNode.getPath());
                        if (elesetTree.isCollapsed(path))
                        {
                            elesetTree.markAll(curNode);
                        } else
                        {
                            elesetTree.clearAllSelectionMark(curNode);
                        }
                        // After the marks change, the detail's code list is rebuilt from the
                        // chr_code of every checked node. If getAllSelectedDatas returns null, the
                        // list is set empty.
                        List data = elesetTree.getAllSelectedDatas();
                        List sub = new ArrayList();
                        if (data != null)
                        {
                            for (int i = 0; i < data.size(); i++)
                            {
                                sub.add(((XMLData) data.get(i)).get("chr_code"));
                            }
                        }
                        curEleData.setCoaDetailCode(sub);
                    }
                }
            });
        }
        return elesetTree;
    }

    /**
     * Checks the code, then the name, and stops at the first failure. It moves focus to the
     * failing field, shows a message and returns false. Example: "GL-01" passes the pattern, while
     * "GL 01" fails because of the space.
     */
    protected boolean checkValid()
    {
        MessageBox box = null;
        if (codeText.getValue() == null || ((String) codeText.getValue()).equals(""))
        {
            codeText.setFocus();
            box = new MessageBox("请输入coa编码!", 1, 1);
            box.setVisible(true);
            return false;
        } else
        {
            if (!((String) codeText.getValue()).matches("[\\w-_]+"))
            {
                codeText.selectAll();
                codeText.setFocus();
                box = new MessageBox("coa编码只允许字母、数字、中横杠-以及下横杠_!", 1, 1);
                box.setVisible(true);
                return false;
            }
        }
        if (nameText.getValue() == null || ((String) nameText.getValue()).equals(""))
        {
            nameText.setFocus();
            box = new MessageBox("请输入coa名称!", 1, 1);
            box.setVisible(true);
            return false;
        }
        return true;
    }

    /**
     * Edit mode works on the DTO's clone. For each table row it finds the first stored detail with
     * the same element code, ignoring case, ticks that row and copies the stored values into the
     * row's object. The table rows then carry the stored data that confirm later collects. Both
     * modes start the tree empty under the "全部" root and lock both combos until a row is chosen.
     */
    public void initCoa(FCoaDTO data)
    {
        if (data != null)
        {
            curCoaData = (FCoaDTO) data.clone();
            List allElement = this.getEleTable().getData();
            List curElement = curCoaData.getCoaDetail();
            for (int i = 0; i < allElement.size(); i++)
            {
                for (int j = 0; j < curElement.size(); j++)
                {
                    FCoaDetail di = (FCoaDetail) allElement.get(i);
                    FCoaDetail dj = (FCoaDetail) curElement.get(j);
                    if (di.getEleCode().equalsIgnoreCase(dj.getEleCode()))
                    {
                        this.getEleTable().addCheckInterval(i);
                        copyEleDetail(di, dj);
                        // Only the first matching stored detail is used for a row.
                        break;
                    }
                }
            }
            // Header fields are read from the passed DTO itself; the clone only supplies the
            // details.
            codeText.setValue(data.getCoaCode());
            nameText.setValue(data.getCoaName());
            descText.setValue(data.getCoaDesc());
            ccidsTableText.setValue(data.getCcidsTable());
            comboEnabled.setValue(StringUtil.toStr(data.getEnabled()));
        } else
        {
            curCoaData = new FCoaDTO();
        }
        // 在这儿初始化Elementsettree,用空白的xmldata作为数据执行setdata方法。
        this.getElesetTree().setData(new XMLData(), "全部");
        this.getLevelSetBox().setEditable(false);
        this.getDefaultValueBox().setEditable(false);
    }

    /**
     * Copies the source field by field into dest, including ids and the parent link. The dest
     * object stays the same instance, so the table row that holds it now carries the stored
     * values.
     */
    protected void copyEleDetail(FCoaDetail dest, FCoaDetail src)
    {
        dest.setCoaDetailCode(src.getCoaDetailCode());
        dest.setCoaDetailId(src.getCoaDetailId());
        dest.setCoaId(src.getCoaId());
        dest.setCoaDTO(src.getCoaDto());
        dest.setDefaultValue(src.getDefaultValue());
        dest.setDispOrder(src.getDispOrder());
        dest.setEleCode(src.getEleCode());
        dest.setEleName(src.getEleName());
        dest.setLevelNum(src.getLevelNum());
        dest.setSetYear(src.getSetYear());
    }

    /**
     * Builds one new FCoaDetail per ElementSet returned by UICoaOperation, copying code and name
     * and parsing year and display order from strings. Integer.parseInt throws
     * NumberFormatException for non-numeric text, and that exception propagates.
     */
    protected List getAllElement()
    {
        UICoaOperation operation = new UICoaOperation();
        List eleDTOList = null;
        List allEleDTOList = new ArrayList();
        eleDTOList = operation.getAllElement();
        ElementSet eleSet = null;
        for (Iterator eleIt = eleDTOList.iterator(); eleIt.hasNext();)
        {
            eleSet = (ElementSet) eleIt.next();
            FCoaDetail coaDetail = new FCoaDetail();
            coaDetail.setEleCode(eleSet.getEleCode());
            coaDetail.setEleName(eleSet.getEleName());
            coaDetail.setSetYear(Integer.parseInt(eleSet.getSetYear()));
            coaDetail.setDispOrder(Integer.parseInt(eleSet.getDispOrder()));
            allEleDTOList.add(coaDetail);
        }
        return allEleDTOList;
    }

    private FTextField getCodeText()
    {
        if (codeText == null)
        {
            codeText = new FTextField();

            codeText.setTitle("  coa编码:");
            codeText.setMaxLength(42);
        }
        return codeText;
    }

    private FTextField getNameText()
    {
        if (nameText == null)
        {
            nameText = new FTextField();

            nameText.setTitle("  coa名称:");
            nameText.setMaxLength(42);
        }
        return nameText;
    }

    private FTextField getDescText()
    {
        if (descText == null)
        {
            descText = new FTextField();

            descText.setTitle("  coa描述:");
            descText.setMaxLength(200);
        }
        return descText;
    }

    private FTextField getCcidsTableText()
    {
        if (ccidsTableText == null)
        {
            ccidsTableText = new FTextField();

            ccidsTableText.setTitle("  ccid表:");
            ccidsTableText.setMaxLength(40);
        }
        return ccidsTableText;
    }

    /**
     * Values are Integer 0 and 1, shown as "否" and "是", and 1 is selected by default.
     */
    private FComboBox getEnabledBox()
    {
        if (comboEnabled == null)
        {
            comboEnabled = new FComboBox();
            FComboBoxModel model = new DefaultFComboBoxModel();
            comboEnabled.setRefModel(model);
            comboEnabled.setTitle("  启用标识:");
            comboEnabled.insertItemAt(new Integer(0), "否", 0);
            comboEnabled.insertItemAt(new Integer(1), "是", 1);
            comboEnabled.setValue(new Integer(1));
        }
        return comboEnabled;
    }

    /**
     * The name must be one non-digit character followed by at least one word character. Example:
     * "t1" passes, while "1t" and "t" throw an Exception carrying the name.
     */
    private void validate(String ccids_table) throws Exception
    {
        if (!ccids_table.matches("\\D\\w+"))
        {
            throw new Exception(ccids_table + "不符合数据库表命名规则！");
        }
    }

    /**
     * Persists a new COA. A non-empty table name not found by isExistCcidsTable asks the user; any
     * result other than 1 aborts with an exception. On success the observer is told and the dialog
     * closes. Any exception is shown in a message box and the dialog stays open.
     */
    protected void saveCoa(FCoaDTO coaData)
    {
        // 首先确定是否在数据库中已经存在该表名称，然后验证表名称，符合后保存，否则提示错误并且返回不保存
        UICoaOperation operation = new UICoaOperation();
        MessageBox box = null;
        try
        {
            if (!coaData.getCcidsTable().trim().equals("") && !operation.isExistCcidsTable(coaData.getCcidsTable()))
            {
                MessageBox box1 = new MessageBox(coaData.getCcidsTable() + "不存在，是否创建！", 0, 3);
                box1.show();
                if (box1.getResult() != 1)
                {
                    throw new Exception(coaData.getCcidsTable() + "表创建被取消，保存失败！");
                }
            }
            validate(coaData.getCcidsTable());
            // The DTO returned by the operation replaces the local one and is what the observer
            // and getCurrentCoa receive.
            coaData = operation.saveCoa(coaData);
            box = new MessageBox("添加成功!", 2, 1);
            box.setVisible(true);
            coaObserver.addNewModify(coaData);
            curCoaData = coaData;
        } catch (Exception e)
        {
            box = new MessageBox(e.getMessage(), 1, 1);
            box.setVisible(true);
            return;
        }
        this.dispose();
    }

    /**
     * Returns the persisted DTO after a successful save or update; otherwise it returns the
     * working copy.
     */
    public FCoaDTO getCurrentCoa()
    {
        return curCoaData;
    }

    /**
     * Same checks as saveCoa, but the DTO is updated in place, the operation's result is not used,
     * and updateModify is sent to the observer.
     */
    protected void updateCoa(FCoaDTO coaData)
    {
        UICoaOperation operation = new UICoaOperation();
        MessageBox box = null;
        try
        {
            if (!coaData.getCcidsTable().trim().equals("") && !operation.isExistCcidsTable(coaData.getCcidsTable()))
            {
                MessageBox box1 = new MessageBox(coaData.getCcidsTable() + "不存在，是否创建！", 0, 3);
                box1.show();
                if (box1.getResult() != 1)
                {
                    throw new Exception(coaData.getCcidsTable() + "表创建被取消，保存失败！");
                }
            }
            validate(coaData.getCcidsTable());
            operation.updateCoa(coaData);
            box = new MessageBox("修改成功!", 2, 1);
            box.setVisible(true);
            coaObserver.updateModify(coaData);
            curCoaData = coaData;
        } catch (Exception e)
        {
            box = new MessageBox(e.getMessage(), 1, 1);
            box.setVisible(true);
            return;
        }
        this.dispose();
    }

}
