/*
 * Builds a page-positioning panel for a grouped report preview and resolves the chosen position to
 * a single report page. getPositionPanel scans pages whose XMLable is a GroupGPage, makes one
 * combo box per group name listing the distinct values found, then adds a final page-number combo;
 * positionObject keeps these combos in order, with the page combo last. Changing a group combo
 * recounts the matching pages to refill the page combo, and picking a page number prints that page
 * through the preview pane. setReportPageList must be called before getPositionPanel.
 */
package com.milatec.pf.reportcy.report.op;

import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.reportcy.common.ifun.IRelease;
import com.milatec.pf.reportcy.report.utils.FComboBox;
import com.milatec.pf.reportcy.report.utils.GroupGPage;
import com.fr.base.XMLable;
import com.fr.report.ReportPage;
import com.fr.view.core.InnerPreviewPane;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PositionDisplayOP implements IRelease {
    private Object[] positionObject;
	private List reportPageList;
	private InnerPreviewPane innerPreviewPane;
    private JPanel positionPanel;


    public void setReportPageList(List reportPageList) {
		this.reportPageList = reportPageList;
	}

	/**
	 * The panel is created once and emptied on later calls; without a page list it comes back
	 * empty.
	 */
	public JPanel getPositionPanel(InnerPreviewPane innerPreviewPane) {
        if (positionPanel == null) {
            positionPanel = new JPanel();
            positionPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
        } else {
            positionPanel.removeAll();
        }
        if (reportPageList == null) {
            return positionPanel;
        }

		List valueList = new ArrayList();
		List nameList = new ArrayList();
		this.innerPreviewPane = innerPreviewPane;
		int size = reportPageList.size();

		if(size >0){
			// size2 counts the names registered so far, so the first GroupGPage seeds one name and
			// one value Vector per index, and later pages only add values not yet seen. Pages with
			// values [A,X], [A,Y] and [B,X] leave the two lists as {A,B} and {X,Y}.
			int size2 = valueList.size();
			for (int i = 0; i < size; i++) {
				ReportPage rp = (ReportPage) reportPageList.get(i);
				if (rp != null) {
					XMLable xml = rp.getXMLable();
					if (xml instanceof GroupGPage) {
						GroupGPage ggp = (GroupGPage) xml;
						String[] names = ggp.getNames();
						Object[] values = ggp.getValues();
						// A GroupGPage without names or values ends the scan and returns the
						// cleared panel with no combo boxes.
						if (values == null || names == null || values.length <= 0 || names.length <= 0) {
							return positionPanel;
						}
                        // One slot per name plus one for the page combo; values must have at least
                        // as many entries as names, since both are read at the same index.
                        positionObject = new Object[names.length + 1];
						for (int j = 0; j < names.length; j++) {
                            if (values[j] == null || values[j].equals("")) {
                                values[j] = "";
                            }
							if (size2 < names.length) {
								nameList.add(names[j]);
								Vector vc = new Vector();
								vc.add(values[j]);
								valueList.add(vc);
								size2++;
							} else {
								Vector vcTemp = (Vector) valueList.get(j);
								// Values are compared by their text, so two values with the same
								// toString are listed once.
								boolean isExist = compareVectorValue(vcTemp, values[j].toString());
								if (!isExist) {
									vcTemp.add(values[j]);
								}
							}
						}
					}
				}
			}
            if (positionObject != null) {
                positionPanel.add(new JLabel("页面定位: "));
                int size3 = valueList.size();
                for (int i = 0; i < size3; i++) {
                    FComboBox fcb = getFComboBox((String) nameList.get(i), (Vector) valueList.get(i));
                    fcb.addValueChangeListener(fcbActionListener);
                    positionPanel.add(fcb);
                    positionObject[i] = fcb;
                }
                // The page combo is not stored yet, so its slot is skipped and only the group
                // selections are read; if any group combo has no value, the page list holds just
                // an empty string.
                String[] pageSize = getPositionValue();
                Vector vec = new Vector();
                if (pageSize == null) {
                    vec.add("");
                } else {
                    vec = getReportPageSize(pageSize);
                }
                FComboBox fcb = getFComboBox("页数", vec);
                positionObject[positionObject.length - 1] = fcb;
                JComboBox jcb = fcb.getComboBox();
                // The page combo listens to its inner JComboBox, so each selection prints the
                // matching page at once.
                jcb.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        printPositionReportPage();
                    }
                });
                positionPanel.add(fcb);
            }
		}
        positionPanel.repaint();
        positionPanel.revalidate();

		return positionPanel;
	}

    /**
     * Returns each combo's text in slot order, with null for slots that hold no combo; one combo
     * without a value makes the whole result null, not just its entry.
     */
    private String[] getPositionValue() {
        String[] pageSize = null;
        if (positionObject != null) {
            pageSize = new String[positionObject.length];
            for (int i = 0; i < positionObject.length; i++) {
                if (positionObject[i] instanceof FComboBox) {
                    Object positionValue = ((FComboBox) positionObject[i]).getValue();
                    if (positionValue == null) {
                        return null; //注意这里是直接返回null
                    } else {
                        pageSize[i] = positionValue.toString();
                    }
                }
            }
        }
        return pageSize;
    }

	/**
	 * Counts the pages whose group values all equal the selected texts and returns "1" up to that
	 * count: selecting [A,X] over pages [A,X], [A,Y], [A,X] gives ["1","2"]. The page list and its
	 * pages must be non-null, and pageSize needs an entry for every group value.
	 */
	public Vector getReportPageSize(String[] pageSize) {
		Vector vc = new Vector();
		int sizeOfPage = 0;
		int size = reportPageList.size();
		for (int i = 0; i < size; i++) {
			ReportPage rp = (ReportPage) reportPageList.get(i);
			XMLable xml = rp.getXMLable();
			if (xml instanceof GroupGPage) {
				GroupGPage ggp = (GroupGPage) xml;
				Object[] values = ggp.getValues();
				for (int j = 0; j < values.length; j++) {
					if (values[j].toString().equals(pageSize[j])) {
						if(j == values.length -1){
							sizeOfPage++;
						}
					} else {
						break;
					}
				}
			}
		}
		for (int i = 1; i <= sizeOfPage; i++) {
			vc.add(String.valueOf(i));
		}
		return vc;
	}

	/**
	 * The last entry is the chosen page number, counted from 1 among the matching pages: with "2"
	 * and matches at list positions 0 and 2, the page at position 2 is returned. No selection, an
	 * empty page number or too few matches gives a new empty ReportPage.
	 */
	public ReportPage getPositionReportPage() {
        ReportPage rp = new ReportPage();
		String[] pageSize = getPositionValue();
		if (pageSize == null || "".equals(pageSize[pageSize.length - 1])) {
			return new ReportPage();
		}
		int position = Integer.parseInt(pageSize[pageSize.length - 1]);
		int index = 0;
		int size = reportPageList.size();
		for (int i = 0; i < size; i++) {
			rp = (ReportPage) reportPageList.get(i);
			XMLable xml = rp.getXMLable();
			if (xml instanceof GroupGPage) {
				GroupGPage ggp = (GroupGPage) xml;
				Object[] values = ggp.getValues();
				for (int j = 0; j < values.length; j++) {
					if (values[j].toString().equals(pageSize[j])) {
						if (j == values.length - 1) {
							index++;
						}
					} else {
						break;
					}
				}
				// Checked after every GroupGPage, so the page whose match brings the count to the
				// chosen number is returned at once.
				if (position == index) {
					return rp;
				}
			}
		}
        return new ReportPage();
	}

    private FComboBox getFComboBox(String name, Vector vc) {
        final FComboBox fcb = new FComboBox(name);
        fcb.setTitleAdapting(true);
        fcb.setProportion(0.1f);
        fcb.setPreferredSize(new Dimension(180, 20));
        fcb.setRefModel(vc);
        return fcb;
    }

    /**
     * Only group combos carry this listener; it refills the page combo in the last slot from the
     * current selections.
     */
    private ValueChangeListener fcbActionListener = new ValueChangeListener() {
        public void valueChanged(ValueChangeEvent e) {
            String[] pageSize = getPositionValue();
            Vector vec = new Vector();
            if (pageSize == null) {
                vec.add("");
            } else {
                vec = getReportPageSize(pageSize);
            }
            if (positionObject[positionObject.length - 1] instanceof FComboBox) {
                FComboBox fcb = (FComboBox) positionObject[positionObject.length - 1];
                fcb.setRefModel(vec);
            }
        }
    };
	
	private boolean compareVectorValue(Vector vc,String value){
		boolean isExist = false;
		Iterator it = vc.iterator();
		while (it.hasNext()) {
			if (it.next().toString().equals(value)) {
				isExist = true;
				break;
			}
		}
        return isExist;
    }

	public Object[] getPositionObject() {
		return positionObject;
	}
	
	private void printPositionReportPage() {
        innerPreviewPane.print(getPositionReportPage());
	}

	/**
	 * After release, getPositionPanel returns a new empty panel until a page list is set again.
	 */
	public void release() {
		this.positionObject = null;
		this.reportPageList = null;
		this.innerPreviewPane = null;
        this.positionPanel = null;
	}

}
