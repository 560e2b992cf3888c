package com.zoho.salesiqembed

/** Kinds of knowledge-base resource. */
enum class i_2 {
    Articles
}
