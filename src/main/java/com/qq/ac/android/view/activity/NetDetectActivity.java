/*
 * Runs a network diagnostic screen: on creation it lists a feedback notice, device details and the
 * local network environment, then starts three background checks: a socket connection to each
 * address of the API host, a chapter-list request and an image download. Each check builds a
 * DataBean (title, detail lines, pass flag) and hands it to a Handler created in onNewCreate, so
 * addItem runs on that thread, not on executor threads. addItem appends to both the activity's
 * list and the adapter's own list and refreshes the ListView. DetectAdapter renders each bean as a
 * row whose icon depends on the pass flag, followed by the title and the joined details.
 */
package com.qq.ac.android.view.activity;

import android.net.DhcpInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.network.IPV6Gray;
import com.network.RequestClientManager;
import com.qq.ac.android.R;
import com.qq.ac.android.library.common.RequestHelper;
import com.qq.ac.android.library.manager.DeviceManager;
import com.qq.ac.android.library.manager.NetWorkManager;
import com.qq.ac.android.library.manager.PathManager;
import com.qq.ac.android.library.manager.ThreadManager;
import com.qq.ac.android.utils.StringUtil;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Every background task dereferences handler, so it has to be assigned in onNewCreate before any
 * task is submitted.
 */
public class NetDetectActivity extends BaseActionBarActivity {

    public LinearLayout backButton;

    public Handler handler;

    public ListView listView;

    /**
     * Rows in display order; the adapter copies this list's contents rather than sharing it, so
     * every later row must be appended to both lists.
     */
    public ArrayList<DataBean> dataList = new ArrayList<>();

    public DetectAdapter adapter;

    /**
     * One result row: a title, zero or more detail lines, and a pass flag that defaults to false,
     * which selects the failure icon in DetectAdapter.getView.
     */
    public class DataBean {
        public String title;
        public ArrayList<String> details = new ArrayList<>();
        public boolean success;

        public DataBean() {
        }
    }

    /**
     * Requests page 1 (100 entries) of the chapter list for a fixed comic id, using the API base
     * URL plus the app version, and reports success or failure with the text fetchUrl returns.
     */
    public class ChapterTask implements Runnable {
        public ChapterTask() {
        }

        @Override
        public void run() {
            String url = RequestHelper.baseUrl + DeviceManager.getInstance().getVersionName() + "/Comic/comicChapterList/comic_id/" + "505436" + "/page/1/listcnt/100";
            Ret fetchUrl = NetDetectActivity.this.fetchUrl(url);
            DataBean dataBean = new DataBean();
            dataBean.success = fetchUrl.success;
            dataBean.title = fetchUrl.success ? "获取章节成功" : "获取章节失败";
            // The message can be null when an exception carried none; getView then shows "null"
            // because the detail is joined by string concatenation.
            dataBean.details.add(fetchUrl.message);
            Message message = new Message();
            message.obj = dataBean;
            NetDetectActivity.this.handler.sendMessage(message);
        }
    }

    /**
     * Same flow as ChapterTask against a fixed image URL; any 200 response counts as success, with
     * the body read as a string.
     */
    public class PictureInfoTask implements Runnable {
        public PictureInfoTask() {
        }

        @Override
        public void run() {
            DataBean dataBean = new DataBean();
            Ret fetchUrl = NetDetectActivity.this.fetchUrl("https://img.example/vertical/0/13_14_14_2908dee17c39620a5185ac95767f6583_1497334441884.jpg/420");
            dataBean.success = fetchUrl.success;
            dataBean.title = fetchUrl.success ? "获取图片成功" : "获取图片失败";
            dataBean.details.add(fetchUrl.message);
            Message message = new Message();
            message.obj = dataBean;
            NetDetectActivity.this.handler.sendMessage(message);
        }
    }

    /**
     * Checks raw TCP reachability of the API host by resolving every address for it and opening a
     * socket to each in turn, adding one detail line per address.
     */
    public class HttpConnectTask implements Runnable {
        public HttpConnectTask() {
        }

