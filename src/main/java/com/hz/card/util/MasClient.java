/*
 * Builds a fixed-layout text request from card transaction data and exchanges raw byte frames with
 * a host over a TCP socket. The constructor fills every field with a default and then copies five
 * values from a CardTransInfo. toBytes concatenates all fields in a fixed order into UTF-8 bytes,
 * which a caller can pass to exchange. exchange connects, optionally posts a status message to an
 * Android Handler, writes the request, then reads a 4-character length prefix and the rest of the
 * reply. The static statusWhat is the only mutable static value the shown calls read.
 */
package com.hz.card.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.hz.card.packet.FrameSerializable;
import com.hz.card.packet.socket.ConfiguredSocket;
import com.hz.card.model.CardTransInfo;
import com.hz.card.service.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;

import lombok.SneakyThrows;

/**
 * MAS通讯模块实现
 */
public final class MasClient implements FrameSerializable {

	private static int retryLimit = 5;
	/**
	 * Used by exchange as the Message.what code of its connecting status message, so a Handler has
	 * to check for this value to show that text.
	 */
	private static int statusWhat = 90;
	private static int connectTimeout = 60;
	private static int replyTimeout = 60;
	private static int pollInterval = 15;

	private static final int headerLength = 8;

	private static final int maxAttempts = 30;
	/**
	 * Size of the zero-filled array that exchange returns when no complete reply is assembled.
	 */
	private static final int bufferSize = 1024;
	private static final int lengthScale = 100;
	private static final int hexWidth = 32;

	/**
	 * These public fields hold no widths or separators, so the order in which toBytes appends them
	 * alone fixes each field's position in the frame.
	 */
	public String header;
	public String cardNo;
	public String passengerNo;
	public String reserved;
	public String flagOne;
	public String flagTwo;
	public String transCode;
	public String shortCode;
	public String batchNo;
	public String opCode;
	public String version;
	public String transAmt;
	public String transTime;
	public String consumeSeqNo;
	public String padding1;
	public String padding2;
	public String padding3;
	public String padding4;
	public String terminator;

	public MasClient() {
	}

	/**
	 * With the defaults alone the frame is 147 characters:
	 * 2+19+16+19+1+1+8+4+8+1+3+8+14+8+8+6+12+8+1, the last being the newline terminator.
	 */
	public MasClient(CardTransInfo cti) {
		this.header = "TD";
		this.cardNo = "0000000000000000000";
		this.passengerNo = "0000000000000000";
		this.reserved = "0000000000000000000";
		this.flagOne = "0";
		this.flagTwo = "0";
		this.transCode = "00083010";
		this.shortCode = "3010";
		this.batchNo = "00000000";
		this.opCode = "5";
		this.version = "001";
		this.transAmt = "00000000";
		this.transTime = "00000000000000";
		this.consumeSeqNo = "00000000";
		this.padding1 = "00000000";
		this.padding2 = "000000";
		this.padding3 = "000000000000";
		this.padding4 = "00000000";
		this.terminator = "\n";

		// These five values replace the defaults as given, with no padding or trimming, so a value
		// of the wrong width shifts every later field in the frame.
		cardNo = cti.getCardNo();
		passengerNo = cti.getPassengerNo();
		transAmt = cti.getTransAmt();
		transTime = cti.getTransTime();
		consumeSeqNo = cti.getConsumeSeqNo();
	}

	@Override
	public byte[] toBytes() {
		// If any field is null, StringBuilder appends the four characters "null" in its place,
		// which changes the frame length.
		StringBuilder sb = new StringBuilder();
		sb.append(header);
		sb.append(cardNo);
		sb.append(passengerNo);
		sb.append(reserved);
		sb.append(flagOne);
		sb.append(flagTwo);
		sb.append(transCode);
		sb.append(shortCode);
		sb.append(batchNo);
		sb.append(opCode);
		sb.append(version);
		sb.append(transAmt);
		sb.append(transTime);
		sb.append(consumeSeqNo);
		sb.append(padding1);
		sb.append(padding2);
		sb.append(padding3);
		sb.append(padding4);
		sb.append(terminator);

		// Digits and the newline encode to one byte each in UTF-8, so byte offsets match character
		// offsets only while every field is ASCII.
		return sb.toString().getBytes(Charset.forName("utf8"));
	}

