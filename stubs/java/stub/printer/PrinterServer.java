package stub.printer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * 替身：网络打印机（NetworkPrinter经Socketer连上host:port，一次写完整个ESC/POS任务后关闭，不读回任何数据；
 * checkConnect只探测同一主机的4000端口能否连上）。
 * 在127.0.0.1上监听各端口，每个连接读到EOF算一个任务：原始字节追加到 <目录>/<端口>.bin，
 * 去掉ESC/POS指令后按GBK解码的文本（存为UTF-8）追加到 <端口>.txt 并打印到标准输出。停止后连接被拒绝，如同关机的打印机。
 * 用法：java stub.printer.PrinterServer [端口...]（默认9100 9101，另加4000），目录取 -Dprinter.out（默认printer-out）。
 */
public class PrinterServer {
	private static final Charset CHARSET = Charset.forName("GBK");
	/** NetworkPrinter.checkConnect探测的端口 */
	public static final int PROBE_PORT = 4000;

	private final File mDir;
	private final List<ServerSocket> mSockets = new ArrayList<ServerSocket>();
	private final List<Thread> mThreads = new ArrayList<Thread>();

	public PrinterServer(File dir) {
		mDir = dir;
	}

	public static void main(String[] args) throws IOException {
		int[] ports = args.length > 0 ? new int[args.length] : new int[] { 9100, 9101 };
		for (int i = 0; i < args.length; i++) {
			ports[i] = Integer.parseInt(args[i]);
		}
		PrinterServer server = new PrinterServer(new File(System.getProperty("printer.out", "printer-out")));
		server.start(ports);
		server.start(PROBE_PORT);
		System.out.println("打印机替身已启动，输出目录 " + server.mDir.getAbsolutePath());
	}

	public void start(int... ports) throws IOException {
		mDir.mkdirs();
		for (int port : ports) {
			final ServerSocket serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
			mSockets.add(serverSocket);
			Thread thread = new Thread(() -> accept(serverSocket), "printer-" + port);
			mThreads.add(thread);
			thread.start();
		}
	}

	/**
	 * 关闭各端口并等监听线程结束，之后的连接都会被拒绝
	 */
	public void stop() throws IOException, InterruptedException {
		for (ServerSocket serverSocket : mSockets) {
			serverSocket.close();
		}
		for (Thread thread : mThreads) {
			thread.join();
		}
		mSockets.clear();
		mThreads.clear();
	}

	private void accept(ServerSocket serverSocket) {
		while (!serverSocket.isClosed()) {
			try (Socket socket = serverSocket.accept()) {
				byte[] data = socket.getInputStream().readAllBytes();
				if (data.length > 0) {
					save(serverSocket.getLocalPort(), data);
				}
			} catch (IOException e) {
				if (!serverSocket.isClosed()) {
					e.printStackTrace();
				}
			}
		}
	}

	private synchronized void save(int port, byte[] data) throws IOException {
		String text = toText(data);
		try (OutputStream bin = new FileOutputStream(new File(mDir, port + ".bin"), true);
				OutputStream txt = new FileOutputStream(new File(mDir, port + ".txt"), true)) {
			bin.write(data);
			txt.write(text.getBytes("UTF-8"));
		}
		System.out.println("==== 打印机 " + port + " 收到 " + data.length + " 字节 ====");
		System.out.print(text);
	}

	/**
	 * 去掉BasePrinter发出的ESC/POS指令，二维码和切纸以文字标出，其余按GBK解码
	 */
	static String toText(byte[] data) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int i = 0;
		while (i < data.length) {
			int b = data[i] & 0xFF;
			int next = i + 1 < data.length ? data[i + 1] & 0xFF : -1;
			if (b == 0x1B && next == 0x40) {
				i += 2;
			} else if ((b == 0x1B && next == 0x61) || (b == 0x1D && next == 0x21)) {
				i += 3;
			} else if (b == 0x1D && next == 0x56) {
				// An ESC/POS printer reads GS V with m of 0, 1, 48 or 49 as three bytes and only
				// GS V with m of 65 or 66 plus n as four, while this stub always skips four bytes.
				i += 4;
				out.writeBytes("[切纸]\n\n".getBytes(CHARSET));
			} else if (b == 0x1D && next == 0x28 && i + 4 < data.length) {
				int len = (data[i + 3] & 0xFF) + (data[i + 4] & 0xFF) * 256;
				int end = Math.min(i + 5 + len, data.length);
				if (len > 3 && i + 8 <= end && data[i + 6] == 0x50) {
					out.writeBytes("[二维码 ".getBytes(CHARSET));
					out.write(data, i + 8, end - i - 8);
					out.writeBytes("]\n".getBytes(CHARSET));
				}
				i = end;
			} else {
				// Any other ESC or GS command loses only its lead byte here, so its parameter
				// bytes at 0x20 or above end up in the text, whereas an ESC/POS printer consumes
				// them as part of the command.
				if (b >= 0x20 || b == 0x0A) {
					out.write(b);
				}
				i++;
			}
		}
		return new String(out.toByteArray(), CHARSET);
	}
}
