/*
 * Declares two asynchronous addon requests. Neither returns a value; each reports a list through
 * its success callback or a failure through its error callback.
 */
package com.fenrofen.domain.usecase.addon

import com.alrarix.interfaces.ErrorCallback
import com.alrarix.interfaces.GenericCallback
import com.alrarix.models.AbstractAddonComponent
import com.alrarix.models.AddonContentGroupVO
import com.alrarix.models.AddonVO

interface AddonUseCase {

    fun requestAddonCMS(
        addonCMSVO: AddonVO,
        successCallback: GenericCallback<List<AbstractAddonComponent>>,
        errorCallback: ErrorCallback
    )

    /**
     * Looks up content groups by a filter id instead of a full addon object.
     */
    fun requestAddonContentById(
        filterId: String,
        successCallback: GenericCallback<List<AddonContentGroupVO>>,
        errorCallback: ErrorCallback
    )
}
