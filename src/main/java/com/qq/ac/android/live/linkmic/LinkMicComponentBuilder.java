/*
 * Builds the link-mic component by fetching the toast service from the live accessor and handing
 * it to LinkMicComponentImpl.
 */
package com.qq.ac.android.live.linkmic;

import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.ilive.base.component.BaseComponentBuilder;

public final class LinkMicComponentBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        ToastInterface toastInterface = (ToastInterface) getLiveAccessor().getService(ToastInterface.class);
        return new LinkMicComponentImpl(toastInterface);
    }
}
