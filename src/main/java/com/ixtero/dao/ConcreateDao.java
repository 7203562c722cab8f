/*
 * Keeps ExpressBean records in one ObjectBox box fetched from the shared store when the object is
 * built. add stores a record, query returns the first record whose state equals a given string,
 * and the other methods list, count or delete all records, giving null or 0 when the box is null.
 */
package com.ixtero.dao;

import android.util.Log;

import com.ixtero.objectboxwrapper.ExpressBean;
import com.ixtero.objectboxwrapper.ExpressBean_;

import io.objectbox.Box;
import io.objectbox.query.Query;

import java.util.List;

public class ConcreateDao extends AbstractDao {
    private Box<ExpressBean> box = getBoxStore().boxFor(ExpressBean.class);

    @Override
    public boolean add(Object addObj) {
        long iResId = 0;
        if (addObj instanceof ExpressBean) {
            ExpressBean bean = (ExpressBean) addObj;
            Log.d("MainActivity", "doing work");
            // put returns the new non-zero id, so any argument that is not an ExpressBean leaves 0
            // and gives false.
            iResId = box.put(bean);
        }
        return iResId != 0 ? true : false;
    }

    @Override
    public boolean remove(Object... deleteParameters) {
        // The parameters are ignored: every ExpressBean is removed, and true is returned even when
        // the box is null.
        if (box != null) {
            box.removeAll();
        }
        return true;
    }

    @Override
    public ExpressBean query(Object... primaryKey) {
        // Expects a String as the first argument; an empty array or another type throws here.
        String id = (String) primaryKey[0];
        ExpressBean queryResult = null;
        if (box != null) {
            Query<ExpressBean> query = box.query().equal(ExpressBean_.state, id).build();
            queryResult = query.findFirst();
        }
        return queryResult;
    }

    @Override
    public List<ExpressBean> queryAllList() {
        List<ExpressBean> list = null;
        if (box != null) {
            Query<ExpressBean> query = box.query().build();
            list = query.find();
        }
        return list;
    }

    @Override
    public long recordCount() {
        if (box != null) {
            return box.query().build().count();
        }
        return 0;
    }

    /**
     * 清空整个表的数据记录
     */
    @Override
    public long clearDataBase() {
        if (box != null) {
            Query<ExpressBean> query = box.query().build();
            return query.remove();
        }
        return 0;
    }

}
