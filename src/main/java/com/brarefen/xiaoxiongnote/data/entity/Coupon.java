/*
 * Plain data holder for a coupon record with float prices. It has no Room annotations, so it is
 * not stored in the local database.
 */
package com.brarefen.xiaoxiongnote.data.entity;

public class Coupon {
    public int id;
    public int channel;
    public String coupon_name;
    public String grant_end_time;
    public String grant_start_time;
    public int status;
    public float price;
    public float satisfy_price;
    public int valid_days;
    public int vip_type;
    public String overdue_date;
    public String coupon_desc;
}
