/*
 * Supplies card sizes lazily: each instance holds a selector and computes its value on every
 * invoke. Selectors 0–7 return single dimensions, 8 returns the large corner radii and all others
 * the small ones. The companion keeps one shared instance per selector for callers to pass as a
 * Function0.
 */
package app.chat.card

import dimens.DimenUtils

class DimensionSupplier(val selector: Int) : Function0<Any> {
    /**
     * The result is typed Any, so callers must cast it to the Float or FloatArray their selector
     * yields.
     */
    override fun invoke(): Any {
        return when (selector) {
            0 -> DimenUtils.getDimenPx(10)
            1 -> BaseMessageHolder.getSuggestionSpacing().toFloat()
            2 -> DimenUtils.getDimenPx(12)
            3 -> BaseMessageHolder.getSuggestionPadding().toFloat()
            4 -> DimenUtils.getDimenPx(16)
            5 -> DimenUtils.getDimenPx(20)
            // Selectors 1, 3 and 6 convert holder values with toFloat; the others return
            // getDimenPx results directly.
            6 -> BaseMessageHolder.dimen16Scaled.toFloat()
            7 -> DimenUtils.getDimenPx(8)
            // Eight values as four x/y corner pairs: the first four carry the radius and the last
            // four are zero. In Android's radii order (top-left, top-right, bottom-right,
            // bottom-left), only the top two corners are rounded.
            8 -> floatArrayOf(
                BaseMessageHolder.getCornerRadiusLarge(),
                BaseMessageHolder.getCornerRadiusLarge(),
                BaseMessageHolder.getCornerRadiusLarge(),
                BaseMessageHolder.getCornerRadiusLarge(),
                0F, 0F, 0F, 0F
            )
            else -> floatArrayOf(
                BaseMessageHolder.getCornerRadiusSmall(),
                BaseMessageHolder.getCornerRadiusSmall(),
                BaseMessageHolder.getCornerRadiusSmall(),
                BaseMessageHolder.getCornerRadiusSmall(),
                0F, 0F, 0F, 0F
            )
        }
    }

    companion object {
        val dimen10: DimensionSupplier = DimensionSupplier(0)
        val suggestionSpacing: DimensionSupplier = DimensionSupplier(1)
        val dimen12: DimensionSupplier = DimensionSupplier(2)
        val suggestionPadding: DimensionSupplier = DimensionSupplier(3)
        val dimen16: DimensionSupplier = DimensionSupplier(4)
        val dimen20: DimensionSupplier = DimensionSupplier(5)
        val dimen16Scaled: DimensionSupplier = DimensionSupplier(6)
        val dimen8: DimensionSupplier = DimensionSupplier(7)
        val cornerRadiiA: DimensionSupplier = DimensionSupplier(8)
        val cornerRadiiB: DimensionSupplier = DimensionSupplier(9)
    }
}
