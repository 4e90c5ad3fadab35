package com.gprinter.command;

import java.nio.charset.Charset;
import java.util.Vector;

/**
 * 替身：标签打印机SDK的TscCommand（TagPrinterImpl用到的部分），把TSPL指令文本按GBK编码存进getCommand()的字节列表
 */
public class TscCommand {
	private static final Charset CHARSET = Charset.forName("GBK");

	private Vector<Byte> mCommand = new Vector<Byte>();

	/**
	 * These enums carry only the constants listed here, while the Gprinter SDK's TscCommand enums
	 * of the same names define further values, such as more speeds, densities and font
	 * multipliers.
	 */
	public enum SPEED {
		SPEED2("2");

		private final String mValue;

		SPEED(String value) {
			mValue = value;
		}
	}

	public enum DENSITY {
		DNESITY0("0");

		private final String mValue;

		DENSITY(String value) {
			mValue = value;
		}
	}

	public enum DIRECTION {
		BACKWARD("1");

		private final String mValue;

		DIRECTION(String value) {
			mValue = value;
		}
	}

	public enum MIRROR {
		NORMAL("0");

		private final String mValue;

		MIRROR(String value) {
			mValue = value;
		}
	}

	public enum FONTTYPE {
		SIMPLIFIED_CHINESE("TSS24.BF2");

		private final String mValue;

		FONTTYPE(String value) {
			mValue = value;
		}
	}

	public enum ROTATION {
		ROTATION_0("0");

		private final String mValue;

		ROTATION(String value) {
			mValue = value;
		}
	}

	public enum FONTMUL {
		MUL_1("1"), MUL_2("2");

		private final String mValue;

		FONTMUL(String value) {
			mValue = value;
		}
	}

	/**
	 * 标签宽、高和间隙，单位毫米
	 */
	public TscCommand(int width, int height, int gap) {
		add("SIZE " + width + " mm," + height + " mm");
		add("GAP " + gap + " mm,0 mm");
	}

	public void addReference(int x, int y) {
		add("REFERENCE " + x + "," + y);
	}

	public void addSpeed(SPEED speed) {
		add("SPEED " + speed.mValue);
	}

	public void addDensity(DENSITY density) {
		add("DENSITY " + density.mValue);
	}

	public void addDirection(DIRECTION direction, MIRROR mirror) {
		add("DIRECTION " + direction.mValue + "," + mirror.mValue);
	}

	public void addCls() {
		add("CLS");
	}

	public void addText(int x, int y, FONTTYPE font, ROTATION rotation, FONTMUL xMul, FONTMUL yMul, String text) {
		add("TEXT " + x + "," + y + ",\"" + font.mValue + "\"," + rotation.mValue + "," + xMul.mValue + ","
				+ yMul.mValue + ",\"" + text + "\"");
	}

	/**
	 * 打印m份，每份n张
	 */
	public void addPrint(int m, int n) {
		add("PRINT " + m + "," + n);
	}

	public Vector<Byte> getCommand() {
		return mCommand;
	}

	private void add(String line) {
		for (byte b : (line + "\r\n").getBytes(CHARSET)) {
			mCommand.add(b);
		}
	}
}
