/*
 * Navigation directions from the main screen: each companion factory returns a NavDirections that
 * pairs an action id with the Bundle of arguments that action needs. The module and settings
 * actions carry a value, and the purchase action carries none.
 */
package com.ralvavel.physicsquestions.ui

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ralvavel.physicsquestions.R

class MainFragmentDirections private constructor() {
  /**
   * Private, so instances only come from the companion factories; as data classes, two directions
   * with the same argument compare equal.
   */
  private data class ActionMainFragmentToModuleFragment(
    val module: Int
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_mainFragment_to_moduleFragment

    @SuppressWarnings("CheckResult")
    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putInt("module", this.module)
        return result
      }
  }

  private data class ActionMainFragmentToSettingsFragment(
    val settingsMode: String? = null
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_mainFragment_to_settingsFragment

    @SuppressWarnings("CheckResult")
    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("settingsMode", this.settingsMode)
        return result
      }
  }

  companion object {
    fun actionMainFragmentToMakePurchaseFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_mainFragment_to_makePurchaseFragment)

    /**
     * settingsMode defaults to null, and a null value is still put into the Bundle under its key.
     */
    fun actionMainFragmentToSettingsFragment(settingsMode: String? = null): NavDirections =
        ActionMainFragmentToSettingsFragment(settingsMode)

    fun actionMainFragmentToModuleFragment(module: Int): NavDirections =
        ActionMainFragmentToModuleFragment(module)
  }
}
