// Stand-in for the WeChat QR sign-in listener.
package com.tencent.mm.opensdk.diffdev;

public interface OAuthListener {
    void onAuthGotQrcode(String qrcodePath, byte[] qrcodeBytes);
    void onQrcodeScanned();
    void onAuthFinish(OAuthErrCode errCode, String authCode);
}
