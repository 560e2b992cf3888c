/*
 * Shows slider values on SliderCardHolder. Type 0 casts the slider to Slider and shows the given
 * value as an Int. Any other type casts it to RangeSlider and writes a "low - high" text made from
 * its thumbs.
 */
package app.chat.card

import com.google.android.material.slider.RangeSlider
import com.google.android.material.slider.Slider
import sliders.SliderBase
import java.text.NumberFormat
import java.util.ArrayList
import java.util.Locale

/**
 * Applies a slider's value to [SliderCardHolder] for either a [Slider] or a [RangeSlider].
 */
class SliderValueHandler(
    val holder: SliderCardHolder,
    val type: Int
) {
    fun applyValue(slider: SliderBase, value: Float) {
        when (type) {
            0 -> (slider as Slider).let { holder.showSelectedValue(value.toInt()) }
            else -> (slider as RangeSlider).let {
                val ownerHolder = holder
                val values = it.getValues()
                val ints = ArrayList<Int>(values.size)
                for (v in values) {
                    ints.add(v.toInt())
                }
                // Each thumb value is an index into the message's value list, not the number that
                // is shown. For thumbs [0.0, 2.0] and values ["1000","20","30"], the text becomes
                // "1,000 - 30" under an English default locale. With fewer than two thumbs the
                // text is left as it was.
                if (ints.size > 1) {
                    val raw = SliderCardHolder.valuesOf(ownerHolder.message)
                    val formatter = NumberFormat.getInstance(Locale.getDefault())
                    val low = formatter.format((raw[ints[0]] as String).toInt().toLong())
                    val high = formatter.format((raw[ints[1]] as String).toInt().toLong())
                    ownerHolder.valueView.setText("$low - $high")
                }
            }
        }
    }
}
