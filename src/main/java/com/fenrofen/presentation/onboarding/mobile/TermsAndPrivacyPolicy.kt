package com.fenrofen.presentation.onboarding.mobile

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import com.draralor.imk.lib.R
import com.fenrofen.presentation.onboarding.navigation.OnBoardingScreens
import com.fenrofen.ui.designtokens.margin_sm
import com.fenrofen.ui.designtokens.mobile_paragraph_xs
import com.fenrofen.ui.view.CmCircularButtonLG

/**
 * The terms and privacy notice. The text marks its two links between "|": the first opens the
 * terms ("isTerms"), the second the privacy policy ("isPrivacy").
 */
@Composable
fun TermsAndPrivacyPolicy(modifier: Modifier, labelTermsAndPrivacy: String, onClickDetected: (String) -> Unit) {
    val text = buildAnnotatedString {
        labelTermsAndPrivacy.split("|").forEachIndexed { i, part ->
            if (i % 2 == 0) append(part)
            else {
                val tag = if (i == 1) "isTerms" else "isPrivacy"
                withLink(LinkAnnotation.Clickable(tag, TextLinkStyles(SpanStyle(textDecoration = TextDecoration.Underline))) { onClickDetected(tag) }) { append(part) }
            }
        }
    }
    Text(text, modifier, color = Color.LightGray, style = mobile_paragraph_xs)
}

/** The foot of a sign-in step: the terms notice, whose links open the legal pages, and the Next button. */
@Composable
fun TermsAndNext(terms: String, navigate: (String) -> Unit, nextTag: String, enabled: Boolean, onNext: () -> Unit) {
    Row(Modifier.fillMaxWidth().padding(top = margin_sm), verticalAlignment = Alignment.CenterVertically) {
        TermsAndPrivacyPolicy(Modifier.weight(1f), terms) { navigate(OnBoardingScreens.LegalInformation.routeOfLink(it)) }
        CmCircularButtonLG(Modifier.testTag(nextTag), onNext, enabled, R.drawable.ic_btn_next)
    }
}
