/*
 * Serializable data holder for one order in an order list, plus a static nested type for one
 * shopping cart line item. The outer constructor fills nine fields, and every other field keeps
 * its Java default (0, 0.0, false or null) until its setter runs, so readers cannot tell an unset
 * field from a stored zero or null. Neither type computes or validates anything: each getter
 * returns its field as last stored, and amounts, times and ids pass through unchanged. Both types
 * implement Serializable, so either can be written on its own with Java object streams.
 */
package cn.cydatia.com.mita.bean;

import java.io.Serializable;

/**
 * Implements Serializable without declaring serialVersionUID, so the JVM derives one from the
 * class shape. Adding, removing or retyping a field changes that value, and streams written before
 * the change then fail to deserialize with InvalidClassException.
 */
public class OrderListinfo implements Serializable {

    private long OrderId;
    private String OrderCode;
    /**
     * BusinessId is not a constructor parameter, so it stays 0 unless setBusinessId is called.
     */
    private long BusinessId;
    private String BusinessName;
    /**
     * Postage and the other money fields are double, so values such as 0.1 are stored inexactly;
     * for example 0.1 + 0.2 evaluates to 0.30000000000000004 rather than 0.3.
     */
    private double Postage;
    /**
     * CreateTime and PayTime are kept as strings exactly as supplied, while LastPaytime is a long;
     * nothing in this class parses or converts between the two forms.
     */
    private String CreateTime;
    private String BuyerMessage;
    private String UserMov;
    private String UserNickName;
    private String UserRealName;
    private int BusinessLevel;
    /**
     * This flag is read through isBuesinesIsAuth and written through setBuesinesIsAuth; the nested
     * cart type keeps a separate flag spelled BusinesIsAuth.
     */
    private boolean BuesinesIsAuth;
    private String ConectUrl;
    private String SellerMessage;
    /**
     * LastPaytime is the only time held as a number, and this class does not fix its unit.
     */
    private long LastPaytime;
    private double ActuallyAmount;
    private double PayAmonut;//实付金额
    private double ServerAmonut;//已收服务费
    private String PayTime;
    private double PlatformAmount;//已收平台服务费
    private double BusinessAmount;//商家可拿到的分润
    private double BargainAmount;//砍价金额
    private int Ingiscore;//可获得的积分
    /**
     * CouponID and CouponCode are independent fields, so setting one never updates the other.
     */
    private long CouponID;
    private String CouponCode;
    /**
     * InvoiceType is an int code with no range check, and its default 0 cannot be told apart from
     * an explicit 0.
     */
    private int InvoiceType;
    /**
     * 订单状态
     */

    private long OrderStateId;


    /**
     * This is the only constructor, so the class has no no-argument constructor and callers must
     * supply all nine values. For example, new OrderListinfo(5, code, name, 8.0, time, 99.5, msg,
     * 2, t) leaves BusinessId at 0, SellerMessage null and BuesinesIsAuth false.
     */
    public OrderListinfo(long orderId, String orderCode, String businessName, double postage, String createTime, double actuallyAmount, String buyerMessage, long orderStateId, long LastPaytime) {

        this.OrderId = orderId;
        this.OrderCode = orderCode;
        this.BusinessName = businessName;
        this.Postage = postage;
        this.CreateTime = createTime;
        this.ActuallyAmount = actuallyAmount;
        this.BuyerMessage = buyerMessage;
        this.OrderStateId = orderStateId;
        // The parameter LastPaytime has the same name as the field, so the this. prefix is
        // required. Without it the parameter would be assigned to itself and the field would stay
        // 0.
        this.LastPaytime = LastPaytime;
    }

    /**
     * Each getter and setter below reads or writes a single field with no checks, so null strings,
     * negative amounts and out-of-range codes are stored as given.
     */
    public int getInvoiceType() {
        return InvoiceType;
    }

    public void setInvoiceType(int invoiceType) {
        InvoiceType = invoiceType;
    }

    public long getLastPaytime() {
        return LastPaytime;
    }

    public void setLastPaytime(long lastPaytime) {
        LastPaytime = lastPaytime;
    }

    public long getOrderId() {
        return OrderId;
    }

    public void setOrderId(long orderId) {
        OrderId = orderId;
    }

    public String getOrderCode() {
        return OrderCode;
    }

    public void setOrderCode(String orderCode) {
        OrderCode = orderCode;
    }

    public long getOrderStateId() {
        return OrderStateId;
    }

    public void setOrderStateId(long orderStateId) {
        OrderStateId = orderStateId;
    }

    public long getBusinessId() {
        return BusinessId;
    }

    public void setBusinessId(long businessId) {
        BusinessId = businessId;
    }

    public String getBusinessName() {
        return BusinessName;
    }

    public void setBusinessName(String businessName) {
        BusinessName = businessName;
    }

    public double getActuallyAmount() {
        return ActuallyAmount;
    }

    public void setActuallyAmount(double actuallyAmount) {
        ActuallyAmount = actuallyAmount;
    }

