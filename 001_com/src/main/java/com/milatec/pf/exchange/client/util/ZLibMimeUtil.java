/*
 * Converts data to and from a text form. zLibEncode writes the GBK byte length as four
 * uncompressed little-endian bytes, deflates the bytes after them, and Base64-encodes the whole
 * with B64Code. zLibDecode reverses those steps and checks the inflated size against the stored
 * length. Both methods buffer all data in memory and return a stream over the text in the platform
 * default charset.
 */
package com.milatec.pf.exchange.client.util;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;

public class ZLibMimeUtil {

	/**
	 * InputStream zLibEncode(压缩编码输入数据)
	 * @param fileStream InputStream
	 * @return InputStream
	 * @throws IOException
	 * @throws UnsupportedEncodingException
	 */
	public InputStream zLibEncode(InputStream fileStream) throws
			IOException, UnsupportedEncodingException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int nReadCount = -1;
		byte[] byteArray = new byte[2048];
		while ( (nReadCount = fileStream.read(byteArray)) != -1) {
			out.write(byteArray, 0, nReadCount);
		}

		// The input bytes are decoded with the platform default charset and re-encoded as GBK, so
		// the compressed payload is always GBK.
		String srcText = new String(out.toByteArray());
		// 压缩   
		byte[] input = null;
		input = srcText.getBytes("GBK");
		int len = input.length;
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		// 先写入源代码长度
		byteStream.write(len); // LSB
		byteStream.write(len >> 8);
		byteStream.write(len >> 16);
		byteStream.write(len >> 24); // MSB
		// 压缩
		Deflater compresser = new Deflater();

		DeflaterOutputStream defStream =
				new DeflaterOutputStream(byteStream, compresser);
		try {
			defStream.write(input, 0, input.length);
			// finish 的作用不能少，不然解码时，将出现IlegalDataException   
			defStream.finish();
		}
		catch (IOException ex1) {
		}
		finally {
			defStream.close();
			compresser.end();
		}
		B64Code b64Code = new B64Code();
		String strWord = new String(b64Code.encode(byteStream.toByteArray()));
		return new ByteArrayInputStream(strWord.toString().getBytes());
	}

	/**
	 * InputStream zLibDecode(解压解码输入数据)
	 * @param fileStream InputStream
	 * @return InputStream
	 * @throws DataFormatException
	 * @throws UnsupportedEncodingException
	 * @throws IOException
	 */
	public InputStream zLibDecode(InputStream fileStream) throws
			DataFormatException, UnsupportedEncodingException, IOException {
		BufferedReader buffer = new BufferedReader(new InputStreamReader(fileStream));
		String tempstr = "";
		String srcWord = "";
		while ( (tempstr = buffer.readLine()) != null) {
			srcWord += tempstr;
		}
		buffer.close();
		// readLine drops line breaks, and the text is cut to a multiple of four characters before
		// Base64 decoding: 10 characters keep 8.
		char[] src = new char[srcWord.length() / 4 * 4];
		srcWord.getChars(0, srcWord.length() / 4 * 4, src, 0);
		B64Code b64Code = new B64Code();
		byte[] input = b64Code.decode(src);
		//先取得源代码长度   
		int len = ( (char) input[0] & 0xff) + ( (char) input[1] & 0xff) * 256 +
				( (char) input[2] & 0xff) * 256 * 256 +
				( (char) input[3] & 0xff) * 256 * 256 * 256;
		// Rebuilds the little-endian length: 44, 1, 0, 0 gives 44 + 1*256 = 300. A top byte of 128
		// or more overflows to a negative int and is rejected.
		if (len < 0) {
			throw new DataFormatException("invalid length: " + len);
		}

		// 解压   
		Inflater decompresser = new Inflater();
		decompresser.setInput(input, 4, input.length - 4);
		ByteArrayOutputStream inflated = new ByteArrayOutputStream();
		byte[] buf = new byte[2048];
		// Each inflate is capped at the bytes still expected, so output never exceeds len. The
		// loop stops early when more input or a dictionary is needed, and the size check below
		// then fails.
		while (inflated.size() < len && !decompresser.finished()) {
			int n = decompresser.inflate(buf, 0, Math.min(buf.length, len - inflated.size()));
			if (n == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
				break;
			}
			inflated.write(buf, 0, n);
		}
		decompresser.finished();
		decompresser.end();
		if (inflated.size() != len) {
			throw new DataFormatException("length mismatch: " + inflated.size() + " != " + len);
		}
		byte[] result = inflated.toByteArray(); // 存放解压后的数据   
		String srcText = new String(result, 0, len, "GBK");
		return new ByteArrayInputStream(srcText.toString().getBytes());
	}

}
