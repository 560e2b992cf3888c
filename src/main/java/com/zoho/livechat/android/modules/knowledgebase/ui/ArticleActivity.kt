/*
 * Builds a scrolling page in code from intent extras. A larger title line sits above the content,
 * which is rendered from HTML, and the same title is also set as the activity's window title.
 */
package com.zoho.livechat.android.modules.knowledgebase.ui

import android.app.Activity
import android.os.Bundle
import android.text.Html
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

/** Shows one knowledge-base article: its title and its text. */
class ArticleActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 16 is in dp; multiplying it by the screen density gives pixels, for example 32 px on a
        // density-2 screen.
        val padding = (16 * resources.displayMetrics.density).toInt()
        val column = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
        }
        column.addView(TextView(this).apply {
            textSize = 20f
            text = intent.getStringExtra(EXTRA_TITLE)
        })
        column.addView(TextView(this).apply {
            // orEmpty passes an empty string to Html.fromHtml when the content extra is missing,
            // so the body shows empty.
            text = Html.fromHtml(intent.getStringExtra(EXTRA_CONTENT).orEmpty(), Html.FROM_HTML_MODE_LEGACY)
        })
        title = intent.getStringExtra(EXTRA_TITLE)
        setContentView(ScrollView(this).apply { addView(column) })
    }

    companion object {
        const val EXTRA_ID = "article_id"
        const val EXTRA_TITLE = "article_title"
        const val EXTRA_CONTENT = "article_content"
    }
}
