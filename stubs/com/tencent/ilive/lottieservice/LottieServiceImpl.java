package com.tencent.ilive.lottieservice;

// Stand-in for the live SDK's class LottieServiceImpl (not in the first commit).
public class LottieServiceImpl {
}
