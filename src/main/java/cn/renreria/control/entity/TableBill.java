/*
 * Mutable holder for one table bill, with its code, sub-table item number, main bill code and
 * integer state, open both as public fields and through getters and setters.
 */
package cn.renreria.control.entity;

public class TableBill {

    public String billCode;
    public int subTableItemNo;
    public String mainBillCode;
    public int state;

    public TableBill(){

    }

    public String getBillCode() {
        return billCode;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    public String getMainBillCode() {
        return mainBillCode;
    }

    public void setMainBillCode(String mainBillCode) {
        this.mainBillCode = mainBillCode;
    }


    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getSubTableItemNo() {
        return subTableItemNo;
    }

    public void setSubTableItemNo(int subTableItemNo) {
        this.subTableItemNo = subTableItemNo;
    }

    /**
     * Prints only billCode and subTableItemNo, so mainBillCode and state do not appear in the
     * text.
     */
    @Override
    public String toString() {
        return "TableBill{" +
                "billCode='" + billCode + '\'' +
                ", subTableItemNo=" + subTableItemNo +
                '}';
    }
}