    public double getPostage() {
        return Postage;
    }

    public void setPostage(double postage) {
        Postage = postage;
    }

    public String getBuyerMessage() {
        return BuyerMessage;
    }

    public void setBuyerMessage(String buyerMessage) {
        BuyerMessage = buyerMessage;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getUserMov() {
        return UserMov;
    }

    public void setUserMov(String userMov) {
        UserMov = userMov;
    }

    public String getUserNickName() {
        return UserNickName;
    }

    public void setUserNickName(String userNickName) {
        UserNickName = userNickName;
    }

    public String getUserRealName() {
        return UserRealName;
    }

    public void setUserRealName(String userRealName) {
        UserRealName = userRealName;
    }

    public int getBusinessLevel() {
        return BusinessLevel;
    }

    public void setBusinessLevel(int businessLevel) {
        BusinessLevel = businessLevel;
    }

    public boolean isBuesinesIsAuth() {
        return BuesinesIsAuth;
    }

    public void setBuesinesIsAuth(boolean buesinesIsAuth) {
        BuesinesIsAuth = buesinesIsAuth;
    }

    public String getConectUrl() {
        return ConectUrl;
    }

    public void setConectUrl(String conectUrl) {
        ConectUrl = conectUrl;
    }

    public double getPayAmonut() {
        return PayAmonut;
    }

    public void setPayAmonut(double payAmonut) {
        PayAmonut = payAmonut;
    }

    public double getServerAmonut() {
        return ServerAmonut;
    }

    public void setServerAmonut(double serverAmonut) {
        ServerAmonut = serverAmonut;
    }

    public String getPayTime() {
        return PayTime;
    }

    public void setPayTime(String payTime) {
        PayTime = payTime;
    }

    public double getPlatformAmount() {
        return PlatformAmount;
    }

    public void setPlatformAmount(double platformAmount) {
        PlatformAmount = platformAmount;
    }

    public double getBusinessAmount() {
        return BusinessAmount;
    }

    public void setBusinessAmount(double businessAmount) {
        BusinessAmount = businessAmount;
    }

    public double getBargainAmount() {
        return BargainAmount;
    }

    public void setBargainAmount(double bargainAmount) {
        BargainAmount = bargainAmount;
    }

    public int getIngiscore() {
        return Ingiscore;
    }

    public void setIngiscore(int ingiscore) {
        Ingiscore = ingiscore;
    }

    public long getCouponID() {
        return CouponID;
    }

    public void setCouponID(long couponID) {
        CouponID = couponID;
    }

    public String getCouponCode() {
        return CouponCode;
    }

    public void setCouponCode(String couponCode) {
        CouponCode = couponCode;
    }

    public String getSellerMessage() {
        return SellerMessage;
    }

    public void setSellerMessage(String sellerMessage) {
        SellerMessage = sellerMessage;
    }

    /**
     * Static nested type, so an instance needs no enclosing OrderListinfo and serializes on its
     * own. It has only the implicit no-argument constructor and is filled entirely through
     * setters.
     */
    public static class OrderCartListinfo implements Serializable {

        private int BrandId;
        private String ProductCode;
        private String ProductName;
        private String ProSubhead;
        private String ProSpecInfo;
        /**
         * ProOriginalPrice, ProPreferentialPrice and ExpressPrice are int, while SpecPrice is
         * double. Mixing them in arithmetic promotes the result to double: a SpecPrice of 19.9
         * times 3, plus an int ExpressPrice of 10, gives about 69.7.
         */
        private int ProOriginalPrice;
        private int ProPreferentialPrice;
        private String PhoneCoverImage;
        private int ProUnit;
        private String BusinessRealName;
        private String BusinessNickName;
        private boolean BusinesIsAuth;
        private int BusinessLevel;
        private String ConectUrl;
        private int ProductType;
        private String RegionName;
        private int ServerType;
        private int ServerPricePoint;
        private int ProductStatus;
        private String ProLable;
        private int StageNum;
        /**
         * MaxUseIntegral is a String, not a number, so any numeric comparison, for example with
         * the outer int Ingiscore, needs it parsed first.
         */
        private String MaxUseIntegral;
        private String BrandName;
        private long ShoppingCartId;//购物车id
        private long ProductId;
        /**
         * Num is an int quantity with no lower bound, so 0 or a negative value is stored as given.
         */
        private int Num;
        private long UserId;
        private int SpecId;//规格ID
        private String SpecProductName;//规格名
        private String SpecDes;//规格描述
        private String CreateTime;
        /**
         * ShoppingCartId, ProductId and UserId are long, but BusinessId here is an int, unlike the
         * long BusinessId of the outer order.
         */
        private int BusinessId;//商家ID
        private double SpecPrice;
        private int ExpressPrice;
        private int CategoryId;

        public long getShoppingCartId() {
            return ShoppingCartId;
        }

        public void setShoppingCartId(long shoppingCartId) {
            ShoppingCartId = shoppingCartId;
        }

        public long getProductId() {
            return ProductId;
        }

        public void setProductId(long productId) {
            ProductId = productId;
        }

        public int getNum() {
            return Num;
        }

        public void setNum(int num) {
            Num = num;
        }

        public long getUserId() {
            return UserId;
        }

        public void setUserId(long userId) {
            UserId = userId;
        }

        public int getSpecId() {
            return SpecId;
        }

        public void setSpecId(int specId) {
            SpecId = specId;
        }

        public double getSpecPrice() {
            return SpecPrice;
        }

        public void setSpecPrice(double specPrice) {
            SpecPrice = specPrice;
        }

        public int getExpressPrice() {
            return ExpressPrice;
        }

        public void setExpressPrice(int expressPrice) {
            ExpressPrice = expressPrice;
        }

        public String getSpecProductName() {
            return SpecProductName;
        }

        public void setSpecProductName(String specProductName) {
            SpecProductName = specProductName;
        }

        public String getSpecDes() {
            return SpecDes;
        }

        public void setSpecDes(String specDes) {
            SpecDes = specDes;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String createTime) {
            CreateTime = createTime;
        }

        public int getBusinessId() {
            return BusinessId;
        }

        public void setBusinessId(int businessId) {
            BusinessId = businessId;
        }

        public int getProductType() {
            return ProductType;
        }

        public void setProductType(int productType) {
            ProductType = productType;
        }

        public int getBrandId() {
            return BrandId;
        }

        public void setBrandId(int brandId) {
            BrandId = brandId;
        }

        public String getProductCode() {
            return ProductCode;
        }

        public void setProductCode(String productCode) {
            ProductCode = productCode;
        }

        public String getProductName() {
            return ProductName;
        }

        public void setProductName(String productName) {
            ProductName = productName;
        }

        public String getProSubhead() {
            return ProSubhead;
        }

        public void setProSubhead(String proSubhead) {
            ProSubhead = proSubhead;
        }

        public String getProSpecInfo() {
            return ProSpecInfo;
        }

        public void setProSpecInfo(String proSpecInfo) {
            ProSpecInfo = proSpecInfo;
        }

        public int getProOriginalPrice() {
            return ProOriginalPrice;
        }

        public void setProOriginalPrice(int proOriginalPrice) {
            ProOriginalPrice = proOriginalPrice;
        }

        public int getProPreferentialPrice() {
            return ProPreferentialPrice;
        }

        public void setProPreferentialPrice(int proPreferentialPrice) {
            ProPreferentialPrice = proPreferentialPrice;
        }

        public String getPhoneCoverImage() {
            return PhoneCoverImage;
        }

        public void setPhoneCoverImage(String phoneCoverImage) {
            PhoneCoverImage = phoneCoverImage;
        }

        public int getProUnit() {
            return ProUnit;
        }

        public void setProUnit(int proUnit) {
            ProUnit = proUnit;
        }

        public int getServerType() {
            return ServerType;
        }

        public void setServerType(int serverType) {
            ServerType = serverType;
        }

        public int getServerPricePoint() {
            return ServerPricePoint;
        }

        public void setServerPricePoint(int serverPricePoint) {
            ServerPricePoint = serverPricePoint;
        }

        public int getProductStatus() {
            return ProductStatus;
        }

        public void setProductStatus(int productStatus) {
            ProductStatus = productStatus;
        }

        public String getProLable() {
            return ProLable;
        }

        public void setProLable(String proLable) {
            ProLable = proLable;
        }

        public int getStageNum() {
            return StageNum;
        }

        public void setStageNum(int stageNum) {
            StageNum = stageNum;
        }

        public String getMaxUseIntegral() {
            return MaxUseIntegral;
        }

        public void setMaxUseIntegral(String maxUseIntegral) {
            MaxUseIntegral = maxUseIntegral;
        }

        public String getBrandName() {
            return BrandName;
        }

        public void setBrandName(String brandName) {
            BrandName = brandName;
        }

        public String getBusinessRealName() {
            return BusinessRealName;
        }

        public void setBusinessRealName(String businessRealName) {
            BusinessRealName = businessRealName;
        }

        public String getBusinessNickName() {
            return BusinessNickName;
        }

        public void setBusinessNickName(String businessNickName) {
            BusinessNickName = businessNickName;
        }

        public boolean isBusinesIsAuth() {
            return BusinesIsAuth;
        }

        public void setBusinesIsAuth(boolean businesIsAuth) {
            BusinesIsAuth = businesIsAuth;
        }

        public int getBusinessLevel() {
            return BusinessLevel;
        }

        public void setBusinessLevel(int businessLevel) {
            BusinessLevel = businessLevel;
        }

        public String getConectUrl() {
            return ConectUrl;
        }

        public void setConectUrl(String conectUrl) {
            ConectUrl = conectUrl;
        }

        public String getRegionName() {
            return RegionName;
        }

        public void setRegionName(String regionName) {
            RegionName = regionName;
        }

        public int getCategoryId() {
            return CategoryId;
        }

        public void setCategoryId(int categoryId) {
            CategoryId = categoryId;
        }
    }
}
