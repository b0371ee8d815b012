/*
 * Builds a Swing panel for picking an authority filter type (organization, organization plus role,
 * or a hidden "不显示" default), each with a nested CCID choice, and copies that choice to and from
 * an IAuthorityByPlatform. The three outer radio buttons share bgType and carry their type value
 * as a "KEY_CLIENT_OBJ" client property. The inner CCIDPanel does the same for its has, none and
 * hidden-empty buttons. Call setLayoutType, then initComponents, before populate or update:
 * initComponents rebuilds every button, arranges the sections by layoutType and wires the shared
 * listener. populate loads the controls, update writes the selection back, and the listener and
 * setEnable keep each sub-panel's enabled state in step with the outer choice.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.ifun.IAuthorityByPlatform;
import com.milatec.pf.reportcy.common.ifun.ui.IPluginPanelDataUpdate;
import com.milatec.pf.reportcy.common.util.AuthorityFilterType;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * 用于进行 权限过滤 组件的实现
 */
public class QxImpl extends BasePane implements IPluginPanelDataUpdate
{
    private static final long serialVersionUID = -2859235506156006597L;

    /*** test */
    public static void main(String[] args)
    {
        // Test launcher that shows the panel stacked in a frame. The layout type is set before
        // initComponents because only initComponents reads it.
        final QxImpl applet = new QxImpl();
        applet.setLayoutType(LAYOUT_TYPE_BOTH_VERTICAL_1);
        applet.initComponents();
        final JFrame frame = new JFrame()
        {
            private static final long serialVersionUID = -5789803255816054121L;

            // After the default handling, a closing window ends the JVM.
            protected void processWindowEvent(WindowEvent e)
            {
                super.processWindowEvent(e);
                if (e.getID() == WindowEvent.WINDOW_CLOSING)
                {
                    System.exit(0);
                }
            }

            public synchronized void setTitle(String title)
            {
                super.setTitle(title);
                enableEvents(AWTEvent.WINDOW_EVENT_MASK);
            }
        };
        frame.setTitle("");
        frame.getContentPane().setLayout(new BorderLayout());
        frame.getContentPane().add(applet.getPluginComponent(),
            BorderLayout.NORTH);

        frame.setSize(500,546);
        // Centres the frame: on a 1920x1080 screen the 500x546 frame goes to (710, 267).
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        frame.setLocation((d.width - frame.getSize().width) / 2,
            (d.height - frame.getSize().height) / 2);
        frame.setVisible(true);
    }

    public QxImpl()
    {
        // panelRoot exists from construction on; initComponents later clears it and fills it
        // again.
        panelRoot = new JPanel(new BorderLayout());
        init();
    }

    /**
     * Creates the outer buttons and both CCID sub-panels. It runs in the constructor and again at
     * the start of initComponents, so each initComponents call replaces every button and sub-panel
     * with new ones, and references taken before that call point at detached objects.
     */
    protected void init()
    {
        rbType_CompQX = new JRadioButton("机构权限");
        rbType_CompQX.setToolTipText("");
        // The client property ties each button to its filter-type value. populate and update find
        // buttons through this key with BuildPanelTools, so the key string has to match there.
        rbType_CompQX.putClientProperty("KEY_CLIENT_OBJ",
            AuthorityFilterType.AUTHORITY_TYPE_1_ORG);

        double height = 15.0;
        Dimension dim = new Dimension();
        dim.setSize(120,height);
        rbType_CompQX.setPreferredSize(dim);

        rbType_UserRoleQX = new JRadioButton("机构与角色权限");
        rbType_UserRoleQX.setToolTipText("机构权限与角色权限同时起作用");
        rbType_UserRoleQX
            .putClientProperty("KEY_CLIENT_OBJ",
                AuthorityFilterType.AUTHORITY_TYPE_2_USER_ROLE);
        rbType_UserRoleQX.setPreferredSize(dim);

        rbType_empty = new JRadioButton("不显示");
        rbType_empty.putClientProperty("KEY_CLIENT_OBJ",
            AuthorityFilterType.AUTHORITY_TYPE_FU_1_EMPTY);
        rbType_empty.setPreferredSize(dim);

        bgType = new ButtonGroup();
        bgType.add(rbType_CompQX);
        bgType.add(rbType_UserRoleQX);
        bgType.add(rbType_empty);

        // initComponents never places "不显示" in any panel, so it is a hidden default. The group
        // therefore starts with a selection, and update relies on that when it casts the selected
        // value to Integer.
        rbType_empty.setSelected(true);

        // The organization sub-panel is later built with initOrgQXComponents, which creates the
        // no-organization checkbox. The role sub-panel is built with initComponents, so its
        // checkbox stays null.
        ccidA_OrgQX = new CCIDPanel();
        ccidB_UserRoleQX = new CCIDPanel();
    }

