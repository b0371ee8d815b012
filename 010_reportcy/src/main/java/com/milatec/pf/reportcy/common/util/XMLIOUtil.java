/*
 * Saves an XMLable bean to a .xml file and loads it back. Saving checks the name, replaces any
 * existing file, opens a stream and passes it to writeOutputStreamXML. That method writes a UTF-8
 * declaration and then the bean's own writeXML output. Loading by name calls the File overload,
 * which parses the file as UTF8 with BaseCoreUtils.parseXML and passes the root element to
 * bean.readXML. Errors are logged rather than thrown, so callers get no sign that a save or load
 * failed.
 */
package com.milatec.pf.reportcy.common.util;

import com.fr.base.FRContext;
import com.fr.base.XMLable;
import com.fr.base.core.BaseCoreUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.logging.Level;

import org.w3c.dom.Document;

/**
 * 
 * 卓越三期报表系统 .
 * com.milatec.pf.reportcy
 * common.util
 * com.milatec.pf.reportcy.common.util.XMLIOUtil.java
 * 功能:XML文件读取，保存的工具类
 * 
 */
public class XMLIOUtil {
	
	/**
	 * 保存bean至XML文件
	 * bean必须实现com.fr.base.XMLable
	 * 
	 * @param fileName
	 * @param bean
	 */
	public static void saveXMLableToFile(String fileName,XMLable bean){
		if(StringEx.isEmpty(fileName)){
			return;
		}
		// endsWith is case-sensitive, so only names ending in lowercase ".xml" are processed; any
		// other name returns without doing anything.
		if(!fileName.endsWith(".xml")){
			return;
		}
		File file = new File(fileName);
		// The old file is deleted and created again, so earlier content is fully replaced.
		if(file.exists()){
			file.delete();
		}
		OutputStream fileOutputStream = null;
		try {
			file.createNewFile();
			fileOutputStream = new FileOutputStream(file);
			
			// A null bean still leaves behind a newly created empty file, because the writer
			// returns before writing anything.
			writeOutputStreamXML(fileOutputStream,bean);
		} catch (IOException e) {
			Log.logger.error("", e);
		} finally{
			if(null != fileOutputStream){
				try {
					fileOutputStream.close();
				} catch (IOException ex) {
					Log.logger.error("", ex);
				}
				fileOutputStream = null;
			}
		}
		return;
	}
	/**
	 * 将bean以UTF-8编码的XML写入输出流
	 * 
	 * 参数说明：
	 * @param outputStream
	 * @param bean
	 */
	private static void writeOutputStreamXML(OutputStream outputStream,XMLable bean){
		if(bean == null){
			return;
		}
		OutputStreamWriter outputStreamWriter = null;
		PrintWriter writer = null;
		// 调用时请注意：这个字符在读的时候必须用UTF-8编码格式,否则在windows系统中读不出来
		try {
			// If "UTF8" is not supported, the platform default encoding is used, but the
			// declaration written below still says UTF-8.
			outputStreamWriter = new OutputStreamWriter(outputStream, "UTF8");
			writer = new PrintWriter(outputStreamWriter);
		} catch (UnsupportedEncodingException exp) {
			// 不支持UTF8时使用默认编码
			outputStreamWriter = new OutputStreamWriter(outputStream);
			writer = new PrintWriter(outputStreamWriter);
		}
		try{
			// The declaration has to come before the bean's XML so that the loader, which parses
			// as UTF8, sees a well-formed document.
			writer.println("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
			bean.writeXML(writer); // 按树解析成文档
			writer.flush();
			// Errors from writeXML are logged and not thrown, which can leave a truncated
			// file.
			writer.close();
		}catch(Exception e){
			// 不需要写文件
			Log.logger.error("", e);
		}finally{
			// Closing the writer also closes the caller's stream; the later close in
			// saveXMLableToFile has no further effect on a closed FileOutputStream.
			if(null != outputStreamWriter){
				try {
					outputStreamWriter.close();
				} catch (IOException e) {
					Log.logger.error("", e);
				}
				outputStreamWriter = null;
			}
			if(null != writer){
				writer.close();
				writer = null;
			}
		}
	}
	
	/**
	 * 读取XML文件数据，重新加至bean
	 * bean必须实现com.fr.base.XMLable
	 * 
	 * @param fileName
	 * @param bean
	 */
	public static void loadXMLableFromFile(String fileName,XMLable bean){
		if(StringEx.isEmpty(fileName)){
			return;
		}
		if(!fileName.endsWith(".xml")){
			return;
		}
		File file = new File(fileName);
		loadXMLableFromFile(file,bean);
		return;
	}

	/**
	 * 读取XML文件数据，重新加至bean
	 * bean必须实现com.fr.base.XMLable
	 * 
	 * @param file
	 * @param bean
	 */
	public static void loadXMLableFromFile(File file,XMLable bean){
		if(bean == null){
			return;
		}
		if(file == null){
			return;
		}
		// The checks are repeated on file.getName(), so a File passed in directly gets the same
		// .xml filter.
		String fileName = file.getName();
		if(StringEx.isEmpty(fileName)){
			return;
		}
		if(!fileName.endsWith(".xml")){
			return;
		}
		// A missing file returns here and leaves the bean unchanged.
		if(false == file.exists()){
			return;
		}
		InputStream xmlInputStream = null;
		Document doc = null;
		try {
			xmlInputStream = new FileInputStream(file);
		} catch (FileNotFoundException ex) {
			// 不需要处理的
		}
		try {
			doc = BaseCoreUtils.parseXML(xmlInputStream, "UTF8");
		} catch (Exception ex) {
			Log.logger.error("", ex);
		}
		// When parsing fails or gives no document, the stream is closed here and readXML is never
		// called.
		if(doc == null){
			if(null != xmlInputStream){
				try {
					xmlInputStream.close();
				} catch (IOException ex) {
					Log.logger.error("", ex);
				}
			}
			return;
		}
		try{
			// The bean reads from the document's root element; failures here are logged through
			// the FRContext logger at SEVERE instead of Log.logger.
			bean.readXML(doc.getDocumentElement());
			xmlInputStream.close();
		}catch(Exception exp){
			FRContext frContext = FRContext.getFRContext();
	        frContext.getLogger().log(Level.SEVERE, "Parse XML file: ", exp);
		}finally{
			// The stream was already closed in the try on success; closing a FileInputStream a
			// second time has no further effect.
			if(null != xmlInputStream){
				try {
					xmlInputStream.close();
				} catch (IOException ex) {
					Log.logger.error("", ex);
				}
				xmlInputStream = null;
			}
		}
		return;
	}

}
