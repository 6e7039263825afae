/*
 * Builds a plain-text share message from the app's string resources and opens the system share
 * chooser with it, using the wrapped context for both resource lookup and starting the activity.
 */
package com.ralvavel.physicsquestions

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent

class ActionShare(base: Context?) : ContextWrapper(base) {

    @JvmOverloads
    fun actionShare(sword: Array<String?>? = null) {
        val msg = String.format(getString(R.string.share_im_using), getString(R.string.app_name))
        val mUrl = getString(R.string.txt_homeurl) + " " + getString(R.string.txt_hashtags)
        // trimIndent strips the shared leading whitespace and the blank first and last lines, so
        // the text is the message on one line and the URL with hashtags on the next.
        val shareText = """
               $msg
               $mUrl
               """.trimIndent()
        val actionShare = Intent()
        actionShare.action = Intent.ACTION_SEND
        actionShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
        actionShare.putExtra(Intent.EXTRA_TEXT, shareText)
        actionShare.type = "text/plain"
        startActivity(Intent.createChooser(actionShare, getString(R.string.action_share)))
    }
}
