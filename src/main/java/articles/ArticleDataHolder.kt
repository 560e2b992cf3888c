package articles

import com.zoho.livechat.android.modules.knowledgebase.domain.entities.SalesIQResource

/** Takes an article's data when its row is tapped (the articles list opens it). */
fun interface ArticleDataHolder : (SalesIQResource.Data) -> Unit
