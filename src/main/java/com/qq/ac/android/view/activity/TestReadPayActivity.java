/*
 * Serves as a manual preview bench for the read-pay panels. Seventeen buttons in
 * activity_test_read_pay each clear one LinearLayout container and then put a single panel view
 * into it. Eleven buttons build their panel's input from a JSON literal parsed with GsonUtil, pass
 * the resulting ReadPayInfo to the panel's setData and attach it. The other six attach a panel
 * without ever calling setData. Views are reached through kotlin Lazy holders wrapped by typed
 * getters, and onCreate sets the content view before touching any getter. Between clicks nothing
 * is kept except the container's current child.
 */
package com.qq.ac.android.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.ReadPayInfo;
import com.qq.ac.android.bean.httpresponse.ReadPayResopnse;
import com.qq.ac.android.readpay.view.BackPayView;
import com.qq.ac.android.readpay.view.FullBuyView;
import com.qq.ac.android.readpay.view.NormalLoginView;
import com.qq.ac.android.readpay.view.ReadedAdView;
import com.qq.ac.android.readpay.view.ReadedBorrowView;
import com.qq.ac.android.readpay.view.ReadedBuyView;
import com.qq.ac.android.readpay.view.ReadedCdAndCollView;
import com.qq.ac.android.readpay.view.ReadedCdView;
import com.qq.ac.android.readpay.view.ReadedCollAndBorrowView;
import com.qq.ac.android.readpay.view.ReadedCollView;
import com.qq.ac.android.readpay.view.TicketBuyView;
import com.qq.ac.android.readpay.view.UnReadAdView;
import com.qq.ac.android.readpay.view.UnReadCdingView;
import com.qq.ac.android.readpay.view.UnReadCollAndBorrowView;
import com.qq.ac.android.readpay.view.VclubJoinView;
import com.qq.ac.android.readpay.view.VclubLoginView;
import com.qq.ac.android.readpay.view.WaitAdView;
import com.qq.ac.android.utils.GsonUtil;
import com.qq.ac.android.utils.BindViewLambda;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * A final Activity whose whole job is the wiring done in onCreate. Its only fields are the lazy
 * view holders, so every click rebuilds its panel and its data from scratch. Nothing carries over
 * from one tap to the next except the panel left attached to the container.
 */
public final class TestReadPayActivity extends Activity {
    // Views of activity_test_read_pay, looked up on first access
    public final Lazy viewLayout = LazyKt.lazy(new BindViewLambda(this, R.id.view_layout));
    /**
     * Holders for the seventeen trigger buttons, one per panel variant. Each is a kotlin Lazy made
     * by LazyKt.lazy, whose default mode is synchronized: the initializer runs on the first
     * getValue call only, and its result is cached for the life of the activity.
     */
    public final Lazy btn1 = LazyKt.lazy(new BindViewLambda(this, R.id.btn_1));
    /**
     * Trigger for the UnReadAdView preview, which gets a parsed payload.
     */
    public final Lazy btn2 = LazyKt.lazy(new BindViewLambda(this, R.id.btn_2));
    /**
     * Trigger for the UnReadCdingView preview, fed the payload whose balances are both zero.
     */
    public final Lazy btn3 = LazyKt.lazy(new BindViewLambda(this, R.id.btn_3));
    /**
     * Trigger for ReadedCollAndBorrowView, attached with no data.
     */
    public final Lazy btn4 = LazyKt.lazy(new BindViewLambda(this, R.id.btn_4));
    /**
     * Trigger for ReadedCollView, attached with no data.
     */
    public final Lazy btn5 = LazyKt.lazy(new BindViewLambda(this, R.id.btn_5));
    /**
     * Trigger for ReadedBorrowView, fed a payload with a yd_count of 74.
     */
    public final Lazy btn6 = LazyKt.lazy(new BindViewLambda(this, R.id.btn_6));
    /**
     * Trigger for ReadedAdView, fed a payload whose balance covers every option.
     */
    public final Lazy btn7 = LazyKt.lazy(new BindViewLambda(this, R.id.btn_7));
    /**
     * Trigger for ReadedCdView, fed a payload with a yd_count of 15.
     */
    public final Lazy btn8 = LazyKt.lazy(new BindViewLambda(this, R.id.btn_8));
    /**
     * Trigger for ReadedCdAndCollView, attached with no data.
     */
    public final Lazy btn9 = LazyKt.lazy(new BindViewLambda(this, R.id.btn_9));
    /**
     * Trigger for ReadedBuyView, fed a chapter_type 1 payload.
     */
    public final Lazy btn10 = LazyKt.lazy(new BindViewLambda(this, R.id.btn_10));
    /**
     * Trigger for TicketBuyView, attached with no data.
     */
    public final Lazy btn11 = LazyKt.lazy(new BindViewLambda(this, R.id.btn_11));
    /**
     * Trigger for FullBuyView, whose payload has a different field set from the per-chapter
     * panels.
     */
    public final Lazy btn12 = LazyKt.lazy(new BindViewLambda(this, R.id.btn_12));
    /**
     * Trigger for VclubJoinView, the one handler that parses without an envelope.
     */
    public final Lazy btn13 = LazyKt.lazy(new BindViewLambda(this, R.id.btn_13));
    /**
     * Trigger for BackPayView, fed the payload that carries gift ticket fields.
     */
    public final Lazy btn14 = LazyKt.lazy(new BindViewLambda(this, R.id.btn_14));
    /**
     * Trigger for WaitAdView, attached with no data.
     */
    public final Lazy btn15 = LazyKt.lazy(new BindViewLambda(this, R.id.btn_15));
    /**
     * Trigger for NormalLoginView, attached with no data.
     */
    public final Lazy btn16 = LazyKt.lazy(new BindViewLambda(this, R.id.btn_16));
    /**
     * Last holder. Its button opens VclubLoginView, which gets a payload with no ticket lists at
     * all.
     */
    public final Lazy btn17 = LazyKt.lazy(new BindViewLambda(this, R.id.btn_17));


