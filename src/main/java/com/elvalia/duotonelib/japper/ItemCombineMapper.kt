/*
 * Merges an asset ResponseData and a remote ResponseData into one ItemResponseWrapper, mapping
 * each BaseItem to an ItemDataModel tagged with the Origin it came from.
 */
package com.elvalia.duotonelib.japper

import com.elvalia.duotonelib.model.ItemDataModel
import com.elvalia.duotonelib.model.ItemResponseWrapper
import com.elvalia.duotonelib.model.Origin
import com.elvalia.japperlib.data.Status

import pj.a_2

class ItemCombineMapper : a_2<ResponseData, ItemResponseWrapper> {

    override fun combine(
        asset: ResponseData?,
        remote: ResponseData?,
        status: Status
    ): ItemResponseWrapper {
        // Asset items always precede remote items. A null response or null items list adds
        // nothing, duplicate ids are kept, and status is never read.
        val list: ArrayList<ItemDataModel> = ArrayList()
        asset?.items?.forEach { baseItem ->
            list.add(baseItem.mapTo(origin = Origin.ASSET))
        }

        remote?.items?.forEach { baseItem ->
            list.add(baseItem.mapTo(origin = Origin.REMOTE))
        }

        return ItemResponseWrapper(
            itemDataList = list
        )
    }
}
