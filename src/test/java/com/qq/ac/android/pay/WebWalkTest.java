/*
 * Drives the app's web and jump entry points under Robolectric against the local server that the
 * class starts once: the H5 pay and shop pages, the web page and its JS prompt bridge, a Weex
 * page, and routing from app links and push messages. Tests that open a page take the new activity
 * from AppRun.next and check its web view URL or action bar title. The routing test instead reads
 * the intent the application last started, through nextIntent, without running that activity.
 * Every URL comes from page(), so it depends on the comic.api.host system property.
 */
package com.qq.ac.android.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.jump.applinks.AppLinksActivity;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.push.PushMessageActivity;
import com.qq.ac.android.start.AppRun;
import com.qq.ac.android.view.activity.WebActivity;
import com.tencent.smtt.sdk.WebView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.util.HashMap;

/** Web pages and jumps: H5 pay, the shop, WebActivity and its JS bridge, Weex, app links and push messages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class WebWalkTest {
    /**
     * Runs once before the first test, so all four tests share one server and its data.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    /** A page the stand-in server serves. */
    static String page() {
        // The same builder makes both the opened URL and the expected one, so the comparisons
        // match string for string.
        return "https://" + System.getProperty("comic.api.host") + "/h5/welfare";
    }

    static Intent nextIntent() {
        // Takes and removes the oldest intent Robolectric recorded as started from the application
        // context, or null when none is queued.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void h5PayAndShopOpenTheirPage() throws Exception {
        Activity main = new AppRun().launch();
        HashMap<String, String> pay = new HashMap<>();
        pay.put("title", "VIP");
        pay.put("url", page());
        pay.put("offerId", "1450000001");
        pay.put("pf", "test");
        pay.put("report", "vip");
        UIHelper.openH5Pay(main, pay);
        Activity h5 = AppRun.next();
        // The pay page loads the map's url into R.id.webView and shows its title in the action
        // bar.
        assertEquals(page(), ((WebView) h5.findViewById(R.id.webView)).getUrl());
        assertEquals("VIP", ((TextView) h5.findViewById(R.id.tv_actionbar_title)).getText().toString());

        UIHelper.openYouzanPage(main, page(), "Shop");
        Activity shop = AppRun.next();
        // The shop page keeps its web view under R.id.view rather than R.id.webView.
        assertEquals(page(), ((WebView) shop.findViewById(R.id.view)).getUrl());
    }

    @Test
    public void webPageCallsTheAppThroughItsBridgeAndAnEmptyUrlIsRefused() throws Exception {
        Activity main = new AppRun().launch();
        UIHelper.openWebPage(main, page(), "Welfare");
        Activity web = AppRun.next();
        // The dumped view tree carries the loaded address as a url= entry.
        assertTrue(AppRun.tree(web.getWindow().getDecorView()).contains("url=" + page()));
        // the page's script asks the app to close the page: txcomicin://<module>:<callback port>/<action>
        WebView view = ((WebActivity) web).webView;
        // JsPromptResult has no public constructor, so ReflectionHelpers builds one with a
        // receiver that ignores the result; the SDK's JsPromptResult then wraps it for the client.
        android.webkit.JsPromptResult raw = org.robolectric.util.ReflectionHelpers.callConstructor(android.webkit.JsPromptResult.class,
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(android.webkit.JsResult.ResultReceiver.class, (android.webkit.JsResult.ResultReceiver) r -> { }));
        // Calling onJsPrompt directly does what the page's script would: the message names module
        // WebView, callback port 1 and action Close.
        view.getWebChromeClient().onJsPrompt(view, page(), "txcomicin://WebView:1/Close", "",
                new com.tencent.smtt.export.external.interfaces.JsPromptResult(raw));
        AppRun.run(1000);
        // One second of running is enough for the bridge to finish the activity.
        assertTrue("the bridge's Close reached the app", web.isFinishing());

        // With an empty url the page still opens but finishes at once.
        UIHelper.openWebPage(main, "", "Nothing");
        Activity empty = AppRun.next();
        assertTrue("no url: the page closes", empty.isFinishing());
    }

    @Test
    public void weexPageOpensWithItsTitle() throws Exception {
        Activity main = new AppRun().launch();
        UIHelper.openWeexPage(main, "Weekly", "comic/weekly", "");
        Activity weex = AppRun.next();
        assertEquals("Weekly", ((TextView) weex.findViewById(R.id.tv_actionbar_title)).getText().toString());
    }

    @Test
    public void appLinkAndPushMessageLandOnComicOrWebPage() throws Exception {
        Activity main = new AppRun().launch();
        // an app link: the server tells the code's action
        AppRun.open(new Intent(Intent.ACTION_VIEW, Uri.parse("tpnsscheme://link/sky-harbour")).setClass(main, AppLinksActivity.class));
        Intent detail = nextIntent();
        assertNotNull(detail);
        assertTrue(detail.getComponent().getClassName(), detail.getComponent().getClassName().endsWith("ComicDetailActivity"));
        assertEquals("501", detail.getStringExtra("STR_MSG_COMIC_ID"));
        AppRun.open(new Intent(Intent.ACTION_VIEW, Uri.parse("tpnsscheme://link/welfare")).setClass(main, AppLinksActivity.class));
        Intent web = nextIntent();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // Only the prefix is checked, because the page address in the event extra may have more
        // appended after it.
        assertTrue(web.getStringExtra("STR_MSG_EVENT_URL"), web.getStringExtra("STR_MSG_EVENT_URL").startsWith(page()));

        // a push message: its action names where to go
        AppRun.open(new Intent(main, PushMessageActivity.class).putExtra("action", "{\"name\":\"comic/detail\",\"params\":{\"comic_id\":\"502\"}}"));
        detail = nextIntent();
        assertTrue(detail.getComponent().getClassName().endsWith("ComicDetailActivity"));
        assertEquals("502", detail.getStringExtra("STR_MSG_COMIC_ID"));
        // webview/ac with a url param lands on WebActivity.
        AppRun.open(new Intent(main, PushMessageActivity.class).putExtra("action", "{\"name\":\"webview/ac\",\"params\":{\"url\":\"" + page() + "\"}}"));
        web = nextIntent();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
    }
}
