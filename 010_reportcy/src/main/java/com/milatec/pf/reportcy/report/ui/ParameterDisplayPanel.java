/*
 * Builds and maintains the Swing panel of report query controls, one control per non-system report
 * parameter, and copies the values users enter back onto the parameter beans. On the first call
 * `getQueryPanelForFirstTime` builds the controls on a background thread and returns a holder
 * panel at once, showing a waiting label until the thread swaps in `queryPanel`;
 * `isComponentsInitDone` tells `getReportParamValue` when it may read the controls. Later calls go
 * through `getQueryPanelFormExistControl`, which reuses, reorders and trims the controls in
 * `queryObject`. `queryObject` stays index-aligned with the non-system entries of the parameter
 * list, and every method that reads values by position depends on that order. `release` empties
 * `queryObject`, so the next `getQueryPanel` call builds all controls from scratch.
 */
package com.milatec.pf.reportcy.report.ui;

import com.milatec.pf.control.Control;
import com.milatec.pf.control.DataField;
import com.milatec.pf.control.DefaultFComboBoxModel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTimeChooser;
import com.milatec.pf.control.RefModel;
import com.milatec.pf.control.TreeAssistRefModel;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.reportcy.common.constants.InputTypeConstants;
import com.milatec.pf.reportcy.common.gui.basicpanel.BasePane;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.IRelease;
import com.milatec.pf.reportcy.common.ifun.ITimeServiceAble;
import com.milatec.pf.reportcy.common.ifun.operator.IGetValueAble;
import com.milatec.pf.reportcy.common.ifun.ui.IGetParameterComponentAble;
import com.milatec.pf.reportcy.common.op.CommonOpFactory;
import com.milatec.pf.reportcy.common.util.ArrayUtils;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.object.AssistExtendAttributes;
import com.milatec.pf.reportcy.object.AssistExtendBean;
import com.milatec.pf.reportcy.object.EnumerateTypeBean;
import com.milatec.pf.reportcy.object.EnumerateTypeRuntimeBean;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.report.op.ControlValueChangeOp;
import com.milatec.pf.reportcy.report.op.EnumerateValueChangeControl;
import com.milatec.pf.reportcy.report.op.ParameterDisplayOP;
import com.milatec.pf.reportcy.report.ui.enumerate.CheckReferenceParameter;
import com.milatec.pf.reportcy.report.utils.FComboBox;
import com.milatec.pf.reportcy.report.utils.SystemParameterOp;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.fr.report.Report;
import com.fr.report.parameter.Parameter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ParameterDisplayPanel extends BasePane implements IRelease,
		IGetParameterComponentAble {
	private static final long serialVersionUID = 6372628004369933361L;
 
	/**
	 * Builds controls for parameters and reads their values back; created once in the constructor
	 * through the overridable factory `createParameterDisplayOP`.
	 */
	protected ParameterDisplayOP parameterDisplayOP;

	/**
	 * Query controls in the same order as the non-system parameters, with controls for range end
	 * bounds appended after them. `getReportParamValue` matches a control to a parameter only by
	 * position, so every change must keep this order.
	 */
	protected List queryObject; 
 
	/**
	 * Vertical container whose children are row panels of controls; it is reused and cleared on
	 * each rebuild.
	 */
	protected JPanel queryPanel;

	/**
	 * Enumeration definitions taken from the report; null when the report has none. Used to find
	 * which parameters an enumeration refers to.
	 */
	protected Map enumerateTypeRuntimeBeanMap;
	
 
	/**
	 * Builds the enumeration map before the display op, so both exist before any panel is built. A
	 * subclass override of `createParameterDisplayOP` runs inside this constructor, before the
	 * subclass's own field initializers.
	 */
	public ParameterDisplayPanel(Report report) { 
		super(); 
		// 说明: 枚举Map
		enumerateTypeRuntimeBeanMap = makeEnumerate(report);
		// 说明：参数显示功能类
		parameterDisplayOP = createParameterDisplayOP(report); 
	} 
	
	/**
	 * Returns the report's enumeration map, or null when the report has no runtime enumeration
	 * bean.
	 */
	private Map makeEnumerate(Report report) {
		 EnumerateTypeRuntimeBean enumerateBean = ReportTools
					.getEnumerateTypeRuntimeBean(report);
		 if(enumerateBean != null)
		 {
			 return enumerateBean.getEnumerateTypeMap();
		 }
		return null;
	}

	/**
	 * 界面初始化
	 */
	public void initComponents() {
		// With a null parameter list and no controls yet, the call below goes to
		// `getQueryPanelForFirstTime`, which only prepares the empty `queryPanel` and sets
		// `isComponentsInitDone` to true.
		super.initComponents(); 
		JPanel panel = null;
		try {
			List parameterList = null;
			boolean fromSimple = false; 
			panel = getQueryPanel(parameterList,fromSimple);
		} catch (Exception ex) {
			MessageBox.showErrorMessge(ex);
		}
	}
 
	/**
	 *<p>
	 * 取得如何生成查询条件面板
	 *</p>
	 * @param parameterList 查询条件
	 * @param fromSimple 是否来自简单查询
	 * @return 用户界面
	 * @throws Exception 
	 */
	public JPanel getQueryPanel(List parameterList,boolean fromSimple) throws Exception {
		// An empty or released `queryObject` means the controls must be built from scratch;
		// otherwise the existing controls are updated and reused.
		if (queryObject == null || queryObject.isEmpty()) {
			return getQueryPanelForFirstTime(parameterList,fromSimple); 
		} else {
			return getQueryPanelFormExistControl(parameterList,fromSimple);  
		}  
	}
	
	/**
	 * 取生成界面,第一次打开报表时使用
	 * 
	 * @param parameterList
	 * @param fromSimple
	 * @return
	 * @throws Exception
	 */
	public JPanel getQueryPanelForFirstTime(List parameterList,boolean fromSimple) throws Exception
	{
		if (Log.isDebugEnabled()) {
			StringBuffer txt1 = new StringBuffer();
			txt1.append("开始生成查询条件的面板.");
			Log.logger.debug(txt1.toString());
		}
		// The panel is created once and keeps its vertical layout. It is cleared on every call so
		// that rows from a previous build are not added twice.
		if (queryPanel == null) {
			queryPanel = new JPanel();
			queryPanel.setLayout(new BoxLayout(queryPanel,
					BoxLayout.Y_AXIS));
		}
		queryPanel.removeAll();
		// A null list yields an empty panel that is marked as finished, so `getReportParamValue`
		// will not wait on a build that never starts.
		if (parameterList == null) {
			isComponentsInitDone = true;
			return queryPanel;
		}
		
		JLabel label = new JLabel("正在生成查询条件,请稍候.");
 
		JPanel panelTmp = new JPanel(new BorderLayout());
		panelTmp.add(label,BorderLayout.NORTH);
		
		// The new list and the cleared flag are set before the thread starts, so
		// `getReportParamValue` returns the parameters unchanged until the thread finishes.
		queryObject = new ArrayList();	
		isComponentsInitDone = false;
		// 在后台线程中生成查询控件，完成后替换掉提示标签
		Thread thread = new Thread() {
			public void run() {
				// The start time is read only when debug logging is on; otherwise it stays 0 and
				// is not used.
				long begin = Log.isDebugEnabled() ? System.currentTimeMillis() : 0;
				if (Log.isDebugEnabled()) {
					StringBuffer txt1 = new StringBuffer();
					txt1.append("开始生成查询条件的面板.");
					Log.logger.debug(txt1.toString());
				}
				try {
					List tempParamList = new ArrayList();
					List tempCompList = new ArrayList();
					// Iterates the caller's list directly. That is why end-bound parameters go
					// into temporary lists and are added only after the loop, because adding to
					// the list during iteration would break the iterator.
					Iterator it = parameterList.iterator();
					int index = 0;
					int showIndex = 0;
					JPanel linePanel = new JPanel();
					linePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5,
							0));
					// Starts as null and grows through `regToNeedValueListenerControlArray`, which
					// returns a new array each time a selection or enumeration control depends on
					// other parameters.
					EnumerateValueChangeControl[] needValueListenerControlArray = null;
					IGetValueAble getValueAble = new GetParameterValueImpl(parameterList);
					while (it.hasNext()) {
		 
						IParameter paramBean = (IParameter) it.next();
						if(paramBean == null)
						{
							continue;
						}
						// System parameters get no control. `getReportParamValue` fills them from
						// the platform instead, and skips them when counting control positions.
						if (ReportTools.isSystemParameter(paramBean)) {
							continue;
						}
						String inputType = paramBean.getInputType();
						boolean showInAdvice = paramBean.isShowInAdvanced();
						String defaultValue = "";
						Object defaultObject = paramBean.getValue();
						String compareType = paramBean.getCompareType();
						if (compareType == null)
							compareType = "=";
						// An empty value becomes "" for plain fields, or "全部" when the parameter
						// needs a character operator, for example a null value with
						// `isNeedCharacterOperator()` true ends up as "全部".
						if (defaultObject == null
								|| defaultObject.toString().equals("")) {
							boolean needOperator = paramBean
									.isNeedCharacterOperator();
							if (!needOperator)
								defaultValue = "";
							else
								defaultValue = "全部";
							defaultObject = defaultValue;
						}
						paramBean.setValue(defaultObject);
						if (InputTypeConstants.INPUT_TYPE_10_TEXT_S.equals(inputType)) {
							// A ">=<=" comparison is split into two controls. The original bean
							// becomes the start bound, renamed with "开始" and compared with ">=". A
							// clone becomes the end bound, renamed with "结束" and compared with
							// "<=".
							if (">=<=".equals(compareType)) {
								// 结束条件使用克隆出来的参数
								IParameter endBean = (IParameter) ((Parameter) paramBean)
										.clone();
								// The name is read before renaming, so a parameter named "Amount"
								// yields "Amount开始" and "Amount结束", not a doubled suffix.
								String name = paramBean.getChName();
								String beName = name.concat("开始");
								paramBean.setChName(beName);
								paramBean.setCompareType(">=");

								FTextField fText = parameterDisplayOP
										.getFTextField(paramBean); 
								if (showInAdvice) {
									showIndex++;
									linePanel.add(fText);
								}
								// The start control takes the parameter's own position in
								// `queryObject`. The end control waits in `tempCompList` so that
								// positions stay aligned with `parameterList`.
								queryObject.add(fText);

								String endName = name.concat("结束");
								endBean.setChName(endName);
								endBean.setCompareType("<=");
								fText = parameterDisplayOP
										.getFTextField(endBean); 
								if (showInAdvice) {
									showIndex++;
									linePanel.add(fText);
								}
								// End-bound bean and control are stored at the same index of their
								// temporary lists, so after the loop they can be appended to
								// `parameterList` and `queryObject` as matching pairs.
								tempParamList.add(endBean);
								tempCompList.add(fText);
							} else {
								// 只有= 的case
								FTextField fText = parameterDisplayOP
										.getFTextField(paramBean); 
								if (showInAdvice) {
									showIndex++;
									linePanel.add(fText);
								}
								queryObject.add(fText);
							}
						} else if (InputTypeConstants.INPUT_TYPE_12_NUMBER_S.equals(inputType)) {
							if (">=<=".equals(compareType)) {
								IParameter endBean = (IParameter) ((Parameter) paramBean)
										.clone();
								String name = paramBean.getChName();
								String beName = name.concat("开始");
								paramBean.setChName(beName);
								paramBean.setCompareType(">=");

								JComponent fText = parameterDisplayOP
										.getNumberField(paramBean); 
								if (showInAdvice) {
									showIndex++;
									linePanel.add(fText);
								}
								queryObject.add(fText);

								String endName = name.concat("结束");
								endBean.setChName(endName);
								endBean.setCompareType("<=");
								fText = parameterDisplayOP
										.getNumberField(endBean); 
								if (showInAdvice) {
									showIndex++;
									linePanel.add(fText);
								}
								tempParamList.add(endBean);
								tempCompList.add(fText);

							} else {
								JComponent fText = parameterDisplayOP
										.getNumberField(paramBean); 
								if (showInAdvice) {
									showIndex++;
									linePanel.add(fText);
								}
								queryObject.add(fText);
							}

						} else if (InputTypeConstants.INPUT_TYPE_0_SINGON_SEL_S.equals(inputType)) {
							// 单选
							boolean isCheck = false;
							boolean isDisplayControlTitle = true;
							FTreeAssistInput treeAssist = parameterDisplayOP
									.getFTreeAssistInput(paramBean, isCheck,
											isDisplayControlTitle,getValueAble); 
							if (showInAdvice) {
								showIndex++;
								linePanel.add(treeAssist);
							}
							// Tree selections and enumeration combos that refer to other
							// parameters are collected here, so that `ControlValueChangeOp` can
							// refresh them when the referenced values change.
							needValueListenerControlArray = regToNeedValueListenerControlArray(
									parameterList, paramBean,
									needValueListenerControlArray, treeAssist);
							treeAssist.repaint();
							treeAssist.revalidate();
							queryObject.add(treeAssist);
						} else if (InputTypeConstants.INPUT_TYPE_1_MUILT_SEL_S.equals(inputType)) {
							// 多选
							boolean isCheck = true;
							boolean isDisplayControlTitle = true;
							FTreeAssistInput treeAssist = parameterDisplayOP
									.getFTreeAssistInput(paramBean, isCheck,
											isDisplayControlTitle,getValueAble); 
							needValueListenerControlArray = regToNeedValueListenerControlArray(
									parameterList, paramBean,
							needValueListenerControlArray, treeAssist);
							if (showInAdvice) {
								showIndex++;
								linePanel.add(treeAssist);
							} 
							treeAssist.repaint();
							treeAssist.revalidate();
							queryObject.add(treeAssist);
						} else if (InputTypeConstants.INPUT_TYPE_11_TIME_S.equals(inputType)) {
							if (">=<=".equals(compareType)) {
								IParameter endBean = (IParameter) ((Parameter) paramBean)
										.clone();
								String name = paramBean.getChName();
								String beName = name.concat("开始");
								paramBean.setChName(beName);
								paramBean.setCompareType(">=");

								FTimeChooser fTime = parameterDisplayOP
										.getFTimeChooser(paramBean); 
								if (showInAdvice) {
									showIndex++;
									linePanel.add(fTime);
								}
								queryObject.add(fTime);

								String endName = name.concat("结束");
								endBean.setChName(endName);
								endBean.setCompareType("<=");
								fTime = parameterDisplayOP
										.getFTimeChooser(endBean);  
								if (showInAdvice) {
									showIndex++;
									linePanel.add(fTime);
								}
								tempParamList.add(endBean);
								tempCompList.add(fTime);

							} else {
								FTimeChooser fTime = parameterDisplayOP
										.getFTimeChooser(paramBean);  
								if (showInAdvice) {
									showIndex++;
									linePanel.add(fTime);
								}
								fTime.repaint();
								fTime.revalidate();
								queryObject.add(fTime);
							}

						} else if (InputTypeConstants.INPUT_TYPE_2_ENUMERATE_S
								.equalsIgnoreCase(inputType)) {
							// Enumeration combos get `getValueAble`, which is built over the full
							// parameter list, so they can resolve values of other parameters.
							FComboBox enumerateFcb = parameterDisplayOP
									.getFComboBox(paramBean,getValueAble); 
							needValueListenerControlArray = regToNeedValueListenerControlArray(
									parameterList, paramBean,
									needValueListenerControlArray, enumerateFcb);
							if (showInAdvice) {
								showIndex++;
								linePanel.add(enumerateFcb);
							}
							queryObject.add(enumerateFcb);
						} else {
							FTextField fText = parameterDisplayOP
									.getFTextField(paramBean); 
							if (showInAdvice) {
								showIndex++;
								linePanel.add(fText);
							}
							queryObject.add(fText);
						}
						// Stores the default back as a string once the control exists, so later
						// reads see text rather than the original object.
						paramBean.setValue(defaultObject.toString());
						// A row is closed each time the count of shown controls reaches a multiple
						// of three. A range adds two at once, so 2 shown plus a range gives 4 and
						// no break; the row closes at 6 with six controls. The component check
						// stops a hidden parameter from adding an empty row when the count is
						// already 3.
						if ( showIndex % 3 == 0 && showIndex > 0 && linePanel.getComponentCount() > 0 ) {
							queryPanel.add(linePanel);
							linePanel = new JPanel();
							linePanel.setLayout(new FlowLayout(
									FlowLayout.LEFT, 5, 5));
						} 
						index++;
					}  
					// Listeners are wired here, before the end-bound controls are appended to
					// `queryObject` below.
					ControlValueChangeOp controlValueChangeOp = new ControlValueChangeOp();
					controlValueChangeOp.addControlListener(
							needValueListenerControlArray, queryObject,
							parameterList);  
					if (showIndex > 0)
						queryPanel.add(linePanel);
					// Appends each end bound to both lists in the same order, so the end bound for
					// the k-th range parameter sits at the same offset past the regular entries in
					// both lists.
					int size = tempParamList.size();
					for (int i = 0; i < size; i++) {
						queryObject.add(tempCompList.get(i));
						parameterList.add(tempParamList.get(i));
					} 
					queryPanel.repaint();
					queryPanel.revalidate();
					if (Log.isDebugEnabled()) {
						StringBuffer txt1 = new StringBuffer();
						txt1.append("生成查询条件的控件:");
						Log.logger.debug(ReportTools.getLoggingTime(txt1.toString(),begin));
					}
				} catch (Exception e) {
					Log.logger.error("",e);
					MessageBox.showErrorMessge(e,MessageBox.getMainFrame());
				}finally
				{ 
					// Runs even when building failed, so the waiting label is always replaced and
					// `getReportParamValue` is never left blocked. Hiding the holder and showing
					// it again makes it lay out its new child.
					isComponentsInitDone = true;
					panelTmp.setVisible(false);
					panelTmp.remove(label);
					panelTmp.add(queryPanel, BorderLayout.CENTER);
					panelTmp.setVisible(true);
				}
			} 
		};
		// The holder with the waiting label is returned before any control exists, and the thread
		// fills it in later.
		thread.start();
		return panelTmp; 
	}
	
	/**
	 * 注册到需要值改变的链表中,该链表主要是当系统值改变的时候，
	 * 及时改变相应的引用这个系统值得具体控件的值。
	 * 
	 * @param parameterList
	 * @param paramBean
	 * @param needValueListenerControlArray
	 * @param control
	 * @return
	 */
	final EnumerateValueChangeControl[] regToNeedValueListenerControlArray(
			List parameterList, IParameter paramBean,
			EnumerateValueChangeControl[] needValueListenerControlArray,
			Control control) {
		// A non-null entry is created only when the parameter's enumeration or assist definition
		// refers to other report parameters. The caller must keep the returned array, because the
		// one passed in is not updated in place.
		EnumerateValueChangeControl nvlc = madeNeedValueListenerControl(
				parameterList, paramBean);
		if (nvlc != null) { 
			nvlc.setSourceControl(control);
			needValueListenerControlArray = (EnumerateValueChangeControl[]) ArrayUtils
					.add(
							needValueListenerControlArray,
							nvlc);
		}
		return needValueListenerControlArray;
	}
	
	/**
	 * 参数bean中所带的枚举，是否有其枚举值的引用
	 * 
	 * @param parameterList
	 * @param paramBean
	 * @return
	 */
	private boolean isEnumerateBeanHasReportParameter(List parameterList,
			IParameter paramBean) {
		 // Asks `CheckReferenceParameter` whether the enumeration named by the parameter's source
		 // refers to any parameter in the list.
		 return CheckReferenceParameter.hasParameter(paramBean
				.getSource(),enumerateTypeRuntimeBeanMap, parameterList);
	}
	
	/**
	 * 取生成界面,此处主要是由于点击过几次查询后，原有的控件对象会被保留下来，
	 * update它们的值就行，所以与第一次打开报表时不会一样，分开便产生了这个方法
	 * 
	 * 由于简单的查询是将原来已经存在的控件改变成EText的控件，界面已经生成，而高级查询需要以前的控件所以在此不提供简单查询的入口
	 * 
	 * @param parameterList所有的参数值
	 * @return
	 * @throws Exception
	 */
	public JPanel getQueryPanelFormExistControl(List parameterList,boolean fromSimple) throws Exception{
		// Unlike the first-time path, the layout is set again on every call. A null list clears
		// the panel but leaves `queryObject` untouched.
		if (queryPanel == null) {
			queryPanel = new JPanel();
		}
		queryPanel.removeAll();
		queryPanel.setLayout(new BoxLayout(queryPanel,
				BoxLayout.Y_AXIS));
		if (parameterList == null) {
			return queryPanel;
		}
		// No range splitting or value-listener registration happens on this path. Existing
		// controls keep whatever listeners they were given when they were built.
		IGetValueAble getValueAble = new GetParameterValueImpl(parameterList); 
		Iterator paramListIterator = parameterList.iterator();
		int paramIndex = 0;
		int showIndex = 0;
		JPanel linePanel = new JPanel();
		linePanel
				.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
		while (paramListIterator.hasNext()) {
			IParameter paramBean = (IParameter) paramListIterator.next();
			if (ReportTools.isSystemParameter(paramBean)) {
				continue;
			}
			String inputType = paramBean.getInputType();
			boolean showInAdvice = paramBean.isShowInAdvanced();
			String defaultValue = "";
			Object defaultObject = paramBean.getValue();
			String compareType = paramBean.getCompareType();
			if (compareType == null)
				compareType = "=";
			if (defaultObject == null
					|| defaultObject.toString().equals("")) {
				boolean needOperator = paramBean.isNeedCharacterOperator();
				if (!needOperator)
					defaultValue = "";
				else
					defaultValue = "全部";
				defaultObject = defaultValue;
			}
			paramBean.setValue(defaultObject);
			// Controls are matched to parameters by this id, compared without regard to case.
			String controlId = ParameterDisplayOP
					.getControlIdString(paramBean);
			int size = queryObject.size();
			boolean isExist = false;
			// The search starts at `paramIndex`, because every earlier position already holds the
			// control matched to an earlier parameter, so no control is reused twice.
			for (int i = paramIndex; i < size; i++) {
				Control control = (Control) queryObject
						.get(i);
				if (controlId.equalsIgnoreCase(control.getId())) {
					isExist = true;
					// Only hidden controls are reset to the default; shown controls keep what the
					// user entered. A failed `setValue` is logged and the control is still reused.
					if(!showInAdvice)
					{
						DataField dataField = (DataField)control;
						try {
							dataField.setValue(defaultObject);
						} catch (Exception e) { 
							Log.logger.error("value="+defaultObject,e);
						}
					}
					// Moves the match into the current parameter's slot. For example, with
					// controls [X,Y,Z] and parameters Y,X, Y moves from 1 to 0, giving [Y,X,Z],
					// and X is then already at 1.
					if (i != paramIndex) {
						Object tempObject = queryObject.remove(i);
						queryObject.add(paramIndex, tempObject);
					}
					if (showInAdvice) {
						showIndex++;

						linePanel
								.add((Component) queryObject
										.get(paramIndex));
					}
					break;
				}
			}
			// When no control matches, a new one is built and inserted at `paramIndex`. Existing
			// controls shift right and can still be matched by later parameters.
			if (!isExist) {
				if (InputTypeConstants.INPUT_TYPE_12_NUMBER_S.equals(inputType)) {
					JComponent numberComponent = parameterDisplayOP
							.getNumberField(paramBean); 
					if (showInAdvice) {
						showIndex++;
						linePanel.add(numberComponent);
					}
					queryObject.add(paramIndex,numberComponent);
				} else if (InputTypeConstants.INPUT_TYPE_10_TEXT_S.equals(inputType)) {
					FTextField fText = parameterDisplayOP
							.getFTextField(paramBean); 
					if (showInAdvice) {
						showIndex++;
						linePanel.add(fText);
					}
					queryObject.add(paramIndex, fText);
				}
				else if (InputTypeConstants.INPUT_TYPE_0_SINGON_SEL_S.equals(inputType)) {
					// 单选
					boolean isCheck = false;
					FTreeAssistInput treeAssist = parameterDisplayOP
							.getFTreeAssistInput(paramBean, isCheck); 
					if (showInAdvice) {
						showIndex++;
						linePanel.add(treeAssist);
					}
					treeAssist.repaint();
					treeAssist.revalidate();
					queryObject.add(paramIndex, treeAssist);
				} else if (InputTypeConstants.INPUT_TYPE_1_MUILT_SEL_S.equals(inputType)) {
					// 多选
					boolean isCheck = true;
					FTreeAssistInput treeAssist = parameterDisplayOP
							.getFTreeAssistInput(paramBean, isCheck); 
					if (showInAdvice) {
						showIndex++;
						linePanel.add(treeAssist);
					}
					treeAssist.repaint();
					treeAssist.revalidate();
					queryObject.add(paramIndex, treeAssist);
				} else if (InputTypeConstants.INPUT_TYPE_11_TIME_S.equals(inputType)) {
					FTimeChooser fTime = parameterDisplayOP
							.getFTimeChooser(paramBean);  
					if (showInAdvice) {
						showIndex++;
						linePanel.add(fTime);
					}
					fTime.repaint();
					fTime.revalidate();
					queryObject.add(paramIndex,fTime);
				} else if (InputTypeConstants.INPUT_TYPE_2_ENUMERATE_S
						.equalsIgnoreCase(inputType)) {
					FComboBox enumerateFcb = parameterDisplayOP
							.getFComboBox(paramBean,getValueAble); 
					if (showInAdvice) {
						showIndex++;
						linePanel.add(enumerateFcb);
					}
					queryObject
							.add(paramIndex, enumerateFcb);
				} else {
					FTextField fText = parameterDisplayOP
							.getFTextField(paramBean); 
					if (showInAdvice) {
						showIndex++;
						linePanel.add(fText);
					}
					queryObject.add(paramIndex, fText);
				}
			}
			// Rows break on the same multiple-of-three rule as the first-time build, and empty
			// rows are never added.
			if ( showIndex % 3 == 0 && showIndex > 0) {
				if(linePanel.getComponentCount() > 0){
					queryPanel.add(linePanel);
					linePanel = new JPanel();
					linePanel.setLayout(new FlowLayout(
							FlowLayout.LEFT, 5, 5));
				}
			}
			paramIndex++;
		}
		if (showIndex > 0)
			queryPanel.add(linePanel);
		//移除掉多余的控件
		int listSize = parameterList.size();
		// Controls past `parameterList.size()` were matched by no parameter. Removing from the end
		// backwards keeps the remaining indexes valid while removing.
		int controlSize = queryObject.size();
		if(controlSize > listSize)
		{
			for(int index = controlSize - 1;index >= listSize;index--)
			{
				try { 
					queryObject.remove(index);
				} catch (Exception e) {
					Log.logger.error("",e);
				} 
			}
		}
		queryPanel.repaint();
		queryPanel.revalidate();
		return queryPanel;
	}

	/**
	 * 取得当前界面上query的内容
	 * 
	 * @param
	 * @return List
	 */
	public List getReportParamValue(List parameterList,
			ITimeServiceAble timeServiceAble) { 
		// The parameters are returned unchanged when there are no controls, or while the
		// background build is still running.
		if (queryObject == null || queryObject.isEmpty()) {
			return parameterList;
		}
		if(!isComponentsInitDone)
		{
			return parameterList;
		}
		Iterator it = parameterList.iterator();
		int i = 0;
		// One calendar from the time service is shared by every system parameter in this call.
		Calendar calendar =  SystemParameterOp.getCalendar(timeServiceAble);
		while (it.hasNext()) {
			IParameter parameterBean = (IParameter) it.next();
			if (Log.isDebugEnabled()) {
				StringBuffer txt1 = new StringBuffer();
				txt1.append("开始更新参数值:").append(parameterBean);
				Log.logger.debug(txt1.toString());
			}
			// System parameters take platform values and do not advance `i`, because they have no
			// control.
			if (ReportTools.isSystemParameter(parameterBean)) {
				ParameterDisplayOP.updateValueFromPlatform(
						parameterBean, calendar);
				continue;
			}
			// Requires `queryObject` to hold a control for every non-system parameter at the same
			// position. The beans in the list are updated in place, and the same list is returned.
			Object object = queryObject.get(i);
			parameterDisplayOP.updateValueFromControl(object,
					parameterBean); 
			i++;
		} 
		return parameterList;
	}

	/**
	 * Overridable factory, called from the constructor. It wires the time service, the enumeration
	 * map when the report has one, and the report's assist attributes, which may be null.
	 */
	protected ParameterDisplayOP createParameterDisplayOP(Report report)
	{
		 ParameterDisplayOP op = new ParameterDisplayOP();
		 // 需要时间服务
		 ITimeServiceAble timeServiceAble = CommonOpFactory.getOP(); 
		 // The time service comes from `CommonOpFactory` rather than from the report.
		 op.setTimeServiceAble(timeServiceAble);
		 ReportParameterBean reportParameterBean = ReportTools
				.getReportParameterBean(report);
		 EnumerateTypeRuntimeBean enumerateBean = ReportTools
		.getEnumerateTypeRuntimeBean(reportParameterBean);
		 // The op keeps its default enumeration map when the report has no runtime enumeration
		 // bean, or when that bean's map is null.
		 if(enumerateBean != null)
		 {
			 Map enumerateMap = enumerateBean.getEnumerateTypeMap();
			 if(enumerateMap != null)
			 { 
				 op.setEnumerateMap(enumerateMap);
			 }
		 }
		 AssistExtendAttributes assistExtendAttributes = null;
		 if(reportParameterBean != null)
		 {
			 assistExtendAttributes = reportParameterBean.getAssistExtendAttributes();
		 }
		 // Null is passed through when the report has no parameter bean;
		 // `madeNeedValueListenerControl` treats null attributes as meaning no assist references.
		 op.setAssistExtendAttributes(assistExtendAttributes);
		return op;
	}
	/**
	 * 是否需要生成对应的值改变的相应控件对象（其可能通过枚举或者辅助功能引用了系统参数）
	 * @param parameterList
	 * @param paramBean
	 * @return
	 */
	private EnumerateValueChangeControl madeNeedValueListenerControl(List parameterList,IParameter paramBean )
	{
		// The parameter's source names both its enumeration and its assist definition, so it is
		// used for both lookups.
		String sourceName =paramBean.getSource();
		String[] parameterName = CheckReferenceParameter.getReportParameterNameByEnumerateName( 
				sourceName,enumerateTypeRuntimeBeanMap, parameterList); 
		AssistExtendBean assistExtendBean = null;
		// A non-null name array from the enumeration lookup means the enumeration refers to report
		// parameters.
		boolean isEnumerHas = parameterName != null;
		boolean isAssistHas = false;
		String[] assistParameter = null;
		AssistExtendAttributes assistExtendAttributes = parameterDisplayOP.getAssistExtendAttributes();
		if(assistExtendAttributes == null)
		{
			isAssistHas = false;
		}else
		{
			assistExtendBean = assistExtendAttributes.getAssistExtendBeanByName(sourceName);
			if(assistExtendBean == null)
			{
				isAssistHas = false;
			}else
			{
				assistParameter = CheckReferenceParameter.
				getReportParameterNameByAssistExtendBean(sourceName,
						assistExtendBean,parameterList);
				isAssistHas = assistParameter != null;
			}
		}
		// Returns null when neither the enumeration nor the assist definition refers to another
		// parameter, so the caller registers nothing.
		if(!isEnumerHas && !isAssistHas)
		{
			return null;
		}
		EnumerateValueChangeControl nvl = new EnumerateValueChangeControl();
		nvl.setSourceParameterBean(paramBean); 
		if(isEnumerHas )
		{
			nvl.setTargetListenerName(parameterName);
			EnumerateTypeBean  emuBean = ParameterDisplayOP.getEnumerateTypeBean(sourceName,
					enumerateTypeRuntimeBeanMap);
			nvl.setEnumerateTypeBean(emuBean);
		}
		// Runs after the enumeration branch, so when both kinds of reference exist, the assist
		// parameter names are the last ones passed to `setTargetListenerName`.
		if(isAssistHas )
		{ 
			nvl.setAssistExtendBean(assistExtendBean);
			nvl.setTargetListenerName(assistParameter); 
		}
		return nvl;
	}
	
	

 

	public ParameterDisplayOP getParameterDisplayOP() {
		return parameterDisplayOP;
	}

 
	/**
	 * 释放查询控件所持有的数据
	 * 
	 */
	public void release() {
		// Empties combo models and tree data so the controls release their loaded items. Clearing
		// `queryObject` afterwards forces the next panel request to rebuild from scratch.
		if (queryObject != null) {
			Iterator iter = queryObject.iterator();
			while (iter.hasNext()) {
				Object element = iter.next();
				// Only `DefaultFComboBoxModel` models are emptied; other model types are left as
				// they are.
				if (element instanceof FComboBox) {
					FComboBox comboBox = (FComboBox) element;
					RefModel refModel = comboBox.getRefModel();
					if (refModel instanceof DefaultFComboBoxModel) {
						DefaultFComboBoxModel model = (DefaultFComboBoxModel) refModel;
						model.removeAllElements();
					}
				} else if (element instanceof FTreeAssistInput) {
					FTreeAssistInput tree = (FTreeAssistInput) element;
					RefModel refModel = tree.getRefModel();
					if (refModel instanceof TreeAssistRefModel) {
						TreeAssistRefModel model = (TreeAssistRefModel) refModel;
						List data = model.getData();
						if(data != null){
							data.clear();
						}
						model.setData(null);
					}
				} else if (element instanceof Control) {
					Control control = (Control) element;
				}
				element = null;
			}
			queryObject.clear();
		}

		// The display op's own resources are released after the controls that were built from it.
		if (parameterDisplayOP != null) {
			parameterDisplayOP.release();
		}
		if (Log.isDebugEnabled()) {
			StringBuffer txt1 = new StringBuffer();
			txt1.append("").append("ParameterDisplayPanel.release()");
			Log.logger.debug(txt1.toString());
		}
	}

	/**
	 * Returns the first control whose id matches the name without regard to case. Returns null for
	 * an empty name, when there are no controls, or when nothing matches.
	 */
	public DataField getDataFieldByName(String parameterName) { 
		if(StringEx.isEmpty(parameterName))
			return null;
		if(queryObject == null || queryObject.isEmpty())
			return null;
		Iterator it = queryObject.iterator();
		while(it.hasNext())
		{
			Object value = it.next();
			if(value instanceof Control)
			{
				// Assumes every `Control` in the list is also a `DataField`; the cast throws
				// otherwise.
				DataField control = (DataField)value;
				if(parameterName.equalsIgnoreCase(control.getId()))
				{
					return control;
				}
			}
		}
		return null;
	}
	
	
	public DataField[] getDataFieldArray() {
		// Returns null, not an empty array, when there are no controls.
		if(queryObject == null || queryObject.isEmpty())
			return null;
		List list = new ArrayList();
		Iterator it = queryObject.iterator();
		while(it.hasNext())
		{
			Object value = it.next();
			if(value instanceof Control)
			{
				DataField control = (DataField)value;
				list.add(control);
			}
		}
		int size = list.size();
		DataField[] dataFieldArray = new DataField[size];
		list.toArray(dataFieldArray);
		return dataFieldArray;
	}
	 
	/**
	 * Written by the background build thread and read by callers of `getReportParamValue` on other
	 * threads; `volatile` makes each write visible to those readers.
	 */
	protected volatile boolean isComponentsInitDone = false;
}
