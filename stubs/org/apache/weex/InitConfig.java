// Stand-in for Weex's init settings.
package org.apache.weex;

import org.apache.weex.adapter.IWXImgLoaderAdapter;

/**
 * Keeps only the image adapter, out of the many settings that Weex's builder takes.
 */
public class InitConfig {
    public IWXImgLoaderAdapter imgAdapter;

    public static class Builder {
        private final InitConfig config = new InitConfig();
        public Builder setImgAdapter(IWXImgLoaderAdapter a) { config.imgAdapter = a; return this; }
        public InitConfig build() { return config; }
    }
}
