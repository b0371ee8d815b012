/*
 * Parses the first non-directory entry of a JAR archive into a dom4j document, with external
 * entities disabled on the SAX reader. Later entries are ignored. An archive with no entries
 * returns null, and one holding only directories raises FileParserException. Read and I/O failures
 * are reported as FileParserException.
 */
package com.milatec.pf.exchange.client.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * <p>Description: JarFileParser)</p>
 */
public class JarFileParser implements IFileParser {

	/**
	 * Constructor JarFileParser(build class)
	 */
	public JarFileParser() {
	}

	public Document getDocument(File file) throws FileParserException {
		SAXReader reader = new SAXReader();
		try {
			// A parser that rejects these features only prints the error, and parsing goes on with
			// its defaults.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException ex) {
			ex.printStackTrace();
		}
		Document doc = null;
		InputStream in = null;
		JarFile jarFile = null;
		try {
			jarFile = new JarFile(file);
			Enumeration en = jarFile.entries();
			// an archive without any entries yields no document
			if (!en.hasMoreElements()) {
				return doc;
			}
			JarEntry entry;
			while (en.hasMoreElements()) {
				entry = (JarEntry) en.nextElement();
				// The first file entry decides the result; the method returns from inside the loop
				// after reading it.
				if (!entry.isDirectory()) {
					in = jarFile.getInputStream(entry);
					try {
						doc = reader.read(in);
					} catch (DocumentException ex) {
						throw new FileParserException("压缩文件中数据文件的格式错误.");
					} finally {
						try {
							jarFile.close();
							if (in != null) {
								in.close();
							}
						} catch (IOException ex) {
							ex.printStackTrace();
						}
					}
					return doc;
				}
			}
			// Reached only when every entry is a directory.
			throw new FileParserException("压缩文件中没有数据的文件.");
		} catch (IOException ex) {
			// Covers failure to open the file as a JAR or to read an entry, wrapping the original
			// exception.
			throw new FileParserException(ex);
		} finally {
			try {
				if (jarFile != null) {
					jarFile.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException ignore) {
			}
		}
	}
}
