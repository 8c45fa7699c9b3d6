/*
 * Measures download speed by reading part of a fixed test file and turns the KB/s result into a
 * quality level and a suggested index into a caller's bitrate array. All state is static and
 * shared: doNetWorkDetection writes the bandwidth and level fields on a pool thread, and
 * getSuggestBitrate and getNetworkQuality read them. A volatile stop flag ends the download early
 * and suppresses the callback; reset and doNetWorkDetection clear it. losePackageCheck is a
 * separate probe based on ping.
 */
package com.tencent.ilivesdk.changevideorateservice.aud.download;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.ilivesdk.changevideorateservice_interface.model.AudNetworkDetectListener;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class NetworkManager{
    private static final String FILE_URL = "http://speedtest.example/speedtest_sf_2m.mp4";
    /**
     * A bitrate entry qualifies only when the measured KB/s exceeds three times its value.
     */
    private static final double bandwidthForBitRateFactor = 3;
    /**
     * Byte cap on one sample: 512*1024 = 524288. The final 8 KB read can push the sample past it.
     */
    private static final long RECV_DATA_MAX_LENGTH =512*1024;
    private static final long RECV_DATA_MAX_TIME =500;

    private static double networkDownloadBandWidthKBs;
    private static double lossPackageRate;
    private static double networkDelayMs;
    private static int networkQualityLevel;
    /**
     * Volatile so that a stop request made on another thread is seen inside the read loop on the
     * pool thread.
     */
    private static volatile boolean networkDetectionStop;
    private static String appID = "";

    private static volatile ScheduledExecutorService mScheduler;

    public static final int NETWORK_QUALITY_LEVEL_UNKNOWN = 0;
    public static final int NETWORK_QUALITY_LEVEL_BAD = 1;
    public static final int NETWORK_QUALITY_LEVEL_NORMAL = 2;
    public static final int NETWORK_QUALITY_LEVEL_GOOD = 3;

    /**
     * Sets the level back to UNKNOWN and the bandwidth to 0, so getSuggestBitrate falls back to
     * index 0 until a new measurement.
     */
    public static void reset(){
        networkQualityLevel = 0;
        networkDownloadBandWidthKBs = 0;
        networkDetectionStop = false;
    }

    public static void setAppID(String appID){
        NetworkManager.appID = appID;
    }

    public static int getNetworkQuality(){
        return networkQualityLevel;
    }

    /**
     * On a pool thread, measures bandwidth first, because getSuggestBitrate and the level both
     * read the stored value. Then it calls the listener with the original array, the index, the
     * level and null. The static fields are updated even when a stop or a null listener skips the
     * callback.
     */
    public static void doNetWorkDetection(final int[] bitrateArray, final AudNetworkDetectListener listener) {
        networkDetectionStop = false;
        getScheduledExecutorServiceInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The appID is appended as a query parameter, so setAppID has to be called before
                // detection starts.
                networkDownloadBandWidthKBs = getBandWidthDownloadFile(FILE_URL + "?appID=" + appID);
                int suggestBitrate = getSuggestBitrate(bitrateArray);
                networkQualityLevel = produceNetworkQualityLevel(lossPackageRate, networkDelayMs, networkDownloadBandWidthKBs);
                Log.d("yhl_test", "bandwidth:" + networkDownloadBandWidthKBs+", networkQualityLevel:"+networkQualityLevel);

                if (!networkDetectionStop&&null!=listener) {
                    listener.onCallback(bitrateArray, suggestBitrate, networkQualityLevel,null);
                }
            }
        });
    }

    /**
     * Only sets the flag. A read that is blocked still waits for data or for the 15 s read timeout
     * before the loop sees the flag.
     */
    public static void stopNetWorkDetection(){
        networkDetectionStop = true;
    }

    /**
     * Runs ping num times against a fixed host and returns "loss;avg". A value that is never
     * parsed stays empty, so a total failure returns ";".
     */
    public static String losePackageCheck(int num) {
        String linux_command = "ping -c " + num + " www.baidu.com";
        String ping_avg = "";
        String lostPackageRate = "";
        Process process = null;
        BufferedReader reader = null;
        try {
            process = Runtime.getRuntime().exec(linux_command);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                // From "4 packets transmitted, 4 received, 0% packet loss", this takes the text
                // between "received, " and the first "%", here "0".
                if (line.contains(" packet loss")) {
                    int index = line.indexOf("received, ");
                    int j = line.indexOf("%");
                    lostPackageRate = line.substring(index + "received, ".length(), j);
                }
                // Searching for "/" from index 20 skips the "rtt min/avg/max/mdev = " label. The
                // avg value is then kept up to its decimal point, so 10.123/20.456/... gives "20".
                if (line.contains("avg")) {
                    int i = line.indexOf("/", 20);
                    int j = line.indexOf(".", i);
                    ping_avg = line.substring(i + 1, j);
                }
            }
            process.waitFor();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        return lostPackageRate + ";" + ping_avg;
    }

    /**
     * Returns KB/s from a bounded sample. It returns 0 when stopped, for an empty URL, or on any
     * exception or OutOfMemoryError, because bandwidthTmp is set only after the loop ends
     * normally.
     */
    private static double getBandWidthDownloadFile(String url) {

        if (networkDetectionStop){
            return 0;
        }
        if (TextUtils.isEmpty(url))
            return 0;

        BufferedInputStream bis = null;
        HttpURLConnection conn = null;
        HttpsURLConnection httpsConn = null;
        double bandwidthTmp = 0;
        try {
            URL urlReal = new URL(url);

            // The HTTPS branch is taken whenever "https" appears anywhere in the URL, not only in
            // the scheme.
            if (url.contains("https")) {
                httpsConn = (HttpsURLConnection) urlReal.openConnection();

                httpsConn.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

                httpsConn.setConnectTimeout(5 * 1000);
                httpsConn.setReadTimeout(15 * 1000);
                bis = new BufferedInputStream(httpsConn.getInputStream());
            } else {
                conn = (HttpURLConnection) urlReal.openConnection();
                conn.setConnectTimeout(5 * 1000);
                conn.setReadTimeout(15 * 1000);
                bis = new BufferedInputStream(conn.getInputStream());
            }

            int len;
            byte[] cache = new byte[8192];

            long recvDataLength = 0;
            // Timing starts after getInputStream returns, so connecting and receiving the response
            // headers are left out of the measurement.
            long startRecvTime = System.currentTimeMillis();
            while (!networkDetectionStop) {
                len = bis.read(cache);

                if (len == -1){
                    break;
                }
                recvDataLength += len;
                if(recvDataLength > RECV_DATA_MAX_LENGTH){
                    break;
                }

                if(System.currentTimeMillis() - startRecvTime > RECV_DATA_MAX_TIME){
                    Log.d("yhl_test", "recv over time");
                    break;
                }
            }

            long downloadTime = System.currentTimeMillis() - startRecvTime;

            if (recvDataLength > 0 && downloadTime > 0) {
                // Bytes*1000/1024/ms gives KB/s: 409600 bytes in 250 ms gives 1600 KB/s.
                bandwidthTmp = recvDataLength * 1000.0 / 1024.0 / downloadTime;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }finally {
            try {
                if (null != bis) {
                    bis.close();
                }
                if (null != conn) {
                    conn.disconnect();
                }
                if (null != httpsConn) {
                    httpsConn.disconnect();
                }
            }catch (IOException e){
                e.printStackTrace();
            }
        }
        return bandwidthTmp;
    }

    /**
     * Above 0 and below 200 KB/s is BAD, 200 to under 1000 is NORMAL, 1000 and above is GOOD, and
     * 0 or less is UNKNOWN; 1600 gives GOOD.
     */
    private static int produceNetworkQualityLevel(double rate, double delay, double bandwidth) {
        if (bandwidth > 0 && bandwidth < 200) {
            return NETWORK_QUALITY_LEVEL_BAD;
        } else if (bandwidth >= 200 && bandwidth < 1000) {
            return NETWORK_QUALITY_LEVEL_NORMAL;
        } else if (bandwidth >= 1000) {
            return NETWORK_QUALITY_LEVEL_GOOD;
        }else {
            return NETWORK_QUALITY_LEVEL_UNKNOWN;
        }
    }

    /**
     * Double-checked locking on the volatile field creates the four-thread pool once; later calls
     * get the same instance.
     */
    private static ScheduledExecutorService getScheduledExecutorServiceInstance() {
        if (mScheduler == null) {
            synchronized (NetworkManager.class) {
                if (mScheduler == null) {
                    mScheduler = Executors.newScheduledThreadPool(4);
                }
            }
        }
        return mScheduler;
    }

    /**
     * Returns an index, not a bitrate. For a null or empty array it returns -1. Otherwise it
     * returns the last index from 1 upward whose value times 3 is below the stored KB/s, or 0 if
     * none qualifies. With {500, 800, 1500} at 3000 KB/s, 2400 passes and 4500 does not, so the
     * result is 1.
     */
    public static int getSuggestBitrate(int[] bitrateArray) {
        if (bitrateArray == null || bitrateArray.length <= 0) {
            return -1;//参数错误
        }
        int bitratePos = 0;
        if (networkDownloadBandWidthKBs > 0) {
            for (int i = 1; i < bitrateArray.length; i++) {
                if (networkDownloadBandWidthKBs > bitrateArray[i] * bandwidthForBitRateFactor) {
                    bitratePos = i;
                }
            }
        }
        return bitratePos;
    }

}
