/*
 * Base binding for the filter screen. It holds twelve views from the filter layout: three radio
 * groups and nine radio buttons. It also holds the bindable view model reference and static
 * factories that inflate R.layout.filter_layout or bind an already inflated root. Subclasses
 * supply setViewModel and the update logic; this class only stores what its constructor receives.
 * Each factory passes the layout id to the shared data binding helpers, which return the binding
 * instance for that layout.
 */
package com.bralarix.graphicaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bralarix.graphicaudio.R;
import com.bralarix.graphicaudio.viewmodel.FilterViewModel;

public abstract class FilterLayoutBinding extends ViewDataBinding {
  @NonNull
  public final RadioButton allProductionsRadioItem;

  @NonNull
  public final RadioButton authorRadioItem;

  @NonNull
  public final RadioButton downloadedRadioItem;

  @NonNull
  public final RadioButton mostRecentRadioItem;

  @NonNull
  public final RadioButton ownedRadioItem;

  @NonNull
  public final RadioGroup playbackRadioGroup;

  @NonNull
  public final RadioButton samplesRadioItem;

  @NonNull
  public final RadioButton seriesRadioItem;

  @NonNull
  public final RadioGroup sortRadioGroup;

  @NonNull
  public final RadioButton streamingRadioItem;

  @NonNull
  public final RadioButton titleRadioItem;

  @NonNull
  public final RadioGroup typeRadioGroup;

  /**
   * Written by the subclass's setViewModel and read back by getViewModel; it may be null.
   */
  @Bindable
  protected FilterViewModel mViewModel;

  /**
   * The views are assigned in the exact order of the parameters, and most share the RadioButton
   * type, so a swapped argument still compiles but wires the wrong button. _localFieldCount is the
   * number of observable slots the base class tracks.
   */
  protected FilterLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioButton allProductionsRadioItem, RadioButton authorRadioItem,
      RadioButton downloadedRadioItem, RadioButton mostRecentRadioItem,
      RadioButton ownedRadioItem, RadioGroup playbackRadioGroup, RadioButton samplesRadioItem,
      RadioButton seriesRadioItem, RadioGroup sortRadioGroup, RadioButton streamingRadioItem,
      RadioButton titleRadioItem, RadioGroup typeRadioGroup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.allProductionsRadioItem = allProductionsRadioItem;
    this.authorRadioItem = authorRadioItem;
    this.downloadedRadioItem = downloadedRadioItem;
    this.mostRecentRadioItem = mostRecentRadioItem;
    this.ownedRadioItem = ownedRadioItem;
    this.playbackRadioGroup = playbackRadioGroup;
    this.samplesRadioItem = samplesRadioItem;
    this.seriesRadioItem = seriesRadioItem;
    this.sortRadioGroup = sortRadioGroup;
    this.streamingRadioItem = streamingRadioItem;
    this.titleRadioItem = titleRadioItem;
    this.typeRadioGroup = typeRadioGroup;
  }

  public abstract void setViewModel(@Nullable FilterViewModel viewModel);

  @Nullable
  public FilterViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Inflates a fresh filter layout. With attachToRoot true the new views are added to root;
   * otherwise root only supplies layout parameters. Uses the default binding component.
   */
  @NonNull
  public static FilterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FilterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FilterLayoutBinding>inflateInternal(inflater, R.layout.filter_layout, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view gets no layout parameters from a container and is
   * not attached anywhere.
   */
  @NonNull
  public static FilterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FilterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FilterLayoutBinding>inflateInternal(inflater, R.layout.filter_layout, null, false, component);
  }

  /**
   * Wraps a view that already holds the inflated filter layout. The view must be that layout's
   * root, because the lookup is keyed by R.layout.filter_layout.
   */
  @NonNull
  public static FilterLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FilterLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (FilterLayoutBinding)bind(component, view, R.layout.filter_layout);
  }
}
