/*
 * Offers one shared instance with raw-typed database helpers that take the entity class on each
 * call. getDao turns a null Dao from DatabaseHelper into a SQLException, so each method's catch
 * yields its fallback: nothing for updateDB, 0 for clearDB and getDBCount, and null for
 * getOldFromDB.
 */
package com.qualatec.ellearn.data;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * @describe 数据更新类
 */
public class DataModel<T> {
	/**
	 * volatile makes the double-checked creation in getInstance publish a fully built instance to
	 * other threads.
	 */
	private static volatile DataModel mInstance = null;

	private DataModel(){}

	public static DataModel getInstance(){
		if(mInstance == null){
			synchronized (DataModel.class){
				if(mInstance == null){
					mInstance = new DataModel();
				}
			}
		}
		return mInstance;
	}


	/**
	 * 批量保存或更新本地数据
	 */
	public  void updateDB(final List<T> lists,Class daoClass) {
		Dao dao;
		try
		{
			dao = getDao(daoClass);
			final Dao finalDao = dao;
			// Every createOrUpdate runs inside one batch call; an exception is printed and not
			// rethrown.
			finalDao.callBatchTasks(new Callable()
			{
				@Override
				public Object call() throws Exception
				{
					for (T t : lists)
					{
						finalDao.createOrUpdate(t);
					}
					return null;
				}
			});
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除所有数据
	 */
	public int clearDB(Class daoClass) {
		Dao dao;
        int delete = 0;
		try
		{
			dao = getDao(daoClass);
            // Only SQLException is caught, so other exceptions reach the caller; the method
            // returns 0 when deletion fails.
            List lists = dao.queryForAll();
            delete = dao.delete(lists);
		} catch (SQLException e) {
			e.printStackTrace();
		}
        return delete;
	}


    /**
     * 按指定列降序分页获取数据
     */
    public List getOldFromDB(Class daoClass ,String orderBy, long offSet, long limit)
    {
        Dao dao;
        List lists = null;
        try
        {
            dao = getDao(daoClass);
            // Descending by orderBy. For example, offSet=0 and limit=20 return the first 20 rows
            // in that order, and null is returned on SQLException.
            lists = dao.queryBuilder().orderBy(orderBy, false).offset(offSet).limit(limit).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return lists;
    }

	public int getDBCount(Class daoClass){
		Dao dao;
		int count = 0;
		try
		{
			dao = getDao(daoClass);
			count = (int)dao.countOf();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return count;
	}

	public  Dao getDao(Class daoClass)throws SQLException {
		Dao dao = DatabaseHelper.getHelper().getDao(daoClass);

			// Turns a null lookup into a SQLException so that callers handle it in their existing
			// catch blocks.
			if (dao == null) {
				throw new SQLException("获取数据库对象为空");
			}

		 return dao;
	}

}
