/*
 * Describes an order as a three-level tree of plain Serializable beans: OkOrderInfo holds
 * order-wide amounts, a receipt address id, a pay type id and a list of OrderDetailListinfo, and
 * each of those carries business, payment, coupon and message fields plus a list of CartListok
 * line items. Every getter returns the stored value or reference and every setter stores its
 * argument unchanged, so no total is recomputed when a detail or line changes. For standard
 * serialization of the whole tree to succeed, the List objects at both levels must be serializable
 * as well. A new CartListok needs its eight-argument constructor, while the other two classes use
 * the implicit no-argument one.
 */
package cn.cydatia.com.mita.bean;

import java.io.Serializable;

public class OkOrderInfo implements Serializable{
    /**
     * Order-wide amounts are doubles stored as given; none is derived from another or from the
     * detail list, so after changing a detail the caller has to set these again for them to match.
     */
    private double OrderAmount;
    private double ActuallyAmount;
    private double PlatformAmount;
    private double BusinessAmount;
    private double BargainAmount;
    private double Postage;
    /**
     * Both ids here are longs and read 0 until set.
     */
    private long ReceiptAddressId;
    private long PayTypeId;
    /**
     * Null until setOrderDetailList runs; the list is kept by reference, so edits made through
     * getOrderDetailList change this order.
     */
    private java.util.List<OrderDetailListinfo> OrderDetailList;

    public double getOrderAmount()
    {
        return OrderAmount;
    }

    public void setOrderAmount(double orderAmount)
    {
        OrderAmount = orderAmount;
    }

    public double getActuallyAmount()
    {
        return ActuallyAmount;
    }

    public void setActuallyAmount(double actuallyAmount)
    {
        ActuallyAmount = actuallyAmount;
    }

    public double getPlatformAmount()
    {
        return PlatformAmount;
    }

    public void setPlatformAmount(double platformAmount)
    {
        PlatformAmount = platformAmount;
    }

    public double getBusinessAmount()
    {
        return BusinessAmount;
    }

    public void setBusinessAmount(double businessAmount)
    {
        BusinessAmount = businessAmount;
    }

    public double getBargainAmount()
    {
        return BargainAmount;
    }

    public void setBargainAmount(double bargainAmount)
    {
        BargainAmount = bargainAmount;
    }

    public double getPostage()
    {
        return Postage;
    }

    public void setPostage(double postage)
    {
        Postage = postage;
    }

    public long getReceiptAddressId()
    {
        return ReceiptAddressId;
    }

    public void setReceiptAddressId(long receiptAddressId)
    {
        ReceiptAddressId = receiptAddressId;
    }

    public long getPayTypeId()
    {
        return PayTypeId;
    }

    public void setPayTypeId(long payTypeId)
    {
        PayTypeId = payTypeId;
    }

    public java.util.List<OrderDetailListinfo> getOrderDetailList()
    {
        // Returns the stored list itself; a null result means no details were ever set.
        return OrderDetailList;
    }

    public void setOrderDetailList(java.util.List<OrderDetailListinfo> orderDetailList)
    {
        OrderDetailList = orderDetailList;
    }

    /**
     * Static nested and Serializable; its CartList holds CartListok, which is a sibling nested
     * class of OkOrderInfo, not a member of this one.
     */
    public static class OrderDetailListinfo implements Serializable{
        private String UserNickName;

