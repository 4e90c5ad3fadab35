package cn.renreria.socket;

import cn.renreria.util.LogUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;

/**
 * 服务端发现器(基于DatagramSocket)<br/>
 */
@SuppressWarnings("deprecation")
public class DeviceFinder {

	/**
	 * 广播地址
	 */
	private final static String BROADCAST_IP = "230.0.0.1";

	/**
	 * 用来发送数据的UDP端口号
	 */
	private final static int BROADCAST_PORT = 40005;

	/**
	 * 多功能Socket
	 */
	private MulticastSocket mMulticastSocket;

	/**
	 * 多功能Socket邦定地址
	 */
	private InetAddress mInetAddress;

	/**
	 * 广播发送Socket
	 */
	private DatagramSocket mDatagramSocket;

	/**
	 * 自己
	 */
	private static DeviceFinder mInstance = null;

	/**
	 * 接收线程
	 */
	private ReceiveThread mReceiveThread;

	/**
	 * The constructor is private, so this is the only way to get a finder; the instance is created
	 * on the first call and reused afterwards.
	 */
	public static DeviceFinder getInstance() {
		if (mInstance == null) {
			mInstance = new DeviceFinder();
		}
		return mInstance;
	}

	private DeviceFinder() {

	}

	/**
	 * 启动发现器
	 */
	public void start() {
		// A non-null multicast socket marks the finder as started, so a second start only logs and
		// returns.
		if (mMulticastSocket != null) {
			LogUtils.d("socket has start!");
			return;
		}
		try {
			// The listening socket binds port 40005 to receive group datagrams, while sending goes
			// through a separate DatagramSocket on an ephemeral port.
			mMulticastSocket = new MulticastSocket(BROADCAST_PORT);
			mInetAddress = InetAddress.getByName(BROADCAST_IP);

			mDatagramSocket = new DatagramSocket();

			//重点：加入到广播地址
			mMulticastSocket.joinGroup(mInetAddress);

			// The receive thread starts last, after the group join, so it reads from a socket that
			// has already joined.
			mReceiveThread = new ReceiveThread();
			mReceiveThread.start();

		} catch (Exception e) {
			e.printStackTrace();
			// A failed start, e.g. a failed group join, closes what it opened, so a later start
			// can try again.
			stop();
		}
	}

	public void stop() {
		if (mReceiveThread != null) {
			// The flag is set before the sockets close, so the receive that the close ends with an
			// exception is the loop's last.
			mReceiveThread.mIsStop = true;
			mReceiveThread = null;
		}
		if (mMulticastSocket != null) {
			mMulticastSocket.disconnect();
			mMulticastSocket.close();
			mMulticastSocket = null;
		}
		if (mDatagramSocket != null) {
			mDatagramSocket.disconnect();
			mDatagramSocket.close();
			mDatagramSocket = null;
		}
	}

	/**
	 * 发送消息
	 * 
	 * @param data
	 */
	public void send(String data) {
		if (mMulticastSocket == null) {
			LogUtils.e("socket not start!");
		} else {
			try {
				// Encoded with the platform default charset, matching the default-charset decode
				// on receipt.
				byte[] bytes = data.getBytes();
				DatagramPacket dp = new DatagramPacket(bytes, bytes.length, mInetAddress,
						BROADCAST_PORT);
				mDatagramSocket.send(dp);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 接收线程，用于监听广播消息
	 */
	private class ReceiveThread extends Thread {

		public volatile boolean mIsStop = false;

		@Override
		public void run() {
			while (!mIsStop) {
				try {
					LogUtils.d("receive start");
					// Datagrams longer than 1024 bytes are cut to 1024; getLength gives the byte
					// count actually kept.
					DatagramPacket dataPacket = new DatagramPacket(new byte[1024], 1024);
					mMulticastSocket.receive(dataPacket);
					String data = new String(dataPacket.getData(), 0, dataPacket.getLength());
					LogUtils.d("receive:" + data);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

}
