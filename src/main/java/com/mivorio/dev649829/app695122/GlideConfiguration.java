package com.mivorio.dev649829.app695122;

import com.bumptech.glide.d.a;
import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration
        implements a
{
    @Override
    public final void a(f_2 context)
    {
        // Decodes images in ARGB_8888 for full colour quality, at the cost of more memory.
        context.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
