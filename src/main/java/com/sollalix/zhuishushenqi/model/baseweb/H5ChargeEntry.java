/*
 * Collects a payment's product id and name, its pay channel, platform and type, and an
 * H5BookExposureBean, all through setters. There are getters for every value except productName
 * and sensors, so those two are only ever written here.
 */
package com.sollalix.zhuishushenqi.model.baseweb;

import com.zssq.analysis.sensors.model.H5BookExposureBean;

/** What a payment is for: the product, the pay type and where it was asked for. */
public class H5ChargeEntry {
    private String productId;
    /**
     * Has a setter but no getter here.
     */
    private String productName;
    /**
     * payChannel, payPlatform and payType are separate strings, so setting one leaves the others
     * as they were.
     */
    private String payChannel;
    private String payPlatform;
    private String payType;
    /**
     * Set through setSensors only; nothing in this class reads it back.
     */
    private H5BookExposureBean sensors;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public String getPayPlatform() {
        return payPlatform;
    }

    public void setPayPlatform(String payPlatform) {
        this.payPlatform = payPlatform;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setSensors(H5BookExposureBean sensors) {
        this.sensors = sensors;
    }
}
