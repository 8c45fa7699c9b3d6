// Stand-in for the shop SDK's X5 adapter.
package com.youzan.androidsdkx5;

public class YouZanSDKX5Adapter {
}
