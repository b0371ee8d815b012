/*
 * Builds the format dialog for a shape float element. The inherited dialog supplies the tabs and
 * buttons, and initTabbedPane adds a shape tab and a background tab. populate copies an element's
 * values into the controls and update writes them back; each first delegates to the base class and
 * then to the nested ShapePane, which handles only the element's width and height. initTabbedPane
 * must run before populate or update, because it is the only place shapePane is assigned.
 */
package com.milatec.pf.reportcy.design.gui2.core;

import com.milatec.pf.reportcy.design.DesignConstants;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.cell.core.DoubleDimension2D;
import com.fr.cell.core.JNumberField;
import com.fr.dialog.core.BackgroundPane;
import com.fr.dialog.core.BasePane;
import com.fr.dialog.core.ColorSelectionPane;
import com.fr.dialog.core.LineComboBox;
import com.fr.report.FloatElement;
import com.fr.report.painter.shape.ShapePainter;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class FormatShapeFloatElementDialog extends AbstractFormatFloatElementDialog {

	private ShapePane shapePane;
	private BackgroundPane backgroundPane;

	/**
	 * Picks the constructor that matches the owner's type. Any Window that is not a Frame is cast
	 * to Dialog, so any other kind of window throws ClassCastException.
	 */
	public static FormatShapeFloatElementDialog showWindow(Window window) {
		if (window instanceof Frame) {
			return new FormatShapeFloatElementDialog((Frame) window);
		} else {
			return new FormatShapeFloatElementDialog((Dialog) window);
		}
	}

	/**
	 * 创建对话框
	 * 
	 * @param parent
	 *            对话框的父组件
	 */
	private FormatShapeFloatElementDialog(Frame parent) {
		super(parent);
		initComponents();
	}

	private FormatShapeFloatElementDialog(Dialog parent) {
		super(parent);
		initComponents();
	}

	/**
	 * 初始化组件
	 */
	protected void initComponents() {
		super.initComponents();
		setTitle(DesignInter.getLocText("Shape"));
	}

	/**
	 * Assigns shapePane and backgroundPane, the fields that populate and update read later; the
	 * shape tab is added before the background tab.
	 */
	public void initTabbedPane(JTabbedPane centerTabbedPane) {
		shapePane = new ShapePane(this);
		backgroundPane = new BackgroundPane();
		centerTabbedPane.addTab(DesignInter.getLocText("Shape"), shapePane);
		centerTabbedPane.addTab(DesignInter.getLocText("Background"),
				backgroundPane);
	}

	/**
	 * A null element leaves every control untouched; otherwise the base-class fields are filled
	 * first, then the shape tab's size fields.
	 */
	public void populate(FloatElement floatElement, ShapePainter shapePainter) {
		if (floatElement == null) {
			return;
		}
		super.populate(floatElement);
		shapePane.populate(floatElement);
	}

	/**
	 * Mirror of populate: a null element is ignored; otherwise the base class writes its values
	 * and then the shape tab replaces the element's size.
	 */
	public void update(FloatElement floatElement, ShapePainter shapePainter) {
		if (floatElement == null) {
			return;
		}
		super.update(floatElement);
		shapePane.update(floatElement);
	}

	/**
	 * Shape tab with a Border box (color and line style) stacked above a Size box (width and
	 * height), each box split into two equal labeled cells.
	 */
	static class ShapePane extends BasePane {
		private ColorSelectionPane colorSelectionPane;
		private LineComboBox lineCombo;
		private JNumberField widthNumberField;
		private JNumberField heightNumberField;

		private final FormatShapeFloatElementDialog dialog;

		/**
		 * Construct the shape panel.
		 */
		public ShapePane(FormatShapeFloatElementDialog dialog) {
			this.dialog = dialog;
			initComponents();
		}

		/**
		 * 初始化组件
		 */
		protected void initComponents() {
			// Empty border of 4 pixels on top and 2 on the left; the north pane from the base
			// class is switched to a vertical BoxLayout so the Border and Size boxes stack.
			setBorder( BorderFactory.createEmptyBorder(4, 2, 0, 0));
			setLayout(new BorderLayout());
			JPanel northPane = createNorthPane();
			northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));

			JPanel borderPane = new JPanel();
			northPane.add(borderPane);
			borderPane.setBorder( BorderFactory.createTitledBorder(
					BorderFactory.createEtchedBorder(), 
					DesignInter.getLocText("Border")));
			borderPane.setLayout(new GridLayout(1, 2));

			colorSelectionPane = new ColorSelectionPane(80);
			borderPane.add(createCenterFlowPane(DesignInter.getLocText("Color")
					+ ":", colorSelectionPane));
			lineCombo = new LineComboBox(DesignConstants.StrikeLineStyleArray);
			borderPane.add(createCenterFlowPane(DesignInter.getLocText("Style")
					+ ":", lineCombo));

			JPanel boundsPane = new JPanel();
			northPane.add(boundsPane);
			boundsPane.setBorder( BorderFactory.createTitledBorder(
					BorderFactory.createEtchedBorder(), 
					DesignInter.getLocText("Size")));
			boundsPane.setLayout(new GridLayout(1, 2));

			// Eight columns only sets the preferred text width; it does not limit the number that
			// can be entered.
			widthNumberField = new JNumberField();
			widthNumberField.setColumns(8);
			heightNumberField = new JNumberField();
			heightNumberField.setColumns(8);
			boundsPane.add(createCenterFlowPane(DesignInter.getLocText("Width")
					+ ":", widthNumberField));
			boundsPane.add(createCenterFlowPane(DesignInter
					.getLocText("Height")
					+ ":", heightNumberField));
		}

		/**
		 * Wraps a label and its control in a centered FlowLayout panel so each grid cell keeps
		 * them side by side at their preferred size.
		 */
		private JPanel createCenterFlowPane(String name, JComponent comp) {
			JPanel centerFlowPane = new JPanel();
			centerFlowPane.setLayout(new FlowLayout(FlowLayout.CENTER));
			centerFlowPane.add(new JLabel(name));
			centerFlowPane.add(comp);
			return centerFlowPane;
		}

		/**
		 * Only the size is read from the element; for example, a 120 by 40 element puts 120 in the
		 * width field and 40 in the height field.
		 */
		public void populate(FloatElement floatElement) {
			if (floatElement == null) {
				return;
			}
			// populate float sizes
			widthNumberField.setValue(floatElement.getSize().getWidth());
			heightNumberField.setValue(floatElement.getSize().getHeight());
		}

		/**
		 * Builds a new DoubleDimension2D from both field values and sets it as the element's size,
		 * so both dimensions are written together even if only one field changed.
		 */
		public void update(FloatElement floatElement) {
			if (floatElement == null) {
				return;
			}
			// get the float sizes
			floatElement.setSize(new DoubleDimension2D(widthNumberField
					.getValue(), heightNumberField.getValue()));
		}

	}

}
