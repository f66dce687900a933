/*
 * Gives one session its own EntityDao. It clones the master's config, gives the clone its own
 * identity scope, and registers the DAO for Entity, so the base class's generic entity methods
 * reach it.
 */
package spec.greenDAO.dao;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import spec.greenDAO.bean.Entity;

// Written in the form that greenDAO 2.1.0's generator gives (the generator project is not part of this repo).
/**
 * {@inheritDoc}
 *
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig entityDaoConfig;

    private final EntityDao entityDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone keeps the master's shared config map untouched, so each session gets a
        // separate identity scope.
        entityDaoConfig = daoConfigMap.get(EntityDao.class).clone();
        // With IdentityScopeType.Session, rows loaded by key are cached and reused within this
        // session; None turns the cache off.
        entityDaoConfig.initIdentityScope(type);

        entityDao = new EntityDao(entityDaoConfig, this);

        registerDao(Entity.class, entityDao);
    }

    public void clear() {
        // Dropping the cache makes later loads build fresh Entity objects from the database
        // instead of returning cached instances.
        entityDaoConfig.getIdentityScope().clear();
    }

    public EntityDao getEntityDao() {
        return entityDao;
    }
}
