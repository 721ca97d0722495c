/*
 * Request-parameter holder that merges order input (business id, buyer message, coupon code and
 * chosen points) with invoice details read from an Invoiceinfo when the object is built. The
 * constructor is the only way to create one, and it reads each invoice value just once. Later
 * changes to that Invoiceinfo are therefore not seen here, though the setters can still overwrite
 * any field afterwards.
 */
package cn.cydatia.com.mita.bean;

/**
 * Unlike the other beans in this package, it does not implement Serializable, so it cannot be
 * written with Java object streams.
 */
public class Parminfo {

    private String InvoiceTitle;
    private int InvoiceTitleType;
    private int InvoiceType;
    private int InvoiceRateType;
    private String InvoiceContent;
    private String ReceiverPhone;
    private String ReceiverEmail;
    private String CompanyName;
    private String TaxpayerCode;
    private String RegisterPhone;
    private String OpenBankAccount;
    private String BankAccount;
    private String Reciver;
    private String RegisterAdress;
    private String RecicerAddress;

    /**
     * BusinessId is a boxed Long and may hold null. Unboxing a null getter result into a long
     * throws NullPointerException.
     */
    private Long  BusinessId;
    private String BuyerMessage;
    private String CouponCode;
    /**
     * The score is stored as passed, and nothing here checks it against the points available.
     */
    private int Score;//选择的积分数量

    /**
     * invoiceinfo must not be null. The first call on it, getInvoiceTitle, throws
     * NullPointerException after the four order fields have been assigned but before the object is
     * returned.
     */
    public Parminfo(Long businessId, String buyerMessage, String couponCode, int Score,Invoiceinfo invoiceinfo) {
        this.BusinessId = businessId;
        this.BuyerMessage = buyerMessage;
        this.CouponCode = couponCode;
        this.Score=Score;

        // The fifteen invoice fields are copied one getter at a time. Spellings such as Reciver
        // and RecicerAddress match the Invoiceinfo getters they call, so renaming a getter on
        // either side breaks compilation here.
        this.InvoiceTitle = invoiceinfo.getInvoiceTitle();
        this.InvoiceTitleType = invoiceinfo.getInvoiceTitleType();
        this.InvoiceType = invoiceinfo.getInvoiceType();
        this.InvoiceRateType = invoiceinfo.getInvoiceRateType();

        this.InvoiceContent = invoiceinfo.getInvoiceContent();
        this.ReceiverPhone = invoiceinfo.getReceiverPhone();
        this.ReceiverEmail = invoiceinfo.getReceiverEmail();
        this.CompanyName = invoiceinfo.getCompanyName();

        this.TaxpayerCode = invoiceinfo.getTaxpayerCode();
        this.RegisterPhone = invoiceinfo.getRegisterPhone();
        this.OpenBankAccount = invoiceinfo.getOpenBankAccount();
        this.BankAccount = invoiceinfo.getBankAccount();

        this.Reciver = invoiceinfo.getReciver();
        this.RegisterAdress = invoiceinfo.getRegisterAdress();
        this.RecicerAddress = invoiceinfo.getRecicerAddress();
    }

    public String getInvoiceTitle() {
        return InvoiceTitle;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        InvoiceTitle = invoiceTitle;
    }

    public int getInvoiceTitleType() {
        return InvoiceTitleType;
    }

    public void setInvoiceTitleType(int invoiceTitleType) {
        InvoiceTitleType = invoiceTitleType;
    }

    public int getInvoiceType() {
        return InvoiceType;
    }

    public void setInvoiceType(int invoiceType) {
        InvoiceType = invoiceType;
    }

    public int getInvoiceRateType() {
        return InvoiceRateType;
    }

    public void setInvoiceRateType(int invoiceRateType) {
        InvoiceRateType = invoiceRateType;
    }

    public String getInvoiceContent() {
        return InvoiceContent;
    }

    public void setInvoiceContent(String invoiceContent) {
        InvoiceContent = invoiceContent;
    }

    public String getReceiverPhone() {
        return ReceiverPhone;
    }

    public void setReceiverPhone(String receiverPhone) {
        ReceiverPhone = receiverPhone;
    }

    public String getReceiverEmail() {
        return ReceiverEmail;
    }

    public void setReceiverEmail(String receiverEmail) {
        ReceiverEmail = receiverEmail;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getTaxpayerCode() {
        return TaxpayerCode;
    }

    public void setTaxpayerCode(String taxpayerCode) {
        TaxpayerCode = taxpayerCode;
    }

    public String getRegisterPhone() {
        return RegisterPhone;
    }

    public void setRegisterPhone(String registerPhone) {
        RegisterPhone = registerPhone;
    }

    public String getOpenBankAccount() {
        return OpenBankAccount;
    }

    public void setOpenBankAccount(String openBankAccount) {
        OpenBankAccount = openBankAccount;
    }

    public String getBankAccount() {
        return BankAccount;
    }

    public void setBankAccount(String bankAccount) {
        BankAccount = bankAccount;
    }

    public String getReciver() {
        return Reciver;
    }

    public void setReciver(String reciver) {
        Reciver = reciver;
    }

    public String getRegisterAdress() {
        return RegisterAdress;
    }

    public void setRegisterAdress(String registerAdress) {
        RegisterAdress = registerAdress;
    }

    public String getRecicerAddress() {
        return RecicerAddress;
    }

    public void setRecicerAddress(String recicerAddress) {
        RecicerAddress = recicerAddress;
    }

    /**
     * Returns the Long itself, which is null when null was passed to the constructor or to
     * setBusinessId.
     */
    public Long getBusinessId() {
        return BusinessId;
    }

    public void setBusinessId(Long businessId) {
        BusinessId = businessId;
    }

    public String getBuyerMessage() {
        return BuyerMessage;
    }

    public void setBuyerMessage(String buyerMessage) {
        BuyerMessage = buyerMessage;
    }

    public String getCouponCode() {
        return CouponCode;
    }

    public void setCouponCode(String couponCode) {
        CouponCode = couponCode;
    }

    public int getScore() {
        return Score;
    }

    public void setScore(int score) {
        Score = score;
    }
}
