// Stands in for a library holder of one view that the dispatcher hides.
package viewholders

import android.view.View

class ViewHolderRef(@JvmField val view: View?)