        private String UserRealName;
        private String UserMov;
        /**
         * OrderId and OrderStateId are longs reading 0 until set; OrderStateId is stored as a bare
         * number with no set of allowed values checked here.
         */
        private long OrderId;
        private String OrderCode;
        private long OrderStateId;
        private long BusinessId;
        private String BusinessName;
        private int BusinessLevel;
        private boolean BuesinesIsAuth;
        private String ConectUrl;
        /**
         * Postage and the amount fields below repeat names from the outer order but are separate
         * fields; setting Postage on a detail leaves OkOrderInfo's Postage untouched.
         */
        private double Postage;
        /**
         * PayAmonut and ServerAmonut keep that spelling in their accessors, getPayAmonut and
         * getServerAmonut, so callers must use those exact names.
         */
        private double PayAmonut;
        private double ServerAmonut;
        /**
         * Times are raw Strings that nothing here parses, so sorting by CreateTime or PayTime
         * compares text unless the caller converts it first.
         */
        private String CreateTime;
        private String PayTime;
        private double ActuallyAmount;
        private double PlatformAmount;
        private double BusinessAmount;
        private double BargainAmount;
        private int Ingiscore;
        /**
         * CouponID is a long that reads 0 when unset, while CouponCode is a String that reads
         * null.
         */
        private long CouponID;
        private String CouponCode;
        private String BuyerMessage;
        private String SellerMessage;
        /**
         * Null until setCartList runs; the reference is shared with the caller, not copied.
         */
        private java.util.List<CartListok> CartList;

        public String getUserMov()
        {
            return UserMov;
        }

        public void setUserMov(String userMov)
        {
            UserMov = userMov;
        }

        public String getUserNickName()
        {
            return UserNickName;
        }

        public void setUserNickName(String userNickName)
        {
            UserNickName = userNickName;
        }

        public String getUserRealName()
        {
            return UserRealName;
        }

        public void setUserRealName(String userRealName)
        {
            UserRealName = userRealName;
        }

        public long getOrderId()
        {
            return OrderId;
        }

        public void setOrderId(long orderId)
        {
            OrderId = orderId;
        }

        public String getOrderCode()
        {
            return OrderCode;
        }

        public void setOrderCode(String orderCode)
        {
            OrderCode = orderCode;
        }

        public long getOrderStateId()
        {
            return OrderStateId;
        }

        public void setOrderStateId(long orderStateId)
        {
            OrderStateId = orderStateId;
        }

        public long getBusinessId()
        {
            return BusinessId;
        }

        public void setBusinessId(long businessId)
        {
            BusinessId = businessId;
        }

        public String getBusinessName()
        {
            return BusinessName;
        }

        public void setBusinessName(String businessName)
        {
            BusinessName = businessName;
        }

        public int getBusinessLevel()
        {
            return BusinessLevel;
        }

        public void setBusinessLevel(int businessLevel)
        {
            BusinessLevel = businessLevel;
        }

        /**
         * Accessor names follow the field spelling, so under JavaBeans naming this pair is the
         * property buesinesIsAuth.
         */
        public boolean isBuesinesIsAuth()
        {
            return BuesinesIsAuth;
        }

        public void setBuesinesIsAuth(boolean buesinesIsAuth)
        {
            BuesinesIsAuth = buesinesIsAuth;
        }

        public String getConectUrl()
        {
            return ConectUrl;
        }

        public void setConectUrl(String conectUrl)
        {
            ConectUrl = conectUrl;
        }

        public double getPostage()
        {
            return Postage;
        }

        public void setPostage(double postage)
        {
            Postage = postage;
        }

        public double getPayAmonut()
        {
            return PayAmonut;
        }

        public void setPayAmonut(double payAmonut)
        {
            PayAmonut = payAmonut;
        }

        public double getServerAmonut()
        {
            return ServerAmonut;
        }

        public void setServerAmonut(double serverAmonut)
        {
            ServerAmonut = serverAmonut;
        }

        public String getCreateTime()
        {
            return CreateTime;
        }

        public void setCreateTime(String createTime)
        {
            CreateTime = createTime;
        }

        public String getPayTime()
        {
            return PayTime;
        }

        public void setPayTime(String payTime)
        {
            PayTime = payTime;
        }

        public double getActuallyAmount()
        {
            return ActuallyAmount;
        }

        public void setActuallyAmount(double actuallyAmount)
        {
            ActuallyAmount = actuallyAmount;
        }

        public double getPlatformAmount()
        {
            return PlatformAmount;
        }

        public void setPlatformAmount(double platformAmount)
        {
            PlatformAmount = platformAmount;
        }

