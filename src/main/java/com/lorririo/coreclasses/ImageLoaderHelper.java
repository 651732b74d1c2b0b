package com.lorririo.coreclasses;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Sets up the shared image loader. Its downloader is Base64StreamLoader, so "base64://" URIs are
 * decoded in place and other URIs load as usual.
 */
public class ImageLoaderHelper {

    /**
     * The loader is configured on the first call only; later calls return the same instance.
     */
    public static ImageLoader initImageLoader(Context context) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                    .imageDownloader(new Base64StreamLoader(context.getApplicationContext()))
                    .build();
            imageLoader.init(config);
        }
        return imageLoader;
    }

    /**
     * The given drawable is shown while loading, for an empty URI and on failure. Images are
     * cached in memory and on disk.
     */
    public static DisplayImageOptions createDisplayOptions(int placeholderRes) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholderRes)
                .showImageForEmptyUri(placeholderRes)
                .showImageOnFail(placeholderRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
