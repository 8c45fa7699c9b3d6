/*
 * Flattens page modules into RecyclerView rows of four kinds: type 1 is a title, type 2 holds up
 * to two child cards, type 3 is a bottom button, and type 0 or any other value gets an empty
 * placeholder view. fillItems builds the ItemData list, and each holder's bind casts ItemData.data
 * according to its type. Click handlers jump through the action and send a Beacon click report.
 * The context must be an Activity that also implements IReport, because the click handlers cast it
 * to both.
 */
package com.qq.ac.android.main;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.PubJumpType;
import com.qq.ac.android.bean.ViewJumpAction;
import com.qq.ac.android.report.beacon.BeaconReportUtil;
import com.qq.ac.android.report.beacon.ReportBean;
import com.qq.ac.android.report.report.IReport;
import com.qq.ac.android.report.report.util.DyToReportUtil;
import com.qq.ac.android.view.dynamicview.DyViewDisplayNone;
import com.qq.ac.android.view.dynamicview.DynamicViewBase;
import com.qq.ac.android.view.dynamicview.HomeItemCommonView;
import com.qq.ac.android.view.dynamicview.bean.ButtonsData;
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase;
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData;
import com.qq.ac.android.view.uistandard.custom.Custom2cHorizontalView;

import java.util.ArrayList;
import java.util.List;

public class GuessLikeAdapter extends RecyclerView.Adapter<GuessLikeAdapter.BaseViewHolder> {
    public Context context;
    /**
     * These are the flattened rows. Each row's type selects both its view holder and the class
     * stored in its data field.
     */
    public List<ItemData> items = new ArrayList<>();

    public GuessLikeAdapter(Context context) {
        this.context = context;
    }

    public final void fillItems(List<DynamicViewData> list) {
        // Null or empty input returns before clearing, so the previous rows stay in place and
        // updateData only re-notifies them.
        if (list == null || list.isEmpty()) {
            return;
        }
        items.clear();
        for (DynamicViewData dynamicViewData : list) {
            // The card position restarts at 0 for each module.
            int index = 0;
            // Modules without children, such as async modules not yet filled, produce no rows at
            // all, not even their title.
            if (dynamicViewData == null || dynamicViewData.getChildren() == null || dynamicViewData.getChildren().isEmpty()) {
                continue;
            }
            if (dynamicViewData.getView() != null && !TextUtils.isEmpty(dynamicViewData.getView().getTitle())) {
                items.add(new ItemData(1, dynamicViewData.getView().getTitle()));
            }
            // 每行放两个子卡片, 最后不足两个时放一个
            while (index < dynamicViewData.getChildren().size()) {
                // With 5 children the rows cover [0,2), [2,4) and [4,5), so the last row holds a
                // single card.
                int to = index + 2;
                if (to > dynamicViewData.getChildren().size()) {
                    to = index + 1;
                }
                // subList returns a view backed by the module's children list, not a copy.
                ItemData elementData = new ItemData(2, dynamicViewData.getChildren().subList(index, to));
                elementData.moduleId = dynamicViewData.getModuleId();
                // This is the start index of the pair within its module: 0, 2, 4 and so on.
                elementData.indexInModule = index;
                items.add(elementData);
                index = to;
            }
            if (dynamicViewData.getView() == null || dynamicViewData.getView().getButtons() == null || dynamicViewData.getView().getButtons().isEmpty()) {
                continue;
            }
            // Only the first button of a module becomes a bottom row.
            ItemData bottomItemData = new ItemData(3, dynamicViewData.getView().getButtons().get(0));
            bottomItemData.moduleId = dynamicViewData.getModuleId();
            items.add(bottomItemData);
        }
    }

    public void updateData(List<DynamicViewData> list) {
        fillItems(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A position past the end maps to type 0, which gets the placeholder view.
        if (items.size() > position) {
            return items.get(position).type;
        }
        return 0;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Types 0 and unknown both use ItemViewHolder around DyViewDisplayNone. Its bind returns
        // early because such rows never have type 2, so the Custom2cHorizontalView cast is never
        // reached.
        if (viewType == 0) {
            return new ItemViewHolder(new DyViewDisplayNone(context));
        } else if (viewType == 1) {
            return new TitleViewHolder(LayoutInflater.from(context).inflate(R.layout.view_guess_like_list_title, parent, false));
        } else if (viewType == 2) {
            return new ItemViewHolder(new Custom2cHorizontalView(context));
        } else if (viewType == 3) {
            return new BottomViewHolder(LayoutInflater.from(context).inflate(R.layout.view_guess_like_list_bottom, parent, false));
        } else {
            return new ItemViewHolder(new DyViewDisplayNone(context));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(ItemData c);
    }

    public class TitleViewHolder extends BaseViewHolder {
        public TextView titleText;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.text_view);
        }

        @Override
        public void bind(ItemData c) {
            // The type check keeps a mismatched row from being cast to String.
            if (c == null || c.type != 1) {
                return;
            }
            titleText.setText((String) c.data);
        }
    }