    protected JRadioButton rbType_empty = null;
    protected JRadioButton rbType_CompQX = null;
    protected JRadioButton rbType_UserRoleQX = null;
    protected ButtonGroup bgType = null;
    protected CCIDPanel ccidA_OrgQX = null;
    protected CCIDPanel ccidB_UserRoleQX = null;

    /**
     * Shared by the three outer buttons. The chosen type's sub-panel is enabled with "无CCID"
     * selected, and the other is disabled and reset to its hidden empty choice. Example: clicking
     * 机构权限 runs ccidA.setEnable(true) while its CCID choice is normally still the hidden empty
     * one, so the checkbox comes out disabled. setSelectNone then selects "无CCID" and enables the
     * checkbox.
     */
    private final ActionListener rbTypeActionListener = new ActionListener()
    {
        public void actionPerformed(ActionEvent e)
        {
            Object source = e.getSource();
            if (source == null) return;
            if (source.equals(rbType_empty))
            {
                ccidA_OrgQX.setEnable(false);
                ccidA_OrgQX.setSelectEmpty();

                ccidB_UserRoleQX.setEnable(false);
                ccidB_UserRoleQX.setSelectEmpty();
            }
            else if (source.equals(rbType_CompQX))
            {
                ccidA_OrgQX.setEnable(true);
                ccidA_OrgQX.setSelectNone();

                ccidB_UserRoleQX.setEnable(false);
                ccidB_UserRoleQX.setSelectEmpty();
            }
            else if (source.equals(rbType_UserRoleQX))
            {
                ccidA_OrgQX.setEnable(false);
                ccidA_OrgQX.setSelectEmpty();

                ccidB_UserRoleQX.setEnable(true);
                ccidB_UserRoleQX.setSelectNone();
            }
        }
    };

    /**
     * Shown as a JLabel west of each sub-panel, so the sub-panel sits indented under its radio
     * button.
     */
    private static final String BLANK = "    ";

    /**
     * Layout codes read by initComponents: 0 side by side, 1 stacked, 2 organization section only,
     * 3 role section only, 4 to 6 a text label only.
     */
    public static final int LAYOUT_TYPE_BOTH_VERTICAL_1 = 1;
    public static final int LAYOUT_TYPE_BOTH_HORIZONTAL_0 = 0;

    public static final int LAYOUT_TYPE_SIGN_ORG_2 = 2;
    public static final int LAYOUT_TYPE_SIGN_ROLE_3 = 3;
    public static final int LAYOUT_TYPE_SIGN_NULL_4 = 4;

    public static final int LAYOUT_TYPE_LOCATION_5 = 5;

    public static final int LAYOUT_TYPE_SIGN_NULL_6 = 6;

    protected int layoutType = LAYOUT_TYPE_BOTH_HORIZONTAL_0;

