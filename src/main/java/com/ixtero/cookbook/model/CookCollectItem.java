package com.ixtero.cookbook.model;

import com.ixtero.base.analysis.Result;

import java.util.List;

/**
 * 收藏列表：{code, data:{totalCount, list:[{id, name, createTime, img, favId}]}}
 */
public class CookCollectItem extends Result {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int totalCount;
        private List<ListBean> list;

        public int getTotalCount() {
            return totalCount;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String id;
            private String name;
            /** yyyy-MM-dd HH:mm:ss */
            private String createTime;
            private String img;
            private String favId;
            /** 编辑模式下的选中状态，不来自服务端 */
            public transient boolean isCheck;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getImg() {
                return img;
            }
        }
    }
}
