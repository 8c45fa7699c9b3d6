/*
 * Renders the body of a community card: a rich-text block, an image or video grid, a vote banner,
 * tag chips, up to two preview comments, an extra slot and a link preview, each filled by its own
 * setter that shows or hides its part. init inflates the layout and wires the click sources it
 * sets up to the single callback field. Listeners read that field when the click happens, so a
 * callback set after binding still gets events. Before a recycled view is rebound, resetViews and
 * releaseAdapters are expected to clear the previous data. One RecyclerView serves both images and
 * video, with its adapter, layout manager and item decoration swapped on each bind, and most
 * setters return this so they can be chained.
 */
package com.qq.ac.android.community;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.text.InputFilter;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;

import com.qq.ac.android.ComicApplication;
import com.qq.ac.android.R;
import com.qq.ac.android.bean.Tag;
import com.qq.ac.android.bean.Topic;
import com.qq.ac.android.community.emotion.data.ContentSize;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.utils.TraceUtil;
import com.qq.ac.android.view.BaseRecycleView;
import com.qq.ac.android.view.ComplexTextView;
import com.qq.ac.android.view.CustomDecoration2;
import com.qq.ac.android.widget.AutoWrapContainerWidget;
import com.qq.ac.android.widget.MyImageSpan;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.apache.commons.lang3.StringEscapeUtils;

import java.util.ArrayList;
import java.util.List;
import android.view.Gravity;

public final class CardContentView extends LinearLayout {

    /**
     * May be null. Every listener checks it before forwarding, so events are dropped until
     * setCallback runs, and long clicks then report unhandled.
     */
    public Callback callback;

    /**
     * Child views bound once by init from community_card_content_view and reused for every bind.
     */
    public ComplexTextView contentView;
    /**
     * Shared by setPicInfo and setVideoInfo. Whichever of them ran last owns its adapter, layout
     * manager and decoration.
     */
    public BaseRecycleView picGrid;
    public AutoWrapContainerWidget tagContainer;
    public LinearLayout commentContainer;
    public TextView commentContent;
    public TextView commentReplyContent;
    public TextView commentMore;
    public ViewGroup commentMoreContainer;
    public ViewGroup linkContainer;
    public ImageView linkCover;
    public TextView linkContent;
    public TextView linkActionButton;
    public TextView verifyText;
    public FrameLayout extraLayout;
    public View voteLayout;
    public TextView voteText;

    /**
     * Each adapter is created on the first setPicInfo or setVideoInfo call and reused on later
     * binds. releaseAdapters stops their playback.
     */
    public CardPicAdapter picAdapter;
    public CardVideoAdapter videoAdapter;
    /**
     * Remembers the decoration currently on picGrid so the next bind can remove it first. Without
     * this, spacing would stack up on every rebind.
     */
    public CustomDecoration2 itemDecoration;

    /**
     * Built once in init and given to each adapter when it is created. Both forward to callback.
     */
    public CardPicAdapter.OnItemClickListener picClickListener;
    public CardVideoAdapter.OnItemClickListener videoClickListener;
    /**
     * Receives picGrid's touches so that a single tap on the grid counts as a content click.
     */
    public GestureDetector gestureDetector;

    /**
     * Each constructor ends in init, so the child views are bound as soon as construction returns.
     */
    public CardContentView(@NonNull Context context) {
        super(context);
        init();
    }

    public CardContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CardContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        // attachToRoot is true, so the layout's children sit directly under this LinearLayout, and
        // the findViewById calls below search them.
        LayoutInflater.from(getContext()).inflate(R.layout.community_card_content_view, this, true);
        contentView = findViewById(R.id.content);
        picGrid = findViewById(R.id.pic_grid);
        voteLayout = findViewById(R.id.vote_layout);
        voteText = findViewById(R.id.vote_text);
        tagContainer = findViewById(R.id.tag_container);
        commentContainer = findViewById(R.id.comment_container);
        commentContent = findViewById(R.id.comment_content);
        commentReplyContent = findViewById(R.id.comment_content_2);
        commentMore = findViewById(R.id.comment_more);
        commentMoreContainer = findViewById(R.id.comment_more_container);
        linkContainer = findViewById(R.id.link_container);
        linkCover = findViewById(R.id.link_cover);
        linkContent = findViewById(R.id.link_content);
        linkActionButton = findViewById(R.id.link_action_btn);
        verifyText = findViewById(R.id.verify_tv);
        extraLayout = findViewById(R.id.extra_layout);

