/*
 * Follows the invite entry on the home tab. It checks the invite code shown, the page behind the
 * top-right button, the QR code's content, the copy to the clipboard and the share attempt. The QR
 * image is read back with ZXing and its text compared with the register link the server builds
 * from the username.
 */
package com.my089.reward;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.my089.R;
import com.my089.activity.invitefriends.InviteFriendsActivity;
import com.my089.activity.invitefriends.QrCodeActivity;
import com.my089.activity.main.MainActivity;
import com.my089.server.Store;
import com.my089.url.Urls;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The invite link from the home tab, drawn as a QR code, copied and shared (a friend registering with it: RegisterTest). */
public class InviteTest extends RewardTestBase {

    @Test
    public void theHomeTabsInviteShowsTheLinkAsAQrCodeToCopyAndShare() throws Exception {
        Store.User user = logIn();
        MainActivity main = openMain();
        click(main, R.id.linLayout_home_friend);
        InviteFriendsActivity invite = follow(main, InviteFriendsActivity.class);
        // The invite code shown is the user's username.
        assertEquals("您的邀请码：" + user.username, text(invite, R.id.tv_invite_friends_name));
        click(invite, R.id.txt_top_menu_right_cancel);
        // The top-right button opens the invite introduction page, built from the API base URL and
        // the page path.
        assertEquals(Urls.getApiBaseUrl(true) + Urls.getInviteFriendsIntroduce(), openedPage(invite));

        click(invite, R.id.button1);
        QrCodeActivity qr = follow(invite, QrCodeActivity.class);
        ImageView image = qr.findViewById(R.id.invite_friends_qrcode_erweima);
        // The code is drawn after the screen opens, so the test waits until the image has a
        // drawable.
        waitUntil(() -> image.getDrawable() != null);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // Copies the bitmap's ARGB pixels row by row so RGBLuminanceSource can read them.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // decode throws if no QR code is found, which is why the test declares throws Exception.
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        // The link carries the username as vcode on the server's register page.
        assertEquals(server.url() + "/home/register?vcode=" + user.username, link);

        click(qr, R.id.linlayout_invite_friends_copy);
        // Copying puts the decoded link on the system clipboard unchanged.
        assertEquals(link, ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        click(qr, R.id.linlayout_invite_friends_wx);
        assertEquals(" 分享失败啦", toast()); // no share platform here
    }
}
