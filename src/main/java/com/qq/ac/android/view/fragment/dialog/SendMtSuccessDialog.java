/*
 * Shows a success dialog after a month-ticket vote, built from an inflated layout whose views the
 * constructor looks up once. Callers fill in the vote result through chained setters and then call
 * show(), which copies that state into the views. show() picks one message layout from isMaxed,
 * rank and voteGap, shows or hides an optional ad line, and starts a looping Lottie animation.
 * Beacon reports share the "succeed" scene and an item id of comicId and contributionNum joined by
 * an underscore. Exposure is reported on each show, and clicks are reported from the detail link
 * and the ad.
 */
package com.qq.ac.android.view.fragment.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.qq.ac.android.R;
import com.qq.ac.android.bean.PubJumpType;
import com.qq.ac.android.bean.ViewJumpAction;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.report.beacon.BeaconReportUtil;
import com.qq.ac.android.report.beacon.ReportBean;
import com.qq.ac.android.report.report.IReport;
import com.qq.ac.android.report.report.util.DyToReportUtil;
import com.qq.ac.android.view.RoundImageView;
import com.qq.ac.android.view.themeview.TScanNumAddTextView;

import java.util.Arrays;

/**
 * None of the setters touches a view, so values set after show() stay off screen until show() runs
 * again.
 */
public final class SendMtSuccessDialog extends BaseDialog {
    /**
     * Kept so the click handlers can start the detail page or the ad jump from the hosting
     * Activity.
     */
    public final Activity activity;

    /**
     * Source of every report bean here, and of the from-id that is passed to the ad jump and used
     * as the ad report tag.
     */
    public final IReport reporter;
    public TextView titleView;
    public TextView descView;
    public TextView myContributionView;
    public TextView countSuffixView;
    public TextView adView;
    public View jumpDetailView;
    /**
     * Looked up as the count_need view and used in two ways: as a plain TextView when only its
     * visibility is set, and as a scanning number view when an animated count is shown.
     */
    public TScanNumAddTextView countView;
    public String comicId;
    public String contributionNum;
    public LottieAnimationView lottieView;
    /**
     * Checked in show() only when isMaxed is false: 1 gets the weekly-count view, 2..100 get the
     * "ahead of the previous entry" messages, and any other value, including the default 0, gets
     * the top-100 messages.
     */
    public int rank;
    /**
     * A value of zero or less selects a congratulation text with no number; a positive value is
     * the end number of the count view's scan.
     */
    public int voteGap;
    /**
     * When true, every rank and voteGap check is skipped and only the fixed maxed text is shown.
     */
    public boolean isMaxed;
    /**
     * Passed to the count view as its start number in each branch that starts a scan.
     */
    public int voteCount;
    /**
     * May be null; then the ad click only dismisses the dialog, but the ad view report still runs
     * during show().
     */
    public ViewJumpAction jumpAction;
    public String titleText;
    public String adText;
    /**
     * Module name for the ad view and ad click reports, while the detail-link click uses rankType
     * and the exposure report sets no module.
     */
    public final String module = "ac";
    public final String succeedType = "succeed";
    public final String rankType = "rank";

