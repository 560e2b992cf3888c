/*
 * Copies a chat's attributes into ConversationAttributes, passing null as the fourth field.
 */
package app.extensions

import com.zoho.livechat.android.models.SalesIQChat
import model.ConversationAttributes

fun SalesIQChat.Extras.Attributes.toConversationAttributes(): ConversationAttributes =
    ConversationAttributes(name, additionalInfo, encodedDisplayPicture, null, customSecretFields)
