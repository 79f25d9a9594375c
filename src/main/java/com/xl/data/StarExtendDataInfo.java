package com.xl.data;

/**
 * The game's extend data; trxq_plugin.json names these fields in "{field}" event names.
 */
public class StarExtendDataInfo {
    public String type;
    public String openid;
    public String userServerId;
    public String userLv;
}
