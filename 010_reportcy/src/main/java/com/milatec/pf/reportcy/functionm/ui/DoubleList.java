/*
 * Provides a Swing panel for choosing items: the user moves entries from a left source list into a
 * right target list and reorders the right list. The four transfer buttons share one action
 * listener that edits the two shared list models, and a double-click on either list calls
 * `doClick` on the matching single-item button so it runs the same logic. The up and down buttons
 * swap neighbouring entries of the right model only. After every transfer, button enablement is
 * recomputed from the model sizes. Callers fill the lists with
 * `setLeftResource`/`setRightResource` and read them back as copies; the constructor must finish
 * before any border or renderer setter is called, because those use the scroll panes and lists it
 * builds.
 */
package com.milatec.pf.reportcy.functionm.ui;

import com.milatec.pf.reportcy.common.gui.ParameterListCellRenderer;
import com.milatec.pf.reportcy.common.gui.layout.LeftCenterRightFlowLayout;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.ifun.ui.IDoubleList;
import com.milatec.pf.reportcy.common.ifun.ui.IDoubleListRenderer;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;

/**
 * Both lists are backed by `DefaultListModel`s owned by this panel. Every move goes through those
 * models, so the lists repaint themselves.
 */
public class DoubleList extends JPanel implements IDoubleList {
    private static final long serialVersionUID = -6943746070172885787L;

    /**
     * @功能：ListBox鼠标事件监听器
     */
    private class LeftRightListMouseListener implements MouseListener {
	public void mouseClicked(MouseEvent e) {
	}

	/**
	 * A double-click is acted on at press time when the click count reaches 2. Single presses fall
	 * through so that `JList` handles ordinary selection.
	 */
	public void mousePressed(MouseEvent e) {
	    if (e.getClickCount() != 2) {
		return;
	    }
	    if (e.getSource() == listLeftSource) {
		bttAdd.doClick();
	    } else if (e.getSource() == listRightTarget) {
		bttRemove.doClick();
	    }
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}
    }

    /**
     * @功能：内部类，当LIST内的按钮被点击时将取被点击按钮的事件作为方法参数传递过来。此为Actio事件
     */
    private class LeftRightButtonAction implements ActionListener {
	public void actionPerformed(ActionEvent e) {
	    Object obj = e.getSource();

	    try {
		if (obj == bttAdd) {
		    // `getSelectedValues` returns an empty array rather than null when nothing is
		    // selected, so in that case `rightAddValue` simply does nothing.
		    Object[] objsel = listLeftSource.getSelectedValues();
		    if (objsel == null) {
			return;
		    }
		    // The old index keeps the left selection near the same place after items leave. For
		    // example, with 5 items and index 4 moved, the size becomes 4 and `min(4, 3)` selects
		    // 3. If the list empties, the result is 0, which `JList` ignores as out of range.
		    int index = listLeftSource.getSelectedIndex();
		    rightAddValue(objsel);

		    /**
		     * 设置当前选择项和移动项目
		     */
		    listLeftSource.setSelectedIndex(Math.max(0, Math.min(
			    index, modelLeftSource.size() - 1)));
		    // Selects the last right entry, which is the most recently appended one unless every
		    // chosen item was skipped as a duplicate.
		    listRightTarget.setSelectedIndex(modelRightTarget.size() - 1);
		} else if (obj == bttAddAll) {
		    // Unlike the single-item path, this moves every element of any type in order and does
		    // no duplicate-name check.
		    while (modelLeftSource.size() != 0) {
			modelRightTarget.addElement(modelLeftSource.get(0));
			modelLeftSource.remove(0);
		    }

		    /**
		     * 设置当前选择项(最后一项)
		     */
		    listRightTarget.setSelectedIndex(modelRightTarget.size() - 1);
		} else if (obj == bttRemove) {
		    Object[] objsel = listRightTarget.getSelectedValues();
		    if (objsel != null) {
			int index = listRightTarget.getSelectedIndex();
			// `removeElement` drops the first element equal to the moved object, and the object is
			// appended to the end of the left list.
			for (int i = 0; i < objsel.length; i++) {
			    Object objSel = objsel[i];
			    modelLeftSource.addElement(objSel);
			    modelRightTarget.removeElement(objSel);
			}
			
			listRightTarget.setSelectedIndex(Math.max(0, Math.min(
				index, modelRightTarget.size() - 1)));
			listLeftSource.setSelectedIndex(modelLeftSource.size() - 1);
		    }
		} else if (obj == bttRemoveAll) {
		    while (modelRightTarget.size() != 0) {
			modelLeftSource.addElement(modelRightTarget.get(0));
			modelRightTarget.remove(0);
		    }

		    /**
		     * 设置当前选择项(最后一项)
		     */
		    listLeftSource.setSelectedIndex(modelLeftSource.size() - 1);
		}
	    } catch (Exception ex) {
		// A failure in any branch is only printed. The finally block still refreshes the buttons
		// and scrolls both selections into view.
		ex.printStackTrace();
	    } finally {
		// Both sides are refreshed because every branch changes both models. These calls turn the
		// buttons off when a list becomes empty.
		setCompLeftListButtonsEnable();
		setCompRightListButtonsEnable();
		listLeftSource.ensureIndexIsVisible(listLeftSource.getSelectedIndex());
		listRightTarget.ensureIndexIsVisible(listRightTarget.getSelectedIndex());
	    }
	}
    }

