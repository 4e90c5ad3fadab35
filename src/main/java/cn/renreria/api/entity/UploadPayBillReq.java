/*
 * Carries one bill's upload data as public fields: identifiers, consumption and receivable
 * amounts, two amount-and-rate pairs, and the member and member-user codes, with a toString for
 * logging.
 */
package cn.renreria.api.entity;

public class UploadPayBillReq {

    public String billCode ;
    public long shopId ;
    /**
     * receivables, totalConsume and the amount-and-rate pairs are stored as given; nothing in this
     * class computes one from another.
     */
    public double receivables;
    public String flagNo ;
    public String serviceType ;
    public double totalConsume ;
    public double unDiscountAmount ;
    public double discountRate ;
    public double unDiscountMemberAmount ;
    public double discountMemberRate ;
    /**
     * memberCode and memberUserCode stay null unless a caller sets them.
     */
    public String memberCode ;
    public String memberUserCode ;

    @Override
    public String toString() {
        return "UploadPayBillReq{" +
                "billCode='" + billCode + '\'' +
                ", shopId=" + shopId +
                ", receivables=" + receivables +
                ", flagNo='" + flagNo + '\'' +
                ", serviceType='" + serviceType + '\'' +
                ", totalConsume=" + totalConsume +
                ", unDiscountAmount=" + unDiscountAmount +
                ", discountRate=" + discountRate +
                ", unDiscountMemberAmount=" + unDiscountMemberAmount +
                ", discountMemberRate=" + discountMemberRate +
                ", memberCode='" + memberCode + '\'' +
                ", memberUserCode='" + memberUserCode + '\'' +
                '}';
    }
}
