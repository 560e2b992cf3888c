package selection

import com.google.gson.Gson

/** The chosen options of a selection card as the JSON its answer carries. */
object ChoiceUtils {
    private val gson = Gson()

    @JvmStatic
    fun toJson(selected: List<*>?): String = gson.toJson(selected ?: emptyList<Any>())
}
