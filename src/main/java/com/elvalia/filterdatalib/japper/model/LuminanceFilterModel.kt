package com.elvalia.filterdatalib.japper.model

import loading.LoadingState
import o9.c_2

/**
 * Unlike LookUpFilterModel, this has no LUT fields. Equality spans every constructor property, so
 * a changed loading state alone makes two otherwise identical models unequal.
 */
data class LuminanceFilterModel(
    @c_2("id")
    override val filterId: String,
    @c_2("dataType")
    override val filterDataType: String,
    @c_2("name")
    override var filterName: String,
    @c_2("metadata")
    override var filterMetaData: FilterMetaDataModel,
    override var filterLoadingState: LoadingState? = LoadingState.Idle,
    override var filterTypeContainer: FilterTypeContainer?,
    @c_2("iconUrl")
    override var filterPreviewUrl: String? = null,
    @c_2("pro")
    override var availableType: AvailableType,
    @c_2("bgHex")
    override var filterBackgroundHex: String? = null,
    @c_2("fgHex")
    override var filterForegroundHex: String? = null,
    override var origin: Origin
) : BaseFilterModel()
