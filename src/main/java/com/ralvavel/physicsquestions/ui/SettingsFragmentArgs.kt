/*
 * Holds the optional string argument "settingsMode" for the settings screen and moves it to and
 * from a Bundle or a SavedStateHandle. Unlike the question arguments, nothing here throws, and a
 * missing key gives null.
 */
package com.ralvavel.physicsquestions.ui

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class SettingsFragmentArgs(
  val settingsMode: String? = null
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // A null settingsMode is still written, so the key exists and reads back as null.
    result.putString("settingsMode", this.settingsMode)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("settingsMode", this.settingsMode)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SettingsFragmentArgs {
      bundle.classLoader = SettingsFragmentArgs::class.java.classLoader
      val __settingsMode : String?
      if (bundle.containsKey("settingsMode")) {
        __settingsMode = bundle.getString("settingsMode")
      } else {
        // Null matches the constructor's default, so an empty bundle gives SettingsFragmentArgs().
        __settingsMode = null
      }
      return SettingsFragmentArgs(__settingsMode)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SettingsFragmentArgs {
      val __settingsMode : String?
      if (savedStateHandle.contains("settingsMode")) {
        __settingsMode = savedStateHandle["settingsMode"]
      } else {
        __settingsMode = null
      }
      return SettingsFragmentArgs(__settingsMode)
    }
  }
}
