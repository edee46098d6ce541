package com.bellalia.im.httppolling.entity;

/**
 * The order shown on a notification card: number, details, amount and payment.
 */
public class OrderVO {

    private String number;
    private String details;
    private String money;
    private String payment;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }
}
