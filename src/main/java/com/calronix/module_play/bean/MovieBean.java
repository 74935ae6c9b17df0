/*
 * Holds one movie's scraped listing data and its play sources as public fields. It implements
 * Serializable so instances can go through Java serialization, which also needs each SourceBean in
 * sourceList to be serializable.
 */
package com.calronix.module_play.bean;

import java.io.Serializable;
import java.util.List;

public class MovieBean implements Serializable {

    /**
     * 电影名称
     */
    public String name;

    /**
     * 详情页
     */
    public String detailUrl;

    /**
     * 主演
     */
    public String listDesc;

    /**
     * 封面图
     */
    public String coverImg;

    /**
     * 数字
     */
    public String label;

    /**
     * 最近更新
     */
    public String upDate;

    /**
     * 简介
     */
    public String desc;

    /**
     * 数据源
     */
    public List<SourceBean> sourceList;

    /**
     * Prints listDesc under the key starring, and leaves out upDate, desc and sourceList.
     */
    @Override
    public String toString() {
        return "MovieBean{" +
                "name='" + name + '\'' +
                ", detailUrl='" + detailUrl + '\'' +
                ", starring='" + listDesc + '\'' +
                ", coverImg='" + coverImg + '\'' +
                ", label='" + label + '\'' +
                '}';
    }

}
