package com.tencent.falco.base.libapi.login;

// Stand-in for the live SDK's sign-in request: the kind of sign-in, the user's id and token.
public class LoginRequest {
    public LoginType loginType = LoginType.GUEST;
    public String id;
    public String token;
}
