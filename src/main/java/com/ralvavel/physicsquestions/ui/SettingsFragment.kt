/*
 * Declares the settings screen as a fragment with no behaviour of its own.
 */
package com.ralvavel.physicsquestions.ui

import androidx.fragment.app.Fragment

class SettingsFragment : Fragment()
