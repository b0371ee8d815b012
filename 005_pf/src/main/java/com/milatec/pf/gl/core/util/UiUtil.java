/*
 * Static helpers that build Swing and in-house UI pieces: tree models whose nodes wrap list items,
 * tables whose columns come from id/title pairs or bean properties, grid-bag and table
 * constraints, icon buttons, message boxes, and sizes taken as fractions of the screen. The only
 * shared state is accountInfo, which getAsCoaId reads. The other methods are independent and can
 * be called in any order. Components can also be created by class name through compnentFactory,
 * with the class-name constants as ready-made arguments.
 */
package com.milatec.pf.gl.core.util;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FDialog;
import com.milatec.pf.control.FSplitPane;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.gl.core.ui.table.GTable;
import com.milatec.pf.gl.core.ui.table.TableUtils;
import com.milatec.pf.gl.core.ui.tree.TreeUtils;
import com.milatec.pf.util.Resource;
import com.milatec.pf.util.XMLData;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Toolkit;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.apache.commons.beanutils.PropertyUtils;

public class UiUtil {
	/**
	 * Fully qualified class names of the component types, suitable as the clazz argument of
	 * compnentFactory.
	 */
	public final static String TABLE = FTable.class.getName();
	
	public final static String TREE = FTree.class.getName();
	
	public final static String ROW_PREFERED_LAYOUT = RowPreferedLayout.class.getName();
	
	public final static String COMBO_BOX = FComboBox.class.getName();
	
	public final static String BUTTON = FButton.class.getName();
	
	public final static String LABEL = JLabel.class.getName();
	
	public final static String PANEL = JPanel.class.getName();
	
	public final static String SPLITE_PANE = FSplitPane.class.getName();
	
	public final static String TEXT_FIELD = JTextField.class.getName();
	
	/**
	 * Account records that getAsCoaId searches; while this is null or empty, every lookup returns
	 * null.
	 */
	private static List accountInfo = null;
	
	public final static String SET_BOTH_ACCOUNT = "both";
	
	/**
	 * Builds a flat tree: the root holds rootName, and each list element becomes one direct child
	 * through nodeFactoryMehod, in list order. A null list gives a root with no children.
	 */
	public static DefaultTreeModel modelFacotry(String rootName , List list) {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(rootName);
		DefaultMutableTreeNode node = null;
		if(list != null) {
			Iterator it = list.iterator();
			Object tempObj = null;
			while(it.hasNext()) {
				tempObj = it.next();
				node = UiUtil.nodeFactoryMehod(tempObj);
				root.add(node);
			}
		}
		return new DefaultTreeModel(root);
	}
	
	/**
	 * Wraps any non-null object as a leaf's user object, so the tree renders it through its
	 * toString; a null input gives a null node.
	 */
	public static DefaultMutableTreeNode nodeFactoryMehod(Object tempObj) {
		if(tempObj == null)
			return null;
		DefaultMutableTreeNode newNode = null;
		newNode = new DefaultMutableTreeNode();
		newNode.setUserObject(tempObj);
		return newNode;
	}
	
	public static void nodeTransport(JTree fromTree , JTree toTree) {
		TreeUtils.nodeTransport(fromTree, toTree);
	}
	
	/**
	 * Only positive arguments override the GridBagConstraints defaults, so passing 0 for x leaves
	 * gridx at RELATIVE rather than column 0. Insets are applied only when exactly four values
	 * (top, left, bottom, right) are given.
	 */
	public static GridBagConstraints gridBatConstranintFactory(int fill , int x , int y , double weightx , double weighty ,int[] insets){
		GridBagConstraints grid = new GridBagConstraints();
		if(fill>0)
			grid.fill=fill;
		if(x>0)
			grid.gridx=x;
		if(y>0)
			grid.gridy=y;
		if(weightx>0)
			grid.weightx=weightx;
		if(weighty>0)
			grid.weighty=weighty;
		if(insets != null && insets.length == 4) {
			grid.insets = new Insets(insets[0], insets[1], insets[2], insets[3]);
		}
		return grid;
		
	}

	
	/**
	 * Returns the user object of the last node on the selection path, or null when nothing is
	 * selected. It assumes the tree's nodes are DefaultMutableTreeNode.
	 */
	public static Object getObject(JTree tree) {
		if (tree.getSelectionPath() == null)
			return null;
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree
				.getSelectionPath().getLastPathComponent();
		return node.getUserObject();
	}
	