    public class BottomViewHolder extends BaseViewHolder {
        public TextView bottomText;

        public BottomViewHolder(View itemView) {
            super(itemView);
            bottomText = itemView.findViewById(R.id.bottom_text);
        }

        @Override
        public void bind(ItemData c) {
            if (c == null || c.type != 3) {
                return;
            }
            ButtonsData buttonsData = (ButtonsData) c.data;
            bottomText.setText(buttonsData.getTitle());
            // The listener is replaced on every bind so that a recycled view acts on the row it
            // now shows. It captures this row's ButtonsData and module id.
            bottomText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A button without an action still shows its title, but clicks on it do
                    // nothing.
                    if (buttonsData == null || buttonsData.getAction() == null) {
                        return;
                    }
                    // The jump uses the from id for an empty scene, while the report below uses
                    // the row's module id as the scene.
                    PubJumpType.Companion.startToJump((Activity) context, buttonsData.getAction(), ((IReport) context).getFromId(""));
                    ReportBean reportBean = new ReportBean();
                    reportBean.withReporter((IReport) context);
                    reportBean.withScene(c.moduleId);
                    reportBean.withModule(buttonsData.getAction().getName());
                    BeaconReportUtil.INSTANCE.reportOnPageClick(reportBean);
                }
            });
        }
    }

    public class ItemViewHolder extends BaseViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(ItemData c) {
            if (c == null || c.type != 2) {
                return;
            }
            ((Custom2cHorizontalView) itemView).setViewClickListener(new HomeItemCommonView.OnClickListener() {
                @Override
                public void onItemClick(DySubViewActionBase subViewActionBase, String scene, int moduleIndex, int itemIndex) {
                    // Clicks on a card without an action are ignored before any jump or report.
                    if (subViewActionBase == null || subViewActionBase.getAction() == null) {
                        return;
                    }
                    // The trace id stays empty unless the card carries report data. The same value
                    // goes into the jump parameters and into the report's refPage.
                    String traceId = "";
                    if (subViewActionBase.getReport() != null) {
                        traceId = subViewActionBase.getReportTraceId();
                    }
                    ViewJumpAction action = DynamicViewBase.toViewJumpAction(subViewActionBase.getAction());
                    action.getParams().setTraceId(traceId);
                    action.startToJump((Activity) context, subViewActionBase, ((IReport) context).getFromId(scene));
                    ReportBean reportBean = new ReportBean();
                    reportBean.withReporter((IReport) context);
                    reportBean.withScene(scene);
                    reportBean.withReportInfo(DyToReportUtil.INSTANCE.fromViewAction(subViewActionBase.getAction()));
                    // itemIndex is 0-based and is reported as 1-based.
                    reportBean.withStatus(itemIndex + 1);
                    reportBean.withTag(((IReport) context).getFromId(scene));
                    reportBean.withRefPage(traceId);
                    BeaconReportUtil.INSTANCE.reportOnClick(reportBean);
                }
            });
            ((Custom2cHorizontalView) itemView).setData((List<DySubViewActionBase>) c.data);
            // setModuleId is skipped for null module ids, while setIndexInModule is always called.
            if (c.moduleId != null) {
                ((Custom2cHorizontalView) itemView).setModuleId(c.moduleId);
            }
            ((Custom2cHorizontalView) itemView).setIndexInModule(c.indexInModule);
        }
    }

    /**
     * data holds a String for type 1, a List of DySubViewActionBase for type 2 and a ButtonsData
     * for type 3. moduleId is set only by fillItems for types 2 and 3, and indexInModule only for
     * type 2.
     */
    public static class ItemData {
        public int type;
        public Object data;
        public String moduleId;
        public int indexInModule;

        public ItemData(int type, Object data) {
            this.type = type;
            this.data = data;
        }
    }
}
