package cn.renreria.printer;

import cn.renreria.api.Result;
import cn.renreria.dao.entity.ShopPrinter;

/**
 * 打印机接口
 * 
 */
public interface Printer {
	/* 常规字体 */
	public static final int FONT_NORMAL = 1;
	/* 放大字体 */
	public static final int FONT_LARGE = 2;

	/* 左对齐 */
	public static final int ALIGN_LEFT = 0;
	/* 居中 */
	public static final int ALIGN_CENTER = 1;
	/* 右对齐 */
	public static final int ALIGN_RIGHT = 2;

	/**
	 * 设置打印机信息 必须在connect方法之前调用！
	 * 
	 * @param shopPrinter 打印机
	 */
	public void init(ShopPrinter shopPrinter);

	/**
	 * 连接打印机
	 * 
	 * @throws Exception
	 */
	public void connect() throws Exception;

	/**
	 * 断开连接
	 */
	public void disconnect();

	/**
	 * 设置字体 <br>
	 * 
	 * @param font (FONT_NORMAL：常规字体，FONT_LARGE：2倍大字体)
	 * @throws Exception
	 */
	public void setFont(int font) throws Exception;

	/**
	 * 设置对齐方式 <br>
	 * 
	 * @param align (ALIGN_LEFT, ALIGN_CENTER, ALIGN_RIGHT)
	 * @throws Exception
	 */
	public void setAlign(int align) throws Exception;

	/**
	 * 输出字节序列
	 * 
	 * @param bytes 字节序列
	 * @throws Exception
	 */
	public void write(byte[] bytes) throws Exception;

	/**
	 * 输出居中文本
	 * 
	 * @param text 文本
	 * @throws Exception
	 */
	public void writeCenter(String text) throws Exception;

	/**
	 * 输出一行分隔线
	 * 
	 * @throws Exception
	 */
	public void writeLine() throws Exception;

	/**
	 * 打印并换行
	 * 
	 * @throws Exception
	 */
	public void nextLine() throws Exception;

	/**
	 * 写入行
	 * 
	 * @param text 要写入的文本
	 * @throws Exception
	 */
	public void writeln(String text) throws Exception;

	/**
	 * 左右行
	 * 
	 * @param leftText 左沿文本
	 * @param rightText 右沿文本
	 * @throws Exception
	 */
	public void writeln(String leftText, String rightText) throws Exception;

	/**
	 * 按比例写入左对齐的多列行
	 * 
	 * @param arrStr 各列文本内容
	 * @param arrWidth 列宽比例分配
	 * @throws Exception
	 */
	public void writeln(String[] arrStr, int[] arrWidth) throws Exception;

	/**
	 * 按比例写入多列行
	 * 
	 * @param arrStr 各列文本内容
	 * @param arrWidth 列宽比例分配
	 * @param arrAlign 对齐方式
	 * @throws Exception
	 */
	public void writeln(String[] arrStr, int[] arrWidth, int[] arrAlign) throws Exception;

	/**
	 * 切纸并输出
	 * 
	 * @throws Exception
	 */
	public void cut() throws Exception;

	/**
	 * 输出二维码
	 * 
	 * @param url url
	 * @throws Exception
	 */
	public void printCode(String url) throws Exception;

	/**
	 * 检查打印机状态
	 * 
	 * @return 返回为空或success表示打印机正常
	 */
	public Result checkState();

	/**
	 * 检查打印机是否连通
	 * 
	 * @return true-连通 false-未连通
	 */
	public boolean checkConnect();
}
