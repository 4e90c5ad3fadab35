/*
 * Request body holding a shop id and an integer state, both set through the only constructor; the
 * fields are public, so they can still be changed afterwards.
 */
package cn.renreria.api.entity;

public class PrinterTestReq {
    public long shopId;
    public int state;

    public PrinterTestReq(long shopId, int state) {
        this.shopId = shopId;
        this.state = state;
    }

    @Override
    public String toString() {
        return "PrinterTestReq{" +
                "shopId=" + shopId +
                ", state=" + state +
                '}';
    }
}
