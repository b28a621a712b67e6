/*
 * Serializable holder for payment parameters, all in public fields. The six-argument constructor
 * fills only the first group of fields, and the twelve-argument one fills those plus six more.
 * pay_params is set by neither, so it stays null unless assigned directly. toString joins only the
 * first six fields as key=value pairs.
 */
package com.c3733.sdk.params;

import java.io.Serializable;

/**
 * pay params info
 *
 */

public class PayParams implements Serializable{

    public String roleid;
    public double amount;
    public String serverid;
    public String productname;
    public String productdesc;
    public String attach;

    public String pay_id;
    public String order_id;
    public String pay_token;
    public String pt_name;
    public String pay_type;
    public String pay_url;
    public String pay_params;

    public PayParams(){

    }

    public PayParams(String roleid, double amount, String serverid, String productname, String productdesc, String attach){
        this.roleid = roleid;
        this.amount = amount;
        this.serverid = serverid;
        this.productname = productname;
        this.productdesc = productdesc;
        this.attach = attach;
    }

    public PayParams(String roleid, double amount, String serverid, String productname, String productdesc, String attach,
                      String pay_id, String order_id, String pay_token, String pt_name,
                      String pay_type, String pay_url){
        this.roleid = roleid;
        this.amount = amount;
        this.serverid = serverid;
        this.productname = productname;
        this.productdesc = productdesc;
        this.attach = attach;

        this.pay_id = pay_id;
        this.order_id = order_id;
        this.pay_token = pay_token;
        this.pt_name = pt_name;
        this.pay_type = pay_type;
        this.pay_url = pay_url;
    }

    /**
     * Values are appended as they are, and a null appears as the text null. For roleid "r1",
     * amount 6.0, serverid "s1" and the rest null, this yields
     * roleid=r1&amount=6.0&serverid=s1&productname=null&productdesc=null&attach=null.
     */
    public String toString(){
        StringBuilder sb = new StringBuilder();
        sb.append("roleid=").append(roleid)
          .append("&amount=").append(amount)
          .append("&serverid=").append(serverid)
          .append("&productname=").append(productname)
          .append("&productdesc=").append(productdesc)
          .append("&attach=").append(attach);

        return sb.toString();
    }


}
