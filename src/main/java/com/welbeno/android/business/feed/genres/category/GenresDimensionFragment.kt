/*
 * Shows the categories of one dimension as pages, with a tab strip and a title switcher that
 * animates when the category changes. onCreate reads the cell, category, dimension and column from
 * the arguments. initView builds the loading layout first and then sets up the tabs, because
 * setupTabs calls showContent or showEmpty on that layout. Selecting a tab calls switchCategory,
 * which picks a slide direction by comparing the new index with currentIndex and then stores the
 * new index. The pages come from CategoryFeedPagerAdapter and are linked to the tab strip.
 */
package com.welbeno.android.business.feed.genres.category

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import com.welbeno.android.business_feed_genres_impl.R
import com.welbeno.android.common.app.BaseFragment
import com.welbeno.android.common.ui.loading.CommonLayoutBuilder
import com.welbeno.android.common.ui.loading.LoadingLayout
import com.welbeno.android.model.DimensionItem
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.TrackParams
import kotlinx.android.synthetic.main.genres_dimension_fragment.*
import kotlin.math.max

class GenresDimensionFragment : BaseFragment(), TrackNode {
    private lateinit var commonLayout: LoadingLayout
    private var dimension: DimensionItem? = null
    /**
     * Index of the category whose name the switcher shows; switchCategory compares each new index
     * with it to pick the slide direction.
     */
    private var currentIndex = 0
    private var genreColumn = 0

    /**
     * These four animations are loaded on the first switch in each direction and reused after
     * that.
     */
    private var inFromBottomAnim: Animation? = null
    private var outFromBottomAnim: Animation? = null
    private var inFromTopAnim: Animation? = null
    private var outFromTopAnim: Animation? = null

    private var cellId: String = ""
    private var categoryId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments fall back to empty ids and column 0; a missing or non-DimensionItem
        // dimension stays null, so setupTabs shows the empty state.
        cellId = arguments?.getString("cell_id") ?: ""
        categoryId = arguments?.getString("category_id") ?: ""
        dimension = arguments?.getSerializable("dimension") as? DimensionItem
        genreColumn = arguments?.getInt("genre_feed_column") ?: 0
    }

    override fun getLayoutId(): Int {
        return R.layout.genres_dimension_fragment
    }

    override fun initView(contentView: View) {
        setupLoadingLayout()
        setupTabs()
    }

    private fun setupLoadingLayout() {
        // commonLayout is lateinit, so this must run before setupTabs touches it; initView keeps
        // that order.
        commonLayout = CommonLayoutBuilder()
                .setContext(requireContext())
                .setContentView(dimensionContent)
                .setShowBack(false)
                .setBackgroundColor(resources.getColor(R.color.color_F6F6F6))
                .build()
        (getRootView() as? ViewGroup)?.addView(commonLayout)
    }

    private fun setupTabs() {
        if (dimension != null && !dimension?.categories.isNullOrEmpty()) {
            commonLayout.showContent()

            // The switcher inflates its child title views through this factory and fills them with
            // setText or setCurrentText.
            tsCategory?.setFactory {
                LayoutInflater.from(context)
                        .inflate(R.layout.genres_category_title, null)
                        .apply {
                            layoutParams =
                                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        }
            }

            val categories = dimension?.categories ?: ArrayList()

            // If categoryId matches no category, indexOfFirst returns -1 and max turns it into 0,
            // so the first category is selected.
            val index = categories.indexOfFirst { it.id == categoryId }
            currentIndex = max(0, index)
            // currentIndex already equals index at this point, so switchCategory only sets the
            // title text, with no animation.
            switchCategory(currentIndex)

            contentVp?.apply {
                adapter = CategoryFeedPagerAdapter(
                        this@GenresDimensionFragment,
                        cellId,
                        categories,
                        genreColumn
                )
                offscreenPageLimit = 1
                // Swiping is turned off, so pages change only through the tab strip that is linked
                // on the next line.
                isUserInputEnabled = false
                tabLayout?.setupWithViewPager(this, currentIndex)
            }

            tabLayout
                    .setTabAdapter(
                        CategoryTabAdapter(
                            requireContext(),
                            categories
                        )
                    )
            // The title follows the selected tab position; the isUnread flag is not used here.
            tabLayout
                    ?.setOnTabSelectListener { position, isUnread ->
                        switchCategory(position)
                    }
        } else {
            commonLayout.showEmpty()
        }
    }

    private fun switchCategory(index: Int) {
        val categories = dimension?.categories
        // With no categories or an index past the end, the title stays as it is and currentIndex
        // does not change.
        if (categories.isNullOrEmpty() || index >= categories.size) {
            return
        }
        val categoryName = categories.get(index).name
        // When the index is already selected, setCurrentText replaces the text without running any
        // animation.
        if (currentIndex == index) {
            tsCategory?.setCurrentText(categoryName)
            return
        }
        // Moving forward, say from 1 to 3, uses the bottom animations; moving back from 3 to 1
        // uses the top ones.
        if (currentIndex < index) {
            if (inFromBottomAnim == null) {
                inFromBottomAnim = AnimationUtils.loadAnimation(context, R.anim.operation_in_from_bottom)
            }
            if (outFromBottomAnim == null) {
                outFromBottomAnim =
                    AnimationUtils.loadAnimation(context, R.anim.operation_out_from_bottom)
            }
            tsCategory?.inAnimation = inFromBottomAnim
            tsCategory?.outAnimation = outFromBottomAnim
        } else {
            if (inFromTopAnim == null) {
                inFromTopAnim = AnimationUtils.loadAnimation(context, R.anim.operation_in_from_top)
            }
            if (outFromTopAnim == null) {
                outFromTopAnim = AnimationUtils.loadAnimation(context, R.anim.operation_out_from_top)
            }
            tsCategory?.inAnimation = inFromTopAnim
            tsCategory?.outAnimation = outFromTopAnim
        }
        tsCategory?.setText(categoryName)
        // This is stored after the text is set, so the next call compares against the category now
        // shown.
        currentIndex = index
    }

    override fun onTrack(trackParams: TrackParams) {
        // Tracking events get the dimension's nameStarlingKey as sub_category_name, which is null
        // if no dimension was passed.
        trackParams.put("sub_category_name", dimension?.nameStarlingKey)
    }

    override fun getSourceNode(): TrackNode? {
        // The hosting activity is the source node only if it implements TrackNode; otherwise this
        // returns null.
        return activity as? TrackNode
    }

    override fun getParentNode(): TrackNode? {
        return super.getParentNode()
    }

    override fun shouldLazyLoad(): Boolean {
        return true
    }

    override fun onPostLoad() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