        public double getBusinessAmount()
        {
            return BusinessAmount;
        }

        public void setBusinessAmount(double businessAmount)
        {
            BusinessAmount = businessAmount;
        }

        public double getBargainAmount()
        {
            return BargainAmount;
        }

        public void setBargainAmount(double bargainAmount)
        {
            BargainAmount = bargainAmount;
        }

        public int getIngiscore()
        {
            return Ingiscore;
        }

        public void setIngiscore(int ingiscore)
        {
            Ingiscore = ingiscore;
        }

        public long getCouponID()
        {
            return CouponID;
        }

        public void setCouponID(long couponID)
        {
            CouponID = couponID;
        }

        public String getCouponCode()
        {
            return CouponCode;
        }

        public void setCouponCode(String couponCode)
        {
            CouponCode = couponCode;
        }

        public String getBuyerMessage()
        {
            return BuyerMessage;
        }

        public void setBuyerMessage(String buyerMessage)
        {
            BuyerMessage = buyerMessage;
        }

        public String getSellerMessage()
        {
            return SellerMessage;
        }

        public void setSellerMessage(String sellerMessage)
        {
            SellerMessage = sellerMessage;
        }

        public java.util.List<CartListok> getCartList()
        {
            return CartList;
        }

        public void setCartList(java.util.List<CartListok> cartList)
        {
            CartList = cartList;
        }
    }
    /**
     * Line item bean, static so an instance needs neither an OkOrderInfo nor an
     * OrderDetailListinfo. Java runs the field initializers below before the constructor body, so
     * a new instance already has them when its eight arguments are stored.
     */
    public static class CartListok implements Serializable{
        /**
         * These three image strings and CommentContent start as empty strings, so reading them
         * before any setter runs gives "" instead of null; passing null to their setters still
         * stores null.
         */
        private String pic = "";
        private String pic1  = "";
        private String pic2 = "";
        /**
         * A float starting at 5 rather than 0; setCount replaces it outright.
         */
        private float count =5;
        private String CommentContent = "";
        /**
         * ShoppingCartId and UserId are longs that the constructor does not set, so they read 0
         * until their setters run.
         */
        private long ShoppingCartId;
        private long ProductId;
        private int Num;
        private long UserId;
        private int SpecId;
        /**
         * SpecPrice is a double while ExpressPrice, ProOriginalPrice and ProPreferentialPrice are
         * ints, so arithmetic mixing them widens the ints to double; for example SpecPrice 9.5
         * plus ExpressPrice 2 gives 11.5.
         */
        private double SpecPrice;
        private int ExpressPrice;
        private String SpecProductName;
        private String SpecDes;
        private String CreateTime;
        private int BusinessId;
        /**
         * ProductType, ProductStatus and the other int codes carry no range check; any int is
         * stored.
         */
        private int ProductType;
        private int BrandId;
        private String ProductCode;
        private String ProductName;
        private String ProSubhead;

        private String ProSpecInfo;
        private int ProOriginalPrice;
        private int ProPreferentialPrice;
        private String PhoneCoverImage;
        private int ProUnit;
        private int ServerType;
        private int ServerPricePoint;
        private int ProductStatus;
        private String ProLable;
        private int StageNum;
        /**
         * MaxUseIntegral is held as a String, so a caller needing a number must parse it and
         * handle null or non-numeric text.
         */
        private String MaxUseIntegral;
        private String BrandName;
        private String BusinessRealName;

        private String BusinessNickName;
        private boolean BusinesIsAuth;
        private int BusinessLevel;
        private String ConectUrl;
        private String RegionName;

        private int CategoryId;
        private String QQ;

