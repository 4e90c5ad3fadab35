/*
 * Builds ESC print jobs by appending command bytes and GBK-encoded text into one in-memory buffer,
 * which subclasses send to a device. The layout helpers measure text in GBK bytes, so a
 * double-byte character takes two columns. They pad lines with spaces to a width derived from
 * mTotalWord and the current font. setFont and setAlign record the mode in fields as well as
 * writing the command, because the width calculations read mFont later. Connection, state and
 * connectivity methods do nothing or return fixed values here.
 */
package cn.renreria.printer;

import cn.renreria.api.Result;
import cn.renreria.api.ResultHelper;
import cn.renreria.dao.entity.ShopPrinter;
import cn.renreria.util.CheckUtils;

import java.io.ByteArrayOutputStream;

/**
 * 基于ESC打印机指令集的打印机对象
 * 
 */
public abstract class BasePrinter implements Printer {
	/* 分隔线字符 */
	protected static final String LINE = "-";
	/* 空格 */
	protected static final String BLANK = " ";
	/* 字符集 */
	protected static final String CHARSET = "GBK";
	/* 换行 */
	protected static final String ENTER = "\n";

	/** ESC指令：初始化打印机 */
	protected static final byte[] CMD_INIT = { 0x1B, 0x40 };
	/** ESC指令：换行 */
	protected static final byte[] CMD_LF = { 0x0A };

	/** 打印机信息 */
	protected ShopPrinter mShopPrinter;
	/** 指令缓存 */
	protected ByteArrayOutputStream mBuffer = new ByteArrayOutputStream();
	/** 当前字体 */
	protected int mFont = FONT_NORMAL;
	/** 当前对齐方式 */
	protected int mAlign = ALIGN_LEFT;
	/** 每行字数 */
	protected int mTotalWord = 24;

	@Override
	public void init(ShopPrinter shopPrinter) {
		mShopPrinter = shopPrinter;
		if (mShopPrinter != null && mShopPrinter.lineCharNumber > 0) {
			// The per-line character count is halved into mTotalWord; e.g. lineCharNumber 48 gives
			// 24, and normal-font layouts later double it back to 48 columns. A null printer or a
			// non-positive count keeps the default of 24.
			mTotalWord = mShopPrinter.lineCharNumber / 2;
		}
	}

	@Override
	public void connect() throws Exception {
	}

	@Override
	public void disconnect() {
	}

	@Override
	public void setFont(int font) throws Exception {
		mFont = font;
		if (font == FONT_NORMAL) {
			write(new byte[] { 0x1D, 0x21, 0x00 });
		} else {
			write(new byte[] { 0x1D, 0x21, 0x11 });
		}
	}

	@Override
	public void setAlign(int align) throws Exception {
		mAlign = align;
		if (align == ALIGN_LEFT) {
			write(new byte[] { 0x1B, 0x61, 0x00 });
		} else if (align == ALIGN_CENTER) {
			write(new byte[] { 0x1B, 0x61, 0x01 });
		} else if (align == ALIGN_RIGHT) {
			write(new byte[] { 0x1B, 0x61, 0x02 });
		}
	}

	@Override
	public void writeLine() throws Exception {
		// Normal font prints mTotalWord*2 dashes and any other font prints mTotalWord, since
		// enlarged glyphs take twice the width; with 24 that is 48 or 24.
		int len = (mFont == FONT_NORMAL) ? (mTotalWord * 2) : mTotalWord;
		String lines = "";
		for (int i = 0; i < len; i++) {
			lines += LINE;
		}
		writeln(lines);
	}

	@Override
	public void write(byte[] text) throws Exception {

		if (CheckUtils.isEmpty(text)) {
			return;
		}
		// Bytes are kept as given, so command bytes of 0x80 or more (e.g. a QR length) reach the
		// printer unchanged; text arrives here already encoded as GBK.
		mBuffer.write(text);
	}

	@Override
	public void nextLine() throws Exception {
	}

	@Override
	public void writeln(String text) throws Exception {
		write(text + ENTER);
	}

	@Override
	public void writeln(String leftText, String rightText) throws Exception {
		int len = getLen(leftText) + getLen(rightText);
		// The gap is filled with spaces so rightText ends at the edge: with mTotalWord 24 in
		// normal font totalLen is 48, and 10+6 bytes of text get 32 spaces. If the texts exceed
		// the width, getBlank of a negative count yields nothing and the line overruns.
		int totalLen = ((mFont == FONT_LARGE) ? (mTotalWord / 2) : mTotalWord) * 2;
		writeln(leftText + getBlank(totalLen - len) + rightText);
	}

	@Override
	public void writeCenter(String text) throws Exception {
		int len = getLen(text);
		int totalLen = ((mFont == FONT_LARGE) ? (mTotalWord / 2) : mTotalWord) * 2;

		// An odd leftover goes to the right; e.g. totalLen 48 and a 5-byte text give 21 spaces on
		// the left and 22 on the right.
		int leftBlankLen = (totalLen - len) / 2;
		int rightBlankLen = totalLen - len - leftBlankLen;
		writeln(getBlank(leftBlankLen) + text + getBlank(rightBlankLen));
	}

