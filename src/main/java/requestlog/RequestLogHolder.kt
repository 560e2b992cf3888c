package requestlog

import android.content.DialogInterface
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import appdialog.AppDialog
import device.DeviceInfo
import theme.ColorUtils

/**
 * The request-log dialog's state: the recorded REST calls it lists, its screen, the dialog and the
 * list in it. Once shown, the dialog's buttons take the chat's font and accent colour.
 */
class RequestLogHolder : DialogInterface.OnShowListener {
    @JvmField var requests: ArrayList<*> = ArrayList<Any>()
    @JvmField var activity: FragmentActivity? = null
    @JvmField var dialog: AppDialog? = null
    @JvmField var container: RelativeLayout? = null
    @JvmField var recyclerView: RecyclerView? = null

    override fun onShow(shown: DialogInterface?) {
        val dialog = dialog ?: return
        for (which in intArrayOf(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE)) {
            val button = dialog.getButton(which) ?: continue
            button.typeface = DeviceInfo.fonts().mediumFont
            button.setTextColor(ColorUtils.getAccentColor(activity))
        }
    }
}
