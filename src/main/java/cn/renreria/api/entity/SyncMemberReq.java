/*
 * Member sync outcome: an int state plus a list of rejected members, each with phone, name and
 * reason.
 */
package cn.renreria.api.entity;

import java.util.List;

/**
 * 会员同步结果: state 1 全部接受, -1 有被拒绝的会员(列在data中)
 */
public class SyncMemberReq {

    public int state;

    public List<Data> data;

    /**
     * 被拒绝的会员及原因
     */
    public static class Data {
        public String phone;
        public String name;
        public String reason;

        /**
         * Data declares only this three-argument constructor, so Java gives it no no-arg
         * constructor.
         */
        public Data(String phone, String name, String reason) {
            this.phone = phone;
            this.name = name;
            this.reason = reason;
        }
    }
}
