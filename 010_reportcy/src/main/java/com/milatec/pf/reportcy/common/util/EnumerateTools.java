/*
 * Parses enumeration strings of the form key#value+key#value, where no key or value contains '#'
 * or '+', into a map or into a list of XMLData rows, and checks whether a string has that form.
 * Both parsers pick out the '+'-terminated pairs by regex and then add the segment after the last
 * '+' separately, because the final pair has no trailing '+'. The two main methods are manual
 * drivers: one prints the list for a sample string, and the other opens a Swing window that runs
 * the check and the map parser on typed text.
 */
package com.milatec.pf.reportcy.common.util;

import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;

public class EnumerateTools {
	
	public static final String splitChar = "#";

	/**
	 * Matches one pair together with its trailing '+', e.g. "01#01月+"; the final pair never
	 * matches it.
	 */
	private static final String REGEX_INPUT_SOURCE = "[^#+]+" + splitChar + "[^#+]+" + "\\+";
	
	/**
	 * Zero or more terminated pairs followed by exactly one unterminated pair, anchored at both
	 * ends, so an empty key or value, a trailing '+' or a doubled '#' fails.
	 */
	private static final String REGEX_INPUT_SOURCE_CHECK = "^" + 
		  "(" + REGEX_INPUT_SOURCE + ")*"
		  + "[^#+]+" + splitChar + "[^#+]+" 
		  + "$";
	
	public static void main(String[] args){
		String s1 = "01#01月+02#02月+03#03月";
		List list = EnumerateTools.getXMLDateListByEnumerateStr(s1, "key1", "key2");
		
		System.out.println(list);
		
	}
	
	public static void main1(String[] args) {
		JFrame frame = new JFrame();
		frame.getContentPane().setLayout(new BorderLayout());
		
		final JTextArea input = new JTextArea();
		final JTextArea output = new JTextArea();
		
		JScrollPane sp1 = new JScrollPane(input);
		JScrollPane sp2 = new JScrollPane(output);
		JSplitPane pane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true, sp1, sp2);
		pane.setDividerLocation(0.3);
		frame.getContentPane().add(pane, BorderLayout.CENTER);
		
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton buttonIlegal = new JButton("检验合法性");
		
		buttonIlegal.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				String input1 = input.getText();
				if(EnumerateTools.isEnumerateStringIlegal(input1)){
					output.setText("合法");
				} else {
					output.setText("不合法");
				}
				
			}});
		
		JButton buttonMap = new JButton("生成Map");
		buttonMap.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				String input1 = input.getText();
				Map map = EnumerateTools.getMapFromEnumerateString(input1);
				output.setText(map.toString());
				
			}});
		
		buttonPanel.add(buttonIlegal);
		buttonPanel.add(buttonMap);
		frame.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		
		frame.setSize(new Dimension(400, 400));
		frame.setLocation(300, 300);
		frame.setVisible(true);
	}
	
	/**
	 * 判断enumerateString是否合法
	 * @param enumerateString
	 * @return
	 */
	public static boolean isEnumerateStringIlegal(String enumerateString){
		// Empty input is rejected before the regex; because the pattern is anchored, find succeeds
		// only when the whole string matches.
		if(StringEx.isEmpty(enumerateString)){
			return false;
		}
		Pattern pattern = Pattern.compile(REGEX_INPUT_SOURCE_CHECK);
		Matcher matcher = pattern.matcher(enumerateString);
		if(matcher.find()){
			return true;
		} else {
			return false;
		}
	}

	
	/**
	 * 从枚举串中得到map
	 * @param enumerateString
	 * @return
	 */
	public static Map getMapFromEnumerateString(String enumerateString){
		Map map = new HashMap();
		Pattern pattern = Pattern.compile(REGEX_INPUT_SOURCE);
		Matcher matcher = pattern.matcher(enumerateString);
		while (matcher.find()) {
			String group = matcher.group();
			int index = group.indexOf(splitChar);
			if(index != -1){
				String key = group.substring(0, index);
				// The value stops one character early to drop the '+' the regex consumed.
				String value = group.substring(index + 1, group.length() - 1);
				// A repeated key keeps the later value.
				map.put(key, value);
			}
		}
		// For example, "01#01月+02#02月+03#03月" yields the first two pairs from the loop and
		// "03#03月" here; a last segment that does not split into exactly two parts, such as the
		// empty one after a trailing '+', adds nothing.
		int index = enumerateString.lastIndexOf("+");
		if(index != -1){
			String last = enumerateString.substring(index +1);
			String[] str = last.split(splitChar);
			if(str.length == 2){
				map.put(str[0], str[1]);
			}
		} else {
			// With no '+', the whole string is treated as a single pair.
			String[] str = enumerateString.split(splitChar);
			if(str.length == 2){
				map.put(str[0], str[1]);
			}
		}
		
		return map;
	}
	
	/**
	 * 字符串是枚举类型的参数,转化为XMLData
	 * @param enumerateString
	 * @return
	 * 解析字符串,第一个为 keyCode
     * 第2个字符串为displayName
	 */
	public static List getXMLDateListByEnumerateStr(String enumerateString,String keyCode,String keyDisplayName){
		// Rows keep the string's order and, unlike the map, keep duplicate keys; each row stores
		// the key under keyCode and the value under keyDisplayName.
		List list = new LinkedList();
        XMLData xmlData = null;
		Pattern pattern = Pattern.compile(REGEX_INPUT_SOURCE);
		Matcher matcher = pattern.matcher(enumerateString);
		while (matcher.find()) {
			String group = matcher.group();
			int index = group.indexOf(splitChar);
			if(index != -1){
				String key = group.substring(0, index);
				String value = group.substring(index + 1, group.length() - 1);
				xmlData = new XMLData();
                xmlData.put(keyCode,key);
                xmlData.put(keyDisplayName,value);
                list.add(xmlData);
			}
		}
		int index = enumerateString.lastIndexOf("+");
		if(index != -1){
			String last = enumerateString.substring(index +1);
			String[] str = last.split(splitChar);
			if(str.length == 2){
                xmlData = new XMLData();
                xmlData.put(keyCode,str[0]);
                xmlData.put(keyDisplayName,str[1]);
                list.add(xmlData);
			}
		} else {
			String[] str = enumerateString.split(splitChar);
			if(str.length == 2){
                xmlData = new XMLData();
                xmlData.put(keyCode,str[0]);
                xmlData.put(keyDisplayName,str[1]);
                list.add(xmlData);
			}
		}
		return list;
	}
}