    /**
     * Moves only `IParameter` values; anything else stays in the left list. An item whose name
     * matches a right entry, ignoring case, is not added but is still removed from the left. For
     * example, left "Id" with right "ID" leaves the right list unchanged and drops "Id".
     */
    private void rightAddValue(Object[] objsel) {
	for (int i = 0; i < objsel.length; i++) {
	    Object paramObject = objsel[i];
	    if (paramObject instanceof IParameter) {
		IParameter paramBean = (IParameter) paramObject;
		String leftName = paramBean.getName();

		boolean isExists = false;
		// The size is read once, which holds because the inner loop only reads the right model.
		int rightLenght = modelRightTarget.getSize();
		for (int j = 0; j < rightLenght; j++) {
		    Object rightObject = modelRightTarget.get(j);
		    if (rightObject instanceof IParameter) {
			IParameter rightParamBean = (IParameter) rightObject;
			String rightName = rightParamBean.getName();
			if (leftName.equalsIgnoreCase(rightName)) {
			    isExists = true;
			    break;
			}
		    }
		}
		if (!isExists) {
		    modelRightTarget.addElement(paramObject);
		}
		modelLeftSource.removeElement(paramObject);
	    }
	}
    }

    /**
     * @功能：默认ListBox 渲染器
     */
    private IDoubleListRenderer defaultListRender = null;

    /**
     * @功能： 双击ListBox里的条目时相应的左右按钮要进行的操作内部类
     */
    private LeftRightButtonAction leftRightButtonsActions = null;

    /**
     * @功能：ListBox鼠标事件监听器
     */
    private LeftRightListMouseListener leftRightListMouseListener = null;

    /**
     * 这里进行类本身的初始化
     */
    public DoubleList() {
	try {

	    // The same default renderer is also the equality test used by `isHasEquals`.
	    defaultListRender = new ParameterListCellRenderer();
	    leftRightButtonsActions = new LeftRightButtonAction();
	    leftRightListMouseListener = new LeftRightListMouseListener();
	    // The listener objects must exist before `jbInit`, because it registers them on the
	    // buttons and lists.
	    jbInit();

	} catch (Exception ex) {
	    ex.printStackTrace();
	}
    }

    private JButton bttOk = new JButton();

    private JButton bttCancel = new JButton();

    private DefaultListModel modelLeftSource;

    private DefaultListModel modelRightTarget;

    private JList listLeftSource;

    private JList listRightTarget;

    private JButton bttRemoveAll;

    private JButton bttRemove;

    private JButton bttAddAll;

    private JButton bttAdd;

    private boolean isOkButtonClicked = false;

    private JButton bttUp;

    private JButton bttDown;

    private static final String TEXT_UP = "\u2191";