    /**
     * Inflates the layout with no parent into the inherited contentView, calls initDialog(), and
     * caches the text views that show() fills in later.
     */
    public SendMtSuccessDialog(Activity activity, IReport iMta) {
        super(activity);
        this.activity = activity;
        this.reporter = iMta;
        contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_mt_sent_success, null);
        initDialog();
        ((RoundImageView) contentView.findViewById(R.id.bg)).setBorderRadiusInDP(7);
        titleView = (TextView) contentView.findViewById(R.id.title);
        descView = (TextView) contentView.findViewById(R.id.tv1);
        countSuffixView = (TextView) contentView.findViewById(R.id.tv3);
        jumpDetailView = contentView.findViewById(R.id.jump_detail);
        countView = (TScanNumAddTextView) contentView.findViewById(R.id.count_need);
        myContributionView = (TextView) contentView.findViewById(R.id.my_contribution);
        adView = (TextView) contentView.findViewById(R.id.vote_success_ad);
        // Close only dismisses, and no report is sent for it.
        contentView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                SendMtSuccessDialog.this.dismiss();
            }
        });
        // The detail link is optional in the layout, so its listener is attached only when the
        // view was found.
        View view = jumpDetailView;
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // Opens the ticket detail page for this comic, then reports the click and
                    // dismisses. If comicId was never set, the query becomes "comic_id=null"
                    // through string concatenation.
                    UIHelper.openMonthTicketDetail(SendMtSuccessDialog.this.getActivity(), "投月票", "comic_id=" + SendMtSuccessDialog.this.comicId);
                    SendMtSuccessDialog.this.reportVoteClick();
                    SendMtSuccessDialog.this.dismiss();
                }
            });
        }
    }

    public final Activity getActivity() {
        return this.activity;
    }

    public final IReport getReporter() {
        return this.reporter;
    }

    /**
     * Click report for the detail link, using scene "succeed" and module "rank". Called only from
     * the jump_detail listener.
     */
    public final void reportVoteClick() {
        BeaconReportUtil reportUtil = BeaconReportUtil.INSTANCE;
        ReportBean bean = new ReportBean();
        bean.withReporter(this.reporter);
        bean.withScene(this.succeedType);
        bean.withModule(this.rankType);
        // Concatenating null gives "null", so an unset comicId or contributionNum shows up in the
        // id, for example "null_5".
        bean.withItemId(this.comicId + "_" + this.contributionNum);
        reportUtil.reportOnPageClick(bean);
    }

    /**
     * Module-view report for the dialog as a whole, sent at the end of every show(). It sets no
     * module, unlike the other reports.
     */
    public final void reportExposure() {
        BeaconReportUtil reportUtil = BeaconReportUtil.INSTANCE;
        ReportBean bean = new ReportBean();
        bean.withReporter(this.reporter);
        bean.withScene(this.succeedType);
        bean.withItemId(this.comicId + "_" + this.contributionNum);
        reportUtil.reportOnPageMod(bean);
    }

    /**
     * Each setter only stores its value and returns this, so calls can be chained before show().
     * Nothing checks whether a value was set, so int fields stay 0 and strings stay null.
     */
    public final SendMtSuccessDialog setComicId(String comicId) {
        this.comicId = comicId;
        return this;
    }

    public final SendMtSuccessDialog setContributionNum(String contributionNum) {
        this.contributionNum = contributionNum;
        return this;
    }

    public final SendMtSuccessDialog setRank(int rank) {
        this.rank = rank;
        return this;
    }

    public final SendMtSuccessDialog setVoteGap(int voteGap) {
        this.voteGap = voteGap;
        return this;
    }

    public final SendMtSuccessDialog setMaxed(boolean maxed) {
        this.isMaxed = maxed;
        return this;
    }

    public final SendMtSuccessDialog setVoteCount(int voteCount) {
        this.voteCount = voteCount;
        return this;
    }

    public final SendMtSuccessDialog setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public final SendMtSuccessDialog setJumpAction(ViewJumpAction jumpAction) {
        this.jumpAction = jumpAction;
        return this;
    }

    public final SendMtSuccessDialog setAdText(String adText) {
        this.adText = adText;
        return this;
    }

    public final SendMtSuccessDialog setPlaceholder(String text) {
        return this;
    }

    @Override
    public void show() {
        // The base dialog is shown first and the views are filled in afterward, so the contents
        // are updated while the dialog is already open.
        super.show();
        TextView title = this.titleView;
        if (title != null) {
            title.setText(this.titleText);
        }
        // Fills the contribution line from the my_mt_send_count format string, with
        // contributionNum as its only argument.
        TextView contribution = this.myContributionView;
        if (contribution != null) {
            Object[] formatArgs = {this.contributionNum};
            try {
                Context context = contribution.getContext();
                String string = context.getResources().getString(com.qq.ac.android.R.string.my_mt_send_count);
                int size = formatArgs.length;
                Object[] argsCopy = Arrays.copyOf(formatArgs, size);
                // Passes copies of the one-element argument array, so the format receives
                // contributionNum as its single argument. If the string resource is missing, the
                // exception is swallowed and the line keeps its layout text.
                String text = String.format(string, Arrays.copyOf(argsCopy, argsCopy.length));
                contribution.setText(text);
            } catch (Resources.NotFoundException ignored) {
            }
        }
        // The maxed case hides both the number and the suffix and keeps only the description line.
        if (this.isMaxed) {
            TextView count = this.countView;
            if (count != null) {
                count.setVisibility(View.GONE);
            }
            TextView desc = this.descView;
            if (desc != null) {
                desc.setVisibility(View.VISIBLE);
            }
            TextView suffix = this.countSuffixView;
            if (suffix != null) {
                suffix.setVisibility(View.GONE);
            }
            TextView descText = this.descView;
            if (descText != null) {
                descText.setText("作者大大血槽又满了");
            }
        } else {
            int rank = this.rank;
            // Top rank: the count view scans from voteCount to voteGap under the weekly-count
            // label, and the suffix stays hidden.
            if (rank == 1) {
                TScanNumAddTextView scanView = this.countView;
                if (scanView != null) {
                    scanView.setStartNum(this.voteCount);
                    if (scanView != null) {
                        scanView.setEndNum(this.voteGap);
                        // The nested null checks repeat the outer one, so setEndNum and startScan
                        // run exactly when setStartNum did.
                        if (!(scanView == null)) {
                            scanView.startScan();
                        }
                    }
                }
                TextView descText = this.descView;
                if (descText != null) {
                    descText.setText("本周月票数");
                }
                TextView count = this.countView;
                if (count != null) {
                    count.setVisibility(View.VISIBLE);
                }
                TextView desc = this.descView;
                if (desc != null) {
                    desc.setVisibility(View.VISIBLE);
                }
                TextView suffix = this.countSuffixView;
                if (suffix != null) {
                    suffix.setVisibility(View.GONE);
                }
            } else if (2 > rank || 100 < rank) {
                // Not ranked within 2..100: show the gap to the top 100
                if (this.voteGap <= 0) {
                    // A gap of zero or less here means there is no number left to show. For
                    // example, rank 150 with voteGap 0 shows only the congratulation text.
                    TextView count = this.countView;
                    if (count != null) {
                        count.setVisibility(View.GONE);
                    }
                    TextView desc = this.descView;
                    if (desc != null) {
                        desc.setVisibility(View.VISIBLE);
                    }
                    TextView suffix = this.countSuffixView;
                    if (suffix != null) {
                        suffix.setVisibility(View.GONE);
                    }
                    TextView descText = this.descView;
                    if (descText != null) {
                        descText.setText("恭喜你助力作品超过了前一名");
                    }
                } else {
                    // Positive gap outside 2..100: the scan runs to voteGap between the "short of
                    // TOP100" label and a "votes" suffix. For example, rank 0 with voteGap 30
                    // shows the scan ending at 30.
                    TextView count = this.countView;
                    if (count != null) {
                        count.setVisibility(View.VISIBLE);
                    }
                    TScanNumAddTextView scanView = this.countView;
                    if (scanView != null) {
                        scanView.setStartNum(this.voteCount);
                        if (scanView != null) {
                            scanView.setEndNum(this.voteGap);
                            if (!(scanView == null)) {
                                scanView.startScan();
                            }
                        }
                    }
                    TextView descText = this.descView;
                    if (descText != null) {
                        descText.setText("距离TOP100还差");
                    }
                    TextView suffixText = this.countSuffixView;
                    if (suffixText != null) {
                        suffixText.setText("票");
                    }
                    TextView desc = this.descView;
                    if (desc != null) {
                        desc.setVisibility(View.VISIBLE);
                    }
                    TextView suffix = this.countSuffixView;
                    if (suffix != null) {
                        suffix.setVisibility(View.VISIBLE);
                    }
                }
            } else if (this.voteGap <= 0) {
                // Rank 2..100 with a gap of zero or less: only the text about passing the previous
                // entry is shown.
                TextView count = this.countView;
                if (count != null) {
                    count.setVisibility(View.GONE);
                }
                TextView desc = this.descView;
                if (desc != null) {
                    desc.setVisibility(View.VISIBLE);
                }
                TextView suffix = this.countSuffixView;
                if (suffix != null) {
                    suffix.setVisibility(View.GONE);
                }
                TextView descText = this.descView;
                if (descText != null) {
                    descText.setText("恭喜你助力作品超越前一名");
                }
            } else {
                // Rank 2..100 with a positive gap: the scan ends at voteGap, with the suffix
                // saying how many votes are needed to pass the previous entry.
                TextView count = this.countView;
                if (count != null) {
                    count.setVisibility(View.VISIBLE);
                }
                TScanNumAddTextView scanView = this.countView;
                if (scanView != null) {
                    scanView.setStartNum(this.voteCount);
                    if (scanView != null) {
                        scanView.setEndNum(this.voteGap);
                        if (!(scanView == null)) {
                            scanView.startScan();
                        }
                    }
                }
                TextView descText = this.descView;
                if (descText != null) {
                    descText.setText("还差:");
                }
                TextView suffixText = this.countSuffixView;
                if (suffixText != null) {
                    suffixText.setText("票超越前一名");
                }
                TextView desc = this.descView;
                if (desc != null) {
                    desc.setVisibility(View.VISIBLE);
                }
                TextView suffix = this.countSuffixView;
                if (suffix != null) {
                    suffix.setVisibility(View.VISIBLE);
                }
            }
        }
        // TextUtils.isEmpty treats null and "" alike, so an unset ad hides the ad line and sends
        // no ad reports.
        if (TextUtils.isEmpty(this.adText)) {
            TextView ad = this.adView;
            if (ad != null) {
                ad.setVisibility(View.GONE);
            }
        } else {
            TextView ad = this.adView;
            if (ad != null) {
                ad.setVisibility(View.VISIBLE);
            }
            TextView adLabel = this.adView;
            if (adLabel != null) {
                adLabel.setText(this.adText);
            }
            // The ad view report is sent each time show() runs with ad text, so showing the dialog
            // twice reports twice.
            BeaconReportUtil reportUtil = BeaconReportUtil.INSTANCE;
            ReportBean bean = new ReportBean();
            bean.withReporter(this.reporter);
            bean.withScene(this.succeedType);
            bean.withModule(this.module);
            bean.withReportInfo(DyToReportUtil.INSTANCE.fromJumpAction(this.jumpAction));
            bean.withStatus(1);
            // The same from-id is used as the report tag here and as the jump source in the click
            // handler below.
            bean.withTag(this.reporter.getFromId(this.succeedType));
            bean.withItemId(this.comicId + "_" + this.contributionNum);
            reportUtil.reportOnView(bean);
            TextView clickableAd = this.adView;
            if (clickableAd != null) {
                // setOnClickListener replaces any listener from an earlier show(), so repeated
                // shows never stack handlers.
                clickableAd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        // The jump and its click report happen only with a jump action, and the
                        // dialog is dismissed either way.
                        if (SendMtSuccessDialog.this.jumpAction != null) {
                            PubJumpType type = SendMtSuccessDialog.this.jumpAction;
                            Activity activity = SendMtSuccessDialog.this.getActivity();
                            ViewJumpAction action = SendMtSuccessDialog.this.jumpAction;
                            // ViewJumpAction is used as a PubJumpType, and it both performs the
                            // jump and is passed as the jump's argument.
                            type.startToJump(activity, action, SendMtSuccessDialog.this.getReporter().getFromId(SendMtSuccessDialog.this.succeedType));
                            BeaconReportUtil reportUtil = BeaconReportUtil.INSTANCE;
                            ReportBean bean = new ReportBean();
                            bean.withReporter(SendMtSuccessDialog.this.getReporter());
                            bean.withScene(SendMtSuccessDialog.this.succeedType);
                            bean.withModule(SendMtSuccessDialog.this.module);
                            bean.withReportInfo(DyToReportUtil.INSTANCE.fromJumpAction(SendMtSuccessDialog.this.jumpAction));
                            bean.withStatus(1);
                            bean.withTag(SendMtSuccessDialog.this.getReporter().getFromId(SendMtSuccessDialog.this.succeedType));
                            bean.withItemId(SendMtSuccessDialog.this.comicId + "_" + SendMtSuccessDialog.this.contributionNum);
                            reportUtil.reportOnClick(bean);
                        }
                        SendMtSuccessDialog.this.dismiss();
                    }
                });
            }
        }
        // The Lottie view is looked up again on every show rather than in the constructor.
        this.lottieView = (LottieAnimationView) contentView.findViewById(R.id.lottie);
        LottieAnimationView animationView = this.lottieView;
        if (animationView != null) {
            animationView.setAnimation("lottie/mt_success/index.json");
        }
        LottieAnimationView imageFolderView = this.lottieView;
        if (imageFolderView != null) {
            imageFolderView.setImageAssetsFolder("lottie/mt_success/images/");
        }
        LottieAnimationView loopingView = this.lottieView;
        if (loopingView != null) {
            loopingView.loop(true);
        }
        LottieAnimationView resetView = this.lottieView;
        if (resetView != null) {
            // Resetting progress to zero makes each show start the looping animation from its
            // first frame.
            resetView.setProgress(0.0f);
        }
        LottieAnimationView playingView = this.lottieView;
        if (playingView != null) {
            playingView.playAnimation();
        }
        // Sent last, after the views are bound, so one exposure is reported on every show() call.
        reportExposure();
    }
}
