package mappers

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zoho.livechat.android.modules.knowledgebase.ui.entities.Resource

/** Turns knowledge-base results into the maps the host app receives. */
object ResourceMapper {
    /** Reads categories into maps under their JSON names. */
    @JvmField
    val mapper: Lazy<Gson> = lazy { Gson() }

    private val mapType = object : TypeToken<HashMap<String, Any?>>() {}.type

    /** Resources become article maps; anything else (a category) becomes the map of its JSON. */
    @JvmStatic
    fun map(list: List<*>): List<Any?> = list.map { item ->
        if (item is Resource) {
            ArticleMapper.toArticleMap(item)
        } else {
            val gson = mapper.value
            gson.fromJson<HashMap<String, Any?>>(gson.toJsonTree(item), mapType)
        }
    }
}
