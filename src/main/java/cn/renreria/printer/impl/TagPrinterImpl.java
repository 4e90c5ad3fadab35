/*
 * Drives a USB label printer by building one TSC label for each connect and cut cycle. connect
 * opens the device matched by the shop printer's VID/PID, creates a fresh TscCommand with
 * reference, speed, density and direction set and the buffer cleared, and resets the line counter.
 * Each write then adds one text line below the previous one, and cut appends the print command and
 * sends the whole command buffer to the device at once. checkConnect only probes the device,
 * opening and then closing it under a class-wide lock.
 */
package cn.renreria.printer.impl;

import cn.renreria.api.ApiException;
import cn.renreria.api.Result;
import cn.renreria.api.ResultHelper;
import cn.renreria.printer.TagPrinter;
import cn.renreria.util.CheckUtils;

import com.renravia.util.jni.Printer;
import com.renravia.util.jni.PrinterList;
import com.gprinter.command.TscCommand;
import com.gprinter.command.TscCommand.DENSITY;
import com.gprinter.command.TscCommand.DIRECTION;
import com.gprinter.command.TscCommand.FONTMUL;
import com.gprinter.command.TscCommand.FONTTYPE;
import com.gprinter.command.TscCommand.MIRROR;
import com.gprinter.command.TscCommand.ROTATION;
import com.gprinter.command.TscCommand.SPEED;

import java.util.Vector;

public class TagPrinterImpl extends TagPrinter
{
	private Printer mPrinter;
	private TscCommand tsc = null;

	public TagPrinterImpl()
	{
		mTotalWord = 12;
	}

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
		// A new command object is made on every connect, so lines written for an earlier label are
		// not sent again.
		tsc = new TscCommand(48, 27, 5);
		// 每张标签从第一行写起
		y = 0;
		tsc.addReference(5, 10);
		tsc.addSpeed(SPEED.SPEED2);
		tsc.addDensity(DENSITY.DNESITY0);
		tsc.addDirection(DIRECTION.BACKWARD, MIRROR.NORMAL);
		tsc.addCls();
	}

	/**
	 * When no shop printer is set, null VID and PID are passed on, and the result then depends on
	 * PrinterList.
	 */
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
	public void setFont(int font) throws Exception
	{
		this.mFont = font;
	}

	@Override
	public void setAlign(int align) throws Exception
	{

	}

	/**
	 * x is the horizontal position shared by every line, py is the vertical step between lines,
	 * and y is the index of the next line to write.
	 */
	private int x = 10;
	private int py = 30;
	private int y = 0;

	@Override
	public void write(byte[] text) throws Exception
	{
		// Line breaks are removed because each write is already placed on its own row.
		String data = new String(text, CHARSET);
		data = data.replace(ENTER, "");

		if (mFont == FONT_NORMAL)
		{
			// Line n goes at vertical position py * n, and then y advances; for example, the third
			// write after connect has y = 2 and lands at 60. FONT_NORMAL uses 1x scaling, and any
			// other font value uses 2x.
			tsc.addText(x, py * y++, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1,
					data);
		}
		else
		{
			tsc.addText(x, py * y++, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_2, FONTMUL.MUL_2,
					data);
		}
	}

	@Override
	public void cut() throws Exception
	{
		// The print command is appended only here, so nothing prints until cut; the Vector<Byte>
		// is then copied byte by byte into an array for SendCommand.
		tsc.addPrint(1, 1);
		Vector<Byte> data = tsc.getCommand();
		if (CheckUtils.isEmpty(data))
			return;
		byte[] sendData = new byte[data.size()];
		for (int i = 0; i < data.size(); i++)
		{
			sendData[i] = data.get(i);
		}
		mPrinter.SendCommand(sendData);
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
		// The lock is static, so probes from all instances of this class run one at a time.
		synchronized (mLock)
		{
			// A device that is already open counts as connected and is not opened again.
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
				// disconnect runs whether or not opening worked, so even a successful probe leaves
				// mPrinter null and the device closed; the result only says whether it could be
				// opened.
				disconnect();
			}
			return isConnect;
		}
	}
}
