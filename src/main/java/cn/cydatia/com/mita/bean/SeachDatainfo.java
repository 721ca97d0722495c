/*
 * Carries optional search filters as text: three id filters, a minimum and maximum product price,
 * a business id and a product type. All of them are null until set.
 */
package cn.cydatia.com.mita.bean;

import java.io.Serializable;

/**
 * Being Serializable, instances can be written with Java serialisation; every field is a String,
 * which serialises as well.
 */
public class SeachDatainfo implements Serializable{
    private String C1id = null;
    private String C2id = null;
    private String C3id = null;
    private String MinProductPrice = null;

    public String getC1id() {
        return C1id;
    }

    public void setC1id(String c1id) {
        C1id = c1id;
    }

    public String getC2id() {
        return C2id;
    }

    public void setC2id(String c2id) {
        C2id = c2id;
    }

    public String getC3id() {
        return C3id;
    }

    public void setC3id(String c3id) {
        C3id = c3id;
    }

    public String getMinProductPrice() {
        return MinProductPrice;
    }

    /**
     * Price bounds are stored as given, with no parsing or ordering check, so a minimum of "500"
     * with a maximum of "100" is kept as is.
     */
    public void setMinProductPrice(String minProductPrice) {
        MinProductPrice = minProductPrice;
    }

    public String getMaxProductPrice() {
        return MaxProductPrice;
    }

    public void setMaxProductPrice(String maxProductPrice) {
        MaxProductPrice = maxProductPrice;
    }

    public String getBusinessID() {
        return BusinessID;
    }

    public void setBusinessID(String businessID) {
        BusinessID = businessID;
    }

    public String getProductType() {
        return ProductType;
    }

    public void setProductType(String productType) {
        ProductType = productType;
    }

    /**
     * Declared after the methods that use them, which Java allows; each starts null like the
     * fields above.
     */
    private String MaxProductPrice = null;
    private String BusinessID = null;
    private String ProductType = null;



}
