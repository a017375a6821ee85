package com.elvalia.filterdatalib.japper.model

import loading.LoadingState
import o9.c_2

/**
 * Equality and hashing cover all constructor properties, including the mutable loading state and
 * filterLutFilePath. Changing either while the model is a hash set member or map key breaks
 * lookups.
 */
data class LookUpFilterModel(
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
    override var origin: Origin,

    @c_2("lutUrl")
    var filterLutPath : String,
    var filterLutFilePath : String?
) : BaseFilterModel()
