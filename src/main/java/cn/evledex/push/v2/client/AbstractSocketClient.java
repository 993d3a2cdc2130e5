/*
 * Owns one TCP socket and its two data streams. openSocket connects with 30-second connect and
 * read timeouts. readPacket reads one frame made of a fixed-length header and a body ending in a
 * newline. sendPacket writes a header, an optional payload and a newline. Parsed packets go
 * through processIncoming to accept, which leads to the PacketListener hooks that subclasses
 * override. writeLock guards the output stream, the socket and the connected flag, readLock
 * serialises reads, and catch blocks log and return without rethrowing.
 */
package cn.evledex.push.v2.client;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;

import cn.evledex.push.v2.callback.PacketListener;
import cn.evledex.push.v2.exception.PushException;
import cn.evledex.push.v2.log.PushLog;
import cn.evledex.push.v2.packet.ConnackPacket;
import cn.evledex.push.v2.packet.ConnectPacket;
import cn.evledex.push.v2.packet.HeartbeatPacket;
import cn.evledex.push.v2.packet.PublishPacket;
import cn.evledex.push.v2.packet.PushPacket;
import cn.evledex.push.v2.util.ByteUtils;

/*
 * 基础Socket操作，IO流开关，socket开关,包发送
 */
public abstract class AbstractSocketClient implements PacketListener {
	
	/**
	 * host and port are set by setEndpoint and read only when openSocket builds the address.
	 */
	protected String host;
	protected int port;
	protected Socket socket;
	protected SocketAddress address;
	/**
	 * Both streams are created in openSocket and nulled by disconnect, so they are null before a
	 * connection and after teardown; readPacket and sendPacket check for this.
	 */
	private DataInputStream input = null;
	private DataOutputStream output = null;
	/*
	 * 连接状态的标志
	 */
	private boolean connected = false;
	private boolean pending = false;
	private boolean paused = false;
	/**
	 * readLock serialises readPacket. writeLock is held for the whole of openSocket, disconnect
	 * and sendPacket, and around every read or write of connected.
	 */
	private Object readLock = new Object();
	private Object writeLock = new Object();
	
	protected void setEndpoint(String host, int port) {
		this.host = host;
		this.port = port;
	}
	
	protected synchronized void setPending(boolean pending) {
		this.pending = pending;
	}
	
	/*
	 * 读取并分发数据包
	 */
	protected void processIncoming() {
		PushPacket packet = readPacket();
		// readPacket returns null when nothing is buffered or the frame could not be read, and
		// then nothing is dispatched.
		if (packet != null) {
			packet.accept(this);
		}
	}
	
