/*
 * Resolves a fixed list of domains through an HTTP DNS service and reports the client's IPv4 and
 * IPv6 addresses. init must run first. It configures and starts DnsService with the domain list
 * and sets the initialized flag, which resolveForDomain and getClientIps check before using the
 * service. resolveForDomain filters hosts against the list and passes them to resolveAddresses,
 * turning any throwable into an empty array. Client IPs are cached, and a connectivity receiver
 * registered by init clears that cache when the network changes.
 */
package src.com.qq.ac.http.dns

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.text.TextUtils
import android.util.Log
import com.tencent.msdk.dns.DnsConfig
import com.tencent.msdk.dns.DnsService
import com.tencent.msdk.dns.core.IpSet
import org.json.JSONObject
import java.net.InetAddress

object DNSManager {
    /**
     * Exposes the singleton as a static field so Java callers can read DNSManager.instance.
     */
    @JvmField val instance: DNSManager = this

    private var dnsKey: String = "YOUR_DNS_KEY"
    private var dnsId: String = "YOUR_DNS_ID"
    private val domains = listOf("images.example",
                                "cdn.example")
    /**
     * Shared empty result that every failure path and unknown host returns, so callers never get
     * null.
     */
    private val EMPTY_ADDRESSES = arrayOf<InetAddress>()
    private var initialized = false
    private var timeoutMillis = 1000
    private val connectivityReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            //网络变化后清除缓存的客户端IP
            cachedClientIps = null
        }
    }

    /**
     * When both families exist, all IPv6 addresses come before all IPv4 ones: v6 [a] and v4 [b, c]
     * give [a, b, c]. With only IPv6 it returns just the first address, and with only IPv4 it
     * returns all of them. It does not check initialized itself.
     */
    fun resolveAddresses(host: String): Array<InetAddress> {
        val addrSet: IpSet = DnsService.getAddrsByName(host)
        if (IpSet.EMPTY == addrSet) {
            return EMPTY_ADDRESSES
        }
        if (addrSet.v6Ips.isNotEmpty() && addrSet.v4Ips.isNotEmpty()) {
            //同时使用IPv6/IPv4，那么优先使用IPv6地址
            val addresses = ArrayList<InetAddress>()
            for (ip in addrSet.v6Ips) {
                addresses.add(InetAddress.getByName(ip))
            }
            for (ip in addrSet.v4Ips) {
                addresses.add(InetAddress.getByName(ip))
            }
            return addresses.toTypedArray()
        }
        return if (addrSet.v6Ips.isNotEmpty()) {
            arrayOf(InetAddress.getByName(addrSet.v6Ips[0]))
        } else if (addrSet.v4Ips.isNotEmpty()) {
            val addresses = ArrayList<InetAddress>()
            for (ip in addrSet.v4Ips) {
                addresses.add(InetAddress.getByName(ip))
            }
            addresses.toTypedArray()
        } else {
            EMPTY_ADDRESSES
        }
    }

    /**
     * Returns empty before init, for null or unlisted hosts, and when resolution throws.
     * contains(null) is false, so the host!! below is only reached for a listed host.
     */
    fun resolveForDomain(host: String?): Array<InetAddress> {
        if (!initialized) {
            return EMPTY_ADDRESSES
        }
        try {
            return if (!domains.contains(host)) {
                //不在列表中的域名返回空数组
                EMPTY_ADDRESSES
            } else {
                return resolveAddresses(host!!)
            }
        } catch (t: Throwable) {
            //非预期的异常，返回空数组
        }
        return EMPTY_ADDRESSES
    }

    private var cachedClientIps: Pair<String?, String?>? = null

    /**
     * A cached pair is returned even before the initialized check. The uninitialized (null, null)
     * result is not cached, so a call after init can still fill the cache.
     */
    fun getClientIps(): Pair<String?, String?> {
        if (cachedClientIps != null) {
            return cachedClientIps!!
        }

        if (!initialized) {
            return Pair(null, null)
        }

        val dnsDetail = DnsService.getDnsDetail(domains[0])
        val dnsJsonObj = JSONObject(dnsDetail)

        var v4ClientIp: String? = dnsJsonObj.getString("v4_client_ip")
        //可能需要使用fallback方案，判断v6IP，如果v4 v6同时为空则主动请求一次域名
        var v6ClientIp: String? = dnsJsonObj.getString("v6_client_ip")
        // A value counts as missing when it is empty or "0". Only when both are missing does it
        // force a lookup of the first domain and read the detail again. That second result is
        // cached even if both values are still missing.
        if ((TextUtils.isEmpty(v4ClientIp) || "0" == v4ClientIp)
            && (TextUtils.isEmpty(v6ClientIp) || "0" == v6ClientIp)
        ) {

            //主动解析一次域名，保证客户端IP被取到
            DnsService.getAddrsByName(domains[0])
            //重新获取一次客户端IP
            val dnsDetail = DnsService.getDnsDetail(domains[0])
            val dnsJsonObj = JSONObject(dnsDetail)
            v4ClientIp = dnsJsonObj.getString("v4_client_ip")
            v6ClientIp = dnsJsonObj.getString("v6_client_ip")
        }

        val result = Pair(v4ClientIp, v6ClientIp)
        cachedClientIps = result

        return result
    }

    fun init(cxt: Context) {
        val builder = DnsConfig.Builder()
        builder.logLevel(Log.ERROR)
            .dnsId(dnsId)
            .dnsKey(dnsKey)
            //内置上报模块设置为不使用
            .notInitBuiltInReporters()
            //添加要预解析的域名列表
            .asyncLookupDomains(*domains.toTypedArray())
            //添加预解析的域名
            .preLookupDomains(*domains.toTypedArray())
            //受保护的域名
            .protectedDomains(*domains.toTypedArray())
            //设置超时时间
            .timeoutMills(timeoutMillis)
        DnsService.init(cxt, builder.build())
        // The flag is set before the receiver is registered. Calling init again registers the same
        // receiver a second time.
        initialized = true
        cxt.registerReceiver(connectivityReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    fun getDomains(): List<String> {
        return domains
    }
}
