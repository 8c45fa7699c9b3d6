/*
 * Builds a dialog from the watermask layout and shows it. Constructor arguments go into fields
 * first, because initView reads them right away. initView inflates the content view and shows
 * exactly one of three vote images, picked by voteType. It then sets the title and hands the
 * content view to the optional listener, and only after that shows the dialog.
 */
package com.qq.ac.android.view.fragment.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.core.callback.ViewDialogListener;

public class WaterMaskDialog extends BaseDialog{
	
    public ViewDialogListener listener = null;
    public int position = 0;
    public String title = "";
    public int voteType = 0; //区分三种投票样式
    public TextView titleView = null;
    
    /**
     * Every field is assigned before initView runs, since initView reads activity, title,
     * listener, position and voteType.
     */
    public WaterMaskDialog(Activity activity, String title, ViewDialogListener listener,int position, int voteType){
        super(activity);
        this.activity = activity;
        this.position = position;
        this.listener = listener;
        this.title = title;
        this.voteType = voteType;
        initView();
    }

	public final void initView(){
		contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_fragment_watermask, null);
		initDialog();
		
		//设置对话框样式
		ImageView iv_vote1 = (ImageView) contentView.findViewById(R.id.vote_iv1);
		ImageView iv_vote2 = (ImageView) contentView.findViewById(R.id.vote_iv2);
		ImageView iv_vote3 = (ImageView) contentView.findViewById(R.id.vote_iv3);
		// voteType 0, 1 and 2 each show only vote_iv1, vote_iv2 or vote_iv3. Any other value
		// leaves all three images as the layout defines them.
		if (voteType == 0) {
			iv_vote1.setVisibility(View.VISIBLE);
			iv_vote2.setVisibility(View.GONE);
			iv_vote3.setVisibility(View.GONE);
		}else if (voteType == 1) {
			iv_vote1.setVisibility(View.GONE);
			iv_vote2.setVisibility(View.VISIBLE);
			iv_vote3.setVisibility(View.GONE);
		}else if (voteType == 2) {
			iv_vote1.setVisibility(View.GONE);
			iv_vote2.setVisibility(View.GONE);
			iv_vote3.setVisibility(View.VISIBLE);
		}
		
		titleView =  (TextView) contentView.findViewById(R.id.dialog_title);
		titleView.setText(title);
		
		// A null listener is skipped. Otherwise it gets the position and content view before
		// showContent, so it can still change the views.
		if (null != listener) {
			listener.onViewCreated(position,contentView,this);
		}
        
        showContent(effectType);
    }

}