    /**
     * Runs once per activity instance. The order inside is fixed: super first, then the layout,
     * then the seventeen listeners. Each listener captures only this, and it does nothing until
     * its button is tapped.
     */
    @Override
    public void onCreate(Bundle bundle) {
        // Activity subclasses must call through to super.onCreate. If they skip it, the framework
        // throws SuperNotCalledException when the activity is created.
        super.onCreate(bundle);
        // The listener registrations below make the first getValue calls on the button holders.
        // Because this line comes first, those lazy lookups happen only after this layout has been
        // set as the content view.
        setContentView(R.layout.activity_test_read_pay);

        // Button 1 previews UnReadCollAndBorrowView. Its fixture sets coll_ticket_count and
        // borrow_ticket_count to 1 each, chapter_type to 1 and wait_time_text to empty. Its
        // yd_count is 11830, and every ticket option carries a pay_dq of zero and a recharge_coin
        // of 0.
        getBtn1().setOnClickListener(v -> {
            // Clearing first keeps the container at a single child. A LinearLayout stacks its
            // children, so without this each tap would append another panel below the earlier
            // ones. The clear also runs before parsing, so a null result leaves the container
            // empty instead of showing a stale panel.
            getViewLayout().removeAllViews();
            // The literal is a full response envelope holding error_code and data. It is parsed
            // into ReadPayResopnse and unwrapped with getData, so the panel only ever sees the
            // inner ReadPayInfo. The doubled backslashes leave escape sequences inside the Java
            // string, so the JSON parser, not the Java compiler, turns them into characters and
            // slashes. The figures agree with each other: the 10-count coll option is 490 at
            // discount 0.5, giving a discount_price of 245. The 1-count option is 49 at 0.8, which
            // is 39.2 and appears as 40.
            ReadPayInfo response = GsonUtil.fromJson("{\"error_code\":2,\"data\":{\"chapter_type\":1,\"wait_time_text\":\"\",\"ready_state\":1,\"ad_remain_count\":7,\"borrow_ticket_count\":1,\"coll_ticket_count\":1,\"borrow_ticket_state\":2,\"pay_event\":{\"module_id\":738320024,\"children\":[{\"view\":{\"title\":\"\\u4f53\\u9a8c\\u4e50\\u82b1\\u5361-\\u53cc\\u7aef\",\"pic\":\"https:\\/\\/images.example\\/operation\\/0\\/08_00_45_50d9c0f0c6f72d0e9934c1ac433f2df0_1596818740957.jpg\\/0?tp=sharp\"},\"action\":{\"name\":\"webview\\/ac\",\"params\":{\"url\":\"https:\\/\\/promo.example\\/m\\/act\\/5abb351999_anime_478473.html\"}},\"item_id\":202753807}]},\"dq_count\":124,\"yd_count\":11830,\"enough_state\":2,\"first_pay_state\":1,\"coll_ticket\":[{\"discount_type\":\"v_club\",\"count\":1,\"price\":\"49\\u70b9\\u5238\",\"discount\":0.8,\"icon_type\":0,\"discount_text\":\"\\u4f1a\\u54588\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c8\\u6298\",\"tips\":\"\\u6298\\u540e\\u77019\\u70b9\\u5238 \\u9605\\u70b9\\u62b5\\u626340\\u70b9\\u5238\",\"last_state\":1,\"discount_price\":\"40\\u70b9\\u5238\",\"pay_dq\":\"0\\u70b9\\u5238\",\"pay_rmb\":\"(0\\u5143)\",\"enough_state\":2,\"recharge_coin\":0,\"is_first_buy\":false,\"discount_config\":[]},{\"discount_type\":\"first_pay\",\"count\":10,\"price\":\"490\\u70b9\\u5238\",\"discount\":0.5,\"icon_type\":1,\"discount_text\":\"\\u9996\\u8d2d5\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c5\\u6298\",\"tips\":\"\\u6298\\u540e\\u7701245\\u70b9\\u5238 \\u9605\\u70b9\\u62b5\\u6263245\\u70b9\\u5238\",\"last_state\":1,\"discount_price\":\"245\\u70b9\\u5238\",\"pay_dq\":\"0\\u70b9\\u5238\",\"pay_rmb\":\"(0\\u5143)\",\"enough_state\":2,\"recharge_coin\":0,\"is_first_buy\":true,\"discount_config\":[]},{\"discount_type\":\"v_club\",\"count\":30,\"price\":\"1470\\u70b9\\u5238\",\"discount\":0.8,\"icon_type\":0,\"discount_text\":\"\\u4f1a\\u54588\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c8\\u6298\",\"tips\":\"\\u6298\\u540e\\u7701294\\u70b9\\u5238 \\u9605\\u70b9\\u62b5\\u62631176\\u70b9\\u5238\",\"last_state\":1,\"discount_price\":\"1176\\u70b9\\u5238\",\"pay_dq\":\"0\\u70b9\\u5238\",\"pay_rmb\":\"(0\\u5143)\",\"enough_state\":2,\"recharge_coin\":0,\"is_first_buy\":false,\"discount_config\":[]},{\"discount_type\":\"v_club\",\"count\":50,\"price\":\"2450\\u70b9\\u5238\",\"discount\":0.8,\"icon_type\":0,\"discount_text\":\"\\u4f1a\\u54588\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c8\\u6298\",\"tips\":\"\\u6298\\u540e\\u7701490\\u70b9\\u5238 \\u9605\\u70b9\\u62b5\\u62631960\\u70b9\\u5238\",\"last_state\":1,\"discount_price\":\"1960\\u70b9\\u5238\",\"pay_dq\":\"0\\u70b9\\u5238\",\"pay_rmb\":\"(0\\u5143)\",\"enough_state\":2,\"recharge_coin\":0,\"is_first_buy\":false,\"discount_config\":[]}],\"borrow_ticket\":[{\"discount_type\":\"v_club\",\"count\":1,\"price\":\"19\\u70b9\\u5238\",\"discount\":0.8,\"icon_type\":0,\"discount_text\":\"\\u4f1a\\u54588\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c8\\u6298\",\"tips\":\"\\u6298\\u540e\\u77013\\u70b9\\u5238 \\u9605\\u70b9\\u62b5\\u626316\\u70b9\\u5238\",\"last_state\":1,\"discount_price\":\"16\\u70b9\\u5238\",\"pay_dq\":\"0\\u70b9\\u5238\",\"pay_rmb\":\"(0\\u5143)\",\"enough_state\":2,\"recharge_coin\":0,\"is_first_buy\":false,\"discount_config\":[]},{\"discount_type\":\"first_pay\",\"count\":10,\"price\":\"190\\u70b9\\u5238\",\"discount\":0.5,\"icon_type\":1,\"discount_text\":\"\\u9996\\u8d2d5\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c5\\u6298\",\"tips\":\"\\u6298\\u540e\\u770195\\u70b9\\u5238 \\u9605\\u70b9\\u62b5\\u626395\\u70b9\\u5238\",\"last_state\":1,\"discount_price\":\"95\\u70b9\\u5238\",\"pay_dq\":\"0\\u70b9\\u5238\",\"pay_rmb\":\"(0\\u5143)\",\"enough_state\":2,\"recharge_coin\":0,\"is_first_buy\":true,\"discount_config\":[]},{\"discount_type\":\"v_club\",\"count\":30,\"price\":\"570\\u70b9\\u5238\",\"discount\":0.8,\"icon_type\":0,\"discount_text\":\"\\u4f1a\\u54588\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c8\\u6298\",\"tips\":\"\\u6298\\u540e\\u7701114\\u70b9\\u5238 \\u9605\\u70b9\\u62b5\\u6263456\\u70b9\\u5238\",\"last_state\":1,\"discount_price\":\"456\\u70b9\\u5238\",\"pay_dq\":\"0\\u70b9\\u5238\",\"pay_rmb\":\"(0\\u5143)\",\"enough_state\":2,\"recharge_coin\":0,\"is_first_buy\":false,\"discount_config\":[]},{\"discount_type\":\"v_club\",\"count\":50,\"price\":\"950\\u70b9\\u5238\",\"discount\":0.8,\"icon_type\":0,\"discount_text\":\"\\u4f1a\\u54588\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c8\\u6298\",\"tips\":\"\\u6298\\u540e\\u7701190\\u70b9\\u5238 \\u9605\\u70b9\\u62b5\\u6263760\\u70b9\\u5238\",\"last_state\":1,\"discount_price\":\"760\\u70b9\\u5238\",\"pay_dq\":\"0\\u70b9\\u5238\",\"pay_rmb\":\"(0\\u5143)\",\"enough_state\":2,\"recharge_coin\":0,\"is_first_buy\":false,\"discount_config\":[]}]}}", ReadPayResopnse.class).getData();
            // The guard checks the unwrapped data object. When it is null, the tap ends with the
            // container already emptied and no panel added.
            if(response != null) {
                // The panel is built fresh with the activity as its Context on every tap. The
                // previous instance was already detached by removeAllViews.
                UnReadCollAndBorrowView view = new UnReadCollAndBorrowView(this);
                // setData runs before addView, so the panel already holds its input when it is
                // attached and first laid out.
                view.setData(response);
                // After this add the panel is the container's only child, which is the state every
                // handler leaves behind.
                getViewLayout().addView(view);
            }
        });


        // Button 2 previews UnReadAdView. Its payload is the same as button 1's except that
        // chapter_type is 2 and both ticket counts are 0. Any difference between the two previews
        // therefore comes from those three fields and the view class.
        getBtn2().setOnClickListener(v -> {
            getViewLayout().removeAllViews();
            // The envelope shape is the same as button 1's. ad_remain_count is 7 here, as in the
            // other chapter_type 1 and 2 payloads, while the chapter_type 3 payloads use 10.
            ReadPayInfo response = GsonUtil.fromJson("{\"error_code\":2,\"data\":{\"chapter_type\":2,\"wait_time_text\":\"\",\"ready_state\":1,\"ad_remain_count\":7,\"borrow_ticket_count\":0,\"coll_ticket_count\":0,\"borrow_ticket_state\":2,\"pay_event\":{\"module_id\":738320024,\"children\":[{\"view\":{\"title\":\"\\u4f53\\u9a8c\\u4e50\\u82b1\\u5361-\\u53cc\\u7aef\",\"pic\":\"https:\\/\\/images.example\\/operation\\/0\\/08_00_45_50d9c0f0c6f72d0e9934c1ac433f2df0_1596818740957.jpg\\/0?tp=sharp\"},\"action\":{\"name\":\"webview\\/ac\",\"params\":{\"url\":\"https:\\/\\/promo.example\\/m\\/act\\/5abb351999_anime_478473.html\"}},\"item_id\":202753807}]},\"dq_count\":124,\"yd_count\":11830,\"enough_state\":2,\"first_pay_state\":1,\"coll_ticket\":[{\"discount_type\":\"v_club\",\"count\":1,\"price\":\"49\\u70b9\\u5238\",\"discount\":0.8,\"icon_type\":0,\"discount_text\":\"\\u4f1a\\u54588\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c8\\u6298\",\"tips\":\"\\u6298\\u540e\\u77019\\u70b9\\u5238 \\u9605\\u70b9\\u62b5\\u626340\\u70b9\\u5238\",\"last_state\":1,\"discount_price\":\"40\\u70b9\\u5238\",\"pay_dq\":\"0\\u70b9\\u5238\",\"pay_rmb\":\"(0\\u5143)\",\"enough_state\":2,\"recharge_coin\":0,\"is_first_buy\":false,\"discount_config\":[]},{\"discount_type\":\"first_pay\",\"count\":10,\"price\":\"490\\u70b9\\u5238\",\"discount\":0.5,\"icon_type\":1,\"discount_text\":\"\\u9996\\u8d2d5\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c5\\u6298\",\"tips\":\"\\u6298\\u540e\\u7701245\\u70b9\\u5238 \\u9605\\u70b9\\u62b5\\u6263245\\u70b9\\u5238\",\"last_state\":1,\"discount_price\":\"245\\u70b9\\u5238\",\"pay_dq\":\"0\\u70b9\\u5238\",\"pay_rmb\":\"(0\\u5143)\",\"enough_state\":2,\"recharge_coin\":0,\"is_first_buy\":true,\"discount_config\":[]},{\"discount_type\":\"v_club\",\"count\":30,\"price\":\"1470\\u70b9\\u5238\",\"discount\":0.8,\"icon_type\":0,\"discount_text\":\"\\u4f1a\\u54588\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c8\\u6298\",\"tips\":\"\\u6298\\u540e\\u7701294\\u70b9\\u5238 \\u9605\\u70b9\\u62b5\\u62631176\\u70b9\\u5238\",\"last_state\":1,\"discount_price\":\"1176\\u70b9\\u5238\",\"pay_dq\":\"0\\u70b9\\u5238\",\"pay_rmb\":\"(0\\u5143)\",\"enough_state\":2,\"recharge_coin\":0,\"is_first_buy\":false,\"discount_config\":[]},{\"discount_type\":\"v_club\",\"count\":50,\"price\":\"2450\\u70b9\\u5238\",\"discount\":0.8,\"icon_type\":0,\"discount_text\":\"\\u4f1a\\u54588\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c8\\u6298\",\"tips\":\"\\u6298\\u540e\\u7701490\\u70b9\\u5238 \\u9605\\u70b9\\u62b5\\u62631960\\u70b9\\u5238\",\"last_state\":1,\"discount_price\":\"1960\\u70b9\\u5238\",\"pay_dq\":\"0\\u70b9\\u5238\",\"pay_rmb\":\"(0\\u5143)\",\"enough_state\":2,\"recharge_coin\":0,\"is_first_buy\":false,\"discount_config\":[]}],\"borrow_ticket\":[{\"discount_type\":\"v_club\",\"count\":1,\"price\":\"19\\u70b9\\u5238\",\"discount\":0.8,\"icon_type\":0,\"discount_text\":\"\\u4f1a\\u54588\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c8\\u6298\",\"tips\":\"\\u6298\\u540e\\u77013\\u70b9\\u5238 \\u9605\\u70b9\\u62b5\\u626316\\u70b9\\u5238\",\"last_state\":1,\"discount_price\":\"16\\u70b9\\u5238\",\"pay_dq\":\"0\\u70b9\\u5238\",\"pay_rmb\":\"(0\\u5143)\",\"enough_state\":2,\"recharge_coin\":0,\"is_first_buy\":false,\"discount_config\":[]},{\"discount_type\":\"first_pay\",\"count\":10,\"price\":\"190\\u70b9\\u5238\",\"discount\":0.5,\"icon_type\":1,\"discount_text\":\"\\u9996\\u8d2d5\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c5\\u6298\",\"tips\":\"\\u6298\\u540e\\u770195\\u70b9\\u5238 \\u9605\\u70b9\\u62b5\\u626395\\u70b9\\u5238\",\"last_state\":1,\"discount_price\":\"95\\u70b9\\u5238\",\"pay_dq\":\"0\\u70b9\\u5238\",\"pay_rmb\":\"(0\\u5143)\",\"enough_state\":2,\"recharge_coin\":0,\"is_first_buy\":true,\"discount_config\":[]},{\"discount_type\":\"v_club\",\"count\":30,\"price\":\"570\\u70b9\\u5238\",\"discount\":0.8,\"icon_type\":0,\"discount_text\":\"\\u4f1a\\u54588\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c8\\u6298\",\"tips\":\"\\u6298\\u540e\\u7701114\\u70b9\\u5238 \\u9605\\u70b9\\u62b5\\u6263456\\u70b9\\u5238\",\"last_state\":1,\"discount_price\":\"456\\u70b9\\u5238\",\"pay_dq\":\"0\\u70b9\\u5238\",\"pay_rmb\":\"(0\\u5143)\",\"enough_state\":2,\"recharge_coin\":0,\"is_first_buy\":false,\"discount_config\":[]},{\"discount_type\":\"v_club\",\"count\":50,\"price\":\"950\\u70b9\\u5238\",\"discount\":0.8,\"icon_type\":0,\"discount_text\":\"\\u4f1a\\u54588\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c8\\u6298\",\"tips\":\"\\u6298\\u540e\\u7701190\\u70b9\\u5238 \\u9605\\u70b9\\u62b5\\u6263760\\u70b9\\u5238\",\"last_state\":1,\"discount_price\":\"760\\u70b9\\u5238\",\"pay_dq\":\"0\\u70b9\\u5238\",\"pay_rmb\":\"(0\\u5143)\",\"enough_state\":2,\"recharge_coin\":0,\"is_first_buy\":false,\"discount_config\":[]}]}}", ReadPayResopnse.class).getData();
            if(response != null) {
                // The panel class is the only other thing that changes from button 1's handler.
                // Removal, parsing, the null guard and the attach step are identical.
                UnReadAdView view = new UnReadAdView(this);
                view.setData(response);
                getViewLayout().addView(view);
            }
        });

        // Button 3 previews UnReadCdingView with chapter_type 3, a non-empty wait_time_text, and
        // both dq_count and yd_count at 0. With nothing to offset, each ticket's pay_dq and
        // recharge_coin equal its discount_price: 245 for the 10-count coll option and 10 for the
        // 1-count borrow option. Every option carries enough_state 1.
        getBtn3().setOnClickListener(v -> {
            getViewLayout().removeAllViews();
            // This pay_event has two children, the first with action name v_club/join and empty
            // params. Buttons 6, 8 and 17 use the same two-child form. The other enveloped
            // payloads have a single child whose action is webview/ac.
            ReadPayInfo response = GsonUtil.fromJson("{\"error_code\":2,\"data\":{\"chapter_type\":3,\"wait_time_text\":\"2\\u592923\\u5c0f\\u65f6\",\"ready_state\":1,\"ad_remain_count\":10,\"borrow_ticket_count\":0,\"coll_ticket_count\":0,\"borrow_ticket_state\":2,\"pay_event\":{\"module_id\":738320024,\"children\":[{\"view\":{\"title\":\"\\u6807\\u9898\",\"pic\":\"https:\\/\\/images.example\\/operation\\/0\\/05_11_45_5781d69b039097bcf7f7e380daa17d8d_1591328742841.png\\/0\"},\"action\":{\"name\":\"v_club\\/join\",\"params\":{}},\"item_id\":2112130746},{\"view\":{\"title\":\"\\u4f53\\u9a8c\\u4e50\\u82b1\\u5361-\\u53cc\\u7aef\",\"pic\":\"https:\\/\\/images.example\\/operation\\/0\\/08_00_45_50d9c0f0c6f72d0e9934c1ac433f2df0_1596818740957.jpg\\/0?tp=sharp\"},\"action\":{\"name\":\"webview\\/ac\",\"params\":{\"url\":\"https:\\/\\/promo.example\\/m\\/act\\/5abb351999_anime_478473.html\"}},\"item_id\":202753807}]},\"dq_count\":0,\"yd_count\":0,\"enough_state\":1,\"first_pay_state\":2,\"coll_ticket\":[{\"discount_type\":\"first_pay\",\"count\":1,\"price\":\"49\\u70b9\\u5238\",\"discount\":0.5,\"icon_type\":1,\"discount_text\":\"\\u9996\\u8d2d5\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c5\\u6298\",\"tips\":\"\\u6298\\u540e\\u770124\\u70b9\\u5238 \",\"last_state\":1,\"discount_price\":\"25\\u70b9\\u5238\",\"pay_dq\":\"25\\u70b9\\u5238\",\"pay_rmb\":\"(0.25\\u5143)\",\"enough_state\":1,\"recharge_coin\":25,\"is_first_buy\":true,\"discount_config\":[]},{\"discount_type\":\"first_pay\",\"count\":10,\"price\":\"490\\u70b9\\u5238\",\"discount\":0.5,\"icon_type\":1,\"discount_text\":\"\\u9996\\u8d2d5\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c5\\u6298\",\"tips\":\"\\u6298\\u540e\\u7701245\\u70b9\\u5238 \",\"last_state\":1,\"discount_price\":\"245\\u70b9\\u5238\",\"pay_dq\":\"245\\u70b9\\u5238\",\"pay_rmb\":\"(2.45\\u5143)\",\"enough_state\":1,\"recharge_coin\":245,\"is_first_buy\":true,\"discount_config\":[]},{\"discount_type\":\"v_club\",\"count\":30,\"price\":\"1470\\u70b9\\u5238\",\"discount\":0.8,\"icon_type\":0,\"discount_text\":\"\\u4f1a\\u54588\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c8\\u6298\",\"tips\":\"\\u6298\\u540e\\u7701294\\u70b9\\u5238 \",\"last_state\":1,\"discount_price\":\"1176\\u70b9\\u5238\",\"pay_dq\":\"1176\\u70b9\\u5238\",\"pay_rmb\":\"(11.76\\u5143)\",\"enough_state\":1,\"recharge_coin\":1176,\"is_first_buy\":false,\"discount_config\":[]},{\"discount_type\":\"v_club\",\"count\":50,\"price\":\"2450\\u70b9\\u5238\",\"discount\":0.8,\"icon_type\":0,\"discount_text\":\"\\u4f1a\\u54588\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c8\\u6298\",\"tips\":\"\\u6298\\u540e\\u7701490\\u70b9\\u5238 \",\"last_state\":1,\"discount_price\":\"1960\\u70b9\\u5238\",\"pay_dq\":\"1960\\u70b9\\u5238\",\"pay_rmb\":\"(19.6\\u5143)\",\"enough_state\":1,\"recharge_coin\":1960,\"is_first_buy\":false,\"discount_config\":[]}],\"borrow_ticket\":[{\"discount_type\":\"first_pay\",\"count\":1,\"price\":\"19\\u70b9\\u5238\",\"discount\":0.5,\"icon_type\":1,\"discount_text\":\"\\u9996\\u8d2d5\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c5\\u6298\",\"tips\":\"\\u6298\\u540e\\u77019\\u70b9\\u5238 \",\"last_state\":1,\"discount_price\":\"10\\u70b9\\u5238\",\"pay_dq\":\"10\\u70b9\\u5238\",\"pay_rmb\":\"(0.1\\u5143)\",\"enough_state\":1,\"recharge_coin\":10,\"is_first_buy\":true,\"discount_config\":[]},{\"discount_type\":\"first_pay\",\"count\":10,\"price\":\"190\\u70b9\\u5238\",\"discount\":0.5,\"icon_type\":1,\"discount_text\":\"\\u9996\\u8d2d5\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c5\\u6298\",\"tips\":\"\\u6298\\u540e\\u770195\\u70b9\\u5238 \",\"last_state\":1,\"discount_price\":\"95\\u70b9\\u5238\",\"pay_dq\":\"95\\u70b9\\u5238\",\"pay_rmb\":\"(0.95\\u5143)\",\"enough_state\":1,\"recharge_coin\":95,\"is_first_buy\":true,\"discount_config\":[]},{\"discount_type\":\"v_club\",\"count\":30,\"price\":\"570\\u70b9\\u5238\",\"discount\":0.8,\"icon_type\":0,\"discount_text\":\"\\u4f1a\\u54588\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c8\\u6298\",\"tips\":\"\\u6298\\u540e\\u7701114\\u70b9\\u5238 \",\"last_state\":1,\"discount_price\":\"456\\u70b9\\u5238\",\"pay_dq\":\"456\\u70b9\\u5238\",\"pay_rmb\":\"(4.56\\u5143)\",\"enough_state\":1,\"recharge_coin\":456,\"is_first_buy\":false,\"discount_config\":[]},{\"discount_type\":\"v_club\",\"count\":50,\"price\":\"950\\u70b9\\u5238\",\"discount\":0.8,\"icon_type\":0,\"discount_text\":\"\\u4f1a\\u54588\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c8\\u6298\",\"tips\":\"\\u6298\\u540e\\u7701190\\u70b9\\u5238 \",\"last_state\":1,\"discount_price\":\"760\\u70b9\\u5238\",\"pay_dq\":\"760\\u70b9\\u5238\",\"pay_rmb\":\"(7.6\\u5143)\",\"enough_state\":1,\"recharge_coin\":760,\"is_first_buy\":false,\"discount_config\":[]}]}}", ReadPayResopnse.class).getData();
            // The guard matches the other parsed handlers. A missing data object leaves nothing
            // attached.
            if(response != null) {
                UnReadCdingView view = new UnReadCdingView(this);
                view.setData(response);
                // The container ends with this panel as its sole child.
                getViewLayout().addView(view);
            }
        });

        // Buttons 4, 5, 9, 11, 15 and 16 only construct and attach their panel. setData is never
        // called for them, so each shows whatever state its constructor leaves it in.
        getBtn4().setOnClickListener(v -> {
            getViewLayout().removeAllViews();
            // No JSON is parsed here, so there is no null branch and a panel is attached on every
            // tap.
            ReadedCollAndBorrowView view = new ReadedCollAndBorrowView(this);
            // Each tap adds a new ReadedCollAndBorrowView instance. Only the removal above stops
            // instances from piling up.
            getViewLayout().addView(view);
        });

        // Button 5 attaches ReadedCollView the same data-free way as button 4.
        getBtn5().setOnClickListener(v -> {
            getViewLayout().removeAllViews();
            // A new instance is created on every tap. The previous one was dropped by
            // removeAllViews just before.
            ReadedCollView view = new ReadedCollView(this);
            getViewLayout().addView(view);
        });

        // Button 6 previews ReadedBorrowView with ready_state 2, borrow_ticket_count 1, dq_count 0
        // and yd_count 74. Each pay_dq is the discount_price less 74 when that stays above zero:
        // 245 − 74 = 171 for the 10-count coll option, and 95 − 74 = 21 for the 10-count borrow
        // option. Options priced at or below 74, such as the 1-count borrow at 16, show a pay_dq
        // of 0 and enough_state 2.
        getBtn6().setOnClickListener(v -> {
            getViewLayout().removeAllViews();
            // wait_time_text does not appear in this payload, unlike in buttons 1 to 3, so the
            // parse leaves that field unset. The recharge_coin figures track pay_dq exactly, for
            // example 1886 for the 50-count coll option (1960 − 74).
            ReadPayInfo response = GsonUtil.fromJson("{\"error_code\":2,\"data\":{\"chapter_type\":3,\"ready_state\":2,\"ad_remain_count\":10,\"borrow_ticket_count\":1,\"coll_ticket_count\":0,\"borrow_ticket_state\":2,\"pay_event\":{\"module_id\":738320024,\"children\":[{\"view\":{\"title\":\"\\u6807\\u9898\",\"pic\":\"https:\\/\\/images.example\\/operation\\/0\\/05_11_45_5781d69b039097bcf7f7e380daa17d8d_1591328742841.png\\/0\"},\"action\":{\"name\":\"v_club\\/join\",\"params\":{}},\"item_id\":2112130746},{\"view\":{\"title\":\"\\u4f53\\u9a8c\\u4e50\\u82b1\\u5361-\\u53cc\\u7aef\",\"pic\":\"https:\\/\\/images.example\\/operation\\/0\\/08_00_45_50d9c0f0c6f72d0e9934c1ac433f2df0_1596818740957.jpg\\/0?tp=sharp\"},\"action\":{\"name\":\"webview\\/ac\",\"params\":{\"url\":\"https:\\/\\/promo.example\\/m\\/act\\/5abb351999_anime_478473.html\"}},\"item_id\":202753807}]},\"dq_count\":0,\"yd_count\":74,\"enough_state\":2,\"first_pay_state\":2,\"coll_ticket\":[{\"discount_type\":\"v_club\",\"count\":1,\"price\":\"49\\u70b9\\u5238\",\"discount\":0.8,\"icon_type\":0,\"discount_text\":\"\\u4f1a\\u54588\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c8\\u6298\",\"tips\":\"\\u6298\\u540e\\u77019\\u70b9\\u5238 \\u9605\\u70b9\\u62b5\\u626340\\u70b9\\u5238\",\"last_state\":1,\"discount_price\":\"40\\u70b9\\u5238\",\"pay_dq\":\"0\\u70b9\\u5238\",\"pay_rmb\":\"(0\\u5143)\",\"enough_state\":2,\"recharge_coin\":0,\"is_first_buy\":false,\"discount_config\":[]},{\"discount_type\":\"first_pay\",\"count\":10,\"price\":\"490\\u70b9\\u5238\",\"discount\":0.5,\"icon_type\":1,\"discount_text\":\"\\u9996\\u8d2d5\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c5\\u6298\",\"tips\":\"\\u6298\\u540e\\u7701245\\u70b9\\u5238 \\u9605\\u70b9\\u62b5\\u626374\\u70b9\\u5238\",\"last_state\":1,\"discount_price\":\"245\\u70b9\\u5238\",\"pay_dq\":\"171\\u70b9\\u5238\",\"pay_rmb\":\"(1.71\\u5143)\",\"enough_state\":1,\"recharge_coin\":171,\"is_first_buy\":true,\"discount_config\":[]},{\"discount_type\":\"v_club\",\"count\":30,\"price\":\"1470\\u70b9\\u5238\",\"discount\":0.8,\"icon_type\":0,\"discount_text\":\"\\u4f1a\\u54588\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c8\\u6298\",\"tips\":\"\\u6298\\u540e\\u7701294\\u70b9\\u5238 \\u9605\\u70b9\\u62b5\\u626374\\u70b9\\u5238\",\"last_state\":1,\"discount_price\":\"1176\\u70b9\\u5238\",\"pay_dq\":\"1102\\u70b9\\u5238\",\"pay_rmb\":\"(11.02\\u5143)\",\"enough_state\":1,\"recharge_coin\":1102,\"is_first_buy\":false,\"discount_config\":[]},{\"discount_type\":\"v_club\",\"count\":50,\"price\":\"2450\\u70b9\\u5238\",\"discount\":0.8,\"icon_type\":0,\"discount_text\":\"\\u4f1a\\u54588\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c8\\u6298\",\"tips\":\"\\u6298\\u540e\\u7701490\\u70b9\\u5238 \\u9605\\u70b9\\u62b5\\u626374\\u70b9\\u5238\",\"last_state\":1,\"discount_price\":\"1960\\u70b9\\u5238\",\"pay_dq\":\"1886\\u70b9\\u5238\",\"pay_rmb\":\"(18.86\\u5143)\",\"enough_state\":1,\"recharge_coin\":1886,\"is_first_buy\":false,\"discount_config\":[]}],\"borrow_ticket\":[{\"discount_type\":\"v_club\",\"count\":1,\"price\":\"19\\u70b9\\u5238\",\"discount\":0.8,\"icon_type\":0,\"discount_text\":\"\\u4f1a\\u54588\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c8\\u6298\",\"tips\":\"\\u6298\\u540e\\u77013\\u70b9\\u5238 \\u9605\\u70b9\\u62b5\\u626316\\u70b9\\u5238\",\"last_state\":1,\"discount_price\":\"16\\u70b9\\u5238\",\"pay_dq\":\"0\\u70b9\\u5238\",\"pay_rmb\":\"(0\\u5143)\",\"enough_state\":2,\"recharge_coin\":0,\"is_first_buy\":false,\"discount_config\":[]},{\"discount_type\":\"first_pay\",\"count\":10,\"price\":\"190\\u70b9\\u5238\",\"discount\":0.5,\"icon_type\":1,\"discount_text\":\"\\u9996\\u8d2d5\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c5\\u6298\",\"tips\":\"\\u6298\\u540e\\u770195\\u70b9\\u5238 \\u9605\\u70b9\\u62b5\\u626374\\u70b9\\u5238\",\"last_state\":1,\"discount_price\":\"95\\u70b9\\u5238\",\"pay_dq\":\"21\\u70b9\\u5238\",\"pay_rmb\":\"(0.21\\u5143)\",\"enough_state\":1,\"recharge_coin\":21,\"is_first_buy\":true,\"discount_config\":[]},{\"discount_type\":\"v_club\",\"count\":30,\"price\":\"570\\u70b9\\u5238\",\"discount\":0.8,\"icon_type\":0,\"discount_text\":\"\\u4f1a\\u54588\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c8\\u6298\",\"tips\":\"\\u6298\\u540e\\u7701114\\u70b9\\u5238 \\u9605\\u70b9\\u62b5\\u626374\\u70b9\\u5238\",\"last_state\":1,\"discount_price\":\"456\\u70b9\\u5238\",\"pay_dq\":\"382\\u70b9\\u5238\",\"pay_rmb\":\"(3.82\\u5143)\",\"enough_state\":1,\"recharge_coin\":382,\"is_first_buy\":false,\"discount_config\":[]},{\"discount_type\":\"v_club\",\"count\":50,\"price\":\"950\\u70b9\\u5238\",\"discount\":0.8,\"icon_type\":0,\"discount_text\":\"\\u4f1a\\u54588\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c8\\u6298\",\"tips\":\"\\u6298\\u540e\\u7701190\\u70b9\\u5238 \\u9605\\u70b9\\u62b5\\u626374\\u70b9\\u5238\",\"last_state\":1,\"discount_price\":\"760\\u70b9\\u5238\",\"pay_dq\":\"686\\u70b9\\u5238\",\"pay_rmb\":\"(6.86\\u5143)\",\"enough_state\":1,\"recharge_coin\":686,\"is_first_buy\":false,\"discount_config\":[]}]}}", ReadPayResopnse.class).getData();
            // A null data object skips construction entirely, and the container stays empty.
            if(response != null) {
                ReadedBorrowView view = new ReadedBorrowView(this);
                view.setData(response);
                // The panel is attached only after setData has received the parsed info.
                getViewLayout().addView(view);
            }
        });
        // Button 7 previews ReadedAdView with chapter_type 2, ready_state 1 and yd_count 11790.
        // That balance exceeds every discount_price, the largest being 1960, so all pay_dq values
        // are zero and every option has enough_state 2.
        getBtn7().setOnClickListener(v -> {
            getViewLayout().removeAllViews();
            // Apart from the missing wait_time_text and a yd_count of 11790 instead of 11830, this
            // matches button 2's payload. The unread and read ad panels can therefore be compared
            // on almost the same input.
            ReadPayInfo response = GsonUtil.fromJson("{\"error_code\":2,\"data\":{\"chapter_type\":2,\"ready_state\":1,\"ad_remain_count\":7,\"borrow_ticket_count\":0,\"coll_ticket_count\":0,\"borrow_ticket_state\":2,\"pay_event\":{\"module_id\":738320024,\"children\":[{\"view\":{\"title\":\"\\u4f53\\u9a8c\\u4e50\\u82b1\\u5361-\\u53cc\\u7aef\",\"pic\":\"https:\\/\\/images.example\\/operation\\/0\\/08_00_45_50d9c0f0c6f72d0e9934c1ac433f2df0_1596818740957.jpg\\/0?tp=sharp\"},\"action\":{\"name\":\"webview\\/ac\",\"params\":{\"url\":\"https:\\/\\/promo.example\\/m\\/act\\/5abb351999_anime_478473.html\"}},\"item_id\":202753807}]},\"dq_count\":124,\"yd_count\":11790,\"enough_state\":2,\"first_pay_state\":1,\"coll_ticket\":[{\"discount_type\":\"v_club\",\"count\":1,\"price\":\"49\\u70b9\\u5238\",\"discount\":0.8,\"icon_type\":0,\"discount_text\":\"\\u4f1a\\u54588\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c8\\u6298\",\"tips\":\"\\u6298\\u540e\\u77019\\u70b9\\u5238 \\u9605\\u70b9\\u62b5\\u626340\\u70b9\\u5238\",\"last_state\":1,\"discount_price\":\"40\\u70b9\\u5238\",\"pay_dq\":\"0\\u70b9\\u5238\",\"pay_rmb\":\"(0\\u5143)\",\"enough_state\":2,\"recharge_coin\":0,\"is_first_buy\":false,\"discount_config\":[]},{\"discount_type\":\"first_pay\",\"count\":10,\"price\":\"490\\u70b9\\u5238\",\"discount\":0.5,\"icon_type\":1,\"discount_text\":\"\\u9996\\u8d2d5\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c5\\u6298\",\"tips\":\"\\u6298\\u540e\\u7701245\\u70b9\\u5238 \\u9605\\u70b9\\u62b5\\u6263245\\u70b9\\u5238\",\"last_state\":1,\"discount_price\":\"245\\u70b9\\u5238\",\"pay_dq\":\"0\\u70b9\\u5238\",\"pay_rmb\":\"(0\\u5143)\",\"enough_state\":2,\"recharge_coin\":0,\"is_first_buy\":true,\"discount_config\":[]},{\"discount_type\":\"v_club\",\"count\":30,\"price\":\"1470\\u70b9\\u5238\",\"discount\":0.8,\"icon_type\":0,\"discount_text\":\"\\u4f1a\\u54588\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c8\\u6298\",\"tips\":\"\\u6298\\u540e\\u7701294\\u70b9\\u5238 \\u9605\\u70b9\\u62b5\\u62631176\\u70b9\\u5238\",\"last_state\":1,\"discount_price\":\"1176\\u70b9\\u5238\",\"pay_dq\":\"0\\u70b9\\u5238\",\"pay_rmb\":\"(0\\u5143)\",\"enough_state\":2,\"recharge_coin\":0,\"is_first_buy\":false,\"discount_config\":[]},{\"discount_type\":\"v_club\",\"count\":50,\"price\":\"2450\\u70b9\\u5238\",\"discount\":0.8,\"icon_type\":0,\"discount_text\":\"\\u4f1a\\u54588\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c8\\u6298\",\"tips\":\"\\u6298\\u540e\\u7701490\\u70b9\\u5238 \\u9605\\u70b9\\u62b5\\u62631960\\u70b9\\u5238\",\"last_state\":1,\"discount_price\":\"1960\\u70b9\\u5238\",\"pay_dq\":\"0\\u70b9\\u5238\",\"pay_rmb\":\"(0\\u5143)\",\"enough_state\":2,\"recharge_coin\":0,\"is_first_buy\":false,\"discount_config\":[]}],\"borrow_ticket\":[{\"discount_type\":\"v_club\",\"count\":1,\"price\":\"19\\u70b9\\u5238\",\"discount\":0.8,\"icon_type\":0,\"discount_text\":\"\\u4f1a\\u54588\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c8\\u6298\",\"tips\":\"\\u6298\\u540e\\u77013\\u70b9\\u5238 \\u9605\\u70b9\\u62b5\\u626316\\u70b9\\u5238\",\"last_state\":1,\"discount_price\":\"16\\u70b9\\u5238\",\"pay_dq\":\"0\\u70b9\\u5238\",\"pay_rmb\":\"(0\\u5143)\",\"enough_state\":2,\"recharge_coin\":0,\"is_first_buy\":false,\"discount_config\":[]},{\"discount_type\":\"first_pay\",\"count\":10,\"price\":\"190\\u70b9\\u5238\",\"discount\":0.5,\"icon_type\":1,\"discount_text\":\"\\u9996\\u8d2d5\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c5\\u6298\",\"tips\":\"\\u6298\\u540e\\u770195\\u70b9\\u5238 \\u9605\\u70b9\\u62b5\\u626395\\u70b9\\u5238\",\"last_state\":1,\"discount_price\":\"95\\u70b9\\u5238\",\"pay_dq\":\"0\\u70b9\\u5238\",\"pay_rmb\":\"(0\\u5143)\",\"enough_state\":2,\"recharge_coin\":0,\"is_first_buy\":true,\"discount_config\":[]},{\"discount_type\":\"v_club\",\"count\":30,\"price\":\"570\\u70b9\\u5238\",\"discount\":0.8,\"icon_type\":0,\"discount_text\":\"\\u4f1a\\u54588\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c8\\u6298\",\"tips\":\"\\u6298\\u540e\\u7701114\\u70b9\\u5238 \\u9605\\u70b9\\u62b5\\u6263456\\u70b9\\u5238\",\"last_state\":1,\"discount_price\":\"456\\u70b9\\u5238\",\"pay_dq\":\"0\\u70b9\\u5238\",\"pay_rmb\":\"(0\\u5143)\",\"enough_state\":2,\"recharge_coin\":0,\"is_first_buy\":false,\"discount_config\":[]},{\"discount_type\":\"v_club\",\"count\":50,\"price\":\"950\\u70b9\\u5238\",\"discount\":0.8,\"icon_type\":0,\"discount_text\":\"\\u4f1a\\u54588\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c8\\u6298\",\"tips\":\"\\u6298\\u540e\\u7701190\\u70b9\\u5238 \\u9605\\u70b9\\u62b5\\u6263760\\u70b9\\u5238\",\"last_state\":1,\"discount_price\":\"760\\u70b9\\u5238\",\"pay_dq\":\"0\\u70b9\\u5238\",\"pay_rmb\":\"(0\\u5143)\",\"enough_state\":2,\"recharge_coin\":0,\"is_first_buy\":false,\"discount_config\":[]}]}}", ReadPayResopnse.class).getData();
            if(response != null) {
                // ReadedAdView receives the unwrapped ReadPayInfo, just as the unread variant did
                // in button 2.
                ReadedAdView view = new ReadedAdView(this);
                view.setData(response);
                getViewLayout().addView(view);
            }
        });
        // Button 8 previews ReadedCdView on chapter_type 3 and ready_state 2 with yd_count 15. The
        // subtraction pattern holds here too: the 1-count coll option's 25 becomes a pay_dq of 10,
        // and 1176 becomes 1161. The 1-count borrow option, at exactly 10, is fully covered and
        // shows 0 with enough_state 2.
        getBtn8().setOnClickListener(v -> {
            getViewLayout().removeAllViews();
            // At the top level, enough_state is 1 and first_pay_state is 2. Both 1-count options
            // are first_pay at discount 0.5, so 49 × 0.5 = 24.5 appears as 25, and 19 × 0.5 = 9.5
            // appears as 10.
            ReadPayInfo response = GsonUtil.fromJson("{\"error_code\":2,\"data\":{\"chapter_type\":3,\"ready_state\":2,\"ad_remain_count\":10,\"borrow_ticket_count\":0,\"coll_ticket_count\":0,\"borrow_ticket_state\":2,\"pay_event\":{\"module_id\":738320024,\"children\":[{\"view\":{\"title\":\"\\u6807\\u9898\",\"pic\":\"https:\\/\\/images.example\\/operation\\/0\\/05_11_45_5781d69b039097bcf7f7e380daa17d8d_1591328742841.png\\/0\"},\"action\":{\"name\":\"v_club\\/join\",\"params\":{}},\"item_id\":2112130746},{\"view\":{\"title\":\"\\u4f53\\u9a8c\\u4e50\\u82b1\\u5361-\\u53cc\\u7aef\",\"pic\":\"https:\\/\\/images.example\\/operation\\/0\\/08_00_45_50d9c0f0c6f72d0e9934c1ac433f2df0_1596818740957.jpg\\/0?tp=sharp\"},\"action\":{\"name\":\"webview\\/ac\",\"params\":{\"url\":\"https:\\/\\/promo.example\\/m\\/act\\/5abb351999_anime_478473.html\"}},\"item_id\":202753807}]},\"dq_count\":0,\"yd_count\":15,\"enough_state\":1,\"first_pay_state\":2,\"coll_ticket\":[{\"discount_type\":\"first_pay\",\"count\":1,\"price\":\"49\\u70b9\\u5238\",\"discount\":0.5,\"icon_type\":1,\"discount_text\":\"\\u9996\\u8d2d5\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c5\\u6298\",\"tips\":\"\\u6298\\u540e\\u770124\\u70b9\\u5238 \\u9605\\u70b9\\u62b5\\u626315\\u70b9\\u5238\",\"last_state\":1,\"discount_price\":\"25\\u70b9\\u5238\",\"pay_dq\":\"10\\u70b9\\u5238\",\"pay_rmb\":\"(0.1\\u5143)\",\"enough_state\":1,\"recharge_coin\":10,\"is_first_buy\":true,\"discount_config\":[]},{\"discount_type\":\"first_pay\",\"count\":10,\"price\":\"490\\u70b9\\u5238\",\"discount\":0.5,\"icon_type\":1,\"discount_text\":\"\\u9996\\u8d2d5\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c5\\u6298\",\"tips\":\"\\u6298\\u540e\\u7701245\\u70b9\\u5238 \\u9605\\u70b9\\u62b5\\u626315\\u70b9\\u5238\",\"last_state\":1,\"discount_price\":\"245\\u70b9\\u5238\",\"pay_dq\":\"230\\u70b9\\u5238\",\"pay_rmb\":\"(2.3\\u5143)\",\"enough_state\":1,\"recharge_coin\":230,\"is_first_buy\":true,\"discount_config\":[]},{\"discount_type\":\"v_club\",\"count\":30,\"price\":\"1470\\u70b9\\u5238\",\"discount\":0.8,\"icon_type\":0,\"discount_text\":\"\\u4f1a\\u54588\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c8\\u6298\",\"tips\":\"\\u6298\\u540e\\u7701294\\u70b9\\u5238 \\u9605\\u70b9\\u62b5\\u626315\\u70b9\\u5238\",\"last_state\":1,\"discount_price\":\"1176\\u70b9\\u5238\",\"pay_dq\":\"1161\\u70b9\\u5238\",\"pay_rmb\":\"(11.61\\u5143)\",\"enough_state\":1,\"recharge_coin\":1161,\"is_first_buy\":false,\"discount_config\":[]},{\"discount_type\":\"v_club\",\"count\":50,\"price\":\"2450\\u70b9\\u5238\",\"discount\":0.8,\"icon_type\":0,\"discount_text\":\"\\u4f1a\\u54588\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c8\\u6298\",\"tips\":\"\\u6298\\u540e\\u7701490\\u70b9\\u5238 \\u9605\\u70b9\\u62b5\\u626315\\u70b9\\u5238\",\"last_state\":1,\"discount_price\":\"1960\\u70b9\\u5238\",\"pay_dq\":\"1945\\u70b9\\u5238\",\"pay_rmb\":\"(19.45\\u5143)\",\"enough_state\":1,\"recharge_coin\":1945,\"is_first_buy\":false,\"discount_config\":[]}],\"borrow_ticket\":[{\"discount_type\":\"first_pay\",\"count\":1,\"price\":\"19\\u70b9\\u5238\",\"discount\":0.5,\"icon_type\":1,\"discount_text\":\"\\u9996\\u8d2d5\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c5\\u6298\",\"tips\":\"\\u6298\\u540e\\u77019\\u70b9\\u5238 \\u9605\\u70b9\\u62b5\\u626310\\u70b9\\u5238\",\"last_state\":1,\"discount_price\":\"10\\u70b9\\u5238\",\"pay_dq\":\"0\\u70b9\\u5238\",\"pay_rmb\":\"(0\\u5143)\",\"enough_state\":2,\"recharge_coin\":0,\"is_first_buy\":true,\"discount_config\":[]},{\"discount_type\":\"first_pay\",\"count\":10,\"price\":\"190\\u70b9\\u5238\",\"discount\":0.5,\"icon_type\":1,\"discount_text\":\"\\u9996\\u8d2d5\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c5\\u6298\",\"tips\":\"\\u6298\\u540e\\u770195\\u70b9\\u5238 \\u9605\\u70b9\\u62b5\\u626315\\u70b9\\u5238\",\"last_state\":1,\"discount_price\":\"95\\u70b9\\u5238\",\"pay_dq\":\"80\\u70b9\\u5238\",\"pay_rmb\":\"(0.8\\u5143)\",\"enough_state\":1,\"recharge_coin\":80,\"is_first_buy\":true,\"discount_config\":[]},{\"discount_type\":\"v_club\",\"count\":30,\"price\":\"570\\u70b9\\u5238\",\"discount\":0.8,\"icon_type\":0,\"discount_text\":\"\\u4f1a\\u54588\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c8\\u6298\",\"tips\":\"\\u6298\\u540e\\u7701114\\u70b9\\u5238 \\u9605\\u70b9\\u62b5\\u626315\\u70b9\\u5238\",\"last_state\":1,\"discount_price\":\"456\\u70b9\\u5238\",\"pay_dq\":\"441\\u70b9\\u5238\",\"pay_rmb\":\"(4.41\\u5143)\",\"enough_state\":1,\"recharge_coin\":441,\"is_first_buy\":false,\"discount_config\":[]},{\"discount_type\":\"v_club\",\"count\":50,\"price\":\"950\\u70b9\\u5238\",\"discount\":0.8,\"icon_type\":0,\"discount_text\":\"\\u4f1a\\u54588\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c8\\u6298\",\"tips\":\"\\u6298\\u540e\\u7701190\\u70b9\\u5238 \\u9605\\u70b9\\u62b5\\u626315\\u70b9\\u5238\",\"last_state\":1,\"discount_price\":\"760\\u70b9\\u5238\",\"pay_dq\":\"745\\u70b9\\u5238\",\"pay_rmb\":\"(7.45\\u5143)\",\"enough_state\":1,\"recharge_coin\":745,\"is_first_buy\":false,\"discount_config\":[]}]}}", ReadPayResopnse.class).getData();
            if(response != null) {
                // The two-child pay_event from button 3 is reused here, so this panel sees the
                // same event list as the unread countdown panel.
                ReadedCdView view = new ReadedCdView(this);
                view.setData(response);
                getViewLayout().addView(view);
            }
        });
        // Button 9 attaches ReadedCdAndCollView without data, like the other data-free triggers.
        getBtn9().setOnClickListener(v -> {
            getViewLayout().removeAllViews();
            // Construction takes only the activity, and no setData call follows.
            ReadedCdAndCollView view = new ReadedCdAndCollView(this);
            getViewLayout().addView(view);
        });
        // Button 10 previews ReadedBuyView with chapter_type 1, ready_state 1, both ticket counts
        // 0 and yd_count 11750. Every pay_dq is zero and wait_time_text is absent.
        getBtn10().setOnClickListener(v -> {
            getViewLayout().removeAllViews();
            // In both lists the 1-count options are v_club at discount 0.8, while the 10-count
            // options are first_pay at 0.5 with is_first_buy true. The top-level first_pay_state
            // is 1. For example, 19 × 0.8 = 15.2 appears as the borrow discount_price of 16.
            ReadPayInfo response = GsonUtil.fromJson("{\"error_code\":2,\"data\":{\"chapter_type\":1,\"ready_state\":1,\"ad_remain_count\":7,\"borrow_ticket_count\":0,\"coll_ticket_count\":0,\"borrow_ticket_state\":2,\"pay_event\":{\"module_id\":738320024,\"children\":[{\"view\":{\"title\":\"\\u4f53\\u9a8c\\u4e50\\u82b1\\u5361-\\u53cc\\u7aef\",\"pic\":\"https:\\/\\/images.example\\/operation\\/0\\/08_00_45_50d9c0f0c6f72d0e9934c1ac433f2df0_1596818740957.jpg\\/0?tp=sharp\"},\"action\":{\"name\":\"webview\\/ac\",\"params\":{\"url\":\"https:\\/\\/promo.example\\/m\\/act\\/5abb351999_anime_478473.html\"}},\"item_id\":202753807}]},\"dq_count\":124,\"yd_count\":11750,\"enough_state\":2,\"first_pay_state\":1,\"coll_ticket\":[{\"discount_type\":\"v_club\",\"count\":1,\"price\":\"49\\u70b9\\u5238\",\"discount\":0.8,\"icon_type\":0,\"discount_text\":\"\\u4f1a\\u54588\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c8\\u6298\",\"tips\":\"\\u6298\\u540e\\u77019\\u70b9\\u5238 \\u9605\\u70b9\\u62b5\\u626340\\u70b9\\u5238\",\"last_state\":1,\"discount_price\":\"40\\u70b9\\u5238\",\"pay_dq\":\"0\\u70b9\\u5238\",\"pay_rmb\":\"(0\\u5143)\",\"enough_state\":2,\"recharge_coin\":0,\"is_first_buy\":false,\"discount_config\":[]},{\"discount_type\":\"first_pay\",\"count\":10,\"price\":\"490\\u70b9\\u5238\",\"discount\":0.5,\"icon_type\":1,\"discount_text\":\"\\u9996\\u8d2d5\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c5\\u6298\",\"tips\":\"\\u6298\\u540e\\u7701245\\u70b9\\u5238 \\u9605\\u70b9\\u62b5\\u6263245\\u70b9\\u5238\",\"last_state\":1,\"discount_price\":\"245\\u70b9\\u5238\",\"pay_dq\":\"0\\u70b9\\u5238\",\"pay_rmb\":\"(0\\u5143)\",\"enough_state\":2,\"recharge_coin\":0,\"is_first_buy\":true,\"discount_config\":[]},{\"discount_type\":\"v_club\",\"count\":30,\"price\":\"1470\\u70b9\\u5238\",\"discount\":0.8,\"icon_type\":0,\"discount_text\":\"\\u4f1a\\u54588\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c8\\u6298\",\"tips\":\"\\u6298\\u540e\\u7701294\\u70b9\\u5238 \\u9605\\u70b9\\u62b5\\u62631176\\u70b9\\u5238\",\"last_state\":1,\"discount_price\":\"1176\\u70b9\\u5238\",\"pay_dq\":\"0\\u70b9\\u5238\",\"pay_rmb\":\"(0\\u5143)\",\"enough_state\":2,\"recharge_coin\":0,\"is_first_buy\":false,\"discount_config\":[]},{\"discount_type\":\"v_club\",\"count\":50,\"price\":\"2450\\u70b9\\u5238\",\"discount\":0.8,\"icon_type\":0,\"discount_text\":\"\\u4f1a\\u54588\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c8\\u6298\",\"tips\":\"\\u6298\\u540e\\u7701490\\u70b9\\u5238 \\u9605\\u70b9\\u62b5\\u62631960\\u70b9\\u5238\",\"last_state\":1,\"discount_price\":\"1960\\u70b9\\u5238\",\"pay_dq\":\"0\\u70b9\\u5238\",\"pay_rmb\":\"(0\\u5143)\",\"enough_state\":2,\"recharge_coin\":0,\"is_first_buy\":false,\"discount_config\":[]}],\"borrow_ticket\":[{\"discount_type\":\"v_club\",\"count\":1,\"price\":\"19\\u70b9\\u5238\",\"discount\":0.8,\"icon_type\":0,\"discount_text\":\"\\u4f1a\\u54588\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c8\\u6298\",\"tips\":\"\\u6298\\u540e\\u77013\\u70b9\\u5238 \\u9605\\u70b9\\u62b5\\u626316\\u70b9\\u5238\",\"last_state\":1,\"discount_price\":\"16\\u70b9\\u5238\",\"pay_dq\":\"0\\u70b9\\u5238\",\"pay_rmb\":\"(0\\u5143)\",\"enough_state\":2,\"recharge_coin\":0,\"is_first_buy\":false,\"discount_config\":[]},{\"discount_type\":\"first_pay\",\"count\":10,\"price\":\"190\\u70b9\\u5238\",\"discount\":0.5,\"icon_type\":1,\"discount_text\":\"\\u9996\\u8d2d5\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c5\\u6298\",\"tips\":\"\\u6298\\u540e\\u770195\\u70b9\\u5238 \\u9605\\u70b9\\u62b5\\u626395\\u70b9\\u5238\",\"last_state\":1,\"discount_price\":\"95\\u70b9\\u5238\",\"pay_dq\":\"0\\u70b9\\u5238\",\"pay_rmb\":\"(0\\u5143)\",\"enough_state\":2,\"recharge_coin\":0,\"is_first_buy\":true,\"discount_config\":[]},{\"discount_type\":\"v_club\",\"count\":30,\"price\":\"570\\u70b9\\u5238\",\"discount\":0.8,\"icon_type\":0,\"discount_text\":\"\\u4f1a\\u54588\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c8\\u6298\",\"tips\":\"\\u6298\\u540e\\u7701114\\u70b9\\u5238 \\u9605\\u70b9\\u62b5\\u6263456\\u70b9\\u5238\",\"last_state\":1,\"discount_price\":\"456\\u70b9\\u5238\",\"pay_dq\":\"0\\u70b9\\u5238\",\"pay_rmb\":\"(0\\u5143)\",\"enough_state\":2,\"recharge_coin\":0,\"is_first_buy\":false,\"discount_config\":[]},{\"discount_type\":\"v_club\",\"count\":50,\"price\":\"950\\u70b9\\u5238\",\"discount\":0.8,\"icon_type\":0,\"discount_text\":\"\\u4f1a\\u54588\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c8\\u6298\",\"tips\":\"\\u6298\\u540e\\u7701190\\u70b9\\u5238 \\u9605\\u70b9\\u62b5\\u6263760\\u70b9\\u5238\",\"last_state\":1,\"discount_price\":\"760\\u70b9\\u5238\",\"pay_dq\":\"0\\u70b9\\u5238\",\"pay_rmb\":\"(0\\u5143)\",\"enough_state\":2,\"recharge_coin\":0,\"is_first_buy\":false,\"discount_config\":[]}]}}", ReadPayResopnse.class).getData();
            if(response != null) {
                // ReadedBuyView gets the parsed data through setData before it is attached.
                ReadedBuyView view = new ReadedBuyView(this);
                view.setData(response);
                getViewLayout().addView(view);
            }
        });
        // Button 11 attaches TicketBuyView with no payload.
        getBtn11().setOnClickListener(v -> {
            getViewLayout().removeAllViews();
            // Without setData, this panel's content depends only on its own construction.
            TicketBuyView view = new TicketBuyView(this);
            getViewLayout().addView(view);
        });
        // Button 12 previews FullBuyView, whose payload has a different shape. It has no
        // chapter_type, ready_state or ticket counts. Instead it carries total_read_tips,
        // pay_price, original_price_tips, saving_tips, an empty deduction_tips and a
        // recharge_price of 980. Its borrow_ticket_state is 1 rather than the 2 used in the other
        // payloads that carry the field.
        getBtn12().setOnClickListener(v -> {
            getViewLayout().removeAllViews();
            // Every borrow_ticket option here has a price and discount_price of 0 and enough_state
            // 2. The coll options are all v_club at discount 0.5, and with yd_count 0 each pay_dq
            // equals its discount_price, for example 2450 × 0.5 = 1225 and 1470 × 0.5 = 735.
            ReadPayInfo response = GsonUtil.fromJson("{\"error_code\":2,\"data\":{\"total_read_tips\":\"41\\u8bdd\",\"borrow_ticket_state\":1,\"dq_count\":0,\"yd_count\":0,\"first_pay_state\":2,\"pay_price\":\"980\\u70b9\\u5238\",\"original_price_tips\":\"\\u539f\\u4ef7\\uff1a37\\u8bdd\\u51711813\\u70b9\\u5238\",\"deduction_tips\":\"\",\"saving_tips\":\" \\u6574\\u672c\\u8d2d\\u7701833\\u70b9\\u5238\",\"enough_state\":1,\"recharge_price\":980,\"pay_event\":{\"module_id\":738320024,\"children\":[{\"view\":{\"title\":\"\\u4f53\\u9a8c\\u4e50\\u82b1\\u5361-\\u53cc\\u7aef\",\"pic\":\"https:\\/\\/images.example\\/operation\\/0\\/08_00_45_50d9c0f0c6f72d0e9934c1ac433f2df0_1596818740957.jpg\\/0?tp=sharp\"},\"action\":{\"name\":\"webview\\/ac\",\"params\":{\"url\":\"https:\\/\\/promo.example\\/m\\/act\\/5abb351999_anime_478473.html\"}},\"item_id\":202753807}]},\"coll_ticket\":[{\"discount_type\":\"v_club\",\"count\":1,\"price\":\"49\\u70b9\\u5238\",\"discount\":0.5,\"icon_type\":0,\"discount_text\":\"\\u4f1a\\u54585\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c5\\u6298\",\"tips\":\"\\u6298\\u540e\\u770124\\u70b9\\u5238 \",\"last_state\":1,\"discount_price\":\"25\\u70b9\\u5238\",\"pay_dq\":\"25\\u70b9\\u5238\",\"pay_rmb\":\"(0.25\\u5143)\",\"enough_state\":1,\"recharge_coin\":25,\"is_first_buy\":true,\"discount_config\":[]},{\"discount_type\":\"v_club\",\"count\":10,\"price\":\"490\\u70b9\\u5238\",\"discount\":0.5,\"icon_type\":0,\"discount_text\":\"\\u4f1a\\u54585\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c5\\u6298\",\"tips\":\"\\u6298\\u540e\\u7701245\\u70b9\\u5238 \",\"last_state\":1,\"discount_price\":\"245\\u70b9\\u5238\",\"pay_dq\":\"245\\u70b9\\u5238\",\"pay_rmb\":\"(2.45\\u5143)\",\"enough_state\":1,\"recharge_coin\":245,\"is_first_buy\":true,\"discount_config\":[]},{\"discount_type\":\"v_club\",\"count\":30,\"price\":\"1470\\u70b9\\u5238\",\"discount\":0.5,\"icon_type\":0,\"discount_text\":\"\\u4f1a\\u54585\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c5\\u6298\",\"tips\":\"\\u6298\\u540e\\u7701735\\u70b9\\u5238 \",\"last_state\":1,\"discount_price\":\"735\\u70b9\\u5238\",\"pay_dq\":\"735\\u70b9\\u5238\",\"pay_rmb\":\"(7.35\\u5143)\",\"enough_state\":1,\"recharge_coin\":735,\"is_first_buy\":false,\"discount_config\":[]},{\"discount_type\":\"v_club\",\"count\":50,\"price\":\"2450\\u70b9\\u5238\",\"discount\":0.5,\"icon_type\":0,\"discount_text\":\"\\u4f1a\\u54585\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c5\\u6298\",\"tips\":\"\\u6298\\u540e\\u77011225\\u70b9\\u5238 \",\"last_state\":1,\"discount_price\":\"1225\\u70b9\\u5238\",\"pay_dq\":\"1225\\u70b9\\u5238\",\"pay_rmb\":\"(12.25\\u5143)\",\"enough_state\":1,\"recharge_coin\":1225,\"is_first_buy\":false,\"discount_config\":[]}],\"borrow_ticket\":[{\"discount_type\":\"v_club\",\"count\":1,\"price\":\"0\\u70b9\\u5238\",\"discount\":0.5,\"icon_type\":0,\"discount_text\":\"\\u4f1a\\u54585\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c5\\u6298\",\"tips\":\"\\u6298\\u540e\\u77010\\u70b9\\u5238 \",\"last_state\":1,\"discount_price\":\"0\\u70b9\\u5238\",\"pay_dq\":\"0\\u70b9\\u5238\",\"pay_rmb\":\"(0\\u5143)\",\"enough_state\":2,\"recharge_coin\":0,\"is_first_buy\":true,\"discount_config\":[]},{\"discount_type\":\"v_club\",\"count\":10,\"price\":\"0\\u70b9\\u5238\",\"discount\":0.5,\"icon_type\":0,\"discount_text\":\"\\u4f1a\\u54585\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c5\\u6298\",\"tips\":\"\\u6298\\u540e\\u77010\\u70b9\\u5238 \",\"last_state\":1,\"discount_price\":\"0\\u70b9\\u5238\",\"pay_dq\":\"0\\u70b9\\u5238\",\"pay_rmb\":\"(0\\u5143)\",\"enough_state\":2,\"recharge_coin\":0,\"is_first_buy\":true,\"discount_config\":[]},{\"discount_type\":\"v_club\",\"count\":30,\"price\":\"0\\u70b9\\u5238\",\"discount\":0.5,\"icon_type\":0,\"discount_text\":\"\\u4f1a\\u54585\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c5\\u6298\",\"tips\":\"\\u6298\\u540e\\u77010\\u70b9\\u5238 \",\"last_state\":1,\"discount_price\":\"0\\u70b9\\u5238\",\"pay_dq\":\"0\\u70b9\\u5238\",\"pay_rmb\":\"(0\\u5143)\",\"enough_state\":2,\"recharge_coin\":0,\"is_first_buy\":false,\"discount_config\":[]},{\"discount_type\":\"v_club\",\"count\":50,\"price\":\"0\\u70b9\\u5238\",\"discount\":0.5,\"icon_type\":0,\"discount_text\":\"\\u4f1a\\u54585\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c5\\u6298\",\"tips\":\"\\u6298\\u540e\\u77010\\u70b9\\u5238 \",\"last_state\":1,\"discount_price\":\"0\\u70b9\\u5238\",\"pay_dq\":\"0\\u70b9\\u5238\",\"pay_rmb\":\"(0\\u5143)\",\"enough_state\":2,\"recharge_coin\":0,\"is_first_buy\":false,\"discount_config\":[]}]}}", ReadPayResopnse.class).getData();
            if(response != null) {
                // FullBuyView is the consumer of the whole-volume fields parsed above.
                FullBuyView view = new FullBuyView(this);
                view.setData(response);
                getViewLayout().addView(view);
            }
        });
        // Button 13 previews VclubJoinView. It is the only handler that parses straight into
        // ReadPayInfo: the literal has no error_code and data envelope, so getData is not called
        // and the null check applies to fromJson's own result.
        getBtn13().setOnClickListener(v -> {
            getViewLayout().removeAllViews();
            // Unlike the other literals, this one uses single backslashes before its unicode
            // escapes. The Java compiler turns them into characters before Gson sees the string,
            // so the JSON carries literal text instead of escape sequences. It also includes keys
            // the enveloped payloads lack, such as isSelect, isAlreadyRead, isFullBuy and
            // layout_state, plus gift ticket fields set to 0.
            ReadPayInfo response = GsonUtil.fromJson("{\"ad_remain_count\":7,\"borrow_ticket\":[{\"count\":1,\"discount\":0.8,\"discount_text\":\"\u4f1a\u54588\u6298\",\"discount_text_pure\":\"\u8d85\u503c8\u6298\",\"enough_state\":2,\"isSelect\":false,\"pay_dq\":\"0\u70b9\u5238\",\"pay_rmb\":\"(0\u5143)\",\"price\":\"19\u70b9\u5238\",\"recharge_coin\":0,\"tips\":\"\u6298\u540e\u77013\u70b9\u5238 \u9605\u70b9\u62b5\u626316\u70b9\u5238\"},{\"count\":10,\"discount\":0.5,\"discount_text\":\"\u9996\u8d2d5\u6298\",\"discount_text_pure\":\"\u8d85\u503c5\u6298\",\"enough_state\":2,\"isSelect\":false,\"pay_dq\":\"0\u70b9\u5238\",\"pay_rmb\":\"(0\u5143)\",\"price\":\"190\u70b9\u5238\",\"recharge_coin\":0,\"tips\":\"\u6298\u540e\u770195\u70b9\u5238 \u9605\u70b9\u62b5\u626395\u70b9\u5238\"},{\"count\":30,\"discount\":0.8,\"discount_text\":\"\u4f1a\u54588\u6298\",\"discount_text_pure\":\"\u8d85\u503c8\u6298\",\"enough_state\":2,\"isSelect\":false,\"pay_dq\":\"0\u70b9\u5238\",\"pay_rmb\":\"(0\u5143)\",\"price\":\"570\u70b9\u5238\",\"recharge_coin\":0,\"tips\":\"\u6298\u540e\u7701114\u70b9\u5238 \u9605\u70b9\u62b5\u6263456\u70b9\u5238\"},{\"count\":50,\"discount\":0.8,\"discount_text\":\"\u4f1a\u54588\u6298\",\"discount_text_pure\":\"\u8d85\u503c8\u6298\",\"enough_state\":2,\"isSelect\":false,\"pay_dq\":\"0\u70b9\u5238\",\"pay_rmb\":\"(0\u5143)\",\"price\":\"950\u70b9\u5238\",\"recharge_coin\":0,\"tips\":\"\u6298\u540e\u7701190\u70b9\u5238 \u9605\u70b9\u62b5\u6263760\u70b9\u5238\"}],\"borrow_ticket_count\":9,\"borrow_ticket_state\":2,\"button_text\":\"\u7acb\u5373\u767b\u5f55\",\"chapter_type\":1,\"coll_ticket\":[{\"count\":1,\"discount\":0.8,\"discount_text\":\"\u4f1a\u54588\u6298\",\"discount_text_pure\":\"\u8d85\u503c8\u6298\",\"enough_state\":2,\"isSelect\":false,\"pay_dq\":\"0\u70b9\u5238\",\"pay_rmb\":\"(0\u5143)\",\"price\":\"49\u70b9\u5238\",\"recharge_coin\":0,\"tips\":\"\u6298\u540e\u77019\u70b9\u5238 \u9605\u70b9\u62b5\u626340\u70b9\u5238\"},{\"count\":10,\"discount\":0.5,\"discount_text\":\"\u9996\u8d2d5\u6298\",\"discount_text_pure\":\"\u8d85\u503c5\u6298\",\"enough_state\":2,\"isSelect\":false,\"pay_dq\":\"0\u70b9\u5238\",\"pay_rmb\":\"(0\u5143)\",\"price\":\"490\u70b9\u5238\",\"recharge_coin\":0,\"tips\":\"\u6298\u540e\u7701245\u70b9\u5238 \u9605\u70b9\u62b5\u6263245\u70b9\u5238\"},{\"count\":30,\"discount\":0.8,\"discount_text\":\"\u4f1a\u54588\u6298\",\"discount_text_pure\":\"\u8d85\u503c8\u6298\",\"enough_state\":2,\"isSelect\":false,\"pay_dq\":\"0\u70b9\u5238\",\"pay_rmb\":\"(0\u5143)\",\"price\":\"1470\u70b9\u5238\",\"recharge_coin\":0,\"tips\":\"\u6298\u540e\u7701294\u70b9\u5238 \u9605\u70b9\u62b5\u62631176\u70b9\u5238\"},{\"count\":50,\"discount\":0.8,\"discount_text\":\"\u4f1a\u54588\u6298\",\"discount_text_pure\":\"\u8d85\u503c8\u6298\",\"enough_state\":2,\"isSelect\":false,\"pay_dq\":\"0\u70b9\u5238\",\"pay_rmb\":\"(0\u5143)\",\"price\":\"2450\u70b9\u5238\",\"recharge_coin\":0,\"tips\":\"\u6298\u540e\u7701490\u70b9\u5238 \u9605\u70b9\u62b5\u62631960\u70b9\u5238\"}],\"coll_ticket_count\":9,\"deduction_tips\":\"\",\"desc\":\"\u767b\u5f55\u540eV\u4f1a\u5458\u7279\u6743\u5c06\u81ea\u52a8\u540c\u6b65\",\"dq_count\":24,\"dq_paying\":false,\"enough_state\":2,\"first_pay_state\":1,\"gift_ticket_num\":0,\"gift_ticket_valid_days\":0,\"isAlreadyRead\":false,\"isBackPay\":false,\"isFullBuy\":false,\"isLastChapter\":false,\"isVClubFree\":false,\"layout_state\":\"\",\"original_price_tips\":\"\",\"pay_event\":{\"children\":[{\"action\":{\"name\":\"webview/ac\",\"params\":{\"url\":\"https://promo.example/m/act/5abb351999_anime_478473.html\"}},\"item_seq\":0,\"view\":{\"button\":\"\",\"buttons\":[],\"chapter_id\":\"\",\"color\":\"\",\"comic_id\":\"\",\"decoration\":\"\",\"description\":\"\",\"descriptions\":[],\"gift_type\":0,\"good_count\":0,\"icon\":\"\",\"icons\":[],\"index\":0,\"is_RP\":0,\"is_creator\":0,\"is_exclusive\":false,\"location\":0,\"novels\":[],\"pic\":\"https://images.example/operation/0/08_00_45_50d9c0f0c6f72d0e9934c1ac433f2df0_1596818740957.jpg/0?tp=sharp\",\"recommend_type\":0,\"special_gift_id\":0,\"sub_title\":\"\",\"tag\":\"\",\"tags\":[],\"tip\":\"\",\"title\":\"\u4f53\u9a8c\u4e50\u82b1\u5361-\u53cc\u7aef\",\"window_type\":0}}],\"module_id\":\"738320024\"},\"pay_price\":\"\",\"pay_type\":6,\"ready_state\":1,\"recharge_price\":0,\"saving_tips\":\"\",\"tips\":\"\",\"total_read_tips\":\"\",\"wait_time_text\":\"2\u592923\u5c0f\u65f6\",\"audit_version_state\":1,\"tips\":\"\u9996\u6708\u4ec59\u5143\",\"button_text\":\"\\u5f00\\u901aV\\u4f1a\\u5458\\u514d\\u8d39\\u770b\",\"desc\":\"\\u5f00\\u901aV\\u4f1a\\u5458\\u6bcf\\u6708\\u81f3\\u5c11\\u7701\\uffe538\",\"pay_type\":6}", ReadPayInfo.class);
            // The parsed object is used directly, with no unwrapping. This check is the handler's
            // only guard before building the panel.
            if(response != null) {
                VclubJoinView view = new VclubJoinView(this);
                view.setData(response);
                // As in every parsed handler, attachment follows setData.
                getViewLayout().addView(view);
            }
        });
        // Button 14 previews BackPayView. Its payload is the only one with non-zero
        // gift_ticket_num (4) and gift_ticket_valid_days (7). Both of its ticket lists lead with
        // two first_pay options at discount 0.5, followed by two v_club options at 0.8.
        getBtn14().setOnClickListener(v -> {
            getViewLayout().removeAllViews();
            // Halving gives the 1-count prices: 49 × 0.5 = 24.5 appears as 25, and 19 × 0.5 = 9.5
            // appears as 10. This is the same upward rounding seen in the 0.8 options. With
            // yd_count 11750, every pay_dq is 0.
            ReadPayInfo response = GsonUtil.fromJson("{\"error_code\":2,\"data\":{\"chapter_type\":1,\"wait_time_text\":\"\",\"ready_state\":1,\"ad_remain_count\":7,\"borrow_ticket_count\":0,\"coll_ticket_count\":0,\"borrow_ticket_state\":2,\"pay_event\":{\"module_id\":738320024,\"children\":[{\"view\":{\"title\":\"\\u4f53\\u9a8c\\u4e50\\u82b1\\u5361-\\u53cc\\u7aef\",\"pic\":\"https:\\/\\/images.example\\/operation\\/0\\/08_00_45_50d9c0f0c6f72d0e9934c1ac433f2df0_1596818740957.jpg\\/0?tp=sharp\"},\"action\":{\"name\":\"webview\\/ac\",\"params\":{\"url\":\"https:\\/\\/promo.example\\/m\\/act\\/5abb351999_anime_478473.html\"}},\"item_id\":202753807}]},\"dq_count\":124,\"yd_count\":11750,\"enough_state\":2,\"first_pay_state\":1,\"coll_ticket\":[{\"discount_type\":\"first_pay\",\"count\":1,\"price\":\"49\\u70b9\\u5238\",\"discount\":0.5,\"icon_type\":1,\"discount_text\":\"\\u9996\\u8d2d5\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c5\\u6298\",\"tips\":\"\\u6298\\u540e\\u770124\\u70b9\\u5238 \\u9605\\u70b9\\u62b5\\u626325\\u70b9\\u5238\",\"last_state\":1,\"discount_price\":\"25\\u70b9\\u5238\",\"pay_dq\":\"0\\u70b9\\u5238\",\"pay_rmb\":\"(0\\u5143)\",\"enough_state\":2,\"recharge_coin\":0,\"is_first_buy\":true,\"discount_config\":[]},{\"discount_type\":\"first_pay\",\"count\":10,\"price\":\"490\\u70b9\\u5238\",\"discount\":0.5,\"icon_type\":1,\"discount_text\":\"\\u9996\\u8d2d5\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c5\\u6298\",\"tips\":\"\\u6298\\u540e\\u7701245\\u70b9\\u5238 \\u9605\\u70b9\\u62b5\\u6263245\\u70b9\\u5238\",\"last_state\":1,\"discount_price\":\"245\\u70b9\\u5238\",\"pay_dq\":\"0\\u70b9\\u5238\",\"pay_rmb\":\"(0\\u5143)\",\"enough_state\":2,\"recharge_coin\":0,\"is_first_buy\":true,\"discount_config\":[]},{\"discount_type\":\"v_club\",\"count\":30,\"price\":\"1470\\u70b9\\u5238\",\"discount\":0.8,\"icon_type\":0,\"discount_text\":\"\\u4f1a\\u54588\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c8\\u6298\",\"tips\":\"\\u6298\\u540e\\u7701294\\u70b9\\u5238 \\u9605\\u70b9\\u62b5\\u62631176\\u70b9\\u5238\",\"last_state\":1,\"discount_price\":\"1176\\u70b9\\u5238\",\"pay_dq\":\"0\\u70b9\\u5238\",\"pay_rmb\":\"(0\\u5143)\",\"enough_state\":2,\"recharge_coin\":0,\"is_first_buy\":false,\"discount_config\":[]},{\"discount_type\":\"v_club\",\"count\":50,\"price\":\"2450\\u70b9\\u5238\",\"discount\":0.8,\"icon_type\":0,\"discount_text\":\"\\u4f1a\\u54588\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c8\\u6298\",\"tips\":\"\\u6298\\u540e\\u7701490\\u70b9\\u5238 \\u9605\\u70b9\\u62b5\\u62631960\\u70b9\\u5238\",\"last_state\":1,\"discount_price\":\"1960\\u70b9\\u5238\",\"pay_dq\":\"0\\u70b9\\u5238\",\"pay_rmb\":\"(0\\u5143)\",\"enough_state\":2,\"recharge_coin\":0,\"is_first_buy\":false,\"discount_config\":[]}],\"borrow_ticket\":[{\"discount_type\":\"first_pay\",\"count\":1,\"price\":\"19\\u70b9\\u5238\",\"discount\":0.5,\"icon_type\":1,\"discount_text\":\"\\u9996\\u8d2d5\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c5\\u6298\",\"tips\":\"\\u6298\\u540e\\u77019\\u70b9\\u5238 \\u9605\\u70b9\\u62b5\\u626310\\u70b9\\u5238\",\"last_state\":1,\"discount_price\":\"10\\u70b9\\u5238\",\"pay_dq\":\"0\\u70b9\\u5238\",\"pay_rmb\":\"(0\\u5143)\",\"enough_state\":2,\"recharge_coin\":0,\"is_first_buy\":true,\"discount_config\":[]},{\"discount_type\":\"first_pay\",\"count\":10,\"price\":\"190\\u70b9\\u5238\",\"discount\":0.5,\"icon_type\":1,\"discount_text\":\"\\u9996\\u8d2d5\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c5\\u6298\",\"tips\":\"\\u6298\\u540e\\u770195\\u70b9\\u5238 \\u9605\\u70b9\\u62b5\\u626395\\u70b9\\u5238\",\"last_state\":1,\"discount_price\":\"95\\u70b9\\u5238\",\"pay_dq\":\"0\\u70b9\\u5238\",\"pay_rmb\":\"(0\\u5143)\",\"enough_state\":2,\"recharge_coin\":0,\"is_first_buy\":true,\"discount_config\":[]},{\"discount_type\":\"v_club\",\"count\":30,\"price\":\"570\\u70b9\\u5238\",\"discount\":0.8,\"icon_type\":0,\"discount_text\":\"\\u4f1a\\u54588\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c8\\u6298\",\"tips\":\"\\u6298\\u540e\\u7701114\\u70b9\\u5238 \\u9605\\u70b9\\u62b5\\u6263456\\u70b9\\u5238\",\"last_state\":1,\"discount_price\":\"456\\u70b9\\u5238\",\"pay_dq\":\"0\\u70b9\\u5238\",\"pay_rmb\":\"(0\\u5143)\",\"enough_state\":2,\"recharge_coin\":0,\"is_first_buy\":false,\"discount_config\":[]},{\"discount_type\":\"v_club\",\"count\":50,\"price\":\"950\\u70b9\\u5238\",\"discount\":0.8,\"icon_type\":0,\"discount_text\":\"\\u4f1a\\u54588\\u6298\",\"discount_text_pure\":\"\\u8d85\\u503c8\\u6298\",\"tips\":\"\\u6298\\u540e\\u7701190\\u70b9\\u5238 \\u9605\\u70b9\\u62b5\\u6263760\\u70b9\\u5238\",\"last_state\":1,\"discount_price\":\"760\\u70b9\\u5238\",\"pay_dq\":\"0\\u70b9\\u5238\",\"pay_rmb\":\"(0\\u5143)\",\"enough_state\":2,\"recharge_coin\":0,\"is_first_buy\":false,\"discount_config\":[]}],\"gift_ticket_num\":4,\"gift_ticket_valid_days\":7}}", ReadPayResopnse.class).getData();
            if(response != null) {
                // BackPayView receives the unwrapped info, including the two gift ticket fields.
                BackPayView view = new BackPayView(this);
                view.setData(response);
                getViewLayout().addView(view);
            }
        });
        // Button 15 attaches WaitAdView with no data.
        getBtn15().setOnClickListener(v -> {
            getViewLayout().removeAllViews();
            // As with the other data-free panels, no parsing occurs and nothing can prevent the
            // attach.
            WaitAdView view = new WaitAdView(this);
            getViewLayout().addView(view);
        });
        // Button 16 attaches NormalLoginView with no data.
        getBtn16().setOnClickListener(v -> {
            getViewLayout().removeAllViews();
            // The login panel is built from the activity alone, and setData is never called.
            NormalLoginView view = new NormalLoginView(this);
            getViewLayout().addView(view);
        });
        // Button 17 previews VclubLoginView with the smallest payload. It holds
        // audit_version_state 1, an empty tips, button_text, desc, pay_type 6 and the two-child
        // pay_event, with no ticket lists, counts or balances.
        getBtn17().setOnClickListener(v -> {
            getViewLayout().removeAllViews();
            // Every field not listed in this literal stays unset in the parsed ReadPayInfo, so
            // only the login-related fields and the event list carry values.
            ReadPayInfo response = GsonUtil.fromJson("{\"error_code\":2,\"data\":{\"audit_version_state\":1,\"tips\":\"\",\"button_text\":\"\\u7acb\\u5373\\u767b\\u5f55\",\"desc\":\"\\u767b\\u5f55\\u540eV\\u4f1a\\u5458\\u7279\\u6743\\u5c06\\u81ea\\u52a8\\u540c\\u6b65\",\"pay_type\":6,\"pay_event\":{\"module_id\":738320024,\"children\":[{\"view\":{\"title\":\"\\u6807\\u9898\",\"pic\":\"https:\\/\\/images.example\\/operation\\/0\\/05_11_45_5781d69b039097bcf7f7e380daa17d8d_1591328742841.png\\/0\"},\"action\":{\"name\":\"v_club\\/join\",\"params\":{}},\"item_id\":2112130746},{\"view\":{\"title\":\"\\u4f53\\u9a8c\\u4e50\\u82b1\\u5361-\\u53cc\\u7aef\",\"pic\":\"https:\\/\\/images.example\\/operation\\/0\\/08_00_45_50d9c0f0c6f72d0e9934c1ac433f2df0_1596818740957.jpg\\/0?tp=sharp\"},\"action\":{\"name\":\"webview\\/ac\",\"params\":{\"url\":\"https:\\/\\/promo.example\\/m\\/act\\/5abb351999_anime_478473.html\"}},\"item_id\":202753807}]}}}", ReadPayResopnse.class).getData();
            // The same null guard as the other enveloped handlers. Without a data object, the
            // container is left empty.
            if(response != null) {
                VclubLoginView view = new VclubLoginView(this);
                view.setData(response);
                // This is the final registration in onCreate. After it, every one of the seventeen
                // holders has been read once.
                getViewLayout().addView(view);
            }
        });

    }

