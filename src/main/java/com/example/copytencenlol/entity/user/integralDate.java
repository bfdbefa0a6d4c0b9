/*
 * Holds one exchange order in fields named with capitals; each has a getter and a setter except
 * Integral, which can only be set.
 */
package com.example.copytencenlol.entity.user;

/**
 * 一条积分兑换订单：State 为 2 表示成功，Text 为 "卡号,密码"
 */
public class integralDate {
    private String OrderID;
    private String AD_Name;
    private String CreateTime;
    /**
     * Setter only, so the points spent cannot be read back through this class.
     */
    private int Integral;
    private int State;
    private String Text;
    private String Icon;

    public integralDate() {
        super();
    }

    public String getOrderID() {
        return OrderID;
    }

    public void setOrderID(String orderID) {
        OrderID = orderID;
    }

    public String getAD_Name() {
        return AD_Name;
    }

    public void setAD_Name(String AD_Name) {
        this.AD_Name = AD_Name;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public void setIntegral(int integral) {
        Integral = integral;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    /**
     * Text joins two parts with a comma, so splitting "A,B" on "," gives A and B; a value with no
     * comma yields one part.
     */
    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }
}
