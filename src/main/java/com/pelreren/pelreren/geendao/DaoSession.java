/*
 * Builds one database session that owns a data-access object for each of 28 entity types and gives
 * callers one place to reach them. The constructor takes the shared per-DAO configurations, copies
 * each one, and gives each copy an identity scope of the requested type. It then builds each DAO
 * on its own copy and registers it under its entity class, so the base session can route
 * entity-level calls to the right DAO. All DAOs share the one Database passed in, and clear()
 * empties every identity cache at once without touching stored rows.
 */
package com.pelreren.pelreren.geendao;

import com.pelreren.pelreren.entity.geendaobean.GeenDao_BankInfo;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_BankLiuShui;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_BankLiuShui_YueBiao;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_CardInfo;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_CityInfo;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Client;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Commpany;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_DeleteTable;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_FeiYong;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KeHu_YueBiao;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KuCunBianDong;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KuCunShuoMing;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_LeiBie;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_LogisticsInfo;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_LogisticsInfoShuoMing;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_LogisticsOrder;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Logistics_Monthdzd;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Order;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Product;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_ProductLibary;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_ShenHe_Order;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_ShuXing;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User_DaiFu;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_XiLie;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_YongHu_YueBiao;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_ZhiWu;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Extends greenDAO's AbstractDaoSession, which keeps the entity-class-to-DAO registry that this
 * constructor fills and which serves the generic insert, update, delete and load calls on the
 * session. Every field is final and set only in the constructor, so what a session holds never
 * changes during its life: the same 28 configs and the same 28 DAO instances until it is dropped.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Each of the 28 config fields holds this session's own copy of a shared DaoConfig. Its
     * identity scope belongs to this session alone, so caches in two sessions built from the same
     * map never mix, and clear() reaches these copies directly.
     */
    private final DaoConfig geenDao_BankInfoDaoConfig;
    private final DaoConfig geenDao_BankLiuShuiDaoConfig;
    private final DaoConfig geenDao_BankLiuShui_YueBiaoDaoConfig;
    private final DaoConfig geenDao_CardInfoDaoConfig;
    private final DaoConfig geenDao_CityInfoDaoConfig;
    private final DaoConfig geenDao_ClientDaoConfig;
    private final DaoConfig geenDao_CommpanyDaoConfig;
    private final DaoConfig geenDao_DeleteTableDaoConfig;
    private final DaoConfig geenDao_FeiYongDaoConfig;
    private final DaoConfig geenDao_KeHu_YueBiaoDaoConfig;
    private final DaoConfig geenDao_KuCunBianDongDaoConfig;
    private final DaoConfig geenDao_KuCunShuoMingDaoConfig;
    private final DaoConfig geenDao_LeiBieDaoConfig;
    private final DaoConfig geenDao_LogisticsInfoDaoConfig;
    private final DaoConfig geenDao_LogisticsInfoShuoMingDaoConfig;
    private final DaoConfig geenDao_LogisticsOrderDaoConfig;
    private final DaoConfig geenDao_Logistics_MonthdzdDaoConfig;
    private final DaoConfig geenDao_OrderDaoConfig;
    private final DaoConfig geenDao_ProductDaoConfig;
    private final DaoConfig geenDao_ProductLibaryDaoConfig;
    private final DaoConfig geenDao_ShenHe_OrderDaoConfig;
    private final DaoConfig geenDao_ShuXingDaoConfig;
    private final DaoConfig geenDao_TimeDaoConfig;
    private final DaoConfig geenDao_UserDaoConfig;
    private final DaoConfig geenDao_User_DaiFuDaoConfig;
    private final DaoConfig geenDao_XiLieDaoConfig;
    private final DaoConfig geenDao_YongHu_YueBiaoDaoConfig;
    private final DaoConfig geenDao_ZhiWuDaoConfig;

    /**
     * Each DAO field is built once in the constructor on the matching config field above, so the
     * DAO and the session share the same identity-scope object. When clear() empties a config's
     * scope, it empties the cache that DAO reads from.
     */
    private final GeenDao_BankInfoDao geenDao_BankInfoDao;
    private final GeenDao_BankLiuShuiDao geenDao_BankLiuShuiDao;
    private final GeenDao_BankLiuShui_YueBiaoDao geenDao_BankLiuShui_YueBiaoDao;
    private final GeenDao_CardInfoDao geenDao_CardInfoDao;
    private final GeenDao_CityInfoDao geenDao_CityInfoDao;
    private final GeenDao_ClientDao geenDao_ClientDao;
    private final GeenDao_CommpanyDao geenDao_CommpanyDao;
    private final GeenDao_DeleteTableDao geenDao_DeleteTableDao;
    private final GeenDao_FeiYongDao geenDao_FeiYongDao;
    private final GeenDao_KeHu_YueBiaoDao geenDao_KeHu_YueBiaoDao;
    private final GeenDao_KuCunBianDongDao geenDao_KuCunBianDongDao;
    private final GeenDao_KuCunShuoMingDao geenDao_KuCunShuoMingDao;
    private final GeenDao_LeiBieDao geenDao_LeiBieDao;
    private final GeenDao_LogisticsInfoDao geenDao_LogisticsInfoDao;
    private final GeenDao_LogisticsInfoShuoMingDao geenDao_LogisticsInfoShuoMingDao;
    private final GeenDao_LogisticsOrderDao geenDao_LogisticsOrderDao;
    private final GeenDao_Logistics_MonthdzdDao geenDao_Logistics_MonthdzdDao;
    private final GeenDao_OrderDao geenDao_OrderDao;
    private final GeenDao_ProductDao geenDao_ProductDao;
    private final GeenDao_ProductLibaryDao geenDao_ProductLibaryDao;
    private final GeenDao_ShenHe_OrderDao geenDao_ShenHe_OrderDao;
    private final GeenDao_ShuXingDao geenDao_ShuXingDao;
    private final GeenDao_TimeDao geenDao_TimeDao;
    private final GeenDao_UserDao geenDao_UserDao;
    private final GeenDao_User_DaiFuDao geenDao_User_DaiFuDao;
    private final GeenDao_XiLieDao geenDao_XiLieDao;
    private final GeenDao_YongHu_YueBiaoDao geenDao_YongHu_YueBiaoDao;
    private final GeenDao_ZhiWuDao geenDao_ZhiWuDao;

    /**
     * The daoConfigMap must hold an entry for every one of the 28 DAO classes used below, keyed by
     * the DAO class, not the entity class. A missing key makes get return null, and the clone call
     * right after it throws a NullPointerException, so the constructor fails part way through and
     * no session is returned. The type picks the caching mode for all DAOs at once: with
     * greenDAO's Session scope, loading the same key twice returns the same object; with None,
     * each load builds a new object.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        // The base class keeps this Database and passes it to the DAOs through their configs, so
        // all DAOs of this session work on the same connection and transaction context.
        super(db);

        // The clone is made before the scope is set so that initIdentityScope changes this
        // session's copy only. If it ran on the map entry itself, every session built from the
        // same map would share, and could clear, one cache.
        geenDao_BankInfoDaoConfig = daoConfigMap.get(GeenDao_BankInfoDao.class).clone();
        // The same type is applied to all 28 configs, so each entity type in the session uses the
        // same caching mode. A caller who needs a different mode for one type has to build another
        // session.
        geenDao_BankInfoDaoConfig.initIdentityScope(type);

        // The remaining blocks repeat the same two steps, copy then set scope, for each DAO class
        // in turn. A new entity type added here needs this pair, a DAO line and a registerDao line
        // below, and a clear line, or its cache is never reset.
        geenDao_BankLiuShuiDaoConfig = daoConfigMap.get(GeenDao_BankLiuShuiDao.class).clone();
        geenDao_BankLiuShuiDaoConfig.initIdentityScope(type);

        geenDao_BankLiuShui_YueBiaoDaoConfig = daoConfigMap.get(GeenDao_BankLiuShui_YueBiaoDao.class).clone();
        geenDao_BankLiuShui_YueBiaoDaoConfig.initIdentityScope(type);

        geenDao_CardInfoDaoConfig = daoConfigMap.get(GeenDao_CardInfoDao.class).clone();
        geenDao_CardInfoDaoConfig.initIdentityScope(type);

        geenDao_CityInfoDaoConfig = daoConfigMap.get(GeenDao_CityInfoDao.class).clone();
        geenDao_CityInfoDaoConfig.initIdentityScope(type);

        geenDao_ClientDaoConfig = daoConfigMap.get(GeenDao_ClientDao.class).clone();
        geenDao_ClientDaoConfig.initIdentityScope(type);

        geenDao_CommpanyDaoConfig = daoConfigMap.get(GeenDao_CommpanyDao.class).clone();
        geenDao_CommpanyDaoConfig.initIdentityScope(type);

        geenDao_DeleteTableDaoConfig = daoConfigMap.get(GeenDao_DeleteTableDao.class).clone();
        geenDao_DeleteTableDaoConfig.initIdentityScope(type);

        geenDao_FeiYongDaoConfig = daoConfigMap.get(GeenDao_FeiYongDao.class).clone();
        geenDao_FeiYongDaoConfig.initIdentityScope(type);

        geenDao_KeHu_YueBiaoDaoConfig = daoConfigMap.get(GeenDao_KeHu_YueBiaoDao.class).clone();
        geenDao_KeHu_YueBiaoDaoConfig.initIdentityScope(type);

        geenDao_KuCunBianDongDaoConfig = daoConfigMap.get(GeenDao_KuCunBianDongDao.class).clone();
        geenDao_KuCunBianDongDaoConfig.initIdentityScope(type);

        geenDao_KuCunShuoMingDaoConfig = daoConfigMap.get(GeenDao_KuCunShuoMingDao.class).clone();
        geenDao_KuCunShuoMingDaoConfig.initIdentityScope(type);

        geenDao_LeiBieDaoConfig = daoConfigMap.get(GeenDao_LeiBieDao.class).clone();
        geenDao_LeiBieDaoConfig.initIdentityScope(type);

        geenDao_LogisticsInfoDaoConfig = daoConfigMap.get(GeenDao_LogisticsInfoDao.class).clone();
        geenDao_LogisticsInfoDaoConfig.initIdentityScope(type);

        geenDao_LogisticsInfoShuoMingDaoConfig = daoConfigMap.get(GeenDao_LogisticsInfoShuoMingDao.class).clone();
        geenDao_LogisticsInfoShuoMingDaoConfig.initIdentityScope(type);

        geenDao_LogisticsOrderDaoConfig = daoConfigMap.get(GeenDao_LogisticsOrderDao.class).clone();
        geenDao_LogisticsOrderDaoConfig.initIdentityScope(type);

        geenDao_Logistics_MonthdzdDaoConfig = daoConfigMap.get(GeenDao_Logistics_MonthdzdDao.class).clone();
        geenDao_Logistics_MonthdzdDaoConfig.initIdentityScope(type);

        geenDao_OrderDaoConfig = daoConfigMap.get(GeenDao_OrderDao.class).clone();
        geenDao_OrderDaoConfig.initIdentityScope(type);

        geenDao_ProductDaoConfig = daoConfigMap.get(GeenDao_ProductDao.class).clone();
        geenDao_ProductDaoConfig.initIdentityScope(type);

        geenDao_ProductLibaryDaoConfig = daoConfigMap.get(GeenDao_ProductLibaryDao.class).clone();
        geenDao_ProductLibaryDaoConfig.initIdentityScope(type);

        geenDao_ShenHe_OrderDaoConfig = daoConfigMap.get(GeenDao_ShenHe_OrderDao.class).clone();
        geenDao_ShenHe_OrderDaoConfig.initIdentityScope(type);

        geenDao_ShuXingDaoConfig = daoConfigMap.get(GeenDao_ShuXingDao.class).clone();
        geenDao_ShuXingDaoConfig.initIdentityScope(type);

        geenDao_TimeDaoConfig = daoConfigMap.get(GeenDao_TimeDao.class).clone();
        geenDao_TimeDaoConfig.initIdentityScope(type);

        geenDao_UserDaoConfig = daoConfigMap.get(GeenDao_UserDao.class).clone();
        geenDao_UserDaoConfig.initIdentityScope(type);

        geenDao_User_DaiFuDaoConfig = daoConfigMap.get(GeenDao_User_DaiFuDao.class).clone();
        geenDao_User_DaiFuDaoConfig.initIdentityScope(type);

        geenDao_XiLieDaoConfig = daoConfigMap.get(GeenDao_XiLieDao.class).clone();
        geenDao_XiLieDaoConfig.initIdentityScope(type);

        geenDao_YongHu_YueBiaoDaoConfig = daoConfigMap.get(GeenDao_YongHu_YueBiaoDao.class).clone();
        geenDao_YongHu_YueBiaoDaoConfig.initIdentityScope(type);

        // This is the last config copy. Every config must be ready before the DAO constructors
        // below run, because each DAO is given its config at construction and keeps it.
        geenDao_ZhiWuDaoConfig = daoConfigMap.get(GeenDao_ZhiWuDao.class).clone();
        geenDao_ZhiWuDaoConfig.initIdentityScope(type);

        // Each DAO receives its own session-scoped config plus this session. The session reference
        // lets a DAO reach the session and, through it, other DAOs. Building DAOs only after all
        // configs exist means no DAO is created against an uninitialized identity scope.
        geenDao_BankInfoDao = new GeenDao_BankInfoDao(geenDao_BankInfoDaoConfig, this);
        geenDao_BankLiuShuiDao = new GeenDao_BankLiuShuiDao(geenDao_BankLiuShuiDaoConfig, this);
        geenDao_BankLiuShui_YueBiaoDao = new GeenDao_BankLiuShui_YueBiaoDao(geenDao_BankLiuShui_YueBiaoDaoConfig, this);
        geenDao_CardInfoDao = new GeenDao_CardInfoDao(geenDao_CardInfoDaoConfig, this);
        geenDao_CityInfoDao = new GeenDao_CityInfoDao(geenDao_CityInfoDaoConfig, this);
        geenDao_ClientDao = new GeenDao_ClientDao(geenDao_ClientDaoConfig, this);
        geenDao_CommpanyDao = new GeenDao_CommpanyDao(geenDao_CommpanyDaoConfig, this);
        geenDao_DeleteTableDao = new GeenDao_DeleteTableDao(geenDao_DeleteTableDaoConfig, this);
        geenDao_FeiYongDao = new GeenDao_FeiYongDao(geenDao_FeiYongDaoConfig, this);
        geenDao_KeHu_YueBiaoDao = new GeenDao_KeHu_YueBiaoDao(geenDao_KeHu_YueBiaoDaoConfig, this);
        geenDao_KuCunBianDongDao = new GeenDao_KuCunBianDongDao(geenDao_KuCunBianDongDaoConfig, this);
        geenDao_KuCunShuoMingDao = new GeenDao_KuCunShuoMingDao(geenDao_KuCunShuoMingDaoConfig, this);
        geenDao_LeiBieDao = new GeenDao_LeiBieDao(geenDao_LeiBieDaoConfig, this);
        geenDao_LogisticsInfoDao = new GeenDao_LogisticsInfoDao(geenDao_LogisticsInfoDaoConfig, this);
        geenDao_LogisticsInfoShuoMingDao = new GeenDao_LogisticsInfoShuoMingDao(geenDao_LogisticsInfoShuoMingDaoConfig, this);
        geenDao_LogisticsOrderDao = new GeenDao_LogisticsOrderDao(geenDao_LogisticsOrderDaoConfig, this);
        geenDao_Logistics_MonthdzdDao = new GeenDao_Logistics_MonthdzdDao(geenDao_Logistics_MonthdzdDaoConfig, this);
        geenDao_OrderDao = new GeenDao_OrderDao(geenDao_OrderDaoConfig, this);
        geenDao_ProductDao = new GeenDao_ProductDao(geenDao_ProductDaoConfig, this);
        geenDao_ProductLibaryDao = new GeenDao_ProductLibaryDao(geenDao_ProductLibaryDaoConfig, this);
        geenDao_ShenHe_OrderDao = new GeenDao_ShenHe_OrderDao(geenDao_ShenHe_OrderDaoConfig, this);
        geenDao_ShuXingDao = new GeenDao_ShuXingDao(geenDao_ShuXingDaoConfig, this);
        geenDao_TimeDao = new GeenDao_TimeDao(geenDao_TimeDaoConfig, this);
        geenDao_UserDao = new GeenDao_UserDao(geenDao_UserDaoConfig, this);
        geenDao_User_DaiFuDao = new GeenDao_User_DaiFuDao(geenDao_User_DaiFuDaoConfig, this);
        geenDao_XiLieDao = new GeenDao_XiLieDao(geenDao_XiLieDaoConfig, this);
        geenDao_YongHu_YueBiaoDao = new GeenDao_YongHu_YueBiaoDao(geenDao_YongHu_YueBiaoDaoConfig, this);
        // All 28 DAOs exist at this point, so the registrations below never hand a null DAO to the
        // registry.
        geenDao_ZhiWuDao = new GeenDao_ZhiWuDao(geenDao_ZhiWuDaoConfig, this);

        // registerDao maps the entity class, such as GeenDao_BankInfo, to its DAO in the base
        // session's registry. A session-level call like insert on a GeenDao_BankInfo object is
        // looked up by the object's class and sent to geenDao_BankInfoDao. An entity class left
        // unregistered here would fail that lookup even though its DAO field and getter work.
        registerDao(GeenDao_BankInfo.class, geenDao_BankInfoDao);
        registerDao(GeenDao_BankLiuShui.class, geenDao_BankLiuShuiDao);
        registerDao(GeenDao_BankLiuShui_YueBiao.class, geenDao_BankLiuShui_YueBiaoDao);
        registerDao(GeenDao_CardInfo.class, geenDao_CardInfoDao);
        registerDao(GeenDao_CityInfo.class, geenDao_CityInfoDao);
        registerDao(GeenDao_Client.class, geenDao_ClientDao);
        registerDao(GeenDao_Commpany.class, geenDao_CommpanyDao);
        registerDao(GeenDao_DeleteTable.class, geenDao_DeleteTableDao);
        registerDao(GeenDao_FeiYong.class, geenDao_FeiYongDao);
        registerDao(GeenDao_KeHu_YueBiao.class, geenDao_KeHu_YueBiaoDao);
        registerDao(GeenDao_KuCunBianDong.class, geenDao_KuCunBianDongDao);
        registerDao(GeenDao_KuCunShuoMing.class, geenDao_KuCunShuoMingDao);
        registerDao(GeenDao_LeiBie.class, geenDao_LeiBieDao);
        registerDao(GeenDao_LogisticsInfo.class, geenDao_LogisticsInfoDao);
        registerDao(GeenDao_LogisticsInfoShuoMing.class, geenDao_LogisticsInfoShuoMingDao);
        registerDao(GeenDao_LogisticsOrder.class, geenDao_LogisticsOrderDao);
        registerDao(GeenDao_Logistics_Monthdzd.class, geenDao_Logistics_MonthdzdDao);
        registerDao(GeenDao_Order.class, geenDao_OrderDao);
        registerDao(GeenDao_Product.class, geenDao_ProductDao);
        registerDao(GeenDao_ProductLibary.class, geenDao_ProductLibaryDao);
        registerDao(GeenDao_ShenHe_Order.class, geenDao_ShenHe_OrderDao);
        registerDao(GeenDao_ShuXing.class, geenDao_ShuXingDao);
        registerDao(GeenDao_Time.class, geenDao_TimeDao);
        registerDao(GeenDao_User.class, geenDao_UserDao);
        registerDao(GeenDao_User_DaiFu.class, geenDao_User_DaiFuDao);
        registerDao(GeenDao_XiLie.class, geenDao_XiLieDao);
        registerDao(GeenDao_YongHu_YueBiao.class, geenDao_YongHu_YueBiaoDao);
        // Registration runs last in the constructor, so the registry is complete before the
        // session object is returned to any caller.
        registerDao(GeenDao_ZhiWu.class, geenDao_ZhiWuDao);
    }
    
    /**
     * Empties the identity cache of every one of the 28 configs. Objects the caller already holds
     * stay in memory and keep their field values, but later loads by key build new objects from
     * the database instead of returning the cached ones. For example, with Session scope, two
     * loads of key 5 return the same object, but a load of key 5 after clear() returns a different
     * object. Database rows are not changed. The DAOs stay usable afterwards because they keep the
     * same config objects.
     */
    public void clear() {
        // Each call works on this session's cloned config, so clearing here never affects another
        // session built from the same daoConfigMap.
        geenDao_BankInfoDaoConfig.clearIdentityScope();
        geenDao_BankLiuShuiDaoConfig.clearIdentityScope();
        geenDao_BankLiuShui_YueBiaoDaoConfig.clearIdentityScope();
        geenDao_CardInfoDaoConfig.clearIdentityScope();
        geenDao_CityInfoDaoConfig.clearIdentityScope();
        geenDao_ClientDaoConfig.clearIdentityScope();
        geenDao_CommpanyDaoConfig.clearIdentityScope();
        geenDao_DeleteTableDaoConfig.clearIdentityScope();
        geenDao_FeiYongDaoConfig.clearIdentityScope();
        geenDao_KeHu_YueBiaoDaoConfig.clearIdentityScope();
        geenDao_KuCunBianDongDaoConfig.clearIdentityScope();
        geenDao_KuCunShuoMingDaoConfig.clearIdentityScope();
        geenDao_LeiBieDaoConfig.clearIdentityScope();
        geenDao_LogisticsInfoDaoConfig.clearIdentityScope();
        geenDao_LogisticsInfoShuoMingDaoConfig.clearIdentityScope();
        geenDao_LogisticsOrderDaoConfig.clearIdentityScope();
        geenDao_Logistics_MonthdzdDaoConfig.clearIdentityScope();
        geenDao_OrderDaoConfig.clearIdentityScope();
        geenDao_ProductDaoConfig.clearIdentityScope();
        geenDao_ProductLibaryDaoConfig.clearIdentityScope();
        geenDao_ShenHe_OrderDaoConfig.clearIdentityScope();
        geenDao_ShuXingDaoConfig.clearIdentityScope();
        geenDao_TimeDaoConfig.clearIdentityScope();
        geenDao_UserDaoConfig.clearIdentityScope();
        geenDao_User_DaiFuDaoConfig.clearIdentityScope();
        geenDao_XiLieDaoConfig.clearIdentityScope();
        geenDao_YongHu_YueBiaoDaoConfig.clearIdentityScope();
        // This list has to stay in step with the config fields. A config left out here would keep
        // serving cached objects after clear() while the others are reset.
        geenDao_ZhiWuDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the one DAO instance made in the constructor, never a new one, so
     * callers in different places share that DAO and its identity cache for the life of this
     * session.
     */
    public GeenDao_BankInfoDao getGeenDao_BankInfoDao() {
        return geenDao_BankInfoDao;
    }

    public GeenDao_BankLiuShuiDao getGeenDao_BankLiuShuiDao() {
        return geenDao_BankLiuShuiDao;
    }

    public GeenDao_BankLiuShui_YueBiaoDao getGeenDao_BankLiuShui_YueBiaoDao() {
        return geenDao_BankLiuShui_YueBiaoDao;
    }

    public GeenDao_CardInfoDao getGeenDao_CardInfoDao() {
        return geenDao_CardInfoDao;
    }

    public GeenDao_CityInfoDao getGeenDao_CityInfoDao() {
        return geenDao_CityInfoDao;
    }

    public GeenDao_ClientDao getGeenDao_ClientDao() {
        return geenDao_ClientDao;
    }

    public GeenDao_CommpanyDao getGeenDao_CommpanyDao() {
        return geenDao_CommpanyDao;
    }

    public GeenDao_DeleteTableDao getGeenDao_DeleteTableDao() {
        return geenDao_DeleteTableDao;
    }

    /**
     * Like the other getters, this has no lazy creation or null check, because the final field is
     * always assigned before the constructor ends.
     */
    public GeenDao_FeiYongDao getGeenDao_FeiYongDao() {
        return geenDao_FeiYongDao;
    }

    public GeenDao_KeHu_YueBiaoDao getGeenDao_KeHu_YueBiaoDao() {
        return geenDao_KeHu_YueBiaoDao;
    }

    public GeenDao_KuCunBianDongDao getGeenDao_KuCunBianDongDao() {
        return geenDao_KuCunBianDongDao;
    }

    public GeenDao_KuCunShuoMingDao getGeenDao_KuCunShuoMingDao() {
        return geenDao_KuCunShuoMingDao;
    }

    public GeenDao_LeiBieDao getGeenDao_LeiBieDao() {
        return geenDao_LeiBieDao;
    }

    public GeenDao_LogisticsInfoDao getGeenDao_LogisticsInfoDao() {
        return geenDao_LogisticsInfoDao;
    }

    public GeenDao_LogisticsInfoShuoMingDao getGeenDao_LogisticsInfoShuoMingDao() {
        return geenDao_LogisticsInfoShuoMingDao;
    }

    public GeenDao_LogisticsOrderDao getGeenDao_LogisticsOrderDao() {
        return geenDao_LogisticsOrderDao;
    }

    public GeenDao_Logistics_MonthdzdDao getGeenDao_Logistics_MonthdzdDao() {
        return geenDao_Logistics_MonthdzdDao;
    }

    /**
     * Returns the DAO bound to this session's Database. Work done through it sees the same
     * transaction context as the other DAOs from this session.
     */
    public GeenDao_OrderDao getGeenDao_OrderDao() {
        return geenDao_OrderDao;
    }

    public GeenDao_ProductDao getGeenDao_ProductDao() {
        return geenDao_ProductDao;
    }

    public GeenDao_ProductLibaryDao getGeenDao_ProductLibaryDao() {
        return geenDao_ProductLibaryDao;
    }

    public GeenDao_ShenHe_OrderDao getGeenDao_ShenHe_OrderDao() {
        return geenDao_ShenHe_OrderDao;
    }

    public GeenDao_ShuXingDao getGeenDao_ShuXingDao() {
        return geenDao_ShuXingDao;
    }

    public GeenDao_TimeDao getGeenDao_TimeDao() {
        return geenDao_TimeDao;
    }

    /**
     * The returned DAO uses the identity scope chosen when the session was built. A caller that
     * needs fresh objects after outside database changes must call clear() or use a session built
     * with the None scope type.
     */
    public GeenDao_UserDao getGeenDao_UserDao() {
        return geenDao_UserDao;
    }

    public GeenDao_User_DaiFuDao getGeenDao_User_DaiFuDao() {
        return geenDao_User_DaiFuDao;
    }

    public GeenDao_XiLieDao getGeenDao_XiLieDao() {
        return geenDao_XiLieDao;
    }

    public GeenDao_YongHu_YueBiaoDao getGeenDao_YongHu_YueBiaoDao() {
        return geenDao_YongHu_YueBiaoDao;
    }

    /**
     * This is the last of the 28 getters, one for each DAO field. A new entity type added to the
     * constructor also needs a getter here, or callers can reach its DAO only through the base
     * session's registry.
     */
    public GeenDao_ZhiWuDao getGeenDao_ZhiWuDao() {
        return geenDao_ZhiWuDao;
    }
}
