/*
 * IP lookup answer whose Data carries the address plus the country, province, city, operator and
 * GPS fields that Flags also has.
 */
package com.obvovo.datalib;

/**
 * The answer of the IP lookup.
 */
public class IPBean extends BaseRspBean<IPBean.Data> {

    public static class Data {
        public String ip;
        public String ipCountry;
        public String ipProvince;
        public String ipCity;
        public String ipOperator;
        public String ipGPS;
    }
}