	@Override
	public void writeln(String[] arrStr, int[] arrWidth, int[] arrAlign) throws Exception {
		if (CheckUtils.isEmpty(arrStr) || CheckUtils.isEmpty(arrWidth) || CheckUtils.isEmpty(arrAlign)) {
			return;
		}
		if (arrStr.length != arrWidth.length || arrStr.length != arrAlign.length) {
			return;
		}

		// 计算总宽度
		int totalWidth = ((mFont == FONT_LARGE) ? (mTotalWord / 2) : mTotalWord) * 2;

		// 计算总比例
		int totalRate = 0;
		for (int rate : arrWidth) {
			totalRate += rate;
		}

		// 打印文本
		String text = "";
		for (int i = 0; i < arrStr.length; i++) {
			// Each column gets a share of totalWidth in proportion to its rate, truncated; rates
			// 2,1,1 on 48 columns give 24,12,12.
			int width = (int) (totalWidth * ((float) arrWidth[i] / totalRate));
			// Text that fills the column is cut to width/2 characters, which keeps even
			// all-double-byte text within width bytes.
			String name = getLen(arrStr[i]) >= width ? arrStr[i].substring(0, width / 2) : arrStr[i];
			if (arrAlign[i] == ALIGN_LEFT) {
				text += name + getBlank(width - getLen(name));
			} else if (arrAlign[i] == ALIGN_CENTER) {
				String leftBlank = getBlank((width - getLen(name)) / 2);
				String rightBlank = leftBlank;
				// The right pad repeats the left pad, plus any odd remainder, so the column totals
				// width.
				int rightLen = (width - getLen(name) - (getLen(leftBlank) * 2));
				if (rightLen > 0) {
					rightBlank += getBlank(rightLen);
				}
				text += leftBlank + name + rightBlank;
			} else if (arrAlign[i] == ALIGN_RIGHT) {
				text += getBlank(width - getLen(name)) + name;
			}
		}

		writeln(text);
	}

	@Override
	public void writeln(String[] arrStr, int[] arrWidth) throws Exception {
		// 每列都左对齐，ALIGN_LEFT 为 0
		writeln(arrStr, arrWidth, new int[arrStr == null ? 0 : arrStr.length]);
	}

	@Override
	public void cut() throws Exception {
		write(new byte[] { 0x1D, 0x56, 0x42, 0x32 });
	}

	@Override
	public void printCode(String url) throws Exception {
		write(new byte[] { 0x1B, 0x61, 0x01 });
		// The stored length counts the three bytes after pL/pH in storeQR plus the data, split
		// into a low and a high byte; e.g. 300 characters give 303, so pL is 47 and pH is 1.
		int store_len = url.length() + 3;
		byte store_pL = (byte) (store_len % 256);
		byte store_pH = (byte) (store_len / 256);
		// 选择二维码模型
		byte[] modelQR = { 0x1d, 0x28, 0x6b, 0x04, 0x00, 0x31, 0x41, 0x32, 0x00 };
		// 模块大小
		byte[] sizeQR = { 0x1d, 0x28, 0x6b, 0x03, 0x00, 0x31, 0x43, 0x07 };
		// 纠错等级 【49M】
		byte[] errorQR = { 0x1d, 0x28, 0x6b, 0x03, 0x00, 0x31, 0x45, 0x31 };
		// 存储数据
		byte[] storeQR = { 0x1d, 0x28, 0x6b, store_pL, store_pH, 0x31, 0x50, 0x30 };
		// 打印
		byte[] printQR = { 0x1d, 0x28, 0x6b, 0x03, 0x00, 0x31, 0x51, 0x30 };
		write(modelQR);
		write(sizeQR);
		write(errorQR);
		write(storeQR);
		write(url.getBytes());
		write(printQR);
        // Alignment is reset to left with raw bytes, so mAlign is not updated by this method.
        write(new byte[]{0x1B, 0x61, 0x00});
	}

	/**
	 * 输出文本
	 * 
	 * @param text 文本
	 * @throws Exception
	 */
	protected void write(String text) throws Exception {
		write(text, CHARSET);
	}

	/**
	 * 输出指定编码的文本
	 * 
	 * @param text 文本
	 * @param charset 字符集
	 * @throws Exception
	 */
	protected void write(String text, String charset) throws Exception {
		write(text.getBytes(charset));
	}

	/**
	 * 获取字符长度
	 * 
	 * @param str
	 * @return
	 */
	protected int getLen(String str) {
		if (str == null) {
			return 0;
		}
		try {
			// The GBK byte count serves as the column width; if encoding fails, 0 is returned.
			return str.getBytes(CHARSET).length;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 获取空格字符串
	 * 
	 * @param len
	 * @return
	 */
	protected String getBlank(int len) {
		String str = "";
		for (int i = 0; i < len; i++) {
			str += BLANK;
		}
		return str;
	}

	@Override
	public Result checkState() {
		return ResultHelper.success();
	}

	@Override
	public boolean checkConnect() {
		return false;
	}

}
