/*
 * Public-field record naming a local table and row id to remove, plus the deletion time, with only
 * the implicit default constructor.
 */
package cn.renreria.api.entity;

/**
 * 平台删除记录: 要删除的本地表名和记录id
 */
public class DeletionRecordRsp {

    public String tableName;

    public long tableId;

    // 删除时间
    public long createTime;

    @Override
    public String toString() {
        return "DeletionRecordRsp{" +
                "tableName='" + tableName + '\'' +
                ", tableId=" + tableId +
                ", createTime=" + createTime +
                '}';
    }
}
