// Stand-in for a saved recording draft.
package com.qiniu.pili.droid.shortvideo;

import java.util.ArrayList;
import java.util.List;

public class PLDraft {
    PLCameraSetting cameraSetting;
    PLMicrophoneSetting microphoneSetting;
    PLVideoEncodeSetting videoEncodeSetting;
    PLAudioEncodeSetting audioEncodeSetting;
    PLRecordSetting recordSetting;
    PLFaceBeautySetting faceBeautySetting;
    final List<Long> sections = new ArrayList<>();

    public PLCameraSetting getCameraSetting() { return cameraSetting; }
    public PLMicrophoneSetting getMicrophoneSetting() { return microphoneSetting; }
    public PLVideoEncodeSetting getVideoEncodeSetting() { return videoEncodeSetting; }
    public PLAudioEncodeSetting getAudioEncodeSetting() { return audioEncodeSetting; }
    public PLRecordSetting getRecordSetting() { return recordSetting; }
    public PLFaceBeautySetting getFaceBeautySetting() { return faceBeautySetting; }
    public int getSectionCount() { return sections.size(); }
    public long getSectionDuration(int index) { return sections.get(index); }
}
