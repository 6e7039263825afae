/*
 * Carries the one required integer "module" navigation argument, converting it to and from a
 * Bundle or SavedStateHandle; both read paths throw IllegalArgumentException when the key is
 * absent.
 */
package com.ralvavel.physicsquestions.ui

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class ModuleFragmentArgs(
  val module: Int
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("module", this.module)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("module", this.module)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): ModuleFragmentArgs {
      bundle.classLoader = ModuleFragmentArgs::class.java.classLoader
      val __module : Int
      if (bundle.containsKey("module")) {
        // The containsKey check is what makes the argument required, since getInt alone would
        // quietly return 0 for a missing key.
        __module = bundle.getInt("module")
      } else {
        throw IllegalArgumentException("Required argument \"module\" is missing and does not have an android:defaultValue")
      }
      return ModuleFragmentArgs(__module)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ModuleFragmentArgs {
      val __module : Int?
      if (savedStateHandle.contains("module")) {
        // The handle's lookup yields a nullable Int, so a stored null is rejected here before
        // reaching the non-null constructor.
        __module = savedStateHandle["module"]
        if (__module == null) {
          throw IllegalArgumentException("Argument \"module\" of type integer does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"module\" is missing and does not have an android:defaultValue")
      }
      return ModuleFragmentArgs(__module)
    }
  }
}