	private String toText() {
		StringBuilder sb = new StringBuilder();
		sb.append(header);
		sb.append(cardNo);
		sb.append(passengerNo);
		sb.append(reserved);
		sb.append(flagOne);
		sb.append(flagTwo);
		sb.append(transCode);
		sb.append(shortCode);
		sb.append(batchNo);
		sb.append(opCode);
		sb.append(version);
		sb.append(transAmt);
		sb.append(transTime);
		sb.append(consumeSeqNo);
		sb.append(padding1);
		sb.append(padding2);
		sb.append(padding3);
		sb.append(padding4);
		sb.append(terminator);

		return sb.toString();
	}

	private static long bytesToLong(byte[] bytes) {
		return ((long) (bytes[0] & 0xff) << 56) | ((long) (bytes[1] & 0xff) << 48) | ((long) (bytes[2] & 0xff) << 40)
				| ((long) (bytes[3] & 0xff) << 32) | ((long) (bytes[4] & 0xff) << 24) | ((bytes[5] & 0xff) << 16)
				| ((bytes[6] & 0xff) << 8) | ((bytes[7] & 0xff));
	}

	private static void sendStatus(Handler handler, int what, String text) {
		Message msg;
		if (handler != null) {
			msg = new Message();
			msg.what = what;
			msg.obj = text;
			handler.sendMessage(msg);
		}
	}


	@SneakyThrows
	private static byte[] exchangeWithStatus(String host, String port, byte[] data, Handler handler) {
		byte[] result = new byte[4];
		byte[] header = new byte[1];
		byte[] headerLength = new byte[2];

		Socket socket = new ConfiguredSocket();
		OutputStream output = null;
		InputStream input = null;

		String infoText;

		Message msg;
		try {
			infoText = "网络连接中";
			if (handler != null) {
				msg = new Message();
				msg.what = 2;
				msg.obj = infoText;
				handler.sendMessage(msg);
			}
			int timeout = 5000;
			socket.connect(new InetSocketAddress(host, Integer.parseInt(port)), timeout);

			if (socket.isConnected()) {
				Log.d("SOCKET", "socket connected!");
				infoText = "数据发送中";
				if (handler != null) {
					msg = new Message();
					msg.what = 2;
					msg.obj = infoText;
					handler.sendMessage(msg);
				}

				output = socket.getOutputStream();
				Log.d("SOCKET", "send beg");
				output.write(data);
				output.flush();
				Log.d("SOCKET", "send end");
				infoText = "数据接收中";
				if (handler != null) {
					msg = new Message();
					msg.what = 2;
					msg.obj = infoText;
					handler.sendMessage(msg);
				}
				input = socket.getInputStream();
				Log.d("SOCKET", "recv beg");
				int mark = input.read(header, 0, header.length);
				if (mark == -1) {
					throw new Exception("接收数据失败[1]");
				}
				mark = input.read(headerLength, 0, headerLength.length);
				if (mark == -1) {
					throw new Exception("接收数据失败[2]");
				}
				String len_hex = CardMessage.bytesToHex(headerLength);

				// each length byte holds two decimal digits (BCD), the first byte weighted by 100
				int a1 = Integer.parseInt(len_hex.substring(0, 2));
				int a2 = Integer.parseInt(len_hex.substring(2, 4));

				int len_int = a1 * 100 + a2;
				System.out.println("len_hex=" + len_hex);
				System.out.println("len_int=" + len_int);
				if (len_int < headerLength.length - 1) {
					throw new Exception("接收数据失败[2]");
				}
				byte[] body = new byte[len_int - headerLength.length + 1];
				for (int received = 0; received < body.length; received += mark) {
					mark = input.read(body, received, body.length - received);
					if (mark == -1) {
						throw new Exception("接收数据失败[3]");
					}
				}
				Log.d("SOCKET", "recv end");
				infoText = "数据处理中";
				if (handler != null) {
					msg = new Message();
					msg.what = 2;
					msg.obj = infoText;
					handler.sendMessage(msg);
				}
				byte[] result_data = new byte[len_int + header.length + 1];

				System.arraycopy(header, 0, result_data, 0, header.length);
				System.arraycopy(headerLength, 0, result_data, header.length, headerLength.length);
				System.arraycopy(body, 0, result_data, header.length + headerLength.length,
						body.length);
				result = result_data;

				LogUtil.prtln("RECV", CardMessage.bytesToHex(result_data));
			}
		} catch (Exception ex) {
			System.out.println("socket error!!!======" + ex.toString());
			throw ex;
		} finally {
			if (output != null) {
				output.close();
			}
			if (input != null) {
				input.close();
			}
			if (!socket.isClosed()) {
				try {
					socket.close();
					System.out.println("socket connect failed!");
				} catch (IOException ex) {
					System.out.println("close socket error!" + ex.toString());
				}
			}
		}
		return result;
	}


