/*
 * Exposes a MusicDecoderEx, one per instance, through the opensdk music decoder interface. Calls
 * forward directly to the decoder. The dub-info getters turn a missing dub info into 0 or false
 * instead of dereferencing null, and both sample-rate getters narrow the decoder's value to int
 * with a cast.
 */
package com.tencent.ilivesdk.avmediaservice.bridge;

import com.tencent.ilive.opensdk.bridgeinterface.SimpleMusicDecoder;
import com.tencent.ilive.opensdk.coreinterface.IMusicDecoderFactory;
import com.tencent.karaoke.common.media.MusicDecoderEx;

public class SimpleMusicDecoderEx extends SimpleMusicDecoder {
    private static final String TAG = "SimpleMusicDecoderEx";
    private MusicDecoderEx musicDecoderEx = new MusicDecoderEx();

    @Override
    public int get(byte[] buffer, byte[] dubBuffer, int len, int namelen) {
        return musicDecoderEx.get(buffer, dubBuffer, len, namelen);
    }

    @Override
    public int getChannels() {
        return musicDecoderEx.getChannels();
    }

    @Override
    public int getDubFrameLen() {
        return musicDecoderEx.getDubFrameLen();
    }

    @Override
    public int getDubInfoChannels() {
        // getDubInfo is called twice here; a null result yields 0 channels instead of an
        // exception.
        return musicDecoderEx.getDubInfo() != null?musicDecoderEx.getDubInfo().getChannels():0;
    }

    @Override
    public int getDubInfoSampleRate() {
        // Same null guard as the channel getter; a present dub info's sample rate is cast to int.
        return musicDecoderEx.getDubInfo() != null?((int)musicDecoderEx.getDubInfo().getSampleRate()):0;
    }

    @Override
    public long getLength() {
        return musicDecoderEx.getLength();
    }

    @Override
    public int getOrgFrameLen() {
        return musicDecoderEx.getOrgFrameLen();
    }

    @Override
    public int getSampleRate() {
        return (int) musicDecoderEx.getSampleRate();
    }

    @Override
    public long getTimestamp() {
        return musicDecoderEx.getTimestamp();
    }

    @Override
    public boolean hasDubInfo() {
        return musicDecoderEx.getDubInfo() != null;
    }

    @Override
    public int open(String s, String s1) {
        return musicDecoderEx.open(s, s1);
    }

    @Override
    public void seekTo(int i) {
        musicDecoderEx.seekTo(i);
    }

    /**
     * Each create returns a new wrapper with its own MusicDecoderEx.
     */
    public static class CreateMusicDecoder implements IMusicDecoderFactory {

        @Override
        public Object create() {
            return new SimpleMusicDecoderEx();
        }
    }
}
