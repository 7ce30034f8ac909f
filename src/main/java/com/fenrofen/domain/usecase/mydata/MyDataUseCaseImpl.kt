package com.fenrofen.domain.usecase.mydata

import com.draralor.imk.model.MySubscription
import com.draralor.imk.model.User
import com.fenrofen.data.ApaMetaDataRepository
import javax.inject.Inject

/** The account's data as the profile shows it: name, e-mail, born date and plan, each after its label. */
class MyDataUseCaseImpl @Inject constructor(
    private val apaMetaDataRepository: ApaMetaDataRepository,
    private val mySubscription: MySubscription
) {
    fun title() = apaMetaDataRepository.getApaText("my_data_title")

    fun rows(user: User): List<String> = listOf(
        "my_data_name" to user.name, "my_data_email" to user.email, "my_data_born_date" to user.borndate,
        "my_data_plan" to apaMetaDataRepository.getApaText(if (mySubscription.isPreview) "plan_free" else "plan_full")
    ).map { (label, value) -> "${apaMetaDataRepository.getApaText(label)}: $value" }
}
