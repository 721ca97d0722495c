/*
 * Holds the detailed record of one product as plain mutable state: identifiers, names and
 * descriptive text, prices, counters, service settings and the owning business's display fields.
 * Every field is private and reached only through a matching getter and setter pair. These
 * accessors store or return the value unchanged, with no validation, defaulting or derived values.
 * Nothing is computed across fields, so keeping related values consistent, such as the two prices
 * or BrandId with BrandName, rests with whoever fills the object.
 */
package cn.cydatia.com.mita.bean;

/**
 * Unset fields keep Java defaults: null for every String, 0 for each int, 0.0 for the two doubles
 * and false for the authorisation flag, so a zero id cannot be told apart from a missing one.
 */
public class ProductInfo3 {

    /**
     * Accessors follow JavaBean naming. Introspection lower-cases the first letter of the property
     * name only when its second letter is lower case. So getQQ yields the property QQ, while
     * getProductId yields productId, even though both fields keep their capitalised names.
     */
    private String QQ;
    private String Location;
    /**
     * Identifier fields are plain ints with no range check; zero or negative values are stored as
     * given.
     */
    private int ProductId;
    private int ProductType;
    private String Brief;
    private String ProArea;
    private int BusinessId;
    private int BrandId;
    private String ProductCode;
    private String PcInfo;
    private String ProductName;
    private String ProSubhead;
    private String ServerLight;
    private int CategoryId;
    private String ProSpecInfo;
    /**
     * Both prices are doubles, unlike the String prices in Productinfo.Productinfos, so code
     * moving data between the two types has to convert them and decide how to treat null text.
     */
    private double ProOriginalPrice;
    private double ProPreferentialPrice;
    private String CoverImage;
    /**
     * ExpressPrice is an int while the other two prices are doubles, so it cannot hold a
     * fractional amount.
     */
    private int ExpressPrice;
    private int GoodRate;
    private int GoodCount;
    private int ProUnit;
    private int SaleCount;
    /**
     * CommCount is text whereas the neighbouring counters are ints; callers that compare or add it
     * must parse it first and handle null.
     */
    private String CommCount;
    private int ServerType;
    private int ServerPricePoint;
    private int ProductStatus;
    private int StageNum;
    private String ProLable;
    /**
     * MaxUseIntegral is likewise held as text, not as a number.
     */
    private String MaxUseIntegral;
    private String BrandName;
    /**
     * The field, getter and setter all use the Buesiness prefix, so any name-based mapping has to
     * match that exact spelling.
     */
    private String BuesinessRealName;
    private String BuesinessNickName;
    /**
     * The boolean getter is isBuesinesIsAuth, so bean introspection reports the property as
     * buesinesIsAuth rather than the field name BuesinesIsAuth.
     */
    private boolean BuesinesIsAuth;
    private int BusinessLevel;
    private String RegionName;
    /**
     * KeyWords is a single String, not a list; no method here splits it into separate words.
     */
    private String KeyWords;

    public String getQQ() {
        return QQ;
    }

    public void setQQ(String QQ) {
        this.QQ = QQ;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String Location) {
        this.Location = Location;
    }

    public int getProductId() {
        return ProductId;
    }

    public void setProductId(int ProductId) {
        this.ProductId = ProductId;
    }

    public int getProductType() {
        return ProductType;
    }

    public void setProductType(int ProductType) {
        this.ProductType = ProductType;
    }

    public String getBrief() {
        return Brief;
    }

    public void setBrief(String Brief) {
        this.Brief = Brief;
    }

    public String getProArea() {
        return ProArea;
    }

    public void setProArea(String ProArea) {
        this.ProArea = ProArea;
    }

    public int getBusinessId() {
        return BusinessId;
    }

    public void setBusinessId(int BusinessId) {
        this.BusinessId = BusinessId;
    }

    public int getBrandId() {
        return BrandId;
    }

    public void setBrandId(int BrandId) {
        this.BrandId = BrandId;
    }

    public String getProductCode() {
        return ProductCode;
    }

    public void setProductCode(String ProductCode) {
        this.ProductCode = ProductCode;
    }

    public String getPcInfo() {
        return PcInfo;
    }

    public void setPcInfo(String PcInfo) {
        this.PcInfo = PcInfo;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String ProductName) {
        this.ProductName = ProductName;
    }

    public String getProSubhead() {
        return ProSubhead;
    }

