package com.zoho.livechat.android.modules.knowledgebase.data.datasources.local.entities

/**
 * One knowledge-base article as the SDK keeps it: the server's fields, its category's id and name
 * taken out, nested parts as JSON text, and when the visitor last viewed it (null: never).
 */
data class ArticleEntity(
    val id: String,
    val categoryId: String?,
    val categoryName: String?,
    val title: String?,
    val titles: String?,
    val type: String?,
    val enabled: Boolean?,
    val channels: String?,
    val creator: String?,
    val modifier: String?,
    val departmentId: String?,
    val language: String?,
    val createdTime: Long?,
    val modifiedTime: Long?,
    val publicUrl: String?,
    val publishedTitle: String?,
    val stats: String?,
    val content: String?,
    val lastViewedTime: Long?
)
