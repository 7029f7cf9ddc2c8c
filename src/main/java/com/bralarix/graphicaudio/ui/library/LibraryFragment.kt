/*
 * Shows the user's library of titles as a two-column grid and lets the user search, filter, play,
 * download, cancel or delete titles. Product lists come from LibraryDbHelper.getBooksFromSearch,
 * using the view model's search string and FilterModel, and pass through getProductListObserver
 * into LibraryRecyclerAdapter. A refresh runs when the view is set up, when FilterActivity returns
 * a filter, when search text settles, after a context-menu action, and when the product content
 * URI changes while the fragment is resumed. A tap on an item's ellipsis stores contextMenuProduct
 * before the context menu opens, and both context-menu callbacks read that field. Downloads go
 * through LibraryApi.getDownloadInfo and then DownloadUtil, using the Fetch instance that lives
 * from onCreateView to onDestroyView.
 */
package com.bralarix.graphicaudio.ui.library

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.SearchView.SearchAutoComplete
import androidx.core.view.MenuItemCompat
import androidx.databinding.BindingAdapter
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bralarix.graphicaudio.R
import com.bralarix.graphicaudio.api.LibraryApi
import com.bralarix.graphicaudio.api.LibraryApiHelper
import com.bralarix.graphicaudio.api.db.LibraryDbHelper
import com.bralarix.graphicaudio.audio.AudioTrackProvider
import com.bralarix.graphicaudio.constants.AppConstants
import com.bralarix.graphicaudio.databinding.LibraryLayoutBinding
import com.bralarix.graphicaudio.model.FilterModel
import com.bralarix.graphicaudio.model.FilterModel.TypeSelection
import com.bralarix.graphicaudio.model.Product
import com.bralarix.graphicaudio.provider.product.DownloadState
import com.bralarix.graphicaudio.provider.product.ProductColumns
import com.bralarix.graphicaudio.ui.common.GraphicAudioContentObserver
import com.bralarix.graphicaudio.ui.common.MiniPlayerHolderFragment
import com.bralarix.graphicaudio.ui.drawer.DrawerFragmentImplementer
import com.bralarix.graphicaudio.ui.filter.FilterActivity
import com.bralarix.graphicaudio.util.DialogUtil
import com.bralarix.graphicaudio.util.DownloadUtil
import com.bralarix.graphicaudio.util.FirebaseUtil
import com.bralarix.graphicaudio.util.NetworkUtil
import com.bralarix.graphicaudio.util.RatingUtil
import com.bralarix.graphicaudio.viewmodel.LibraryViewModel
import com.jakewharton.rxbinding2.support.v7.widget.RxSearchView
import com.tonyodev.fetch2.Fetch

import io.reactivex.Observer
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import org.parceler.Parcels

import timber.log.Timber

/**
 * Holds the view references, the download client and the search subscription for one library
 * screen, and registers itself as the database-change observer while resumed.
 */