        /**
         * As the only declared constructor, it removes Java's default no-argument one, so every
         * new CartListok must pass all eight values; the remaining fields keep their initial
         * values until a setter runs. Arguments are stored as given with no null or range check,
         * so num 0 or a null productName is kept.
         */
        public CartListok(int num, double specPrice, String specDes, String productName, String phoneCoverImage, int serverType, long productId, String qq)
        {
            Num = num;
            SpecPrice = specPrice;
            SpecDes = specDes;
            ProductName = productName;
            PhoneCoverImage = phoneCoverImage;
            ServerType = serverType;
            // ProductId comes in as a long; other ids such as BusinessId, SpecId and BrandId are
            // ints and are not set by this constructor.
            ProductId = productId;
            QQ = qq;

        }

        public String getQQ()
        {
            return QQ;
        }

        /**
         * The parameter has the field's name, so this.QQ is required; a bare QQ = QQ would assign
         * the parameter to itself and leave the field unchanged. The same holds for setPic,
         * setPic1, setPic2 and setCount.
         */
        public void setQQ(String QQ)
        {
            this.QQ = QQ;
        }

        public String getPic()
        {
            return pic;
        }

        public void setPic(String pic)
        {
            this.pic = pic;
        }

        public String getPic1()
        {
            return pic1;
        }

        public void setPic1(String pic1)
        {
            this.pic1 = pic1;
        }

        public String getPic2()
        {
            return pic2;
        }

        public void setPic2(String pic2)
        {
            this.pic2 = pic2;
        }

        public float getCount()
        {
            return count;
        }

        public void setCount(float count)
        {
            this.count = count;
        }

        public String getCommentContent()
        {
            return CommentContent;
        }

        public void setCommentContent(String commentContent)
        {
            CommentContent = commentContent;
        }

        public long getShoppingCartId()
        {
            return ShoppingCartId;
        }

        public void setShoppingCartId(long shoppingCartId)
        {
            ShoppingCartId = shoppingCartId;
        }

        public long getProductId()
        {
            return ProductId;
        }

        public void setProductId(long productId)
        {
            ProductId = productId;
        }

        /**
         * Quantity as given; zero or negative values are kept as is.
         */
        public int getNum()
        {
            return Num;
        }

        public void setNum(int num)
        {
            Num = num;
        }

        public long getUserId()
        {
            return UserId;
        }

        public void setUserId(long userId)
        {
            UserId = userId;
        }

        public int getSpecId()
        {
            return SpecId;
        }

        public void setSpecId(int specId)
        {
            SpecId = specId;
        }

        /**
         * Returns the price from the constructor or the last setSpecPrice call; it is not
         * multiplied by Num here.
         */
        public double getSpecPrice()
        {
            return SpecPrice;
        }

        public void setSpecPrice(double specPrice)
        {
            SpecPrice = specPrice;
        }

        public int getExpressPrice()
        {
            return ExpressPrice;
        }

        public void setExpressPrice(int expressPrice)
        {
            ExpressPrice = expressPrice;
        }

        public String getSpecProductName()
        {
            return SpecProductName;
        }

        public void setSpecProductName(String specProductName)
        {
            SpecProductName = specProductName;
        }

        public String getSpecDes()
        {
            return SpecDes;
        }

        public void setSpecDes(String specDes)
        {
            SpecDes = specDes;
        }

        public String getCreateTime()
        {
            return CreateTime;
        }

        public void setCreateTime(String createTime)
        {
            CreateTime = createTime;
        }

        public int getBusinessId()
        {
            return BusinessId;
        }

        public void setBusinessId(int businessId)
        {
            BusinessId = businessId;
        }

        public int getProductType()
        {
            return ProductType;
        }

        public void setProductType(int productType)
        {
            ProductType = productType;
        }

        public int getBrandId()
        {
            return BrandId;
        }

        public void setBrandId(int brandId)
        {
            BrandId = brandId;
        }

        public String getProductCode()
        {
            return ProductCode;
        }

        public void setProductCode(String productCode)
        {
            ProductCode = productCode;
        }

        public String getProductName()
        {
            return ProductName;
        }

        public void setProductName(String productName)
        {
            ProductName = productName;
        }

        public String getProSubhead()
        {
            return ProSubhead;
        }

        public void setProSubhead(String proSubhead)
        {
            ProSubhead = proSubhead;
        }

