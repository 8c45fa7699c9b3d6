/*
 * Runs a live room's commerce entry: a shop icon with a goods-count badge, inflated from the root
 * ViewStub in onCreate, and a product recommendation bubble, inflated by setGoodsBubbleView. init
 * must come first, because the click handlers and updateCommodityNumView call the adapter without
 * a null check. setGoodsBubbleView must precede recommendCommodity and cancelRecommend. A click on
 * the icon sends a report and opens the shop URL in a half-screen web dialog. A click on the
 * bubble lets an audience member open the product page in an inner web activity. Audience guests
 * are stopped with a no-login notice, and bubble show and hide events go to every registered
 * listener.
 */
package com.tencent.ilive.uicomponent.ecommercecomponent;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.tencent.falco.base.libapi.imageloader.DisplayImageOptions;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.base.libapi.login.NoLoginObserver;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.UIViewModel;
import com.tencent.ilive.uicomponent.ecommercecomponent_interface.ECommerceAdapter;
import com.tencent.ilive.uicomponent.ecommercecomponent_interface.ECommerceComponent;
import com.tencent.ilive.uicomponent.ecommercecomponent_interface.RecommendBubbleListener;
import com.tencent.ilive.uicomponent.ecommercecomponent_interface.model.CommodityBean;
import com.tencent.ilivesdk.webcomponent.StartWebViewHelper;
import com.tencent.ilivesdk.webcomponent.WebComponentManager;
import com.tencent.ilivesdk.webcomponent.activity.WebActivity;
import com.tencent.ilivesdk.webcomponent.dialog.HalfSizeWebviewDialog;
import com.tencent.ilivesdk.webcomponent.dialog.LandscapeHalfWebDialog;

import java.util.HashSet;
import java.util.Set;

public class ECommerceComponentImpl extends UIBaseComponent implements ECommerceComponent {
  public static final String TAG = "ECommerceComponentImpl";
  /**
   * Taken from the root view in onCreate; openGoodsMgrDgl casts it to FragmentActivity.
   */
  private Context context;

  private ECommerceAdapter mECommerceAdapter;
  private boolean isLandscape;
  /**
   * False until setIsAudience; nothing here sets it back.
   */
  private boolean mIsAudience;

  private String mProgramId = "";
  /**
   * Starts empty, so getJumpUrl can run before setJumpUrl; while it is empty, an icon click opens
   * nothing.
   */
  private String mJumpUrl = "";

  private ImageView mGoodsPic;
  private TextView  mGoodsName, mGoodsPrice, mGoodsPriceDiscount;
  private View      mCommodityIconView, mGoodsBubble;
  private TextView  mGoodsNumTextView;
  private int mGoodsNum = 0;

  /**
   * URL of the last recommended product; cancelRecommend does not clear it, so a bubble click
   * keeps using it until the next bean arrives.
   */
  private String  mCurRecommendJumpUrl;

  /**
   * A HashSet, so a listener added twice is notified once per event, in no fixed order.
   */
  private Set<RecommendBubbleListener> bubbleListeners = new HashSet<>();