    /**
     * Each getBtnN unwraps its Lazy and casts the result to View. Callers only call
     * setOnClickListener on it, so the plain View type is enough. The initializer runs on the
     * first call only.
     */
    public final View getBtn1() {
        return (View) btn1.getValue();
    }

    /**
     * Called once, from onCreate, to hang the UnReadAdView handler.
     */
    public final View getBtn2() {
        return (View) btn2.getValue();
    }

    /**
     * Called once to hang the UnReadCdingView handler.
     */
    public final View getBtn3() {
        return (View) btn3.getValue();
    }

    /**
     * Called once to hang the ReadedCollAndBorrowView handler.
     */
    public final View getBtn4() {
        return (View) btn4.getValue();
    }

    public final View getBtn5() {
        return (View) btn5.getValue();
    }

    /**
     * Called once to hang the ReadedBorrowView handler.
     */
    public final View getBtn6() {
        return (View) btn6.getValue();
    }

    public final View getBtn7() {
        return (View) btn7.getValue();
    }

    /**
     * Called once to hang the ReadedCdView handler.
     */
    public final View getBtn8() {
        return (View) btn8.getValue();
    }

    public final View getBtn9() {
        return (View) btn9.getValue();
    }

    /**
     * Called once to hang the ReadedBuyView handler.
     */
    public final View getBtn10() {
        return (View) btn10.getValue();
    }

    public final View getBtn11() {
        return (View) btn11.getValue();
    }

    /**
     * Called once to hang the FullBuyView handler.
     */
    public final View getBtn12() {
        return (View) btn12.getValue();
    }

    /**
     * Called once to hang the only handler that parses without an envelope.
     */
    public final View getBtn13() {
        return (View) btn13.getValue();
    }

    /**
     * Called once to hang the BackPayView handler.
     */
    public final View getBtn14() {
        return (View) btn14.getValue();
    }

    public final View getBtn15() {
        return (View) btn15.getValue();
    }

    public final View getBtn16() {
        return (View) btn16.getValue();
    }

    /**
     * The last button getter, used once in onCreate for the VclubLoginView trigger.
     */
    public final View getBtn17() {
        return (View) btn17.getValue();
    }

    /**
     * Unlike the button getters, this one casts to LinearLayout and is called on every tap, up to
     * twice per handler: once to clear and once to add. After the first call, the Lazy returns its
     * cached value without another lookup. If the held value is not a LinearLayout, the cast
     * throws ClassCastException.
     */
    public final LinearLayout getViewLayout() {
        return (LinearLayout) viewLayout.getValue();
    }
}
