/*
 * Observable view model holding one replaceable FilterModel, which starts as an empty default.
 */
package com.bralarix.graphicaudio.viewmodel

import com.bralarix.graphicaudio.model.FilterModel
import com.bralarix.graphicaudio.ui.common.viewmodel.ObservableViewModel

class FilterViewModel : ObservableViewModel() {
    var filterModel: FilterModel = FilterModel()
}
