package com.ralvavel.physicsquestions.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvavel.physicsquestions.MakePurchaseViewModel
import com.ralvavel.physicsquestions.databinding.InventoryItemBinding

/**
 * One inventory_item card per SKU of the list, bound to the SKU, its details and the fragment.
 */
class MakePurchaseAdapter(
    private val inventoryList: List<Item>,
    private val makePurchaseViewModel: MakePurchaseViewModel,
    private val makePurchaseFragment: MakePurchaseFragment
) : RecyclerView.Adapter<MakePurchaseAdapter.ViewHolder>() {

    class Item(val sku: String, val viewType: Int)

    class ViewHolder(val binding: InventoryItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(InventoryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val sku = inventoryList[position].sku
        val binding = holder.binding
        binding.sku = sku
        binding.skuDetails = makePurchaseViewModel.getSkuDetails(sku)
        binding.makePurchaseFragment = makePurchaseFragment
        // The card observes LiveData, which needs an owner to be delivered.
        binding.lifecycleOwner = makePurchaseFragment.viewLifecycleOwner
        binding.executePendingBindings()
    }

    override fun getItemCount(): Int = inventoryList.size
}
