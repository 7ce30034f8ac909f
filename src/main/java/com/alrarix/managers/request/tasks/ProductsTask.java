package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.models.ProductsReq;

/** The products on sale for the user. */
public class ProductsTask extends UpsellTask<ProductsReq> {

    public ProductsTask(Context context) {
        super(context, "upsell/products/", null, ProductsReq::new);
    }
}
