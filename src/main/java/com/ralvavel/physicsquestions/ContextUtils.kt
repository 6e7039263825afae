/*
 * Returns a context wrapper whose resources use the given locale, and also sets that locale as the
 * process-wide default locale list.
 */
package com.ralvavel.physicsquestions

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.content.res.Resources
import android.os.LocaleList
import java.util.Locale

class ContextUtils(base: Context) : ContextWrapper(base) {
    companion object {
        fun updateLocale(context: Context, localeToSwitchTo: Locale?): ContextWrapper {
            var ctx = context
            val resources: Resources = ctx.resources
            val configuration: Configuration = resources.configuration
            val localeList: LocaleList = LocaleList(localeToSwitchTo)
            // This changes the default for the whole process, not only for the returned context.
            LocaleList.setDefault(localeList)
            configuration.setLocales(localeList)
            // The new context carries the updated configuration, so resources loaded through it
            // follow the chosen locale.
            ctx = ctx.createConfigurationContext(configuration)
            return ContextUtils(ctx)
        }
    }
}