    /**
     * Rebuilds all controls through init, clears panelRoot, and builds two sections, each with its
     * radio button on top, an indent on the left and the sub-panel in the centre. It then places
     * the sections according to layoutType. In layouts 4 to 6 the buttons still exist and get
     * listeners but are not displayed.
     */
    public void initComponents()
    {
        init();

        panelRoot.removeAll();

        // A-----------------------------------------------------------
        ccidA_OrgQX.initOrgQXComponents();
        JComponent comp_CompQx = ccidA_OrgQX.getPluginComponent();
        // Both sub-panels start disabled, which matches the hidden default type selected by init.
        ccidA_OrgQX.setEnable(false);
        JPanel panelComp = new JPanel();
        panelComp.setLayout(new BorderLayout());
        panelComp.add(rbType_CompQX, BorderLayout.NORTH);
        panelComp.add(new JLabel(BLANK), BorderLayout.WEST);
        panelComp.add(comp_CompQx, BorderLayout.CENTER);

        // B-----------------------------------------------------------
        ccidB_UserRoleQX.initComponents();
        JComponent comp_UserRoleQx = ccidB_UserRoleQX.getPluginComponent();
        ccidB_UserRoleQX.setEnable(false);
        JPanel panelUserRoleQX = new JPanel();
        panelUserRoleQX.setLayout(new BorderLayout());
        panelUserRoleQX.add(rbType_UserRoleQX, BorderLayout.NORTH);
        panelUserRoleQX.add(new JLabel(BLANK), BorderLayout.WEST);
        panelUserRoleQX.add(comp_UserRoleQx, BorderLayout.CENTER);

        // layout-------------------------------------------------------
        JPanel panelTmp = new JPanel();
        int axis =BoxLayout.X_AXIS;
        // A value outside 0 to 6 matches no case and leaves panelRoot empty; setLayoutType accepts
        // only 0 to 6.
        switch (layoutType)
        {
            case LAYOUT_TYPE_BOTH_HORIZONTAL_0:
                axis = BoxLayout.X_AXIS;
                panelTmp.setLayout(new BoxLayout(panelTmp, axis));
                panelTmp.add(panelComp);
                panelTmp.add(panelUserRoleQX);
                panelRoot.add(panelTmp, BorderLayout.NORTH);
                break;

            case LAYOUT_TYPE_BOTH_VERTICAL_1:
                axis = BoxLayout.Y_AXIS;
                panelTmp.setLayout(new BoxLayout(panelTmp, axis));
                panelTmp.add(panelComp);
                panelTmp.add(panelUserRoleQX);
                panelRoot.add(panelTmp, BorderLayout.NORTH);
                break;

            case LAYOUT_TYPE_SIGN_ORG_2:
                panelRoot.add(panelComp, BorderLayout.NORTH);
                break;

            case LAYOUT_TYPE_SIGN_ROLE_3:
                panelRoot.add(panelUserRoleQX, BorderLayout.NORTH);
                break;

            case LAYOUT_TYPE_SIGN_NULL_4:
                panelRoot.add(new JLabel("无权限过滤"), BorderLayout.NORTH);
                break;

            case LAYOUT_TYPE_LOCATION_5:
                panelRoot.add(new JLabel("指定位置权限过滤"), BorderLayout.NORTH);
                break;
            case LAYOUT_TYPE_SIGN_NULL_6:
                panelRoot.add(new JLabel(""), BorderLayout.NORTH);
                break;
        }

        // Listeners go only on the buttons this call's init created, so repeated initComponents
        // calls do not stack listeners on one button.
        rbType_UserRoleQX.addActionListener(rbTypeActionListener);
        rbType_CompQX.addActionListener(rbTypeActionListener);
        rbType_empty.addActionListener(rbTypeActionListener);
    }

    /**
     * para IAuthorityByPlatform
     */
    public void populate(Object objectData)
    {
        // Null and every other type are ignored, and the controls keep their state.
        if (objectData instanceof IAuthorityByPlatform)
        {
            populate((IAuthorityByPlatform) objectData);
        }
    }

