// Stands in for Material's BaseSlider (package-private, the common base of Slider and RangeSlider)
// under the name its callers use: its nearest public supertype.
package sliders

typealias SliderBase = android.view.View
