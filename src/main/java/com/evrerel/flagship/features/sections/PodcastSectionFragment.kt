/*
 * Shows one podcast page: its title, logo, an expandable description, a row of listening services
 * and a list of episodes taken from page-builder data. create() stores the title and the Podcast
 * in the arguments, and onViewCreated reads them back, fills the header and attaches both
 * adapters. onStart switches to the loading spinner, submits the service providers and subscribes
 * to the page for the podcast's site path. Each non-null response is flattened, its stories go to
 * the episode adapter and the view switches to loaded. onStop drops the subscription and
 * onDestroyView shuts down the logo's Picasso instance.
 */
package com.evrerel.flagship.features.sections

import android.animation.ObjectAnimator
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import com.evrerel.flagship.features.pagebuilder.SectionLayoutView
import com.evrerel.flagship.features.sections.model.Container
import com.evrerel.flagship.features.sections.model.HomepageStory
import com.evrerel.flagship.features.sections.model.Item
import com.evrerel.flagship.features.sections.model.LinkType
import com.evrerel.flagship.features.sections.model.PageBuilderAPIResponse
import com.evrerel.flagship.features.sections.model.Podcast
import com.evrerel.flagship.features.sections.model.Tracking
import com.evrerel.flagship.features.sections.utils.AnimationHelper
import com.lorvalor.android.sections.R
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class PodcastSectionFragment : BaseSectionFragment() {

    /**
     * Episode list; its click listener is set in onViewCreated and forwards taps to the hosting
     * activity.
     */
    val podcastsAdapter = PodcastsAdapter()
    val podcastServiceAdapter = PodcastServiceAdapter()
    /**
     * Assigned in onStart only when pageManagerObs is non-null, which is why onStop checks
     * isInitialized first.
     */
    lateinit var dataSubscription: Subscription
    /**
     * Loaded on the first LOADING state and reused after that.
     */
    var asyncUILoadingAnimation: Animation? = null
    var podcast: Podcast? = null;
    /**
     * A separate Picasso is built for each view so its failure listener can hide the logo; it is
     * kept only so onDestroyView can shut it down.
     */
    private var podcastLogoPicasso: Picasso? = null

    // Flattens nested containers into a single list of items
    fun extractItems(list: List<Item>?): List<Item> {
        // A null list, including a container whose items are null, gives an empty list.
        if (list == null) {
            return listOf()
        }
        // Each container is replaced by its own flattened items and is not kept itself, and order
        // is preserved at any depth: [A, Container[B, Container[C]], D] becomes [A, B, C, D].
        val outList = list.map {
            val item = it
            when (item) {
                is Container -> extractItems(item.items)
                else -> listOf(it)
            }
        }.flatten()
        return outList
    }

    fun loadPodcastList(response: PageBuilderAPIResponse?) {
        response?.let {
            val items = extractItems(it.regionsContainer.mainRegion.items)
            // Only HomepageStory leaves reach the episode list, and the spinner is then replaced
            // by the content.
            podcastsAdapter.submitList(items.filterIsInstance<HomepageStory>())
            updateContentViewState(CONTENT_VIEW_STATE.LOADED)
        }
    }

    override fun getAdKey(): String? {
        TODO("Not yet implemented")
    }

    override fun getSectionName(): String? {
        TODO("Not yet implemented")
    }

    fun setRefreshing() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_podcast_section, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A missing title argument shows an empty title.
        val title = arguments?.getString("PARAM_SECTION_TITLE") ?: "";
        requireView().findViewById<TextView>(R.id.textview_podcast_title).text = title;
        podcast = arguments?.getParcelable("PARAM_PODCAST");

        // Only the url and the access level are passed on; if the host is not a SectionActivity,
        // the tap does nothing.
        podcastsAdapter.episodeClickListener = (object : SectionLayoutView.OnArticleClickedListener {
            override fun onArticleClicked(url: String?, type: LinkType?, attributionText: String?, attributionType: LinkType?, linkAccessLevel: String?) {
                       ((activity as? SectionActivity)?.openPodcastEpisode(url, linkAccessLevel));
            }
        });

        val recyclerViewEpisodes = requireView().findViewById<RecyclerView>(R.id.recyclerview_podcast_episodes)
        recyclerViewEpisodes.adapter = podcastsAdapter;

        val recyclerViewServices = requireView().findViewById<RecyclerView>(R.id.scrollview_podcast_apps)
        recyclerViewServices.adapter = podcastServiceAdapter;

        requireView().findViewById<TextView>(R.id.textview_description_read_more).setOnClickListener {
            val descriptionView = requireView().findViewById<TextView>(R.id.textview_description);
            // The collapsed state is recognised only by maxLines being exactly 2; any other value
            // counts as expanded, so the next tap animates back to 2 lines over 200 ms and
            // restores the read-more text.
            if(descriptionView.maxLines == 2){
                requireView().findViewById<TextView>(R.id.textview_description_read_more).text = getString(R.string.podcast_description_hide)
                ObjectAnimator.ofInt(descriptionView, "maxLines", 1000).setDuration(200).start();
            }
            else{
                requireView().findViewById<TextView>(R.id.textview_description_read_more).text = getString(R.string.podcast_description_read_more)
                ObjectAnimator.ofInt(descriptionView, "maxLines", 2).setDuration(200).start();
            }

        }

        // A null logo leaves the image view as the layout sets it, an empty one hides it, and any
        // other value is loaded into it.
        podcast?.logo?.let {
            if (it.isNotEmpty()) {
                requireView().findViewById<ImageView>(R.id.imageview_podcast).visibility = View.VISIBLE
                val picasso: Picasso.Builder = Picasso.Builder(requireContext())
                // Any load failure hides the logo instead of leaving an empty frame.
                picasso.listener(Picasso.Listener { picasso: Picasso?, uri: Uri?, e: Exception? ->
                    requireView().findViewById<ImageView>(R.id.imageview_podcast).visibility = View.GONE
                })
                val main: Picasso = picasso.build()
                podcastLogoPicasso = main
                main.load(it).into(requireView().findViewById<ImageView>(R.id.imageview_podcast))
            } else {
                requireView().findViewById<ImageView>(R.id.imageview_podcast).visibility = View.GONE

            }
        }

    }
    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning to the fragment shows the spinner until the page emits
        // again.
        updateContentViewState(CONTENT_VIEW_STATE.LOADING)
        // A missing podcast or provider list submits an empty list.
        podcastServiceAdapter.submitList(podcast?.serviceProviders ?: listOf());
        // Uses only the first page manager emitted, then follows its page stream for the site
        // path, buffering bursts and delivering on the main thread; null pages are skipped, so the
        // view stays in loading until a real response arrives.
        pageManagerObs?.let { obs ->
            dataSubscription = obs.take(1).flatMap({ it.listenToPage(podcast?.sitePath) }).onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .filter { it != null }.subscribe {
                    loadPodcastList(it as PageBuilderAPIResponse)
                }
        }
    }

    override fun onStop() {
        // Unsubscribing here keeps page updates from reaching the views after stop; the next
        // onStart subscribes again.
        if (::dataSubscription.isInitialized) dataSubscription.unsubscribe();
        super.onStop()
    }
    fun stopAsyncLoadingAnim() {
        requireView().findViewById<Group>(R.id.content_group).visibility = View.VISIBLE
        // If the spinner is already gone, only the content is revealed; the white background and
        // the fade-out are applied only while the spinner is shown.
        if ((requireView().findViewById<ImageView>(R.id.imageView_loading_anim).visibility == View.GONE)) {
            return
        }
        requireView().findViewById<ImageView>(R.id.imageView_loading_anim).clearAnimation()
        requireView().findViewById<FrameLayout>(R.id.layout_podcast_top).setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
        AnimationHelper.fadeOut(requireView().findViewById<ImageView>(R.id.imageView_loading_anim), null)
    }

    override fun getTracking(): Tracking {
        TODO("Not yet implemented")
    }

    override fun onDestroyView() {
        // Set to null so a recreated view builds a fresh instance in onViewCreated.
        podcastLogoPicasso?.shutdown()
        podcastLogoPicasso = null
        super.onDestroyView()

    }
    enum class CONTENT_VIEW_STATE {
        LOADED,
        LOADING,
        NO_CONTENT
    }
    fun updateContentViewState(state: CONTENT_VIEW_STATE) {
        when (state) {
            CONTENT_VIEW_STATE.LOADING -> {
                requireView().findViewById<Group>(R.id.content_group).visibility = View.GONE
                // context!! throws if the fragment is detached when this runs.
                requireView().findViewById<FrameLayout>(R.id.layout_podcast_top).setBackgroundColor(ContextCompat.getColor(context!!, R.color.sf_loading_spinner))

                requireView().findViewById<ImageView>(R.id.imageView_loading_anim).visibility = View.VISIBLE
                if (asyncUILoadingAnimation == null) {
                    asyncUILoadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.horizontal_anim)
                }
                requireView().findViewById<ImageView>(R.id.imageView_loading_anim).startAnimation(asyncUILoadingAnimation)
            }
            CONTENT_VIEW_STATE.LOADED -> {
                stopAsyncLoadingAnim()
                // The options menu is rebuilt only after the content has finished fading in.
                AnimationHelper.fadeIn(requireView().findViewById<Group>(R.id.content_group), object : Animation.AnimationListener {
                    override fun onAnimationEnd(animation: Animation?) {
                         activity?.supportInvalidateOptionsMenu();
                    }

                    override fun onAnimationRepeat(animation: Animation?) {
                    }

                    override fun onAnimationStart(animation: Animation?) {
                    }
                })
                setRefreshing()
            }
            CONTENT_VIEW_STATE.NO_CONTENT -> {
                // Reveals the content group at once, without the fade-in used for LOADED.
                stopAsyncLoadingAnim()
                setRefreshing()
            }
        }
    }

    override fun scrollToTop() {
        TODO("Not yet implemented")
    }

    companion object {
        fun create(name: String, podcast: Podcast): PodcastSectionFragment {
            val fragment = PodcastSectionFragment();
            val args = Bundle();
            // These keys must match the ones read in onViewCreated.
            args.putString("PARAM_SECTION_TITLE", name);
            args.putParcelable("PARAM_PODCAST", podcast);
            fragment.arguments = args;
            return fragment;
        }
    }
}
