package app.net

import androidx.fragment.app.Fragment

/** A screen from which the visitor opens the knowledge base's articles (ClickActionHandler type 9). */
open class ArticleListFragment : Fragment()