    /**
     * Selects the outer button whose property equals the stored type, then sets up the sub-panels
     * itself instead of relying on the listener. For the organization type the CCID choice is
     * applied before setEnable(true), because setEnable takes the checkbox's enabled state from
     * the current selections. The checkbox value is loaded only when there is no CCID, as update
     * writes it. Any other type, the hidden empty one included, disables and clears both
     * sub-panels.
     */
    public void populate(IAuthorityByPlatform tableDate)
    {
        if (null == tableDate) return;
        int type = tableDate.getAuthorityFilterType();
        BuildPanelTools.setSelectRadioButtonByPropertyValue(
            "KEY_CLIENT_OBJ", new Integer(type), bgType);

        // Used by both the organization and role branches. Any other type leaves it unused.
        boolean isHas = tableDate.hasCCIDWhenAuthorityFilter();
        // A------------------------------------------
        if (AuthorityFilterType.AUTHORITY_TYPE_1_ORG.intValue() == type)
        {
            ccidA_OrgQX.populate(new Boolean(isHas));
            ccidA_OrgQX.setEnable(true);

            if (!isHas)
            {
                boolean isDisplayNoOrgData = tableDate.isDisplayNoOrgData();
                ccidA_OrgQX.setIsDisplayNoOrgData(isDisplayNoOrgData);
            }

            ccidB_UserRoleQX.setEnable(false);
            ccidB_UserRoleQX.setSelectEmpty();
            // B------------------------------------------
        }
        else if (AuthorityFilterType.AUTHORITY_TYPE_2_USER_ROLE.intValue() == type)
        {
            ccidA_OrgQX.setEnable(false);
            ccidA_OrgQX.setSelectEmpty();

            ccidB_UserRoleQX.setEnable(true);
            ccidB_UserRoleQX.populate(new Boolean(isHas));
        }
        else
        {
            ccidA_OrgQX.setEnable(false);
            ccidB_UserRoleQX.setEnable(false);

            ccidA_OrgQX.setSelectEmpty();
            ccidB_UserRoleQX.setSelectEmpty();
        }
    }

    // --------------------
    // 回写
    // --------------------
    public void update(IAuthorityByPlatform tableData)
    {
        // Writes the selected type, then the CCID flag from the matching sub-panel; any other type
        // stores false. Example: if the selected button's value is 1 and "无CCID" is chosen with
        // the checkbox ticked, the object receives type 1, CCID false and
        // display-no-organization-data true.
        if (tableData == null) return;
        Object obj = BuildPanelTools.getSelectedRadioButtonPropertyValue(
            "KEY_CLIENT_OBJ", bgType);
        // The cast needs a selected button. The group starts on the hidden default, and a radio
        // group keeps one selection once it has one.
        int type = ((Integer) obj).intValue();
        tableData.setAuthorityFilterType(type);

        if (1 == type)// A
        {
            Boolean hasCCIDWhenAuthorityFilter = ccidA_OrgQX.getResult();
            tableData.setHasCCIDWhenAuthorityFilter(hasCCIDWhenAuthorityFilter);
            // getResult is FALSE for "无CCID" and for the hidden empty choice, and only then is the
            // checkbox value stored. With "有CCID" the stored value is left unchanged.
            if (!hasCCIDWhenAuthorityFilter)
            {
                boolean displayNoOrgData = ccidA_OrgQX.isDisplayNoOrgData();
                tableData.setDisplayNoOrgData(displayNoOrgData);
            }
        }
        else if (2 == type)// B
        {
            Boolean hasCCIDWhenAuthorityFilter = ccidB_UserRoleQX.getResult();
            tableData.setHasCCIDWhenAuthorityFilter(hasCCIDWhenAuthorityFilter);
        }
        else
        {
            tableData.setHasCCIDWhenAuthorityFilter(false);
        }
    }

    /**
     * para IAuthorityByPlatform
     */
    public void update(Object toUpdate)
    {
        // Objects of any other type, null included, are ignored.
        if (toUpdate instanceof IAuthorityByPlatform)
        {
            update((IAuthorityByPlatform) toUpdate);
        }
    }

    /**
     * Sub-panel offering "无CCID" and "有CCID", plus a hidden "不显示" button. Selecting the hidden
     * button leaves both visible ones unselected. As an inner class, its setEnable reads the outer
     * rbType_CompQX. It is built with one of initComponents (two stacked buttons) or
     * initOrgQXComponents (which adds the no-organization checkbox), and the checkbox methods need
     * the latter.
     */
    public class CCIDPanel extends BasePane implements IPluginPanelDataUpdate
    {
        private static final long serialVersionUID = 6445091640851740026L;
        protected JRadioButton rbCCID_has = null;
        protected JRadioButton rbCCID_none = null;
        protected JCheckBox cb_displayNoOrgData = null;
        protected JRadioButton rbCCID_empty = null;
        protected ButtonGroup bgCCID = null;

