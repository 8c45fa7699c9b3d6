/*
 * Races a TLS connection over IPv6 against one over IPv4 for a whitelisted host whose DNS answer
 * holds both families, and puts the first to finish in the client's OkHttp connection pool.
 * raceIfDualStack checks the whitelist and the address mix, then doRace builds port-443 routes.
 * doRace returns early when the pool already holds a connection for a route or no IPv4 route
 * exists; otherwise it starts two IO coroutines through startRaceJob. The IPv6 attempt starts at
 * once and the IPv4 one after 250 ms. The first to finish connectCandidate claims winnerConnection
 * under a lock on this object and cancels the other, while doRace blocks its caller until the race
 * ends.
 */
package com.network

import android.util.Log
import com.qq.ac.android.aclog.ACLogs
import com.qq.ac.android.eventbus.event.NetMsgEvent
import com.qq.ac.android.library.monitor.cms.IPRaceMonitor
import com.qq.ac.android.utils.LogUtil
import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.Socket
import java.util.ArrayList
import java.util.Collections
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.runBlocking
import okhttp3.Address
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Route
import okhttp3.internal.Internal
import okhttp3.internal.Util
import okhttp3.internal.connection.RealConnection
import okhttp3.internal.connection.RouteDatabase
import okhttp3.internal.connection.StreamAllocation
import org.greenrobot.eventbus.EventBus

class OKHttpIpRace(private val client: OkHttpClient, private val whiteHostList: List<String>) {

    /**
     * Shared by both race coroutines: it is written only inside synchronized(this), reset to null
     * before each race and read by doRace once both jobs have been awaited.
     */
    private var winnerConnection: RealConnection? = null

    /**
     * Blocking connect that uses the client's timeouts and throws on failure, which startRaceJob
     * catches. On success the route is marked connected in the RouteDatabase, which clears any
     * recorded failure so the route is no longer postponed.
     */
    private fun connectCandidate(realConnection: RealConnection, call: Call, eventListener: EventListener) {
        LogUtil.debugWithTag("OKHttpIpRace", "start connect ${realConnection.route()}")
        val startTime = System.currentTimeMillis()
        realConnection.connect(client.connectTimeoutMillis(), client.readTimeoutMillis(), client.writeTimeoutMillis(), client.pingIntervalMillis(), false, call, eventListener)
        getRouteDatabase().connected(realConnection.route())
        LogUtil.debugWithTag("OKHttpIpRace", "connect duration = ${System.currentTimeMillis() - startTime}, ipType = ${realConnection.route()}")
    }

