/*
 * Implements every IBaseDao operation with fixed results. The boolean methods return false, the
 * update, delete and count methods return 0, the list queries return null, and updateList does
 * nothing. Subclasses such as CoinDao inherit all of these and add their own queries beside them.
 */
package com.bravarex.pwallet.db.dao;

import java.util.List;

public class BaseDao<T> implements IBaseDao<T> {

    @Override
    public boolean save(T entity) {
        return false;
    }

    @Override
    public void updateList(List<T> entityList) {

    }

    @Override
    public int update(int id) {
        return 0;
    }

    @Override
    public int delete(int id) {
        return 0;
    }

    @Override
    public int delete(String condition) {
        return 0;
    }

    @Override
    public int delete() {
        return 0;
    }

    /**
     * Returns null rather than an empty list, as do all the list queries here, so a caller must
     * null-check before iterating.
     */
    @Override
    public List<T> findAll(int walletId) {
        return null;
    }

    @Override
    public List<T> findAllByLimit(int pageSize, int pageNow) {
        return null;
    }

    @Override
    public List<T> findAllByLimit(int pageSize, int pageNow, String keyString) {
        return null;
    }

    @Override
    public List<String> findAllByLimit(T entity, int pageSize, int pageNow) {
        return null;
    }

    @Override
    public boolean isExist(String condition) {
        return false;
    }

    @Override
    public int count(String queryString) {
        return 0;
    }

    @Override
    public int count() {
        return 0;
    }

    @Override
    public List<T> groupByList(int walletId) {
        return null;
    }

    @Override
    public List<T> groupByList() {
        return null;
    }
}
