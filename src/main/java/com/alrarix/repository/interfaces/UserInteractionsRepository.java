package com.alrarix.repository.interfaces;

import com.alrarix.interfaces.GenericCallback;

/** What the user marked: favourite radios. */
public interface UserInteractionsRepository {
    void isRadioFavorite(String radioId, GenericCallback<Boolean> callback);
}