	/**
	 * 发送和接收数据到MAS主机
	 */
	@SneakyThrows
	public static byte[] exchange(String host, String port, byte[] data, Handler handler) {
		// Callers can't tell failure from an empty reply by exception: on most failures this
		// method returns the bufferSize array of zeros.
		LogUtil.i("sendRecvFromMasHost~~~~~~~~~");
		// Stays as 1024 zero bytes unless the whole reply is read and reassembled below.
		byte[] result = new byte[bufferSize];

		Socket socket = new ConfiguredSocket();
		OutputStream output = null;
		InputStream input = null;

		LogUtil.i("ready to connect socket");
		try {

			String infoText = "网络连接中";
			// Only this one status text is posted, before connecting, and only when a Handler was
			// supplied.
			if (handler != null) {
				Message msg = new Message();
				msg.what = statusWhat;
				msg.obj = infoText;
				handler.sendMessage(msg);
			}
			LogUtil.i("SOCKET", "connect to " + host + ":" + port);
			LogUtil.i("hex request data: " + CardMessage.bytesToHex(data));
			// Connect waits up to 8000 ms; a non-numeric port makes parseInt throw, which the
			// catch below swallows.
			socket.connect(new InetSocketAddress(host, Integer.parseInt(port)), 8000);
			// If the socket is not connected, nothing is sent and the zero buffer is returned.
			if (socket.isConnected()) {
				LogUtil.prtln("SOCKET", "connected!");

				LogUtil.prtln("SOCKET", "send begin...");
				output = socket.getOutputStream();
				output.write(data);
				output.flush();
				LogUtil.prtln("SOCKET", "send end!");
				LogUtil.prtln("SOCKET", "recv begin...");
				// the reply starts with a 4 character decimal length that includes itself
				int length = 4;
				byte[] len1 = new byte[length];

				input = socket.getInputStream();
				int mark = input.read(len1, 0, len1.length);
				if (mark == -1) {
					// The stream ended before any length bytes arrived; returning here still runs
					// the finally block, which closes the socket.
					return result;
				}

				String valueStr = CardMessage.bytesToIsoPrefix(len1, length);
				// Any non-digit in the first four characters makes parseInt throw, which ends in
				// the catch block with the zero buffer returned.
				int dataLen = Integer.parseInt(valueStr.substring(0, length));
				LogUtil.prtln("SOCKET", "dataLen=[" + valueStr + "][" + dataLen + "]");
				// A length below 4 can't even cover its own prefix and would make the body array
				// size negative.
				if (dataLen < length) {
					throw new Exception("接收数据失败[2]");
				}
				byte[] result_data = new byte[dataLen - length];
				// the reply may come in several segments: read until all of it is here
				for (int received = 0; received < result_data.length; received += mark) {
					// read may return fewer bytes than asked, so received advances by the count
					// actually read until the body is full.
					mark = input.read(result_data, received, result_data.length - received);
					if (mark == -1) {
						throw new Exception("接收数据失败[2]");
					}
				}
				LogUtil.i("valid return data to HEX: " + CardMessage.bytesToHex(result_data));
				// The prefix and body are joined again so the caller sees the whole reply, e.g.
				// prefix "0120" gives dataLen 120, a 116-byte body read above and a 120-byte
				// result.
				result = new byte[dataLen];
				System.arraycopy(len1, 0, result, 0, length);
				System.arraycopy(result_data, 0, result, length, dataLen - length);
			}
		} catch (Exception ex) {
			// Exceptions are logged but not rethrown, so result keeps whatever it held, the zero
			// buffer unless the reassembly above finished.
			ex.printStackTrace();
			LogUtil.prtln("ERROR", "socket error, " + ex.toString());
		} finally {
			// Streams are closed before the socket; SneakyThrows lets an IOException from these
			// close calls leave the method without a throws clause.
			if (output != null) {
				output.close();
			}
			if (input != null) {
				input.close();
			}
			// Only this socket close is wrapped, so its failure is logged and the result is still
			// returned.
			if (!socket.isClosed()) {
				try {
					socket.close();
				} catch (IOException ex) {
					ex.printStackTrace();
					LogUtil.prtln("ERROR", "close socket error!");
				}
			}
		}
		return result;
	}
}
