/*
 * Plugs into Glide's GlideModule hook to make Glide prefer ARGB_8888 decoding, which gives full
 * 32-bit colour per pixel; registerComponents adds nothing.
 */
package com.mivorio.dev518376.app501098;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.module.GlideModule
{
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
    }
}
