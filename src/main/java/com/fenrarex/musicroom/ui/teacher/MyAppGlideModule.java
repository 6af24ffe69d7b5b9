package com.fenrarex.musicroom.ui.teacher;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * This empty implementation of {@link AppGlideModule} is used by Glide's annotation processor
 * to create a generated version of the api, including custom extensions of
 * {@link com.bumptech.glide.RequestManager} and
 * {@link com.bumptech.glide.request.RequestOptions} like
 * GlideRequests and GlideOptions.
 */
@GlideModule
public class MyAppGlideModule extends AppGlideModule {
}
