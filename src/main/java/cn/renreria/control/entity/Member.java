/*
 * Describes one member account as a mutable record. It holds a balance and an overdraft limit,
 * codes, contact details, a type string, a stop flag, and separate corporate and individual level
 * numbers, level names and discount rates. Fields are public, and the getters and setters pass
 * values straight through with no checks or conversions. Nothing in the class derives one field
 * from another. So a level number and its name, or a level and its discount rate, agree only if
 * the code that fills them sets them that way.
 */
package cn.renreria.control.entity;

public class Member {

    /**
     * Balance as a double. Nothing here compares it with overdraftLimit or stops it going
     * negative.
     */
    public double accountBalance;
    public String memberCode;
    public String name;
    public String phone;
    /**
     * Exposed through getIsStop and setIsStop rather than isStop(), so bean-style tools would name
     * this property isStop instead of stop.
     */
    public boolean isStop;
    /**
     * Free-form string; the class gives it no fixed set of values.
     */
    public String type;
    public double overdraftLimit;
    /**
     * Level numbers are ints that read 0 when never set. Each has a matching name field further
     * down.
     */
    public int corporateMemberLevel;
    public String memberUserCode;
    public String userName;
    public int individualMemberLevel;
    /**
     * The two discount rates are plain doubles with no range check. The class never chooses
     * between them; picking the corporate or individual rate is left to callers.
     */
    public double corporateMemberDiscountRate;
    public double individualMemberDiscountRate;
    public String corporateMemberLevelName;
    public String individualMemberLevelName;


    public double getAccountBalance() {
        return accountBalance;
    }

    public void setAccountBalance(double accountBalance) {
        this.accountBalance = accountBalance;
    }

    public double getCorporateMemberDiscountRate() {
        return corporateMemberDiscountRate;
    }

    public void setCorporateMemberDiscountRate(double corporateMemberDiscountRate) {
        this.corporateMemberDiscountRate = corporateMemberDiscountRate;
    }

    public int getCorporateMemberLevel() {
        return corporateMemberLevel;
    }

    public void setCorporateMemberLevel(int corporateMemberLevel) {
        this.corporateMemberLevel = corporateMemberLevel;
    }

    public boolean getIsStop() {
        return this.isStop;
    }

    public void setIsStop(boolean isStop) {
        this.isStop = isStop;
    }

    public String getMemberCode() {
        return memberCode;
    }

    public void setMemberCode(String memberCode) {
        this.memberCode = memberCode;
    }

    public String getMemberUserCode() {
        return memberUserCode;
    }

    public void setMemberUserCode(String memberUserCode) {
        this.memberUserCode = memberUserCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getOverdraftLimit() {
        return overdraftLimit;
    }

    public void setOverdraftLimit(double overdraftLimit) {
        this.overdraftLimit = overdraftLimit;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCorporateMemberLevelName() {
        return corporateMemberLevelName;
    }

    public void setCorporateMemberLevelName(String corporateMemberLevelName) {
        this.corporateMemberLevelName = corporateMemberLevelName;
    }

    public int getIndividualMemberLevel() {
        return individualMemberLevel;
    }

    public void setIndividualMemberLevel(int individualMemberLevel) {
        this.individualMemberLevel = individualMemberLevel;
    }

    public String getIndividualMemberLevelName() {
        return individualMemberLevelName;
    }

    public void setIndividualMemberLevelName(String individualMemberLevelName) {
        this.individualMemberLevelName = individualMemberLevelName;
    }

    public double getIndividualMemberDiscountRate() {
        return individualMemberDiscountRate;
    }

    public void setIndividualMemberDiscountRate(double individualMemberDiscountRate) {
        this.individualMemberDiscountRate = individualMemberDiscountRate;
    }

    /**
     * Lists every field, phone and name included, so logged output carries the member's contact
     * details.
     */
    @Override
    public String toString() {
        return "Member{" +
                "accountBalance=" + accountBalance +
                ", memberCode='" + memberCode + '\'' +
                ", name='" + name + '\'' +
                ", phone='" + phone + '\'' +
                ", isStop=" + isStop +
                ", type='" + type + '\'' +
                ", overdraftLimit=" + overdraftLimit +
                ", corporateMemberLevel=" + corporateMemberLevel +
                ", memberUserCode='" + memberUserCode + '\'' +
                ", userName='" + userName + '\'' +
                ", individualMemberLevel=" + individualMemberLevel +
                ", corporateMemberDiscountRate=" + corporateMemberDiscountRate +
                ", individualMemberDiscountRate=" + individualMemberDiscountRate +
                ", corporateMemberLevelName='" + corporateMemberLevelName + '\'' +
                ", individualMemberLevelName='" + individualMemberLevelName + '\'' +
                '}';
    }
}
