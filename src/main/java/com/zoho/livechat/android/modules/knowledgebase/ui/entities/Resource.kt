package com.zoho.livechat.android.modules.knowledgebase.ui.entities

import com.google.gson.annotations.SerializedName

/** A knowledge-base resource (an article) as the server sends it. */
data class Resource(
    @SerializedName("id") val id: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("content") val content: String?,
    @SerializedName("category_id") val categoryId: String?,
    @SerializedName("category_name") val categoryName: String?,
    @SerializedName("department_id") val departmentId: String?,
    @SerializedName("department_name") val departmentName: String?,
    @SerializedName("viewed") val viewed: Int?,
    @SerializedName("liked") val liked: Int?,
    @SerializedName("disliked") val disliked: Int?,
    @SerializedName("created_time") val createdTime: Long?,
    @SerializedName("modified_time") val modifiedTime: Long?,
)
