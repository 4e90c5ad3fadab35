/*
 * Keeps one TCP connection to a remote end and exchanges UTF-8 text messages that are split by an
 * end sign, which is "\0" by default, and also raw bytes. The caller either builds it from an
 * address and calls connect(), or wraps a socket that is already connected. connect() or the
 * socket constructor sets up the shared streams: mReader carries raw bytes, mTextReader decodes
 * that same stream, and mWriter carries output. read() gathers decoded text into mBuffer until an
 * end sign shows up, and write(String) adds that sign to each message it sends. disConnect()
 * closes everything and empties mBuffer.
 */
package cn.renreria.printer;

import cn.renreria.util.CheckUtils;
import cn.renreria.util.ParseUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 网络连接工具
 */
public class Socketer {
    /** 连接超时,10秒 */
    protected static final int CONNECT_TIMEOUT = 10 * 1000;
    /** 关闭连接超时,3秒 */
    protected static final int CLOSE_TIMEOUT = 3 * 1000;
    /** 读流超时,0为不超时 */
    protected static final int READ_TIMEOUT = 0;

    /** socket */
    protected Socket mSocket;
    protected InetSocketAddress mRemoteAddr; // 远程地址
    protected BufferedInputStream mReader; // 数据输入流
    protected InputStreamReader mTextReader; // 按UTF-8解码的文本流，跨两次读取的字符不会被拆开
    protected BufferedOutputStream mWriter; // 数据输出流

    /** 结束标志 */
    protected String mEndSign = "\0";
    /**
     * Decoded text that read() has not returned yet, which may be part of one message or several
     * whole ones. Only disConnect() resets it, so connect() keeps any leftover text.
     */
    protected StringBuffer mBuffer = new StringBuffer();

    /**
     * Each instance copies the defaults here, and connect() reads them, so a setter has to be
     * called before connect() for its value to apply.
     */
    protected int mConnectTimeout = CONNECT_TIMEOUT;
    protected int mCloseTimeOut = CLOSE_TIMEOUT;
    protected int mReadTimeOut = READ_TIMEOUT;

    public Socketer(InetSocketAddress remoteAddr) {
        mRemoteAddr = remoteAddr;
    }

    public Socketer(String remoteIp, int remotePort) {

        mRemoteAddr = new InetSocketAddress(remoteIp, remotePort);
    }

    public Socketer(String remoteIpAndPort) {

        if (!CheckUtils.isEmpty(remoteIpAndPort)) {
            String ip = remoteIpAndPort.substring(0,
                    remoteIpAndPort.indexOf(":"));
            String port = remoteIpAndPort.substring(remoteIpAndPort
                    .indexOf(":") + 1);

            mRemoteAddr = new InetSocketAddress(ip, ParseUtils.parseInt(port));
        }
    }