        if (picGrid != null) {
            // The grid's own touch handling is skipped only when the detector returns true, which
            // onSingleTapUp does after reporting a content click.
            picGrid.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return gestureDetector.onTouchEvent(event);
                }
            });
        }

        voteLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onVoteClick();
                }
            }
        });

        linkContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onLinkClick();
                }
            }
        });

        // Clicks on the card that no child view consumes fall back to onContentClick.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onContentClick();
                }
            }
        });

        // The adapter's enlarge flag is passed on as the callback's showText argument.
        picClickListener = new CardPicAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ArrayList<Parcelable> data, boolean enlarge) {
                if (callback != null) {
                    callback.onPicClick(position, data, enlarge);
                }
            }
        };

        videoClickListener = new CardVideoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (callback != null) {
                    callback.onVideoClick(position);
                }
            }
        };

        // Built with the application context rather than this view's context.
        gestureDetector = new GestureDetector(ComicApplication.getInstance(), new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            // The only gesture that reports anything. The other handlers return false, so scrolls
            // and flings are not consumed by the detector.
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (callback != null) {
                    callback.onContentClick();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // The begin/end pair brackets the super call, so only this view's layout time is recorded.
        // onMeasure below does the same for measuring.
        TraceUtil.beginTrace("CardContentView-onLayout");
        super.onLayout(changed, l, t, r, b);
        TraceUtil.endTrace();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        TraceUtil.beginTrace("CardContentView-onMeasure");
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        TraceUtil.endTrace();
    }

    public final void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Author chips get no click listener. Other chips report their tag and list position. For the
     * style, the author flag wins, then the tag's hot flag chooses HOT, else NORMAL.
     */
    public final AutoWrapContainerWidget.IAutoWrapElement createTagView(final Tag tag, final boolean isAuthor, final int position) {
        TagTextView tv = new TagTextView(getContext());
        if (!isAuthor) {
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onTagClick(tag, position);
                    }
                }
            });
        }
        tv.setTagStyle(isAuthor ? TagTextView.AUTHOR : (tag.isHot() ? TagTextView.HOT : TagTextView.NORMAL), tag.tagTitle);
        return tv;
    }

    /**
     * Stops image auto-play and video playback for whichever adapters exist. A null adapter means
     * that kind of media was never bound.
     */
    public final void releaseAdapters() {
        if (picAdapter != null) {
            picAdapter.cancelAutoPlay();
        }
        if (videoAdapter != null) {
            videoAdapter.stopPlay();
        }
    }

    /**
     * Hides the grid, vote banner, verify text and link preview, and clears the tags. Content text
     * and the comment area are left alone, so their setters must run again to overwrite them.
     */
    public final void resetViews() {
        if (picGrid != null) {
            picGrid.setVisibility(View.GONE);
        }
        if (tagContainer != null) {
            tagContainer.removeAllViews();
        }
        if (voteLayout != null) {
            voteLayout.setVisibility(View.GONE);
        }
        if (verifyText != null) {
            verifyText.setVisibility(View.GONE);
        }
        linkContainer.setVisibility(View.GONE);
    }

    /**
     * Mask 0x3C applies all four defaults: no links, 4 lines, size type 0 and text_color_3.
     */
    public final CardContentView setContent(String content, List<Integer> typeIcons) {
        return setContentDefaults(this, content, typeIcons, null, 0, 0, 0, 0x3C, null);
    }

    /**
     * Mask 0x30 keeps the given links and maxLine, and defaults the size type to 0 and the colour
     * to text_color_3.
     */
    public final CardContentView setContent(String content, List<Integer> typeIcons, ArrayList<ComplexTextView.Hyperlink> links, int maxLine) {
        return setContentDefaults(this, content, typeIcons, links, maxLine, 0, 0, 0x30, null);
    }

    /**
     * Mask 0x20 defaults only the colour.
     */
    public final CardContentView setContent(String content, List<Integer> typeIcons, ArrayList<ComplexTextView.Hyperlink> links, int maxLine, int textSizeType) {
        return setContentDefaults(this, content, typeIcons, links, maxLine, textSizeType, 0, 0x20, null);
    }

    /**
     * Visibility, max lines and colour are applied even when content is null or empty. In that
     * case the text and listeners from the previous bind stay on the view.
     */
    public final CardContentView setContent(String content, List<Integer> typeIcons, ArrayList<ComplexTextView.Hyperlink> links, int maxLine, int textSizeType, @ColorRes int textColor) {
        contentView.setVisibility(View.VISIBLE);
        contentView.setMaxLines(maxLine);
        contentView.setTextColor(getResources().getColor(textColor));

        if (!TextUtils.isEmpty(content)) {
            final ComplexTextView tv = contentView;
            // All inputs are supplied first, with textSizeType going to setPicCount, and buildText
            // is called only after them.
            tv.setLinks(links);
            tv.setContent(content);
            tv.setTypeIcons(typeIcons);
            tv.setListener(new ComplexTextView.HyperlinkListener<ComplexTextView.Hyperlink>() {
                @Override
                public void onHyperlinkClick(@NonNull ComplexTextView.Hyperlink entry) {
                    if (callback != null) {
                        callback.onHyperlinkClick(entry);
                    }
                }
            });
            tv.setPicCount(textSizeType);
            tv.buildText();
            // The text view has its own click listener, which also routes to onContentClick. The
            // long-click result from the callback decides whether the press is consumed.
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onContentClick();
                    }
                }
            });
            tv.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // With no callback, returning false leaves the long press unhandled.
                    if (callback == null) {
                        return false;
                    } else {
                        return callback.onContentLongClick();
                    }
                }
            });
        }
        return this;
    }

    public final void setContentTextSize(ContentSize contentSize) {
        // Delegates to the text view.
        contentView.setContentSize(contentSize);
    }

    /**
     * Shows the grid with the image adapter. The column count and decoration follow from the list
     * size.
     */
    public final CardContentView setPicInfo(List<? extends Topic.Attach> list, int playKey, final int position) {
        if (picGrid != null) {
            picGrid.setVisibility(View.VISIBLE);
        }

        if (picAdapter == null) {
            picAdapter = new CardPicAdapter(getContext(), picClickListener);
        }
        if (picGrid != null) {
            // Replaces any video adapter a previous setVideoInfo put on the grid.
            picGrid.setAdapter(picAdapter);
        }

        // Exactly one image gets a single full-width column. Any other case, including a null or
        // empty list, gets three. For example, size 1 gives spanCount 1 and CustomDecoration2(4dp,
        // 1), while size 5 gives 3 columns and CustomDecoration2(4dp, 3).
        int spanCount = 3;
        if (list != null && list.size() == 1) {
            spanCount = 1;
        }
        if (picGrid != null) {
            picGrid.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        }
        // The old decoration is removed before the new one is added, keeping exactly one spacing
        // decoration on the grid.
        if (itemDecoration != null && picGrid != null) {
            picGrid.removeItemDecoration(itemDecoration);
        }
        if (spanCount == 1) {
            itemDecoration = new CustomDecoration2(ScreenUtils.dpToPxWithContext(getContext(), 4F), 1);
        } else {
            itemDecoration = new CustomDecoration2(ScreenUtils.dpToPxWithContext(getContext(), 4F), 3);
        }
        if (picGrid != null) {
            picGrid.addItemDecoration(itemDecoration);
        }

        // picAdapter is non-null here. Data, play key, card position and the grid reach it only
        // after the layout manager and decoration are in place.
        if (picAdapter != null) {
            picAdapter.setData(list);
            picAdapter.setPlayKey(playKey);
            picAdapter.setPosition(position);
            picAdapter.setRecyclerView(picGrid);
        }

        return this;
    }

    /**
     * Shows the grid with the video adapter, always in one column with 4dp spacing. playCount is
     * passed to setPlayIndex.
     */
    public final CardContentView setVideoInfo(@NonNull String topicId, String msg, int playCount, Float ratio, String feedId, int playKey, int position, int dockerType, boolean notPlay) {
        if (picGrid != null) {
            picGrid.setVisibility(View.VISIBLE);
        }

        if (videoAdapter == null) {
            videoAdapter = new CardVideoAdapter(getContext(), videoClickListener);
        }
        if (videoAdapter != null) {
            // The play key sets the adapter's auto-play group before the adapter is attached to
            // the grid.
            videoAdapter.setAutoPlayGroup(playKey);
        }
        if (picGrid != null) {
            picGrid.setAdapter(videoAdapter);
        }

        int spanCount = 1;
        if (picGrid != null) {
            picGrid.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        }
        if (itemDecoration != null && picGrid != null) {
            picGrid.removeItemDecoration(itemDecoration);
        }

        itemDecoration = new CustomDecoration2(ScreenUtils.dpToPxWithContext(getContext(), 4F), 1);

        if (picGrid != null) {
            picGrid.addItemDecoration(itemDecoration);
        }

        if (videoAdapter != null) {
            videoAdapter.setMsg(msg);
            videoAdapter.setPlayIndex(playCount);
            videoAdapter.setVideoInfo(topicId, feedId, ratio, position, dockerType);
        }
        // The verify notice is visible only when notPlay is true.
        verifyText.setVisibility(notPlay ? View.VISIBLE : View.GONE);

        return this;
    }


    /**
     * When isVoted is false the banner is hidden. When it is true, a null count shows the label
     * alone, and a count such as 12 appends " (12 ...)" to it.
     */
    public final void setVoteState(boolean isVoted, @Nullable Integer voteCount) {
        if (isVoted) {
            voteLayout.setVisibility(View.VISIBLE);
            voteText.setText(voteCount == null ? "投票帖子" : "投票帖子" + " (" + voteCount + " 人已经投票)");

        } else {
            voteLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Shows the chips when there is a defaultTag or a non-empty tags list, and hides the container
     * otherwise.
     */
    public final CardContentView setTags(@Nullable Tag defaultTag, ArrayList<Tag> tags, int maxLineCount) {
        if (tags != null && tags.size() > 0 || defaultTag != null) {
            tagContainer.setVisibility(View.VISIBLE);
            tagContainer.setMaxLineCount(maxLineCount);
            // Chips are spaced 8dp apart horizontally and 5dp between rows. maxLineCount caps the
            // number of rows.
            tagContainer.setHorizonSpace(ScreenUtils.dpToPx(8F));
            tagContainer.setVerticalSpace(ScreenUtils.dpToPx(5F));
            // Clears chips from the previous bind before adding new ones.
            tagContainer.removeAllViews();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.dpToPx(16F));
            params.rightMargin = ScreenUtils.dpToPxWithContext(getContext(), 8f);

            ArrayList<AutoWrapContainerWidget.IAutoWrapElement> elements = new ArrayList<>();
            // defaultTag becomes an author chip at position 0.
            if (defaultTag != null) {
                elements.add(createTagView(defaultTag, true, 0));
            }
            if (tags != null && !tags.isEmpty()) {
                for (Tag tag : tags) {
                    // The position is the element count at the moment of adding. With a
                    // defaultTag, tags get 1, 2 and so on. Without one, they start at 0.
                    elements.add(createTagView(tag, false, elements.size()));
                }
            }
            tagContainer.setElements(elements);
        } else {
            tagContainer.setVisibility(View.GONE);
        }
        return this;
    }


    /**
     * The comment area appears only when hasComment is true and a first preview exists.
     */
    public final void setCommentInfo(boolean hasComment, OvertArea overtArea1, OvertArea overtArea2, final int commentCount) {
        if (hasComment && overtArea1 != null) {
            commentContainer.setVisibility(View.VISIBLE);

            bindCommentArea(commentContent, overtArea1);
            // A null second preview hides the reply line.
            bindCommentArea(commentReplyContent, overtArea2);

            // The "more" row appears when the count exceeds the previews shown. Count 1 hides it.
            // Count 2 with one preview shows it. Count 2 with two previews hides it. Count 3 with
            // two previews shows it.
            if (commentCount > 1 && (overtArea2 == null || commentCount > 2)) {
                commentMoreContainer.setVisibility(View.VISIBLE);
                commentMore.setText("查看" + commentCount + " 条回复");
                commentMore.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onMoreCommentClick();
                        }
                    }
                });
            } else {
                commentMoreContainer.setVisibility(View.GONE);
            }

            // Taps on the container that no child consumes go to onCommentAreaClick.
            commentContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onCommentAreaClick();
                    }
                }
            });
        } else {
            commentContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Fills one preview line with "nickname:content". HTML entities are decoded and literal
     * backslash-n sequences become newlines, emotions are rendered, and a blue clickable span
     * starts at the nickname. A null preview hides the line.
     */
    public final void bindCommentArea(final TextView view, final OvertArea overtArea) {
        if (overtArea != null) {
            view.setVisibility(View.VISIBLE);
            // Span length is 1 for the colon plus the decoded nickname's length. For example,
            // "Amy" gives 4 and covers "Amy:". A null nickname gives 1, covering only ":".
            int hightLen = 1;
            if (overtArea.getNickName() != null) {
                hightLen += StringEscapeUtils.unescapeHtml4(overtArea.getNickName()).replace("\\n", "\n").length();
            }
            // Here the backslash-n replacement runs on the joined string before decoding. A null
            // nickname contributes an empty prefix.
            String content = StringEscapeUtils.unescapeHtml4(((overtArea.getNickName() == null ? "" : overtArea.getNickName()) + ":" + overtArea.getContent()).replace("\\n", "\n"));
            SpannableStringBuilder builder = new SpannableStringBuilder(StringUtil.buildEmotionText(getContext(), ContentSize.COMMENT_REPLY, content));

            // Inserts a space at the nickname's length and puts the author-flag image span over
            // that one character. For "Amy" the flag goes at index 3.
            if (overtArea.isShowAuthorTag()) {
                int start = overtArea.getNickName() == null ? 0 : overtArea.getNickName().length();
                int end = start + 1;
                builder.replace(start, start, " ");
                builder.setSpan(new MyImageSpan(getContext(), R.drawable.icon_community_author_flag), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Coloured blue and not underlined. The click reports the preview's hostQq.
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (callback != null) {
                        callback.onCommentUserClick(overtArea.getHostQq());
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.setColor(getContext().getResources().getColor(R.color.support_color_blue_default));
                }
            }, 0, hightLen, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


            view.setText(builder);
            // Hit-tests taps by hand. On ACTION_UP the touch point is mapped to a character offset
            // and the ClickableSpans there are looked up. A hit clicks the first span. A miss
            // reports onCommentAreaClick and returns false, so the TextView's own onTouchEvent
            // still runs.
            view.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    if (!(v instanceof TextView)) {
                        return false;
                    } else {
                        TextView textView = (TextView) v;
                        final Object text = textView.getText();
                        if (text instanceof SpannedString && action == MotionEvent.ACTION_UP) {
                            // Touch coordinates become text-layout coordinates: padding is removed
                            // and scroll is added.
                            int x = (int) event.getX();
                            int y = (int) event.getY();
                            x -= textView.getTotalPaddingLeft();
                            y -= textView.getTotalPaddingTop();
                            x += textView.getScrollX();
                            y += textView.getScrollY();
                            Layout layout = textView.getLayout();
                            // The line under y, then the character offset nearest x on that line.
                            int line = layout.getLineForVertical(y);
                            int off = layout.getOffsetForHorizontal(line, (float) x);
                            ClickableSpan[] useSpans = (ClickableSpan[]) ((SpannedString) text).getSpans(off, off, ClickableSpan.class);
                            if (useSpans == null || useSpans.length == 0) {
                                //未点中昵称时按整条回复的点击处理
                                boolean superResult = false;
                                if (callback != null) {
                                    callback.onCommentAreaClick();
                                }
                                return superResult;
                            }

                            // Only the first span found at the offset is clicked.
                            useSpans[0].onClick(v);
                        }
                        // Returning true for every other event, including ACTION_DOWN, keeps the
                        // TextView's own touch handling from running for them.
                        return true;

                    }
                }
            });
        } else {
            view.setVisibility(View.GONE);
        }
    }


    /**
     * Changes only the label. Visibility and the click listener of the "more" row are left as
     * setCommentInfo set them.
     */
    public final void setReplyCount(int replyCount) {
        commentMore.setText("查看" + replyCount + " 条回复");
    }


    /**
     * Null clears the slot. A non-null view is added without removing existing children, so views
     * pile up unless null is passed first.
     */
    public final void setExtraLayout(View layout) {
        if (layout == null) {
            extraLayout.removeAllViews();
        } else {
            extraLayout.addView(layout);
        }
    }


    /**
     * Empty content hides the whole preview. Otherwise the button is hidden when buttonText is
     * empty, and the cover is loaded into linkCover through the default image loader.
     */
    public final CardContentView setLinkInfo(String cover, String content, String buttonText) {
        if (TextUtils.isEmpty(content)) {
            linkContainer.setVisibility(View.GONE);
        } else {
            linkContainer.setVisibility(View.VISIBLE);

            linkContent.setText(content);
            if (TextUtils.isEmpty(buttonText)) {
                linkActionButton.setVisibility(View.GONE);
            } else {
                linkActionButton.setVisibility(View.VISIBLE);
                linkActionButton.setText(buttonText);
            }
            ImageLoaderHelper.getDefault().loadImage(getContext(), cover, linkCover);
        }
        return this;
    }


    /**
     * The single receiver for every event this view raises. Only onContentLongClick returns a
     * value, and it decides whether the long press is consumed.
     */
    public interface Callback {

        void onContentClick();

        void onHyperlinkClick(@NonNull ComplexTextView.Hyperlink hyperlink);

        boolean onContentLongClick();

        void onLinkClick();

        void onVoteClick();

        void onTagClick(Tag tag, int position);

        void onPicClick(int position, ArrayList<Parcelable> list, boolean showText);

        void onVideoClick(int position);

        /**
         * Receives the hostQq of the preview's comment author.
         */
        void onCommentUserClick(String qq);

        void onCommentAreaClick();

        void onMoreCommentClick();

    }

    /**
     * Default-argument bridge: each set bit in defaultsMask replaces one parameter with its default. Bit 4
     * sets links to null, bit 8 sets 4 lines, bit 16 sets text size type 0, and bit 32 sets
     * text_color_3. For example, defaultsMask = 0x3C uses all four defaults. Bits 1 and 2 are not checked,
     * so content and typeIcons always pass through. The last argument is ignored.
     */
    public static CardContentView setContentDefaults(CardContentView cardContentView, String content, List typeIcons, ArrayList links, int maxLine, int textSizeType, int textColor, int defaultsMask, Object unused) {
        if ((defaultsMask & 4) != 0) {
            links = null;
        }
        if ((defaultsMask & 8) != 0) {
            maxLine = 4;
        }
        if ((defaultsMask & 16) != 0) {
            textSizeType = 0;
        }
        if ((defaultsMask & 32) != 0) {
            textColor = R.color.text_color_3;
        }
        return cardContentView.setContent(content, typeIcons, links, maxLine, textSizeType, textColor);
    }

    /**
     * Immutable data for one comment preview. equals compares all four fields, with null-safe
     * string checks.
     */
    public static final class OvertArea {
        public final String nickName;
        public final String hostQq;
        public final String content;
        public final boolean showAuthorTag;

        public OvertArea(String nickName, String hostQq, String content, boolean showAuthorTag) {
            this.nickName = nickName;
            this.hostQq = hostQq;
            this.content = content;
            this.showAuthorTag = showAuthorTag;
        }

        public final String getNickName() {
            return nickName;
        }

        public final String getHostQq() {
            return hostQq;
        }

        public final String getContent() {
            return content;
        }

        public final boolean isShowAuthorTag() {
            return showAuthorTag;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof OvertArea)) {
                return false;
            }
            OvertArea overtArea = (OvertArea) other;
            return Intrinsics.areEqual(this.nickName, overtArea.nickName) && Intrinsics.areEqual(this.hostQq, overtArea.hostQq) && Intrinsics.areEqual(this.content, overtArea.content) && this.showAuthorTag == overtArea.showAuthorTag;
        }

        public int hashCode() {
            String name = this.nickName;
            int contentHash = 0;
            // Fields are combined with multiplier 31 in declaration order. Null strings count as 0
            // and showAuthorTag counts as 1 or 0.
            int hashCode = (name != null ? name.hashCode() : 0) * 31;
            String qq = this.hostQq;
            int hashCode2 = (hashCode + (qq != null ? qq.hashCode() : 0)) * 31;
            String text = this.content;
            if (text != null) {
                contentHash = text.hashCode();
            }
            int hashCode3 = (hashCode2 + contentHash) * 31;
            boolean authorTag = this.showAuthorTag;
            int authorTagHash = authorTag ? 1 : 0;
            if (authorTag) {
                authorTagHash = 1;
            }
            return hashCode3 + authorTagHash;
        }

        public String toString() {
            return "OvertArea(nickName=" + this.nickName + ", hostQQ=" + this.hostQq + ", content=" + this.content + ", showAuthorTag=" + this.showAuthorTag + ")";
        }
    }

    /**
     * A chip whose estimated width, built up in textWidth, is reported through getWidth2 to
     * AutoWrapContainerWidget.
     */
    public static final class TagTextView extends AppCompatTextView implements AutoWrapContainerWidget.IAutoWrapElement {

        /**
         * Style codes read by setTagStyle. Any other value skips the switch, so only padding and
         * text are applied.
         */
        public static final int AUTHOR = 1;
        public static final int HOT = 2;
        public static final int NORMAL = 0;
        public static final Companion Companion = new Companion(null);
        /**
         * Estimated chip width in pixels: the icon width (plus 3dp for HOT), the text width and
         * 12dp. setTagStyle adds to it on each call.
         */
        public int textWidth;

        public TagTextView(Context context) {
            super(context);
            InputFilter[] lengthFilter = getFilters();
            // Appends a 12-character LengthFilter to the existing filters. TextView applies
            // filters in setText, so longer tag titles are cut to 12 characters.
            setFilters((InputFilter[]) ArraysKt.plus(lengthFilter, new InputFilter.LengthFilter(12)));
            setGravity(Gravity.CENTER_VERTICAL);
            // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the text is 12sp.
            setTextSize(2, 12F);
        }

        public final void setTagStyle(int style, String text) {
            float leftPadding = 3F;
            switch (style) {
                case NORMAL:
                    setBackground(getResources().getDrawable(R.drawable.bg_community_tag));
                    setTextColor(getResources().getColor(R.color.support_color_blue_default));
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_community_tag_common);
                    int topOffset = ScreenUtils.dpToPx(1F);
                    // The bounds shift the icon 1dp down. setCompoundDrawables keeps these bounds
                    // instead of resizing to intrinsic size.
                    drawable.setBounds(0, topOffset, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight() + topOffset);
                    setCompoundDrawables(drawable, null, null, null);
                    textWidth += getResources().getDrawable(R.drawable.icon_community_tag_common).getIntrinsicWidth();
                    break;
                case AUTHOR:
                    setBackground(getResources().getDrawable(R.drawable.rect_solid_ffcf25_corner_3));
                    setTextColor(getResources().getColor(R.color.text_color_3));
                    leftPadding = 6F;
                    break;
                case HOT:
                    setBackground(getResources().getDrawable(R.drawable.bg_community_tag));
                    setTextColor(getResources().getColor(R.color.support_color_blue_default));
                    Drawable hotDrawable = getResources().getDrawable(R.drawable.ic_community_tag_hot);
                    int hotTopOffset = ScreenUtils.dpToPx(1F);
                    hotDrawable.setBounds(0, hotTopOffset, hotDrawable.getIntrinsicWidth(), hotDrawable.getIntrinsicHeight() + hotTopOffset);
                    setCompoundDrawables(hotDrawable, null, null, null);
                    setCompoundDrawablePadding(ScreenUtils.dpToPx(3F));
                    textWidth += getResources().getDrawable(R.drawable.ic_community_tag_hot).getIntrinsicWidth() + ScreenUtils.dpToPx(3f);
                    break;
            }
            // Left padding is 3dp, or 6dp for author chips. Right padding is 6dp, top 1.5dp and
            // bottom 2.5dp.
            setPadding(ScreenUtils.dpToPxWithContext(getContext(), leftPadding), ScreenUtils.dpToPx(1.5F), ScreenUtils.dpToPxWithContext(getContext(), 6f), ScreenUtils.dpToPx(2.5F));
            setText(text);
            // Measures the text after filtering, so the estimate matches the cut title. For
            // example, at density 3 a 40px title on a NORMAL chip with icon width w gives w + 40 +
            // 36.
            textWidth += (int) getPaint().measureText(getText().toString()) + (ScreenUtils.dpToPx(6F) * 2);
        }

        @Override
        public View getView() {
            return this;
        }

        /**
         * Returns the estimate, not the measured width. It stays 0 until setTagStyle runs.
         */
        @Override
        public int getWidth2() {
            return textWidth;
        }

        /**
         * Has no members of its own.
         */
        public static final class Companion {
            private Companion() {
            }

            public Companion(DefaultConstructorMarker defaultConstructorMarker) {
                this();
            }
        }
    }
}
