/*
 * Parses text into numbers, booleans and hex strings without throwing: a failed parse gives zero,
 * false or an empty string instead of an exception. Other helpers supply a default for null values
 * and print a double without a trailing .0 when it is whole.
 */
package cn.renreria.util;

/**
 * 数值转换类
 */
public class ParseUtils {
    public static int parseInt(String val) {
        // Any exception, whether from null input, bad text or a value out of int range, leaves num
        // at 0. A real "0" and a bad value look the same to the caller. The other number parsers
        // below follow the same rule.
        int num = 0;
        try {
            num = Integer.parseInt(val);
        } catch (Exception e) {
        }
        return num;
    }

    public static double parseDouble(String val) {
        double num = 0.0;
        try {
            num = Double.parseDouble(val);
        } catch (Exception e) {
        }
        return num;
    }

    public static float parseFloat(String val) {
        float num = 0.0f;
        try {
            num = Float.parseFloat(val);
        } catch (Exception e) {
        }
        return num;
    }

    public static long parseLong(String val) {
        long num = 0;
        try {
            num = Long.parseLong(val);
        } catch (Exception e) {
        }
        return num;
    }

    public static String parseHexStr(String intStr) {
        if (CheckUtils.isEmpty(intStr)) {
            return "";
        }
        try {
            // Text that does not parse becomes 0 and so returns "00". Hex digits come out in lower
            // case, and a single digit gets a leading zero: "10" gives "0a", and "255" gives "ff".
            int num = parseInt(intStr);
            String hex = Integer.toHexString(num);
            return hex.length() == 1 ? ("0" + hex) : hex;
        } catch (Exception e) {
            return "";
        }
    }

    public static <T> T parseDefault(T data, T defValue) {
        return data == null ? defValue : data;
    }

    public static String parseString(Object obj) {
        return obj == null ? "" : obj.toString();
    }

    public static boolean parseBoolean(String val) {
        try {
            if(CheckUtils.isEmpty(val)){
                return false;
            }
            // Boolean.parseBoolean ignores case, so "TRUE" gives true. Any other text is true only
            // when it parses to the integer 1: "1" gives true, while "2" or "yes" give false.
            if(CheckUtils.isOrEquals(val.toLowerCase(), "true", "false")){
                return Boolean.parseBoolean(val);
            }
            return parseInt(val) == 1;
        } catch (Exception e) {
            return false;
        }
    }

    public static byte parseByte(String val) {
        byte num = 0;
        try {
            num = Byte.parseByte(val);
        } catch (Exception e) {

        }
        return num;
    }

    public static short parseShort(String val) {
        short num = 0;
        try {
            num = Short.parseShort(val);
        } catch (Exception e) {
        }
        return num;
    }

    public static String parseDouble(double num){
        // Whole values print through a long cast, so 3.0 gives "3", while 2.5 keeps its decimal
        // part and gives "2.5".
        if(num % 1 == 0){
            return (long)num + "";
        }else if(num % 1 == 0){
            return (long)num + "";
        }
        return num + "";
    }
}
