/*
 * Base for DAOs: getBoxStore hands subclasses the store from IxteroApplication, and each BaseDao
 * method implemented here does nothing, returning false, null or 0 until a subclass overrides it.
 */
package com.ixtero.dao;

import com.ixtero.api.BaseDao;
import com.ixtero.objectboxwrapper.IxteroApplication;

import io.objectbox.BoxStore;

import java.util.List;

public abstract class AbstractDao<T> implements BaseDao<T> {

    protected BoxStore getBoxStore() {
        return IxteroApplication.getBoxStore();
    }


    @Override
    public boolean add(T addObj) {
        return false;
    }

    @Override
    public boolean remove(T deleteObj) {
        return false;
    }

    @Override
    public T updateByParameter(Object... parameters) {
        return null;
    }

    @Override
    public boolean remove(Object... deleteParameters) {
        return false;
    }

    @Override
    public T query(Object... primaryKey) {
        return null;
    }

    @Override
    public List<T> queryAllList() {
        // Returns null rather than an empty list unless a subclass overrides it.
        return null;
    }

    @Override
    public long clearDataBase() {
        return 0;
    }

}