	/**
	 * Each columnInfo row is read as {id, title}, and each column is created non-editable. Check
	 * boxes are not toggled by clicking a row.
	 */
	public static FTable buildFTable(String[][] columnInfo , boolean isCheck) {
		FTable table = new FTable();
		table.setIsCheck(isCheck);
		table.setIsCheckBoxAffectedByClickRow(false);
		for(int i =0; i<columnInfo.length; i++) {
			table.addColumn(UiUtil.columnFactory(columnInfo[i][1], columnInfo[i][0], false));
		}
		return table;
	}
	
	/**
	 * Each bean in detail becomes one column, with its idProperty value as the column id and its
	 * displayProperty value as the title. Both values must be Strings. Reflection errors propagate
	 * to the caller.
	 */
	public static GTable buildGTable(List detail , 
				String idProperty , String displayProperty , boolean isCheck) throws Exception {
		GTable table = new GTable();
		// Auto-creation is turned off so that a later model change cannot replace the column model
		// set below.
		table.setAutoCreateColumnsFromModel(false);
		String[][] columnInfo = new String[detail.size()][2];
		Object gd = null;
		for(int i=0; i<detail.size(); i++) {
			gd = detail.get(i);
			columnInfo[i][1] = (String) PropertyUtils.getProperty(gd, displayProperty);
			columnInfo[i][0] = (String) PropertyUtils.getProperty(gd, idProperty);
		}
		table.setColumnModel(TableUtils.columnModelFactory(columnInfo, null));
		return table;
	}
	
