/*
 * Configures Glide through an AppGlideModule: images are cached on disk in a GlideCache folder
 * under the app cache directory, and modules declared in the manifest are not read.
 */
package com.cyvanix.digital.App;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.module.AppGlideModule;

import java.io.File;

public class CustomAppGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        //修改Glide的默认磁盘缓存配置
        final File file = new File(context.getCacheDir().getAbsolutePath(), "GlideCache");
        if(!file.exists()){
            file.mkdirs();
        }

        builder.setDiskCache(new DiskCache.Factory() {
            @Override
            public DiskCache build() {
                // The cap is 100,000,000 bytes, about 95 MiB; least recently used entries are
                // evicted once it is passed.
                return DiskLruCacheWrapper.get(file,100*1000*1000);
            }
        });
    }

    @Override
    public boolean isManifestParsingEnabled() {
        //是否兼容以前的版本配置(清单文件配置)
        return false;
    }
}