    private static final String TEXT_DOWN = "\u2193";

    /**
     * Top gap of 10 pixels given to every button in both button columns. It is shared by both
     * panels.
     */
    public static Insets BOUND = new Insets(10, 0, 0, 0);

    /**
     * Builds the column holding the up and down buttons at grid rows 0 and 1. The column is added
     * on the east side of the panel.
     */
    private JPanel getPanelLeftRight() {
	JPanel panel = new JPanel();
	GridBagLayout layout = new GridBagLayout();
	panel.setLayout(layout);
	GridBagConstraints bc = new GridBagConstraints();

	bc.gridx = 0;
	bc.gridy = 0;
	bc.gridwidth = 1;
	bc.gridheight = 1;

	bc.weightx = 0;
	bc.weighty = 0;

	bc.anchor = GridBagConstraints.WEST;
	bc.fill = GridBagConstraints.NONE;
	bc.insets = BOUND;

	bc.ipadx = 0;
	bc.ipady = 0;

	panel.add(this.bttUp, bc);
	bc.gridy = 1;
	panel.add(this.bttDown, bc);

	return panel;
    }

    /**
     * Builds the column of the four transfer buttons in rows 0 to 3, placed between the two lists.
     */
    private JPanel getPanelUpDown() {
	JPanel panel = new JPanel();
	GridBagLayout layout = new GridBagLayout();
	panel.setLayout(layout);
	panel.setSize(50, 1);
	GridBagConstraints bc = new GridBagConstraints();

	bc.gridx = 0;
	bc.gridy = 0;
	bc.gridwidth = 1;
	bc.gridheight = 1;

	bc.weightx = 0;
	bc.weighty = 0;

	bc.anchor = GridBagConstraints.WEST;
	bc.fill = GridBagConstraints.NONE;
	bc.insets = BOUND;

	bc.ipadx = 0;
	bc.ipady = 0;

	panel.add(this.bttAdd, bc);

	bc.gridy = 1;
	panel.add(this.bttAddAll, bc);

	bc.gridy = 2;
	panel.add(this.bttRemove, bc);

	bc.gridy = 3;
	panel.add(this.bttRemoveAll, bc);

	return panel;
    }

    public void setLeftListCellRenderer(IDoubleListRenderer renderer) {
	boolean isLeft = true;
	setListCellRenderer(renderer, isLeft);
    }

    public void setRightListCellRenderer(IDoubleListRenderer renderer) {
	boolean isLeft = false;
	setListCellRenderer(renderer, isLeft);
    }

    /**
     * A null renderer restores the default one. The chosen renderer is installed on only one of
     * the two lists.
     */
    private void setListCellRenderer(IDoubleListRenderer renderer,
	    boolean isLeft) {
	ListCellRenderer ren = renderer == null ? defaultListRender : renderer;
	if (isLeft) {
	    listLeftSource.setCellRenderer(ren);
	} else {
	    listRightTarget.setCellRenderer(ren);
	}
    }

    private JScrollPane spLeft = null;

    private JScrollPane spRight = null;

