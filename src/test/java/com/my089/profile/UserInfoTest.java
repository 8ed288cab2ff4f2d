package com.my089.profile;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ListView;

import com.luck.picture.lib.PictureSelectorActivity;
import com.my089.R;
import com.my089.activity.more.UserInfoActivity;
import com.my089.activity.security.realname.RealnameLookActivity;
import com.my089.server.Store;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J35: the personal info screen: the user's name, the avatar picked and uploaded, the rows. */
public class UserInfoTest extends ProfileTestBase {

    @Test
    public void uploadsThePickedPictureAsTheAvatar() throws IOException {
        Store.User user = logIn();
        user.username = "lisi2024";
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "me.png");
        picture.getParentFile().mkdirs();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(png.toByteArray());
        }
        UserInfoActivity info = openUserInfo();
        assertEquals("lisi2024", text(info, R.id.txt_username));

        click(info, R.id.imgView_head);
        PictureSelectorActivity picker = follow(info, PictureSelectorActivity.class);
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView pictures = (ListView) root.getChildAt(0);
        pictures.performItemClick(pictures.getAdapter().getView(0, null, pictures), 0, 0);
        root.getChildAt(1).performClick();
        shadowOf(info).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitUntil(() -> store().profile.avatars.containsKey(user.id));
        assertArrayEquals(png.toByteArray(), store().profile.avatars.get(user.id));
    }

    @Test
    public void theRealNameRowShowsTheCheckedNameOnceItIsDone() {
        realNamedUser();
        UserInfoActivity info = openUserInfo();
        clickText(info, info.getString(R.string.str_account_realname_authentication_title));
        RealnameLookActivity look = follow(info, RealnameLookActivity.class);
        answered("/RealnameAuthenticationLook");
        assertEquals(NAME, text(look, R.id.txt_account_look_realname_authentication_name));
        assertEquals("1101**********123X", text(look, R.id.txt_account_look_realname_authentication_idNumber));
    }
}
