package com.fenrarex.musicroom;

import com.bumptech.glide.module.AppGlideModule;

/**
 * The Glidemodule for the app
 * */
public class MyAppGlideModule extends AppGlideModule {
    // Just leave this empty
}
