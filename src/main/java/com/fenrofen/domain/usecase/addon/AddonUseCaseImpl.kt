/*
 * Implements the addon requests by handing each one to the injected repository and turning the
 * repository callback into the caller's success and error callbacks. The CMS request reduces the
 * returned addon to its component list, and the content request passes on the group list. Results
 * go straight from the repository to the callbacks and are not stored here.
 */
package com.fenrofen.domain.usecase.addon

import com.alrarix.interfaces.ErrorCallback
import com.alrarix.interfaces.GenericCallback
import com.alrarix.models.AbstractAddonComponent
import com.alrarix.models.AddonContentGroupVO
import com.alrarix.models.AddonVO
import com.alrarix.repository.interfaces.AddonRepository
import com.alrarix.repository.interfaces.BaseRepository.OnCallbackRepository
import javax.inject.Inject

class AddonUseCaseImpl @Inject constructor(
    private val addonRepository: AddonRepository
) : AddonUseCase {

    override fun requestAddonCMS(
        addonCMSVO: AddonVO,
        successCallback: GenericCallback<List<AbstractAddonComponent>>,
        errorCallback: ErrorCallback
    ) {
        addonRepository.getAddonCMS(addonCMSVO, object : OnCallbackRepository<AddonVO> {
            override fun onSuccess(data: AddonVO?) {
                // A null addon, or an addon with null components, reaches the success callback as
                // null; the content request below replaces null with an empty list instead.
                successCallback.onSuccess(data?.components)
            }

            override fun onError(error: Throwable?) {
                errorCallback.onError(error)
            }
        })
    }

    override fun requestAddonContentById(
        filterId: String,
        successCallback: GenericCallback<List<AddonContentGroupVO>>,
        errorCallback: ErrorCallback
    ) {
        addonRepository.getAddonContentById(filterId, object : OnCallbackRepository<List<AddonContentGroupVO>> {

            override fun onError(error: Throwable) {
                errorCallback.onError(error)
            }

            override fun onSuccess(data: List<AddonContentGroupVO>?) {
                // Null data is answered as no content, so the caller always gets an answer.
                successCallback.onSuccess(data ?: emptyList())
            }
        })
    }
}