    //真正开始IP竞速
    fun doRace(hostname: String, addressList: List<InetAddress>) {
        ACLogs.INSTANCE.debug("OKHttpIpRace", "startRace $hostname")
        val beginTime = System.currentTimeMillis()
        val v4Connection: RealConnection
        val v6Connection: RealConnection

        // Port 443 and the client's own DNS, TLS and proxy settings go into the Address, because
        // pool lookups and puts below are keyed by it.
        val address = Address(hostname, 443, client.dns(), client.socketFactory(), client.sslSocketFactory(), client.hostnameVerifier(), client.certificatePinner(), client.proxyAuthenticator(), client.proxy(), client.protocols(), client.connectionSpecs(), client.proxySelector())
        val request = Request.Builder().url("https://$hostname").build()
        // This call is never executed here; it only supplies the Call and EventListener that
        // RealConnection.connect and StreamAllocation require.
        val connectionTestCall = client.newCall(request)
        val eventListener = client.eventListenerFactory().create(connectionTestCall)
        try {
            val routeList = ArrayList<Route>()
            val postponedRoutes = ArrayList<Route>() //延期后，就是延期到后面再连。而不是马上连接

            val proxies: Collection<Proxy>
            // An explicit proxy is used alone; otherwise the selector is asked for the URI, and a
            // null or empty answer falls back to a direct connection.
            if (address.proxy() != null) {
                proxies = Collections.singleton(address.proxy()!!)
            } else {
                val proxiesOrNull = address.proxySelector().select(connectionTestCall.request().url().uri())
                if (proxiesOrNull == null || proxiesOrNull.isEmpty()) {
                    //获取一个只能容纳（ NO_PROXY ）的不可变列表
                    proxies = Util.immutableList(Proxy.NO_PROXY)
                } else {
                    proxies = Util.immutableList(proxiesOrNull)
                }
            }

            // One route per proxy and address. For example, with no proxy and addresses [v6a,
            // v4a], where v6a failed earlier, routeList ends up as [v4a, v6a].
            for (proxy in proxies) {
                if (proxy == null) {
                    continue
                }
                var index = 0
                while (index < addressList.size) {
                    var socketAddress = InetSocketAddress(addressList[index], 443)
                    var route = Route(address, proxy, socketAddress)
                    //之前连接失败过的路由放到后面再尝试
                    if (getRouteDatabase().shouldPostpone(route)) {
                        postponedRoutes.add(route)
                    } else {
                        routeList.add(route)
                    }
                    index++
                }
            }
            // Routes that failed before go after all the others, so they are tried last.
            routeList.addAll(postponedRoutes)
            if (!routeList.isEmpty()) {
                val firstAddress = routeList[0].socketAddress()
                // A race only happens when the first route is not IPv4; in the example above the
                // first route is v4a, so doRace logs and returns.
                if (firstAddress.address !is Inet4Address) {
                    val streamAllocation = StreamAllocation(client.connectionPool(), address, connectionTestCall, eventListener, null)
                    val connectionPool = client.connectionPool()
                    // Holding the pool lock keeps the pool from changing while every route is
                    // checked for an existing connection.
                    synchronized(connectionPool) {
                        var v4Route: Route? = null
                        for (route in routeList) {
                            // When the pool has nothing for this route, the first IPv4 route seen
                            // is remembered and the loop moves on; reaching the next line means a
                            // pooled connection was found, so the allocation is released and no
                            // race runs.
                            val connection: RealConnection = Internal.instance.get(client.connectionPool(), address, streamAllocation, route) ?: if (v4Route == null && route.socketAddress().address is Inet4Address) {
                                v4Route = route
                                continue
                            } else continue
                            LogUtil.debugWithTag("OKHttpIpRace", "$hostname No need race! Connection Reused")
                            streamAllocation.release()
                            return
                        }
                        if (v4Route == null) {
                            LogUtil.debugWithTag("OKHttpIpRace", "$hostname No need race! No v4 ip")
                            return
                        }
                        // The IPv6 candidate uses routeList[0], which the check above guarantees
                        // is not IPv4.
                        v4Connection = RealConnection(client.connectionPool(), v4Route)
                        v6Connection = RealConnection(client.connectionPool(), routeList[0])
                    } //synchronized
                    runBlocking {
                        val startTime = System.currentTimeMillis()
                        LogUtil.debugWithTag("OKHttpIpRace", "start race $hostname")
                        winnerConnection = null
                        // The IPv4 job waits 250 ms and holds no job to cancel. The IPv6 job
                        // starts at once and holds the IPv4 job, so an IPv6 win inside the delay
                        // stops the IPv4 attempt before it connects.
                        val v4ConnectJob = startRaceJob({ connectCandidate(v4Connection, connectionTestCall, eventListener) }, v4Connection, v6Connection, startDelayMS = 250, waitJob = null)
                        val v6ConnectJob = startRaceJob({ connectCandidate(v6Connection, connectionTestCall, eventListener) }, v6Connection, v4Connection, startDelayMS = 0, waitJob = v4ConnectJob)
                        v6ConnectJob.await()
                        v4ConnectJob.await()
                        val raceDuration = System.currentTimeMillis() - startTime
                        // Stays null when neither candidate connected, and is reported that way.
                        val betterRoute = winnerConnection?.route()?.socketAddress()?.address
                        IPRaceMonitor.INSTANCE.reportIpRace(hostname, raceDuration, betterRoute)

                        if (winnerConnection == null) {
                            ACLogs.INSTANCE.debug("OKHttpIpRace", "Race Failed!Both Connection are Null")
                            return@runBlocking
                        }
                        val finalConnection = winnerConnection!!
                        ACLogs.INSTANCE.debug("OKHttpIpRace", "race finished ${finalConnection.route()}")
                        var socketOfAlternatePlanList: Socket? = null
                        synchronized(client.connectionPool()) {
                            //putConnection
                            Internal.instance.put(client.connectionPool(), finalConnection)
                            LogUtil.debugWithTag("OKHttpIpRace", "race Finish,put connection to pool ${finalConnection.hashCode()}")
                            // For a multiplexed (HTTP/2) winner, the winner is acquired on the
                            // allocation so deduplicate can return the socket of another pooled
                            // multiplexed connection to the same address. That socket is closed
                            // after the lock is released.
                            if (finalConnection!!.isMultiplexed) {
                                // finalConnection is an HTTP/2 connection. Confirm that any concurrently created connections can be discarded
                                // http2 socket communication Multi-channel, use single connect
                                streamAllocation.acquire(finalConnection, false)
                                socketOfAlternatePlanList = Internal.instance.deduplicate(client.connectionPool(), address, streamAllocation)
                                streamAllocation.release()
                            }
                            EventBus.getDefault().post(NetMsgEvent("RaceFinish: host = $hostname, duration = ${System.currentTimeMillis() - startTime}, betterRoute = ${winnerConnection?.route()}"))

                        }
                        Util.closeQuietly(socketOfAlternatePlanList)
                    }
                    return
                }
            }
            LogUtil.debugWithTag("OKHttpIpRace", "$hostname No need race! routeList is empty or first ip is v4")
            return
        } catch (e: Exception) {
            Log.d("OKHttpIpRace", e.message ?: "")
        }
    }

