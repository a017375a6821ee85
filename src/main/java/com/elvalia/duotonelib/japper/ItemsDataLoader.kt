/*
 * Builds one request at construction from the local asset file name, the remote path and an
 * ItemCombineMapper. Each loadItemResponseWrapper call passes that same request to japper.d.
 */
package com.elvalia.duotonelib.japper

import io.reactivex.Observable

import com.elvalia.duotonelib.model.ItemResponseWrapper
import com.elvalia.japperlib.core.Japper

import eb.b_2

import ij.a_2

class ItemsDataLoader constructor(private val japper: Japper) {

    private val japperRequest =
        com.elvalia.japperlib.core.b_2.a_2<ResponseData, ItemResponseWrapper>(ResponseData::class.java)
            .a(ASSET_PATH)
            .d(REMOTE_PATH)
            .c(ItemCombineMapper())
            .b()

    fun loadItemResponseWrapper(): Observable<a_2<ItemResponseWrapper>> {
        return japper.d(japperRequest)
    }

    companion object {
        /**
         * Interpolated once, when the companion object is initialized.
         */
        private val REMOTE_PATH =
            "${b_2.a}/duotone_v2/duotone_remote_assets_v2.json"
        private const val ASSET_PATH = "duotone_local_assets.json"
    }
}
