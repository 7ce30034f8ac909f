package com.alrarix.models.mapper;

import com.alrarix.models.PaymentVO;
import com.alrarix.upsell.model.vo.PaymentUpsell;

import org.json.JSONObject;

import java.util.Map;

/** A payment method of the user as a product's payment option (id 1, the phone line). */
public class PaymentUpselllMapper {

    public PaymentUpsell reverseMap(PaymentVO paymentVO) {
        PaymentUpsell payment = new PaymentUpsell(new JSONObject(Map.of("id", 1, "name", paymentVO.getId())));
        payment.setAccount(paymentVO.getAccount());
        payment.setIdUserPayment(paymentVO.getIdUserPayment());
        payment.setStatus(paymentVO.getStatus());
        payment.setDefault(true);
        return payment;
    }
}
