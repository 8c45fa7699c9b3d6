package com.qq.ac.android.weex;

/**
 * The month-ticket detail page: the Weex page "comic/month_ticket/detail" in its own activity, so
 * it stands apart from other Weex pages in the task stack.
 */
public class MTDetailActivity extends WeexImplActivity {
}
