/*
 * Wraps a single bill code string; the no-arg constructor plus setter suit bean-style filling,
 * while the one-argument constructor builds it directly.
 */
package cn.renreria.api.entity;

/**
 * 只带账单编号的请求, 也由 commons-dbutils 按setter填充
 */
public class BillCodeReq {

    public String billCode;

    public BillCodeReq() {
    }

    public BillCodeReq(String billCode) {
        this.billCode = billCode;
    }

    public String getBillCode() {
        return billCode;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    /**
     * When no code is set, concatenation prints null as text, giving billCode='null'.
     */
    @Override
    public String toString() {
        return "BillCodeReq{" +
                "billCode='" + billCode + '\'' +
                '}';
    }
}
