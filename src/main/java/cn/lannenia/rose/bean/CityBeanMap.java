/*
 * Holds an adCode and two city name strings, all null until set.
 */
package cn.lannenia.rose.bean;

public class CityBeanMap {
    public String adCode;
    public String city1;
    public String city2;
}