  /**
   * Shrinks everything from the first '.' to the end to 60% size, so "￥15.00" draws ".00" small;
   * text without a dot is left unchanged.
   */
  private SpannableString changTVsize(String text){
    SpannableString sp = new SpannableString(text);
    if(text.contains(".")){
      sp.setSpan(new RelativeSizeSpan(0.6f),
              text.indexOf("."),
              text.length() ,
              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    return sp;
  }

  /**
   * Returns true only for an audience member whose login service reports guest, and in that case
   * it also fires notifyNoLogin. A null adapter or login service counts as not a guest.
   */
  private boolean checkIsGuest(){
    if(!mIsAudience){
      return false;
    }
    if(mECommerceAdapter != null){
      LoginServiceInterface lg = mECommerceAdapter.getLoginService();
      if(lg == null){
        return false;
      }
      if(lg.isGuest()){
        lg.notifyNoLogin(NoLoginObserver.NoLoginReason.GUEST);
        return true;
      }
    }
    return false;
  }

  /**
   * Appends room_mode=0 with the right separator: "u" gives "u?room_mode=0", "u?a=1" gives
   * "u?a=1&room_mode=0", and "u?" or "u?a=1&" get no extra separator.
   */
  private String getJumpUrl() {
    String jumpUrl = mJumpUrl;
    int i = jumpUrl.indexOf("?");
    if (i == -1) {
      jumpUrl += "?";
    } else if (i != jumpUrl.length() - 1 && !jumpUrl.endsWith("&")) {
      jumpUrl += "&";
    }
    jumpUrl += "room_mode=0";
    return jumpUrl;
  }

  private void openGoodsMgrDgl() {
    Bundle params = new Bundle();
    params.putBoolean("showTitleBar", false);
    params.putString("url", getJumpUrl());
    params.putBoolean("isLandscape", isLandscape);
    params.putFloat("dimAmount", 0.0f);
    params.putBoolean("leftClickClose", true);
    params.putBoolean("plantCookieWhenResume",true);

    HalfSizeWebviewDialog halfSizeWebviewDialog;
    if (!isLandscape) {
      // Divides before multiplying, so a 1000 px screen gives 1000/3*2 = 666, not 667. The
      // landscape dialog gets no height.
      params.putInt("height", UIUtil.getScreenHeight(context) / 3 * 2);
      halfSizeWebviewDialog = new HalfSizeWebviewDialog();
    } else {
      halfSizeWebviewDialog = new LandscapeHalfWebDialog();
    }

    halfSizeWebviewDialog.setArguments(params);
    halfSizeWebviewDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "shopListFragmentTag");
  }

  /**
   * Formats with two decimals, so 1999 cents / 100.0 gives "19.99".
   */
  private String priceToString(double price) {
    return String.format("%.2f", price);
  }

  /**
   * With one or more goods, it shows the icon and badge; zero or fewer hides the whole icon for
   * the audience, but only the badge for the host. Either way, the adapter is told whether the
   * icon is visible.
   */
  private void updateCommodityNumView(){
    if(mCommodityIconView == null){
      return;
    }
    if(mGoodsNum > 0){
      if(mGoodsNumTextView != null){
        // The badge never exceeds two digits: a count of 150 displays "99".
        mGoodsNumTextView.setText(String.valueOf(mGoodsNum >= 100 ? 99 : mGoodsNum));
        mGoodsNumTextView.setVisibility(View.VISIBLE);
      }
      mCommodityIconView.setVisibility(View.VISIBLE);
      mECommerceAdapter.onECommerceIconVisible(true);
    } else {
      if(mIsAudience){
        mCommodityIconView.setVisibility(View.GONE);
      } else {
        if(mGoodsNumTextView != null){
          mGoodsNumTextView.setVisibility(View.GONE);
        }
      }
      mECommerceAdapter.onECommerceIconVisible(false);
    }
  }

  @Override
  public void init(ECommerceAdapter adapter, boolean isLandscape){
    mECommerceAdapter = adapter;
    this.isLandscape = isLandscape;
  }

  @Override
  public UIViewModel getViewModel(){
    return null;
  }

  @Override
  public UIView getView(){
    return null;
  }

  @Override
  public void onCreate(View rootView){
    super.onCreate(rootView);
    context = rootView.getContext();
    // The root view must be a ViewStub, and because a stub can be inflated only once, this must
    // run only once per stub.
    ViewStub goodsIconStub = (ViewStub)rootView;
    goodsIconStub.setLayoutResource(R.layout.commodity_icon);
    mCommodityIconView = goodsIconStub.inflate();
    mGoodsNumTextView = (TextView) mCommodityIconView.findViewById(R.id.commodity_icon_num);
    mCommodityIconView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The guest check comes first, so a blocked guest sends no click report.
        if(checkIsGuest()){
          return;
        }
        mECommerceAdapter.getDataReport().newTask()
                .setPage("room_page")
                .setPageDesc("直播间")
                .setModule("shop")
                .setModuleDesc("电商入口")
                .setActType("click")
                .setActTypeDesc("电商入口点击")
                .send();
        getLog().i(TAG, "点击了商城入口");
        // The report and log go out even without a shop URL; only the dialog needs the URL.
        if (TextUtils.isEmpty(mJumpUrl)) {
          return;
        }
        openGoodsMgrDgl();
      }
    });
  }

  @Override
  public void setProgramId(String programId){
    mProgramId = programId;
  }



  @Override
  public void setJumpUrl(String jumpUrl){
    mJumpUrl = jumpUrl;
  }

  @Override
  public void setIsAudience(){
    mIsAudience = true;
  }



  @Override
  public void recommendCommodity(CommodityBean bean){
    if(bean == null){
      cancelRecommend();
    }else {
      if (bean.discountPrice == 0) {
        mGoodsPriceDiscount.setText(changTVsize("￥" + priceToString((bean.price)/100.0)));
        mGoodsPrice.setVisibility(View.GONE);
      } else {
        mGoodsPriceDiscount.setText(changTVsize("￥" + priceToString((bean.discountPrice/100.0))));
        mGoodsPrice.setText(priceToString(bean.price/100.0));
        mGoodsPrice.setVisibility(View.VISIBLE);
      }
      mGoodsName.setText(bean.name);
      // Clears the previous product's picture, so it does not linger while the new image loads.
      mGoodsPic.setImageDrawable(null);
      getImageLoader().displayImage(bean.image, mGoodsPic);
      // The default goods image is used while loading, on failure and for an empty URL.
      DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
      int defRes = R.drawable.default_goods_image;
      builder.showImageOnFail(defRes);
      builder.showImageForEmptyUri(defRes);
      builder.showImageOnLoading(defRes);
      getImageLoader().displayImage(bean.image, mGoodsPic, builder.build());
      mGoodsBubble.setVisibility(View.VISIBLE);
      sendBubbleVisibility(View.VISIBLE);
      // Kept for the bubble's click handler.
      mCurRecommendJumpUrl = bean.jumpUrl;
    }
  }

  @Override
  public void setOnRecommendBubbleListener(RecommendBubbleListener listener){
    // Listeners are only ever added here.
    bubbleListeners.add(listener);
  }

  @Override
  public void setGoodsBubbleView(ViewStub viewStub){
    viewStub.setLayoutResource(R.layout.layout_commodity_rcmd);
    mGoodsBubble = viewStub.inflate();
    mGoodsPic = (ImageView) mGoodsBubble.findViewById(R.id.goods_pic);
    mGoodsName = (TextView) mGoodsBubble.findViewById(R.id.goods_name);
    mGoodsPrice = (TextView) mGoodsBubble.findViewById(R.id.goods_price);
    mGoodsPriceDiscount = (TextView) mGoodsBubble.findViewById(R.id.goods_price_width_discount);
    // Adds strike-through to the paint flags while keeping the existing ones, marking the original
    // price.
    mGoodsPrice.getPaint().setFlags(mGoodsPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    mGoodsBubble.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if(!mIsAudience){
          return;  // only audiences open the recommended commodity
        }
        if(checkIsGuest()){
          return;
        }
        // Falls back to the shop URL when the recommendation has none.
        String jumpUrl = TextUtils.isEmpty(mCurRecommendJumpUrl)? mJumpUrl : mCurRecommendJumpUrl;
        // Only http and https URLs are opened; any other value makes the click do nothing.
        if(jumpUrl == null || !(jumpUrl.startsWith("http://") || jumpUrl.startsWith("https://"))){
          return;
        }
        Intent in = new Intent(WebComponentManager.getInstance().getContext(), WebActivity.class);
        in.putExtra("needskey", true);
        in.putExtra("url", jumpUrl);
        in.putExtra("leftClickClose", true);
        StartWebViewHelper.startInnerWebView(WebComponentManager.getInstance().getContext(), in);
      }
    });
  }

  @Override
  public void cancelRecommend(){
    // Listeners get a hide event even if the bubble was already hidden.
    mGoodsBubble.setVisibility(View.GONE);
    sendBubbleVisibility(View.GONE);
  }

  @Override
  public void setGoodNum(int num){
    mGoodsNum = num;
    updateCommodityNumView();
  }

  @Override
  public void setECommerceEnable(boolean enable){
    if(mCommodityIconView != null){
      mCommodityIconView.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }
    if(mGoodsBubble != null){
      mGoodsBubble.setVisibility(enable?View.VISIBLE:View.INVISIBLE);
    }
  }

  private void sendBubbleVisibility(int vis){
    // Any value other than VISIBLE is sent as a hide.
    if(vis == View.VISIBLE){
      for(RecommendBubbleListener listener : bubbleListeners){
        listener.onBubbleShow();
      }
    }else {
      for(RecommendBubbleListener listener : bubbleListeners){
        listener.onBubbleHide();
      }
    }
  }

  /**
   * This and the overrides below only pass through to UIBaseComponent.
   */
  @Override
  public void onActivityCreate(LifecycleOwner owner) {
    super.onActivityCreate(owner);
  }

  @Override
  public void onActivityDestroy(LifecycleOwner owner) {
    super.onActivityDestroy(owner);
  }

  @Override
  public void onActivityPause(LifecycleOwner owner) {
    super.onActivityPause(owner);
  }

  @Override
  public void onActivityResume(LifecycleOwner owner) {
    super.onActivityResume(owner);
  }

  @Override
  public void onActivityStart(LifecycleOwner owner) {
    super.onActivityStart(owner);
  }

  @Override
  public void onActivityStop(LifecycleOwner owner) {
    super.onActivityStop(owner);
  }

  @Override
  public void onLifecycleChanged(LifecycleOwner owner, Lifecycle.Event event) {
    super.onLifecycleChanged(owner, event);
  }

  @Override
  public void onChangeLayout(int configChangeFlags, int newState, int uiType, int index) {
    super.onChangeLayout(configChangeFlags, newState, uiType, index);
  }
}
