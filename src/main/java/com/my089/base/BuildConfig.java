package com.my089.base;

public final class BuildConfig {
}
