package com.qq.ac.android.live.roommodule

import com.tencent.ilive.base.bizmodule.BizModulesBuilder

/**
 * Builds the biz modules of the audience room page.
 */
class AudienceBizModulesBuilder : BizModulesBuilder {
    override fun build() = AudienceRoomBizModules()
}
