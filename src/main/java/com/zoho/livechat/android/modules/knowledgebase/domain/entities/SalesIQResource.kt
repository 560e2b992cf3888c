package com.zoho.livechat.android.modules.knowledgebase.domain.entities

/** A knowledge-base resource as the article rows show it. */
class SalesIQResource {
    /** An article: its id, title and view statistics. */
    data class Data(val id: String?, val title: String?, val stats: Stats?)

    /** How often the article was viewed. */
    data class Stats(val viewed: Int)
}
