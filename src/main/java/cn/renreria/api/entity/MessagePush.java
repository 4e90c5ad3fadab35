/*
 * Describes a push message record: an id, a device code, a shop, a type, the content, and a
 * creation time kept as a string.
 */
package cn.renreria.api.entity;

/**
 * 消息推送
 *
 */
public class MessagePush {

    public long id;

    public String devCode;

    public long shopId;

    /**
     * 消息类型
     */
    public String messageType;
    /**
     * 内容
     */
    public String content;
    /**
     * 创建时间
     */
    public String createTime;

    public MessagePush() {

    }

    /**
     * Sets only type and content; id and shopId stay 0, while devCode and createTime stay null.
     */
    public MessagePush(String messageType, String content) {
        this.content = content;
        this.messageType = messageType;
    }

    @Override
    public String toString() {
        return "MessagePush{" +
                "content='" + content + '\'' +
                ", id=" + id +
                ", devCode='" + devCode + '\'' +
                ", shopId=" + shopId +
                ", messageType='" + messageType + '\'' +
                ", createTime='" + createTime + '\'' +
                '}';
    }
}
