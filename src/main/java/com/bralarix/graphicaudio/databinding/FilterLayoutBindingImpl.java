/*
 * Keeps the filter screen's radio buttons checked to match the view model's filter choices.
 * Setting a view model registers it for change callbacks, raises a dirty bit and schedules a
 * rebind. executeBindings later reads the model's type, sort and playback selections and checks
 * each button whose enum constant matches. Two dirty bits are shared under the object's lock: 0x1
 * marks a view model change and 0x2 a full invalidation, and each binding pass clears both before
 * updating views. The three radio groups are only mapped, never bound.
 */
package com.bralarix.graphicaudio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import com.bralarix.graphicaudio.BR;
import com.bralarix.graphicaudio.R;
import com.bralarix.graphicaudio.viewmodel.FilterViewModel;

public class FilterLayoutBindingImpl extends FilterLayoutBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // The radio groups carry ids but no bound expressions, so they get their own slots, 10 to 12,
    // after slots 0 to 9 used by the bound views.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.playbackRadioGroup, 10);
    sViewsWithIds.put(R.id.typeRadioGroup, 11);
    sViewsWithIds.put(R.id.sortRadioGroup, 12);
  }
  // views
  @NonNull
  private final android.widget.ScrollView mboundView0;
  /**
   * Starts with every bit set so a binding is pending from construction; the constructor's
   * invalidateAll then narrows it to the full-invalidation bit 0x2.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public FilterLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 13 is the size of the bindings array: the root scroll view at 0, nine radio buttons at 1 to
    // 9, and the three groups at 10 to 12.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }
  private FilterLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 1 is the number of observed local fields, and slot 0 is the view model. The index order
    // below must match the base constructor's parameters; for example, bindings[9] is the author
    // button and bindings[3] the streaming button.
    super(bindingComponent, root, 1
      , (android.widget.RadioButton) bindings[1]
      , (android.widget.RadioButton) bindings[9]
      , (android.widget.RadioButton) bindings[2]
      , (android.widget.RadioButton) bindings[6]
      , (android.widget.RadioButton) bindings[4]
      , (android.widget.RadioGroup) bindings[10]
      , (android.widget.RadioButton) bindings[5]
      , (android.widget.RadioButton) bindings[8]
      , (android.widget.RadioGroup) bindings[12]
      , (android.widget.RadioButton) bindings[3]
      , (android.widget.RadioButton) bindings[7]
      , (android.widget.RadioGroup) bindings[11]
      );
    // mapBindings has already located these views, so their tags are cleared.
    this.allProductionsRadioItem.setTag(null);
    this.authorRadioItem.setTag(null);
    this.downloadedRadioItem.setTag(null);
    this.mboundView0 = (android.widget.ScrollView) bindings[0];
    this.mboundView0.setTag(null);
    this.mostRecentRadioItem.setTag(null);
    this.ownedRadioItem.setTag(null);
    this.samplesRadioItem.setTag(null);
    this.seriesRadioItem.setTag(null);
    this.streamingRadioItem.setTag(null);
    this.titleRadioItem.setTag(null);
    // Stores this binding on the root view so a later bind call on the same view can find it.
    setRootTag(root);
    // Called last, after every view field is assigned, because it schedules executeBindings, which
    // writes to those views.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Overwrites rather than ORs, since a full invalidation covers the view model bit too.
        // executeBindings tests the mask 0x3, so either bit triggers the same complete update.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any set bit means executeBindings has work to do. The read shares the lock with every
        // writer of the flags.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Any other id leaves state unchanged and returns false.
    if (BR.viewModel == variableId) {
      setViewModel((FilterViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable FilterViewModel ViewModel) {
    // Moves observation from the previous view model, if any, to this one under local field 0, so
    // later callbacks arrive in onFieldChange with that id. A null argument only drops the old
    // registration.
    updateRegistration(0, ViewModel);
    this.mViewModel = ViewModel;
    synchronized(this) {
      // The bit is raised before requestRebind so the scheduled pass sees it.
      // notifyPropertyChanged tells listeners on this binding that its viewModel property changed.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only local field 0, the view model, is registered; any other id reports no change.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModel((FilterViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModel(FilterViewModel ViewModel, int fieldId) {
    // Only a whole-object notification (BR._all) marks the view model dirty. A callback for any
    // single property id returns false and schedules nothing. Changes inside the filter model
    // therefore reach the buttons only through such a notification, setViewModel or invalidateAll.
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Snapshotting and clearing under the lock means a bit raised while the views are being
    // updated stays set and triggers another pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    boolean viewModelTypeSelectionOwned = false;
    boolean viewModelSortSelectionTitle = false;
    boolean viewModelSortSelectionMostRecent = false;
    com.bralarix.graphicaudio.viewmodel.FilterViewModel viewModel = mViewModel;
    com.bralarix.graphicaudio.model.FilterModel viewModelFilterModel = null;
    boolean viewModelFilterModelTypeSelectionSample = false;
    boolean viewModelSortSelectionSeries = false;
    boolean viewModelSortSelectionAuthor = false;
    boolean viewModelPlaybackSelectionAll = false;
    com.bralarix.graphicaudio.model.FilterModel.TypeSelection viewModelFilterModelTypeSelection = null;
    boolean viewModelPlaybackSelectionStreaming = false;
    com.bralarix.graphicaudio.model.FilterModel.SortSelection viewModelSortSelection = null;
    com.bralarix.graphicaudio.model.FilterModel.PlaybackSelection viewModelPlaybackSelection = null;
    boolean viewModelPlaybackSelectionDownloaded = false;

    // With a null view model or a null filter model, all three selections stay null, every
    // comparison below is false, and all nine buttons end up unchecked.
    if ((dirtyFlags & 0x3L) != 0) {



        if (viewModel != null) {
          // read viewModel.filterModel
          viewModelFilterModel = viewModel.getFilterModel();
        }

        // Each selection is compared to enum constants by identity, so within one enum at most one
        // comparison can be true.
        if (viewModelFilterModel != null) {
          // read viewModel.filterModel.typeSelection
          viewModelFilterModelTypeSelection = viewModelFilterModel.getTypeSelection();
          // read viewModel.filterModel.sortSelection
          viewModelSortSelection = viewModelFilterModel.getSortSelection();
          // read viewModel.filterModel.playbackSelection
          viewModelPlaybackSelection = viewModelFilterModel.getPlaybackSelection();
        }


        // read viewModel.filterModel.typeSelection == Owned
        viewModelTypeSelectionOwned = (viewModelFilterModelTypeSelection) == (com.bralarix.graphicaudio.model.FilterModel.TypeSelection.Owned);
        // read viewModel.filterModel.typeSelection == Sample
        viewModelFilterModelTypeSelectionSample = (viewModelFilterModelTypeSelection) == (com.bralarix.graphicaudio.model.FilterModel.TypeSelection.Sample);
        // read viewModel.filterModel.sortSelection == Title
        viewModelSortSelectionTitle = (viewModelSortSelection) == (com.bralarix.graphicaudio.model.FilterModel.SortSelection.Title);
        // read viewModel.filterModel.sortSelection == Most_Recent
        viewModelSortSelectionMostRecent = (viewModelSortSelection) == (com.bralarix.graphicaudio.model.FilterModel.SortSelection.Most_Recent);
        // read viewModel.filterModel.sortSelection == Series
        viewModelSortSelectionSeries = (viewModelSortSelection) == (com.bralarix.graphicaudio.model.FilterModel.SortSelection.Series);
        // read viewModel.filterModel.sortSelection == Author
        viewModelSortSelectionAuthor = (viewModelSortSelection) == (com.bralarix.graphicaudio.model.FilterModel.SortSelection.Author);
        // read viewModel.filterModel.playbackSelection == All
        viewModelPlaybackSelectionAll = (viewModelPlaybackSelection) == (com.bralarix.graphicaudio.model.FilterModel.PlaybackSelection.All);
        // read viewModel.filterModel.playbackSelection == Streaming
        viewModelPlaybackSelectionStreaming = (viewModelPlaybackSelection) == (com.bralarix.graphicaudio.model.FilterModel.PlaybackSelection.Streaming);
        // read viewModel.filterModel.playbackSelection == Downloaded
        viewModelPlaybackSelectionDownloaded = (viewModelPlaybackSelection) == (com.bralarix.graphicaudio.model.FilterModel.PlaybackSelection.Downloaded);
    }
    // Same mask as above, so views are written only in a pass that read the model. Every button is
    // set on each pass, which clears a check left from an earlier selection. Example:
    // sortSelection Series checks only seriesRadioItem and unchecks title, most recent and author.
    // allProductionsRadioItem follows PlaybackSelection.All.
    if ((dirtyFlags & 0x3L) != 0) {

        CompoundButtonBindingAdapter.setChecked(this.allProductionsRadioItem, viewModelPlaybackSelectionAll);
        CompoundButtonBindingAdapter.setChecked(this.authorRadioItem, viewModelSortSelectionAuthor);
        CompoundButtonBindingAdapter.setChecked(this.downloadedRadioItem, viewModelPlaybackSelectionDownloaded);
        CompoundButtonBindingAdapter.setChecked(this.mostRecentRadioItem, viewModelSortSelectionMostRecent);
        CompoundButtonBindingAdapter.setChecked(this.ownedRadioItem, viewModelTypeSelectionOwned);
        CompoundButtonBindingAdapter.setChecked(this.samplesRadioItem, viewModelFilterModelTypeSelectionSample);
        CompoundButtonBindingAdapter.setChecked(this.seriesRadioItem, viewModelSortSelectionSeries);
        CompoundButtonBindingAdapter.setChecked(this.streamingRadioItem, viewModelPlaybackSelectionStreaming);
        CompoundButtonBindingAdapter.setChecked(this.titleRadioItem, viewModelSortSelectionTitle);
    }
  }
}