    /**
     * Failed and connected routes are recorded in the pool's own route database, which drives the
     * postpone check in doRace.
     */
    fun getRouteDatabase(): RouteDatabase {
        return Internal.instance.routeDatabase(client.connectionPool())
    }

    //判断是不是双栈网络，以及该host是不是白名单中的
    fun isDualStack(host: String, addressList: List<InetAddress>): Boolean {
        // Hosts not on the whitelist never race, whatever their addresses.
        if (!whiteHostList.contains(host)) {
            return false
        }
        // Bit flags: IPv4 sets 1 and IPv6 sets 2. [v4, v4] gives 1 and returns false, while [v4,
        // v6, v6] gives 3 and returns true.
        var net = 0
        for (address in addressList) {
            if (address is Inet4Address) {
                net = net or 1
            }
            if (address is Inet6Address) {
                net = net or 2
            }
        }
        return net == 3
    }

    fun raceIfDualStack(hostname: String, addressList: List<InetAddress>) {
        //判断是否开启双栈ip竞速
        if (isDualStack(hostname, addressList))
            doRace(hostname, addressList)
        else
            LogUtil.debugWithTag("OKHttpIpRace", "No need race! Single stack network $hostname")
    }

    //启动一个IO线程处理realConnection
    //进行尝试连接，根据race的结果将成功的连接设置到winnerConnection中，失败的连接取消
    private fun startRaceJob(method: () -> Unit, realConnection: RealConnection, waitConnection: RealConnection, startDelayMS: Long, waitJob: Job?): Deferred<RealConnection?> {
        // Runs on the IO dispatcher in GlobalScope. Failures never propagate: every exception
        // yields null.
        return GlobalScope.async(Dispatchers.IO) {
            try {
                ACLogs.INSTANCE.debug("OKHttpIpRace", "Connection race scheduled! ${realConnection.route()}")
                delay(startDelayMS)
                // Cancellation during delay throws instead, and the catch below treats it like a
                // failed connect.
                if (!isActive) {
                    ACLogs.INSTANCE.debug("OKHttpIpRace", "job canceled! ${realConnection.route()}")
                    return@async null
                }
                //method是Lambda回调函数，调用时在这里开始调用connectCandidate并建立连接，连接成功后会把该路绑定到realConnection
                ACLogs.INSTANCE.debug("OKHttpIpRace", "Connection race start! ${realConnection.route()}")
                method.invoke()
                // The lock makes the claim atomic: the first candidate to connect while
                // winnerConnection is null wins, and a later finisher returns null.
                synchronized(this@OKHttpIpRace) {
                    if (!isActive || winnerConnection != null) {
                        ACLogs.INSTANCE.debug("OKHttpIpRace", "job canceled! ${realConnection.route()}")
                        return@async null
                    }
                    winnerConnection = realConnection
                    // Cancels the other candidate's connection and, for the IPv6 job, also the
                    // pending IPv4 job.
                    waitConnection.cancel()
                    waitJob?.cancel()
                }
                ACLogs.INSTANCE.debug("OKHttpIpRace", "Connection race Complete! ${realConnection.route()}")
            } catch (e: Exception) {
                ACLogs.INSTANCE.debug("OKHttpIpRace", "Connection race Failed!${realConnection.route()}")
                // A failed or cancelled candidate cancels its own connection and yields null.
                realConnection.cancel()
                return@async null
            }
            realConnection
        }
    }

    companion object
}
