package com.zoho.livechat.android.modules.brand.data.local.entities

/**
 * One row of the forms table (app.message.query.ChatDatabase): a brand's form for one brand status.
 */
data class FormEntity(
    val brandStatusType: String,
    val displayName: String?,
    val fieldsPreFillType: String?,
    val formType: String?,
    val messages: String?,
    val title: String?,
)
