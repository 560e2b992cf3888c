package com.zoho.salesiqembed

/** Kinds of knowledge-base resource. */
enum class ResourceType {
    Articles
}
