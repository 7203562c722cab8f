/*
 * A paged recipe-list response. It extends Result, and toString prints Result's code and message
 * fields together with the page fields. data holds one DataBean per recipe on the page.
 */
package com.ixtero.cookbook.model;

import com.ixtero.base.analysis.Result;

import java.util.List;

public class CookBookItem extends Result {

    public List<DataBean> data;
    /**
     * page_no and page_size are boxed Integers, so they stay null unless set, and toString then
     * prints them as null.
     */
    public Integer page_no;
    public Integer page_size;
    /**
     * total and total_pages are primitive longs, so they read 0 when never set.
     */
    public long total;
    public long total_pages;

    @Override
    public String toString() {
        return "CookBookItem{" +
                "data=" + data +
                ", page_no=" + page_no +
                ", page_size=" + page_size +
                ", total=" + total +
                ", total_pages=" + total_pages +
                ", code=" + code +
                ", message='" + message + '\'' +
                '}';
    }

    /**
     * A single recipe summary. Its times and weight are kept as strings and never parsed to
     * numbers, and id is a boxed Long that stays null unless set.
     */
    public static class DataBean {
        public String app_pic_url;
        public String cook_time;
        public String food_weight;
        public Long id;
        public String name;
        public String prepare_time;
        public String total_time;

        @Override
        public String toString() {
            return "DataBean{" +
                    "app_pic_url='" + app_pic_url + '\'' +
                    ", cook_time='" + cook_time + '\'' +
                    ", food_weight='" + food_weight + '\'' +
                    ", id=" + id +
                    ", name='" + name + '\'' +
                    ", prepare_time='" + prepare_time + '\'' +
                    ", total_time='" + total_time + '\'' +
                    '}';
        }
    }
}