class LibraryFragment : MiniPlayerHolderFragment<LibraryViewModel>(),
        GraphicAudioContentObserver.DatabaseChangeObserver, DrawerFragmentImplementer {

    /**
     * Looked up in onCreateView and used by the pull-to-refresh callbacks.
     */
    internal var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    private var recyclerAdapter: LibraryRecyclerAdapter? = null
    /**
     * Set in onAttach and cleared in onDetach, so refreshDataOnScreen can tell a detached fragment
     * by a null value; inside this class the field hides the Fragment's own context property.
     */
    private var context: Context? = null
    /**
     * A new observer is built on every onResume and handed to the content resolver.
     */
    private var contentObserver: GraphicAudioContentObserver? = null
    /**
     * Created per view in onCreateView and closed in onDestroyView; cancel, start and delete of
     * downloads all receive this instance.
     */
    private var fetchInstance: Fetch? = null
    /**
     * The item whose ellipsis was tapped last; it stays set after the menu closes until the next
     * ellipsis tap.
     */
    private var contextMenuProduct: Product? = null
    /**
     * Handle to the current search stream, disposed when the search is expanded again and when the
     * view is destroyed.
     */
    private var searchDisposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = DataBindingUtil.inflate<LibraryLayoutBinding>(inflater, R.layout.library_layout, container, false)
        swipeRefreshLayout = binding.root.findViewById(R.id.swipeRefreshLayout)
        recyclerView = binding.root.findViewById(R.id.recyclerView)

        // Needs the activity, so it is created here and not in the constructor.
        fetchInstance = DownloadUtil.createFetchDownloaderInstance(requireActivity())

        // The options menu (search and filter) appears only when no fixed type was passed in.
        // newInstance() with no argument supplies an empty bundle, which has no FILTER_TYPE_EXTRA_KEY entry,
        // so that case still gets the menu.
        setHasOptionsMenu(arguments == null || !requireArguments().containsKey(FILTER_TYPE_EXTRA_KEY))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView calls requireView, so it can only run once onCreateView has returned the root.
        initView()
    }


    /**
     * A type passed through newInstance(filterType) sets only typeSelection on a fresh FilterModel
     * and skips the saved preference; without that argument, the saved filter preference is loaded
     * instead.
     */
    override fun createViewModel(): LibraryViewModel {
        val vm = LibraryViewModel()
        vm.filterModel = FilterModel()
        if (arguments != null && requireArguments().containsKey(FILTER_TYPE_EXTRA_KEY)) {
            // Read back as nullable, matching the value written by newInstance(filterType).
            val typeSelection = requireArguments().getSerializable(FILTER_TYPE_EXTRA_KEY) as TypeSelection?
            vm.filterModel.typeSelection = typeSelection
        } else {
            vm.filterModel.loadFilterPreference(requireActivity())
        }

        return vm
    }

    override fun onDestroyView() {
        // Closing Fetch and disposing the search stream here stops work tied to this view once the
        // view is gone.
        fetchInstance?.close()
        searchDisposable?.dispose()
        super.onDestroyView()
    }

    /**
     * Adds nothing to the bundle beyond what the superclass saves.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    private fun initView() {
        // Binds to the layout already inflated in onCreateView instead of inflating a second one;
        // the non-null assertion relies on library_layout being a data-binding layout.
        val binding = DataBindingUtil.bind<LibraryLayoutBinding>(requireView())
        binding!!.viewModel = viewModel
        recyclerAdapter = LibraryRecyclerAdapter(getLibraryClickListener())
        // Two columns. The span lookup lets header rows fill a whole row, so a header at position
        // 0 returns 2, while two titles after it return 1 each and share the next row.
        val manager = GridLayoutManager(activity, 2)
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (recyclerAdapter!!.getItemViewType(position) == R.layout.library_item_header_layout ||
                        recyclerAdapter!!.getItemViewType(position) == R.layout.library_item_header_blank_layout) {
                    2 //Make header take up two slots.
                } else {
                    1
                }
            }
        }

        recyclerView?.layoutManager = manager
        recyclerView?.adapter = recyclerAdapter
        // Starts a server update with no callback while the local database result is shown
        // straight away below; any later change to rows under the product URI reaches
        // databaseDataDidChange only while the observer is registered.
        LibraryApiHelper.updateProductData(requireContext(), null)
        refreshDataOnScreen(true)
        setupSwipeRefreshControl()
    }

    private fun setupSwipeRefreshControl() {
        // Pull to refresh stops the spinner on both success and failure; the isAdded check keeps a
        // late callback from touching the layout after the fragment has left its activity.
        swipeRefreshLayout?.setOnRefreshListener {
            LibraryApiHelper.updateProductData(requireActivity(), object : LibraryApiHelper.Callback {
                override fun success() {
                    if (isAdded) {
                        swipeRefreshLayout!!.isRefreshing = false
                    }
                }

                override fun fail() {
                    if (isAdded) {
                        swipeRefreshLayout!!.isRefreshing = false
                    }
                }
            }
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Registered here and removed in onPause, so database changes refresh the list only while
        // the screen is in the foreground.
        registerContentObservers()
        // Called on every resume; whether a prompt actually appears is decided inside RatingUtil.
        RatingUtil.showRating(requireActivity())
    }

    override fun onPause() {
        super.onPause()
        unregisterContentObservers()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code FILTER_RESULT_APPLIED carries a filter. Any other result, including a
        // cancel, leaves the current filter as it was.
        if (resultCode == AppConstants.FILTER_RESULT_APPLIED) {
            // With result FILTER_RESULT_APPLIED, the data and its extras are expected to be present.
            val filter = Parcels.unwrap<FilterModel>(data!!.extras!!.getParcelable(AppConstants.EXTRA_FILTER_RESULT))
            if (filter != null) {
                // The returned filter replaces the whole FilterModel, and the list scrolls back to
                // the top because its contents may now be entirely different.
                FirebaseUtil.logEvent(context, AppConstants.ANALYTICS_ACTION_FILTER_APPLIED)
                viewModel!!.filterModel = filter
                refreshDataOnScreen(true)
            }
        }
    }

    //Force the search icon to use the custom drawable
    override fun onPrepareOptionsMenu(menu: Menu) {
        // Relies on library_menu having been inflated, which happens only when setHasOptionsMenu
        // was given true.
        val item = menu.findItem(R.id.action_search)
        val searchView = MenuItemCompat.getActionView(item) as SearchView
        val magImage = searchView.findViewById<ImageView>(R.id.search_button)
        magImage?.setImageResource(R.drawable.ic_search)
        super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing first removes items already in the menu, so only the library menu's items are
        // shown.
        menu.clear()
        inflater.inflate(R.menu.library_menu, menu)

        val searchItem = menu.findItem(R.id.action_search)
        setupSearchMenu(searchItem)
    }

    private fun setupSearchMenu(searchItem: MenuItem) {
        // Styles the search field's text and hint colors and sets its hint text.
        val searchView = searchItem.actionView as SearchView
        val editText = searchView.findViewById<SearchAutoComplete>(R.id.search_src_text)
        editText.setTextColor(resources.getColor(R.color.daynight_secondary_text))
        editText.hint = resources.getString(R.string.search_field_content_description)
        editText.setHintTextColor(resources.getColor(R.color.search_field_hint))

        // The expand listener builds the search stream and hides the mini player; collapsing shows
        // the player again but leaves searchString and the running stream untouched.
        MenuItemCompat.setOnActionExpandListener(searchItem, object : MenuItemCompat.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                Timber.d("search: expanded!")
                // Each expand subscribes a new stream in place of the last one. queryTextChanges
                // also emits the current query on subscribe. Typing "dune" within 400 ms of each
                // key gives a single query.
                searchDisposable?.dispose()
                RxSearchView.queryTextChanges(searchView)
                        .debounce(400, TimeUnit.MILLISECONDS)  //Don't query on every character as the user types
                        .map { charSequence -> charSequence.toString() }
                        .flatMap { s ->
                            viewModel!!.searchString = s
                            // debounce delivers on RxJava's computation scheduler, so the
                            // analytics call and the database query below run off the main thread.
                            FirebaseUtil.logEvent(context, "search", "search_term", s)
                            // The stored searchString is also read by refreshDataOnScreen, so
                            // later database-change refreshes keep showing this search's results
                            // with the current filter.
                            LibraryDbHelper.getBooksFromSearch(requireActivity(), s, viewModel!!.filterModel)
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe { searchDisposable = it }
                        .subscribe(getProductListObserver(true))
                // Keeps the mini player hidden for as long as the search field is open.
                viewModel!!.forcePlayerHidden = true
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                Timber.d("search: collapsed!")
                viewModel!!.forcePlayerHidden = false
                return true
            }
        })
    }


    /**
     * Passes the current filter to FilterActivity, and the chosen filter comes back in
     * onActivityResult. The call returns the superclass result even when the filter item was
     * handled here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_filter) {
            Timber.d("showing filter!")
            val intent = Intent(activity, FilterActivity::class.java)
            intent.putExtra(AppConstants.EXTRA_CURRENT_FILTER, Parcels.wrap(viewModel!!.filterModel))
            startActivityForResult(intent, AppConstants.FILTER_REQUEST)
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Kept so that analytics calls and refreshDataOnScreen can use it without requiring the
        // fragment to be attached.
        this.context = context
    }

    override fun onDetach() {
        super.onDetach()
        context = null
    }

    /**
     * Queries with whatever searchString and filterModel the view model holds right now; the query
     * runs on a new thread and the result is delivered on the main thread. Nothing happens while
     * the fragment is detached.
     */
    private fun refreshDataOnScreen(doScrollToTop: Boolean) {
        val context = this.context
        if (context != null) {
            LibraryDbHelper.getBooksFromSearch(context, viewModel?.searchString, viewModel?.filterModel)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(getProductListObserver(doScrollToTop))
        }
    }

    /**
     * Shared by normal refreshes and by the search stream. Each emitted list replaces the
     * adapter's contents, and doScrollToTop decides whether the view jumps back to the first row.
     */
    internal fun getProductListObserver(doScrollToTop: Boolean): Observer<List<Product>> {
        return object : Observer<List<Product>> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(productList: List<Product>) {
                // The view model turns products into adapter items, which may include header rows
                // as well as titles.
                val viewModelList = viewModel?.getViewModelsFromProductList(productList)
                recyclerAdapter?.updateList(viewModelList)
                // The empty state is based on the raw product list, so header rows in the adapter
                // never hide it.
                viewModel?.shouldShowEmptyState = productList.isEmpty()

                //Scroll the screen to the top after inserting the new data
                if (recyclerAdapter!!.itemCount > 0 && doScrollToTop && recyclerView != null) {
                    recyclerView!!.scrollToPosition(0)
                }
            }

            override fun onError(e: Throwable) {

            }

            override fun onComplete() {

            }
        }
    }

    // The click listener to be passed to each GridItem
    private fun getLibraryClickListener(): LibraryListClickListener {
        // The adapter calls these with the tapped item's product; both calls assert that the
        // product is non-null.
        return object : LibraryListClickListener {
            override fun clickedCoverArt(product: Product?) {
                Timber.d("fetchlisten clicked title: ${product!!.title} state: ${product.downloadState}")

                didClickCoverArt(product)
            }

            override fun clickedEllipsis(product: Product?) {
                Timber.d("clicked ellipsis: ${product!!.title}")
                // Stored because onCreateContextMenu and onContextItemSelected receive no product
                // of their own.
                contextMenuProduct = product
                recyclerView?.let {
                    //Register the list only while its context menu is being opened
                    registerForContextMenu(it)
                    requireActivity().openContextMenu(it)
                    unregisterForContextMenu(it)
                }
            }
        }
    }

    //Offers to cancel a running download, otherwise plays the title
    private fun didClickCoverArt(product: Product?) {
        // A download in progress only offers cancellation; every other state, including not
        // downloaded, tries to play, streaming when there is no local file.
        if (product!!.downloadState == DownloadState.DOWNLOAD_IN_PROGRESS) {
            Timber.d("going to cancel download of: ${product.title}")
            showCancelDownloadDialog(product)
        } else {
            //Open up the mini player with the new content
            FirebaseUtil.logEvent(context, AppConstants.ANALYTICS_ACTION_MEDIA_TRACK_SELECTED,
                    AppConstants.ANALYTICS_PARAM_DOWNLOADED, if (product.downloadState == DownloadState.DOWNLOAD_FINISHED) "true" else "false",
                    AppConstants.ANALYTICS_PARAM_STREAMS, if (product.isSubscriptionType) "true" else "false")
            Timber.d("didClickCoverArt: try to play title: ${product.title}")
            // The non-null assertion requires that AudioTrackProvider can build a media id for
            // every tappable product.
            val mediaId = AudioTrackProvider.getMediaId(product)!!
            showPlayerForMediaId(mediaId, true)
        }
    }

    /**
     * The download is cancelled only when the user picks Yes; No adds no action here.
     */
    private fun showCancelDownloadDialog(product: Product) {
        DialogUtil.showDialog(requireActivity(), R.string.library_cancel_download_title,
                R.string.library_cancel_download_message,
                R.string.yes, R.string.no) { _, _ -> DownloadUtil.cancelDownload(requireActivity(), fetchInstance, product) }
    }

    /**
     * The menu depends on the stored product's state: a finished download offers removal, a title
     * that is not downloaded offers the two download qualities, and any other state, such as a
     * download in progress, inflates nothing.
     */
    override fun onCreateContextMenu(menu: ContextMenu, v: View, menuInfo: ContextMenu.ContextMenuInfo?) {
        super.onCreateContextMenu(menu, v, menuInfo)
        if (contextMenuProduct != null) {
            val menuInflater = requireActivity().menuInflater
            if (contextMenuProduct?.downloadState == DownloadState.DOWNLOAD_FINISHED) {
                menuInflater.inflate(R.menu.library_item_remove, menu)
            } else if (contextMenuProduct?.downloadState == DownloadState.NOT_DOWNLOADED) {
                menuInflater.inflate(R.menu.library_item_download, menu)
            }
        }
    }

    /**
     * Every selection, whatever the item, triggers a refresh that keeps the scroll position; a
     * download started here finishes asynchronously, so its later state changes arrive through the
     * content observer.
     */
    override fun onContextItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_download_hq -> {
                Timber.d("clicked download hq!")
                FirebaseUtil.logEvent(context, AppConstants.ANALYTICS_ACTION_START_DOWNLOAD, AppConstants.ANALYTICS_PARAM_QUALITY, "high")
                getDownloadInfoAndStartDownload(contextMenuProduct, DownloadFileQuality.HIGH)
            }
            R.id.action_download_lq -> {
                FirebaseUtil.logEvent(context, AppConstants.ANALYTICS_ACTION_START_DOWNLOAD, AppConstants.ANALYTICS_PARAM_QUALITY, "low")
                Timber.d("clicked download lq!")
                getDownloadInfoAndStartDownload(contextMenuProduct, DownloadFileQuality.LOW)
            }
            R.id.action_remove -> {
                FirebaseUtil.logEvent(context, AppConstants.ANALYTICS_ACTION_DELETE_DOWNLOAD)
                Timber.d("clicked remove item!")
                DownloadUtil.deleteDownloadedTitle(requireActivity(), fetchInstance, contextMenuProduct)
            }
        }
        refreshDataOnScreen(false)
        return super.onContextItemSelected(item)
    }


    /**
     * Fetches download details for the product and then starts a Fetch download at the chosen
     * quality. The progress dialog is obtained first, so every path out of this method can dismiss
     * it.
     */
    private fun getDownloadInfoAndStartDownload(product: Product?, downloadFileQuality: DownloadFileQuality) {
        val progressDialog = DialogUtil.getProgressDialog(requireActivity(), R.string.progress_dialog_message)

        //Skip the API request when there is no network connection.
        if (!NetworkUtil.isNetworkConnected(activity)) {
            DialogUtil.showDialog(requireActivity(), R.string.download_error_title, R.string.network_error_not_connected)
            progressDialog.dismiss()
            return
        }

        // The request runs on a new thread and its result comes back on the main thread, so the
        // fragment may already be gone when one of the callbacks runs.
        LibraryApi.getDownloadInfo(requireActivity(), product)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<Product> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onSuccess(value: Product) {
                        // A screen left meanwhile starts nothing. Its dialog goes with it, unless
                        // its window went with the activity.
                        if (!isAdded) {
                            if (progressDialog.window?.decorView?.isAttachedToWindow == true) progressDialog.dismiss()
                            return
                        }

                        progressDialog.dismiss()

                        // Selects the URL for the chosen quality; HIGH maps to highQualityUrl and
                        // LOW maps to lowQualityUrl.
                        val downloadUrl = when (downloadFileQuality) {
                            DownloadFileQuality.HIGH -> product!!.highQualityUrl
                            DownloadFileQuality.LOW -> product!!.lowQualityUrl
                        }
                        DownloadUtil.doStartDownload(requireActivity(), fetchInstance, product, downloadUrl)

                        // Shows an alert once the download has been handed to DownloadUtil.
                        DialogUtil.showDownloadAlert(requireActivity())
                    }

                    // On failure, a visible fragment dismisses its progress dialog and shows a
                    // generic error dialog; a detached one dismisses the dialog only while it is
                    // still attached.
                    override fun onError(e: Throwable) {
                        if (!isAdded) {
                            if (progressDialog.window?.decorView?.isAttachedToWindow == true) progressDialog.dismiss()
                            return
                        }
                        progressDialog.dismiss()
                        DialogUtil.showDialog(requireActivity(), R.string.error_title, R.string.library_error_title_info)
                    }
                })
    }

    /**
     * Chosen by the context-menu item and mapped to a product URL in
     * getDownloadInfoAndStartDownload.
     */
    private enum class DownloadFileQuality {
        LOW,
        HIGH
    }

    /**
     * Implemented by getLibraryClickListener and handed to LibraryRecyclerAdapter, which reports
     * taps on an item's cover and on its ellipsis.
     */
    interface LibraryListClickListener {
        fun clickedCoverArt(product: Product?)
        fun clickedEllipsis(product: Product?)
    }

    private fun registerContentObservers() {
        contentObserver = GraphicAudioContentObserver(ProductColumns.CONTENT_URI, this)
        val contentResolver = requireActivity().contentResolver
        // notifyForDescendants is true, so a change to any URI under the product content URI also
        // reaches databaseDataDidChange.
        contentResolver.registerContentObserver(contentObserver!!.uri, true, contentObserver!!)
    }

    /**
     * Removes the last observer that was registered; the field keeps its value, and onResume
     * replaces it with a new one.
     */
    private fun unregisterContentObservers() {
        if (contentObserver != null) {
            val contentResolver = requireActivity().contentResolver
            contentResolver.unregisterContentObserver(contentObserver!!)
        }
    }

    override fun databaseDataDidChange() {
        // Refreshes without scrolling so that background updates, such as download progress, do
        // not move the list.
        refreshDataOnScreen(false)
    }

    override fun getCustomTitleText(context: Context): String? {
        // Returning null supplies no custom title.
        return null
    }

    companion object {
        /**
         * Present only in bundles built by newInstance(filterType); its presence fixes the type
         * filter and hides the options menu.
         */
        private const val FILTER_TYPE_EXTRA_KEY = "filterType"

        @JvmStatic
        fun newInstance(): LibraryFragment {
            val fragment = LibraryFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        fun newInstance(filterType: TypeSelection): LibraryFragment {
            val fragment = LibraryFragment()
            val args = Bundle()
            args.putSerializable(FILTER_TYPE_EXTRA_KEY, filterType)
            fragment.arguments = args
            return fragment
        }

        @BindingAdapter("app:emptyStateText")
        @JvmStatic
        fun setEmptyStateText(textView: TextView, emptyStateText: LibraryViewModel.EmptyStateText) {
            val context = textView.context
            val string = when (emptyStateText) {
                LibraryViewModel.EmptyStateText.EMPTY_SEARCH -> context.getString(R.string.library_empty_search)
                LibraryViewModel.EmptyStateText.NO_DOWNLOADS -> context.getString(R.string.library_empty_no_downloads)
                LibraryViewModel.EmptyStateText.NO_TITLES -> context.getString(R.string.library_empty_no_titles)
            }

            textView.text = string
        }
    }
}
