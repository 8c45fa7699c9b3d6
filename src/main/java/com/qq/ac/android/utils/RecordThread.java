/*
 * Reads audio from an AudioRecord in a loop, turns each read into a volume level and posts it to a
 * Handler. Each post is a MSG_VOLUME message whose Bundle holds the level under KEY_VOLUME. The
 * audioRecord, bufferSize, readOffset, recording, lock and handler fields must be set before
 * start(); without an AudioRecord, run throws at once, prints the exception and ends. The loop
 * continues while recording is true and pauses on lock between reads. stopRecord or interrupt
 * clears the flag, then stops and releases the recorder.
 */
package com.qq.ac.android.utils;

import android.media.AudioRecord;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import kotlin.ranges.IntRange;
import kotlin.collections.IntIterator;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 录音线程
 */
public final class RecordThread extends Thread {
    public static final int MSG_VOLUME;
    public static final String KEY_VOLUME;
    public static final int DEFAULT_VOLUME;
    public int bufferSize;
    public int readOffset;
    public AtomicBoolean recording;
    public AudioRecord audioRecord;
    public Object lock;
    public Handler handler;

    /**
     * Combines two bytes of 16-bit little-endian PCM into one sample: b1 0x34 and b2 0x12 give
     * 0x1234, which is 4660.
     */
    public final short bytesToShort(byte b1, byte b2) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(2);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.put(b1);
        byteBuffer.put(b2);
        return byteBuffer.getShort(0);
    }

    public final boolean isRecording() {
        return this.recording.get();
    }

    @Override
    public void run() {
        try {
            AudioRecord record = audioRecord;
            if (record == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ar");
                throw null;
            }
            record.startRecording();
            byte[] buffer = new byte[bufferSize];
            recording.set(true);
            while (isRecording()) {
                record = audioRecord;
                if (record != null) {

                    int bufferReadResult = record.read(buffer, 0, bufferSize);
                    if (bufferReadResult != AudioRecord.ERROR_INVALID_OPERATION &&
                            bufferReadResult != AudioRecord.ERROR_BAD_VALUE &&
                            bufferReadResult != AudioRecord.ERROR) {
                        // 取读到数据中间的 readOffset 个字节计算平均振幅, 数据不足时从头取
                        int start;
                        // Example: with 2048 bytes read and readOffset 512, start is 768 and 256
                        // samples are averaged. With 100 bytes read, byteCount becomes 99 and 49
                        // samples are taken from the start; the minus one keeps the last pair
                        // within the bytes read.
                        int byteCount = readOffset;
                        if (bufferReadResult >= byteCount) {
                            start = (bufferReadResult - byteCount) / 2;
                        } else {
                            start = 0;
                            byteCount = bufferReadResult - 1;
                        }
                        int[] audioData = new int[byteCount / 2];
                        int i = 0;
                        int lastIndex = audioData.length - 1;
                        if (lastIndex >= 0) {
                            do {
                                audioData[i] = bytesToShort(buffer[i * 2 + start], buffer[i * 2 + start + 1]);
                                ++i;
                            } while(i <= lastIndex);
                        }

                        i = 0;
                        int sum = 0;
                        // Adds the absolute value of every sample from index 0 to lastIndex.
                        for(Iterator iterator = (new IntRange(0, lastIndex)).iterator(); iterator.hasNext(); sum += Math.abs(audioData[i])) {
                            i = ((IntIterator)iterator).nextInt();
                        }

                        // The level is 20·log10 of the integer mean amplitude, so a mean of 100
                        // gives 40 and a mean of 1000 gives 60. When the sum is 0, including after
                        // a read of zero bytes, log10(0) is negative infinity and the int cast
                        // yields Integer.MIN_VALUE.
                        sendVolumeMessage((int)(Math.log10((double)(sum != 0 ? sum / audioData.length : 0) / (double)1.0F) * (double)20.0F), 0L);
                        synchronized(lock) {
                            try {
                                // Waits up to 100 ms before the next read unless the lock is
                                // notified, which limits how often messages are posted.
                                lock.wait(100L);
                            } catch (InterruptedException ex) {
                                ex.printStackTrace();
                            }
                        }
                        continue;
                    }
                    LogUtil.debugWithTag("MicActivity", "read error = " + bufferReadResult);
                    // On a read error while still recording the default volume is sent after 500 ms; the loop ends.
                    if (isRecording()) {
                        sendVolumeMessage(DEFAULT_VOLUME, 500L);
                    }
                    break;
                }

                Intrinsics.throwUninitializedPropertyAccessException("ar");
                throw null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A positive delay posts with sendMessageDelayed; zero sends at once.
     */
    public final void sendVolumeMessage(int volume, long delay) {
        Message msg = new Message();
        msg.what = MSG_VOLUME;
        Bundle data = new Bundle();
        data.putInt(KEY_VOLUME, volume);
        msg.setData(data);
        if (delay > 0L) {
            handler.sendMessageDelayed(msg, delay);
        } else {
            handler.sendMessage(msg);
        }
    }

    /**
     * Also clears the flag and stops the recorder. An interrupt during lock.wait is caught and
     * printed, and the loop then exits on the cleared flag.
     */
    @Override
    public void interrupt() {
        super.interrupt();
        stopRecord();
    }

    /**
     * Clearing recording first lets run leave its loop at the next check. Stop and release happen
     * only for an initialized recorder, and after release this AudioRecord can't record again.
     */
    public final void stopRecord() {
        recording.set(false);
        if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
            if (audioRecord != null) {
                audioRecord.stop();
            }
            if (audioRecord != null) {
                audioRecord.release();
            }
        }
        LogUtil.debugWithTag("MicActivity", "stopRecord isRecording = " + recording.get());
    }

    static {
        // Sets the message code, the Bundle key and the volume sent after a read error; the
        // Companion instance created here isn't stored.
        new RecordThread.Companion((DefaultConstructorMarker)null);
        MSG_VOLUME = 1000;
        KEY_VOLUME = "VOLUME";
        DEFAULT_VOLUME = 55;
    }

    /**
     * Has no members beyond its constructors.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
