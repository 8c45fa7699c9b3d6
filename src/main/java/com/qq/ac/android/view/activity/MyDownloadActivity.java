/*
 * Lists downloaded comics and lets the user select and delete them in an edit mode. onNewCreate
 * sets the layout and initView finds the views, creates the presenter with this activity, binds
 * clicks and registers a download broadcast receiver; each onResume resets edit state and asks the
 * presenter to load. The list arrives through showDownloadedList, which builds the adapter on
 * first use, or through showDownloadListEmpty. The editMode and allSelected flags are kept in step
 * with the adapter's selection and drive the labels and icons of the edit, select-all and delete
 * controls. Deleting needs a confirm dialog whose callback deletes the selection and then leaves
 * edit mode.
 */
package com.qq.ac.android.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.adapter.DownloadComicAdapter;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.common.DialogHelper;
import com.qq.ac.android.library.manager.BroadcastManager;
import com.qq.ac.android.presenter.DownloadListPresenter;
import com.qq.ac.android.view.EmptyView;
import com.qq.ac.android.view.fragment.dialog.CommonDialog;
import com.qq.ac.android.view.interfacev.IDownloadList;
import com.qq.ac.android.view.themeview.ThemeImageView;
import com.qq.ac.android.view.themeview.ThemeTextView;

import java.util.List;

public final class MyDownloadActivity extends BaseActionBarActivity implements IDownloadList {
    public LinearLayout deleteButton;
    public View backButton;
    public LinearLayout editLayout;
    public ListView listView;
    public LinearLayout selectAllButton;
    public ThemeImageView deleteImage;
    public TextView selectText;
    public ThemeTextView deleteText;
    public View editContainer;
    public ThemeTextView editButton;
    public ImageView selectImage;
    public DownloadComicAdapter adapter;
    public DownloadListPresenter presenter;
    public EmptyView emptyView;
    /**
     * True while rows are selectable; updateEditButtonText reads it, so it must be set before that
     * call.
     */
    public boolean editMode;
    /**
     * Mirrors whether select-all was last applied to the adapter; toggleSelectAll flips it.
     */
    public boolean allSelected;

    /**
     * Confirm callback of the delete dialog. After deleteSelected the adapter is read again to
     * count what is left, so that a fully emptied list switches to the empty view before edit mode
     * is left.
     */
    public final CommonDialog.OnPositiveBtnClickListener onDeleteClickListener = new CommonDialog.OnPositiveBtnClickListener() {
        @Override
        public void onClick() {
            // With no adapter there is nothing to delete, and edit mode is left as it is.
            if (MyDownloadActivity.this.adapter == null) {
                return;
            }
            DownloadComicAdapter downloadComicAdapter = MyDownloadActivity.this.adapter;
            if (downloadComicAdapter != null) {
                downloadComicAdapter.deleteSelected();
            }
            DownloadComicAdapter adapterAfterDelete = MyDownloadActivity.this.adapter;
            List<?> comicList;
            int size = 0;
            // A null comic list counts as size 0, so it also shows the empty view. For example,
            // with 3 comics all selected, deleting leaves size 0 and the empty view appears.
            if (adapterAfterDelete != null && (comicList = adapterAfterDelete.getComicList()) != null) {
                size = comicList.size();
            }
            if (size == 0) {
                MyDownloadActivity.this.showDownloadListEmpty();
            }
            // Runs whether or not comics remain, so the edit bar closes after every confirmed
            // delete.
            MyDownloadActivity.this.onCancel();
        }
    };

