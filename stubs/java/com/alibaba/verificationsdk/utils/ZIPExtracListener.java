package com.alibaba.verificationsdk.utils;

import java.io.File;

/**
 * Stand-in for the Alibaba verification SDK's ZIPExtracListener (vendor code, absent from the
 * tree): told when ZipExtractorTask starts and finishes unpacking, or fails to.
 */
public interface ZIPExtracListener {
    void unzipStart();

    void unzipFinished(File zipFile, File outputDir);

    void unzipFailed(File zipFile, Exception error);
}
