package com.syrario.carcarhelp.bean;

/**
 * Reply of Content.Foodcategory: the categories of the popup, in the shape of the helper classes
 * (GoodshelperInfo2), {"error":"0","data":[{id, name}]}.
 */
public class Food extends GoodshelperInfo2 {
}
