/*
 * Writes sets and maps of Parcelables and Integers into a Parcel and reads them back, recording
 * each collection's concrete class first so the reader can try to rebuild the same kind of
 * collection. Each read method has to be paired with its matching write method at the same
 * position in the parcel, because values come back in the exact order written. Rebuilding goes
 * through createInstanceOfClass, which falls back to a stock HashSet, HashMap or LinkedHashMap
 * when the recorded class cannot be instantiated. The clone methods use the same fallback to copy
 * maps into the original's class.
 */
package com.brilabex.sdk.utils;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ParcelableUtils {

    public static <T extends Parcelable> void writeParcelableSet(@NonNull Set<T> parcelableSet, @NonNull T[] emptyTypedArray, @NonNull Parcel dest, int flags) {
        // The class goes in first as a Serializable Class object, and readParcelableSet reads it
        // back before the elements.
        dest.writeSerializable(parcelableSet.getClass());
        dest.writeTypedArray(parcelableSet.toArray(emptyTypedArray), flags);
    }

    public static <T extends Parcelable> Set<T> readParcelableSet(@NonNull Parcel in, @NonNull Parcelable.Creator<T> creator) {
        final Class<Set<T>> setClass = (Class<Set<T>>) in.readSerializable();
        final Set<T> set = createInstanceOfClass(setClass, HashSet::new);
        set.addAll(Arrays.asList(in.createTypedArray(creator)));
        return set;
    }

    public static void writeIntegerSet(@NonNull Set<Integer> integerSet, @NonNull Parcel dest) {
        dest.writeSerializable(integerSet.getClass());
        dest.writeArray(integerSet.toArray(new Integer[0]));
    }

    public static Set<Integer> readIntegerSet(@NonNull Parcel in) {
        final Class<Set<Integer>> setClass = (Class<Set<Integer>>) in.readSerializable();
        final Set<Integer> set = createInstanceOfClass(setClass, HashSet::new);
        final Object[] integerArray = in.readArray(Integer.class.getClassLoader());

        if (integerArray != null) {
            for (Object object : integerArray) {
                set.add((Integer) object);
            }
        }

        return set;
    }

    public static void writeStringMapToParcel(@NonNull Map<String, Set<Integer>> map, @NonNull Parcel dest, int flags) {
        dest.writeSerializable(map.getClass());
        dest.writeInt(map.size());

        for (Map.Entry<String, Set<Integer>> entry : map.entrySet()) {
            final Set<Integer> valueSet = entry.getValue();
            dest.writeSerializable(valueSet.getClass());
            dest.writeString(entry.getKey());
            // Each element is unboxed into the int buffer, so the sets must not hold null; per
            // entry the set class, key and int array are written in that order, matching
            // readToStringMap.
            int[] buffer = new int[valueSet.size()];
            int i = 0;

            for (Integer value : valueSet) {
                buffer[i++] = value;
            }

            dest.writeIntArray(buffer);
        }
    }

    public static void writeIntegerMapToParcel(@NonNull Map<Integer, Integer> map, @NonNull Parcel dest, int flags) {
        dest.writeSerializable(map.getClass());
        dest.writeInt(map.size());

        for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
            dest.writeInt(entry.getKey());
            dest.writeInt(entry.getValue());
        }
    }

    public static Map<String, Set<Integer>> readToStringMap(@NonNull Parcel in) {
        final Class<Map<String, Set<Integer>>> mapClass = (Class<Map<String, Set<Integer>>>) in.readSerializable();
        // A recorded class without an accessible no-argument constructor, such as an unmodifiable
        // wrapper, yields a LinkedHashMap instead.
        final Map<String, Set<Integer>> map = createInstanceOfClass(mapClass, LinkedHashMap::new);
        final int size = in.readInt();

        for (int i = 0; i < size; i++) {
            final Class<Set<Integer>> setClass = (Class<Set<Integer>>) in.readSerializable();
            final Set<Integer> set = createInstanceOfClass(setClass, HashSet::new);
            String key = in.readString();

            final int[] array = in.createIntArray();

            for (int value : array) {
                set.add(value);
            }

            map.put(key, set);
        }

        return map;
    }

    public static Map<Integer, Integer> readToIntegerMap(@NonNull Parcel in) {
        final Class<Map<Integer, Integer>> mapClass = (Class<Map<Integer, Integer>>) in.readSerializable();
        final Map<Integer, Integer> map = createInstanceOfClass(mapClass, HashMap::new);
        final int size = in.readInt();

        // Keys and values are read as alternating ints: size 2 followed by 5, 7, 9, 1 gives {5=7,
        // 9=1}.
        for (int i = 0; i < size; i++) {
            int key = in.readInt();
            int value = in.readInt();

            map.put(key, value);
        }

        return map;
    }

    public static Map<String, Set<Integer>> cloneMap(Map<String, Set<Integer>> toClone) {
        final Map<String, Set<Integer>> map = createInstanceOf(toClone, () -> new HashMap<>(toClone.size()));

        for (Map.Entry<String, Set<Integer>> entry : toClone.entrySet()) {
            final Set<Integer> valueSet = entry.getValue();
            // Each value set is copied into a new set, so changing a cloned set leaves the
            // original untouched; the Integer elements themselves are shared.
            final Set<Integer> newValueSet = createInstanceOf(valueSet, () -> new HashSet<>(valueSet.size()));
            newValueSet.addAll(valueSet);
            map.put(entry.getKey(), newValueSet);
        }

        return map;
    }

    public static Map<Integer, Integer> cloneIntegerMap(Map<Integer, Integer> toClone) {
        final Map<Integer, Integer> map = createInstanceOf(toClone, () -> new HashMap<>(toClone.size()));

        for (Map.Entry<Integer, Integer> entry : toClone.entrySet()) {
            map.put(entry.getKey(), entry.getValue());
        }

        return map;
    }

    public static <T> T createInstanceOf(T instance, Callable<T> fallbackCallable) {
        // The instance must be non-null, since getClass runs before the try block that supplies
        // the fallback.
        final Class<T> fallback = (Class<T>) instance.getClass();
        return createInstanceOfClass(fallback, fallbackCallable);
    }

    public static<T> T createInstanceOfClass(Class<T> fallback, Callable<T> fallbackCallable) {
        try {
            // Class.newInstance needs an accessible no-argument constructor; any Exception,
            // including the NullPointerException from a null class read from the parcel, sends
            // control to the fallback.
            return fallback.newInstance();
        } catch (Exception ex) {
            return fallbackCallable.call();
        }
    }

    @FunctionalInterface
    private interface Callable<V> {
        V call();
    }
}
