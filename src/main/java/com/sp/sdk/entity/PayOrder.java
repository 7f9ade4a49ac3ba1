/*
 * Holds mutable order fields with no validation. Amounts travel as the money string, not a number.
 * A failed pay request produces an order with status 404 and the exception message; the example
 * run waits past status 7. extendInfo and the product fields have setters only.
 */
package com.sp.sdk.entity;

/**
 * A platform order and how its payment went.
 */
public class PayOrder {
    private int status;
    private String msg;
    /**
     * Kept as a string exactly as given.
     */
    private String money;
    private String orderid;
    private String extendInfo;
    private String productid;
    private String productname;
    private String productdesc;
    private String result;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public void setProductdesc(String productdesc) {
        this.productdesc = productdesc;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
