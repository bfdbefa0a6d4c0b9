/*
 * Holds an int code and a msg text, both of which have setters only in this class.
 */
package com.example.copytencenlol.entity.user;

/**
 * 兑换记录接口返回的状态码和提示
 */
public class IntegralEntity {
    private int code;
    private String msg;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
