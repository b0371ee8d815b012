/*
 * Shows SQL-like text in a styled pane, painting words found in a keyword list in the keyword
 * color and all other text in the normal color. Highlighting works one paragraph at a time:
 * setText re-parses every paragraph, and each key release re-parses the paragraph holding the
 * caret. syntaxParse uppercases the paragraph and resets it to the normal color. It then walks the
 * words with MyStringTokenizer to learn each word's offset, and asks compareToEveryKeyWord whether
 * the word, or a run of words, is a keyword. A right-click menu adds items that insert parameter
 * and authority markers and $-prefixed system and time variables through InsertStringAction.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel;

import com.milatec.pf.reportcy.common.datasourcem.ui.source.FormulaLogoTip;
import com.milatec.pf.reportcy.common.datasourcem.ui.source.InsertStringAction;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.report.utils.SystemParameterOp;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextPane;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

public class HighlightTextPane extends JTextPane {

    protected StyleContext m_context;

    protected DefaultStyledDocument m_doc;

    /**
     * Foreground-only attribute sets, applied with replace=false so other character attributes of
     * the text are kept; the color setters write into these same sets.
     */
    private MutableAttributeSet keyAttr;

    private MutableAttributeSet normalAttr;

    private Color keyWordColor = Color.blue;

    private Color nomalWordColor = Color.black;
