/*
 * Sends one HttpInvoker call over a fresh HttpURLConnection. It posts the serialized invocation
 * held in baos with its content type and length, and can ask for gzip. Any status of 300 or above
 * is rejected with an IOException. A gzip-encoded reply is unwrapped, and the stream is handed to
 * readRemoteInvocationResult together with the codebase URL.
 */
package com.milatec.pf.util.sessionmanager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

import org.springframework.remoting.httpinvoker.HttpInvokerClientConfiguration;
import org.springframework.remoting.support.RemoteInvocationResult;

/**
 * 用JDK的HttpURLConnection发送HttpInvoker请求（POST序列化的调用，读回序列化的结果）
 */
public class CustomSimpleHttpInvokerRequestExecutor extends CustomAbstractHttpInvokerRequestExecutor {

	protected RemoteInvocationResult doExecuteRequest(HttpInvokerClientConfiguration config, ByteArrayOutputStream baos)
			throws IOException, ClassNotFoundException {
		HttpURLConnection con = (HttpURLConnection) new URL(config.getServiceUrl()).openConnection();
		con.setDoOutput(true);
		con.setRequestMethod(HTTP_METHOD_POST);
		con.setRequestProperty(HTTP_HEADER_CONTENT_TYPE, getContentType());
		con.setRequestProperty(HTTP_HEADER_CONTENT_LENGTH, Integer.toString(baos.size()));
		if (isAcceptGzipEncoding())
			con.setRequestProperty(HTTP_HEADER_ACCEPT_ENCODING, ENCODING_GZIP);
		baos.writeTo(con.getOutputStream());
		// A 3xx redirect fails here as well, not only 4xx and 5xx.
		if (con.getResponseCode() >= 300)
			throw new IOException("Did not receive successful HTTP response: status code = " + con.getResponseCode()
					+ ", status message = [" + con.getResponseMessage() + "]");
		InputStream in = con.getInputStream();
		String encoding = con.getHeaderField(HTTP_HEADER_CONTENT_ENCODING);
		// The header is lowercased and searched for the gzip constant, so a value that merely
		// contains it also switches on unwrapping.
		if (encoding != null && encoding.toLowerCase().indexOf(ENCODING_GZIP) != -1)
			in = new GZIPInputStream(in);
		return readRemoteInvocationResult(in, config.getCodebaseUrl());
	}
}
