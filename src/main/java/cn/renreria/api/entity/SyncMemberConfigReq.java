/*
 * Request body with a single int state; toString shows only that value.
 */
package cn.renreria.api.entity;

public class SyncMemberConfigReq {

    public int state ;//同步方式

    @Override
    public String toString() {
        return "SyncMemberConfigReq{" +
                "state=" + state +
                '}';
    }
}