    public void setProSubhead(String ProSubhead) {
        this.ProSubhead = ProSubhead;
    }

    public String getServerLight() {
        return ServerLight;
    }

    public void setServerLight(String ServerLight) {
        this.ServerLight = ServerLight;
    }

    public int getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(int CategoryId) {
        this.CategoryId = CategoryId;
    }

    public String getProSpecInfo() {
        return ProSpecInfo;
    }

    public void setProSpecInfo(String ProSpecInfo) {
        this.ProSpecInfo = ProSpecInfo;
    }

    public double getProOriginalPrice() {
        return ProOriginalPrice;
    }

    public void setProOriginalPrice(double ProOriginalPrice) {
        this.ProOriginalPrice = ProOriginalPrice;
    }

    public double getProPreferentialPrice() {
        return ProPreferentialPrice;
    }

    public void setProPreferentialPrice(double ProPreferentialPrice) {
        this.ProPreferentialPrice = ProPreferentialPrice;
    }

    public String getCoverImage() {
        return CoverImage;
    }

    public void setCoverImage(String CoverImage) {
        this.CoverImage = CoverImage;
    }

    public int getExpressPrice() {
        return ExpressPrice;
    }

    public void setExpressPrice(int ExpressPrice) {
        this.ExpressPrice = ExpressPrice;
    }

    public int getGoodRate() {
        return GoodRate;
    }

    public void setGoodRate(int GoodRate) {
        this.GoodRate = GoodRate;
    }

    public int getGoodCount() {
        return GoodCount;
    }

    public void setGoodCount(int GoodCount) {
        this.GoodCount = GoodCount;
    }

    public int getProUnit() {
        return ProUnit;
    }

    public void setProUnit(int ProUnit) {
        this.ProUnit = ProUnit;
    }

    public int getSaleCount() {
        return SaleCount;
    }

    public void setSaleCount(int SaleCount) {
        this.SaleCount = SaleCount;
    }

    public String getCommCount() {
        return CommCount;
    }

    public void setCommCount(String CommCount) {
        this.CommCount = CommCount;
    }

    public int getServerType() {
        return ServerType;
    }

    public void setServerType(int ServerType) {
        this.ServerType = ServerType;
    }

    public int getServerPricePoint() {
        return ServerPricePoint;
    }

    public void setServerPricePoint(int ServerPricePoint) {
        this.ServerPricePoint = ServerPricePoint;
    }

    public int getProductStatus() {
        return ProductStatus;
    }

    public void setProductStatus(int ProductStatus) {
        this.ProductStatus = ProductStatus;
    }

    public int getStageNum() {
        return StageNum;
    }

    public void setStageNum(int StageNum) {
        this.StageNum = StageNum;
    }

    public String getProLable() {
        return ProLable;
    }

    public void setProLable(String ProLable) {
        this.ProLable = ProLable;
    }

    public String getMaxUseIntegral() {
        return MaxUseIntegral;
    }

    public void setMaxUseIntegral(String MaxUseIntegral) {
        this.MaxUseIntegral = MaxUseIntegral;
    }

    public String getBrandName() {
        return BrandName;
    }

    public void setBrandName(String BrandName) {
        this.BrandName = BrandName;
    }

    public String getBuesinessRealName() {
        return BuesinessRealName;
    }

    public void setBuesinessRealName(String BuesinessRealName) {
        this.BuesinessRealName = BuesinessRealName;
    }

    public String getBuesinessNickName() {
        return BuesinessNickName;
    }

    public void setBuesinessNickName(String BuesinessNickName) {
        this.BuesinessNickName = BuesinessNickName;
    }

    public boolean isBuesinesIsAuth() {
        return BuesinesIsAuth;
    }

    public void setBuesinesIsAuth(boolean BuesinesIsAuth) {
        this.BuesinesIsAuth = BuesinesIsAuth;
    }

    public int getBusinessLevel() {
        return BusinessLevel;
    }

    public void setBusinessLevel(int BusinessLevel) {
        this.BusinessLevel = BusinessLevel;
    }

    public String getRegionName() {
        return RegionName;
    }

    public void setRegionName(String RegionName) {
        this.RegionName = RegionName;
    }

    public String getKeyWords() {
        return KeyWords;
    }

    public void setKeyWords(String KeyWords) {
        this.KeyWords = KeyWords;
    }
}
