// Stand-in for androidx.paging:paging-runtime's PagingDataAdapter (not served): a RecyclerView adapter over the
// served paging-common PagingDataPresenter, with the members the app calls.
package androidx.paging

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class PagingDataAdapter<T : Any, VH : RecyclerView.ViewHolder>(
    @Suppress("UNUSED_PARAMETER") diffCallback: DiffUtil.ItemCallback<T>
) : RecyclerView.Adapter<VH>() {

    private val presenter = object : PagingDataPresenter<T>(Dispatchers.Main) {
        override suspend fun presentPagingDataEvent(event: PagingDataEvent<T>) {
            // Every presenter event redraws the whole list here. The library's adapter instead
            // uses the diff callback given to its constructor, which this stub ignores, to send
            // item-range notifications.
            notifyDataSetChanged()
        }
    }
    private var job: Job? = null

    fun submitData(lifecycle: Lifecycle, pagingData: PagingData<T>) {
        job?.cancel()
        val started = CoroutineScope(Dispatchers.Main).launch { presenter.collectFrom(pagingData) }
        job = started
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) started.cancel()
        })
    }

    suspend fun submitData(pagingData: PagingData<T>) = presenter.collectFrom(pagingData)

    protected fun getItem(position: Int): T? = presenter[position]

    fun peek(index: Int): T? = presenter.peek(index)

    fun snapshot(): ItemSnapshotList<T> = presenter.snapshot()

    override fun getItemCount(): Int = presenter.size

    fun retry() = presenter.retry()

    fun refresh() = presenter.refresh()

    fun addLoadStateListener(listener: (CombinedLoadStates) -> Unit) = presenter.addLoadStateListener(listener)

    fun removeLoadStateListener(listener: (CombinedLoadStates) -> Unit) = presenter.removeLoadStateListener(listener)

    /** Rows of this adapter followed by the footer, which shows the append state. */
    fun withLoadStateFooter(footer: LoadStateAdapter<*>): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        addLoadStateListener { footer.loadState = it.append }
        @Suppress("UNCHECKED_CAST")
        return ConcatStandIn(listOf(this as RecyclerView.Adapter<RecyclerView.ViewHolder>,
            footer as RecyclerView.Adapter<RecyclerView.ViewHolder>))
    }
}

/** The adapters one after another (recyclerview 1.1.0 has no ConcatAdapter). */
internal class ConcatStandIn(private val parts: List<RecyclerView.Adapter<RecyclerView.ViewHolder>>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    init {
        parts.forEach {
            it.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                // Any change in a part redraws the whole combined list, where the library's
                // ConcatAdapter passes each range on, shifted by that part's offset.
                override fun onChanged() = notifyDataSetChanged()
                override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = notifyDataSetChanged()
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = notifyDataSetChanged()
                override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = notifyDataSetChanged()
                override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = notifyDataSetChanged()
            })
        }
    }

    private fun locate(position: Int): Pair<Int, Int> {
        var rest = position
        parts.forEachIndexed { index, part ->
            if (rest < part.itemCount) return index to rest
            rest -= part.itemCount
        }
        throw IndexOutOfBoundsException("position $position")
    }

    override fun getItemCount(): Int = parts.sumOf { it.itemCount }

    override fun getItemViewType(position: Int): Int {
        val (index, local) = locate(position)
        return index * SPAN + parts[index].getItemViewType(local)
    }

    override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        parts[viewType / SPAN].onCreateViewHolder(parent, viewType % SPAN)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val (index, local) = locate(position)
        parts[index].onBindViewHolder(holder, local)
    }

    private companion object {
        const val SPAN = 1_000_000
    }
}
