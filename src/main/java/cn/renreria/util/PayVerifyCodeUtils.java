/*
 * Builds and checks a four-digit code tied to a money amount: two random digits, then a two-digit
 * checksum over the amount in cents joined with those digits. checkVerifyCode reads the random
 * digits back from the code's first two characters, rebuilds the checksum for the given amount and
 * compares it with the last two characters. Both sides must therefore pass the same amount.
 */
package cn.renreria.util;

import java.math.BigDecimal;

import org.apache.commons.lang3.StringUtils;

public class PayVerifyCodeUtils {

    private static Integer[] factors = {2, 4, 8, 16, 32, 64, 31, 62, 27, 54};

    private static final Integer MULTIPLE_NUMBER = 100;

    /**
     * 计算校验码
     * 输出：2位随机数 + 2位检验码
     *
     * @param money 金额
     * @return 校验码
     */
    public static String createVerifyCode(Double money) {
        //.换算成分
        String moneyStr = String.format("%.0f", mul(money, MULTIPLE_NUMBER));
        //随机码
        String redomNumber = RandomUtils.getFixLenthString( 2 );
        //计算校验码 总共10位，不足前补0
        String str = frontCompWithZore( moneyStr + redomNumber, 10 );
        //随机数 + 校验码
        return redomNumber + getPrefixNumber( str );
    }

    /**
     * 检验校验码
     * @param verifyCode 验证码
     * @param money 金额
     * @return 是否通过
     */
    public static Boolean checkVerifyCode(String verifyCode, Double money) {
        //.换算成分
        String moneyStr = String.format( "%.0f", mul( money, MULTIPLE_NUMBER ) );
        //验证码前两位为随机数
        String redomNumber = StringUtils.left( verifyCode, 2 );
        //计算校验码 总共10位，不足前补0
        String str = frontCompWithZore( moneyStr + redomNumber, 10 );
        return StringUtils.equals( StringUtils.right( verifyCode, 2 ), getPrefixNumber( str ) );
    }

    private static String getPrefixNumber(String number) {
        Integer sum = 0;
        for (int i = 0; i < 10; i++) {
            // Subtracting 48 turns each digit character into its value, which is weighted by the
            // factor at its position. Example: 12.5 becomes "1250"; with random "37" this pads to
            // "0000125037". The weighted sum is 774, and 774 % 97 gives "95", so the code is
            // "3795".
            sum += (number.charAt( i ) - 48) * factors[i];
        }
        return String.format( "%02d", Math.abs( sum % 97 ) );
    }

    private static String frontCompWithZore(String code, int formatLength) {
        while (code.length() < formatLength) {
            code = "0" + code;
        }
        // Text longer than formatLength keeps only its leftmost characters, so very large amounts
        // lose their trailing digits before the checksum.
        return StringUtils.left( code, formatLength );
    }

    private static double mul(double d1, double d2) {
        // Building the BigDecimals from decimal strings keeps the product exact before it turns
        // back into a double.
        BigDecimal b1 = new BigDecimal( Double.toString( d1 ) );
        BigDecimal b2 = new BigDecimal( Double.toString( d2 ) );
        return b1.multiply( b2 ).doubleValue();
    }
}