    /**
     * Models come before the lists that wrap them, and buttons before the panels that add them.
     * Listeners are attached only after the components exist. The final calls disable every button
     * while both models are empty.
     */
    private void jbInit() throws Exception {

	modelLeftSource = new DefaultListModel();
	modelRightTarget = new DefaultListModel();

	listLeftSource = new JList(modelLeftSource);
	listRightTarget = new JList(modelRightTarget);

	bttRemoveAll = new JButton("<<");
	bttRemove = new JButton("<");
	bttAddAll = new JButton(">>");
	bttAdd = new JButton(">");
	bttUp = new JButton(TEXT_UP);
	bttDown = new JButton(TEXT_DOWN);

	bttOk.setText("OK");
	bttCancel.setText("Cancel");
	bttCancel.setMnemonic('C');
	JPanel pSouth = new JPanel();
	pSouth.add(bttOk);
	pSouth.add(bttCancel);

	spLeft = new JScrollPane(listLeftSource);
	spLeft.setBorder(getBorderLeft());
	spRight = new JScrollPane(listRightTarget);
	spRight.setBorder(getBorderRight());

	LeftCenterRightFlowLayout flowLayout2 = new LeftCenterRightFlowLayout();
	JPanel pCenter = new JPanel();
	pCenter.setLayout(flowLayout2);

	// The string constraints tell `LeftCenterRightFlowLayout` where to place each child.
	pCenter.add(spLeft, "LEFT");
	pCenter.add(getPanelUpDown(), "CENTER");
	pCenter.add(spRight, "RIGHT");

	setLayout(new BorderLayout());

	add(getPanelLeftRight(), BorderLayout.EAST);
	add(pCenter, BorderLayout.CENTER);

	bttAdd.addActionListener(leftRightButtonsActions);
	bttAddAll.addActionListener(leftRightButtonsActions);
	bttRemove.addActionListener(leftRightButtonsActions);
	bttRemoveAll.addActionListener(leftRightButtonsActions);
	bttOk.addActionListener(leftRightButtonsActions);
	bttCancel.addActionListener(leftRightButtonsActions);
	listLeftSource.addMouseListener(leftRightListMouseListener);
	listRightTarget.addMouseListener(leftRightListMouseListener);

	UpDownButtonListener updownListener = new UpDownButtonListener();
	bttUp.addActionListener(updownListener);
	bttDown.addActionListener(updownListener);

	// The arrow and transfer buttons do not take focus when clicked, so keyboard focus stays where
	// it was.
	bttUp.setFocusable(false);
	bttDown.setFocusable(false);
	bttAdd.setFocusable(false);
	bttAddAll.setFocusable(false);
	bttRemove.setFocusable(false);
	bttRemoveAll.setFocusable(false);

	setCompLeftListButtonsEnable();
	setCompRightListButtonsEnable();

    }

    /**
     * 
     * @功能：设置左置列表的参数源，在本列表中显示
     * @param leftObjectResouse
     */
    public void setLeftResource(Object[] leftObjectResouse) {
	// Replaces the whole left list; a null array leaves it empty. Selecting index 0 is ignored by
	// `JList` when nothing was added. Only the left-side buttons are refreshed, since only the
	// left model changed.
	try {
	    modelLeftSource.clear();

	    if (null == leftObjectResouse) {
		return;
	    }
	    for (int i = 0; i < leftObjectResouse.length; i++) {
		modelLeftSource.addElement(leftObjectResouse[i]);
	    }

	    listLeftSource.setSelectedIndex(0);
	} catch (Exception e) {
	    e.printStackTrace();
	} finally {
	    setCompLeftListButtonsEnable();
	}
    }

    /**
     * Only the model is cleared. Button enablement is not recomputed until the next set call or
     * transfer.
     */
    public void clearRightResource() {
	modelRightTarget.clear();
    }
    
    public void clearLeftResource() {
	modelLeftSource.clear();
    }
    
    /**
     * 
     * @功能：设置右置列表的参数源，在本列表中显示
     * @param rightObjectResouse
     */
    public void setRightResource(Object[] rightObjectResouse) {
	// Mirrors `setLeftResource` for the right model. It refreshes remove, remove-all, up and down.
	try {
	    modelRightTarget.clear();

	    if (null == rightObjectResouse) {
		return;
	    }
	    for (int i = 0; i < rightObjectResouse.length; i++) {
		modelRightTarget.addElement(rightObjectResouse[i]);
	    }

	    listRightTarget.setSelectedIndex(0);
	} catch (Exception ex) {
	    ex.printStackTrace();
	} finally {
	    setCompRightListButtonsEnable();
	}
    }

    /**
     * A null list is treated as empty, so the left list is cleared.
     */
    public void setLeftResource(List data) {
	List tmp = data;
	if (data == null) {
	    tmp = Collections.EMPTY_LIST;
	}
	setLeftResource(tmp.toArray());
    }

    public void setRightResource(List data) {
	List tmp = data;
	if (data == null) {
	    tmp = Collections.EMPTY_LIST;
	}
	setRightResource(tmp.toArray());
    }

