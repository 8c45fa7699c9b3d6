// Stand-in for the beauty filter config's filter types.
package com.tencent.ttpic.openapi.config;

public class BeautyRealConfig {
    public enum TYPE {
        BEAUTY(0), COLOR_TONE(1);

        public final int value;
        TYPE(int value) { this.value = value; }
    }
}
