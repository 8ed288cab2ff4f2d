package com.my089.url;

public final class BuildConfig {
}
