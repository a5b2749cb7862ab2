/*
 * Static helpers that each build and return one new Android platform object (a media builder, a
 * codec crypto pattern or a class loader) straight from their arguments, keeping no state between
 * calls. Several overloads share the name m and are told apart by their parameter lists.
 */
package com.google.android.gms.common.util;

import android.media.AudioFocusRequest;
import android.media.MediaCodec;
import android.media.RouteDiscoveryPreference;
import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackStateEvent;
import android.media.metrics.TrackChangeEvent;

import dalvik.system.DelegateLastClassLoader;

import java.util.List;

public final class zzb$$ExternalSyntheticApiModelOutline0 {
    public static /* synthetic */ android.media.AudioFocusRequest.Builder m(int i) {
        return new android.media.AudioFocusRequest.Builder(i);
    }

    /**
     * The first count is blocks to encrypt and the second is blocks to skip in each repeating
     * pattern, passed through unchanged.
     */
    public static /* synthetic */ android.media.MediaCodec.CryptoInfo.Pattern m(int i, int i2) {
        return new android.media.MediaCodec.CryptoInfo.Pattern(i, i2);
    }

    /**
     * The boolean tells the builder whether an active route scan is requested.
     */
    public static /* synthetic */ android.media.RouteDiscoveryPreference.Builder m(List list, boolean z) {
        return new android.media.RouteDiscoveryPreference.Builder(list, z);
    }

    public static /* synthetic */ android.media.metrics.NetworkEvent.Builder m() {
        return new android.media.metrics.NetworkEvent.Builder();
    }

    public static /* synthetic */ android.media.metrics.PlaybackStateEvent.Builder m_2() {
        return new android.media.metrics.PlaybackStateEvent.Builder();
    }

    public static /* synthetic */ android.media.metrics.TrackChangeEvent.Builder m_3(int i) {
        return new android.media.metrics.TrackChangeEvent.Builder(i);
    }

    /**
     * The new loader searches its own path before delegating to the given parent.
     */
    public static /* synthetic */ dalvik.system.DelegateLastClassLoader m(String str, ClassLoader classLoader) {
        return new dalvik.system.DelegateLastClassLoader(str, classLoader);
    }

    /**
     * Has an empty body, so calling it has no effect.
     */
    public static /* synthetic */ void m_4() {
    }

    public static /* synthetic */ void m$1() {
    }
}
