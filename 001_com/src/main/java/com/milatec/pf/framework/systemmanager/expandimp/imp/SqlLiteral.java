package com.milatec.pf.framework.systemmanager.expandimp.imp;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import com.milatec.pf.util.service.Log;

/**
 * SQL text for the exporters' scripts: quoted literals, and a null mark that the script writer
 * writes as SQL NULL; and the closing of that writer once an export ends.
 */
final class SqlLiteral {

	// 空值标记，写入文件时 '标记' 会写成不带引号的 null
	static final String NULLMARK = "\u0000";

	private SqlLiteral() {
	}

	// doubles single quotes so the value stays inside its SQL string literal; null stays null
	static String escape(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	// quoted, escaped SQL string literal, or SQL NULL when the value is null
	static String quote(String value) {
		return value == null ? "null" : "'" + escape(value) + "'";
	}

	// a script writer that writes a quoted NULLMARK as a bare null
	static BufferedWriter scriptWriter(File sqlFile) throws IOException {
		return new BufferedWriter(new FileWriter(sqlFile)) {
			public void write(String str) throws IOException {
				super.write(str.replace("'" + NULLMARK + "'", "null"));
			}
		};
	}

	// closes the exporter's writer once it is done, whether or not the export failed; a failure to
	// close is logged
	static void close(Closeable writer) {
		if (writer != null) {
			try {
				writer.close();
			} catch (IOException e) {
				Log.error(e.getMessage());
			}
		}
	}
}
