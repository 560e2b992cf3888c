/*
 * Each feature maps to its own switch: chat and calls to their channel's setting, the knowledge
 * base to the articles flag.
 */
package app.utils

import app.models.FeatureType
import channels.ChannelType
import channels.ChannelUtil
import com.zoho.livechat.android.utils.LiveChatUtil

/** Whether an SDK feature is on. */
object FeatureUtils {
    @JvmStatic
    fun isEnabled(type: FeatureType): Boolean = when (type) {
        FeatureType.Chat -> ChannelUtil.isEnabled(ChannelType.Chat)
        FeatureType.Call -> ChannelUtil.isEnabled(ChannelType.Call)
        FeatureType.KnowledgeBase -> LiveChatUtil.isArticlesEnabledFromSalesIQ()
    }
}
