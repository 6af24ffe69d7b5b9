/*
 * Static entry points that forward to Glide. They cover cache-directory lookup, replacing or
 * tearing down the global Glide instance, and with(...) overloads that return the app's
 * GlideRequests type. Both init methods hold the lock on Glide.class while they tear down any
 * existing instance and install the new one, so no other init call can interleave with a
 * replacement. enableHardwareBitmaps sets a flag reached through p_2.a(), after calling
 * v2.l_2.a().
 */
package com.fenrarex.musicroom.ui.teacher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.GeneratedAppGlideModule;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import i2.p_2;

import java.io.File;

public final class GlideApp {
  private GlideApp() { }

  @SuppressLint("VisibleForTests")
  public static void enableHardwareBitmaps() {
    // Switches hardware bitmaps on in Glide's shared config state
    p_2 configState = p_2.a();
    v2.l_2.a();
    configState.f.set(true);
  }

  public static File getPhotoCacheDir(Context context, String cacheName) {
    return Glide.getPhotoCacheDir(context, cacheName);
  }

  public static File getPhotoCacheDir(Context context) {
    // Without a cache name, this overload uses the directory named image_manager_disk_cache.
    return Glide.getPhotoCacheDir(context, "image_manager_disk_cache");
  }

  @Deprecated
  @SuppressLint("VisibleForTests")
  public static void init(Glide glide) {
    synchronized (Glide.class) {
      if (Glide.glide != null) {
        Glide.tearDown();
      }
      Glide.glide = glide;
    }
  }

  @SuppressLint("VisibleForTests")
  public static void init(Context context, GlideBuilder builder) {
    // The annotation-generated module is looked up before the lock is taken; only teardown and
    // initialisation run under the lock.
    GeneratedAppGlideModule module = Glide.getAnnotationGeneratedGlideModules(context);
    synchronized (Glide.class) {
      if (Glide.glide != null) {
        Glide.tearDown();
      }
      Glide.initializeGlide(context, builder, module);
    }
  }

  @SuppressLint("VisibleForTests")
  public static void tearDown() {
    Glide.tearDown();
  }

  public static Glide get(Context context) {
    return Glide.get(context);
  }

  public static GlideRequests with(Context context) {
    // Each with(...) casts the retriever's RequestManager to GlideRequests. This works only if the
    // retriever builds GlideRequests; otherwise a ClassCastException is thrown.
    return (GlideRequests) Glide.getRetriever(context).get(context);
  }

  public static GlideRequests with(Activity activity) {
    return (GlideRequests) Glide.getRetriever(activity).get(activity);
  }

  public static GlideRequests with(FragmentActivity activity) {
    return (GlideRequests) Glide.getRetriever(activity).get(activity);
  }

  public static GlideRequests with(Fragment fragment) {
    // The retriever is found through the fragment's context, while the returned manager is bound
    // to the fragment itself.
    return (GlideRequests) Glide.getRetriever(fragment.getContext()).get(fragment);
  }

  @Deprecated
  public static GlideRequests with(android.app.Fragment fragment) {
    // For a platform fragment, the retriever is found through its activity.
    return (GlideRequests) Glide.getRetriever(fragment.getActivity()).get(fragment);
  }

  public static GlideRequests with(View view) {
    return (GlideRequests) Glide.with(view);
  }
}
