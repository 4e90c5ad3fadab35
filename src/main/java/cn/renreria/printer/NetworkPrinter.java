/*
 * Sends the buffered job from BasePrinter over a Socketer connection in one write. A session runs
 * init (or the ip constructor) to create the Socketer, then connect, which clears the buffer and
 * queues CMD_INIT. Layout calls follow, then cut, which appends the cut command and sends the
 * whole buffer, then disconnect.
 */
package cn.renreria.printer;

import cn.renreria.api.Result;
import cn.renreria.api.ResultHelper;
import cn.renreria.dao.entity.ShopPrinter;

public class NetworkPrinter extends BasePrinter {
	/* 连接对象 */
	private Socketer mSocketer;
	/** 同步锁 */
	private static Object mLock = new Object();

	/**
	 * 构造
	 */
	public NetworkPrinter() {
	}

	/**
	 * 构造
	 * 
	 * @param ip ip地址
	 */
	public NetworkPrinter(String ip) {
		mSocketer = new Socketer(ip);
		mSocketer.setConnectTimeOut(5000);
	}

	@Override
	public void init(ShopPrinter shopPrinter) {
		super.init(shopPrinter);
		mSocketer = new Socketer(shopPrinter.printerIp);
		mSocketer.setConnectTimeOut(5000);
	}

	@Override
	public void connect() throws Exception {
		mBuffer.reset();
		mSocketer.connect();
		write(CMD_INIT);
	}

	@Override
	public void cut() throws Exception {
		super.cut();
		mSocketer.write(mBuffer.toByteArray());
	}

	@Override
	public void disconnect() {
		super.disconnect();
		mSocketer.disConnect();
	}

	@Override
	public Result checkState() {
		return ResultHelper.success();
	}

	@Override
	public boolean checkConnect() {
		// The static lock makes probes from all instances run one at a time; each probe opens its
		// own short-lived Socketer to the current host and always closes it.
		synchronized (mLock) {
			Socketer socketer = new Socketer(mSocketer.getRemoteAddress().getHostName(), 4000);
			socketer.setConnectTimeOut(2000);
			boolean isSuccess = false;
			try {
				socketer.connect();
				isSuccess = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				socketer.disConnect();
			}

			return isSuccess;
		}
	}

}
