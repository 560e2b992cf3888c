package com.zoho.salesiq.mobilisten.core.plugin;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import model.ConversationAttributes;

/**
 * The list type that the departments of a conversation's attributes are read into (the plugin's
 * conversation-attributes reader and the attributes channel both use it).
 */
public final class MobilistenCorePlugin$Companion$getSalesIQConversationAttributes$5$listType$1
        extends TypeToken<List<ConversationAttributes.Department>> {
}
