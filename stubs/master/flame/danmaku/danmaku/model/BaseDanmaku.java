// Stand-in for DanmakuFlameMaster's BaseDanmaku (not served by a registry): one comment with its text, time and measured size.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    public CharSequence text;
    public long time;
    public float paintWidth = -1;
    public float paintHeight = -1;
    /** Not the viewer's own comment: drawn without the highlight background. */
    public boolean isGuest;
}