        @Override
        public void run() {
            String hostAddress;
            boolean isConnected;
            DataBean dataBean = new DataBean();
            dataBean.success = true;
            dataBean.title = "服务器连接情况";
            Socket socket = null;
            try {
                try {
                    // The Socket constructor connects or throws. A failure on one address jumps to
                    // the catch blocks, so the remaining addresses are not tried and the bean is
                    // marked failed.
                    // The host setting may carry a port ("localhost:8443"); without one it is 80.
                    HttpUrl apiHost = HttpUrl.get("http://" + IPV6Gray.getApiHost() + "/");
                    // getAllByName throws UnknownHostException when the host can't be resolved,
                    // which lands in the first catch with the exception text as the only detail.
                    for (InetAddress inetAddress : InetAddress.getAllByName(apiHost.host())) {
                        hostAddress = inetAddress.getHostAddress();
                        // Closing the previous address's socket before opening the next keeps at
                        // most one connection open at a time.
                        if (socket != null) {
                            try {
                                socket.close();
                            } catch (Exception closeException) {
                                closeException.printStackTrace();
                            }
                        }
                        socket = new Socket(hostAddress, apiHost.port());
                        // The one-second timeout applies to reads on this socket; the constructor
                        // has already connected by this point.
                        socket.setSoTimeout(1000);
                        isConnected = socket.isConnected();
                        if (isConnected) {
                            dataBean.details.add("访问" + hostAddress + "成功");
                        } else {
                            dataBean.success = false;
                            dataBean.details.add("访问" + hostAddress + "失败");
                        }
                    }
                    // Closes the socket opened for the last address in the loop.
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (Exception closeException) {
                            closeException.printStackTrace();
                        }
                    }
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                    dataBean.success = false;
                    dataBean.details.add(e.getMessage());
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (Exception closeException) {
                            closeException.printStackTrace();
                        }
                    }
                } catch (SocketException e) {
                    e.printStackTrace();
                    dataBean.success = false;
                    dataBean.details.add(e.getMessage());
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (Exception closeException) {
                            closeException.printStackTrace();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    dataBean.success = false;
                    dataBean.details.add(e.getMessage());
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (Exception closeException) {
                            closeException.printStackTrace();
                        }
                    }
                }
            } catch (Throwable throwable) {
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (Exception closeException) {
                        closeException.printStackTrace();
                    }
                }
                throw throwable;
            }
            // Reached on the normal path and after any of the three caught failures.
            Message message = new Message();
            message.obj = dataBean;
            NetDetectActivity.this.handler.sendMessage(message);
        }
    }

    /**
     * Notice row with no details; success stays false, so it is drawn with the failure icon.
     */
    public final DataBean createFeedbackBean() {
        DataBean dataBean = new DataBean();
        dataBean.success = false;
        dataBean.title = "反馈请加示例应用微信公号：example_app";
        return dataBean;
    }

    /**
     * success is never set here, so this row also shows the failure icon.
     */
    public final DataBean createDeviceInfoBean() {
        DataBean dataBean = new DataBean();
        dataBean.title = "设备及SD卡消息";
        dataBean.details.add("Android 系统:" + Build.VERSION.RELEASE);
        dataBean.details.add("设备型号：" + Build.BRAND + Build.MODEL);
        dataBean.details.add("版本号：" + DeviceManager.getInstance().getVersionName());
        dataBean.details.add("存储路径:" + PathManager.getComicDownloadDir());
        return dataBean;
    }

    /**
     * Builds a row from a type label chosen by NetWorkManager's code, a carrier line for codes 1
     * to 3, the Wi-Fi DHCP gateway, a local IP and the system proxy host. The row fails when the
     * code is 0, when no IP is found or when the gateway is null.
     */
    public final DataBean createNetworkEnvBean() {
        DataBean dataBean = new DataBean();
        dataBean.title = "网络环境";
        int networkType = NetWorkManager.getInstance().getNetworkType();
        dataBean.success = true;
        String typeLine = "联网类型：";
        switch (networkType) {
            case 0:
                typeLine = "联网类型：无网络";
                dataBean.success = false;
                break;
            case 1:
                typeLine = "联网类型：2G网络";
                break;
            case 2:
                typeLine = "联网类型：3G网络";
                break;
            case 3:
                typeLine = "联网类型：4G网络";
                break;
            case 4:
                typeLine = "联网类型：5G网络";
                break;
            case 5:
                typeLine = "联网类型：WIFI网络";
                break;
            case 6:
                typeLine = "联网类型：未知网络";
                break;
            // Codes outside 0 to 6 leave the bare label with no type name and do not by themselves
            // fail the row.
            default:
                break;
        }
        dataBean.details.add(typeLine);
        String ip = "";
        // Code 5 reads the IP from the Wi-Fi connection info, turning Wi-Fi on first if it is
        // disabled.
        if (networkType == 5) {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService("wifi");
            if (!wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(true);
            }
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            if (connectionInfo != null) {
                ip = intToIp(connectionInfo.getIpAddress());
            }
        } else if (networkType == 1 || networkType == 2 || networkType == 3) {
            ip = getLocalIpAddress();
            String carrierName = getCarrierName();
            if (carrierName == null) {
                carrierName = "运营商：未知";
            } else {
                carrierName = "运营商: " + carrierName;
            }
            dataBean.details.add(carrierName);
        }
        // The gateway is read from Wi-Fi DHCP info whatever the connection type.
        String gatewayIp = getGatewayIp();
        String gatewayLine = gatewayIp == null ? "获取网关失败" : "网关IP为：" + gatewayIp;
        dataBean.details.add(gatewayLine);
        dataBean.details.add(ip != null && !ip.equals("") ? "IP为：" + ip : "获取IP失败");
        if (ip == null || gatewayIp == null || ip.equals("")) {
            dataBean.success = false;
        }
        // Proxy.getDefaultHost returns null when no system proxy host is set.
        String defaultHost = Proxy.getDefaultHost();
        if (defaultHost != null) {
            dataBean.details.add("代理被设置为:" + defaultHost);
        } else {
            dataBean.details.add("未检测使用代理");
        }
        return dataBean;
    }

    /**
     * Called directly for the synchronous rows and through the handler for background results, so
     * every append happens on the thread that created the handler.
     */
    public final void addItem(DataBean dataBean) {
        this.dataList.add(dataBean);
        // The adapter keeps its own copy of the items, so it has to receive new ones as well
        this.adapter.dataList.add(dataBean);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Static forwarder used from the handler's anonymous subclass.
     */
    public static void addItemTo(NetDetectActivity netDetectActivity, DataBean dataBean) {
        netDetectActivity.addItem(dataBean);
    }

    /** Converts an IPv4 address stored as a little-endian int to dotted notation. */
    public static String intToIp(int address) {
        // Example: 0x0100A8C0 gives 192 from the low byte, then 168, 0 and finally 1 from the high
        // byte, so 192.168.0.1.
        return (address & 255) + "." + ((address >> 8) & 255) + "." + ((address >> 16) & 255) + "." + ((address >> 24) & 255);
    }

    /**
     * Matches the subscriber id's leading digits: two prefixes share one carrier name and two
     * others each have their own. An unmatched prefix returns null, which the caller turns into
     * the unknown carrier line. A null or empty id, or any exception, returns the unknown label
     * instead.
     */
    public String getCarrierName() {
        String defaultName = "未知";
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService("phone");
        try {
            String subscriberId = telephonyManager.getSubscriberId();
            if (subscriberId != null && !subscriberId.equals("")) {
                if (!subscriberId.startsWith("46000") && !subscriberId.startsWith("46002")) {
                    if (subscriberId.startsWith("46001")) {
                        return "中国联通";
                    }
                    if (subscriberId.startsWith("46003")) {
                        return "中国电信";
                    }
                    return null;
                }
                return "中国移动";
            }
            return defaultName;
        } catch (Exception e) {
            e.printStackTrace();
            return "未知";
        }
    }

    /**
     * Formats the Wi-Fi DHCP gateway as dotted text with Formatter.formatIpAddress; returns null
     * only when no DhcpInfo is available.
     */
    public String getGatewayIp() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService("wifi");
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        wifiManager.getConnectionInfo();
        if (dhcpInfo != null) {
            return Formatter.formatIpAddress(dhcpInfo.gateway);
        }
        return null;
    }

    /**
     * Walks every interface and returns the first non-loopback address in enumeration order, which
     * may be IPv6 or link-local. Returns null if none is found or the enumeration throws.
     */
    public String getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            if (networkInterfaces != null) {
                while (networkInterfaces.hasMoreElements()) {
                    Enumeration<InetAddress> inetAddresses = networkInterfaces.nextElement().getInetAddresses();
                    while (inetAddresses.hasMoreElements()) {
                        InetAddress nextElement = inetAddresses.nextElement();
                        if (!nextElement.isLoopbackAddress()) {
                            return nextElement.getHostAddress().toString();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getReportPageId() {
        return "NetCheckPage";
    }

    /**
     * Blocking GET through the shared OkHttp client. Only a 200 counts as success; other codes
     * fail with the code followed by the whole body, and exceptions fail with their message. The
     * response is closed on every path.
     */
    public Ret fetchUrl(String url) {
        Response response = null;
        Request request = new Request.Builder().url(url).build();
        Ret ret = new Ret();
        try {
            try {
                // execute blocks the calling thread, which is why only the executor tasks call
                // fetchUrl.
                response = RequestClientManager.Companion.getInstance().getOkClient().newCall(request).execute();
                String body = response.body().string();
                if (response.code() == 200) {
                    // The width passed is min(20, body length): a 5-character body passes 5, a
                    // 300-character body passes 20.
                    int length = 20;
                    if (body.length() <= 20) {
                        length = body.length();
                    }
                    ret.success = true;
                    ret.message = StringUtil.truncateToWidth(body, length);
                } else {
                    ret.success = false;
                    // No separator is inserted, so a 404 with body "x" gives "Http Status Code is
                    // 404x".
                    ret.message = "Http Status Code is " + response.code() + body;
                }
                if (response != null) {
                    response.close();
                }
            } catch (IOException e) {
                ret.message = e.getMessage();
                ret.success = false;
                if (response != null) {
                    response.close();
                }
            } catch (Exception e) {
                ret.success = false;
                ret.message = e.getMessage();
                if (response != null) {
                    response.close();
                }
            }
            return ret;
        } catch (Throwable throwable) {
            if (response != null) {
                response.close();
            }
            throw throwable;
        }
    }

    /**
     * Order matters: the adapter copies dataList while it is still empty, so every row arrives
     * through addItem, and the handler must exist before the executor tasks start.
     */
    @Override
    public void onNewCreate(Bundle bundle) {
        setContentView(R.layout.activity_netdetect);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.btn_actionbar_back);
        this.backButton = linearLayout;
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NetDetectActivity.this.finish();
            }
        });
        this.listView = (ListView) findViewById(R.id.net_dect);
        this.adapter = new DetectAdapter();
        this.adapter.addData(this.dataList);
        this.listView.setAdapter(this.adapter);
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                DataBean dataBean = (DataBean) message.obj;
                NetDetectActivity.addItemTo(NetDetectActivity.this, dataBean);
            }
        };
        // The three synchronous rows come first in this order; background rows follow in whatever
        // order their tasks finish.
        addItem(createFeedbackBean());
        addItem(createDeviceInfoBean());
        addItem(createNetworkEnvBean());
        ThreadManager.getExecutor().execute(new HttpConnectTask());
        ThreadManager.getExecutor().execute(new ChapterTask());
        ThreadManager.getExecutor().execute(new PictureInfoTask());
    }

    /**
     * Outcome of fetchUrl: a pass flag plus a body excerpt, a status-and-body string or an
     * exception message, which may be null.
     */
    public class Ret {
        public String message;
        public boolean success;

        public Ret() {
        }
    }

    public class DetectAdapter extends BaseAdapter {

        /**
         * These three hold the views of whichever row getView bound last and are overwritten on
         * each call.
         */
        public TextView mainInfoText;

        public TextView resultText;

        public ImageView headImage;

        public ArrayList<DataBean> dataList = new ArrayList<>();

        public DetectAdapter() {
        }

        /**
         * Copies the elements of the given list; null or empty input is ignored.
         */
        public void addData(ArrayList<DataBean> arrayList) {
            if (arrayList != null && !arrayList.isEmpty()) {
                this.dataList.addAll(arrayList);
            }
        }

        @Override
        public int getCount() {
            ArrayList<DataBean> arrayList = this.dataList;
            if (arrayList == null) {
                return 0;
            }
            return arrayList.size();
        }

        @Override
        public Object getItem(int position) {
            ArrayList<DataBean> arrayList = this.dataList;
            if (arrayList == null) {
                return null;
            }
            return arrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0L;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            int sdkInt = Build.VERSION.SDK_INT;
            String detailText = "";
            // A recycled row view is reused as is; only a missing one is inflated.
            if (view == null) {
                view = LayoutInflater.from(NetDetectActivity.this).inflate(R.layout.item_netdetect_listview, viewGroup, false);
            }
            this.headImage = (ImageView) view.findViewById(R.id.head_img);
            this.mainInfoText = (TextView) view.findViewById(R.id.main_info);
            this.resultText = (TextView) view.findViewById(R.id.test_result_text);
            DataBean dataBean = (DataBean) getItem(position);
            if (dataBean != null) {
                // Failed rows get rules_icon and passed rows get check_select; below API 16 no
                // icon is set, so a recycled view keeps its previous row's icon.
                if (!dataBean.success) {
                    if (sdkInt >= 16) {
                        this.headImage.setBackground(NetDetectActivity.this.getResources().getDrawable(R.drawable.rules_icon));
                    }
                } else if (sdkInt >= 16) {
                    this.headImage.setBackground(NetDetectActivity.this.getResources().getDrawable(R.drawable.check_select));
                }
                this.mainInfoText.setText(dataBean.title);
                ArrayList<String> arrayList = dataBean.details;
                if (arrayList != null) {
                    // Each detail line is followed by a newline, so lines "a" and "b" produce
                    // "a\nb\n".
                    int size = arrayList.size();
                    for (int index = 0; index < size; index++) {
                        detailText = detailText + dataBean.details.get(index) + "\n";
                    }
                }
                this.resultText.setText(detailText);
            }
            return view;
        }
    }
}
