/*
 * Translates JVM system properties into a map keyed by column-style names, so that FZLogger can
 * send a snapshot of the client's environment. columnPropKey pairs each column name with the
 * property key it reads. Most column names are the property key with dots turned into underscores.
 * keyMap walks that table in insertion order and looks up each key in the given Properties object.
 * listBigDateColumn names three of those columns, the boot class path, class path and library path
 * entries, and each of them is also a key of columnPropKey.
 */
package com.milatec.pf.reportcy.common.util.log;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class SysPropertyKey {
	public static final List listBigDateColumn=new LinkedList();
	/**
	 * A LinkedHashMap, so keyMap returns columns in the order they were added here. Both
	 * collections are public and mutable, so any change affects every later call.
	 */
	public static final Map columnPropKey=new LinkedHashMap();
	
	static{
		listBigDateColumn.add("sun_boot_class_path");
		listBigDateColumn.add("java_class_path");
		listBigDateColumn.add("java_library_path");
		
		columnPropKey.put("java_runtime_name","java.runtime.name");
		columnPropKey.put("sun_boot_library_path","sun.boot.library.path");
		columnPropKey.put("java_vm_version","java.vm.version");
		columnPropKey.put("java_vm_vendor","java.vm.vendor");
		columnPropKey.put("java_vendor_url","java.vendor.url");
		columnPropKey.put("path_separator","path.separator");
		columnPropKey.put("java_vm_name","java.vm.name");
		columnPropKey.put("file_encoding_pkg","file.encoding.pkg");
		columnPropKey.put("user_country", "user.country");
		columnPropKey.put("sun_os_patch_level", "sun.os.patch.level");
		columnPropKey.put("java_vm_specification_name", "java.vm.specification.name");
		columnPropKey.put("user_dir", "user.dir");
		columnPropKey.put("java_runtime_version", "java.runtime.version");
		columnPropKey.put("java_awt_graphicsenv", "java.awt.graphicsenv");
		columnPropKey.put("java_endorsed_dirs", "java.endorsed.dirs");
		columnPropKey.put("os_arch", "os.arch");
		columnPropKey.put("java_io_tmpdir", "java.io.tmpdir");
		columnPropKey.put("line_separator", "line.separator");
		columnPropKey.put("java_vm_specification_vendor", "java.vm.specification.vendor");
		columnPropKey.put("user_variant", "user.variant");
		columnPropKey.put("os_name", "os.name");
		columnPropKey.put("sun_java2d_fontpath", "sun.java2d.fontpath");
		columnPropKey.put("java_library_path", "java.library.path");
		columnPropKey.put("java_specification_name", "java.specification.name");
		columnPropKey.put("java_class_version", "java.class.version");
		// Here the column name does not follow the dot-to-underscore pattern: it drops the leading
		// java and prefs parts of the key.
		columnPropKey.put("util_PreferencesFactory", "java.util.prefs.PreferencesFactory");
		columnPropKey.put("os_version", "os.version");
		columnPropKey.put("user_home", "user.home");
		columnPropKey.put("user_timezone", "user.timezone");
		columnPropKey.put("java_awt_printerjob", "java.awt.printerjob");
		columnPropKey.put("file_encoding", "file.encoding");
		columnPropKey.put("java_specification_version", "java.specification.version");
		columnPropKey.put("java_class_path", "java.class.path");
		columnPropKey.put("user_name", "user.name");
		columnPropKey.put("java_vm_specification_version", "java.vm.specification.version");
		columnPropKey.put("java_home", "java.home");
		columnPropKey.put("sun_arch_data_model", "sun.arch.data.model");
		columnPropKey.put("user_language", "user.language");
		columnPropKey.put("java_specification_vendor", "java.specification.vendor");
		columnPropKey.put("awt_toolkit", "awt.toolkit");
		columnPropKey.put("java_vm_info", "java.vm.info");
		columnPropKey.put("java_version", "java.version");
		columnPropKey.put("java_ext_dirs", "java.ext.dirs");
		columnPropKey.put("sun_boot_class_path", "sun.boot.class.path");
		columnPropKey.put("java_vendor", "java.vendor");
		columnPropKey.put("file_separator", "file.separator");
		columnPropKey.put("java_vendor_url_bug", "java.vendor.url.bug");
		columnPropKey.put("sun_io_unicode_encoding", "sun.io.unicode.encoding");
		columnPropKey.put("sun_cpu_endian", "sun.cpu.endian");
		columnPropKey.put("sun_cpu_isalist", "sun.cpu.isalist");
	}
	
	
	/**
	 * Every column in the table appears in the result, with a null value when the property is
	 * missing. For example, a Properties object holding only os.name=Linux gives os_name=Linux and
	 * nulls for all other columns. Properties keys that are not in the table are left out. Because
	 * get is used rather than getProperty, a Properties object's default values are not consulted.
	 */
	public static Map keyMap(Properties prop){
		Map useMap=new LinkedHashMap();
		Iterator it=columnPropKey.keySet().iterator();
		while(it.hasNext()){
			Object column=it.next();
			Object propKey=columnPropKey.get(column);
			Object value=prop.get(propKey);
			useMap.put(column, value);
		}
		return useMap;
	}
}