    /**
     * Returns a new list in display order. Changing it does not affect the panel.
     */
    public List getLeftResource() {
	List list = new LinkedList();
	Object obj = null;

	int size = modelLeftSource.getSize();
	for (int i = 0; i < size; i++) {
	    obj = modelLeftSource.getElementAt(i);
	    list.add(obj);
	}
	return list;
    }

    public List getRightResource() {
	List list = new LinkedList();
	Object obj = null;

	int size = modelRightTarget.getSize();
	for (int i = 0; i < size; i++) {
	    obj = modelRightTarget.getElementAt(i);
	    list.add(obj);
	}
	return list;
    }

    /**
     * Silently ignores any index outside the right model, so callers need not check bounds. It
     * only ever touches the right list.
     */
    private void swap(int first, int second) {
	int max = this.modelRightTarget.getSize();
	int min = 0;
	if (first >= max || second >= max || first < min || second < min) {
	    return;
	}

	Object aObject = this.modelRightTarget.getElementAt(first);
	Object bObject = this.modelRightTarget.getElementAt(second);

	this.modelRightTarget.set(first, bObject);
	this.modelRightTarget.set(second, aObject);
    }

    /**
     * Add and add-all are usable exactly when the left list has items.
     */
    private void setCompLeftListButtonsEnable() {
	boolean leftEnable = this.modelLeftSource.size() != 0;
	bttAdd.setEnabled(leftEnable);
	bttAddAll.setEnabled(leftEnable);
    }

    /**
     * Remove, remove-all, up and down all depend only on whether the right list is empty.
     */
    private void setCompRightListButtonsEnable() {
	boolean rightEnable = this.modelRightTarget.size() != 0;
	bttRemove.setEnabled(rightEnable);
	bttRemoveAll.setEnabled(rightEnable);
	bttUp.setEnabled(rightEnable);
	bttDown.setEnabled(rightEnable);
    }

    /**
     * @功能：上移/下移的按钮事件
     */
    private class UpDownButtonListener implements ActionListener {

	/**
	 * `getSelectedIndices` returns ascending indices. The multi-selection branches rely on that
	 * order so that a selected block moves as one unit.
	 */
	public void actionPerformed(ActionEvent e) {
	    Object obj = e.getSource();
	    int[] index = null;

	    index = DoubleList.this.listRightTarget.getSelectedIndices();
	    if (index == null) {
		return;
	    }

	    if (obj == bttUp) {
		// For several selections, an index equal to its position `i` is already packed against the
		// top and stays put. The others swap one place up in ascending order. For example, [0,2,3]
		// becomes [0,1,2]: 0 stays, 2 swaps with 1, then 3 swaps with 2.
		if (index.length > 1) {
		    boolean isDown = false;
		    if (index.length > 1) {
			int[] newArray = new int[index.length];
			for (int i = 0; i < index.length; i++) {
			    int moveMe = index[i];
			    int newIndex = moveMe == i ? moveMe : moveDown(moveMe, isDown);
			    newArray[i] = newIndex;
			}
			DoubleList.this.listRightTarget.setSelectedIndices(newArray);
			if (newArray.length >= 1) {
			    DoubleList.this.listRightTarget.ensureIndexIsVisible(newArray[0]);
			}
		    }
		} else {
		    // With a single selection, or none (-1, which returns), the item swaps with its upper
		    // neighbour unless it is already first.
		    int moveMe = DoubleList.this.listRightTarget.getSelectedIndex();
		    if (moveMe < 0) {
			return;
		    }
		    if (moveMe != 0) {
			swap(moveMe, moveMe - 1);
			DoubleList.this.listRightTarget.setSelectedIndex(moveMe - 1);
			DoubleList.this.listRightTarget.ensureIndexIsVisible(moveMe - 1);
		    }
		}
	    } else if (obj == bttDown) {
		boolean isDown = true;
		if (index.length > 1) {
		    int[] newArray = new int[index.length];
		    // Walks from the last selected index backwards so that lower items clear the way
		    // first. An index equal to `size - count + i` is already packed at the bottom. For
		    // example, with size 6 and [1,4,5], 5 and 4 stay and 1 moves to 2, giving [2,4,5].
		    for (int i = index.length - 1; i >= 0; i--) {
			int moveMe = index[i];
			int newIndex = moveMe == modelRightTarget.getSize() - index.length + i ? moveMe : moveDown(moveMe, isDown);
			newArray[i] = newIndex;
		    }
		    DoubleList.this.listRightTarget.setSelectedIndices(newArray);
		    if (newArray.length >= 1) {
			DoubleList.this.listRightTarget.ensureIndexIsVisible(newArray[newArray.length - 1]);
		    }
		} else {
		    int moveMe = DoubleList.this.listRightTarget.getSelectedIndex();
		    if (moveMe < 0) {
			return;
		    }
		    // A single item moves down only if it is not already the last entry.
		    if (moveMe != modelRightTarget.getSize() - 1) {
			swap(moveMe, moveMe + 1);
			DoubleList.this.listRightTarget.setSelectedIndex(moveMe + 1);
			DoubleList.this.listRightTarget.ensureIndexIsVisible(moveMe + 1);
		    }
		}
	    }
	}