    /**
     * Clears the adapter's edit state, restores the select-all label and icon, and hides the edit
     * bar. It does not change editMode or allSelected; callers such as onCancel and onBackPressed
     * clear those themselves.
     */
    public final void resetSelection() {
        DownloadComicAdapter downloadComicAdapter = this.adapter;
        if (downloadComicAdapter != null && downloadComicAdapter != null) {
            downloadComicAdapter.exitEditMode();
        }
        TextView textView = this.selectText;
        if (textView != null) {
            textView.setText(getString(R.string.select_all));
        }
        ImageView imageView = this.selectImage;
        if (imageView != null) {
            imageView.setImageResource(R.drawable.icon_select_all);
        }
        LinearLayout linearLayout = this.editLayout;
        if (linearLayout != null) {
            linearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * With zero selected items, only a toast is shown. The confirm dialog opens only when at least
     * one comic is selected.
     */
    public final void showDeleteDialog() {
        if (this.adapter == null) {
            return;
        }
        DownloadComicAdapter downloadComicAdapter = this.adapter;
        if (downloadComicAdapter != null && downloadComicAdapter.getSelectedTotal() == 0) {
            ToastHelper.showAlertRes(getActivity(), R.string.bookshelf_delete_no_selected);
        } else {
            DialogHelper.showDeleteComicDialog(getActivity(), this.onDeleteClickListener);
        }
    }

    /**
     * Does nothing before initView has created the presenter.
     */
    public final void loadData() {
        DownloadListPresenter downloadListPresenter = this.presenter;
        if (downloadListPresenter != null) {
            downloadListPresenter.loadDownloadList();
        }
    }

    /**
     * Only the download-success action is handled. It redraws the existing rows through
     * notifyDataSetChanged and does not reload the id list. It is registered in initView and
     * unregistered in onDestroy.
     */
    public final BroadcastReceiver comicDownloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DownloadComicAdapter downloadComicAdapter;
            if ("com.qq.ac.intent.action.ACTION_DOWNLOAD_SUCCESS".equals(intent.getAction()) && (downloadComicAdapter = MyDownloadActivity.this.adapter) != null) {
                downloadComicAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Only the button label is refreshed before the dialog. The flag, the adapter's edit state and
     * the edit bar are reset by onCancel inside the confirm callback.
     */
    public final void onDeleteButtonClick() {
        updateEditButtonText();
        showDeleteDialog();
    }

    /**
     * Sets the flag before updateEditButtonText so that the label switches to its edit-mode text.
     * The edit-container click has already set the flag to true, so setting it again here has no
     * further effect.
     */
    public final void enterEditMode() {
        this.editMode = true;
        DownloadComicAdapter downloadComicAdapter = this.adapter;
        if (downloadComicAdapter != null && downloadComicAdapter != null) {
            downloadComicAdapter.setEditMode(true);
        }
        LinearLayout linearLayout = this.editLayout;
        if (linearLayout != null) {
            linearLayout.setVisibility(View.VISIBLE);
        }
        updateEditButtonText();
    }

    /**
     * The delete control uses text type 6 and the gray icon when the adapter reports zero
     * selected. Otherwise it uses type 2 and the normal icon. A null adapter falls into the second
     * branch; for example, 2 selected gives type 2.
     */
    public final void updateDeleteButton() {
        DownloadComicAdapter downloadComicAdapter = this.adapter;
        if (downloadComicAdapter != null && downloadComicAdapter.getSelectedCount() == 0) {
            ThemeTextView themeTextView = this.deleteText;
            if (themeTextView != null) {
                themeTextView.setTextType(6);
            }
            ThemeImageView themeImageView = this.deleteImage;
            if (themeImageView != null) {
                themeImageView.setImageResource(R.drawable.icon_delete_all_gray);
                return;
            }
            // The gray branch must stop here so that the normal-state styling below does not
            // overwrite it.
            return;
        }
        ThemeTextView themeTextView = this.deleteText;
        if (themeTextView != null) {
            themeTextView.setTextType(2);
        }
        ThemeImageView themeImageView = this.deleteImage;
        if (themeImageView != null) {
            themeImageView.setImageResource(R.drawable.icon_delete_all);
        }
    }

    /**
     * Resets the screen to a non-edit, nothing-selected look on every resume. Both flags are
     * cleared first, so the edit label shows its idle text. The delete control is styled as in the
     * zero-selected case, the edit bar is hidden, and the adapter's selection is reset.
     */
    public final void resetEditState() {
        this.allSelected = false;
        this.editMode = false;
        updateEditButtonText();
        TextView textView = this.selectText;
        if (textView != null) {
            textView.setText(getString(R.string.select_all));
        }
        ImageView imageView = this.selectImage;
        if (imageView != null) {
            imageView.setImageResource(R.drawable.icon_select_all);
        }
        ThemeImageView themeImageView = this.deleteImage;
        if (themeImageView != null) {
            themeImageView.setImageResource(R.drawable.icon_delete_all_gray);
        }
        ThemeTextView themeTextView = this.deleteText;
        if (themeTextView != null) {
            themeTextView.setTextType(6);
        }
        LinearLayout linearLayout = this.editLayout;
        if (linearLayout != null) {
            linearLayout.setVisibility(View.GONE);
        }
        DownloadComicAdapter downloadComicAdapter = this.adapter;
        if (downloadComicAdapter != null && downloadComicAdapter != null) {
            downloadComicAdapter.resetSelection();
        }
    }

    /**
     * Sets the flag and the select-all label and icon without touching the adapter's selection. It
     * then restyles the delete control from the adapter's current selected count. onCancel calls
     * it with false.
     */
    public final void updateSelectAllState(boolean selected) {
        this.allSelected = selected;
        if (selected) {
            TextView textView = this.selectText;
            if (textView != null) {
                textView.setText("取消全选");
            }
            ImageView imageView = this.selectImage;
            if (imageView != null) {
                imageView.setImageResource(R.drawable.icon_deselect_all);
            }
        } else {
            TextView textView = this.selectText;
            if (textView != null) {
                textView.setText("全选");
            }
            ImageView imageView = this.selectImage;
            if (imageView != null) {
                imageView.setImageResource(R.drawable.icon_select_all);
            }
        }
        updateDeleteButton();
    }

    /**
     * Flips allSelected and passes the new value to adapter.selectAll only when an adapter exists.
     * Without one, the flag stays as it was and the labels are simply redrawn from it. For
     * example, going from false to true selects every row, shows the deselect icon and makes the
     * delete control active.
     */
    public final void toggleSelectAll() {
        DownloadComicAdapter downloadComicAdapter = this.adapter;
        if (downloadComicAdapter != null) {
            boolean newState = !this.allSelected;
            this.allSelected = newState;
            if (downloadComicAdapter != null) {
                downloadComicAdapter.selectAll(newState);
            }
        }
        if (this.allSelected) {
            TextView textView = this.selectText;
            if (textView != null) {
                textView.setText("取消全选");
            }
            ImageView imageView = this.selectImage;
            if (imageView != null) {
                imageView.setImageResource(R.drawable.icon_deselect_all);
            }
        } else {
            TextView textView = this.selectText;
            if (textView != null) {
                textView.setText("全选");
            }
            ImageView imageView = this.selectImage;
            if (imageView != null) {
                imageView.setImageResource(R.drawable.icon_select_all);
            }
        }
        updateDeleteButton();
    }

    /**
     * The label depends only on editMode, so callers must update the flag before calling this.
     */
    public final void updateEditButtonText() {
        if (this.editMode) {
            TextView textView = this.editButton;
            if (textView != null) {
                textView.setText("完成");
                return;
            }
            return;
        }
        TextView textView = this.editButton;
        if (textView != null) {
            textView.setText("编辑");
        }
    }

    /**
     * The flag is cleared before updateEditButtonText so that the label returns to its idle text.
     * updateSelectAllState(false) runs last, clearing allSelected and restyling the delete control
     * from the adapter's count.
     */
    public final void onCancel() {
        this.editMode = false;
        resetSelection();
        updateEditButtonText();
        updateSelectAllState(false);
    }

    /**
     * The container, icon and text of both the select-all and delete controls each get the same
     * handler, so a tap anywhere on a control has the same effect. Views that were not found are
     * skipped.
     */
    public final void bindClickListeners() {
        LinearLayout linearLayout = this.selectAllButton;
        if (linearLayout != null) {
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    MyDownloadActivity.this.toggleSelectAll();
                }
            });
        }
        ImageView imageView = this.selectImage;
        if (imageView != null) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    MyDownloadActivity.this.toggleSelectAll();
                }
            });
        }
        TextView textView = this.selectText;
        if (textView != null) {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    MyDownloadActivity.this.toggleSelectAll();
                }
            });
        }
        LinearLayout deleteButtonLayout = this.deleteButton;
        if (deleteButtonLayout != null) {
            deleteButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    MyDownloadActivity.this.onDeleteButtonClick();
                }
            });
        }
        ImageView deleteImageView = this.deleteImage;
        if (deleteImageView != null) {
            deleteImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    MyDownloadActivity.this.onDeleteButtonClick();
                }
            });
        }
        TextView deleteTextView = this.deleteText;
        if (deleteTextView != null) {
            deleteTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    MyDownloadActivity.this.onDeleteButtonClick();
                }
            });
        }
        View view = this.editContainer;
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Edit mode can only be toggled while the list holds comics
                    DownloadComicAdapter downloadComicAdapter = MyDownloadActivity.this.adapter;
                    // A null adapter boxes to null and skips the toggle. Together with the count
                    // check below, this means edit mode changes only when an adapter holds at
                    // least one comic; for example, with 0 comics a tap does nothing.
                    if ((downloadComicAdapter == null ? null : Integer.valueOf(downloadComicAdapter.getComicCount())) != null) {
                        DownloadComicAdapter currentAdapter = MyDownloadActivity.this.adapter;
                        if (currentAdapter == null || currentAdapter.getComicCount() != 0) {
                            // The flag is flipped first and then chooses the branch. enterEditMode
                            // sets it to true again, and onCancel sets it to false.
                            MyDownloadActivity.this.editMode = !MyDownloadActivity.this.editMode;
                            if (MyDownloadActivity.this.editMode) {
                                MyDownloadActivity.this.enterEditMode();
                            } else {
                                MyDownloadActivity.this.onCancel();
                            }
                        }
                    }
                }
            });
        }
        View backView = this.backButton;
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    MyDownloadActivity.this.finish();
                }
            });
        }
    }

    /**
     * The empty view is set up once with style 1, size 0, no button and the empty tips text. All
     * views must be found before bindClickListeners runs, because it skips any that are still
     * null.
     */
    public final void initView() {
        EmptyView emptyView = (EmptyView) findViewById(R.id.placeholder_empty);
        this.emptyView = emptyView;
        if (emptyView != null) {
            emptyView.setStyle(1);
        }
        EmptyView emptyView2 = this.emptyView;
        if (emptyView2 != null) {
            emptyView2.setSize(0);
        }
        EmptyView emptyView3 = this.emptyView;
        if (emptyView3 != null) {
            emptyView3.setButtonVisibility(View.GONE);
        }
        EmptyView emptyView4 = this.emptyView;
        if (emptyView4 != null) {
            emptyView4.setTips(R.string.empty_view_tips);
        }
        this.backButton = findViewById(R.id.btn_actionbar_back);
        this.editLayout = (LinearLayout) findViewById(R.id.edit_layout);
        this.selectAllButton = (LinearLayout) findViewById(R.id.select_all_button);
        this.deleteButton = (LinearLayout) findViewById(R.id.delete_button);
        this.selectImage = (ImageView) findViewById(R.id.select_img);
        ThemeImageView themeImageView = (ThemeImageView) findViewById(R.id.delete_img);
        this.deleteImage = themeImageView;
        if (themeImageView != null) {
            themeImageView.setImageResource(R.drawable.icon_trash);
        }
        this.selectText = (TextView) findViewById(R.id.select_text);
        this.deleteText = (ThemeTextView) findViewById(R.id.delete_text);
        this.editContainer = findViewById(R.id.edit_container);
        this.editButton = (ThemeTextView) findViewById(R.id.btn_edit);
        this.listView = (ListView) findViewById(R.id.listview);
        // The presenter is given this activity. Its results come back through showDownloadedList
        // or showDownloadListEmpty.
        this.presenter = new DownloadListPresenter(this);
        bindClickListeners();
        // Pairs with the unregister call in onDestroy.
        BroadcastManager.registerDownloadReceiver(this.comicDownloadReceiver);
    }

    @Override
    public void onNewCreate(Bundle bundle) {
        // The layout must be set before initView, because every findViewById lookup searches it.
        setContentView(R.layout.activity_download);
        initView();
    }

    @Override
    public void onBackPressed() {
        // While editing, back leaves edit mode instead of closing the screen. It clears both
        // flags, the adapter's edit state and the label, so a second back press finishes the
        // activity.
        if (this.editMode) {
            this.editMode = false;
            this.allSelected = false;
            resetSelection();
            updateEditButtonText();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting before loading means the refreshed list always starts outside edit mode.
        resetEditState();
        loadData();
    }

    @Override
    public void showDownloadedList(List<String> list) {
        // The adapter is created and attached to the ListView only on the first result. Later
        // results reuse it and just replace its comic ids.
        if (this.adapter == null) {
            DownloadComicAdapter downloadComicAdapter = new DownloadComicAdapter(this);
            this.adapter = downloadComicAdapter;
            ListView listView = this.listView;
            if (listView != null) {
                listView.setAdapter(downloadComicAdapter);
            }
        }
        DownloadComicAdapter downloadComicAdapter = this.adapter;
        if (downloadComicAdapter != null) {
            downloadComicAdapter.setComicIds(list);
        }
        // Shows the list and hides the empty view, undoing any earlier showDownloadListEmpty.
        showListState();
    }

    public void showListState() {
        ListView listView = this.listView;
        if (listView != null) {
            listView.setVisibility(View.VISIBLE);
        }
        EmptyView emptyView = this.emptyView;
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showDownloadListEmpty() {
        ListView listView = this.listView;
        if (listView != null) {
            listView.setVisibility(View.GONE);
        }
        EmptyView emptyView = this.emptyView;
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
        DownloadComicAdapter downloadComicAdapter = this.adapter;
        if (downloadComicAdapter != null) {
            // Passes null to the adapter as its comic ids after the list is hidden.
            downloadComicAdapter.setComicIds(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BroadcastManager.unregisterReceiver(getActivity(), this.comicDownloadReceiver);
    }

    @Override
    public String getReportPageId() {
        // Fixed page identifier returned for reporting.
        return "ComicDownloadPage";
    }
}
