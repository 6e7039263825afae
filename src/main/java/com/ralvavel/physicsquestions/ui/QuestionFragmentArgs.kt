/*
 * Carries the two integer arguments for the question screen and converts them to and from a Bundle
 * or a SavedStateHandle under the keys "module" and "moduleElement". Both arguments are required,
 * and each reader throws IllegalArgumentException when a key is absent. A round trip through
 * toBundle and fromBundle, or through toSavedStateHandle and fromSavedStateHandle, gives back an
 * equal instance.
 */
package com.ralvavel.physicsquestions.ui

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class QuestionFragmentArgs(
  val module: Int,
  val moduleElement: Int
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("module", this.module)
    result.putInt("moduleElement", this.moduleElement)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("module", this.module)
    result.set("moduleElement", this.moduleElement)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): QuestionFragmentArgs {
      // The class loader is set before any reads, so unparcelling the bundle's contents resolves
      // classes from this class's loader.
      bundle.classLoader = QuestionFragmentArgs::class.java.classLoader
      val __module : Int
      if (bundle.containsKey("module")) {
        // getInt would return 0 for a missing key, so the containsKey check is needed to tell an
        // absent argument from a real 0.
        __module = bundle.getInt("module")
      } else {
        throw IllegalArgumentException("Required argument \"module\" is missing and does not have an android:defaultValue")
      }
      val __moduleElement : Int
      if (bundle.containsKey("moduleElement")) {
        __moduleElement = bundle.getInt("moduleElement")
      } else {
        throw IllegalArgumentException("Required argument \"moduleElement\" is missing and does not have an android:defaultValue")
      }
      return QuestionFragmentArgs(__module, __moduleElement)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): QuestionFragmentArgs {
      val __module : Int?
      if (savedStateHandle.contains("module")) {
        __module = savedStateHandle["module"]
        // A key can be present but hold null, for example after set("module", null). An Int cannot
        // hold null, so this case is rejected separately from a missing key.
        if (__module == null) {
          throw IllegalArgumentException("Argument \"module\" of type integer does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"module\" is missing and does not have an android:defaultValue")
      }
      val __moduleElement : Int?
      if (savedStateHandle.contains("moduleElement")) {
        __moduleElement = savedStateHandle["moduleElement"]
        if (__moduleElement == null) {
          throw IllegalArgumentException("Argument \"moduleElement\" of type integer does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"moduleElement\" is missing and does not have an android:defaultValue")
      }
      return QuestionFragmentArgs(__module, __moduleElement)
    }
  }
}
