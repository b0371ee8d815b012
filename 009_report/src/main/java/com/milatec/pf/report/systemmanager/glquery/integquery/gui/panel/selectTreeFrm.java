/*
 * Shows a dialog that loads element rows from a database table into a JTree and lets the user pick
 * nodes from it. The constructors read the role, table, id and name from the first IdObject in the
 * passed vector and build the widgets in jbInit. reflash_tree then gets SQL from getSqlByValue and
 * fills the tree through TreeCtrl. Pressing Enter in the search field runs findTextQuick from the
 * start, and F3 in the tree continues from the selected node. OK stores the TreeCtrl selection in
 * returnValue and hides the dialog, so callers read getSelectValues afterwards.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.gui.panel;

import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.report.interfaces.ITreeCtrl;
import com.milatec.pf.report.systemmanager.glquery.integquery.util.publicclass.IdObject;
import com.milatec.pf.report.systemmanager.glquery.integquery.util.publicclass.MyIcon;
import com.milatec.pf.report.systemmanager.glquery.integquery.util.publicclass.MyParam;
import com.milatec.pf.report.systemmanager.glquery.integquery.util.view.tree.ThisTreeNode;
import com.milatec.pf.report.systemmanager.glquery.integquery.util.view.tree.TreeCtrl;
import com.milatec.pf.report.systemmanager.glquery.system.right.RightManagerBase;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Global;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.tree.TreePath;

import mappingfiles.sysdb.SysRole;

import org.springframework.beans.factory.BeanFactory;

public class selectTreeFrm extends JDialog
{
    JPanel panel1 = new JPanel();
    JButton btCancel = new JButton();
    Border border1;
    /**
     * Passed to TreeCtrl.getSelectValuue to choose how the selection is read; in the five-argument
     * constructor, false also turns on the initial search for name.
     */
    boolean isCheck = false;
    JScrollPane jScrollPane1 = new JScrollPane();
    JTree selectTree = new JTree();
    String role_code = "";
    String FieldName = "";
    String tableName = "";
    String businessTable = "";
    String curDate = "";
    int operateFlag = 1;
    String consultfield = "";
    String fielter = "";
    boolean isSelect = false;
    String id;
    String code;
    String name;
    /**
     * Stays the empty Vector created here until OK is pressed with a node selected; then it is
     * replaced by the TreeCtrl result.
     */
    Vector returnValue = new Vector();
    IdObject idObject = new IdObject();
    String role;
    /**
     * Table name spliced into the FROM clause of getSqlByValue; comparing it to ELE_Region picks
     * which query shape is built.
     */
    String elemTable;
    /**
     * Label given to TreeCtrl.iniTree for the tree's root node.
     */
    String root = "全部";
    JButton btOK = new JButton();
    Border border2;
    JPanel jPanel1 = new JPanel();
    Border border3;
    TitledBorder titledBorder1;
    TitledBorder titledBorder2;
    JLabel jLabel1 = new JLabel();
    JLabel jLabel2 = new JLabel();
    JTextField findText = new JTextField();
    Border border4;

    public selectTreeFrm( Frame frame, String title, boolean modal, Vector vector, boolean isCheck )
    {
        super( frame, title, modal );
        try
        {
            this.isCheck = isCheck;
            this.setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE );
            // Only the first element of the vector is read; an empty or null vector throws here,
            // the catch below prints it, and jbInit never runs.
            idObject = ( IdObject ) vector.get( 0 );
            role = idObject.getRolecode();
            elemTable = idObject.getTableName();
            id = idObject.getId();
            name = idObject.getName();
            if ( name == null )
                name = "";
            // jbInit must come before reflash_tree, because the tree has to be placed in the
            // scroll pane first; pack runs before the fixed 400x400 size that replaces its result.
            jbInit();
            pack();
            // This constructor passes the table name to getSqlByValue, which upper-cases it to
            // look up the element source; the four-argument constructor passes "" instead.
            reflash_tree( elemTable );
            if ( isCheck == false )
            {
                findText.setText( name );
                // A non-empty name jumps straight to its first match, so the current value appears
                // already selected when the dialog opens.
                if ( !name.equals( "" ) )
                    findTextQuick( name, 0, null );
            }
            eventDeal();
            resize( 400,400 );
        } catch ( Exception ex )
        {
            ex.printStackTrace();
        }
    }

    public selectTreeFrm( Frame frame, String title, boolean modal, Vector vector )
    {
        super( frame, title, modal );
        try
        {
            // Unlike the other constructor, this one always pre-fills the search field and keeps
            // the size computed by pack.
            this.isCheck = isCheck;
            this.setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE );
            idObject = ( IdObject ) vector.get( 0 );
            role = idObject.getRolecode();
            elemTable = idObject.getTableName();
            id = idObject.getId();
            name = idObject.getName();
            if ( name == null )
                name = "";
           jbInit();
           pack();
            reflash_tree( "" );
            findText.setText( name );
            if ( !name.equals( "" ) )
                findTextQuick( name, 0, null );
            eventDeal();
        } catch ( Exception ex )
        {
            ex.printStackTrace();
        }
    }


    public selectTreeFrm( )
    {
        this( null, "", false, null, false );
    }

    private void jbInit()  throws Exception
    {
        border1 = new EtchedBorder( EtchedBorder.RAISED, Color.white, new Color( 148, 145, 140 ) );
        border2 = BorderFactory.createMatteBorder( 1, 1, 1, 1, SystemColor.controlShadow );
        border3 = BorderFactory.createCompoundBorder( new EtchedBorder( EtchedBorder.RAISED, Color.white, new Color( 134, 134, 134 ) ), BorderFactory.createEmptyBorder( 1, 1, 1, 1 ) );
        titledBorder1 = new TitledBorder( "" );
        titledBorder2 = new TitledBorder( "" );
        border4 = BorderFactory.createMatteBorder( 0, 0, 0, 2, SystemColor.info );
        // Null layouts on both panels and on the content pane mean every child is placed only by
        // its setBounds rectangle.
        panel1.setLayout( null );
        btCancel.setBounds( new Rectangle( 296, 274, 70, 30 ) );
        btCancel.setFont( new java.awt.Font( "DialogInput", 0, 12 ) );
        btCancel.setText( "取消" );
        btCancel.addActionListener( new selectTreeFrm_btCancel_actionAdapter( this ) );
        panel1.setBorder( border1 );
        panel1.setBounds( new Rectangle( 10, 50, 796, 310 ) );
        getContentPane().setLayout( null );
        jScrollPane1.setBounds( new Rectangle( 5, 5, 364, 263 ) );
        selectTree.setFont( new java.awt.Font( "DialogInput", 0, 12 ) );
        btOK.addActionListener( new selectTreeFrm_btOK_actionAdapter( this ) );
        btOK.setText( "确定" );
        btOK.addActionListener( new selectTreeFrm_btOK_actionAdapter( this ) );
        btOK.setFont( new java.awt.Font( "DialogInput", 0, 12 ) );
        btOK.setBounds( new Rectangle( 196, 274, 70, 30 ) );
        jPanel1.setBorder( titledBorder2 );
        jPanel1.setBounds( new Rectangle( 10, 15, 368, 33 ) );
        jPanel1.setLayout( null );
        jLabel1.setText( "搜索范围：" );
        jLabel1.setBounds( new Rectangle( 1, 7, 70, 16 ) );
        jLabel2.setBounds( new Rectangle( 1, 7, 72, 21 ) );
        jLabel2.setText( "快速定位：" );
      // The F3 key named in this tip is handled by the tree's key listener in eventDeal, not by
      // the text field.
      findText.setToolTipText( "按F3定位下一条" );
        findText.setBounds( new Rectangle( 63, 4, 230, 20 ) );
   this.getContentPane().add( panel1, null );
        panel1.add( jScrollPane1, null );
        jScrollPane1.getViewport().add( selectTree, null );
        panel1.add( btOK, null );
        panel1.add( btCancel, null );
        getContentPane().add( jPanel1, null );
        jPanel1.add( findText, null );
        jPanel1.add( jLabel2, null );
    }

    private String getSqlByValue( String value )
    {
        String sql = "";
        BeanFactory engineFactory = BeanFactoryUtil.getBeanFactory(
                "com/milatec/pf/report/interfaces/reportconf.xml" );
        ITreeCtrl iTreeCtrl = ( ITreeCtrl ) engineFactory.getBean(
                "getTreeData" );

        // Integer.parseInt throws NumberFormatException when the login year is not numeric; this
        // call sits outside any try, so the exception reaches the caller.
        RightManagerBase.CreateRightManagerObj( 1, Global.clientContext,
                                                new SysRole( Global.getRoleId(), "",
                Integer.parseInt( Global.loginYear ) ) );

        String userOrgType = ( String ) Global.clientContext.getAttribute(
                "org_type" );
        String userId = ( String ) Global.clientContext.getAttribute("user_id");
        String roleId = ( String ) Global.clientContext.getAttribute("role_id");

        String eleCode = "";

        try
        {
            // Element 0 of the returned array is the element code used for the rights lookup; if
            // the call fails, eleCode stays "".
            String[] str = iTreeCtrl.getEleSource( value.toUpperCase(), userId);
            eleCode = str[ 0 ];
        } catch( Exception e )
        {

            e.printStackTrace();
        }

        userOrgType = userOrgType.trim();
        //数据权限
        BeanFactory rfactory = BeanFactoryUtil.getBeanFactory(
                "com/milatec/pf/dictionary/interfaces/dictionary.xml" );
        IDictionary idictionary = ( IDictionary ) rfactory.getBean(
                "sys.dictionaryService" );
        String rightSql = "";
        try
        {
            // The returned fragment is appended directly after the WHERE conditions. On failure "
            // and 1=0 " is used, so the query returns no rows rather than unrestricted ones.
            rightSql = idictionary.getSqlElemRight( userId, roleId, eleCode, "k" );
        } catch( Exception e )
        {

            e.printStackTrace();
            rightSql = " and 1=0 ";
        }

        // Aliases chr_id as tchrid and parent_id as pchrid for the tree builder.
        String tmpstr =   "k.chr_id tchrid,k.parent_id pchrid,";
        //判断是不是ele_region
        if ( elemTable.equalsIgnoreCase( "ELE_Region" ) )
        {
            // ELE_Region rows are filtered only by year, enabled flag and rights. Every other
            // table is joined to sys_userpara, so it keeps only rows whose rg_code equals the
            // App_Curr_Region setting.
            sql = new StringBuffer( "select  distinct  " ).
                  append( tmpstr ).
                  append( "k.chr_code,k.disp_code,k.chr_name,k.is_leaf,k.level_num ,0 as is_check from " ).
                  append( elemTable ).append( " k" ).
                  toString();
            sql = new StringBuffer( sql ).
                  append( "  where  set_year=" ).
                  append( ( String ) Global.clientContext.getAttribute( "set_year" ) ).
                  append( " and enabled=1 " ).
                  append( rightSql ).
                  toString();
        } else
        {
            sql = new StringBuffer( "select  distinct " ).
                  append( tmpstr ).
                  append( " k.chr_code,k.disp_code,k.chr_name,k.is_leaf,k.level_num ,0 as is_check from " ).
                  append( elemTable ).append( " k,sys_userpara t" ).
                  toString();
            sql = new StringBuffer( sql ).
                  append( "  where  k.set_year=" ).
                  append( ( String ) Global.clientContext.getAttribute(
                    "set_year" ) ).
                  append( " and k.enabled=1 and k.rg_code=t.chr_value " ).
                  toString();
            sql = new StringBuffer( sql ).
                  append( " and t.chr_code='App_Curr_Region'" ).
                  toString();
            sql = new StringBuffer( sql ).
                  append( rightSql ).
                  toString();

        }
        // Both query shapes end with rows sorted by chr_code.
        return new StringBuffer( sql ).append( " order by k.chr_code" ).toString();
    }

    /**
     * Enter in the search field searches from the start (type 0). F3 in the tree searches after
     * the selected node (type 2) and does nothing when no node is selected. Enter in the tree
     * clicks OK.
     */
    private void eventDeal()
    {
        findText.addKeyListener( new KeyListener()
        {
            public void keyPressed( KeyEvent e )
            {
                if ( e.getKeyCode() == KeyEvent.VK_ENTER )
                {
                    String findValue = findText.getText().trim();
                    findTextQuick( findValue, 0, null );
                }
            }

            public void keyReleased( KeyEvent e )
            {
            }

            public void keyTyped( KeyEvent e )
            {
            }

        } );

        selectTree.addKeyListener( new KeyListener()
        {
            public void keyPressed( KeyEvent e )
            {
                if ( e.getKeyCode() == KeyEvent.VK_F3 )
                {
                    TreePath path = selectTree.getSelectionPath();
                    if ( path != null )
                    {
                        ThisTreeNode nodetree = ( ThisTreeNode ) path.
                                                getLastPathComponent();
                        findTextQuick( findText.getText().trim(), 2, nodetree );
                    }
                }
                if ( e.getKeyCode() == KeyEvent.VK_ENTER )
                {
                    btOK.doClick();
                }
            }

            public void keyReleased( KeyEvent e )
            {
            }

            public void keyTyped( KeyEvent e )
            {
            }
        } );

    }

    /**
     *
     * @param value String 需要查找的元素信息
     * @param type int 0:从头开始查找,type=1:向前查找,type:2:向后查找
     * @param thisNode ThisTreeNode
     */
    private void findTextQuick( String value, int type, ThisTreeNode thisNode )
    {
        boolean isfind = false;
        // Copies every node from depthFirstEnumeration into dyV, so list indexes give a fixed
        // order for the forward and backward scans.
        ThisTreeNode root = ( ThisTreeNode ) selectTree.getModel().getRoot();
        Enumeration df = root.depthFirstEnumeration();
        Vector dyV = new Vector();
        while ( df.hasMoreElements() )
        {
            dyV.add( df.nextElement() );
        }
        ThisTreeNode node = new ThisTreeNode();
        ThisTreeNode nodethis = new ThisTreeNode();
        int m = 0;
        int n = -1;
        if ( type != 1 )
        {
            for ( int z = 0; z < dyV.size(); z++ )
            {
                // n becomes the anchor's index on the same iteration that tests it, so z > n skips
                // the anchor itself. For example, with the anchor at 5 and matches at 3 and 8,
                // index 8 is chosen.
                if ( type == 2 && thisNode != null )
                {
                    node = ( ThisTreeNode ) dyV.get( z );
                    if ( node.equals( thisNode ) )
                    {
                        n = z;
                    }
                    // A match means value is a case-sensitive substring of the display code or the
                    // name; an empty value matches every node because indexOf("") is 0.
                    if ( ( node.getDataDipID().indexOf( value ) >= 0 ||
                           node.getDataName().indexOf( value ) >= 0 ) &&
                         z > n && n > -1 )
                    {
                        isfind = true;
                        break;
                    }
                }
                if ( type == 0 )
                {
                    node = ( ThisTreeNode ) dyV.get( z );
                    if ( ( node.getDataDipID().indexOf( value ) >= 0 ||
                           node.getDataName().indexOf( value ) >= 0 ) )
                    {
                        isfind = true;
                        break;
                    }
                }
            }
        } else
        {
            // The backward scan can accept a match only after it has passed the anchor while
            // walking down, so only indexes below the anchor qualify.
            for ( int z = dyV.size() - 1; z >= 0; z-- )
            {
                if ( thisNode != null )
                {
                    node = ( ThisTreeNode ) dyV.get( z );
                    if ( node.equals( thisNode ) )
                    {
                        n = z;
                    }
                    if ( ( node.getDataDipID().indexOf( value ) >= 0 ||
                           node.getDataName().indexOf( value ) >= 0 ) &&
                         z < n && n > -1 )
                    {
                        isfind = true;
                        break;
                    }
                }

            }
        }
        // nodethis keeps whatever node the scan stopped on; it is selected below only when isfind
        // is true.
        nodethis = node;
        Vector partentNodes = new Vector();
        //先逐一展开根节点，进行分步展开，并不是全部展开
        int rows = selectTree.getRowCount();
        for ( int i = 0; i < rows; i++ )
        {
            TreePath path = selectTree.getPathForRow( i );
            ThisTreeNode nodetree = ( ThisTreeNode ) path.
                                    getLastPathComponent();
            while ( node != null && !node.equals( nodetree ) )
            {
                ThisTreeNode nodetrees = ( ThisTreeNode ) node.getParent();
                node = nodetrees;
                partentNodes.add( nodetrees );
            }
            if ( node == null )
            {
                //没找到匹配的节点继续
                continue;
            } else
            {
                // Rows exist only once their parent is expanded, so the recorded ancestors are
                // found again from the outermost (end of the vector) inward and expanded one by
                // one.
                selectTree.expandRow( i );
                for ( int k = partentNodes.size() - 1; k >= 0; k-- )
                {
                    // Re-read on every pass, because each expansion adds rows below the expanded
                    // node.
                    int rowcount = selectTree.getRowCount();
                    for ( int j = 0; j < rowcount; j++ )
                    {
                        TreePath pathtemp = selectTree.getPathForRow( j );
                        ThisTreeNode nodetreetemp = ( ThisTreeNode ) pathtemp.
                                getLastPathComponent();
                        if ( nodetreetemp.equals( partentNodes.get( k ) ) )
                        {
                            selectTree.expandRow( j );
                            selectTree.repaint();
                            break;
                        }
                    }
                }
                break;
            }
        }
        rows = selectTree.getRowCount();
        if ( isfind )
        {
            for ( int i = 0; i < rows; i++ )
            {
                TreePath path = selectTree.getPathForRow( i );
                node = ( ThisTreeNode ) path.getLastPathComponent();
                if ( node.equals( nodethis ) )
                {
                    selectTree.setSelectionRow( i );
                    selectTree.expandRow( i );
                    selectTree.requestFocus( true );
                    Rectangle rect = selectTree.getPathBounds(selectTree.getPathForRow(i));
                    Rectangle treerect = selectTree.getBounds();
                    Rectangle jrect = jScrollPane1.getBounds();
                    selectTree.repaint();
                    // Only when the row index is above 13 is the viewport moved, leaving the
                    // node's top 20 pixels below the top of the view.
                    if(i>13)
                    {
                        jScrollPane1.getViewport().setViewPosition(new Point(0, rect.y - 20));
                        jScrollPane1.repaint();
                    }
                    break;
                }
            }
        }
        //遍历到最后节点还没找到，则继续从头开始查找
        if ( !isfind && thisNode != null )
        {
            if ( !thisNode.equals( dyV.get( 0 ) ) )
            {
                findTextQuick( value, type, ( ThisTreeNode ) dyV.get( 0 ) );
                return;

            }
        }
    }

    public Vector getSelectValues()
    {
        // Returns the same Vector object until the next OK replaces it.
        return this.returnValue;
    }

    public void reflash_tree( String value )
    {
        //得到符合查询条件的Sql
        String sql = getSqlByValue( value );
        //定义图标对象
        MyIcon treeIcon = new MyIcon();
        // MyIcon gets separate images for leaves and parents, plus a hit variant of each.
        treeIcon.setChildIcon( "lead.gif" );
        treeIcon.setChildHitIcon( "leadhit.gif" );
        treeIcon.setParentIcon( "parent.gif" );
        treeIcon.setParentHitIcon( "parent.gif" );

        TreeCtrl treeCtrl = new TreeCtrl();
        MyParam parm = new MyParam();

        parm.setSql( sql );
        parm.setDispcod( "disp_code" );
        parm.setId( "chr_code" );
        parm.setLevel( "level_num" );
        parm.setName( "chr_name" );
        parm.setIsCheck( "is_check" );

        // Fills selectTree from the SQL result, using the MyParam column mapping and the root
        // label.
        treeCtrl.iniTree( selectTree, parm, root, true, false );

        //当选中双击时采双当前的信息
        selectTree.addMouseListener( new MouseAdapter()
        {
            public void mousePressed( MouseEvent e )
            {
                JTree t = ( JTree ) e.getSource();

                int select_row = t.getRowForLocation( e.getX(), e.getY() );

                // 得到选中封节点
                ThisTreeNode node = ( ThisTreeNode ) t.
                                    getLastSelectedPathComponent();

                if ( e.getClickCount() == 2 && node != null )
                {
                    if ( node.isLeaf() )
                        btOK.doClick();
                }
            }
        } );

    }

    void btCancel_actionPerformed( ActionEvent e )
    {
        // Cancel disposes the dialog without touching returnValue, so callers still see whatever
        // it held before.
        this.dispose();
    }

    void btOK_actionPerformed( ActionEvent e )
    {
        ThisTreeNode node = ( ThisTreeNode ) selectTree.
                            getLastSelectedPathComponent();
        // With nothing selected, OK does nothing and the dialog stays open.
        if ( node == null )
            return;
        returnValue = TreeCtrl.getSelectValuue( selectTree, this.isCheck );
        // Hiding rather than disposing keeps the dialog object readable, so getSelectValues can
        // still be called.
        this.setVisible( false );
    }
}
