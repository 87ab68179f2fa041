/*
 * Wraps an ORMLite Dao for the entity class passed to the constructor. Every method fetches the
 * Dao through getDao, which returns null when the class is null or the lookup throws, runs one
 * operation, and logs any SQLException through Timber. On failure a method returns a fallback: -1
 * for writes, an empty list for list queries, null for single results and 0 for count. The list
 * saves run all rows inside one callBatchTasks call, and queryAll alone passes SQLException on to
 * the caller.
 */
package com.qualatec.ellearn.data;

import com.j256.ormlite.dao.Dao;
import com.qualatec.appframework.tools.Check;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import timber.log.Timber;

/**
 * @describe 操作的model封装
 */
public class DaoHelper<T, ID> {

    /**
     * When this is null, getDao returns null and every operation returns its fallback value.
     */
    private Class<T> clazz;

    public DaoHelper(Class<T> clazz) {
        this.clazz = clazz;
    }

    /**
     * Exceptions from the DatabaseHelper lookup are logged and turned into a null result, which
     * the callers check for.
     */
    public Dao<T, ID> getDao() {
        try {
            if (clazz != null) {
                return DatabaseHelper.getHelper().getDao(clazz);
            }
        } catch (Exception e) {
            Timber.e(e, "getDao失败");
        }
        return null;
    }

    /**
     * 保存一条记录
     */
    public int save(T pojo) {
        try {
            if (getDao() != null) {
                // Returns the row count that ORMLite's create reports; -1 means no Dao or a
                // SQLException.
                return getDao().create(pojo);
            }
        } catch (java.sql.SQLException e) {
            Timber.e(e, "create失败");
        }
        return -1;
    }

    /**
     * 批量保存
     */
    public void save(final List<T> pojos) {

        // Fetched once so that the Callable uses the same Dao instance for every row.
        final Dao<T, ID> dao = getDao();
        try {
            if (dao != null) {
                dao.callBatchTasks(new Callable<Void>() {
                    public Void call() throws Exception {
                        for (T pojo : pojos) {
                            dao.create(pojo);
                        }
                        return null;
                    }
                });
            }
        } catch (Exception e) {
            // callBatchTasks declares a plain Exception, so the catch is wider here than in the
            // single-row methods.
            Timber.e(e, "create失败");
        }
    }

    /**
     * 保存或者更新
     */
    public void saveOrUpdate(T pojo) {
        try {
            if (getDao() != null) {
                // ORMLite picks insert or update according to whether the object's id already
                // exists.
                getDao().createOrUpdate(pojo);
            }
        } catch (java.sql.SQLException e) {
            Timber.e(e, "saveOrUpdate失败");
        }
    }

    /**
     * 批量保存或者更新
     */
    public void saveOrUpdate(final List<T> pojos) {
        final Dao<T, ID> dao = getDao();
        try {
            if (dao != null) {
                dao.callBatchTasks(new Callable<Void>() {
                    public Void call() throws Exception {
                        for (T pojo : pojos) {
                            dao.createOrUpdate(pojo);
                        }
                        return null;
                    }
                });
            }
        } catch (Exception e) {
            Timber.e(e, "saveOrUpdate失败");
        }
    }

    /**
     * 满足条件的记录已存在时不保存
     *
     * @param where 列名到值的映射
     */
    public int saveIfNotExists(T pojo, Map<String, Object> where) {
        try {
            // Inserts only when no row matches every column/value pair in where. For example, with
            // where = {name: "a"} and one row already named "a", size() is 1, so nothing is
            // created and -1 is returned.
            if ((getDao() != null) && (getDao().queryForFieldValues(where).size() < 1)) {
                return getDao().create(pojo);
            }
        } catch (java.sql.SQLException e) {
            Timber.e(e, "createIfNotExists失败");
        }
        return -1;
    }

    /**
     * 根据条件查询
     */
    public List<T> queryForEq(String fieldName, Object value) {
        try {
            if (getDao() != null) {
                return getDao().queryForEq(fieldName, value);
            }
        } catch (java.sql.SQLException e) {
            Timber.e(e, "queryForEq失败");
        }
        return new ArrayList<T>();
    }

