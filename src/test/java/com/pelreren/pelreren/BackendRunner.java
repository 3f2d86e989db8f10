package com.pelreren.pelreren;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Robolectric, with the backend stand-in and its SQLite driver left outside the sandbox. Each test starts as a new process
 * of the app would: the app's database singletons of an earlier test (greenDAO's session, the legacy sync's shared
 * instance, Room's database) are let go, the stand-in is seeded afresh once the day has changed, and Running.last sees only the
 * test's own requests.
 */
public class BackendRunner extends RobolectricTestRunner {

    public BackendRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("backend.")
                .doNotAcquirePackage("org.sqlite.")
                .build();
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        super.beforeTest(sandbox, method, bootstrappedMethod);
        backend.Running.today();
        backend.Running.mark();
        ClassLoader app = sandbox.getRobolectricClassLoader();
        Class<?> dao = app.loadClass("com.pelreren.pelreren.utils.GeenDao_Help.DaoManager");
        dao.getMethod("closeConnection").invoke(dao.getMethod("getInstance").invoke(null));
        for (String[] single : new String[][] {{"com.pelreren.pelreren.DataOrderAll_DataBase", "dataOrderAll_dataBase"},
                {"com.pelreren.pelreren.database.DataBaseOpenHelper", "INSTANCE"}}) {
            Field f = app.loadClass(single[0]).getDeclaredField(single[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
    }
}
