package com.my089.salaryloan;

import android.content.Intent;
import com.my089.R;
import com.my089.activity.gongxindai.living_body_recognition.LivingBodyActivity;
import com.my089.borrow.BorrowTestBase;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import static org.robolectric.Shadows.shadowOf;

public class DebugTest extends BorrowTestBase {
    @Test
    public void debug() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        borrower("0");
        LivingBodyActivity living = launch(LivingBodyActivity.class);
        click(living, R.id.img_id_auth_zheng);
        ShadowActivity.IntentForResult r = shadowOf(living).peekNextStartedActivityForResult();
        System.out.println("REQ " + (r == null ? null : r.intent + " " + r.requestCode));
        pickImage(living);
        for (int i = 0; i < 30; i++) { idle(); Thread.sleep(100); }
        for (java.util.Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) if (t.getKey().getName().contains("AsyncTask")) { System.out.println("THREAD " + t.getKey()); for (StackTraceElement e : t.getValue()) System.out.println("   " + e); }
        System.out.println("REQS " + server.requests());
        java.lang.reflect.Field f = LivingBodyActivity.class.getDeclaredField("selectedMedia");
        f.setAccessible(true);
        System.out.println("MEDIA " + f.get(living));
        java.io.File d = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
        for (String n : d.list()) { android.graphics.BitmapFactory.Options o = new android.graphics.BitmapFactory.Options(); o.inSampleSize = 2; System.out.println("BMP " + n + " " + android.graphics.BitmapFactory.decodeFile(new java.io.File(d, n).getPath(), o) + " " + android.graphics.BitmapFactory.decodeFile(new java.io.File(d, n).getPath())); }
        System.out.println("DIR " + java.util.Arrays.toString(new java.io.File(android.os.Environment.getExternalStorageDirectory() + "/Download/my089/picture/").list()));
    }
}