    /**
     * 根据ID查询
     */
    public T queryForID(ID id) {
        try {
            if (getDao() != null) {
                return getDao().queryForId(id);
            }

        } catch (java.sql.SQLException e) {
            Timber.e(e, "queryForID失败");
        }
        return null;
    }

    public int count() {
        try {
            if (getDao() != null) {
                // countOf returns a long, which is cast to int here.
                return (int) getDao().countOf();
            }
        } catch (java.sql.SQLException e) {
            Timber.e(e, "count失败");
        }
        return 0;
    }


    /**
     * 分页查找，按指定列降序
     *
     * @param start      开始位置
     * @param size       每次查找的长度
     */
    public List<T> queryForPage(String columnName, int start, int size) {
        try {
            if (getDao() != null) {
                // Descending by columnName, skipping start rows and taking size. For example,
                // start=20 and size=10 return the 21st to 30th rows in that order.
                return getDao().queryBuilder().orderBy(columnName, false).limit((long) size).offset((long) start).query();
            }
        } catch (java.sql.SQLException e) {
            Timber.e(e, "queryForPage失败");
        }
        return new ArrayList<T>();
    }

    /**
     * 分页查询
     */

    public List<T> queryForPage(int start, int size) {

        try {
            if (getDao() != null) {

                // No ORDER BY is applied, so the page contents follow whatever order the database
                // returns.
                return getDao().queryBuilder().limit((long) size).offset((long) start).query();
            }
        } catch (java.sql.SQLException e) {
            Timber.e(e, "queryForPage失败");
        }
        return new ArrayList<T>();
    }

    /**
     * 删除
     */
    public int delete(T pojo) {
        try {
            if (getDao() != null) {
                return getDao().delete(pojo);
            }
        } catch (java.sql.SQLException e) {
            Timber.e(e, "delete失败");
        }
        return -1;
    }

    /**
     * 批量删除
     */
    public int deleteItems(Collection<T> lists) {
        int result = -1;
        try {
            // Returns -1 on SQLException or when no DAO is available; other exceptions propagate to the caller.
            if (getDao() != null) {
                result = getDao().delete(lists);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 删除所有
     */
    public int deleteAll() {
        try {
            if (getDao() != null) {
                // Loads every row first and then deletes that collection, so the table is read in
                // full before anything is removed.
                return getDao().delete(queryForAll());
            }
        } catch (java.sql.SQLException e) {
            Timber.e(e, "deleteAll失败");
        }
        return -1;
    }

    /**
     * 更新
     */
    public int update(T pojo) {
        try {
            if (getDao() != null) {
                return getDao().update(pojo);
            }
        } catch (java.sql.SQLException e) {
            Timber.e(e, "update失败");
        }
        return -1;
    }

    /**
     * 查询所有
     */
    public List<T> queryForAll() {
        try {
            if (getDao() != null) {
                return getDao().queryForAll();
            }
        } catch (java.sql.SQLException e) {
            Timber.e(e, "queryForAll失败");
        }
        return new ArrayList<T>();
    }

    /**
     * 按指定列升序查询所有
     */
    public List<T> queryByOrder(String columnName) {
        try {
            if (getDao() != null) {
                return getDao().queryBuilder().orderBy(columnName, true).query();
            }
        } catch (java.sql.SQLException e) {
            Timber.e(e, "queryByOrder失败");
        }
        return new ArrayList<T>();
    }

    /**
     * Unlike queryForAll, SQLException is not caught here, so the caller must handle it.
     */
    public List<T> queryAll() throws SQLException {
        if (getDao() != null) {
            return getDao().queryForAll();
        }
        return new ArrayList<T>();
    }

    /**
     * 获取最后一条数据
     */
    public T queryForLastOne() {
        try {
            if (getDao() != null) {
                // Sorts descending on a column named "time", so the entity needs that column. Any
                // failure, including a missing column, is caught and the method returns null.
                List<T> items = getDao().queryBuilder().orderBy("time", false).offset(0l).limit(1l).query();
                if (Check.isNotEmpty(items)) {
                    return items.get(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
