/*
 * Exposes a set of map helpers under one class name. Each static method passes its arguments
 * unchanged to either MapsKt__MapsJVMKt or MapsKt__MapsKt and returns that result. Extending
 * MapsKt___MapsKt makes that class's inherited static members reachable through this name as well.
 */
package kotlin.collections;

import java.util.Map;

import kotlin.Pair;
import kotlin.PublishedApi;
import kotlin.SinceKotlin;

import org.jetbrains.annotations.NotNull;

public final class MapsKt extends MapsKt___MapsKt {
    /**
     * The constructor is private, so the class only holds static methods and cannot be
     * instantiated from outside.
     */
    private MapsKt() {
    }

    @PublishedApi
    @SinceKotlin(version = "1.3")
    @NotNull
    public static <K, V> Map<K, V> build(@NotNull Map<K, V> map) {
        return MapsKt__MapsJVMKt.build(map);
    }

    @PublishedApi
    @SinceKotlin(version = "1.3")
    @NotNull
    public static <K, V> Map<K, V> createMapBuilder(int initialCapacity) {
        return MapsKt__MapsJVMKt.createMapBuilder(initialCapacity);
    }

    @NotNull
    public static <K, V> Map<K, V> emptyMap() {
        return MapsKt__MapsKt.emptyMap();
    }

    @PublishedApi
    public static int mapCapacity(int expectedSize) {
        return MapsKt__MapsJVMKt.mapCapacity(expectedSize);
    }

    @NotNull
    public static <K, V> Map<K, V> mapOf(@NotNull Pair<? extends K, ? extends V> pair) {
        return MapsKt__MapsJVMKt.mapOf(pair);
    }

    @NotNull
    public static <K, V> java.util.Map<K, V> mutableMapOf(@NotNull Pair<? extends K, ? extends V>... pairs) {
        return MapsKt__MapsKt.mutableMapOf(pairs);
    }

    @NotNull
    public static <K, V> Map<K, V> toMap(@NotNull Iterable<? extends Pair<? extends K, ? extends V>> iterable) {
        return MapsKt__MapsKt.toMap(iterable);
    }

    @SinceKotlin(version = "1.1")
    @NotNull
    public static <K, V> Map<K, V> toMap(@NotNull Map<? extends K, ? extends V> map) {
        return MapsKt__MapsKt.toMap(map);
    }

    @SinceKotlin(version = "1.1")
    @NotNull
    public static <K, V> java.util.Map<K, V> toMutableMap(@NotNull Map<? extends K, ? extends V> map) {
        return MapsKt__MapsKt.toMutableMap(map);
    }
}
