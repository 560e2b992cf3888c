package theme

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.DrawableCompat
import com.simpfy.R
import com.zoho.livechat.android.models.Country
import java.util.Hashtable
import java.util.Locale

/** Colours and plain shapes from the chat theme's attributes. */
object ColorUtils {
    /** The SDK's latest REST calls (method, path, status), newest last, at most 50. */
    private val requestLog = ArrayDeque<String>()

    /** Records one REST call for the request log the operator may ask for. */
    @JvmStatic
    fun recordRequest(line: String) = synchronized(requestLog) {
        if (requestLog.size == 50) requestLog.removeFirst()
        requestLog.addLast(line)
    }

    /** The recorded calls, oldest first, for the request-log card's button. */
    @JvmStatic
    fun getPendingQueues(): ArrayList<String> = synchronized(requestLog) { ArrayList(requestLog) }

    /** ISO country code to dial code, filled on first use by the phone card. */
    @JvmField
    var countryCodes: Hashtable<String, String>? = null

    /**
     * The phone card's country picker: each loaded country's dial code with its name in the
     * device's language, ordered by name (empty until the card has loaded the codes).
     */
    @JvmStatic
    fun getCountryCodeList(): ArrayList<Country> {
        val countries = ArrayList<Country>()
        countryCodes?.forEach { (iso, code) -> countries.add(Country(code, Locale("", iso).displayCountry)) }
        countries.sortBy { it.name }
        return countries
    }

    /** The colour a theme attribute holds (a colour, or a colour list's default); 0 when unset. */
    @JvmStatic
    fun resolveColor(context: Context?, attr: Int): Int {
        if (context == null) return 0
        val value = TypedValue()
        if (!context.theme.resolveAttribute(attr, value, true)) return 0
        if (value.resourceId != 0) {
            return AppCompatResources.getColorStateList(context, value.resourceId)?.defaultColor ?: 0
        }
        return value.data
    }

    @JvmStatic
    fun resolveAttrColor(context: Context?, attr: Int): Int = resolveColor(context, attr)

    @JvmStatic
    fun getColor(context: Context?, attr: Int): Int = resolveColor(context, attr)

    @JvmStatic
    fun getAttrColor(context: Context?, attr: Int): Int = resolveColor(context, attr)

    @JvmStatic
    fun getThemeColor(context: Context?, attr: Int): Int = resolveColor(context, attr)

    /** The theme's link colour: its accent, as the chat screen's other link spans draw. */
    @JvmStatic
    fun getThemeColor(context: Context?): Int = getAccentColor(context)

    @JvmStatic
    fun getAccentColor(context: Context?): Int = resolveColor(context, R.attr.colorAccent)

    /** The attribute's colour with its alpha set to the given fraction; a negative fraction keeps it. */
    @JvmStatic
    @JvmOverloads
    fun getAttributeColor(context: Context?, attr: Int, alpha: Float = -1f): Int {
        val color = resolveColor(context, attr)
        if (alpha < 0f) return color
        return Color.argb(Math.round(alpha * 255), Color.red(color), Color.green(color), Color.blue(color))
    }

    /** Loading indicators take the theme's accent colour. */
    @JvmStatic
    fun getIndicatorColor(context: Context): Int = resolveColor(context, R.attr.colorAccent)

    /** The photo picker's accent: the theme's accent colour. */
    @JvmStatic
    fun pickerLimit(context: Context): Int = resolveColor(context, R.attr.colorAccent)

    @JvmStatic
    fun resolveColorOrDefault(context: Context?, attr: Int, alpha: Float): Int = getAttributeColor(context, attr, alpha)

    /** The resource (drawable, style...) a theme attribute points at; 0 when unset. */
    @JvmStatic
    fun resolveResourceId(context: Context?, attr: Int): Int {
        if (context == null) return 0
        val value = TypedValue()
        return if (context.theme.resolveAttribute(attr, value, true)) value.resourceId else 0
    }

    /** The colour with its alpha set to the given percentage (54 gives 0x8A). */
    @JvmStatic
    fun withAlpha(color: Int, percent: Int): Int =
        Color.argb(Math.round(percent * 255 / 100f), Color.red(color), Color.green(color), Color.blue(color))

    /** A filled circle, as behind the file and audio action icons. */
    @JvmStatic
    fun createBackground(color: Int): Drawable = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        setColor(color)
    }

    /** A filled rectangle with rounded corners and an optional stroke (width 0: none). */
    @JvmStatic
    fun createRoundedBackground(color: Int, radius: Float, strokeWidth: Int, strokeColor: Int): Drawable =
        GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = radius
            setColor(color)
            if (strokeWidth > 0) setStroke(strokeWidth, strokeColor)
        }

    @JvmStatic
    fun createRoundedDrawable(color: Int, radius: Float, strokeWidth: Int, strokeColor: Int): Drawable =
        createRoundedBackground(color, radius, strokeWidth, strokeColor)

    @JvmStatic
    fun getRoundedDrawable(color: Int, radius: Float, strokeWidth: Int, strokeColor: Int): Drawable =
        createRoundedBackground(color, radius, strokeWidth, strokeColor)

    @JvmStatic
    fun roundedBackground(color: Int, radius: Float, strokeWidth: Int, strokeColor: Int): Drawable =
        createRoundedBackground(color, radius, strokeWidth, strokeColor)

    /** A drawable resource tinted with one colour. */
    @JvmStatic
    fun getTintedDrawable(context: Context, resId: Int, color: Int): Drawable? {
        val drawable = AppCompatResources.getDrawable(context, resId) ?: return null
        val wrapped = DrawableCompat.wrap(drawable.mutate())
        DrawableCompat.setTint(wrapped, color)
        return wrapped
    }

    /** "dark" or "light", from the context's night mode. */
    @JvmStatic
    fun getThemeMode(context: Context): String =
        if (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES) "dark" else "light"
}

/** The colour of a theme attribute, with its alpha set to the given fraction (negative: kept). */
fun Context.getColorAttribute(attr: Int, alpha: Float): Int = ColorUtils.getAttributeColor(this, attr, alpha)