/**
	 * 关键字列表
	 */
    private ArrayList keyWord = new ArrayList();

    public HighlightTextPane() {
        // Appends to the empty list already built by the field initializer; the entry "1=1" only
        // matches when typed without spaces, because spaces split tokens.
        setKeyWord(new String[] { "ALL", "DISTINCT", "SELECT", "FROM",
                "WHERE", "GROUP", "HAVING", "UNION", "ORDER", "BY", "AS",
                "AND", "OR", "ON", "INNER", "JOIN", "LEFT", "RIGHT", "OUTER",
                "FULL", "DESC", "ASC", "1=1" });
        m_context = new StyleContext();
        m_doc = new DefaultStyledDocument(m_context);
        setDocument(m_doc);

        // Re-parses only the caret's paragraph after every key release, navigation keys included;
        // other paragraphs keep their colors until they are parsed again.
        addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent ke) {
                Element root = m_doc.getDefaultRootElement();
                int cursorPos = getCaretPosition();
                int line = root.getElementIndex(cursorPos);
                syntaxParse(line, root);
            }
        });

        // Both sets are ready before any key event can reach syntaxParse.
        keyAttr = new SimpleAttributeSet();
        StyleConstants.setForeground(keyAttr, keyWordColor);
        normalAttr = new SimpleAttributeSet();
        StyleConstants.setForeground(normalAttr, nomalWordColor);

        initRightMenu();
    }

    private void initRightMenu() {
        final JPopupMenu menu = new JPopupMenu();
        menu.add(createLogo(FormulaLogoTip.FORMULA_LOGO_PARAMETER, "插入:报表参数标识"));
        menu.add(createLogo(FormulaLogoTip.FORMULA_LOGO_AUTHORITY, "插入:权限位置标识"));
        menu.addSeparator();
        menu.add(getSystem_plat_VariableNode());
        menu.add(getSystem_inner_data_VariableNode());
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                // Checked on both press and release because platforms differ on which of the two
                // events reports isPopupTrigger.
                if (evt.isPopupTrigger())
                    menu.show(evt.getComponent(), evt.getX(), evt.getY());
            }

            public void mouseReleased(MouseEvent evt) {
                if (evt.isPopupTrigger())
                    menu.show(evt.getComponent(), evt.getX(), evt.getY());
            }
        });
    }

    /**
     * Joins the marker array into one string: with no separator for the report-parameter item,
     * otherwise with a space after each entry, so {"a","b"} gives "ab" or "a b ". The label is
     * name, two spaces and the joined text in parentheses, and both go to InsertStringAction
     * together with this pane.
     */
    private JMenuItem createLogo(String[] array, String name) {
        StringBuffer str = new StringBuffer(512);
        for (int i = 0; i < array.length; i++) {
            if (name.equalsIgnoreCase("插入:报表参数标识"))
                str.append(array[i]).append("");
            else
                str.append(array[i]).append(" ");
        }
        String tmp = str.toString();
        StringBuffer sbf = new StringBuffer(256);
        sbf.append(name).append("  (").append(tmp).append(")");
        return new JMenuItem(new InsertStringAction(tmp, sbf.toString(), this));
    }

    // 系统参数
    private JMenu getSystem_plat_VariableNode() {
        JMenu submenu = new JMenu("插入:系统变量");
        submenu.setIcon(DesignUtils.getIcon("/images/file/server.png"));
        String[] array = SystemParameterOp.SYSTEM_PARAM_PLAT_NAMES;
        addDataToMenu(submenu, array);
        return submenu;
    }

    /**
     * Adds nothing if either argument is null. Each name n becomes an item that passes "$"+n to
     * InsertStringAction, labelled "$n  (display name)" using SystemParameterOp's display name.
     */
    private void addDataToMenu(JMenu submenu, String[] array) {
        if (submenu == null) {
            return;
        }
        if (array == null) {
            return;
        }

        String content;
        for (int i = 0; i < array.length; i++) {
            content = "$" + array[i];
            StringBuffer sbf = new StringBuffer(256);
            sbf.append(content).append("  (");
            sbf.append(SystemParameterOp.getInnerParamDisplayName(array[i]))
                    .append(")");
            String cn = sbf.toString();
            submenu.add(new JMenuItem(new InsertStringAction(content, cn, this)));
        }
    }

    private JMenu getSystem_inner_data_VariableNode() {
        String[] array = SystemParameterOp.SYSTEM_PARAM_INNER_NAMES;
        JMenu submenu = new JMenu("插入:时间变量");
        submenu.setIcon(DesignUtils.getIcon("/images/report/date.png"));
        addDataToMenu(submenu, array);
        return submenu;
    }

    /**
     * After the whole text is replaced, every paragraph is re-parsed, since the key listener only
     * covers the caret's paragraph.
     */
    public void setText(String string) {
        super.setText(string);
        Element root = m_doc.getDefaultRootElement();
        int elementCount = root.getElementCount();
        for (int i = 0; i < elementCount; i++)
            syntaxParse(i, root);
    }

    /**
     * Chooses the matching mode: false compares each word alone, while true joins words with
     * spaces so that multi-word keywords can match through compareToEveryKeyWorda.
     */
    private boolean emptyType = false;

    /**
     * Recolors paragraph number line of root. Any exception, such as a bad offset, is printed, and
     * the coloring stops at that point.
     */
    public void syntaxParse(int line, Element root) {
        try {
            String s = null;
            Element para = root.getElement(line);
            int start = para.getStartOffset();
            // Minus one drops the newline that ends every paragraph; a paragraph "from t\n"
            // starting at 10 has end offset 17, so six characters are read from 10.
            int end = para.getEndOffset() - 1;
            s = m_doc.getText(start, end - start).toUpperCase();
            int xStart = 0; // 单词在整个字符串中的起始位置
            // Resets the whole paragraph first, so a word that is no longer a keyword loses its
            // color.
            m_doc.setCharacterAttributes(start, s.length(), normalAttr, false);
            MyStringTokenizer st = new MyStringTokenizer(this, s);
            String tempStr = "";
            ArrayList tempObjects = new ArrayList();
            // For "select a from t", SELECT at 0 and FROM at 9 are keywords and get keyAttr at
            // start+0 for 6 and start+9 for 4; A and T clear the pending run.
            while (st.hasMoreTokens()) {
                s = st.nextToken();
                if (s == null) {
                    continue;
                }
                // With emptyType off, the run is cleared after every token, so tempStr is just the
                // current word.
                tempStr = tempStr
                        + ((emptyType) ? (" " + s) : (s));
                xStart = st.getCurrPosition();
                int I = -1;
                tempObjects.add(new StringAndPosition(s, xStart));
                // -1 drops the pending run, 0 colors every word collected in it, and 1 (a leading
                // part of a multi-word keyword) keeps the run and waits for the next word.
                if ((I = compareToEveryKeyWord(tempStr)) == -1) {
                    tempStr = "";
                    tempObjects.clear();
                } else if (I == 0) {
                    for (int k = 0, size = tempObjects.size(); k < size; k++) {
                        StringAndPosition stringAndPosition = (HighlightTextPane.StringAndPosition) tempObjects
                                .get(k);
                        // Stored positions are relative to the paragraph text, so the paragraph
                        // start is added to get document offsets.
                        m_doc.setCharacterAttributes(start
                                + stringAndPosition.getPos(),
                                stringAndPosition.getString().length(),
                                keyAttr, false);
                    }
                    tempStr = "";
                    tempObjects.clear();
                }
            }
            // Resets the input attributes so characters typed right after a keyword are not
            // painted in the keyword color.
            getInputAttributes().addAttributes(normalAttr);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    protected StringTokenizer[] keywordTokens;

    /**
     * Builds one tokenizer per keyword, in list order, splitting on newline, comma and space; both
     * setKeyWord variants call it.
     */
    protected void updateKeyWordtokens() {
        int size = keyWord.size();
        keywordTokens = new StringTokenizer[size];
        for (int i = 0; i < size; i++) {
            keywordTokens[i] = new StringTokenizer((String) keyWord.get(i),
                    "\n, ");
        }
    }

    /**
     * Splits s and each keyword on newline, comma and space, and compares the parts in order;
     * keywords with fewer parts than s are skipped. The first keyword in list order that fits
     * decides the result: 0 if all parts are equal, 1 if s is a strict leading part of it, and -1
     * if no keyword fits. With a keyword such as "ORDER BY", the string "ORDER" gives 1 and "ORDER
     * BY" gives 0.
     */
    public int compareToEveryKeyWorda(String s) {
        int flag = -1;
        int size = keyWord.size();
        for (int i = 0; i < size; i++) {
            StringTokenizer strTokens = new StringTokenizer(s, "\n, ");
            StringTokenizer keyword = new StringTokenizer((String) keyWord
                    .get(i), "\n, ");
            if (strTokens.countTokens() <= keyword.countTokens()) {
                String[] textParts = new String[strTokens.countTokens()];
                String[] keywordParts = new String[keyword.countTokens()];
                int k = 0;
                while (strTokens.hasMoreTokens()) {
                    String str = strTokens.nextToken().trim();
                    textParts[k] = str;
                    k++;
                }
                k = 0;
                while (keyword.hasMoreTokens()) {
                    String str = keyword.nextToken().trim();
                    keywordParts[k] = str;
                    k++;
                }
                int count = 0;
                for (; count < textParts.length && count < keywordParts.length; count++) {
                    if (!textParts[count].equals(keywordParts[count])) {
                        break;
                    }
                }
                if (Log.isDebugEnabled()) {
                    StringBuffer txt1 = new StringBuffer();
                    txt1
                            .append("")
                            .append(StringEx.asList(keywordParts))
                            .append("\n=================");
                    Log.logger.debug(txt1.toString());
                }

                // textParts is never longer than keywordParts at this point, so this holds only
                // when every part of s matched.
                if (count >= textParts.length || count >= keywordParts.length) {
                    if (textParts.length == keywordParts.length) {
                        flag = 0;
                        break;
                    } else {
                        flag = 1;
                        break;
                    }
                }
            }
        }
        return flag;
    }

    /**
     * With emptyType off, this is an exact case-sensitive lookup that returns only 0 or -1, so
     * entries must be uppercase to match the uppercased text.
     */
    public int compareToEveryKeyWord(String s) {
        if (emptyType)
            return compareToEveryKeyWorda(s);
        if (keyWord.contains(s))
            return 0;
        else
            return -1;
    }

    /**
     * Returns the live list; changing it directly neither rebuilds keywordTokens nor recolors any
     * text.
     */
    public ArrayList getKeyWord() {
        return keyWord;
    }

    /**
     * @uml.property name="keyWord"
     */
    public void setKeyWord(ArrayList keyWord) {
        // Keeps the caller's list object itself and replaces the previous keywords.
        this.keyWord = keyWord;
        updateKeyWordtokens();
    }

    /**
     * @uml.property name="keyWord"
     */
    public void setKeyWord(String[] keyWord) {
        // Appends to the current list, so earlier keywords stay and duplicates can occur.
        for (int i = 0; i < keyWord.length; i++) {
            this.keyWord.add(keyWord[i]);
        }
        updateKeyWordtokens();
    }

    /**
     * @return Returns the keyWordColor.
     * @uml.property name="keyWordColor"
     */
    public Color getKeyWordColor() {
        return keyWordColor;
    }

    /**
     * @param keyWordColor
     *            The keyWordColor to set.
     * @uml.property name="keyWordColor"
     */
    public void setKeyWordColor(Color keyWordColor) {
        this.keyWordColor = keyWordColor;
        // Text already colored keeps its old color until syntaxParse runs over it again; the same
        // holds in setNomalWordColor.
        StyleConstants.setForeground(keyAttr, keyWordColor);
    }

    public Color getNomalWordColor() {
        return nomalWordColor;
    }

    public void setNomalWordColor(Color nomalWordColor) {
        this.nomalWordColor = nomalWordColor;
        StyleConstants.setForeground(normalAttr, nomalWordColor);
    }

    /**
     * Standalone test window: one pane filling the screen minus 50 pixels on each side, exiting
     * the JVM when the window closes.
     */
    public static void main(String[] args) {
        JFrame frame = new JFrame("test text pane");
        frame.getContentPane().add(new HighlightTextPane());
        WindowListener wndCloser = new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        };
        frame.addWindowListener(wndCloser);
        int inset = 50;
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        frame.setBounds(inset, inset, screenSize.width - inset * 2,
                screenSize.height - inset * 2);

        frame.setVisible(true);
    }

    /**
     * Pairs a word with its offset inside the uppercased paragraph text, so that syntaxParse can
     * color a whole run once it matches.
     */
    class StringAndPosition {

        /**
         * 子串在被分析的串中的开始位置
         *
         * @uml.property name="pos"
         */
        private int pos;

        /**
         * 子串
         *
         * @uml.property name="string"
         */
        private String string;

        /**
         * StringAndPosition的构造函数
         *
         */
        StringAndPosition(String string, int pos) {
            super();
            this.pos = pos;
            this.string = string;
        }

        /**
         * 获取子串在被分析的串中的开始位置
         *
         * @return Returns the pos.
         * @uml.property name="pos"
         */
        public int getPos() {
            return pos;
        }

        /**
         * 设置子串在被分析的串中的开始位置
         *
         * @param pos
         *            The pos to set.
         * @uml.property name="pos"
         */
        public void setPos(int pos) {
            this.pos = pos;
        }

        /**
         * 获取子串
         *
         * @return Returns the string.
         * @uml.property name="string"
         */
        public String getString() {
            return string;
        }

        /**
         * 设置子串
         *
         * @param string
         *            The string to set.
         * @uml.property name="string"
         */
        public void setString(String string) {
            this.string = string;
        }
    }

    /**
     * MyStringTokenizer的作用是分析一个sql查询语句，检索每一个单词，并确定它在整个串中的位置
     *
     */
    static class MyStringTokenizer extends StringTokenizer {
        /**
         * token与该串中的下一个token将要用到的定界符
         *
         * @uml.property name="sval"
         */
        String sval;

        /**
         * 被分析的串，是没有发送过任何变更的串
         *
         * @uml.property name="oldStr"
         */
        String oldStr;

        /**
         * 在被分析的串中，现在要被用来进行分析的那一部分
         *
         * @uml.property name="str"
         */
        String str;

        /**
         * 现在使用的单词开始位置
         *
         * @uml.property name="m_currPosition"
         */
        int m_currPosition;

        /**
         * 当前被分析串的开始位置
         *
         * @uml.property name="m_beginPosition"
         */
        int m_beginPosition;
        private final HighlightTextPane owner;

        /**
         * tokenize the string
         *
         */
        MyStringTokenizer(HighlightTextPane owner, String str) {
            // Keyword comparison delimiters plus tab and carriage return, which keywords never contain.
            super(str, "\n, \t\r");
            this.owner = owner;
            // Stays empty, so both searches in nextToken look for the bare token.
            sval = "";
            m_currPosition = 0;
            m_beginPosition = 0;
            oldStr = str;
            // str is cut down after each token, while oldStr keeps the full text for the
            // single-token check.
            this.str = str;
        }

        /**
         * Returns the next token in the string.
         *
         */
        public String nextToken() {
            try {
                String s = super.nextToken();
                int I = -1;
                int xBegin = 0; // 一次StringTokenizer.next()返回的时候，下一次开始的位置
                // 整个串中没有分隔符时，直接返回该token
                if (oldStr.equals(s)) {
                    return s;
                }
                // 由于空白字符错综复杂，无法准确把握当前的token离上一个token之间当初设定好的分隔符，因此这里的方法有一定的局限性
                I = str.indexOf(s + this.sval);
                // Searching only the unconsumed remainder makes the first hit the token itself,
                // because delimiters never contain token characters.
                if (I == -1) {
                    I = str.indexOf(this.sval + s);
                    if (I == -1) {
                        return null;
                    } else {
                        I += 1;
                    }
                }
                // For "SELECT A FROM T": SELECT gives I 0, position 0, begin 6 and str " A FROM
                // T"; A gives I 1, position 7, begin 8; FROM gives I 1, position 9, begin 13.
                xBegin = I + s.length();
                str = str.substring(xBegin);
                m_currPosition = m_beginPosition + I;
                m_beginPosition = m_beginPosition + xBegin;
                return s;

            } catch (NoSuchElementException ex) {
                ex.printStackTrace();
                // Returning null instead of throwing lets syntaxParse skip the token.
                return null;
            }
        }

        public int getCurrPosition() {
            return m_currPosition;
        }
    }

}
