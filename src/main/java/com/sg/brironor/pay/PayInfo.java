/*
 * Immutable pay point built from one payPoint.txt row. Its fields are public and final, and the
 * constructor sets them in row order.
 */
package com.sg.brironor.pay;

/**
 * One row of assets/payPoint.txt: index#name#price#desc#count.
 */
public class PayInfo {
    public final int index;
    public final String name;
    public final int price;
    public final String desc;
    public final int count;

    public PayInfo(int index, String name, int price, String desc, int count) {
        this.index = index;
        this.name = name;
        this.price = price;
        this.desc = desc;
        this.count = count;
    }
}
