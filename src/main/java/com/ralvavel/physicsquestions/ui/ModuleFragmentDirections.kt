/*
 * Builds the navigation directions for leaving the module screen. One route goes to the question
 * screen and carries two integer arguments; the other goes to the purchase screen with no
 * arguments. Callers can use only the companion factories, because the constructor and the data
 * holder are private.
 */
package com.ralvavel.physicsquestions.ui

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ralvavel.physicsquestions.R

class ModuleFragmentDirections private constructor() {
  private data class ActionModuleFragmentToQuestionFragment(
    val module: Int,
    val moduleElement: Int
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_moduleFragment_to_questionFragment

    /**
     * The keys must match the ones QuestionFragmentArgs reads, or fromBundle throws.
     */
    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putInt("module", this.module)
        result.putInt("moduleElement", this.moduleElement)
        return result
      }
  }

  companion object {
    public fun actionModuleFragmentToQuestionFragment(module: Int, moduleElement: Int): NavDirections
        = ActionModuleFragmentToQuestionFragment(module, moduleElement)

    public fun actionModuleFragmentToMakePurchaseFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_moduleFragment_to_makePurchaseFragment)
  }
}
