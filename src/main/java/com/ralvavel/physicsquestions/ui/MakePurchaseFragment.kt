/*
 * Builds the in-app purchase screen: it lists the purchase keys held in string resources and turns
 * each product's billing data into the text, colours and clicks the list rows show. The adapter
 * gets the fragment itself and calls its public methods for each row. Most of those methods merge
 * a product's details with its purchased state through a MediatorLiveData. The view model is
 * created in onViewCreated, so these methods work only after that step. One shared side effect
 * links them: the buy-button merge records purchased SKUs in ApplicationGlobal, and
 * setBuyButtonTextColor reads that set back.
 */
package com.ralvavel.physicsquestions.ui

import android.content.Intent
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.URLSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.snackbar.Snackbar
import com.ralvavel.physicsquestions.ApplicationGlobal
import com.ralvavel.physicsquestions.MakePurchaseViewModel
import com.ralvavel.physicsquestions.R
import com.ralvavel.physicsquestions.databinding.FragmentMakePurchaseBinding
import com.ralvavel.physicsquestions.ui.MakePurchaseAdapter.Item

class MakePurchaseFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; after that, displayAlert's binding!!
     * throws.
     */
    private var binding: FragmentMakePurchaseBinding? = null

    private var makePurchaseViewModel: MakePurchaseViewModel? = null
    var TAG = "MakePurchaseFragment"

    fun makeInventoryList(){

        // The count is read from a string resource and parsed with toInt, which throws if the text
        // is not a whole number. With a count of 3, the keys PurchaseKey1 to PurchaseKey3 are
        // looked up by resource name. A count of 0 gives the empty range 1..0 and an empty list.
        var NumberOfPurchases = (getString(R.string.PurchaseKeys).toInt())
        // The view is made again on return from the back stack, so the list starts empty each time.
        inventoryList.clear()

        for (i in 1..NumberOfPurchases) {
            Log.d(TAG, "$i")
            inventoryList.add(
                    Item
                            (
                            getString(resources.getIdentifier("PurchaseKey" + i, "string",
                                    context!!.packageName)), 1))

        }
    }

    private val inventoryList: MutableList<Item> = mutableListOf()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {

        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_make_purchase, container,
            false,
        )

        binding?.apply {
            setLifecycleOwner(viewLifecycleOwner)
        }

        // Runs before onViewCreated hands the list to the adapter, so the adapter always gets the
        // full list.
        makeInventoryList()
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val application = requireActivity().application as ApplicationGlobal
        val repository = application.appContainer.physicsQuestionsRepository
        val factory = MakePurchaseViewModel.MakePurchaseViewModelFactory(repository)
        // Scoped to this fragment, so the same view model is returned while the fragment lives,
        // even when the view is made again.
        makePurchaseViewModel = ViewModelProvider(this, factory)
            .get(MakePurchaseViewModel::class.java)

        binding!!.apply {
            this.mpvm = makePurchaseViewModel

            inappInventory.layoutManager = LinearLayoutManager(context)
            // The fragment goes to the adapter so each row can call skuTitle, setBuyButtonText and
            // the other row methods below.
            inappInventory.adapter = MakePurchaseAdapter(

                inventoryList,
                    makePurchaseViewModel!!,
                        this@MakePurchaseFragment)
        }
    }
    fun makePurchase(sku: String) {

        makePurchaseViewModel!!.buySku(requireActivity(), sku)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    fun canBuySku(sku: String?): LiveData<Boolean> {
        // A null sku throws here rather than reaching the view model.
        return makePurchaseViewModel!!.canBuySku(sku!!)
    }

    fun makePurchaseOrSetSelected(sku: String)

        {
        // A SKU whose package is not available in this build opens the store listing in an
        // external viewer instead of starting the billing flow.
        if (!packageAvailableInApp(sku))
        {
            val intent = Intent(Intent.ACTION_VIEW)

            intent.data = Uri.parse(getString(R.string.app_store_link))

            startActivity(intent)
        }
        else
        {
            makePurchase(sku)
        }
    }


    private fun combineTitleSkuAndIsPurchasedData(result: MediatorLiveData<CharSequence>, skuTitleLiveData: LiveData<String>, isPurchasedLiveData: LiveData<Boolean>, sku: String) {
        val skuTitle = skuTitleLiveData.value
        val isPurchased = isPurchasedLiveData.value
        // Nothing is emitted until both sources have produced a value, so the row stays blank
        // while details are loading.
        if (skuTitle != null && isPurchased != null) {
            // Only the two listed subscription SKUs get a link, and only once they are purchased.
            // Every other case gets the plain title.
            if (isPurchased && (sku == "infinite_gas_monthly" || sku == "infinite_gas_yearly")) {
                // we've purchased the infinite gas subscription, which means that we can
                // point the user to the Google Play subscription center to manage their
                // subscription
                val spannableTitle = SpannableString(skuTitle)
                // The first %s takes the SKU and the second the package name. For sku
                // "infinite_gas_monthly", that string fills the sku parameter.
                val subscriptionsUrl = String.format(PLAY_STORE_SUBSCRIPTION_DEEPLINK_URL,
                    sku, context!!.packageName) // package name of the app
                spannableTitle.setSpan(URLSpan(subscriptionsUrl),
                    0, spannableTitle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                result.value = spannableTitle
            } else {
                result.value = SpannableString(skuTitle)
            }
        }
    }

    fun skuTitle(sku: String): LiveData<CharSequence>
    {


            val skuDetailsLiveData = makePurchaseViewModel!!.getSkuDetails(sku)
            val title = skuDetailsLiveData.title
            val isPurchased = makePurchaseViewModel!!.isPurchased(sku)
            val result = MediatorLiveData<CharSequence>()
            // Both sources trigger the same merge, so a change in either the title or the
            // purchased state rebuilds the text.
            result.addSource(title)
            { combineTitleSkuAndIsPurchasedData(result, title, isPurchased, sku) }
            result.addSource(isPurchased)
            { combineTitleSkuAndIsPurchasedData(result, title, isPurchased, sku) }
            return result

    }

    fun offline(sku: String, label: Int) : String
    {
        var title = ""
        var not_available = ""

        // With label 1, the localized package title fills the format's placeholder. With labels 2
        // and 3, the title stays empty. Any other label formats an empty string and returns it.
        when (label) {
            1 -> {
                not_available = getString(R.string._title_not_found)
                title = getString(resources.getIdentifier("packageTitle_" + sku,"string", context!!.packageName))
            }
            2 -> {
                not_available = getString(R.string._description_not_found)
            }
            3 -> {
                not_available = getString(R.string._offline)
            }
        }
        return String.format(not_available, title)
    }

    private fun combineBuyButtonSkuAndIsPurchasedData(result: MediatorLiveData<CharSequence>, skuPriceLiveData: LiveData<String>, isPurchasedLiveData: LiveData<Boolean>, sku: String)
    {
        val skuPrice = skuPriceLiveData.value
        val isPurchased = isPurchasedLiveData.value
        if (skuPrice != null && isPurchased != null)
        {
            var spannableTitle = SpannableString("")

            // Availability is checked before the purchased state, so an unavailable package shows
            // the coming-soon text even when it is owned.
            if (!packageAvailableInApp(sku))
            {
                spannableTitle = SpannableString(getString(R.string._coming_soon))
            }
            else if (isPurchased)
            {
                // Recording the SKU here is what setBuyButtonTextColor later reads. The colour
                // shows a purchase only after this merge has run with isPurchased true.
                ApplicationGlobal.purchasedPackages.add(sku)
                result.value =
                    SpannableString(getString(R.string._in_library))
                return
            }
            else
            {
                ApplicationGlobal.availablePackages.add(sku)
                spannableTitle = SpannableString(skuPrice)
            }
            result.value = spannableTitle
        }
    }

    /**
     * An unmatched SKU counts as available. For a match, the answer comes from
     * ApplicationGlobal.availabilityCheck with the key's number. If several keys match, the last
     * one decides.
     */
    private fun packageAvailableInApp(skuKey: String): Boolean {

        var NumberOfPurchases = (requireActivity().getString(R.string.PurchaseKeys).toInt())
        var availableInApp = true
            for (i in 1..NumberOfPurchases)
        {
            Log.d(TAG, "packageAvailableInApp: " + getString(R.string.PurchaseKeys))
            val resId =  resources.getIdentifier("PurchaseKey" + i, "string",
                context!!.packageName)
            if (skuKey == getString(resId))
            {
                availableInApp = ApplicationGlobal.availabilityCheck(i)
            }
        }
        return availableInApp
    }


    private fun setPackageAvailableInAppFromSku(result: MediatorLiveData<CharSequence>, skuPriceLiveData: LiveData<String>, isPurchasedLiveData: LiveData<Boolean>, sku: String)
    {

        // Only availability decides the text: an available package gets empty text, and any other
        // gets the check-for-update message.
        if (packageAvailableInApp(sku)) {
            result.value = SpannableString("")
        } else {
            result.value = SpannableString(getString(R.string._check_for_update))
        }
    }

    fun skuDetailsDescription(sku: String) : String
    {
            // Strips every line break by splitting on newline and joining, so "a\nb" becomes "ab".
            return sku.split("\n").joinToString("")
    }

    fun setBuyButtonText(sku: String): LiveData<CharSequence>
    {

            val skuDetailsLiveData = makePurchaseViewModel!!.getSkuDetails(sku)
            val price = skuDetailsLiveData.price
            val isPurchased = makePurchaseViewModel!!.isPurchased(sku)
            val result = MediatorLiveData<CharSequence>()
            // Price and purchased state both feed the merge, so the button moves between price and
            // in-library text as either one changes.
            result.addSource(price)
            { combineBuyButtonSkuAndIsPurchasedData(result, price, isPurchased, sku) }
            result.addSource(isPurchased)
            { combineBuyButtonSkuAndIsPurchasedData(result, price, isPurchased, sku) }
            return result

    }
    fun setBuyButtonTextColor(sku: String): Int
    {
        val colorID: Int

        if (!packageAvailableInApp(sku)) {
            colorID = R.color.notInApp
        } else if (ApplicationGlobal.purchasedPackages.contains(sku)) {
            colorID = R.color.colorPrimaryDark
        } else {
            colorID = R.color.White
        }
        return ContextCompat.getColor(requireContext(), colorID)
    }

    fun setPackageInAppTextColor(sku: String): Int
    {
        val colorID: Int

        if (!packageAvailableInApp(sku)) {
            colorID = R.color.Red
        } else {
            colorID = R.color.colorPrimaryDark
        }
        return ContextCompat.getColor(requireContext(), colorID)
    }

    fun setPackageInAppText(sku: String): LiveData<CharSequence>
    {

            val skuDetailsLiveData = makePurchaseViewModel!!.getSkuDetails(sku)
            val price = skuDetailsLiveData.price
            val isPurchased = makePurchaseViewModel!!.isPurchased(sku)
            val result = MediatorLiveData<CharSequence>()
            // Only the price source is observed, so this text first appears once the price has
            // loaded.
            result.addSource(price)
            { setPackageAvailableInAppFromSku(result, price, isPurchased, sku) }
            return result

    }

    fun selectPackage(sku: String) {
        Log.d(TAG, "fun selectPackage")
    }


    fun displayAlert(complaint: String)
    {
        // On API level R and above, the alert is a Snackbar on the fragment's root view with its
        // text centred.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            val snackbar = Snackbar.make(binding!!.root, complaint, Snackbar.LENGTH_LONG).setBackgroundTint(ContextCompat.getColor(requireContext(), R.color.colorPrimary))

            val textView = snackbar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
            textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
            snackbar.show()
        }
        else
        {
            val mainThreadHandler = Handler(Looper.getMainLooper())
            // Below API level R, a Toast is posted to the main looper so this method can be called
            // from any thread.
            mainThreadHandler.post(Runnable {

                val tost = Toast.makeText(activity, complaint, Toast.LENGTH_LONG)
                val view = tost.view!!
                view.findViewById<TextView>(android.R.id.message).setTextColor(Color.WHITE)
                // Q and later take a BlendModeColorFilter, while older levels use the PorterDuff
                // overload. Both tint the Toast background with the primary colour.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    view.background.setColorFilter(
                        BlendModeColorFilter(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.colorPrimary
                            ), BlendMode.SRC_IN
                        )
                    )
                } else {
                    view.background.setColorFilter(ContextCompat.getColor(requireContext(), R.color.colorPrimary), PorterDuff.Mode.SRC_IN)
                }
                tost.show()
            })
        }
    }

    companion object {
        /**
         * This is the URL of the subscription center, with the following parameters replaced:
         * 1. SKU
         * 2. The app's package name
         */
        private const val PLAY_STORE_SUBSCRIPTION_DEEPLINK_URL
        = "https://play.google.com/store/account/subscriptions?sku=%s&package=%s"
    }
}
