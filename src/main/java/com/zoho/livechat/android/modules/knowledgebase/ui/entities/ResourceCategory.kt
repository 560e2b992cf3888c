package com.zoho.livechat.android.modules.knowledgebase.ui.entities

import com.google.gson.annotations.SerializedName

/** A knowledge-base category and how many resources it holds. */
data class ResourceCategory(
    @SerializedName("id") val id: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("parent_category_id") val parentCategoryId: String?,
    @SerializedName("department_id") val departmentId: String?,
    @SerializedName("articles_count") val count: Int?,
)
