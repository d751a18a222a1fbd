package com.welvatix.smartplus;

/**
 * Holds one bank list entry. All strings default to "", so getters return empty rather than null
 * unless a setter is given null. Fields that have no setter here, such as address or city, always
 * stay "".
 */
public class BankListItem {
    private String accountCode = "";
    private String balance = "", date = "", description = "";
    private String extra1 = "", extra2 = "", extra3 = "";
    private String extra4 = "", id = "", reference = "";
    private String remark = "", name = "", type = "";
    private String chequeDate = "", address = "", city = "";

    public String getName() {
        return name;
    }

    public void setName(String str) {
        name = str;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getAccountCode() {
        return accountCode;
    }

    public void setAccountCode(String accountCode) {
        this.accountCode = accountCode;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getType() {
        return type;
    }

    public void setType(String str) {
        type = str;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setChequeDate(String chequeDate) {
        this.chequeDate = chequeDate;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }
}
