package com.zoho.livechat.android.models

/** A knowledge-base article as the app is told of it; times are as the server sends them. */
class SalesIQArticle(
    val id: String?,
    val title: String?,
    val categoryId: String?,
    val categoryName: String?,
    val departmentId: String?,
    val viewed: Int,
    val liked: Int,
    val disliked: Int,
    val createdTime: String?,
    val modifiedTime: String?,
)