        public CCIDPanel()
        {
            bgCCID = new ButtonGroup();

            rbCCID_empty = new JRadioButton("不显示");
            rbCCID_empty.setVisible(false);
            rbCCID_empty.putClientProperty("KEY_CLIENT_OBJ",
                AuthorityFilterType.CCID_TYPE_2_NODISPLAY);

            double height = 15.0;
            Dimension dim = new Dimension();
            dim.setSize(80,height);
            // One 80x15 Dimension sets the preferred size of all three buttons.
            rbCCID_empty.setPreferredSize(dim);

            rbCCID_none = new JRadioButton("无CCID");
            rbCCID_none.putClientProperty("KEY_CLIENT_OBJ",
                AuthorityFilterType.CCID_TYPE_0_NONE);
            rbCCID_none.setPreferredSize(dim);

            rbCCID_has = new JRadioButton("有CCID");
            rbCCID_has.putClientProperty("KEY_CLIENT_OBJ",
                AuthorityFilterType.CCID_TYPE_1_HAS);
            rbCCID_has.setPreferredSize(dim);

            bgCCID.add(rbCCID_empty);
            bgCCID.add(rbCCID_has);
            bgCCID.add(rbCCID_none);

            // Starts on the hidden choice, so getResult returns FALSE until a visible button is
            // picked.
            rbCCID_empty.setSelected(true);
        }

        public void initComponents()
        {
            JPanel tmpB = new JPanel();
            tmpB.setLayout(new BoxLayout(tmpB, BoxLayout.Y_AXIS));
            tmpB.add(rbCCID_none);
            tmpB.add(rbCCID_has);
            panelRoot.add(tmpB, BorderLayout.NORTH);
        }

        /**
         * Puts "无CCID" beside the checkbox on top and "有CCID" below. The checkbox is created only
         * here, so setIsDisplayNoOrgData and isDisplayNoOrgData need this call first.
         */
        public void initOrgQXComponents()
        {
            JPanel tmpA = new JPanel();
            JPanel tmpB = new JPanel();
            cb_displayNoOrgData = new JCheckBox("显示无机构数据");
            cb_displayNoOrgData.setPreferredSize(new Dimension(160,15));

            tmpB.setLayout(new BoxLayout(tmpB, BoxLayout.X_AXIS));
            tmpB.add(rbCCID_none);
            tmpB.add(cb_displayNoOrgData);

            tmpA.setLayout(new BorderLayout());
            tmpA.add(tmpB, BorderLayout.NORTH);
            tmpA.add(rbCCID_has, BorderLayout.SOUTH);
            panelRoot.add(tmpA, BorderLayout.NORTH);
        }

        public void setEnable(boolean enable)
        {
            // The checkbox is enabled only while both the outer organization type and "无CCID" are
            // selected, whatever the value of enable. The checkbox block runs only after
            // initOrgQXComponents. For a panel built with initComponents, only "无CCID" and
            // "有CCID" change here.
            if (rbCCID_none != null)
            {
                rbCCID_none.setEnabled(enable);
            }
            if (rbCCID_none != null && cb_displayNoOrgData != null)
            {
                if (rbType_CompQX.isSelected() && rbCCID_none.isSelected())
                {
                    cb_displayNoOrgData.setEnabled(true);
                }
                else
                {
                    cb_displayNoOrgData.setEnabled(false);
                }
            }
            if (rbCCID_has != null)
            {
                rbCCID_has.setEnabled(enable);
            }
        }

        public void populate(Object objectData)
        {
            if (objectData instanceof Boolean)
            {
                populate((Boolean) objectData);
            }
        }

