/*
 * Inflates a manager icon from the ViewStub given to onCreate and passes icon clicks to the
 * callback stored by setDismissCallback. setVisibility shows or hides the icon. Both calls do
 * nothing before onCreate, because the icon is still null.
 */
package com.qq.ac.android.live.manager

import android.view.View
import android.view.ViewStub
import android.widget.ImageView

import com.qq.ac.android.live.R
import com.tencent.ilive.uicomponent.UIBaseComponent

class ManagerComponentImpl : UIBaseComponent(), ManagerComponent {

    override fun setVisibility(visible: Int) {
        iconView?.visibility = visible
    }

    override fun setDismissCallback(click: () -> Unit) {
        clickListener = click
    }

    private var iconView: ImageView? = null
    private var clickListener: (() -> Unit)? = null

    override fun onCreate(view: View?) {
        super.onCreate(view)
        val stubView: ViewStub = view as ViewStub

        stubView.setLayoutResource(R.layout.operate_manager_icon)
        iconView = stubView.inflate() as ImageView

        iconView?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                clickListener?.invoke()
            }

        })

    }
}
