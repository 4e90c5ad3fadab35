package cn.renreria.util;

import java.text.DecimalFormat;

public class UnitUtils {

	public static double decimal2(double src) {
		// Rounds half-even to two places, so 0.125 gives 0.12. The text is then parsed back.
		DecimalFormat df = new DecimalFormat("0.00");
		return new Double(df.format(src).toString()).doubleValue();
	}
	
	public static double decimal2Auto(double src) {
		DecimalFormat df = new DecimalFormat("#.##");
		return new Double(df.format(src).toString()).doubleValue();
	}
}
