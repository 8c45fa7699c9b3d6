/*
 * Half-size web view dialog for choosing a label: it registers a "topic" JavaScript module whose
 * topicSelected call hands a non-empty label to the listener set through setOnSelectLabelListener.
 */
package com.tencent.ilive.subjectcomponent.dialog;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.ilive.subjectcomponent.R;
import com.tencent.ilivesdk.webcomponent.dialog.HalfSizeWebviewDialog;
import com.tencent.okweb.framework.core.client.BaseWebClient;
import com.tencent.okweb.framework.jsmodule.BaseJSModule;
import com.tencent.okweb.framework.jsmodule.NewJavascriptInterface;

import java.util.Map;

public class LabelDialog extends HalfSizeWebviewDialog {
    private static final String TAG = "SelectPhotoDialog";

    private OnSelectLabelListener onSelectLabelListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1 = no-title dialog style
        setStyle(1, R.style.EnableSendDialogStyle);
    }

    @Override
    public void registerJSModuleExtra() {
        super.registerJSModuleExtra();
        // Added after the base modules so the page can also call the topic module.
        registerJSModuleExtra(new TopicJsModule(mWebClient));
    }

    public void setOnSelectLabelListener(OnSelectLabelListener onSelectLabelListener) {
        this.onSelectLabelListener = onSelectLabelListener;
    }

    /**
     * Inner (non-static) so it can reach the dialog's listener field.
     */
    public class TopicJsModule extends BaseJSModule {

        public TopicJsModule(BaseWebClient client) {
            super(client);
        }

        @Override
        public String getName() {
            // The page addresses this module by this name.
            return "topic";
        }

        @Override
        public void onJsCreate() {
        }

        @Override
        public void onJsDestroy() {

        }

        @NewJavascriptInterface
        public void topicSelected(Map<String, String> map) {
            // A null map, a missing label key or an empty label is ignored, and so is any call
            // made before a listener is set.
            if (map != null && map.containsKey("label") && !TextUtils.isEmpty(map.get("label"))) {
                if (onSelectLabelListener != null) {
                    onSelectLabelListener.select(map.get("label"));
                }
            }
        }
    }

    public interface OnSelectLabelListener{
        void select(String label);
    }
}
