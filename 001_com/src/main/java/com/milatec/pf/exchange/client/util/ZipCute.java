package com.milatec.pf.exchange.client.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Compresses or decompresses a whole stream in GZIP format in memory and returns a
 * ByteArrayInputStream over the result. zip leaves the input stream open for the caller, while
 * unzip closes it by closing its GZIPInputStream.
 */
public class ZipCute {
	public InputStream zip(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream zip = new GZIPOutputStream(out);
		InputStream returnStream = null;
		try {
			byte[] buffer = new byte[1024];
			int bytesRead;
			while ( (bytesRead = in.read(buffer)) != -1) {
				zip.write(buffer, 0, bytesRead);
			}
			// finish writes the GZIP trailer; without it the copied bytes would end without a
			// trailer.
			zip.finish();
			returnStream = new ByteArrayInputStream(out.toByteArray());
		} catch (IOException e) {
			throw e;
		} finally {
			if (zip != null) {
				try {
					zip.close();
				} catch (Throwable e) {
				}
			}
		}
		return returnStream;
	}

	public InputStream unzip(InputStream in) throws IOException {
		InputStream returnStream = null;
		// The constructor reads the GZIP header, so input that is not GZIP fails with an
		// IOException before the try.
		GZIPInputStream unzip = new GZIPInputStream(in);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[1024];
			int bytesRead;
			while ( (bytesRead = unzip.read(buffer)) != -1) {
				out.write(buffer, 0, bytesRead);
			}
			returnStream = new ByteArrayInputStream(out.toByteArray());
		} catch (IOException e) {
			throw e;
		} finally {
			if (unzip != null) {
				try {
					unzip.close();
				} catch (Throwable e) {
				}
			}
		}
		return returnStream;
	}
}
