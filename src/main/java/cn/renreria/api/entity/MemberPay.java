/*
 * Plain record for one member payment: the amount for a bill in a shop, an outcome flag with an
 * error message, and member and discount details. It has no logic beyond toString.
 */
package cn.renreria.api.entity;

public class MemberPay {
    public long shopId;
    public String billCode;
    public double amount;
    /**
     * A primitive boolean, so it stays false until set.
     */
    public boolean memberPayResult;
    public String errorMessage;

    public String consumeCode;
    public String memberCode;
    public String memberUserCode;
    public String consumeUserPhone;
    /**
     * The rate and the rate amount are separate doubles; neither is computed from the other or
     * from amount.
     */
    public double discountRate;
    public double discountRateAmount;
    public String payVerifyCode;

    @Override
    public String toString() {
        return "MemberPay{" +
                "amount=" + amount +
                ", shopId=" + shopId +
                ", billCode='" + billCode + '\'' +
                ", memberPayResult=" + memberPayResult +
                ", errorMessage='" + errorMessage + '\'' +
                ", consumeCode='" + consumeCode + '\'' +
                ", memberCode='" + memberCode + '\'' +
                ", memberUserCode='" + memberUserCode + '\'' +
                ", consumeUserPhone='" + consumeUserPhone + '\'' +
                ", discountRate=" + discountRate +
                ", discountRateAmount=" + discountRateAmount +
                ", payVerifyCode='" + payVerifyCode + '\'' +
                '}';
    }
}
