/*
 * Wraps one member config and its level and prepaid config lists in a Data object, alongside the
 * inherited result fields.
 */
package cn.renreria.api.entity;

import cn.renreria.api.Result;
import cn.renreria.dao.entity.ShopMemberConfig;
import cn.renreria.dao.entity.ShopMemberLevelConfig;
import cn.renreria.dao.entity.ShopMemberPrepaidConfig;

import java.util.List;

public class MemberConfigRsp extends Result {

    public Data data;

    /**
     * Data is a non-static inner class, so each instance is bound to an enclosing MemberConfigRsp;
     * creating one elsewhere needs an outer instance, as in rsp.new Data().
     */
    public class Data {

        public ShopMemberConfig memberConfig;

        public List<ShopMemberLevelConfig> levelConfigs;

        public List<ShopMemberPrepaidConfig> prepaidConfigs;

        @Override
        public String toString() {
            return "Data{" +
                    "levelConfigs=" + levelConfigs +
                    ", memberConfig=" + memberConfig +
                    ", prepaidConfigs=" + prepaidConfigs +
                    '}';
        }
    }

    @Override
    public String toString() {
        // Prints data through Data's own toString, then appends the base Result string.
        return "MemberConfigRsp{" +
                "data=" + data +
                "} " + super.toString();
    }

}
