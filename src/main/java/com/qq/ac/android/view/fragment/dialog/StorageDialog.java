/*
 * Lists up to three comic storage directories under a title, each with a numbered label, a figure
 * from StorageUtilKt and the path. The constructor stores its arguments and calls initViews.
 * initViews inflates the layout and fills the rows, then hands type, the content view and the
 * dialog to the listener so the caller can wire its own actions before the content is shown.
 */
package com.qq.ac.android.view.fragment.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.core.callback.ViewDialogListener;
import com.qq.ac.android.library.manager.PathManager;
import com.qq.ac.android.utils.StorageUtilKt;

import java.util.ArrayList;
import java.util.List;

public class StorageDialog extends BaseDialog {

    public ViewDialogListener listener;
    /**
     * An opaque code, passed back unchanged to listener.onViewCreated.
     */
    public int type = 0;
    public String title = "";
    public List<String> paths = new ArrayList<String>();
    public TextView titleView = null;
    public View spaceOneView = null;
    public TextView spaceOneText = null;
    public TextView freeSpacePercentOne = null;
    public TextView pathOne = null;
    public View spaceTwoView = null;
    public TextView spaceTwoText = null;
    public TextView freeSpacePercentTwo = null;
    public TextView pathTwo = null;
    public View spaceThreeView = null;
    public TextView spaceThreeText = null;
    public TextView freeSpacePercentThree = null;
    public TextView pathThree = null;

    public StorageDialog(Activity activity, String title, ViewDialogListener listener, int type) {
        super(activity);
        this.activity = activity;
        this.type = type;
        this.listener = listener;
        this.title = title;
        initViews();
    }

    public final void initViews() {
        contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_fragment_storage, null);
        initDialog();
        titleView = (TextView) contentView.findViewById(R.id.dialog_title);
        // Every row is an included layout with the same child ids, so its children are looked up
        // inside the row view, not in contentView.
        spaceOneView = contentView.findViewById(R.id.storage_space_one);
        spaceOneText = spaceOneView.findViewById(R.id.storage_space);
        freeSpacePercentOne = spaceOneView.findViewById(R.id.free_space_percent);
        pathOne = spaceOneView.findViewById(R.id.path);
        spaceTwoView = contentView.findViewById(R.id.storage_space_two);
        spaceTwoText = spaceTwoView.findViewById(R.id.storage_space);
        freeSpacePercentTwo = spaceTwoView.findViewById(R.id.free_space_percent);
        pathTwo = spaceTwoView.findViewById(R.id.path);
        spaceThreeView = contentView.findViewById(R.id.storage_space_three);
        spaceThreeText = spaceThreeView.findViewById(R.id.storage_space);
        freeSpacePercentThree = spaceThreeView.findViewById(R.id.free_space_percent);
        pathThree = spaceThreeView.findViewById(R.id.path);

        // Row i shows paths.get(i). Rows two and three are set VISIBLE only when a second or third
        // path exists; otherwise they keep the layout's visibility. With four paths, index 3
        // reaches the else branch and the loop stops, so the fourth path is not shown.
        paths = PathManager.getComicStorageDirs();
        for (int i=0; i<paths.size(); i++) {
            if (i == 0) {
                spaceOneText.setText("储存空间一");
                freeSpacePercentOne.setText("  (" + StorageUtilKt.getDiskUsagePercent(paths.get(i)) + " 可用)");
                // The path is also stored as the row's tag, so later code that holds the view,
                // such as the listener, can read the directory from it.
                pathOne.setText(paths.get(i));
                pathOne.setTag(paths.get(i));
            } else if (i == 1) {
                spaceTwoView.setVisibility(View.VISIBLE);
                spaceTwoText.setText("储存空间二");
                freeSpacePercentTwo.setText("  (" + StorageUtilKt.getDiskUsagePercent(paths.get(i)) + " 可用)");
                pathTwo.setText(paths.get(i));
                pathTwo.setTag(paths.get(i));
            } else if (i == 2) {
                spaceThreeView.setVisibility(View.VISIBLE);
                spaceThreeText.setText("储存空间三");
                freeSpacePercentThree.setText("  (" + StorageUtilKt.getDiskUsagePercent(paths.get(i)) + " 可用)");
                pathThree.setText(paths.get(i));
                pathThree.setTag(paths.get(i));
            } else {
                break;
            }
        }

        titleView.setText(title);
        // The listener runs after the title and every row are filled, so it sees the final text.
        if (listener != null) {
            listener.onViewCreated(type, contentView, this);
        }
        showContent(effectType);
    }
}
