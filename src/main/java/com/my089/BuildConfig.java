package com.my089;

public final class BuildConfig {
}
