/*
 * When run, scrolls the question screen's scroll view down by the scratchpad's y plus 100,
 * truncated to whole pixels.
 */
package com.ralvavel.physicsquestions.ui

class ScratchpadScrollRunnable (private val fragment: QuestionFragment) : Runnable {
    override fun run() {
        val textViewPosition : Float = fragment.binding.txtScratchpad.y + 100
        fragment.binding.scrollView.smoothScrollBy(0,textViewPosition.toInt())
    }
}
