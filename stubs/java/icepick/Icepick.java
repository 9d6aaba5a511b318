/*
 * Stand-in for icepick's Icepick entry point (not served by the registry). Finds the checked-in
 * <Class>$$Icepick injector of the target's class, or of its nearest superclass that has one, and
 * runs its restore or save.
 */
package icepick;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class Icepick {

    private static final Injector.Object<java.lang.Object> NONE = new Injector.Object<>();
    private static final Map<Class<?>, Injector.Object<java.lang.Object>> INJECTORS = new HashMap<>();

    private Icepick() {
    }

    public static void restoreInstanceState(java.lang.Object target, Bundle state) {
        injectorFor(target.getClass()).restore(target, state);
    }

    public static void saveInstanceState(java.lang.Object target, Bundle state) {
        injectorFor(target.getClass()).save(target, state);
    }

    @SuppressWarnings("unchecked")
    private static synchronized Injector.Object<java.lang.Object> injectorFor(Class<?> cls) {
        Injector.Object<java.lang.Object> injector = INJECTORS.get(cls);
        if (injector == null) {
            if (cls == null || cls.getName().startsWith("android.") || cls.getName().startsWith("java.")) {
                return NONE;
            }
            try {
                Class<?> found = Class.forName(cls.getName() + "$$Icepick", true, cls.getClassLoader());
                injector = (Injector.Object<java.lang.Object>) found.getDeclaredConstructor().newInstance();
            } catch (ClassNotFoundException e) {
                injector = injectorFor(cls.getSuperclass());
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Unable to create " + cls.getName() + "$$Icepick", e);
            }
            INJECTORS.put(cls, injector);
        }
        return injector;
    }
}
