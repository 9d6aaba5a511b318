/*
 * Stand-in for icepick's Injector (not served by the registry): the base class that each
 * checked-in $$Icepick class extends, and the Helper that keeps a field in a Bundle under the
 * class's key prefix.
 */
package icepick;

import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Map;

public class Injector {

    public static class Object<T> extends Injector {

        public void restore(T target, Bundle state) {
        }

        public void save(T target, Bundle state) {
        }
    }

    public static class Helper {

        private final String prefix;

        public Helper(String prefix, Map<String, Bundler<?>> bundlers) {
            this.prefix = prefix;
        }

        public boolean getBoolean(Bundle state, String key) {
            return state.getBoolean(prefix + key);
        }

        public void putBoolean(Bundle state, String key, boolean value) {
            state.putBoolean(prefix + key, value);
        }

        public int getInt(Bundle state, String key) {
            return state.getInt(prefix + key);
        }

        public void putInt(Bundle state, String key, int value) {
            state.putInt(prefix + key, value);
        }

        public Integer getBoxedInt(Bundle state, String key) {
            return (Integer) state.getSerializable(prefix + key);
        }

        public void putBoxedInt(Bundle state, String key, Integer value) {
            state.putSerializable(prefix + key, value);
        }

        public Long getBoxedLong(Bundle state, String key) {
            return (Long) state.getSerializable(prefix + key);
        }

        public void putBoxedLong(Bundle state, String key, Long value) {
            state.putSerializable(prefix + key, value);
        }

        public double getDouble(Bundle state, String key) {
            return state.getDouble(prefix + key);
        }

        public void putDouble(Bundle state, String key, double value) {
            state.putDouble(prefix + key, value);
        }

        public ArrayList<String> getStringArrayList(Bundle state, String key) {
            return state.getStringArrayList(prefix + key);
        }

        public void putStringArrayList(Bundle state, String key, ArrayList<String> value) {
            state.putStringArrayList(prefix + key, value);
        }

        public String getString(Bundle state, String key) {
            return state.getString(prefix + key);
        }

        public void putString(Bundle state, String key, String value) {
            state.putString(prefix + key, value);
        }

        public <T extends Parcelable> T getParcelable(Bundle state, String key) {
            return state.getParcelable(prefix + key);
        }

        public void putParcelable(Bundle state, String key, Parcelable value) {
            state.putParcelable(prefix + key, value);
        }

        public <T extends Parcelable> ArrayList<T> getParcelableArrayList(Bundle state, String key) {
            return state.getParcelableArrayList(prefix + key);
        }

        public void putParcelableArrayList(Bundle state, String key, ArrayList<? extends Parcelable> value) {
            state.putParcelableArrayList(prefix + key, value);
        }
    }
}
