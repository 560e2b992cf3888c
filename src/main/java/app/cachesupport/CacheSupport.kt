package app.cachesupport

import app.cache.CacheProvider
import com.zoho.livechat.android.models.SalesIQChat
import model.ConversationAttributes

val CacheProvider.cache: CacheProvider.Values
    get() = values

/** The attributes as conversations keep them (departments are chosen when the chat starts, not kept). */
@Suppress("UNCHECKED_CAST")
fun ConversationAttributes.toSalesIQConversationAttributes(): SalesIQChat.Extras.Attributes =
    SalesIQChat.Extras.Attributes(name, additionalInfo, displayPicture, customSecretFields as Map<String, String>?)

@JvmName("toSalesIQConversationAttributesOrNull")
fun ConversationAttributes?.toSalesIQConversationAttributes(): SalesIQChat.Extras.Attributes? =
    this?.toSalesIQConversationAttributes()
