/*
 * Connects thirteen app layouts to their generated binding classes as a DataBinderMapper subclass.
 * A static table turns each R.layout resource id into a local number from 1 to 13. getDataBinder
 * switches on that number, checks the root view's tag against the one expected string for that
 * layout, and constructs the matching binding. getLayoutId goes the other way, from tag string to
 * resource id, and convertBrIdToString turns BR numbers back into property names. Two nested
 * holder classes build those tables on first use, and collectDependencies adds one library mapper
 * alongside this one.
 */
package com.bralarix.graphicaudio;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bralarix.graphicaudio.databinding.FilterLayoutBindingImpl;
import com.bralarix.graphicaudio.databinding.LibraryItemHeaderBlankLayoutBindingImpl;
import com.bralarix.graphicaudio.databinding.LibraryItemHeaderLayoutBindingImpl;
import com.bralarix.graphicaudio.databinding.LibraryItemLayoutBindingImpl;
import com.bralarix.graphicaudio.databinding.LibraryLayoutBindingImpl;
import com.bralarix.graphicaudio.databinding.LoginLayoutBindingImpl;
import com.bralarix.graphicaudio.databinding.PlayerLayoutBindingImpl;
import com.bralarix.graphicaudio.databinding.PlayerMiniLayoutBindingImpl;
import com.bralarix.graphicaudio.databinding.PodcastDetailFragmentLayoutBindingImpl;
import com.bralarix.graphicaudio.databinding.PodcastEpisodeItemLayoutBindingImpl;
import com.bralarix.graphicaudio.databinding.PodcastEpisodeListLayoutBindingImpl;
import com.bralarix.graphicaudio.databinding.PodcastItemLayoutBindingImpl;
import com.bralarix.graphicaudio.databinding.PodcastLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers start at 1 because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder treats anything not above 0 as a layout this mapper does not handle. A new
   * layout needs the next free number here, an entry in the static block and a case in the switch.
   */
  private static final int LAYOUT_FILTERLAYOUT = 1;

  private static final int LAYOUT_LIBRARYITEMHEADERBLANKLAYOUT = 2;

  private static final int LAYOUT_LIBRARYITEMHEADERLAYOUT = 3;

  private static final int LAYOUT_LIBRARYITEMLAYOUT = 4;

  private static final int LAYOUT_LIBRARYLAYOUT = 5;

  private static final int LAYOUT_LOGINLAYOUT = 6;

  private static final int LAYOUT_PLAYERLAYOUT = 7;

  private static final int LAYOUT_PLAYERMINILAYOUT = 8;

  private static final int LAYOUT_PODCASTDETAILFRAGMENTLAYOUT = 9;

  private static final int LAYOUT_PODCASTEPISODEITEMLAYOUT = 10;

  private static final int LAYOUT_PODCASTEPISODELISTLAYOUT = 11;

  private static final int LAYOUT_PODCASTITEMLAYOUT = 12;

  private static final int LAYOUT_PODCASTLAYOUT = 13;

  /**
   * Keyed by R.layout resource id and valued by the LAYOUT_ numbers above. The initial capacity of
   * 13 matches the thirteen put calls below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(13);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bralarix.graphicaudio.R.layout.filter_layout, LAYOUT_FILTERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bralarix.graphicaudio.R.layout.library_item_header_blank_layout, LAYOUT_LIBRARYITEMHEADERBLANKLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bralarix.graphicaudio.R.layout.library_item_header_layout, LAYOUT_LIBRARYITEMHEADERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bralarix.graphicaudio.R.layout.library_item_layout, LAYOUT_LIBRARYITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bralarix.graphicaudio.R.layout.library_layout, LAYOUT_LIBRARYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bralarix.graphicaudio.R.layout.login_layout, LAYOUT_LOGINLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bralarix.graphicaudio.R.layout.player_layout, LAYOUT_PLAYERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bralarix.graphicaudio.R.layout.player_mini_layout, LAYOUT_PLAYERMINILAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bralarix.graphicaudio.R.layout.podcast_detail_fragment_layout, LAYOUT_PODCASTDETAILFRAGMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bralarix.graphicaudio.R.layout.podcast_episode_item_layout, LAYOUT_PODCASTEPISODEITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bralarix.graphicaudio.R.layout.podcast_episode_list_layout, LAYOUT_PODCASTEPISODELISTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bralarix.graphicaudio.R.layout.podcast_item_layout, LAYOUT_PODCASTITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bralarix.graphicaudio.R.layout.podcast_layout, LAYOUT_PODCASTLAYOUT);
  }

  /**
   * Returns a new binding for a single root view, or null when layoutId is not one of the thirteen
   * layouts. The tag does not choose the binding; it only confirms that the view came from the
   * expected layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Unknown ids yield 0 here, which skips straight to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root view has no tag is an error rather than a null result, so
      // callers can tell it apart from an unknown layout.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Example: R.layout.login_layout maps to 6, so the LAYOUT_LOGINLAYOUT case runs. A tag of
      // layout/login_layout_0 builds a LoginLayoutBindingImpl, while any other tag, such as
      // layout/login_layout_1, throws IllegalArgumentException naming the received tag.
      switch(localizedLayoutId) {
        case  LAYOUT_FILTERLAYOUT: {
          // equals is called on the literal, so a tag that is not a String simply fails the match
          // and reaches the throw.
          if ("layout/filter_layout_0".equals(tag)) {
            return new FilterLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for filter_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBRARYITEMHEADERBLANKLAYOUT: {
          if ("layout/library_item_header_blank_layout_0".equals(tag)) {
            return new LibraryItemHeaderBlankLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for library_item_header_blank_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBRARYITEMHEADERLAYOUT: {
          if ("layout/library_item_header_layout_0".equals(tag)) {
            return new LibraryItemHeaderLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for library_item_header_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBRARYITEMLAYOUT: {
          if ("layout/library_item_layout_0".equals(tag)) {
            return new LibraryItemLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for library_item_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBRARYLAYOUT: {
          if ("layout/library_layout_0".equals(tag)) {
            return new LibraryLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for library_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_LOGINLAYOUT: {
          if ("layout/login_layout_0".equals(tag)) {
            return new LoginLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for login_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_PLAYERLAYOUT: {
          if ("layout/player_layout_0".equals(tag)) {
            return new PlayerLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for player_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_PLAYERMINILAYOUT: {
          if ("layout/player_mini_layout_0".equals(tag)) {
            return new PlayerMiniLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for player_mini_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_PODCASTDETAILFRAGMENTLAYOUT: {
          if ("layout/podcast_detail_fragment_layout_0".equals(tag)) {
            return new PodcastDetailFragmentLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for podcast_detail_fragment_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_PODCASTEPISODEITEMLAYOUT: {
          if ("layout/podcast_episode_item_layout_0".equals(tag)) {
            return new PodcastEpisodeItemLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for podcast_episode_item_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_PODCASTEPISODELISTLAYOUT: {
          if ("layout/podcast_episode_list_layout_0".equals(tag)) {
            return new PodcastEpisodeListLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for podcast_episode_list_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_PODCASTITEMLAYOUT: {
          if ("layout/podcast_item_layout_0".equals(tag)) {
            return new PodcastItemLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for podcast_item_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_PODCASTLAYOUT: {
          if ("layout/podcast_layout_0".equals(tag)) {
            return new PodcastLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for podcast_layout is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the local number is 0, since every switch case either returns or throws.
    return null;
  }

  /**
   * Variant for a layout given as several root views. It returns null for a null or empty array
   * and for an unknown layoutId. For a known one it also returns null once the first view's tag is
   * present, since no case builds a binding here.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is inspected; a missing tag there throws, just as in the single-view
      // variant.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse of the tag check: maps a tag string such as layout/podcast_layout_0 to its R.layout id
   * through InnerLayoutIdLookup.
   */
  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both give 0, so callers see one not-found value rather than an
    // exception.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the property name for a BR id, or null for an id outside 0 to 20, since
   * SparseArray.get returns null for missing keys.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Lists other mappers to be consulted along with this one. Here that is just the base-adapters
   * mapper from the androidx data binding library, built fresh on each call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class whose static block builds the table only when sKeys is first read, which happens
   * on the first convertBrIdToString call.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 21 covers ids 0 to 20. Each number and name mirrors a constant in BR, so adding a
     * property there needs a matching put here.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(21);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "coverArtContentDescription");
      sKeys.put(2, "downloadButtonContentDescription");
      sKeys.put(3, "downloadPercentContentDescription");
      sKeys.put(4, "downloadPercentText");
      sKeys.put(5, "downloaded");
      sKeys.put(6, "downloading");
      sKeys.put(7, "emptyStateText");
      sKeys.put(8, "episode");
      sKeys.put(9, "playerIsVisible");
      sKeys.put(10, "playerSeries");
      sKeys.put(11, "playerTitle");
      sKeys.put(12, "productDescription");
      sKeys.put(13, "productTitleString");
      sKeys.put(14, "progressContentDescription");
      sKeys.put(15, "publishedDateString");
      sKeys.put(16, "shouldShowEmptyState");
      sKeys.put(17, "subscription");
      sKeys.put(18, "timeElapsedString");
      sKeys.put(19, "timeRemainingString");
      sKeys.put(20, "viewModel");
    }
  }

  /**
   * Also built on first use, at the first getLayoutId call. Its keys must be the same strings
   * getDataBinder compares tags against, or the two methods will disagree about a layout.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(13);

    static {
      // Each tag ends in _0, the only suffix getDataBinder accepts for any layout.
      sKeys.put("layout/filter_layout_0", com.bralarix.graphicaudio.R.layout.filter_layout);
      sKeys.put("layout/library_item_header_blank_layout_0", com.bralarix.graphicaudio.R.layout.library_item_header_blank_layout);
      sKeys.put("layout/library_item_header_layout_0", com.bralarix.graphicaudio.R.layout.library_item_header_layout);
      sKeys.put("layout/library_item_layout_0", com.bralarix.graphicaudio.R.layout.library_item_layout);
      sKeys.put("layout/library_layout_0", com.bralarix.graphicaudio.R.layout.library_layout);
      sKeys.put("layout/login_layout_0", com.bralarix.graphicaudio.R.layout.login_layout);
      sKeys.put("layout/player_layout_0", com.bralarix.graphicaudio.R.layout.player_layout);
      sKeys.put("layout/player_mini_layout_0", com.bralarix.graphicaudio.R.layout.player_mini_layout);
      sKeys.put("layout/podcast_detail_fragment_layout_0", com.bralarix.graphicaudio.R.layout.podcast_detail_fragment_layout);
      sKeys.put("layout/podcast_episode_item_layout_0", com.bralarix.graphicaudio.R.layout.podcast_episode_item_layout);
      sKeys.put("layout/podcast_episode_list_layout_0", com.bralarix.graphicaudio.R.layout.podcast_episode_list_layout);
      sKeys.put("layout/podcast_item_layout_0", com.bralarix.graphicaudio.R.layout.podcast_item_layout);
      sKeys.put("layout/podcast_layout_0", com.bralarix.graphicaudio.R.layout.podcast_layout);
    }
  }
}
