/*
 * A paging bar that keeps the current page, page size and total row count, and asks the bound
 * Rollable objects to load a page. Every navigation path ends in onJump, which calls each
 * Rollable's jump and then refresh, which rewrites the info label and enables the four buttons
 * from the current and total page. Choosing another page size in the combo box sets pageRows and
 * returns to the start page.
 */
package com.milatec.pf.control;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 翻页条：首页、上页、下页、末页按钮，页次与总数的显示，每页行数的选择。
 * 翻页时调用所绑定的各个 Rollable 的 jump(页号, 每页行数)，以其返回值为总行数。页号从1开始。
 */
public class FPageRoller extends JPanel implements Control {
    private static final long serialVersionUID = 1L;

    private String id;

    private Control parent;

    /**
     * Raw list of Rollable objects; onJump calls them in insertion order.
     */
    private List rollables = new ArrayList();

    /**
     * Row count returned by the last Rollable's jump, or set directly by setTotalRows; it drives
     * getTotalPage.
     */
    private int totalRows = 0;

    private int pageRows = 20;

    private int currentPageIndex = 1;

    /** onFirst 翻到的页 */
    private int fromPage = 1;

    private JButton btnFirst = new JButton("首页");

    private JButton btnPrevious = new JButton("上页");

    private JButton btnNext = new JButton("下页");

    private JButton btnLast = new JButton("末页");

    private JLabel lblInfo = new JLabel();

    private FComboBox pageRowsCombo = new FComboBox("每页行数");

    public FPageRoller() {
        setLayout(new FlowLayout(FlowLayout.RIGHT, 4, 0));
        btnFirst.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onJump(1);
            }
        });
        btnPrevious.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onJump(currentPageIndex - 1);
            }
        });
        btnNext.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onJump(currentPageIndex + 1);
            }
        });
        btnLast.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onJump(getTotalPage());
            }
        });
        pageRowsCombo.setTitleAdapting(true);
        pageRowsCombo.setRefModel("20#20+50#50+100#100+200#200");
        // The initial value is set before the listener is added, so building the bar does not
        // trigger a jump.
        pageRowsCombo.setValue(String.valueOf(pageRows));
        pageRowsCombo.addValueChangeListener(new ValueChangeListener() {
            public void valueChanged(ValueChangeEvent event) {
                if (event.getNewValue() != null) {
                    // Values come from the model string above, so they parse as 20, 50, 100 or
                    // 200; a null new value, such as a cleared selection, is ignored.
                    setPageRows(Integer.parseInt(event.getNewValue().toString()));
                    onFirst();
                }
            }
        });
        add(lblInfo);
        add(pageRowsCombo);
        add(btnFirst);
        add(btnPrevious);
        add(btnNext);
        add(btnLast);
        // With no rows yet this shows 0 rows on page 0/0 and leaves all four buttons disabled.
        refresh();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Control getParentControl() {
        return parent;
    }

    public void setParentControl(Control parent) {
        this.parent = parent;
    }

    /**
     * 只绑定这一个翻页对象
     */
    public void setRollable(Rollable rollable) {
        rollables.clear();
        rollables.add(rollable);
    }

    /**
     * 只绑定这一个翻页对象，并翻到第 page 页
     */
    public void setRollable(Rollable rollable, int page) {
        setRollable(rollable);
        onJump(page);
    }

    public void addRollable(Rollable rollable) {
        rollables.add(rollable);
    }

    /**
     * 翻到起始页（缺省第1页）
     */
    public void onFirst() {
        onJump(fromPage);
    }

    /**
     * 翻到第 page 页（小于1时为第1页）
     */
    public void onJump(int page) {
        // Only the lower bound is clamped: the Last button with zero total pages asks for page 0
        // and gets page 1, while a page number past the end is passed on unchanged.
        currentPageIndex = Math.max(1, page);
        for (int i = 0; i < rollables.size(); i++)
            totalRows = ((Rollable) rollables.get(i)).jump(currentPageIndex, pageRows);
        refresh();
    }

    private void refresh() {
        int totalPage = getTotalPage();
        // The current page is shown as 0 when there are no pages, so 0 rows gives 第0/0页 rather
        // than 第1/0页.
        lblInfo.setText("共" + totalRows + "条 第" + (totalPage == 0 ? 0 : currentPageIndex) + "/"
                + totalPage + "页");
        btnFirst.setEnabled(currentPageIndex > 1);
        btnPrevious.setEnabled(currentPageIndex > 1);
        // Next and Last are off on the last page and also whenever the current page is beyond the
        // total.
        btnNext.setEnabled(currentPageIndex < totalPage);
        btnLast.setEnabled(currentPageIndex < totalPage);
    }

    public int getTotalRows() {
        return totalRows;
    }

    public void setTotalRows(int totalRows) {
        this.totalRows = totalRows;
        refresh();
    }

    public int getPageRows() {
        return pageRows;
    }

    public void setPageRows(int pageRows) {
        this.pageRows = pageRows;
        refresh();
    }

    /**
     * 总页数；没有数据时为0
     */
    public int getTotalPage() {
        // A zero or negative page size is treated as one page holding every row.
        if (pageRows <= 0)
            return totalRows > 0 ? 1 : 0;
        // Ceiling division, e.g. 45 rows at 20 per page gives (45 + 19) / 20 = 3 pages, while 40
        // rows gives exactly 2.
        return (totalRows + pageRows - 1) / pageRows;
    }

    public int getCurrentPageIndex() {
        return currentPageIndex;
    }

    public void setCurrentPageIndex(int currentPageIndex) {
        // Only the label and buttons change; no Rollable is asked to load the page.
        this.currentPageIndex = currentPageIndex;
        refresh();
    }

    public void setFromPage(int fromPage) {
        // Used by onFirst and by page size changes; it is not checked here, though onJump raises
        // anything below 1 to 1.
        this.fromPage = fromPage;
    }

    public FComboBox getPageRowsCombo() {
        return pageRowsCombo;
    }
}
