/*
 * Application subclass that, on start, stores itself as a static context, builds the container
 * that wires billing and the repository, and defaults the selected language to the device
 * language. Its companion holds process-wide state (current activity, package sets, online flag)
 * and helpers that check module availability by number, save purchase flags to SharedPreferences,
 * show alerts as a snackbar or toast depending on Android version, and scale drawables. Companion
 * helpers that read mContext depend on onCreate having run first.
 */
package com.ralvavel.physicsquestions

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.ralvavel.physicsquestions.billing.BillingDataSource
import com.ralvavel.physicsquestions.db.GameStateModel
import kotlinx.coroutines.GlobalScope
import java.util.Calendar
import java.util.Date
import java.util.Locale

class ApplicationGlobal : Application() {
    /**
     * Allows application-wide access to the [PhysicsQuestionsRepository].
     */
    lateinit var appContainer: AppContainer

    private var mContext: Context? = null
    private var mPref: SharedPreferences? = null

    override fun onCreate() {
        super.onCreate()
        mContext = this
        // The companion copy lets static helpers reach resources; setUserStatus skips its write
        // while it is null, and triggerAlert throws because it uses !!.
        Companion.mContext = this
        appContainer = AppContainer()


        mContext?.getSharedPreferences(getString(R.string.app_id), Context.MODE_PRIVATE)

        // Only fills in the language when none has been set yet, so a language already chosen in
        // this process is kept.
        if (selectedLanguage == "") {
            selectedLanguage = Locale.getDefault().language
        }
    }

    val context: Context?
        get() = mContext

    /**
     * Inner so it can pass the enclosing Application as the context; the billing source is created
     * before the repository because the repository takes it as a dependency.
     */
    inner class AppContainer {
        val physicsQuestionsRepository: PhysicsQuestionsRepository
        // Application-lifetime scope shared by the billing data source and the repository.
        private val applicationScope = GlobalScope
        private val gameStateModel: GameStateModel = GameStateModel(this@ApplicationGlobal)
        private val billingDataSource: BillingDataSource
        init {
            billingDataSource = BillingDataSource.getInstance(
                this@ApplicationGlobal, applicationScope,
                PhysicsQuestionsRepository.INAPP_SKUS,
                PhysicsQuestionsRepository.SUBSCRIPTION_SKUS,
                PhysicsQuestionsRepository.AUTO_CONSUME_SKUS)
            physicsQuestionsRepository = PhysicsQuestionsRepository(
                    billingDataSource, gameStateModel, applicationScope)
        }
    }

    companion object {

        var mContext: Context? = null

        var selectedLanguage = ""

        var mActivity: Activity? = null

        var purchasedPackages: MutableSet<String> = mutableSetOf()

        var availablePackages: MutableSet<String> = mutableSetOf()

        var isOnline = true

        var installDate: Date = Calendar.getInstance().time

        var gIsAdSupported = false

        /**
         * Maps a number from 1 to 9 to a module and asks whether that module is available in the
         * app; any other number, such as 0 or 10, gives false.
         */
        fun availabilityCheck(purchaseKey: Int): Boolean {
            return when (purchaseKey) {
                1 -> ModuleElectricity().availableInApp()
                2 -> ModuleElectronics().availableInApp()
                3 -> ModuleElectromag().availableInApp()
                4 -> ModuleForceEnergy().availableInApp()
                5 -> ModuleMotion().availableInApp()
                6 -> ModuleOptics().availableInApp()
                7 -> ModuleRadTherm().availableInApp()
                8 -> ModuleSpecialRelativity().availableInApp()
                9 -> ModuleWavesParticles().availableInApp()
                else -> {
                    return false
                }
            }
        }


        // Set User status (free or premium)
        fun setUserStatus(isPurchased: Boolean, sku: String, origin: String? = null) {

            // Opens the same preferences file, named by the app_id string, that onCreate opens.
            val mPref = mContext?.getSharedPreferences(mContext?.getString(R.string.app_id), Context.MODE_PRIVATE)

            // While offline nothing is written, so the stored flag keeps its earlier value.
            if (isOnline) {
                if (mPref != null) {
                    // The SKU string itself is the preference key; apply commits the change in the
                    // background without blocking.
                    mPref.edit().putBoolean(sku, isPurchased).apply()

                    Log.d("PQ setUserStatus", "isPurchased: $isPurchased sku: $sku origin: $origin")

                }
                else
                {
                    Log.d("PQ setUserStatus", "isPurchased: mPref returned null")
                }
            }
        }

        fun setColour(context: Context, colour: Int): Int {
            return ContextCompat.getColor(context, colour)
        }

        /**
         * From API 30 shows an indefinite snackbar on the given root view with centred text; below
         * that it shows a long toast instead.
         */
        fun displayAlert(activity: Activity, context: Context, bindingRoot: View, complaint: String) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Snackbar.make(bindingRoot, complaint, Snackbar.LENGTH_INDEFINITE).setBackgroundTint(setColour(context, R.color.colorPrimaryDark)).apply {
                    this.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).textAlignment = View.TEXT_ALIGNMENT_CENTER
                    show()
                }
            }
            else
            {
                // Posting to the main looper lets callers on any thread show the toast.
                Handler(Looper.getMainLooper()).post {
                    val toast = Toast.makeText(activity, complaint, Toast.LENGTH_LONG)
                    toast.view!!.findViewById<TextView>(android.R.id.message).setTextColor(Color.WHITE)
                    // BlendModeColorFilter exists only from API 29, so older versions tint with
                    // the PorterDuff form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        toast.view!!.background.colorFilter = BlendModeColorFilter(setColour(context, R.color.colorPrimaryDark), BlendMode.SRC_IN)
                    } else {
                        toast.view!!.background.setColorFilter(setColour(context, R.color.colorPrimaryDark), PorterDuff.Mode.SRC_IN)
                    }
                    toast.show()
                }

            }
        }

        fun triggerAlert(billingResponseCode: Int) {
            // Resolves the string by name at run time; throws if mContext has not been set.
            val cothaigh = mContext!!.getString(mContext!!.resources.getIdentifier("could_not_connect_to_itunes", "string", mContext!!.packageName))
            // No alert is shown when no activity has been recorded.
            mActivity?.let {
                val bindingRoot: View = mActivity!!.window.decorView.rootView
                displayAlert(it, mContext!!, bindingRoot, cothaigh)
            }
        }

        /**
         * Scales each axis on its own to exactly maxWidth by maxHeight, so the aspect ratio is not
         * kept, e.g. a 200x100 bitmap into 50x50 gives scales of 0.25 and 0.5.
         */
        fun resizeDrawable(context: Context, image: Int, maxWidth: Int, maxHeight: Int): Drawable {
            val b = BitmapFactory.decodeResource(context.resources, image)
            val mWidth = b.width
            val mHeight = b.height
            val scaleWidth = maxWidth / mWidth.toFloat()
            val scaleHeight = maxHeight / mHeight.toFloat()
            val matrix = Matrix()
            matrix.postScale(scaleWidth, scaleHeight)
            val resizedBitmap = Bitmap.createBitmap(b, 0, 0, mWidth, mHeight, matrix, false)

            return BitmapDrawable(context.resources, resizedBitmap)
        } // resizeDrawable

    } //companion object

} //ApplicationGlobal
