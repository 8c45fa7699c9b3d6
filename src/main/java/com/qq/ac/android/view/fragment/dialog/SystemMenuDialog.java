/*
 * Builds a menu from a list of strings, one inflated row per item, and reports the tapped position
 * through DialogHandler before closing.
 */
package com.qq.ac.android.view.fragment.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.ac.android.R;

import java.util.List;

public class SystemMenuDialog extends BaseDialog {

    public LinearLayout container;

    public SystemMenuDialog(Activity activity, final List<String> items, final DialogHandler handler) {
        super(activity);
        this.activity = activity;
        contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_fragment_topic_manage, null);
        container = (LinearLayout) contentView.findViewById(R.id.container);
        if (items != null) {
            // Rows keep the list order, and a null list gives an empty menu.
            for (final String item : items) {
                View item_root = activity.getLayoutInflater().inflate(R.layout.item_topic_manager, null);
                TextView tv_title = (TextView) item_root.findViewById(R.id.cmtTxt);
                tv_title.setText(item);
                container.addView(item_root);
                item_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (handler != null) {
                            // indexOf returns the first match, so for items ["A", "B", "A"]
                            // tapping the third row reports 0. The dialog dismisses even when the
                            // handler is null.
                            handler.onItemSelected(items.indexOf(item));
                        }
                        dismiss();
                    }
                });
            }
        }
        initDialog();
        showContent(effectType);
    }

    public interface DialogHandler {
        void onItemSelected(int index);
    }

}
