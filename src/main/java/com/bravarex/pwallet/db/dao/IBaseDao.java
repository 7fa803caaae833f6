package com.bravarex.pwallet.db.dao;

import java.util.List;

/**
 * 通用数据操作接口
 *
 */
public interface IBaseDao<T> {

    /**
     * 存储
     *
     * @param entity
     */
    boolean save(T entity);

    /**
     * 存储多个数据
     *
     * @param entityList
     */
    void updateList(List<T> entityList);

    /**
     * 更新数据
     *
     * @param id
     */
    int update(int id);

    /**
     * 根据id删除数据
     *
     * @param id
     */
    int delete(int id);

    /**
     * 删除符合条件的数据
     *
     * @param condition 查询条件
     */
    int delete(String condition);

    /**
     * 删除所有
     */
    int delete();

    /**
     * 查询钱包下所有
     *
     * @param pWalletId
     */
    List<T> findAll(int pWalletId);

    /**
     * 分页查询
     *
     * @param pageSize
     * @param pageNow
     */
    List<T> findAllByLimit(int pageSize, int pageNow);

    /**
     * 查询符合字段
     *
     * @param pageSize
     * @param pageNow
     * @param keyString
     */
    List<T> findAllByLimit(int pageSize, int pageNow, String keyString);

    /**
     * 分页查询
     *
     * @param entity
     * @param pageSize
     * @param pageNow
     */
    List<String> findAllByLimit(T entity, int pageSize, int pageNow);

    /**
     * 判断是否存在
     *
     * @param condition 查询条件
     */
    boolean isExist(String condition);

    /**
     * 特定查询
     *
     * @param queryString
     */
    int count(String queryString);

    /**
     * 特定查询
     */
    int count();

    /**
     * 分组查询
     *
     * @param pwalletId
     */
    List<T> groupByList(int pwalletId);

    /**
     * 分组查询
     */
    List<T> groupByList();
}
