/*
 * Binds a fixed list of RechargeProduct items into clickable rows. Each row shows a coin count, a
 * bonus, a price, an optional corner mark and a gift-discount badge. forReader picks the row
 * layout and how the bonus text is styled. The public flags markVisible and discountEnabled are
 * read only during binding, so changing them affects only rows bound afterwards. Views are looked
 * up with findViewById on every bind, and a row's colors change only for theme values 1 and 2.
 */
package com.welbeno.android.business.wallet.wallet_impl.purchase_panel

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welbeno.android.business_wallet_wallet_impl.R
import com.welbeno.android.business.wallet.wallet_impl.recharge.CoinFormatter
import com.welbeno.android.business.wallet.wallet_impl.recharge.FontSpan
import com.welbeno.android.common.config.AppBrand
import com.welbeno.android.common.ui.click.DebouncedClickListener
import com.welbeno.android.common.ui.textview.TypefaceTextView
import com.welbeno.android.model.RechargeCornerMark
import com.welbeno.android.tech.pay_api.RechargeProduct

class ProductAdapter constructor(
        private val productList: List<RechargeProduct>,
        val onProductClick: (RechargeProduct) -> Unit,
        private val forReader: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var markVisible = true
    var discountEnabled = false

    private var theme = 0

    override fun getItemCount(): Int {
        return productList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // There is a single view type, so every row uses the layout chosen here for the whole
        // adapter.
        val resId = if (forReader) {
            R.layout.item_purchase_coins_product_for_reader
        } else {
            R.layout.item_purchase_coins_product
        }
        val itemView = LayoutInflater.from(parent.context).inflate(resId, parent, false)
        return object : RecyclerView.ViewHolder(itemView) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val productData = productList[position]

        val productCoinsCount = holder.itemView.findViewById<TypefaceTextView>(R.id.productCoinsCount)
        productCoinsCount.text = CoinFormatter.formatCount(productData.rechargeItem.coinsNumber)

        val extraValue = productData.getExtraGiftValue()
        // For example, a bonus formatted as "500" gives "+500". The text is still set when the
        // bonus is zero, but the view is hidden a few lines later.
        val extraText = "+" + CoinFormatter.formatCount(extraValue)

        if (forReader) {
            val text = SpannableString("$extraText ${holder.itemView.resources.getString(R.string.wallet_purchase_text)}")
            // The span covers only the "+N" prefix. For "+500", that is characters 0 to 4, and the
            // appended label keeps the default font.
            text.setSpan(FontSpan(), 0, extraText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder.itemView.findViewById<TypefaceTextView>(R.id.productExtraCoinsCount).text = text
        } else {
            holder.itemView.findViewById<TypefaceTextView>(R.id.productExtraCoinsCount).text = extraText
        }
        // Visible only for a positive bonus. Zero or negative values hide the view.
        holder.itemView.findViewById<TypefaceTextView>(R.id.productExtraCoinsCount).visibility = if (extraValue > 0) View.VISIBLE else View.GONE
        holder.itemView.findViewById<TypefaceTextView>(R.id.productPrice).text = productData.skuDetails.price

        bindMark(holder, productData)
        bindGiftDiscount(holder, productData)
        // A new listener replaces the old one on every bind, so a recycled row always reports the
        // product it currently shows.
        holder.itemView.setOnClickListener(object : DebouncedClickListener() {
            override fun onSafeClick(view: View) {
                onProductClick(productData)
            }
        })

        applyTheme(holder)
    }

    private fun bindMark(holder: RecyclerView.ViewHolder, productData: RechargeProduct) {
        val productMarkLayout = holder.itemView.findViewById<View>(R.id.productMarkLayout)
        val productMarkText = holder.itemView.findViewById<TextView>(R.id.productMarkText)
        // MostChoose and BestValue show their label and return early. Every other mark, or
        // markVisible false, hides the mark layout. The ?. calls let this run on a layout without
        // these views.
        if (markVisible) {
            when (productData.rechargeItem.cornerMark) {
                RechargeCornerMark.MostChoose -> {
                    productMarkLayout?.visibility = View.VISIBLE
                    productMarkText?.text = holder.itemView.resources.getString(R.string.tp_mark_most)
                    return
                }
                RechargeCornerMark.BestValue -> {
                    productMarkLayout?.visibility = View.VISIBLE
                    productMarkText?.text = holder.itemView.resources.getString(R.string.tp_mark_value)
                    return
                }
                else -> {
                }
            }
            productMarkLayout?.visibility = View.GONE
        } else {
            productMarkLayout?.visibility = View.GONE
        }
    }

    private fun bindGiftDiscount(holder: RecyclerView.ViewHolder, productData: RechargeProduct) {
        // The badge needs discountEnabled, AppBrand.isPrimaryBrand() and a nonzero bonus percent.
        // For example, 20 shows "+20", since no percent sign is added here.
        val showDiscount = discountEnabled && AppBrand.isPrimaryBrand()
        val bonusPercent = productData.getBonusPercent()
        if (showDiscount && bonusPercent != 0) {
            val productGiftDiscountMark = holder.itemView.findViewById<View>(R.id.productGiftDiscountMark)
            productGiftDiscountMark?.visibility = View.VISIBLE
            val productGiftDiscount = holder.itemView.findViewById<TextView>(R.id.productGiftDiscount)
            productGiftDiscount?.text = "+" + bonusPercent
        } else {
            val productGiftDiscountMark = holder.itemView.findViewById<View>(R.id.productGiftDiscountMark)
            productGiftDiscountMark?.visibility = View.GONE
        }
    }

    private fun applyTheme(holder: RecyclerView.ViewHolder) {
        // Theme values other than 2 and 1 leave the colors and background from the inflated
        // layout.
        when (this.theme) {
            2 -> {
                holder.itemView.findViewById<TypefaceTextView>(R.id.productCoinsCount).setTextColor(withAlpha(Color.WHITE, 0.7f))
                holder.itemView.findViewById<TypefaceTextView>(R.id.productExtraCoinsCount).setTextColor(withAlpha(Color.WHITE, 0.7f))
                holder.itemView.findViewById<TypefaceTextView>(R.id.productPrice).setTextColor(withAlpha(Color.WHITE, 0.48f))
                holder.itemView.setBackgroundResource(R.drawable.background_purchase_coins_product_night)
            }
            1 -> {
                holder.itemView.findViewById<TypefaceTextView>(R.id.productCoinsCount).setTextColor(withAlpha(Color.BLACK, 1f))
                holder.itemView.findViewById<TypefaceTextView>(R.id.productExtraCoinsCount).setTextColor(withAlpha(Color.BLACK, 1f))
                holder.itemView.findViewById<TypefaceTextView>(R.id.productPrice).setTextColor(withAlpha(Color.BLACK, 0.48f))
                holder.itemView.setBackgroundResource(R.drawable.background_purchase_coins_product_day)
            }
        }
    }

    /**
     * Replaces the alpha byte of color and keeps its RGB bits, with the alpha clamped to 0..255.
     * For example, Color.WHITE with 0.7f gives 0.7*255 = 178.5, truncated to 178 (0xB2), so the
     * result is 0xB2FFFFFF. With 0.48f the alpha is 122 (0x7A).
     */
    fun withAlpha(color: Int, alpha: Float): Int {
        val transparency = (alpha * 255).toInt()
        val ratio = when {
            transparency > 255 -> 255
            transparency < 0 -> 0
            else -> transparency
        }
        return (ratio shl 24) or (color and 0x00FFFFFF)
    }

    companion object
}
