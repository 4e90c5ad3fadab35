/*
 * Drives a receipt printer over USB with byte commands. connect opens the device matched by the
 * shop printer's VID/PID and writes the init command, and cut writes the feed-and-cut sequence and
 * then sends mBuffer to the device in one call. checkConnect opens and closes the device as a
 * probe, under a lock shared by all instances.
 */
package cn.renreria.printer.impl;

import cn.renreria.api.ApiException;
import cn.renreria.api.Result;
import cn.renreria.api.ResultHelper;
import cn.renreria.printer.UsbPrinter;

import com.renravia.util.jni.Printer;
import com.renravia.util.jni.PrinterList;

public class UsbPrinterImpl extends UsbPrinter
{
	private Printer mPrinter;

	@Override
	public void connect() throws Exception
	{
		mPrinter = getPrinter();
		if (mPrinter == null)
		{
			throw new ApiException(-1, "未发现打印机");
		}
		boolean isSuccess = mPrinter.Open();
		if (!isSuccess)
		{
			throw new ApiException(-1, "打开打印机失败");
		}
		// The init command is written first so it comes before everything else in the job.
		write(CMD_INIT);
	}

	private Printer getPrinter()
	{
		String VID = null;
		String PID = null;
		if (mShopPrinter != null)
		{
			VID = mShopPrinter.VID;
			PID = mShopPrinter.PID;
		}

		return PrinterList.getUSBPrinter(VID, PID);
	}

	@Override
	public void cut() throws Exception
	{
		// GS V 66 90: feed and cut paper
		write(new byte[] { 29, 86, 66, 90 });

		// SendCommand receives the buffer's full contents, and the cut bytes have just been passed
		// to write.
		mPrinter.SendCommand(mBuffer.toByteArray());
	}

	@Override
	public void disconnect()
	{
		super.disconnect();
		if (mPrinter != null)
		{
			mPrinter.Close();
			mPrinter = null;
		}
	}

	@Override
	public Result checkState()
	{
		return ResultHelper.success();
	}

	private static Object mLock = new Object();

	@Override
	public boolean checkConnect()
	{
		synchronized (mLock)
		{
			if (mPrinter != null)
				return true;
			boolean isConnect = false;
			try
			{
				mPrinter = getPrinter();
				if (mPrinter == null)
				{
					throw new ApiException(-1, "未发现打印机");
				}
				boolean isSuccess = mPrinter.Open();
				if (!isSuccess)
				{
					throw new ApiException(-1, "打开打印机失败");
				}
				isConnect = true;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				// disconnect always runs, so a successful check returns true but leaves no device
				// open.
				disconnect();
			}
			return isConnect;
		}
	}
}