	/**
	 * Serves both directions: `isDown` picks +1 or -1. The new index is returned even when no swap
	 * happened, so the reported selection still advances.
	 */
	private int moveDown(int moveMe, boolean isDown) {
	    if (moveMe < 0) {
		return -1;
	    }
	    int newIndex = isDown ? moveMe + 1 : moveMe - 1;
	    if (newIndex < modelRightTarget.getSize()) {
		swap(moveMe, newIndex);
	    }
	    return newIndex;
	}
    }

    /**
     * Demo harness. The odd integers 1 to 13 start on the left and the even integers 0 to 14 on
     * the right. An OK button prints both lists comma-joined, and CLEAR empties the text area.
     */
    public static void main(String[] args) {
	final DoubleList applet = new DoubleList();

	String[] left = new String[] { "1", "2", "3", "4", "10", "11", "12" };
	String[] right = new String[] { "5", "6", "7", "8" };

	List listLeft = new ArrayList();
	List listRight = new ArrayList();
	for (int i = 0; i < 15; i++) {
	    if (i % 2 == 0) {
		listRight.add(new Integer(i));
	    } else {
		listLeft.add(new Integer(i));
	    }
	}
	applet.setLeftResource(listLeft);
	applet.setRightResource(listRight);

	applet.setBorderLeft(BuildPanelTools.createTitledBorder("左侧"));
	applet.setBorderRight(BuildPanelTools.createTitledBorder("右侧"));

	Frame frame = new Frame() {

	    private static final long serialVersionUID = -5789803255816054121L;

	    protected void processWindowEvent(WindowEvent e) {
		super.processWindowEvent(e);
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
		    System.exit(0);
		}
	    }

	    // Enabling window events here lets `processWindowEvent` see `WINDOW_CLOSING` and exit the
	    // program.
	    public synchronized void setTitle(String title) {
		super.setTitle(title);
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
	    }
	};
	frame.setTitle("数据库连接配置文件设置");
	JPanel panelCenter = new JPanel();
	panelCenter.setLayout(new BorderLayout());
	final JTextArea ta = new JTextArea(10, 5);
	ta.setAutoscrolls(true);
	ta.setLineWrap(true);
	JPanel panelButton = new JPanel();
	JButton buttonOK = new JButton("OK");
	buttonOK.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		StringBuffer sLeft = new StringBuffer("左侧的数据是：\n");
		List listLeft = applet.getLeftResource();
		int size = listLeft.size();
		for (int i = 0; i < size; i++) {
		    Object obj = listLeft.get(i);
		    if (i == 0) {
			sLeft.append(obj);
		    } else {
			sLeft.append(",").append(obj);
		    }
		}
		List listRight = applet.getRightResource();
		StringBuffer sRight = new StringBuffer("右侧的数据是：\n");
		size = listRight.size();
		for (int i = 0; i < size; i++) {
		    Object obj = listRight.get(i);
		    if (i == 0) {
			sRight.append(obj);
		    } else {
			sRight.append(",").append(obj);
		    }
		}
		sLeft.append("\n").append(sRight);
		ta.setText(sLeft.toString());
	    }
	});
	JButton buttonCancel = new JButton("CLEAR");
	buttonCancel.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		ta.setText("");
	    }
	});
	JScrollPane scp = new JScrollPane(ta);
	panelButton.add(buttonOK);
	panelButton.add(buttonCancel);
	panelCenter.add(applet, BorderLayout.CENTER);
	panelCenter.add(panelButton, BorderLayout.NORTH);
	panelCenter.add(scp, BorderLayout.SOUTH);
	frame.add(panelCenter, BorderLayout.CENTER);
	frame.setSize(500, 546);
	Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
	// Centres the frame on the screen: with a 1920-wide screen, x = (1920 - 500) / 2 = 710.
	frame.setLocation((d.width - frame.getSize().width) / 2,
		(d.height - frame.getSize().height) / 2);
	frame.setVisible(true);
	// Button sizes exist only after the frame is shown and laid out, so the sizes are copied
	// afterwards.
	applet.updateButtonSize();
    }

    /**
     * Every repaint re-applies the size of the "<<" button to the other buttons.
     */
    public void paint(Graphics g) {
	super.paint(g);

	updateButtonSize();
    }

    /**
     * The "<<" button is the reference size, and the other buttons are set to its size.
     */
    private void updateButtonSize() {
	Dimension dimension = bttRemoveAll.getSize();
	bttAdd.setSize(dimension);
	bttAddAll.setSize(dimension);
	bttRemove.setSize(dimension);
	bttUp.setSize(dimension);
	bttDown.setSize(dimension);
    }

    /**
     * @功能：从左侧列表中去掉右侧列表中已存在的项
     */
    public void bijiao() {
	List left = getLeftResource();
	List right = getRightResource();

	int size = left.size();
	if (size <= 0 || right.size() <= 0) {
	    return;
	}

	List listNew = new LinkedList();
	for (int index = 0; index < size; index++) {
	    Object objL = left.get(index);
	    if (!isHasEquals(objL, right)) {
		listNew.add(objL);
	    }
	}
	setLeftResource(listNew);
    }

    /**
     * Linear scan, so the whole `bijiao` pass costs left size times right size comparisons.
     */
    private boolean isHasEquals(Object leftObj, List rightList) {
	if (rightList == null) {
	    return false;
	}

	int size = rightList.size();
	for (int j = 0; j < size; j++) {
	    Object objR = rightList.get(j);
	    if (defaultListRender.isEquals(leftObj, objR)) {
		return true;
	    }
	}
	return false;
    }

    /**
     * The panel itself is the component to embed.
     */
    public JComponent getPluginComponent() {
	return this;
    }

    public void setLeftListTitle(String title) {

    }

    public void setRightListTitle(String title) {

    }

    public void setSortOrderComboBoxVisable(boolean visible) {

    }

    /**
     * Requires the constructor to have built `spLeft`. Passing null restores the default titled
     * border through `getBorderLeft`.
     */
    public void setBorderLeft(Border borderLeft) {
	this.borderLeft = borderLeft;
	spLeft.setBorder(getBorderLeft());
    }

    private Border borderLeft;
    /**
     * Same as the left setter, for the right scroll pane.
     */
    public void setBorderRight(Border borderRight) {
	this.borderRight = borderRight;
	spRight.setBorder(getBorderRight());
    }

    /**
     * Creates the default titled border once and then reuses it.
     */
    private Border getBorderLeft() {
	if(borderLeft == null){
	    borderLeft = BuildPanelTools.createTitledBorder("左侧");
	}
	return borderLeft;
    }

    private Border borderRight;
    /**
     * Lazily creates and caches the default right border in the same way.
     */
    private Border getBorderRight() {
	if(borderRight == null){
	    borderRight = BuildPanelTools.createTitledBorder("右侧");
	}
	return borderRight;
    }
}
