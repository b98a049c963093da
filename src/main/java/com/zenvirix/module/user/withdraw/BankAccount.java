package com.zenvirix.module.user.withdraw;

/**
 * Plain holder for a bank card and its branch; fields are stored as given, with no validation of
 * the card number format.
 */
public class BankAccount {
    private String cardNumber;

    private String cardHolder;

    private String bankName;

    private String branch;

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCardHolder() {
        return cardHolder;
    }

    public void setCardHolder(String cardHolder) {
        this.cardHolder = cardHolder;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }
}