        /**
         * TRUE selects "有CCID", FALSE selects "无CCID", and null keeps the current selection.
         * Enabled states and the checkbox are left alone.
         */
        public void populate(Boolean is)
        {
            if (is == null) return;
            boolean isCcid = is.booleanValue();
            Integer inter = isCcid ? AuthorityFilterType.CCID_TYPE_1_HAS
                : AuthorityFilterType.CCID_TYPE_0_NONE;
            BuildPanelTools.setSelectRadioButtonByPropertyValue(
                "KEY_CLIENT_OBJ", inter, bgCCID);
        }

        public void setIsDisplayNoOrgData(boolean isDisplayNoOrgData)
        {
            cb_displayNoOrgData.setSelected(isDisplayNoOrgData);
        }

        public boolean isDisplayNoOrgData()
        {
            return cb_displayNoOrgData.isSelected();
        }

        /**
         * Returns TRUE only when "有CCID" is selected; "无CCID" and the hidden choice both give
         * FALSE.
         */
        public Boolean getResult()
        {
            Object obj = BuildPanelTools.getSelectedRadioButtonPropertyValue(
                "KEY_CLIENT_OBJ", bgCCID);
            Integer intV = (Integer) obj;
            if (AuthorityFilterType.CCID_TYPE_1_HAS.equals(intV))
            {
                return Boolean.TRUE;
            }
            else
            {
                return Boolean.FALSE;
            }
        }

        public void setSelectEmpty()
        {
            if (rbCCID_empty != null)
            {
                rbCCID_empty.setSelected(true);
            }
        }

        /**
         * The explicit enable is needed because setEnable, which the listener runs just before,
         * saw "无CCID" still unselected and disabled the checkbox. Only the organization sub-panel
         * has a checkbox.
         */
        public void setSelectNone()
        {
            if (rbCCID_none != null)
            {
                rbCCID_none.setSelected(true);
                if (cb_displayNoOrgData != null)// binding [机构]权限
                {
                    cb_displayNoOrgData.setEnabled(true);
                }
            }
        }
    }

    public int getLayoutType()
    {
        return layoutType;
    }

    /**
     * Accepts codes 0 to 6 and otherwise throws IllegalArgumentException, leaving the field
     * unchanged. The new value takes effect at the next initComponents.
     */
    public void setLayoutType(int layoutType)
    {
        switch (layoutType)
        {
            case LAYOUT_TYPE_BOTH_HORIZONTAL_0:
            case LAYOUT_TYPE_BOTH_VERTICAL_1:
            case LAYOUT_TYPE_SIGN_ORG_2:
            case LAYOUT_TYPE_SIGN_ROLE_3:
            case LAYOUT_TYPE_SIGN_NULL_4:
            case LAYOUT_TYPE_LOCATION_5:
            case LAYOUT_TYPE_SIGN_NULL_6:
                break;
            default:
                throw new IllegalArgumentException(
                    "对不起,layoutType只能是:0=左右方式 1=上下方式.");
        }
        this.layoutType = layoutType;
    }

    /**
     * Disabling turns off all three outer buttons and both sub-panels. Enabling turns the buttons
     * back on but only the sub-panel of the selected type, so the other one stays disabled as the
     * listener left it. With the hidden default selected, neither sub-panel is enabled.
     */
    public void setEnable(boolean enable)
    {
        if (rbType_UserRoleQX != null) rbType_UserRoleQX.setEnabled(enable);
        if (rbType_CompQX != null) rbType_CompQX.setEnabled(enable);
        if (rbType_empty != null) rbType_empty.setEnabled(enable);

        if (!enable)
        {
            if (ccidA_OrgQX != null) ccidA_OrgQX.setEnable(enable);
            if (ccidB_UserRoleQX != null) ccidB_UserRoleQX.setEnable(enable);
        }
        else
        {
            if (ccidA_OrgQX != null && rbType_CompQX.isSelected())
                ccidA_OrgQX.setEnable(enable);
            if (ccidB_UserRoleQX != null && rbType_UserRoleQX.isSelected())
                ccidB_UserRoleQX.setEnable(enable);
        }
    }
}
