/*
 * Plain record of one city with identifiers, names, level and province, all defaulting to empty
 * strings so that a missing key does not leave null.
 */
package cn.lannenia.rose.bean;

public class CityBean {
    public String cityid = "";
    public String name = "";
    public String type = "";
    public String city_level_name = "";
    public String city_level_id = "";
    public String country = "";
    public String prov = "";
    public String prov_en = "";
    public String upper = "";
}
