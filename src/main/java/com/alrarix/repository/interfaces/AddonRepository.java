package com.alrarix.repository.interfaces;

import com.alrarix.models.AddonContentGroupVO;
import com.alrarix.models.AddonVO;

import java.util.List;

/** The add-ons' pages: their components, and the contents a component's filter picks. */
public interface AddonRepository extends BaseRepository {

    void getAddonCMS(AddonVO addon, OnCallbackRepository<AddonVO> callback);

    void getAddonContentById(String filterId, OnCallbackRepository<List<AddonContentGroupVO>> callback);
}
