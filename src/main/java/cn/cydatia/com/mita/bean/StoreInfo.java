/*
 * Holds one shop group in the cart or order confirmation, combining fixed identity and amounts
 * with mutable UI state. id, name and the six amounts are set only through the constructors; the
 * two-argument form leaves every amount at 0.0, so amounts read from it are zero rather than
 * missing. choosed, isEdtor, the invoice and the buyer message are the only fields changed after
 * construction, and they start as false or null.
 */
package cn.cydatia.com.mita.bean;

/**
 * 购物车 / 确认订单中的店铺（分组）信息
 */
public class StoreInfo {

    private String id;
    private String name;
    /** 组是否被选中 */
    private boolean choosed;
    /** 组是否处于编辑状态 */
    private boolean isEdtor;
    /**
     * The constructor stores these amounts as given; nothing here checks that payAmonut equals any
     * combination of the others.
     */
    private double actuallyAmount;
    private double platformAmount;
    private double businessAmount;
    private double bargainAmount;
    private double postage;
    private double payAmonut;
    /** 买家选择的发票 */
    private Invoiceinfo invoiceinfo;
    /** 买家留言 */
    private String edite;

    public StoreInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public StoreInfo(String id, String name, double actuallyAmount, double platformAmount,
                     double businessAmount, double bargainAmount, double postage, double payAmonut) {
        this.id = id;
        this.name = name;
        this.actuallyAmount = actuallyAmount;
        this.platformAmount = platformAmount;
        this.businessAmount = businessAmount;
        this.bargainAmount = bargainAmount;
        this.postage = postage;
        this.payAmonut = payAmonut;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }

    public boolean isEdtor() {
        return isEdtor;
    }

    /**
     * Pairs with isEdtor(): the setter name keeps the "Is" prefix while the getter does not.
     */
    public void setIsEdtor(boolean isEdtor) {
        this.isEdtor = isEdtor;
    }

    public double getActuallyAmount() {
        return actuallyAmount;
    }

    public double getPlatformAmount() {
        return platformAmount;
    }

    public double getBusinessAmount() {
        return businessAmount;
    }

    public double getBargainAmount() {
        return bargainAmount;
    }

    public double getPostage() {
        return postage;
    }

    public double getPayAmonut() {
        return payAmonut;
    }

    public Invoiceinfo getInvoiceinfo() {
        return invoiceinfo;
    }

    public void setInvoiceinfo(Invoiceinfo invoiceinfo) {
        this.invoiceinfo = invoiceinfo;
    }

    public String getEdite() {
        return edite;
    }

    public void setEdite(String edite) {
        this.edite = edite;
    }
}