    /**
     * Wraps a socket that is already connected. mRemoteAddr stays null, so getRemoteAddress()
     * returns null and connect() does nothing. If getting a stream fails, the error is printed and
     * any stream not yet assigned stays null.
     */
    public Socketer(Socket socket) {
        mSocket = socket;

        try {
            mReader = new BufferedInputStream(mSocket.getInputStream());
            mTextReader = new InputStreamReader(mReader, "UTF-8");
            mWriter = new BufferedOutputStream(mSocket.getOutputStream());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获得远程连接地址
     * @return
     */
    public InetSocketAddress getRemoteAddress() {
        return mRemoteAddr;
    }

    public Socket getSocket() {
        return mSocket;
    }

    public void setConnectTimeOut(int timeOut) {
        this.mConnectTimeout = timeOut;
    }

    public void setCloseTimeOut(int timeOut) {
        this.mCloseTimeOut = timeOut;
    }

    public void setReadTimeOut(int timeOut) {
        this.mReadTimeOut = timeOut;
    }

    /**
     * 连接
     * @throws Exception
     */
    public void connect() throws Exception {
        // Without an address, no socket is created and the method returns without throwing.
        if (mRemoteAddr == null) {
            System.out.println("connect():mRemoteAddr->" + mRemoteAddr);
            return;
        }

        System.setProperty("file.encoding", "UTF-8");
        mSocket = new Socket();
        mSocket.setKeepAlive(true);
        // 逗留时间以秒计，mCloseTimeOut是毫秒
        mSocket.setSoLinger(true, mCloseTimeOut / 1000);
        // A read timeout of 0 lets reads block with no limit. A positive value makes a blocked
        // read throw SocketTimeoutException.
        mSocket.setSoTimeout(mReadTimeOut);
        // Turns off Nagle's algorithm so that small writes are sent at once rather than held back
        // to be batched.
        mSocket.setTcpNoDelay(true);


        mSocket.connect(mRemoteAddr, mConnectTimeout);

        // Each connect() builds a fresh set of streams over the new socket, replacing any streams
        // from an earlier connection.
        mReader = new BufferedInputStream(mSocket.getInputStream());
        mTextReader = new InputStreamReader(mReader, "UTF-8");
        mWriter = new BufferedOutputStream(mSocket.getOutputStream());

        System.out.println("connect():remoteIp->" + mRemoteAddr.getAddress().getHostAddress()
                + " remotePort->" + mRemoteAddr.getPort());
    }

    /**
     * 读数据
     * @return
     * @throws IOException
     */
    public String read() throws IOException {

        System.out.println("read() start...");

        if (!isConnected()) {
            System.out.println("read():isConnected->" + isConnected());
            throw new IOException("read failed!");
        }

        int readLength = -1;
        char[] cArray = new char[1024];

        // Keeps reading up to 1024 chars at a time until mBuffer holds the end sign. The loop also
        // stops when read returns -1 at end of stream, and in that case the text stays buffered
        // and "" is returned.
        while (mBuffer.toString().indexOf(mEndSign) < 0) {
            if ((readLength = mTextReader.read(cArray)) > 0) {
                String str = new String(cArray, 0, readLength);
                System.out.println("str:" + str);
                mBuffer.append(str);
            } else {
                break;
            }
        }

        if (!isConnected()) {
            System.out.println("read():isConnected->" + isConnected());
            throw new IOException("read failed!");
        }

        String readString = "";
        // Splits off the first complete message. With mBuffer "AB\0CD" and end sign "\0", the
        // index is 2, "AB" is returned, and "CD" stays in the buffer for the next call. If no end
        // sign was found, the result is "" and nothing is removed.
        int index = mBuffer.toString().indexOf(mEndSign);

        if (index != -1) {
            readString = mBuffer.substring(0, index);
            mBuffer.delete(0, index + mEndSign.length());
        }

        System.out.println("read():sb->" + mBuffer.toString());
        System.out.println("read():readString->" + readString);

        System.out.println("read() end...");

        return readString;
    }

    /**
     * Raw reads skip mBuffer and the connection check. Text already held in mBuffer, or bytes
     * already taken in by mTextReader, is not returned here.
     */
    public int read(byte buffer[]) throws IOException {
        return mReader.read(buffer);
    }

    public int read(byte buffer[], int offset, int length) throws IOException {

        return mReader.read(buffer, offset, length);
    }

    /**
     * 写数据
     * @param data
     * @throws IOException
     */
    public void write(String data) throws IOException {
        if (!isConnected()) {
            throw new IOException("write failed!");
        }

        // Empty data sends nothing at all, not even the end sign.
        if (CheckUtils.isEmpty(data)) {
            return;
        }

        // The end sign is appended so that the peer's read() can split messages. The text is
        // encoded as UTF-8, as read() decodes it.
        data += mEndSign;
        mWriter.write(data.getBytes("UTF-8"));
        mWriter.flush();

        System.out.println("write():data->" + data);
    }

    /**
     * 写数据
     * @param buffer
     * @throws IOException
     */
    public void write(byte[] buffer) throws IOException {
        if (!isConnected()) {
            System.out.println("write():isConnected->" + isConnected());
            throw new IOException("write failed!");
        }

        // The byte writers add no end sign, so a peer using read() only sees a message boundary if
        // the caller's bytes contain one.
        mWriter.write(buffer);
        mWriter.flush();

        System.out.println("write():buffer->" + new String(buffer));
    }

    /**
     * 写数据
     * @param b
     * @param offset
     * @param count
     * @throws IOException
     */
    public void write(byte[] b, int offset, int count) throws IOException {
        if (!isConnected()) {
            System.out.println("write():isConnected->" + isConnected());
            throw new IOException("write failed!");
        }

        mWriter.write(b, offset, count);
        mWriter.flush();

        System.out.println("write():buffer->" + new String(b));
    }

    public void disConnect() {
        if (!isConnected()) {
            System.out.println("disConnect():isConnected->" + isConnected());
            return;
        }

        // Drops any text left in the buffer so that a later connection does not return stale
        // partial messages.
        mBuffer = new StringBuffer();

        close(mReader);
        close(mWriter);

        try {
            if (mSocket != null) {
                mSocket.close();
                mSocket = null;
            }

            System.out.println("disConnect() success!");
        } catch (IOException e) {
            e.printStackTrace();

            System.out.println("disConnect() failed!");
        }
    }

    /**
     * 设置结束标志
     * @param endSign
     */
    public void setEndSign(String endSign) {

        mEndSign = endSign;
    }

    /**
     * 判断是否已连接
     * @return
     */
    public boolean isConnected() {

        // mSocket becomes null in disConnect(), which is what makes this report false afterwards.
        return mSocket != null && mSocket.isConnected();
    }

    public void close(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
                closeable = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送紧急数据
     * @param data
     * @return
     */
    public boolean sendUrgentData(int data) {
        if (!isConnected()) {
            return false;
        }

        try {
            // Sends the low eight bits of data as a single byte of TCP urgent data. An IOException
            // here is turned into false, so callers can use the result as a check that the link is
            // still alive.
            mSocket.sendUrgentData(data);
            return true;
        } catch (IOException e) {
            e.printStackTrace();

            return false;
        }
    }
}
