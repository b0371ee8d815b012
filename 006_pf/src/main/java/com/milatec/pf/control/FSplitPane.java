/*
 * A JSplitPane with one-touch expand arrows and no border that holds at most two controls: the
 * first control added goes on the left and the second on the right. Any further control is
 * dropped. FTree controls are wrapped in a JScrollPane. Other components get a JScrollPane border
 * so that both sides look alike. subControls keeps the added controls in order, and addControl
 * detects the first add from the null that getSubControls returns for an empty list. The int,
 * boolean and Component fields are only stored and returned through their accessors.
 */
package com.milatec.pf.control;

import com.milatec.pf.control.util.SubControlFinder;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * FSplitPane是JSplitPane的实现,通过此类，可以架构出各种模式的左右的显示模式
 */
public class FSplitPane extends JSplitPane implements Control, Compound
{
	private static final long serialVersionUID = 1000L;
	private JScrollPane leftScrollPane;// 子组件左面JScrollPanel
	private JScrollPane rightScrollPane;// 子组件右面JScrollPanel
	private String id;// 定义编号
	private Control parent;// 定义父控件
	private List subControls = new ArrayList();// 子控件列表

	private int leftWidth = 0;// 左侧面板宽度
	private int splitWidth = 0;// 转变比例
	private int outTimeOfLeft = 0;// 左侧面板鼠标移出时间间隔
	private boolean leftShow = false;// 用来标示左侧面板的收缩与伸展
	private int leftMouseX = 0;// 左键鼠标悬停的X坐标
	private int rightMouseX = 0;// 右键鼠标悬停的X坐标
	private int leftSpan = 0;// 左侧面板SPLIT宽度
	private int deviderLocation = 0;// 定义分隔条位置
	/**
	 * leftComp and rightComp are separate from the components that addControl places, and setting
	 * them does not change the layout.
	 */
	private Component leftComp, rightComp = null;// 左、右侧SplitPanel
	private boolean borderVisible = true;// 是否要边框

	public FSplitPane()
	{
		super();
		// Shows the one-touch arrows so either side can be collapsed with one click.
		super.setOneTouchExpandable(true);
		// Starts with no border; setBorderVisible(true) later puts back the default JSplitPane
		// border.
		setBorder(null);
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public Control getParentControl()
	{
		return parent;
	}

	public void setParentControl(Control parent)
	{
		this.parent = parent;
	}

	/**
	 * This overload has an empty body, so a control passed here is neither placed nor recorded.
	 */
	public void addControl(Control control, Object contraint)
	{}

	/**
	 * 第一个控件放在左侧，第二个放在右侧。树放入JScrollPane中，
	 * 其他组件使用JScrollPane的边框，使左右两侧的边框一致。
	 */
	public void addControl(Control control)
	{
		// The border of a new JScrollPane serves as the template that makes non-tree components
		// match a scroll-wrapped tree.
		Border border1 = (new JScrollPane()).getBorder();
		// Controls that are not JComponents are ignored.
		if (control instanceof JComponent)
		{
			// This local hides the field; it is null before the first add because getSubControls
			// returns null for an empty list.
			List subControls = this.getSubControls();
			if (subControls == null)
			{
				if (control instanceof FTree)
				{
					// The tree is wrapped so it can scroll, but the list records the tree itself,
					// not the scroll pane.
					leftScrollPane = new JScrollPane((Component) control);
					this.add(leftScrollPane, JSplitPane.LEFT);
					this.subControls.add(control);
				}
				else
				{
					this.add((JComponent) control, JSplitPane.LEFT);
					this.subControls.add(control);
					// A null border is replaced by the scroll-pane border. An EmptyBorder is kept
					// inside it as padding. Any other border is left as is.
					Border border = ((JComponent) control).getBorder();
					if (border == null)
						((JComponent) control).setBorder(border1);
					else if (border instanceof EmptyBorder)
						((JComponent) control).setBorder(BorderFactory
								.createCompoundBorder(border1, border));
				}
			}
			else if (subControls.size() == 1)
			{
				if (control instanceof FTree)
				{
					rightScrollPane = new JScrollPane((Component) control);
					this.add(rightScrollPane, JSplitPane.RIGHT);
					this.subControls.add(control);
				}
				else
				{
					this.add((JComponent) control, JSplitPane.RIGHT);
					this.subControls.add(control);
					Border border = ((JComponent) control).getBorder();
					if (border == null)
						((JComponent) control).setBorder(border1);
					else if (border instanceof EmptyBorder)
						((JComponent) control).setBorder(BorderFactory
								.createCompoundBorder(border1, border));
				}
			}
		}
	}

	public Control getSubControl(String id)
	{
		// Lookup by id is delegated to SubControlFinder with this pane as the root.
		return SubControlFinder.getSubControlBySerialId(this, id);
	}

	public List getSubControls()
	{
		// Returns null rather than an empty list, so callers must check for null; addControl
		// depends on this.
		if (this.subControls.isEmpty())
		{
			return null;
		}
		return this.subControls;
	}

	public int getDeviderLocation()
	{
		return deviderLocation;
	}

	public void setDeviderLocation(int deviderLocation)
	{
		this.deviderLocation = deviderLocation;
	}

	public int getLeftMouseX()
	{
		return leftMouseX;
	}

	public void setLeftMouseX(int leftMouseX)
	{
		this.leftMouseX = leftMouseX;
	}

	public boolean isLeftShow()
	{
		return leftShow;
	}

	public void setLeftShow(boolean leftShow)
	{
		this.leftShow = leftShow;
	}

	public int getLeftSpan()
	{
		return leftSpan;
	}

	public void setLeftSpan(int leftSpan)
	{
		this.leftSpan = leftSpan;
	}

	public int getLeftWidth()
	{
		return leftWidth;
	}

	public void setLeftWidth(int leftWidth)
	{
		this.leftWidth = leftWidth;
	}

	public int getOutTimeOfLeft()
	{
		return outTimeOfLeft;
	}

	public void setOutTimeOfLeft(int outTimeOfLeft)
	{
		this.outTimeOfLeft = outTimeOfLeft;
	}

	public int getRightMouseX()
	{
		return rightMouseX;
	}

	public void setRightMouseX(int rightMouseX)
	{
		this.rightMouseX = rightMouseX;
	}

	public int getSplitWidth()
	{
		return splitWidth;
	}

	public void setSplitWidth(int splitWidth)
	{
		this.splitWidth = splitWidth;
	}

	public Component getLeftComp()
	{
		return leftComp;
	}

	public void setLeftComp(Component leftComp)
	{
		this.leftComp = leftComp;
	}

	public Component getRightComp()
	{
		return rightComp;
	}

	public void setRightComp(Component rightComp)
	{
		this.rightComp = rightComp;
	}

	public boolean isBorderVisible()
	{
		return borderVisible;
	}

	public void setBorderVisible(boolean borderVisible)
	{
		this.borderVisible = borderVisible;
		// Turning the border back on copies the border of a new default JSplitPane.
		if (!borderVisible)
			setBorder(null);
		else
			setBorder(new JSplitPane().getBorder());
	}

}
