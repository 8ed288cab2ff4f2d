/*
 * Pins down the StringUtils checks for empty and blank strings and its file-name extraction. It
 * also round-trips a small object through SerializableUtils on Robolectric's application context.
 */
package com.my089.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The string checks and file names that the screens, the cache and the downloads rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    @Test
    public void emptyMeansNullOrNoCharacters() {
        assertTrue(StringUtils.isEmpty(null));
        assertTrue(StringUtils.isEmpty(""));
        // A single space is not empty, though isBlank would count it.
        assertFalse(StringUtils.isEmpty(" "));
    }

    @Test
    public void blankAlsoCoversWhitespace() {
        assertTrue(StringUtils.isBlank(" \t"));
        assertFalse(StringUtils.isBlank(" a "));
    }

    @Test
    public void downloadNameIsTheLastPathSegmentWithoutQuery() {
        assertEquals("icon.png", StringUtils.getFileName("http://127.0.0.1:8080/img/tab/icon.png?v=2"));
        // A bare name with no slash or query comes back as it is.
        assertEquals("icon.png", StringUtils.getFileName("icon.png"));
    }

    /** SerializableUtils stores an object under a file name made from its class name. */
    @Test
    public void objectSavedUnderNestedClassNameLoadsBack() {
        Holder holder = new Holder();
        holder.name = "lisi";
        assertTrue(SerializableUtils.saveSerializable(RuntimeEnvironment.getApplication(), holder));
        // The lookup key is Class.getName, which for a nested class joins the outer and inner
        // names with a dollar sign.
        Holder loaded = (Holder) SerializableUtils.loadSerializable(RuntimeEnvironment.getApplication(), Holder.class.getName());
        assertEquals("lisi", loaded.name);
    }

    /**
     * Static and Serializable, so it is written without any outer test instance.
     */
    static class Holder implements java.io.Serializable {
        String name;
    }
}
