package app.net

import androidx.fragment.app.Fragment

/** A screen that hosts the articles page over itself (ClickActionHandler type 11). */
open class ArticlesHost : Fragment()
