/*
 * Member user row keyed by the String memberUserCode marked @Id; memberCode points at the member
 * it belongs to. It also carries name, phone, creation time, a stop flag, two upload-related ints
 * and the last-operate time, all exposed through getter/setter pairs.
 */
package cn.renreria.dao.entity;

import cn.renreria.dao.db.Id;

/**
 * 会员用户
 */
public class ShopMemberUser {
    // 会员用户号
    @Id
    public String memberUserCode;
    public long shopId;
    // 会员号
    public String memberCode;
    public String name;
    public String phone;
    public long createTime;
    // 是否停用
    public boolean isStop;
    /**
     * upload and uploadFailCount are plain ints that start at 0 on a new object and change only
     * through their setters.
     */
    public int upload;
    public int uploadFailCount;
    public long lastOperateTime;

    public String getMemberUserCode() {
        return memberUserCode;
    }

    public void setMemberUserCode(String memberUserCode) {
        this.memberUserCode = memberUserCode;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public String getMemberCode() {
        return memberCode;
    }

    public void setMemberCode(String memberCode) {
        this.memberCode = memberCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Named getIsStop so the bean property is isStop, matching the field.
     */
    public boolean getIsStop() {
        return isStop;
    }

    public void setIsStop(boolean isStop) {
        this.isStop = isStop;
    }

    public int getUpload() {
        return upload;
    }

    public void setUpload(int upload) {
        this.upload = upload;
    }

    public int getUploadFailCount() {
        return uploadFailCount;
    }

    public void setUploadFailCount(int uploadFailCount) {
        this.uploadFailCount = uploadFailCount;
    }

    public long getLastOperateTime() {
        return lastOperateTime;
    }

    public void setLastOperateTime(long lastOperateTime) {
        this.lastOperateTime = lastOperateTime;
    }
}
