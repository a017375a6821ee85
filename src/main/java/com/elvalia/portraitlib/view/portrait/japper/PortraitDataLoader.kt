/*
 * Defines one portrait request, parsed as PortraitResponse from the asset JSON path and the remote
 * path and merged by PortraitCombineMapper into a PortraitDataWrapper, then passed to the injected
 * Japper on each load.
 */
package com.elvalia.portraitlib.view.portrait.japper

import io.reactivex.Observable

import com.elvalia.japperlib.core.Japper
import com.elvalia.japperlib.core.JapperRequest
import com.elvalia.portraitlib.view.portrait.model.PortraitDataWrapper

import ij.a_2

class PortraitDataLoader(private val japper: Japper) {

    /**
     * Built once with the loader, so every loadPortraitData call reuses this request.
     */
    private val japperPortraitRequest: JapperRequest<PortraitResponse, PortraitDataWrapper> =
        JapperRequest.Builder(PortraitResponse::class.java)
            .setAssetJsonPath(ASSET_PATH)
            .setRemoteJsonPath(REMOTE_PATH)
            .setCombiner(PortraitCombineMapper())
            .build()

    fun loadPortraitData(): Observable<a_2<PortraitDataWrapper>> {
        return japper.fetch(japperPortraitRequest)
    }

    companion object {
        private const val ASSET_PATH = "asset_portrait.json"
        private const val REMOTE_PATH = ""
    }
}
