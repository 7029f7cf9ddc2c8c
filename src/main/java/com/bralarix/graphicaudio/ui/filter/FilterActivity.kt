/*
 * Shows a filter screen whose three radio groups edit the FilterModel held by the view model, then
 * hands that model back to the caller. On create, the view model takes a model unwrapped from the
 * launching intent's extras when one is present, the layout is bound to it, and check listeners
 * are attached that overwrite the playback, type and sort selections. The apply menu action wraps
 * the model into a result intent, saves it, sets a custom result code and finishes. The up button
 * finishes without setting a result.
 */
package com.bralarix.graphicaudio.ui.filter

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import android.widget.RadioGroup
import androidx.databinding.DataBindingUtil
import com.bralarix.graphicaudio.R
import com.bralarix.graphicaudio.constants.AppConstants
import com.bralarix.graphicaudio.databinding.FilterLayoutBinding
import com.bralarix.graphicaudio.model.FilterModel
import com.bralarix.graphicaudio.ui.common.viewmodel.ViewModelActivity
import com.bralarix.graphicaudio.viewmodel.FilterViewModel
import org.parceler.Parcels

class FilterActivity: ViewModelActivity<FilterViewModel>() {

    override fun createViewModel(): FilterViewModel {
        return FilterViewModel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = DataBindingUtil.setContentView<FilterLayoutBinding>(
                this, R.layout.filter_layout)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // With no extras, filter stays null and the view model keeps the model it created itself.
        var filter: FilterModel? = null
        if (intent.extras != null) {
            filter = Parcels.unwrap<FilterModel>(intent.extras!!.getParcelable<Parcelable>(AppConstants.EXTRA_CURRENT_FILTER))
        }
        if (filter != null) {
            viewModel!!.filterModel = filter
        }

        // The binding is set after any incoming model is assigned, so the first bind shows the
        // caller's values rather than the defaults.
        binding.viewModel = viewModel

        // The listeners change the same filterModel instance the layout is bound to, so applySort
        // sees every selection made.
        setupCheckListeners()
    }

    private fun setupCheckListeners() {
        (findViewById<RadioGroup>(R.id.playbackRadioGroup)).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.streamingRadioItem -> viewModel!!.filterModel.playbackSelection = FilterModel.PlaybackSelection.Streaming
                R.id.downloadedRadioItem -> viewModel!!.filterModel.playbackSelection = FilterModel.PlaybackSelection.Downloaded
                R.id.allProductionsRadioItem -> viewModel!!.filterModel.playbackSelection = FilterModel.PlaybackSelection.All
            }
        }

        (findViewById<RadioGroup>(R.id.typeRadioGroup)).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                // Only two IDs are matched; any other checked ID, such as -1 when the group is
                // cleared, leaves typeSelection unchanged.
                R.id.samplesRadioItem -> viewModel!!.filterModel.typeSelection = FilterModel.TypeSelection.Sample
                R.id.ownedRadioItem -> viewModel!!.filterModel.typeSelection = FilterModel.TypeSelection.Owned
            }
        }

        (findViewById<RadioGroup>(R.id.sortRadioGroup)).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.titleRadioItem -> viewModel!!.filterModel.sortSelection = FilterModel.SortSelection.Title
                R.id.authorRadioItem -> viewModel!!.filterModel.sortSelection = FilterModel.SortSelection.Author
                R.id.seriesRadioItem -> viewModel!!.filterModel.sortSelection = FilterModel.SortSelection.Series
                R.id.mostRecentRadioItem -> viewModel!!.filterModel.sortSelection = FilterModel.SortSelection.Most_Recent
            }
        }
    }

    private fun applySort() {
        val data = Intent()
        // The model is wrapped and then saved; both steps use the same instance, so the result and
        // the saved filter agree.
        data.putExtra(AppConstants.EXTRA_FILTER_RESULT, Parcels.wrap(viewModel!!.filterModel))
        viewModel!!.filterModel.saveFilter(this)
        // Callers must test for result code FILTER_RESULT_APPLIED, not RESULT_OK.
        setResult(AppConstants.FILTER_RESULT_APPLIED, data)

        finish()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Clearing first keeps items from being added twice if the menu is created again.
        menu.clear()

        menuInflater.inflate(R.menu.filter_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        val id = item.itemId

        if (id == android.R.id.home) {
            finish()
        } else if (id == R.id.action_apply) {
            applySort()
        }

        // Both handled IDs still fall through to the superclass, and its return value is passed
        // back.
        return super.onOptionsItemSelected(item)
    }
}
