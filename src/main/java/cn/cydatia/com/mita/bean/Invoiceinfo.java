/*
 * Holds one invoice request: title and title type, invoice type, a rate type, content, the
 * receiver's contact details and address, and company tax and bank data. Each String field starts
 * as an empty string and each int starts at 0, so the getters of a fresh object return "" rather
 * than null, unless a setter or the constructor has been given null. The three-argument
 * constructor fills only the title, the title type and the invoice type, and leaves every other
 * field at its default.
 */
package cn.cydatia.com.mita.bean;

import java.io.Serializable;

public class Invoiceinfo implements Serializable {

    /**
     * Field initializers run before any constructor body, so in the three-argument constructor the
     * title is first set to "" and then overwritten by the argument.
     */
    private String InvoiceTitle = "";//抬头
    private int InvoiceTitleType=0;//抬头类型
    private int InvoiceType=0;//发票类型
    /**
     * Not touched by the three-argument constructor, so it stays 0 until setInvoiceRateType is
     * called.
     */
    private int InvoiceRateType=0;
    private String InvoiceContent="";//发票内容

     private String ReceiverPhone="";//收票人电话
     private String ReceiverEmail="";//收票人邮箱
     private String CompanyName="";
    private String TaxpayerCode="";//纳税人识别码
     private String RegisterPhone="";
    private String OpenBankAccount="";//开户行
    private String BankAccount="";//银行账户
    private String Reciver="";//收票人姓名
    private String RegisterAdress="";//注册地址

    /**
     * Needed because declaring the three-argument constructor removes Java's implicit no-argument
     * one; it leaves every field at its initializer value.
     */
    public Invoiceinfo(){}

    /**
     * Stores the arguments as given, so a null title replaces the "" default with null.
     */
    public Invoiceinfo(String InvoiceTitle,int invoiceTitleType,int invoiceType){
        this.InvoiceTitle=InvoiceTitle;
        this.InvoiceTitleType=invoiceTitleType;
        this.InvoiceType=invoiceType;

    }

    public int getInvoiceRateType() {
        return InvoiceRateType;
    }

    public void setInvoiceRateType(int invoiceRateType) {
        InvoiceRateType = invoiceRateType;
    }

    public String getRegisterAdress() {
        return RegisterAdress;
    }

    public void setRegisterAdress(String registerAdress) {
        RegisterAdress = registerAdress;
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

    public String getRecicerAddress() {
        return RecicerAddress;
    }

    public void setRecicerAddress(String recicerAddress) {
        RecicerAddress = recicerAddress;
    }

    /**
     * Declared last, but its "" initializer still runs before either constructor body, together
     * with the other field initializers.
     */
    private String RecicerAddress="";//收票人地址
}
