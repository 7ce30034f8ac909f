/*
 * Shows an add-on's page for the product in the arguments: a title line, then lines for each
 * component fetched from the add-on service. A Text component adds its text. Any other component
 * adds an empty line that a second request, by filter id, fills with the content groups or with a
 * retry text on failure. A failed page request offers retrying, which reruns load, or going back.
 */
package com.alrarix.upsell.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alrarix.models.AbstractAddonComponent;
import com.alrarix.models.AddonContentGroupVO;
import com.alrarix.models.AddonVO;
import com.alrarix.upsell.model.vo.ProductUpsell;
import com.draralor.imk.application.DaggerMyApplication_HiltComponents_SingletonC;
import com.draralor.imk.lib.R;
import com.fenrofen.domain.usecase.addon.AddonUseCase;

import java.util.List;

/** An add-on's page: its components, and under each row of contents the groups that its filter picks. */
public class AddonFragment extends UpsellBaseFragment {

    private AddonUseCase addonUseCase;

    public AddonFragment() {
        super(R.layout.fragment_addon);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // The use case comes from the Hilt singleton component and must be set before load runs.
        addonUseCase = DaggerMyApplication_HiltComponents_SingletonC.of(requireContext()).addonUseCase();
        load();
    }

    private void load() {
        ProductUpsell product = requireArguments().getParcelable(ProductUpsell.ID);
        LinearLayout page = requireView().findViewById(R.id.addon_page);
        // Clearing first keeps a retry from stacking a second copy of the page.
        page.removeAllViews();
        line(page, product.getTitle());
        showLoading();
        addonUseCase.requestAddonCMS(new AddonVO(product.getAddon()), components -> {
            // The answer can arrive after the view is gone, and line() calls requireContext, so
            // nothing is drawn then.
            if (getView() == null) return;
            hideLoadingImmediately();
            // A null component list leaves only the title line.
            for (AbstractAddonComponent component : components == null ? List.<AbstractAddonComponent>of() : components) {
                line(page, component.getTitle());
                if (component instanceof AbstractAddonComponent.Text) {
                    line(page, ((AbstractAddonComponent.Text) component).getText());
                } else {
                    // Every component that is not Text is treated as Contents; its row starts
                    // empty until the group request answers.
                    TextView row = line(page, "");
                    addonUseCase.requestAddonContentById(((AbstractAddonComponent.Contents) component).getFilterId(),
                            groups -> row.setText(contents(groups)), error -> row.setText(R.string.upsell_retry));
                }
            }
        }, error -> {
            if (getView() == null) return;
            hideLoadingImmediately();
            showRetryDialog(this::load, this::goBackNavigation);
        });
    }

    private static String contents(List<AddonContentGroupVO> groups) {
        StringBuilder text = new StringBuilder();
        for (AddonContentGroupVO group : groups) {
            text.append(group.getTitle()).append(": ").append(String.join(", ", group.getItems())).append('\n');
        }
        // Groups "Live" with items A, B and "VOD" with C give "Live: A, B\nVOD: C"; trim drops the
        // final newline.
        return text.toString().trim();
    }

    private TextView line(LinearLayout page, String text) {
        TextView line = new TextView(requireContext());
        line.setText(text);
        page.addView(line);
        return line;
    }
}
