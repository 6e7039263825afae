/*
 * Closes the given popup window whenever a view using this listener is clicked.
 */
package com.ralvavel.physicsquestions.ui

import android.view.View
import android.widget.PopupWindow

internal class PopupDismissClickListener(private val popupWindow : PopupWindow) : View.OnClickListener {
    override fun onClick(view: View?) {
        popupWindow.dismiss()
    }
}
