// Stand-in for the short-video SDK's beauty settings.
package com.qiniu.pili.droid.shortvideo;

public class PLFaceBeautySetting {
    public final float beautyLevel, whiten, redden;
    public PLFaceBeautySetting(float beautyLevel, float whiten, float redden) { this.beautyLevel = beautyLevel; this.whiten = whiten; this.redden = redden; }
}
