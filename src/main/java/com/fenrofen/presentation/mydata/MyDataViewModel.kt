/*
 * Exposes the account screen's title and its rows, which the use case builds from the user saved
 * in shared preferences.
 */
package com.fenrofen.presentation.mydata

import android.content.Context
import androidx.lifecycle.ViewModel
import com.draralor.imk.model.User
import com.fenrofen.domain.usecase.mydata.MyDataUseCaseImpl
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** The account's data, as last saved. */
@HiltViewModel
class MyDataViewModel @Inject constructor(private val context: Context, private val myDataUseCase: MyDataUseCaseImpl) : ViewModel() {
    val title = myDataUseCase.title()

    /**
     * Reads the saved user on every call, not once at construction.
     */
    fun rows() = myDataUseCase.rows(User.loadSharedPreference(context))
}
