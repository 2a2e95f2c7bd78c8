package com.syrario.carcarhelp.bean;

/**
 * Reply of Content.Orderlist for paid orders: the same shape as the unpaid list's (OderNotPaid).
 */
public class Paid extends OderNotPaid {
}
