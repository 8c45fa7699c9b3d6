package com.tencent.ilive.base.page.fragment;

// Stand-in for the live SDK's class LiveTemplateFragment (not in the first commit).
public class LiveTemplateFragment {
}