	/**
	 * Looks up the constructor by the exact runtime classes of args, so an Integer argument does
	 * not match an int parameter. Any failure is printed and the method returns null.
	 */
	public static Component compnentFactory(String clazz , Object[] args) {
		if(args == null || args.length == 0) {
			try {
				return (Component)Class.forName(clazz).newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			Class[] c = new Class[args.length];
			for(int i =0; i<args.length; i++) {
				c[i] = args[i].getClass();
			}
			try {
				return (Component)Class.forName(clazz).getConstructor(c).newInstance(args);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	public static Component compnentFactory(String clazz) {
		return compnentFactory(clazz , null);
	}
	
	/**
	 * Enables the button exactly when changeList is non-empty.
	 */
	public static void confirmButtonChange(JButton button , List changeList) {
		if(changeList.size() > 0){
			button.setEnabled(true);
		}else{
			button.setEnabled(false);
		}
	}
	
	/**
	 * A selection counts only when it exists and is not the root node; the check compares the root
	 * by identity.
	 */
	public static boolean isSelectValid(JTree tree) {
		if(tree.getSelectionPath() == null || tree.getSelectionPath().getLastPathComponent() == tree.getModel().getRoot()) {
			return false;
		}
		return true;
	}
	
	/**
	 * Centres the component on the screen using its current size. For example, an 800x600 window
	 * on a 1920x1080 screen goes to (560, 240).
	 */
	public static void setCentra(Component com) {
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		com.setLocation((int)(screen.getWidth() - com.getWidth())/2 
				, (int)(screen.getHeight() - com.getHeight())/2 );
	}
	
	public static FBaseTableColumn columnFactory(String title , String id , boolean isEdit) {
		FBaseTableColumn column = new FBaseTableColumn();
		column.setTitle(title);
		column.setId(id);
		column.setEditable(isEdit);
		return column;
	}
	
	
	/**
	 * When isHor is false, the text is placed centred beneath the icon; otherwise the button keeps
	 * its default layout with the text beside the icon.
	 */
	public static JButton iconButtonFactory(String iconPath , String text , boolean isHor){
		JButton fButton = new JButton();
		fButton.setIcon(Resource.getImage(iconPath));
		fButton.setText(text);
		fButton.setMargin(new Insets(0, 6, 0, 6));
		if(!isHor) {
			fButton.setHorizontalAlignment(SwingConstants.CENTER);
			fButton.setHorizontalTextPosition(SwingConstants.CENTER);
			fButton.setVerticalTextPosition(SwingConstants.BOTTOM);
			fButton.setVerticalAlignment(SwingConstants.CENTER);
		}
		return fButton;
	}
	
	public static void showMessageBox(String msg) {
		MessageBox box = new MessageBox(msg);
		box.setVisible(true);
	}
	
	/**
	 * The result is read after setVisible returns.
	 */
	public static int showConfirmBox(String msg) {
		MessageBox box = new MessageBox(msg , 
				null ,1, 3);
		box.setVisible(true);
		return box.getResult();
	}
	
	/**
	 * Hides the component first; dialogs are then also disposed so that their native resources are
	 * released.
	 */
	public static void closeCompnent(Component com1) {
		com1.setVisible(false);
		if(com1 instanceof JDialog || (com1 instanceof FDialog)) {
			((JDialog)com1).dispose();
		}
	}
	
	public static TableConstraints constranintFactory(int rowSpan , int colSpan) {
		return new TableConstraints(rowSpan, colSpan);
	}
	
	public static TableConstraints constranintFactory(int rowSpan 
			, int colSpan , boolean heightReadjustable
			, boolean widthReadjustable) {
		return new TableConstraints(rowSpan , colSpan , heightReadjustable , widthReadjustable);
	}
	
	/**
	 * Returns coa_id from the first record whose chr_id equals asId, or null when there is no
	 * match.
	 */
	public static String getAsCoaId(String asId) {
		if(accountInfo == null || accountInfo.size() == 0)
			return null;
		for(int i =0; i< accountInfo.size(); i++) {
			if(((XMLData)accountInfo.get(i)).get("chr_id").equals(asId)) {
				return (String)((XMLData)accountInfo.get(i)).get("coa_id");
			}
		}
		return null;
	}
	
	public static void addEleList(List target , List eles) {
		if(eles == null)
			return;
		// add each element whose ele_id is not yet present in target
		for(int j =0; j<eles.size(); j++) {
			boolean exists = false;
			for(int i = 0; i<target.size(); i++) {
				if(((XMLData)target.get(i)).get("ele_id").equals(((XMLData)eles.get(j)).get("ele_id"))) {
					exists = true;
					break;
				}
			}
			if(!exists)
				target.add(eles.get(j));
		}
	}
	
	/**
	 * Scales the screen width by a fraction and truncates it, e.g. 0.5 of 1920 gives 960.
	 */
	public static int getScreenDivWidth(double width) {
		return (int) (Toolkit.getDefaultToolkit().getScreenSize().getWidth() * width);
	}
	
	public static int getScreenDivHeight(double height){
		return (int) (Toolkit.getDefaultToolkit().getScreenSize().getHeight() * height);
	}
	
	public static Dimension createScreenDivDimension(double width , double height) {
		return new Dimension((int) (Toolkit.getDefaultToolkit().getScreenSize().getWidth() * width),
		(int) (Toolkit.getDefaultToolkit().getScreenSize().getHeight() * height));
	}
	
	/**
	 * Prints whether an XMLData is a Map and a HashMap, next to the same check on a plain HashMap.
	 */
	public static void main(String[] args) {
		Map m = new HashMap();
		XMLData d = new XMLData();
		System.out.println(d instanceof Map);
		System.out.println(d instanceof HashMap);
		System.out.println(m instanceof Map);
	}
}
