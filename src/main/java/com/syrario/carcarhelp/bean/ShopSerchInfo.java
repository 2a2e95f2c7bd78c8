package com.syrario.carcarhelp.bean;

/**
 * Reply of Content.Searchgoods: goods of a shop matching a keyword, in the shape of a category's
 * products (Shops).
 */
public class ShopSerchInfo extends Shops {
}
