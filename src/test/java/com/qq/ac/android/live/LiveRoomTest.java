package com.qq.ac.android.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.qq.ac.android.R;
import com.qq.ac.android.live.anchorinfo.AnchorInfoModule;
import com.qq.ac.android.start.AppRun;
import com.tencent.ilive.audiencepages.room.AudienceRoomActivity;
import com.tencent.ilive.audiencepages.room.bizmodule.AudComponentHiderModule;
import com.tencent.ilive.audiencepages.room.events.AudHideCompEvent;
import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The audience room: from an anchor of the anchor rank into the room, chat, share, gifts, follows, and out again. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LiveRoomTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    /** The room page the app started, kept with its controller so that the test can close it. */
    static ActivityController<AudienceRoomActivity> nextRoom() throws Exception {
        Intent i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AudienceRoomActivity.class.getName(), i.getComponent().getClassName());
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        ActivityController<AudienceRoomActivity> c = Robolectric.buildActivity(AudienceRoomActivity.class, i).setup();
        // the room's entry is answered by the server on the page's own thread in real time: wait up to 60 s of wall clock for it
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end && !c.get().entered && ShadowDialog.getLatestDialog() == before; ) AppRun.run(1000);
        AppRun.run(1000);
        return c;
    }

    static String screen(Activity a) {
        return AppRun.tree(a.getWindow().getDecorView());
    }

    /** Taps the input bar, types the text and taps send. */
    static void send(AudienceRoomActivity room, String text) throws Exception {
        AppRun.tap(room.findViewById(R.id.chat_input_entry));
        AppRun.run(500);
        assertTrue(room.findViewById(R.id.et_chat_input).isShown());
        ((EditText) room.findViewById(R.id.et_chat_input)).setText(text);
        AppRun.tap(room.findViewById(R.id.btn_send_chat_msg));
        AppRun.run(1000);
    }

    /** The tappable cell that shows the text. */
    static android.view.View cell(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) {
            while (!v.isClickable()) v = (android.view.View) v.getParent();
            return v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.view.View f = cell(((android.view.ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    @Test
    public void anchorRankToRoomChatAndBack() throws Exception {
        Activity main = new AppRun().launch();
        // signed in with QQ: rooms take guests only as watchers
        AppRun.signIn(main);
        LiveListsTest.livePage(main);
        AppRun.tap(main.findViewById(R.id.anchor_rank_time));
        Activity rank = AppRun.next();
        // the first anchor of the rank is live: its head enters the room
        AppRun.tap(rank.findViewById(R.id.rank_first).findViewById(R.id.head_pic));
        AppRun.run(2000);
        ActivityController<AudienceRoomActivity> c = nextRoom();
        AudienceRoomActivity room = c.get();
        assertEquals(30001L, room.roomBizContext.enterRoomInfo.roomId);
        String s = screen(room);
        // the room's anchor, its popularity and its notice, the first line of the chat list
        assertTrue(s, s.contains("#tv_nick_name \"Mika Draws\"") && s.contains("#tv_popularity_value \"1520")
                && s.contains("\"Welcome to the drawing room!\""));
        // the anchor's head, loaded through the live SDK's image loader
        assertTrue(((android.widget.ImageView) room.findViewById(R.id.iv_head)).getDrawable() != null);

        // the share icon opens the share sheet, whose Cancel closes it
        com.qq.ac.android.live.share.ShareModule share = null;
        for (RoomBizModule m : room.modules) if (m instanceof com.qq.ac.android.live.share.ShareModule) share = (com.qq.ac.android.live.share.ShareModule) m;
        AppRun.tap(((com.tencent.ilive.sharecomponent.ShareComponentImpl) share.shareComponent).shareView);
        AppRun.run(1000);
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        String tree = AppRun.tree(sheet.getWindow().getDecorView());
        assertTrue(tree, sheet.isShowing() && tree.contains("\"QQ friends\"") && tree.contains("#share_cancel \"Cancel\""));
        AppRun.tap(sheet.findViewById(R.id.share_cancel));
        AppRun.run(500);
        assertFalse(sheet.isShowing());

        // share to QQ friends ends in the app's own answer: QQ is not installed
        AppRun.tap(((com.tencent.ilive.sharecomponent.ShareComponentImpl) share.shareComponent).shareView);
        AppRun.run(1000);
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.share_qq_btn));
        AppRun.run(500);
        assertEquals("你未安装QQ或QQ版本过低", ShadowToast.getTextOfLatestToast());

        // the anchor bar's follow button follows the anchor, plays its animation and folds away
        AppRun.tap(room.findViewById(R.id.follow_view));
        // the follow is answered by the server off the main thread in real time: wait up to 60 s of wall clock for the fold
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end && room.findViewById(R.id.follow_view).getVisibility() != android.view.View.GONE; ) AppRun.run(500);
        assertEquals(android.view.View.GONE, room.findViewById(R.id.follow_view).getVisibility());

        // the gift icon opens the panel: the server's gifts and the viewer's 120 coins; a 10-coin Heart is sent
        // (the chat tells it, the balance drops), a 500-coin Rocket asks for a top-up
        AppRun.tap(((android.view.ViewGroup) room.findViewById(R.id.operate_container)).getChildAt(1));
        AppRun.run(3000);
        android.app.Dialog panel = ShadowDialog.getLatestDialog();
        android.widget.TextView coins = panel.findViewById(R.id.coin_balance);
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end && (!"120".contentEquals(coins.getText()) || cell(panel.getWindow().getDecorView(), "Rocket") == null); ) AppRun.run(500);
        assertEquals("120", coins.getText().toString());
        AppRun.tap(cell(panel.getWindow().getDecorView(), "Heart"));
        AppRun.run(1000);
        AppRun.tap(panel.findViewById(R.id.ll_pay_gift));
        // the room tells the gift (a line that may go again) from the signed-in user, once the gift's icon has been
        // loaded in real time, and the balance drops
        boolean shown = false;
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end && !("110".contentEquals(coins.getText()) && shown); ) {
            AppRun.run(250);
            s = screen(room);
            shown |= s.contains("#msg_name_tw \"Test Reader\"") && s.contains("#msg_content_tw \"送出Heart\"");
        }
        assertEquals("110", coins.getText().toString());
        assertTrue(shown);
        AppRun.tap(cell(panel.getWindow().getDecorView(), "Rocket"));
        AppRun.run(1000);
        AppRun.tap(panel.findViewById(R.id.ll_pay_gift));
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end && ShadowDialog.getLatestDialog() == panel; ) AppRun.run(500);
        s = AppRun.tree(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(s, s.contains("\"能量币余额不足\""));

        // signed in, the input opens on a tap; each line sent shows in the chat list
        send(room, "hello");
        send(room, "second");
        s = screen(room);
        assertTrue(s, s.indexOf("hello") >= 0 && s.indexOf("hello") < s.indexOf("second"));
        // each line is the signed-in user's: their name ("Test Reader", cut to five characters and "...")
        assertTrue(s, s.contains("\"Test ...: hello\""));

        // the input's own check: blank text is not sent, the user is told so
        send(room, "   ");
        assertEquals("不能发送空文本", ShadowToast.getTextOfLatestToast());

        AnchorInfoModule anchorInfo = null;
        for (RoomBizModule m : room.modules) if (m instanceof AnchorInfoModule) anchorInfo = (AnchorInfoModule) m;
        assertTrue(EventBus.getDefault().isRegistered(anchorInfo));
        room.onBackPressed();
        assertTrue(room.isFinishing());
        c.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(anchorInfo));

        // the second anchor's room: after a minute its bottom prompt asks to follow, and its button follows
        AppRun.tap(rank.findViewById(R.id.rank_second).findViewById(R.id.head_pic));
        AppRun.run(2000);
        c = nextRoom();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        AppRun.tap(c.get().findViewById(R.id.follow_btn));
        AppRun.run(2000);
        c.get().onBackPressed();
        c.pause().stop().destroy();
        // both anchors are in the followed anchors page
        com.qq.ac.android.library.common.UIHelper.openLiveFollowAnchor(main);
        Activity follows = AppRun.next();
        s = screen(follows);
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end && !(s.contains("\"Mika Draws\"") && s.contains("\"Ren Sketch\"")); ) {
            AppRun.run(500);
            s = screen(follows);
        }
        assertTrue(s, s.contains("\"Mika Draws\"") && s.contains("\"Ren Sketch\""));
    }

    @Test
    public void roomHideConfigHidesTheLikeButton() throws Exception {
        Activity main = new AppRun().launch();
        LiveManager.INSTANCE.enterRoom(main, 30001L, "test");
        AppRun.run(2000);
        ActivityController<AudienceRoomActivity> c = nextRoom();
        AudienceRoomActivity room = c.get();
        assertTrue(room.entered);
        // the bottom bar's like button shows
        assertTrue(room.findViewById(R.id.room_like_btn).isShown());
        // the room's hide config turns the likes (its entry "2") off: posted on the room's event bus as the
        // component hider posts it (the live server stand-in has no hide config), the like button goes
        AudHideCompEvent hide = new AudHideCompEvent();
        hide.state = new org.json.JSONObject("{\"2\": {\"show\": 0}}");
        for (RoomBizModule m : room.modules) if (m instanceof AudComponentHiderModule) m.getEvent().syncPost(hide);
        AppRun.run(500);
        assertFalse(room.findViewById(R.id.room_like_btn).isShown());
        room.onBackPressed();
        c.pause().stop().destroy();
    }

    /**
     * A re-login success as the live SDK tells it to the room re-login observers of its login service (the
     * stand-in's login never succeeds, so its observers are told here).
     */
    static void reLoginSucceeds() throws Exception {
        Object login = com.tencent.ilive.LiveSDK.INSTANCE.getUserEngine().getService(com.tencent.falco.base.libapi.login.LoginServiceInterface.class);
        java.lang.reflect.Field f = login.getClass().getDeclaredField("observers");
        f.setAccessible(true);
        for (Object o : new java.util.ArrayList<>((java.util.List<?>) f.get(login))) ((com.tencent.falco.base.libapi.login.LoginObserver) o).onLoginSuccess();
    }

    @Test
    public void roomEnteredAgainReloadsFanClubSeatsOnceOnReLoginAndNoneOnceClosed() throws Exception {
        Activity main = new AppRun().launch();
        // the room is entered, left and entered again
        LiveManager.INSTANCE.enterRoom(main, 30001L, "test");
        AppRun.run(2000);
        ActivityController<AudienceRoomActivity> c = nextRoom();
        c.get().onBackPressed();
        c.pause().stop().destroy();
        LiveManager.INSTANCE.enterRoom(main, 30001L, "test");
        AppRun.run(2000);
        c = nextRoom();
        assertTrue(c.get().entered);
        AppRun.run(1000);
        // the server counts the fan club seat requests from here on
        Object server = System.getProperties().get("server.ApiServer");
        java.lang.reflect.Field r = server.getClass().getDeclaredField("routes");
        r.setAccessible(true);
        @SuppressWarnings("unchecked")
        java.util.Map<String, java.util.function.Function<Object, Object>> routes = (java.util.Map<String, java.util.function.Function<Object, Object>>) r.get(server);
        String seatRoute = "ILive/getFansClubSeatInfo";
        java.util.function.Function<Object, Object> seatInfo = routes.get(seatRoute);
        java.util.concurrent.atomic.AtomicInteger seats = new java.util.concurrent.atomic.AtomicInteger();
        routes.put(seatRoute, q -> {
            seats.incrementAndGet();
            return seatInfo.apply(q);
        });
        try {
            // a re-login in the room asks for its seats once
            reLoginSucceeds();
            for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end && seats.get() == 0; ) AppRun.run(500);
            AppRun.run(2000);
            assertEquals(1, seats.get());
            // once the room is closed, a re-login asks for none
            c.get().onBackPressed();
            c.pause().stop().destroy();
            reLoginSucceeds();
            AppRun.run(3000);
            assertEquals(1, seats.get());
        } finally {
            routes.put(seatRoute, seatInfo);
        }
    }

    @Test
    public void unknownRoomEndsInErrorExitAndDevOptionsOpen() throws Exception {
        Activity main = new AppRun().launch();
        // an ilive/view jump to a room the server does not know
        LiveManager.INSTANCE.enterRoom(main, 99999L, "test");
        AppRun.run(2000);
        ActivityController<AudienceRoomActivity> c = nextRoom();
        AudienceRoomActivity room = c.get();
        assertFalse(room.entered);
        android.app.AlertDialog d = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("no such room", Shadows.shadowOf(d).getMessage().toString());
        AppRun.tap(d.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        AppRun.run(500);
        assertTrue(room.isFinishing());
        c.pause().stop().destroy();

        // the live SDK's developer options keep their settings
        Activity dev = AppRun.open(new Intent(main, com.tencent.ilive.commonpages.devoption.DevOptionActivity.class));
        android.widget.RadioGroup formats = dev.findViewById(R.id.format_choose_group);
        assertEquals(R.id.format_choose_rtmp, formats.getCheckedRadioButtonId());
    }
}
