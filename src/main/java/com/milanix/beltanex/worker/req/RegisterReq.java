package com.milanix.beltanex.worker.req;

import java.net.URLEncoder;

/**
 * 注册请求
 */
public class RegisterReq {
    private String Mobile;
    private String LoginPassword;
    private String Code;
    private String CityId;
    private String Referee;

    public RegisterReq(String phone, String password, String code, String cityId, String referee) {
        Mobile = phone;
        LoginPassword = password;
        Code = code;
        CityId = cityId;
        Referee = referee;
    }

    @Override
    public String toString() {
        return new StringBuffer().append("15001").append(",").append(Mobile).append(",")
                .append(URLEncoder.encode(LoginPassword)).append(",").append(Code).append(",")
                .append(CityId).append(",").append(Referee).toString();
    }

    public String getMobile() {
        return Mobile;
    }

    public String getLoginPassword() {
        return LoginPassword;
    }
}
