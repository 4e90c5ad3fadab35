/*
 * Rounds a double to at most two decimals: DecimalFormat under Locale.ROOT formats it with a '.'
 * decimal point, then the text is parsed back; 3.14159 gives 3.14.
 */
package cn.renreria.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class UnitUtils {

	public static double decimal2(double src) {
		DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
		return new Double(df.format(src)).doubleValue();
	}
	
	public static double decimal2Auto(double src) {
		DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
		return new Double(df.format(src)).doubleValue();
	}
}
