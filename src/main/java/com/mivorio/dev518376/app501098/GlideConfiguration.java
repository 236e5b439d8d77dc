package com.mivorio.dev518376.app501098;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a_2
{
    @Override
    public void a(GlideBuilder builder) {
        // PREFER_ARGB_8888 means 4 bytes per pixel, trading memory for colour depth.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }

}
