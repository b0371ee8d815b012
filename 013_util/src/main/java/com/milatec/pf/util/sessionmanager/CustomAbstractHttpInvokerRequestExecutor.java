package com.milatec.pf.util.sessionmanager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

import org.springframework.remoting.httpinvoker.AbstractHttpInvokerRequestExecutor;
import org.springframework.remoting.httpinvoker.HttpInvokerClientConfiguration;
import org.springframework.remoting.support.RemoteInvocation;
import org.springframework.remoting.support.RemoteInvocationResult;

/**
 * 自定义的HttpInvoker执行类
 * 在序列化远程调用对象之前先写入会话ID
 */
public abstract class CustomAbstractHttpInvokerRequestExecutor extends AbstractHttpInvokerRequestExecutor {

	// 序列化对象的传送字节流初始大小
	private static final int SERIALIZED_INVOCATION_BYTE_ARRAY_INITIAL_SIZE = 1024;

	/**
	 * 执行远程方法调用
	 * 
	 * @param config
	 *            配置信息
	 * @param invocation
	 *            远程调用对象
	 * @param sessionId
	 *            会话ID
	 * @return 远程调用结果
	 */
	public RemoteInvocationResult customExecuteRequest(HttpInvokerClientConfiguration config, RemoteInvocation invocation, Integer sessionId) throws Exception {
		// 得到要传送数据的序列化流
		ByteArrayOutputStream baos = getByteArrayOutputStream(invocation, sessionId);

		if (logger.isDebugEnabled()) {
			logger.debug("Sending HTTP invoker request for service at [" + config.getServiceUrl()
					+ "], with size " + baos.size());
		}

		// 真正的执行
		return doExecuteRequest(config, baos);
	}

	protected ByteArrayOutputStream getByteArrayOutputStream(RemoteInvocation invocation, Integer sessionId) throws IOException {
		// 将远程调用对象作为一个字节流对象传输
		ByteArrayOutputStream baos = new ByteArrayOutputStream(SERIALIZED_INVOCATION_BYTE_ARRAY_INITIAL_SIZE);
		// The buffer starts at 1024 bytes and grows as needed.
		writeRemoteInvocation(invocation, baos, sessionId);
		return baos;
	}

	/**
	 * Write the actual HTTP output for the specified remote invocation.
	 * 
	 * @param invocation
	 *            the RemoteInvocation to serialize
	 * @param output
	 *            the output stream to write the invocation to
	 * @param sessionId
	 *            the session id written before the invocation
	 * @throws java.io.IOException
	 *             if thrown by I/O methods
	 */
	protected void writeRemoteInvocation(RemoteInvocation invocation, OutputStream output, Integer sessionId) throws IOException {
		// Both objects share one ObjectOutputStream, so the stream carries a single header.
		// decorateOutputStream lets subclasses wrap the raw bytes.
		ObjectOutputStream oos = new ObjectOutputStream(decorateOutputStream(output));
		try {
			doWriteRemoteInvocation(invocation, oos, sessionId);
			// Flush before close so every buffered byte reaches the buffer; close runs in finally
			// even when serialization fails.
			oos.flush();
		} finally {
			oos.close();
		}
	}

	protected void doWriteRemoteInvocation(RemoteInvocation invocation, ObjectOutputStream oos, Integer sessionId) throws IOException {
		// The session ID must be written before the invocation, and the reading side must read the
		// Integer first and then the RemoteInvocation; swapping the two writes breaks decoding. A
		// null session ID is written as a null reference.
		oos.writeObject(sessionId);
		oos.writeObject(invocation);
	}

}
