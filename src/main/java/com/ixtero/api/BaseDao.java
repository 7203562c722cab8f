/*
 * Generic data-access contract for type T: add, remove, update and query by varargs criteria, list
 * all records, count them, and clear stored data.
 */
package com.ixtero.api;

import java.util.List;

public interface BaseDao<T> {

    /**添加*/
    public boolean add(T bean);

    /**彻底删除*/
    public boolean remove(Object...obj);

    /**彻底删除*/
    public boolean remove(T bean);

    /**修改*/
    public T updateByParameter(Object... Obj);

    /**查询*/
    public List<T> queryAllList();

    /**查找记录条数*/
    public long recordCount();

    /**根据搜索条件查找*/
    public T query(Object... Obj);

    /**清除缓存*/
    public long clearDataBase();
}