        public String getProSpecInfo()
        {
            return ProSpecInfo;
        }

        public void setProSpecInfo(String proSpecInfo)
        {
            ProSpecInfo = proSpecInfo;
        }

        public int getProOriginalPrice()
        {
            return ProOriginalPrice;
        }

        public void setProOriginalPrice(int proOriginalPrice)
        {
            ProOriginalPrice = proOriginalPrice;
        }

        public int getProPreferentialPrice()
        {
            return ProPreferentialPrice;
        }

        public void setProPreferentialPrice(int proPreferentialPrice)
        {
            ProPreferentialPrice = proPreferentialPrice;
        }

        /**
         * Set from the constructor, so it holds null if null was passed there.
         */
        public String getPhoneCoverImage()
        {
            return PhoneCoverImage;
        }

        public void setPhoneCoverImage(String phoneCoverImage)
        {
            PhoneCoverImage = phoneCoverImage;
        }

        public int getProUnit()
        {
            return ProUnit;
        }

        public void setProUnit(int proUnit)
        {
            ProUnit = proUnit;
        }

        public int getServerType()
        {
            return ServerType;
        }

        public void setServerType(int serverType)
        {
            ServerType = serverType;
        }

        public int getServerPricePoint()
        {
            return ServerPricePoint;
        }

        public void setServerPricePoint(int serverPricePoint)
        {
            ServerPricePoint = serverPricePoint;
        }

        public int getProductStatus()
        {
            return ProductStatus;
        }

        public void setProductStatus(int productStatus)
        {
            ProductStatus = productStatus;
        }

        public String getProLable()
        {
            return ProLable;
        }

        public void setProLable(String proLable)
        {
            ProLable = proLable;
        }

        /**
         * StageNum is a plain int with no bounds applied here.
         */
        public int getStageNum()
        {
            return StageNum;
        }

        public void setStageNum(int stageNum)
        {
            StageNum = stageNum;
        }

        public String getMaxUseIntegral()
        {
            return MaxUseIntegral;
        }

        public void setMaxUseIntegral(String maxUseIntegral)
        {
            MaxUseIntegral = maxUseIntegral;
        }

        public String getBrandName()
        {
            return BrandName;
        }

        public void setBrandName(String brandName)
        {
            BrandName = brandName;
        }

        /**
         * Business names, auth flag, level and ConectUrl here are separate copies from those on
         * OrderDetailListinfo; changing one never changes the other.
         */
        public String getBusinessRealName()
        {
            return BusinessRealName;
        }

        public void setBusinessRealName(String businessRealName)
        {
            BusinessRealName = businessRealName;
        }

        public String getBusinessNickName()
        {
            return BusinessNickName;
        }

        public void setBusinessNickName(String businessNickName)
        {
            BusinessNickName = businessNickName;
        }

        /**
         * The field is spelled BusinesIsAuth, unlike BuesinesIsAuth in OrderDetailListinfo, so the
         * JavaBeans property here is businesIsAuth and nothing copies one flag to the other.
         */
        public boolean isBusinesIsAuth()
        {
            return BusinesIsAuth;
        }

        public void setBusinesIsAuth(boolean businesIsAuth)
        {
            BusinesIsAuth = businesIsAuth;
        }

        public int getBusinessLevel()
        {
            return BusinessLevel;
        }

        public void setBusinessLevel(int businessLevel)
        {
            BusinessLevel = businessLevel;
        }

        public String getConectUrl()
        {
            return ConectUrl;
        }

        public void setConectUrl(String conectUrl)
        {
            ConectUrl = conectUrl;
        }

        public String getRegionName()
        {
            return RegionName;
        }

        public void setRegionName(String regionName)
        {
            RegionName = regionName;
        }

        /**
         * CategoryId is not among the constructor's arguments, so it reads 0 until setCategoryId
         * runs.
         */
        public int getCategoryId()
        {
            return CategoryId;
        }

        public void setCategoryId(int categoryId)
        {
            CategoryId = categoryId;
        }
    }
}
