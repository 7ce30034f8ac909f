package com.alrarix.upsell.model.vo;

/** An entry of the plan picker: type 1 a plan, 2 a bundle promotion, 0 nothing chosen. */
public class PlanPicker {

    private final String name;
    private final int type;
    private final ProductUpsell product;

    public PlanPicker(String name, int type, ProductUpsell product) {
        this.name = name;
        this.type = type;
        this.product = product;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public ProductUpsell getProduct() {
        return product;
    }
}
