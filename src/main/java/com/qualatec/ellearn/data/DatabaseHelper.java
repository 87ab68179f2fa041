/*
 * Single OrmLite open helper over ellearn.db. getHelper lazily builds one instance on the
 * application context, and onCreate creates a table for each class in TABLES. onUpgrade drops them
 * all, then calls onCreate again.
 */
package com.qualatec.ellearn.data;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.qualatec.appframework.BaseApplication;
import com.qualatec.ellearn.data.bean.AccountInfoBean;
import com.qualatec.ellearn.data.bean.BookInfoBean;
import com.qualatec.ellearn.data.bean.DictationBean;
import com.qualatec.ellearn.data.bean.DictationPracHistoryDetailBean;
import com.qualatec.ellearn.data.bean.ExamCountHistoryBean;
import com.qualatec.ellearn.data.bean.ExamPaperBean;
import com.qualatec.ellearn.data.bean.ExamPaperHistoryBean;
import com.qualatec.ellearn.data.bean.FollowReadBean;
import com.qualatec.ellearn.data.bean.GradeDataBean;
import com.qualatec.ellearn.data.bean.HomeworkHistoryInfoBean;
import com.qualatec.ellearn.data.bean.HomeworkInfoBean;
import com.qualatec.ellearn.data.bean.PicSelectBean;
import com.qualatec.ellearn.data.bean.PracHistoryDetailBean;
import com.qualatec.ellearn.data.bean.PracHistoryInfoBean;
import com.qualatec.ellearn.data.bean.PracUnitInfoBean;
import com.qualatec.ellearn.data.bean.PublishDataBean;
import com.qualatec.ellearn.data.bean.RoleBean;
import com.qualatec.ellearn.data.bean.SubjectBean;
import com.qualatec.ellearn.data.bean.TextBookBean;
import com.qualatec.ellearn.data.bean.WrongTopicListBean;

import java.sql.SQLException;

/**
 * The app's local cache database, one table per bean that DaoHelper and DataModel use. An upgrade
 * drops every table and starts empty.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "ellearn.db";
    /**
     * Raising this makes Android call onUpgrade on existing installs. It is also the only way a
     * bean newly added to TABLES gets its table there, since onCreate runs only when the file is
     * new.
     */
    private static final int DATABASE_VERSION = 1;

    private static final Class<?>[] TABLES = {
            AccountInfoBean.class, BookInfoBean.class, DictationBean.class,
            DictationPracHistoryDetailBean.class, ExamCountHistoryBean.class, ExamPaperBean.class,
            ExamPaperHistoryBean.class, FollowReadBean.class, GradeDataBean.class,
            HomeworkHistoryInfoBean.class, HomeworkInfoBean.class, PicSelectBean.class,
            PracHistoryDetailBean.class, PracHistoryInfoBean.class, PracUnitInfoBean.class,
            PublishDataBean.class, RoleBean.class, SubjectBean.class, TextBookBean.class,
            WrongTopicListBean.class
    };

    private static DatabaseHelper instance;

    private DatabaseHelper() {
        super(BaseApplication.getContext(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * synchronized so two threads asking at the same time cannot build two helpers;
     * BaseApplication.getContext() must already be set.
     */
    public static synchronized DatabaseHelper getHelper() {
        if (instance == null) {
            instance = new DatabaseHelper();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                // createTableIfNotExists lets this run again after onUpgrade without failing on a
                // table that still exists.
                TableUtils.createTableIfNotExists(connectionSource, table);
            }
        } catch (SQLException e) {
            // Wrapping the SQLException makes opening the database fail outright instead of
            // leaving some tables missing.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            for (Class<?> table : TABLES) {
                // ignoreErrors true skips a table that is already gone. For example, going from
                // version 1 to 2 drops all 20 tables with their rows and rebuilds them empty.
                TableUtils.dropTable(connectionSource, table, true);
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        // Run after every drop so the schema matches TABLES again.
        onCreate(database, connectionSource);
    }
}
