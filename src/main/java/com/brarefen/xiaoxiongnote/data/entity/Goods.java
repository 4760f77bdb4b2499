/*
 * Plain data holder for an item with current and original float prices. It is not a Room entity.
 */
package com.brarefen.xiaoxiongnote.data.entity;

public class Goods {
    public int id;
    public String goods_name;
    public float goods_price;
    public float original_price;
    public int vip_type;
}