	/*
	 * 双关，双层判断
	 */
	protected void disconnect(boolean error) {
		// Holding writeLock keeps sendPacket from writing to a stream that is being closed. The
		// lock is reentrant, so sendPacket can call this while holding it. With error false only
		// the output stream is closed and connected is left as it is. With error true the input
		// stream and socket are also closed and connected becomes false. Each reference is nulled
		// even when close throws, so a repeated call does nothing.
		synchronized (writeLock) {
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					PushLog.verbose("Push", "APush:Close output...");
					e.printStackTrace();
					new PushException(12290);
				}
				output = null;
			}
			if (error) {
				setConnected(false);
				if (input != null) {
					try {
						input.close();
					} catch (IOException e) {
						e.printStackTrace();
						PushLog.verbose("Push", "APush:Close input...");
						new PushException(12289);
					}
					input = null;
				}
				if (socket != null) {
					try {
						socket.close();
					} catch (IOException e) {
						PushLog.verbose("Push", "APush:Close socket...");
						new PushException(12288);
					}
					socket = null;
				}
			}
			PushLog.verbose("Push", "APush:TcpipDisconnect is finish...");
		}
	}
	
	protected boolean isConnected() {
		// Because openSocket holds writeLock while it connects, this can block for up to the
		// 30-second connect timeout.
		synchronized (writeLock) {
			return connected;
		}
	}
	
	private void setConnected(boolean connected) {
		synchronized (writeLock) {
			this.connected = connected;
		}
	}
	
	protected synchronized void setPaused(boolean paused) {
		this.paused = paused;
	}
	
	/*
	 * 连接建立后回调
	 */
	public abstract void onConnectionChanged(boolean connected);
	
	/*
	 * 解析
	 */
	private PushPacket parsePacket(byte[] headerBytes, byte[] payloadBytes, short type) {
		PushPacket packet = null;
		// Packets are built only while connected; otherwise null is returned even for a complete
		// frame.
		if (isConnected()) {
			// type is the upper four bits of the first header byte, so it lies in 0..15. Type 5
			// and unmatched values yield null, and only unmatched values are logged.
			switch (type) {
			case ConnackPacket.TYPE:
				PushLog.verbose("Push", "APush:Authentication start...");
				// Connack and heartbeat packets are built from the header alone, and the body
				// bytes read up to the newline are not passed to them.
				packet = new ConnackPacket(headerBytes);
				PushLog.verbose("Push", "APush:Authentication finish...");
				break;
			case ConnectPacket.TYPE:
				PushLog.verbose("Push", "APush:Connect start...");
				packet = new ConnectPacket(headerBytes, payloadBytes);
				PushLog.verbose("Push", "APush:Connect finish...");
				break;
			case PublishPacket.TYPE:
				PushLog.verbose("Push", "APush:Receive publish start...");
				packet = new PublishPacket(headerBytes, payloadBytes);
				PushLog.verbose("Push", "APush:Receive publish finish...");
				break;
			case HeartbeatPacket.TYPE:
				PushLog.verbose("Push", "APush:Receive heartbeat start...");
				packet = new HeartbeatPacket(headerBytes);
				PushLog.verbose("Push", "APush:Receive heartbeat finish...");
				break;
			case 5:
				// 类型5不处理
				break;
			default:
				PushLog.verbose("Push", "APushUnknow error...");
			}
		}
		return packet;
	}
	
	/**
	 * The default handlers do nothing, so subclasses override only the packet kinds they handle.
	 */
	public void onConnack(ConnackPacket packet) {
	}
	
	public void onConnect(ConnectPacket packet) {
	}
	
	public void onPublish(PublishPacket packet) {
	}
	
	public void onHeartbeat(HeartbeatPacket packet) {
	}
	
	/*
	 * 发包:写包头、负载和换行符
	 */
	protected final void sendPacket(PushPacket packet) {
		// Holding writeLock for the whole write keeps frames sent from different threads from
		// interleaving on the stream.
		synchronized (writeLock) {
			if (output != null) {
				try {
					byte[] payload = packet.getPayload();
					// The frame is the header, then the payload if there is one, then one newline
					// byte. For example, a 4-byte header with a 3-byte payload goes out as 8
					// bytes.
					byte[] headerPayload = packet.toBytes();
					byte[] finsh = "\n".getBytes();
					if (payload != null) {
						PushLog.verbose("Push", "APush:Write for payload ...");
						headerPayload = ByteUtils.concat(headerPayload, payload);
					}
					PushLog.verbose("Push", "APush:Write for head data...");
					byte[] mEndPayload = ByteUtils.concat(headerPayload, finsh);
					output.write(mEndPayload);
					output.flush();
					PushLog.verbose("Push", "APush:Write for whole data...");
				} catch (IOException e) {
					PushLog.verbose("Push", "APush:Write data IO exception...");
					// A failed write tears the whole connection down, so connected becomes false
					// and later writes are dropped.
					disconnect(true);
					new PushException(8192);
				}
			} else {
				// With no output stream, the packet is dropped after logging.
				PushLog.verbose("Push", "APush:write date is no connect...");
				new PushException(4099);
			}
		}
	}
	
	/*
	 * 解包
	 */
	protected final PushPacket readPacket() {
		PushPacket receivePayload = null;
		int available = 0;
		//包头（含类型）
		byte[] tempHead = new byte[PushPacket.HEADER_LENGTH];
		//获取数据包体
		byte[] tempEnd = new byte[0];
		//读取包体字节
		byte[] tempBody = new byte[1];
		
		// The whole frame is read under readLock, so only one thread consumes bytes at a time.
		synchronized (readLock) {
			
			try {
				if (input == null) {
					// A null stream means no connection is open, so the connected flag is cleared.
					setConnected(false);
					PushLog.verbose("Push", "APush:This inputStream is null...");
					new PushException(4097);
				} else {
					// When available() is 0, no bytes are buffered and the method returns null at
					// once instead of blocking, which makes processIncoming a poll.
					available = input.available();
					if (available != 0) {
						PushLog.verbose("Push", "APush:Read data is start...");
						
						try {
							// readFully blocks until the whole header arrives. A 30-second read
							// timeout is an IOException: it returns null and leaves the connection
							// open. End of stream instead disconnects.
							input.readFully(tempHead, 0, tempHead.length);
						} catch (EOFException e) {
							PushLog.verbose("Push", "APush:Read data reached end of stream...");
							disconnect(true);
							return receivePayload;
						} catch (IOException e) {
							PushLog.info("Push", "APush:Read date for io exception");
							return receivePayload;
						}
						if (available < 0) {
							PushLog.verbose("Push", "APush:Read error length...");
						} else {
							//逐字节读取包体，直到换行符
							do {
								int nextByte;
								try {
									nextByte = input.read();
								} catch (IOException e) {
									PushLog.verbose("Push", "APush:Read data is io exception");
									return receivePayload;
								}
								if (nextByte < 0) {
									PushLog.verbose("Push", "APush:Read data reached end of stream...");
									disconnect(true);
									return receivePayload;
								}
								tempBody[0] = (byte) nextByte;
								tempEnd = ByteUtils.concat(tempEnd,tempBody);
								/*
								 * 读到换行符（且最高位为0）时结束
								 */
								if (tempBody[0] == '\n'
										&& (tempBody[0] & 0x80) == 0) {
									break;
								}
							} while (true);
							
							//读取包头中的type类型
							short type = (short) (tempHead[0] >>> 4 & 0x0F);
							PushLog.verbose("Push", "APush:Read data is finish...");
							receivePayload = parsePacket(tempHead,tempEnd,type);
						}
					}
				}
			} catch (IOException e) {
				PushLog.verbose("Push", "APush:Available-- " + available);
				new PushException(8193);
			}
			
			return receivePayload;
		}
	}
	
	/*
	 * 连接,双关，双重同步锁
	 */
	protected void openSocket() {
		// Running under writeLock makes sends and isConnected wait until the connect attempt
		// finishes.
		synchronized (writeLock) {
			// Any earlier socket and streams are closed first, so a second call replaces the
			// connection.
			disconnect(true);
			socket = new Socket();
			address = new InetSocketAddress(host, port);
			try {
				// The connect attempt and every later blocking read are limited to 30000 ms.
				socket.connect(address,30000);
				socket.setSoTimeout(30000);
				socket.setKeepAlive(true);
				/*
				 * 连接成功后长连接标记位true
				 */
				setConnected(true);
				input = new DataInputStream(socket.getInputStream());
				output = new DataOutputStream(socket.getOutputStream());
				// onConnectionChanged(true) runs while writeLock is still held, and only after
				// both streams exist.
				onConnectionChanged(true);
			} catch(SocketException e) {
				disconnect(true);
				new PushException(4098);
			} catch (IOException e) {
				disconnect(true);
				new PushException(4097);
			}
		}
	}
}
