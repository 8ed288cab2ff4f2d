/*
 * Lets Glide load GlideUrl models as InputStreams over OkHttp. Glide calls Factory.build to get a
 * loader, and each loader holds one OkHttpClient. For each image, buildLoadData pairs the URL,
 * which serves as the cache key, with an OkHttpStreamFetcher that runs the request on that client.
 * A Factory made without a client uses one static client that is created lazily and shared by
 * every such factory.
 */
package com.my089.net.glide;

import android.support.annotation.NonNull;

import com.bumptech.glide.integration.okhttp3.OkHttpStreamFetcher;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * 请求网络接口的ModelLoader实现类
 */
@Deprecated
public class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {

    private final OkHttpClient client;

    public OkHttpUrlLoader(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull GlideUrl model, int width, int height,
                                               @NonNull Options options) {
        return new LoadData<>(model, new OkHttpStreamFetcher(client, model));
    }

    @Override
    public boolean handles(@NonNull GlideUrl url) {
        // Accepts every GlideUrl; there is no check on scheme or host.
        return true;
    }

    /**
     * The default factory for {@link OkHttpUrlLoader}s.
     */

    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        /**
         * volatile lets the double-checked creation below publish a fully built client to other
         * threads, and the lock is taken only while the field is still null.
         */
        private static volatile OkHttpClient internalClient;
        private final OkHttpClient client;

        private static OkHttpClient getInternalClient() {
            if (internalClient == null) {
                synchronized (Factory.class) {
                    if (internalClient == null) {
                        internalClient = new OkHttpClient();
                    }
                }
            }
            return internalClient;
        }

        /**
         * Constructor for a new Factory that runs requests using a static singleton client.
         */
        public Factory() {
            this(getInternalClient());
        }

        /**
         * Constructor for a new Factory that runs requests using given client.
         *
         * @param client the client used to run requests.
         */
        public Factory(OkHttpClient client) {
            this.client = client;
        }

        @NonNull
        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // Each build returns a new loader, but all of them share this factory's client.
            return new OkHttpUrlLoader(client);
        }

        /**
         * Nothing is released, so the client, whether shared or passed in, stays open after
         * teardown.
         */
        @Override
        public void teardown() {
        }
    }
}
